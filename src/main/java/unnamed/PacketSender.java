/*
 * Builds outgoing game messages through one shared sender. Each send method folds some of its
 * arguments into a 64-bit value and XORs it with method-specific constants, then splits the
 * results into the values handed to setOutput and close from PacketWriter. Between those two calls
 * it writes the method's payload, either through inherited write helpers or straight to
 * stream.dataOut, where IOExceptions are caught so close still runs. Several methods then call
 * Display2.showMessage with a value derived the same way and StringConstants.requestText. A static
 * prefix string is built at class load, only sendUnitInfo reads it, and clears() drops both it and
 * the instance.
 */
package unnamed;

import java.io.IOException;
import java.io.PrintStream;

import main.GameMidlet;

public final class PacketSender extends PacketWriter {
    /**
     * Created lazily by getInstance and set to null by clears, after which the next getInstance
     * call makes a new sender.
     */
    private static PacketSender instance;
    /**
     * Filled by cinitclone when the class loads and set to null by clears; sendUnitInfo needs it
     * non-null.
     */
    private static String prefix;

    static {
        // Runs once when the class is initialised, before any send method can run, so prefix is
        // set ahead of its first use.
        Static.regClass(82);
        cinitclone();
    }

    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }

        return instance;
    }

    /**
     * stringCode fills bits 48–63, uniqueCode bits 32–47 and messageCode bits 0–31 of packet; the
     * shift pairs place each field so none overlaps another.
     */
    public final void sendCharCode(char stringCode, char uniqueCode, int messageCode) {
        long packet = (((long) stringCode) << 48)
                | ((((long) uniqueCode) << 48) >>> 16)
                | ((((long) messageCode) << 32) >>> 32);
        // The XOR constants fit in 48 bits, so the top 16 bits of header equal those of packet.
        // messageId is therefore the high byte of stringCode (stringCode 0x1234 gives messageId
        // 0x12), and messageKey is the low 56 bits.
        long header = packet ^ 0x5be07dbe2260L;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        // footer is split into its upper and lower 32 bits, which go to close once the payload is
        // written.
        long footer = packet ^ 0x3729b15940c7L;
        long senderUniqueCode1 = footer >>> 32;
        int senderUniqueCode2 = (int) ((footer << 32) >>> 32);
        // Every send method keeps this order: setOutput, then the payload writes, then close; here
        // the payload is LoginScreen.loginCount as an int.
        setOutput((byte) messageId, messageKey, (byte) -11);
        this.writeInt(LoginScreen.loginCount);
        close(senderUniqueCode1, senderUniqueCode2);
    }

    /**
     * uniqueCode occupies bits 48–63, all 32 bits of messageCode bits 16–47 and dataCode bits
     * 0–15; stringCode is not packed but written as the payload.
     */
    public final void sendShortCode(short stringCode, short uniqueCode, int messageCode, char dataCode) {
        long packet = ((((long) uniqueCode) << 48)
                | ((((long) messageCode) << 32) >>> 16)
                | ((((long) dataCode) << 48) >>> 48));
        long header = packet ^ 0x48e90616d918L;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        // display yields its upper 56 bits and its lowest byte, used only for the showMessage call
        // after close.
        long display = packet ^ 0x49ef3e3fc907L;
        long senderUniqueCode1 = (display >>> 8);
        int senderUniqueCode2 = (int) ((display << 56) >>> 56);
        long footer = packet ^ 0x2420caf1bbbfL;
        long senderUniqueCode3 = footer >>> 32;
        int senderUniqueCode4 = (int) ((footer << 32) >>> 32);
        setOutput((byte) messageId, messageKey, (byte) -14);
        this.writeShort(stringCode);
        close(senderUniqueCode3, senderUniqueCode4);
        // Called after close, so it runs only once the packet has been finished.
        Display2.showMessage(senderUniqueCode1, StringConstants.requestText, (byte) senderUniqueCode2);
    }

    /**
     * uniqueCode takes the top byte and the low 56 bits of messageCode sit below it. The upper
     * byte of messageCode is discarded, so 0xFF00000000000001 contributes only 0x01.
     */
    public final void sendLongCode(byte uniqueCode, long messageCode) {
        long packet = ((((long) uniqueCode) << 56)
                | (((long) messageCode) << 8) >>> 8);
        long header = packet ^ 0x551072a3bccfL;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        long display = packet ^ 0x54164a8aacd0L;
        long senderUniqueCode1 = (display >>> 8);
        int senderUniqueCode2 = (int) ((display << 56) >>> 56);
        long footer = packet ^ 0x39d9be44de68L;
        long senderUniqueCode3 = footer >>> 32;
        int senderUniqueCode4 = (int) ((footer << 32) >>> 32);
        // No payload is written between setOutput and close for this message.
        setOutput((byte) messageId, messageKey, (byte) -15);
        close(senderUniqueCode3, senderUniqueCode4);
        Display2.showMessage(senderUniqueCode1, StringConstants.requestText, (byte) senderUniqueCode2);
    }

    /**
     * messageCode is shifted up 16 bits, losing its top 16, and uniqueCode's low 16 bits fill the
     * bottom. The <<48 then >>>48 pair clears sign extension, so uniqueCode -1 contributes 0xFFFF
     * rather than all ones.
     */
    public final void sendLongShort(long messageCode, short uniqueCode) {
        long packet = ((messageCode << 16) | ((((long) uniqueCode) << 48) >>> 48));
        long header = packet ^ 0x64a3746d5490L;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        long display = packet ^ 0x65a54c44448fL;
        long senderUniqueCode1 = (display >>> 8);
        int senderUniqueCode2 = (int) ((display << 56) >>> 56);
        long footer = packet ^ 0x86ab88a3637L;
        long senderUniqueCode3 = footer >>> 32;
        int senderUniqueCode4 = (int) ((footer << 32) >>> 32);
        setOutput((byte) messageId, messageKey, (byte) -16);
        close(senderUniqueCode3, senderUniqueCode4);
        Display2.showMessage(senderUniqueCode1, StringConstants.requestText, (byte) senderUniqueCode2);
    }

    /**
     * stringCode is on top, uniqueCode in bits 16–47 and messageCode in bits 0–15; as in
     * sendLongCode, no payload is written and the request text is shown afterwards.
     */
    public final void sendShortIntChar(short stringCode, int uniqueCode, char messageCode) {
        long packet = ((((long) stringCode) << 48)
                | ((((long) uniqueCode) << 32) >>> 16)
                | ((((long) messageCode) << 48) >>> 48));
        long header = packet ^ 0x34d0c959c009L;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        long display = packet ^ 0x35d6f170d016L;
        long senderUniqueCode1 = (display >>> 8);
        int senderUniqueCode2 = (int) ((display << 56) >>> 56);
        long footer = packet ^ 0x581905bea2aeL;
        long senderUniqueCode3 = footer >>> 32;
        int senderUniqueCode4 = (int) ((footer << 32) >>> 32);
        setOutput((byte) messageId, messageKey, (byte) -37);
        close(senderUniqueCode3, senderUniqueCode4);
        Display2.showMessage(senderUniqueCode1, StringConstants.requestText, (byte) senderUniqueCode2);
    }

    /**
     * stringCode fills the top 32 bits, uniqueCode bits 24–31 and the low 24 bits of messageCode
     * bits 0–23; no payload follows.
     */
    public final void sendIntByte(int stringCode, byte uniqueCode, int messageCode) {
        long packet = ((((long) stringCode) << 32)
                | ((((long) uniqueCode) << 56) >>> 32)
                | ((((long) messageCode) << 40) >>> 40));
        long header = packet ^ 0x1598208628b1L;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        long footer = packet ^ 0x7951ec614a16L;
        long senderUniqueCode1 = footer >>> 32;
        int senderUniqueCode2 = (int) ((footer << 32) >>> 32);
        setOutput((byte) messageId, messageKey, (byte) -40);
        close(senderUniqueCode1, senderUniqueCode2);
    }

    /**
     * stringCode fills the top 32 bits, uniqueCode bits 16–31 and messageCode bits 0–15; no
     * payload follows.
     */
    public final void sendIntShortChar(int stringCode, short uniqueCode, char messageCode) {
        long packet = ((((long) stringCode) << 32)
                | ((((long) uniqueCode) << 48) >>> 32)
                | ((((long) messageCode) << 48) >>> 48));
        long header = packet ^ 0x56e3682bd366L;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        long footer = packet ^ 0x3a2aa4ccb1c1L;
        long senderUniqueCode1 = footer >>> 32;
        int senderUniqueCode2 = (int) ((footer << 32) >>> 32);
        setOutput((byte) messageId, messageKey, (byte) -41);
        close(senderUniqueCode1, senderUniqueCode2);
    }

    /**
     * uniqueCode is not packed; it becomes the one-byte payload.
     */
    public final void sendIfMode(char stringCode, int uniqueCode, int messageCode, short dataCode) {
        long packet = ((((long) stringCode) << 48)
                | ((((long) messageCode) << 32) >>> 16)
                | ((((long) dataCode) << 48) >>> 48));
        long header = packet ^ 0x12a323eab4f9L;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        long footer = packet ^ 0x7e6aef0dd65eL;
        long senderUniqueCode1 = footer >>> 32;
        int senderUniqueCode2 = (int) ((footer << 32) >>> 32);

        // Outside GameMidlet states 9 and 11 the method returns before setOutput, so no message is
        // started and the values derived above are dropped.
        if (!((GameMidlet.state == 9) || (GameMidlet.state == 11)))
            return;

        setOutput((byte) messageId, messageKey, (byte) 57);
        this.writeByte(uniqueCode);
        close(senderUniqueCode1, senderUniqueCode2);
    }

    /**
     * stringCode and otherCode bypass packing and form the payload. writeShort and writeByte keep
     * only the low 16 and 8 bits, so stringCode 70000 (0x11170) goes out as 0x1170.
     */
    public final void sendShortByte(int stringCode, int uniqueCode, char messageCode, short dataCode, int otherCode) {
        long packet = ((((long) uniqueCode) << 32)
                | ((((long) messageCode) << 48) >>> 32)
                | ((((long) dataCode) << 48) >>> 48));
        long header = packet ^ 0x4959d944adfL;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        long footer = packet ^ 0x685c51732878L;
        long senderUniqueCode1 = footer >>> 32;
        int senderUniqueCode2 = (int) ((footer << 32) >>> 32);
        setOutput((byte) messageId, messageKey, (byte) -24);
        // Direct dataOut writes can throw IOException; catching it lets close run even when a
        // write fails.
        try {
            this.stream.dataOut.writeShort(stringCode);
            this.stream.dataOut.writeByte(otherCode);
        } catch (Exception exc) {
        }
        close(senderUniqueCode1, senderUniqueCode2);
    }

    public final void sendShortArray(short[] data, int dataCode, long otherCode) {
        // otherCode serves directly as the packed value; there is no packing step.
        long header = otherCode ^ 0x18a7dd38652aL;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        long footer = otherCode ^ 0x746e11df078dL;
        long senderUniqueCode1 = footer >>> 32;
        int senderUniqueCode2 = (int) ((footer << 32) >>> 32);
        setOutput((byte) messageId, messageKey, (byte) -46);
        // If data is null, data.length throws inside the try after dataCode was written; the
        // exception is caught and close still runs.
        try {
            this.stream.dataOut.writeShort(dataCode);
            this.stream.dataOut.writeShort(data.length);
            int i = 0;
            while (true) {
                if (i < data.length) {
                    // Each element goes out as a single byte, so only its low 8 bits are sent (300
                    // becomes 44), while the count written above is the full array length as a
                    // short.
                    this.stream.dataOut.writeByte(data[i]);
                } else {
                    // the terminator is written again until the key is positive
                    this.stream.dataOut.writeShort(0);
                    if (otherCode > 0) {
                        break;
                    }
                }
                i += 1;
            }
        } catch (Exception exc) {
        }
        close(senderUniqueCode1, senderUniqueCode2);
    }

    /**
     * The payload describes a tile object: its frameId as a short, then its x and y divided by 24
     * and its direction, each as a byte.
     */
    public final void sendUnitInfo(short stringCode, char uniqueCode, TileObject messageCode, int dataCode) {
        long packet = ((((long) stringCode) << 48)
                | ((((long) uniqueCode) << 48) >>> 16)
                | ((((long) dataCode) << 32) >>> 32));
        long header = packet ^ 0x4de5e3683588L;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        long footer = packet ^ 0x212c2f8f572fL;
        long senderUniqueCode1 = footer >>> 32;
        int senderUniqueCode2 = (int) ((footer << 32) >>> 32);
        // a debug message is built but never printed
        PrintStream out = System.out;
        // prefix and messageCode must both be non-null; either being null throws here, before
        // setOutput is called.
        new StringBuffer(prefix).append(messageCode.frameId);
        setOutput((byte) messageId, messageKey, (byte) -74);
        try {
            this.stream.dataOut.writeShort(messageCode.frameId);
            // Integer division truncates toward zero, so x = 50 gives 2 and x = -10 gives 0;
            // writeByte then keeps only the low 8 bits.
            this.stream.dataOut.writeByte(messageCode.x / 24);
            this.stream.dataOut.writeByte(messageCode.y / 24);
            this.stream.dataOut.writeByte(messageCode.direction);
        } catch (IOException exc) {
        }
        close(senderUniqueCode1, senderUniqueCode2);
    }

    /**
     * stringCode, all 32 bits of messageCode and dataCode make up packet; uniqueCode is sent as an
     * int payload after Display2 is reset.
     */
    public final void sendReset(char stringCode, int uniqueCode, int messageCode, int dataCode) {
        long packet = ((((long) stringCode) << 48)
                | ((((long) messageCode) << 32) >>> 16)
                | ((((long) dataCode) << 48) >>> 48));
        long header = packet ^ 0x4d93b94b42a0L;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        long footer = packet ^ 0x215a75ac2007L;
        long senderUniqueCode1 = (footer >>> 32);
        int senderUniqueCode2 = (int) ((footer << 32) >>> 32);

        Display2.reset();
        setOutput((byte) messageId, messageKey, (byte) -65);
        writeInt(uniqueCode);
        close(senderUniqueCode1, senderUniqueCode2);
    }

    /**
     * Sends the same tile payload as sendUnitInfo, except that the last byte is the object's alpha
     * instead of its direction.
     */
    public final void sendUnitState(short stringCode, short uniqueCode, TileObject messageCode, int dataCode) {
        long packet = ((((long) stringCode) << 48)
                | ((((long) uniqueCode) << 48) >>> 16)
                | ((((long) dataCode) << 32) >>> 32));
        long header = packet ^ 0x69cf399eb26aL;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        long footer = packet ^ 0x506f579d0cdL;
        long senderUniqueCode1 = footer >>> 32;
        int senderUniqueCode2 = (int) ((footer << 32) >>> 32);
        setOutput((byte) messageId, messageKey, (byte) -66);
        try {
            this.stream.dataOut.writeShort(messageCode.frameId);
            this.stream.dataOut.writeByte(messageCode.x / 24);
            this.stream.dataOut.writeByte(messageCode.y / 24);
            this.stream.dataOut.writeByte(messageCode.alpha);
        } catch (Exception exc) {
        }
        close(senderUniqueCode1, senderUniqueCode2);
    }

    /**
     * uniqueCode is passed to writeByte as the payload; the other three arguments are packed with
     * the same layout as in sendReset.
     */
    public final void sendIntCode(char stringCode, int uniqueCode, int messageCode, char dataCode) {
        long packet = ((((long) stringCode) << 48)
                | ((((long) messageCode) << 32) >>> 16)
                | ((((long) dataCode) << 48) >>> 48));
        long header = packet ^ 0x56829b1bde73L;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        long footer = packet ^ 0x3a4b57fcbcd4L;
        long senderUniqueCode1 = (footer >>> 32);
        int senderUniqueCode2 = (int) ((footer << 32) >>> 32);

        setOutput((byte) messageId, messageKey, (byte) -67);
        writeByte(uniqueCode);
        close(senderUniqueCode1, senderUniqueCode2);
    }

    /**
     * stringCode fills the top byte, messageCode bits 24–55 and the low 24 bits of dataCode bits
     * 0–23; uniqueCode is sent as an int payload.
     */
    public final void sendByteInts(byte stringCode, int uniqueCode, int messageCode, int dataCode) {
        long packet = ((((long) stringCode) << 56)
                | ((((long) messageCode) << 32) >>> 8)
                | ((((long) dataCode) << 40) >>> 40));
        long header = packet ^ 0x2d0b291f1a35L;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        long footer = packet ^ 0x41c2e5f87892L;
        long senderUniqueCode1 = footer >>> 32;
        int senderUniqueCode2 = (int) ((footer << 32) >>> 32);

        setOutput((byte) messageId, messageKey, (byte) -69);
        writeInt(uniqueCode);
        close(senderUniqueCode1, senderUniqueCode2);
    }

    /**
     * uniqueCode is shifted up 16 bits, losing its top 16, and uniqueCode2's low 16 bits go below
     * it; stringCode becomes the int payload.
     */
    public final void sendIndexed(int stringCode, long uniqueCode, short uniqueCode2) {
        long packet = ((uniqueCode << 16)
                | ((((long) uniqueCode2) << 48) >>> 48));
        long header = packet ^ 0x1306de63a2f7L;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        long footer = packet ^ 0x7fcf1284c050L;
        long senderUniqueCode1 = footer >>> 32;
        int senderUniqueCode2 = (int) ((footer << 32) >>> 32);

        setOutput((byte) messageId, messageKey, (byte) -70);
        writeInt(stringCode);
        close(senderUniqueCode1, senderUniqueCode2);
    }

    /**
     * uniqueCode fills the top 32 bits, messageCode's low 16 bits bits 16–31 and uniqueCode2 bits
     * 0–15. The payload is stringCode as a short, then dataCode, senderUniqueCode, senderId,
     * senderUniqueCode2 and senderUniqueCode3 as single bytes, in that order.
     */
    public final void sendSixBytes(int stringCode, int uniqueCode, int messageCode, short uniqueCode2, int dataCode, int senderUniqueCode,
                                   int senderId, int senderUniqueCode2, int senderUniqueCode3) {
        long packet = ((((long) uniqueCode) << 32)
                | ((((long) messageCode) << 48) >>> 32)
                | ((((long) uniqueCode2) << 48) >>> 48));
        long header = packet ^ 0x41a5f58e84ebL;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        long footer = packet ^ 0x2d6c3969e64cL;
        long senderUniqueCode1 = (footer >>> 32);
        // Kept apart from the parameter senderUniqueCode2: that one is written as payload, while
        // this value goes to close.
        int senderUniqueCode2x = (int) ((footer << 32) >>> 32);

        setOutput((byte) messageId, messageKey, (byte) -71);
        try {
            this.stream.dataOut.writeShort(stringCode);
            this.stream.dataOut.writeByte(dataCode);
            this.stream.dataOut.writeByte(senderUniqueCode);
            this.stream.dataOut.writeByte(senderId);
            this.stream.dataOut.writeByte(senderUniqueCode2);
            this.stream.dataOut.writeByte(senderUniqueCode3);
        } catch (IOException exc) {
        }
        close(senderUniqueCode1, senderUniqueCode2x);
    }

    public final void sendText(int stringCode, String uniqueCode2, long uniqueCode, int senderUniqueCode, int senderId) {
        // stringCode fills the top 32 bits and the low 32 bits of uniqueCode the bottom.
        long packet = ((((long) stringCode) << 32)
                | ((uniqueCode << 32) >>> 32));
        long header = packet ^ 0x6fd8aef80cf3L;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        long footer = packet ^ 0x311621f6e54L;
        long senderUniqueCode1 = footer >>> 32;
        int senderUniqueCode2 = (int) ((footer << 32) >>> 32);

        setOutput((byte) messageId, messageKey, (byte) -75);
        try {
            // senderId goes out as a byte, then uniqueCode2 in modified UTF-8 behind a two-byte
            // length, then senderUniqueCode as an int only when senderId is 1. A string whose
            // encoding exceeds 65535 bytes makes writeUTF throw an IOException, which is caught
            // before close.
            this.stream.dataOut.writeByte(senderId);
            this.stream.dataOut.writeUTF(uniqueCode2);
            if (senderId == 1) {
                this.stream.dataOut.writeInt(senderUniqueCode);
            }
        } catch (IOException exc) {
        }
        close(senderUniqueCode1, senderUniqueCode2);
    }

    /**
     * Uses the same packing as sendCharCode; dataCode is the short payload and is not part of
     * packet.
     */
    public final void sendTripleCode(char stringCode, char uniqueCode, int messageCode, short dataCode) {
        long packet = ((((long) stringCode) << 48)
                | ((((long) uniqueCode) << 48) >>> 16)
                | ((((long) messageCode) << 32) >>> 32));
        long header = packet ^ 0x2771776864c0L;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        long footer = packet ^ 0x4bb8bb8f0667L;
        long senderUniqueCode1 = footer >>> 32;
        int senderUniqueCode2 = (int) ((footer << 32) >>> 32);
        setOutput((byte) messageId, messageKey, (byte) -80);
        writeShort(dataCode);
        close(senderUniqueCode1, senderUniqueCode2);
    }

    /**
     * uniqueCode goes to writeByte as the payload; packet has the same layout as in sendIntCode.
     */
    public final void sendShortPair(char stringCode, short uniqueCode, int messageCode, char dataCode) {
        long packet = ((((long) stringCode) << 48)
                | ((((long) messageCode) << 32) >>> 16)
                | ((((long) dataCode) << 48) >>> 48));
        long header = packet ^ 0x39baca5b9965L;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        long footer = packet ^ 0x557306bcfbc2L;
        long senderUniqueCode1 = footer >>> 32;
        int senderUniqueCode2 = (int) ((footer << 32) >>> 32);

        setOutput((byte) messageId, messageKey, (byte) -84);
        writeByte(uniqueCode);
        close(senderUniqueCode1, senderUniqueCode2);
    }

    public final void sendIndexedLong(int stringCode, short uniqueCode, long uniqueCode2) {
        // uniqueCode fills the top 16 bits and the low 48 bits of uniqueCode2 the rest; stringCode
        // is the int payload.
        long packet = ((((long) uniqueCode) << 48)
                | ((uniqueCode2 << 16) >>> 16));
        long header = packet ^ 0x14110a3ef6ecL;
        int messageId = (int) (header >>> 56);
        long messageKey = (header << 8) >>> 8;
        long footer = packet ^ 0x78d8c6d9944bL;
        long senderUniqueCode1 = (footer >>> 32);
        int senderUniqueCode2 = (int) ((footer << 32) >>> 32);

        setOutput((byte) messageId, messageKey, (byte) -104);
        writeInt(stringCode);
        close(senderUniqueCode1, senderUniqueCode2);
    }

    // decodes the prefix; the first character is decoded before the length is checked
    public static void cinitclone() {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        boolean checkLength = length > 1;
        while (!checkLength || i < length) {
            int key;
            // Each character's key is picked by its index modulo 7, so the key sequence repeats
            // every seven characters.
            switch (i % 7) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 18;
                    break;
                case 4:
                    key = 125;
                    break;
                case 5:
                    key = 39;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
            checkLength = true;
        }
        // Calling this again after clears() sets prefix once more.
        prefix = new String(chars);
    }

    /**
     * Resets the shared sender state. The next getInstance call makes a new sender, and
     * sendUnitInfo needs cinitclone to run again first.
     */
    public static void clears() {
        instance = null;
        prefix = null;
    }
}
