/*
 * Builds segment files in memory in the layout the reader expects, writes them under a temporary
 * folder and runs resegmentation_load on them. The helpers body and segment write each int field
 * big-endian through unpackTest.writeInt.
 */
package net.galrinia.gp.androidsdk.csres;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.CRC32;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A segment file (16-byte header with the CRC32 of the rest, then bodies of path, sizes, CRC, offset,
 * eof and data) rebuilds its files under the output folder; a bad CRC or a path out of it is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class segmentTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void bodiesRebuildTheirFiles() throws IOException {
		byte[] data = new byte[300];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i * 13);
		}
		File out = tmp.newFolder("Resource");
		// The file's 300 bytes are split into two bodies, 200 from offset 0 and 100 from offset
		// 200, with eof set on the last.
		byte[] seg = segment(3, body("img/a.bin", data, 0, 200, false), body("img/a.bin", data, 200, 100, true));
		assertTrue(new segment().resegmentation_load(file("res00003.bin", seg), out.getPath(), false));
		assertArrayEquals(data, Files.readAllBytes(new File(out, "img/a.bin").toPath()));

		// A changed byte breaks the segment's CRC.
		byte[] bad = seg.clone();
		// The last byte is data of the second body and is covered by the segment's CRC.
		bad[bad.length - 1] ^= 1;
		assertFalse(new segment().resegmentation_load(file("bad.bin", bad), out.getPath(), false));

		// A path leading out of the output folder writes nothing.
		byte[] escape = segment(3, body("../evil.bin", data, 0, 300, true));
		assertFalse(new segment().resegmentation_load(file("escape.bin", escape), out.getPath(), false));
		// evil.bin would land in the temporary root, which is the parent of the output folder.
		assertFalse(new File(tmp.getRoot(), "evil.bin").exists());
	}

	private String file(String name, byte[] content) throws IOException {
		File f = new File(tmp.getRoot(), name);
		unpackTest.write(f, content);
		return f.getPath();
	}

	/**
	 * Body layout: a 128-byte zero-padded path, the full file size, the CRC32 of the full file,
	 * the chunk length, the chunk offset, an eof byte with three zero bytes, then the chunk
	 * itself; that makes 148 bytes before the data.
	 */
	private static byte[] body(String path, byte[] data, int offset, int length, boolean eof) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] name = new byte[128];
		// The paths used here are ASCII, so their character count equals their byte count.
		System.arraycopy(path.getBytes(), 0, name, 0, path.length());
		out.write(name);
		CRC32 crc = new CRC32();
		crc.update(data);
		unpackTest.writeInt(out, data.length);
		unpackTest.writeInt(out, crc.getValue());
		unpackTest.writeInt(out, length);
		unpackTest.writeInt(out, offset);
		out.write(new byte[] { (byte) (eof ? 1 : 0), 0, 0, 0 });
		out.write(Arrays.copyOfRange(data, offset, offset + length));
		return out.toByteArray();
	}

	private static byte[] segment(int id, byte[]... bodies) throws IOException {
		ByteArrayOutputStream rest = new ByteArrayOutputStream();
		for (byte[] b : bodies) {
			rest.write(b);
		}
		CRC32 crc = new CRC32();
		crc.update(rest.toByteArray());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 0, 1, 0, (byte) id });
		unpackTest.writeInt(out, bodies.length);
		// The total size counts the 16-byte header: in the first test the bodies are 348 and 248
		// bytes, giving 612.
		unpackTest.writeInt(out, 16 + rest.size());
		unpackTest.writeInt(out, crc.getValue());
		rest.writeTo(out);
		return out.toByteArray();
	}
}
