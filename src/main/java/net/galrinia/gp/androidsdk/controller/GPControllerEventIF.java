package net.galrinia.gp.androidsdk.controller;

import net.galrinia.gp.androidsdk.controller.enums.GPBonus;

/** コントローライベント通知用リスナー<br>
 *
 */
public interface GPControllerEventIF {

	
	
	/** リール回転開始通知
	 * @param isColorOfReel リールカラーを使用するか否か
	 * @param reelsColor	リールカラー指定 */
	public void onMachineReelStart(boolean isColorOfReel, String reelsColor);
	/** リール回転停止通知
	 * @param reelNo 停止したリール位置
	 */
	boolean onMachineReelStop(int reelNo, boolean nyugaKyoStop, String bigDream);
	/** ステートの変化を通知
	 */
	void onMachineFlowChange();
	
	/** 遊技開始通知
	 */
	boolean onMachineBet(int machineBet);
	
	/** ボーナス内部当籤が確定したことを通知
	 */
	void onMachineBonusDecision(GPBonus bonus, String bns_decision_str);
	
	/** ボーナス開始通知
	 */
	void onMachineBonusStart(GPBonus bonus, String bns_type, int dai_bns_rot);
	
	
	/** ボーナス終了通知
	 */
	void onMachineBonusEnd(GPBonus bonus, String dai_bns_history);
	/** ボーナス終了通知
	 */
	void onMachineBonusEnd(GPBonus bonus, String dai_bns_history, boolean view_mdl_dialog);
	
	/** ラウンド通過通知
	 */
	void onMachineRoundChange(String roundStr);
	
	/** 払い出し通知
	 * @param pay 払い出し数
	 */
	boolean onMachineMedalPlus(int pay, String iCredit);
	
	/** 携帯連動通知
	 */
	void onMachineProduct(int productId);
	
	/** ネットワークロック通知
	 */
	void onMachineNetLock(String bonus);
	/** マイレコードクリア通知
	 */
	void onMachineMyrecoClear(int ifindexid);
	
	/** シミュレーター準備完了通知 (初回のみ) */
	void onSimulatorInitialized();
	
	/** シミュレータ開始通知
	 */
	void onSimulatorReadied(String resetLevel);
	
	/** データパネル表示/非表示通知
	 * @param visible	表示,非表示のステータス
	 */
	void setDataPanelVisible(boolean visible);
	
	/** ダイレクト当選を通知(演出に使う) */
	void onDirectHit();
	/** ボーナスアイテムが入ってることを通知(演出に使う) */
	void onBonusItemHit();
	
	/** アイテム獲得を通知(演出に使う) 
	 * @param itemId 獲得したアイテムID
	 */
	void onItemHit(int itemId);
	
}
