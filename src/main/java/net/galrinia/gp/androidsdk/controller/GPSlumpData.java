/*
 * Pairs a rotation count with a payout and converts it to and from "rot,pay" text; equality and
 * hashing use both numbers.
 */
package net.galrinia.gp.androidsdk.controller;

import java.util.List;
import java.util.StringTokenizer;

public class GPSlumpData {
	public int rot;
	public int pay;

	public GPSlumpData(int rot, int pay) {
		this.rot = rot;
		this.pay = pay;
	}

	/**
	 * 
	 * @param slumpStr
	 *            // a,b形式(a=回転数,b=払い出し)
	 */
	public GPSlumpData(String slumpStr) {
		// Missing tokens leave 0, e.g. "120" gives 120,0 and "" gives 0,0; tokens after the second
		// are ignored, and non-numeric ones throw NumberFormatException.
		StringTokenizer st = new StringTokenizer(slumpStr, ",");
		rot = 0;
		if (st.hasMoreElements())
			rot = Integer.parseInt(st.nextToken());
		pay = 0;
		if (st.hasMoreElements())
			pay = Integer.parseInt(st.nextToken());
	}

	@Override
	public String toString() {
		return (new StringBuffer()).append(String.valueOf(rot)).append(",")
				.append(String.valueOf(pay)).toString();
	}

	public static String getLastStr(List<GPSlumpData> list) {
		String lastStr = "";
		// Null and empty lists both give "".
		if (list == null) {
			return "";
		} else if (list.size() > 0) {
			lastStr = list.get(list.size() - 1).toString();
		}

		return lastStr;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// e.g. rot 2, pay 3: 31 + 3 = 34, then 31 × 34 + 2 = 1056.
		result = prime * result + pay;
		result = prime * result + rot;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GPSlumpData other = (GPSlumpData) obj;
		if (pay != other.pay)
			return false;
		if (rot != other.rot)
			return false;
		return true;
	}

}
