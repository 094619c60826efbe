/*
 * Application subclass whose onCreate body is empty; it declares a private enum of tracker kinds.
 */
package net.galrinia.gp.androidsdk;

import android.app.Application;

public class GPAnalyticsApplication extends Application
{

    //トラッカーの種類を定義 ※Analytics編
    private enum TrackerName
    {
        APP_TRACKER, // アプリ用のトラッカー
        GLOBAL_TRACKER, // 全アプリ用のトラッカー
        ECOMMERCE_TRACKER, // 電子商取引用のトラッカー
    }

    @Override
    public void onCreate()
    {
    }
}
