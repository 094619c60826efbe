/*
 * Holds one process-wide set of play settings: the setting value, a game counter, and the state of
 * each cut or play mode. It is reached through the lazily created instance from getIns. The fields
 * start at fixed defaults (setting 1, each mode OFF, morning data built with 0) and are readable
 * through the get_ methods. Code in the same package can assign the protected fields directly, and
 * any class can assign _setting because it is public. Calling initIns discards the instance, so
 * the next getIns starts again from the defaults.
 */
package net.galrinia.gp.androidsdk.controller;

import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlay;
import net.galrinia.gp.androidsdk.controller.enums.GPAwakening;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCut;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutType;
import net.galrinia.gp.androidsdk.controller.enums.GPEmperor;
import net.galrinia.gp.androidsdk.controller.enums.GPNormalCut;
import net.galrinia.gp.androidsdk.controller.enums.GPReachCut;
import net.galrinia.gp.androidsdk.controller.enums.GPTripleThree;

import org.json.JSONObject;

/**
 *
 * 各種設定値の遷移の状態を管理するシングルトンクラスです。<br>
 * AppDataは永続化しないので、本クラスで、各種設定値を保持しておく必要があります。<br>
 *
 */
public class GPDataStorage {

    /* インスタンス	*/
    /** Instance	*/
    private static GPDataStorage _ins = null;

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static GPDataStorage getIns() {

        // The first check runs without the lock so that calls after creation do not synchronize.
        if (_ins == null) {
            synchronized (GPDataStorage.class) {
                // Checked again under the class lock so that two threads that both saw null before
                // locking build only one instance.
                if (_ins == null) {
                    _ins = new GPDataStorage();
                }
            }
        }

        return _ins;
    }

    /**
     * Only clears the static reference. Callers that already hold the old object keep reading its
     * values, while the next getIns builds a new one with default values.
     */
    public static void initIns() {
        synchronized (GPDataStorage.class) {
            _ins = null;
        }
    }

    /**
     * コンストラクタです。
     *
     */
    private GPDataStorage() {
    }

    /* 変数								*/
    protected JSONObject _json = null;	// AppDataJsonオブジェクト

    /**
     * Starts at 0 for every new instance, including one created after initIns.
     */
    protected int _count = 0;	// 遊技会数

    /* シミュレータへ渡すデータ			*/
    public int _setting = 1;	// 設定値
    /**
     * Each mode field begins at OFF, so the settings are all off until something assigns them.
     */
    protected GPAutoPlay _autoPlay = GPAutoPlay.OFF;	// オートプレイ
    protected GPBonusCut _bonusCut = GPBonusCut.OFF;	// ボーナスカット
    protected GPReachCut _reachCut = GPReachCut.OFF;	// リーチカット
    protected GPTripleThree _tripleThree = GPTripleThree.OFF;	// トリプルスリー
    /**
     * A new GPMorningParam is built with 0 for each instance, so a reset through initIns also
     * resets the morning data.
     */
    protected GPMorningParam _morning = new GPMorningParam(0);	// 朝一対応データ
    protected GPEmperor _emperor = GPEmperor.OFF;	// エンペラー対応データ
    protected GPAwakening _awakening = GPAwakening.OFF;	// 神威対応データ
    protected GPBonusCutType _bonusCutType = GPBonusCutType.OFF;	// ボーナスカット種類対応データ
    protected int _item_1302 = 0;	// アイテム1302
    protected int _item_1303 = 0;	// アイテム1303

    /**
     * This field and the next have no getter among those shown, so they are read through direct
     * field access.
     */
    protected GPNormalCut _normalCut = GPNormalCut.OFF;	// 通常リーチカットコマンド
    protected GPBonusCutType _normalCutType = GPBonusCutType.OFF;	// 通常リーチカットコマンド対象


    /**
     * @return the _count
     */
    public int get_count() {
        return _count;
    }

    /**
     * @return the _setting
     */
    public int get_setting() {
        return _setting;
    }

    /**
     * @return the _autoPlay
     */
    public GPAutoPlay get_autoPlay() {
        return _autoPlay;
    }

    /**
     * @return the _bonusCut
     */
    public GPBonusCut get_bonusCut() {
        return _bonusCut;
    }

    /**
     * @return the _reachCut
     */
    public GPReachCut get_reachCut() {
        return _reachCut;
    }

    /**
     * @return the _tripleThree
     */
    public GPTripleThree get_tripleThree() {
        return _tripleThree;
    }

    /**
     * @return the _morning
     */
    public GPMorningParam get_morning() {
        // Returns the stored object itself rather than a copy.
        return _morning;
    }

    /**
     * @return the _emperor
     */
    public GPEmperor get_emperor() {
        return _emperor;
    }

    /**
     * @return the _awakening
     */
    public GPAwakening get_awakening() {
        return _awakening;
    }

    /**
     * @return the _bonusCutType
     */
    public GPBonusCutType get_bonusCutType() {
        return _bonusCutType;
    }

}
