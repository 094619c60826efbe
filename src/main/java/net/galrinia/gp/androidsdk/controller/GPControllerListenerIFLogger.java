/*
 * Wraps a GPControllerListenerIF and passes each SDK-to-simulator notification straight through to
 * it. Every call is bracketed by an entry line that carries the arguments and an exit line, both
 * built by GPIFLoggerBase under one tag. onGPChangeBonusEndState is the only method with a result,
 * and it logs that string and returns it unchanged. The wrapper changes no arguments and keeps no
 * state of its own, so its methods can be called in any order the SDK uses.
 */
package net.galrinia.gp.androidsdk.controller;

import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlay;
import net.galrinia.gp.androidsdk.controller.enums.GPAwakening;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCut;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutType;
import net.galrinia.gp.androidsdk.controller.enums.GPEmperor;
import net.galrinia.gp.androidsdk.controller.enums.GPReachCut;
import net.galrinia.gp.androidsdk.controller.enums.GPTripleThree;

/**
 * SDKイベント用インターフェースクラス(ログ出力用)
 */
public class GPControllerListenerIFLogger extends GPIFLoggerBase implements GPControllerListenerIF {
    /**
     * Tag for this direction, SDK to simulator, which keeps these lines apart from the event
     * wrapper's lines in the same log.
     */
    private static final String LOG_TAG = "SIM_IF(SDK->SIM)";

    /**
     * Set once in the constructor and dereferenced in every override, so it must not be null.
     */
    private GPControllerListenerIF _listener;

    /**
     * コンストラクタ
     *
     * @param listener SDKイベント用インターフェースクラス
     */
    public GPControllerListenerIFLogger(GPControllerListenerIF listener) {
        // The default trace depth of 5 applies, so the reported caller is the frame just above
        // each override here.
        super(LOG_TAG);
        _listener = listener;
    }

    @Override
    public void onGPStartAppData(String startAppData, boolean isNewSeat) {
        // The parameter is named startAppData here while the interface calls it appData; only the
        // position of the argument matters when it is forwarded.
        inLog("startAppData=[" + startAppData + "], isNewSeat=" + isNewSeat);

        _listener.onGPStartAppData(startAppData, isNewSeat);

        outLog(null, null);
    }

    @Override
    public void onGPEndApplication() {
        inLog(null);

        _listener.onGPEndApplication();

        outLog(null, null);
    }

    @Override
    public void onGPBuyMedal(boolean callCA) {
        // The value is written under the label isDummy although the parameter is callCA; anyone
        // searching the log must use the printed label.
        inLog("isDummy=" + callCA);

        _listener.onGPBuyMedal(callCA);

        outLog(null, null);
    }

    @Override
    public void onGPChangeSetting(int nowSetting) {
        inLog("nowSetting=" + nowSetting);

        _listener.onGPChangeSetting(nowSetting);

        outLog(null, null);
    }

    @Override
    public void onGPBeginAutoPlay(GPAutoPlay autoPlay) {
        inLog("autoPlay=" + autoPlay);

        _listener.onGPBeginAutoPlay(autoPlay);

        outLog(null, null);
    }

    @Override
    public void onGPEndAutoPlay() {
        inLog(null);

        _listener.onGPEndAutoPlay();

        outLog(null, null);
    }

    @Override
    public void onGPBeginBonusCut(GPBonusCut bonusCut) {
        inLog("bonusCut=" + bonusCut);

        _listener.onGPBeginBonusCut(bonusCut);

        outLog(null, null);
    }

    @Override
    public void onGPEndBonusCut() {
        inLog(null);

        _listener.onGPEndBonusCut();

        outLog(null, null);
    }

    @Override
    public void onGPBeginTripleThree(GPTripleThree tripleThree) {
        inLog("tripleThree=" + tripleThree);

        _listener.onGPBeginTripleThree(tripleThree);

        outLog(null, null);
    }

    @Override
    public void onGPEndTripleThree() {
        inLog(null);

        _listener.onGPEndTripleThree();

        outLog(null, null);
    }

    @Override
    public void onGPBeginReachCut(GPReachCut reachCut) {
        inLog("reachCut=" + reachCut);

        _listener.onGPBeginReachCut(reachCut);

        outLog(null, null);
    }

    @Override
    public void onGPEndReachCut() {
        inLog(null);

        _listener.onGPEndReachCut();

        outLog(null, null);
    }

    @Override
    public void onGPMorning(GPMorningParam morningParam) {
        // The parameter is concatenated, so the line shows whatever GPMorningParam's toString
        // returns, or "null".
        inLog("morningParam=" + morningParam);

        _listener.onGPMorning(morningParam);

        outLog(null, null);
    }

    @Override
    public void onGPChangeReel(int reel) {
        inLog("reel=" + reel);

        _listener.onGPChangeReel(reel);

        outLog(null, null);
    }

    @Override
    public void onGPChangeSound(boolean soundState) {
        inLog("isSoundOn=" + soundState);

        _listener.onGPChangeSound(soundState);

        outLog(null, null);
    }

    @Override
    public String onGPChangeBonusEndState() {
        inLog(null);

        // The string is captured before logging so the exact same reference, including null,
        // reaches the caller.
        String retStr = _listener.onGPChangeBonusEndState();

        // Brackets let an empty result show as [] and a null result as [null], so the two cases
        // can be told apart in the exit line.
        outLog("[" + retStr + "]", null);

        return retStr;
    }

    @Override
    public void onGPChangeZoom(boolean zoomState) {
        inLog("isZoomOn=" + zoomState);

        _listener.onGPChangeZoom(zoomState);

        outLog(null, null);
    }

    @Override
    public void onGPChangeVibration(boolean vibeState) {
        inLog("isVibrationOn=" + vibeState);

        _listener.onGPChangeVibration(vibeState);

        outLog(null, null);
    }

    @Override
    public void onGPChangeBackLight(boolean lightState) {
        inLog("isBackLightOn=" + lightState);

        _listener.onGPChangeBackLight(lightState);

        outLog(null, null);
    }

    @Override
    public void onGPBeginEmperor(GPEmperor emperor) {
        inLog("emperor=" + emperor);

        _listener.onGPBeginEmperor(emperor);

        outLog(null, null);
    }

    @Override
    public void onGPEndEmperor() {
        inLog(null);

        _listener.onGPEndEmperor();

        outLog(null, null);
    }

    @Override
    public void onGPBeginAwakening(GPAwakening awakeing) {
        inLog("awakeing=" + awakeing);

        _listener.onGPBeginAwakening(awakeing);

        outLog(null, null);
    }

    @Override
    public void onGPEndAwakening() {
        inLog(null);

        _listener.onGPEndAwakening();

        outLog(null, null);
    }

    @Override
    public void onGPChangeSe(boolean state) {
        inLog("isSeOn=" + state);

        _listener.onGPChangeSe(state);

        outLog(null, null);
    }

    @Override
    public void onGPChangeBonusCutType(GPBonusCutType type) {
        inLog("bonuscuttype=" +type);

        _listener.onGPChangeBonusCutType(type);

        outLog(null, null);
    }

    @Override
    public void onGPItemUsing(int itemType, int itemNo) {
        // The two values are separated only by a space, for example "itemType=2 itemNo=15".
        inLog("itemType=" + itemType + " itemNo=" +itemNo );
        _listener.onGPItemUsing(itemType, itemNo);
        outLog(null, null);
    }


}
