/*
 * Parses an archive header into a name-to-entry map and extracts single entries by absolute
 * offset. scanHeader must run first, since the other methods read _table; both subclasses call it
 * from their constructors. The header is two big-endian ints, the encrypted table's length and its
 * entry count, then the table, where each entry holds a name length, the name bytes, index,
 * cryptSize and baseSize, the layout GPArchiveWriter writes.
 */
package net.galrinia.gp.androidsdk.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class GPArchiveReader {

    /**
     * Keyed by the bare entry name that GPArchiveWriter stores.
     */
    protected Map<String,GPArchiveFileInfo> _table;

    //----------------------------------------------------------------------------------
    // ヘッダーの解析
    public void scanHeader (InputStream is) throws IOException {
        _table = new HashMap<String,GPArchiveFileInfo> ();
        DataInputStream dis = new DataInputStream (is);
        int header_size = dis.readInt ();
        int header_entry_num = dis.readInt ();
        byte [] crypt = new byte [header_size];
        dis.read (crypt);
        // Closing the DataInputStream also closes the stream passed in.
        dis.close ();
        byte [] header = GPCrypt.decrypt (crypt);
        ByteArrayInputStream bis = new ByteArrayInputStream (header);
        DataInputStream dis2 = new DataInputStream (bis);
        for (int i = 0; i < header_entry_num; i++) {
            GPArchiveFileInfo fe = new GPArchiveFileInfo ();
            int length = dis2.readInt ();
            byte [] filename = new byte [length];
            dis2.read (filename);
            fe.filename = new String (filename);
            fe.index = dis2.readInt ();
            fe.cryptSize = dis2.readInt ();
            fe.baseSize = dis2.readInt ();
            // A later entry with a duplicate name replaces the earlier one.
            _table.put (fe.filename, fe);
        }
        dis2.close ();
        bis.close ();
    }

    //----------------------------------------------------------------------------------
    // 渡されたストリームから指定ファイルを読み込む（ストリームは閉じない）
    public byte [] read (InputStream is, String filename) throws IOException {
        GPArchiveFileInfo info = _table.get (filename);
        // 暗号化されたファイルの情報からバイト配列を読み込む
        byte [] crypt = new byte [info.cryptSize];
        // The skip is relative to the stream's current position, so the stream must sit at the
        // archive start for index to land on the entry.
        is.skip (info.index);
        is.read (crypt);
        // 暗号解読し、元にもどす
        byte [] base = GPCrypt.decrypt (crypt);
        return base;
    }

    //----------------------------------------------------------------------------------
    public void dump () {
        System.out.println ("----- GPArchive.dump(begin) -----");
        Collection<GPArchiveFileInfo> entries = _table.values ();
        for (GPArchiveFileInfo entry : entries) {
            System.out.println (entry.filename + " index=" + entry.index + " size=" + entry.baseSize + " csize=" + entry.cryptSize);
        }
        System.out.println ("----- GPArchive.dump(end) -----");
    }

}
