package net.galrinia.gp.androidsdk.network;

import java.util.ArrayList;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;

/**
 * フィーバーポイント交換品購入リクエスト
 */
public class GPNetworkRequestFP5001
extends GPNetworkRequestFP {
	/**
	 * コンストラクタ。
	 * @param gpnlif  リクエストの実行後に使用するダウンロード結果通知用リスナー
	 * @param controller  コントローラ
	 */
	public GPNetworkRequestFP5001(GPNetworkListenerIF gpnlif, GPController controller) {
		super(gpnlif, controller);

		// ifは5001
		_if_id = 5001;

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
		// 購入商品タイプ
		list.add(new KV("type", "0"));

		// The purchase type is always "0", matching the type sent by if 5000.
		return;
	}

}
