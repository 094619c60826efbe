/*
 * Orders GPItem objects by ascending item id.
 */
package net.galrinia.gp.androidsdk.controller;

import java.util.Comparator;

public class GPItemComparator implements Comparator<GPItem> {

	@Override
	public int compare(final GPItem item1, final GPItem item2) {

		// Negative when item1 has the smaller id; for example, ids 3 and 7 give -4.
		return item1.getItemId() - item2.getItemId();

	}

}
