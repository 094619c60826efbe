/*
 * Builds the incentive request with if_id 3003, posted to the stored SYS_URL. It adds no body, so
 * the post data is only the shared header, which for 3003 includes hall_id, hall_pos and s_code.
 */
package net.galrinia.gp.androidsdk.network;

import java.util.ArrayList;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;

/**
 * フィーバーポイントインセンティブ取得リクエスト
 */
public class GPNetworkRequestFP3003
extends GPNetworkRequestFP {
	/**
	 * コンストラクタ。
	 * @param gpnlif  リクエストの実行後に使用するダウンロード結果通知用リスナー
	 * @param controller  コントローラ
	 */
	public GPNetworkRequestFP3003(GPNetworkListenerIF gpnlif, GPController controller) {
		super(gpnlif, controller);

		// ifは3003
		_if_id = 3003;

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
