/*
 * Abstract base for a screen. Subclasses supply a layout resource or a view, set up and release
 * their state in onInit and onFree, follow pause and resume, and answer menu and back key down and
 * up events with a boolean. The constructor ignores its activity argument.
 */
package net.galrinia.gp.androidsdk;

import android.content.Context;
import android.view.View;

/********************************************************************************
 * クラス：GPScene
 *
 *
 ********************************************************************************/
public abstract class GPScene {

	public abstract int  getLayoutResource();	   //R.layout.xxx
	public abstract boolean   existLayoutResource();    //R.layout.xxx  有無

	public abstract void onInit();
	public abstract void onFree();


	public abstract boolean onMenuKeyDown();
	public abstract boolean onMenuKeyUp();
	public abstract boolean onBackKeyDown();
	public abstract boolean onBackKeyUp();

	public abstract void onPopupDisable();
	public abstract void onPopupVisible();

	public  abstract View getView(Context c);

	public abstract void onPause();
	public abstract void onResume();



	public GPScene(GPActivity _activity ) {
	}


}
