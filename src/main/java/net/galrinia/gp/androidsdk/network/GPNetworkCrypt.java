/*
 * Converts strings to and from UTF-8 bytes, encrypts and decrypts text with AES under the key held
 * in GPInfoStorage.NetworkSecureKey, and signs text with HMAC-SHA1 under that same key.
 * decryptSecureCode stores that key by decrypting GPInfoStorage.secureCode with secureKey, and the
 * AES and hash methods all read the stored key. Cipher output travels as Base64 without line
 * breaks, and the AES methods return null when their cipher steps throw.
 */
package net.galrinia.gp.androidsdk.network;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * ネットワーク通信の暗号化
 */
public class GPNetworkCrypt {
	/**
	 * Used by all four AES methods; only decryptSecureCode uses the ECB form below.
	 */
	public final static String SecureType = "AES/CBC/PKCS5Padding";
	public final static String SecureTypeOld = "AES/ECB/PKCS5Padding";

	/**
	 * サーバーへ送信する文字列のエンコード
	 */
	public final static String SERVER_ENCODING = "UTF-8";

	/**
	 * Only converts to UTF-8 bytes, with no cipher involved; returns null if the conversion
	 * throws.
	 */
	public static byte[] encrypt(String val) {
		try {
			return val.getBytes(SERVER_ENCODING);
		} catch (UnsupportedEncodingException e) {
			LogUtil.e("GPNetworkCrypt", "UTF-8への変換エラー", e);
		}
		return null;
	}

	/**
	 * The reverse of encrypt: decodes UTF-8 bytes, or returns null if decoding throws.
	 */
	public static String decrypt(byte[] val) {
		try {
			return new String(val, SERVER_ENCODING);
		} catch (UnsupportedEncodingException e) {
			LogUtil.e("GPNetworkCrypt", "Unicodeへの変換エラー", e);
		}
		return null;
	}

	/**
	 * AESで暗号化する.
	 *
	 * @param data: 暗号化する文字列.
	 * @return Base64文字列。失敗時はnull.
	 */
	public static String encryptAES( final String data) {

		String strSrc;
		if (data == null) {
			return null;
		}
		strSrc = data;

		// Pads with spaces to a multiple of 16 chars: a length of 20 leaves a tail of 4, so the
		// 16-space string minus 4 adds 12 spaces, giving 32.
		int nTailLen = data.length() % 16;
		if (nTailLen != 0) {
			strSrc = strSrc + "                ".substring(nTailLen);
		}

		// The key bytes come from NetworkSecureKey in the platform default charset; AES accepts
		// only 16, 24 or 32 bytes, and any other length makes init throw, which leads to null.
		SecretKeySpec key = new SecretKeySpec(GPInfoStorage.NetworkSecureKey.getBytes(), "AES");

		try {
			Cipher cipher = Cipher.getInstance(SecureType);
			cipher.init(Cipher.ENCRYPT_MODE, key);

			byte[] encrypted = cipher.doFinal(strSrc.getBytes());

			// NO_WRAP keeps the Base64 on one line with no newline characters.
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);

		} catch (Exception e) {
		}
		return null;
	}

	public  static String encryptAES( final String data, final byte init[] ) {

		String strSrc;
		if (data == null) {
			return null;
		}
		strSrc = data;

		int nTailLen = data.length() % 16;
		if (nTailLen != 0) {
			strSrc = strSrc + "                ".substring(nTailLen);
		}

		SecretKeySpec key = new SecretKeySpec(GPInfoStorage.NetworkSecureKey.getBytes(), "AES");

		try {
			Cipher cipher = Cipher.getInstance(SecureType);
			// The IV must be 16 bytes, one AES block; any other length throws inside the try and
			// yields null.
			IvParameterSpec iv = new IvParameterSpec(init);
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);

			byte[] encrypted = cipher.doFinal(strSrc.getBytes());
			String strRet = Base64.encodeToString(encrypted, Base64.NO_WRAP);

			return  strRet;

		} catch (Exception e) {
			Log.e( "encryptAES", e.getMessage() );
		}
		return null;
	}

	/**
	 * Uses the same key and IV as encryptAES; the trailing spaces that encryptAES added stay in
	 * the returned text.
	 */
	public static String decryptAES( final byte [] input, final byte init[]) {
		SecretKeySpec key = new SecretKeySpec(GPInfoStorage.NetworkSecureKey.getBytes(), "AES");
		try {
			Cipher cipher = Cipher.getInstance(SecureType);
			IvParameterSpec iv = new IvParameterSpec(init);
			cipher.init(Cipher.DECRYPT_MODE, key, iv);

			byte[] encrypted = cipher.doFinal(input);
			// Bytes become a String in the platform default charset.
			String strRet = new String(encrypted);
			return strRet;
		} catch(Exception e) {
		}
		return null;
	}

	public static String decryptAES( final String data, final byte init[]) {
		SecretKeySpec key = new SecretKeySpec(GPInfoStorage.NetworkSecureKey.getBytes(), "AES");
		try {
			Cipher cipher = Cipher.getInstance(SecureType);
			IvParameterSpec iv = new IvParameterSpec(init);
			cipher.init(Cipher.DECRYPT_MODE, key, iv);

			// The input is Base64, as produced by encryptAES, and is decoded before decryption.
			byte[] encrypted = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
			String strRet = new String(encrypted);
			return strRet;
		} catch(Exception e) {
		}
		return null;
	}

	public static boolean decryptSecureCode() {
		SecretKeySpec key = new SecretKeySpec(GPInfoStorage.secureKey.getBytes(), "AES");
		byte[] enc_code = new byte[GPInfoStorage.secureCode.length];
		for (int i = 0; i < GPInfoStorage.secureCode.length; i++) {
			// Masking keeps only the low 8 bits of each element, so every value fits one byte.
			enc_code[i] = (byte) (GPInfoStorage.secureCode[i] & 0x00FF);
		}
		try {

			Cipher cipher = Cipher.getInstance(SecureTypeOld);
			cipher.init(Cipher.DECRYPT_MODE, key);
			// Stores the result as the key that the AES and hash methods read, and records
			// secureNo alongside it.
			GPInfoStorage.NetworkSecureKey = new String(cipher.doFinal(enc_code));
			GPInfoStorage.NetworkSecureNo = GPInfoStorage.secureNo;

			LogUtil.d("セキュア", "code decrypted");
			return true;
		} catch (Exception e) {
		}
		return false;
	}
	
	public static  String hash( String strData ) throws NoSuchAlgorithmException, InvalidKeyException
	{
		String strRet = "";
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(GPInfoStorage.NetworkSecureKey.getBytes(), "HmacSHA1"));
		// The HMAC-SHA1 result is 20 bytes, which Base64 makes 28 characters without wrapping.
		byte[] rawHmac = mac.doFinal(strData.getBytes());
		strRet = Base64.encodeToString(rawHmac, Base64.NO_WRAP);

		return strRet;
	}
}
