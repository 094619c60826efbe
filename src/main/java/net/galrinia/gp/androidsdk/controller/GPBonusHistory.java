/*
 * Holds one bonus history entry (bonus kind, image number, spin count, medals paid) and converts
 * it to and from a colon-separated text form. A list of entries is joined into one
 * comma-terminated string for submission.
 */
package net.galrinia.gp.androidsdk.controller;

import java.util.List;
import java.util.StringTokenizer;

import net.galrinia.gp.androidsdk.controller.enums.GPBonus;

/** ボーナス履歴データクラス <br>
 * 
 *
 */
public class GPBonusHistory {
	
	/** ボーナス種別 */
	public GPBonus bonus;
	/** ボーナス画像番号 */
	public int bonusImageNum;
	/** 回転数 */
	public int rot;
	/** 獲得メダル数 */
	public int pay;

	
	public GPBonusHistory() {
		this.bonus	= GPBonus.NONE;
		this.rot	= 0;
		this.pay	= 0;
		this.bonusImageNum = 0;
	}
	
	public GPBonusHistory(GPBonus bonus, int dai_rot_s, int pay, int bonusImageNum) {
		
		this.bonus	= bonus;
		this.rot	= dai_rot_s;
		this.pay	= pay;
		this.bonusImageNum = bonusImageNum;
	}
	
	/**
	 * Fields are read in the order bonus:image:rot:pay, and missing trailing fields keep their
	 * defaults, e.g. "2:5" gives REG, image 5, rot 0, pay 0. A non-numeric field throws
	 * NumberFormatException.
	 */
	public GPBonusHistory(String historyStr) {
		
		StringTokenizer tokenizer	= new StringTokenizer(historyStr, ":");
		
		this.bonus	= GPBonus.NONE;
		if(tokenizer.hasMoreElements()) {
			int bonusNum	= Integer.parseInt(tokenizer.nextToken());
			this.bonus		= int2bonus(bonusNum);
		}
		this.bonusImageNum = 0;
		if(tokenizer.hasMoreElements()) {
			bonusImageNum	= Integer.parseInt(tokenizer.nextToken());
		}
		this.rot	= 0;
		if(tokenizer.hasMoreElements()) {
			this.rot	= Integer.parseInt(tokenizer.nextToken());
		}
		this.pay	= 0;
		if(tokenizer.hasMoreElements()) {
			this.pay	= Integer.parseInt(tokenizer.nextToken());
		}
	}

	
	/** データが空か否かを判定 */
	public boolean isEmpty() {
		
		return (this.bonus == GPBonus.NONE);
	}
	
	/** サブミット用文字列を生成 */
	@Override
	public String toString() {
		
		StringBuffer	buffer	= new StringBuffer();
		// The kind is written as its enum ordinal.
		buffer.append(String.valueOf(bonus.ordinal()));
		buffer.append(":");
		buffer.append(String.valueOf(bonusImageNum));
		buffer.append(":");
		buffer.append(String.valueOf(rot));
		buffer.append(":");
		buffer.append(String.valueOf(pay));
		
		return buffer.toString();
	}
	
	/** ボーナス履歴をサブミット用文字列に変換 */
	public static String toString(List<GPBonusHistory> historyList) {
		
		if(null == historyList) {
			return "";
		}
		
		StringBuffer	buffer	= new StringBuffer();
		
		for (GPBonusHistory history : historyList) {
			
			buffer.append(history.toString());
			// Every entry, including the last, is followed by a comma; an empty or null list gives
			// an empty string.
			buffer.append(",");
		}

		return buffer.toString();
	}
	
	/** 履歴用整数をボーナス種別に変換 */
	public static GPBonus int2bonus(int bonusNum) {
		
		// Only 1, 2 and 3 map to a bonus kind; any other number, including 0, yields NONE, which
		// isEmpty treats as no data.
		GPBonus	retBonus	= GPBonus.NONE;
		if(bonusNum == 1) {
			retBonus	= GPBonus.BIG;
		}
		else if(bonusNum == 2) {
			retBonus	= GPBonus.REG;
		}
		else if(bonusNum == 3) {
			retBonus	= GPBonus.ART;
		}
		
		return retBonus;
	}
	
}
