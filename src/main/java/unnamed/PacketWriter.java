/*
 * Base for packet builders. setOutput opens a fresh DataStreamHolder for a packet type, the
 * protected helpers write big-endian values to its DataOutputStream, and close hands the filled
 * stream to a handler before closing both of its sides. The static block registers the class and
 * decodes a tag string that setOutput touches only for types outside its known set.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public class PacketWriter {
    protected DataStreamHolder stream;
    /**
     * Receives each finished stream in close; it is set once, from Account.getInstance(), at
     * construction.
     */
    private GameView handler;
    private static String tag;

    static {
        Static.regClass(127);
        cinitclone();
    }

    public PacketWriter() {
        this.handler = Account.getInstance();
    }

    /**
     * Unpacks three ints from both arguments XORed with a fixed constant and passes them, with the
     * stream, to the handler before closing the input and the output, so the handler sees the
     * stream while it is still open.
     */
    public final void close(final long keyHigh, final int keyLow) {
        final long key = (keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0x6618e727f3d9L;
        this.handler.placeUnit((int)(key >>> 32), this.stream, (int)(key << 32 >>> 48), (int)(key << 48 >>> 48));
        final DataStreamHolder stream = this.stream;
        try {
            // A stream may have no input side, so dataIn is closed only when present.
            if (stream.dataIn != null) {
                stream.dataIn.close();
            }
            final DataOutputStream out = stream.dataOut;
            if (keyHigh > 0L && out == null) {
                return;
            }
            out.close();
            return;
        }
        catch (IOException ex) {
        }
    }

    /**
     * Each write helper swallows IOException, so a failed write is lost without notice and the
     * next write is still tried; setOutput must run first, since stream starts out null.
     */
    protected final void writeByte(final int v) {
        try {
            this.stream.dataOut.writeByte(v);
        }
        catch (IOException ex) {}
    }

    protected final void writeShort(final int v) {
        try {
            this.stream.dataOut.writeShort(v);
        }
        catch (IOException ex) {}
    }

    protected final void writeInt(final int v) {
        try {
            this.stream.dataOut.writeInt(v);
        }
        catch (IOException ex) {}
    }

    public final void writeUTF(final String s) {
        try {
            this.stream.dataOut.writeUTF(s);
        }
        catch (IOException ex) {}
    }

    /**
     * The chain compares type with values that depend on the signs of seed and check: a seed of 0
     * with a non-negative check tests -98, 54, 55, 51 and 57, while both negative test only -98.
     */
    public final void setOutput(final byte check, final long seed, final byte type) {
        // Only types outside the known set build the report text
        known: {
            if (type != -97) {
                int expected = -98;
                if (seed >= 0L) {
                    if (type == expected) {
                        break known;
                    }
                    expected = 54;
                }
                if (check >= 0) {
                    if (type == expected) {
                        break known;
                    }
                    expected = 55;
                }
                if (seed > 0L) {
                    if (type == expected) {
                        break known;
                    }
                    expected = -80;
                }
                if (check >= 0) {
                    if (type == expected) {
                        break known;
                    }
                    expected = 51;
                }
                if (seed > 0L) {
                    if (type == expected) {
                        break known;
                    }
                    expected = 53;
                }
                if (check >= 0) {
                    if (type == expected) {
                        break known;
                    }
                    expected = 57;
                }
                if (type != expected) {
                    PacketWriter.tag.concat(String.valueOf(type));
                }
            }
        }
        // Whatever the branch outcome, a new DataStreamHolder for type replaces the current
        // stream.
        this.stream = new DataStreamHolder(type);
    }

    // Decodes the report tag
    public static void cinitclone() {
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = 25;
                    break;
                case 2:
                    mask = 23;
                    break;
                case 3:
                    mask = 54;
                    break;
                case 4:
                    mask = 115;
                    break;
                case 5:
                    mask = 45;
                    break;
                default:
                    mask = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        PacketWriter.tag = new String(chars);
    }

    public static void clears() {
        PacketWriter.tag = null;
    }
}
