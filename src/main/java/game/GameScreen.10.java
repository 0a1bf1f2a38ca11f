package game;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * All state lives in static fields, so there is one shared game screen at a time, and clears() is
 * the only place that resets it.
 */
public final class GameScreen extends BaseScreen implements MessageListener {

    public static GameScreen instance = null;
    public static byte mode;
    public static byte fontSize;
    public static Image background = null;

    public static byte pendingCommand;


    public static Unit2 player;



    public static byte hoverSlot;

    public static String message;

    public static Image barImage = null;

    public static Vector effects = null;
    public static int count2;

    public static Vector entries2;

    public static Vector pending = null;

    public static Vector entries;

    public static Vector queue = null;

    public static boolean paused;

    public static boolean dirty2;

    public static boolean active;

    public static boolean active3;

    public static int count;
    static byte[] data;
    public static boolean dirty;
    public static byte difficulty;

    public static byte lives;

    public static short[] buffer;
    public static Unit2 cursor;

    public static int currentStage;

    public static int focusId;

    public static int targetId;
    public static int height;
    static boolean loaded;
    static long lastTime;
    static Vector cache;
    private static String[] encodedStrings;
    private static String[] decodedStrings;

    // Decodes an obfuscated string constant on first use and caches the result.
    private static String getString(int id, int salt, int configVal) {
        // Only the low 16 bits of id ^ configVal ^ 0x2482 survive the mask, so idx is always in
        // 0..65535. Both string arrays must be non-null and long enough for that index, or this
        // line throws.
        int idx = ((id ^ configVal) ^ 0x2482) & 0xffff;
        // A null slot means the entry has not been decoded yet. Later calls with the same index
        // return the cached String without decoding it again.
        if (decodedStrings[idx] == null) {
            // toCharArray returns a new array, so decoding in place leaves encodedStrings
            // unchanged. An empty entry would make decoded[0] below throw.
            char[] decoded = encodedStrings[idx].toCharArray();
            // The low byte of the first char selects the seed. It is read here, before the loop
            // below overwrites decoded[0].
            int seed = decoded[0] & 0xff;
            // Cases cover 0..254. Because of the mask, the only value left for the default is 255.
            switch (seed) {
                case 0: seed = 68; break;
                case 1: seed = 18; break;
                case 2: seed = 169; break;
                case 3: seed = 137; break;
                case 4: seed = 34; break;
                case 5: seed = 10; break;
                case 6: seed = 14; break;
                case 7: seed = 140; break;
                case 8: seed = 28; break;
                case 9: seed = 29; break;
                case 10: seed = 59; break;
                case 11: seed = 245; break;
                case 12: seed = 207; break;
                case 13: seed = 248; break;
                case 14: seed = 216; break;
                case 15: seed = 172; break;
                case 16: seed = 48; break;
                case 17: seed = 192; break;
                case 18: seed = 75; break;
                case 19: seed = 126; break;
                case 20: seed = 229; break;
                case 21: seed = 180; break;
                case 22: seed = 227; break;
                case 23: seed = 157; break;
                case 24: seed = 230; break;
                case 25: seed = 241; break;
                case 26: seed = 120; break;
                case 27: seed = 40; break;
                case 28: seed = 141; break;
                case 29: seed = 189; break;
                case 30: seed = 138; break;
                case 31: seed = 71; break;
                case 32: seed = 119; break;
                case 33: seed = 81; break;
                case 34: seed = 99; break;
                case 35: seed = 143; break;
                case 36: seed = 200; break;
                case 37: seed = 117; break;
                case 38: seed = 44; break;
                case 39: seed = 171; break;
                case 40: seed = 50; break;
                case 41: seed = 150; break;
                case 42: seed = 127; break;
                case 43: seed = 152; break;
                case 44: seed = 86; break;
                case 45: seed = 226; break;
                case 46: seed = 239; break;
                case 47: seed = 80; break;
                case 48: seed = 73; break;
                case 49: seed = 210; break;
                case 50: seed = 118; break;
                case 51: seed = 70; break;
                case 52: seed = 134; break;
                case 53: seed = 89; break;
                case 54: seed = 218; break;
                case 55: seed = 131; break;
                case 56: seed = 64; break;
                case 57: seed = 158; break;
                case 58: seed = 155; break;
                case 59: seed = 60; break;
                case 60: seed = 100; break;
                case 61: seed = 173; break;
                case 62: seed = 0; break;
                case 63: seed = 98; break;
                case 64: seed = 236; break;
                case 65: seed = 26; break;
                case 66: seed = 111; break;
                case 67: seed = 204; break;
                case 68: seed = 67; break;
                case 69: seed = 203; break;
                case 70: seed = 104; break;
                case 71: seed = 164; break;
                case 72: seed = 74; break;
                case 73: seed = 199; break;
                case 74: seed = 109; break;
                case 75: seed = 181; break;
                case 76: seed = 193; break;
                case 77: seed = 196; break;
                case 78: seed = 54; break;
                case 79: seed = 254; break;
                case 80: seed = 243; break;
                case 81: seed = 46; break;
                case 82: seed = 130; break;
                case 83: seed = 82; break;
                case 84: seed = 121; break;
                case 85: seed = 2; break;
                case 86: seed = 219; break;
                case 87: seed = 108; break;
                case 88: seed = 92; break;
                case 89: seed = 249; break;
                case 90: seed = 16; break;
                case 91: seed = 178; break;
                case 92: seed = 211; break;
                case 93: seed = 154; break;
                case 94: seed = 161; break;
                case 95: seed = 79; break;
                case 96: seed = 146; break;
                case 97: seed = 237; break;
                case 98: seed = 83; break;
                case 99: seed = 145; break;
                case 100: seed = 72; break;
                case 101: seed = 78; break;
                case 102: seed = 132; break;
                case 103: seed = 215; break;
                case 104: seed = 96; break;
                case 105: seed = 7; break;
                case 106: seed = 9; break;
                case 107: seed = 23; break;
                case 108: seed = 88; break;
                case 109: seed = 142; break;
                case 110: seed = 107; break;
                case 111: seed = 8; break;
                case 112: seed = 24; break;
                case 113: seed = 31; break;
                case 114: seed = 139; break;
                case 115: seed = 153; break;
                case 116: seed = 224; break;
                case 117: seed = 43; break;
                case 118: seed = 5; break;
                case 119: seed = 55; break;
                case 120: seed = 166; break;
                case 121: seed = 30; break;
                case 122: seed = 255; break;
                case 123: seed = 247; break;
                case 124: seed = 222; break;
                case 125: seed = 42; break;
                case 126: seed = 47; break;
                case 127: seed = 97; break;
                case 128: seed = 162; break;
                case 129: seed = 188; break;
                case 130: seed = 12; break;
                case 131: seed = 3; break;
                case 132: seed = 191; break;
                case 133: seed = 20; break;
                case 134: seed = 151; break;
                case 135: seed = 179; break;
                case 136: seed = 228; break;
                case 137: seed = 209; break;
                case 138: seed = 116; break;
                case 139: seed = 201; break;
                case 140: seed = 114; break;
                case 141: seed = 156; break;
                case 142: seed = 217; break;
                case 143: seed = 148; break;
                case 144: seed = 242; break;
                case 145: seed = 253; break;
                case 146: seed = 36; break;
                case 147: seed = 206; break;
                case 148: seed = 91; break;
                case 149: seed = 63; break;
                case 150: seed = 225; break;
                case 151: seed = 187; break;
                case 152: seed = 19; break;
                case 153: seed = 235; break;
                case 154: seed = 184; break;
                case 155: seed = 220; break;
                case 156: seed = 112; break;
                case 157: seed = 159; break;
                case 158: seed = 205; break;
                case 159: seed = 221; break;
                case 160: seed = 128; break;
                case 161: seed = 240; break;
                case 162: seed = 252; break;
                case 163: seed = 65; break;
                case 164: seed = 22; break;
                case 165: seed = 167; break;
                case 166: seed = 6; break;
                case 167: seed = 25; break;
                case 168: seed = 190; break;
                case 169: seed = 94; break;
                case 170: seed = 11; break;
                case 171: seed = 57; break;
                case 172: seed = 45; break;
                case 173: seed = 17; break;
                case 174: seed = 33; break;
                case 175: seed = 136; break;
                case 176: seed = 95; break;
                case 177: seed = 39; break;
                case 178: seed = 101; break;
                case 179: seed = 234; break;
                case 180: seed = 197; break;
                case 181: seed = 87; break;
                case 182: seed = 212; break;
                case 183: seed = 105; break;
                case 184: seed = 213; break;
                case 185: seed = 35; break;
                case 186: seed = 223; break;
                case 187: seed = 144; break;
                case 188: seed = 56; break;
                case 189: seed = 174; break;
                case 190: seed = 194; break;
                case 191: seed = 133; break;
                case 192: seed = 69; break;
                case 193: seed = 32; break;
                case 194: seed = 102; break;
                case 195: seed = 233; break;
                case 196: seed = 21; break;
                case 197: seed = 85; break;
                case 198: seed = 90; break;
                case 199: seed = 135; break;
                case 200: seed = 51; break;
                case 201: seed = 123; break;
                case 202: seed = 110; break;
                case 203: seed = 41; break;
                case 204: seed = 208; break;
                case 205: seed = 61; break;
                case 206: seed = 122; break;
                case 207: seed = 115; break;
                case 208: seed = 185; break;
                case 209: seed = 124; break;
                case 210: seed = 4; break;
                case 211: seed = 244; break;
                case 212: seed = 246; break;
                case 213: seed = 231; break;
                case 214: seed = 170; break;
                case 215: seed = 113; break;
                case 216: seed = 38; break;
                case 217: seed = 175; break;
                case 218: seed = 15; break;
                case 219: seed = 186; break;
                case 220: seed = 49; break;
                case 221: seed = 177; break;
                case 222: seed = 77; break;
                case 223: seed = 93; break;
                case 224: seed = 37; break;
                case 225: seed = 147; break;
                case 226: seed = 129; break;
                case 227: seed = 182; break;
                case 228: seed = 58; break;
                case 229: seed = 66; break;
                case 230: seed = 125; break;
                case 231: seed = 149; break;
                case 232: seed = 52; break;
                case 233: seed = 53; break;
                case 234: seed = 1; break;
                case 235: seed = 76; break;
                case 236: seed = 13; break;
                case 237: seed = 163; break;
                case 238: seed = 27; break;
                case 239: seed = 251; break;
                case 240: seed = 195; break;
                case 241: seed = 250; break;
                case 242: seed = 183; break;
                case 243: seed = 103; break;
                case 244: seed = 232; break;
                case 245: seed = 198; break;
                case 246: seed = 62; break;
                case 247: seed = 168; break;
                case 248: seed = 176; break;
                case 249: seed = 160; break;
                case 250: seed = 106; break;
                case 251: seed = 165; break;
                case 252: seed = 238; break;
                case 253: seed = 202; break;
                case 254: seed = 214; break;
                default:
                    seed = 84;
                    break;
            }
            // Only bits 0..15 of salt ^ configVal are used: the low byte feeds keyByte0 and the
            // next byte feeds keyByte1.
            int hr = (salt ^ configVal);
            // This subtraction modulo 256 keeps the key in 0..255. For example, a low byte of 16
            // with a seed of 20 gives -4, which wraps to 252.
            int keyByte0 = (hr & 0xFF) - seed;
            if (keyByte0 < 0) {
                keyByte0 += 256;
            }
            // The same wrap applies to bits 8..15. For example, hr = 0x1234 gives 0x12 (18) here
            // before the seed is subtracted.
            int keyByte1 = ((hr & 65535) >>> 8) - seed;
            if (keyByte1 < 0) {
                keyByte1 += 256;
            }
            // Even positions use keyByte0 and odd positions use keyByte1. Each key evolves only
            // from the chars at its own parity, and position 0 is decoded too.
            for (int i2 = 0; i2 < decoded.length; i2++) {
                if (i2 % 2 == 0) {
                    // XOR with a value in 0..255 changes only the low byte of the char, so any
                    // higher bits pass through unchanged.
                    decoded[i2] = (char) (decoded[i2] ^ keyByte0);
                    // The key is rotated right by 3 within 8 bits and then mixed with the char
                    // just decoded, not the encoded one. Every later char therefore depends on all
                    // earlier chars of the same parity, and swapping the decode and update steps
                    // would give different output. For example, a key of 0x01 rotates to 0x20
                    // before the XOR. The final & 0xFF drops the bits shifted past bit 7 and any
                    // high bits of the char.
                    keyByte0 = ((keyByte0 >>> 3 | keyByte0 << 5) ^ decoded[i2]) & 0xFF;
                } else {
                    decoded[i2] = (char) (decoded[i2] ^ keyByte1);
                    keyByte1 = ((keyByte1 >>> 3 | keyByte1 << 5) ^ decoded[i2]) & 0xFF;
                }
            }
            // The cache write is not synchronized. Concurrent first calls may each decode the
            // entry, but both compute it from the same inputs.
            decodedStrings[idx] = new String(decoded);
        }
        return decodedStrings[idx];
    }

    /**
     * Sets every static field back to its default, which releases the images, vectors and units
     * held here. After this call the instance is null and getString cannot be used until both
     * string arrays are assigned again.
     */
    public static void clears(){
        instance = null;
        mode = 0;
        fontSize = 0;
        background = null;
        pendingCommand = 0;
        player = null;
        hoverSlot = 0;
        message = null;
        barImage = null;
        effects = null;
        count2 = 0;
        entries2 = null;
        pending = null;
        entries = null;
        queue = null;
        paused = false;
        dirty2 = false;
        active = false;
        active3 = false;
        count = 0;
        data = null;
        dirty = false;
        difficulty = 0;
        lives = 0;
        buffer = null;
        cursor = null;
        currentStage = 0;
        focusId = 0;
        targetId = 0;
        height = 0;
        loaded = false;
        lastTime = 0;
        cache = null;
        // Clearing these drops every cached decoded string as well. Any later getString call
        // throws until the arrays are set up again.
        encodedStrings = null;
        decodedStrings = null;
    }
}
