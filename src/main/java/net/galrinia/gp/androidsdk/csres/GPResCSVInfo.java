/*
 * Parses one line of a resource CSV into a name, full download URL, size and CRC, and holds a
 * download error that callers set, test and clear.
 */
package net.galrinia.gp.androidsdk.csres;

//=======================================================================================
public class GPResCSVInfo {
	//-----------------------------------------------------------------------------------
	// 定数定義
	public enum GPResCSVColumn {
		/**
		 * Ordinals are column indexes, and GPResCSVColumn_MAX (4) is the required column count.
		 */
		GPResCSVColumn_ResName,
		GPResCSVColumn_URL,
		GPResCSVColumn_FileSize,
		GPResCSVColumn_CRC,
		GPResCSVColumn_MAX,
	};
	
	//-----------------------------------------------------------------------------------
	// インスタンス変数
	public String _resName;
	public String _url;
	public long _filesize;
	public long _crc;
	public long _lineNum;

	// リソースダウンロードときに発生したエラー
	public GPResDLErrorInfo _resDLErrorInfo;	
	
	//-----------------------------------------------------------------------------------
	// コンストラクタ
	public GPResCSVInfo(String baseURL,String csvLine,int lineNum) {
		if( csvLine == null ) return;
		if( csvLine.length() == 0 ) return;
		
		String[] strArray = csvLine.split(",");
		if( strArray == null ) return;
		// split drops trailing empty fields, so "a,b,c," gives 3 parts and is rejected with every
		// field left unset.
		if( strArray.length != GPResCSVColumn.GPResCSVColumn_MAX.ordinal() ) return;
		
		// それぞれの要素を取り出す
		_resName 	= strArray[ GPResCSVColumn.GPResCSVColumn_ResName.ordinal() ];
		// baseURL is prefixed as is, with no separator added.
		_url 			= baseURL + strArray[ GPResCSVColumn.GPResCSVColumn_URL.ordinal() ];
		_filesize 	= Long.parseLong( strArray[ GPResCSVColumn.GPResCSVColumn_FileSize.ordinal() ]);
		// Size is decimal and CRC is hexadecimal, and a non-numeric value throws
		// NumberFormatException; "r1,x/r1,2048,1A2B" gives size 2048 and CRC 6699.
		_crc 		= Long.parseLong( strArray[ GPResCSVColumn.GPResCSVColumn_CRC.ordinal() ], 16);
		
		// 全ての値が設定されているかどうかを調べる
		if( _resName == null || _resName.length() == 0 ) return;
		if( _url     == null || _url.length()     == 0 ) return;
		if( _filesize <= 0 ) return;
		// Any failed check returns before _lineNum is set, leaving it at 0.
		if( _crc      == 0 ) return;
		
		_lineNum = lineNum;
	}

	public GPResDLErrorInfo getError() {
		return _resDLErrorInfo;
	}	
	public void cleanError() {
		_resDLErrorInfo = null;
	}	
	public void setResDLErroInfo(int errorType,int errorKind) {
		_resDLErrorInfo = new GPResDLErrorInfo(errorType,errorKind);
	}
	
	public boolean hasError() {
		if( _resDLErrorInfo != null ) {
			return true;
		} else {
			return false;
		}
	}
};
