/*
 * Builds request objects for if_ids 12002, 11000 and 12001 with known static ids and tokens,
 * parses the header of each one's post data and checks its fields. It then switches the ini to the
 * local server and checks that the tokens are left out.
 */
package net.galrinia.gp.androidsdk.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPIniStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.ol066001.CaActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The JSON header of every request: ids, the s_code placeholder, hall info except for 11000/12001, and
 * the token secret encrypted with the iv sent beside it; servers 4 and 5 send no tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class GPNetworkRequestSPTest {

	@After
	public void tearDown() {
		// The token fields are cleared here as well as by the reset.
		GPInfoStorage.resetStaticVar();
		GPInfoStorage.token = null;
		GPInfoStorage.token_secret = null;
		GPInfoStorage.requestor_id = null;
		GPIniStorage._activity = null;
	}

	@Test
	public void headerCarriesIdsAndDecryptableSecret() throws Exception {
		CaActivity activity = Robolectric.buildActivity(CaActivity.class).get();
		GPIniStorage._activity = activity;
		GPInfoStorage.resetStaticVar();
		// Set after resetStaticVar so that the reset does not clear them.
		GPInfoStorage.NetworkSecureKey = "0123456789abcdef";
		GPInfoStorage.appID = 66001;
		GPInfoStorage.token = "tok";
		GPInfoStorage.token_secret = "secret";
		GPInfoStorage.requestor_id = "user";
		GPController controller = new GPController(activity);
		// Hall values are stored as ints and sent as strings.
		GPPlayStorage.getIns().setInt(GPPlayI.HALL_ID, 3);
		GPPlayStorage.getIns().setInt(GPPlayI.HALL_POS, 12);

		JSONObject resume = header(new GPNetworkRequestSP12002(controller, controller));
		assertEquals("12002", resume.getString("if_id"));
		assertEquals("66001", resume.getString("app_id"));
		assertEquals("3", resume.getString("hall_id"));
		assertEquals("12", resume.getString("hall_pos"));
		// 12002 carries the placeholder rather than a real s_code.
		assertEquals("@S_CODE@", resume.getString("s_code"));
		assertEquals("tok", resume.getString("if_key_1"));
		assertEquals("user", resume.getString("xoauth_requestor_id"));
		// if_key_3 is '0' followed by the Base64 of the iv; that iv decrypts if_key_2 back to the
		// secret, padded with ten spaces to 16 bytes.
		String iv = resume.getString("if_key_3");
		assertEquals('0', iv.charAt(0));
		assertEquals("secret          ",
				GPNetworkCrypt.decryptAES(resume.getString("if_key_2"), Base64.decode(iv.substring(1), Base64.NO_WRAP)));

		JSONObject cert = header(new GPNetworkRequestSP11000(controller, controller));
		assertEquals("", cert.getString("s_code"));
		assertEquals("", cert.getString("hall_id"));
		assertEquals("", header(new GPNetworkRequestSP12001(controller, controller)).getString("hall_pos"));

		// The server setting is read when the post data is built, so the same controller now sends
		// empty token fields.
		activity.getSharedPreferences("ini", Context.MODE_PRIVATE).edit()
				.putString("debugmode", "1").putString("server", "local").commit();
		JSONObject local = header(new GPNetworkRequestSP12002(controller, controller));
		assertEquals("", local.getString("if_key_1"));
		assertEquals("", local.getString("xoauth_requestor_id"));
	}

	private static JSONObject header(GPNetworkRequest request) throws Exception {
		// Parses the whole post data as JSON and returns its header object.
		return new JSONObject(request.getPostData()).getJSONObject("header");
	}
}
