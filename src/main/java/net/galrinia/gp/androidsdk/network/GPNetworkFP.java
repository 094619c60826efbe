/*
 * Connects the controller's generic request API to a server protocol in which each call is
 * identified by a numeric interface ID. The cre*Req factory methods build typed request objects
 * and tag them with a ReqType through getReqType. Later, executeRequest switches on the same ID
 * and calls a private handler. Each handler calls transmit, attaches the raw reply to the request,
 * checks it with isIfResultOk, and copies the parsed key/value fields into the shared
 * GPPlayStorage singleton. Outgoing text is encoded to Shift_JIS, and incoming bytes are decoded
 * from it.
 */
package net.galrinia.gp.androidsdk.network;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPItem;
import net.galrinia.gp.androidsdk.controller.GPItemComparator;
import net.galrinia.gp.androidsdk.controller.GPMarqueeMessage;
import net.galrinia.gp.androidsdk.controller.GPMorningParam;
import net.galrinia.gp.androidsdk.controller.GPOuenMessage;
import net.galrinia.gp.androidsdk.controller.GPSequence;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.GPDateUtil;
import net.galrinia.gp.androidsdk.util.GPSharedPrefUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * Both executeRequest and getReqType switch on the same IDs, so adding an interface needs a case
 * in each of them plus a factory method.
 */
public final class GPNetworkFP extends GPNetwork {
	/**
	 * Interface IDs sent with each request. executeRequest and getReqType both match on these
	 * exact values, and 100000 is also matched there as a literal for URI_GET.
	 */
	final public static int IFID_FP_CERT = 1000;
	final public static int IFID_FP_SHUTDOWN = 2000;
	final public static int IFID_FP_RESUME = 2002;
	final public static int IFID_FP_GET_CASE_INFO = 2001;
	final public static int IFID_FP_BUY = 3000;
	final public static int IFID_FP_ADV_DATA = 5000;
	final public static int IFID_FP_PLAYING = 2003;
	final public static int IFID_FP_GET_CARRY_ITEM_LIST = 3001;
	final public static int IFID_FP_USE_ITEM = 3002;
	final public static int IFID_FP_GET_USING_ITEM_LIST = 3003;
	final public static int IFID_FP_GET_RESOURCE = 5001;
	
	/**
	 * Charset name used in both directions; the server side is expected to use it too.
	 */
	final private static String SERVER_ENCODING_FP = "Shift_JIS";

	public GPNetworkFP(GPController controller)
	{
		super(controller);
	}

	/**
	 * Turns outgoing text into bytes for transmission. If the charset is rejected, the exception
	 * is logged and null is returned instead of throwing.
	 */
	@Override
	byte[] filterAtSend(String str)
	{
		byte data[] = null;
		try
		{
			data = str.getBytes(SERVER_ENCODING_FP);
		}
		catch(UnsupportedEncodingException uee)
		{
			LogUtil.e("GPNetworkCrypt", SERVER_ENCODING_FP + "への変換エラー",uee);
		}
		return data;
	}
	
	/**
	 * Reverse of filterAtSend. The bytes are decoded with the same charset, and null is returned
	 * after logging if decoding setup fails.
	 */
	@Override
	String filterAtRecv(byte[] data)
	{
		String str = null;
		try
		{
			str = new String(data,SERVER_ENCODING_FP);
		}
		catch(UnsupportedEncodingException uee)
		{
			LogUtil.e("GPNetworkCrypt", "Unicodeへの変換エラー",uee);
		}
		return str;
	}

	/**
	 * Runs a request by its interface ID and returns the handler's result. An unknown ID is logged
	 * and yields false without any network traffic.
	 */
	@Override
	boolean executeRequest(GPNetworkRequest request)
	{
		boolean result = false;
		int ifID = request.getIfId();
		switch(ifID)
		{
			case IFID_FP_CERT:
				result = _applicheck(request);
				break;
			case IFID_FP_SHUTDOWN:
				result = _shutdown(request);
				break;
			case IFID_FP_RESUME:
				result = _resume(request);
				break;
			case IFID_FP_GET_CASE_INFO:
				result = _caseInfo(request);
				break;
			case IFID_FP_BUY:
				result = _buy(request);
				break;
			case IFID_FP_ADV_DATA:
				result = _adv(request);
				break;
			case IFID_FP_PLAYING:
				result = _regular(request);
				break;
			case IFID_FP_GET_CARRY_ITEM_LIST:
				result = _getItem(request);
				break;
			case IFID_FP_USE_ITEM:
				result = _useItem(request);
				break;
			case IFID_FP_GET_USING_ITEM_LIST:
				result = _getUseItem(request);
				break;
			case IFID_FP_GET_RESOURCE:
				result = _getResource(request);
				break;
			// This literal ID is not one of the named constants; it delegates to exeReqUriGet,
			// which the shown class does not define.
			case 100000:
				result = exeReqUriGet(request);
				break;
			default:
				LogUtil.e(getClass().getSimpleName(), "不明なリクエスト " + request);
				break;
		}
		return result;
	}
	
	/**
	 * Maps an interface ID to the ReqType that the factories store on each request. Unknown IDs
	 * fall through to null without logging.
	 */
	@Override
	ReqType getReqType(GPNetworkRequest request)
	{
		ReqType result = null;
		int ifID = request.getIfId();
		switch(ifID)
		{
			case IFID_FP_CERT:
				result = ReqType.CERTIFICATE;
				break;
			case IFID_FP_SHUTDOWN:
				result = ReqType.SHUTDOWN;
				break;
			case IFID_FP_RESUME:
				result = ReqType.RESUME;
				break;
			case IFID_FP_GET_CASE_INFO:
				result = ReqType.GET_CASE_INFO;
				break;
			case IFID_FP_BUY:
				result = ReqType.BUY;
				break;
			case IFID_FP_ADV_DATA:
				result = ReqType.GET_ADV_DATA;
				break;
			case IFID_FP_PLAYING:
				// 中断フラグが立っているときはBREAKとして扱う
				ReqType rt = ReqType.PLAYING;
				// The cast relies on every request carrying ID 2003 being a
				// GPNetworkRequestFP2003; any other class with that ID throws ClassCastException
				// here.
				if( ((GPNetworkRequestFP2003)request).isBreak() ) rt = ReqType.BREAK;
				result = rt;
				break;
			case IFID_FP_GET_CARRY_ITEM_LIST:
				result = ReqType.GET_CARRY_ITEM_LIST;
				break;
			case IFID_FP_USE_ITEM:
				result = ReqType.USE_ITEM;
				break;
			case IFID_FP_GET_USING_ITEM_LIST:
				result = ReqType.GET_USING_ITEM_LIST;
				break;
			case IFID_FP_GET_RESOURCE:
				result = ReqType.GET_RESOURCE;
				break;
			case 100000:
				result = ReqType.URI_GET;
				break;
			default:
				break;
		}
		return result;
	}

	/* ************************************ *
	 * below functions are inner functions. *
	 * ************************************ */
	
	private boolean _applicheck(GPNetworkRequest request)
	{
		LogUtil.i(getClass().getSimpleName(),"認証通信開始");
		boolean result = false;
		// The response is stored on the request before the result check, so the raw reply is
		// available on the request even when the method returns false.
		byte responseData[] = transmit(request.getUrl(),request.getPostData());
		request.setResponseData(responseData);
		result = isIfResultOk(responseData);
		if(result==false) return result;

		// The reply is read as a key/value map, and each map.get result is stored as is, whether
		// or not the key was present.
		HashMap<String,String> map = getKVmapFromSrvRespdata(responseData);

		GPPlayStorage ps = GPPlayStorage.getIns();
		ps.setStr(GPPlayS.GPID, map.get("gpid"));
		ps.setStr(GPPlayS.NEWS_TITLE, map.get("news_title"));
		ps.setStr(GPPlayS.NEWS_MSG, map.get("news_msg"));
		ps.setStr(GPPlayS.SYS_URL, map.get("sys_url"));
		ps.setStr(GPPlayS.SITE_URL, map.get("site_url"));
		ps.setStr(GPPlayS.HALL_URL, map.get("hall_url"));
		ps.setStr(GPPlayS.MYPAGE_URL, map.get("mypage_url"));
		ps.setStr(GPPlayS.MISSION_URL, map.get("mission_url"));
		ps.setStr(GPPlayS.SHOP_URL, map.get("shop_url"));
		// SERVER_DT must be stored before the correction-time step below, because that step reads
		// it back from storage.
		ps.setStr(GPPlayS.SERVER_DT, map.get("server_dt"));
		// 初心者フラグ
		ps.setStr(GPPlayS.BEGINNER_F, map.get("beginner_f"));
		// サウンドパック
		ps.setStr(GPPlayS.SOUND_PACK, map.get("sound_pack"));
		// 該当機種専用のプレイ開始パラメータ
		ps.setStr(GPPlayS.APP_SPEC, map.get("app_spec"));
		// ガチャページ用URL
		ps.setStr(GPPlayS.GACHA_URL, map.get("gacha_url"));
		
		// 初回起動フラグを起動に変更
		GPSharedPrefUtil.setBoolean("INITIAL_START_FLAG", false, _controller.getActivity());
		
		// 補正時刻を格納 
		ps.setCorrectionTime(calcCorrectTime(ps.getStr(GPPlayS.SERVER_DT)));
		
		return true;
	}

	// プレイ中データ取得処理
	private boolean _regular(GPNetworkRequest request)
	{
		// Handles the periodic in-play reply, which is parsed by position rather than by key
		// lookup alone.
		LogUtil.i(getClass().getSimpleName(),"プレイ中通信開始");
		byte responseData[] = transmit(request.getUrl(),request.getPostData());
		request.setResponseData(responseData);
		if( !isIfResultOk(responseData) ) return false;

		GPPlayStorage ps = GPPlayStorage.getIns();
		
		try
		{
			// Each lookup passes both a key and an index, so the reply's field order matters.
			// Index 0 is if_result, index 1 is s_code, and index 2 is the marquee count.
			ArrayList list = getKVlistFromSrvRespdata(responseData);
			getValueFromKVlist("if_result",list,0);
			getValueFromKVlist("s_code",list,1);
			final String uService = "marquee";
			final int idxMessageOfPair = 2;
			// A non-numeric count makes Integer.parseInt throw NumberFormatException, which the
			// catch below does not handle.
			int messageListLength = Integer.parseInt(getValueFromKVlist(uService + "_len",list,idxMessageOfPair));
			ps.setInt(GPPlayI.MARQUEE_LEN, messageListLength);
			String messages[] = new String[messageListLength];
			GPMarqueeMessage marqueeMsgs[] = new GPMarqueeMessage[messageListLength];
			// メッセージとコマンドIDが交互に並ぶ
			int idxMessage = idxMessageOfPair + 1;
			int idxCommand = idxMessageOfPair + 2;
			for(int i=0; i<messageListLength; ++i)
			{
				messages[i] = getValueFromKVlist(uService + "_msgs",list,idxMessage);
				idxMessage+=2;
				getValueFromKVlist("command_id",list,idxCommand);
				idxCommand+=2;
				marqueeMsgs[i] = new GPMarqueeMessage();
				// The size reset runs only on the first pass, so it happens only when at least one
				// message exists.
				if( i==0) GPMarqueeMessage.setAllSize(0);
				marqueeMsgs[i].setMsg(messages[i], GPInfoStorage.simViewWidth + 10, 188);
			}
			ps.setMarqueeMsg(marqueeMsgs);
			// Only the first message is started, and only when the array is non-empty.
			if( messageListLength>0 ) marqueeMsgs[0].start();
			
			// idxMessage already points just past the last message/command pair (3 + 2 × len), so
			// server_dt is read there.
			ps.setStr(GPPlayS.SERVER_DT, getValueFromKVlist("server_dt",list,idxMessage));
			
			final int idxPairNum = 3;
			String name[] = new String[idxPairNum];
			String text[] = new String[idxPairNum];
			String color[] = new String[idxPairNum];
			String size[] = new String[idxPairNum];
			// server_dtの次から応援メッセージのname/text/color/sizeが3組続く
			++idxMessage;
			for(int i=0; i<idxPairNum; ++i)
			{
				name[i]  = getValueFromKVlist("name" + Integer.toString(i+1), list,idxMessage++);
				text[i]  = getValueFromKVlist("text" + Integer.toString(i+1), list,idxMessage++);
				color[i] = getValueFromKVlist("color" + Integer.toString(i+1),list,idxMessage++);
				size[i]  = getValueFromKVlist("size" + Integer.toString(i+1),list,idxMessage++);
			}
			// Counts leading complete pairs only. If pair 2 has an empty name or text, outPairNum
			// stays at 1 even when pair 3 is filled. A null name or text throws
			// NullPointerException here.
			int outPairNum = 0;
			for(int i=0; i<idxPairNum; ++i)
			{
				if( name[i].length()==0 || text[i].length()==0 ) break;
				++outPairNum;
			}
			GPOuenMessage ouenMsg[] = new GPOuenMessage[outPairNum];
			for(int i=0; i<outPairNum; ++i)
			{
				ouenMsg[i] = new GPOuenMessage(name[i],text[i],color[i],size[i]);
			}
			ps.setOuenMessage(ouenMsg);
			if(outPairNum>0) ouenMsg[0].start();
			// idxMessage now points past the twelve cheer fields, so bring_flg comes next.
			ps.setInt(GPPlayI.BRING_FLG, Integer.parseInt(getValueFromKVlist("bring_flg",list,idxMessage)));
		}
		catch(NullPointerException npe)
		{
			// A NullPointerException during parsing ends the call with false. Values stored
			// earlier in the try, such as MARQUEE_LEN and the marquee messages, keep their new
			// contents.
			LogUtil.e(getClass().getSimpleName(), "受信データ解析エラー発生", npe);
			return false;
		}
		
		// Reached only after a complete parse, so the correction time is based on the server_dt
		// just stored.
		ps.setCorrectionTime(calcCorrectTime(ps.getStr(GPPlayS.SERVER_DT)));
		
		return true;
	}
	
	// 持ちアイテムリスト取得処理
	private boolean _getItem(GPNetworkRequest request) {
		// Loads one page of carried items. The reply is positional: a count at index 2, then 11
		// fields per item, then the page fields.
		LogUtil.i(getClass().getSimpleName(), "アイテムリスト取得通信開始,");
		byte[] responseData = transmit(request.getUrl(), request.getPostData());
		request.setResponseData(responseData);
		if (!isIfResultOk(responseData))
			return false;
		
		GPPlayStorage ps = GPPlayStorage.getIns();
		try {
			ArrayList<GPItem> carryItemList = new ArrayList<GPItem>();
			ArrayList list = getKVlistFromSrvRespdata(responseData);
			getValueFromKVlist("if_result", list, 0);
			getValueFromKVlist("s_code", list, 1);
			
			final String uService = "item_list";
			final int idxMessageOfPair = 2;
			// With item_list_len = 2, the items occupy indexes 3 through 24, page_n is read at 25
			// and page_max at 26.
			int messageListLength = Integer.parseInt(getValueFromKVlist(uService + "_len",list,idxMessageOfPair));
			int idxMessage = idxMessageOfPair + 1;
			
			
			// Each pass consumes exactly 11 entries in a fixed order; reordering these reads would
			// shift every later field.
			for(int i=0; i<messageListLength; ++i)
			{
				int id = Integer.parseInt(getValueFromKVlist("id",list,idxMessage++));
				String name = getValueFromKVlist("name",list,idxMessage++);
				String detail = getValueFromKVlist("detail",list,idxMessage++);
				int type = Integer.parseInt(getValueFromKVlist("type",list,idxMessage++));
				int n = Integer.parseInt(getValueFromKVlist("n",list,idxMessage++));
				String e_t = getValueFromKVlist("e_t",list,idxMessage++);
				int e_n = Integer.parseInt(getValueFromKVlist("e_n",list,idxMessage++));
				int max = Integer.parseInt(getValueFromKVlist("max",list,idxMessage++));
				int used = Integer.parseInt(getValueFromKVlist("used",list,idxMessage++));
				String morning_param_s = getValueFromKVlist("morning_param",list,idxMessage++);
				GPMorningParam morning_param = new GPMorningParam(morning_param_s);
				String param_s = getValueFromKVlist("param_s",list,idxMessage++);
				// The date argument here is a null string, in contrast to _getUseItem, which
				// passes limit_t. The fixed 0 and three false values are passed the same way in
				// both item parsers.
				GPItem gpItem = new GPItem(id, name, detail, type, n, e_t, e_n, max, used, morning_param, GPDateUtil.getDate(null, _dtFormatter),0, param_s, false, false,false);
				carryItemList.add(gpItem);
			}
			
			// Read after the item loop, so their index depends on the item count.
			int page_n = Integer.parseInt(getValueFromKVlist("page_n",list,idxMessage++));
			int page_max = Integer.parseInt(getValueFromKVlist("page_max",list,idxMessage++));
			
			ps.setInt(GPPlayI.ITEM_PAGE_N, page_n);
			ps.setInt(GPPlayI.ITEM_PAGE_MAX, page_max);
			
			// The list is sorted with GPItemComparator before storing, so readers of the stored
			// list see that order rather than the server's.
			Collections.sort(carryItemList, new GPItemComparator());
			
			ps.setCarryItemList( carryItemList );
		    
		} catch (NullPointerException npe) {
			LogUtil.e(getClass().getSimpleName(), "受信データ解析エラー発生", npe);
			return false;
		} catch (ParseException e) {
			LogUtil.e(getClass().getSimpleName(), "受信データ解析エラー発生", e);
			return false;
		}
		
		return true;
	}
	
	// アイテム消費処理
	private boolean _useItem(GPNetworkRequest request) {
		// Consumes an item on the server, then records the returned limit time.
		LogUtil.i(getClass().getSimpleName(), "アイテム消費通信開始");
		byte[] responseData = transmit(request.getUrl(), request.getPostData());
		request.setResponseData(responseData);
		if (!isIfResultOk(responseData))
			return false;
		
		HashMap<String, String> map = getKVmapFromSrvRespdata(responseData);
		GPPlayStorage ps = GPPlayStorage.getIns();
		ps.setStr(GPPlayS.ITEM_LIMIT_T, map.get("limit_t"));
		// The fixed value "6" is stored regardless of the reply contents.
		ps.setStr(GPPlayS.ITEM_SETTING, "6");
		return true;
	}
	
	// 使用中アイテムリスト取得処理
	private boolean _getUseItem(GPNetworkRequest request) {
		// Same positional scheme as _getItem, still 11 fields per item, but without used and with
		// limit_t before param_s. There are no page fields after the items.
		LogUtil.i(getClass().getSimpleName(), "使用中アイテムリスト取得通信開始");
		byte[] responseData = transmit(request.getUrl(), request.getPostData());
		request.setResponseData(responseData);
		if (!isIfResultOk(responseData))
			return false;
		
		GPPlayStorage ps = GPPlayStorage.getIns();
		try {
			ArrayList<GPItem> useItemList = new ArrayList<GPItem>();
			ArrayList list = getKVlistFromSrvRespdata(responseData);
			getValueFromKVlist("if_result", list, 0);
			getValueFromKVlist("s_code", list, 1);
			
			final String uService = "item_list";
			final int idxMessageOfPair = 2;
			int messageListLength = Integer.parseInt(getValueFromKVlist(uService + "_len",list,idxMessageOfPair));
			int idxMessage = idxMessageOfPair + 1;
			
			
			for(int i=0; i<messageListLength; ++i)
			{
				int id = Integer.parseInt(getValueFromKVlist("id",list,idxMessage++));
				String name = getValueFromKVlist("name",list,idxMessage++);
				String detail = getValueFromKVlist("detail",list,idxMessage++);
				int type = Integer.parseInt(getValueFromKVlist("type",list,idxMessage++));
				int n = Integer.parseInt(getValueFromKVlist("n",list,idxMessage++));
				String e_t = getValueFromKVlist("e_t",list,idxMessage++);
				int e_n = Integer.parseInt(getValueFromKVlist("e_n",list,idxMessage++));
				int max = Integer.parseInt(getValueFromKVlist("max",list,idxMessage++));
				String morning_param_s = getValueFromKVlist("morning_param",list,idxMessage++);
				GPMorningParam morning_param = new GPMorningParam(morning_param_s);
				String limit_t_s = getValueFromKVlist("limit_t",list,idxMessage++);
				String param_s = getValueFromKVlist("param_s",list,idxMessage++);
				// used is passed as -1 for items already in use, and the date is parsed from the
				// reply's limit_t string.
				GPItem gpItem = new GPItem(id, name, detail, type, n, e_t, e_n, max, -1, morning_param, GPDateUtil.getDate(limit_t_s, _dtFormatter),0, param_s, false, false,false);
				useItemList.add(gpItem);
			}
			
			// Sorted with the same comparator as the carried list before it is stored.
			Collections.sort(useItemList, new GPItemComparator());
			
			ps.setUsingItemList( useItemList );
		    
		} catch (NullPointerException npe) {
			LogUtil.e(getClass().getSimpleName(), "受信データ解析エラー発生", npe);
			return false;
		} catch (ParseException e) {
			LogUtil.e(getClass().getSimpleName(), "受信データ解析エラー発生", e);
			return false;
		}

		return true;
	}
	
	// リジューム通信
	private boolean _resume(GPNetworkRequest request)
	{
		// Restores hall position and balance after a resume. Values are looked up by key, so field
		// order does not matter here.
		LogUtil.i(getClass().getSimpleName(),"レジューム通信開始");
		byte[] responseData = transmit(request.getUrl(), request.getPostData());
		request.setResponseData(responseData);
		if(!isIfResultOk(responseData)) return false;
		
		HashMap<String, String> map = getKVmapFromSrvRespdata(responseData);
		GPPlayStorage ps = GPPlayStorage.getIns();
		// A missing or non-numeric numeric key makes Integer.parseInt throw NumberFormatException,
		// which this method does not catch. Storage fields written before that point keep their
		// new values.
		ps.setInt(GPPlayI.HALL_ID, Integer.parseInt(map.get("hall_id")));
		ps.setInt(GPPlayI.HALL_POS, Integer.parseInt(map.get("hall_pos")));
		ps.setInt(GPPlayI.GDOL, Integer.parseInt(map.get("gdol")));
		ps.setStr(GPPlayS.USR_DIRECTION, map.get("usr_direction"));
		ps.setStr(GPPlayS.SERVER_DT, map.get("server_dt"));
		ps.setInt(GPPlayI.BRING_FLG, Integer.parseInt(map.get("bring_flg")));
		
		// Recomputed from the server_dt stored just above.
		ps.setCorrectionTime(calcCorrectTime(ps.getStr(GPPlayS.SERVER_DT)));
		return true;
	}
	
	// 台情報取得通信
	private boolean _caseInfo(GPNetworkRequest request)
	{
		// Copies the machine and user counters from the reply into storage, one key each. Unlike
		// the in-play and resume handlers, it does not update the correction time.
		LogUtil.i(getClass().getSimpleName(),"台情報取得通信開始");
		byte[] responseData = transmit(request.getUrl(),request.getPostData());
		request.setResponseData(responseData);
		if(!isIfResultOk(responseData)) return false;
		
		HashMap<String, String> map = getKVmapFromSrvRespdata(responseData);
		GPPlayStorage ps = GPPlayStorage.getIns();
		// Every numeric key must be present and parseable; the first failure throws
		// NumberFormatException and leaves the earlier fields already written.
		ps.setInt(GPPlayI.HALL_ID, Integer.parseInt(map.get("hall_id")));
		ps.setInt(GPPlayI.HALL_POS, Integer.parseInt(map.get("hall_pos")));
		ps.setInt(GPPlayI.SETTING, Integer.parseInt(map.get("setting_n")));
		ps.setInt(GPPlayI.USR_COIN, Integer.parseInt(map.get("usr_coin")));
		ps.setInt(GPPlayI.USR_PLY_COIN, Integer.parseInt(map.get("usr_ply_coin")));
		ps.setInt(GPPlayI.USR_PLY_ROT, Integer.parseInt(map.get("usr_ply_rot")));
		ps.setInt(GPPlayI.DAI_DAY_BB, Integer.parseInt(map.get("dai_day_bb")));
		ps.setInt(GPPlayI.DAI_DAY_RB, Integer.parseInt(map.get("dai_day_rb")));
		ps.setInt(GPPlayI.DAI_DAY_AT, Integer.parseInt(map.get("dai_day_at")));
		ps.setInt(GPPlayI.DAI_DAY_ROT, Integer.parseInt(map.get("dai_day_rot")));
		ps.setInt(GPPlayI.DAI_BNS_ROT, Integer.parseInt(map.get("dai_bns_rot")));
		ps.setInt(GPPlayI.USR_PLY_BNS_ROT, Integer.parseInt(map.get("usr_ply_bns_rot")));
		ps.setInt(GPPlayI.USR_PLY_BB, Integer.parseInt(map.get("usr_ply_bb")));
		ps.setInt(GPPlayI.USR_PLY_RB, Integer.parseInt(map.get("usr_ply_rb")));
		ps.setInt(GPPlayI.USR_PLY_AT, Integer.parseInt(map.get("usr_ply_at")));
		ps.setInt(GPPlayI.BRING_FLG, Integer.parseInt(map.get("bring_flg")));
		ps.setStr(GPPlayS.DAI_MORNING, map.get("morning"));
		ps.setInt(GPPlayI.GDOL, Integer.parseInt(map.get("gdol")));
		// The app data and slump data are stored as raw strings, and the per-machine code
		// interprets them elsewhere.
		ps.setStr(GPPlayS.INIT_CASE_APP_DATA, map.get("app_data"));
		ps.setStr(GPPlayS.SLUMP_DATA, map.get("slump_data"));
		ps.setInt(GPPlayI.DAI_DAY_IN, Integer.parseInt(map.get("dai_day_in")));
		ps.setInt(GPPlayI.DAI_DAY_OUT, Integer.parseInt(map.get("dai_day_out")));

		return true;
	}

	// 購入通信
	private boolean _buy(GPNetworkRequest request)
	{
		// Records the purchase, then credits the bought coins to both the user's coin total and
		// the per-play coin total.
		LogUtil.i(getClass().getSimpleName(),"購入通信開始");
		byte[] responseData = transmit(request.getUrl(),request.getPostData());
		request.setResponseData(responseData);
		if(!isIfResultOk(responseData)) return false;
		HashMap<String, String> map = getKVmapFromSrvRespdata(responseData);
		GPPlayStorage ps = GPPlayStorage.getIns();
		ps.setInt(GPPlayI.BUY_ID, Integer.parseInt(map.get("buy_id")));
		ps.setInt(GPPlayI.GDOL, Integer.parseInt(map.get("gdol")));
		int coin = Integer.parseInt(map.get("buy_coin"));
		ps.setInt(GPPlayI.BUY_COIN, coin);
		ps.setStr(GPPlayS.CLOSE_LIMIT, map.get("close_limit"));
		// The coin amount is read back from BUY_COIN and passed to addInt for USR_COIN and
		// USR_PLY_COIN, so both totals receive the same amount.
		coin = ps.getInt(GPPlayI.BUY_COIN);
		ps.addInt(GPPlayI.USR_COIN, coin);
		ps.addInt(GPPlayI.USR_PLY_COIN, coin);
		return true;
	}

	/**
	 * 広告情報取得通信処理
	 * @param request　リクエストのアダプタ
	 */
	private boolean _adv(GPNetworkRequest request)
	{
		// Only ad_image_url is taken from the reply.
		LogUtil.i(getClass().getSimpleName(),"広告データ取得通信開始");
		byte[] responseData = transmit(request.getUrl(), request.getPostData());
		request.setResponseData(responseData);
		if( !isIfResultOk(responseData) ) return false;
		
		HashMap<String, String> map = getKVmapFromSrvRespdata(responseData);
		GPPlayStorage ps = GPPlayStorage.getIns();
		ps.setStr(GPPlayS.AD_IMAGE_URL, map.get("ad_image_url"));
		
		return true;
	}
	
	// 離席通信
	private boolean _shutdown(GPNetworkRequest request)
	{
		// Stores the result URL returned when the user leaves the machine.
		LogUtil.i(getClass().getSimpleName(),"離席通信開始"); 
		byte[] responseData = transmit(request.getUrl(),request.getPostData());
		request.setResponseData(responseData);
		if(!isIfResultOk(responseData)) return false;
		HashMap<String, String> map = getKVmapFromSrvRespdata(responseData);
		GPPlayStorage ps = GPPlayStorage.getIns();
		ps.setStr(GPPlayS.RESULT_URL, map.get("result_url"));
		return true;
	}
	
	private boolean _getResource(GPNetworkRequest request)
	{
		// Stores the resource URL from the reply; the same shape as _shutdown, but with the
		// res_url key.
		LogUtil.i(getClass().getSimpleName(),"リソース情報取得通信開始"); 
		byte[] responseData = transmit(request.getUrl(),request.getPostData());
		request.setResponseData(responseData);
		if(!isIfResultOk(responseData)) return false;
		HashMap<String, String> map = getKVmapFromSrvRespdata(responseData);
		GPPlayStorage ps = GPPlayStorage.getIns();
		ps.setStr(GPPlayS.RES_URL, map.get("res_url"));
		return true;
	}
	
	/**
	 * Each typed factory ignores params unless noted, builds the request class tied to one
	 * interface ID, and stamps it with getReqType.
	 */
	@Override
	public GPNetworkRequest creCertReq(GPNetworkListenerIF listener, String[] params)
	{
		GPNetworkRequest request = new GPNetworkRequestFP1000(listener, _controller);
		request.setReqType(getReqType(request));
		return request;
	}

	@Override
	public GPNetworkRequest creGetCaseInfoReq(GPNetworkListenerIF listener, String[] params)
	{
		GPNetworkRequest request = new GPNetworkRequestFP2001(listener, _controller);
		request.setReqType(getReqType(request));
		return request;
	}

	@Override
	public GPNetworkRequest creGetAdvDataReq(GPNetworkListenerIF listener, String[] params)
	{
		GPNetworkRequest request = new GPNetworkRequestFP5000(listener, _controller);
		request.setReqType(getReqType(request));
		return request;
	}

	@Override
	public GPNetworkRequest creShutdownReq(GPNetworkListenerIF listener, String[] params)
	{
		GPNetworkRequest request = new GPNetworkRequestFP2000(listener, _controller);
		request.setReqType(getReqType(request));
		return request;
	}

	@Override
	public GPNetworkRequest crePlayingReq(GPNetworkListenerIF listener, String[] params)
	{
		// params must hold at least four entries, ordered url, shop_id, hall_id, plain_s. A
		// shorter array throws ArrayIndexOutOfBoundsException.
		String url = params[0];
		String shop_id = params[1];
		String hall_id = params[2];
		String plain_s = params[3];
		GPNetworkRequest request = new GPNetworkRequestFP2003(listener, _controller, url, shop_id, hall_id, plain_s);
		// For this ID, getReqType checks isBreak, so the stored type is BREAK or PLAYING depending
		// on the constructed request.
		request.setReqType(getReqType(request));
		return request;
	}

	@Override
	public GPNetworkRequest creGetUsingItemListReq(GPNetworkListenerIF listener, String[] params) {
		GPNetworkRequest request = new GPNetworkRequestFP3003(listener, _controller);
		request.setReqType(getReqType(request));
		return request;
	}
	
	@Override
	public GPNetworkRequest creGetCarryItemListReq(GPNetworkListenerIF listener, String[] params) {
		// The fixed argument "1" is always passed, regardless of params.
		GPNetworkRequest request = new GPNetworkRequestFP3001(listener, _controller, "1");
		request.setReqType(getReqType(request));
		return request;
	}
	
	@Override
	public GPNetworkRequest creUseItemReq(GPNetworkListenerIF listener, String[] params) {
		// params[0] is the item ID to consume, so params must have at least one entry.
		String itemId = params[0];
		GPNetworkRequest request = new GPNetworkRequestFP3002(listener, _controller, itemId);
		request.setReqType(getReqType(request));
		return request;
	}
	
	@Override
	public GPNetworkRequest creUseItemFixReq(GPNetworkListenerIF listener, String[] params, GPSequence gpSequence) {
		// Returns a GPNetworkRequestNop and, unlike the typed factories, does not call setReqType.
		// gpSequence is not used.
		GPNetworkRequest request = new GPNetworkRequestNop(listener, _controller);
		return request;
	}
	
	@Override
	public GPNetworkRequest creUseItemEndReq(GPNetworkListenerIF listener, String[] params) {
		// Same Nop pattern: no interface ID is involved, and setReqType is not called.
		GPNetworkRequest request = new GPNetworkRequestNop(listener, _controller);
		return request;
	}

	@Override
	public GPNetworkRequest creBuyReq(GPNetworkListenerIF listener, String[] params)
	{
		GPNetworkRequest request = new GPNetworkRequestFP3000(listener, _controller);
		request.setReqType(getReqType(request));
		return request;
	}

	@Override
	public GPNetworkRequest creBuyFixReq(GPNetworkListenerIF listener, String[] params, GPSequence gpSequence)
	{
		// Buy confirmation also maps to a Nop request. Only creBuyReq's request reaches a handler
		// that contacts the server.
		GPNetworkRequest request = new GPNetworkRequestNop(listener, _controller);
		return request;
	}

	@Override
	public GPNetworkRequest creResumeReq(GPNetworkListenerIF listener, String[] params)
	{
		// The resume request is dispatched to _resume through ID 2002.
		GPNetworkRequest request = new GPNetworkRequestFP2002(listener, _controller);
		request.setReqType(getReqType(request));
		return request;
	}

	@Override
	public GPNetworkRequest creGetResourceReq(GPNetworkListenerIF listener, String[] params) {
		// The resource request is dispatched to _getResource through ID 5001.
		GPNetworkRequest request = new GPNetworkRequestFP5001(listener, _controller);
		request.setReqType(getReqType(request));
		return request;
	}

	@Override
	public GPNetworkRequest creGetAvatarReq(GPNetworkListenerIF listener, String[] params) {
		// Avatar, CDN resource, item icon and Myreco requests all return GPNetworkRequestNop
		// objects without setReqType.
		GPNetworkRequest request = new GPNetworkRequestNop(listener, _controller);
		return request;
	}
	
	@Override
	public GPNetworkRequest creGetCDNResourceReq(GPNetworkListenerIF listener, String[] params) {
		GPNetworkRequest request = new GPNetworkRequestNop(listener, _controller);
		return request;
	}
	
	@Override
	public GPNetworkRequest creGetItemIconResourceReq(GPNetworkListenerIF listener, String[] params) {
		GPNetworkRequest request = new GPNetworkRequestNop(listener, _controller);
		return request;
	}
	
	@Override
	public GPNetworkRequest creGetMyrecoReq(GPNetworkListenerIF listener, String[] params) {
		GPNetworkRequest request = new GPNetworkRequestNop(listener, _controller);
		return request;
	}
}
