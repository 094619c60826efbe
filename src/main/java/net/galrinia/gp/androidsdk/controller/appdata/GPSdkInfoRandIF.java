package net.galrinia.gp.androidsdk.controller.appdata;

import net.galrinia.gp.androidsdk.util.GPRand;

/** ランダム処理用
 *
 */
public interface GPSdkInfoRandIF {
    /** 指定番号のランダムクラスを取得します。 */
    GPRand getRand(int n);
}
