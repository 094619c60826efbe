package net.galrinia.gp.androidsdk.controller;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.concurrent.Executors;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.GPFileUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * コントローラー.<br>
 * GPControllerEventIF GPControllerから仮想マシン（外部のアプリケーション）へのインターフェース
 * GPControllerRequestIF 仮想マシン（外部のアプリケーション）からGPControllerのリクエストインターフェース
 * GPNetworkListenerIF 通信動作のコールバック
 */
public final class GPController implements GPControllerEventIF, GPControllerRequestIF, GPNetworkListenerIF {
	Bitmap screenShot2;
	public boolean isShot = false;

	// レスポンスの最新状態.
	private GPControllerResponseIF _response = null;

	// 外部Activity.
	private GPActivity _activity = null;
	// 外部Simulator類.
	private GPSimulatorSceneBase _simSceneBase = null;

	/**
	 * ボーナスアイテムを使用するかどうかのフラグを取得する
	 * @param item : アイテム
	 * @return false : 使用しない, true : 使用する
	 */
	public boolean getUseItemFlag(GPItem item) {
		// Only item type 1301 is restricted; every other type is always reported as usable.
		if(item.getItemType() != 1301){
			return true;
		}

		// 強制発動の設定パラメータ取得.
		int flagParam = item.getParam_s(1301);

		// 現在状態によるパターン分け.
		GPBonus gpBonus = _response.getGPBonusState();
		// Each bit of the param enables one check, bit index t from the lowest bit; the loop stops
		// once the remaining bits are zero, so 0b1010 runs the checks for t=1 and t=3 only. Any
		// enabled check that matches the current state makes the item not used.
		for(int t = 0; flagParam != 0; t++,flagParam >>= 1){
			boolean isOn = (flagParam & 1) != 0;
			// ビットが立っていなければ次へ.
			if(!isOn) continue;

			// 使う判定.
			switch(t){
				// Bit 0 blocks use only when no bonus is decided or active and none of the states
				// 4, 5 and 6 is marked unusable.
				case 0:
					if(!_response.isGPBonusDecision() && gpBonus == GPBonus.NONE
						&& !_response.isGPBonusUnusable(4)
						&& !_response.isGPBonusUnusable(5)
						&& !_response.isGPBonusUnusable(6)){
							return false;
					}
					break;
				case 1:
					if(_response.isGPBonusDecision() || gpBonus == GPBonus.BIG) return false;
					break;
				case 2:
					if(_response.isGPBonusDecision() || gpBonus == GPBonus.REG) return false;
					break;
				case 3:
					if( gpBonus == GPBonus.ART) return false;
					break;
				// Bits 4 to 6 are passed straight to isGPBonusUnusable, so the bit index doubles
				// as the state number.
				case 4:
				case 5:
				case 6:
					if(_response.isGPBonusUnusable(t)) return false;
					break;
				default: break;
			}

			if(flagParam == 0) break;
		}
		return true;
	}

	/**
	 * EXボーナスアイテムを使用するかどうかのフラグを取得する
	 * @param item : アイテム
	 * @return false : 使用しない, true : 使用する
	 */
	public boolean getUseItemFlagEx(GPItem item) {
		// Only types 1302 and 1303 go through the response check; the item's own type is also the
		// key for its parameter.
		if((item.getItemType() != 1302)
			&& (item.getItemType() != 1303)){
			return true;
		}

		// The response's isGPItemUnusable result is returned as is, so which boolean means use is
		// decided there.
		return _response.isGPItemUnusable(item.getItemType(), item.getParam_s(item.getItemType()));
	}

	@Override
	public boolean isNetLook()
	{
		return getNetwork().isNetLook();
	}

	//アバターIDの取得
	@Override
	public int getAvatarID() {
		// The stored value is reduced to a file name and then to its prefix, which must parse as
		// an integer; any failure, including a missing value, yields -1.
		try
		{
			GPPlayStorage ins = GPPlayStorage.getIns();

			String av1 = ins.getStr(GPPlayS.AVATAR1);
			String filename = GPFileUtil.getFileName(av1);
			String avatarID = GPFileUtil.getPreffix(filename);

			return Integer.parseInt(avatarID);
		}
		catch(Exception e)
		{
			Log.e("Error",""+e.toString());
			return -1;
		}
	}

	//アバターStatusの設定
	public void setAvatarItemStatus()
	{
		//アバター機能によるアイテム設定
		int avatarItemDetail = getAvatarItemStatus();
		LogUtil.d("アバター","アバター機能によるアイテム効果のセット:"+avatarItemDetail);
		// A zero ID is not applied. Failure values of -1 are not filtered and are passed on.
		if (avatarItemDetail != 0)
		{
			GPAvatar.getIns().setItemID(avatarItemDetail);
		}
	}

	//アバター特殊状態にあるか
	public int isAvatarEffect() {
		return getAvatarHaveEffect() ? 1 : 0;
	}

	//アバターのレベル
	public int getAvatarLevel() {
		// Same file name then prefix parsing as the avatar ID; -1 means the level could not be
		// read.
		try {
			GPPlayStorage ins = GPPlayStorage.getIns();
			String avatarLevel = ins.getStr(GPPlayS.AVATAR_LEVEL);
	
			avatarLevel = GPFileUtil.getFileName(avatarLevel);
			avatarLevel = GPFileUtil.getPreffix(avatarLevel);
	
			return Integer.parseInt(avatarLevel);
		} catch (Exception e) {
			Log.e("Error", "" + e.toString());
			return -1;
		}
	}

	//アバタータイプ
	@Override
	public int getAvatarTypeID() {
		// Without an active effect no type is reported, so callers get -1 as they do for a parse
		// failure.
		if (!getAvatarHaveEffect()) { return -1; }
		try {
			GPPlayStorage ins = GPPlayStorage.getIns();

			//アバタータイプ
			String avatarTypeID = ins.getStr(GPPlayS.AVATAR_TYPEID);

			avatarTypeID = GPFileUtil.getFileName(avatarTypeID);

			// In replace mode the type is taken from the AVATAR1 prefix, the same value
			// getAvatarID parses, instead of the stored type ID.
			if (GPInfoStorage.isReplace) {
				String av1 = ins.getStr(GPPlayS.AVATAR1);
				av1 = GPFileUtil.getFileName(av1);
				avatarTypeID = GPFileUtil.getPreffix(av1);
			}
			else
			{
				avatarTypeID = GPFileUtil.getPreffix(avatarTypeID);
			}

			return Integer.parseInt(avatarTypeID); 
		} catch (Exception e) {
			Log.e("Error", "" + e.toString());
			return -1;
		}
	}

	@Override
	public boolean getAvatarHaveEffect() {
		// In replace mode an effect exists exactly when the data JSON has an "avatars" array keyed
		// by the avatar ID; a lookup exception means no effect.
		if (GPInfoStorage.isReplace) {
			try {
				// avatarsにアバターIDのデータがあれば効果あり
				GPDataStorage.getIns()._json.getJSONObject("avatars").getJSONArray(Integer.toString(getAvatarID()));

				return true;
			} catch (Exception e) {
				return false;
			}
		}
		else
		{
			try {
				GPPlayStorage ins = GPPlayStorage.getIns();
				String avatarHaveEffect = GPFileUtil.getFileName(ins.getStr(GPPlayS.AVATAR_HAVEEFFECT));
				return (Integer.parseInt(GPFileUtil.getPreffix(avatarHaveEffect)) == 1);
			} catch (Exception e) {
				Log.e("Error", "" + e.toString());
				return false;
			}
		}
	}

	//アバターのレアリティ
	@Override
	public int getAvatarRarity() {
		try {
			GPPlayStorage ins = GPPlayStorage.getIns();
			String avatarRararity = GPFileUtil.getFileName(ins.getStr(GPPlayS.AVATAR_RARITY));
			return Integer.parseInt(GPFileUtil.getPreffix(avatarRararity));
		} catch (Exception e) {
			Log.e("Error", "" + e.toString());
			return -1;
		}
	}

	//avatars より タイプとレベルに対応してるitemIDを取得
	public int getAvatarItemStatus() {

		//変身中効果有りか判定
		// 変身効果を持ってなければ返さない
		if (!getAvatarHaveEffect()) { return -1; }

		int AvatarItemID = -1;
		try {
			// Levels are 1-based while the JSON array is 0-based, so level 3 reads index 2. Any
			// missing key or index leaves the result at -1.
			AvatarItemID = GPDataStorage.getIns()._json.getJSONObject("avatars")
					.getJSONArray(Integer.toString(getAvatarTypeID()))
					.getJSONObject((getAvatarLevel() -1)).getInt("item");
		} catch (Exception e) {
			Log.e("Error", "" + e.toString());
		}
		return AvatarItemID;
	}

	public String getAvatarName() {
		GPPlayStorage ins = GPPlayStorage.getIns();
		return ins.getStr(GPPlayS.AVATAR_NAME);
	}

	public void getCapture() {
		// isShot is set only after pixels are copied and cleared in the save task's finally block,
		// so a request made while a save runs is ignored.
		if (isShot) {
			return;
		}

		Display display = _activity.getWindowManager().getDefaultDisplay();
		Point displaySize = new Point(0, 0);

		// From API 31 the current window bounds give the capture size; older versions use the
		// display's real size including system bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			WindowMetrics metrics = getActivity().getWindowManager()
					.getCurrentWindowMetrics();

			displaySize.x = metrics.getBounds().width();
			displaySize.y = metrics.getBounds().height();
		} else {
			display.getRealSize(displaySize);
		}

		Runnable saveImage = new Runnable() {
			@Override
			public void run() {
				onPreExecute();
				doInBackground();
				onPostExecute(null);
			}

			private void onPreExecute() {

			}

			private void doInBackground() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					try {

						_activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(_activity, "スクリーンショットを撮影しました\n端末に保存しています…", Toast.LENGTH_LONG)
										.show();
							}
						});

						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DISPLAY_NAME,
								"greepachi_" + System.currentTimeMillis()
										+ ".png");
						values.put(MediaStore.Images.Media.MIME_TYPE,
								"image/png");
						// IS_PENDING=1 keeps the entry hidden from other apps until the PNG is
						// written and the flag is reset to 0 below.
						values.put(MediaStore.Images.Media.IS_PENDING, 1);
						// This File is used only to build the relative path "Pictures/Screenshots"
						// for RELATIVE_PATH; nothing is written to it directly.
						File pictureFile = new File(
								Environment.DIRECTORY_PICTURES
										+ "/Screenshots/" + "greepachi_"
										+ System.currentTimeMillis() + ".png");
						values.put(
								MediaStore.Images.Media.RELATIVE_PATH,
								pictureFile.getParent());
						ContentResolver resolver = _activity
								.getContentResolver();
						Uri collection = MediaStore.Images.Media
								.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
						Uri uri = _activity.getContentResolver().insert(
								collection, values);

						try (OutputStream out = _activity.getApplicationContext().getContentResolver()
								.openOutputStream(uri)) {
							screenShot2.compress(Bitmap.CompressFormat.PNG, 100,
									out);
						} catch (IOException e) {
							e.printStackTrace();
						}
						values.clear();
						values.put(MediaStore.Images.Media.IS_PENDING, 0);
						resolver.update(uri, values, null, null);

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Always cleared, even when saving throws, so another capture can start.
						isShot = false;

						_activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(_activity, "スクリーンショットを保存しました", Toast.LENGTH_LONG)
										.show();
							}
						});
					}

				} else {

					// Before API 29 the PNG is written directly to shared storage and then
					// registered with MediaStore through its DATA path.
					FileOutputStream fos = null;

					try {
						File dir = new File(
								Environment.getExternalStorageDirectory()
										.getPath() + "/Pictures/Screenshots/");
						if (!dir.exists()) {
							dir.mkdirs();
						}

						Date now = new Date(System.currentTimeMillis());
						File file = new File(
								Environment.getExternalStorageDirectory()
										.getPath()
										+ "/Pictures/Screenshots/"
										+ "greepachi_"
										+ System.currentTimeMillis()
										+ ".png");

						fos = new FileOutputStream(file, false);
						_activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(_activity, "スクリーンショットを撮影しました\n端末に保存しています…", Toast.LENGTH_LONG)
										.show();
							}
						});
						screenShot2.compress(Bitmap.CompressFormat.PNG, 100,
								fos);
						fos.flush();

						ContentValues values = new ContentValues();

						values.put(MediaStore.Images.Media.DATE_TAKEN,
								System.currentTimeMillis());
						values.put(
								MediaStore.Images.Media.MIME_TYPE,
								"image/png");
						values.put(MediaStore.Images.Media.DATA,
								file.getAbsolutePath());

						_activity.getContentResolver().insert(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						isShot = false;

						_activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(_activity, "スクリーンショットを保存しました", Toast.LENGTH_LONG)
										.show();
							}
						});
						if (null != fos) {
							try {
								fos.close();
							} catch (IOException e) {
							}
						}
					}
				}
			}

			private void onPostExecute(String result) {
			}
		};

		// This target bitmap is shared with the save task through a field and must be fully drawn
		// before the task is submitted.
		screenShot2 = Bitmap.createBitmap(displaySize.x, displaySize.y,
				Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(screenShot2);
		final Point fdisplaySize = displaySize;


		DisplayMetrics displayMetrics = new DisplayMetrics();
		_activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// 基準幅750pxに対する倍率
		final float ratio = (float) displayMetrics.widthPixels / 750.0F;


		if (!GPInfoStorage.isUseSurfaceView) {
			Bitmap screenShot = Bitmap.createBitmap(displaySize.x,
					displaySize.y, Bitmap.Config.ARGB_8888);

			// PixelCopy is asynchronous; the callback runs on the Handler made here, which is
			// bound to the calling thread's looper. copyResult is not checked.
			PixelCopy.request(
					_activity.getWindow(),
					screenShot,
					new PixelCopy.OnPixelCopyFinishedListener() {
						@Override
						public void onPixelCopyFinished(int copyResult) {
							canvas.drawBitmap(screenShot, 0, 0, null);


							Bitmap captureCopylight;

							captureCopylight = GPInfoStorage.captureCopylight;

							if (captureCopylight == null) {
								captureCopylight = BitmapFactory.decodeResource(
										getActivity().getResources(),
										R.drawable.camera_dummy);// 画像リソースを読み込む
							}

							Bitmap captureCopylightString = null;

							if (GPInfoStorage.captureCopylightString == null) {
								captureCopylightString = createTextBitmap(GPInfoStorage.copyright, 6.0f * ratio);
							} else {
								captureCopylightString = createTextBitmap(GPInfoStorage.captureCopylightString, 6.0f * ratio);
							}

							int padding = 10;

							Rect srcRect = new Rect(0, 0,
									captureCopylight.getWidth(),
									captureCopylight.getHeight());

							// Places the image in the bottom-right corner, inset by the scaled
							// padding and raised above the text bitmap. On a 1080x1920 screen with
							// a 100x50 image and ratio 1.44, the left edge is 1080-158=922.
							Rect dstRect = new Rect(fdisplaySize.x
									- (int) ((captureCopylight.getWidth() + padding) * ratio),
									fdisplaySize.y
											- (int) ((captureCopylight.getHeight() + padding) * ratio)
											- captureCopylightString.getHeight(),
									fdisplaySize.x - (int) (padding * ratio),
									fdisplaySize.y - (int) (padding * ratio)
											- captureCopylightString.getHeight());

							// The text bitmap is drawn flush to the bottom-right corner of the
							// capture.
							canvas.drawBitmap(captureCopylightString, fdisplaySize.x
											- captureCopylightString.getWidth(),
									fdisplaySize.y - captureCopylightString.getHeight(),
									null);
							isShot = true;

							// Saving runs off the callback thread; toasts inside it go back
							// through runOnUiThread.
							Executors.newSingleThreadExecutor().submit(saveImage);
						}
					}, new Handler());
		} else {

			// SurfaceView content is not part of the window's view drawing, so it is copied from
			// the surface itself and the other views are drawn over it.
			SurfaceView surfaceView = (SurfaceView) _simSceneBase
					.getScreenShotView();
			Bitmap screenShot = Bitmap.createBitmap(displaySize.x,
					displaySize.y, Bitmap.Config.ARGB_8888);

			PixelCopy.request(
					surfaceView,
					screenShot,
					new PixelCopy.OnPixelCopyFinishedListener() {
						@Override
						public void onPixelCopyFinished(int copyResult) {

							canvas.drawBitmap(screenShot, 0, 0, null);

							View captureCylinderView = _simSceneBase
									.getView(_activity);

							// The view's drawing cache is turned on only for the draw and then
							// turned off again, so that each capture renders the view fresh.
							captureCylinderView.setDrawingCacheEnabled(true);


							Bitmap captureCylinderBitmap = captureCylinderView
									.getDrawingCache();


							canvas.drawBitmap(captureCylinderBitmap, 0, 0, null);
							captureCylinderView.setDrawingCacheEnabled(false);

							_simSceneBase
									.getGPUIView()
									.setDrawingCacheEnabled(
											true);

							Bitmap gpuiViewCache = _simSceneBase
									.getGPUIView()
									.getDrawingCache();

							canvas.drawBitmap(gpuiViewCache, 0, 0, null);

							_simSceneBase
									.getGPUIView()
									.setDrawingCacheEnabled(
											false);

							Bitmap captureCopylight;

							captureCopylight = GPInfoStorage.captureCopylight;

							if (captureCopylight == null) {
								captureCopylight = BitmapFactory.decodeResource(
										getActivity().getResources(),
										R.drawable.camera_dummy);// 画像リソースを読み込む
							}

							Bitmap captureCopylightString;
							if (GPInfoStorage.captureCopylightString == null) {
								captureCopylightString = createTextBitmap(GPInfoStorage.copyright, 6.0f * ratio);
							} else {
								captureCopylightString = createTextBitmap(GPInfoStorage.captureCopylightString, 6.0f * ratio);
							}

							int padding = 10;

							Rect srcRect = new Rect(0, 0,
									captureCopylight.getWidth(),
									captureCopylight.getHeight());

							Rect dstRect = new Rect(fdisplaySize.x
									- (int) ((captureCopylight.getWidth() + padding) * ratio),
									fdisplaySize.y
											- (int) ((captureCopylight.getHeight() + padding) * ratio)
											- captureCopylightString.getHeight(),
									fdisplaySize.x - (int) (padding * ratio),
									fdisplaySize.y - (int) (padding * ratio) - captureCopylightString.getHeight());

							canvas.drawBitmap(captureCopylightString, fdisplaySize.x
											- captureCopylightString.getWidth(),
									fdisplaySize.y
											- captureCopylightString.getHeight(),
									null);

							isShot = true;

							Executors.newSingleThreadExecutor().submit(saveImage);
						}
					}, new Handler());
		}
	}
}
