/*
 * Reads entries from an archive held in memory: the constructor parses the header from the array,
 * and each read opens a new stream at the array's start, skips to the entry's index and decrypts
 * cryptSize bytes.
 */
package net.galrinia.gp.androidsdk.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class GPArchiveByteArrayReader extends GPArchiveReader {

    private byte [] _archivedata;

    public GPArchiveByteArrayReader (byte [] data) throws IOException {
        super ();
        _archivedata = data;
        ByteArrayInputStream bis = new ByteArrayInputStream (_archivedata);
        scanHeader (bis);
        bis.close ();
    }

    // 返すのはバイト配列
    public byte [] read (String filename) throws IOException {
        // An unknown name leaves info null and throws NullPointerException.
        GPArchiveFileInfo info = _table.get (filename);
        byte [] crypt = new byte [info.cryptSize];
        ByteArrayInputStream bis = new ByteArrayInputStream (_archivedata);
        bis.skip (info.index);
        bis.read (crypt);
        bis.close ();
        byte [] base = GPCrypt.decrypt (crypt);
        return base;
    }

}
