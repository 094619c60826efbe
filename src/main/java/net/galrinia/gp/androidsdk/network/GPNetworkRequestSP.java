/*
 * Base class for the numbered SP requests. At construction it captures the controller's session
 * code. Subclasses then call addHeaderJSON, or the list-based addHeader, to build the shared
 * header from app, hall, session and auth values. The hall fields and s_code depend on the
 * interface id passed in, so _if_id must be set first. getGameState maps the controller's current
 * bonus state to a code string, and onRetry reuses the same object with its prepared body.
 */
package net.galrinia.gp.androidsdk.network;

import android.util.Base64;

import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPControllerResponseIF;
import net.galrinia.gp.androidsdk.controller.GPSequence;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPSysStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;

import org.json.JSONObject;

public abstract class GPNetworkRequestSP extends GPNetworkRequest {
	/**
	 * Read once in the constructor, so a request built earlier does not see a session code that
	 * changes later.
	 */
	protected String _session_code;
	protected GPSequence _sequence;

	public GPNetworkRequestSP( GPNetworkListenerIF gpnlif, GPController gpc ){
		super( gpnlif, gpc );
		_session_code = gpc.getSessionCode();
	}
	
	public GPSequence getSequence(){
		return _sequence;
	}
	
	public void setSequence( GPSequence s ){
		_sequence = s;
	}
	
	
	protected void addHeader( ArrayList<KV> list, int if_id ){

		String app_id       = Integer.toString( GPInfoStorage.appID );
		String app_ver      = GPSysStorage.appVer;
		String hall_id      = Integer.toString( GPPlayStorage.getIns().getInt( GPPlayI.HALL_ID ) );
		String hall_pos     = Integer.toString( GPPlayStorage.getIns().getInt( GPPlayI.HALL_POS ) );
		// Interface 11000 sends an empty s_code and every other id sends the literal "@S_CODE@".
		// For example, 12001 gets that literal but, below, blank hall fields.
		String s_code       = if_id == 11000 ? "" : "@S_CODE@";
		String if_id_str    = Integer.toString( if_id );
		String if_ver       = GPSysStorage.ifVer;

		// 11000と12001ではヘッダにホール情報を送らない
		if( if_id == 11000 || if_id == 12001 ){
			hall_id = "";
			hall_pos = "";
		}

		list.add( new KV("app_id", app_id) );
		list.add( new KV("app_ver", app_ver) );
		list.add( new KV("hall_id", hall_id) );
		list.add( new KV("hall_pos", hall_pos) );
		list.add( new KV("if_id", if_id_str) );
		list.add( new KV("if_ver", if_ver) );
		list.add( new KV("session_code", _session_code) );
		list.add( new KV("s_code", s_code) );
		list.add( new KV("xoauth_requestor_id", getGreeUserId()) );

		list.add( new KV("if_key_1", getAuthToken()) );
		// The list form encrypts the auth token secret without passing an IV and sends no if_key_3
		// field, unlike addHeaderJSON.
		list.add( new KV("if_key_2", GPNetworkCrypt.encryptAES( getAuthTokenSecret() ) ) );
		list.add( new KV("if_key_no", "" + GPInfoStorage.NetworkSecureNo ) );

	}

	/**
	 * Puts a nested "header" object into object, with the same keys as addHeader plus if_key_3.
	 * The header is attached last, so if any step throws, the exception is caught and object gets
	 * no "header" key.
	 */
	protected void addHeaderJSON( JSONObject object, int if_id ){
		String app_id       = Integer.toString( GPInfoStorage.appID );
		String app_ver      = GPSysStorage.appVer;
		String hall_id      = Integer.toString( GPPlayStorage.getIns().getInt( GPPlayI.HALL_ID ) );
		String hall_pos     = Integer.toString( GPPlayStorage.getIns().getInt( GPPlayI.HALL_POS ) );
		String if_ver       = GPSysStorage.ifVer;

		JSONObject header = new JSONObject();
		String s_code       = if_id == 11000 ? "" : "@S_CODE@";
		// 11000と12001ではヘッダにホール情報を送らない
		if( if_id == 11000 || if_id == 12001 ){
			hall_id = "";
			hall_pos = "";
		}

		try {
			header.put("app_id", app_id);
			header.put("app_ver", app_ver);
			header.put("hall_id", hall_id);
			header.put("hall_pos", hall_pos);
			header.put("if_id", Integer.toString( if_id ) );
			header.put("if_ver", if_ver);
			header.put("session_code", _session_code);
			header.put("s_code", s_code);
			header.put("xoauth_requestor_id", getGreeUserId() );
	
			header.put( "if_key_1", getAuthToken() );
			{
				SecretKeySpec key = new SecretKeySpec(GPInfoStorage.NetworkSecureKey.getBytes(), "AES");
				byte[] iv = GPInfoStorage.NetworkSecureKey.getBytes();
				Cipher params = Cipher.getInstance("AES/CBC/PKCS5Padding");
				// Initialising AES/CBC for encryption without IV parameters makes the cipher pick
				// a fresh IV. getIV then returns that new value, replacing the earlier contents of
				// iv.
				params.init(Cipher.ENCRYPT_MODE, key );
				iv = params.getIV(); 	// 暗号器が生成したivを取得
				// The secret is encrypted with the same IV that is sent in if_key_3, so both
				// fields of one header refer to one IV.
				header.put( "if_key_2", GPNetworkCrypt.encryptAES( getAuthTokenSecret(), iv ) );
				// ivを改行なしでBase64にエンコードし、先頭に"0"を付ける
				String bin = "0" + Base64.encodeToString( iv, Base64.NO_WRAP );
				header.put( "if_key_3", bin );
			}
			header.put( "if_key_no", "" + GPInfoStorage.NetworkSecureNo );
	
			object.put("header", header);
			
		} catch (Exception e) {

		}
	}
	
	@Override
	GPNetworkRequest onRetry() {
		// Returns this same object, keeping the _url and _postData built in the subclass
		// constructor.
		_responseData = null;
		return this;
	}

	protected String getGameState() {
		// BIGは"1"、REGは"2"、ARTは"3"、それ以外は"0"
		String ans = "0";
		GPControllerResponseIF response = this._controller.getResponseInstance();

		// With no response instance the result stays "0". A response whose bonus state is null
		// raises NullPointerException instead.
		if (response != null) {
			GPBonus bonus = response.getGPBonusState();
			if (bonus == null) {
				throw new NullPointerException("getGPBonusStateの戻り値が不正です");
			}
			switch (bonus) {
			case BIG:   ans = "1";	break;
			case REG:   ans = "2";	break;
			case ART:   ans = "3";	break;

			default:    ans = "0";	break;
			}
		}

		return ans;
	}
}
