/*
 * Models one entry of a resource tree, file or directory, with a size, a CRC32 and a segment index
 * range, linked by first-child and next-sibling references. header and item are plain field
 * holders for info-file records. check walks the tree against the files under a directory,
 * deleting and returning the first file whose presence, length or CRC does not match. total_count
 * counts nodes recursively.
 */
package net.galrinia.gp.androidsdk.csres;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import net.galrinia.gp.androidsdk.util.LogUtil;

public class node {
	//---------------------------------------------------------------------------------------
	// 定数定義
	public static class type{
		 /**
		  * Values stored in _type; check treats any value other than dir as a file.
		  */
		 public static int file = 0;
		 public static int dir  = 1;
	}
	
	// インフォメーションファイルヘッダ
	public static class header{
		 public int  ver;             // バージョン
		 public int  segment_count;   // segmentファイルの数
		 public long filesize;        // 圧縮されていないtotalファイルサイズ
		 public long crc_code;        // crcコード
		 public int  mask;            // マスク値
	};
	
	public static class item{
		 public int  type;            // 0:file 1:dir
		 public String name;          // 名前
		 public long filesize;        // 圧縮されていないファイルサイズ
		 public long crc_code;        // crcコード
		 public int  f_child;         // 子へのオフセット
		 public int  f_next;          // 隣へのオフセット
		 public int  segment_begin;   // segment_begin ≦ n < segment_end
		 public int  segment_end;
		 public int  reserverd;
	}
	
	//-----------------------------------------------------------------------------------
	// 定数定義
	public static final int NODE_NAME_LEN =  63;
	public static final String NODE_INFO_FILE = "csres.node.bin";
	
	// インスタンス変数
	private int _type = type.file;
	private String _name = "";
	private long _size = 0;
	private long _crc_code = 0;
	
	private node _parent = null;
	private node _next = null;
	private node _child = null;

	private int _segment_begin = 0;
	private int _segment_end = 0;
	
	//-----------------------------------------------------------------------------------
	// プロパティ
	public int type(){
		return _type;
	}
	public void type( int type )
	{
		_type = type;
	}
	
	public String name(){
		return _name;
	}
	public void name(String name){
		// Names longer than NODE_NAME_LEN are cut to 63 characters; a null name throws
		// NullPointerException.
		int len = (name.length() > NODE_NAME_LEN)?NODE_NAME_LEN:name.length();
		_name = name.substring(0, len);
	}
	
	public long size(){
		return _size;
	}
	public void size( long size )
	{
		_size = size;
	}

	public long crc_code(){
		return _crc_code;
	}
	public void crc_code( long crc_code )
	{
		_crc_code = crc_code;
	}

	public node parent(){
		return _parent;
	}
	public void parent( node parent )
	{
		_parent = parent;
	}
	
	public node child(){
		return _child;
	}
	public void child( node child )
	{
		_child = child;
	}

	public node next(){
		return _next;
	}
	public void next( node next )
	{
		_next = next;
	}

	// segment情報
	public int segment_begin() {
		return _segment_begin;
	}
	public void segment_begin( int segment_begin ) {
		_segment_begin = segment_begin;
	}
	
	public int segment_end() {
		return _segment_end;
	}
	public void segment_end( int segment_end ) {
		_segment_end = segment_end;
	}
	
	//---------------------------------------------------------------------------------------
	// 子ノードを控えめに削除
	public void onDestroy()
	{
		if( _child != null ){
			node p = _child._next;
			while( p != null ){
				p = p._next;
			}
			_child = null;
		}
	}
	
	public long total_count(){
		// Counts this node plus every descendant, so a directory holding two files returns 3.
		long count = 1;
		if( _child != null ){
			count += _child.total_count();
			node p = _child._next;
			while( p != null ){
				count += p.total_count();
				p = p._next;
			}
		}
		return count;
	}

	// 指定ディレクトリの内容をチェックして、壊れたファイルがあれば削除する(再ダウンロード用の処理)
	public node check( String path, boolean isForce, boolean isRoot )
	{
		// 自分が rootでないなら
		if( isRoot == false ) {
			// The root's own name is not added to the path; each lower directory appends its name
			// before its children are checked.
			path = path + "/" + _name;
		}
		LogUtil.d("csres", "check curdir:"+path);
		// 子ディレクトリ・ファイルのチェック
		for( node n=_child; n != null; n=n._next ){
			// Children whose path resolves outside the current directory are skipped, never
			// checked or deleted.
			if( isInside( path, new File(path + "/" + n._name) ) == false ) {
				continue;
			}
			// ノードがディレクトリの場合
			if( n._type == type.dir ) {
				LogUtil.d("csres","check child type:dir");
				// A broken file found in a subdirectory stops the whole walk and is returned up
				// unchanged.
				node retnode = n.check( path, isForce, false );
				if( retnode != null ) {
					return retnode;
				}
			} else {	// ノードがファイルの場合
				LogUtil.d("csres","check child type:file");
				
				boolean delVAL = false;
				String filePath = path + "/" + n._name;
				File f = new File(filePath);
				if (f.exists() == false ) {
					delVAL = true;
				}
				// A missing file reports length 0 and then fails to open, so it is marked too.
				if( f.length() != n._size ) {
					delVAL = true;
				}
				CheckedInputStream in = null;
				try{
					in = new CheckedInputStream( new FileInputStream(f), new CRC32());
					byte[] buf = new byte[1024];
					while( in.read(buf) >= 0 ) ;
					if( in.getChecksum().getValue() != n._crc_code ) {
						delVAL = true;
					}
				}catch(Exception e){
					delVAL = true;
				}finally{
					if( in != null ) {
						try {in.close(); } catch (Exception e) {}
					}
				}
				// Only the first mismatch in depth-first order is deleted per call; later broken
				// files need another call.
				if( delVAL ) {
					f.delete();	// ファイルを削除
					return n;
				}
			}
		}	// ループの終了
		return null;	// 削除するファイルがなかった場合
	}

	// ファイルが指定ディレクトリの中にあるかどうか
	private static boolean isInside( String dir, File f )
	{
		try {
			// The added separator stops a sibling such as /res2 from matching /res, and any
			// IOException counts as outside.
			return f.getCanonicalPath().startsWith( new File(dir).getCanonicalPath() + File.separator );
		} catch (IOException e) {
			return false;
		}
	}

}
