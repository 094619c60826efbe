/*
 * Parses a packed resource archive into a tree of `node` objects and hands resegmentation and
 * lookup work to `segment` and `node`. `open` reads the whole file into memory and decodes a
 * 12-byte big-endian header. Only when the header's file size equals the real length does it call
 * `open_recursive`, which walks the records after the header depth-first through a shared
 * one-element cursor. `check` searches the tree that `open` stored, so `open` must succeed before
 * it is used, and `onDestroy` drops that tree again.
 */
package net.galrinia.gp.androidsdk.csres;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public class unpack
{
	public int segment_count() {return _segment_count;}
	/**
	 * Holds the header's segment count from the last `open` whose size check passed; it stays 0
	 * until that happens and is not reset by a later failing `open`.
	 */
	private int		_segment_count;

	/**
	 * Root of the parsed tree: null before a successful `open` and after `onDestroy`.
	 */
	private node	tree = null;

	public void onDestroy()
	{
		this.tree = null;
	}
	public unpack()
	{}

	public boolean open(String path)
	{
		File		f = new File(path);
		int			read_len = 0;
		long		filelen = f.length();
		// The buffer is sized to the whole file, so every offset below indexes the complete
		// archive image in memory.
		byte[]		buf = new byte[(int)filelen];
		node.header	fh = new node.header();
		FileInputStream		fis = null;
		BufferedInputStream	bis = null;
		boolean		ret = false;

		try{
			fis = new FileInputStream(path);
			bis = new BufferedInputStream(fis);
		    // Reads into `buf` until the stream reports no more data; the bytes are only parsed
		    // after this loop ends.
		    while((read_len = bis.read(buf)) > 0){
		    }
		    int[]		idx = new int[1];
		    idx[0] = 0;

		    // 12-byte file header
		    fh.mask = changeByteToUChar(buf[0]);
		    fh.ver = changeByteToUChar(buf[1]);
		    // Values are big-endian: bytes 0x01 0x02 give 1*256+2 = 258.
		    fh.segment_count = changeByteToUShort(buf[2], buf[3]);
		    fh.filesize = changeByteToUInt(buf[4], buf[5], buf[6], buf[7]);
		    fh.crc_code = changeByteToUInt(buf[8], buf[9], buf[10], buf[11]);

		    Log.d("csres_unpack", "header mask:"+fh.mask+" ver:"+fh.ver+" segment_count:"+fh.segment_count+" filesize:"+fh.filesize+" crc_code:"+fh.crc_code+"["+Long.toString(fh.crc_code,16)+"]");

		    // A header whose stored size differs from the real file length leaves `tree` null and
		    // `ret` false without parsing any record.
		    if(fh.filesize==filelen){
		    	_segment_count = fh.segment_count;
			    // Records begin right after the 12 header bytes.
			    idx[0] = 12;
			    tree = open_recursive(buf, null, idx);
			    if(tree!=null){
			    	ret = true;
			    }
		    }

		}catch(Exception ex){
	    	Log.e("csres_unpack", ex.getMessage());
	    } finally{
	    	if(bis!=null){try {bis.close();} catch(Exception ex){}}
	    	if(fis!=null){try {fis.close();} catch(Exception ex){}}
	    	bis = null;
	    	fis = null;
	    }
	    return ret;
	}

	/**
	 * Decodes one sibling chain of records and returns its first node. Each record is 80 bytes:
	 * four single bytes (type, child flag, next flag, reserved), two 2-byte segment bounds, a
	 * 64-byte name field and two 4-byte values. `idx` is a shared cursor that every reader
	 * advances, so after a nested call returns, reading resumes exactly where that child subtree
	 * ended. A null from any nested call aborts the whole parse.
	 */
	public node open_recursive(byte[] buf,node pt, int[] idx)
	{
		Log.d("csres", "open_recursive index:"+idx[0]);

		node			rootNode = new node();
		node.item	item = new node.item();

		item.type = changeByteToUChar(buf, idx);
		item.f_child = changeByteToUChar(buf, idx);
	    item.f_next = changeByteToUChar(buf, idx);
	    item.reserverd = changeByteToUChar(buf, idx);

	    item.segment_begin = changeByteToUShort(buf, idx);
	    item.segment_end = changeByteToUShort(buf, idx);

	    item.name = changeByteToString(buf, 64, idx);
	    item.filesize = changeByteToUInt(buf, idx);
	    item.crc_code = changeByteToUInt(buf, idx);

	    Log.d("csres", "node name:"+item.name+" filesize:"+item.filesize+" crc_code:"+item.crc_code+"["+Long.toString(item.crc_code,16)+"] type:"+item.type+" segment["+item.segment_begin+","+item.segment_end+"] reserved:"+item.reserverd+" f_child:"+item.f_child+" f_next:"+item.f_next);

	    rootNode.type(item.type);
	    rootNode.name(item.name);
	    rootNode.segment_begin(item.segment_begin);
	    rootNode.segment_end(item.segment_end);
	    rootNode.size(item.filesize);
	    rootNode.crc_code(item.crc_code);

	    // A nonzero child flag means this record's children are stored immediately after it,
	    // before any of its siblings.
	    if(item.f_child!=0)
		{
	    	node pNode=null;

	    	pNode=open_recursive(buf, rootNode, idx);
			if(pNode==null){
				return null;
			}
			rootNode.child(pNode);
			// The caller links the returned child back to its parent, because `open_recursive`
			// only sets the parent of the siblings it creates itself.
			rootNode.child().parent(rootNode);
		}

	    node prevNode = rootNode;

	    // A nonzero next flag means another sibling record follows, after any subtree of the
	    // previous one.
	    while(item.f_next != 0)
		{
	    	node pNode= new node();

	    	item.type = changeByteToUChar(buf, idx);
	    	item.f_child = changeByteToUChar(buf, idx);
	 	    item.f_next = changeByteToUChar(buf, idx);
	 	    item.reserverd = changeByteToUChar(buf, idx);

	 	    item.segment_begin = changeByteToUShort(buf, idx);
		    item.segment_end = changeByteToUShort(buf, idx);

	 	    item.name = changeByteToString(buf, 64, idx);
	 	    item.filesize = changeByteToUInt(buf, idx);
		    item.crc_code = changeByteToUInt(buf, idx);

		    Log.d("csres", "nextnode name:"+item.name+" filesize:"+item.filesize+" crc_code:"+item.crc_code+"["+Long.toString(item.crc_code,16)+"] type:"+item.type+" segment["+item.segment_begin+","+item.segment_end+"] reserved:"+item.reserverd+" f_child:"+item.f_child+" f_next:"+item.f_next);

		    pNode.type(item.type);
		    pNode.name(item.name);
		    pNode.segment_begin(item.segment_begin);
		    pNode.segment_end(item.segment_end);
		    pNode.size(item.filesize);
		    pNode.crc_code(item.crc_code);

		    // Siblings take `pt` as their parent, so top-level siblings get null.
		    pNode.parent(pt);

		    // Appends to the chain, and `prevNode` moves forward so the next sibling links after
		    // this one.
		    prevNode.next(pNode);
		    prevNode = prevNode.next();

			if(item.f_child!=0)
			{
		    	node pNodeChild = open_recursive(buf, pNode, idx);
				if(pNodeChild==null){
					return null;
				}
				pNode.child(pNodeChild);
				pNode.child().parent(pNode);
			}
		}
	    return rootNode;
	}

	/**
	 * Returns false only when `resegmentation_load` fails; `dump` runs only when `isLittle` is
	 * true.
	 */
	public boolean resegmentation(String base_path, String mask_path, boolean isLittle)
	{
		segment	seg = new segment();

		if(seg.resegmentation_load(base_path, mask_path, isLittle)){
			if(isLittle){seg.dump();}
		}else{
			return false;
		}

		return true;
	}

	public boolean resegmentation(node node, String base_path, String mask_path, boolean isLittle)
	{
		segment	seg = new segment();

		if(seg.resegmentation_load(node, base_path, mask_path, isLittle)){
			if(isLittle){seg.dump();}
		}else{
			return false;
		}
		return true;
	}

	public node check(String filename)
	{
		// Requires a prior successful `open`, since `tree` is otherwise null and this call throws.
		return tree.check(filename, false, true);
	}

	private int changeByteToUChar(byte[] buf, int[] idx)
	{
		int c = Integer.valueOf(buf[idx[0]]);

		// Restores the unsigned value of a Java signed byte: 0xFF reads as -1 and becomes 255.
		if(c<0){c+=256;}
		idx[0]++;
		return c;
	}

	private int changeByteToUChar(byte b)
	{
		int c = Integer.valueOf(b);

		if(c<0){c+=256;}
		return c;
	}

	private int changeByteToUShort(byte b1, byte b2) {
		int[]			c = new int[2];

		c[0] = Integer.valueOf(b1);
		c[1] = Integer.valueOf(b2);

		for(int i = 0; i<2; i++){if(c[i]<0){c[i]+=256;}}

		return c[0]<<8 | c[1];
	}

	private int changeByteToUShort(byte[] buf, int[] idx)
	{
		int		len = buf.length;
		int[]	c = new int[2];

		// If fewer than two bytes remain, this returns 0 and leaves `idx` unchanged, so later
		// reads start at the same offset.
		if(len > idx[0]+1)
		{
			c[0] = Integer.valueOf(buf[idx[0]]);
			c[1] = Integer.valueOf(buf[idx[0]+1]);

			idx[0]+=2;

			for(int i=0; i<2; i++){if(c[i]<0){c[i]+=256;}}
		}else //error
		{
			return 0;
		}
		return c[0]<<8 | c[1];
	}

	private long changeByteToUInt(byte[] buf, int[] idx)
	{
		int			len = buf.length;
		long[]		c = new long[4];

		if(len > idx[0]+3)
		{
			c[0] = Long.valueOf(buf[idx[0]]);
			c[1] = Long.valueOf(buf[idx[0]+1]);
			c[2] = Long.valueOf(buf[idx[0]+2]);
			c[3] = Long.valueOf(buf[idx[0]+3]);

			idx[0]+=4;

			for(int i=0; i<4; i++){if(c[i]<0){c[i]+=256;}}
		}else	//error
		{
			return 0;
		}
		// Example: bytes 0x00 0x00 0x01 0x00 give 256; the result is a long so values above
		// 0x7FFFFFFF stay positive.
		return ((c[0]<<24) | (c[1]<<16) | (c[2]<<8) | c[3]);
	}

	private long changeByteToUInt(byte b1, byte b2, byte b3, byte b4)
	{
		long[]		c = new long[4];

	    c[0] = Long.valueOf(b1);
	    c[1] = Long.valueOf(b2);
	    c[2] = Long.valueOf(b3);
	    c[3] = Long.valueOf(b4);

		for(int i=0; i<4; i++){if(c[i]<0){c[i]+=256;}}
		return ((c[0]<<24) | (c[1]<<16) | (c[2]<<8) | c[3]);
	}

	private String changeByteToString(byte[] buf, int len, int[] idx){
		String	ret = "";
		char[]	moji = null;

		if(buf==null) return "";
		if(len<=0 || buf.length < len) return "";
		// Each byte is cast directly to a char, and reading stops at the first zero byte.
		if(idx[0] <0 || buf.length < idx[0]) return "";
		moji = new char[len];

		StringBuffer	sb = new StringBuffer();

		// reads up to len bytes, stopping at the first zero byte
		for(int i=0; i<len; i++)
		{
			if(buf[idx[0]+i]!=0)
			{
				moji[i] = (char)buf[idx[0]+i];
				sb.append(moji[i]);
			}
			else
			{
				break;
			}
		}
		// The cursor always advances by the full field width, whether or not a zero byte ended the
		// name early.
		idx[0] = idx[0]+len;
		ret = sb.toString();
		return ret;
	}
};
