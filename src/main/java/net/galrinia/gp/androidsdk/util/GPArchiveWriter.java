/*
 * Packs the entries of one directory into a single archive written beside it as the directory path
 * plus ".gpa", in the layout GPArchiveReader.scanHeader parses. pack first reads and encrypts each
 * file to record its sizes, sums the plain table size to place the file data back to back after
 * the header, builds and encrypts the table, then writes the header and reads and encrypts each
 * file again in the same order. Constructing the object runs pack at once.
 */
package net.galrinia.gp.androidsdk.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class GPArchiveWriter {

    /**
     * Holds entries in listFiles order; that one order fixes both the table order and the order
     * file data is written, so each index points at its own bytes.
     */
    private Vector<GPArchiveFileInfo> _table;

    public GPArchiveWriter (String path) throws IOException {
        pack (path);
    }

    // アーカイブファイルにまとめる
    public void pack (String path) throws IOException {
        _table = new Vector<GPArchiveFileInfo> ();

        File folder = new File (path);
        if (folder.exists () == false) {
            throw new IOException (folder.getPath () + "is not directory.");
        }
        if (folder.isDirectory () == false) {
            throw new IOException (folder.getPath () + "is not directory.");
        }

        File [] files = folder.listFiles ();

        // 最初にテーブル用のヘッダー情報を集める
        for (int i = 0; i < files.length; i++) {
            GPArchiveFileInfo fi = new GPArchiveFileInfo ();
            // The full path is kept only to reopen the file; the table stores just getName(),
            // which is the key readers look up.
            fi.filename = files [i].getCanonicalPath ();
            fi.baseSize = (int) files [i].length () ;
            // 作成されたファイル郡を読み込んで…
            byte [] base = new byte [fi.baseSize];
            // ファイルを読み込む（ファイル読み込み系は、BufferedInputStreamというのがバッファリングで速いらしいが…とりあえず）
            FileInputStream fis = new FileInputStream (files [i]);
            fis.read (base);
            fis.close ();
            // 暗号化し…
            byte [] crypt = GPCrypt.encrypt (base);
            // その暗号化されたファイルサイズを保存
            fi.cryptSize = crypt.length;
            _table.add (fi);
        }

        // インデックスの割り当て
        int offset = 0;

        // 先頭にはテーブル情報のところのサイズ
        for (int i = 0; i < _table.size (); i++) {
            GPArchiveFileInfo fi = _table.get (i);
            File ff = new File (fi.filename);
            offset += 4;        // 4bytes for filename's size;
            // This counts the getBytes() bytes the table writes, for example 3 entries named
            // "a.png" give 3*(4+5+12)+8 = 71.
            offset += ff.getName ().getBytes ().length;    // filename bytes
            offset += 4;        // 4bytes for int index;
            offset += 4;        // 4bytes for int cryptSize;
            offset += 4;        // 4bytes for int baseSize;
        }
        offset += 4;       // table_size;
        offset += 4;       // テーブルエントリー数

        // このままテーブル部分のサイズが取れたので、インデックスの割り当ても連続して行う
        for (int i = 0; i < _table.size (); i++) {
            // Example: a 71-byte header and files of 10 and 20 encrypted bytes get indices 71 and
            // 81.
            _table.get (i).index = offset;
            offset += _table.get (i).cryptSize;
        }

        // テーブルを作る
        ByteArrayOutputStream boas = new ByteArrayOutputStream ();
        DataOutputStream dos = new DataOutputStream (boas);
        for (int i = 0; i < _table.size (); i++) {
            GPArchiveFileInfo fi = _table.get (i);
            File ff = new File (fi.filename);
            byte [] nameBytes = ff.getName ().getBytes ();
            dos.writeInt (nameBytes.length);
            dos.write (nameBytes);
            dos.writeInt (fi.index);
            dos.writeInt (fi.cryptSize);
            dos.writeInt (fi.baseSize);
        }
        // DataOutputStream adds no buffering of its own here, so the array already holds every
        // written byte before the close.
        byte [] tableBase = boas.toByteArray ();
        dos.close ();
        boas.close ();

        // テーブルの暗号化
        byte [] tableCrypt = GPCrypt.encrypt (tableBase);

        String archivefilename =  folder.getAbsoluteFile () + ".gpa";
        DataOutputStream fos = new DataOutputStream (new FileOutputStream (archivefilename));
        // The two ints must precede the table in this order, since scanHeader reads the length
        // first and the count second.
        fos.writeInt (tableCrypt.length); // 暗号化したテーブルのサイズ

        fos.writeInt (_table.size ());    // テーブルエントリー数

        // ヘッダーを書き込み
        fos.write (tableCrypt);

        // ファイルのデータを順番に書き込み
        for (int i = 0; i < _table.size (); i++) {
            GPArchiveFileInfo info = _table.get (i);
            File ff = new File (info.filename);
            // ファイルを読み込む（ファイル読み込み系は、BufferedInputStreamというのがバッファリングで速いらしいが…とりあえず）
            byte [] base = new byte [(int) ff.length ()];
            BufferedInputStream bis = new BufferedInputStream (new FileInputStream (ff));
            bis.read (base);
            bis.close ();
            // This writes the encrypted bytes whose length was stored as cryptSize.
            fos.write (GPCrypt.encrypt (base));
            // ヘッダ(table)と合わせれば、とりだせる。
        }
        fos.close ();
    }

}
