/*
 * Serializes client requests into packets through the inherited PacketWriter. Every send method
 * packs some arguments into a 64-bit key and XORs it with two per-method constants. It opens the
 * packet with setOutput, using the top byte and low 56 bits of the first result plus a fixed code
 * byte, writes its payload through stream.dataOut or the inherited write helpers, and finishes
 * with close using the two halves of the second result. Strings that packets need come from
 * decode, which reads a 15-slot table that initDecodeTable fills in the static initializer.
 * getInstance hands out one shared object, and clearCache drops it together with both tables.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.rms.RecordStore;

import main.GameMidlet;

/**
 * Builds the outgoing packets. Each send method packs some of its arguments
 * into a key from which the header passed to setOutput and the values passed
 * to close are derived.
 */
public final class Dispatcher extends PacketWriter {
  
    /**
     * Built on the first getInstance call and reset to null by clearCache, so the next getInstance
     * call after a clear builds a fresh Dispatcher.
     */
    private static Dispatcher instance;

    // encrypted string table and its lazily decoded counterpart
    private static String[] encodedStrings;
    /**
     * Uses the same slots as encodedStrings; a null slot means that entry has not been decoded
     * yet, and decode fills it on first use and returns the stored String on later calls.
     */
    private static String[] decodedStrings;
    static {
        // Runs once, when the class is initialized, so the table exists before any send method can
        // reach decode. Because this block never runs again, tables nulled by clearCache are not
        // rebuilt here.
        Static.regClass(31);
        initDecodeTable();
    }

    /**
     * Creates the object only while instance is null, which holds before the first call and again
     * after clearCache; every other call returns the same object.
     */
    public static Dispatcher getInstance() {
        if (instance == null)
            instance = new Dispatcher();
        return instance;
    }

     /**
      * Sends code -55 carrying byte b and then string s. The key holds level in bits 32 to 63, the
      * low 16 bits of ids in bits 16 to 31 and the low 16 bits of amount in bits 0 to 15. For
      * level 1, ids 2 and amount 3 the key is 0x100020003 and head is 0x72a884bfc736, so setOutput
      * gets header byte 0 and argument 0x72a884bfc736. Tail is 0x1e614858a591, so close gets
      * 0x1e61 and 0x4858a591.
      */
     public final void sendByteString( int level, int ids, int amount, byte b,  String s)
    {
        long key = (long) level << 32 | (long) ids << 48 >>> 32 | (long) amount << 48 >>> 48;
        // Every XOR constant in this class fits in 48 bits, so the top byte of head, which becomes
        // the first setOutput argument, is the top byte of key. Here that is the top byte of
        // level.
        long head = key ^ 0x72a984bdc735L;
        long tail = key ^ 0x1e60485aa592L;
        // Replacing null means writeUTF always receives a String object.
        if(s == null)
            s = "";
        // Each sender follows the same order: setOutput first, then payload writes, then close.
        // The third setOutput argument is this method's fixed code byte.
        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte)-55);
        try
        {
            // A failing write is printed and close below still runs, with whatever part of the
            // payload was written before the failure.
            stream.dataOut.writeByte(b);
            stream.dataOut.writeUTF(s);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // tail >>> 32 gives the upper 16 bits of the 48-bit tail, and the int cast keeps its low
        // 32 bits; every sender splits tail this way.
        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends three packets back to back with codes -1, -17 and -79. All three share one header and
     * one close pair, derived from level shifted up 16 bits with id in the low 16 bits. The first
     * carries the client type, the second a device and player description, and the third the
     * client tag.
     */
    public final void sendClientInfo(long level,  char id) {
        long key = level << 16 | (long) id << 48 >>> 48;
        long head = key ^ 0x33aabb2733cdL;
        // op and arg are computed once because all three packets open with them and differ only in
        // the code byte.
        byte op = (byte) (head >>> 56);
        long arg = head << 8 >>> 8;
        // sizeKey is never sent. It is split into its top 32 bits, bits 8 to 31 and bits 0 to 7,
        // and recordStoreSize shifts the parts back into place. For sizeKey 0x123456789abc the
        // parts are 0x1234, 0x56789a and 0xbc, which as a byte is -68, and reassembly yields
        // 0x123456789abc again.
        long sizeKey = key ^ 0x6d06cc0ced64L;
        int sizeHigh = (int) (sizeKey >>> 32);
        int sizeMid = (int) (sizeKey << 32 >>> 40);
        int sizeLow = (int) (sizeKey << 56 >>> 56);
        // One tail pair serves all three close calls below.
        long tail = key ^ 0x5f6377c0516aL;
        long tailHigh = tail >>> 32;
        int tailLow = (int) (tail << 32 >>> 32);

        // The first packet's payload is only GameMidlet.clientType, written through the inherited
        // writeByte helper.
        super.setOutput(op, arg, (byte) -1);
        writeByte(GameMidlet.clientType);
        close(tailHigh, tailLow);

        // The second packet reuses op and arg from the first.
        super.setOutput(op, arg, (byte) -17);
        try {
            stream.dataOut.writeByte(GameMidlet.platformId);
            // Total runtime heap in kilobytes by integer division, so 1048576 bytes is sent as
            // 1024.
            stream.dataOut.writeInt((int) (Runtime.getRuntime().totalMemory() / 1024L));
            // Reads a system property whose name comes from decode. When the platform returns
            // null, a second decoded string is sent instead, so writeUTF always gets a value.
            String s = System.getProperty(decode(197784630 - (char) -10591, 197784630 - (char) -5303, (int) key));
            if (s == null)
                s = decode(197784630 - (char) -10586, -197784630 - -(char) -30227, (int) key);
            stream.dataOut.writeUTF(s);
            // The storage figure from recordStoreSize, built from the three parts of sizeKey.
            // Whether it is a kilobyte count, a raw value or only a sign depends on those parts,
            // as traced in that method.
            stream.dataOut.writeInt(recordStoreSize(sizeHigh, sizeMid, (byte) sizeLow));
            // Screen width, screen height and pointer support follow as two ints and a boolean.
            stream.dataOut.writeInt(Display2.screenWidth);
            stream.dataOut.writeInt(Display2.screenHeight);
            stream.dataOut.writeBoolean(Display2.hasPointer);
            // Metrics.mode is sent reduced by one, and writeByte keeps only its low 8 bits.
            stream.dataOut.writeByte(Metrics.mode - 1);
            stream.dataOut.writeUTF(decode(197784630 - (char) -10598, -197784630 - -(char) -32409, (int) key));
            (new StringBuffer(decode(197784630 - (char) -10597, -197784630 - -(char) -26596, (int) key))).append(Bootstrap.clientId).append(decode(197784630 - (char) -10599, 197784630 - 30600, (int) key)).append(GameWorld.statusText).append(decode(197784630 - (char) -10587, -197784630 - -(char) -4989, (int) key)).append(GameScreen.playerName);
            // The three identity strings are written in the same order as they are appended above:
            // client id, status text, player name. An IOException in any earlier write skips them,
            // and the handler below ignores it.
            stream.dataOut.writeUTF(Bootstrap.clientId);
            stream.dataOut.writeUTF(GameWorld.statusText);
            stream.dataOut.writeUTF(GameScreen.playerName);
        } catch (IOException e) {
        }

        // Closed with the shared tail pair even after a failed write, so the packet ends with
        // whatever payload was written.
        close(tailHigh, tailLow);

        // The third packet again reuses op and arg; its payload is GameMidlet.clientTag alone.
        super.setOutput(op, arg, (byte) -79);
        try {
            stream.dataOut.writeUTF(GameMidlet.clientTag);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The third close passes the same two values as the first two.
        close(tailHigh, tailLow);
    }

    // Probes record store space through a temporary store that is deleted afterwards.
    private static int recordStoreSize(int n, int n2, byte b) {
        // Rebuilds the 48-bit key from the parts sendClientInfo produced. n fills bits 32 and up,
        // the low 24 bits of n2 fill bits 8 to 31, and the low 8 bits of b fill bits 0 to 7. Only
        // the low 32 bits of the result are passed to decode.
        long key = (long) n << 32 | (long) n2 << 40 >>> 32 | (long) b << 56 >>> 56;
        RecordStore recordStore = null;
        // n3 stays 0 if opening or measuring fails, and the mapping below turns that into 0.
        long n3 = 0L;
        boolean opened;
        try {
            // The store is opened with creation enabled, and n3 becomes the bytes still available
            // plus the bytes the store already occupies.
            recordStore = lib.RecordStore.apenRecordStore(decode(-943310790 - 18244, 943310790 + 16855, (int) key),  true);
            n3 = recordStore.getSizeAvailable() + recordStore.getSize();
            opened = true;
        } catch (Exception e) {
            opened = false;
        } catch (Error e) {
            try {
                if (b < 0) {
                    if (recordStore != null) {
                        recordStore.closeRecordStore();
                    }
                    lib.RecordStore.aeleteRecordStore(decode(-943310790 - 18240, 943310790 + 31659, (int) key));
                }
            } catch (Exception ex) {
            }
            throw e;
        }
        // After a successful open, the store is closed and deleted in both branches. The sign of n
        // only decides whether the null check is made, and any failure during cleanup is ignored.
        if (opened) {
            try {
                if (n >= 0) {
                    if (recordStore != null) {
                        recordStore.closeRecordStore();
                    }
                } else {
                    recordStore.closeRecordStore();
                }
                lib.RecordStore.aeleteRecordStore(decode(-943310790 - 18240, 943310790 + 31659, (int) key));
            } catch (Exception ex) {
            }
        } else {
            // Without a successful open, cleanup runs only for a negative b. With the example
            // parts 0x1234, 0x56789a and -68 it would run.
            try {
                if (b < 0) {
                    if (recordStore != null) {
                        recordStore.closeRecordStore();
                    }
                    lib.RecordStore.aeleteRecordStore(decode(-943310790 - 18240, 943310790 + 31659, (int) key));
                }
            } catch (Exception ex2) {
            }
        }
        // Maps n3 to its sign: negative gives -1, zero gives 0 and positive gives 1. That sign is
        // the result whenever n is zero or negative.
        int result = (n3 < 0L) ? -1 : ((n3 == 0L) ? 0 : 1);
        // A positive n replaces the sign with the figure itself. A positive total is divided down
        // to kilobytes, so 204800 becomes 200. A zero or negative total is returned unchanged, and
        // the int cast keeps only its low 32 bits.
        if (n > 0) {
            if (result > 0)
                n3 /= 1024L;
            result = (int) n3;
        }
        return result;
    }

    /**
     * Sends code 34 with the int i. The key holds c in the top 16 bits over the low 48 bits of l,
     * so the header byte is the high byte of c: for c = 0x0100 it is 1.
     */
    public final void sendIntValue(int i,  char c, long l) {
        long key = (long) c << 48 | l << 16 >>> 16;
        long head = key ^ 0x2b226a5cd997L;
        long tail = key ^ 0x47eba6bbbb30L;

        // All payload here goes through the inherited writeInt helper rather than stream.dataOut.
        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) 34);
        writeInt(i);
        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code -2 with the strings s, s2 and s3 in that order. The key puts n in bits 32 and up,
     * the low 8 bits of n2 at bits 24 to 31 and the low 24 bits of n3 at bits 0 to 23.
     */
    public final void sendStrings( String s, String s2, int n, byte n2,  String s3, int n3) {
        long key = (long) n << 32 | (long) n2 << 56 >>> 32 | (long) n3 << 40 >>> 40;
        long head = key ^ 0x5fc9666436a1L;
        long tail = key ^ 0x3300aa835406L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -2);
        try {
            new StringBuffer(decode(-695588490 - 4215, 695588490 - 11518, (int) key)).append(s).append(decode(-695588490 - 4217, 695588490 + 9879, (int) key)).append(s2);
            // If one writeUTF throws, the strings after it are not written, and close below still
            // runs.
            stream.dataOut.writeUTF(s);
            stream.dataOut.writeUTF(s2);
            stream.dataOut.writeUTF(s3);
        } catch (IOException e) {
        }

         close(tail >>> 32, (int) (tail << 32 >>> 32));

    }

    /**
     * Sends code 61 with one byte from i. The key holds st above the low 16 bits of s and of s1. A
     * negative short such as -1 contributes 0xffff rather than sign bits, because the left shift
     * discards them before the unsigned right shift.
     */
    public final void sendByteValue(int i, int st,  short s, short s1) {
        long key = (long) st << 32 | (long) s << 48 >>> 32 | (long) s1 << 48 >>> 48;
        long head = key ^ 0x5bc0eefc7872L;
        long tail = key ^ 0x3709221b1ad5L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) 61);
        writeByte(i);
        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code -6 with the int n and then the string s. The key holds i in the top 16 bits over
     * the low 48 bits of id.
     */
    public final void sendIntString(short i,long id,int n,  String s) {
        long key = (long) i << 48 | id << 16 >>> 16;
        long head = key ^ 0x7a9bba78b4a6L;
        long tail = key ^ 0x1652769fd601L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -6);
        try {
            stream.dataOut.writeInt(n);
            stream.dataOut.writeUTF(s);
        } catch (IOException e) {
        }

         close(tail >>> 32, (int) (tail << 32 >>> 32));

    }

    /**
     * Sends code -35 describing the player's items: the combo byte, a count byte, then one short
     * code per entry of GameMidlet.player.items. The key holds id over the low 32 bits of i.
     */
    public final void sendItemList(int id,int i) {
        long key = (long) id << 32 | (long) i << 32 >>> 32;
        long head = key ^ 0x6d3132a26d64L;
        long tail = key ^ 0x1f8fe450fc3L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -35);
        try {
            stream.dataOut.writeByte(GameMidlet.player.combo);
            // The size is read once and used both for the count byte and the loop. writeByte keeps
            // only 8 bits, so with 256 entries the count is sent as 0 while 256 codes still
            // follow.
            int j = GameMidlet.player.items.size();
            stream.dataOut.writeByte(j);
            for (int k = 0; k < j; k++) {
                // Each element is cast to ItemEntry, and only its code is written, as a 16-bit
                // short.
                ItemEntry entry = (ItemEntry) GameMidlet.player.items.elementAt(k);
                stream.dataOut.writeShort(entry.code);
            }
        } catch (IOException e) {
        }

        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code -36 with a short from i and a byte from k. The key holds st in the top 16 bits,
     * all 32 bits of id at bits 16 to 47, and c at bits 0 to 15.
     */
    public final void sendShortByte(int i,short st, int id,  char c, int k) {
        long key = (long) st << 48 | (long) id << 32 >>> 16 | (long) c << 48 >>> 48;
        long head = key ^ 0x786d574b081eL;
        long tail = key ^ 0x14a49bac6ab9L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -36);
        try {
            stream.dataOut.writeShort(i);
            stream.dataOut.writeByte(k);
        } catch (IOException e) {
        }

         close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code -47 with the int i. cde, amt and ab only shape the key, in the same 32-16-16
     * layout as sendByteString.
     */
    public final void sendIntOnly(int i,int cde, int amt, char ab) {
        long key = (long) cde << 32 | (long) amt << 48 >>> 32 | (long) ab << 48 >>> 48;
        long head = key ^ 0x6a628d59a939L;
        long tail = key ^ 0x6ab41becb9eL;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -47);
        writeInt(i);
        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code -48 with the short data and the byte a. The key holds i above the low 24 bits of
     * tar at bits 8 to 31 and the low byte of b.
     */
    public final void  startPacket(int i,short data,byte a, int tar,byte b) {
        long key = (long) i << 32 | (long) tar << 40 >>> 32 | (long) b << 56 >>> 56;
        long head = key ^ 0x14b51c1ff78dL;
        long tail = key ^ 0x787cd0f8952aL;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -48);
        // Unlike the other senders, stream is replaced after setOutput with a new holder built
        // with the same code -48. The short and byte below are therefore written into that new
        // holder rather than into what setOutput left in stream.
        stream = new DataStreamHolder((byte)-48);
        try {
            stream.dataOut.writeShort(data);
            stream.dataOut.writeByte(a);
        } catch (IOException e) {}
        close(tail >>> 32, (int) (tail << 32 >>> 32));

    }

    /**
     * Sends code -1, the same code as the first sendClientInfo packet, with one byte from st. The
     * key uses i, b and s1.
     */
    public final void sendByteField(int i, short b,  int st, short s1) {
        long key = (long) i << 32 | (long) b << 48 >>> 32 | (long) s1 << 48 >>> 48;
        long head = key ^ 0x48ce2e05abb4L;
        long tail = key ^ 0x2407e2e2c913L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -1);
        writeByte(st);
        close(tail >>> 32, (int) (tail << 32 >>> 32));

    }

    /**
     * Sends code -51 with the byte b. The key holds i over the low 32 bits of level.
     */
    public final void sendByteOnly(int i, byte b, long level) {
        long key = (long) i << 32 | level << 32 >>> 32;
        long head = key ^ 0x32392a3bcf06L;
        long tail = key ^ 0x5ef0e6dcada1L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -51);
        writeByte(b);
        close(tail >>> 32, (int) (tail << 32 >>> 32));

    }

    /**
     * Sends code -49 with one byte from level. The key holds id at the top, cat at bits 32 to 47
     * and all 32 bits of val at the bottom.
     */
    public final void sendByteWithLog(int level,short id,  char cat, int val) {
        long key = (long) id << 48 | (long) cat << 48 >>> 16 | (long) val << 32 >>> 32;
        long head = key ^ 0x3ac990149433L;
        long tail = key ^ 0x56005cf3f694L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -49);
        decode(553246470 + (char) -9373, 553246470 + (char) -13516, (int) key).concat(String.valueOf(level));
        writeByte(level);
        close(tail >>> 32, (int) (tail << 32 >>> 32));

    }

    /**
     * Sends code -52 with the int amt. id, cat and cde only shape the key.
     */
    public final void sendIntPair(int id,char cat,  int amt, short cde) {
        long key = (long) id << 32 | (long) cat << 48 >>> 32 | (long) cde << 48 >>> 48;
        long head = key ^ 0x5346652553d6L;
        long tail = key ^ 0x3f8fa9c23171L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -52);
        writeInt(amt);
        close(tail >>> 32, (int) (tail << 32 >>> 32));

    }

    /**
     * Sends code -53 with one byte from val. The key uses id, the low 16 bits of cat and cde.
     */
    public final void sendByteIndex(int id, short cat,  int val, char cde) {
        long key = (long) id << 32 | (long) cat << 48 >>> 32 | (long) cde << 48 >>> 48;
        long head = key ^ 0x61ec41fc3146L;
        long tail = key ^ 0xd258d1b53e1L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -53);
        writeByte(val);
        close(tail >>> 32, (int) (tail << 32 >>> 32));

    }

    /**
     * Sends code -59: the int cat, the byte b and one byte from val. The key holds amt alone in
     * the top byte, all of cde at bits 24 to 55 and the low 24 bits of a at the bottom. The header
     * byte is therefore exactly amt: amt 5 gives 5, and -1 gives -1.
     */
    public final void sendIntsAndBytes( byte amt, int cat, int cde, int a, byte b, int val) {
        long key = (long) amt << 56 | (long) cde << 32 >>> 8 | (long) a << 40 >>> 40;
        long head = key ^ 0x4b93eb070890L;
        long tail = key ^ 0x275a27e06a37L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -59);
        try {
            stream.dataOut.writeInt(cat);
            stream.dataOut.writeByte(b);
            stream.dataOut.writeByte(val);
        } catch (IOException e) {
        }

        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code -60: the int cat, the byte val and the string s. The key holds id in the top 16
     * bits, amt at bits 32 to 47 and cde in the low 32.
     */
    public final void sendIntByteString(int cat, char id, char amt, int cde,  byte val,  String s) {
        long key = (long) id << 48 | (long) amt << 48 >>> 16 | (long) cde << 32 >>> 32;
        long head = key ^ 0x41b2661311fbL;
        long tail = key ^ 0x2d7baaf4735cL;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8,(byte) -60);
        try {

            stream.dataOut.writeInt(cat);
            stream.dataOut.writeByte(val);
            stream.dataOut.writeUTF(s);

        } catch (IOException e) {
        }

        // These locals only name the two halves of tail; the split is the same as in every other
        // sender.
        final long level = tail >>> 32;
        final int ids = (int) (tail << 32 >>> 32);
        close(level, ids);

    }

    /**
     * Sends code -61 with the int val. The key holds id above the low 16 bits of amt and cat.
     */
    public final void sendIntLog(int id,char amt,  char cat, int val) {
        long key = (long) id << 32 | (long) amt << 48 >>> 32 | (long) cat << 48 >>> 48;
        long head = key ^ 0x5073ecbcc7b4L;
        long tail = key ^ 0x3cba205ba513L;

        decode(1548985260 - (char) -17973, -1548985260 - -(char) -1488, (int) key).concat(String.valueOf(val));
        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte)-61);
        writeInt(val);
        close(tail >>> 32, (int) (tail << 32 >>> 32));

    }

    /**
     * Sends code -56 with cde, a and b as UTF strings in that order. The key holds cat above the
     * low 16 bits of id and val.
     */
    public final void sendThreeStrings(int cat, int id, String cde, String a, String b,  char val) {
        long key = (long) cat << 32 | (long) id << 48 >>> 32 | (long) val << 48 >>> 48;
        long head = key ^ 0x35c37acc2fc2L;
        long tail = key ^ 0x590ab62b4d65L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -56);
        try {

            stream.dataOut.writeUTF(cde);

            stream.dataOut.writeUTF(a);

            stream.dataOut.writeUTF(b);

        } catch (IOException e) {
        }

        close(tail >>> 32, (int) (tail << 32 >>> 32));

    }

    /**
     * Sends code -62 with the strings cde and then a. The key holds id at the top, cat at bits 16
     * to 47 and val at the bottom.
     */
    public final void sendStringPair(String cde, short id,int cat, short val,  String a) {
        long key = (long) id << 48 | (long) cat << 32 >>> 16 | (long) val << 48 >>> 48;
        long head = key ^ 0x40a019c0214L;
        long tail = key ^ 0x68c3cd7b60b3L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -62);
        try {
            stream.dataOut.writeUTF(cde);
            stream.dataOut.writeUTF(a);
        } catch (IOException e) {
        }

        close(tail >>> 32, (int) (tail << 32 >>> 32));

    }

    /**
     * Sends code -64 with st and then val, each as a 16-bit short. An int val outside the short
     * range keeps only its low 16 bits, so 65537 is sent as 1.
     */
    public final void sendShortPair(short st, int id, long level,  int val) {
        long key = (long) id << 32 | level << 32 >>> 32;
        long head = key ^ 0x4f312486760fL;
        long tail = key ^ 0x23f8e86114a8L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -64);
        // This handler catches any Exception, not just IOException, and close still runs
        // afterwards.
        try {
            stream.dataOut.writeShort(st);
            stream.dataOut.writeShort(val);
        } catch (Exception e) {
        }

         close(tail >>> 32, (int) (tail << 32 >>> 32));

    }

    /**
     * Sends code -72 with the int id and then the string val. The key is built from cat, cde and
     * the low 16 bits of a.
     */
    public final void sendIntStringInt(int id,int cat, short cde, String val, int a) {
        long key = (long) cat << 32 | (long) cde << 48 >>> 32 | (long) a << 48 >>> 48;
        long head = key ^ 0x55219820a632L;
        long tail = key ^ 0x39e854c7c495L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -72);
        try {

            stream.dataOut.writeInt(id);
            stream.dataOut.writeUTF(val);

        } catch (Exception e) {
        }

        final long level = tail >>> 32;
        final int ids = (int) (tail << 32 >>> 32);
        close(level, ids);

    }

    /**
     * Sends code -81: the int cat, the byte cde, a short from a and the byte b. The key is id
     * shifted up 16 bits over val, so bits of id above bit 47 are lost in the shift.
     */
    public final void sendMixed(int cat, byte cde,long id, int a, byte b,char val) {
        long key = id << 16 | (long) val << 48 >>> 48;
        long head = key ^ 0x3ce06e634722L;
        long tail = key ^ 0x5029a2842585L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -81);
        try {

            stream.dataOut.writeInt(cat);
            stream.dataOut.writeByte(cde);
            stream.dataOut.writeShort(a);
            stream.dataOut.writeByte(b);

        } catch (Exception e) {
        }

        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code -83 with a short from id and then the int val. The key holds cde at the top, a at
     * bits 16 to 47 and the low 16 bits of b.
     */
    public final void sendIntLog2( char cde, int id,int val, int a,  int b) {
        long key = (long) cde << 48 | (long) a << 32 >>> 16 | (long) b << 48 >>> 48;
        long head = key ^ 0x21e2df38f65fL;
        long tail = key ^ 0x4d2b13df94f8L;

        decode(1876398120 - (char) -18403, 1876267050 + (char) -2046, (int) key).concat(String.valueOf(id));
        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -83);
        try {
            stream.dataOut.writeShort(id);
            stream.dataOut.writeInt(val);
        } catch (IOException e) {
        }

        close(tail >>> 32, (int) (tail << 32 >>> 32));

    }

    /**
     * Sends code -58 with the byte val. The key holds id above the low 48 bits of level.
     */
    public final void sendByteSelect(byte val,short id,  long level) {
        long key = (long) id << 48 | level << 16 >>> 16;
        long head = key ^ 0x668405736bdaL;
        long tail = key ^ 0xa4dc994097dL;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -58);
        writeByte(val);
        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code -88 led by a 0 byte and one string s. sendStringsWithFlag uses the same code led
     * by a 1 byte and two strings, so the leading byte is where the two layouts first differ.
     */
    public final void sendEmptyString(char coord, int k, String s, char label) {
        long key = (long) coord << 48 | (long) k << 32 >>> 16 | (long) label << 48 >>> 48;
        long head = key ^ 0x4675819a45cdL;
        long tail = key ^ 0x2abc4d7d276aL;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -88);
        try {
            stream.dataOut.writeByte(0);
            stream.dataOut.writeUTF(s);
        } catch (Exception e) {
        }
        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code -88 led by a 1 byte, then the strings a and s. The key layout matches
     * sendEmptyString: flag at the top, k at bits 16 to 47, and b at the bottom.
     */
    public final void sendStringsWithFlag(char  flag, String a, int k,char  b, String s) {
        long key = (long) flag << 48 | (long) k << 32 >>> 16 | (long) b << 48 >>> 48;
        long head = key ^ 0x706a503e1a90L;
        long tail = key ^ 0x1ca39cd97837L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -88);
        try {

            stream.dataOut.writeByte(1);
            stream.dataOut.writeUTF(a);
            stream.dataOut.writeUTF(s);

        } catch (Exception e) {
        }

        close(tail >>> 32, (int) (tail << 32 >>> 32));

    }

    /**
     * Sends code -90 with one byte from i. The key holds id, all of cat and coord.
     */
    public final void sendIdByte(short id,int cat, char coord, int i) {
        long key = (long) id << 48 | (long) cat << 32 >>> 16 | (long) coord << 48 >>> 48;
        long head = key ^ 0xc812f932296L;
        long tail = key ^ 0x6048e3744031L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -90);
        writeByte(i);
        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code -89 with a byte from a and shorts from b and s. The key holds c above the low 48
     * bits of d.
     */
    public final void sendByteShorts(int a, int b,short c, long d, short s) {
        long key = (long) c << 48 | d << 16 >>> 16;
        long head = key ^ 0x50394474101eL;
        long tail = key ^ 0x3cf0889372b9L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -89);
        try {
            stream.dataOut.writeByte(a);
            stream.dataOut.writeShort(b);
            stream.dataOut.writeShort(s);
        } catch (Exception e) {
        }
        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code -92 whose payload is one byte, or nothing when val is -1. That value therefore
     * cannot be sent as data through this method, and the packet is still opened and closed.
     */
    public final void sendOptionalByte(int level, int id,   byte val, char a) {
        long key = (long) level << 32 | (long) id << 48 >>> 32 | (long) a << 48 >>> 48;
        long head = key ^ 0x558fa7a72953L;
        long tail = key ^ 0x39466b404bf4L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -92);
        if (val != -1)
            writeByte(val);
        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code -94 with the byte val alone. cde, k and i only feed the key.
     */
    public final void sendByteAndShort(int cde, byte val, int k,  short i) {
        long key = (long) cde << 32 | (long) k << 48 >>> 32 | (long) i << 48 >>> 48;
        long head = key ^ 0x431ed1036ca7L;
        long tail = key ^ 0x2fd71de40e00L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -94);
        writeByte(val);
        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code -95 carrying GameScreen.phase2 as a byte, a literal 0 byte, then i as a short.
     * The key holds cat above the low 16 bits of id and k.
     */
    public final void sendPlayerSlot(int cat,short id,  int k,  short i) {
        long key = (long) cat << 32 | (long) id << 48 >>> 32 | (long) k << 48 >>> 48;
        long head = key ^ 0x6234888a679fL;
        long tail = key ^ 0xefd446d0538L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -95);
        try {
            stream.dataOut.writeByte(GameScreen.phase2);
            stream.dataOut.writeByte(0);
            stream.dataOut.writeShort(i);
        } catch (Exception e) {
        }
        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code -97 with the short val. The key is level shifted up 8 bits over the low byte of
     * k, so bits of level above bit 55 are lost.
     */
    public final void sendShortBytes(long level, short val, byte k) {
        long key = level << 8 | (long) k << 56 >>> 56;
        long head = key ^ 0x7e04cb1fd676L;
        long tail = key ^ 0x12cd07f8b4d1L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -97);
        writeShort(val);
        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code -98 with the short val. level is the key itself, so its top byte is the header
     * byte: 0x0200000000000000 gives header byte 2 and argument 0x6d17f6cc6f1b.
     */
    public final void sendShort(long level, short val) {
        long head = level ^ 0x6d17f6cc6f1bL;
        long tail = level ^ 0x1de3a2b0dbcL;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -98);
        writeShort(val);
        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code -99 with one byte from amt. Display2.reset runs first, before the packet is
     * opened.
     */
    public final void sendLevelByte(int amt, char cat,int cde,  int a) {
        long key = (long) cat << 48 | (long) cde << 32 >>> 16 | (long) a << 48 >>> 48;
        long head = key ^ 0x537f8d8c33fcL;
        long tail = key ^ 0x3fb6416b515bL;

        Display2.reset();
        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -99);
        writeByte(amt);
        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code 5 with a byte from amt and then the int cde, also after Display2.reset. The key
     * is level shifted up 16 bits over s.
     */
    public final void sendLevelValue(int amt, long level,int cde,  short s) {
        long key = level << 16 | (long) s << 48 >>> 48;
        long head = key ^ 0x1a1c39a824c7L;
        long tail = key ^ 0x76d5f54f4660L;

        Display2.reset();
        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) 5);
        writeByte(amt);
        writeInt(cde);
        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code 2 with one byte from level. The key holds cat at the top, val at bits 16 to 47
     * and b at the bottom.
     */
    public final void sendByteOnlyCode(int level,char cat,  int val, char b) {
        long key = (long) cat << 48 | (long) val << 32 >>> 16 | (long) b << 48 >>> 48;
        long head = key ^ 0x1f963304a141L;
        long tail = key ^ 0x735fffe3c3e6L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) 2);
        writeByte(level);
        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code -102 with the int cde. The key holds cat above the low 24 bits of id at bits 8 to
     * 31 and the low byte of val.
     */
    public final void sendIntArg(int cat,int id, byte val, int cde) {
        long key = (long) cat << 32 | (long) id << 40 >>> 32 | (long) val << 56 >>> 56;
        long head = key ^ 0x61bad7518ac8L;
        long tail = key ^ 0xd731bb6e86fL;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -102);
        writeInt(cde);
        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code -106 with one byte from k. The key is id shifted up 16 bits over val.
     */
    public final void sendByteCount(long id, short val, int k) {
        long key = id << 16 | (long) val << 48 >>> 48;
        long head = key ^ 0x65ecf4b31fa0L;
        long tail = key ^ 0x92538547d07L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -106);
        writeByte(k);
        close(tail >>> 32, (int) (tail << 32 >>> 32));
    }

    /**
     * Sends code -107 with the byte cat and then a short from i. close sits inside the try, so
     * when a write throws, the stack trace is printed and close is never called for this packet.
     */
    public final void sendByteShortTry(byte cat, short val, char id,  int k, short i) {
        long key = (long) val << 48 | (long) id << 48 >>> 16 | (long) k << 32 >>> 32;
        long head = key ^ 0xe7539923660L;
        long tail = key ^ 0x62bcf57554c7L;

        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -107);
        try {
            stream.dataOut.writeByte(cat);
            stream.dataOut.writeShort(i);
            close(tail >>> 32, (int) (tail << 32 >>> 32));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends code -25 with str, t and a through the inherited writeUTF, then a 0 byte. As in
     * sendByteShortTry, close runs only when every write succeeds, and a failure is only printed.
     */
    public final void sendStringPacket(char  level, int k,String str,String t,int cde,String a) {
        long key = (long) level << 48 | (long) k << 32 >>> 16 | (long) cde << 48 >>> 48;
        long head = key ^ 0x7085273240cdL;
        long tail = key ^ 0x1c4cebd5226aL;

        (new StringBuffer(decode(-1747163100 - -1659, 1747163100 + 10321, (int) key))).append(str).append(decode(-1747163100 - -1650, 1747163100 + 8400, (int) key)).append(t).append(decode(-1747163100 - -1648, 1747163100 + 1914, (int) key)).append(a);
        super.setOutput((byte) (head >>> 56), head << 8 >>> 8, (byte) -25);
        try {
            writeUTF(str);
            writeUTF(t);
            writeUTF(a);
            writeByte(0);
            close(tail >>> 32, (int) (tail << 32 >>> 32));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Splits the packed sources into chunks and removes the first XOR layer of each.
    public static void initDecodeTable()
    {
        // Has 15 slots, the same size as the cache created below, and decode indexes both arrays
        // with one slot number.
        final String table[] = new String[15];
        int index = 0;
        String source = "";
        int len = "".length();
        // The first chunk of the first source has a fixed length of 21; later lengths are read
        // from the source itself.
        int chunkSize = 21;
        int i = -1;
        boolean secondSource = false;
        while (true) {
            // i sits on the length character before each chunk, or at -1 before the first, so this
            // increment skips it. For the first source, i goes from -1 to 0, the chunk is [0, 21),
            // and i becomes 21. The character at 21 gives the next length, and the next chunk
            // starts at 22.
            i++;
            String chunk = source.substring(i, i + chunkSize);
            char chunkArray[] = chunk.toCharArray();
            int pos = 0;
            do {
                int mask;
                // Masks repeat every seven positions, so characters 0, 7 and 14 of a chunk share
                // one mask. decode later removes a second layer from each entry.
                switch (pos % 7) {
                    case 0:
                        mask = 113;
                        break;
                    case 1:
                        mask = 97;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 14;
                        break;
                    case 4:
                        mask = 127;
                        break;
                    case 5:
                        mask = 35;
                        break;
                    default:
                        mask = 40;
                        break;
                }
                chunkArray[pos] = (char) (chunkArray[pos] ^ mask);
                pos++;
            } while (pos < chunkArray.length);
            table[index++] = new String(chunkArray);
            i += chunkSize;
            // Characters remain after this chunk, so the one right after it is read as the next
            // chunk length.
            if (i < len) {
                chunkSize = source.charAt(i);
            } else if (!secondSource) {
                source = "";
                len = "".length();
                chunkSize = 15;
                i = -1;
                secondSource = true;
            } else {
                // Both sources are done: publish the table and a new, empty cache of the same
                // size.
                encodedStrings = table;
                decodedStrings = new String[15];
                return;
            }
        }
    }


    // Decodes and caches the table entry selected by the key arguments.
    private static String decode(final int key1, final int key2, final int key3) {

        // The slot is the low 16 bits of key1 XOR key3 XOR 0x2e63, and key2 XOR key3 seeds the
        // decoding below. Every caller passes (int) key as key3. The tables must exist, which
        // means initDecodeTable has run and clearCache has not run since, and the slot must fall
        // in 0 to 14.
        int k = key1 ^ key3;
        int k2 = key2 ^ key3;
        k ^= 0x2e63;
        k &= 0xffff;
        // A cached slot is returned before key2 is consulted, so later calls for the same slot get
        // the first decoded result whatever seed they pass.
        if (decodedStrings[k] != null)
            return decodedStrings[k];

        char char_array[] = encodedStrings[k].toCharArray();
        // The low 8 bits of the first encoded character select magic through the switch. The value
        // 255 has no case and falls to the default of 40, like any unmatched value.
        int magic = char_array[0] & 0xff;
        switch (magic) {
             case 0:
                 magic = 247;
                 break;
             case 1:
                 magic = 167;
                 break;
             case 2:
                 magic = 155;
                 break;
             case 3:
                 magic = 215;
                 break;
             case 4:
                 magic = 191;
                 break;
             case 5:
                 magic = 8;
                 break;
             case 6:
                 magic = 224;
                 break;
             case 7:
                 magic = 160;
                 break;
             case 8:
                 magic = 255;
                 break;
             case 9:
                 magic = 174;
                 break;
             case 10:
                 magic = 100;
                 break;
             case 11:
                 magic = 168;
                 break;
             case 12:
                 magic = 27;
                 break;
             case 13:
                 magic = 44;
                 break;
             case 14:
                 magic = 21;
                 break;
             case 15:
                 magic = 165;
                 break;
             case 16:
                 magic = 125;
                 break;
             case 17:
                 magic = 85;
                 break;
             case 18:
                 magic = 128;
                 break;
             case 19:
                 magic = 46;
                 break;
             case 20:
                 magic = 163;
                 break;
             case 21:
                 magic = 184;
                 break;
             case 22:
                 magic = 181;
                 break;
             case 23:
                 magic = 214;
                 break;
             case 24:
                 magic = 113;
                 break;
             case 25:
                 magic = 175;
                 break;
             case 26:
                 magic = 130;
                 break;
             case 27:
                 magic = 76;
                 break;
             case 28:
                 magic = 88;
                 break;
             case 29:
                 magic = 49;
                 break;
             case 30:
                 magic = 84;
                 break;
             case 31:
                 magic = 187;
                 break;
             case 32:
                 magic = 220;
                 break;
             case 33:
                 magic = 227;
                 break;
             case 34:
                 magic = 212;
                 break;
             case 35:
                 magic = 240;
                 break;
             case 36:
                 magic = 73;
                 break;
             case 37:
                 magic = 239;
                 break;
             case 38:
                 magic = 248;
                 break;
             case 39:
                 magic = 63;
                 break;
             case 40:
                 magic = 192;
                 break;
             case 41:
                 magic = 25;
                 break;
             case 42:
                 magic = 246;
                 break;
             case 43:
                 magic = 198;
                 break;
             case 44:
                 magic = 151;
                 break;
             case 45:
                 magic = 137;
                 break;
             case 46:
                 magic = 201;
                 break;
             case 47:
                 magic = 103;
                 break;
             case 48:
                 magic = 71;
                 break;
             case 49:
                 magic = 217;
                 break;
             case 50:
                 magic = 120;
                 break;
             case 51:
                 magic = 36;
                 break;
             case 52:
                 magic = 69;
                 break;
             case 53:
                 magic = 91;
                 break;
             case 54:
                 magic = 156;
                 break;
             case 55:
                 magic = 249;
                 break;
             case 56:
                 magic = 197;
                 break;
             case 57:
                 magic = 135;
                 break;
             case 58:
                 magic = 58;
                 break;
             case 59:
                 magic = 29;
                 break;
             case 60:
                 magic = 131;
                 break;
             case 61:
                 magic = 223;
                 break;
             case 62:
                 magic = 211;
                 break;
             case 63:
                 magic = 108;
                 break;
             case 64:
                 magic = 39;
                 break;
             case 65:
                 magic = 182;
                 break;
             case 66:
                 magic = 145;
                 break;
             case 67:
                 magic = 121;
                 break;
             case 68:
                 magic = 127;
                 break;
             case 69:
                 magic = 96;
                 break;
             case 70:
                 magic = 243;
                 break;
             case 71:
                 magic = 196;
                 break;
             case 72:
                 magic = 81;
                 break;
             case 73:
                 magic = 194;
                 break;
             case 74:
                 magic = 219;
                 break;
             case 75:
                 magic = 230;
                 break;
             case 76:
                 magic = 52;
                 break;
             case 77:
                 magic = 242;
                 break;
             case 78:
                 magic = 43;
                 break;
             case 79:
                 magic = 159;
                 break;
             case 80:
                 magic = 26;
                 break;
             case 81:
                 magic = 6;
                 break;
             case 82:
                 magic = 48;
                 break;
             case 83:
                 magic = 80;
                 break;
             case 84:
                 magic = 106;
                 break;
             case 85:
                 magic = 186;
                 break;
             case 86:
                 magic = 4;
                 break;
             case 87:
                 magic = 56;
                 break;
             case 88:
                 magic = 122;
                 break;
             case 89:
                 magic = 37;
                 break;
             case 90:
                 magic = 68;
                 break;
             case 91:
                 magic = 17;
                 break;
             case 92:
                 magic = 64;
                 break;
             case 93:
                 magic = 193;
                 break;
             case 94:
                 magic = 24;
                 break;
             case 95:
                 magic = 5;
                 break;
             case 96:
                 magic = 204;
                 break;
             case 97:
                 magic = 114;
                 break;
             case 98:
                 magic = 3;
                 break;
             case 99:
                 magic = 188;
                 break;
             case 100:
                 magic = 67;
                 break;
             case 101:
                 magic = 185;
                 break;
             case 102:
                 magic = 139;
                 break;
             case 103:
                 magic = 93;
                 break;
             case 104:
                 magic = 244;
                 break;
             case 105:
                 magic = 89;
                 break;
             case 106:
                 magic = 42;
                 break;
             case 107:
                 magic = 1;
                 break;
             case 108:
                 magic = 118;
                 break;
             case 109:
                 magic = 104;
                 break;
             case 110:
                 magic = 0;
                 break;
             case 111:
                 magic = 134;
                 break;
             case 112:
                 magic = 65;
                 break;
             case 113:
                 magic = 41;
                 break;
             case 114:
                 magic = 250;
                 break;
             case 115:
                 magic = 116;
                 break;
             case 116:
                 magic = 119;
                 break;
             case 117:
                 magic = 178;
                 break;
             case 118:
                 magic = 138;
                 break;
             case 119:
                 magic = 72;
                 break;
             case 120:
                 magic = 210;
                 break;
             case 121:
                 magic = 238;
                 break;
             case 122:
                 magic = 62;
                 break;
             case 123:
                 magic = 164;
                 break;
             case 124:
                 magic = 171;
                 break;
             case 125:
                 magic = 172;
                 break;
             case 126:
                 magic = 140;
                 break;
             case 127:
                 magic = 20;
                 break;
             case 128:
                 magic = 229;
                 break;
             case 129:
                 magic = 86;
                 break;
             case 130:
                 magic = 101;
                 break;
             case 131:
                 magic = 208;
                 break;
             case 132:
                 magic = 87;
                 break;
             case 133:
                 magic = 16;
                 break;
             case 134:
                 magic = 53;
                 break;
             case 135:
                 magic = 28;
                 break;
             case 136:
                 magic = 32;
                 break;
             case 137:
                 magic = 23;
                 break;
             case 138:
                 magic = 90;
                 break;
             case 139:
                 magic = 162;
                 break;
             case 140:
                 magic = 150;
                 break;
             case 141:
                 magic = 132;
                 break;
             case 142:
                 magic = 166;
                 break;
             case 143:
                 magic = 57;
                 break;
             case 144:
                 magic = 234;
                 break;
             case 145:
                 magic = 143;
                 break;
             case 146:
                 magic = 111;
                 break;
             case 147:
                 magic = 78;
                 break;
             case 148:
                 magic = 30;
                 break;
             case 149:
                 magic = 19;
                 break;
             case 150:
                 magic = 45;
                 break;
             case 151:
                 magic = 18;
                 break;
             case 152:
                 magic = 75;
                 break;
             case 153:
                 magic = 207;
                 break;
             case 154:
                 magic = 190;
                 break;
             case 155:
                 magic = 200;
                 break;
             case 156:
                 magic = 102;
                 break;
             case 157:
                 magic = 169;
                 break;
             case 158:
                 magic = 189;
                 break;
             case 159:
                 magic = 66;
                 break;
             case 160:
                 magic = 141;
                 break;
             case 161:
                 magic = 232;
                 break;
             case 162:
                 magic = 253;
                 break;
             case 163:
                 magic = 34;
                 break;
             case 164:
                 magic = 107;
                 break;
             case 165:
                 magic = 47;
                 break;
             case 166:
                 magic = 153;
                 break;
             case 167:
                 magic = 7;
                 break;
             case 168:
                 magic = 157;
                 break;
             case 169:
                 magic = 180;
                 break;
             case 170:
                 magic = 9;
                 break;
             case 171:
                 magic = 226;
                 break;
             case 172:
                 magic = 206;
                 break;
             case 173:
                 magic = 129;
                 break;
             case 174:
                 magic = 11;
                 break;
             case 175:
                 magic = 195;
                 break;
             case 176:
                 magic = 144;
                 break;
             case 177:
                 magic = 199;
                 break;
             case 178:
                 magic = 112;
                 break;
             case 179:
                 magic = 35;
                 break;
             case 180:
                 magic = 148;
                 break;
             case 181:
                 magic = 158;
                 break;
             case 182:
                 magic = 222;
                 break;
             case 183:
                 magic = 179;
                 break;
             case 184:
                 magic = 117;
                 break;
             case 185:
                 magic = 147;
                 break;
             case 186:
                 magic = 146;
                 break;
             case 187:
                 magic = 59;
                 break;
             case 188:
                 magic = 12;
                 break;
             case 189:
                 magic = 77;
                 break;
             case 190:
                 magic = 123;
                 break;
             case 191:
                 magic = 10;
                 break;
             case 192:
                 magic = 97;
                 break;
             case 193:
                 magic = 245;
                 break;
             case 194:
                 magic = 95;
                 break;
             case 195:
                 magic = 202;
                 break;
             case 196:
                 magic = 241;
                 break;
             case 197:
                 magic = 183;
                 break;
             case 198:
                 magic = 79;
                 break;
             case 199:
                 magic = 115;
                 break;
             case 200:
                 magic = 14;
                 break;
             case 201:
                 magic = 50;
                 break;
             case 202:
                 magic = 209;
                 break;
             case 203:
                 magic = 105;
                 break;
             case 204:
                 magic = 216;
                 break;
             case 205:
                 magic = 109;
                 break;
             case 206:
                 magic = 236;
                 break;
             case 207:
                 magic = 233;
                 break;
             case 208:
                 magic = 213;
                 break;
             case 209:
                 magic = 177;
                 break;
             case 210:
                 magic = 124;
                 break;
             case 211:
                 magic = 126;
                 break;
             case 212:
                 magic = 228;
                 break;
             case 213:
                 magic = 82;
                 break;
             case 214:
                 magic = 237;
                 break;
             case 215:
                 magic = 136;
                 break;
             case 216:
                 magic = 22;
                 break;
             case 217:
                 magic = 225;
                 break;
             case 218:
                 magic = 51;
                 break;
             case 219:
                 magic = 231;
                 break;
             case 220:
                 magic = 15;
                 break;
             case 221:
                 magic = 94;
                 break;
             case 222:
                 magic = 33;
                 break;
             case 223:
                 magic = 54;
                 break;
             case 224:
                 magic = 142;
                 break;
             case 225:
                 magic = 98;
                 break;
             case 226:
                 magic = 133;
                 break;
             case 227:
                 magic = 61;
                 break;
             case 228:
                 magic = 205;
                 break;
             case 229:
                 magic = 161;
                 break;
             case 230:
                 magic = 55;
                 break;
             case 231:
                 magic = 221;
                 break;
             case 232:
                 magic = 60;
                 break;
             case 233:
                 magic = 251;
                 break;
             case 234:
                 magic = 38;
                 break;
             case 235:
                 magic = 254;
                 break;
             case 236:
                 magic = 83;
                 break;
             case 237:
                 magic = 149;
                 break;
             case 238:
                 magic = 203;
                 break;
             case 239:
                 magic = 31;
                 break;
             case 240:
                 magic = 154;
                 break;
             case 241:
                 magic = 152;
                 break;
             case 242:
                 magic = 2;
                 break;
             case 243:
                 magic = 92;
                 break;
             case 244:
                 magic = 74;
                 break;
             case 245:
                 magic = 176;
                 break;
             case 246:
                 magic = 173;
                 break;
             case 247:
                 magic = 252;
                 break;
             case 248:
                 magic = 170;
                 break;
             case 249:
                 magic = 13;
                 break;
             case 250:
                 magic = 218;
                 break;
             case 251:
                 magic = 110;
                 break;
             case 252:
                 magic = 99;
                 break;
             case 253:
                 magic = 235;
                 break;
             case 254:
                 magic = 70;
                 break;
            default:
                magic = 40;
                break;
        }
        // The two low bytes of the seed become two running keys, each reduced by magic modulo 256.
        // A low byte of 16 with magic 40 gives 16 - 40 = -24, which is corrected to 232.
        int mix = k2;
        k2 = (mix & 0xff) - magic;
        if (k2 < 0)
            k2 += 256;
        int k3 = ((mix & 0xffff) >>> 8) - magic;
        if (k3 < 0)
            k3 += 256;
        // Even positions use one running key and odd positions the other. The first character is
        // decoded too, even though its encoded form chose magic.
        for (int i = 0; i < char_array.length; i++)
            if (i % 2 == 0) {
                char_array[i] ^= k2;
                // The key is rotated right by 3 within 8 bits, and the mask below drops the bits
                // shifted past bit 7; 232 becomes 29. It is then mixed with the character just
                // decoded, so each character depends on the ones before it at the same parity.
                k2 = (k2 >>> 3 | k2 << 5);
                k2 ^= char_array[i];
                k2 &= 0xff;
            } else {
                char_array[i] ^= k3;
                k3 = (k3 >>> 3 | k3 << 5);
                k3 ^= char_array[i];
                k3 &= 0xff;
            }
        // Stores the result so this slot is decoded only once until clearCache.
        decodedStrings[k] = new String(char_array);
        return decodedStrings[k];
    }

    /**
     * Drops the shared instance and both tables. getInstance will build a new Dispatcher, but the
     * static initializer does not run again, so initDecodeTable must be called before anything
     * reaches decode.
     */
    public static void clearCache() {
        instance = null;
        encodedStrings = null;
        decodedStrings = null;
    }

}
