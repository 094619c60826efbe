/*
 * Base for one server request. It holds the request type, group id, URL, post body, raw response
 * and callback listener, plus the controller and the server number read at construction. _if_id,
 * _url and _postData are not set here, and subclasses implement onRetry to build a follow-up
 * request. After setResponseData stores a response, getResponseParam and getResponseKV parse it
 * through GPNetwork.getKVlistFromSrvRespdata.
 */
package net.galrinia.gp.androidsdk.network;

import java.util.ArrayList;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPIniStorage;

/**
 * ネットワーク通信用のリクエスト
 */
public abstract class GPNetworkRequest {
    protected GPNetwork.ReqType _reqType;
    protected int _if_id;
    protected String _url;
    protected String _postData;
    protected byte _responseData[];
    protected GPNetworkListenerIF _listener;
    protected GPController _controller;
    /**
     * Read once in the constructor, so a later server change does not affect this request's auth
     * getters.
     */
    private int _targetServer ;

    /**
     * コンストラクタ
     *
     * @param listener
     * @param controller
     */
    public GPNetworkRequest(GPNetworkListenerIF listener, GPController controller) {
        _listener = listener;
        _controller = controller;
        // 生成時にどのサーバにつながっているかを記録しておく.
        _targetServer = new GPIniStorage().getServer();
    }

    /**
     * リクエスト種別を設定する.
     *
     * @param reqType
     */
    public void setReqType(GPNetwork.ReqType reqType) {
        _reqType = reqType;
    }

    /**
     * リクエスト種別を取得する.
     *
     * @return
     */
    public GPNetwork.ReqType getReqType() {
        return _reqType;
    }

    /**
     * リクエストをキャンセルする
     */
    public void cancel() {
        // Only drops the listener; getListener returns null afterwards.
        _listener = null;
    }

    /**
     * リクエストグループIDを取得する
     *
     * @return
     */
    public int getIfId() {
        return _if_id;
    }

    /**
     * リクエストに対する終了処理を実行するリスナー
     *
     * @return
     */
    public GPNetworkListenerIF getListener() {
        return _listener;
    }

    /**
     * 送信URLを取得する
     *
     * @return
     */
    public String getUrl() {
        return _url;
    }

    /**
     * 送信用のPostDataを取得する
     *
     * @return
     */
    public String getPostData() {
        return _postData;
    }

    /**
     * 受信データを取得する
     *
     * @return
     */
    public byte[] getResponseData() {
        return _responseData;
    }

    /**
     * 受信データを設定する
     *
     * @param data
     */
    public void setResponseData(byte[] data) {
        _responseData = data;
    }


    /**
     * 受信データのパラメータを取得する
     *
     * @return
     */
    public String[] getResponseParam() {
        // Each parsed entry is a [key, value] array, and only index 1 is kept, in order; for
        // example [["a","1"],["b","2"]] gives {"1","2"}.
        ArrayList<String[]> wkSr = GPNetwork.getKVlistFromSrvRespdata(_responseData);
        ArrayList<String> res = new ArrayList<String>();
        for (String[] s : wkSr) {
            res.add(s[1]);
        }
        return res.toArray(new String[0]);
    }

    public ArrayList<KV> getResponseKV() {
        ArrayList<KV> ll = new ArrayList<KV>();
        // This is the same parse but keeps both halves, and each call parses _responseData again.
        ArrayList<String[]> wkSr = GPNetwork.getKVlistFromSrvRespdata(_responseData);
        for (String[] s : wkSr) {
            ll.add(new KV(s[0], s[1]));
        }
        return ll;
    }

    /**
     * As an inner, non-static class, each KV belongs to a request instance; its package-visible
     * fields are read by encodePostData.
     */
    public class KV {
        String key;
        String val;

        public KV(String key, String val) {
            this.key = key;
            this.val = val;
        }
    }


    /**
     * 失敗時の再チャレンジを実施する.
     *
     * @return
     */
    abstract GPNetworkRequest onRetry();


    /**
     * nullの場合は空文字列に変換する.
     *
     * @param val
     * @return
     */
    protected String null2emptyStr(String val) {
        // For example, null2emptyStr(null) gives "" while any other value passes through
        // unchanged.
        return val == null ? "" : val;
    }

    /**
     * 送信データをエンコード
     * @param prms
     * @return
     */
    protected String encodePostData(ArrayList<KV> prms) {
        // Joins pairs as key=value with keys and values appended as given; (a,1),(b,2) builds
        // "a=1&b=2&", and the trailing & is then removed. An empty list gives "".
        StringBuffer postData = new StringBuffer();
        for (KV kv : prms) {
            postData.append(kv.key)
                    .append("=")
                    .append(kv.val)
                    .append("&");
        }
        //最後の文字が&かどうかのチェック
        if (postData.length() > 0 && postData.charAt(postData.length() - 1) == '&') {
            postData.deleteCharAt(postData.length() - 1);
        }
        return postData.toString();
    }

    @Override
    public String toString() {
        // Produces output such as XRequest{ifId=3, postData=a=1}.
        return new StringBuffer().append(getClass().getSimpleName())
                .append("{").append("ifId=").append(getIfId())
                .append(", postData=" ).append(getPostData()).append("}").toString();
    }
    /*
    * AuthToken
    * 接続先サーバが4または5の場合は空文字列を返す.
    * */
    String getAuthToken() {
        // Servers 4 and 5 get an empty token, secret and user id; any other server number gets the
        // stored GPInfoStorage value.
        if(_targetServer == 4 || _targetServer == 5){
            return "";
        }
        return GPInfoStorage.token;
    }
    String getAuthTokenSecret() {
        if(_targetServer == 4 || _targetServer == 5){
            return "";
        }
        return GPInfoStorage.token_secret;
    }
    String getGreeUserId(){
        if(_targetServer == 4 || _targetServer == 5){
            return "";
        }
        return GPInfoStorage.requestor_id;
    }
}
