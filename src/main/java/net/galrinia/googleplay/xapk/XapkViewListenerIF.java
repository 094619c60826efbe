/*
 * Callback through which a view reports the processing step it moves to.
 */
package net.galrinia.googleplay.xapk;

//Viewの処理の状態を通知するコールバック.
public interface XapkViewListenerIF {
    void evNextsStep(int _step); //処理STEP
}
