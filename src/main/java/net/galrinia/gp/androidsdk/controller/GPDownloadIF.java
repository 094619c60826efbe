/*
 * Contract for reporting resource download progress in bytes and counts. It also covers deciding
 * whether a download is needed, starting one from a path and ending it.
 */
package net.galrinia.gp.androidsdk.controller;

public interface GPDownloadIF {

    /** 現在のダウンロード済みバイト数を取得します。
     * @return 現在までに何バイトのダウンロードが完了されたか
     */
    public long getNowDownloadCount();

    /** リソースダウンロードの完了総数取得 */
    public int getMaxProgressCount();

    /**
     * 現在のダウンロードの状態をパーセントを返します。
     * @return 現在のダウンロード
     */
    public int getNowProgressCount();

    /** リソースダウンロードの開始総数取得 */
    public int getStartwDownloadCount();

    /** リソースダウンロードが必要かどうかを返します。
     * @return True:ダウンロード必要、False:ダウンロード未
     * */
    public boolean isResDownload();

    public void resDownload(String xapkPath);

    public void endDownload();

    /** 全てのリソースダウンロードの完了総数取得 */
    public long getMaxDownloadCount();

}
