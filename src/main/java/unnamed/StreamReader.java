/*
 * A reader loop that turns a session's input stream into typed messages. Each frame is a type
 * byte, a two-byte big-endian length and that many payload bytes. Once a type -27 frame installs a
 * cipher key, every later byte goes through Account.decrypt in arrival order. Other messages go to
 * the session handler. If reading fails while the session still counts as connected, the handler
 * is told the link closed or errored, and the session's worker is cleared.
 */
package unnamed;

import java.io.IOException;

public final class StreamReader implements Runnable {

    static {
        Static.regClass(60);
        cinitclone();
    }

    private static String suffix;  // decrypted suffix string

    public static void cinitclone() {
        char[] encStr = "".toCharArray();
        int encLen = encStr.length;
        int i = 0;
        // the first character is decoded before the length is checked
        do {
            int key;
            switch (i % 7) {
                case 0:  key = 0x61; break;
                case 1:  key = 0x46; break;
                case 2:  key = 0x32; break;
                case 3:  key = 0x2d; break;
                case 4:  key = 0x5f; break;
                case 5:  key = 0x7d; break;
                default: key = 0x37; break;
            }
            encStr[i] = (char)(encStr[i] ^ key);
            i++;
        } while (encLen > i);
        String result = new String(encStr);
        suffix = result;
    }

    private Account session;

    StreamReader(Account readerSession) {
        this.session = readerSession;
    }

    public final void run() {
        // The handler call arguments come from this value XORed with three masks and split into
        // bit fields.
        long rcvPt = 4301440456995L;
        Account owner = this.session;
        // obfuscated constants decoded
        long decoded1 = rcvPt ^ 0x68C18FAB8BFFL;
        int decodedNum1 = (int)(decoded1 >>> 32);
        int decodedNum2 = (int)(decoded1 << 32 >>> 48);
        int decodedNum3 = (int)(decoded1 << 48 >>> 48);
        long decoded2 = rcvPt ^ 0x33C91AFA0866L;
        int decodedTag1 = (int)(decoded2 >>> 32);
        int decodedNum4 = (int)(decoded2 << 32 >>> 48);
        int decodedNum5 = (int)(decoded2 << 48 >>> 48);
        long decoded3 = rcvPt ^ 0x135AF32FED8BL;
        int decodedNum6 = (int)(decoded3 >>> 48);
        int decodedTag2 = (int)(decoded3 << 16 >>> 48);
        int decodedNum7 = (int)(decoded3 << 32 >>> 32);

        try {
            // The flag is checked once per frame, so a disconnect ends the loop only after the
            // current frame or after a read failure.
            while (owner.connected) {
                // read message type byte
                byte type = this.session.input.readByte();
                if (this.session.encrypted) {
                    type = Account.decrypt(this.session, type);
                }

                // read 2-byte length
                int length;
                if (this.session.encrypted) {
                    byte lenHigh = this.session.input.readByte();
                    byte lenLow = this.session.input.readByte();
                    // Example: decrypted bytes 0x01 and 0x2C give a length of 300; the & 0xFF
                    // keeps negative bytes from sign-extending.
                    int len = (Account.decrypt(this.session, lenHigh) & 0xFF) << 8
                            | (Account.decrypt(this.session, lenLow) & 0xFF);
                    length = len;
                } else {
                    length = this.session.input.readUnsignedShort();
                }
                // read payload bytes
                byte[] rcvBytes = new byte[length];
                int bytesRead = 0;
                int offset = 0;

                // read may return fewer bytes than asked for, so this loops until the buffer is
                // full or the stream returns -1.
                while (bytesRead != -1 && offset < length) {
                    if ((bytesRead = this.session.input.read(rcvBytes, offset, length - offset)) > 0) {
                        offset += bytesRead;
                        this.session.bytesReceived += offset + 5;
                        int rcvd = Account.getInstance().bytesReceived
                                 + Account.getInstance().pendingBytes;
                        // Shows the combined received and pending bytes as kilobytes with one
                        // decimal: 2560 bytes gives 2, and 512 / 102 gives 5, so 2.5 followed by
                        // suffix.
                        this.session.statusText = new StringBuffer(String.valueOf(rcvd / 1024))
                                .append(".").append(rcvd % 1024 / 102).append(suffix).toString();
                    }
                }

                byte[] msgData;
                int k;
                // The payload is decrypted in place once it is complete, so msgData is the same
                // array in both branches.
                if (this.session.encrypted) {
                    k = 0;
                    while (k < rcvBytes.length) {
                        rcvBytes[k] = Account.decrypt(this.session, rcvBytes[k]);
                        k++;
                    }
                    msgData = rcvBytes;
                } else {
                    msgData = rcvBytes;
                }

                DataStreamHolder msg = new DataStreamHolder(type, msgData);

                try {
                    // Type -27 carries a new cipher key and is handled here rather than by the
                    // handler.
                    if (msg.type == -27) {
                        this.readFrame(msg);
                    } else {
                        this.session.handler.dispatch(decodedTag1, msg, decodedNum4, decodedNum5);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        } catch (Exception exc) {
        }

        // Still connected here means the loop left through an exception. More than 500 ms since
        // lastActivity is reported as onClosed, and anything sooner as onError.
        if (this.session.connected) {
            if (this.session.handler != null) {
                if (System.currentTimeMillis() - this.session.lastActivity > 500L) {
                    this.session.handler.onClosed(decodedNum1, (short)decodedNum2, (short)decodedNum3);
                } else {
                    this.session.handler.onError((short)decodedNum6, (char)decodedTag2, decodedNum7);
                }
            }
            if (Account.getWorker(this.session) != null) {
                Account.clearWorker(this.session);
            }
        }
    }

    /**
     * Reads a one-byte key length and that many key bytes, stores them as the session's cipher
     * key, and switches the session to encrypted mode for every following frame.
     */
    private void readFrame(DataStreamHolder msg) throws IOException {
        byte length = msg.dataIn.readByte();
        this.session.cipherKey = new byte[length];

        for (int i = 0; i < length; ++i) {
            this.session.cipherKey[i] = msg.dataIn.readByte();
        }

        // each key byte is chained to the one before it
        for (int i = 0; i < this.session.cipherKey.length - 1; ++i) {
            this.session.cipherKey[i + 1] ^= this.session.cipherKey[i];
        }

        // Set last, so the key is complete before any later frame is decrypted with it.
        this.session.encrypted = true;
    }

    /**
     * Clears the static fields.
     */
    public static void clears() {
        suffix = null;
    }
}
