package net.galrinia.gp.androidsdk.storage;

/**
 * 値（数値、文字列）を持つクラスです。<br />
 */
public class GPValue {

	/**　int or str フラグ（trueの場合、intで初期化を行っています）　*/
	private boolean _isint=true;

	/**　文字列　*/
	private String _str=null;

	/**　int　*/
	private int _int=0;

	/**
	 * int or str フラグ（trueの場合、intで初期化を行っています）を取得します。<br />
	 * 
	 * @return　true（intの場合）
	 */
	public boolean isInt()
	{
		// True also for a new instance, which reads as int 0 until set.
		return _isint;
	}
	
	/**
	 * str（文字列）かチェックします。<br />
	 * 
	 * @return　str（文字列）の場合はtrue
	 */
	public boolean isStr()
	{
		return !_isint;
	}

	/**
	 * int値を取得します。<br />
	 * 
	 * @return　int値
	 */
	public int getInt()
	{
		if( _isint )
		{
			return _int;
		}
		// A string value set to null reads as 0 here and as an empty string in getStr.
		if( _str == null )
		{
			return 0;
		}
		// A non-numeric or out-of-range string throws NumberFormatException; "42" gives 42.
		return Integer.parseInt( _str );
	}

	/**
	 * int値を設定します。<br />
	 * 
	 * @param i　int値
	 */
	public void setInt(int i )
	{
		_int = i;
		_str = null;
		_isint = true;
	}

	/**
	 * str（文字列）を取得します。<br />
	 * 
	 * @return　str（文字列）
	 */
	public String getStr()
	{
		if( _isint )
		{
			return String.valueOf(_int);
		}
		if( _str == null )
		{
			return "";
		}
		return _str;
	}

	/**
	 * str（文字列）を設定します。<br />
	 * 
	 * @param s　str（文字列）
	 */
	public void setStr(String s)
	{
		// Clears the int so a later setInt is the only way back to int mode; s may be null.
		_int = 0;
		_str = s;
		_isint = false;
	}
}
