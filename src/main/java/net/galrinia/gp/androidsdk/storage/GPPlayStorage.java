/*
 * Holds the state of one play session in a single shared instance: int counters keyed by GPPlayI,
 * strings keyed by GPPlayS, message arrays, item lists, per-genre item states, the slot bet count
 * and a selected item for resuming. Each public instance method is synchronized on the instance.
 * Helpers such as countRotate, countBonus and clearBonusRotate call addInt or setInt while already
 * holding that lock, which works because Java monitors are re-entrant. getSettingNow merges the
 * stored setting, held items, BRING_FLG and the GPAvatar values into a result between 1 and 6.
 * initIns discards the instance, so the next getIns builds a fresh one with every int counter back
 * at 0.
 */
package net.galrinia.gp.androidsdk.storage;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import net.galrinia.gp.androidsdk.controller.GPAvatar;
import net.galrinia.gp.androidsdk.controller.GPItem;
import net.galrinia.gp.androidsdk.controller.GPItemState;
import net.galrinia.gp.androidsdk.controller.GPMarqueeMessage;
import net.galrinia.gp.androidsdk.controller.GPMorningParam;
import net.galrinia.gp.androidsdk.controller.GPMyreco;
import net.galrinia.gp.androidsdk.controller.GPOuenMessage;
import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlay;
import net.galrinia.gp.androidsdk.controller.enums.GPAwakening;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCut;
import net.galrinia.gp.androidsdk.controller.enums.GPEmperor;
import net.galrinia.gp.androidsdk.controller.enums.GPGeneralEffect;
import net.galrinia.gp.androidsdk.controller.enums.GPItemGenre;
import net.galrinia.gp.androidsdk.controller.enums.GPNormalCut;
import net.galrinia.gp.androidsdk.controller.enums.GPReachCut;
import net.galrinia.gp.androidsdk.controller.enums.GPTripleThree;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;

/**
 * プレイ中のみ存在する＆スレッドからのアクセスあるプレイ中データを格納<br>
 * 本ストレージへのアクセスはsynchronize実施<br>
 */
public class GPPlayStorage {

	/** インスタンス */
	private static GPPlayStorage _ins = null;

	/**
	 * インスタンス取得
	 * @return インスタンス
	 */
	public static GPPlayStorage getIns(){
		// The check outside the lock skips locking once the instance exists. The second check
		// inside the lock stops two racing first callers from each creating an instance.
		if(_ins == null){
			synchronized (GPPlayStorage.class) {
				if(_ins == null){
					_ins = new GPPlayStorage();
				}	
			}
		}
		return _ins;
	}

	/** インスタンス初期化 */
	public static void initIns(){
		// Only clears the reference. Code that already holds the old instance keeps using it, and
		// the next getIns call creates a new one.
		synchronized (GPPlayStorage.class) {
			_ins = null;			
		}
	}

	/** プレイデータ(int) */
	private Map<GPPlayI, Integer> _playValInt = new EnumMap<GPPlayI, Integer>(GPPlayI.class);
	/** プレイデータ(String) */
	private Map<GPPlayS, String> _playValStr = new EnumMap<GPPlayS, String>(GPPlayS.class); 
	/** マーキーメッセージ情報 */
	private GPMarqueeMessage[] _marqueeMsg2;
	/** 応援メッセージ情報 */
	private GPOuenMessage[] _ouenMessage;
	/** 所持アイテムリスト */
	private List<GPItem> _usingItemList;
	/** 箱に格納しているアイテム */
	private List<GPItem> _carryItemList;
	/** マイレコ一覧情報 */
	private List<GPMyreco> _myrecoList;
	/** カスタマイズデータ */
	private ArrayList<Integer> _customData;	
	/** ログイン補正時間 */
	private long _correctionTime;
	/** 所持アイテム-オートプレイ */
	private GPItemState<GPAutoPlay> _autoPlayState;
	/** 所持アイテム-ボーナスカット */
	private GPItemState<GPBonusCut> _bonusCutState;
	/** 所持アイテム-リーチカット */
	private GPItemState<GPReachCut> _reachCutState;
	/** 所持アイテム-トリプルスリー */
	private GPItemState<GPTripleThree> _tripleThreeState;
	/** 設定強制変更アイテム */
	private GPItemState<GPGeneralEffect> _settingState;
	/** 所持アイテム-レートアップ */
	private GPItemState<GPGeneralEffect> _rateupState;
	/** モーニングコール */
	private GPItemState<GPGeneralEffect> _morningState;
	/** 守護神チェンジ */
	private GPItemState<GPEmperor> _emperorState;
	/** 守護神覚醒 */
	private GPItemState<GPAwakening> _awakeningState;
	/** 所持アイテム ロック強制解除 */
	private GPItemState<GPGeneralEffect> _item_1302State;
	/** 所持アイテム バウンス強制解除 */
	private GPItemState<GPGeneralEffect> _item_1303State;
	/** 所持アイテム 通常カットアイテム */
	private GPItemState<GPNormalCut> _normalCutState;
	/** スロット BET枚数 */
	private int _slotBetCnt;
	/** 選択アイテムID 中断復帰用 */
	private int _selectItem;

	/** プライベートコンストラクタ */
	private GPPlayStorage(){
		
		// 全キーを0で初期化する
		for(GPPlayI key :GPPlayI.values()){
			// Every GPPlayI key gets a value here, so getInt and addInt can unbox the result
			// without meeting null for any real key.
			_playValInt.put(key, 0);
		}
		
		// Every item state starts at its OFF value, so getItemState returns a non-null state for
		// each mapped genre until a setter replaces it.
		_autoPlayState = new GPItemState<GPAutoPlay>(GPAutoPlay.OFF);
		_bonusCutState = new GPItemState<GPBonusCut>(GPBonusCut.OFF);
		_reachCutState = new GPItemState<GPReachCut>(GPReachCut.OFF);
		_tripleThreeState = new GPItemState<GPTripleThree>(GPTripleThree.OFF);
		_settingState = new GPItemState<GPGeneralEffect>(GPGeneralEffect.OFF);
		_rateupState = new GPItemState<GPGeneralEffect>(GPGeneralEffect.OFF);
		_morningState = new GPItemState<GPGeneralEffect>(GPGeneralEffect.OFF);
		_emperorState = new GPItemState<GPEmperor>(GPEmperor.OFF);
		_awakeningState = new GPItemState<GPAwakening>(GPAwakening.OFF);
		_item_1302State = new GPItemState<GPGeneralEffect>(GPGeneralEffect.OFF);
		_item_1303State = new GPItemState<GPGeneralEffect>(GPGeneralEffect.OFF);
		_normalCutState = new GPItemState<GPNormalCut>(GPNormalCut.OFF);
		_slotBetCnt = 0;
		// The resume selection starts at 1, not 0.
		_selectItem = 1;
	}

	/**
	 * Intの値を取得
	 * @param key PLAYキー
	 * @return 値
	 */
	public synchronized int getInt(final GPPlayI key){
		// The result is unboxed to int. A key missing from the map, for example a null key, would
		// give null and throw a NullPointerException here.
		return _playValInt.get(key);
	}
	
	/**
	 * Intの値を設定
	 * @param key PLAYキー
	 * @param val 値
	 */
	public synchronized void setInt(final GPPlayI key, final int val){
		_playValInt.put(key, val);
	}
	
	/**
	 * Intの値を加算
	 * @param key PLAYキー
	 * @param val 値
	 */
	public synchronized void addInt(final GPPlayI key, final int val){
		// The read, add and write all happen under the instance lock, so concurrent adds to the
		// same key are not lost. Sums past Integer.MAX_VALUE wrap, as Java int arithmetic does.
		int temp = _playValInt.get(key);
		temp += val;
		_playValInt.put(key, temp);
	}
	
	/**
	 * 文字列の値を取得
	 * @param key PLAYキー
	 * @return 値
	 */
	public synchronized String getStr(final GPPlayS key){
		// The string map starts empty, so this returns null for any key that was never set.
		return _playValStr.get(key);
	}
	
	/**
	 * 文字列の値を設定
	 * @param key アクセスキー
	 * @param val 値
	 */
	public synchronized void setStr(final GPPlayS key, final String val){
		_playValStr.put(key, val);
	}
	
	/**
	 * マーキーメッセージの取得
	 * @return マーキーメッセージのリスト
	 */
	public synchronized GPMarqueeMessage[] getMarqueeMsg(){
		return _marqueeMsg2;
	}
	
	/**
	 * マーキーメッセージの設定
	 * @param msg_array マーキーメッセージのリスト
	 */
	public synchronized void setMarqueeMsg(final GPMarqueeMessage[] msg_array){
		// Before the new array is stored, end() is called on every non-null message of the
		// previous array. Passing null clears the stored array after ending the old messages.
		if(_marqueeMsg2 != null){
			for(int i = 0; i<_marqueeMsg2.length; ++i){
				GPMarqueeMessage msg = _marqueeMsg2[i];
				if(msg != null){
					msg.end();
				}
			}
		}
		_marqueeMsg2 = msg_array;
	}

	/**
	 * 応援メッセージの取得
	 * @return 応援メッセージのリスト
	 */
	public synchronized GPOuenMessage[] getOuenMessage(){
		return _ouenMessage;
	}
	
	/**
	 * 応援メッセージの設定
	 * @param msg_array 応援メッセージのリスト
	 */
	public synchronized void setOuenMessage(final GPOuenMessage[] msg_array){
		// Follows the same rule as setMarqueeMsg: each non-null old message is ended before the
		// new array replaces it.
		if(_ouenMessage != null){
			for(int i = 0; i<_ouenMessage.length; ++i){
				GPOuenMessage msg = _ouenMessage[i];
				if(msg != null){
					msg.end();
				}
			}
		}
		_ouenMessage = msg_array;
	}

	/**
	 * 無限アイテムリストの取得
	 * @return 無限アイテム一覧
	 */
	public synchronized List<GPItem> getUsingItemList(){
		// Returns the stored list itself and not a copy. It is null until setUsingItemList is
		// called.
		return _usingItemList;
	}
	
	/**
	 * 無限アイテムリストの設定
	 * @param itemList 無限アイテム一覧
	 */
	public synchronized void setUsingItemList(final ArrayList<GPItem> itemList){
		// Stores the caller's list reference. Later changes to that list are seen by getSettingNow
		// and getItemStateEx.
		_usingItemList = itemList;
	}
	
	/**
	 * 保管アイテムリストの取得
	 * @return 保管アイテム一覧
	 */
	public synchronized List<GPItem> getCarryItemList(){
		return _carryItemList;
	}
	
	/**
	 * 保管アイテムリストの設定
	 * @param itemList 保管アイテム一覧
	 */
	public synchronized void setCarryItemList(final ArrayList<GPItem> itemList){
		_carryItemList = itemList;
	}
	
	/**
	 * マイレコリストの取得
	 * @return マイレコ一覧
	 */
	public synchronized List<GPMyreco> getMyrecoList(){
		return _myrecoList;
	}
	
	/**
	 * マイレコリストの設定
	 * @param myrecoList マイレコ一覧
	 */
	public synchronized void setMyrecoList(final ArrayList<GPMyreco> myrecoList){
		_myrecoList = myrecoList;
	}
	
	/**
	 * カスタマイズデータの取得
	 * @return カスタマイズデータ
	 */
	public synchronized List<Integer> getCustomList(){
		return _customData;
	}
	
	/**
	 * カスタマイズデータの設定
	 * @param param カスタマイズデータ
	 */
	public synchronized void setCustomList(final ArrayList<Integer> param){
		_customData = param;
	}

	/**
	 * カスタマイズデータの取得
	 * カスタマイズ情報をカンマ区切りの文字列で取得する。
	 * マイレコが有効でない場合は空文字列を返す
	 * @return カスタマイズデータ
	 */
	public synchronized String getCustomJSONData(){
		// Joins the values with commas and no spaces, so a list of 3, 0, 12 gives "3,0,12". When
		// GPInfoStorage.isUseMyreco is false the result is an empty string. When the flag is true,
		// setCustomList must have stored a list first.
		String ret = new String();
		if(GPInfoStorage.isUseMyreco){
			for(int i = 0; i<_customData.size(); ++i){
				if(i != 0){
					ret += ",";
				}
				ret += String.valueOf(_customData.get(i));
			}
		}
		return ret;
	}

	/**
	 * 回転数をカウントする
	 * @param isBonus ボーナス中かどうか
	 */
	public synchronized void countRotate(final boolean isBonus){
		// Each spin adds one to both the day rotation counter and the user rotation counter. The
		// bonus rotation pair advances only when isBonus is true.
		addInt(GPPlayI.DAI_DAY_ROT, 1);
		addInt(GPPlayI.USR_PLY_ROT, 1);
		
		if(isBonus){
			addInt(GPPlayI.DAI_BNS_ROT, 1);
			addInt(GPPlayI.USR_PLY_BNS_ROT, 1);
		}
	}
	
	/**
	 * ボーナスカウントする
	 * @param bonusType ボーナス種別
	 */
	public synchronized void countBonus(final GPBonus bonusType){
		// Starts with the BB counters, so BIG and any type other than REG or ART are counted as
		// BB.
		GPPlayI rivKeyDay = GPPlayI.DAI_DAY_BB;
		GPPlayI rivKeyUsr = GPPlayI.USR_PLY_BB;
		
		if(bonusType == GPBonus.REG){
			rivKeyDay = GPPlayI.DAI_DAY_RB;
			rivKeyUsr = GPPlayI.USR_PLY_RB;
		}else if(bonusType == GPBonus.ART){
			rivKeyDay = GPPlayI.DAI_DAY_AT;
			rivKeyUsr = GPPlayI.USR_PLY_AT;
		}
		
		addInt(rivKeyDay, 1);
		addInt(rivKeyUsr, 1);
	}
	
	/**
	 * ボーナス中回転数をリセットする
	 */
	public synchronized void clearBonusRotate(){
		// Resets only the two bonus rotation counters. The total rotation counters are left
		// unchanged.
		setInt(GPPlayI.DAI_BNS_ROT, 0);
		setInt(GPPlayI.USR_PLY_BNS_ROT, 0);
	}

	/**
	 * モーニングコールの取得
	 * @return モーニングコール
	 */
	public synchronized GPMorningParam getDaiMorning(){
		// Each call builds a new GPMorningParam from the stored string. That string is null if
		// DAI_MORNING was never set.
		String param = _playValStr.get(GPPlayS.DAI_MORNING);
		return new GPMorningParam(param);
	}
	
	/**
	 * 台の設定値を取得
	 * @return 設定値
	 */
	public synchronized int getDaiSetting(){
		return (getInt(GPPlayI.SETTING));
	}
	
	/**
	 * 現在の設定を取得 <br/>
	 * 無限アイテム、神降臨、憑依アバターを反映し1-6に丸める
	 * @return 設定値
	 */
	public synchronized int getSettingNow(){
		// 現在の設定値
		int settingVal = getInt(GPPlayI.SETTING);
		// 所持アイテムで決定する設定
		int iSettingV = getInt(GPPlayI.ITEM_SETTING);
		// 所持無限系アイテム
		List<GPItem> items = GPPlayStorage.getIns().getUsingItemList();
		// 設定系アイテム検出フラグ
		boolean m_isItemSetDis = false ;
		// Stays -1 when there are no items. Otherwise it holds the type of the item where the loop
		// stopped. That is the first item whose type is from 1000 to 1009, or else the last
		// non-null item.
		int lastItemType = -1;
		if(items != null){
			for(int i = 0; i<items.size(); ++i){
				GPItem item = items.get(i);
				if(item == null){
					continue;
				}
				lastItemType = item.getItemType(); 
				switch(lastItemType){
				case 1000:
				case 1001:
				case 1002:
				case 1003:
				case 1004:
				case 1005:
					m_isItemSetDis = true;
					break;
				case 1006:
					m_isItemSetDis = true;
					iSettingV = 1;
					break;
				case 1007:
					m_isItemSetDis = true;
					iSettingV = 2;
					break;
				case 1008:
					m_isItemSetDis = true;
					iSettingV = 3;
					break;
				case 1009:
					m_isItemSetDis = true;
					iSettingV = 4;
					break;
				default:
					// Any other type clears the flag, so the loop goes on to the next item.
					m_isItemSetDis = false;
					break;
				}
				//判定成功最初のアイテムで検索終了
				if(m_isItemSetDis == true){
					break;
				}
			}
		}
		// 乗ってきた場合は設定を強制変更
		if(iSettingV > 0 && (1000 <= lastItemType && lastItemType <= 1005)){
			settingVal = iSettingV;
		}
		
		//神降臨中は確定設定なので上書き
		switch(getInt(GPPlayI.BRING_FLG)){
		case 1://大獣神系列(設定3)
			break;
		case 2://烈光神系列(設定3)
			break;
		case 3://魔弾神系列(設定3)
			break;
		case 4://　天星神(設定5)
			settingVal = 5;
			break;
		case 5://　魔霊神(設定6)
			settingVal = 6;
			break;
		case 6://　仲魔
			break;
		case 8://外伝(設定6限定)
			if(GPInfoStorage.closeEmperor){
				settingVal = 6;
			}
			break;
		default:
			break;
		}
		
		//憑依アバター依存 (1以外なら憑依アバターの設定を使用)
		int turnSetVal = GPAvatar.getIns().getSettingVal(); 
		if(turnSetVal != 1){
			settingVal = turnSetVal;
		}
		
		//憑依回転値設定の処理 憑依中で設定付与期間の場合
		settingVal += GPAvatar.getIns().getSettingPlus();
		
		// 神降臨中設定を加算する
		switch(getInt(GPPlayI.BRING_FLG)){
		case 1://大獣神系列(設定3)
			settingVal += 1;
			break;
		case 2://烈光神系列(設定3)
			settingVal += 2;
			break;
		case 3://魔弾神系列(設定3)
			settingVal += 3;
			break;
		default:
			break;
		}
		
		// 設定加算アイテム使用時は加算する
		if(1006 <= lastItemType && lastItemType <= 1009){
			settingVal +=iSettingV;
		}
		// 1以下6以上はあり得ないので矯正する
		if(settingVal > 6){
			settingVal = 6;
		}else if(settingVal < 1){
			settingVal = 1;
		}
		return settingVal;
	}
	/** 
	 * 設定値を持っているアイテムから設定値を取得する
	 * @param tgtItem 対象アイテム
	 * @return 設定値
	 */
	public synchronized int getSettingNow(GPItem tgtItem){

		// 現在の設定値
		int settingVal = getInt(GPPlayI.SETTING);
		
		// 所持アイテムで決定する設定
		int iSettingV = getInt(GPPlayI.ITEM_SETTING);
		
		// Only the given item is looked at, and only when ITEM_SETTING is non-zero. Otherwise
		// lastItemType stays -1, so no item rule applies, even to a 1006 to 1009 item.
		int lastItemType = -1;
		if(tgtItem != null && iSettingV != 0){
			lastItemType = tgtItem.getItemType(); 
			switch(lastItemType){
			case 1006:
				iSettingV = 1;
				break;
			case 1007:
				iSettingV = 2;
				break;
			case 1008:
				iSettingV = 3;
				break;
			case 1009:
				iSettingV = 4;
				break;
			// Types outside 1006 to 1009 keep the stored ITEM_SETTING in iSettingV. A type from
			// 1000 to 1005 then uses that value as a forced setting below.
			default:
				break;
			}
			
		}
		
		// 乗ってきた場合は設定を強制変更
		if(iSettingV > 0 && (1000 <= lastItemType && lastItemType <= 1005)){
			settingVal = iSettingV;
		}
		
		//神降臨中は確定設定なので上書き
		switch(getInt(GPPlayI.BRING_FLG)){
		case 1://大獣神系列(設定3)
			break;
		case 2://烈光神系列(設定3)
			break;
		case 3://魔弾神系列(設定3)
			break;
		case 4://　天星神(設定5)
			settingVal = 5;
			break;
		case 5://　魔霊神(設定6)
			settingVal = 6;
			break;
		case 6://　仲魔
			break;
		case 8://外伝(設定6限定)
			if(GPInfoStorage.closeEmperor){
				settingVal = 6;
			}
			break;
		default:
			break;
		}
		
		
		//憑依アバター依存 (1以外なら憑依アバターの設定を使用)
		int turnSetVal = GPAvatar.getIns().getSettingVal(); 
		if(turnSetVal != 1){
			settingVal = turnSetVal;
		}
		
		//憑依回転値設定の処理 憑依中で設定付与期間の場合
		settingVal += GPAvatar.getIns().getSettingPlus();
		
		
		// 神降臨中設定を加算する
		switch(getInt(GPPlayI.BRING_FLG)){
		case 1://大獣神系列(設定3)
			settingVal += 1;
			break;
		case 2://烈光神系列(設定3)
			settingVal += 2;
			break;
		case 3://魔弾神系列(設定3)
			settingVal += 3;
			break;
		default:
			break;
		}
		
		
		// アイテムで設定+1か設定が使用できるか確認する。
		if(1006 <= lastItemType && lastItemType <= 1009){
			settingVal +=iSettingV;
		}
		
		// 1以下6以上はあり得ないので矯正する
		if(settingVal > 6){
			settingVal = 6;
		}else if(settingVal < 1){
			settingVal = 1;
		}

		return settingVal;
	}

	/**
	 * daiBnsRot用の値を取得
	 * @param bonusType ボーナス種別
	 * @return 加算値
	 */
	public synchronized int getDaiBnsRotS(final GPBonus bonusType){
		// The bonus rotation count is grouped in hundreds and capped at 10. For example, 1234
		// rotations give 12, which is capped to 10.
		final int ruisekiCnt = getInt(GPPlayI.DAI_BNS_ROT)/100;
		int result;
		if( ruisekiCnt <= 10){
			result = ruisekiCnt;
		}else{
			result = 10;
		}
			
		// Adds an offset for the bonus type. For example, 1234 rotations with BIG give 110, and
		// 450 rotations with REG give 204. Other bonus types get no offset.
		if(bonusType == GPBonus.BIG){
			result += 100;
		}else if(bonusType == GPBonus.REG){
			result += 200;
		}else if(bonusType == GPBonus.ART){
			result += 300;
		}
		
		return result;
	}
	
	/**
	 * ログイン補正時間を取得する
	 * @return ログイン補正時間
	 */
	public synchronized long getCorrectionTime(){
		return _correctionTime;
	}
	
	/**
	 * ログイン補正時間を設定する
	 * @param correction ログイン補正時間
	 */
	public synchronized void setCorrectionTime(final long correction){
		_correctionTime = correction;
	}
		
	/**
	 * オートプレイタイプを取得する
	 * @return オートプレイ種別集合
	 */
	public synchronized GPItemState<GPAutoPlay> getAutoPlayType(){
		return _autoPlayState;
	}
	
	/**
	 * オートプレイタイプを設定する
	 * @param autoPlayState オートプレイ種別
	 */
	public synchronized void setAutoPlayState(final GPItemState<GPAutoPlay> autoPlayState){
		// Replaces the state object itself, so getItemState and getUsingItemFlagSet then report
		// the new object.
		_autoPlayState = autoPlayState;
	}
	
	/**
	 * BBカットアイテム状態を取得する
	 * @return BBカットアイテム状態
	 */
	public synchronized GPItemState<GPBonusCut> getBonusCutState(){
		return _bonusCutState;
	}	
	
	/**
	 * BBカットアイテム状態を設定する
	 * @param bonusCutState BBカットアイテム状態
	 */
	public synchronized void setBonusCutState(final GPItemState<GPBonusCut> bonusCutState){
		_bonusCutState = bonusCutState;
	}
	
	/**
	 * トリプルスリーアイテム状態を取得する
	 * @return トリプルスリーアイテム状態
	 */
	public synchronized GPItemState<GPTripleThree> getTripleThreeState(){
		return _tripleThreeState;
	}	
	
	/**
	 * トリプルスリーアイテム状態を設定する
	 * @param trketiThreeState トリプルスリーアイテム状態
	 */
	public synchronized void setTripleThreeState(final GPItemState<GPTripleThree> trketiThreeState){
		_tripleThreeState = trketiThreeState;
	}
	
	/**
	 * リーチカットアイテム状態を取得する
	 * @return リーチカットアイテム状態
	 */
	public synchronized GPItemState<GPReachCut> getReachCutState(){
		return _reachCutState;
	}	
	
	/**
	 * リーチカットアイテム状態を設定する
	 * @param reachCutState リーチカットアイテム状態
	 */
	public synchronized void setReachCutState(final GPItemState<GPReachCut> reachCutState){
		_reachCutState = reachCutState;
	}
	
	/**
	 * 設定強制変更アイテムアイテム状態を取得する
	 * @return 設定強制変更アイテム状態
	 */
	public synchronized GPItemState<GPGeneralEffect> getSettingState(){
		return _settingState;
	}	
	
	/**
	 * 設定強制変更アイテム状態を設定する
	 * @param settingState 設定強制変更アイテム状態
	 */
	public synchronized void setSettingState(final GPItemState<GPGeneralEffect> settingState){
		_settingState = settingState;
	}	
	
	/**
	 * 所持アイテム-レートアップを取得する
	 * @return 所持アイテム-レートアップ状態
	 */
	public synchronized GPItemState<GPGeneralEffect> getRateupState(){
		return _rateupState;
	}	
	
	/**
	 * 所持アイテム-レートアップを設定する
	 * @param rateupState 所持アイテム-レートアップ状態
	 */
	public synchronized void setRateupState(final GPItemState<GPGeneralEffect> rateupState){
		_rateupState = rateupState;
	}	
	
	/**
	 * モーニングコール状態を取得する
	 * @return モーニングコール状態
	 */
	public synchronized GPItemState<GPGeneralEffect> getMorningItemState(){
		return _morningState;
	}	
	
	/**
	 * モーニングコール状態を設定する
	 * @param morningState モーニングコール状態
	 */
	public synchronized void setMorningState(final GPItemState<GPGeneralEffect> morningState){
		_morningState = morningState;
	}
	
	/**
	 * 守護神チェンジを取得する
	 * @return 守護神チェンジ状態
	 */
	public synchronized GPItemState<GPEmperor> getEmperorState(){
		return _emperorState;
	}	
	
	/**
	 * 守護神チェンジを設定する
	 * @param emperorState 守護神チェンジ状態
	 */
	public synchronized void setEmperorState(final GPItemState<GPEmperor> emperorState){
		_emperorState = emperorState;
	}	
	
	/**
	 * 守護神覚醒を取得する
	 * @return 守護神覚醒状態
	 */
	public synchronized GPItemState<GPAwakening> getAwakeningState(){
		return _awakeningState;
	}	
	
	/**
	 * 守護神覚醒を設定する
	 * @param awakeningState 守護神覚醒状態
	 */
	public synchronized void setAwakeningState(final GPItemState<GPAwakening> awakeningState){
		_awakeningState = awakeningState;
	}
	
	/**
	 * アイテム 拡張状態を設定する
	 * @param genre アイテムジャンル
	 * @param state アイテム拡張状態
	 */
	public synchronized void setItemStateEx(final GPItemGenre genre,final GPItemState<GPGeneralEffect> state){
		// Only the 1302 and 1303 genres are stored here. Any other genre is ignored without an
		// error.
		switch(genre){
		case ITEM_GENRE_1302:
			_item_1302State = state;
			break;
		case ITEM_GENRE_1303:
			_item_1303State = state;
			break;
		default:
			break;
		}
	}
		
	/**
	 * アイテム 多重発動処理が必要なアイテムの取得関数
	 * 無限アイテムリストを上から検索して見つかったアイテムの詳細を返す
	 * @param itemType アイテムタイプ
	 * @return 見つかったアイテムパラメータ
	 */
	public synchronized int getItemStateEx(final int itemType){
		// 無限アイテム取得
		List<GPItem> items = GPPlayStorage.getIns().getUsingItemList();
		// Scans the held item list from the start and returns getParam_s of the first item whose
		// type equals the requested 1302 or 1303. Any other requested type, a null list or no
		// match gives 0. The list is read through getIns(), which means this instance unless
		// initIns has replaced it.
		if(items != null){
			for(int i = 0; i<items.size(); ++i){
				GPItem item = items.get(i);
				if(item == null){
					continue;
				}
				switch(itemType){
				// ロック強制解除
				case 1302:
					if(item.getItemType() == 1302){
						return item.getParam_s(item.getItemType());
					}
					break;
				// バウンス強制解除
				case 1303:
					if(item.getItemType() == 1303){
						return item.getParam_s(item.getItemType());
					}
					break;
				default:
					break;
				}
			}
		}
		return 0;
	}
	/**
	 * 通常カットアイテムを取得する
	 * @return 通常カットアイテムの現在の状態
	 */
	public synchronized GPItemState<GPNormalCut> getNormalCutState() {
		return _normalCutState;
	}
	/**
	 * 通常カットアイテムを設定する
	 * @param normalCutState: 通常カットアイテムの現在の状態
	 */
	public synchronized void setNormalCutState(final GPItemState<GPNormalCut> normalCutState) {
		_normalCutState = normalCutState;
	}
	/**
	 * アイテム状態を取得する
	 * @param genre: ターゲットとするアイテムジャンル
	 * @return: 引数のアイテムジャンルに対応した現在の情報をパックしたstate
	 */
	public synchronized GPItemState<?> getItemState(final GPItemGenre genre) {
		GPItemState<?> itemState;
		// The AUTO, BONUS_CUT, TRIPLE_THREE and EMPEROR genres share a state object with their
		// _BRING variants. Genres not listed give null.
		switch(genre){
		case AUTO:
		case AUTO_BRING:
			itemState = _autoPlayState;
			break;
		case BONUS_CUT:
		case BONUS_CUT_BRING:
			itemState = _bonusCutState;
			break;
		case RATEUP:
			itemState = _rateupState;
			break;
		case MORNING:
			itemState = _morningState;
			break;
		case SETTING:
			itemState = _settingState;
			break;
		case TRIPLE_THREE:
		case TRIPLE_THREE_BRING:
			itemState = _tripleThreeState;
			break;
		case REACH_CUT:
			itemState = _reachCutState;
			break;
		case AWAKENING:
			itemState = _awakeningState;
			break;
		case EMPEROR:
		case EMPEROR_BRING:
			itemState = _emperorState;
			break;
		case ITEM_GENRE_1302:
			itemState = _item_1302State;
			break;
		case ITEM_GENRE_1303:
			itemState = _item_1303State;
			break;
		case NORMAL_CUT:
			itemState = _normalCutState;
			break;
		default:
			itemState = null;
			break;
		}
		return itemState;
	}

	/**
	 * 現在使用中のアイテムジャンルを取得
	 * @return 使用中のアイテムジャンルの集合
	 */
	public synchronized EnumSet<GPItemGenre> getUsingItemFlagSet() {
		// Asks getItemState for every genre and keeps those whose state reports isUsing. Because
		// paired genres share one state, AUTO and AUTO_BRING, for example, always appear together.
		EnumSet<GPItemGenre> itemSet = EnumSet.noneOf(GPItemGenre.class);
		for(GPItemGenre genre : GPItemGenre.values()) {
			GPItemState<?> itemState = getItemState(genre);
			if( itemState != null && itemState.isUsing()) {
				itemSet.add(genre);
			}
		}
		return itemSet;
	}
	
	/**
	 * スロットのベット枚数を取得する
	 * @return 現在の枚数
	 */
	public synchronized int getSlotBetCnt() {
		return _slotBetCnt;
	}
	
	/**
	 * スロットのベット枚数を加算する最大3まで
	 * @param cnt 加算する枚数
	 * @return 成功した数
	 */
	public synchronized int setSlotBetCnt(final int cnt) {
		int result = 0;
		// 判定して直接加算
		if( _slotBetCnt == 3) {
			return 0;
		} else if( _slotBetCnt+cnt > 3) {
			result = 3-_slotBetCnt;
			_slotBetCnt = 3;
		} else {
			result = cnt;
			_slotBetCnt += cnt;
		}
		return result;
	}
	/**
	 * スロットのベット枚数を0にする
	 */
	public synchronized  void clearSlotBetCnt() {
		// Drops the bet back to 0 so setSlotBetCnt can add up to 3 again.
		_slotBetCnt = 0;
	}
	
	/**
	 * 選択アイテムを復帰用として取得
	 * @return 復帰用選択アイテム
	 */
	public synchronized int getSelectItem(){
		return _selectItem;
	}
	/**
	 * 選択アイテムを復帰用としてセットする
	 * @param selectItem 復帰用選択アイテム
	 */
	public synchronized void setSelectItem(final int selectItem){
		// Stores the value as given, with no range check.
		_selectItem = selectItem;
	}
}
