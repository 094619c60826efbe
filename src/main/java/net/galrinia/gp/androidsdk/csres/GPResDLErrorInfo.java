/*
 * Holds a pair of integer codes for one resource download failure and formats them as text for
 * logging.
 */
package net.galrinia.gp.androidsdk.csres;

//=======================================================================================
public class GPResDLErrorInfo {
	public int errorType;
	public int errorKind;

	public GPResDLErrorInfo(int errorType,int errorKind) {
		this.errorType = errorType;
		this.errorKind = errorKind;
	}
	
	public String errorString() {
		return String.format("errorType=%d errorKind=%d",errorType,errorKind);
	}
	
}
