/*
 * Writes a node file and a resource folder by hand, then drives unpack through open, segment_count
 * and check. The cases are a file with a flipped byte, a restored file, a missing file and a node
 * file one byte too long.
 */
package net.galrinia.gp.androidsdk.csres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * csres.node.bin (12-byte header, then 80-byte records depth first) is read into a tree, and the
 * check finds and deletes the first file whose size or CRC32 differs, for download again.
 */
@RunWith(RobolectricTestRunner.class)
public class unpackTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final byte[] a = "first file".getBytes();
	private final byte[] b = "second file, in sub".getBytes();

	@Test
	public void checkFindsTheBrokenFile() throws IOException {
		ByteArrayOutputStream records = new ByteArrayOutputStream();
		// Records come in depth-first order: the root directory, a.bin, directory sub and b.bin
		// inside it. The child and next flags link them into a tree, and begin and end hold each
		// record's segment range.
		record(records, 1, 1, 0, "", 0, 0, null);
		record(records, 0, 0, 1, "a.bin", 0, 1, a);
		record(records, 1, 1, 0, "sub", 1, 2, null);
		record(records, 0, 0, 0, "b.bin", 1, 2, b);
		byte[] body = records.toByteArray();
		ByteArrayOutputStream nodeFile = new ByteArrayOutputStream();
		nodeFile.write(new byte[] { 0, 1, 0, 2 });
		// The header's size field counts the 12 header bytes plus four 80-byte records, 332 in
		// all.
		writeInt(nodeFile, 12 + body.length);
		writeInt(nodeFile, 0);
		nodeFile.write(body);
		File nodes = tmp.newFile("csres.node.bin");
		write(nodes, nodeFile.toByteArray());

		File res = tmp.newFolder("Resource");
		write(new File(res, "a.bin"), a);
		File broken = new File(res, "sub/b.bin");
		broken.getParentFile().mkdirs();
		byte[] wrong = b.clone();
		// Same length with one bit changed, so only the CRC32 tells the two files apart.
		wrong[3] ^= 1;
		write(broken, wrong);

		unpack unpacker = new unpack();
		assertTrue(unpacker.open(nodes.getPath()));
		assertEquals(2, unpacker.segment_count());
		// The node found reports segment_begin 1, the value written in its record.
		node found = unpacker.check(res.getPath());
		assertEquals("b.bin", found.name());
		assertEquals(1, found.segment_begin());
		assertEquals("sub", found.parent().name());
		assertFalse(broken.exists());

		write(broken, b);
		assertNull(unpacker.check(res.getPath()));
		new File(res, "a.bin").delete();
		// With b.bin restored, the missing a.bin is the one found next.
		assertEquals("a.bin", unpacker.check(res.getPath()).name());

		// A node file whose header size differs from its length is refused.
		write(nodes, java.util.Arrays.copyOf(nodeFile.toByteArray(), nodeFile.size() + 1));
		// The file is 333 bytes against a header size of 332.
		assertFalse(new unpack().open(nodes.getPath()));
	}

	private static void record(ByteArrayOutputStream out, int type, int child, int next, String name, int begin, int end,
			byte[] data) throws IOException {
		// A record is 8 bytes of type, child, next and segment begin and end, then a 64-byte
		// zero-padded name, then size and CRC32: 80 bytes in all.
		out.write(new byte[] { (byte) type, (byte) child, (byte) next, 0, 0, (byte) begin, 0, (byte) end });
		byte[] n = new byte[64];
		System.arraycopy(name.getBytes(), 0, n, 0, name.length());
		out.write(n);
		CRC32 crc = new CRC32();
		if (data != null) {
			crc.update(data);
		}
		writeInt(out, data == null ? 0 : data.length);
		// The int cast may make the value negative, but writeInt still writes the same low 32
		// bits.
		writeInt(out, data == null ? 0 : (int) crc.getValue());
	}

	static void writeInt(ByteArrayOutputStream out, long v) {
		out.write((int) (v >>> 24));
		out.write((int) (v >>> 16));
		out.write((int) (v >>> 8));
		out.write((int) v);
	}

	static void write(File f, byte[] data) throws IOException {
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		}
	}
}
