/*
 * Builds the purchase request with if_id 3000, posted to the stored SYS_URL. addBody puts the
 * purchase fields first: the amount from the controller, a buy_id derived from BUY_RATE and the
 * app mode, and fixed key and pay_type values. These are followed by a snapshot of the play
 * counters and app data, and the constructor encodes the list once into _postData. Unlike the 2000
 * save request, it sends no per-play bonus, BB, RB or AT counts, no direction and no slump.
 */
package net.galrinia.gp.androidsdk.network;

import java.util.ArrayList;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;

/**
 * フィーバーポイント購入リクエスト。
 */
public class GPNetworkRequestFP3000
extends GPNetworkRequestFP {
	/**
	 * コンストラクタ。
	 * @param gpnlif  リクエストの実行後に使用するダウンロード結果通知用リスナー
	 * @param controller  コントローラ
	 */
	public GPNetworkRequestFP3000(GPNetworkListenerIF gpnlif, GPController controller) {
		super(gpnlif, controller);

		// ifは3000
		_if_id = 3000;

		// URLはsys_url
		_url = GPPlayStorage.getIns().getStr(GPPlayS.SYS_URL);

		// リクエストの本体を作成する

		// リクエストデータセットを生成
		ArrayList<KV> list = new ArrayList<KV>();

		// ヘッダ
		addHeader(list, _if_id);

		// ボディ
		addBody(list);

		// リクエストデータに反映
		_postData = encodePostData(list);

		return;
	}

	/**
	 * ボディを追加する。
	 * @param list リクエストデータ
	 */
	private void addBody(ArrayList<KV> list)
	{
		// プレイ結果情報を取得
		final GPPlayStorage play = GPPlayStorage.getIns();

		// buy_id is BUY_RATE plus one, plus ten more in slot mode. For example, a BUY_RATE of 2
		// gives 3 normally and 13 when GPInfoStorage.appMode is GPMode.SLOT.
		final int buy_rate = play.getInt(GPPlayI.BUY_RATE);
		// The purchase amount comes from the controller, not from play storage, and is sent
		// unchanged as sub_coin.
		final int sub_coin = _controller.getBuyGdol();
		// スロットモードでは購入シリアルに10を加算する
		final int buy_id = (buy_rate + 1) + (GPInfoStorage.appMode == GPMode.SLOT ? 10 : 0);

		// 購入するGドル
		list.add(new KV("sub_coin", String.valueOf(sub_coin)));

		// 鍵は0固定
		list.add(new KV("key", "0"));

		// 購入シリアル
		list.add(new KV("buy_id", String.valueOf(buy_id)));

		// 購入方法
		list.add(new KV("pay_type", "1"));

		//////////////////////////////////////////////////////////////////////////////
		// コイン
		final String usr_coin = String.valueOf(play.getInt(GPPlayI.USR_COIN));
		// These counters are read from GPPlayStorage at the moment this request is constructed,
		// alongside the purchase fields above.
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
