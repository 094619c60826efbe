/*
 * Downloader service for the expansion-file library that supplies the licensing key, salt and
 * alarm receiver, and holds a static table of expected expansion files. Callers size the table
 * with setListMax and fill slots with setXapkFile, which also adds each size to a running total.
 * expansionFilesDelivered then checks each filled slot on disk. All of this state is static and
 * shared by every caller.
 */
package net.galrinia.googleplay.xapk;

import android.app.Activity;
import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import java.security.SecureRandom;

public class XapkDownloaderService extends DownloaderService {

	/**
	 * getPublicKey returns the value last given to setPublickey.
	 */
	private static String PUBLIC_KEY = ""; // Your public licensing key
    private static byte[] SALT;

	private static XAPKFile[] xAPKS;
	private static long totalCompressedSize;

	@Override
	public String getPublicKey() { return PUBLIC_KEY; }

	@Override
	public byte[] getSALT() {
		return SALT;
	}

	@Override
	public String getAlarmReceiverClassName() {
		return XapkAlarmReceiver.class.getName();
	}

	public static void setPublickey(String _publickey) {
        PUBLIC_KEY = _publickey; 
    }

    /**
     * SALT stays null until this runs; each call replaces it with 20 fresh random bytes.
     */
    public void initialize() {
        // イニシャライザ
        SALT = new SecureRandom().generateSeed(20);
    }

    /**
     * Discards any previous table and resets the total. It must run before setXapkFile or
     * expansionFilesDelivered, since both index the array.
     */
    public static void setListMax(int _max){
        xAPKS = new XAPKFile[_max];
        totalCompressedSize = 0;
    }

    public static XAPKFile[] getXAPKS(){
        return xAPKS;
    }

    public static int getZAPKlen(){
        if(xAPKS != null){
            return xAPKS.length;
        }
        return 0;
    }

    /**
     * _no must be below the size given to setListMax. Writing the same slot twice adds its size to
     * the total twice.
     */
    public static void setXapkFile(int _no, boolean _mainFlg, int _version, long _size){
        xAPKS[_no] = new XAPKFile(_mainFlg, _version, _size );
        totalCompressedSize += _size;
    }

	/**
	 * Go through each of the registered APK Expansion files and determine
	 * if the files are present and match the required size.
	 * @return true if they are present.
	 */
	public static boolean expansionFilesDelivered(Activity _activity) {
		// Empty slots are skipped, so a table with no entries reports true. Throws if setListMax
		// was never called or onFree has cleared the table.
		for (XAPKFile xf : xAPKS) {
            if( xf != null ) {
            String fileName = Helpers.getExpansionAPKFileName(_activity, xf.mIsMain, xf.mFileVersion);
            if (!Helpers.doesFileExist(_activity, fileName, xf.mFileSize, false)) {
                return false;
            }
            }
		}
		return true;
	}

	public static class XAPKFile {
		private final boolean mIsMain;
		private final int mFileVersion;
		private final long mFileSize;

		public XAPKFile(boolean _isMain, int _fileVersion, long _fileSize) {
			mIsMain = _isMain;
			mFileVersion = _fileVersion;
			mFileSize = _fileSize;
		}

		public String getName(Context _context) {
			return Helpers.getExpansionAPKFileName(_context, mIsMain, mFileVersion);
		}

        public long getSize() {
            return mFileSize;
        }
    }

    /**
     * Clears the table but leaves the total size as it was.
     */
    public void onFree()
    {
        xAPKS = null;
    }

    public static long getTotalSize(){
        return totalCompressedSize;
    }

}
