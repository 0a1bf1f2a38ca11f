/*
 * Reads framed packets from a NetClient on its own thread until connected turns false or a read
 * throws. Each frame is a type byte, a 16-bit big-endian length and the payload. When encrypted is
 * set, every byte passes through decryptByte in stream order. Type -27 installs a key table and
 * turns encryption on, and every other type goes to the listener's onPacket. On exit, if the
 * connection is still marked connected, it reports a disconnect or a failed connection and closes
 * the socket.
 */
package game;

import java.io.IOException;

public final class StreamReader implements Runnable {
    private NetClient connection;
    private static String unitSuffix;

    public static void cinitclone() {
        char[] sc = "".toCharArray();
        char[] cA = sc;
        int l = sc.length;
        int pos = 0;

        // a single character is decoded before the first bounds check
        boolean ch = l != 1;
        do {
            if (ch && l <= pos) {
                unitSuffix = new String(cA);
                return;
            }

            int key;
            switch (pos % 7) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 45;
                    break;
                case 4:
                    key = 95;
                    break;
                case 5:
                    key = 125;
                    break;
                default:
                    key = 55;
                    break;
            }
            cA[pos] = (char) (cA[pos] ^ key);
            ++pos;
            ch = true;
        } while (true);
    }

    public static void clears() {
        unitSuffix = null;
    }

    StreamReader(NetClient conn) {
        this.connection = conn;
    }

    public final void run() {
        // The three constants are split in different ways: the first two give a 32, 16, 16 bit
        // split, and the third gives 16, 16, 32.
        long d = 4301440456995L ^ 0x68c18fab8bffL;
        int k = (int) (d >>> 32);
        int i = (int) (d << 32 >>> 48);
        int j = (int) (d << 48 >>> 48);
        d = 4301440456995L ^ 0x33c91afa0866L;
        int giftID = (int) (d >>> 32);
        int playerId = (int) (d << 32 >>> 48);
        int itemId = (int) (d << 48 >>> 48);
        d = 4301440456995L ^ 0x135af32fed8bL;
        int xorkey = (int) (d >>> 48);
        int seed = (int) (d << 16 >>> 48);
        int mask = (int) (d << 32 >>> 32);

        try {
            while (this.connection.connected) {
                // An exception from any read leaves the outer loop and goes to the catch below.
                int type = this.connection.inStream.readByte();
                if (this.connection.encrypted) {
                    type = NetClient.decryptByte(this.connection, (byte) type);
                }

                int length;
                if (this.connection.encrypted) {
                    // Each length byte is decrypted on its own, high byte first. For example, 0x01
                    // then 0x2C gives 300.
                    length = NetClient.decryptByte(this.connection, this.connection.inStream.readByte()) & 255;
                    int low = NetClient.decryptByte(this.connection, this.connection.inStream.readByte()) & 255;
                    length = length << 8 | low;
                } else {
                    // The unencrypted length is unsigned, from 0 to 65535.
                    length = this.connection.inStream.readUnsignedShort();
                }

                // A length of zero gives an empty payload and skips the read loop.
                byte[] data = new byte[length];
                int read = 0;
                int offset = 0;

                // The loop stops once the buffer is full or read returns -1. After a -1, the
                // partly filled buffer is still handled below.
                while (read != -1 && offset < length) {
                    read = this.connection.inStream.read(data, offset, length - offset);
                    if (read > 0) {
                        offset += read;
                        // This adds the running offset plus 5 after every chunk, not just the size
                        // of the chunk. Chunks of 100 and 50 add 105, then 155.
                        this.connection.sequence += offset + 5;
                        int total = NetClient.getInstance().sequence;
                        total += NetClient.getInstance().bytesSent;
                        // total is shown as kilobytes with one digit after the point. For example,
                        // 2560 gives 2560/1024 = 2 and 512/102 = 5, so "2.5" plus unitSuffix.
                        this.connection.info = total / 1024 + "." + total % 1024 / 102 + unitSuffix;
                    }
                }

                if (this.connection.encrypted) {
                    for (int n = 0; n < data.length; ++n) {
                        // The payload is decrypted only after it is fully read, in byte order,
                        // after the type and length bytes.
                        data[n] = NetClient.decryptByte(this.connection, data[n]);
                    }
                }

                StreamBuffer pkt = new StreamBuffer((byte) type, data);
                try {
                    // An exception while handling one packet is printed, and reading goes on with
                    // the next frame.
                    if (pkt.type == -27) {
                        this.readKeyTable(pkt);
                    } else {
                        this.connection.listener.onPacket((char) (giftID >>> 16), pkt, giftID << 16 | playerId, (short) itemId);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex2) {
            // read failure ends the loop; handled below
        }

        // When connected was cleared elsewhere, the thread ends here without telling the listener.
        if (this.connection.connected) {
            if (this.connection.listener != null) {
                // More than 500 ms since the connection's timestamp counts as a disconnect;
                // anything sooner counts as a failed connection.
                if (System.currentTimeMillis() - this.connection.timestamp > 500L) {
                    this.connection.listener.onDisconnect(k, (short) i, (short) j);
                } else {
                    this.connection.listener.onConnectFailed((short) xorkey, (char) seed, mask);
                }
            }

            if (NetClient.getSocket(this.connection) != null) {
                NetClient.close(this.connection);
            }
        }

    }

    private void readKeyTable(StreamBuffer packet) throws IOException {
        // The count is a signed byte. A negative count makes the array allocation throw, which the
        // per-packet catch in run handles.
        byte l = packet.dataIn.readByte();
        this.connection.key = new byte[l];

        for (int i = 0; i < l; ++i) {
            this.connection.key[i] = packet.dataIn.readByte();
        }

        // each key byte is chained with the previous one
        for (int j = 0; j < this.connection.key.length - 1; ++j) {
            // For example, the bytes 1, 2, 4 become 1, 3, 7.
            this.connection.key[j + 1] ^= this.connection.key[j];
        }

        // Decryption starts with the type byte of the next frame.
        this.connection.encrypted = true;
    }

    static {
        Static.regClass(60);
        cinitclone();
    }
}
