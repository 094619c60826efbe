/*
 * Orders slump points by rotation count ascending, then by payout ascending when the rotation
 * counts match.
 */
package net.galrinia.gp.androidsdk.controller;

import java.util.Comparator;

public class GPSlumpDataComparator implements Comparator<GPSlumpData> {

	@Override
	public int compare(GPSlumpData data, GPSlumpData data1) {
		if (data.rot == data1.rot) {
			// 第二基準（払い出しの昇順）
			return data.pay - data1.pay;
		} else {
			// 第一基準（回転数の昇順）
			return data.rot - data1.rot;
		}
	}

}
