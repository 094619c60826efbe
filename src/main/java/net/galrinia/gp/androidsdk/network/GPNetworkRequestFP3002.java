/*
 * Builds the fan-coin request with if_id 3002, posted to the stored SYS_URL. The caller's id goes
 * first in the body, followed by a snapshot of the play counters from GPPlayStorage and the
 * controller's app data. The constructor encodes everything once into _postData. Its field set
 * equals that of the 3000 purchase request's counters, plus an empty usr_direction.
 */
package net.galrinia.gp.androidsdk.network;

import java.util.ArrayList;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;

/**
 * フィーバーポイントファンコインリクエスト。
 */
public class GPNetworkRequestFP3002
extends GPNetworkRequestFP {
	/**
	 * コンストラクタ。
	 * @param gpnlif  リクエストの実行後に使用するダウンロード結果通知用リスナー
	 * @param controller  コントローラ
	 * @param id  ID
	 */
	public GPNetworkRequestFP3002(GPNetworkListenerIF gpnlif, GPController controller, String id) {
		super(gpnlif, controller);

		// ifは3002
		_if_id = 3002;

		// URLはsys_url
		_url = GPPlayStorage.getIns().getStr(GPPlayS.SYS_URL);

		// リクエストの本体を作成する

		// リクエストデータセットを生成
		ArrayList<KV> list = new ArrayList<KV>();

		// ヘッダ
		addHeader(list, _if_id);

		// ボディ
		addBody(list, id);

		// リクエストデータに反映
		_postData = encodePostData(list);

		return;
	}

	/**
	 * ボディを追加する。
	 * @param list リクエストデータ
	 * @param id ID
	 */
	private void addBody(ArrayList<KV> list, String id)
	{
		// プレイ結果情報を取得
		final GPPlayStorage play = GPPlayStorage.getIns();

		// id is added exactly as passed, with no check, so a null or empty id is passed to
		// encodePostData unchanged.
		list.add(new KV("id", id));

		//////////////////////////////////////////////////////////////////////////////
		// コイン
		final String usr_coin = String.valueOf(play.getInt(GPPlayI.USR_COIN));
		// Each counter is the int from storage converted with String.valueOf, so a coin count of
		// 250 is sent as "250".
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
		// As in the 2000 request, the direction is always sent empty here.
		list.add(new KV("usr_direction", dir));

		// 大当たりボ-ナス結果
		final String ter = String.valueOf(play.getInt(GPPlayI.DAI_BNS_ROT));
		list.add(new KV("dai_bns_rot", ter));

		// 任意連携データ
		final String app_data = _controller.getEnableAppData();
		list.add(new KV("app_data", app_data));

		// 枚数カウンタ
		final String day_in = String.valueOf(play.getInt(GPPlayI.DAI_DAY_IN));
		list.add(new KV("dai_day_in", day_in));
		final String day_out = String.valueOf(play.getInt(GPPlayI.DAI_DAY_OUT));
		list.add(new KV("dai_day_out", day_out));

		return;
	}

}
