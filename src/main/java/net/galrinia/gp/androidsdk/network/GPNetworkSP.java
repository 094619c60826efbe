/*
 * Sends this program's encrypted SP requests and applies their responses. The cre*Req factories
 * build one request class per interface id and tag it with a ReqType from getReqType. setRequest
 * admits only SP or generic GET requests, and executeRequest picks a private handler by id. Each
 * handler transmits the post data, attaches the response, returns false if isIfResultOk rejects
 * it, then copies key/value fields into the GPPlayStorage singleton and static GPInfoStorage
 * flags. Purchase and item-use handlers keep a GPSequence status current across reservation and
 * fix calls, and several handlers recompute the clock correction from the server time.
 */
package net.galrinia.gp.androidsdk.network;

import android.content.Context;
import android.util.Pair;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPDataStorage;
import net.galrinia.gp.androidsdk.controller.GPItem;
import net.galrinia.gp.androidsdk.controller.GPItemComparator;
import net.galrinia.gp.androidsdk.controller.GPMarqueeMessage;
import net.galrinia.gp.androidsdk.controller.GPMorningParam;
import net.galrinia.gp.androidsdk.controller.GPMyreco;
import net.galrinia.gp.androidsdk.controller.GPOuenMessage;
import net.galrinia.gp.androidsdk.controller.GPSequence;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutView;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPIniStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.GPDateUtil;
import net.galrinia.gp.androidsdk.util.GPSharedPrefUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The IFID constants are the ids read by both executeRequest and getReqType. A new id needs a case
 * in each, or executeRequest logs it as unknown and returns false while getReqType returns null.
 */
public final class GPNetworkSP extends GPNetwork {

	// Interface-id 11000系
	public static final int IFID_SP_CERT = 11000; // 認証

	// Interface-id 12000系
	public static final int IFID_SP_SHUTDOWN = 12000; 	// 離席
	public static final int IFID_SP_GET_CASE_INFO = 12001; 	// 台情報取得
	public static final int IFID_SP_RESUME = 12002; 	// レジューム
	public static final int IFID_SP_PLAYING = 12003;	// プレイ中

	// Interface-id 13000系
	public static final int IFID_SP_GET_CARRY_ITEM_LIST = 13100;		// アイテムリスト取得
	public static final int IFID_SP_GET_USING_ITEM_LIST = 13101;		// 使用中アイテムリスト取得

	public static final int IFID_SP_BUY_RESV = 13000;		// 購入予約
	public static final int IFID_SP_BUY_FIX = 13001;		// 購入確定

	public static final int IFID_SP_USE_ITEM_RESV = 13200;		// アイテム使用予約
	public static final int IFID_SP_USE_ITEM_FIX = 13201;		// アイテム使用確定
	public static final int IFID_SP_USE_ITEM_END = 13202;		// アイテム使用終了

	// Interface-id 15000系
	public static final int IFID_SP_ADV_DATA = 15000;		// 広告データ取得
	public static final int IFID_SP_GET_AVATAR = 15002;		// アバター情報取得
	public static final int IFID_SP_GET_RESOURCE = 15001; 	// リソース情報取得
	public static final int IFID_SP_GET_CDNRESOURCE = 15004; 	// CDNリソース情報取得
	public static final int IFID_SP_GET_ITEM_ICON_RESOURCE = 15005; 	// アイテムアイコンリソース情報取得

	// Interface-id 16000系
	public static final int IFID_SP_GET_MYRECO = 16000; 	// マイレコ情報取得

	/** コンストラクタ
	 * @param controller GPController */
	public GPNetworkSP(GPController controller) {
		super(controller); }

	// リクエスト登録
	@Override
	public boolean setRequest(GPNetworkRequest req){
		// Any other request class is logged and refused before it reaches the base queue. Several
		// handlers below cast the request to GPNetworkRequestSP, so this guard keeps those casts
		// from failing.
		if(!(req instanceof GPNetworkRequestSP || req instanceof GPNetworkRequestGet)) {
			LogUtil.e(this.getClass().getSimpleName(), "プロトコルエラー :" + req);
			return false; }

		return super.setRequest(req); }

	// リクエスト実行
	@Override
	boolean executeRequest(GPNetworkRequest req) {
		// Every branch, including default, assigns result, so the returned value always comes from
		// the chosen handler; an unknown id yields false.
		boolean result = true;

		switch(req.getIfId()) {
			case IFID_SP_CERT:
				result = _applicheck(req);   // 認証開始
				break;
			// Id 100000 has no named constant here; it routes to the base class's exeReqUriGet,
			// and getReqType maps the same id to URI_GET.
			case 100000:
				result = exeReqUriGet(req);
				break;
			case IFID_SP_GET_CARRY_ITEM_LIST:		// アイテム取得
				result = _getItem(req);
				break;
			case IFID_SP_GET_USING_ITEM_LIST:	// 使用中アイテムリスト取得
				result = _getUseItem(req);
				break;
			case IFID_SP_GET_MYRECO:	// マイレコ取得
				result = _getMyreco(req);
				break;
			case IFID_SP_RESUME:		// レジューム
				result = _resume(req);
				break;
			case IFID_SP_PLAYING:		// プレイ中
				result = _regular(req);
				break;
			case IFID_SP_SHUTDOWN:	// 離席
				result = _shutdown(req);
				break;
			case IFID_SP_GET_CASE_INFO:		// 台情報
				result = _caseInfo(req);
				break;
			case IFID_SP_BUY_RESV:		// 購入予約
				result = _buy(req);
				break;
			case IFID_SP_BUY_FIX:		// 購入確定
				result = _buyFix(req);
				break;
			case IFID_SP_USE_ITEM_RESV:		// アイテム使用予約
				result = _useItem(req);
				break;
			case IFID_SP_USE_ITEM_FIX:		// アイテム使用確定
				result = _useItemFix(req);
				break;
			case IFID_SP_USE_ITEM_END:		// アイテム使用終了
				result = _useItemEnd(req);
				break;
			case IFID_SP_ADV_DATA:		// 広告データ取得
				result = _adv(req);
				break;
			case IFID_SP_GET_RESOURCE:	// リソース取得
				result = _getResource(req);
				break;
			case IFID_SP_GET_AVATAR:	// アバター情報取得
				result = _getAvatar(req);
				break;
			case IFID_SP_GET_CDNRESOURCE:	// CDNリソース取得
				result = _getCDNResource(req);
				break;
			case IFID_SP_GET_ITEM_ICON_RESOURCE:	// アイテムアイコンリソース取得
				result = _getItemIconResource(req);
				break;
			default: LogUtil.e(this.getClass().getSimpleName(), "不明なリクエスト " + req);
				result=false; break;
		}
		return result;
	}

	/**
	 * 暗号化
	 * @param src
	 * @return 暗号化後の内容byte配列
	 */
	@Override
	byte[] filterAtSend(String src) {
		// Every outgoing body passes through GPNetworkCrypt.encrypt before it is sent.
		return GPNetworkCrypt.encrypt(src); }

	/**
	 * The counterpart of filterAtSend: received bytes go through GPNetworkCrypt.decrypt to produce
	 * a String.
	 */
	@Override
	String filterAtRecv(byte[] src) {
		return GPNetworkCrypt.decrypt(src); }

	// リクエストタイプ取得 リクエストインスタンス構築用
	@Override
	GPNetwork.ReqType getReqType(GPNetworkRequest req) {
		// Stays null for ids missing from the switch, matching the default branch of
		// executeRequest.
		GPNetwork.ReqType rt = null;
		switch (req.getIfId()) {
			case IFID_SP_CERT:				rt = GPNetwork.ReqType.CERTIFICATE;	break;	// 認証
			case IFID_SP_SHUTDOWN:			rt = GPNetwork.ReqType.SHUTDOWN;	break;	// 離席
			case IFID_SP_GET_CASE_INFO:		rt = GPNetwork.ReqType.GET_CASE_INFO;	break;	// 台情報
			case 100000:			rt = GPNetwork.ReqType.URI_GET;	break;	//汎用Get
			// The playing id alone maps to two types. The request is cast to
			// GPNetworkRequestSP12003, and its isBreak flag picks BREAK over PLAYING, so any
			// request carrying this id must be that class.
			case IFID_SP_PLAYING:			rt = ( // プレイ中
					( (GPNetworkRequestSP12003) req ).isBreak() ? GPNetwork.ReqType.BREAK : GPNetwork.ReqType.PLAYING);	break;
			case IFID_SP_BUY_RESV:			rt = GPNetwork.ReqType.BUY;	break;	// 購入予約
			case IFID_SP_BUY_FIX:			rt = GPNetwork.ReqType.BUY_FIX;	break;	// 購入確定
			case IFID_SP_USE_ITEM_RESV:		rt = GPNetwork.ReqType.USE_ITEM;	break;	// アイテム使用予約
			case IFID_SP_USE_ITEM_FIX:		rt = GPNetwork.ReqType.USE_ITEM_FIX;	break;	// アイテム使用確定
			case IFID_SP_USE_ITEM_END:		rt = GPNetwork.ReqType.USE_ITEM_END;	break;	// アイテム使用終了
			case IFID_SP_GET_CARRY_ITEM_LIST:		rt = GPNetwork.ReqType.GET_CARRY_ITEM_LIST;	break;	// アイテム取得
			case IFID_SP_GET_USING_ITEM_LIST:	rt = GPNetwork.ReqType.GET_USING_ITEM_LIST;	break;	// 使用中アイテム取得
			case IFID_SP_GET_MYRECO:	rt = GPNetwork.ReqType.GET_MYRECO;	break;	// マイレコ取得
			case IFID_SP_RESUME:			rt = GPNetwork.ReqType.RESUME;	break;	// レジューム
			case IFID_SP_ADV_DATA:			rt = GPNetwork.ReqType.GET_ADV_DATA;	break;	// 広告データ取得
			case IFID_SP_GET_RESOURCE: 		rt = GPNetwork.ReqType.GET_RESOURCE; break; // リソース取得
			case IFID_SP_GET_AVATAR: 		rt = GPNetwork.ReqType.GET_AVATAR; break; // アバター情報取得
			case IFID_SP_GET_CDNRESOURCE:			rt = GPNetwork.ReqType.GET_CDNRESOURCE; break; // CDNリソース取得
			case IFID_SP_GET_ITEM_ICON_RESOURCE:			rt = GPNetwork.ReqType.GET_ITEM_ICON_RESOURCE; break; // アイテムアイコンリソース取得
			default: break;
		}
		return rt;
	}

	// 認証通信
	private boolean _applicheck(GPNetworkRequest req){
		LogUtil.i(this.getClass().getSimpleName(), "認証通信開始");
		// Every handler follows this order: transmit, attach the response, validate, then parse.
		// Because the response is attached before validation, it stays on the request even when
		// the handler returns false.
		byte[] resp = transmit(req.getUrl(), req.getPostData());
		req.setResponseData(resp);

		// 受信結果が適切か確認
		if(!isIfResultOk(resp)){ return false; }

		// 変数取得
		HashMap<String,String> kvMap = getKVmapFromSrvRespdata(resp);
		// HashMap.get returns null for an absent key, so a missing field is stored as null; none
		// of these string values are checked.
		final GPPlayStorage gpPlayStorage = GPPlayStorage.getIns();
		gpPlayStorage.setStr(GPPlayS.SITE_URL,kvMap.get("site_url"));
		gpPlayStorage.setStr(GPPlayS.SYS_URL,kvMap.get("sys_url"));
		gpPlayStorage.setStr(GPPlayS.HALL_APPLI_URL,kvMap.get("hall_appli_url"));
		gpPlayStorage.setStr(GPPlayS.SIM_APPLI_URL,kvMap.get("sim_appli_url"));
		gpPlayStorage.setStr(GPPlayS.APP_SPEC,kvMap.get("app_spec"));
		gpPlayStorage.setStr(GPPlayS.BEGINNER_F,kvMap.get("beginner_f"));
		gpPlayStorage.setStr(GPPlayS.NEWS_MSG,kvMap.get("news_msg"));
		gpPlayStorage.setStr(GPPlayS.NEWS_TITLE,kvMap.get("news_title"));
		// SERVER_DT is stored before the correction step because calcCorrectTime reads it back
		// from storage, not from kvMap. The shared preference flag is cleared only after a
		// response passes the result check.
		gpPlayStorage.setStr(GPPlayS.SERVER_DT,kvMap.get("server_dt"));
		gpPlayStorage.setStr(GPPlayS.SOUND_PACK,kvMap.get("sound_pack"));

		// アプリ起動フラグをfalseにする
		GPSharedPrefUtil.setBoolean("INITIAL_START_FLAG", false, _controller.getActivity());
		// 補正時間計算
		gpPlayStorage.setCorrectionTime(calcCorrectTime(gpPlayStorage.getStr(GPPlayS.SERVER_DT)));

		return true;
	}

	// プレイ中通信
	private boolean _regular(GPNetworkRequest req){

		LogUtil.i(this.getClass().getSimpleName(), "プレイ中通信開始");
		// When the configured server is 5, the exact post body is written to playlog.txt in the
		// app's external Documents files directory before sending. Any exception while writing is
		// caught and ignored, so transmission still goes ahead.
		if (new GPIniStorage().getServer() == 5) {
			Context context = _controller.getActivity().getApplicationContext();
			String ROOT = context.getExternalFilesDir("Documents").toString();
			File file = new File(ROOT+"/playlog.txt");

			FileOutputStream fos = null;
			OutputStreamWriter osw = null;
			BufferedWriter bw = null;
			try {
				// FileOutputStream opened without append mode truncates the file, so it holds only
				// the most recent request body.
				fos = new FileOutputStream(file);
				osw = new OutputStreamWriter(fos, "UTF-8");
				bw = new BufferedWriter(osw);

				bw.write(req.getPostData());
				bw.flush();
				bw.close();
			} catch (Exception e) {
			}
		}

		// The request is sent whether or not the file write above succeeded.
		byte[] resp = transmit(req.getUrl(), req.getPostData());
		req.setResponseData(resp);

		// 受信結果が適切か確認
		if(!isIfResultOk(resp)){ return false; }

		// 変数取得
		final GPPlayStorage gpPlayStorage = GPPlayStorage.getIns();
		try {
			// A NullPointerException or JSONException while parsing makes the method return false.
			// In that case the correction-time update, the bring-flag handling and showStock below
			// do not run.
			HashMap<String, String> kvMap = getKVmapFromSrvRespdata(resp);
			gpPlayStorage.setInt(GPPlayI.BRING_FLG,
					Integer.parseInt(kvMap.get("bring_flg")));


			// The empty arrays are only defaults. The arrays are stored only when marquee_msgs is
			// present, so a response without that key leaves the stored marquee messages and
			// MARQUEE_LEN as they were.
			String marqueMsgsAry[];
			marqueMsgsAry = new String[0];
			GPMarqueeMessage[] marqueMsgs;
			marqueMsgs = new GPMarqueeMessage[0];

			if(kvMap.get("marquee_msgs") != null) {
				JSONArray ArrayList = new JSONArray(kvMap.get("marquee_msgs"));
				int length = ArrayList.length();

				gpPlayStorage.setInt(GPPlayI.MARQUEE_LEN, length);

				marqueMsgsAry = new String[length];
				marqueMsgs = new GPMarqueeMessage[length];

				for (int i = 0; i < length; i++) {
					marqueMsgsAry[i] = ArrayList.getString(i);
					marqueMsgs[i] = new GPMarqueeMessage();
					// The static size is reset through setAllSize(0) once, just before the first
					// setMsg of this batch. Example: a three-element array stores MARQUEE_LEN 3
					// and builds three messages, each set with width simViewWidth + 10 and 188.
					if (i == 0) GPMarqueeMessage.setAllSize(0);
					marqueMsgs[i].setMsg(marqueMsgsAry[i], GPInfoStorage.simViewWidth + 10, 188);


				}

				gpPlayStorage.setMarqueeMsg(marqueMsgs);
				// Only the first marquee message is started here; an empty array starts none.
				if (length > 0) {
					marqueMsgs[0].start();
				}

			}


				// The support message arrives as flat color, name, size and text keys, not as an
				// array, so at most one GPOuenMessage is built.
				String ouenColor = kvMap.get("color");
				String senderT = kvMap.get("name");
				String fontSize = kvMap.get("size");
				String messageT = kvMap.get("text");

				int len = 0;
				// A message counts only if both name and text are non-null and non-empty.
				// Otherwise an empty array is stored, which replaces any earlier message. Example:
				// name "A" with an empty text gives len 0.
				if (senderT != null && !senderT.equals("") && messageT != null && !messageT.equals("")) {
					len = 1;
				}
				GPOuenMessage[] ouenMessages;
				ouenMessages = new GPOuenMessage[len];

				for (int i = 0; i < len; i++) {
					ouenMessages[i] = new GPOuenMessage(senderT, messageT, ouenColor, fontSize);
				}

				gpPlayStorage.setOuenMessage(ouenMessages);
				if (len > 0) {
					ouenMessages[0].start();
				}



			// Server time is saved inside the try block, so a parse failure keeps the previous
			// SERVER_DT. On success, the correction below uses the fresh value.
			gpPlayStorage.setStr(GPPlayS.SERVER_DT, kvMap.get("server_dt"));
		}catch (NullPointerException e) {
			LogUtil.e(this.getClass().getSimpleName(), "受信データ解析エラー発生", e);
			return false;
		} catch (JSONException e) {
			LogUtil.e(this.getClass().getSimpleName(), "受信データ解析エラー発生", e);
			return false;
		}

		// 補正時間計算
		gpPlayStorage.setCorrectionTime(calcCorrectTime(gpPlayStorage.getStr(GPPlayS.SERVER_DT)));

		// BRING_FLG_BACK holds the last bring flag that was acted on, so work happens here only
		// when the new value differs from it.
		if(gpPlayStorage.getInt(GPPlayI.BRING_FLG) > 5){

			//連れ打ち効果が変わったときの処理
			if (gpPlayStorage.getInt(GPPlayI.BRING_FLG) != gpPlayStorage.getInt(GPPlayI.BRING_FLG_BACK)) {

				// The current setting is sent to the listener and copied into GPDataStorage only
				// when the previous value was non-zero and at most 5, or was 8 while closeEmperor
				// is set. Example: BACK 3 to FLG 7 notifies; BACK 0 to FLG 7 does not.
				if (gpPlayStorage.getInt(GPPlayI.BRING_FLG_BACK) != 0 &&
						(gpPlayStorage.getInt(GPPlayI.BRING_FLG_BACK) <= 5 ||
						(gpPlayStorage.getInt(GPPlayI.BRING_FLG_BACK) == 8 &&
								GPInfoStorage.closeEmperor))) {

					int innerSetting = gpPlayStorage.getSettingNow();

					_controller.getListenerInstance().
							onGPChangeSetting(innerSetting);
					GPDataStorage.getIns()._setting = innerSetting;
				}

				int id = 0;
				String name = null;
				String detail = null;

				// Each listed flag maps to a fixed item id, name and detail. A value above 5 that
				// is not listed, or 8 while closeEmperor is set, leaves id at 0.
				switch (gpPlayStorage.getInt(GPPlayI.BRING_FLG)) {
					case 7://ボーナスカット
						id = 105;
						name = "ボーナスカット[∞]";
						detail = "【連れ打ち効果】ボーナス･大当たりを省略します｡(パチスロの場合､アプリのオプションメニューからJACゲームのみカットの設定も行なえます)";
						break;
					case 6://ノンストップオート
						id = 106;
						name = "ノンストップオート[∞]";
						detail = "【連れ打ち効果】ボーナス･大当たりが成立してもオートプレイがストップしません｡";
						break;
					case 8://エンペラータイム
						//closeEmperorのときは表示しない
						if (!GPInfoStorage.closeEmperor) {
							id = 109;
							name = "エンペラータイム券[∞]";
							detail = "【連れ打ち効果】設定6を超えるエクストラ設定が発動…!!";
						}
						break;
					case 9://確率破壊カード
						id = 108;
						name = "確率破壊カード[∞]";
						detail = "【連れ打ち効果】ボーナス･大当り確率超絶アップ･レア小役確率超絶アップなど確率を破壊するグリパチ最強アイテム! ※効果は機種によって異なります";
						break;
				}

				// BACK is updated only when an item is issued, so with id 0 the same difference is
				// found again on the next response. Example: FLG 7 issues item 105 through
				// requestUseItem and sets BACK to 7, and later responses carrying 7 do nothing.
				if (id != 0) {
					gpPlayStorage.setInt(GPPlayI.BRING_FLG_BACK,
							gpPlayStorage.getInt(GPPlayI.BRING_FLG));
					_controller.requestUseItem(
							new GPItem(id, name, detail, id, 0,
									null, 1, 1, 1,
									new GPMorningParam(0), null, 0, "0", true, false, false));
				}
			}
		} else if(gpPlayStorage.getInt(GPPlayI.BRING_FLG) > 5 &&
					!(gpPlayStorage.getInt(GPPlayI.BRING_FLG) == 8 &&
							GPInfoStorage.closeEmperor)) {
			if (gpPlayStorage.getInt(GPPlayI.BRING_FLG) == 0 &&
					gpPlayStorage.getInt(GPPlayI.BRING_FLG) != gpPlayStorage.getInt(GPPlayI.BRING_FLG_BACK)) {
				if (gpPlayStorage.getInt(GPPlayI.BRING_FLG_BACK) <= 5 ||
						(gpPlayStorage.getInt(GPPlayI.BRING_FLG_BACK) == 8 &&
								GPInfoStorage.closeEmperor)) {
					int innerSetting = gpPlayStorage.getSettingNow();

					_controller.getListenerInstance().
							onGPChangeSetting(innerSetting);
					GPDataStorage.getIns()._setting = innerSetting;
				}

				gpPlayStorage.setInt(GPPlayI.BRING_FLG_BACK,
						gpPlayStorage.getInt(GPPlayI.BRING_FLG));
			}
		} else if (gpPlayStorage.getInt(GPPlayI.BRING_FLG) != gpPlayStorage.getInt(GPPlayI.BRING_FLG_BACK)) {
			//連れ打ち状態が変わったら現在の設定を通知する
			int innerSetting = gpPlayStorage.getSettingNow();

			_controller.getListenerInstance().
					onGPChangeSetting(innerSetting);
			GPDataStorage.getIns()._setting = innerSetting;

			// Example: BACK 7 and FLG 0 notifies the current setting and sets BACK to 0, so later
			// responses that still carry 0 trigger nothing.
			gpPlayStorage.setInt(GPPlayI.BRING_FLG_BACK,
					gpPlayStorage.getInt(GPPlayI.BRING_FLG));
		}

		// showStock runs after every successful playing response, whatever the bring-flag logic
		// did.
		_controller.showStock();
		return true;
	}

	// アイテムリスト取得通信
	private boolean _getItem(GPNetworkRequest req){

		LogUtil.i(this.getClass().getSimpleName(), "アイテムリスト取得通信開始,");
		byte[] resp = transmit(req.getUrl(), req.getPostData());
		req.setResponseData(resp);

		// 受信結果が適切か確認
		if(!isIfResultOk(resp)){ return false; }

		// 変数取得

		final GPPlayStorage gpPlayStorage = GPPlayStorage.getIns();

		try {
			// The list is built fresh and replaces the stored carry list as a whole. A response
			// without an items key stores an empty list.
			ArrayList<GPItem> itemList = new ArrayList<>();
			HashMap<String, String> kvMap = getKVmapFromSrvRespdata(resp);
			//アイテムリストがあるときに解析する
			String itemsStr = kvMap.get("items");
			if (itemsStr != null) {
				JSONArray ArrayList = new JSONArray(itemsStr);
				int length = ArrayList.length();

				GPItem item = null;

				HashMap<String, String> arrayMap = null;
				for (int i = 0; i < length; i++) {
					// Each JSON element is converted back to bytes and read with the same
					// key/value parser used for a full response.
					arrayMap = getKVmapFromSrvRespdata(ArrayList.get(i).toString().getBytes());

					String detail = arrayMap.get("detail");
					int effectNum = Integer.parseInt(arrayMap.get("e_n"));
					String effectType = arrayMap.get("e_t");
					int id = Integer.parseInt(arrayMap.get("id"));
					String limitTimestr = arrayMap.get("limit_t");
					int carryCount = Integer.parseInt(arrayMap.get("n"));
					String name = arrayMap.get("name");
					int type = Integer.parseInt(arrayMap.get("type"));
					int useCount = Integer.parseInt(arrayMap.get("used"));


					// An empty setting string becomes 0. limit_t is parsed with the shared
					// _dtFormatter, and a ParseException there fails the whole list. own_f and
					// only_f become booleans by comparison with 0.
					item = new GPItem(id, name, detail,
							type, carryCount, effectType, effectNum, 0,
							useCount, new GPMorningParam(arrayMap.get("morning")),
							GPDateUtil.getDate(limitTimestr, _dtFormatter),
							(arrayMap.get("setting").length() > 0 ? Integer.parseInt(arrayMap.get("setting")) : 0),
							arrayMap.get("param_s"), Integer.parseInt(arrayMap.get("own_f")) != 0,
							Integer.parseInt(arrayMap.get("only_f")) != 0);

					//持ち数が0より上のデータだけ保持する
					if(item.getCarryCount() > 0)
					itemList.add(item);
				}
			}
			// Every catch below returns before this line runs, so a malformed element leaves the
			// previous carry list in place rather than storing a partial one.
			gpPlayStorage.setCarryItemList(itemList);
		}catch (NullPointerException e) {
			LogUtil.e(this.getClass().getSimpleName(), "受信データ解析エラー発生", e);
			return false;
		} catch (ParseException e) {
			LogUtil.e(this.getClass().getSimpleName(), "受信データ解析エラー発生", e);
		return false;
		} catch (JSONException e) {
			LogUtil.e(this.getClass().getSimpleName(), "受信データ解析エラー発生", e);
		return false;
	}

		return true;
	}

	// アイテム使用予約通信
	private boolean _useItem(GPNetworkRequest req){

		LogUtil.i(this.getClass().getSimpleName(), "アイテム消費予約通信開始");
		byte[] resp = transmit(req.getUrl(), req.getPostData());
		req.setResponseData(resp);

		// 受信結果が適切か確認
		if(!isIfResultOk(resp)){ return false; }

		// 変数取得
		HashMap<String,String> kvMap = getKVmapFromSrvRespdata(resp);

		final GPPlayStorage gpPlayStorage = GPPlayStorage.getIns();
		// The seq_* values are kept in storage, and the status is also written onto the GPSequence
		// the request carries, which creUseItemReq passed to the constructor.
		gpPlayStorage.setStr(GPPlayS.SEQ_CODE,kvMap.get("seq_code"));
		gpPlayStorage.setStr(GPPlayS.SEQ_TYPE,kvMap.get("seq_type"));
		gpPlayStorage.setStr(GPPlayS.SEQ_VALUE,kvMap.get("seq_value"));
		gpPlayStorage.setStr(GPPlayS.SEQ_STAT,kvMap.get("seq_stat"));
		((GPNetworkRequestSP)req).getSequence().setStat(kvMap.get("seq_stat"));

		// These item values are stored as the raw strings received, without parsing.
		gpPlayStorage.setStr(GPPlayS.ITEM_LIMIT_T,kvMap.get("limit_t"));
		gpPlayStorage.setStr(GPPlayS.ITEM_MORNING,kvMap.get("morning"));
		gpPlayStorage.setStr(GPPlayS.ITEM_SETTING,kvMap.get("setting"));
		gpPlayStorage.setStr(GPPlayS.ITEM_PARAM_S,kvMap.get("param_s"));
		return true;
	}

	// アイテム使用確定通信
	private boolean _useItemFix(GPNetworkRequest req){

		LogUtil.i(this.getClass().getSimpleName(), "アイテム消費確定通信開始");
		byte[] resp = transmit(req.getUrl(), req.getPostData());
		req.setResponseData(resp);

		// 受信結果が適切か確認
		if(!isIfResultOk(resp)){ return false; }

		// 変数取得
		HashMap<String,String> kvMap = getKVmapFromSrvRespdata(resp);

		final GPPlayStorage gpPlayStorage = GPPlayStorage.getIns();
		gpPlayStorage.setStr(GPPlayS.SEQ_CODE,kvMap.get("seq_code"));
		gpPlayStorage.setStr(GPPlayS.SEQ_TYPE,kvMap.get("seq_type"));
		gpPlayStorage.setStr(GPPlayS.SEQ_VALUE,kvMap.get("seq_value"));
		gpPlayStorage.setStr(GPPlayS.SEQ_STAT,kvMap.get("seq_stat"));

		((GPNetworkRequestSP)req).getSequence().setStat(kvMap.get("seq_stat"));

		//マイレコ用処理
		if (GPInfoStorage.isUseMyreco && gpPlayStorage.getCustomList() != null) {
			// Element 0 of the custom list goes up by one for each confirmed use; for example
			// [3,0,7] becomes [4,0,7]. _caseInfo always stores at least one element, so index 0
			// exists once it has run.
			int genre1Count = gpPlayStorage.getCustomList().get(0);
			gpPlayStorage.getCustomList().set(0, genre1Count + 1);
		}

		return true;
	}

	// アイテム使用終了通信
	private boolean _useItemEnd(GPNetworkRequest req){

		LogUtil.i(this.getClass().getSimpleName(), "アイテム終了通信開始");
		byte[] resp = transmit(req.getUrl(), req.getPostData());
		req.setResponseData(resp);

		// 受信結果が適切か確認
		if(!isIfResultOk(resp)){ return false; }

		// Only the result check decides success; the response body is not parsed.
		return true;
	}


	// 使用中アイテムリスト取得通信
	private boolean _getUseItem(GPNetworkRequest req){

		LogUtil.i(this.getClass().getSimpleName(), "使用中アイテムリスト取得通信開始");
		byte[] resp = transmit(req.getUrl(), req.getPostData());
		req.setResponseData(resp);

		// 受信結果が適切か確認
		if(!isIfResultOk(resp)){ return false; }

		// 変数取得

		final GPPlayStorage gpPlayStorage = GPPlayStorage.getIns();

		try {
			// Same parsing as _getItem, except that items with a zero count are kept and the list
			// is sorted before it is stored.
			ArrayList<GPItem> itemList = new ArrayList<>();
			HashMap<String, String> kvMap = getKVmapFromSrvRespdata(resp);
			//アイテムリストがあるときに解析する
			String itemsStr = kvMap.get("items");
			if (itemsStr != null) {

				JSONArray ArrayList = new JSONArray(itemsStr);
				int length = ArrayList.length();

				GPItem item = null;

				HashMap<String, String> arrayMap = null;
				for (int i = 0; i < length; i++) {
					arrayMap = getKVmapFromSrvRespdata(ArrayList.get(i).toString().getBytes());

					String detail = arrayMap.get("detail");
					int effectNum = Integer.parseInt(arrayMap.get("e_n"));
					String effectType = arrayMap.get("e_t");
					int id = Integer.parseInt(arrayMap.get("id"));
					String limitTimestr = arrayMap.get("limit_t");
					int carryCount = Integer.parseInt(arrayMap.get("n"));
					String name = arrayMap.get("name");
					int type = Integer.parseInt(arrayMap.get("type"));
					int useCount = Integer.parseInt(arrayMap.get("used"));


					item = new GPItem(id, name, detail,
							type, carryCount, effectType, effectNum, 0,
							useCount, new GPMorningParam(arrayMap.get("morning")),
							GPDateUtil.getDate(limitTimestr, _dtFormatter),
							(arrayMap.get("setting").length() > 0 ? Integer.parseInt(arrayMap.get("setting")) : 0),
							arrayMap.get("param_s"), Integer.parseInt(arrayMap.get("own_f")) != 0,
							Integer.parseInt(arrayMap.get("only_f")) != 0);
					// Unlike the carry list, items are added whatever their count.
					itemList.add(item);
				}
			}
			//使用順にソートする
			Collections.sort(itemList, new GPItemComparator());
			// GPItemComparator sets the order before storage, so readers of the using list see it
			// sorted. An empty list is stored empty.
			gpPlayStorage.setUsingItemList(itemList);
		}catch (NullPointerException e) {
			LogUtil.e(this.getClass().getSimpleName(), "受信データ解析エラー発生", e);
			return false;
		} catch (ParseException e) {
			LogUtil.e(this.getClass().getSimpleName(), "受信データ解析エラー発生", e);
			return false;
		} catch (JSONException e) {
			LogUtil.e(this.getClass().getSimpleName(), "受信データ解析エラー発生", e);
			return false;
		}

		return true;
	}

	// レジューム通信
	private boolean _resume(GPNetworkRequest req){

		LogUtil.i(this.getClass().getSimpleName(), "レジューム通信開始");

		byte[] resp = transmit(req.getUrl(), req.getPostData());

		req.setResponseData(resp);

		// 受信結果が適切か確認
		if(!isIfResultOk(resp)){ return false; }

		// 変数取得

		HashMap<String,String> kvMap = getKVmapFromSrvRespdata(resp);
		final GPPlayStorage gpPlayStorage = GPPlayStorage.getIns();
		// Resume refreshes the balance, bring flag and hall position but leaves BRING_FLG_BACK
		// alone, so the next playing response compares against the previously remembered value.
		gpPlayStorage.setInt(GPPlayI.GDOL,Integer.parseInt(kvMap.get("gdol")));
		gpPlayStorage.setInt(GPPlayI.BRING_FLG,Integer.parseInt(kvMap.get("bring_flg")));
		gpPlayStorage.setInt(GPPlayI.HALL_ID,Integer.parseInt(kvMap.get("hall_id")));
		gpPlayStorage.setInt(GPPlayI.HALL_POS,Integer.parseInt(kvMap.get("hall_pos")));
		gpPlayStorage.setStr(GPPlayS.SERVER_DT,kvMap.get("server_dt"));

		// 補正時間計算
		gpPlayStorage.setCorrectionTime(calcCorrectTime(gpPlayStorage.getStr(GPPlayS.SERVER_DT)));

		return true;
	}


	/** 台情報取得通信 */
	private boolean _caseInfo(GPNetworkRequest req){

		LogUtil.i(this.getClass().getSimpleName(), "台情報取得通信開始");

		// This handler has no try block: Integer.parseInt is applied straight to the numeric keys,
		// so a missing or non-numeric value throws out of the method instead of returning false.
		byte[] resp = transmit(req.getUrl(), req.getPostData());
		req.setResponseData(resp);

		// 受信結果が適切か確認
		if(!isIfResultOk(resp)){ return false; }

		// 変数取得

		HashMap<String,String> kvMap = getKVmapFromSrvRespdata(resp);
		final GPPlayStorage gpPlayStorage = GPPlayStorage.getIns();
		gpPlayStorage.setStr(GPPlayS.INIT_CASE_APP_DATA,kvMap.get("app_data"));
		gpPlayStorage.setStr(GPPlayS.CLOSE_LIMIT,kvMap.get("close_limit"));
		gpPlayStorage.setStr(GPPlayS.DAI_BNS_HISTORY_TMP,kvMap.get("dai_bns_history_tmp"));
		gpPlayStorage.setStr(GPPlayS.DAI_BNS_HISTORYS,kvMap.get("dai_bns_historys"));
		gpPlayStorage.setInt(GPPlayI.DAI_BNS_ROT,Integer.parseInt(kvMap.get("dai_bns_rot")));
		gpPlayStorage.setInt(GPPlayI.DAI_DAY_AT,Integer.parseInt(kvMap.get("dai_day_at")));
		gpPlayStorage.setInt(GPPlayI.DAI_DAY_BB,Integer.parseInt(kvMap.get("dai_day_bb")));
		gpPlayStorage.setInt(GPPlayI.DAI_DAY_IN,Integer.parseInt(kvMap.get("dai_day_in")));
		gpPlayStorage.setInt(GPPlayI.DAI_DAY_OUT,Integer.parseInt(kvMap.get("dai_day_out")));
		gpPlayStorage.setInt(GPPlayI.DAI_DAY_RB,Integer.parseInt(kvMap.get("dai_day_rb")));
		gpPlayStorage.setInt(GPPlayI.DAI_DAY_ROT,Integer.parseInt(kvMap.get("dai_day_rot")));
		gpPlayStorage.setStr(GPPlayS.DAI_MORNING,kvMap.get("morning"));
		gpPlayStorage.setInt(GPPlayI.SETTING,Integer.parseInt(kvMap.get("setting_n")));
		gpPlayStorage.setStr(GPPlayS.SLUMP_DATAS,kvMap.get("slump_datas"));
		gpPlayStorage.setStr(GPPlayS.AREA_NAME,kvMap.get("area_name"));
		gpPlayStorage.setStr(GPPlayS.HALL_NAME,kvMap.get("hall_name"));
		gpPlayStorage.setStr(GPPlayS.HALL_TIME,kvMap.get("hall_time"));
		gpPlayStorage.setStr(GPPlayS.HALL_RATE,kvMap.get("hall_rate"));

		//ボーナスカットON/OFF可否
		switch(Integer.parseInt(kvMap.get("bonusquick_use"))){
			// bonusquick_use values 0, 1 and 2 select NONE, ONOFF and BUTTON3; any other number
			// leaves the static bonusCutViewType unchanged.
			case 0 : GPInfoStorage.bonusCutViewType = GPBonusCutView.NONE; break;
			case 1 : GPInfoStorage.bonusCutViewType = GPBonusCutView.ONOFF; break;
			case 2 : GPInfoStorage.bonusCutViewType = GPBonusCutView.BUTTON3; break;
		}

		//チャット機能の可否
		String[] opFlgs = kvMap.get("param_op").split(",");
		// Only the first comma-separated flag of param_op is read. "1,0" enables chat, while "0,1"
		// or "2" disables it.
		if(opFlgs[0].equals("1"))GPInfoStorage.useChat = true;
		else GPInfoStorage.useChat = false;

		gpPlayStorage.setInt(GPPlayI.USR_COIN,Integer.parseInt(kvMap.get("usr_coin")));
		gpPlayStorage.setInt(GPPlayI.USR_PLY_AT,Integer.parseInt(kvMap.get("usr_ply_at")));
		gpPlayStorage.setInt(GPPlayI.USR_PLY_BB,Integer.parseInt(kvMap.get("usr_ply_bb")));
		gpPlayStorage.setInt(GPPlayI.USR_PLY_BNS_ROT,Integer.parseInt(kvMap.get("usr_ply_bns_rot")));
		gpPlayStorage.setInt(GPPlayI.USR_PLY_COIN,Integer.parseInt(kvMap.get("usr_ply_coin")));
		gpPlayStorage.setInt(GPPlayI.USR_PLY_RB,Integer.parseInt(kvMap.get("usr_ply_rb")));
		gpPlayStorage.setInt(GPPlayI.USR_PLY_ROT,Integer.parseInt(kvMap.get("usr_ply_rot")));
		gpPlayStorage.setInt(GPPlayI.USR_SUM_AT,Integer.parseInt(kvMap.get("usr_sum_at")));
		gpPlayStorage.setInt(GPPlayI.USR_SUM_BB,Integer.parseInt(kvMap.get("usr_sum_bb")));
		gpPlayStorage.setInt(GPPlayI.USR_SUM_RB,Integer.parseInt(kvMap.get("usr_sum_rb")));
		gpPlayStorage.setInt(GPPlayI.USR_SUM_COIN,Integer.parseInt(kvMap.get("usr_sum_coin")));
		gpPlayStorage.setInt(GPPlayI.USR_SUM_ROT,Integer.parseInt(kvMap.get("usr_sum_rot")));

		//マイレコ用カスタムデータリスト
		if(kvMap.get("usr_custom_data") != null &&
				!kvMap.get("usr_custom_data").equals("")) {
			// Example: "3,0,7" becomes [3,0,7]. A missing or empty value becomes [0] instead, so
			// index 0 always exists for _useItemFix.
			String[] usr_custom_dataStrs = kvMap.get("usr_custom_data").split(",");
			ArrayList<Integer> customList = new ArrayList<>();

			for(int i = 0 ; i < usr_custom_dataStrs.length ; i++){
				customList.add(Integer.parseInt(usr_custom_dataStrs[i]));
			}

			gpPlayStorage.setCustomList(customList);
		} else {
			gpPlayStorage.setCustomList(new ArrayList<>());
			gpPlayStorage.getCustomList().add(0);
		}

		gpPlayStorage.setStr(GPPlayS.USR_MYRECO,kvMap.get("usr_myreco"));
		// The bring flag is stored here too, but BRING_FLG_BACK is only updated in _regular, which
		// compares the two.
		gpPlayStorage.setInt(GPPlayI.BRING_FLG,Integer.parseInt(kvMap.get("bring_flg")));
		gpPlayStorage.setInt(GPPlayI.GDOL,Integer.parseInt(kvMap.get("gdol")));
		gpPlayStorage.setInt(GPPlayI.HALL_ID,Integer.parseInt(kvMap.get("hall_id")));
		gpPlayStorage.setInt(GPPlayI.HALL_POS,Integer.parseInt(kvMap.get("hall_pos")));
		gpPlayStorage.setStr(GPPlayS.RANKING_URL,kvMap.get("ranking_url"));
		gpPlayStorage.setStr(GPPlayS.PARAM_AREA,kvMap.get("param_area"));
		gpPlayStorage.setStr(GPPlayS.CHATKEY,kvMap.get("chatuse"));
		gpPlayStorage.setInt(GPPlayI.ADFREE_NUM,Integer.parseInt(kvMap.get("adfree_num")));

		gpPlayStorage.setStr(GPPlayS.SEQ_CODE,kvMap.get("seq_code"));
		gpPlayStorage.setStr(GPPlayS.SEQ_TYPE,kvMap.get("seq_type"));
		gpPlayStorage.setStr(GPPlayS.SEQ_VALUE,kvMap.get("seq_value"));
		gpPlayStorage.setStr(GPPlayS.SEQ_STAT,kvMap.get("seq_stat"));

		// A new GPSequence is built from the same four seq_* values already placed in storage and
		// attached to this request.
		GPSequence sequence = new GPSequence(kvMap.get("seq_code"),kvMap.get("seq_type"),
				kvMap.get("seq_value"),kvMap.get("seq_stat"));
		((GPNetworkRequestSP)req).setSequence(sequence);
		LogUtil.d(getClass().getSimpleName(),"シーケンス取得： "+sequence.toString());



		return true;
	}

	/** 購入予約通信 */
	private boolean _buy(GPNetworkRequest req){

		LogUtil.i(this.getClass().getSimpleName(), "購入予約通信開始");

		byte[] resp = transmit(req.getUrl(), req.getPostData());
		req.setResponseData(resp);

		// 受信結果が適切か確認
		if(!isIfResultOk(resp)){ return false; }

		// 変数取得
		HashMap<String,String> kvMap = getKVmapFromSrvRespdata(resp);

		final GPPlayStorage gpPlayStorage = GPPlayStorage.getIns();
		// Same seq_* bookkeeping as the item-use reservation: the values go to storage, and the
		// status goes onto the sequence that creBuyReq passed to the request.
		gpPlayStorage.setStr(GPPlayS.SEQ_CODE,kvMap.get("seq_code"));
		gpPlayStorage.setStr(GPPlayS.SEQ_TYPE,kvMap.get("seq_type"));
		gpPlayStorage.setStr(GPPlayS.SEQ_VALUE,kvMap.get("seq_value"));
		gpPlayStorage.setStr(GPPlayS.SEQ_STAT,kvMap.get("seq_stat"));
		((GPNetworkRequestSP)req).getSequence().setStat(kvMap.get("seq_stat"));

		// The reservation response also carries the new gdol and coin balances, parsed without a
		// try block.
		gpPlayStorage.setInt(GPPlayI.GDOL,Integer.parseInt(kvMap.get("gdol")));
		gpPlayStorage.setInt(GPPlayI.USR_COIN,Integer.parseInt(kvMap.get("usr_coin")));
		gpPlayStorage.setInt(GPPlayI.USR_PLY_COIN,Integer.parseInt(kvMap.get("usr_ply_coin")));
		return true;
	}

	/** 購入確定通信 */
	private boolean _buyFix(GPNetworkRequest req){

		LogUtil.i(this.getClass().getSimpleName(), "購入確定通信開始");

		byte[] resp = transmit(req.getUrl(), req.getPostData());
		req.setResponseData(resp);

		// 受信結果が適切か確認
		if(!isIfResultOk(resp)){ return false; }

		// 変数取得
		HashMap<String,String> kvMap = getKVmapFromSrvRespdata(resp);

		final GPPlayStorage gpPlayStorage = GPPlayStorage.getIns();
		// Confirmation only updates the sequence; balances are stored only by the reservation
		// handler above.
		gpPlayStorage.setStr(GPPlayS.SEQ_CODE,kvMap.get("seq_code"));
		gpPlayStorage.setStr(GPPlayS.SEQ_TYPE,kvMap.get("seq_type"));
		gpPlayStorage.setStr(GPPlayS.SEQ_VALUE,kvMap.get("seq_value"));
		gpPlayStorage.setStr(GPPlayS.SEQ_STAT,kvMap.get("seq_stat"));
		((GPNetworkRequestSP)req).getSequence().setStat(kvMap.get("seq_stat"));

		return true;
	}


	/** 広告データ取得通信 */
	private boolean _adv(GPNetworkRequest req){

		LogUtil.i(this.getClass().getSimpleName(), "広告データ取得通信開始");

		byte[] resp = transmit(req.getUrl(), req.getPostData());
		req.setResponseData(resp);

		// 受信結果が適切か確認
		if(!isIfResultOk(resp)){ return false; }

		// 変数取得
		HashMap<String,String> kvMap = getKVmapFromSrvRespdata(resp);

		final GPPlayStorage gpPlayStorage = GPPlayStorage.getIns();
		// Only the advertisement image URL is kept from this response.
		gpPlayStorage.setStr(GPPlayS.AD_IMAGE_URL,kvMap.get("ad_image_url"));

		return true;
	}

	/** 離席通信 */
	private boolean _shutdown(GPNetworkRequest req){

		LogUtil.i(this.getClass().getSimpleName(), "離席通信開始");

		// Returns true whenever the result check passes; no field from this response is saved.
		byte[] resp = transmit(req.getUrl(), req.getPostData());
		req.setResponseData(resp);

		// 受信結果が適切か確認
		if(!isIfResultOk(resp)){ return false; }


		getKVmapFromSrvRespdata(resp);

		GPPlayStorage.getIns();
		return true;
	}

	/** リソース情報取得通信 */
	private boolean _getResource(GPNetworkRequest req){
		LogUtil.i(this.getClass().getSimpleName(), "リソース情報取得通信開始");
		byte[] resp = transmit(req.getUrl(), req.getPostData());
		req.setResponseData(resp);

		// 受信結果が適切か確認
		if(!isIfResultOk(resp)){ return false; }

		// 変数取得
		HashMap<String,String> kvMap = getKVmapFromSrvRespdata(resp);

		final GPPlayStorage gpPlayStorage = GPPlayStorage.getIns();
		// RES_URL is shared with _getCDNResource, so whichever of the two responses is handled
		// last sets it.
		gpPlayStorage.setStr(GPPlayS.RES_URL,kvMap.get("res_url"));

		return true;
	}

	/** アバター情報取得通信 */
	private boolean _getAvatar(GPNetworkRequest req){
		LogUtil.i(this.getClass().getSimpleName(), "アバター情報取得通信開始");
		byte[] resp = transmit(req.getUrl(), req.getPostData());
		req.setResponseData(resp);

		// 受信結果が適切か確認
		if(!isIfResultOk(resp)){ return false; }

		// 変数取得
		HashMap<String,String> kvMap = getKVmapFromSrvRespdata(resp);

		final GPPlayStorage gpPlayStorage = GPPlayStorage.getIns();
		gpPlayStorage.setStr(GPPlayS.AVATAR1,kvMap.get("avatar1"));
		gpPlayStorage.setStr(GPPlayS.AVATAR2,kvMap.get("avatar2"));
		gpPlayStorage.setStr(GPPlayS.AVATAR3,kvMap.get("avatar3"));
		gpPlayStorage.setStr(GPPlayS.AVATAR_TYPEID,kvMap.get("typeid"));
		gpPlayStorage.setStr(GPPlayS.AVATAR_HAVEEFFECT,kvMap.get("haveeffect"));
		gpPlayStorage.setStr(GPPlayS.AVATAR_LEVEL,kvMap.get("level"));
		gpPlayStorage.setStr(GPPlayS.AVATAR_RARITY,kvMap.get("rarity"));
		gpPlayStorage.setStr(GPPlayS.AVATAR_NAME,kvMap.get("name"));
		gpPlayStorage.setStr(GPPlayS.AVATAR_POINT,kvMap.get("point"));
		gpPlayStorage.setStr(GPPlayS.AVATAR_DETAIL,kvMap.get("detail"));
		gpPlayStorage.setStr(GPPlayS.AVATAR_SKILL_DETAIL,kvMap.get("skill_detail"));

		return true;
	}
	/** CDNリソース情報取得通信 */
	private boolean _getCDNResource(GPNetworkRequest req){
		LogUtil.i(this.getClass().getSimpleName(), "CDNリソース情報取得通信開始");
		byte[] resp = transmit(req.getUrl(), req.getPostData());
		req.setResponseData(resp);

		// 受信結果が適切か確認
		if(!isIfResultOk(resp)){ return false; }

		// 変数取得
		HashMap<String,String> kvMap = getKVmapFromSrvRespdata(resp);

		final GPPlayStorage gpPlayStorage = GPPlayStorage.getIns();
		// Writes the same RES_URL slot as _getResource.
		gpPlayStorage.setStr(GPPlayS.RES_URL,kvMap.get("res_url"));

		return true;
	}

	/** アイテムアイコンリソース情報取得通信 */
	private boolean _getItemIconResource(GPNetworkRequest req){
		LogUtil.i(this.getClass().getSimpleName(), "アイテムアイコンリソース情報取得通信");
		byte[] resp = transmit(req.getUrl(), req.getPostData());
		req.setResponseData(resp);

		// 受信結果が適切か確認
		if(!isIfResultOk(resp)){ return false; }

		// 変数取得
		HashMap<String,String> kvMap = getKVmapFromSrvRespdata(resp);

		final GPPlayStorage gpPlayStorage = GPPlayStorage.getIns();
		// The icon URL and both version strings are saved exactly as received.
		gpPlayStorage.setStr(GPPlayS.ICON_URL,kvMap.get("icon_url"));
		gpPlayStorage.setStr(GPPlayS.REGULAR_VER,kvMap.get("regular_ver"));
		gpPlayStorage.setStr(GPPlayS.UNIQUE_VER,kvMap.get("unique_ver"));

		return true;
	}

	/** マイレコ情報取得通信 */
	private boolean _getMyreco(GPNetworkRequest req){

		LogUtil.i(this.getClass().getSimpleName(), "アバター情報取得通信開始");

		byte[] resp = transmit(req.getUrl(), req.getPostData());
		req.setResponseData(resp);

		// 受信結果が適切か確認
		if(!isIfResultOk(resp)){ return false; }
		// 変数取得

		final GPPlayStorage gpPlayStorage = GPPlayStorage.getIns();
		try {
			ArrayList<GPMyreco> myrecoList = new ArrayList<>();
			HashMap<String, String> kvMap = getKVmapFromSrvRespdata(resp);
			// The loop count comes from myreco_list_len, not from the JSON array size. An index
			// past the end makes JSONArray.get throw JSONException, which is caught below as a
			// failure.
			int myrecoListLen = Integer.parseInt(kvMap.get("myreco_list_len"));
			JSONArray ArrayList = new JSONArray(kvMap.get("myreco"));

			GPMyreco myreco = null;

			HashMap<String, String> arrayMap = null;
			for (int i = 0; i < myrecoListLen; i++) {
				arrayMap = getKVmapFromSrvRespdata(ArrayList.get(i).toString().getBytes());

				int id = Integer.parseInt(arrayMap.get("no"));
				String title = arrayMap.get("title");
				String detail = arrayMap.get("detail");

				int kind = Integer.parseInt(arrayMap.get("kind"));
				int check1 = Integer.parseInt(arrayMap.get("check1"));
				int check2 = Integer.parseInt(arrayMap.get("check2"));
				int condition1 = Integer.parseInt(arrayMap.get("condition1"));
				int condition2 = Integer.parseInt(arrayMap.get("condition2"));
				int hidden = Integer.parseInt(arrayMap.get("hidden"));
				String rank = arrayMap.get("rank");
				String commission = arrayMap.get("reward");
				int clearCount = Integer.parseInt(arrayMap.get("num"));
				int clearFlg = Integer.parseInt(arrayMap.get("clear"));
				// sortNum follows the server's order, starting at 1: the first element gets 1, the
				// second 2.
				int sortNum = i+1;

				myreco = new GPMyreco(id,title,detail,kind,
						check1,check2,condition1,condition2,hidden,rank,
						commission,clearCount,clearFlg,sortNum);

				myrecoList.add(myreco);
			}

			// The list replaces the stored one only after every element has parsed.
			gpPlayStorage.setMyrecoList(myrecoList);
		}catch (NullPointerException e) {
			LogUtil.e(this.getClass().getSimpleName(), "受信データ解析エラー発生", e);
			return false;
		} catch (JSONException e) {
			LogUtil.e(this.getClass().getSimpleName(), "受信データ解析エラー発生", e);
			return false;
		}
		return true;
	}

//******************************************************以降、IF生成メソッド群******************************************************************


	/**
	 * 認証
	 * @param cb	結果通知先
	 * @return 生成した通信要求インスタンス
	 */
	@Override
	public GPNetworkRequest creCertReq(GPNetworkListenerIF cb, String[] param) {
		// Each cre*Req method builds the request class for its id and sets its ReqType through
		// getReqType, so the type always follows the switch table above.
		GPNetworkRequest req = new GPNetworkRequestSP11000(cb,_controller);
		req.setReqType(getReqType(req));

		return req; }

	@Override
	public GPNetworkRequest creGetCaseInfoReq(GPNetworkListenerIF cb, String[] param) {
		GPNetworkRequest req = new GPNetworkRequestSP12001(cb,_controller);
		req.setReqType(getReqType(req));

		return req; }

	@Override
	public GPNetworkRequest creGetAdvDataReq(GPNetworkListenerIF cb, String[] param) {
		GPNetworkRequest req = new GPNetworkRequestSP15000(cb,_controller);
		req.setReqType(getReqType(req));

		return req; }

	@Override
	public GPNetworkRequest creShutdownReq(GPNetworkListenerIF cb, String[] param) {
		// param must hold at least two entries, path then method; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		String path = param[0];
		String method = param[1];
		GPNetworkRequest req = new GPNetworkRequestSP12000(cb,_controller,path,method);

		req.setReqType(getReqType(req));

		return req;
	}

	@Override
	public GPNetworkRequest crePlayingReq(GPNetworkListenerIF cb, String[] param) {
		// param is positional and needs six entries in this order. They are passed as strings to
		// GPNetworkRequestSP12003, whose isBreak later decides between BREAK and PLAYING.
		String ispecial = param[0];
		String isSim = param[1];
		String stepName = param[2];
		String bigBonusTime = param[3];
		String minusCount = param[4];
		String err = param[5];
		GPNetworkRequest req = new GPNetworkRequestSP12003(cb,_controller,ispecial,isSim,stepName,bigBonusTime,minusCount,err);

		req.setReqType(getReqType(req));

		return req; }

	@Override
	public GPNetworkRequest creGetUsingItemListReq(GPNetworkListenerIF cb, String[] param) {
		GPNetworkRequest req = new GPNetworkRequestSP13101(cb,_controller);

		req.setReqType(getReqType(req));

		return req; }

	@Override
	public GPNetworkRequest creGetCarryItemListReq(GPNetworkListenerIF cb, String[] param) {
		GPNetworkRequest req = new GPNetworkRequestSP13100(cb,_controller);

		req.setReqType(getReqType(req));

		return req; }

	@Override
	public GPNetworkRequest creUseItemReq(GPNetworkListenerIF cb, String[] param) {
		String cool = param[0];
		String id = param[1];

		// The reservation sequence is created here from cool and id; _useItem later sets its
		// status from the response.
		GPSequence sequence = GPSequence.createUseItemResvSeq(cool,id);
		LogUtil.d(getClass().getSimpleName(),"アイテム使用予約シーケンス :"+sequence.toString());
		GPNetworkRequest req = new GPNetworkRequestSP13200(cb,_controller,sequence);
		req.setReqType(getReqType(req));

		return req; }

	@Override
	public GPNetworkRequest creUseItemFixReq(GPNetworkListenerIF cb, String[] param, GPSequence sequence) {
		// The fix request uses the sequence its caller supplies rather than creating a new one.
		GPNetworkRequest req = new GPNetworkRequestSP13201(cb,_controller,sequence);
		req.setReqType(getReqType(req));

		return req; }

	@Override
	public GPNetworkRequest creUseItemEndReq(GPNetworkListenerIF cb, String[] param) {
		// Only param[0] is read, and it is passed to the request unchanged.
		String dummy = param[0];
		GPNetworkRequest req = new GPNetworkRequestSP13202(cb,_controller, dummy);
		req.setReqType(getReqType(req));

		return req; }

	@Override
	public GPNetworkRequest creBuyReq(GPNetworkListenerIF cb, String[] param) {
		String cool = param[0];
		String id = param[1];

		// Mirrors creUseItemReq: the purchase reservation sequence is built from cool and id, and
		// _buy later updates its status.
		GPSequence sequence = GPSequence.createBuyResvSeq(cool,id);
		LogUtil.d(getClass().getSimpleName(),"購入予約シーケンス :"+sequence.toString());

		GPNetworkRequest req = new GPNetworkRequestSP13000(cb,_controller,sequence);
		req.setReqType(getReqType(req));

		return req; }

	@Override
	public GPNetworkRequest creBuyFixReq(GPNetworkListenerIF cb, String[] param, GPSequence sequence) {
		GPNetworkRequest req = new GPNetworkRequestSP13001(cb,_controller,sequence);

		req.setReqType(getReqType(req));

		return req; }

	@Override
	public GPNetworkRequest creResumeReq(GPNetworkListenerIF cb, String[] param) {
		GPNetworkRequest req = new GPNetworkRequestSP12002(cb,_controller);

		req.setReqType(getReqType(req));

			return req; }

	@Override
	public GPNetworkRequest creGetResourceReq(GPNetworkListenerIF cb, String[] param) {
		GPNetworkRequest req = new GPNetworkRequestSP15001(cb,_controller);

		req.setReqType(getReqType(req));

		return req; }

	@Override
	public GPNetworkRequest creGetAvatarReq(GPNetworkListenerIF cb, String[] param) {
		GPNetworkRequest req = new GPNetworkRequestSP15002(cb,_controller);

		req.setReqType(getReqType(req));

		return req; }

	@Override
	public GPNetworkRequest creGetCDNResourceReq(GPNetworkListenerIF cb, String[] param) {
		GPNetworkRequest req = new GPNetworkRequestSP15004(cb,_controller);

		req.setReqType(getReqType(req));

		return req; }

	@Override
	public GPNetworkRequest creGetItemIconResourceReq(GPNetworkListenerIF cb, String[] param) {
		GPNetworkRequest req = new GPNetworkRequestSP15005(cb,_controller);

		req.setReqType(getReqType(req));

		return req; }

	@Override
	public GPNetworkRequest creGetMyrecoReq(GPNetworkListenerIF cb, String[] param) {
		GPNetworkRequest req = new GPNetworkRequestSP16000(cb,_controller);

		req.setReqType(getReqType(req));

		return req; }

	@Override
	protected byte[] executeHTTP(String targetUrl,String httpMethod, byte[] body, String requestContentType, Pair<String, String>[] pairs){
		// When _targetServer is 5, the call goes through the activity's local network object
		// instead of the base HTTP path. Both branches pass null as the content type, so
		// requestContentType is not forwarded.
		if(_targetServer == 5) {
			return _controller.getActivity().getNetworkLocal().executeHTTP(targetUrl, httpMethod, body, null,pairs);
		} else {
			return super.executeHTTP(targetUrl,httpMethod, body, null,pairs);
		}
	}
}
