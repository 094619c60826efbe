/*
 * Holds one sequence record: an integer code plus type, value and status strings. The constructor
 * parses the code and turns null strings into empty ones. The factories build new records with
 * status "0", and the is*Stat methods read the status.
 */
package net.galrinia.gp.androidsdk.controller;

import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;

/**
 * シーケンス制御情報
 */
public final class GPSequence {
	// シーケンスコード
	private int _seqCode;
	// シーケンスタイプ
	public static final String SEQ_TYPE_ADDBALL = "1"; // 玉屋シーケンス
	public static final String SEQ_TYPE_ADDMEDAL = "2"; // スロットシーケンス
	public static final String SEQ_TYPE_USEITEM = "3"; // アイテムシーケンス
	private String _seqType;
	// シーケンス設定値
	private String _seqValue;
	// シーケンスステータス
	public static final String SEQ_STAT_NONE = "0"; // 未確保
	public static final String SEQ_STAT_RESV = "1"; // 確保
	public static final String SEQ_STAT_FIX = "2"; // 確定
	private String _seqStat;

	public GPSequence(String seqCode, String seqType, String seqValue,
			String seqStat) {
		super();
		_seqCode = convSeqCodeStr2int(seqCode);
		// Null becomes "" so the status checks can call methods on these fields; the setters store
		// values as given, so a null set later makes those checks throw.
		_seqType = (seqType == null) ? "" : seqType;
		_seqValue = (seqValue == null) ? "" : seqValue;
		_seqStat = (seqStat == null) ? "" : seqStat;
	}

	public void setCode(int seqCode) {
		this._seqCode = seqCode;
	}

	public int getCode() {
		return _seqCode;
	}

	public void setType(String seqType) {
		this._seqType = seqType;
	}

	public String getType() {
		return _seqType;
	}

	public void setValue(String seqValue) {
		this._seqValue = seqValue;
	}

	public String getValue() {
		return _seqValue;
	}

	public void setStat(String seqStat) {
		this._seqStat = seqStat;
	}

	public String getStat() {
		return _seqStat;
	}

	public boolean isEmptyStat() {
		// An empty status counts the same as "0".
		return (_seqStat.length() == 0 || _seqStat.equals(SEQ_STAT_NONE));
	}

	public boolean isResvStat() {
		return (_seqStat.equals(SEQ_STAT_RESV));
	}

	public boolean isFixStat() {
		return (_seqStat.equals(SEQ_STAT_FIX));
	}

	@Override
	public String toString() {
		// Output ends with a trailing comma, e.g. seqCode=5,seqType=1,seqValue=,seqStat=0,.
		StringBuffer sb = new StringBuffer();
		sb.append("seqCode=" + _seqCode + ",");
		sb.append("seqType=" + _seqType + ",");
		sb.append("seqValue=" + _seqValue + ",");
		sb.append("seqStat=" + _seqStat + ",");
		return sb.toString();
	}

	/* ---------- シーケンス拡張関数 ---------- */

	/**
	 * 引数：値,シーケンスコード 戻り値：GPSequence(シーケンス予約) 購入シーケンスを生成します。
	 */
	public static GPSequence createBuyResvSeq(String value, String seqCode) {
		// SLOT mode selects the medal type, and any other mode selects the ball type.
		String seqType = GPInfoStorage.appMode == GPMode.SLOT ? SEQ_TYPE_ADDMEDAL
				: SEQ_TYPE_ADDBALL;
		return new GPSequence(seqCode, seqType, value, SEQ_STAT_NONE);
	}

	/**
	 * 引数：値,シーケンスコード 戻り値：GPSequence(シーケンス予約) アイテム使用シーケンスを生成します。
	 */
	public static GPSequence createUseItemResvSeq(String value, String seqCode) {
		return new GPSequence(seqCode, SEQ_TYPE_USEITEM, value, SEQ_STAT_NONE);
	}

	/* ---------- シーケンス拡張関数 ---------- */
	public static int convSeqCodeStr2int(String seqCodeStr) {
		int seqCode;
		// Null or blank gives 0, " 42 " gives 42, and any other non-numeric text throws
		// NumberFormatException.
		seqCode = (seqCodeStr != null && seqCodeStr.trim().length() > 0) ? Integer
				.parseInt(seqCodeStr.trim()) : 0;
		return seqCode;
	}

}
