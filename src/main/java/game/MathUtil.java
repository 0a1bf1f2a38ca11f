package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Integer maths, random numbers, record store access, image helpers and text splitting.
 * Angles are in degrees; sin and cos return the value scaled by 1024.
 */
public final class MathUtil {

	public static Random random = new Random();

	// record store names; the texts are hidden, so they hold "", which names no store (a store
	// name has 1 to 32 characters); the saved log-in is kept under its screen's class name
	public static String storeName = "";
	public static String saveName = LoginScreen.class.getName();
	public static String primaryKey = "";
	public static String[] storeNames = { "", "" };
	public static String[] separators = { "", "" };

	// sine of 0..90 degrees, scaled by 1024
	private static int[] sineTable;
	// stands in for art the program does not ship: transparent, and large enough for every frame
	// the sprite sheets cut from it
	private static Image blankImage;
	private static final int BLANK_WIDTH = 256;
	private static final int BLANK_HEIGHT = 1024;

	// key of Actions.loadingFinished, XORed onto the caller's key: the written requests read no string
	// slot and take no branch from their keys, so 0 serves
	static final long KEY_LOADING_FINISHED = 0L;

	public static void init(int keyHigh, int keyLow) {
		// Seeding with the clock makes each run draw a different sequence.
		random.setSeed(System.currentTimeMillis());
	}

	public static int abs(int value) {
		// Negating Integer.MIN_VALUE overflows, so abs returns it unchanged and still negative.
		return value < 0 ? -value : value;
	}

	/** A random number from 0 to bound - 1; 0 when bound is not positive. */
	public static int random(int bound) {
		if (bound <= 0) {
			return 0;
		}
		return random.nextInt(bound);
	}

	public static int nextRandom() {
		return random.nextInt();
	}

	/** A random number from min to max, both included. */
	public static int randomRange(int min, int max) {
		// When max < min the bound is not positive, so the result is min: randomRange(3, 1)
		// returns 3.
		return min + random(max - min + 1);
	}

	public static int distance(int x1, int y1, int x2, int y2) {
		// The squares are taken in long, since any difference over 46340 would overflow int once
		// squared.
		long dx = x2 - x1;
		long dy = y2 - y1;
		return sqrt(dx * dx + dy * dy);
	}

	private static int sqrt(long value) {
		if (value <= 0) {
			return 0;
		}
		// The two loops correct the rounding of the double root down to its floor. For example, 10
		// gives 3.
		long root = (long) Math.sqrt((double) value);
		while (root * root > value) {
			root--;
		}
		while ((root + 1) * (root + 1) <= value) {
			root++;
		}
		return (int) root;
	}

	public static int normalizeAngle(int angle) {
		// Java's % keeps the sign of the dividend, so -30 % 360 is -30, and adding 360 gives 330.
		angle %= 360;
		return angle < 0 ? angle + 360 : angle;
	}

	private static int[] sines() {
		if (sineTable == null) {
			// There are 91 entries, for 0 to 90 inclusive. Adding 0.5 rounds, so 30 degrees gives
			// 512 and 90 gives 1024.
			int[] table = new int[91];
			for (int i = 0; i <= 90; i++) {
				table[i] = (int) (Math.sin(Math.toRadians(i)) * 1024.0 + 0.5);
			}
			sineTable = table;
		}
		return sineTable;
	}

	public static int sin(int angle) {
		angle = normalizeAngle(angle);
		int[] table = sines();
		// Other quadrants fold onto 0 to 90: sin(150) is table[30] = 512, and sin(210) is -512.
		if (angle <= 90) {
			return table[angle];
		}
		if (angle <= 180) {
			return table[180 - angle];
		}
		if (angle <= 270) {
			return -table[angle - 180];
		}
		return -table[360 - angle];
	}

	public static int cos(int angle) {
		// Shifting by 90 degrees gives the cosine: cos(0) = sin(90) = 1024.
		return sin(angle + 90);
	}

	/**
	 * Direction of the vector (dx, dy) in degrees, 0 along +x and 90 along +y; callers pass y
	 * negated so that 90 points up the screen.
	 */
	public static int angleOf(int dx, int dy) {
		if (dx == 0 && dy == 0) {
			// The zero vector has no direction and reads as 0.
			return 0;
		}
		int ax = abs(dx);
		int ay = abs(dy);
		int[] table = sines();
		// the first-octant angle is the largest a with tan(a) <= min / max
		int small = ax < ay ? ax : ay;
		int large = ax < ay ? ay : ax;
		int angle = 0;
		// tan(a + 1) is table[a + 1] / table[89 - a]. Cross-multiplying in long avoids both
		// division and overflow. Equal sides stop at 45, and dy = 0 stays at 0.
		while (angle < 45 && (long) table[angle + 1] * large <= (long) table[90 - angle - 1] * small) {
			angle++;
		}
		// Mirrors the first-octant angle into the other octants. For example, (-1, 1) gives 135
		// and (0, -5) gives 270.
		if (ay > ax) {
			angle = 90 - angle;
		}
		if (dx < 0) {
			angle = 180 - angle;
		}
		if (dy < 0) {
			angle = 360 - angle;
		}
		// Turns the 360 left by a small negative dy, such as (100, -1), back into 0.
		return normalizeAngle(angle);
	}

	public static Image createImage(byte[] data) {
		return Image.createImage(data, 0, data.length);
	}

	/** The image at path, or the blank placeholder when there is none. */
	public static Image createImage(String path) throws IOException {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			// A missing resource yields the shared blank image instead of an exception.
			return blankImage();
		}
	}

	public static Image blankImage() {
		if (blankImage == null) {
			// An all-zero ARGB array with alpha processing gives fully transparent pixels. The
			// image takes 256 * 1024 ints, 1 MiB, and is built once and shared.
			blankImage = Image.createRGBImage(new int[BLANK_WIDTH * BLANK_HEIGHT], BLANK_WIDTH, BLANK_HEIGHT, true);
		}
		return blankImage;
	}

	/** Copies image with every pixel of the given ARGB colour made fully transparent. */
	public static Image makeTransparent(Image image, int color) {
		int width = image.getWidth();
		int height = image.getHeight();
		int[] pixels = new int[width * height];
		image.getRGB(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			// Only an exact ARGB match, alpha included, is cleared.
			if (pixels[i] == color) {
				pixels[i] = 0;
			}
		}
		return Image.createRGBImage(pixels, width, height, true);
	}

	public static Image cropImage(int x, int y, int width, int height, Image image) {
		// Transform 0 copies the region without rotating or mirroring it.
		return Image.createImage(image, x, y, width, height, 0);
	}

	/**
	 * The resource at path. A file that is not there, or whose name is hidden (the path ends at
	 * its folder), reads as blank: zero bytes for as long as the reader reads.
	 */
	public static InputStream openStream(String path) {
		// A path ending in "/" is never looked up.
		InputStream in = path.endsWith("/") ? null : MathUtil.class.getResourceAsStream(path);
		if (in != null) {
			return in;
		}
		return new InputStream() {
			public int read() {
				// read() never returns -1, so readers of this stream must stop by count, not at
				// end of stream.
				return 0;
			}
		};
	}

	/** Returns the first record of the named store, or null when it cannot be read. */
	public static byte[] readRecord(int keyHigh, int keyMid, byte keyLow, String name) {
		if (name.length() == 0) {
			return null;
		}
		RecordStore store = null;
		try {
			// false does not create a missing store; the exception it throws is caught below, and
			// the method returns null.
			store = RecordStore.openRecordStore(name, false);
			if (store.getNumRecords() == 0) {
				return null;
			}
			// Record ids start at 1, and only this first record is used.
			return store.getRecord(1);
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on every path, the early returns included, so the store is always closed once
			// opened.
			close(store);
		}
	}

	/** Stores data as the first record of the named store. */
	public static void writeRecord(String name, int keyHigh, short keyMid, short keyLow, byte[] data) {
		if (name.length() == 0) {
			return;
		}
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(name, true);
			if (store.getNumRecords() == 0) {
				// The first write adds the record, which gets id 1; later writes overwrite it in
				// place.
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
		} catch (Exception e) {
		} finally {
			close(store);
		}
	}

	private static void close(RecordStore store) {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}

	public static String readText(String name, short keyHigh, char keyMid, long keyLow) {
		byte[] data = readRecord(0, 0, (byte) 0, name);
		if (data == null) {
			return null;
		}
		try {
			// readUTF expects the length prefix that writeUTF in writeText puts first.
			return new DataInputStream(new ByteArrayInputStream(data)).readUTF();
		} catch (Exception e) {
			return null;
		}
	}

	public static void writeText(String name, int keyHigh, String text, int keyMid, byte keyLow) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(bytes);
			// writeUTF throws for text over 65535 encoded bytes; that is caught, and nothing is
			// stored.
			output.writeUTF(text);
			output.close();
			writeRecord(name, 0, (short) 0, (short) 0, bytes.toByteArray());
		} catch (Exception e) {
		}
	}

	/** Splits text at each separator; an empty separator leaves the text whole. */
	public static String[] split(String text, String separator) {
		if (separator.length() == 0) {
			// An empty separator would match at every position without moving start, so the loop
			// would never end.
			return new String[] { text };
		}
		Vector parts = new Vector();
		int start = 0;
		int end;
		// Each separator closes a part: "a,b,,c" splits into "a", "b", "", "c".
		while ((end = text.indexOf(separator, start)) != -1) {
			parts.addElement(text.substring(start, end));
			start = end + separator.length();
		}
		// A trailing separator adds no empty last part: "a,b," gives "a", "b".
		if (!text.endsWith(separator)) {
			parts.addElement(text.substring(start));
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/** Reports the end of loading once no request is pending. */
	public static void finishLoading(short pending, int keyMid, int keyLow) {
		if (pending != 0) {
			return;
		}
		// The key is rebuilt from keyMid's 32 bits and keyLow's low 16, so its top 16 bits are
		// empty before the XOR.
		long key = ((long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ KEY_LOADING_FINISHED;
		Actions.getInstance().loadingFinished((short) (key >>> 48), (char) (key << 16 >>> 48), (int) (key << 32 >>> 32));
	}
}
