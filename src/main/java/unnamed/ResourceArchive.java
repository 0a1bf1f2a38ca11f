/*
 * Reads a packed resource file: a one-byte entry count, then for each entry a length-prefixed name
 * and a two-byte size, then all entry bodies back to back. Names and the body block are XORed with
 * a repeating key, and each entry's offset is the running sum of the earlier sizes. Lookups scan
 * the names in order and either build an Image from an entry's slice or copy its bytes out. One
 * instance is held statically; load replaces it, and release closes and drops it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

// ResourceArchive - loads and decrypts packed resource archives for the game.
public final class ResourceArchive {
    static ResourceArchive instance;
    private int count;
    private int position;
    private byte[] key = new byte[0];
    private int keyLength = key.length;
    private DataInputStream stream;
    private int[] offsets;
    private int[] sizes;
    private String[] names;
    private byte[] data;

    private String path;
    private static String keyPrefix;

    public ResourceArchive() {
    }

    /**
     * Requires a prior load, since instance is dereferenced directly.
     */
    public static void release() {
        ResourceArchive.instance.closeStream();
        ResourceArchive.instance = null;
        System.gc();
    }

    public ResourceArchive(String resName) {
        this.path = resName;
        this.position = 0;
        this.stream = new DataInputStream(this.getClass().getResourceAsStream(this.path));
        int dataPos = 0;
        try {
            this.count = this.stream.readUnsignedByte();
            this.position++;
            this.names = new String[this.count];
            this.offsets = new int[this.count];
            this.sizes = new int[this.count];
            for (int i = 0; i < this.count; i++) {
                int nameLen;
                // Name lengths are read as a signed byte, so a valid name is at most 127 bytes.
                byte[] buf = new byte[nameLen = this.stream.readByte()];
                this.stream.read(buf);
                this.decrypt(buf);
                this.names[i] = new String(buf);
                // Offsets accumulate: sizes 100, 40 and 60 give offsets 0, 100 and 140 and a
                // 200-byte data block.
                this.offsets[i] = dataPos;
                this.sizes[i] = this.stream.readUnsignedShort();
                dataPos += this.sizes[i];
                // Counts the header bytes consumed for each entry: the name plus its one-byte
                // length and two-byte size.
                this.position += nameLen + 3;
            }
            this.data = new byte[dataPos];
            // readFully either fills the whole block or throws EOFException, an IOException that
            // the catch below prints.
            this.stream.readFully(this.data);
            this.decrypt(this.data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after both success and a caught IOException, so the archive never keeps the stream
        // open once construction ends.
        this.closeStream();
    }

    public static void load(String filename) {
        // The previous instance is simply replaced; its stream was already closed when its
        // constructor finished.
        String path = new StringBuffer(String.valueOf(StringConstants.getKeyword())).append(filename).toString();
        ResourceArchive.instance = new ResourceArchive(path);
    }

    private void decrypt(byte[] data) {
        int l = data.length;
        for (int i = 0; i < l; i++) {
            // The key repeats cyclically, so with a 4-byte key, byte 5 uses key[1]. Applying the
            // XOR twice restores the input, so the same routine also encrypts.
            data[i] ^= this.key[i % this.keyLength];
        }
    }

    private void closeStream() {
        try {
            if (this.stream == null) return;
            this.stream.close();
        } catch (IOException e) {
        }
    }

    private Image createImage(String name) {
        for (int i = 0; i < this.count; i++) {
            // The first exact, case-sensitive name match wins; null comes back when no entry
            // matches.
            if (this.names[i].compareTo(name) == 0) return Image.createImage(this.data, this.offsets[i], this.sizes[i]);
        }
        return null;
    }

    public static Image loadImage(int group, char type, short id, String path) {
        long code = ((long) group << 32 | (long) type << 48 >>> 32 | (long) id << 48 >>> 48);
        // The entry name looked up is path with keyPrefix appended.
        return ResourceArchive.instance.createImage(new StringBuffer(String.valueOf(path)).append(ResourceArchive.keyPrefix).toString());
    }

    public final byte[] getBytes(String name) {
        for (int i = 0; i < this.count; i++) {
            if (this.names[i].compareTo(name) == 0) {
                byte[] ret = new byte[this.sizes[i]];
                // Returns a fresh copy, so callers can change it without altering the shared
                // block.
                System.arraycopy(this.data, this.offsets[i], ret, 0, this.sizes[i]);
                return ret;
            }
        }
        return null;
    }

    static {
        Static.regClass(5);
        cinitclone();
    }

    public static void cinitclone() {
        char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 104;
                    break;
                case 4:
                    mask = 39;
                    break;
                case 5:
                    mask = 10;
                    break;
                default:
                    mask = 126;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        keyPrefix = new String(chars);
    }

    public static void clears() {
        ResourceArchive.instance = null;
        keyPrefix = null;
    }
}
