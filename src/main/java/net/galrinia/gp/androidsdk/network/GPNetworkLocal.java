/*
 * Stands in for a remote server by returning canned JSON replies. executeHTTP flattens the JSON
 * request body into a string map with getPostData, reads its "if_id" field and passes the map to
 * one caseNNNNN builder, whose reply is encoded as UTF-8. Most builders echo the request's s_code
 * in a "header" object with if_result "000". Static fields set from outside (LOCAL_SETTING,
 * LOCAL_BRINGFLAG) steer some replies. The item list built by case13100 is kept in _itemList so
 * that a later case13200 on the same instance can look items up by id; GPItemLocal holds one item,
 * setImteData builds it and itemDataResponseJSON serializes it.
 */
package net.galrinia.gp.androidsdk.network;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.util.GPDateUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GPNetworkLocal  implements GPNetworkLocalIF {

	/**
	 * Read by case12001 (clamped to at most 6 for setting_n), case12003 (marquee text, and 99
	 * drops the omsg block) and case13101ForItemList (7 and 8 each add one extra item). Starts at
	 * 1.
	 */
	public static int LOCAL_SETTING = 1;
	/**
	 * Sent as bring_flg by case12003 only; case12001 and case12002 write a fixed 0 instead.
	 */
	public static int LOCAL_BRINGFLAG = 0;
	public static boolean[] LOCAL_MORNING = null;
	/**
	 * Filled by case13100 and searched by case13200. An item can only be found by id after
	 * case13100 has run on this instance.
	 */
	private ArrayList<GPItemLocal> _itemList = new ArrayList<GPItemLocal>();

	/**
	 * A "GET" request gets a one-byte zero array. For any other method the body is parsed. A body
	 * with no if_id yields null, while an if_id no case handles throws. The result depends only on
	 * method and idata.
	 */
	byte[] executeHTTP(String urlStr, String method, byte[] idata, String charset, Pair<String, String>[] prop) {
		if (method == "GET") {
            return new byte[1];
		} else {
			// Header and sequence fields are lifted to the top level of the map, so builders can
			// read s_code and seq_code directly.
			HashMap<String, String> postData = getPostData(idata);
			String if_id = postData.get("if_id");
			if (if_id != null) {
				String retData = null;
				// A non-numeric if_id throws NumberFormatException here, before any builder runs.
				int eNum = Integer.parseInt(if_id);
				switch (eNum) {
					case 11000 ://アプリバージョン取得
						retData = case11000(postData);
						break;
					case 12000 ://ソーシャルログイン
						retData = case12000(postData);
						break;
					case 12001 ://初期デーたロード
						retData = case12001(postData);
						break;
					case 13000 ://コイン配布処理
						retData = case13000(postData);
						break;
					case 13001 ://セッションクリア
						retData = case13001(postData);
						break;
					case 13100 ://アイテム一覧取得
						retData = case13100(postData);
						break;
					case 13101 ://アイテム一覧取得(デモ用)
						retData = case13101(postData);
						break;
					case 13200 ://アイテム使用開始
						retData = case13200(postData);
						break;
					case 13201 ://アイテム使用終了処理
						retData = case13201(postData);
						break;
					case 13202 ://アイテム使用失敗処理
						retData = case13202(postData);
						break;
					case 12002 ://初期デーたロード
						retData = case12002(postData);
						break;
					case 12003 ://グローバルステータス
						retData = case12003(postData);
						break;
					case 16000 :
						retData = case16000(postData);
						break;
					case 15000 ://お知らせ画像取得
						retData = case15000(postData);
						break;
					case 15001 ://レメログ画像取得
						retData = case15001(postData);
						break;
					case 15002 :
						retData = case15002(postData);
						break;
					case 15004 ://アバター画像取得
						retData = case15004(postData);
						break;
					case 15005 ://アバターリストテキスト取得
						retData = case15005(postData);
						break;
				}
				// retData stays null only when no case matched, because every builder returns a
				// string, even an empty one. An empty reply from a failed JSON build therefore
				// passes this check and is sent as zero bytes.
				if (retData == null) {
					throw new NullPointerException("存在しない通信です("+eNum+")");
				}
				try {
					// Writes the current time to standard output on each reply. The "hh" pattern
					// is a 12-hour clock, so 15:04 prints as 03:04. The reply does not depend on
					// this.
					Calendar calendar = Calendar.getInstance();
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss", Locale.JAPANESE);
					System.out.println(formatter.format(calendar.getTime()));
					// The catch cannot really run, since Java requires every platform to support
					// UTF-8.
					return retData.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}
			}
			return null;
		}
	}

	@Override
	public String case15005(HashMap<String, String> postData) {
		// Sends an empty icon_url and version "1" for both regular_ver and unique_ver.
		StringBuffer sb = new StringBuffer();
		try {
			JSONObject dataObj = new JSONObject();

			JSONObject headerObj = new JSONObject();
			headerObj.put("if_result", "000");
			// When the request has no s_code, get returns null. org.json's put with a null value
			// removes the key, so the header then has no s_code at all.
			headerObj.put("s_code", postData.get("s_code"));
			dataObj.put("header", headerObj);

			dataObj.put("icon_url", "");
			dataObj.put("regular_ver", "1");
			dataObj.put("unique_ver", "1");

			sb.append(dataObj.toString());
		} catch (JSONException e) {
		}

		return sb.toString();
	}

	@Override
	public String case15004(HashMap<String, String> postData) {
		StringBuffer sb = new StringBuffer();
		try {
			JSONObject dataObj = new JSONObject();

			JSONObject headerObj = new JSONObject();
			headerObj.put("if_result", "000");
			headerObj.put("s_code", postData.get("s_code"));
			dataObj.put("header", headerObj);

			// This is a fixed base URL, and it ends with a slash so file names can be appended to
			// it.
			dataObj.put("res_url", "https://app-res.example/app_res/");

			sb.append(dataObj.toString());
		} catch (JSONException e) {
		}

		return sb.toString();
	}

	@Override
	public String case15002(HashMap<String, String> postData) {
		StringBuffer sb = new StringBuffer();
		try {
			JSONObject dataObj = new JSONObject();

			JSONObject headerObj = new JSONObject();
			headerObj.put("if_result", "000");
			headerObj.put("s_code", postData.get("s_code"));
			dataObj.put("header", headerObj);

			// The avatar fields are all strings, numbers included. Only avatar1 names a file.
			dataObj.put("avatar1", "1.png");
			dataObj.put("avatar2", "");
			dataObj.put("avatar3", "");
			dataObj.put("typeid", "2");
			dataObj.put("haveeffect", "0");
			dataObj.put("level", "1");
			dataObj.put("rarity", "0");
			dataObj.put("name", "アバター名[仮]");
			dataObj.put("point", "アバターポイント");
			dataObj.put("detail", "アバター説明[仮]");
			dataObj.put("skill_detail", "スキル効果説明[仮]");

			sb.append(dataObj.toString());
		} catch (JSONException e) {
		}

		return sb.toString();
	}

	@Override
	public String case15001(HashMap<String, String> postData) {
		StringBuffer sb = new StringBuffer();
		try {
			JSONObject dataObj = new JSONObject();

			JSONObject headerObj = new JSONObject();
			headerObj.put("if_result", "000");
			headerObj.put("s_code", postData.get("s_code"));
			dataObj.put("header", headerObj);

			// This is the four-letter string "null", not a JSON null, so a client reading it sees
			// a non-empty string.
			dataObj.put("res_url", "null");

			sb.append(dataObj.toString());
		} catch (JSONException e) {
		}

		return sb.toString();
	}

	@Override
	public String case15000(HashMap<String, String> postData) {
		StringBuffer sb = new StringBuffer();
		try {
			JSONObject dataObj = new JSONObject();

			JSONObject headerObj = new JSONObject();
			headerObj.put("if_result", "000");
			headerObj.put("s_code", postData.get("s_code"));
			dataObj.put("header", headerObj);

			// An empty string is sent, not an omitted key, so the client still finds ad_image_url.
			dataObj.put("ad_image_url","");

			sb.append(dataObj.toString());
		} catch (JSONException e) {
		}

		return sb.toString();
	}

	HashMap<String, String> getPostData(byte[] data) {
		HashMap<String, String> postData = new HashMap<String, String>();
		// Decodes with the platform default charset. A null data array throws here, before the try
		// block.
		String idata = new String(data);

		// On malformed JSON the catch keeps whatever pairs were already stored. With none stored,
		// if_id is missing and executeHTTP returns null.
		try {
			JSONObject json =new JSONObject(idata);
			String key ;
			String [] kv ;
			for(Iterator i = json.keys(); i.hasNext(); ){
				kv = new String[2];
				key = (String) i.next();
				kv[0] = key;
				// getString turns numbers and nested objects into text. For example, a nested
				// {"s_code":"7"} becomes its JSON text, which is parsed again below.
				kv[1] = json.getString(key);
				// A JSON null comes back as the string "null", and it is stored as "". So is a
				// literal "null" string.
				if (kv[1].equals("null")) {
					kv[1] = "";
				}
				// Only "header" and "sequence" are flattened. For example,
				// {"if_id":"13200","header":{"s_code":"7"},"sequence":{"seq_value":"2"}} becomes
				// {if_id=13200, s_code=7, seq_value=2}. A nested key with the same name as a
				// top-level key overwrites it or is overwritten, depending on iteration order.
				if (kv[0].equals("header") || kv[0].equals("sequence")) {
					// If header or sequence was null, kv[1] is "" here. Parsing it throws, and the
					// loop stops, so keys not yet visited are lost.
					JSONObject _json =	new JSONObject(kv[1]);
					for(Iterator i2 = _json.keys(); i2.hasNext(); ){
						String[] kv2 = new String[2];
						kv2[0] = (String) i2.next();
						kv2[1] = _json.getString(kv2[0]);
						if (kv2[1].equals("null")) {
							kv2[1] = "";
						}
						postData.put(kv2[0], kv2[1]);
					}
				} else {
					postData.put(kv[0], kv[1]);
				}
			}
		} catch (JSONException e) {
		}
		return postData;
	}

	/**
	 * Splits one "key=value" line at its first '='. The key is trimmed but the value is not. For
	 * example, "a = b=c\r" gives ["a", " b=c"]. It returns null for null, blank or '='-free input,
	 * or an empty key.
	 */
	private String[] getKVarray(String data) {
		if (data == null || data.trim().length() == 0 || data.indexOf("=")==-1) {
			return null;
		}

		// Only one trailing carriage return is removed, so a line ending in "\r\n" keeps its "\n"
		// in the value.
		if (data.endsWith("\r")){
			data = data.substring(0, data.length()-1);
		}

		int idx = data.indexOf("=");

		if (idx != -1) {
			String key = data.substring(0, idx).trim();

			if (key.length() > 0) {
				String[] sData = new String[2];
				sData[0] = key;
				// "k=" yields an empty value rather than null, because substring would otherwise
				// start past the end.
				if (data.length() > idx + 1) {
					sData[1] = data.substring(idx + 1);
				} else {
					sData[1] = "";
				}
				return sData;
			}
		}

		return null;
	}


	/**
	 * A non-static inner class, so each item is tied to a GPNetworkLocal instance. All fields are
	 * strings set once in the constructor and never changed.
	 */
	public class GPItemLocal{
		private String itemId;
		private String itemName;
		private String itemDetail;
		private String itemType;
		private String carryCount;
		private String effectTime;
		private String effectCount;
		private String maxUseCount;
		private String limitTime;
		private String usedCount;
		private String morningParam;
		private String itemRandSetting;
		private String itemParam_s;
		private String own_f;
		private String only_f;

		/**
		 * The parameter order here differs from setImteData's. Callers that pass positional
		 * strings must follow this order: id, name, detail, type, carry count, effect time, effect
		 * count, max use, used, morning, limit time, then the rest.
		 */
		public GPItemLocal(String _itemId , String _itemName , String _itemDetail , String _itemType ,
						   String _carryCount , String _effectTime ,  String _effectCount ,
						   String _maxUseCount , String _usedCount ,  String _morningParam ,
						   String _limitTime , String _itemRandSetting , String _itemParam_s ,
						   String _own_f , String _only_f
		) {
			itemId = _itemId;
			itemName = _itemName;
			itemDetail = _itemDetail;
			itemType = _itemType;
			carryCount = _carryCount;
			effectTime = _effectTime;
			effectCount = _effectCount;
			maxUseCount = _maxUseCount;
			usedCount = _usedCount;
			morningParam = _morningParam;
			limitTime = _limitTime;
			itemRandSetting = _itemRandSetting;
			itemParam_s = _itemParam_s;
			own_f = _own_f;
			only_f = _only_f;
		}
		public String getItemId() { return itemId;}
		public String getItemName() {return itemName;}
		public String getItemDetail() {return itemDetail;}
		public String getItemType() {return itemType;}
		public String getCarryCount() {return carryCount;}
		public String getEffectTime() {return effectTime;}
		public String getEffectCount() {return effectCount;}
		public String getMaxUseCount() {return maxUseCount;}
		public String getUsedCount() {return usedCount;}
		public String getMorningParam() {return morningParam;}
		public String getLimitTime() {return limitTime;}
		public String getRandSetting() {return itemRandSetting;}
		public String getParam_s() {return itemParam_s;}
		public String getOwn_f() {return own_f;}
		public String getOnly_f() {return only_f;}
	}

	/**
	 * Takes its arguments in the same order as the keys of imteDataResponse (detail, e_n, e_t, id,
	 * limit_t, max, n, name, type, used, morning, ...) and reorders them for the constructor. An
	 * empty effectTime keeps the caller's limitTime and effectCount.
	 */
	protected GPItemLocal setImteData(
			String itemDetail,String effectCount , String effectTime , String itemId ,
			String limitTime ,
			String maxUseCount , String carryCount , String itemName ,
			String itemType , String usedCount , String morningParam ,
			String itemRandSetting , String itemParam_s , String own_f ,
			String only_f
	) {
		GPItemLocal item = null;
		try{
			// with an effect time, the limit time becomes now + effect time (hh:mm:ss)
			if (effectTime != "") {
				// Example: "00:03:00" gives hour 0, min 180000 ms and sec 0, so limit_t is now
				// plus three minutes. A two-part "01:30" sets sec to 0.
				String[] tmp = effectTime.split(":", 0);
				SimpleDateFormat dateFormatter = GPDateUtil.getDateFormatter();
				int hour = Integer.parseInt(tmp[0]) * 60 * 60 * 1000;
				int min = Integer.parseInt(tmp[1]) * 60 * 1000;
				int sec = tmp.length > 2 ? Integer.parseInt(tmp[2]) * 1000 : 0;

				// These log lines only record the clock before and after; the item does not depend
				// on them.
				LogUtil.d("SDKテスト", "currentTimeMillis:" + dateFormatter.format(Long.valueOf(System.currentTimeMillis())));
				limitTime = dateFormatter.format(new Date(System.currentTimeMillis() + hour + min + sec));

				LogUtil.d("SDKテスト", "currentTimeMillis:" + System.currentTimeMillis());
				// Any timed item gets effect count "-1", overriding what was passed. For example,
				// the three-minute bonus-cut item passes "1" but is sent as "-1".
				effectCount = "-1";
			}

			item = new GPItemLocal(itemId, itemName, itemDetail, itemType, carryCount, effectTime, effectCount, maxUseCount, usedCount, morningParam, limitTime, itemRandSetting, itemParam_s, own_f, only_f);
		} catch(java.lang.NumberFormatException e){
			e.printStackTrace();
		}

		return item;
	}

	/**
	 * Writes one "item_key=value" line per field, so each line splits at its first '=' the way
	 * getKVarray expects. A null field is written as the text "null".
	 */
	protected String imteDataResponse(GPItemLocal item) {
		StringBuffer sb = new StringBuffer();
		sb.append("item_detail="+item.getItemDetail()+"\n");
		sb.append("item_e_n="+item.getEffectCount()+"\n");
		sb.append("item_e_t="+item.getEffectTime()+"\n");
		sb.append("item_id="+item.getItemId()+"\n");
		sb.append("item_limit_t="+item.getLimitTime()+"\n");
		sb.append("item_max="+item.getMaxUseCount()+"\n");
		sb.append("item_n="+item.getCarryCount()+"\n");
		sb.append("item_name="+item.getItemName()+"\n");
		sb.append("item_type="+item.getItemType()+"\n");
		sb.append("item_used="+item.getUsedCount()+"\n");
		sb.append("item_morning="+item.getMorningParam()+"\n");
		sb.append("item_setting="+item.getRandSetting()+"\n");
		sb.append("item_param_s="+item.getParam_s()+"\n");
		sb.append("item_own_f="+item.getOwn_f()+"\n");
		sb.append("item_only_f="+item.getOnly_f()+"\n");

		return sb.toString();
	}


	/**
	 * Uses the same fields without the "item_" prefix, but leaves out the max use count, which
	 * only the text form has. A null getter value drops its key, because org.json's put removes a
	 * key given null.
	 */
	protected JSONObject itemDataResponseJSON(GPItemLocal item) {
		JSONObject itemObj = new JSONObject();
		try {
			itemObj.put("detail", item.getItemDetail());
			itemObj.put("e_n", item.getEffectCount());
			itemObj.put("e_t", item.getEffectTime());
			itemObj.put("id", item.getItemId());
			itemObj.put("limit_t", item.getLimitTime());
			itemObj.put("n", item.getCarryCount());
			itemObj.put("name", item.getItemName());
			itemObj.put("type", item.getItemType());
			itemObj.put("used", item.getUsedCount());
			itemObj.put("morning", item.getMorningParam());
			itemObj.put("setting", item.getRandSetting());
			itemObj.put("param_s", item.getParam_s());
			itemObj.put("own_f", item.getOwn_f());
			itemObj.put("only_f", item.getOnly_f());

		} catch (JSONException e){}
		return itemObj;
	}

	@Override
	public String case11000(HashMap<String, String> data){

		StringBuffer sb = new StringBuffer();
		try {
			JSONObject dataObj = new JSONObject();

			JSONObject headerObj = new JSONObject();
			headerObj.put("if_result", "000");
			headerObj.put("s_code", "0");
			dataObj.put("header", headerObj);

			JSONObject urlObj = new JSONObject();
			urlObj.put("site_url","https://site_url");
			urlObj.put("sys_url","https://sys_url");
			urlObj.put("hall_appli_url","https://hall_appli_url");
			urlObj.put("sim_appli_url","https://sim_appli_url");
			dataObj.put("url", urlObj);

			dataObj.put("app_spec",0);
			dataObj.put("beginner_f",0);

            dataObj.put("news_msg", "＜ローカル＞"+"\n\n\n");
            dataObj.put("news_title", "お知らせ");
            Date date = new Date();
            // server_dt uses GPDateUtil's formatter, the same one setImteData uses for limit
            // times, so both carry the same clock format.
            dataObj.put("server_dt", GPDateUtil.getDateFormatter().format(date));
            dataObj.put("sound_pack",0xFF);

			sb.append(dataObj.toString());
		} catch (JSONException e) {
		}
		return sb.toString();
	}

	@Override
	public String case12000(HashMap<String, String> data){
		StringBuffer sb = new StringBuffer();
		try {
			JSONObject dataObj = new JSONObject();
			JSONObject headerObj = new JSONObject();
			headerObj.put("if_result", "000");
			headerObj.put("s_code", data.get("s_code"));

			dataObj.put("header", headerObj);

			sb.append(dataObj.toString());
		} catch (JSONException e) {
		}
		return sb.toString();
	}

	@Override
	public String case12001(HashMap<String, String> data){
		StringBuffer sb = new StringBuffer();
		try {
			JSONObject dataObj = new JSONObject();

			JSONObject headerObj = new JSONObject();
			headerObj.put("if_result", "000");
			headerObj.put("s_code", data.get("s_code"));
			dataObj.put("header", headerObj);

			JSONObject datObj = new JSONObject();
			datObj.put("app_data", "");
			datObj.put("close_limit", "10:00:00");
			datObj.put("dai_bns_history_tmp", "");
			datObj.put("dai_bns_historys", "");
			datObj.put("dai_bns_rot", 0);
			datObj.put("dai_day_at", 0);
			datObj.put("dai_day_bb", 0);
			datObj.put("dai_day_in", 0);
			datObj.put("dai_day_out", 0);
			datObj.put("dai_day_rb", 0);
			datObj.put("dai_day_rot", 0);
			datObj.put("morning", 0);
			// Values up to 6 pass through unchanged, including zero or negatives. Larger ones are
			// clamped, so LOCAL_SETTING 8 or 99 sends setting_n 6.
			int settingN = GPNetworkLocal.LOCAL_SETTING;
			if (settingN < 7) {
				datObj.put("setting_n", settingN);
			} else{
				datObj.put("setting_n", 6);
			}
			datObj.put("slump_datas", "");
			datObj.put("area_name", "ローカル起動エリア");
			datObj.put("hall_name", "ローカル起動ホール");
			datObj.put("hall_time", "00:00～23:59");
			datObj.put("hall_rate", "16枚交換");
			datObj.put("bonusquick_use", 2);
			datObj.put("param_op", "0");
			dataObj.put("dai", datObj);

			JSONObject sessionObj = new JSONObject();
			sessionObj.put("usr_coin", 0);
			sessionObj.put("usr_ply_at", 0);
			sessionObj.put("usr_ply_bb", 0);
			sessionObj.put("usr_ply_bns_rot", 0);
			sessionObj.put("usr_ply_coin", 0);
			sessionObj.put("usr_ply_rb", 0);
			sessionObj.put("usr_ply_rot", 0);
			sessionObj.put("usr_sum_at", 0);
			sessionObj.put("usr_sum_bb", 0);
			sessionObj.put("usr_sum_rb", 0);
			sessionObj.put("usr_sum_coin", 0);
			// The only non-zero session counter. It agrees with case16000's "num" of 5 for the
			// cumulative-rotation record.
			sessionObj.put("usr_sum_rot", 5);
			sessionObj.put("usr_custom_data", "");
			sessionObj.put("usr_myreco", "");
			dataObj.put("session", sessionObj);

			JSONObject sequenceObj = new JSONObject();
			sequenceObj.put("seq_code", 0);
			sequenceObj.put("seq_type", 2);
			sequenceObj.put("seq_value", 1000);
			sequenceObj.put("seq_stat", 0);
			dataObj.put("sequence", sequenceObj);

			// Fixed 0 here regardless of LOCAL_BRINGFLAG; only case12003 reads that field.
			dataObj.put("bring_flg", 0);
			dataObj.put("gdol", 99999);
			dataObj.put("hall_id", 1);
			dataObj.put("hall_pos", 99999);
			dataObj.put("ranking_url", "https://www.google.com");
			dataObj.put("param_area", "");
			dataObj.put("chatuse", "");
			dataObj.put("adfree_num", "0");

			sb.append(dataObj.toString());
		} catch (JSONException e) {
		}
		return sb.toString();
	}

	@Override
	public String case12002(HashMap<String, String> data){
		StringBuffer sb = new StringBuffer();
		try {
			JSONObject dataObj = new JSONObject();

			JSONObject headerObj = new JSONObject();
			headerObj.put("if_result", "000");
			headerObj.put("s_code", data.get("s_code"));
			dataObj.put("header", headerObj);

			dataObj.put("gdol", 99999);
			dataObj.put("bring_flg", 0);
			dataObj.put("hall_id", 1);
			dataObj.put("hall_pos", 2);

			Date date = new Date();
			dataObj.put("server_dt", GPDateUtil.getDateFormatter().format(date));

			sb.append(dataObj.toString());
		} catch (JSONException e) {
		}
		return sb.toString();
	}

	@Override
	public String case12003(HashMap<String, String> data){
		StringBuffer sb = new StringBuffer();
		try {
			JSONObject dataObj = new JSONObject();

			JSONObject headerObj = new JSONObject();
			headerObj.put("if_result", "000");
			headerObj.put("s_code", data.get("s_code"));
			dataObj.put("header", headerObj);

			// At setting 99 the reply leaves out the support-message block entirely.
			if (GPNetworkLocal.LOCAL_SETTING != 99) {
				JSONObject omsgObj = new JSONObject();
				omsgObj.put("color", "FF0000");
				omsgObj.put("name", "テスト");
				omsgObj.put("size", "L");
				omsgObj.put("text", "テスト応援メッセージです");

				dataObj.put("omsg", omsgObj);
			}

			JSONObject daiObj = new JSONObject();
			daiObj.put("dai_bns_history_tmp", "");
			daiObj.put("dai_bns_historys", "");
			daiObj.put("slump_datas", "");

			dataObj.put("dai", daiObj);

			dataObj.put("bring_flg", GPNetworkLocal.LOCAL_BRINGFLAG);


			String status = "";
			// Examples: setting 3 gives "設定3で確認中" and 7 gives the emperor text. A value outside
			// 1–8 and 99 leaves status empty, so marquee_msgs still holds one element, the empty
			// string.
			switch (GPNetworkLocal.LOCAL_SETTING) {
				case 1: case 2: case 3: case 4: case 5: case 6:
					status = "設定" + GPNetworkLocal.LOCAL_SETTING + "で確認中";break;
				case 7:
					status = "設定6+エンペラーで確認中";break;
				case 8:
					status = "最大出玉で確認中";break;
				case 99:
					status = "マイレコクリーンショット保存中";break;
			}



			JSONArray msgArrs = new JSONArray();
			msgArrs.put(status);

			dataObj.put("marquee_msgs", msgArrs);

			Date date = new Date();
			dataObj.put("server_dt", GPDateUtil.getDateFormatter().format(date));

			sb.append(dataObj.toString());
		} catch (JSONException e) {
		}
		return sb.toString();
	}

	@Override
	public String case13000(HashMap<String, String> data){
		StringBuffer sb = new StringBuffer();
		try {
			JSONObject dataObj = new JSONObject();

			JSONObject headerObj = new JSONObject();
			headerObj.put("if_result", "000");
			headerObj.put("s_code", data.get("s_code"));
			dataObj.put("header", headerObj);

			JSONObject sequenceObj = new JSONObject();
			sequenceObj.put("seq_code", data.get("seq_code"));
			// PACHI mode gets seq_type 1 and usr_coin 250. Any other mode gets seq_type 2 and
			// usr_coin 50.
			if( GPInfoStorage.appMode == GPMode.PACHI){
				sequenceObj.put("seq_type", 1);
			}else{
				sequenceObj.put("seq_type", 2);
			}
			sequenceObj.put("seq_value", 1000);
			sequenceObj.put("seq_stat", 1);
			dataObj.put("sequence", sequenceObj);

			JSONObject sessionObj = new JSONObject();
			if( GPInfoStorage.appMode == GPMode.PACHI){
				sessionObj.put("usr_coin", 250);
			}else{
				sessionObj.put("usr_coin", 50);
			}
			sessionObj.put("usr_ply_at", 0);
			sessionObj.put("usr_ply_bb", 0);
			sessionObj.put("usr_ply_bns_rot", 0);
			sessionObj.put("usr_ply_coin", 0);
			sessionObj.put("usr_ply_rb", 0);
			sessionObj.put("usr_ply_rot", 0);
			dataObj.put("session", sessionObj);


			dataObj.put("gdol", 99999);

			sb.append(dataObj.toString());
		} catch (JSONException e) {
		}
		return sb.toString();
	}

	@Override
	public String case13001(HashMap<String, String> data){
		// Sends the same sequence block as case13000 but with seq_stat 2 and no session block.
		StringBuffer sb = new StringBuffer();
		try {
			JSONObject dataObj = new JSONObject();

			JSONObject headerObj = new JSONObject();
			headerObj.put("if_result", "000");
			headerObj.put("s_code", data.get("s_code"));
			dataObj.put("header", headerObj);

			JSONObject sequenceObj = new JSONObject();
			sequenceObj.put("seq_code", data.get("seq_code"));
			if( GPInfoStorage.appMode == GPMode.PACHI){
				sequenceObj.put("seq_type", 1);
			}else{
				sequenceObj.put("seq_type", 2);
			}
			sequenceObj.put("seq_value", 1000);
			sequenceObj.put("seq_stat", 2);
			dataObj.put("sequence", sequenceObj);

			sb.append(dataObj.toString());
		} catch (JSONException e) {
		}
		return sb.toString();
	}

	/**
	 * Does nothing here; it is protected, so a subclass can override it.
	 */
	protected void addTime() {
	}

	@Override
	public ArrayList<GPItemLocal> case13100ForItemList(){
		return null;
	};
	/**
	  * アイテム一覧取得(配色、一覧テストに便利)
	  * ※RHで取得できるアイテムとは異なるので注意
	  */
	public String case13100(HashMap<String, String> data){
		StringBuffer sb = new StringBuffer();
		// Clearing first keeps repeated calls from piling up items. Rebuilding on every call also
		// gives timed items a fresh limit_t from the current clock.
		_itemList.clear();
		// モデルにはSDK直下のcase13100ForItemListを実装してください
		ArrayList<GPItemLocal> other = case13100ForItemList();
		if(other != null){
			// Items from an override come first, so case13200 finds them before any built-in item
			// with the same id.
			_itemList.addAll(other);
		}


		//【1中】
		_itemList.add(setImteData("遊技台の設定が最高設定(6)に変更されます｡【効果時間:3分】","-1","00:03:00","1","","1","3","最高設定券[3]","1000","0","0","0","0","0","0"));
		_itemList.add(setImteData("遊技台の設定を+1します｡【効果時間:3分】","-1","00:03:00","2","","1","3","設定+1券[3]","1006","0","0","0","0","0","0"));
		// Items with ids "2" and "10005" each appear more than once. case13200 returns the first
		// match, so seq_value "2" gets the plain +1 ticket from the line above.
		_itemList.add(setImteData("[自分専用]遊技台の設定を+1します｡【効果時間:3分】","-1","00:03:00","2","","1","3","[自分専用]設定+1券[3]","1006","0","0","0","0","1","0"));
		_itemList.add(setImteData("[機種専用]遊技台の設定を+1します｡【効果時間:3分】","-1","00:03:00","2","","1","3","[機種専用]設定+1券[3]","1006","0","0","0","0","0","1"));
		_itemList.add(setImteData("[自分専用][機種専用]遊技台の設定を+1します｡【効果時間:3分】","-1","00:03:00","199999901","","1","3","[自分専用][機種専用]設定+1券[3]","1006","0","0","0","0","1","1"));

		//【2中】
		_itemList.add(setImteData("ボーナス･大当たりを省略します｡(パチスロの場合､アプリのオプションメニューからJACゲームのみカットの設定も行えます)【効果時間=03:00】","1","00:03:00","10005","","1","100","ボーナスカット[3]","1100","0","0","0","0","0","0"));
		_itemList.add(setImteData("ボーナス･大当たりを省略します｡(パチスロの場合､アプリのオプションメニューからJACゲームのみカットの設定も行えます)【効果時間=起動終了まで】","1","","10005","","1","100","ボーナスカット[∞]","1100","0","0","0","0","0","0"));
		_itemList.add(setImteData("通常を高速消化します｡【効果時間=03:00】","1","00:03:00","10027","","1","100","通常高速消化[3]","1105","0","0","0","0","0","0"));
		_itemList.add(setImteData("通常を高速消化します｡【効果時間=起動終了まで】","1","","10028","","1","100","通常高速消化[∞]","1105","0","0","0","0","0","0"));
		_itemList.add(setImteData("ボーナス･大当たりが成立してもオートプレイがストップしません｡【効果時間=03:00】","1","00:03:00","10009","","1","100","ノンストップオート[3]","1101","0","0","0","0","0","0"));
		_itemList.add(setImteData("ボーナス･大当たりが成立してもオートプレイがストップしません｡【効果時間=起動終了まで】","1","","10010","","1","100","ノンストップオート[∞]","1101","0","0","0","0","0","0"));
		_itemList.add(setImteData("[S]=通常時の目押しを完璧に行いボーナスが成立してもストップしません｡[P]=保留が4つになったら打ち出しを停止し､大当たりが成立してもストップしません｡【効果時間=03:00】","1","00:03:00","10013","","1","1050","達人オート[3]","1102","0","0","0","0","0","0"));
		_itemList.add(setImteData("[S]=通常時の目押しを完璧に行いボーナスが成立してもストップしません｡[P]=保留が4つになったら打ち出しを停止し､大当たりが成立してもストップしません｡【効果時間=起動終了まで】","1","","10014","","1","1050","達人オート[∞]","1102","0","0","0","0","0","0"));
		_itemList.add(setImteData("なんと3分間ﾎﾞｰﾅｽ･大当たり確率が33倍に上昇!!","-1","00:03:00","10024","","1","100","確率破壊カード3","1103","0","0","0","0","0","0"));
		_itemList.add(setImteData("【プレミアムアイテム】なんと精算するまでボーナス･大当たり確率が33倍に上昇!!","1","","10032","","1","10","確率破壊カード[∞]","1103","0","0","0","0","0","0"));

		//【3中】
		_itemList.add(setImteData("3分間特殊な当たり確率上昇効果が発動","-1","00:03:00","10025","","1","100","エンペラータイムアイテム3","1400","0","0","0","0","0","0"));
		_itemList.add(setImteData("3分間確率破壊以上の確率上昇効果が発動","-1","00:03:00","10026","","1","100","覚醒破壊アイテム3","1401","0","0","0","0","0","0"));

		//【4中】
		if (GPInfoStorage.appMode == GPMode.SLOT) {
			_itemList.add(setImteData("超激ｱﾂ! 使用すると1回転目に必ずBIGﾌﾗｸﾞ成立!! 【ﾊﾟﾁｽﾛ専用】","1","","40001","","1","1","ＢＩＧ直撃券","1300","0","1","0","0","0","0"));
			_itemList.add(setImteData("ﾃｽﾄ用RB直撃券【ﾊﾟﾁｽﾛ専用】","1","","40008","","1","97","RB直撃券(ﾃｽﾄ用)","1300","0","2","0","0","0","0"));
			_itemList.add(setImteData("ﾃｽﾄ用ART直撃券【ﾊﾟﾁｽﾛ専用】","1","","40009","","1","97","ART直撃券(ﾃｽﾄ用)","1300","0","3","0","0","0","0"));
		} else {
			_itemList.add(setImteData("超激ｱﾂ! 使用すると1回転目に必ずBIGﾌﾗｸﾞ成立!! 【ﾊﾟﾁﾝｺ専用】","1","","40002","","1","1","ＢＩＧ直撃券","1300","0","1","0","0","0","0"));
			_itemList.add(setImteData("ﾃｽﾄ用RB直撃券【ﾊﾟﾁﾝｺ専用】","1","","40008","","1","97","RB直撃券(ﾃｽﾄ用)","1300","0","2","0","0","0","0"));
		}

		//ダミーのアイテムを追加
		//特定アイテム
		_itemList.add(setImteData("テスト用特殊1直撃券","1","","50001","","1","1","特殊1直撃券","1301","0","4","0","16","0","0"));
		_itemList.add(setImteData("テスト用特殊2直撃券","1","","50002","","1","1","特殊2直撃券","1301","0","5","0","32","0","0"));
		_itemList.add(setImteData("テスト用特殊3直撃券","1","","50003","","1","1","特殊3直撃券","1301","0","6","0","64","0","0"));


		try {
			JSONObject dataObj = new JSONObject();
			JSONObject headerObj = new JSONObject();
			headerObj.put("if_result", "000");
			headerObj.put("s_code", data.get("s_code"));
			dataObj.put("header", headerObj);

			JSONArray itemArr = new JSONArray();
			// Items are sent in list order, which is the order they were added above.
			for(int i = 0; i <_itemList.size(); i++) {
				itemArr.put(itemDataResponseJSON(_itemList.get(i)));
			}

			dataObj.put("items",itemArr);

			sb.append(dataObj.toString());

		} catch (JSONException e) {
		}
		return sb.toString();
	};

	@Override
	public ArrayList<GPItemLocal> case13101ForItemList(){
		// モデルにはSDK直下のcase13101ForItemListを実装してください
		ArrayList<GPItemLocal> list = new ArrayList<GPItemLocal>();
		//【2中】
		list.add(setImteData("ボーナス･大当たりを省略します｡(パチスロの場合､アプリのオプションメニューからJACゲームのみカットの設定も行えます)【効果時間=起動終了まで】","1","","10005","","1","999","ボーナスカット[∞]","1100","0","0","0","0","0","0"));
		//【1中】
		list.add(setImteData("[S]=通常時の目押しを完璧に行いボーナスが成立してもストップしません｡[P]=保留が4つになったら打ち出しを停止し､大当たりが成立してもストップしません｡【効果時間=起動終了まで】","1","","10013","","1","1050","達人オート[∞]","1102","0","0","0","0","0","0"));
		// Two items are always listed. Setting 7 adds an untimed emperor item and setting 8 adds
		// an untimed premium probability item; any other setting adds nothing.
		if( GPNetworkLocal.LOCAL_SETTING == 7 ) {
			//【3中】
			list.add(setImteData("特殊な当たり確率上昇効果が発動","1","","10025","","1","100","エンペラータイムアイテム[∞]","1400","0","0","0","0","0","0"));
		} else if ( GPNetworkLocal.LOCAL_SETTING == 8 ) {
			//【2中】
			list.add(setImteData("【プレミアムアイテム】なんと精算するまでボーナス･大当たり確率が33倍に上昇!!","1","","10032","","1","10","確率破壊[∞]","1103","0","0","0","0","0","0"));
		}
		return list;
	};

	/**
	 * アイテム一覧取得(デモ用)
	 */
	public String case13101(HashMap<String, String> data){
		// Unlike case13100, this method neither clears nor fills _itemList.
		StringBuffer sb = new StringBuffer();
		ArrayList<GPItemLocal> list = case13101ForItemList();
		try {
			JSONObject dataObj = new JSONObject();
			JSONObject headerObj = new JSONObject();
			headerObj.put("if_result", "000");
			headerObj.put("s_code", data.get("s_code"));
			dataObj.put("header", headerObj);
			// An override that returns null gives a reply with a header and no "items" key.
			if(list != null){
				JSONArray itemArr = new JSONArray();
				for(int i = 0; i <list.size(); i++) {
					itemArr.put(itemDataResponseJSON(list.get(i)));
				}
				dataObj.put("items",itemArr);
			}
			sb.append(dataObj.toString());

		} catch (JSONException e) {
		}
		return sb.toString();
	};

	@Override
	public String case13200(HashMap<String, String> data){
		StringBuffer sb = new StringBuffer();
		try {
			JSONObject dataObj = new JSONObject();
			JSONObject headerObj = new JSONObject();
			headerObj.put("if_result", "000");
			headerObj.put("s_code", data.get("s_code"));
			dataObj.put("header", headerObj);

			JSONObject sequenceObj = new JSONObject();
			sequenceObj.put("seq_code", data.get("seq_code"));
			sequenceObj.put("seq_type", 3);
			sequenceObj.put("seq_value", data.get("seq_value"));
			sequenceObj.put("seq_stat", 1);
			dataObj.put("sequence", sequenceObj);

			// Uses the first item whose id equals seq_value. With no match, including a missing
			// seq_value, the reply has no "item" key.
			for (GPItemLocal item : _itemList) {
				if(item.getItemId().equals(data.get("seq_value"))) {
					dataObj.put("item", itemDataResponseJSON(item));
					break;
				}
			}
			// Appending the JSONObject itself calls its toString, so the result matches the other
			// builders.
			sb.append(dataObj);

		} catch (JSONException e) {
		}
		return sb.toString();
	}

	@Override
	public String case13201(HashMap<String, String> data){
		StringBuffer sb = new StringBuffer();
		try {
			JSONObject dataObj = new JSONObject();
			JSONObject headerObj = new JSONObject();
			headerObj.put("if_result", "000");
			headerObj.put("s_code", data.get("s_code"));
			dataObj.put("header", headerObj);

			JSONObject sequenceObj = new JSONObject();
			sequenceObj.put("seq_code", data.get("seq_code"));
			sequenceObj.put("seq_type", 3);
			sequenceObj.put("seq_value", data.get("seq_value"));
			sequenceObj.put("seq_stat", 2);
			dataObj.put("sequence", sequenceObj);

			sb.append(dataObj.toString());

		} catch (JSONException e) {
		}
		return sb.toString();
	}

	@Override
	public String case13202(HashMap<String, String> data){
		StringBuffer sb = new StringBuffer();
		try {
			JSONObject dataObj = new JSONObject();
			JSONObject headerObj = new JSONObject();
			headerObj.put("if_result", "000");
			headerObj.put("s_code", data.get("s_code"));
			dataObj.put("header", headerObj);

			sb.append(dataObj.toString());

		} catch (JSONException e) {
		}
		return sb.toString();
	}

	@Override
	public String case16000(HashMap<String, String> data){
		StringBuffer sb = new StringBuffer();
		try {
			JSONObject dataObj = new JSONObject();

			JSONObject headerObj = new JSONObject();
			headerObj.put("if_result", "000");
			headerObj.put("s_code", data.get("s_code"));
			dataObj.put("header", headerObj);

			// The count 7 matches the seven entries appended below; adding or removing an entry
			// means changing it too.
			dataObj.put("myreco_list_len",7);

			JSONArray listObj = new JSONArray();
			{
				JSONObject item1 = new JSONObject();
				item1.put("no", "1");
				item1.put("title", "初ボーナス！");
				item1.put("detail", "初めてのボーナス（BIG・REG・特殊・大当り・確変）");
				item1.put("kind", "1");
				item1.put("check1", "1");
				item1.put("check2", "2");
				item1.put("condition1", "1");
				item1.put("condition2", "1");
				item1.put("hidden", "0");
				item1.put("rank", "C");
				item1.put("reward", "ないです");
				item1.put("num", "0");
				item1.put("clear", "0");
				listObj.put(item1);
			}

			{
				JSONObject item1 = new JSONObject();
				item1.put("no", "6");
				item1.put("title", "肩慣らし light");
				item1.put("detail", "一遊戯で総回転数10");
				item1.put("kind", "1");
				item1.put("check1", "3");
				item1.put("check2", "0");
				item1.put("condition1", "10");
				item1.put("condition2", "0");
				item1.put("hidden", "1");
				item1.put("rank", "B");
				item1.put("reward", "ありません");
				item1.put("num", "1");
				item1.put("clear", "0");
				listObj.put(item1);
			}

			{
				JSONObject item1 = new JSONObject();
				item1.put("no", "11");
				item1.put("title", "千両箱 light");
				item1.put("detail", "一遊戯で【10枚/玉】獲得");
				item1.put("kind", "1");
				item1.put("check1", "4");
				item1.put("check2", "0");
				item1.put("condition1", "10");
				item1.put("condition2", "0");
				item1.put("hidden", "0");
				item1.put("rank", "A");
				item1.put("reward", "ないです");
				item1.put("num", "0");
				item1.put("clear", "0");
				listObj.put(item1);
			}

			{
				JSONObject item1 = new JSONObject();
				item1.put("no", "16");
				item1.put("title", "音速突破 light");
				item1.put("detail", "1000ゲーム以内に10枚獲得");
				item1.put("kind", "1");
				item1.put("check1", "5");
				item1.put("check2", "4");
				item1.put("condition1", "1000");
				item1.put("condition2", "10");
				item1.put("hidden", "0");
				item1.put("rank", "S");
				item1.put("reward", "ないです");
				item1.put("num", "0");
				item1.put("clear", "0");
				listObj.put(item1);
			}

			{
				JSONObject item1 = new JSONObject();
				item1.put("no", "19");
				item1.put("title", "韋駄天");
				item1.put("detail", "開始100ゲーム以内にボーナス");
				item1.put("kind", "1");
				item1.put("check1", "5");
				item1.put("check2", "1");
				item1.put("condition1", "100");
				item1.put("condition2", "1");
				item1.put("hidden", "0");
				item1.put("rank", "SSS");
				item1.put("reward", "ないです");
				item1.put("num", "0");
				item1.put("clear", "0");
				listObj.put(item1);
			}

			{
				JSONObject item1 = new JSONObject();
				item1.put("no", "22");
				item1.put("title", "加賀百万石 light");
				item1.put("detail", "累計総回転数20回(5回回転済み)");
				// This is the only entry with kind "2". Its num of 5 matches the "5回回転済み" in its
				// detail text.
				item1.put("kind", "2");
				item1.put("check1", "3");
				item1.put("check2", "0");
				item1.put("condition1", "20");
				item1.put("condition2", "0");
				item1.put("hidden", "0");
				item1.put("rank", "SSS");
				item1.put("reward", "ないです");
				item1.put("num", "5");
				item1.put("clear", "0");
				listObj.put(item1);
			}

			{
				JSONObject item1 = new JSONObject();
				item1.put("no", "100");
				item1.put("title", "般若心経");
				item1.put("detail", "観自在菩薩・行深般若波羅蜜多時、照見五蘊皆空、度一切苦厄。舎利子。色不異空、空不異色、色即是空、空即是色。受・想・行・識・亦復如是。舎利子。是諸法空相、不生不滅、不垢不浄、不増不減。是故空中、無色、無受・想・行・識、無眼・耳・鼻・舌・身・意、無色・声・香・味・触・法。無眼界、乃至、無意識界。無無明・亦無無明尽、乃至、無老死、亦無老死尽。無苦・集・滅・道。無智、亦無得。以無所得故、菩提薩埵、依般若波羅蜜多故、心無罣礙、無罣礙故、無有恐怖、遠離・一切[注釈 6]・顛倒夢想、究竟涅槃。三世諸仏、依般若波羅蜜多故、得阿耨多羅三藐三菩提。故知、般若波羅蜜多、是大神呪、是大明呪、是無上呪、是無等等呪、能除一切苦、真実不虚。故説、般若波羅蜜多呪。即説呪曰、羯諦羯諦、波羅羯諦、波羅僧羯諦、菩提薩婆訶。般若心経");
				item1.put("kind", "1");
				item1.put("check1", "0");
				item1.put("check2", "0");
				item1.put("condition1", "0");
				item1.put("condition2", "0");
				item1.put("hidden", "0");
				item1.put("rank", "B");
				item1.put("reward", "ありますん");
				item1.put("num", "0");
				item1.put("clear", "0");
				listObj.put(item1);
			}

			// The array goes in last, after all seven entries have been appended.
			dataObj.put("myreco", listObj);

			sb.append(dataObj.toString());
		} catch (JSONException e) {
		}
		return sb.toString();
	}
}
