/*
 * Keeps, as a lazily created process-wide singleton, the item ID of the avatar the user is
 * wearing, and maps that ID to fixed play effects. Those effects are a permanent-effect flag, a
 * replacement setting value, an additive setting bonus and auto-play flags. Callers set the ID
 * with setItemID and then query it. initIns drops the instance, so the next getIns starts again
 * from ID 0.
 */
package net.galrinia.gp.androidsdk.controller;

import net.galrinia.gp.androidsdk.storage.GPPlayStorage;

/** アバター着用ユーザー設定クラス
 * 
 *
 */
public class GPAvatar {

	
	private static GPAvatar		_ins			= null;	
	

	
	/** 着用アバターアイテムID 0の場合は未着用 */
	private int item_id = 0;
	
	
	
	
	/** シングルトンインスタンスを取得 */
	public static GPAvatar getIns() {
		// Double-checked locking: the outer check skips the lock once the instance exists, and the
		// inner check stops two threads that both saw null from each building one.
		if(null == _ins) {
			synchronized (GPAvatar.class) {
				if(null == _ins) {
					_ins	= new GPAvatar();
				}
			}
		}
		
		return _ins;
	}
	
	/** シングルトンインスタンスを消去 */
	public static void initIns() {
		synchronized (GPPlayStorage.class) {
			_ins	= null;
		}
	}
	
	
	/** 着用アバターアイテムIDをセット */
	public void setItemID(int item_id) {
		this.item_id = item_id;
	}
	
	/** 恒常的エフェクトが適応されているかを判定する */
	public boolean isEternalEffect() {
		
		if (this.item_id > 0) {
			switch(this.item_id) {
			case 1000:
			case 1001:
			case 1002:	
			case 1006:
			case 1007:
			case 1008:
			case 1009:
			//ノンストップ
			case 1101:
			//マスター恒常
			case 1102:		
				return true;
			}
		}
		
		return false;
	}
	
	/** 設定変更されている場合のイメージ設定IDを取得 */
	public int getSettingVal() {
		
		if (this.item_id > 0) {
			switch(this.item_id) {
			case 1000:
				return 6;
			case 1001:
				return 5;
			case 1002:
				return 4;
			}
		}
		
		// Only IDs 1000, 1001 and 1002 replace the value, giving 6, 5 and 4; any other ID,
		// including 0, returns 1.
		return 1;
	}
	
	/** 着用アバターによる設定加算値を取得 */
	public int getSettingPlus() {
		
		if (this.item_id > 0) {
			switch(this.item_id) {
			//アイテムID毎に順次+1
			case 1006:
				return 1;
			case 1007:
					return 2;
			case 1008:
				return 3;
			case 1009:
				return 4;
			}
		}	
		return 0;
	}
	
	
	/** オートプレイ関連アバターがセットされているか */
	public boolean isAutoPlay() {
		return ((this.item_id == 1101) || (this.item_id == 1102));
	}
	
	/** マスター恒常アバターがセットされているか */
	public boolean isMaster() {
		return (this.item_id == 1102);
	}
	
	/** ノンストップ恒常アバターがセットされているか */
	public boolean isNonStop() {			
		return (this.item_id == 1101);
	}
	
}
