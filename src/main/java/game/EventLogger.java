/*
 * Builds and sends event packets through the inherited PacketWriter stream, and holds the string
 * tables those packets draw on. Each public writer folds some of its arguments into a 64-bit key
 * and XORs it with a per-method mask. The result gives the byte and 56-bit value passed to
 * resetStream, together with a literal third byte. The writer then adds its payload and XORs the
 * key with a second mask to split the close arguments. The static initializer fills stringTable
 * before any call, decodeString fills stringCache lazily, and clears drops both tables along with
 * the shared instance from getInstance.
 */
package game;

import game.main.GameMidlet;

import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * Every writer keeps the same order: resetStream first, payload writes second, close last. Payload
 * goes either through the inherited writeByte, writeShort, writeInt and writeString helpers, or
 * straight to packet.dataOut inside try blocks.
 */
public final class EventLogger extends PacketWriter
{
    /**
     * Shared instance. It is null until the first getInstance call, and null again after clears.
     */
    private static EventLogger instance = null;

    /**
     * Creates the instance lazily on the first call and returns that same object afterwards. After
     * clears, the next call builds a fresh one.
     */
    public static EventLogger getInstance()
    {
        if (EventLogger.instance == null) {
            EventLogger.instance = new EventLogger();
        }
        return EventLogger.instance;
    }

    // Every event packs its parameters into a key; XOR masks of that key give the header and close arguments.
    public final void logByteEvent(final int n, final byte b, final long n2) {
        // n fills bits 32..63, and n2<<32>>>32 keeps only n2's low 32 bits in bits 0..31, so n = 1
        // and n2 = 5 give key 0x0000000100000005. resetStream gets the masked key's top byte and
        // its low 56 bits (via <<8>>>8). close gets the high 32 bits and the low 32 bits of the
        // second masked key.
        final long key = (long) n << 32 | n2 << 32 >>> 32;
        // The literal third argument (-51 here) is fixed per method. Only the first two arguments
        // depend on the caller's values.
        super.resetStream((byte) ((key ^ 0x32392a3bcf06L) >>> 56), (key ^ 0x32392a3bcf06L) << 8 >>> 8, (byte) -51);
        this.writeByte(b);
        this.close((key ^ 0x5ef0e6dcada1L) >>> 32, (int) ((key ^ 0x5ef0e6dcada1L) << 32 >>> 32));
    }

    public final void logShortEvent(final int n, final short n2, final int n3, final short n4) {
        // (long)n2<<48>>>32 moves n2's low 16 bits into bits 16..31 without spreading the sign. A
        // short of -1 therefore contributes 0xFFFF0000 rather than all ones. n4<<48>>>48 likewise
        // keeps n4's low 16 bits in bits 0..15, and the int n3 is payload only.
        final long key = (long) n << 32 | (long) n2 << 48 >>> 32 | (long) n4 << 48 >>> 48;
        super.resetStream((byte) ((key ^ 0x48ce2e05abb4L) >>> 56), (key ^ 0x48ce2e05abb4L) << 8 >>> 8, (byte) -1);
        this.writeByte(n3);
        this.close((key ^ 0x2407e2e2c913L) >>> 32, (int) ((key ^ 0x2407e2e2c913L) << 32 >>> 32));
    }

    public final void logDelayedEvent(final int n, final byte b, final int n2, final short n3) {
        // Same packing as logShortEvent: n high, n2's low 16 bits in the middle, n3 low. The byte
        // b is payload only and stays out of the key.
        final long key = (long) n << 32 | (long) n2 << 48 >>> 32 | (long) n3 << 48 >>> 48;
        super.resetStream((byte) ((key ^ 0x431ed1036ca7L) >>> 56), (key ^ 0x431ed1036ca7L) << 8 >>> 8, (byte) -94);
        this.writeByte(b);
        this.close((key ^ 0x2fd71de40e00L) >>> 32, (int) ((key ^ 0x2fd71de40e00L) << 32 >>> 32));
    }

    public final void logValueEvent(final int n, final short n2, final char c, final int n3) {
        // n2 fills bits 48..63, c bits 32..47, and n3's low 32 bits the rest. n is not part of the
        // key and reaches the packet only as the payload byte.
        final long key = (long) n2 << 48 | (long) c << 48 >>> 16 | (long) n3 << 32 >>> 32;
        super.resetStream((byte) ((key ^ 0x3ac990149433L) >>> 56), (key ^ 0x3ac990149433L) << 8 >>> 8, (byte) -49);
        decodeString(553246470 + (char) -9373, 553246470 + (char) -13516, (int) key).concat(String.valueOf(n));
        this.writeByte(n);
        this.close((key ^ 0x56005cf3f694L) >>> 32, (int) ((key ^ 0x56005cf3f694L) << 32 >>> 32));
    }

    public final void logByteValueEvent(final int n, final short n2, final int n3, final char c) {
        // A char is unsigned, so c<<48>>>48 leaves it unchanged in bits 0..15. n and n2 fill the
        // upper bits, while n3 is the payload.
        final long key = (long) n << 32 | (long) n2 << 48 >>> 32 | (long) c << 48 >>> 48;
        super.resetStream((byte) ((key ^ 0x61ec41fc3146L) >>> 56), (key ^ 0x61ec41fc3146L) << 8 >>> 8, (byte) -53);
        this.writeByte(n3);
        this.close((key ^ 0xd258d1b53e1L) >>> 32, (int) ((key ^ 0xd258d1b53e1L) << 32 >>> 32));
    }


    public final void logLevelEvent(final short n, final int n2, final char c, final int n3) {
        // n fills bits 48..63, n2's low 32 bits land in bits 16..47, and c in bits 0..15. The byte
        // written, n3, is not part of the key.
        final long key = (long) n << 48 | (long) n2 << 32 >>> 16 | (long) c << 48 >>> 48;
        super.resetStream((byte) ((key ^ 0xc812f932296L) >>> 56), (key ^ 0xc812f932296L) << 8 >>> 8, (byte) -90);
        this.writeByte(n3);
        this.close((key ^ 0x6048e3744031L) >>> 32, (int) ((key ^ 0x6048e3744031L) << 32 >>> 32));
    }


    public final void logCharEvent(final int n, final char c, final long n2) {
        // c takes the top 16 bits, and n2<<16>>>16 keeps n2's low 48 bits below it. The payload is
        // the full four-byte int n rather than a single byte.
        final long key = (long) c << 48 | n2 << 16 >>> 16;
        super.resetStream((byte) ((key ^ 0x2b226a5cd997L) >>> 56), (key ^ 0x2b226a5cd997L) << 8 >>> 8, (byte) 34);
        this.writeInt(n);
        this.close((key ^ 0x47eba6bbbb30L) >>> 32, (int) ((key ^ 0x47eba6bbbb30L) << 32 >>> 32));
    }

    public final void logIndexEvent(final int n, final int n2, final short n3, final short n4) {
        // Only n2, n3 and n4 build the key. The first argument n is the sole payload.
        final long key = (long) n2 << 32 | (long) n3 << 48 >>> 32 | (long) n4 << 48 >>> 48;
        super.resetStream((byte) ((key ^ 0x5bc0eefc7872L) >>> 56), (key ^ 0x5bc0eefc7872L) << 8 >>> 8, (byte) 61);
        this.writeByte(n);
        this.close((key ^ 0x3709221b1ad5L) >>> 32, (int) ((key ^ 0x3709221b1ad5L) << 32 >>> 32));
    }

    public final void logFlushedEvent(final int n, final char c, final int n2, final int n3) {
        final long key = (long) c << 48 | (long) n2 << 32 >>> 16 | (long) n3 << 48 >>> 48;
        // Display2.refresh is called before the packet is reset, so it runs ahead of any write for
        // this event.
        Display2.refresh();
        super.resetStream((byte) ((key ^ 0x537f8d8c33fcL) >>> 56), (key ^ 0x537f8d8c33fcL) << 8 >>> 8, (byte) -99);
        this.writeByte(n);
        this.close((key ^ 0x3fb6416b515bL) >>> 32, (int) ((key ^ 0x3fb6416b515bL) << 32 >>> 32));
    }

    
    public final void logFlushedPairEvent(final int n, final long n2, final int n3, final short n4) {
        // n2<<16 drops n2's top 16 bits and shifts the rest up, and n4 fills the low 16 bits. For
        // example, n2 = 0x1234 with n4 = 7 gives key 0x12340007.
        final long key = n2 << 16 | (long) n4 << 48 >>> 48;
        Display2.refresh();
        super.resetStream((byte) ((key ^ 0x1a1c39a824c7L) >>> 56), (key ^ 0x1a1c39a824c7L) << 8 >>> 8, (byte) 5);
        // The payload is one byte followed by a four-byte int, in that order.
        this.writeByte(n);
        this.writeInt(n3);
        this.close((key ^ 0x76d5f54f4660L) >>> 32, (int) ((key ^ 0x76d5f54f4660L) << 32 >>> 32));
    }

    public final void logSmallEvent(final byte b, final short n, final long n2) {
        // n takes the top 16 bits and n2's low 48 bits fill the rest. The byte b is the payload.
        final long key = (long) n << 48 | n2 << 16 >>> 16;
        super.resetStream((byte) ((key ^ 0x668405736bdaL) >>> 56), (key ^ 0x668405736bdaL) << 8 >>> 8, (byte) -58);
        this.writeByte(b);
        this.close((key ^ 0xa4dc994097dL) >>> 32, (int) ((key ^ 0xa4dc994097dL) << 32 >>> 32));
    }

    public final void logSizedEvent(final int n, final char c, final int n2, final short n3) {
        // n fills bits 32..63, c bits 16..31, and n3's low 16 bits the bottom. n2 is written as a
        // full int.
        final long key = (long) n << 32 | (long) c << 48 >>> 32 | (long) n3 << 48 >>> 48;
        super.resetStream((byte) ((key ^ 0x5346652553d6L) >>> 56), (key ^ 0x5346652553d6L) << 8 >>> 8, (byte) -52);
        this.writeInt(n2);
        this.close((key ^ 0x3f8fa9c23171L) >>> 32, (int) ((key ^ 0x3f8fa9c23171L) << 32 >>> 32));
    }

    public final void logCharPairEvent(final int n, final char c, final int n2, final char c2) {
        // c takes the top 16 bits, n2's low 32 bits sit in bits 16..47, and c2 fills the bottom. n
        // is the payload byte.
        final long key = (long) c << 48 | (long) n2 << 32 >>> 16 | (long) c2 << 48 >>> 48;
        super.resetStream((byte) ((key ^ 0x1f963304a141L) >>> 56), (key ^ 0x1f963304a141L) << 8 >>> 8, (byte) 2);
        this.writeByte(n);
        this.close((key ^ 0x735fffe3c3e6L) >>> 32, (int) ((key ^ 0x735fffe3c3e6L) << 32 >>> 32));
    }

    public final void logTripleEvent(final int n, final char c, final char c2, final int n2) {
        // The key comes from n, c and c2, and n2 is written as an int payload after the reset.
        final long key = (long) n << 32 | (long) c << 48 >>> 32 | (long) c2 << 48 >>> 48;
        decodeString(1548985260 - (char) -17973, -1548985260 - -(char) -1488, (int) key).concat(String.valueOf(n2));
        super.resetStream((byte) ((key ^ 0x5073ecbcc7b4L) >>> 56), (key ^ 0x5073ecbcc7b4L) << 8 >>> 8, (byte) -61);
        this.writeInt(n2);
        this.close((key ^ 0x3cba205ba513L) >>> 32, (int) ((key ^ 0x3cba205ba513L) << 32 >>> 32));
    }

    public final void logOptionalEvent(final int n, final int n2, final byte b, final char c) {
        // n fills the high half, n2's low 16 bits bits 16..31, and c the low 16 bits. The byte b
        // stays out of the key.
        final long key = (long) n << 32 | (long) n2 << 48 >>> 32 | (long) c << 48 >>> 48;
        super.resetStream((byte) ((key ^ 0x558fa7a72953L) >>> 56), (key ^ 0x558fa7a72953L) << 8 >>> 8, (byte) -92);
        // A byte of -1 means no value: the packet then closes with an empty payload. A real value
        // of -1 (0xFF) can therefore not be sent through this method.
        if (b != -1) {
            this.writeByte(b);
        }
        this.close((key ^ 0x39466b404bf4L) >>> 32, (int) ((key ^ 0x39466b404bf4L) << 32 >>> 32));
    }


    public final void logTimedEvent(final long n, final short n2, final int n3) {
        // n<<16 drops n's top 16 bits, and n2's low 16 bits fill the bottom. n3 is the payload
        // byte.
        final long key = n << 16 | (long) n2 << 48 >>> 48;
        super.resetStream((byte) ((key ^ 0x65ecf4b31fa0L) >>> 56), (key ^ 0x65ecf4b31fa0L) << 8 >>> 8, (byte) -106);
        this.writeByte(n3);
        this.close((key ^ 0x92538547d07L) >>> 32, (int) ((key ^ 0x92538547d07L) << 32 >>> 32));
    }

    public final void logSizeEvent(final int n, final int n2, final byte b, final int n3) {
        // n2<<40>>>32 keeps n2's low 24 bits in bits 8..31. b<<56>>>56 keeps b's low 8 bits
        // unsigned, so a byte of -1 contributes 0xFF. n3 is written as an int.
        final long key = (long) n << 32 | (long) n2 << 40 >>> 32 | (long) b << 56 >>> 56;
        super.resetStream((byte) ((key ^ 0x61bad7518ac8L) >>> 56), (key ^ 0x61bad7518ac8L) << 8 >>> 8, (byte) -102);
        this.writeInt(n3);
        this.close((key ^ 0xd731bb6e86fL) >>> 32, (int) ((key ^ 0xd731bb6e86fL) << 32 >>> 32));
    }

    public final void writeByteAndString(final int n, final int n2, final int n3, final byte b, String s) {
        // The key comes from n, n2 and n3. The byte b and the string s are payload only.
        final long key = (long) n << 32 | (long) n2 << 48 >>> 32 | (long) n3 << 48 >>> 48;
        // A null string is sent as an empty one, so the packet always carries both fields.
        if (s == null) {
            s = "";
        }
        super.resetStream((byte) ((key ^ 0x72a984bdc735L) >>> 56), (key ^ 0x72a984bdc735L) << 8 >>> 8, (byte) -55);
        try
        {
            this.packet.dataOut.writeByte(b);
            this.packet.dataOut.writeUTF(s);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.close((key ^ 0x1e60485aa592L) >>> 32, (int) ((key ^ 0x1e60485aa592L) << 32 >>> 32));
    }

    public final void writeIntAndString(final short n, final long n2, final int n3, final String s) {
        // n takes the top 16 bits and n2's low 48 bits fill the rest. The payload is the int n3
        // then the string s.
        final long key = (long) n << 48 | n2 << 16 >>> 16;
        super.resetStream((byte) ((key ^ 0x7a9bba78b4a6L) >>> 56), (key ^ 0x7a9bba78b4a6L) << 8 >>> 8, (byte) -6);
        try
        {
            this.packet.dataOut.writeInt(n3);
            this.packet.dataOut.writeUTF(s);
        } catch (IOException ex) {}
        this.close((key ^ 0x1652769fd601L) >>> 32, (int) ((key ^ 0x1652769fd601L) << 32 >>> 32));
    }

    public final void writeZeroString(final char c, final int n, final String s, final char c2) {
        // c, then n's low 32 bits in bits 16..47, then c2 in the bottom 16 bits.
        final long key = (long)c << 48 |
                (long)n << 32 >>> 16 |
                (long)c2 << 48 >>> 48;
        super.resetStream((byte) ((key ^ 0x4675819a45cdL) >>> 56), (key ^ 0x4675819a45cdL) << 8 >>> 8, (byte) -88);
        try {
            // writeZeroString and writeOneStrings share the literal -88 and differ by this leading
            // byte. Here it is 0 before one string; there it is 1 before two strings.
            this.packet.dataOut.writeByte(0);
            this.packet.dataOut.writeUTF(s);
        } catch (Exception ex) {
        }
        this.close((key ^ 0x2abc4d7d276aL) >>> 32, (int) ((key ^ 0x2abc4d7d276aL) << 32 >>> 32));
    }

    public final void writeOneStrings(final char c, final String s, final int n, final char c2, final String s2) {
        final long key = (long)c << 48 |
                (long)n << 32 >>> 16 |
                (long)c2 << 48 >>> 48;
        super.resetStream((byte) ((key ^ 0x706a503e1a90L) >>> 56), (key ^ 0x706a503e1a90L) << 8 >>> 8, (byte) -88);
        try {
            // Leading 1, then s and s2 in argument order, under the same literal -88 as
            // writeZeroString.
            this.packet.dataOut.writeByte(1);
            this.packet.dataOut.writeUTF(s);
            this.packet.dataOut.writeUTF(s2);
        } catch (Exception ex) {
        }
        this.close((key ^ 0x1ca39cd97837L) >>> 32, (int) ((key ^ 0x1ca39cd97837L) << 32 >>> 32));
    }

    public final void writeStringEvent(final char c, final int n, final String s, final String s2, final int n2, final String s3) {
        // The key comes from c, n and n2's low 16 bits. The three strings are payload only.
        final long key = (long)c << 48 |
                (long)n << 32 >>> 16 |
                (long)n2 << 48 >>> 48;
        new StringBuffer(decodeString(-1747163100 - -1659, 1747163100 + 10321, (int) key))
                .append(s)
                .append(decodeString(-1747163100 - -1650, 1747163100 + 8400, (int) key))
                .append(s2)
                .append(decodeString(-1747163100 - -1648, 1747163100 + 1914, (int) key))
                .append(s3);
        super.resetStream((byte) ((key ^ 0x7085273240cdL) >>> 56), (key ^ 0x7085273240cdL) << 8 >>> 8, (byte) -25);


        try {
            // The payload is the three strings via the inherited writeString, then a trailing 0
            // byte.
            this.writeString(s);
            this.writeString(s2);
            this.writeString(s3);
            this.writeByte(0);
            // close sits inside the try. An exception from any write prints its trace, and this
            // packet never reaches close.
            this.close((key ^ 0x1c4cebd5226aL) >>> 32, (int) ((key ^ 0x1c4cebd5226aL) << 32 >>> 32));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void writeThreeStrings(final int n, final int n2, final String s, final String s2, final String s3, final char c) {
        // n fills bits 32..63, n2's low 16 bits bits 16..31, and c the bottom.
        final long key = (long)n << 32 |
                (long)n2 << 48 >>> 32 |
                (long)c << 48 >>> 48;
        super.resetStream((byte) ((key ^ 0x35c37acc2fc2L) >>> 56), (key ^ 0x35c37acc2fc2L) << 8 >>> 8, (byte) -56);


        try {
            // The strings are written in argument order. An IOException drops the rest silently,
            // but close still follows.
            this.packet.dataOut.writeUTF(s);
            this.packet.dataOut.writeUTF(s2);
            this.packet.dataOut.writeUTF(s3);
        } catch (IOException ex) {}
        this.close((key ^ 0x590ab62b4d65L) >>> 32, (int) ((key ^ 0x590ab62b4d65L) << 32 >>> 32));
    }


    public final void writeEnvironmentInfo(final long n, final char c) {
        // n<<16 | c builds the key once. header, storeKey and closeKey are derived from it a
        // single time and reused for all three packets below.
        final long key = n << 16 | (long) c << 48 >>> 48;
        final long header = key ^ 0x33aabb2733cdL;
        final long storeKey = key ^ 0x6d06cc0ced64L;
        final long closeKey = key ^ 0x5f6377c0516aL;

        // First packet: literal -1, carrying only GameMidlet.clientType as one byte.
        super.resetStream((byte) (header >>> 56), header << 8 >>> 8, (byte) -1);

        this.writeByte(GameMidlet.clientType);
        this.close(closeKey >>> 32, (int) (closeKey << 32 >>> 32));

        // Second packet: same header with literal -17, carrying the device description. The writes
        // below fix the field order a reader must follow.
        super.resetStream((byte) (header >>> 56), header << 8 >>> 8, (byte) -17);

        try {
            this.packet.dataOut.writeByte(GameMidlet.platformId);
            final Runtime r = Runtime.getRuntime();
            // totalMemory is in bytes. Dividing by 1024 sends kilobytes truncated to an int, so
            // 2097152 bytes goes out as 2048.
            this.packet.dataOut.writeInt((int)(r.totalMemory() / 1024L));
            String property;
            // When systemProperty returns null (property absent or empty name), a second decoded
            // string takes its place. decodeString never returns null, so this field is always
            // written as a string.
            if ((property = systemProperty(decodeString(197784630 - (char) -10591, 197784630 - (char) -5303, (int) key))) == null) {
                property = decodeString(197784630 - (char) -10586, -197784630 - -(char) -30227, (int) key);
            }
            this.packet.dataOut.writeUTF(property);
            // storeKey is split into recordStoreSize's three arguments: its high 32 bits, its bits
            // 8..31 (via <<32>>>40), and its low byte.
            this.packet.dataOut.writeInt(recordStoreSize((int) (storeKey >>> 32), (int) (storeKey << 32 >>> 40), (byte) (storeKey << 56 >>> 56)));
            this.packet.dataOut.writeInt(Display2.screenWidth);
            this.packet.dataOut.writeInt(Display2.screenHeight);
            this.packet.dataOut.writeBoolean(Display2.touchScreen);
            // Scale.factor is sent minus one, so a factor of 1 goes out as 0 and a factor of 2 as
            // 1.
            this.packet.dataOut.writeByte(Scale.factor - 1);
            this.packet.dataOut.writeUTF(decodeString(197784630 - (char) -10598, -197784630 - -(char) -32409, (int) key));

            new StringBuffer(decodeString(197784630 -
                    (char) -10597, -197784630 - -(char) -26596, (int) key))
                    .append(Session.login)
                    .append(decodeString(197784630 - (char) -10599, 197784630 - 30600, (int) key))
                    .append(MapScreen.levelName)
                    .append(decodeString(197784630 - (char) -10587, -197784630 - -(char) -4989, (int) key))
                    .append(GameScreen.levelData);
            // Login, level name and level data follow as strings. An IOException anywhere earlier
            // in this try skips every later field, yet close still runs.
            this.packet.dataOut.writeUTF(Session.login);
            this.packet.dataOut.writeUTF(MapScreen.levelName);
            this.packet.dataOut.writeUTF(GameScreen.levelData);
        } catch (IOException ex) {
        }
        this.close(closeKey >>> 32, (int) (closeKey << 32 >>> 32));

        // Third packet: literal -79, carrying only GameMidlet.clientVersion.
        super.resetStream((byte) (header >>> 56), header << 8 >>> 8, (byte) -79);


        try {
            this.packet.dataOut.writeUTF(GameMidlet.clientVersion);
        } catch (IOException ex2) {
            ex2.printStackTrace();
        }
        // All three packets close with the same two halves of closeKey.
        this.close(closeKey >>> 32, (int) (closeKey << 32 >>> 32));
    }


    // A property the platform lacks reads as null; the desktop JVM refuses an empty name instead
    // of answering null.
    private static String systemProperty(String name) {
        if (name.length() == 0) {
            return null;
        }
        return System.getProperty(name);
    }

    /**
     * Opens the named record store, creating it if absent (openRecordStore with true), and sums
     * its used and free bytes. rsLastMajor decides whether the result is a sign or a kilobyte
     * count. doSaveGame decides whether a failed open still triggers cleanup.
     */
    private static int recordStoreSize(int rsLastMajor, int rsLastMinor, byte doSaveGame) {
        // The key is rebuilt from the arguments only so decodeString can produce the store names.
        final long key = (long) rsLastMajor << 32 | (long) rsLastMinor << 40 >>> 32 | (long) doSaveGame << 56 >>> 56;
        long rsSizeLastLevel = 0L;
        RecordStore rsLastLevel = null;
        // Labeled blocks route three outcomes. Success runs the close-and-delete block and breaks
        // out of done. An Exception breaks out of failed to the conditional cleanup. Any other
        // Throwable does that cleanup itself and is rethrown.
        done:
        {
            failed:
            {
                try {
                    rsLastLevel = javax.microedition.rms.RecordStore.openRecordStore(
                            decodeString(-943310790 - 18244, 943310790 + 16855, (int) key), true);
                    // getSize plus getSizeAvailable is the store's used plus free bytes. If the
                    // open throws, rsSizeLastLevel stays 0.
                    rsSizeLastLevel = rsLastLevel.getSizeAvailable() + rsLastLevel.getSize();
                }
                catch (Exception ex) {
                    break failed;
                }
                catch (Throwable t) {
                    try
                    {
                        // On a non-Exception Throwable, cleanup happens only for a negative
                        // doSaveGame. rsLastLevel may still be null if the open itself failed,
                        // hence the check.
                        if (doSaveGame < 0) {
                            if (rsLastLevel != null) {
                                rsLastLevel.closeRecordStore();
                            }
                            javax.microedition.rms.RecordStore.deleteRecordStore(
                                    decodeString(-943310790 - 18240, 943310790 + 31659, (int) key));
                        }
                    }
                    catch (Exception ex2) {}
                    throw t;
                }
                // Opened: close and remove the probe store.
                try
                {
                    // After a successful open, the store is always closed and deleted whatever
                    // doSaveGame holds. The branch on rsLastMajor only decides whether a null
                    // check precedes closing, and openRecordStore returned a store to reach here.
                    if (rsLastMajor >= 0) {
                        if (rsLastLevel != null) {
                            rsLastLevel.closeRecordStore();
                        }
                    } else {
                        rsLastLevel.closeRecordStore();
                    }
                    javax.microedition.rms.RecordStore.deleteRecordStore(
                            decodeString(-943310790 - 18240, 943310790 + 31659, (int) key));
                }
                catch (Exception ex) {}
                // Skips the failure cleanup, so the probe store is closed and deleted only once.
                break done;
            }
            try
            {
                // Failure path: only a negative doSaveGame closes and deletes. Otherwise a store
                // that was opened before the exception stays open.
                if (doSaveGame < 0) {
                    if (rsLastLevel != null) {
                        rsLastLevel.closeRecordStore();
                    }
                    javax.microedition.rms.RecordStore.deleteRecordStore(
                            decodeString(-943310790 - 18240, 943310790 + 31659, (int) key));
                }
            }
            catch (Exception ex) {}
        }

        // result first holds only the sign of the size: -1, 0 or 1.
        int result = rsSizeLastLevel < 0L ? -1 : rsSizeLastLevel == 0L ? 0 : 1;
        // With a positive rsLastMajor, result becomes the size itself, divided by 1024 when
        // positive: 204800 bytes returns 200, 0 stays 0, and a negative sum passes through
        // undivided. Otherwise callers get only the sign, so the same 204800 bytes returns 1.
        if (rsLastMajor > 0) {
            if (result > 0) {
                rsSizeLastLevel /= 1024L;
            }
            result = (int) rsSizeLastLevel;
        }
        return result;
    }

    public final void writeIntBytes(final byte b, final int n, final int n2, final int n3, final byte b2, final int n4) {
        // b fills bits 56..63, n2's low 32 bits bits 24..55, and n3's low 24 bits the bottom. The
        // payload is the int n, then b2 and n4 as bytes.
        final long key = (long)b << 56 | (long)n2 << 32 >>> 8 | (long)n3 << 40 >>> 40;
        super.resetStream((byte) ((key ^ 0x4b93eb070890L) >>> 56), (key ^ 0x4b93eb070890L) << 8 >>> 8, (byte) -59);
        try {
            this.packet.dataOut.writeInt(n);
            this.packet.dataOut.writeByte(b2);
            this.packet.dataOut.writeByte(n4);
        }
        catch (IOException ex) {}
        this.close((key ^ 0x275a27e06a37L) >>> 32, (int) ((key ^ 0x275a27e06a37L) << 32 >>> 32));
    }


    public final void writeIntByteString(final int n, final char c, final char c2, final int n2, final byte b, final String s) {
        // c takes the top 16 bits, c2 bits 32..47, and n2's low 32 bits the rest. The payload is
        // the int n, the byte b, then s.
        final long key = (long)c << 48 | (long)c2 << 48 >>> 16 | (long)n2 << 32 >>> 32;
        super.resetStream((byte) ((key ^ 0x41b2661311fbL) >>> 56), (key ^ 0x41b2661311fbL) << 8 >>> 8, (byte) -60);
        try {
            this.packet.dataOut.writeInt(n);
            this.packet.dataOut.writeByte(b);
            this.packet.dataOut.writeUTF(s);
        }
        catch (IOException ex) {}
        this.close((key ^ 0x2d7baaf4735cL) >>> 32, (int) ((key ^ 0x2d7baaf4735cL) << 32 >>> 32));
    }


    public final void writeItemList(final int n, final int n2) {
        // n fills the high half and n2's low 32 bits the low half.
        final long key = (long)n << 32 | (long)n2 << 32 >>> 32;
        super.resetStream((byte) ((key ^ 0x6d3132a26d64L) >>> 56), (key ^ 0x6d3132a26d64L) << 8 >>> 8, (byte) -35);

        try
        {
            // Reads the shared GameMidlet.player at call time: its focus id as a byte, the item
            // count as a byte, then each item id as a short in vector order. Every element must be
            // an ItemInfo2, or the cast throws a ClassCastException that the IOException catch
            // does not handle.
            this.packet.dataOut.writeByte(GameMidlet.player.focusId);
            final int size = GameMidlet.player.items.size();
            this.packet.dataOut.writeByte(size);

            for (int n3 = 0; size > n3; ++n3) {
                final ItemInfo2 item = (ItemInfo2) GameMidlet.player.items.elementAt(n3);
                this.packet.dataOut.writeShort(item.id);
            }
        } catch (IOException ex) {
        }
        this.close((key ^ 0x1f8fe450fc3L) >>> 32, (int) ((key ^ 0x1f8fe450fc3L) << 32 >>> 32));
    }

    public final void writeShortAndByte(final int n, final short n2, final int n3, final char c, final int n4) {
        // n2 takes the top 16 bits, n3's low 32 bits bits 16..47, and c the bottom. The payload is
        // the short n then the byte n4.
        final long key = (long)n2 << 48 | (long)n3 << 32 >>> 16 | (long)c << 48 >>> 48;
        super.resetStream((byte) ((key ^ 0x786d574b081eL) >>> 56), (key ^ 0x786d574b081eL) << 8 >>> 8, (byte) -36);

        try
        {
            this.packet.dataOut.writeShort(n);
            this.packet.dataOut.writeByte(n4);
        } catch (IOException ex) {
        }
        this.close((key ^ 0x14a49bac6ab9L) >>> 32, (int) ((key ^ 0x14a49bac6ab9L) << 32 >>> 32));
    }

    public final void writeShortAndInt(final char c, final int n, final int n2, final int n3, final int n4) {
        // The key comes from c, n3 and n4's low 16 bits. The payload is n as a short followed by
        // n2 as an int.
        final long key = (long)c << 48 | (long)n3 << 32 >>> 16 | (long)n4 << 48 >>> 48;
        decodeString(1876398120 - (char) -18403, 1876267050 + (char) -2046, (int) key).concat(String.valueOf(n));
        super.resetStream((byte) ((key ^ 0x21e2df38f65fL) >>> 56), (key ^ 0x21e2df38f65fL) << 8 >>> 8, (byte) -83);

        try
        {
            this.packet.dataOut.writeShort(n);
            this.packet.dataOut.writeInt(n2);
        } catch (IOException ex) {
        }
        this.close((key ^ 0x4d2b13df94f8L) >>> 32, (int) ((key ^ 0x4d2b13df94f8L) << 32 >>> 32));
    }


    public final void writeStringPair(final String s, final short n, final int n2, final short n3, final String s2) {
        // n takes the top 16 bits, n2's low 32 bits the middle, and n3 the bottom. The payload is
        // s then s2.
        final long key = (long)n << 48 | (long)n2 << 32 >>> 16 | (long)n3 << 48 >>> 48;
        super.resetStream((byte) ((key ^ 0x40a019c0214L) >>> 56), (key ^ 0x40a019c0214L) << 8 >>> 8, (byte) -62);

        try
        {
            this.packet.dataOut.writeUTF(s);
            this.packet.dataOut.writeUTF(s2);
        } catch (IOException ex) {
        }
        this.close((key ^ 0x68c3cd7b60b3L) >>> 32, (int) ((key ^ 0x68c3cd7b60b3L) << 32 >>> 32));
    }

    public final void writeShortPair(final short n, final int n2, final long n3, final int n4) {
        // n2 fills the high half and n3's low 32 bits the low half. The payload is the two shorts
        // n and n4.
        final long key = (long)n2 << 32 | n3 << 32 >>> 32;
        super.resetStream((byte) ((key ^ 0x4f312486760fL) >>> 56), (key ^ 0x4f312486760fL) << 8 >>> 8, (byte) -64);
        try
        {
            this.packet.dataOut.writeShort(n);
            this.packet.dataOut.writeShort(n4);
        }
        catch (Exception ex) {}
        this.close((key ^ 0x23f8e86114a8L) >>> 32, (int) ((key ^ 0x23f8e86114a8L) << 32 >>> 32));
    }

    public final void writeByteShortPair(final int n, final int n2, final short n3, final long n4, final short n5) {
        // n3 takes the top 16 bits and n4's low 48 bits the rest. The payload is the byte n, then
        // the shorts n2 and n5.
        final long key = (long)n3 << 48 | n4 << 16 >>> 16;
        super.resetStream((byte) ((key ^ 0x50394474101eL) >>> 56), (key ^ 0x50394474101eL) << 8 >>> 8, (byte) -89);
        try
        {
            this.packet.dataOut.writeByte(n);
            this.packet.dataOut.writeShort(n2);
            this.packet.dataOut.writeShort(n5);
        }
        catch (Exception ex) {}
        this.close((key ^ 0x3cf0889372b9L) >>> 32, (int) ((key ^ 0x3cf0889372b9L) << 32 >>> 32));
    }

    public final void logCountEvent(final int n, final int n2, final int n3, final char c) {
        // n2, n3's low 16 bits and c build the key. n, the first argument, is written as a
        // four-byte int.
        final long key = (long)n2 << 32 | (long)n3 << 48 >>> 32 | (long)c << 48 >>> 48;
        super.resetStream((byte) ((key ^ 0x6a628d59a939L) >>> 56), (key ^ 0x6a628d59a939L) << 8 >>> 8, (byte) -47);
        this.writeInt(n);
        this.close((key ^ 0x6ab41becb9eL) >>> 32, (int) ((key ^ 0x6ab41becb9eL) << 32 >>> 32));
    }


    public final void writeByteShort(final byte b, final short n, final char c, final int n2, final short n3) {
        // n takes the top 16 bits, c bits 32..47, and n2's low 32 bits the rest. The payload is
        // the byte b then the short n3.
        final long key = (long)n << 48 | (long)c << 48 >>> 16 | (long)n2 << 32 >>> 32;
        super.resetStream((byte) ((key ^ 0xe7539923660L) >>> 56), (key ^ 0xe7539923660L) << 8 >>> 8, (byte) -107);
        try
        {
            this.packet.dataOut.writeByte(b);
            this.packet.dataOut.writeShort(n3);
            // close sits inside the try. An exception from either write prints its trace and skips
            // close.
            this.close((key ^ 0x62bcf57554c7L) >>> 32, (int) ((key ^ 0x62bcf57554c7L) << 32 >>> 32));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void writeShortByteEvent(final int n, final short n2, final byte b, final int n3, final byte b2) {
        // n fills bits 32..63, n3's low 24 bits bits 8..31, and b2's low byte bits 0..7.
        final long key = (long)n << 32 | (long)n3 << 40 >>> 32 | (long)b2 << 56 >>> 56;
        super.resetStream((byte) ((key ^ 0x14b51c1ff78dL) >>> 56), (key ^ 0x14b51c1ff78dL) << 8 >>> 8, (byte) -48);
        // After resetStream, packet is replaced with a new StreamBuffer built with the same
        // literal -48. The payload writes below therefore land in that fresh buffer.
        this.packet = new StreamBuffer((byte) -48);
        try
        {
            this.packet.dataOut.writeShort(n2);
            this.packet.dataOut.writeByte(b);
        }
        catch (IOException ex) {}
        this.close((key ^ 0x787cd0f8952aL) >>> 32, (int) ((key ^ 0x787cd0f8952aL) << 32 >>> 32));
    }

    public final void writeFlaggedShort(final int n, final byte b, final long n2, final int n3, final byte b2, final char c) {
        // n2<<16 drops n2's top 16 bits, and c fills the bottom. The payload is the int n, byte b,
        // short n3, then byte b2.
        final long key = n2 << 16 | (long)c << 48 >>> 48;
        super.resetStream((byte) ((key ^ 0x3ce06e634722L) >>> 56), (key ^ 0x3ce06e634722L) << 8 >>> 8, (byte) -81);
        try
        {
            this.packet.dataOut.writeInt(n);
            this.packet.dataOut.writeByte(b);
            this.packet.dataOut.writeShort(n3);
            this.packet.dataOut.writeByte(b2);
        }
        catch (Exception ex) {}
        this.close((key ^ 0x5029a2842585L) >>> 32, (int) ((key ^ 0x5029a2842585L) << 32 >>> 32));
    }

    public final void writeFlaggedShortPair(final int n, final short n2, final int n3, final short n4) {
        // The key comes from n, n2 and n3's low 16 bits. The payload ignores them: it sends
        // GameScreen.lives as a byte, a literal 0 byte, then n4 as a short.
        final long key = (long)n << 32 | (long)n2 << 48 >>> 32 | (long)n3 << 48 >>> 48;
        super.resetStream((byte) ((key ^ 0x6234888a679fL) >>> 56), (key ^ 0x6234888a679fL) << 8 >>> 8, (byte) -95);
        try
        {
            this.packet.dataOut.writeByte(GameScreen.lives);
            this.packet.dataOut.writeByte(0);
            this.packet.dataOut.writeShort(n4);
        }
        catch (Exception ex) {}
        this.close((key ^ 0xefd446d0538L) >>> 32, (int) ((key ^ 0xefd446d0538L) << 32 >>> 32));
    }

    public final void writeIntStringEvent(final int n, final int n2, final short n3, final String s, final int n4) {
        // n2 fills the high half, n3 bits 16..31, and n4's low 16 bits the bottom. The payload is
        // the int n then s.
        final long key = (long)n2 << 32 | (long)n3 << 48 >>> 32 | (long)n4 << 48 >>> 48;
        super.resetStream((byte) ((key ^ 0x55219820a632L) >>> 56), (key ^ 0x55219820a632L) << 8 >>> 8, (byte) -72);

        try
        {
            this.packet.dataOut.writeInt(n);
            this.packet.dataOut.writeUTF(s);
        } catch (Exception ex) {
        }
        this.close((key ^ 0x39e854c7c495L) >>> 32, (int) ((key ^ 0x39e854c7c495L) << 32 >>> 32));
    }

    public final void writeShortEvent(final long n, final short n2, final byte b) {
        // n<<8 drops n's top 8 bits, and b's low byte fills bits 0..7. The payload is n2 as a
        // short.
        final long key = n << 8 | (long)b << 56 >>> 56;
        super.resetStream((byte) ((key ^ 0x7e04cb1fd676L) >>> 56), (key ^ 0x7e04cb1fd676L) << 8 >>> 8, (byte) -97);
        this.writeShort(n2);
        this.close((key ^ 0x12cd07f8b4d1L) >>> 32, (int) ((key ^ 0x12cd07f8b4d1L) << 32 >>> 32));
    }

    public final void writeShortValue(final long n, final short n2) {
        // The caller's n is used as the key directly, with both masks applied and no packing step.
        super.resetStream((byte) ((n ^ 0x6d17f6cc6f1bL) >>> 56), (n ^ 0x6d17f6cc6f1bL) << 8 >>> 8, (byte) -98);
        this.writeShort(n2);
        this.close((n ^ 0x1de3a2b0dbcL) >>> 32, (int) ((n ^ 0x1de3a2b0dbcL) << 32 >>> 32));
    }



    public final void writeStringTriple(final String s, final String s2, final int n, final byte b, final String s3, final int n2) {
        // n fills bits 32..63, b's low 8 bits bits 24..31, and n2's low 24 bits the bottom.
        final long key = (long)n << 32 | (long)b << 56 >>> 32 | (long)n2 << 40 >>> 40;
        super.resetStream((byte) ((key ^ 0x5fc9666436a1L) >>> 56), (key ^ 0x5fc9666436a1L) << 8 >>> 8, (byte) -2);

        new StringBuffer(decodeString(-695588490 - 4215, 695588490 - 11518, (int) key))
                .append(s)
                .append(decodeString(-695588490 - 4217, 695588490 + 9879, (int) key))
                .append(s2);
        try {
            // The strings s, s2 and s3 go out in order. An IOException drops the remaining strings
            // silently, and close still runs.
            this.packet.dataOut.writeUTF(s);
            this.packet.dataOut.writeUTF(s2);
            this.packet.dataOut.writeUTF(s3);
        } catch (IOException e) {}
        this.close((key ^ 0x3300aa835406L) >>> 32, (int) ((key ^ 0x3300aa835406L) << 32 >>> 32));
    }


    /**
     * Filled by cinitclone. A null or empty entry makes decodeString return an empty string.
     */
    private static String[] stringTable;
    /**
     * Decoded strings, indexed the same as stringTable and filled on first lookup.
     */
    private static String[] stringCache;
    static {
        // Both calls run once, when the class initializes, so the tables exist before any
        // decodeString call. Registration with Static comes first.
        Static.regClass(31);
        EventLogger.cinitclone();
    }

    // Fills the string table from two blocks of length-prefixed, masked entries.
    public static void cinitclone() {
        // The capacity of 15 is shared with stringCache, and every index decodeString computes
        // must fall inside it.
        final String[] table = new String[15];
        int count = 0;
        String data = "";
        int length = "".length();
        // 21 is the length of block one's first run. Each later run length is read from the char
        // that follows the previous run.
        int partLength = 21;
        // Starting at -1 lets the ++pos at the loop head land on 0 for the first run, and step
        // past the length char before each later run.
        int pos = -1;
        boolean lastBlock = false;
        while (true) {
            ++pos;
            // Math.min clips a run that would reach past the end of the data.
            final char[] chars = data.substring(pos, Math.min(pos + partLength, length)).toCharArray();
            int j = 0;
            while (j < chars.length) {
                final int mask;
                // Each char is XORed with one of seven masks picked by its position in the run
                // modulo 7. The pattern therefore restarts at the start of every run.
                switch (j % 7) {
                    case 0: mask = 113; break;
                    case 1: mask = 97; break;
                    case 2: mask = 5; break;
                    case 3: mask = 14; break;
                    case 4: mask = 127; break;
                    case 5: mask = 35; break;
                    default: mask = 40; break;
                }
                chars[j] = (char) (chars[j] ^ mask);
                ++j;
            }
            table[count++] = new String(chars);
            // After a run, pos points at the char holding the next run's length. The loop's ++pos
            // then moves past it.
            if ((pos += partLength) < length) {
                partLength = data.charAt(pos);
                continue;
            }
            // Once block two ends, the table is published with a same-sized empty cache, and the
            // method returns.
            if (lastBlock) {
                EventLogger.stringTable = table;
                EventLogger.stringCache = new String[15];
                return;
            }
            // Switches to block two with new data, a first run length of 15 and a reset position.
            // The flag is set so that this block's end stops the loop.
            data = "";
            length = "".length();
            partLength = 15;
            pos = -1;
            lastBlock = true;
        }
    }

    private static String decodeString(final int n, final int n2, final int n3) {
        // The index is n XOR n3 XOR 0x2E63, cut to 16 bits. Call sites pass the low 32 bits of
        // their key as n3, so the same literal n picks different entries for different keys.
        final int n4 = (n ^ n3 ^ 0x2E63) & 0xFFFF;
        // A missing or empty entry returns an empty string and is never cached.
        if (EventLogger.stringTable[n4] == null || EventLogger.stringTable[n4].length() == 0) return "";
        // Only the first lookup of an index decodes. Later calls return the cached string even
        // when they pass different n2 or n3 values.
        if (EventLogger.stringCache[n4] == null) {
            final char[] charArray = EventLogger.stringTable[n4].toCharArray();
            final int initial;
            // The low byte of the entry's first char selects an offset from a fixed 256-way
            // substitution. Chars above 0xFF contribute only their low byte.
            switch (charArray[0] & 0xFF) {
            case 0: initial = 247; break;
            case 1: initial = 167; break;
            case 2: initial = 155; break;
            case 3: initial = 215; break;
            case 4: initial = 191; break;
            case 5: initial = 8; break;
            case 6: initial = 224; break;
            case 7: initial = 160; break;
            case 8: initial = 255; break;
            case 9: initial = 174; break;
            case 10: initial = 100; break;
            case 11: initial = 168; break;
            case 12: initial = 27; break;
            case 13: initial = 44; break;
            case 14: initial = 21; break;
            case 15: initial = 165; break;
            case 16: initial = 125; break;
            case 17: initial = 85; break;
            case 18: initial = 128; break;
            case 19: initial = 46; break;
            case 20: initial = 163; break;
            case 21: initial = 184; break;
            case 22: initial = 181; break;
            case 23: initial = 214; break;
            case 24: initial = 113; break;
            case 25: initial = 175; break;
            case 26: initial = 130; break;
            case 27: initial = 76; break;
            case 28: initial = 88; break;
            case 29: initial = 49; break;
            case 30: initial = 84; break;
            case 31: initial = 187; break;
            case 32: initial = 220; break;
            case 33: initial = 227; break;
            case 34: initial = 212; break;
            case 35: initial = 240; break;
            case 36: initial = 73; break;
            case 37: initial = 239; break;
            case 38: initial = 248; break;
            case 39: initial = 63; break;
            case 40: initial = 192; break;
            case 41: initial = 25; break;
            case 42: initial = 246; break;
            case 43: initial = 198; break;
            case 44: initial = 151; break;
            case 45: initial = 137; break;
            case 46: initial = 201; break;
            case 47: initial = 103; break;
            case 48: initial = 71; break;
            case 49: initial = 217; break;
            case 50: initial = 120; break;
            case 51: initial = 36; break;
            case 52: initial = 69; break;
            case 53: initial = 91; break;
            case 54: initial = 156; break;
            case 55: initial = 249; break;
            case 56: initial = 197; break;
            case 57: initial = 135; break;
            case 58: initial = 58; break;
            case 59: initial = 29; break;
            case 60: initial = 131; break;
            case 61: initial = 223; break;
            case 62: initial = 211; break;
            case 63: initial = 108; break;
            case 64: initial = 39; break;
            case 65: initial = 182; break;
            case 66: initial = 145; break;
            case 67: initial = 121; break;
            case 68: initial = 127; break;
            case 69: initial = 96; break;
            case 70: initial = 243; break;
            case 71: initial = 196; break;
            case 72: initial = 81; break;
            case 73: initial = 194; break;
            case 74: initial = 219; break;
            case 75: initial = 230; break;
            case 76: initial = 52; break;
            case 77: initial = 242; break;
            case 78: initial = 43; break;
            case 79: initial = 159; break;
            case 80: initial = 26; break;
            case 81: initial = 6; break;
            case 82: initial = 48; break;
            case 83: initial = 80; break;
            case 84: initial = 106; break;
            case 85: initial = 186; break;
            case 86: initial = 4; break;
            case 87: initial = 56; break;
            case 88: initial = 122; break;
            case 89: initial = 37; break;
            case 90: initial = 68; break;
            case 91: initial = 17; break;
            case 92: initial = 64; break;
            case 93: initial = 193; break;
            case 94: initial = 24; break;
            case 95: initial = 5; break;
            case 96: initial = 204; break;
            case 97: initial = 114; break;
            case 98: initial = 3; break;
            case 99: initial = 188; break;
            case 100: initial = 67; break;
            case 101: initial = 185; break;
            case 102: initial = 139; break;
            case 103: initial = 93; break;
            case 104: initial = 244; break;
            case 105: initial = 89; break;
            case 106: initial = 42; break;
            case 107: initial = 1; break;
            case 108: initial = 118; break;
            case 109: initial = 104; break;
            case 110: initial = 0; break;
            case 111: initial = 134; break;
            case 112: initial = 65; break;
            case 113: initial = 41; break;
            case 114: initial = 250; break;
            case 115: initial = 116; break;
            case 116: initial = 119; break;
            case 117: initial = 178; break;
            case 118: initial = 138; break;
            case 119: initial = 72; break;
            case 120: initial = 210; break;
            case 121: initial = 238; break;
            case 122: initial = 62; break;
            case 123: initial = 164; break;
            case 124: initial = 171; break;
            case 125: initial = 172; break;
            case 126: initial = 140; break;
            case 127: initial = 20; break;
            case 128: initial = 229; break;
            case 129: initial = 86; break;
            case 130: initial = 101; break;
            case 131: initial = 208; break;
            case 132: initial = 87; break;
            case 133: initial = 16; break;
            case 134: initial = 53; break;
            case 135: initial = 28; break;
            case 136: initial = 32; break;
            case 137: initial = 23; break;
            case 138: initial = 90; break;
            case 139: initial = 162; break;
            case 140: initial = 150; break;
            case 141: initial = 132; break;
            case 142: initial = 166; break;
            case 143: initial = 57; break;
            case 144: initial = 234; break;
            case 145: initial = 143; break;
            case 146: initial = 111; break;
            case 147: initial = 78; break;
            case 148: initial = 30; break;
            case 149: initial = 19; break;
            case 150: initial = 45; break;
            case 151: initial = 18; break;
            case 152: initial = 75; break;
            case 153: initial = 207; break;
            case 154: initial = 190; break;
            case 155: initial = 200; break;
            case 156: initial = 102; break;
            case 157: initial = 169; break;
            case 158: initial = 189; break;
            case 159: initial = 66; break;
            case 160: initial = 141; break;
            case 161: initial = 232; break;
            case 162: initial = 253; break;
            case 163: initial = 34; break;
            case 164: initial = 107; break;
            case 165: initial = 47; break;
            case 166: initial = 153; break;
            case 167: initial = 7; break;
            case 168: initial = 157; break;
            case 169: initial = 180; break;
            case 170: initial = 9; break;
            case 171: initial = 226; break;
            case 172: initial = 206; break;
            case 173: initial = 129; break;
            case 174: initial = 11; break;
            case 175: initial = 195; break;
            case 176: initial = 144; break;
            case 177: initial = 199; break;
            case 178: initial = 112; break;
            case 179: initial = 35; break;
            case 180: initial = 148; break;
            case 181: initial = 158; break;
            case 182: initial = 222; break;
            case 183: initial = 179; break;
            case 184: initial = 117; break;
            case 185: initial = 147; break;
            case 186: initial = 146; break;
            case 187: initial = 59; break;
            case 188: initial = 12; break;
            case 189: initial = 77; break;
            case 190: initial = 123; break;
            case 191: initial = 10; break;
            case 192: initial = 97; break;
            case 193: initial = 245; break;
            case 194: initial = 95; break;
            case 195: initial = 202; break;
            case 196: initial = 241; break;
            case 197: initial = 183; break;
            case 198: initial = 79; break;
            case 199: initial = 115; break;
            case 200: initial = 14; break;
            case 201: initial = 50; break;
            case 202: initial = 209; break;
            case 203: initial = 105; break;
            case 204: initial = 216; break;
            case 205: initial = 109; break;
            case 206: initial = 236; break;
            case 207: initial = 233; break;
            case 208: initial = 213; break;
            case 209: initial = 177; break;
            case 210: initial = 124; break;
            case 211: initial = 126; break;
            case 212: initial = 228; break;
            case 213: initial = 82; break;
            case 214: initial = 237; break;
            case 215: initial = 136; break;
            case 216: initial = 22; break;
            case 217: initial = 225; break;
            case 218: initial = 51; break;
            case 219: initial = 231; break;
            case 220: initial = 15; break;
            case 221: initial = 94; break;
            case 222: initial = 33; break;
            case 223: initial = 54; break;
            case 224: initial = 142; break;
            case 225: initial = 98; break;
            case 226: initial = 133; break;
            case 227: initial = 61; break;
            case 228: initial = 205; break;
            case 229: initial = 161; break;
            case 230: initial = 55; break;
            case 231: initial = 221; break;
            case 232: initial = 60; break;
            case 233: initial = 251; break;
            case 234: initial = 38; break;
            case 235: initial = 254; break;
            case 236: initial = 83; break;
            case 237: initial = 149; break;
            case 238: initial = 203; break;
            case 239: initial = 31; break;
            case 240: initial = 154; break;
            case 241: initial = 152; break;
            case 242: initial = 2; break;
            case 243: initial = 92; break;
            case 244: initial = 74; break;
            case 245: initial = 176; break;
            case 246: initial = 173; break;
            case 247: initial = 252; break;
            case 248: initial = 170; break;
            case 249: initial = 13; break;
            case 250: initial = 218; break;
            case 251: initial = 110; break;
            case 252: initial = 99; break;
            case 253: initial = 235; break;
            case 254: initial = 70; break;
            default: initial = 40; break;
            }
            // n2 XOR n3 supplies two seeds: its low byte for even positions and its second byte
            // for odd ones. Each seed has the offset subtracted modulo 256.
            final int n5 = n2 ^ n3;
            int n6 = (n5 & 0xFF) - initial;
            // A negative difference wraps by adding 256. For example, byte 3 with offset 10 gives
            // 249.
            if (n6 < 0) {
                n6 += 256;
            }
            int n7 = ((n5 & 0xFFFF) >>> 8) - initial;
            if (n7 < 0) {
                n7 += 256;
            }
            // Each char is XORed with its lane's seed. The seed then becomes its 8-bit right
            // rotation by 3, XORed with the decoded char, so every output depends on the earlier
            // ones in its lane. A seed of 0x10 rotates to 0x02 before that XOR.
            for (int n8 = 0; n8 < charArray.length; ++n8) {
                if (n8 % 2 == 0) {
                    charArray[n8] ^= n6;
                    n6 = ((n6 >>> 3 | n6 << 5) ^ charArray[n8]) & 0xFF;
                }
                else {
                    charArray[n8] ^= n7;
                    n7 = ((n7 >>> 3 | n7 << 5) ^ charArray[n8]) & 0xFF;
                }
            }
            // Stored so later lookups of this index skip decoding.
            EventLogger.stringCache[n4] = new String(charArray);
        }
        return EventLogger.stringCache[n4];
    }

    public static void clears()
    {
        // After this, getInstance builds a new instance. decodeString throws a
        // NullPointerException until cinitclone runs again.
        instance = null;
        stringTable = null;
        stringCache = null;
    }
}
