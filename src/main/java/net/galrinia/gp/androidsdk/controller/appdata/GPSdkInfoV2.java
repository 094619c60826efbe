/*
 * Keeps the version-2 local save state: a byte buffer written AES-encrypted to a numbered file
 * under a base path, plus a tag-512 record holding that file's index and CRC32. load reads the
 * record from tagged data, and getSaveData writes a new file from the staged copy and emits the
 * updated record. checkHash later checks the file on disk against the recorded CRC and decrypts it
 * into localSaveData. Callers stage data with setLocalSaveData and then updateLocalSaveData, and
 * getSaveData yields nothing until load has run.
 */
package net.galrinia.gp.androidsdk.controller.appdata;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * SDKユーザーデータクラス V2<br>
 * SDKが使用するユーザーデータのバージョン管理を含む。<br>
 * <br>
 * V1に追加項目<br>
 * ・ローカル保存領域情報をセーブデータに保持（localSave*）<br>
 */
public class GPSdkInfoV2 extends GPSdkInfoBase implements GPSdkInfoLocalSaveIF {

    public static String LOCAL_FOLDER = "localSave";
    /**
     * Format pattern for save files: index 3 gives localData3.bin, which is joined to _path with
     * "/".
     */
    public static String LOCAL_DATA = "localData%d.bin";
    private final static int MY_VER = 2;            // 自バージョン。

    // ロード完了フラグ
    private volatile boolean endLoad;


    //ローカル保存場所
    private String _path = "";
    /**
     * Its bytes are used directly as the AES key, so their length must be a valid AES key size
     * (16, 24 or 32 bytes), or encryptAES and decryptAES log the error and return null.
     */
    public String secureKey;

    /**
     * The same fixed IV is used for both encryption and decryption, so a file can only be read
     * back with the same key and this IV.
     */
    private final byte []iv = {(byte)0x86,(byte)0x17,(byte)0x83,(byte)0x39,(byte)0xCA,(byte)0x9E,(byte)0xFE,(byte)0xA6
            ,(byte)0x42,(byte)0x90,(byte)0x53,(byte)0x04,(byte)0x3D,(byte)0x47,(byte)0x40,(byte)0x44};       // 暗号化IV初期値
    /**
     * Set whenever getSaveData attempts a new file write, even one that fails, and checked by
     * deleteLocalSaveFile before it prunes.
     */
    public boolean isDataUpdate;

    //以下、ローカル保存データ
    public byte[] localSaveData = null;                               // ローカル保存データ
    /**
     * Snapshot taken by updateLocalSaveData. getSaveData writes this copy, not localSaveData.
     */
    public byte[] localSaveDataSave;
    /**
     * Set to true only by load when it finds a tag-512 record, and cleared by
     * deleteAllLocalSaveFile.
     */
    public boolean localSaveUsed = false;
    /**
     * Number of the newest save file. Each successful write raises it by one, and a failed write
     * rolls it back.
     */
    public long localSaveFileIndex = 0;    // SDK独自使用領域
    public long localSaveCRC = 0;          // SDK独自使用領域

    /**
     * コンストラクタ
     */
    GPSdkInfoV2(String path, String secureKey) {
        this.secureKey = secureKey;
        endLoad = false;
        isDataUpdate = false;
        _path = path;
    }

    /**
     * タグ付き保存データを解釈しメンバに設定する
     * @param tags データリスト。Nullもありえる
     * @param version バージョン
     */
    @Override
    void load(TV[] tags, int version, int plazaServerVer) {
        // If the version is below 2 or tags is null, the defaults are kept, but endLoad is still
        // set below.
        if (version >= 2 && tags != null) {
            //
            // ローカル保存情報を取得
            //
            for (TV tag : tags) {
                long data[] = {0, 0};
                ByteBuffer autoSave;
                // The value must hold at least 16 bytes: two big-endian longs, the index at offset
                // 0 and the CRC at offset 8. If several tag-512 entries appear, the last one wins.
                if (tag.tag == 512) {
                    autoSave = ByteBuffer.wrap(tag.value);
                    data[0] = autoSave.getLong(0);
                    data[1] = autoSave.getLong(8);
                    localSaveUsed = true;
                    localSaveFileIndex = data[0];
                    localSaveCRC = data[1];
                }
            }
        }
        // Set even when no record was found, so that getSaveData can run afterwards.
        endLoad = true;
    }
    /**
     * ユーザーデータクラスのデータを、タグ付き形式にして出力。
     *
     * @return 現在のバージョンのタグ付きデータ
     */
    @Override
    TV[] getSaveData() {

        // Before load runs, nothing is emitted, so default values never overwrite a stored record.
        if(!endLoad){
            return new TV[0];
        }

        ArrayList<TV> ret = new ArrayList<>();

        long data[] = {0,0};
        // With nothing staged, the previous record is emitted again, or nothing at all if no
        // record exists.
        if (localSaveDataSave == null) {
            //保存するデータがない場合は、使用中であれば前回の保存情報を出力する
            if (this.localSaveUsed == true) {
                data[0] = localSaveFileIndex;
                data[1] = localSaveCRC;
            }
            else {
                return ret.toArray(new TV[0]);
            }
        }
        else {
            isDataUpdate = true;
            //データがあるのでファイルを一つ作成
            localSaveFileIndex += 1;

            // For example, index 4 becomes 5 and the file is written to _path + "/localData5.bin".
            String strPass = this._path + String.format("/" + LOCAL_DATA, localSaveFileIndex);
            byte[] saveData = encryptAES(localSaveDataSave);

            //ローカルデータを保存
            File file = new File(strPass);
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            boolean saveError = false;
            try {
                if( ! file.exists() ){
                    // Creates any missing parent directories before the file itself is created.
                    File dir = new File( file.getParent() );
                    dir.mkdirs();
                    file.createNewFile();
                }

                fos = new FileOutputStream(file);
                bos = new BufferedOutputStream( fos );
                bos.write(saveData);
                bos.flush();

            } catch( Exception e ) {
                LogUtil.e( "GPSdkInfoV2","getSaveData save error!! e:"+e.getMessage() );
                saveError = true;
            }
            finally {
                try {
                    if( fos != null ){
                        fos.close();
                    }
                    if( bos != null ){
                        bos.close();
                    }
                }catch( Exception ignored ){
                }
            }

            // Rolling the index back means the next attempt reuses the same file number.
            if (saveError) {
                //保存に失敗した場合は前回の保存情報を出力する
                localSaveFileIndex -= 1;
                if (!this.localSaveUsed) {
                    return ret.toArray(new TV[0]);
                }
                data[0] = localSaveFileIndex;
                data[1] = localSaveCRC;
            } else {
            // The CRC is taken over the encrypted bytes as read back from disk, matching what
            // checkHash later computes over the same file.
            data[0] = localSaveFileIndex;
            //保存したファイルのCRCを計算する
            CheckedInputStream bis = null;
            try {
                bis = new CheckedInputStream( new FileInputStream( strPass ), new CRC32() );
                byte[]buf = new byte[1024];
                while( bis.read( buf ) >= 0 ) {
                }
                // If reading fails, the exception is swallowed and data[1] stays 0.
                data[1] = bis.getChecksum().getValue();
            }catch( Exception e ){
            }finally{
                try{
                    if( bis != null ){
                        bis.close();
                    }
                }catch( Exception ignored ){
                }
            }
            }
        }
        TV autoSave = new TV();
        autoSave.tag = 512;
        // 16 bytes holding the index and then the CRC, the same layout that load reads.
        ByteBuffer autoSaveBuffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE * 2);
        autoSaveBuffer.putLong(data[0]);
        autoSaveBuffer.putLong(data[1]);
        autoSave.value = autoSaveBuffer.array();
        ret.add(autoSave);

        return ret.toArray(new TV[0]);
    }

    /**
     * ローカル保存用データを取得する
     * @return ローカル保存データ
     */
    public byte[] getLocalSaveData(){
        return localSaveData;
    }

    /**
     * ローカル保存用データを設定する
     * @param localSaveData ローカル保存データ
     */
    public void setLocalSaveData(byte[] localSaveData){
        // A null argument throws a NullPointerException here, because clone is called on it.
        this.localSaveData = localSaveData.clone();
    }

    /**
     * データのハッシュをチェックする
     *
     * @return ハッシュが一致する場合は真、それ以外の場合は偽
     */
    public boolean checkHash() {
        // When no record is in use, there is nothing to verify, so it reports a match.
        if(!this.localSaveUsed){
            return true;
        }

        boolean result = true;

        String strPass = this._path + String.format("/" + LOCAL_DATA, localSaveFileIndex);
        File file = new File(strPass);

        if( ! file.exists() ){
            return false;
        }

        FileInputStream fis = null;
        BufferedInputStream bis = null;
        byte[] saveData = null;
        try {
            fis = new FileInputStream(file);
            bis = new BufferedInputStream( fis );

            // The buffer is sized from the file length, so the whole encrypted file is read in a
            // single call.
            saveData = new byte[(int) file.length()];
            bis.read(saveData);

        }
        catch( Exception e ) {
            LogUtil.e( "GPSdkInfoV2","checkHash error!!"  );
            saveData = null;
        }
        finally {
            try{
                if( fis != null ){
                    fis.close();
                }

                if( bis != null ){
                    bis.close();
                }
            }catch( Exception ignored ){
            }
        }
        CheckedInputStream cis = null;
        try {
            // The file is reopened so that the CRC covers every byte, the same way getSaveData
            // computed it.
            cis = new CheckedInputStream( new FileInputStream( strPass ), new CRC32() );
            byte[]buf = new byte[1024];
            while( cis.read( buf ) >= 0 ) {
            }
            if (cis.getChecksum().getValue() != this.localSaveCRC) {
                //CRCが一致しない
                result = false;
            }
            // On a mismatch, both buffers are cleared so data that failed the check is never
            // exposed.
            if( !result ) {
                this.localSaveData = null;
                localSaveDataSave = null;
            }
            else {
                // If decryption returns null, clone throws, and the catch block below turns that
                // into a false result.
                localSaveData = decryptAES(saveData);
                localSaveDataSave = localSaveData.clone();
            }
        }catch( Exception e ){
            return false;
        }
        finally{
            try{
                if( cis != null ){
                    cis.close();
                }
            }catch( Exception ignored ){
            }
        }

        return result;
    }

    /**
     * ローカルデータ保存用バッファ以外のデータを削除する
     */
    public void deleteLocalSaveFile(){
        // 現在のローカルセーブデータのみ残し、他のファイルを削除する

        if(!this.localSaveUsed){
            //ローカルセーブデータ未使用
            return;
        }

        // Pruning happens only after getSaveData has attempted a new file write.
        if(!isDataUpdate){
            //データがアップデートされていない
            return;
        }

        String saveDirLocal = this._path;
        File file = new File(saveDirLocal);

        // For the current file name, such as localData5.bin, every entry in _path whose name is
        // not contained in it is deleted.
        String saveLocalDataPath = String.format( LOCAL_DATA, this.localSaveFileIndex);
        for( String fname : file.list() ) {
            if( ! saveLocalDataPath.contains( fname ) ){
                String path = saveDirLocal+"/"+ fname;
                File df = new File(path);
                df.delete();
            }
        }
    }

    /**
     * 全てのローカルセーブデータ削除
     */
    public void deleteAllLocalSaveFile(){

        //ローカル保存情報をリセットし、保存フォルダを削除する
        this.localSaveUsed = false;
        // With the record reset and nothing staged, a later getSaveData emits no tag-512 entry.
        this.localSaveFileIndex = 0;
        this.localSaveCRC = 0;

        new File(this._path).delete();
    }

    /**
     * Local Data更新
     */
    public void updateLocalSaveData(){
        if(localSaveData != null){
            // Taking a copy means later changes to localSaveData are not written until this method
            // is called again.
            localSaveDataSave = localSaveData.clone();
        }
        else {
            localSaveDataSave = null;
        }
    }

    private byte[] encryptAES(byte[] value)
    {
        // Encryption and decryption build the key the same way, so the key string must stay the
        // same between a save and a later load.
        SecretKeySpec sKeySpec = new SecretKeySpec(secureKey.getBytes(), "AES");
        try{
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init( Cipher.ENCRYPT_MODE, sKeySpec, new IvParameterSpec(iv) );
            return cipher.doFinal(value);
        }catch( Exception e ) {
            LogUtil.e("encryptAES", "error:" + e.toString());
            // Returns null on failure, and getSaveData then passes that result straight to write.
            return null;
        }
    }

    private byte[] decryptAES(byte[] value)
    {
        SecretKeySpec sKeySpec = new SecretKeySpec(secureKey.getBytes(), "AES");
        try{
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init( Cipher.DECRYPT_MODE, sKeySpec, new IvParameterSpec(iv) );
            return cipher.doFinal(value);
        }catch( Exception e ) {
            LogUtil.e("decryptAES", "error:" + e.toString());
            return null;
        }
    }

}
