/*
 * Builds the initialization request with if_id 1000. It is posted to the fixed host from
 * GPSysStorage, not to the stored SYS_URL that the other requests use. The constructor adds the
 * header, which for 1000 carries app_ver and gpid but no hall fields or s_code. It then adds the
 * first-start flag and encodes the list into _postData. The res_* constants number response fields
 * 0 to 14 and are not read in this class.
 */
package net.galrinia.gp.androidsdk.network;

import java.util.ArrayList;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.storage.GPSysStorage;
import net.galrinia.gp.androidsdk.util.GPSharedPrefUtil;

/**
 * フィーバーポイント初期化リクエスト。
 */
public class GPNetworkRequestFP1000
extends GPNetworkRequestFP {
	/** レスポンスデータ：GPID。 */
	public final static int res_gpid = 0;
	/** レスポンスデータ：お知らせタイトル。 */
	public final static int res_news_title = 1;
	/** レスポンスデータ：お知らせメッセージ。 */
	public final static int res_news_msg = 2;
	/** レスポンスデータ：システムURL。 */
	public final static int res_sys_url = 3;
	/** レスポンスデータ：サイトURL。 */
	public final static int res_site_url = 4;
	/** レスポンスデータ：HALLのURL。 */
	public final static int res_hall_url = 5;
	/** レスポンスデータ：マイページのURL。 */
	public final static int res_mypage_url = 6;
	/** レスポンスデータ：ミッションのURL。 */
	public final static int res_mission_url = 7;
	/** レスポンスデータ：ショップのURL。 */
	public final static int res_shop_url = 8;
	/** レスポンスデータ：サーバー時間。 */
	public final static int res_server_dt = 9;
	/** レスポンスデータ：チュートリアルフラグ。 */
	public final static int res_tutorial_f = 10;
	/** レスポンスデータ：初心者フラグ。 */
	public final static int res_beginner_f = 11;
	/** レスポンスデータ：サウンドパック情報。 */
	public final static int res_sound_pack = 12;
	/** レスポンスデータ：アプリ仕様情報。 */
	public final static int res_app_spec = 13;
	/** レスポンスデータ：ガチャのURL。 */
	public final static int res_gacha_url = 14;

	/**
	 * コンストラクタ。
	 * @param gpnlif  リクエストの実行後に使用するダウンロード結果通知用リスナー
	 * @param controller  コントローラ
	 */
	public GPNetworkRequestFP1000(GPNetworkListenerIF gpnlif, GPController controller) {
		super(gpnlif, controller);

		// ifは1000固定
		_if_id = 1000;

		// URLはホスト固定
		_url = GPSysStorage.host;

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
		// 初回起動フラグをセット
		GPSysStorage.initialStartFlag = GPSharedPrefUtil.getBoolean("INITIAL_START_FLAG", true, _controller.getActivity());

		// 初回起動フラグ（１:初起動、0:2回目以降）
		final String initstart = GPSysStorage.initialStartFlag ? "1" : "0";
		// Building this request also writes the flag read from shared preferences, with true
		// passed as the default, into GPSysStorage.initialStartFlag. Global state therefore
		// changes at construction. The value is sent as "1" for true and "0" for false.
		list.add(new KV("chk_initstart", initstart));

		return;
	}

}
