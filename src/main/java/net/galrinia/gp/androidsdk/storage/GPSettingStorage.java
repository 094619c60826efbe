/*
 * Holds the user settings as volatile statics, together with the int codes that some of them take.
 * A static block sets every field through resetStaticVar, and save writes each persisted field
 * through GPSharedPrefUtil under its GPSharedPrefKey key. load reads the same keys back, using a
 * fallback value when a key is absent. The convert methods map the int codes to and from the
 * GPBonusCut and GPBonusCutType enums. volatile makes each single read or write visible across
 * threads, but save and load go through the fields one at a time, not as a single step.
 */
package net.galrinia.gp.androidsdk.storage;

import android.app.Activity;

import net.galrinia.gp.androidsdk.controller.enums.GPBonusCut;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutType;
import net.galrinia.gp.androidsdk.util.GPSharedPrefUtil;

/**
 * 設定値のstatic変数を持つクラスです。<br />
 * 各設定値を参照したい場合はこのクラスの変数を参照してください。<br />
 */
public class GPSettingStorage
{

	/**
	 * ボーナスカットの設定値の値を表す定数です。<br />
	 */
	public class BonusCut
	{
		/** BONUSカット */
		public static final int Bonus = 0;

		/** JACカット */
		public static final int Jac = 1;

		/** カットOFF */
		public static final int Off = 2;
	}

	
	
	/**
	 * リール停止の設定値の値を表す定数です。<br />
	 */
	public class Reel
	{
		/** 左中右停止 */
		public static final int L_C_R = 0;

		/** 左右中停止 */
		public static final int L_R_C = 1;

		/** 中左右停止 */
		public static final int C_L_R = 2;

		/** 中右左停止 */
		public static final int C_R_L = 3;

		/** 右中左停止 */
		public static final int R_C_L = 5;

		/** 右左中停止 */
		public static final int R_L_C = 4;
	}

	
	/**
	 * ボーナスカット種別の設定値の値を表す定数です。<br />
	 */
	public class BonusCutType
	{
		/** OFF */
		public static final int OFF = 0;

		/** ON */
		public static final int ON = 1;

		/** 高速 */
		public static final int HIGHSPEED = 2;

		/** 最速 */
		public static final int SUPERFAST = 3;
	}

	

	/** 音設定フラグ()デフォルト 音ON */
	public static volatile boolean sound = true;

	/** 画面スリープ()デフォルト ON */
	public static volatile boolean sleep = true;

	/** 引継ぎフラグ()デフォルト 引継ぎOFF */
	public static volatile boolean medal = false;

	/** オートプレイ()デフォルト OFF */
	public static volatile boolean autoplay = false;

	/** リーチカット()デフォルト OFF */
	public static volatile boolean reachcut = false;

	/** オートズーム()デフォルト ON */
	public static volatile boolean autozoom = true;

	
	/** ボーナスカット()デフォルト */
	public static volatile int bonuscut = BonusCut.Bonus;

	/**
	 * load reads this field with BonusCutType.SUPERFAST as its fallback, while resetStaticVar sets
	 * it to 0.
	 */
	public static  volatile int normalcuttype = 0;	

	
	/** リール停止の設定値()デフォルト */
	public static volatile int reel = Reel.L_C_R;

	
	/** 打ち出しハンドルパワー の設定値(デフォルト0.5f)*/
	public static volatile float handle_pawer = 0.5f;


	/** バイブレーション ON OFF(設定値) */
	public static volatile boolean vibration = false;

	
	/** SEのON OFF(設定値) */
	public static volatile boolean se = true;
	
	/** カメラボタンのON OFF(設定値) */
	public static volatile boolean camera = true;
	
	
	
	/** ボーナスカット種別()デフォルト OFF */
	public static volatile int bonuscuttype = BonusCutType.OFF;
	
	
	
	/** チャット()デフォルト ON */
	public static volatile boolean chat = true;
	
	
	/** PinP()デフォルト ON */
	public static volatile boolean pinp = true;	
	
	

	/**
	 * Both this flag and avatar_effect are persisted by save and restored by load.
	 */
	public static  volatile boolean normalcut = false;	
	public static volatile boolean avatar_effect = true;

	
	
	
	static {
		// Static initializers run in textual order, so this block runs after the field
		// initializers above. The values set in resetStaticVar are therefore the ones in effect
		// when the class first loads.
		resetStaticVar();
	}

	/**
	 * 各設定値のstatic変数をリセットします。<br />
	 */
	public static void resetStaticVar() {
		// Also resets sleep, medal and autoplay. save and load never touch those three, so they
		// keep their in-memory values across a load.
		sound = true;
		sleep = true;
		medal = false;
		autoplay = false;
		reachcut = false;
		autozoom = true;
		bonuscut = BonusCut.Bonus;
		reel = Reel.L_C_R;
		handle_pawer =0.5f;
		vibration = false;
		se = true;
		camera = true;
		
		bonuscuttype = BonusCutType.OFF;
		chat = true;
		pinp = true;
		normalcuttype = 0;
		avatar_effect = true;
		normalcut = false;
		
	}

	
	/**
	 * 設定値を保存します。<br />
	 * 
	 * @param activity　アクティビティ
	 */
	
	
	public static void save(Activity activity) {
		// Writes one key per persisted field. A field added here also needs a matching read in
		// load under the same key, or its saved value is never restored.
		GPSharedPrefUtil.setBoolean(GPSharedPrefKey.SETTING_SOUND_FLAG, sound,activity);
		
		GPSharedPrefUtil.setInt(GPSharedPrefKey.SETTING_REEL_STOP_VAL, reel,activity);
		GPSharedPrefUtil.setInt(GPSharedPrefKey.SETTING_BONUS_CUT_VAL, bonuscut,activity);
		GPSharedPrefUtil.setBoolean(GPSharedPrefKey.SETTING_REACH_CUT_VAL, reachcut,activity);
		GPSharedPrefUtil.setBoolean(GPSharedPrefKey.SETTING_ZOOM_FLAG, autozoom,activity);
		GPSharedPrefUtil.setFloat(GPSharedPrefKey.SETTING_HANDLE_POWER, handle_pawer,activity);
		GPSharedPrefUtil.setBoolean(GPSharedPrefKey.SETTING_VIBRATION, vibration,activity);
		GPSharedPrefUtil.setBoolean(GPSharedPrefKey.SETTING_SE_FLAG, se,activity);
		GPSharedPrefUtil.setBoolean(GPSharedPrefKey.SETTING_CAMERA_FLAG, camera,activity);
		
		GPSharedPrefUtil.setInt(GPSharedPrefKey.SETTING_BONUSCUT_TYPE, bonuscuttype,activity);
		GPSharedPrefUtil.setBoolean(GPSharedPrefKey.SETTING_CHAT_FLAG, chat,activity);
		GPSharedPrefUtil.setBoolean(GPSharedPrefKey.SETTING_PINP_FLAG, pinp,activity);
		
		GPSharedPrefUtil.setInt(GPSharedPrefKey.SETTING_NORMALCUT_TYPE, normalcuttype,activity);
		GPSharedPrefUtil.setBoolean(GPSharedPrefKey.SETTING_AVATAR_EFFECT, avatar_effect,activity);
		GPSharedPrefUtil.setBoolean(GPSharedPrefKey.SETTING_NORMALCUT, normalcut,activity);
		
		
	}

	
	/**
	 * 設定値を読み込みします。<br />
	 * 
	 * @param activity　アクティビティ
	 */
	public static void load(Activity activity) {
		// An absent key falls back to a value that differs from resetStaticVar for four fields.
		// bonuscut falls back to Off, not Bonus; autozoom to false, not true; bonuscuttype and
		// normalcuttype to SUPERFAST, not OFF or 0. On a first run with no saved keys, load leaves
		// those four with these fallback values.
		sound = GPSharedPrefUtil.getBoolean(GPSharedPrefKey.SETTING_SOUND_FLAG, true,activity);
		reel = GPSharedPrefUtil.getInt(GPSharedPrefKey.SETTING_REEL_STOP_VAL, Reel.L_C_R,activity);
		bonuscut = GPSharedPrefUtil.getInt(GPSharedPrefKey.SETTING_BONUS_CUT_VAL, BonusCut.Off,activity);
		reachcut = GPSharedPrefUtil.getBoolean(GPSharedPrefKey.SETTING_REACH_CUT_VAL, false,activity);
		autozoom = GPSharedPrefUtil.getBoolean(GPSharedPrefKey.SETTING_ZOOM_FLAG, false,activity);
		handle_pawer = GPSharedPrefUtil.getFloat(GPSharedPrefKey.SETTING_HANDLE_POWER, 0.5f,activity);
		vibration = GPSharedPrefUtil.getBoolean(GPSharedPrefKey.SETTING_VIBRATION, false,activity);
		se = GPSharedPrefUtil.getBoolean(GPSharedPrefKey.SETTING_SE_FLAG, true,activity);
		camera = GPSharedPrefUtil.getBoolean(GPSharedPrefKey.SETTING_CAMERA_FLAG, true,activity);
		
		bonuscuttype = GPSharedPrefUtil.getInt(GPSharedPrefKey.SETTING_BONUSCUT_TYPE, BonusCutType.SUPERFAST,activity);
		chat = GPSharedPrefUtil.getBoolean(GPSharedPrefKey.SETTING_CHAT_FLAG, true,activity);
		pinp = GPSharedPrefUtil.getBoolean(GPSharedPrefKey.SETTING_PINP_FLAG, true,activity);
		
		normalcuttype = GPSharedPrefUtil.getInt(GPSharedPrefKey.SETTING_NORMALCUT_TYPE, BonusCutType.SUPERFAST,activity);
		avatar_effect = GPSharedPrefUtil.getBoolean(GPSharedPrefKey.SETTING_AVATAR_EFFECT, true,activity);
		normalcut = GPSharedPrefUtil.getBoolean(GPSharedPrefKey.SETTING_NORMALCUT, false,activity);
	}

	/**
	 * Bonus maps to BONUS and Jac maps to ON. Every other int, including Off and out-of-range
	 * codes such as 7, maps to OFF.
	 */
	public static GPBonusCut convertBonusCut(int val)
	{
		if( val == BonusCut.Bonus ) return GPBonusCut.BONUS;
		if( val == BonusCut.Jac ) return GPBonusCut.ON;
		return GPBonusCut.OFF;
	}

	/**
	 * Uses == comparisons, so a null argument does not throw; like any value other than BONUS or
	 * ON, it returns Off.
	 */
	public static int convertBonusCut(GPBonusCut cut)
	{
		if( cut == GPBonusCut.BONUS ) return BonusCut.Bonus;
		if( cut == GPBonusCut.ON ) return BonusCut.Jac;
		return BonusCut.Off;
	}

	/**
	 * Checks SUPERFAST, HIGHSPEED and ON. Any other code, such as 0 or -1, returns OFF. The codes
	 * 0 to 3 survive a round trip through both convertBonusCutType methods unchanged.
	 */
	public static GPBonusCutType convertBonusCutType(int val)
	{
		if( val == BonusCutType.SUPERFAST ) return GPBonusCutType.SUPERFAST;
		if( val == BonusCutType.HIGHSPEED ) return GPBonusCutType.HIGHSPEED;
		if( val == BonusCutType.ON ) return GPBonusCutType.ON;
		return GPBonusCutType.OFF;
	}

	/**
	 * A null type, like OFF, falls through to BonusCutType.OFF.
	 */
	public static int convertBonusCutType(GPBonusCutType type)
	{
		if( type == GPBonusCutType.SUPERFAST ) return BonusCutType.SUPERFAST;
		if( type == GPBonusCutType.HIGHSPEED ) return BonusCutType.HIGHSPEED;
		if( type == GPBonusCutType.ON ) return BonusCutType.ON;
		return BonusCutType.OFF;
	}

}
