/*
 * Declares the local save file operations that GPAppData forwards to its chosen entry.
 */
package net.galrinia.gp.androidsdk.controller.appdata;

/** ローカルセーブファイル用

 *
 */
public interface GPSdkInfoLocalSaveIF {

    byte[] getLocalSaveData();

    void setLocalSaveData(byte[] localSaveData);

    boolean checkHash();

    void deleteLocalSaveFile();

    void deleteAllLocalSaveFile();

    void updateLocalSaveData();
}
