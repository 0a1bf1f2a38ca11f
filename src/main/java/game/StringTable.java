/*
 * Loads a key-value text table from a bundled resource into the parallel arrays keys and values
 * when the class initialises. applyIfContains logs six events, but only once the table is marked
 * loaded. clearStatics empties both arrays and resets loaded and count.
 */
package game;

import java.io.InputStream;

public final class StringTable {

    static String[] values;
    static String[] keys;
    static boolean loaded;

    static int count;

    public static void initStrings() {
        // The charset name is built by XORing each char with one of seven keys chosen by its index
        // mod 7.
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            char c = chars[i];
            switch (i % 7) {
                case 0:
                    chars[i] = (char) (c ^ 108);
                    break;
                case 1:
                    chars[i] = (char) (c ^ 105);
                    break;
                case 2:
                    chars[i] = (char) (c ^ 127);
                    break;
                case 3:
                    chars[i] = (char) (c ^ 113);
                    break;
                case 4:
                    chars[i] = (char) (c ^ 79);
                    break;
                case 5:
                    chars[i] = (char) (c ^ 2);
                    break;
                default:
                    chars[i] = (char) (c ^ 90);
                    break;
            }
            i++;
        }
        String charsetName = new String(chars);
        // loaded is set before the read, so it stays true even when the loading below fails.
        StringTable.loaded = true;
        try {
            // The whole resource is taken in a single read sized by available().
            InputStream resourceAsStream = "".getClass().getResourceAsStream(StringTable3.groupTen[2]);
            byte[] bArr = new byte[resourceAsStream.available()];
            resourceAsStream.read(bArr);
            resourceAsStream.close();
            // The text is split into entries on groupEleven[0], and each entry is split into key
            // and value on groupEleven[1].
            String[] ss = StringTable3.split(new String(bArr, charsetName), StringTable3.groupEleven[0]);
            values = new String[ss.length];
            keys = new String[ss.length];
            // Both arrays are sized to the entry count, so keys[n] pairs with values[n].
            for (int i2 = 0; i2 < ss.length; i2++) {
                String[] ss2 = StringTable3.split(ss[i2], StringTable3.groupEleven[1]);
                StringTable.keys[i2] = ss2[0];
                StringTable.values[i2] = ss2[1];
            }
        } catch (Exception e) {
            // A missing resource or an unsupported charset name lands here and is only printed.
            e.printStackTrace();
        }
    }

    static void applyIfContains(String str) {
        // Both tests must hold: the text contains groupTen[1] and the table is marked loaded.
        if (str.indexOf(StringTable3.groupTen[1]) != -1 && StringTable.loaded) {
            // Makes six writes, with s running from 4 to 9, each with the same three fixed
            // arguments.
            for (short s = 4; s < 10; s = (short) (s + 1)) {
                EventLogger.getInstance().writeFlaggedShortPair(0x58c5, (short) 0x3864, 0x67a4,
                        s);
            }
        }
    }

	public static void clearStatics() {
        StringTable.values = null;
        StringTable.keys = null;
        loaded = false;
        StringTable.count = 0;
	}

	static {
		Static.regClass(4 );
        initStrings();
	}

}
