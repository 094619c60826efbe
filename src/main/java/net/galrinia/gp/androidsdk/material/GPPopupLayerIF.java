package net.galrinia.gp.androidsdk.material;

import android.view.View;

import net.galrinia.gp.androidsdk.GPActivity;

/**
 * ポップアウトレイヤインターフェース.
 * 
 *
 */
public interface GPPopupLayerIF {
	
	/**
	 * ポップアウトView生成.
	 * 
	 * @param activity GPActivity.
	 * @return View.
	 */
	public View onPopupCreate(GPActivity activity);
	
	/**
	 * ポップアウト破棄
	 * @param activity GPActivity.
	 */
	public void onPopupDestroy(GPActivity activity);

}
