/*
 * Routes each incoming server message, chosen by the stream buffer's type code, to the game
 * screen, fishing screen, grid dialog, event logger or data loader, and reads the message's fields
 * from the stream in wire order first. onPacket packs its three key arguments into one 64-bit seed
 * and slices XORed copies of it into the extra key arguments that its callees take. A three-slot
 * string table is built in the static initializer and decoded lazily by decodeString, which caches
 * each slot. install creates the shared instance and makes it the data loader's current screen,
 * and clears drops it along with both string tables.
 */
package game;

import game.main.GameMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Message listener and packet writer in one object; instance holds the copy that install creates,
 * and the connection callbacks at the end turn their key arguments into a single value for
 * Screen.connectionLost.
 */
public final class PacketHandler2
        extends PacketWriter
        implements Listener {
    /**
     * Table filled by initStrings with exactly three entries; decodeString treats a null or empty
     * entry as the empty result.
     */
    private static String[] strings;
    /**
     * Per-slot cache of decoded text, indexed like strings; a slot stays null until decodeString
     * first fills it.
     */
    private static String[] stringCache;
    /**
     * Created on first install and set back to null by clears, so a later install after clears
     * builds a new object.
     */
    public static PacketHandler2 instance;

    static {
        Static.regClass(52);
        // Running here means strings and stringCache are set before any static method of the class
        // can call decodeString; only clears sets them back to null.
        initStrings();
    }

    /**
     * Splits the packed text into chunks and XOR-decodes each one into the next slot. The first
     * chunk is 14 characters long; after each chunk, the character at the new offset holds the
     * length of the next chunk as its char code, and the pre-increment on the substring call skips
     * past that length character. For example, if the character at offset 14 had char code 5, the
     * next chunk would cover offsets 15 to 19.
     */
    public static void initStrings() {
        // Three slots, matching the stringCache size set at the end; the packed text must yield no
        // more than three chunks or the store into decoded overflows.
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Only the first chunk length is fixed; every later one is read from the data at the line
        // that reloads chunkLength.
        int chunkLength = 14;
        // Starts at -1 so the first pre-increment lands on offset 0; on later rounds the same
        // pre-increment steps over the length character just read.
        int offset = -1;
        while (true) {
            // Math.min clips the last chunk to the end of the packed text, so a final chunk
            // shorter than its stated length does not throw.
            char[] chars = packed.substring(++offset, Math.min(offset + chunkLength, packedLength)).toCharArray();
            int index = 0;
            // XOR every character with a repeating seven-value key
            while (index < chars.length) {
                int mask;
                // The mask depends only on the position inside the chunk, taken modulo 7, so
                // positions 2, 9 and 16 all get the same mask and the key restarts at every chunk.
                switch (index % 7) {
                    case 0: {
                        mask = 41;
                        break;
                    }
                    case 1: {
                        mask = 107;
                        break;
                    }
                    case 2: {
                        mask = 15;
                        break;
                    }
                    case 3: {
                        mask = 71;
                        break;
                    }
                    case 4: {
                        mask = 30;
                        break;
                    }
                    case 5: {
                        mask = 103;
                        break;
                    }
                    default: {
                        mask = 61;
                    }
                }
                // XOR with the same mask is its own inverse, so this one pass both encodes and
                // decodes a character.
                chars[index] = (char) (chars[index] ^ mask);
                ++index;
            }
            // count advances once per chunk, so chunks land in slots 0, 1, 2 in the order they
            // appear in the packed text.
            decoded[count++] = new String(chars);
            // After adding the chunk length, offset points at the character just past the chunk,
            // which is the next chunk's length; reaching or passing the end stops the loop.
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            // The length is the raw char code of that character, not a digit, so one character can
            // describe any chunk length up to 65535.
            chunkLength = packed.charAt(offset);
        }
        // Publishing the new array before replacing the cache keeps both references pointing at
        // three-slot arrays once initStrings returns.
        strings = decoded;
        // A fresh empty cache means text decoded from a previous table is never returned for the
        // rebuilt one.
        stringCache = new String[3];
    }

    /**
     * Returns the decoded text for a slot, decoding it on the first call and serving the cached
     * copy after that. The slot comes from id XOR key XOR a fixed mask, kept to 16 bits; the first
     * character of the stored entry picks a base value, and seed XOR key supplies two starting
     * bytes for a rolling XOR stream over the characters. Because the cache is keyed by slot only,
     * the seed given on a slot's first call fixes the result for every later call on that slot.
     */
    private static String decodeString(int id, int seed, int key) {
        // Masking with 65535 keeps the slot in 0 to 65535, but only 0 to 2 exist, so any other
        // slot throws ArrayIndexOutOfBoundsException, which onPacket's catch block prints.
        int slot = (id ^ key ^ 0xFFFFEBF5) & 65535;
        // A missing or empty entry returns "" without touching the cache, so such a slot is
        // checked again on every call.
        if (strings[slot] == null || strings[slot].length() == 0) return "";
        // The rolling decode runs once per slot; later calls skip straight to the cached string.
        if (stringCache[slot] == null) {
            int base;
            char[] chars = strings[slot].toCharArray();
            // The low byte of the entry's first character selects one of 256 base values, covering
            // 0 to 254 by case and 255 by default, so every first character maps to some base.
            switch (chars[0] & 255) {
                case 0: {
                    base = 167;
                    break;
                }
                case 1: {
                    base = 70;
                    break;
                }
                case 2: {
                    base = 138;
                    break;
                }
                case 3: {
                    base = 96;
                    break;
                }
                case 4: {
                    base = 46;
                    break;
                }
                case 5: {
                    base = 194;
                    break;
                }
                case 6: {
                    base = 35;
                    break;
                }
                case 7: {
                    base = 206;
                    break;
                }
                case 8: {
                    base = 93;
                    break;
                }
                case 9: {
                    base = 192;
                    break;
                }
                case 10: {
                    base = 87;
                    break;
                }
                case 11: {
                    base = 5;
                    break;
                }
                case 12: {
                    base = 151;
                    break;
                }
                case 13: {
                    base = 241;
                    break;
                }
                case 14: {
                    base = 135;
                    break;
                }
                case 15: {
                    base = 110;
                    break;
                }
                case 16: {
                    base = 225;
                    break;
                }
                case 17: {
                    base = 103;
                    break;
                }
                case 18: {
                    base = 131;
                    break;
                }
                case 19: {
                    base = 76;
                    break;
                }
                case 20: {
                    base = 95;
                    break;
                }
                case 21: {
                    base = 240;
                    break;
                }
                case 22: {
                    base = 6;
                    break;
                }
                case 23: {
                    base = 154;
                    break;
                }
                case 24: {
                    base = 160;
                    break;
                }
                case 25: {
                    base = 170;
                    break;
                }
                case 26: {
                    base = 171;
                    break;
                }
                case 27: {
                    base = 216;
                    break;
                }
                case 28: {
                    base = 198;
                    break;
                }
                case 29: {
                    base = 213;
                    break;
                }
                case 30: {
                    base = 195;
                    break;
                }
                case 31: {
                    base = 121;
                    break;
                }
                case 32: {
                    base = 118;
                    break;
                }
                case 33: {
                    base = 79;
                    break;
                }
                case 34: {
                    base = 23;
                    break;
                }
                case 35: {
                    base = 139;
                    break;
                }
                case 36: {
                    base = 22;
                    break;
                }
                case 37: {
                    base = 238;
                    break;
                }
                case 38: {
                    base = 183;
                    break;
                }
                case 39: {
                    base = 105;
                    break;
                }
                case 40: {
                    base = 107;
                    break;
                }
                case 41: {
                    base = 39;
                    break;
                }
                case 42: {
                    base = 157;
                    break;
                }
                case 43: {
                    base = 30;
                    break;
                }
                case 44: {
                    base = 123;
                    break;
                }
                case 45: {
                    base = 32;
                    break;
                }
                case 46: {
                    base = 20;
                    break;
                }
                case 47: {
                    base = 144;
                    break;
                }
                case 48: {
                    base = 61;
                    break;
                }
                case 49: {
                    base = 242;
                    break;
                }
                case 50: {
                    base = 24;
                    break;
                }
                case 51: {
                    base = 133;
                    break;
                }
                case 52: {
                    base = 136;
                    break;
                }
                case 53: {
                    base = 212;
                    break;
                }
                case 54: {
                    base = 38;
                    break;
                }
                case 55: {
                    base = 227;
                    break;
                }
                case 56: {
                    base = 185;
                    break;
                }
                case 57: {
                    base = 251;
                    break;
                }
                case 58: {
                    base = 102;
                    break;
                }
                case 59: {
                    base = 255;
                    break;
                }
                case 60: {
                    base = 182;
                    break;
                }
                case 61: {
                    base = 122;
                    break;
                }
                case 62: {
                    base = 191;
                    break;
                }
                case 63: {
                    base = 34;
                    break;
                }
                case 64: {
                    base = 33;
                    break;
                }
                case 65: {
                    base = 143;
                    break;
                }
                case 66: {
                    base = 111;
                    break;
                }
                case 67: {
                    base = 66;
                    break;
                }
                case 68: {
                    base = 220;
                    break;
                }
                case 69: {
                    base = 52;
                    break;
                }
                case 70: {
                    base = 173;
                    break;
                }
                case 71: {
                    base = 86;
                    break;
                }
                case 72: {
                    base = 199;
                    break;
                }
                case 73: {
                    base = 137;
                    break;
                }
                case 74: {
                    base = 82;
                    break;
                }
                case 75: {
                    base = 106;
                    break;
                }
                case 76: {
                    base = 162;
                    break;
                }
                case 77: {
                    base = 249;
                    break;
                }
                case 78: {
                    base = 219;
                    break;
                }
                case 79: {
                    base = 134;
                    break;
                }
                case 80: {
                    base = 168;
                    break;
                }
                case 81: {
                    base = 12;
                    break;
                }
                case 82: {
                    base = 252;
                    break;
                }
                case 83: {
                    base = 250;
                    break;
                }
                case 84: {
                    base = 21;
                    break;
                }
                case 85: {
                    base = 41;
                    break;
                }
                case 86: {
                    base = 63;
                    break;
                }
                case 87: {
                    base = 27;
                    break;
                }
                case 88: {
                    base = 4;
                    break;
                }
                case 89: {
                    base = 150;
                    break;
                }
                case 90: {
                    base = 130;
                    break;
                }
                case 91: {
                    base = 246;
                    break;
                }
                case 92: {
                    base = 145;
                    break;
                }
                case 93: {
                    base = 148;
                    break;
                }
                case 94: {
                    base = 116;
                    break;
                }
                case 95: {
                    base = 120;
                    break;
                }
                case 96: {
                    base = 92;
                    break;
                }
                case 97: {
                    base = 159;
                    break;
                }
                case 98: {
                    base = 26;
                    break;
                }
                case 99: {
                    base = 211;
                    break;
                }
                case 100: {
                    base = 180;
                    break;
                }
                case 101: {
                    base = 229;
                    break;
                }
                case 102: {
                    base = 176;
                    break;
                }
                case 103: {
                    base = 184;
                    break;
                }
                case 104: {
                    base = 42;
                    break;
                }
                case 105: {
                    base = 152;
                    break;
                }
                case 106: {
                    base = 175;
                    break;
                }
                case 107: {
                    base = 164;
                    break;
                }
                case 108: {
                    base = 232;
                    break;
                }
                case 109: {
                    base = 57;
                    break;
                }
                case 110: {
                    base = 128;
                    break;
                }
                case 111: {
                    base = 158;
                    break;
                }
                case 112: {
                    base = 19;
                    break;
                }
                case 113: {
                    base = 140;
                    break;
                }
                case 114: {
                    base = 10;
                    break;
                }
                case 115: {
                    base = 45;
                    break;
                }
                case 116: {
                    base = 253;
                    break;
                }
                case 117: {
                    base = 146;
                    break;
                }
                case 118: {
                    base = 233;
                    break;
                }
                case 119: {
                    base = 80;
                    break;
                }
                case 120: {
                    base = 124;
                    break;
                }
                case 121: {
                    base = 190;
                    break;
                }
                case 122: {
                    base = 81;
                    break;
                }
                case 123: {
                    base = 1;
                    break;
                }
                case 124: {
                    base = 60;
                    break;
                }
                case 125: {
                    base = 181;
                    break;
                }
                case 126: {
                    base = 31;
                    break;
                }
                case 127: {
                    base = 207;
                    break;
                }
                case 128: {
                    base = 49;
                    break;
                }
                case 129: {
                    base = 109;
                    break;
                }
                case 130: {
                    base = 126;
                    break;
                }
                case 131: {
                    base = 13;
                    break;
                }
                case 132: {
                    base = 98;
                    break;
                }
                case 133: {
                    base = 53;
                    break;
                }
                case 134: {
                    base = 3;
                    break;
                }
                case 135: {
                    base = 204;
                    break;
                }
                case 136: {
                    base = 101;
                    break;
                }
                case 137: {
                    base = 104;
                    break;
                }
                case 138: {
                    base = 224;
                    break;
                }
                case 139: {
                    base = 172;
                    break;
                }
                case 140: {
                    base = 88;
                    break;
                }
                case 141: {
                    base = 166;
                    break;
                }
                case 142: {
                    base = 209;
                    break;
                }
                case 143: {
                    base = 2;
                    break;
                }
                case 144: {
                    base = 75;
                    break;
                }
                case 145: {
                    base = 71;
                    break;
                }
                case 146: {
                    base = 230;
                    break;
                }
                case 147: {
                    base = 37;
                    break;
                }
                case 148: {
                    base = 215;
                    break;
                }
                case 149: {
                    base = 245;
                    break;
                }
                case 150: {
                    base = 119;
                    break;
                }
                case 151: {
                    base = 188;
                    break;
                }
                case 152: {
                    base = 247;
                    break;
                }
                case 153: {
                    base = 65;
                    break;
                }
                case 154: {
                    base = 15;
                    break;
                }
                case 155: {
                    base = 25;
                    break;
                }
                case 156: {
                    base = 108;
                    break;
                }
                case 157: {
                    base = 114;
                    break;
                }
                case 158: {
                    base = 115;
                    break;
                }
                case 159: {
                    base = 153;
                    break;
                }
                case 160: {
                    base = 56;
                    break;
                }
                case 161: {
                    base = 235;
                    break;
                }
                case 162: {
                    base = 201;
                    break;
                }
                case 163: {
                    base = 187;
                    break;
                }
                case 164: {
                    base = 243;
                    break;
                }
                case 165: {
                    base = 67;
                    break;
                }
                case 166: {
                    base = 44;
                    break;
                }
                case 167: {
                    base = 28;
                    break;
                }
                case 168: {
                    base = 244;
                    break;
                }
                case 169: {
                    base = 197;
                    break;
                }
                case 170: {
                    base = 73;
                    break;
                }
                case 171: {
                    base = 17;
                    break;
                }
                case 172: {
                    base = 84;
                    break;
                }
                case 173: {
                    base = 179;
                    break;
                }
                case 174: {
                    base = 99;
                    break;
                }
                case 175: {
                    base = 214;
                    break;
                }
                case 176: {
                    base = 58;
                    break;
                }
                case 177: {
                    base = 218;
                    break;
                }
                case 178: {
                    base = 113;
                    break;
                }
                case 179: {
                    base = 125;
                    break;
                }
                case 180: {
                    base = 83;
                    break;
                }
                case 181: {
                    base = 254;
                    break;
                }
                case 182: {
                    base = 193;
                    break;
                }
                case 183: {
                    base = 208;
                    break;
                }
                case 184: {
                    base = 11;
                    break;
                }
                case 185: {
                    base = 228;
                    break;
                }
                case 186: {
                    base = 163;
                    break;
                }
                case 187: {
                    base = 221;
                    break;
                }
                case 188: {
                    base = 29;
                    break;
                }
                case 189: {
                    base = 234;
                    break;
                }
                case 190: {
                    base = 14;
                    break;
                }
                case 191: {
                    base = 77;
                    break;
                }
                case 192: {
                    base = 149;
                    break;
                }
                case 193: {
                    base = 112;
                    break;
                }
                case 194: {
                    base = 117;
                    break;
                }
                case 195: {
                    base = 62;
                    break;
                }
                case 196: {
                    base = 55;
                    break;
                }
                case 197: {
                    base = 155;
                    break;
                }
                case 198: {
                    base = 142;
                    break;
                }
                case 199: {
                    base = 196;
                    break;
                }
                case 200: {
                    base = 54;
                    break;
                }
                case 201: {
                    base = 174;
                    break;
                }
                case 202: {
                    base = 85;
                    break;
                }
                case 203: {
                    base = 200;
                    break;
                }
                case 204: {
                    base = 222;
                    break;
                }
                case 205: {
                    base = 203;
                    break;
                }
                case 206: {
                    base = 59;
                    break;
                }
                case 207: {
                    base = 72;
                    break;
                }
                case 208: {
                    base = 78;
                    break;
                }
                case 209: {
                    base = 68;
                    break;
                }
                case 210: {
                    base = 0;
                    break;
                }
                case 211: {
                    base = 97;
                    break;
                }
                case 212: {
                    base = 132;
                    break;
                }
                case 213: {
                    base = 47;
                    break;
                }
                case 214: {
                    base = 248;
                    break;
                }
                case 215: {
                    base = 236;
                    break;
                }
                case 216: {
                    base = 74;
                    break;
                }
                case 217: {
                    base = 127;
                    break;
                }
                case 218: {
                    base = 8;
                    break;
                }
                case 219: {
                    base = 18;
                    break;
                }
                case 220: {
                    base = 89;
                    break;
                }
                case 221: {
                    base = 169;
                    break;
                }
                case 222: {
                    base = 189;
                    break;
                }
                case 223: {
                    base = 64;
                    break;
                }
                case 224: {
                    base = 226;
                    break;
                }
                case 225: {
                    base = 205;
                    break;
                }
                case 226: {
                    base = 36;
                    break;
                }
                case 227: {
                    base = 156;
                    break;
                }
                case 228: {
                    base = 69;
                    break;
                }
                case 229: {
                    base = 48;
                    break;
                }
                case 230: {
                    base = 237;
                    break;
                }
                case 231: {
                    base = 186;
                    break;
                }
                case 232: {
                    base = 231;
                    break;
                }
                case 233: {
                    base = 9;
                    break;
                }
                case 234: {
                    base = 210;
                    break;
                }
                case 235: {
                    base = 90;
                    break;
                }
                case 236: {
                    base = 202;
                    break;
                }
                case 237: {
                    base = 239;
                    break;
                }
                case 238: {
                    base = 43;
                    break;
                }
                case 239: {
                    base = 94;
                    break;
                }
                case 240: {
                    base = 40;
                    break;
                }
                case 241: {
                    base = 16;
                    break;
                }
                case 242: {
                    base = 165;
                    break;
                }
                case 243: {
                    base = 141;
                    break;
                }
                case 244: {
                    base = 147;
                    break;
                }
                case 245: {
                    base = 129;
                    break;
                }
                case 246: {
                    base = 50;
                    break;
                }
                case 247: {
                    base = 161;
                    break;
                }
                case 248: {
                    base = 223;
                    break;
                }
                case 249: {
                    base = 100;
                    break;
                }
                case 250: {
                    base = 217;
                    break;
                }
                case 251: {
                    base = 178;
                    break;
                }
                case 252: {
                    base = 7;
                    break;
                }
                case 253: {
                    base = 91;
                    break;
                }
                case 254: {
                    base = 51;
                    break;
                }
                default: {
                    base = 177;
                }
            }
            // seed is XORed with key before its low byte is taken, and the same XORed seed feeds
            // the high byte next. Subtracting base and adding 256 when negative keeps the byte in
            // 0 to 255: with a low byte of 10 and a base of 20, low becomes -10 + 256 = 246.
            int low = ((seed ^= key) & 255) - base;
            if (low < 0) {
                low += 256;
            }
            // Takes bits 8 to 15 of the XORed seed and wraps the difference into 0 to 255 in the
            // same way as the low byte.
            int high = ((seed & 65535) >>> 8) - base;
            if (high < 0) {
                high += 256;
            }
            int position = 0;
            // Even positions use the low stream and odd positions the high one, so the two streams
            // advance independently and each depends on the characters already decoded in its own
            // positions.
            while (position < chars.length) {
                if (position % 2 == 0) {
                    // The first character is decoded as well, even though its raw value already
                    // chose the base, so the output keeps the same length as the stored entry.
                    chars[position] = (char) (chars[position] ^ low);
                    // The next stream byte is the current one rotated right by 3 within 8 bits,
                    // XORed with the decoded character; & 255 drops the bits that << 5 pushed
                    // above bit 7. For low = 1, the rotation gives 0 | 32 = 32, and that is then
                    // XORed with the character.
                    low = ((low >>> 3 | low << 5) ^ chars[position]) & 255;
                } else {
                    chars[position] = (char) (chars[position] ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[position]) & 255;
                }
                ++position;
            }
            // Storing the result makes later lookups of this slot ignore their seed and key
            // arguments.
            stringCache[slot] = new String(chars);
        }
        return stringCache[slot];
    }

    /**
     * Builds the shared instance on first use and then registers it as the data loader's current
     * screen; calling again reuses the same object and registers it again.
     */
    public static void install() {
        if (instance == null) {
            instance = new PacketHandler2();
        }
        DataLoader.getInstance().currentScreen = instance;
    }

    /**
     * Handles one message from streamBuffer. It first derives the key arguments its callees need,
     * then reads the fields for streamBuffer.type in the order they were written and passes them
     * on. The signs of keyChar, keyInt and keyShort choose between branches in several cases. Any
     * exception thrown while reading or dispatching is printed and the method returns, so a bad
     * message ends only its own handling.
     */
    @Override
    public final void onPacket(char keyChar, StreamBuffer streamBuffer, int keyInt, short keyShort) {
        // Packs the three keys into 64 bits: keyChar in bits 48 to 63, keyInt in bits 16 to 47,
        // where << 32 >>> 16 discards its sign extension, and keyShort's low 16 bits in bits 0 to
        // 15. For keyChar 1, keyInt 2 and keyShort 3 the seed is 0x0001000000020003.
        long seed = (long) keyChar << 48 | (long) keyInt << 32 >>> 16 | (long) keyShort << 48 >>> 48;
        // Key fragments handed on to the callees below
        int matchKeyHigh = (int) ((seed ^ 0x29FE379AAF81L) >>> 32);
        // Each key group XORs seed with its own constant and slices the result. For the match
        // keys, >>> 32 keeps bits 32 to 63, << 32 >>> 56 keeps bits 24 to 31 and << 40 >>> 40
        // keeps bits 0 to 23, so the three parts together cover all 64 bits exactly once.
        int matchKeyMid = (int) ((seed ^ 0x29FE379AAF81L) << 32 >>> 56);
        int matchKeyLow = (int) ((seed ^ 0x29FE379AAF81L) << 40 >>> 40);
        // Map keys split as 8, 32 and 24 bits: >>> 56 keeps bits 56 to 63, << 8 >>> 32 keeps bits
        // 24 to 55 and << 40 >>> 40 keeps bits 0 to 23.
        int mapKeyHigh = (int) ((seed ^ 0x26509CF93A93L) >>> 56);
        int mapKeyMid = (int) ((seed ^ 0x26509CF93A93L) << 8 >>> 32);
        int mapKeyLow = (int) ((seed ^ 0x26509CF93A93L) << 40 >>> 40);
        // Log keys split as 32, 16 and 16 bits: bits 32 to 63, then 16 to 31, then 0 to 15.
        int logKeyHigh = (int) ((seed ^ 0x41182D207DBL) >>> 32);
        int logKeyMid = (int) ((seed ^ 0x41182D207DBL) << 32 >>> 48);
        int logKeyLow = (int) ((seed ^ 0x41182D207DBL) << 48 >>> 48);
        // Read keys use the same 32, 16, 16 split and feed readCharacter, which packs them back
        // into its own seed in the same bit positions.
        int readKeyHigh = (int) ((seed ^ 0x74C6AB6C1BA8L) >>> 32);
        int readKeyMid = (int) ((seed ^ 0x74C6AB6C1BA8L) << 32 >>> 48);
        int readKeyLow = (int) ((seed ^ 0x74C6AB6C1BA8L) << 48 >>> 48);
        // Refresh keys split as 16, 32 and 16 bits: >>> 48 keeps bits 48 to 63, << 16 >>> 32 keeps
        // bits 16 to 47 and << 48 >>> 48 keeps bits 0 to 15.
        int refreshKeyHigh = (int) ((seed ^ 0x27129EE97340L) >>> 48);
        int refreshKeyMid = (int) ((seed ^ 0x27129EE97340L) << 16 >>> 32);
        int refreshKeyLow = (int) ((seed ^ 0x27129EE97340L) << 48 >>> 48);
        // actorKey stays a long holding bits 16 to 63 shifted down, 48 bits in all, and
        // actorKeyLow holds bits 0 to 15; together they select the FishingScreen instance in every
        // case that uses it.
        long actorKey = (seed ^ 0x3DBB1E2AD562L) >>> 16;
        int actorKeyLow = (int) ((seed ^ 0x3DBB1E2AD562L) << 48 >>> 48);
        // peersKeyHigh keeps the top 16 bits and peersKeyLow the low 48 bits as a long, both
        // passed to notifyPeers.
        int peersKeyHigh = (int) ((seed ^ 0x4E2D48EFC13FL) >>> 48);
        long peersKeyLow = (seed ^ 0x4E2D48EFC13FL) << 16 >>> 16;
        // Notice keys split as 16, 16 and 32 bits: bits 48 to 63, then 32 to 47, then 0 to 31.
        int noticeKeyHigh = (int) ((seed ^ 0x578F9D8FD3BAL) >>> 48);
        int noticeKeyMid = (int) ((seed ^ 0x578F9D8FD3BAL) << 16 >>> 48);
        int noticeKeyLow = (int) ((seed ^ 0x578F9D8FD3BAL) << 32 >>> 32);
        // Arrange keys use the 32, 16, 16 split, and the middle and low parts are narrowed to
        // short at the call.
        int arrangeKeyHigh = (int) ((seed ^ 0x3F3B7CF715D1L) >>> 32);
        int arrangeKeyMid = (int) ((seed ^ 0x3F3B7CF715D1L) << 32 >>> 48);
        int arrangeKeyLow = (int) ((seed ^ 0x3F3B7CF715D1L) << 48 >>> 48);
        // Command keys use the 16, 32, 16 split and are passed to each handleAction call below.
        int commandKeyHigh = (int) ((seed ^ 0x39BB819BC70DL) >>> 48);
        int commandKeyMid = (int) ((seed ^ 0x39BB819BC70DL) << 16 >>> 32);
        int commandKeyLow = (int) ((seed ^ 0x39BB819BC70DL) << 48 >>> 48);
        // Interaction keys use the 32, 16, 16 split and are shared by the resolveUnitInteraction
        // calls in two cases.
        int interactKeyHigh = (int) ((seed ^ 0x645FA2298391L) >>> 32);
        int interactKeyMid = (int) ((seed ^ 0x645FA2298391L) << 32 >>> 48);
        int interactKeyLow = (int) ((seed ^ 0x645FA2298391L) << 48 >>> 48);
        // Grid keys use the 16, 32, 16 split; the high and low parts are narrowed to short when
        // the grid dialog opens.
        int gridKeyHigh = (int) ((seed ^ 0x34D6A70C4C83L) >>> 48);
        int gridKeyMid = (int) ((seed ^ 0x34D6A70C4C83L) << 16 >>> 32);
        int gridKeyLow = (int) ((seed ^ 0x34D6A70C4C83L) << 48 >>> 48);
        // Solved keys use the same 8, 32, 24 split as the map keys.
        int solvedKeyHigh = (int) ((seed ^ 0x74C47D0A4FFL) >>> 56);
        int solvedKeyMid = (int) ((seed ^ 0x74C47D0A4FFL) << 8 >>> 32);
        int solvedKeyLow = (int) ((seed ^ 0x74C47D0A4FFL) << 40 >>> 40);
        // Activate keys use the same 16, 16, 32 split as the notice keys.
        int activateKeyHigh = (int) ((seed ^ 0x2B47B524863EL) >>> 48);
        int activateKeyMid = (int) ((seed ^ 0x2B47B524863EL) << 16 >>> 48);
        int activateKeyLow = (int) ((seed ^ 0x2B47B524863EL) << 32 >>> 32);
        // textKeyHigh holds bits 32 to 63, and textKeyLow holds bits 0 to 31 as a long, so it is
        // never negative.
        int textKeyHigh = (int) ((seed ^ 0x7F1042A667D3L) >>> 32);
        long textKeyLow = (seed ^ 0x7F1042A667D3L) << 32 >>> 32;
        // Uses the same constant and the same slicing as the command keys, so these three values
        // always equal commandKeyHigh, commandKeyMid and commandKeyLow.
        int richTextKeyHigh = (int) ((seed ^ 0x39BB819BC70DL) >>> 48);
        int richTextKeyMid = (int) ((seed ^ 0x39BB819BC70DL) << 16 >>> 32);
        int richTextKeyLow = (int) ((seed ^ 0x39BB819BC70DL) << 48 >>> 48);
        int eventKeyHigh = (int) ((seed ^ 0x34B2FB9CA471L) >>> 48);
        int eventKeyMid = (int) ((seed ^ 0x34B2FB9CA471L) << 16 >>> 32);
        int eventKeyLow = (int) ((seed ^ 0x34B2FB9CA471L) << 48 >>> 48);
        // Everything inside, stream reads included, is covered by the catch at the end, so an
        // IOException, a NullPointerException from a missing unit or actor, or an array error is
        // printed instead of propagating to the caller.
        try {
            // A type code with no case falls out of the switch without reading anything from the
            // stream.
            switch (streamBuffer.type) {
                case 51: {
                    // readCharacter consumes the whole unit record before dismissUnit runs, so the
                    // unit handed over is fully built.
                    GameScreen.getInstance().dismissUnit(PacketHandler2.readCharacter(streamBuffer, readKeyHigh, (char) readKeyMid, readKeyLow));
                    break;
                }
                case 88: {
                    // The field order here, int, byte, byte, int, short, has to match the sender
                    // exactly, since each read takes its bytes straight from the stream.
                    int peerId = streamBuffer.getInput().readInt();
                    byte firstFlag = streamBuffer.getInput().readByte();
                    byte secondFlag = streamBuffer.getInput().readByte();
                    int peerValue = streamBuffer.getInput().readInt();
                    short peerShort = streamBuffer.getInput().readShort();
                    FishingScreen.getInstance(actorKey, (short) actorKeyLow).notifyPeers(peerId, (short) peersKeyHigh, firstFlag, peersKeyLow, secondFlag, peerValue, peerShort);
                    break;
                }
                case 52: {
                    // Java evaluates arguments left to right, so the four ints and then the short
                    // are read in the order written.
                    GameScreen.queueStep(streamBuffer.dataIn.readInt(), streamBuffer.dataIn.readInt(), streamBuffer.dataIn.readInt(), streamBuffer.dataIn.readInt(), streamBuffer.dataIn.readShort());
                    break;
                }
                case 53: {
                    int entryId = streamBuffer.dataIn.readInt();
                    GameScreen.getInstance().removeEntryById(entryId);
                    break;
                }
                case 60: {
                    // The count is a signed byte, so a value above 127 arrives negative and the
                    // array allocation throws, ending this message in the catch block.
                    byte count = streamBuffer.getInput().readByte();
                    int[] values = new int[count];
                    int index = 0;
                    // Whichever branch runs, the loops together read exactly count single-byte
                    // values into values.
                    if (keyInt < 0) {
                        values[index++] = streamBuffer.getInput().readByte();
                    }
                    while (index < count) {
                        values[index++] = streamBuffer.getInput().readByte();
                    }
                    GameScreen screen = GameScreen.getInstance();
                    GridDialog dialog = GridDialog.getInstance();
                    // The values must be in place before the scroller is sized, because the
                    // content height below is computed from dialog.values.length.
                    dialog.values = values;
                    int headerGap = Display2.headerHeight;
                    // With a positive keyInt the header gap flips: a zero header height gives 30,
                    // any other height gives 0.
                    if (keyInt > 0) {
                        headerGap = headerGap == 0 ? 30 : 0;
                    }
                    // Centres the grid on the display. The left edge is centerX minus half of the
                    // grid width plus 10, then plus 4; for cellSize 20 and 5 columns that is
                    // centerX - (100 + 10) / 2 + 4 = centerX - 51. The content height counts only
                    // full rows, because the division by columns is integer division, and the
                    // visible height is rows times cellSize minus the header gap.
                    Display2.scroller.setup(
                            Display2.centerX - (dialog.cellSize * dialog.columns + 10) / 2 + 4,
                            Display2.centerY - dialog.cellSize * dialog.rows / 2,
                            dialog.cellSize,
                            dialog.cellSize,
                            dialog.columns * dialog.cellSize,
                            dialog.values.length / dialog.columns * dialog.cellSize,
                            dialog.cellSize * dialog.columns,
                            dialog.cellSize * dialog.rows - headerGap,
                            values.length);
                    // Opens the dialog only after its values and the scroller are set, then
                    // flushes the display.
                    GridDialog.getInstance().open((short) gridKeyHigh, gridKeyMid, screen, (short) gridKeyLow);
                    Display2.flush();
                    break;
                }
                case 82: {
                    int unitId = streamBuffer.getInput().readInt();
                    FishingScreen actor = FishingScreen.getInstance(actorKey, (short) actorKeyLow);
                    // A null unit ends the case only when keyInt is positive; otherwise the
                    // unit.id lookup on the next line throws and the catch block handles it.
                    Unit unit = Board.findUnit(unitId);
                    if (keyInt > 0 && unit == null) {
                        break;
                    }
                    Snake snake = FishingScreen.findActor(unit.id);
                    // With a positive keyInt, any snake already linked to this unit is taken out
                    // of the effects list and replaced by a new one, so a unit never keeps two in
                    // the list from this path.
                    if (keyInt > 0) {
                        if (snake != null) {
                            GameScreen.getInstance().effects.removeElement(snake);
                        }
                        snake = new Snake();
                    }
                    assign:
                    {
                        // For a non-negative keyChar, the local player's unit gets the snake set
                        // as the fishing actor; other units, and the player when keyInt is not
                        // positive, get a new Snake before it is added to the effects list.
                        if (keyChar >= '\0') {
                            if (unit.id == GameMidlet.player.id) {
                                Display2.flush();
                                actor.actor = snake;
                                if (keyInt > 0) {
                                    break assign;
                                }
                            }
                            snake = new Snake();
                        }
                    }
                    GameScreen.getInstance().effects.addElement(snake);
                    if (keyInt >= 0) {
                        // A unit in state 2 has the snake attached right away; otherwise the unit
                        // is recorded as owner with pending set, and with a non-negative keyInt
                        // the local player is left out of that.
                        if (unit.state == 2) {
                            snake.attach(unit);
                            break;
                        }
                        if (unit.id != GameMidlet.player.id) {
                            snake.owner = unit;
                            snake.pending = true;
                        }
                    } else if (unit.state != 2) {
                        snake.owner = unit;
                        snake.pending = true;
                    }
                    break;
                }
                case 86: {
                    // The server sends a failure text only when success is false, so the UTF
                    // string is read only in that case.
                    boolean success = streamBuffer.getInput().readBoolean();
                    String message = "";
                    if (!success) {
                        message = streamBuffer.getInput().readUTF();
                    }
                    FishingScreen actor = FishingScreen.getInstance(actorKey, (short) actorKeyLow);
                    // found doubles as a flag and as a search result: it starts at 1 or 0 and is
                    // then replaced by indexOf positions, where -1 means the marker was not found.
                    int found = success ? 1 : 0;
                    if (keyChar >= '\0') {
                        // On success the actor's snake is reset, the first menu item is selected,
                        // the actor is entered, a third of Display2.frameCounter is passed to
                        // Camera.setShake and action 0 is sent, and the case ends there.
                        if (success) {
                            actor.actor.reset();
                            actor.activeItem = actor.firstItem;
                            actor.enter((char) activateKeyHigh, (short) activateKeyMid, activateKeyLow);
                            GameScreen.getInstance();
                            Camera.setShake(Display2.frameCounter / 3);
                            Display2.flush();
                            actor.handleAction(0, (char) commandKeyHigh, -1, commandKeyMid, commandKeyLow);
                            break;
                        }
                        found = message.indexOf(StringTable2.markers[4]);
                    }
                    if (keyInt > 0) {
                        if (found != -1) {
                            // Compares the time since FishingScreen.startTime with 3000 ms: less
                            // gives -1, exactly 3000 gives 0 and more gives 1. At 4500 ms found
                            // becomes 1, so with a negative keyShort event 448 is logged, the
                            // timer restarts and the menu is laid out at the player's position.
                            long elapsed = System.currentTimeMillis() - FishingScreen.startTime;
                            found = elapsed < 3000L ? -1 : elapsed == 3000L ? 0 : 1;
                            if (keyShort < 0) {
                                if (found > 0) {
                                    EventLogger.getInstance().writeShortAndByte(448, (short) eventKeyHigh, eventKeyMid, (char) eventKeyLow, 1);
                                    FishingScreen.startTime = System.currentTimeMillis();
                                    actor.layoutMenu(GameMidlet.player.x, (byte) mapKeyHigh, GameMidlet.player.y, mapKeyMid, mapKeyLow);
                                    break;
                                }
                                // When the timing check does not pass, the failure text is shown
                                // as a prompt and then searched for another marker, which decides
                                // whether the wait thread below starts.
                                Display2.showPrompt(message, 0, actor);
                                found = message.indexOf(StringTable2.markers[1]);
                            }
                        } else {
                            Display2.showPrompt(message, 0, actor);
                            found = message.indexOf(StringTable2.markers[1]);
                        }
                    }
                    // A match starts a ConnectionWaiter thread with the current mode, font size
                    // and player position, so the wait runs off the thread that handles messages.
                    if (found != -1) {
                        byte mode = GameScreen.getInstance().mode;
                        new Thread(new ConnectionWaiter(mode, GameScreen.getInstance().fontSize, GameMidlet.player.x, GameMidlet.player.y)).start();
                    }
                    break;
                }
                case 87: {
                    int actorId = streamBuffer.getInput().readInt();
                    byte level = streamBuffer.getInput().readByte();
                    // Both fields are read before the fishing screen is fetched, so the stream is
                    // fully consumed even if spawnActor throws.
                    FishingScreen.getInstance(actorKey, (short) actorKeyLow).spawnActor(actorId, level);
                    break;
                }
                case 91: {
                    int frameOwner = streamBuffer.getInput().readInt();
                    short firstFrame = streamBuffer.getInput().readShort();
                    short lastFrame = streamBuffer.getInput().readShort();
                    // Each frame on the wire is a short length followed by that many bytes; count
                    // is a signed byte, so a value above 127 makes the array allocation throw.
                    byte count = streamBuffer.getInput().readByte();
                    byte[][] frames = new byte[count][];
                    int index = 0;
                    // Whichever branch runs, exactly count length-prefixed frames are read, in
                    // order, into frames.
                    if (keyInt < 0) {
                        frames[index] = new byte[streamBuffer.getInput().readShort()];
                        streamBuffer.getInput().read(frames[index]);
                        index++;
                    }
                    while (index < count) {
                        frames[index] = new byte[streamBuffer.getInput().readShort()];
                        streamBuffer.getInput().read(frames[index]);
                        index++;
                    }
                    FishingScreen.getInstance(actorKey, (short) actorKeyLow).matchFrames(frameOwner, matchKeyHigh, (byte) matchKeyMid, firstFrame, lastFrame, frames, matchKeyLow);
                    break;
                }
                case 92: {
                    // The assignment stores the flag in GameScreen.dirty2 as a side effect, and
                    // the short limit follows on the wire only when that flag is true.
                    if (GameScreen.dirty2 = streamBuffer.getInput().readBoolean()) {
                        GameMidlet.player.limitY = streamBuffer.getInput().readShort();
                    }
                    break;
                }
                case 55: {
                    // DataLoader.readNotice reads the rest of the message itself, so no fields are
                    // read here.
                    DataLoader.readNotice((char) noticeKeyHigh, (short) noticeKeyMid, streamBuffer, noticeKeyLow);
                    break;
                }
                case 93: {
                    int firstValue = streamBuffer.getInput().readInt();
                    int secondValue = streamBuffer.getInput().readInt();
                    // The two ints keep their wire order and are passed as the first and last
                    // arguments, with the arrange keys between them.
                    GameScreen.getInstance().arrangeEntities(firstValue, arrangeKeyHigh, (short) arrangeKeyMid, (short) arrangeKeyLow, secondValue);
                    break;
                }
                case 58: {
                    int firstId = streamBuffer.dataIn.readInt();
                    int secondId = streamBuffer.dataIn.readInt();
                    short action = streamBuffer.dataIn.readShort();
                    String text = "";
                    int detail = action;
                    // With keyShort at or below zero, an action of -1 means a UTF text follows,
                    // and an int detail follows in either case; otherwise detail keeps the action
                    // value and neither field is read.
                    if (keyShort <= 0) {
                        if (detail == -1) {
                            text = streamBuffer.dataIn.readUTF();
                        }
                        detail = streamBuffer.dataIn.readInt();
                    }
                    // A single byte is read and dropped so that the three stat ints that follow
                    // start at the right place in the stream.
                    streamBuffer.getInput().readByte();
                    new StringBuffer(PacketHandler2.decodeString(-473555910 - -11110, -473555910 - -11438, (int) seed)).append(streamBuffer.getInput().available());
                    int firstStat = streamBuffer.getInput().readInt();
                    int secondStat = streamBuffer.getInput().readInt();
                    int thirdStat = streamBuffer.getInput().readInt();
                    GameScreen screen = GameScreen.getInstance();
                    int left = action;
                    int right = -1;
                    // With a non-negative keyChar, an action of -1 shows the text through
                    // Display2.showMessage and ends the case before any interaction is resolved;
                    // otherwise left and right become the first id and the player's id, so the
                    // checks below test whether the message is about the player.
                    if (keyChar >= '\0') {
                        if (left == right) {
                            Display2.showMessage(text, textKeyHigh, textKeyLow);
                            break;
                        }
                        left = firstId;
                        right = GameMidlet.player.id;
                    }
                    // A negative keyShort shows the stat change only when left equals right;
                    // otherwise the change is always shown. Either path calls decodeString, whose
                    // slot rules apply.
                    if (keyShort < 0) {
                        if (left == right) {
                            PacketHandler2.decodeString(-473555910 - -11111, -473555910 - -13840, (int) seed).concat(String.valueOf(detail));
                            GameMidlet.player.showDelta((short) refreshKeyHigh, firstStat, secondStat, refreshKeyMid, (char) refreshKeyLow, thirdStat);
                        }
                    } else {
                        PacketHandler2.decodeString(left, right, (int) seed).concat(String.valueOf(detail));
                        GameMidlet.player.showDelta((short) refreshKeyHigh, firstStat, secondStat, refreshKeyMid, (char) refreshKeyLow, thirdStat);
                    }
                    // The interaction is resolved with kind 0 after the stat update, using the ids
                    // and action in their wire order.
                    screen.resolveUnitInteraction(0, firstId, secondId, action, 0, interactKeyHigh, interactKeyMid, interactKeyLow);
                    break;
                }
                case 84: {
                    int unitId = streamBuffer.getInput().readInt();
                    short hits = streamBuffer.getInput().readShort();
                    FishingScreen actor = FishingScreen.getInstance(actorKey, (short) actorKeyLow);
                    Snake snake = FishingScreen.findActor(unitId);
                    // A missing snake ends the case only when keyShort is at or below zero;
                    // otherwise the snake.owner lookup throws and the catch block handles it.
                    if (keyShort <= 0 && snake == null) {
                        break;
                    }
                    int check = snake.owner.state;
                    // With a positive keyInt, an owner in any state other than 2 or 13 has its
                    // snake removed and the case ends; otherwise check takes the hit count from
                    // the message.
                    if (keyInt > 0) {
                        if (check != 2 && check != 13) {
                            GameScreen.getInstance().effects.removeElement(snake);
                            break;
                        }
                        check = hits;
                    }
                    // With a negative keyShort, a negative check shows the miss caption 60 pixels
                    // above the owner, and check then holds the unit id for the player test below.
                    if (keyShort < 0) {
                        if (check < 0) {
                            Display2.showFloatingText(StringTable2.missCaption, snake.owner.x, snake.owner.y - 60, 1, -1);
                        }
                        check = unitId;
                    }
                    int playerId = GameMidlet.player.id;
                    if (keyInt >= 0) {
                        notify:
                        {
                            // For the player's own message with a positive hit count, action 0
                            // goes to the rich text view, and when FishingScreen.autoPlay is set
                            // an event with code 9 is logged.
                            if (check == playerId) {
                                check = hits;
                                if (keyInt < 0) {
                                    break notify;
                                }
                                if (check > 0) {
                                    RichTextView.getInstance().handleAction(0, (char) richTextKeyHigh, -1, richTextKeyMid, richTextKeyLow);
                                    check = FishingScreen.autoPlay ? 1 : 0;
                                    if (keyChar < '\0') {
                                        break notify;
                                    }
                                    if (check != 0) {
                                        EventLogger.getInstance().writeIntBytes((byte) solvedKeyHigh, 9, solvedKeyMid, solvedKeyLow, (byte) 0, 1);
                                    }
                                }
                            }
                            // Stores the hit count on the snake, marks it retreating and selects
                            // head 0 before any action is sent, so handlers that run later see the
                            // updated snake.
                            snake.hits = hits;
                            snake.retreating = true;
                            snake.selectHead(0);
                            if (keyShort >= 0) {
                                actor.handleAction(1, (char) commandKeyHigh, -1, commandKeyMid, commandKeyLow);
                                break;
                            }
                            check = snake.owner.id;
                        }
                        playerId = GameMidlet.player.id;
                    }
                    // Only the local player's message reaches the end: the result item is
                    // selected, the display flushed and action 1 sent.
                    if (check != playerId) {
                        break;
                    }
                    actor.frameIndex = actor.resultItem;
                    Display2.flush();
                    actor.handleAction(1, (char) commandKeyHigh, -1, commandKeyMid, commandKeyLow);
                    break;
                }
                case 54: {
                    // DataLoader.readSettings reads the whole settings payload from the buffer.
                    DataLoader.readSettings(streamBuffer);
                    break;
                }
                case 85: {
                    int unitId = streamBuffer.getInput().readInt();
                    FishingScreen actor = FishingScreen.getInstance(actorKey, (short) actorKeyLow);
                    Snake snake = FishingScreen.findActor(unitId);
                    cancel:
                    {
                        // With a non-negative keyChar, only the local player's cancel resets the
                        // menu: a positive keyShort sends action 0 at once, otherwise the cancel
                        // item is selected and the display flushed.
                        if (keyChar >= '\0') {
                            if (unitId != GameMidlet.player.id) {
                                break cancel;
                            }
                            actor.activeItem = actor.firstItem;
                            if (keyShort > 0) {
                                actor.handleAction(0, (char) commandKeyHigh, -1, commandKeyMid, commandKeyLow);
                                break cancel;
                            }
                            actor.frameIndex = actor.cancelItem;
                            Display2.flush();
                        }
                        // Action 0 is sent only when this fishing screen is the active actor on
                        // the display, so a cancel for an actor not on screen changes nothing
                        // there.
                        if (Display2.activeActor == actor) {
                            actor.handleAction(0, (char) commandKeyHigh, -1, commandKeyMid, commandKeyLow);
                        }
                    }
                    // A missing snake ends the case only when keyShort is negative; otherwise
                    // reading snake.hits throws and the catch block handles it.
                    if (keyShort < 0 && snake == null) {
                        break;
                    }
                    int hits = snake.hits;
                    if (keyInt > 0) {
                        if (hits > 0) {
                            // The snake's hit count is reused as a sprite id; when that id has a
                            // sprite definition, its icon is drawn over the owner before the snake
                            // is removed.
                            short iconId = (short) snake.hits;
                            if (keyChar < '\0') {
                                break;
                            }
                            DoorObject icon;
                            if ((icon = (DoorObject) GameDataStore.getSpriteDef(iconId)) != null) {
                                SpriteFrame2 frame = GameDataStore.tileDefs[icon.iconId];
                                // The sheet stores unscaled coordinates, so each is multiplied by
                                // Scale.factor before the region copy; with a factor of 2, sx 10
                                // becomes 20. The icon is placed 50 pixels above the owner,
                                // including its vertical offset, and transform 0 copies the region
                                // unrotated.
                                Display2.drawAt(1, snake.owner.x, snake.owner.y + snake.owner.offsetY - 50, Image.createImage(GameDataStore.getPage((int) frame.sheet).image, frame.sx * Scale.factor, frame.sy * Scale.factor, frame.w * Scale.factor, frame.h * Scale.factor, 0), -1);
                            }
                        }
                        GameScreen.getInstance().effects.removeElement(snake);
                    }
                    break;
                }
                case 78: {
                    // This type is accepted and nothing is read from the stream for it.
                    break;
                }
                case 59: {
                    int firstId = streamBuffer.getInput().readInt();
                    int secondId = streamBuffer.getInput().readInt();
                    short action = streamBuffer.getInput().readShort();
                    String text = "";
                    short extra = 0;
                    // With a non-negative keyChar the fields after the action depend on it: -1
                    // brings a text, followed by a short only when keyInt is negative, while any
                    // other action brings a short. With a negative keyChar nothing more is read
                    // and extra takes the action value.
                    if (keyChar >= '\0') {
                        if (action == -1) {
                            text = streamBuffer.getInput().readUTF();
                            if (keyInt < 0) {
                                extra = streamBuffer.getInput().readShort();
                            }
                        } else {
                            extra = streamBuffer.getInput().readShort();
                        }
                    } else {
                        extra = action;
                    }
                    GameScreen screen = GameScreen.getInstance();
                    // Unlike message 58, this case reads no stats: it either shows the text or
                    // resolves the interaction with kind 1 and the extra value, and with a
                    // negative keyChar it does neither.
                    if (keyChar >= '\0') {
                        if (action == -1) {
                            Display2.showMessage(text, textKeyHigh, textKeyLow);
                            break;
                        }
                        screen.resolveUnitInteraction(1, firstId, secondId, action, extra, interactKeyHigh, interactKeyMid, interactKeyLow);
                    }
                    break;
                }
                case 57: {
                    int unitId = streamBuffer.dataIn.readInt();
                    byte level = streamBuffer.dataIn.readByte();
                    // The id and level are read in order and handed to the game screen without
                    // further checks.
                    GameScreen.getInstance().setUnitLevel(unitId, level);
                    break;
                }
                case -68: {
                    byte choice = streamBuffer.getInput().readByte();
                    int unitId = streamBuffer.getInput().readInt();
                    GameScreen.getInstance();
                    Display2.flush();
                    Unit target;
                    // An unknown unit id ends the case silently, after the display has already
                    // been flushed.
                    if ((target = Board.findUnit(unitId)) != null) {
                        int value = choice;
                        if (keyShort <= 0) {
                            // Choice 0, with keyShort at or below zero, asks for confirmation,
                            // using the unit's name between the prefix and suffix, and leaves the
                            // action to ItemActionTask with this unit id.
                            if (value == 0) {
                                Display2.showConfirm(StringTable2.confirmPrefix + target.name
                                        + PacketHandler2.decodeString(-473555910 - -11113, 473555910 - 2617, (int) seed)
                                        + StringTable2.confirmSuffix, new ItemActionTask(unitId));
                                break;
                            }
                            value = choice;
                        }
                        // With a positive keyInt only choice 1 goes on, and the stored value then
                        // becomes the unit id instead of the choice.
                        if (keyInt > 0) {
                            if (value != 1) {
                                break;
                            }
                            value = unitId;
                        }
                        // The chosen value is stored before event 11 is logged and the display
                        // refreshed, so both see the new count.
                        GameScreen.count = value;
                        EventLogger.getInstance().logShortEvent(logKeyHigh, (short) logKeyMid, 11, (short) logKeyLow);
                        Display2.refresh();
                    }
                    break;
                }
                case -69: {
                    // The last case in the switch, so it needs no break; the confirm dialog hands
                    // its action to a new CommandSender.
                    Display2.showConfirm(StringTable2.label, new CommandSender());
                }
            }
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Builds a Unit from one record in the stream: an id, a UTF name, a signed byte item count,
     * one short per item, then position, badge, usage and two icon ids. The keys are packed into
     * one seed, keyHigh in bits 32 to 63, keyMid in bits 16 to 31 and keyLow in bits 0 to 15, then
     * sliced into the keys that the Unit constructor and setName take.
     */
    public static Unit readCharacter(StreamBuffer streamBuffer, int keyHigh, char keyMid, int keyLow) throws IOException {
        long seed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        // The create keys split as 32 and 32 bits: bits 32 to 63 and bits 0 to 31.
        int createKeyHigh = (int) ((seed ^ 0x6DE15B900458L) >>> 32);
        int createKeyLow = (int) ((seed ^ 0x6DE15B900458L) << 32 >>> 32);
        // nameKey keeps bits 16 to 63 as a long and nameKeyLow bits 0 to 15, the same split
        // onPacket uses for the actor keys.
        long nameKey = (seed ^ 0x5808E0E3AAC7L) >>> 16;
        int nameKeyLow = (int) ((seed ^ 0x5808E0E3AAC7L) << 48 >>> 48);
        Unit unit = new Unit(createKeyHigh, createKeyLow);
        unit.id = streamBuffer.dataIn.readInt();
        unit.setName(nameKey, streamBuffer.dataIn.readUTF(), (char) nameKeyLow);
        // The count is a signed byte, so a negative value reads no items; the check at the top of
        // the loop is already true on the first pass.
        int itemCount = streamBuffer.dataIn.readByte();
        int index = 0;
        while (true) {
            // The items come first in the record, and the fixed fields are read only after all
            // itemCount items are added.
            if (index >= itemCount) {
                unit.x = streamBuffer.dataIn.readShort();
                // The target starts at the position just read, so the unit begins with the two
                // equal.
                unit.targetX = unit.x;
                unit.y = streamBuffer.dataIn.readShort();
                unit.targetY = unit.y;
                unit.badge = streamBuffer.dataIn.readByte();
                // The wire byte is stored as 100 minus itself: a byte of 30 gives an equipUsage of
                // 70.
                unit.equipUsage = (byte) (100 - streamBuffer.dataIn.readByte());
                unit.topIconId = streamBuffer.dataIn.readShort();
                unit.bottomIconId = streamBuffer.dataIn.readShort();
                if (keyHigh > 0) {
                    return unit;
                }
            }
            unit.addItem(new ItemInfo2(streamBuffer.dataIn.readShort()));
            ++index;
        }
    }

    /**
     * Releases the instance and both string tables; decodeString then throws NullPointerException
     * until initStrings runs again, and install builds a fresh instance.
     */
    public static void clears() {
        instance = null;
        strings = null;
        stringCache = null;
    }


	/**
	 * Text submissions are ignored by this handler.
	 */
	public final void onSubmit(String text, int keyHigh, short keyMid, char keyLow) {
	}

	/**
	 * Packs keyHigh into bits 32 to 63, keyMid into bits 16 to 31 and keyLow into bits 0 to 15,
	 * then XORs the result with Screen.KEY_DISCONNECT_RESET before reporting the lost connection.
	 */
	public final void onDisconnect(int keyHigh, short keyMid, short keyLow) {
		Screen.connectionLost(((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ Screen.KEY_DISCONNECT_RESET);
	}

	/**
	 * Uses a different layout from onDisconnect: keyHigh goes to bits 48 to 63, keyMid through <<
	 * 48 >>> 16 to bits 32 to 47 and keyLow to bits 0 to 31, and the result is XORed with
	 * Screen.KEY_CONNECT_RESET.
	 */
	public final void onConnectFailed(short keyHigh, char keyMid, int keyLow) {
		Screen.connectionLost(((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ Screen.KEY_CONNECT_RESET);
	}
}
