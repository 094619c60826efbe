package net.galrinia.gp.androidsdk.controller;

import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlay;
import net.galrinia.gp.androidsdk.controller.enums.GPAwakening;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCut;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutType;
import net.galrinia.gp.androidsdk.controller.enums.GPEmperor;
import net.galrinia.gp.androidsdk.controller.enums.GPReachCut;
import net.galrinia.gp.androidsdk.controller.enums.GPTripleThree;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.util.GPRand;

/**
 * 各種情報をシミュレータから取得するためのインターフェースです。<br>
 * シミュレータとSDKのリンクを取得してくる各種情報を本インターフェースを利用して
 * ゲームに入力してください。
 */
public interface GPControllerRequestIF {

    /* 演出モード取得	*/

    /**
     * オートプレイモードを取得します。<br>
     * AUTOの場合、GPActivity#getAutoPlayTypeにてオートプレイをONにするタイプを取得してください。<br>
     *
     * @return 現在のオートプレイモード
     */
    public GPAutoPlay getAutoPlayState();

    /**
     * ボーナスカットモードを取得します。<br>
     * AUTOの場合、getNormalCutTypeにて通常時のボーナスカット種別を、getBonusCutTypeにてボーナス中のボーナスカット種別を取得してください。<br>
     *
     * @return 現在のボーナスカットモード
     */
    public GPBonusCut getBonusCutState();

    /**
     * リーチカットモードを取得します。<br>
     * AUTOの場合、GPActivity#getCutTypeにてカット対象となるリーチアクション種別を取得してください。<br>
     *
     * @return 現在のリーチカットモード
     */
    public GPReachCut getReachCutState();

    /**
     * トリプルスリーモードを取得します。<br>
     * AUTOの場合、GPActivity#getCutTypeにてカット対象となる突入リーチ種別を取得してください。<br>
     *
     * @return 現在のトリプルスリーモード
     */
    public GPTripleThree getTripleThreeState();

    /**
     * 神威モードを取得します。<br>
     *
     * @return 現在の神威モード
     */
    public GPAwakening getAwakeningState();

    /**
     * エンペラーモードを取得します。<br>
     *
     * @return 現在のエンペラーモード
     */
    public GPEmperor getEmperorState();

    /**
     * 朝一モードを取得します。<br>
     *
     * @return 現在の朝一モードの設定
     */
    public GPMorningParam getMorningState();

    /**
     * 現在のオートプレイのタイプを取得します。<br>
     * 本設定値を利用することで、コマンドモードにある「ＣＴの抽選継続」など、オプションの効果を変化させることができます。<br>
     *
     * @return 現在のオートプレイ種別
     */
    public GPAutoPlay getAutoPlayType();

    /**
     *
     * ボーナスカットの種類を取得します。<br>
     * getBonusCutStateで取得した値がAUTOの場合のみ有効な値となります。<br>
     * BC_STANDARD:レギュラレリーブまで<br>
     * BC_RB:ＲＢ４枚揃いまで<br>
     * BC_AB:チェリーリプレイまで<br>
     * BC_JAC1GAME:ＪＡＣ１ゲーム目<br>
     *
     * @return ボーナスカット種別
     */
    public GPBonusCutType getCutType();

    /**
     * REG中のリーチカットタイプを取得します。<br>
     * GPBonusCut.OFF:なし<br>
     * GPBonusCut.ON:全て<br>
     *
     * @return REG中のリーチカットタイプ
     */
    public GPBonusCutType getBonusCutType();

    /**
     * 通常時のリーチカットタイプを取得します。<br>
     * GPReachCut.OFF:なし<br>
     * GPReachCut.RB:RB4揃い<br>
     * GPReachCut.AB:リプレイAB<br>
     * GPReachCut.JAC1:JAC１ゲーム目<br>
     *
     * @return 通常時のリーチカットタイプ
     */
    public GPBonusCutType getNormalCutType();

    /*								*/
    /* 設定							*/

    /**
     * 現在の設定値を取得します。<br>
     *
     * @return 現在の設定値(1～6)
     */
    public int getSetting();

    /**
     * 現在の設定値(DAIBAN)を取得します。<br>
     *
     * @return 現在の設定値(0～6)
     */
    public int getDaiSetting();

    /**
     * 現在の全体だいに使用したことがあるかどうかを取得します。<br>
     *
     * @return 0:使用したことがない 1:使用したことがある
     */
    public int getOptionPackState();

    /**
     * 現在のオプションパックの全データを取得します。<br>
     *
     * @return データ
     */
    public int getItemStateEx(int itemType);

    /**
     * 現在の全体だいに使用したことがあるかどうか
     * もし設定している全体だいが不正な場合falseを返します
     */
    public boolean getOptionPackPurchase(int id);

    /**
     * Unlike the other members here, this one has no documented range or meaning.
     */
    public int getDaiId();

    /**
     * リール種別を取得します。<br>
     *
     * @return リール種別(1～3)
     */
    public int getReelState();

    /**
     * サウンドステータスを取得します。<br>
     *
     * @return サウンド状態(ON/OFF)
     */
    public boolean getSoundState();

    /**
     * ズーム状態を取得します。<br>
     *
     * @return ズーム状態(ON/OFF)
     */
    public boolean getZoomState();

    /**
     * バイブ状態を取得します。<br>
     *
     * @return バイブ状態(ON/OFF)
     */
    public boolean getVibeState();

    /**
     * バックライト状態を取得します。<br>
     *
     * @return バックライト状態(ON/OFF)
     */
    public boolean getLightState();

    /**
     * 全体の偏り決定用乱数インスタンスを取得します。<br>
     *
     * @param setting 設定値(1～6)
     * @return 全体の偏り決定用乱数
     */
    public GPRand getRand(int setting);

    /**
     * データパネルが開いているかどうかを取得します。<br>
     */
    public boolean isNetLook();

    /* コインアウト・イン、現在の枚数取得	*/

    /**
     * アウト枚数を取得します。<br>
     *
     * @return アウト枚数
     */
    public int getOutNum();

    /**
     * イン枚数を取得します。<br>
     *
     * @return イン枚数
     */
    public int getInNum();

    /**
     * 総獲得枚数を取得します。<br>
     * 総獲得枚数とは、玉貸し枚数を含みません。<br>
     *
     * @return 総獲得枚数
     */
    public int getTotalMedal();

    /* SE情報		*/

    /**
     * SE状態を取得します。<br>
     *
     * @return SE状態(ON/OFF)
     */
    public boolean getSeState();

    /* 台々機決定用パラメータ	*/

    /**
     * 現在のコイン総払い出し回転数です。<br>
     * 総払い出しＲＴチェック時に参照してください。
     *
     * @return 現在のコイン総払い出し回転数
     */
    public int getDaiTotalNowRot();

    /* 台々機決定用パラメータ	*/

    /**
     * コイン総払い出し回転数です。<br>
     * 総払い出しＲＴチェック時に参照してください。
     *
     * @return コイン総払い出し回転数
     */
    public int getDaiTotalRot();

    /* 台々機決定用パラメータ	*/

    /**
     * コイン実払い出し枚数です。<br>
     * 総払い出しＲＴチェック時に参照してください。
     *
     * @return コイン実払い出し枚数
     */
    public int getDaiTotalBigNum();

    /**
     * 現在のコイン総払い出し回転数(Ex)です。<br>
     * 総払い出しＲＴチェック時に参照してください。
     *
     * @return 現在のコイン総払い出し回転数(Ex)
     */
    public int getDaiTotalExNum();

    /**
     * 現在のコイン総払い出し回転数(RegEx)です。<br>
     * 総払い出しＲＴチェック時に参照してください。
     *
     * @return 現在のコイン総払い出し回転数(RegEx)
     */
    public int getDaiTotalRegNum();

    /* ユーザ用パラメータ	*/

    /**
     * 現在のコイン総払い出し回転数です。<br>
     * 総払い出しＲＴチェック時に参照してください。
     *
     * @return 現在のコイン総払い出し回転数
     */
    public int getUserTotalNowRot();

    /* ユーザー用パラメータ	*/

    /**
     * コイン総払い出し回転数です。<br>
     * 総払い出しＲＴチェック時に参照してください。
     *
     * @return コイン総払い出し回転数
     */
    public int getUserTotalRot();

    /* ユーザ用パラメータ	*/

    /**
     * コイン実払い出し枚数です。<br>
     * 総払い出しＲＴチェック時に参照してください。
     *
     * @return コイン実払い出し枚数
     */
    public int getUserTotalBigNum();

    /**
     * 現在のコイン総払い出し回転数(Ex)です。<br>
     * 総払い出しＲＴチェック時に参照してください。
     *
     * @return 現在のコイン総払い出し回転数(Ex)
     */
    public int getUserTotalExNum();

    /**
     * 現在のコイン総払い出し回転数(RegEx)です。<br>
     * 総払い出しＲＴチェック時に参照してください。
     *
     * @return 現在のコイン総払い出し回転数(RegEx)
     */
    public int getUserTotalRegNum();

    /* スタート制御用	*/

    /**
     * スタート制御用							*
     *
     * @return コイン使用枚数
     */
    public int getPay();

    /**
     * AppData接続時のAppDataを取得します。
     *
     * @return 開始時のAppData
     */
    public String getStartAppData();

    /**
     * アイお気に入りの表示
     * trueで表示する
     *
     * @param activated
     */
    public void dispBonusCutView(boolean activated);

    /**
     * 現在使用しているアバターIDの演出が開始かどうか
     * アバターが存在する場合アイコンの表示
     */
    public boolean getAvatarHaveEffect();

    /**
     * 現在使用しているアバターIDを取得します
     */
    public int getAvatarID();

    /**
     * 現在使用しているアバタータイプIDを取得します
     */
    public int getAvatarTypeID();

    /**
     * 現在使用しているアバターレアリティを取得します
     * 最低レア度を取得する場合:-1
     */
    public int getAvatarRarity();

    // Declared for the @Override marks of GPController.
    public void changeBonusCutType(GPBonusCutType type);
    public void requestTransCertificate(GPNetworkListenerIF listener);
    public void requestTransGetCaseInfo(GPNetworkListenerIF listener);
    public void requestTransGetAdvData(GPNetworkListenerIF listener);
    public void requestTransUriGet(GPNetworkListenerIF listener, String url);
    public void requestTransShutdown(GPNetworkListenerIF listener);
    public void requestTransBreak(GPNetworkListenerIF listener);
    public void requestTransGetUsingItemList(GPNetworkListenerIF listener);
    public void requestTransGetCarryItemList(GPNetworkListenerIF listener);
    public void requestTransUseItem(GPNetworkListenerIF listener, int menuId, boolean isNextSeqCode);
    public void requestTransUseItemFix(GPNetworkListenerIF listener, GPSequence sequence);
    public void requestTransUseItemEnd(GPNetworkListenerIF listener, String carryId);
    public void requestTransGetResource(GPNetworkListenerIF listener);
    public void requestTransGetAvatar(GPNetworkListenerIF listener);
    public void requestTransGetCDNResource(GPNetworkListenerIF listener);
    public void requestTransGetItemIconResource(GPNetworkListenerIF listener);
    public void requestTransGetMyreco(GPNetworkListenerIF listener);
}
