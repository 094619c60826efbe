/*
 * Base class for the fever-point requests. Each subclass constructor sets _if_id and _url, calls
 * addHeader first, appends its own fields and encodes the list once into _postData. addHeader
 * picks its fields by if_id. onRetry lets the same instance be sent again.
 */
package net.galrinia.gp.androidsdk.network;

import java.util.ArrayList;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPSysStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;

/**
 * フィーバーポイント関係リクエスト。
 */
public abstract class GPNetworkRequestFP extends GPNetworkRequest {
	/**
	 * コンストラクタ。
	 * @param gpnlif  リクエストの実行後に使用するダウンロード結果通知用リスナー
	 * @param controller  コントローラ
	 */
	public GPNetworkRequestFP(GPNetworkListenerIF gpnlif, GPController controller) {
		super(gpnlif, controller);
	}

    /**
     * ヘッダを追加。
     * @param list リクエストデータ
     * @param if_id 送信するif_idの指定
     */
	protected void addHeader(ArrayList<KV> list, int if_id) {
		// if_id
		list.add(new KV("if_id", Integer.toString(if_id)));

		// app_id
		list.add(new KV("app_id", Integer.toString(GPInfoStorage.appID)));

		// if_ver
		list.add(new KV("if_ver", "1.0.1"));

		// fp未初期化操作
		if(if_id == 1000) {
			// app_ver, gpid(GREE)
			list.add(new KV("app_ver", GPSysStorage.appVer));
			list.add(new KV("gpid", this.getGreeUserId()));
		}
		// fp初期化後の操作
		else {
			// gpid
			list.add(new KV("gpid", this.getGreeUserId()));

			// hall_id等
			if(if_id != 2001) {
				// For example, if_id 2000 sends hall_id and hall_pos read from GPPlayStorage,
				// while 2001 skips both. if_id 1000 never reaches this branch.
				list.add(new KV("hall_id", Integer.toString(GPPlayStorage.getIns().getInt(GPPlayI.HALL_ID))));
				list.add(new KV("hall_pos", Integer.toString(GPPlayStorage.getIns().getInt(GPPlayI.HALL_POS))));
			}

			// s_code
			list.add(new KV("s_code", "@S_CODE@"));
		}

		// OAuthトークン
		list.add(new KV("oauth_token", this.getAuthToken()));
		list.add(new KV("oauth_token_secret", this.getAuthTokenSecret()));
		list.add(new KV("xoauth_requestor_id", this.getGreeUserId()));
	}

	@Override
	GPNetworkRequest onRetry() {
		// Only the previous response is cleared. _postData, built in the constructor, is not
		// rebuilt, so the retried instance carries the values captured at construction.
		_responseData = null;
		return this;
	}
}
