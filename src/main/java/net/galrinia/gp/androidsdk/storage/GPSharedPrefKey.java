package net.galrinia.gp.androidsdk.storage;

/**
 * SharedPreferencesに保存する際のキーを設定(定数)として持つクラスです。<br />
 */
public class GPSharedPrefKey
{

	/** 起動フラグキー() */
	public static final String INITIAL_START_FLAG = "INITIAL_START_FLAG";
	/** サウンド設定キー() */
	public static final String SETTING_SOUND_FLAG = "SETTING_SOUND_FLAG";
	/** リール押し順設定キー() */
	public static final String SETTING_REEL_STOP_VAL = "SETTING_REEL_STOP_VAL";
	/** BONUSカット設定キー() */
	public static final String SETTING_BONUS_CUT_VAL = "SETTING_BONUS_CUT_VAL";
	/** リーチ目カット設定キー() */
	public static final String SETTING_REACH_CUT_VAL = "SETTING_REACH_CUT_VAL";
	/** オートズーム設定キー() */
	public static final String SETTING_ZOOM_FLAG = "SETTING_ZOOM_FLAG";
	
	/** パワー設定キー */
	public static final String SETTING_HANDLE_POWER = "SETTING_HANDLE_POWER";

	/** バイブレーションキー() */
	public static final String SETTING_VIBRATION = "SETTING_VIBRATION";
	
	
	/** SEキー() */
	public static final String SETTING_SE_FLAG = "SETTING_SE_FLAG";
	
	/** カメラボタンキー() */
	public static final String SETTING_CAMERA_FLAG = "SETTING_CAMERA_FLAG";
	
	/** ボーナスカット種別設定キー() */
	public static final String SETTING_BONUSCUT_TYPE = "SETTING_BONUSCUT_TYPE";
	
	/** チャット設定キー() */
	public static final String SETTING_CHAT_FLAG = "SETTING_CHAT_FLAG";
	
	/** PinP設定キー() */
	public static final String SETTING_PINP_FLAG = "SETTING_PINP_FLAG";
	
	
	/** 通常カット種別設定キー() */
	public static final String SETTING_NORMALCUT_TYPE = "SETTING_NORMALCUT_TYPE";
	
	/** アバターエフェクト設定キー() */
	public static final String SETTING_AVATAR_EFFECT = "SETTING_AVATAR_EFFECT";
	
	/** 通常カット設定キー() */
	public static final String SETTING_NORMALCUT = "SETTING_NORMALCUT";

}
