/*
 * Callback a controller uses to report its step, ask how many downloads to start, and pass file
 * and resource checks to the listener.
 */
package net.galrinia.googleplay.xapk;

// Controllerの処理の状態を通知するコールバック.
public interface XapkControllerListenerIF {
    int getStartwDownloadCount(); //スタートダウンロードの個数
    void evWorkStepUp(int step); //処理STEP
    boolean evChkDownLoadFile(String _filename, long _filesize); //チェックファイルの結果
    boolean evChkResourcesFile(); //チェックリソースファイルの結果
    void evXAPK_DownLoadFileEnd(); //ダウンロード.
}
