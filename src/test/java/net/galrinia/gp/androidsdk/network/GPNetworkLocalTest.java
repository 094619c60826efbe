/*
 * Each test switches the app to the local server through the ini preferences, builds a controller
 * and a GPNetworkSP, and runs the start-up requests. The tests then send a medal purchase and an
 * item use, each reserved and then fixed, and also call GPNetworkLocal directly to check its
 * answers by if_id and HTTP method.
 */
package net.galrinia.gp.androidsdk.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPItem;
import net.galrinia.gp.androidsdk.controller.GPSequence;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPIniStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.GPDateUtil;
import net.galrinia.gp.ol066001.CaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * In local server mode the requests the jobs send are answered in process; the answers pass the
 * handlers' checks and the controller's sequence rules (code, type and value echoed, stat 1 then 2).
 */
@RunWith(RobolectricTestRunner.class)
public class GPNetworkLocalTest {

	private GPController controller;
	private GPNetworkSP network;
	private GPPlayStorage play;

	@Before
	public void setUp() {
		CaActivity activity = Robolectric.buildActivity(CaActivity.class).get();
		// These ini values select the local server, whose answers are made in process.
		activity.getSharedPreferences("ini", Context.MODE_PRIVATE).edit()
				.putString("debugmode", "1").putString("server", "local").commit();
		GPIniStorage._activity = activity;
		// Robolectric's get() runs no lifecycle, so the values CaActivity's onCreate sets are
		// absent and the test sets what it needs itself.
		GPInfoStorage.resetStaticVar();
		GPInfoStorage.NetworkSecureKey = "0123456789abcdef";
		// The missions (data.json) are read by the game scene, which these requests do without.
		GPInfoStorage.isUseMyreco = false;
		// This is the setting the local answers report, seen as setting_n in the 12001 answer.
		GPNetworkLocal.LOCAL_SETTING = 1;
		controller = new GPController(activity);
		network = new GPNetworkSP(controller);
		play = GPPlayStorage.getIns();
		// Start-up order: the certificate gives the s_code that later requests echo, then the case info.
		assertTrue(network.executeRequest(network.creCertReq(controller, null)));
		assertTrue(network.executeRequest(network.creGetCaseInfoReq(controller, null)));
	}

	@After
	public void tearDown() {
		GPInfoStorage.resetStaticVar();
		GPIniStorage._activity = null;
	}

	@Test
	public void medalPurchaseIsReservedThenFixed() {
		// The arguments are the sequence value 1000 and the sequence code 7, and both are echoed
		// back into the play storage.
		GPNetworkRequestSP buy = (GPNetworkRequestSP) network.creBuyReq(controller, new String[] { "1000", "7" });
		assertTrue(network.executeRequest(buy));
		// The coin and pachidol counts come from the local answer.
		assertEquals(50, play.getInt(GPPlayI.USR_COIN));
		assertEquals(99999, play.getInt(GPPlayI.GDOL));
		assertEquals("7", play.getStr(GPPlayS.SEQ_CODE));
		assertEquals(GPSequence.SEQ_TYPE_ADDMEDAL, play.getStr(GPPlayS.SEQ_TYPE));
		assertEquals("1000", play.getStr(GPPlayS.SEQ_VALUE));
		assertTrue(buy.getSequence().isResvStat());

		// The fix request reuses the reserved sequence, so the same code 7 comes back with the fix
		// stat.
		GPNetworkRequestSP fix = (GPNetworkRequestSP) network.creBuyFixReq(controller, null, buy.getSequence());
		assertTrue(network.executeRequest(fix));
		assertEquals("7", play.getStr(GPPlayS.SEQ_CODE));
		assertTrue(fix.getSequence().isFixStat());
		assertEquals(GPSequence.SEQ_STAT_FIX, play.getStr(GPPlayS.SEQ_STAT));
	}

	@Test
	public void itemListThenItemUse() throws Exception {
		assertTrue(network.executeRequest(network.creGetCarryItemListReq(controller, null)));
		List<GPItem> carried = play.getCarryItemList();
		assertTrue(carried.size() > 20);
		GPItem endless = null;
		for (GPItem item : carried) {
			if (item.getItemId() == 10028) {
				endless = item;
			}
		}
		// No effect time: no limit.
		assertNull(endless.getLimitTime());

		// The reservation answers the first listed item with the id: the 3-minute bonus cut.
		long before = System.currentTimeMillis();
		// The arguments are item id 10005 and sequence code 8.
		GPNetworkRequestSP use = (GPNetworkRequestSP) network.creUseItemReq(controller, new String[] { "10005", "8" });
		assertTrue(network.executeRequest(use));
		assertEquals("8", play.getStr(GPPlayS.SEQ_CODE));
		assertEquals(GPSequence.SEQ_TYPE_USEITEM, play.getStr(GPPlayS.SEQ_TYPE));
		assertEquals("10005", play.getStr(GPPlayS.SEQ_VALUE));
		assertTrue(use.getSequence().isResvStat());
		Date limit = GPDateUtil.getDate(play.getStr(GPPlayS.ITEM_LIMIT_T));
		// Three minutes is 180000 ms; the window allows for the date's whole seconds and for the
		// run's own time.
		assertTrue(limit.getTime() > before + 170000 && limit.getTime() <= before + 181000);

		GPNetworkRequestSP fix = (GPNetworkRequestSP) network.creUseItemFixReq(controller, null, use.getSequence());
		assertTrue(network.executeRequest(fix));
		assertTrue(fix.getSequence().isFixStat());
		// The fix keeps the item id as the sequence value.
		assertEquals("10005", play.getStr(GPPlayS.SEQ_VALUE));
	}

	@Test
	public void answersByIfIdAndMethod() {
		// Called directly, without a request job, so only the raw answer bytes are checked.
		GPNetworkLocal local = new GPNetworkLocal();
		GPNetworkLocal.LOCAL_SETTING = 7;
		// 12001 answers with the case info: if_result 000 and the header's s_code echoed back.
		HashMap<String, String> caseInfo = GPNetwork.getKVmapFromSrvRespdata(
				local.executeHTTP("", "POST", "{\"header\":{\"if_id\":\"12001\",\"s_code\":\"5\"}}".getBytes(), null, null));
		assertEquals("000", caseInfo.get("if_result"));
		assertEquals("5", caseInfo.get("s_code"));
		// Settings above 6 (special modes) are reported as 6.
		assertEquals("6", caseInfo.get("setting_n"));
		// A GET here gets one zero byte.
		assertArrayEquals(new byte[1], local.executeHTTP("", "GET", null, null, null));
		// A body with no header gets null.
		assertNull(local.executeHTTP("", "POST", "{}".getBytes(), null, null));
		try {
			// An if_id with no local answer ends in a NullPointerException, which the test
			// expects.
			local.executeHTTP("", "POST", "{\"header\":{\"if_id\":\"99999\"}}".getBytes(), null, null);
			fail("unknown if_id answered");
		} catch (NullPointerException expected) {
		}
	}
}
