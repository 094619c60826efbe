package net.galrinia.gp.androidsdk.controller;

import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlay;
import net.galrinia.gp.androidsdk.controller.enums.GPAwakening;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCut;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutType;
import net.galrinia.gp.androidsdk.controller.enums.GPEmperor;
import net.galrinia.gp.androidsdk.controller.enums.GPReachCut;
import net.galrinia.gp.androidsdk.controller.enums.GPTripleThree;

/**
 * SDKイベント用のインターフェースです。<br>
 * 各イベント発生時に呼ばれます。
 *
 */
public interface GPControllerListenerIF {

    /**
     * アプリ開始時に呼ばれます
     * @param appData		AppData
     * @param isNewSeat 新台フラグ
     */
    void onGPStartAppData(String appData, boolean isNewSeat);

    /**
     * アプリ終了時に呼ばれます
     */
    void onGPEndApplication();

    /**
     * 玉貸し要求
     * @param callCA 店員呼出フラグ
     */
    void onGPBuyMedal(boolean callCA);

    /**
     * 設定変更要求
     * @param setting		変更後の設定値
     */
    void onGPChangeSetting(int setting);

    /**
     * オートプレイ開始通知
     * @param autoPlay		オートプレイ設定
     */
    void onGPBeginAutoPlay(GPAutoPlay autoPlay);

    /**
     * オートプレイ終了通知
     */
    void onGPEndAutoPlay();

    /**
     * ボーナスカット開始通知
     * @param bonusCut		ボーナスカット設定
     */
    void onGPBeginBonusCut(GPBonusCut bonusCut);

    /**
     * ボーナスカット終了通知
     */
    void onGPEndBonusCut();

    /**
     * トリプルスリー開始通知
     * @param tripleThree	トリプルスリー設定
     */
    void onGPBeginTripleThree(GPTripleThree tripleThree);

    /**
     * トリプルスリー終了通知
     */
    void onGPEndTripleThree();

    /**
     * リーチカット開始通知
     * @param reachCut	リーチカット設定
     */
    void onGPBeginReachCut(GPReachCut reachCut);

    /**
     * リーチカット終了通知
     */
    void onGPEndReachCut();

    /**
     * 朝一開始要求
     * @param param		朝一時に設定すべき各種設定のデータクラス
     */
    void onGPMorning(GPMorningParam param);

    /**
     * リール変更要求
     * @param nowReelType	変更後のリール種別
     */
    void onGPChangeReel(int nowReelType);

    /**
     * サウンド変更要求
     * @param soundState	変更後のサウンドステータス(ON/OFF)
     */
    void onGPChangeSound(boolean soundState);

    /**
     * ボーナス終了演出Ex変更要求
     * @return バックストーリーの現在の設定値
     */
    String onGPChangeBonusEndState();

    /**
     * ズーム変更要求
     * @param zoomState		変更後のズーム状態(ON/OFF)
     */
    void onGPChangeZoom(boolean zoomState);

    /**
     * バイブ変更要求
     * @param vibeState		変更後のバイブ状態(ON/OFF)
     */
    void onGPChangeVibration(boolean vibeState);

    /**
     * バックライト変更要求
     * @param lightState	バックライト状態(ON/OFF)
     */
    void onGPChangeBackLight(boolean lightState);

    /**
     * エンペラー開始通知
     * @param emperor		エンペラー設定
     */
    void onGPBeginEmperor(GPEmperor emperor);

    /**
     * エンペラー終了通知
     */
    void onGPEndEmperor();

    /**
     * 神威開始通知
     * @param awakening		神威設定
     */
    void onGPBeginAwakening(GPAwakening awakening);

    /**
     * 神威終了通知
     */
    void onGPEndAwakening();

    /**
     * SE設定変更要求
     * @param state			SE設定(ON/OFF)
     */
    void onGPChangeSe(boolean state);

    /**
     * BonusCutType設定変更通知
     * @param type BonusCutType値
     */
    void onGPChangeBonusCutType(GPBonusCutType type);

    /**
     *  HPによる アイテムの使用をした際に通知する
     *  itemType:アイテムのタイプ
     *  itemNo:アイテムのID
     */
    void onGPItemUsing(int itemType,int itemNo);
}
