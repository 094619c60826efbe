package net.galrinia.gp.androidsdk.controller;

import net.galrinia.gp.androidsdk.controller.enums.GPBonus;

/**
 * SDKが現在の状態を判別するためのインターフェースです。<br>
 * シミュレータとSDKのリンクやその他入力に応じて、本インターフェースを利用して、<br>
 * ゲームの状態を判断してください。<br>
 * 状態が変化するタイミングで各種イベントハンドラが呼ばれます。
 */
public interface GPControllerResponseIF {

    /**
     * リール動作中、もしくは動作直前状態かどうかを返します。
     *
     * @return カウント(１Ｇ分)中の場合にtrue
     */
    public boolean isGPPlaying();

    /**
     * 演出の制限フラグがOFFかどうかを返します。<br>
     * 残枚チェックや入賞時SE出力、リーチアクション開始などに利用してください。<br>
     * 八パート1状態が終了すると同時に演出入力正状態にしてください。
     *
     * @return 入賞制限を解除しているときにtrue
     */
    public boolean isGPReelMove();

    /**
     * 現在→投票の遷移かどうかを返します。<br>
     * オートプレイⅡを実装するかNEW投票演出を実装する場合に利用します。<br>
     * 通常ゲームの場合、利用しなくて結構です。<br>
     *
     * @return リール入力V雑記の雑記を遷移中にtrue
     */
    public boolean isQuickMove();

    /*												*/
    /* 演出設定値取得								*/
    /*												*/

    /**
     * ボーナスが内部当選か持越しか決定したことを返します。<br>
     * 本フラグがtrueとなった次の雑記にてbonusIDを手がかりにボーナス演出を開始してください。<br>
     * ボーナス内部当選時にボーナス成立音を鳴らす時に利用してください。<br>
     *
     * @return ボーナス入賞が決定した2回転目の終了時にtrue
     */
    public boolean isGPBonusDecision();

    /**
     * ボーナスIDを取得します。<br>
     * ＲＢ・ＡＢ両方、#GPConst.GP_BONUS_REG,GP_BONUS_BIGで判断してください。<br>
     * ＪＡＣは,シミュレータから受け取っているボーナス種別（シミュレータで言う「GetBonus()」）で判断してください。<br>
     *
     * @return ボーナスID
     */
    public GPBonus getGPBonusState();

    /**
     * 現在ユーザーが使用可能なアイテム初期配置位置か判定して返します
     */
    public boolean isGPBonusItemFlag();

    /**
     * 有効・無効チェック
     *
     */
    public boolean isGPItemUnusable(int itemType, int itemNo);

    /**
     * ボーナスID指定 現在使用可能なのかチェックして返します
     * 使用可能：false 使用不可（当たれません）：true
     *
     * @param id
     */
    public boolean isGPBonusUnusable(int id);
}
