/*
 * Holds one item's data as passed to a constructor: its id, text, a numeric type code, carry and
 * use counts, either a timed or a counted effect, an optional date limit, a raw parameter string
 * and three flags. The effect form is fixed at construction: an effectCount of -1 means the
 * "h:m:s" string is parsed into effectTime, while any other value leaves effectTime null. Only
 * usedCount, carryCount, limitTime, morningParam and the rand setting can change after that,
 * through setters. The static helpers read only getItemType(), turning the code into a GPItemGenre
 * or an icon resource id.
 */
package net.galrinia.gp.androidsdk.controller;

import java.util.Date;
import java.util.StringTokenizer;

import net.galrinia.gp.androidsdk.controller.enums.GPItemGenre;
import net.galrinia.gp.androidsdk.storage.GPResStorage;
import net.galrinia.gp.androidsdk.util.GPDateUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;

public class GPItem {
    /**
     * Type codes fall into bands used by the helpers below: 1000–1009 setting tickets, 1100–1105
     * auto and cut items, 1200–1299 rate-up, 1300–1303 and 1400–1401 single items, and 105–109 the
     * items that getItemGenre maps to the _BRING genres.
     */
    public static final int ITEM_TYPE_EMPEROR = 1400;
    public static final int ITEM_TYPE_AWAKENING = 1401;
    public static final int ITEM_TYPE_DIRECT = 1301;
    public static final int ITEM_TYPE_MORNING = 1300;
    public static final int ITEM_TYPE_SET_HEAVENHELL = 1003;
    public static final int ITEM_TYPE_SET_HIGH = 1002;
    public static final int ITEM_TYPE_SET_MAX = 1000;
    public static final int ITEM_TYPE_SET_RANDOM = 1004;
    public static final int ITEM_TYPE_SET_RANDOMHIGH = 1005;
    public static final int ITEM_TYPE_SET_SEMIMAX = 1001;
    public static final int ITEM_TYPE_BONUSCUT_BRING = 105;
    public static final int ITEM_TYPE_BONUSCUT = 1100;
    public static final int ITEM_TYPE_AUTO_NONSTOP_BRING = 106;
    public static final int ITEM_TYPE_AUTO_NONSTOP = 1101;
    public static final int ITEM_TYPE_AUTO_MASTER_BRING = 107;
    public static final int ITEM_TYPE_AUTO_MASTER = 1102;
    public static final int ITEM_TYPE_TRIPLE_THREE_BRING = 108;
    public static final int ITEM_TYPE_TRIPLE_THREE = 1103;
    public static final int ITEM_TYPE_REACHCUT = 1104;
    public static final int ITEM_TYPE_NORMALCUT = 1105;
    /**
     * START and END bound an inclusive range, so any code from 1200 to 1299 counts as rate-up in
     * getItemGenre and getParam_s, not just the three named codes; START shares its value with
     * RATE_UP125.
     */
    public static final int ITEM_TYPE_RATE_UP_START = 1200;
    public static final int ITEM_TYPE_RATE_UP125 = 1200;
    public static final int ITEM_TYPE_RATE_UP150 = 1201;
    public static final int ITEM_TYPE_RATE_UP200 = 1202;
    public static final int ITEM_TYPE_RATE_UP_END = 1299;
    public static final int ITEM_TYPE_SET_UP1 = 1006;
    public static final int ITEM_TYPE_SET_UP2 = 1007;
    public static final int ITEM_TYPE_SET_UP3 = 1008;
    public static final int ITEM_TYPE_SET_UP4 = 1009;
    public static final int ITEM_TYPE_1303 = 1303;
    public static final int ITEM_TYPE_1302 = 1302;
	public static final int ITEM_TYPE_EMPEROR_BRING = 109;

	private int itemId;
	private String itemName;
	private String itemDetail;
	private int itemType;
	private int carryCount;
	/**
	 * Holds {hour, minute, second} only when effectCount was -1 at construction; otherwise it is
	 * null.
	 */
	private int[] effectTime;
	/**
	 * A value of -1 marks a time-based effect, which is read from effectTime instead.
	 */
	private int effectCount;
	private int maxUseCount;
	private int usedCount;
	private GPMorningParam morningParam;
	private Date limitTime;
	private int itemRandSetting;
	private String itemParam_s;
	//持ち込みアイテムかどうか
	private boolean is_bring;
	private boolean own_f;
	private boolean only_f;

    /**
     * Sets is_bring from the argument. When effectCount is -1, effectTime_s needs at least three
     * ':'-separated integers: fewer tokens throw NoSuchElementException, non-numeric tokens throw
     * NumberFormatException, and extra tokens are ignored. For example, "01:30:15" becomes {1, 30,
     * 15}. For any other effectCount the string is never read.
     */
    public GPItem(final int itemId, final String itemName, final String itemDetail, final int itemType, final int carryCount, final String effectTime_s, final int effectCount, final int maxUseCount, final int usedCount, final GPMorningParam morningParam, final Date limitTime, final int itemRandSetting, final String itemParam_s, final boolean is_bring, final boolean own_f, final boolean only_f) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemDetail = itemDetail;
        this.itemType = itemType;
        this.carryCount = carryCount;

        LogUtil.d("SDK", "\u30a2\u30a4\u30c6\u30e0:" + itemName);

        // 効果時間は「時:分:秒」形式
        if (effectCount == -1) {
            // StringTokenizer merges adjacent delimiters and skips empty tokens, so "1::30:15"
            // still yields 1, 30 and 15.
            final StringTokenizer st_ = new StringTokenizer(effectTime_s, ":");
            final int hour = Integer.parseInt(st_.nextToken());
            final int minute = Integer.parseInt(st_.nextToken());
            final int second = Integer.parseInt(st_.nextToken());
            int[] ia = {hour, minute, second, };
            this.effectTime = ia;
        } else {
            this.effectTime = null;
        }

        this.effectCount = effectCount;
        this.maxUseCount = maxUseCount;
        this.usedCount = usedCount;
        this.morningParam = morningParam;
        this.limitTime = limitTime;
        this.itemRandSetting = itemRandSetting;
        this.itemParam_s = itemParam_s;
        this.is_bring = is_bring;
        this.own_f = own_f;
        this.only_f = only_f;
    }

    /**
     * This is the same as the other constructor except that is_bring is always false. The time
     * parsing is repeated here, so a change to the effect-time format has to be made in both
     * constructors.
     */
    public GPItem(final int itemId, final String itemName, final String itemDetail, final int itemType, final int carryCount, final String effectTime_s, final int effectCount, final int maxUseCount, final int usedCount, final GPMorningParam morningParam, final Date limitTime, final int itemRandSetting, final String itemParam_s, final boolean own_f, final boolean only_f) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemDetail = itemDetail;
        this.itemType = itemType;
        this.carryCount = carryCount;

        LogUtil.d("SDK", "\u30a2\u30a4\u30c6\u30e0:" + itemName);

        if (effectCount == -1) {
            final StringTokenizer st_ = new StringTokenizer(effectTime_s, ":");
            final int hour = Integer.parseInt(st_.nextToken());
            final int minute = Integer.parseInt(st_.nextToken());
            final int second = Integer.parseInt(st_.nextToken());
            int[] ia = {hour, minute, second,};
            this.effectTime = ia;
        } else {
            this.effectTime = null;
        }

        this.effectCount = effectCount;
        this.maxUseCount = maxUseCount;
        this.usedCount = usedCount;
        this.morningParam = morningParam;
        this.limitTime = limitTime;
        this.itemRandSetting = itemRandSetting;
        this.itemParam_s = itemParam_s;
        this.is_bring = false;
        this.own_f = own_f;
        this.only_f = only_f;
    }

	/**
	 * @return the usedCount
	 */
	public int getUsedCount() {
		return usedCount;
	}

	/**
	 * @param usedCount
	 *            the usedCount to set
	 */
	public void setUsedCount(final int usedCount) {
		this.usedCount = usedCount;
	}

	/**
	 * @return the itemId
	 */
	public int getItemId() {
		return this.itemId;
	}

	/**
	 * @return the itemName
	 */
	public String getItemName() {
		return itemName;
	}

	/**
	 * @return the itemDetail
	 */
	public String getItemDetail() {
		return itemDetail;
	}

	/**
	 * @return the itemType
	 */
	public int getItemType() {
		return itemType;
	}

	/**
	 * @return the carryCount
	 */
	public int getCarryCount() {
		return carryCount;
	}

	/**
	 * @param carryCount
	 *            the carryCount to set
	 */
	public void setCarryCount(final int carryCount) {
		this.carryCount = carryCount;
	}

	/**
	 * @return the effectTime
	 */
	public int[] getEffectTime() {
		// Returns the field itself, so writing into the returned array changes this item's stored
		// duration.
		return effectTime;
	}

	/**
	 * Converts the stored duration to seconds; {1, 30, 15} gives 3600 + 1800 + 15 = 5415. It
	 * returns 0 for count-based items, whose effectTime is null.
	 */
	public int getEffectTimeSecond() {
		int result = 0;
		if (effectTime != null && effectTime.length >= 3) {
			result = effectTime[0] * 3600 + effectTime[1] * 60 + effectTime[2];
		}
		return result;
	}

	/**
	 * @return the effectCount
	 */
	public int getEffectCount() {
		return effectCount;
	}

	/**
	 * @return the maxUseCount
	 */
	public int getMaxUseCount() {
		return maxUseCount;
	}

	/**
	 * @param morningParam
	 *            the morningParam to set
	 */
	public void setMorningParam(final GPMorningParam morningParam) {
		this.morningParam = morningParam;
	}

	public GPMorningParam getMorningParam() {
		return morningParam;
	}

	/**
	 * @return the limitTime
	 */
	public Date getLimitTime() {
		return limitTime;
	}

	/**
	 * @param limitTime
	 *            the limitTime to set
	 */
	public void setLimitTime(final Date limitTime) {
		this.limitTime = limitTime;
	}

    /**
     * @param rand
     *        the rand to set
     */
    public void setRandSetting(final int rand) {
        this.itemRandSetting = rand;

    }

    /**
     * @return the rand
     */
    public int getRandSetting() {
        return itemRandSetting;

    }

    /**
     * @param param
     *            the param_s to set
     */
    public void setParam_s(final int itemType, final String param) {

        // The itemType argument is not used; the string is stored unchanged and only parsed later
        // by getParam_s.
        this.itemParam_s = param;

    }

    /**
     * @return the param_s
     */
    public int getParam_s(final int itemType) {

        // The type checked is the argument, not this item's own itemType. Only DIRECT, the
        // 1200–1299 rate-up range, 1302 and 1303 parse itemParam_s as an int. These throw
        // NumberFormatException when the string is null or not numeric, and every other type
        // returns 0 without reading it.
        int result = 0;
        if (itemType == GPItem.ITEM_TYPE_DIRECT || (GPItem.ITEM_TYPE_RATE_UP_START <= itemType && itemType <= GPItem.ITEM_TYPE_RATE_UP_END)) {
            result = Integer.parseInt(itemParam_s);
        } else if (itemType == GPItem.ITEM_TYPE_1302 || itemType == GPItem.ITEM_TYPE_1303) {
            result = Integer.parseInt(itemParam_s);
        }
        return result;
    }

    /**
     * @return アイテムの日付タイプの期限を文字列で取得
     */
    public String getLimitTimeStr() {
        // Null means the item has no date limit; otherwise GPDateUtil formats the date.
        String result = null;
        if (limitTime != null) {
            result = GPDateUtil.getDateTimeStr(limitTime);
        }
        return result;
    }

    /**
     * 日付タイプの有効期限が存在するか
     *
     * @return true：存在する/false:存在しない
     */
    public boolean hasLimitTime() {
        return limitTime != null;
    }

    @Override
    public String toString() {
        // The output ends with a comma and leaves out itemRandSetting, itemParam_s and the three
        // flags. Each effectTime element is followed by '/', so {1, 30, 0} prints as
        // "effectTime=1/30/0/,".
        final StringBuffer buff = new StringBuffer();
        buff.append("itemId=" + itemId + ",");
        buff.append("itemName=" + itemName + ",");
        buff.append("itemDetail=" + itemDetail + ",");
        buff.append("itemType=" + itemType + ",");
        buff.append("carryCount=" + carryCount + ",");
        buff.append("effectTime=");
        if (effectTime != null) {
            for (int i = 0; i < effectTime.length; i++) {
                buff.append(effectTime[i] + "/");
            }
            buff.append(",");
        } else {
            buff.append("null" + ",");
        }
        buff.append("effectCount=" + effectCount + ",");
        buff.append("maxUseCount=" + maxUseCount + ",");
        buff.append("usedCount=" + usedCount + ",");
        buff.append("morningParam=" + morningParam + ",");
        buff.append("limitTime=" + getLimitTimeStr() + ",");
        return buff.toString();
    }

	/**
	 * Throws NullPointerException for a null item. Codes that match no case, including every
	 * rate-up code, stay UNKNOWN until the range check after the switch.
	 */
	public static GPItemGenre getItemGenre(final GPItem item) {

		GPItemGenre gpItemGenre = GPItemGenre.UNKNOWN;

		switch (item.getItemType()) {
			case ITEM_TYPE_SET_MAX:
			case ITEM_TYPE_SET_SEMIMAX:
			case ITEM_TYPE_SET_HIGH:
			case ITEM_TYPE_SET_HEAVENHELL:
			case ITEM_TYPE_SET_RANDOM:
			case ITEM_TYPE_SET_RANDOMHIGH:
			case ITEM_TYPE_SET_UP1:
			case ITEM_TYPE_SET_UP2:
			case ITEM_TYPE_SET_UP3:
			case ITEM_TYPE_SET_UP4:
				gpItemGenre = GPItemGenre.SETTING;
				break;
			case ITEM_TYPE_EMPEROR_BRING:
				gpItemGenre = GPItemGenre.EMPEROR_BRING;
				break;
			case ITEM_TYPE_EMPEROR:
				gpItemGenre = GPItemGenre.EMPEROR;
				break;
			case ITEM_TYPE_AUTO_NONSTOP:
			case ITEM_TYPE_AUTO_MASTER:
				gpItemGenre = GPItemGenre.AUTO;
				break;
			case ITEM_TYPE_TRIPLE_THREE:
				gpItemGenre = GPItemGenre.TRIPLE_THREE;
				break;
			case ITEM_TYPE_MORNING:
			case ITEM_TYPE_DIRECT:
				gpItemGenre = GPItemGenre.MORNING;
				break;

			case ITEM_TYPE_BONUSCUT:
				gpItemGenre = GPItemGenre.BONUS_CUT;
				break;
			case ITEM_TYPE_REACHCUT:
				gpItemGenre = GPItemGenre.REACH_CUT;
				break;
			case ITEM_TYPE_NORMALCUT:
				gpItemGenre = GPItemGenre.NORMAL_CUT;
				break;
			case ITEM_TYPE_AWAKENING:
				gpItemGenre = GPItemGenre.AWAKENING;
				break;
			case ITEM_TYPE_TRIPLE_THREE_BRING:
				gpItemGenre = GPItemGenre.TRIPLE_THREE_BRING;
				break;
			case ITEM_TYPE_BONUSCUT_BRING:
				gpItemGenre = GPItemGenre.BONUS_CUT_BRING;
				break;
			case ITEM_TYPE_AUTO_NONSTOP_BRING:
			case ITEM_TYPE_AUTO_MASTER_BRING:
				gpItemGenre = GPItemGenre.AUTO_BRING;
				break;
			case ITEM_TYPE_1302:
				gpItemGenre = GPItemGenre.ITEM_GENRE_1302;
				break;
			case ITEM_TYPE_1303:
				gpItemGenre = GPItemGenre.ITEM_GENRE_1303;
				break;

		}

		// レートアップ範囲内のタイプはすべてRATEUP扱い
		if (gpItemGenre == GPItemGenre.UNKNOWN) {
			// For example, 1250 and 1201 both become RATEUP here. A code outside every case and
			// outside 1200–1299 returns UNKNOWN.
			if (GPItem.ITEM_TYPE_RATE_UP_START <= item.getItemType() && item.getItemType() <= GPItem.ITEM_TYPE_RATE_UP_END) {
				gpItemGenre = GPItemGenre.RATEUP;
			}
		}
		return gpItemGenre;
	}

	/**
	 * Each _BRING code shares its icon with its non-bring counterpart. Morning, direct, 1302,
	 * 1303, every rate-up code and any unknown code fall to the default and return -1, which
	 * callers must treat as "no icon".
	 */
	public static int getItemImageId(final GPItem item) {
		final int type = item.getItemType();
		final int imageId;
		switch (type) {
			case ITEM_TYPE_AWAKENING:
				imageId = GPResStorage.ctlpnli_icon_awakening;
				break;
			case ITEM_TYPE_EMPEROR:
				imageId = GPResStorage.ctlpnli_icon_emperor;
				break;
			case ITEM_TYPE_AUTO_MASTER:
				imageId = GPResStorage.ctlpnli_icon_tatujin;
				break;
			case ITEM_TYPE_BONUSCUT:
				imageId = GPResStorage.ctlpnli_icon_bcut;
				break;
			case ITEM_TYPE_NORMALCUT:
				imageId = GPResStorage.ctlpnli_icon_ncut;
				break;
			case ITEM_TYPE_AUTO_NONSTOP:
				imageId = GPResStorage.ctlpnli_icon_nonstop;
				break;
			case ITEM_TYPE_TRIPLE_THREE:
				imageId = GPResStorage.ctlpnli_icon_break;
				break;
			case ITEM_TYPE_REACHCUT:
				imageId = GPResStorage.ctlpnli_icon_lcut;
				break;
			case ITEM_TYPE_SET_MAX:
				imageId = GPResStorage.ctlpnli_icon_maxticket;
				break;
			case ITEM_TYPE_SET_SEMIMAX:
				imageId = GPResStorage.ctlpnli_icon_minimaxticket;
				break;
			case ITEM_TYPE_SET_HIGH:
				imageId = GPResStorage.ctlpnli_icon_ticket;
				break;
			case ITEM_TYPE_SET_HEAVENHELL:
				imageId = GPResStorage.ctlpnli_icon_dead_or_alive;
				break;
			case ITEM_TYPE_SET_RANDOM:
				imageId = GPResStorage.ctlpnli_icon_random;
				break;
			case ITEM_TYPE_SET_RANDOMHIGH:
				imageId = GPResStorage.ctlpnli_icon_kou_random;

				break;
			case ITEM_TYPE_SET_UP1:
				imageId = GPResStorage.ctlpnli_icon_setei_1;

				break;
			case ITEM_TYPE_SET_UP2:
				imageId = GPResStorage.ctlpnli_icon_setei_2;

				break;
			case ITEM_TYPE_SET_UP3:
				imageId = GPResStorage.ctlpnli_icon_setei_3;

				break;
			case ITEM_TYPE_SET_UP4:
				imageId = GPResStorage.ctlpnli_icon_setei_4;
				break;
			case ITEM_TYPE_EMPEROR_BRING:
				imageId = GPResStorage.ctlpnli_icon_emperor;
				break;
			case ITEM_TYPE_AUTO_NONSTOP_BRING:
				imageId = GPResStorage.ctlpnli_icon_nonstop;
				break;
			case ITEM_TYPE_AUTO_MASTER_BRING:
				imageId = GPResStorage.ctlpnli_icon_tatujin;
				break;
			case ITEM_TYPE_BONUSCUT_BRING:
				imageId = GPResStorage.ctlpnli_icon_bcut;
				break;
			case ITEM_TYPE_TRIPLE_THREE_BRING:
				imageId = GPResStorage.ctlpnli_icon_break;
				break;

			default:
				// -1 is the only result that is not a GPResStorage resource.
				imageId = -1;
		}
		return imageId;
	}

	//持ち込みアイテムかどうかを取得
	public boolean isBringItem(){
		// True only when the first constructor was called with is_bring set to true.
		return is_bring;
	}

    public boolean getOwn_f() {
        return this.own_f;
    }

    public boolean getOnly_f() {
        return this.only_f;
    }
}
