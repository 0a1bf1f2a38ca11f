/*
 * Reads a pack of named entries into memory and serves them as images or byte copies. The
 * constructor reads an unsigned-byte entry count, then for each entry a length-prefixed name and
 * an unsigned-short data length, then all entry data in one block. Names and data pass through
 * decrypt in place, and the stream is closed once reading ends. One static instance, set by open
 * and dropped by disposeInstance or clears, backs loadImage. Lookups scan the names in order and
 * give a blank image or null when none matches.
 */
package game;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourceFile {

	private int count;
	private String[] names;
	private int[] offsets;
	private int[] lengths;
	private byte[] data;
	private int position;
	private byte[] key = new byte[0];
	/**
	 * Fixed from key's length when the object is built.
	 */
	private int keyLength = key.length;
	private String path;
	private DataInputStream stream;
	private static String separator;
	static ResourceFile instance;

	static {
		Static.regClass(5);
		cinitclone();
	}

	public static void disposeInstance() {
		instance.close();
		instance = null;
		System.gc();
	}

	public ResourceFile() {
	}

	public ResourceFile(String path) {
		int header = 0;
		int dataLen = 0;
		this.path = path;
		this.position = 0;
		// A path ending in "/" is not opened. That case, or a missing resource, leaves count 0 and
		// the arrays null, so every lookup finds nothing.
		InputStream in = this.path.endsWith("/") ? null : getClass().getResourceAsStream(this.path);
		if (in == null) {
			return;
		}
		stream = new DataInputStream(in);
		try {
			int first = stream.readUnsignedByte();
			count = first;
			position++;
			names = new String[count];
			offsets = new int[count];
			lengths = new int[count];
			for (int i = 0; i < count; i++) {
				// readByte is signed, so a length byte above 127 gives a negative array size. The
				// catch below then leaves the pack empty.
				int nameLen = stream.readByte();
				byte[] name = new byte[nameLen];
				stream.read(name);
				decrypt(name);
				names[i] = new String(name);
				// Offsets are running sums of the lengths. For example, lengths 10 and 4 give
				// offsets 0 and 10 and a 14-byte data block.
				offsets[i] = header;
				lengths[i] = stream.readUnsignedShort();
				header += lengths[i];
				dataLen += lengths[i];
				// Counts the header bytes consumed: the name-length byte, the name, and the
				// two-byte entry length.
				position += nameLen + 3;
			}
			data = new byte[dataLen];
			stream.readFully(data);
			decrypt(data);
		} catch (Exception ex) {
			// a pack that is not there or cannot be read holds no entries
			count = 0;
			ex.printStackTrace();
		}
		close();
	}

	public static Image loadImage(int index, char malloc, short offset, String name) {
		long packed = (long)index << 32 | (long)malloc << 48 >>> 32 | (long)offset << 48 >>> 48;
		// with no pack open (the world map's tiles once the map has closed the log-in screen's
		// pack) the image is the blank placeholder, as in a pack that is not there
		if (instance == null) {
			return MathUtil.blankImage();
		}
		// The lookup key is name with separator appended.
		return instance.createImage(name + separator);
	}

	public static void open(String path) {
		// Replaces any earlier instance; the path is prefixed with StringTable2.getTagDefault().
		instance = new ResourceFile(StringTable2.getTagDefault() + path);
	}

	private void decrypt(byte[] length) {
		int n = length.length;
		for (int i = 0; i < n; i++) {
			// XORs each byte with the key byte at the same index modulo keyLength.
			length[i] = (byte)(length[i] ^ key[i % keyLength]);
		}
	}

	private void close() {
		try {
			if (stream == null) {
				return;
			}
			stream.close();
		} catch (IOException ex) {
			// ignored
		}
	}

	private Image createImage(String name) {
		for (int i = 0; i < count; i++) {
			if (names[i].compareTo(name) == 0) {
				// Decodes this entry's slice of the shared data block; the first matching name
				// wins.
				return Image.createImage(data, offsets[i], lengths[i]);
			}
		}
		return MathUtil.blankImage();
	}

	public final byte[] getBytes(String name) {
		for (int i = 0; i < count; i++) {
			if (names[i].compareTo(name) == 0) {
				// Returns a fresh copy, so callers never alter the shared block.
				byte[] result = new byte[lengths[i]];
				System.arraycopy(data, offsets[i], result, 0, lengths[i]);
				return result;
			}
		}
		return null;
	}

	public static void cinitclone() {
		char[] se = "".toCharArray();
		int ln = se.length;
		int idx = 0;
		// Builds separator by XOR-ing each source character with the key character at its index
		// mod 7. dl skips the bounds check before the first character only when the string has
		// exactly one character.
		int dl = se.length == 1 ? 0 : 1;
		while (true) {
			while (dl != 0) {
				if (ln <= idx) {
					separator = new String(se);
					return;
				}
				dl = 0;
			}
			se[idx] = (char)(se[idx] ^ ":fFh'\n~".charAt(idx % 7));
			idx++;
			dl = ln;
		}
	}

	/**
	 * Drops the instance without closing it; the stream was already closed at the end of
	 * construction.
	 */
	public static void clears() {
		instance = null;
		separator = null;
	}

}
