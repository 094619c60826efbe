/*
 * Helpers for app file storage: copying a stream into an app-private file, reading a whole file
 * into memory, saving a bitmap as a PNG under the app's external pictures directory and
 * registering it with the media store, and splitting file paths. openFileOutput hands its copy to
 * writeOutputStream, which closes both streams when it finishes, so callers must not reuse them.
 */
package net.galrinia.gp.androidsdk.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * ファイル関連のユーティリティ
 *
 */
public class GPFileUtil {
	// アプリケーションのファイル用ストリームを開き、指定したデータをアプリケーションにstorageの下に書き込みを行う
	public static int openFileOutput(String destFileName, InputStream swf, Context context) throws IOException {
		// MODE_PRIVATE replaces any existing file of this name. The return value is the number of
		// bytes copied, and swf is closed by the copy.
		OutputStream dest = context.openFileOutput(destFileName, Context.MODE_PRIVATE);
		return writeOutputStream(swf, dest);
	}
	
	//InputStreamの内容をOutputStreamに書き込みを行う
	public static int writeOutputStream(InputStream inSrc,OutputStream outDest) throws IOException {
		// Both streams are closed at the end, including ones the caller passed in, because closing
		// the buffered wrappers closes what they wrap.
		OutputStream dest = null;
		InputStream src = null;
		byte[] copy = new byte[4096];
		int length = 0;
		int total = 0;
		try {
			//入力ストリームのバッファリング
			if(inSrc instanceof BufferedInputStream){
				src = (BufferedInputStream)inSrc;
			}else{
				src = new BufferedInputStream(inSrc);
			}

			//出力ストリームのバッファリング
			if(outDest instanceof BufferedOutputStream){
				dest = (BufferedOutputStream)outDest;
			}else{
				dest = new BufferedOutputStream(outDest);
			}

			//InputStreamを読み込み、OutputStreamに書き込みを行う
			while( -1 != (length = src.read(copy, 0, 4096))) {
				dest.write(copy,0,length);
				total += length;
			}
		} finally {
			//ストリームを閉じる
			if(dest != null) {

				// dest is closed before src so that bytes still in the output buffer are flushed
				// into outDest. Errors from either close are swallowed.
				try{
					dest.close();
				}catch(Exception e){}

			}
			if(src != null){

				try{
					src.close();
				}catch(Exception e){}

			}
		}
		//読み込み/書き込み量を返す
		return total;
	}

	/**
	 * Reads the file one byte at a time. It returns null if the file cannot be opened, the bytes
	 * read so far if a read fails partway, and an empty array for an empty file.
	 */
	public static byte[] readInPutStreamByte(File file){
		byte[] bs         = null;
		FileInputStream inputStream      = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		try{
			inputStream      = new FileInputStream(file);
			byteArrayOutputStream = new ByteArrayOutputStream();

			// 読み込み処理
			int b;
			while((b = inputStream.read()) != -1){
				byteArrayOutputStream.write(b);
			}

		} catch (FileNotFoundException e){
			e.printStackTrace();
		} catch(UnsupportedEncodingException e){
			e.printStackTrace();
		} catch(IOException e){
			e.printStackTrace();
		} finally {
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e){
					e.printStackTrace();
				}
			}
		}
		// byteArrayOutputStream is still null only when the FileInputStream constructor threw.
		if(byteArrayOutputStream != null) bs = byteArrayOutputStream.toByteArray();
		return bs;
	}

	/** 画像ファイルを保存する
	 * @param context アプリケーションコンテキスト
	 * @param fileName 保存先のフォルダ名
	 * @param fileExtension ファイル名
	 * @param bitmap Bitmapデータ
	 */
	public static void outImageFile(Context context,String fileName,String fileExtension,Bitmap bitmap){
		final String exPictureDir = Environment.DIRECTORY_PICTURES;
		String exStoragePath = context.getExternalFilesDir(exPictureDir).toString();
		// The result path is <external files>/Pictures/<fileName>/<fileExtension>.
		String fileDir=exStoragePath + "/"+fileName +"/";
		//ファイルパスを指定し、ファイルが存在しない場合のみ下記の処理
		File file = new File(fileDir,fileExtension);
		// If the file already exists, it is left as it is, and no media store entry is added.
		if(!file.exists()){
			// mkdir creates only the last directory level, the fileName folder, inside the
			// pictures directory.
			file.getParentFile().mkdir();
			try{
				// Append mode has no effect here because this branch runs only when the file does
				// not exist yet.
				FileOutputStream outputStream = new FileOutputStream(file, true);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
				//ストリームを閉じる
				outputStream.close();
				ContentValues values = new ContentValues();
				ContentResolver contentResolver = context.getContentResolver();
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

				values.put(MediaStore.Images.Media.TITLE, fileExtension);

				values.put(MediaStore.MediaColumns.DATA, file.getPath());

				// The row points the media store at the file's path through the DATA column. Any
				// failure in compressing, closing or inserting is only logged.
				contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}catch(Exception e){
				Log.e("Error", e.toString()+"");
			}
		}
	}


	public static String getFileName(String filePath){
		return new File(filePath).getName();
	}
	public static String getPreffix(String filePath){
		if(filePath == null) return null;
		// Cuts at the last dot anywhere in the path. "a/b.tar.gz" gives "a/b.tar", and
		// "dir.v/file" gives "dir". A path with no dot is returned unchanged, and null gives null.
		int index = filePath.lastIndexOf(".");
		return (index != -1)? filePath.substring(0, index): filePath;
	}

}
