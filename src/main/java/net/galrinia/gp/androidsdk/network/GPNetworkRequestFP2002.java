/*
 * Builds the bonus payout request with if_id 2002, posted to the stored SYS_URL. No body is added,
 * so the post data is the shared header alone, including hall_id, hall_pos and s_code because 2002
 * is neither 1000 nor 2001.
 */
package net.galrinia.gp.androidsdk.network;

import java.util.ArrayList;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;

/**
 * フィーバーポイントボーナスペイアウトリクエスト。
 */
public class GPNetworkRequestFP2002
extends GPNetworkRequestFP {
	/**
	 * コンストラクタ。
	 * @param gpnlif  リクエストの実行後に使用するダウンロード結果通知用リスナー
	 * @param controller  コントローラ
	 */
	public GPNetworkRequestFP2002(GPNetworkListenerIF gpnlif, GPController controller) {
		super(gpnlif, controller);

		// ifは2002
		_if_id = 2002;

		// URLはsys_url
		_url = GPPlayStorage.getIns().getStr(GPPlayS.SYS_URL);

		// リクエストの本体を作成する

		// リクエストデータセットを生成
		ArrayList<KV> list = new ArrayList<KV>();

		// ヘッダ
		addHeader(list, _if_id);

		// リクエストデータに反映
		_postData = encodePostData(list);

		return;
	}

}
