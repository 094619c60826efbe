package net.galrinia.gp.androidsdk.network;

import java.util.ArrayList;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;

/**
 * フィーバーポイント購入価格リクエスト。
 */
public class GPNetworkRequestFP3001
extends GPNetworkRequestFP {
	/**
	 * コンストラクタ。
	 * @param gpnlif  リクエストの実行後に使用するダウンロード結果通知用リスナー
	 * @param controller  コントローラ
	 * @param pageN  ページ指定番号
	 */
	public GPNetworkRequestFP3001(GPNetworkListenerIF gpnlif, GPController controller, String pageN) {
		super(gpnlif, controller);

		// ifは3001
		_if_id = 3001;

		// URLはsys_url
		_url = GPPlayStorage.getIns().getStr(GPPlayS.SYS_URL);

		// リクエストの本体を作成する

		// リクエストデータセットを生成
		ArrayList<KV> list = new ArrayList<KV>();

		// ヘッダ
		addHeader(list, _if_id);

		// ボディ
		addBody(list, pageN);

		// リクエストデータに反映
		_postData = encodePostData(list);

		return;
	}

	/**
	 * ボディを追加する。
	 * @param list リクエストデータ
	 * @param pageN ページ指定番号
	 */
	private void addBody(ArrayList<KV> list, String pageN)
	{
		// ページ指定番号
		list.add(new KV("page_n", pageN));
	}

}
