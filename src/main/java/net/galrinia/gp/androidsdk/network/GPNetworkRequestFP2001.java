/*
 * Builds the item-holding request with if_id 2001 from the shared header only. addHeader skips
 * hall_id and hall_pos for 2001, so the post data holds if_id, app_id, if_ver, gpid, s_code and
 * the three OAuth fields.
 */
package net.galrinia.gp.androidsdk.network;

import java.util.ArrayList;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;

/**
 * フィーバーポイントアイテム所持リクエスト。
 */
public class GPNetworkRequestFP2001
extends GPNetworkRequestFP {
	/**
	 * コンストラクタ。
	 * @param gpnlif  リクエストの実行後に使用するダウンロード結果通知用リスナー
	 * @param controller  コントローラ
	 */
	public GPNetworkRequestFP2001(GPNetworkListenerIF gpnlif, GPController controller) {
		super(gpnlif, controller);

		// ifは2001
		_if_id = 2001;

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
