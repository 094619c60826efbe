/*
 * Forwards each simulator-to-SDK event call unchanged to the wrapped GPControllerEventIF and
 * writes a debug entry line before it and an exit line after it. The entry and exit lines come
 * from GPIFLoggerBase, so the wrapper itself keeps no state beyond its tag and its target. For the
 * boolean-returning events the target's result is logged and then handed back unchanged. If the
 * target throws, the exception passes straight through and no exit line is written for that call.
 */
package net.galrinia.gp.androidsdk.controller;

import net.galrinia.gp.androidsdk.controller.enums.GPBonus;

/**
 * シミュレータイベント用クラス(ログ出力用)
 */
public class GPControllerEventIFLogger extends GPIFLoggerBase implements GPControllerEventIF {
    /**
     * Tag written on every line from this wrapper; the arrow marks calls travelling from the
     * simulator into the SDK.
     */
    private static final String LOG_TAG = "SIM_IF(SIM->SDK)";

    /**
     * Target of every delegated call; it is set only in the constructor, so passing null makes the
     * first event throw a NullPointerException.
     */
    private GPControllerEventIF _event;

    /**
     * コンストラクタ
     *
     * @param event シミュレータイベントクラス
     */
    public GPControllerEventIFLogger(GPControllerEventIF event) {
        // Uses the one-argument base constructor, so the stack depth stays at the base default of
        // 5. That depth assumes inLog and outLog are called directly from these override methods.
        super(LOG_TAG);
        _event = event;
    }

    @Override
    public void onSimulatorInitialized() {
        // Must stay a direct call from this method; an extra helper layer in between would shift
        // the stack frame the base class reports as the interface method.
        inLog(null);

        _event.onSimulatorInitialized();

        outLog(null, null);
    }

    @Override
    public void onSimulatorReadied(String appData) {
        inLog("AppData=[" + appData + "]");

        _event.onSimulatorReadied(appData);

        outLog(null, null);
    }

    @Override
    public boolean onMachineBet(int betMedal) {
        inLog("betMedal=" + betMedal);

        // The result is kept in a local so it can be logged after the call and still returned
        // exactly as the target produced it.
        boolean retBoolean = _event.onMachineBet(betMedal);

        // String concatenation turns the boolean into "true" or "false", so the exit line reads,
        // for example, "return=true, ".
        outLog("" + retBoolean, null);

        return retBoolean;
    }

    @Override
    public void onMachineReelStart(boolean isReplay, String appData) {
        // Square brackets around AppData make an empty or whitespace-only value visible in the
        // log; a null value prints as [null].
        inLog("isReplay=" + isReplay + ", AppData=[" + appData + "]");

        _event.onMachineReelStart(isReplay, appData);

        outLog(null, null);
    }

    @Override
    public boolean onMachineReelStop(int getMedal, boolean isReplay, String appData) {
        inLog("getMedal=" + getMedal + ", isReplay=" + isReplay + ", AppData=[" + appData + "]");

        boolean retBoolean = _event.onMachineReelStop(getMedal, isReplay, appData);

        outLog("" + retBoolean, null);

        return retBoolean;
    }

    @Override
    public boolean onMachineMedalPlus(int getMedal, String appData) {
        inLog("getMedal=" + getMedal + ", AppData=[" + appData + "]");

        boolean retBoolean = _event.onMachineMedalPlus(getMedal, appData);

        outLog("" + retBoolean, null);

        return retBoolean;
    }

    @Override
    public void onMachineBonusDecision(GPBonus bonus, String appData) {
        inLog("bonus=" + bonus + ", AppData=[" + appData + "]");

        _event.onMachineBonusDecision(bonus, appData);

        outLog(null, null);
    }

    @Override
    public void onMachineBonusStart(GPBonus bonus, String appData, int bonusImageNum) {
        inLog("bonus=" + bonus + ", AppData=[" + appData + "], bonusImageNum=" + bonusImageNum);

        _event.onMachineBonusStart(bonus, appData, bonusImageNum);

        outLog(null, null);
    }

    @Override
    public void onMachineRoundChange(String appData) {
        inLog("AppData=[" + appData + "]");

        _event.onMachineRoundChange(appData);

        outLog(null, null);
    }

    @Override
    public void onMachineBonusEnd(GPBonus bonus, String appData) {
        inLog("bonus=" + bonus + ", AppData=[" + appData + "]");

        _event.onMachineBonusEnd(bonus, appData);

        outLog(null, null);
    }

    @Override
    public void onMachineBonusEnd(GPBonus bonus, String appData, boolean isAutoStop) {
        inLog("bonus=" + bonus + ", AppData=[" + appData + "], isAutoStop=" + isAutoStop);

        _event.onMachineBonusEnd(bonus, appData, isAutoStop);

        outLog(null, null);
    }

    @Override
    public void onMachineProduct(int productID) {
        inLog("productID=" + productID);

        _event.onMachineProduct(productID);

        outLog(null, null);
    }

    @Override
    public void onMachineFlowChange() {
        inLog(null);

        _event.onMachineFlowChange();

        outLog(null, null);
    }

    @Override
    public void onMachineNetLock(String appData) {
        inLog("AppData=[" + appData + "]");

        _event.onMachineNetLock(appData);

        outLog(null, null);
    }

    @Override
    public void onBonusItemHit() {
        inLog(null);

        _event.onBonusItemHit();

        outLog(null, null);
    }

    @Override
    public void onDirectHit() {
        inLog(null);

        _event.onDirectHit();

        outLog(null, null);
    }

    @Override
    public void onItemHit(int no) {
        inLog(null);

        _event.onItemHit(no);

        outLog(null, null);
    }

    @Override
    public void setDataPanelVisible(boolean visible) {
        inLog(null);

        _event.setDataPanelVisible(visible);

        outLog(null, null);
    }

    @Override
    public void onMachineMyrecoClear(int id) {
        inLog("myrecoID=" + id);

        _event.onMachineMyrecoClear(id);

        outLog(null, null);
    }

}
