package net.galrinia.gp.androidsdk.network;

import static org.junit.Assert.assertEquals;

import net.galrinia.gp.androidsdk.storage.GPInfoStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bodies go out as UTF-8, the token secret as AES/CBC with a given iv, and each body is signed with HmacSHA1. */
@RunWith(RobolectricTestRunner.class)
public class GPNetworkCryptTest {

	@After
	public void tearDown() {
		// The key is static, so it is cleared for the tests that follow.
		GPInfoStorage.NetworkSecureKey = null;
	}

	@Test
	public void bodySecretAndHash() throws Exception {
		String body = "{\"hall_name\":\"ローカル起動ホール\"}";
		// The body survives the round trip including its Japanese text, since UTF-8 is used both
		// ways.
		assertEquals(body, GPNetworkCrypt.decrypt(GPNetworkCrypt.encrypt(body)));

		GPInfoStorage.NetworkSecureKey = "0123456789abcdef";
		byte[] iv = "fedcba9876543210".getBytes();
		String secret = "token-secret";
		String sent = GPNetworkCrypt.encryptAES(secret, iv);
		// Padded with spaces to a multiple of 16 before encryption.
		assertEquals("token-secret    ", GPNetworkCrypt.decryptAES(sent, iv));
		// Exactly 16 characters get no padding.
		assertEquals("0123456789abcdef", GPNetworkCrypt.decryptAES(GPNetworkCrypt.encryptAES("0123456789abcdef", iv), iv));

		// The body hash is Base64 of HmacSHA1 with the network key: RFC 2202, HMAC-SHA-1 test case 2.
		GPInfoStorage.NetworkSecureKey = "Jefe";
		assertEquals("7/zfauXrL6LSdBbV8YTfnCWafHk=", GPNetworkCrypt.hash("what do ya want for nothing?"));
	}
}
