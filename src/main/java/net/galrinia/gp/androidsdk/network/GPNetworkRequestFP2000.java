/*
 * Builds the save request with if_id 2000, sent to the SYS_URL held in GPPlayStorage. The
 * constructor adds the shared header, which here includes hall_id, hall_pos and s_code. addBody
 * then snapshots the play counters from GPPlayStorage, the controller's app data and the last
 * slump log entry as strings. The whole list is encoded once into _postData.
 */
package net.galrinia.gp.androidsdk.network;

import java.util.ArrayList;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPSlumpData;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;

/**
 * フィーバーポイントセーブリクエスト。
 */
public class GPNetworkRequestFP2000
extends GPNetworkRequestFP {
	/**
	 * コンストラクタ。
	 * @param gpnlif  リクエストの実行後に使用するダウンロード結果通知用リスナー
	 * @param controller  コントローラ
	 */
	public GPNetworkRequestFP2000(GPNetworkListenerIF gpnlif, GPController controller) {
		super(gpnlif, controller);

		// ifは2000
		_if_id = 2000;

		// URLはsys_url
		_url = GPPlayStorage.getIns().getStr(GPPlayS.SYS_URL);

		// リクエストの本体を作成する

		// リクエストデータセットを生成
		ArrayList<KV> list = new ArrayList<KV>();

		// ヘッダ
		addHeader(list, _if_id);

		// 本体
		addBody(list);

		// リクエストデータに反映
		_postData = encodePostData(list);

		return;
	}

	/**
	 * 本体を作成する。
	 * @param list リクエストデータセット
	 */
	private void addBody(ArrayList<KV> list) {
        // GPコントローラ
        final GPController controller = this._controller;

		// プレイ結果情報を取得
		final GPPlayStorage play = GPPlayStorage.getIns();

		// コイン
		final String usr_coin = String.valueOf(play.getInt(GPPlayI.USR_COIN));
		// Each counter is read from GPPlayStorage while the constructor runs and sent as a decimal
		// string, so a coin count of 1500 becomes "1500". Changes made to storage afterwards do
		// not reach this request.
		list.add(new KV("usr_coin", usr_coin));

		// 大当たり当選数
		final String dai_day_rot = String.valueOf(play.getInt(GPPlayI.DAI_DAY_ROT));
		list.add(new KV("dai_day_rot", dai_day_rot));

		// 大当たりボーナス結果
		list.add(new KV("dai_bns_rot_s", String.valueOf(play.getDaiBnsRotS(GPBonus.NONE))));

		// 1プレイ中のコイン枚数
		final String ply_coin = String.valueOf(play.getInt(GPPlayI.USR_PLY_COIN));
		list.add(new KV("usr_ply_coin", ply_coin));

		// 1プレイ中の大当たり回数
		final String ply_rot = String.valueOf(play.getInt(GPPlayI.USR_PLY_ROT));
		list.add(new KV("usr_ply_rot", ply_rot));

		// BB
		final String bb = String.valueOf(play.getInt(GPPlayI.DAI_DAY_BB));
		list.add(new KV("dai_day_bb", bb));

		// RB
		final String rb = String.valueOf(play.getInt(GPPlayI.DAI_DAY_RB));
		list.add(new KV("dai_day_rb", rb));

		// ARTの残り回数
		final String at = String.valueOf(play.getInt(GPPlayI.DAI_DAY_AT));
		list.add(new KV("dai_day_at", at));

		// ループ演出方向(ART中のみ)
		final String dir = "";
		// The 2000 request always sends usr_direction as an empty string. Only the 2003 request
		// passes a direction supplied by its caller.
		list.add(new KV("usr_direction", dir));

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
		final String app_data = controller.getEnableAppData();
		// app_data is added exactly as the controller returns it, with no null check, unlike the
		// slump value below.
		list.add(new KV("app_data", app_data));

		// スランプログバッファ
        String slumpValue = GPSlumpData.getLastStr(controller.flushSendDelaySlumpDataBuf());
        // getLastStr may yield null. In that case an empty string is sent, so the slump key is
        // always present in the post data.
        if(slumpValue == null) {
            slumpValue = "";
        }
        list.add(new KV("slump", slumpValue));

        // 枚数カウンタ
		final String day_in = String.valueOf(play.getInt(GPPlayI.DAI_DAY_IN));
		// The in and out counters come from the same GPPlayStorage instance as the fields above.
		list.add(new KV("dai_day_in", day_in));
		final String day_out = String.valueOf(play.getInt(GPPlayI.DAI_DAY_OUT));
		list.add(new KV("dai_day_out", day_out));

		return;
	}

}
