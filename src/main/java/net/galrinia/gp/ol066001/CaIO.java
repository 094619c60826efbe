/*
 * Reads raw resources into byte arrays and cuts single entries out of a packed resource blob.
 * unpackResource works on a buffer such as the one loadResource returns, reading a table of offset
 * and length pairs with DnCommon.getMultiByte. load and save report success without reading or
 * writing data.
 */
package net.galrinia.gp.ol066001;

import java.io.InputStream;

import net.galrinia.gp.androidsdk.GPActivity;

public class CaIO {
    public static final int GET_LIMIT_MAX = Integer.MAX_VALUE;
    // 読み込み保持するエラーメッセージ
    private String errorMessage;
    // 他のアクティビティの変数/メソッドを参照保持
    private GPActivity activity;
    private String downloadBase;
    private String version;
    private String host;
    // コンストラクタ
    public CaIO (GPActivity activity) {
        // 他のアクティビティの呼び出しの受け取り
        this.activity = activity;
    }
    public String getErrorMessage () {
        return errorMessage;
    }
    /**
     * シリアルデータのロードを行う（Java 互換）
     */
    public boolean load(int[] data){
        return true;
    }
    /**
     * シリアルデータのセーブを行う（Java 互換）
     */
    public boolean save(int[] data){
        return true;
    }
    /**
     * パック済みリソースのアンパックを行う
     */
    public static byte[] unpackResource(byte[] pack, int no) {
        // Table entries are 8 bytes each after an 8-byte header, e.g. no 1 reads its offset at
        // byte 16 and its length at byte 20; both values are little-endian, and only the low 24
        // bits of the length are used.
        int pos = (2 + no * 2) * 4;
        int no3 = (int)DnCommon.getMultiByte(pack, pos, 4);
        int no5 = (int)DnCommon.getMultiByte(pack, pos+4, 4) & 0xFFFFFF;
        byte[] data = new byte[no5];
        System.arraycopy(pack, no3, data, 0, no5);
        return data;
    }
    private String makeDlUrl(int k) {
        String sound = "";
        sound = "http://assets.example/test/sound.jar." + k + ".bin";
        // k up to 20 names an image archive, and any larger k a sound archive.
        if(k <= 20) {
            sound = "http://assets.example/test/image.jar." + k + ".bin";
        }
        return sound;
    }
    /**
     * パック済みリソースファイルを読み込む
     */
    public byte[] loadResource() throws Exception {
        byte[] buffer = null;
        InputStream is = activity.getResources().openRawResource(R.raw.binary);
        // バイナリデータが入るバッファを作る
        try {
            // The whole resource is read in one read call sized by available(); on an exception
            // the error is logged and the buffer is returned as it stands, which is null if it had
            // not yet been allocated.
            int byteLength = is.available();        // 最後は閉じること
            buffer = new byte[byteLength];
            is.read(buffer, 0, byteLength);
            // 読み込みが終わったら close する
            is.close();
        } catch (Exception e) {
            Log.e("loadResource : Exception", e);
        }
        return buffer;
    }
    /**
     * リソースファイル（バイナリ）の読み込みを行う
     * @param id リソースID
     * @return 読み込みデータ
     * @throws java.lang.Exception
     */
    public byte[] getResBS(int id) throws Exception {
        byte[] buffer = null;
        InputStream is = activity.getResources().openRawResource(id);
        // バイナリデータが入るバッファを作る
        try {
            // Same single read as loadResource, but for any raw resource id.
            int byteLength = is.available();        // 最後は閉じること
            buffer = new byte[byteLength];
            is.read(buffer, 0, byteLength);
            // 読み込みが終わったら close する
            is.close();
        } catch (Exception e) {
            Log.e("getResBS : Exception", e);
        }
        return buffer;
    }
}
