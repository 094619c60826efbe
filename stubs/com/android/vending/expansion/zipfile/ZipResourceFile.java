// Stand-in for the APK expansion zip library (com.android.vending.expansion.zipfile), which the
// Maven registry does not serve; written from its callers in this project.
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Read access to the entries of a zip file (an expansion file). The file stays open for reading.
 */
public class ZipResourceFile {

    /**
     * One entry of the zip: its name, unsigned CRC-32 and sizes.
     */
    public static final class ZipEntryRO {
        private final String mZipFileName;
        public final String mFileName;
        /** Unsigned CRC-32 of the data, as CRC32.getValue() gives it; -1 when unknown. */
        public long mCRC32;
        public long mCompressedLength;
        public long mUncompressedLength;

        public ZipEntryRO(String zipFileName, String fileName) {
            mZipFileName = zipFileName;
            mFileName = fileName;
        }

        /** Path of the zip file holding this entry. */
        public String getZipFileName() {
            return mZipFileName;
        }
    }

    private final String _zipFileName;
    private final ZipFile _zip;
    private final ZipEntryRO[] _entries;

    /**
     * @throws IOException when the file cannot be opened or is not a zip
     */
    public ZipResourceFile(String zipFileName) throws IOException {
        _zipFileName = zipFileName;
        _zip = new ZipFile(zipFileName);
        List<ZipEntryRO> list = new ArrayList<ZipEntryRO>();
        Enumeration<? extends ZipEntry> en = _zip.entries();
        while (en.hasMoreElements()) {
            ZipEntry ze = en.nextElement();
            ZipEntryRO entry = new ZipEntryRO(zipFileName, ze.getName());
            entry.mCRC32 = ze.getCrc();
            entry.mCompressedLength = ze.getCompressedSize();
            entry.mUncompressedLength = ze.getSize();
            list.add(entry);
        }
        _entries = list.toArray(new ZipEntryRO[0]);
    }

    /** Every entry, in the zip's order. */
    public ZipEntryRO[] getAllEntries() {
        return _entries.clone();
    }

    /**
     * The uncompressed data of the named entry, or null when the zip has no such entry.
     * @throws IOException when the entry cannot be read
     */
    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntry ze = _zip.getEntry(assetPath);
        if (ze == null) {
            return null;
        }
        return _zip.getInputStream(ze);
    }
}
