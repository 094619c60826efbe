/*
 * Builds the announcement request with if_id 2003. It combines caller-supplied values (bonus
 * result string, direction, slump data and break flag) with counters snapshotted from
 * GPPlayStorage and the controller. The constructor first derives _breakFlag from the break flag
 * string, then adds the shared header and the body, and encodes them once into _postData. isBreak
 * exposes the derived flag, so the holder of this request can later tell whether a break was
 * requested.
 */
package net.galrinia.gp.androidsdk.network;

import java.util.ArrayList;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;

/**
 * フィーバーポイントパチスロ告知リクエスト。
 */
public class GPNetworkRequestFP2003
    extends GPNetworkRequestFP {
    /** Breakフラグ */
    private boolean _breakFlag;

    /**
     * コンストラクタ。
     *
     * @param gpnlif
     *            リクエストの実行後に使用するダウンロード結果通知用リスナー
     * @param controller
     *            コントローラ
     * @param daiBnsRotS
     *            大当たりボーナス結果
     * @param usrDirection
     *            ループ発展方向
     * @param slumpData
     *            スランプデータ
     * @param breakF
     *            Breakフラグ
     */
    public GPNetworkRequestFP2003(GPNetworkListenerIF gpnlif, GPController controller,
            String daiBnsRotS, String usrDirection, String slumpData, String breakF) {
        super(gpnlif, controller);

        // ifは2003
        _if_id = 2003;

        // URLはsys_url
        _url = GPPlayStorage.getIns().getStr(GPPlayS.SYS_URL);

        // Breakフラグ初期化
        _breakFlag = false;
        // Only the exact string "1" sets the flag; "0", "true" or any other text leaves it false.
        // breakF must not be null, because equals is called on it directly. The raw string is also
        // sent unchanged as break_f.
        if (breakF.equals("1")) {
            _breakFlag = true;
        }

        // リクエストの本体を作成する

        // リクエストデータセットを生成
        ArrayList<KV> list = new ArrayList<KV>();

        // ヘッダ
        addHeader(list, _if_id);

        // ボディ
        addBody(list, daiBnsRotS, usrDirection, slumpData, breakF);

        // リクエストデータに反映
        _postData = encodePostData(list);

        return;
    }

    /**
     * ボディを追加する。
     *
     * @param list
     *            リクエストデータ
     * @param daiBnsRotS
     *            大当たりボーナス結果
     * @param usrDirection
     *            ループ発展方向
     * @param slumpData
     *            スランプデータ
     * @param breakF
     *            Breakフラグ
     */
    private void addBody(ArrayList<KV> list, String daiBnsRotS, String usrDirection,
            String slumpData, String breakF) {
        // プレイ結果情報を取得
        final GPPlayStorage play = GPPlayStorage.getIns();

        // コイン
        final String usr_coin = String.valueOf(play.getInt(GPPlayI.USR_COIN));
        // Unlike the 2000 save request, dai_bns_rot_s and usr_direction here come from the
        // constructor arguments, not from storage. They are added as given, so a null argument is
        // passed to encodePostData unchanged.
        list.add(new KV("usr_coin", usr_coin));

        // 大当たり当選数
        final String dai_day_rot = String.valueOf(play.getInt(GPPlayI.DAI_DAY_ROT));
        list.add(new KV("dai_day_rot", dai_day_rot));

        // 大当たりボーナス結果
        list.add(new KV("dai_bns_rot_s", daiBnsRotS));

        // 1プレイ中のコイン枚数
        final String ply_coin = String.valueOf(play.getInt(GPPlayI.USR_PLY_COIN));
        list.add(new KV("usr_ply_coin", ply_coin));

        // 1プレイ中の大当たり回数
        final String ply_rot = String.valueOf(play.getInt(GPPlayI.USR_PLY_ROT));
        list.add(new KV("usr_ply_rot", ply_rot));

        // BB回数
        final String bb = String.valueOf(play.getInt(GPPlayI.DAI_DAY_BB));
        list.add(new KV("dai_day_bb", bb));

        // RB回数
        final String rb = String.valueOf(play.getInt(GPPlayI.DAI_DAY_RB));
        list.add(new KV("dai_day_rb", rb));

        // ARTの残り回数
        final String at = String.valueOf(play.getInt(GPPlayI.DAI_DAY_AT));
        list.add(new KV("dai_day_at", at));

        // ループ演出方向(ART中のみ)
        list.add(new KV("usr_direction", usrDirection));

        // 大当たりボ-ナス結果
        final String ter = String.valueOf(play.getInt(GPPlayI.DAI_BNS_ROT));
        list.add(new KV("dai_bns_rot", ter));

        // １プレイ中の大当たりボーナス結果
        final String bns = String.valueOf(play.getInt(GPPlayI.USR_PLY_BNS_ROT));
        list.add(new KV("usr_ply_bns_rot", bns));

        // １プレイ中のBB回数
        final String kitai = String.valueOf(play.getInt(GPPlayI.USR_PLY_BB));
        list.add(new KV("usr_ply_bb", kitai));

        // １プレイ中のRB回数
        final String dai = String.valueOf(play.getInt(GPPlayI.USR_PLY_RB));
        list.add(new KV("usr_ply_rb", dai));

        // １プレイ中のAT回数
        final String sub = String.valueOf(play.getInt(GPPlayI.USR_PLY_AT));
        list.add(new KV("usr_ply_at", sub));

        // 任意連携データ
        final String app_data = _controller.getEnableAppData();
        list.add(new KV("app_data", app_data));

        // 告知BREAK FLAG
        list.add(new KV("break_f", breakF));

        // スランプ結果データ
        final String slump_data = slumpData == null ? "" : slumpData;
        // A null slumpData is sent as an empty string, so the key is always present. The key here
        // is slump_data, whereas the 2000 request uses slump.
        list.add(new KV("slump_data", slump_data));

        // 枚数カウンタ
        final String day_in = String.valueOf(play.getInt(GPPlayI.DAI_DAY_IN));
        list.add(new KV("dai_day_in", day_in));
        final String day_out = String.valueOf(play.getInt(GPPlayI.DAI_DAY_OUT));
        list.add(new KV("dai_day_out", day_out));

        // 現在の設定
        final String setting_now = String.valueOf(_controller.getSetting());
        // Of these requests, only 2003 sends setting_now, converting the controller's getSetting()
        // result with String.valueOf.
        list.add(new KV("setting_now", setting_now));
    }

    /**
     * Breakフラグを取得する。
     *
     * @return Breakフラグ
     */
    public boolean isBreak() {
        // Set once in the constructor; nothing in this class changes it afterwards.
        return _breakFlag;
    }
}
