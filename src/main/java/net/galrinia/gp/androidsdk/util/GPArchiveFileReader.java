/*
 * Reads entries from an archive file on disk: the constructor parses the header once, and each
 * read reopens the file, skips to the entry's absolute index and decrypts its cryptSize bytes, so
 * no file handle is held between calls.
 */
package net.galrinia.gp.androidsdk.util;

import java.io.FileInputStream;
import java.io.IOException;

public class GPArchiveFileReader extends GPArchiveReader {

    private String _archivefile;

    public GPArchiveFileReader (String filepath) throws IOException {
        super ();
        _archivefile = filepath;
        FileInputStream fis = new FileInputStream (_archivefile);
        scanHeader (fis);
        fis.close ();
    }

    public byte [] read (String filename) throws IOException {
        GPArchiveFileInfo info = _table.get (filename);
        byte [] crypt = new byte [info.cryptSize];
        FileInputStream fis = new FileInputStream (_archivefile);
        fis.skip (info.index);
        fis.read (crypt);
        fis.close ();
        byte [] base = GPCrypt.decrypt (crypt);
        return base;
    }

}
