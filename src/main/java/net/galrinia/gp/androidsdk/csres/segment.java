/*
 * Unpacks segment files, each holding a 16-byte header followed by entries, where every entry
 * names a target path and carries one chunk of that file's bytes. A loader first checks the
 * header's file size and a CRC32 of everything after the header. It then walks the entries and
 * hands each chunk to resegmentation_output, which writes it at the recorded offset under the
 * output directory. When an entry marks the last chunk, the rebuilt file's CRC32 is checked. Both
 * loaders overwrite the shared header and append to the body list, so repeated loads on one
 * instance accumulate bodies.
 */
package net.galrinia.gp.androidsdk.csres;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * Keeps the header parsed from the most recent load and every body entry read so far.
 */
public class segment {
	
	/**
	 * Fixed 16 bytes in read order: one byte each for mask and ver, a big-endian 2-byte id_, then
	 * three big-endian 4-byte values.
	 */
	public static class header{
		public int	mask;
		public int	ver;
		public int	id_;
		public long	body_count;
		public long	filesize;
		public long	crc_code;
	}
	
	/**
	 * One entry: a 128-byte path field, four big-endian 4-byte values, one eof byte and three
	 * reserve bytes, followed directly by length bytes of data.
	 */
	public static class body{
		public String base_path;
		public long base_size;
		public long base_crc;
		/**
		 * Number of data bytes that follow this entry in the segment file.
		 */
		public long length;
		/**
		 * Byte position in the target file where this chunk belongs; a nonzero value must equal
		 * the target file's current length.
		 */
		public long offset;
		/**
		 * 1 marks the target file's last chunk, which triggers a CRC32 check of the whole rebuilt
		 * file against base_crc.
		 */
		public int eof;
		public int[] reserve;	// 予約領域(3要素)
		
		public body(){
			reserve = new int[3];
		}
	}
	
	private header _header;
	private ArrayList<body> _bodys;
	private long _maxsize;
	private static final int BUFFER_SIZE = 0x0400;
	
	
	/**
	 * Blank instance meant for loading; the loaders overwrite every header field.
	 */
	public segment(){
		_header = new header();
		_header.mask = 0;
		_header.id_ = 0x0000;
		_header.ver = 0x00;
		_header.body_count = 0;
		_header.filesize = 0;
		_header.crc_code = 0;
		_maxsize = 0;
		_bodys = new ArrayList<segment.body>();
	}
	
	public segment(int id_, long maxsize){
		_header = new header();
		_header.mask = 0;
		_header.id_ = id_;
		_header.ver = 0x01;
		_header.body_count = 0;
		_header.filesize = 36;
		_header.crc_code = 0;
		_maxsize = maxsize;		// セグメントサイズ
		_bodys = new ArrayList<segment.body>();
	}
	
	
	/**
	 * セグメントファイルから展開する
	 * */
	public boolean resegmentation_load(String target, String outdir, boolean forceoverride){
		
		LogUtil.d("csres_segment", "resegmentation_load path:" + target + " outdir:" + outdir);
		
		//CRC32の取得
		long filesize = 0;
		// Zero doubles as the failure marker, so a CRC32 of 0 over the data is rejected just like
		// a read error.
		long localcrc = 0;
		File file = new File(target);
		filesize = file.length();
		
		//ファイルのCRCを取得
        FileInputStream fis = null;
        CheckedInputStream cis = null;
        try {
            // ヘッダ部のスキップ
        	fis = new FileInputStream(file);
        	// Skips the 16 header bytes, so the CRC covers every entry and data byte but not the
        	// header, which stores the CRC itself.
        	fis.skip(16);
        	
            // 指定したファイルのCRC32を算出する。
            cis = new CheckedInputStream(fis, new CRC32());
            byte[] buf = new byte[BUFFER_SIZE];
            while (cis.read(buf) >= 0);
        	localcrc = cis.getChecksum().getValue();

        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (fis != null) fis.close();
                if (cis != null) cis.close();
            } catch (Exception e) {
            }
        }
        
        //ファイルの読み込み
        
        if(localcrc == 0) return false;
        
        // The whole file goes into one array sized to its length, and all parsing below indexes
        // this array.
        byte[] buffer = new byte[(int) file.length()];
        // seg_header is the instance header itself, so parsed values stay on the object even when
        // a later check fails.
        header seg_header = _header;
        
	    FileInputStream fis_main = null;
	    BufferedInputStream bis = null;
        try {
		    fis_main = new FileInputStream(file);
		    bis = new BufferedInputStream(fis_main);
		    int read = bis.read(buffer);
	        while (read != -1) {
	            read = bis.read(buffer);
	        }
	        
	        //ヘッダーの更新
	        int[] pos = new int[1];
	        // pos is a one-element array so each changeByteTo call can advance the shared read
	        // position.
	        pos[0] = 0;
	        seg_header.mask			= changeByteToUChar(buffer, pos);
	        seg_header.ver			= changeByteToUChar(buffer, pos);
	        seg_header.id_		= changeByteToUShort(buffer, pos);
	        seg_header.body_count	= changeByteToUInt(buffer, pos);
	        seg_header.filesize		= changeByteToUInt(buffer, pos);
	        seg_header.crc_code		= changeByteToUInt(buffer, pos);
	        LogUtil.d("csres_segment", "header mask:" + seg_header.mask + " ver:" + seg_header.ver + " id_:" + seg_header.id_ + " body_count:" + seg_header.body_count + " filesize:" + seg_header.filesize + " crc_code:" + seg_header.crc_code + "[" + Long.toString(seg_header.crc_code, 16) + "]");

	        //ファイルサイズのチェック
	        if(seg_header.filesize != filesize){
	        	// For example, a header claiming 5000 bytes on a 4999-byte file stops here before
	        	// any output is written.
	        	LogUtil.d("csres_segment", "file size mismatch");
	        	return false;
	        }
	        
	        //CRCのチェック
	        if(seg_header.crc_code != localcrc){
	        	LogUtil.d("csres_segment", "file crc mismatch[" + localcrc + "," +seg_header.crc_code + "]");
	        	return false;
	        }
	        
	        //bodyの取得
	        for(int i=0;i < seg_header.body_count; i++){
		        // Entries sit back to back, so once this entry's data is consumed, pos is the
		        // start of the next entry.
		        body seg_body = new body();
		        seg_body.base_path	= changeByteToString(buffer, 128, pos);
		        seg_body.base_size	= changeByteToUInt(buffer, pos);
		        seg_body.base_crc	= changeByteToUInt(buffer, pos);
		        seg_body.length		= changeByteToUInt(buffer, pos);
		        seg_body.offset		= changeByteToUInt(buffer, pos);
		        seg_body.eof		= changeByteToUChar(buffer, pos);
		        seg_body.reserve[0]	= changeByteToUChar(buffer, pos);
		        seg_body.reserve[1]	= changeByteToUChar(buffer, pos);
		        seg_body.reserve[2]	= changeByteToUChar(buffer, pos);
		        LogUtil.d("csres_segment", "body[" + pos[0] + "] base_path:" + seg_body.base_path + " base_size:" + seg_body.base_size + " base_crc:" + seg_body.base_crc + " length:" + seg_body.length + " offset:" + seg_body.offset + " eof:" + seg_body.eof + " reserve[" + seg_body.reserve[0] + "," + seg_body.reserve[1] + "," + seg_body.reserve[0] + "]");
		        // Added before any output, so a body whose write or check fails still stays in the
		        // list.
		        _bodys.add(seg_body);

		        //bodyの書き出し
	        	byte[] bodybuffer = new byte[(int) seg_body.length];
	        	// Copies length bytes starting right after the entry fields; a length running past
	        	// the end of buffer throws, and the catch below returns false.
	        	for(int j=0;j < seg_body.length; j++){
	        		bodybuffer[j] = buffer[pos[0] + j];
	        	}
	        	pos[0] += seg_body.length;
	        	
	        	String output_fullpath = outdir + "/" + seg_body.base_path;
	        	// Rejects base paths such as ../x that would resolve outside outdir.
	        	if(isInsideDir(outdir, output_fullpath) == false){
	        		LogUtil.d("csres_segment", "base_path out of outdir:" + seg_body.base_path);
	        		return false;
	        	}
	        	// A chunk with offset 0 starts the target file, and later chunks must find it
	        	// exactly offset bytes long.
	        	if(resegmentation_output(seg_body, bodybuffer, output_fullpath, forceoverride) == false){
	        		//出力失敗
	        		return false;
	        	}
	        	//CRCチェック
	        	if(seg_body.eof == 1){
				    // Rereads the full file on disk, so base_crc is checked against every chunk
				    // written so far, not just this one.
				    FileInputStream fis_osfile = new FileInputStream(output_fullpath);
		            CheckedInputStream cis_osfile = new CheckedInputStream(fis_osfile, new CRC32());
		            byte[] buf = new byte[BUFFER_SIZE];
		            while (cis_osfile.read(buf) >= 0);
		        	long os_crc = cis_osfile.getChecksum().getValue();
		        	if(seg_body.base_crc != os_crc){
		        		//ファイルCRC異常
		        		LogUtil.d("csres_segment", "base crc mismatch[" + seg_body.base_crc + "," + os_crc + "]");
		        		return false;
		        	}
	        	}
	        }
	    } catch (Exception e) {
	    	Log.e("csres", e.getMessage());
	        return false;
	    } 
	    finally {
	        try {
		        if (bis != null) bis.close();
		        if (fis_main != null) fis_main.close();
	        } catch (Exception e) {
	        }
	    }
	    
	    // Reached only after every entry was written and each eof check passed.
	    return true;
	}
	

	/**
	 * セグメントファイルから展開する
	 * */
	public boolean resegmentation_load(node targetnode, String target, String outdir, boolean forceoverride){
		
		// Same parsing and checks as the overload without a node, plus a segment range check and a
		// path filter; its mismatch failures are not logged.
		LogUtil.d("csres_segment", "resegmentation_load path:" + target + " outdir:" + outdir);
		
		//CRC32の取得
		long filesize = 0;
		long localcrc = 0;
		File file = new File(target);
		filesize = file.length();
		
		//ファイルのCRCを取得
        FileInputStream fis = null;
        CheckedInputStream cis = null;
        try {
            // ヘッダ部のスキップ
        	fis = new FileInputStream(file);
        	fis.skip(16);
        	
            // 指定したファイルのCRC32を算出する。
            cis = new CheckedInputStream(fis, new CRC32());
            byte[] buf = new byte[BUFFER_SIZE];
            while (cis.read(buf) >= 0);
        	localcrc = cis.getChecksum().getValue();

        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (fis != null) fis.close();
                if (cis != null) cis.close();
            } catch (Exception e) {
            }
        }
        
        //ファイルの読み込み
        
        if(localcrc == 0) return false;
        
        byte[] buffer = new byte[(int) file.length()];
        header seg_header = _header;
        
	    FileInputStream fis_main = null;
	    BufferedInputStream bis = null;
        try {
		    fis_main = new FileInputStream(file);
		    bis = new BufferedInputStream(fis_main);
		    int read = bis.read(buffer);
	        while (read != -1) {
	            read = bis.read(buffer);
	        }
	        
	        //ヘッダーの更新
	        int[] pos = new int[1];
	        pos[0] = 0;
	        seg_header.mask			= changeByteToUChar(buffer, pos);
	        seg_header.ver			= changeByteToUChar(buffer, pos);
	        seg_header.id_		= changeByteToUShort(buffer, pos);
	        seg_header.body_count	= changeByteToUInt(buffer, pos);
	        seg_header.filesize		= changeByteToUInt(buffer, pos);
	        seg_header.crc_code		= changeByteToUInt(buffer, pos);
	        LogUtil.d("csres_segment", "header mask:" + seg_header.mask + " ver:" + seg_header.ver + " id_:" + seg_header.id_ + " body_count:" + seg_header.body_count + " filesize:" + seg_header.filesize + " crc_code:" + seg_header.crc_code + "[" + Long.toString(seg_header.crc_code, 16) + "]");

	        //セグメントの範囲チェック
	        if(targetnode != null){
	        	// Both ends are inclusive: with a range of 3..5, id_ 5 passes and id_ 6 fails.
	        	if((seg_header.id_ < targetnode.segment_begin()) || (seg_header.id_ > targetnode.segment_end())){
		        	//rangeエラー
		        	return false;
		        }
	        }

	        //ファイルサイズのチェック
	        if(seg_header.filesize != filesize){
	        	return false;
	        }
	        
	        //CRCのチェック
	        if(seg_header.crc_code != localcrc){
	        	return false;
	        }
	        
			
			//ノードのチェック		 トレースしてpathを作成
			String nodepath = "";
			if(targetnode != null){
				node _current = targetnode;
				// Walks up from targetnode, prepending each name, and stops at the node with no
				// parent, so the root's name is left out; for root > a > b with b as target,
				// nodepath becomes a/b.
				while(true){
					
					if(_current.parent() == null)
						break;
					
					nodepath = _current.name() + ((nodepath != "")?("/" + nodepath):"");
					_current = _current.parent();
					
					LogUtil.d("csres_segment", "nodepath:" + nodepath);
				}
			}
	      
	        for(int i=0;i < seg_header.body_count; i++){
	 	        body seg_body = new body();
		        seg_body.base_path	= changeByteToString(buffer, 128, pos);
		        seg_body.base_size	= changeByteToUInt(buffer, pos);
		        seg_body.base_crc	= changeByteToUInt(buffer, pos);
		        seg_body.length		= changeByteToUInt(buffer, pos);
		        seg_body.offset		= changeByteToUInt(buffer, pos);
		        seg_body.eof		= changeByteToUChar(buffer, pos);
		        seg_body.reserve[0]	= changeByteToUChar(buffer, pos);
		        seg_body.reserve[1]	= changeByteToUChar(buffer, pos);
		        seg_body.reserve[2]	= changeByteToUChar(buffer, pos);
		        _bodys.add(seg_body);

	
				// Entries for other paths are still parsed and added to _bodys, but their data is
				// not written.
				if(targetnode != null){
					LogUtil.d("csres_segment", "node_path:" + nodepath + " base_path:" + seg_body.base_path);
					if(nodepath.equals(seg_body.base_path) == true){
						//出力ファイルのノードパスと一致したので処理を行う
					}else{
						//次のbodyに進む
						pos[0] += seg_body.length;
						continue;
					}
				}
				
		        //bodyの書き出し
	        	byte[] bodybuffer = new byte[(int) seg_body.length];
	        	for(int j=0;j < seg_body.length; j++){
	        		bodybuffer[j] = buffer[pos[0] + j];
	        	}
	        	pos[0] += seg_body.length;
	        	
	        	String output_fullpath = outdir + "/" + seg_body.base_path;
	        	if(isInsideDir(outdir, output_fullpath) == false){
	        		return false;
	        	}
	        	if(resegmentation_output(seg_body, bodybuffer, output_fullpath, forceoverride) == false){
	        		//出力失敗
	        		return false;
	        	}
	 	        	
	        	//CRCチェック
	        	if(seg_body.eof == 1){
				    // Only the matching entry reaches this check, so base_crc is checked only for
				    // the node's own file.
				    FileInputStream fis_osfile = new FileInputStream(output_fullpath);
		            CheckedInputStream cis_osfile = new CheckedInputStream(fis_osfile, new CRC32());
		            byte[] buf = new byte[BUFFER_SIZE];
		            while (cis_osfile.read(buf) >= 0);
		        	long os_crc = cis_osfile.getChecksum().getValue();
		        	if(seg_body.base_crc != os_crc){
		        		//ファイルCRC異常
		        		return false;
		        	}
	        	}
	        }
	    } catch (Exception e) {
	    	Log.e("csres", e.getMessage());
	        return false;
	    } 
	    finally {
	        try {
		        if (bis != null) bis.close();
		        if (fis_main != null) fis_main.close();
	        } catch (Exception e) {
	        }
	    }
	    
	    return true;
	}

	
	
    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first; outdir
     * /data/x with base_path ../y gives /data/y, which does not start with /data/x/ and fails.
     */
    private static boolean isInsideDir(String dir, String path) throws IOException {
    	String base = new File(dir + "/").getCanonicalPath();
    	// The trailing separator keeps a sibling such as /data/xy from counting as inside /data/x.
    	if(!base.endsWith(File.separator)) base = base + File.separator;
    	String target = new File(path).getCanonicalPath();
    	return target.startsWith(base);
    }

    /**
     * Chunks must arrive in order: a file cut into 1000-byte chunks needs offsets 0, 1000 and 2000
     * in turn, and a missing or reordered chunk fails the length check.
     */
    private boolean resegmentation_output(body _output_body, byte[] _output_data, String _filepath, boolean forceoverride){
    	
    	File file = new File(_filepath);
        LogUtil.d("csres_segment_output","file name:" + file.getName() + " exsit:" + file.exists() + " canRead:" + file.canRead());

        //オフセットチェック
        if(_output_body.offset > 0){
        	//ファイルの 同一チェック
        	if(_output_body.offset != file.length()){
        		LogUtil.d("csres_segment_output","offset(" + _output_body.offset + ") != file length(" + file.length() + ")");
        		// Deleting the partial file means any later chunk with a nonzero offset fails
        		// until the offset-0 chunk is written again.
        		file.delete();
        		return false;
        	}
        }
        
        FileOutputStream fos = null;
        if(_output_body.offset == 0){
        	//ファイルの存在判断
        	try{
        		if(file.exists() == false){
        			//ディレクトリの作成
        			file = new File(file.getParent());
        			file.mkdirs();
        		}
        		// Opening with false truncates any existing file, so the target starts empty.
        		fos = new FileOutputStream(_filepath, false);    
        	}catch (Exception e) {
    	    	LogUtil.e("csres_segment", e.getMessage());
				fos = null;
				return false;
		    }  
        }else{
        	//ファイルの存在判断
        	try{
        		// Opening with true appends at the end, which the length check above has matched
        		// to offset.
        		fos = new FileOutputStream(_filepath, true);       
        	}catch (Exception e) {
    	    	LogUtil.e("csres_segment", e.getMessage());
				fos = null;
				return false;
		    } 
        }
        
    	//ファイルへ書き込み
        try{
        	fos.write(_output_data);
        }catch (Exception e) {
    		LogUtil.e("csres_segment_output", e.getMessage());
    		return false;
        }finally {
            try{
            	fos.close();
            } catch (Exception e) {
            }
        }
        
        return true;
    }
    
    
	/**
	 * Reads one byte as 0..255 and advances by one; byte -1 (0xFF) becomes 255. There is no bounds
	 * check, so a read past the end throws.
	 */
	private int changeByteToUChar(byte[] _data, int[] position){
		int ret = _data[position[0]];
		position[0]++;
		if(ret < 0) ret = ret + 256;
		return ret;
	}
	
	private int changeByteToUShort(byte[] _data, int[] position){
		// Returns 0 without moving position when fewer than 2 bytes remain.
		if(_data.length <= position[0] + 1)
			return 0;
		int[] ret = new int[2];
		ret[0] = _data[position[0]];
		ret[1] = _data[position[0] + 1];
		position[0] += 2;
		for(int i=0;i < 2; i++){
			if(ret[i] < 0) ret[i] = ret[i] + 256;
		}
		// Big-endian: bytes 0x01 0x2C give (1 << 8) | 44 = 300.
		int res = (ret[0] << 8) | ret[1];
		return res;
	}
	
	private long changeByteToUInt(byte[] _data, int[] position){
		// Returns 0 without moving position when fewer than 4 bytes remain.
		if(_data.length <= position[0] + 3)
			return 0;
		long[] ret = new long[4];
		ret[0] = _data[position[0]];
		ret[1] = _data[position[0] + 1];
		ret[2] = _data[position[0] + 2];
		ret[3] = _data[position[0] + 3];
		position[0] += 4;
		for(int i=0;i < 4; i++){
			if(ret[i] < 0) ret[i] = ret[i] + 256;
		}
		// Big-endian, built in long so a high byte of 0x80 or more stays positive; 0xFF 0xFF 0xFF
		// 0xFF gives 4294967295, matching the unsigned range that CRC32.getValue() returns.
		long res = (ret[0] << 24) | (ret[1] << 16) | (ret[2] << 8) | ret[3];
		return res;
	}
	
	/**
	 * Reads a zero-padded text field: leading zero bytes are skipped and not counted toward _size,
	 * then up to _size nonzero bytes are taken, and the first zero after the text ends it. A
	 * 128-byte field holding a/b followed by zeros yields a/b and advances 128.
	 */
	private String changeByteToString(byte[] _data, int _size, int[] position){
		if(_data == null) return "";
		if(_size <= 0) return "";
		if(_data.length < _size) return "";
		// Each guard returns an empty string without moving position.
		if((position[0] < 0) || (_data.length < position[0])) return ""; 
		
		char[] buf = new char[_size];
		StringBuffer ret = new StringBuffer();
		boolean existstring = false;
		int r_count = 0;
		for(int i=0;i < _size;i++){
			if(_data[position[0] + i + r_count] == 0x00){
				//文字列の終端チェック
				if(existstring)
					break;
				//先行する0x00文字は読み飛ばす
				r_count++;
				// Undoing the loop step lets the skipped zero byte not count toward _size.
				i--;
				continue;
			}
			//文字列が存在した
			existstring = true;
			// Each byte is cast straight to one char with no charset decoding, so only single-byte
			// ASCII names come through unchanged.
			buf[i] = (char)_data[position[0] + i + r_count];
			ret.append(buf[i]);
		}
		// Position moves past the whole field plus any skipped leading zeros, not just past the
		// text read.
		position[0]+=_size + r_count;
		return ret.toString();
	}
	
	
	public void dump(){

	}
	
}
