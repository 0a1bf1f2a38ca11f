/*
 * Builds one outgoing packet at a time. resetStream (or begin) replaces the current StreamBuffer
 * for a command, and the write methods append big-endian values and UTF strings to its output
 * stream. close (or send) hands the buffer to the NetClient queue and closes its streams. Calls
 * must follow that order, since every write goes to whichever packet was set last.
 */
package game;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class PacketWriter {
    /**
     * Client fetched once, when the writer is constructed.
     */
    private NetClient handler = NetClient.getInstance();

    /**
     * Null until the first resetStream. A write before that throws NullPointerException, which the
     * write methods do not catch.
     */
    protected StreamBuffer packet;

    /**
     * An IOException is swallowed, so the caller gets no sign of a failed write.
     */
    protected final void writeInt(int value) {
        try {
            StreamBuffer s = this.packet;
            s.dataOut.writeInt(value);
        } catch (IOException e) {
        }
    }

    protected final void writeByte(int value) {
        try {
            StreamBuffer s = this.packet;
            s.dataOut.writeByte(value);
        } catch (IOException e) {
        }
    }

    protected final void writeShort(int value) {
        try {
            StreamBuffer s = this.packet;
            s.dataOut.writeShort(value);
        } catch (IOException e) {
        }
    }

    public final void writeString(String value) {
        try {
            StreamBuffer s = this.packet;
            s.dataOut.writeUTF(value);
        } catch (IOException e) {
        }
    }

    /**
     * keyHigh supplies the top 32 bits and keyLow the low 32. After the XOR the value is cut into
     * an int and two 16-bit parts for queuePacket, and the packet is queued before its streams are
     * closed.
     */
    public final void close(long keyHigh, int keyLow) {
        long key = (keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0x6618e727f3d9L;
        handler.queuePacket((int) (key >>> 32), this.packet, (int) (key << 32 >>> 48), (int) (key << 48 >>> 48));
        StreamBuffer s = this.packet;
        try {
            if (s.dataIn != null) s.dataIn.close();
            DataOutputStream out = s.dataOut;
            // A positive keyHigh returns early when there is no output stream.
            if (keyHigh > 0L) {
                if (out == null) return;
                out = s.dataOut;
            }
            out.close();
        } catch (IOException e) {
        }
    }

    // key of resetStream for the requests of Combat and Actions: an id byte >= 0 and a seed > 0
    // take every comparison with the ids it does not log
    static final long KEY_RESET = 1L;
    // key of close for the same requests: a high half > 0 checks the stream before closing it
    static final long KEY_CLOSE = 1L << 32;

    /** Starts a request of Combat or Actions. */
    final void begin(byte command) {
        // Passes id byte 0 from the top 8 bits of KEY_RESET and seed 1 from its low 56 bits.
        resetStream((byte) (KEY_RESET >>> 56), KEY_RESET << 8 >>> 8, command);
    }

    /** Queues the request begun by begin. */
    final void send() {
        // KEY_CLOSE yields keyHigh 1 and keyLow 0.
        close(KEY_CLOSE >>> 32, (int) (KEY_CLOSE << 32 >>> 32));
    }

    public final void resetStream(byte cmdId, long seed, byte command) {
        // Unknown command ids are logged before the new buffer is created
        known: {
            // Besides -97, the ids -98, 54, 55, -80, 51, 53 and 57 are tested in turn. With
            // begin's id 0 and seed 1 every test runs, but a seed of 0 skips the -80 and 53 tests,
            // so those commands count as unknown.
            if (command != -97) {
                int expected = -98;
                if (seed >= 0L) {
                    if (command == expected) break known;
                    expected = 54;
                }
                if (cmdId >= 0) {
                    if (command == expected) break known;
                    expected = 55;
                }
                if (seed > 0L) {
                    if (command == expected) break known;
                    expected = -80;
                }
                if (cmdId >= 0) {
                    if (command == expected) break known;
                    expected = 51;
                }
                if (seed > 0L) {
                    if (command == expected) break known;
                    expected = 53;
                }
                if (cmdId >= 0) {
                    if (command == expected) break known;
                    expected = 57;
                }
                if (command != expected) {
                    PrintStream out = System.out;
                    log.concat(String.valueOf(command));
                }
            }
        }
        // Whatever the check found, a new buffer for the command replaces the previous packet.
        this.packet = new StreamBuffer(command);
    }

    private static String log;

    /**
     * Each character is XORed with one of seven values by index modulo 7; clears sets log back to
     * null.
     */
    public static void cinitclone() {
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; ++i) {
            switch (i % 7) {
                case 0: chars[i] = (char)((int)chars[i] ^ 29); break;
                case 1: chars[i] = (char)((int)chars[i] ^ 25); break;
                case 2: chars[i] = (char)((int)chars[i] ^ 23); break;
                case 3: chars[i] = (char)((int)chars[i] ^ 54); break;
                case 4: chars[i] = (char)((int)chars[i] ^ 115); break;
                case 5: chars[i] = (char)((int)chars[i] ^ 45); break;
                default: chars[i] = (char)((int)chars[i] ^ 76); break;
            }
        }
        log = new String(chars);
    }

    public static void clears() {
        log = null;
    }

    static { Static.regClass(127); cinitclone(); }
}
