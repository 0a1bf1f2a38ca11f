package unnamed;

import java.util.Vector;

public final class StringTable2 {
    public static String[] stringsH;
    public static String[] stringsW;
    public static String[] stringsC;
    public static String[] stringsT;
    public static String[] stringsJ;
    public static String[] stringsV;
    public static String[] stringsZ;
    public static String[] stringsE;
    public static String[] stringsF;
    public static String[] stringsP;
    public static String[] stringsU;
    public static String[] stringsN;
    public static String[] stringsY;
    public static String[] stringsO;
    public static String[] stringsD;
    public static String[] stringsA;
    public static String[] stringsG;
    public static String[] stringsS;
    public static String[] stringsX;
    public static String[] stringsB;
    public static String[] stringsK;
    public static String[] stringsM;
    public static String[] stringsR;
    public static String[] stringsI;
    public static String[] stringsL;
    public static String[] stringsQ;
    private static String[] encodedPool;
    private static String[] decodedCache;

    static {
        Static.regClass(145);
        cinitclone();
    }

    public static void cinitclone() {
        long key = 8964988489913L;
        String[] stCache = new String[131];
        int str_c = 0;
        String str = "";
        int inStr = "".length();
        char sizeChar = '\u0018';
        int off = -1;
        boolean secondPart = false;

        // The pool is read from two length-prefixed segment strings
        while (true) {
            off++;
            String chrStr = str.substring(off, off + sizeChar);
            char[] crypted = chrStr.toCharArray();
            int i = 0;
            do {
                char tmp = crypted[i];
                int keyIndex = i % 7;
                int keyChar;
                if (keyIndex == 0) {
                    keyChar = 'l';
                } else if (keyIndex == 1) {
                    keyChar = '\u001f';
                } else if (keyIndex == 2) {
                    keyChar = '\u000e';
                } else if (keyIndex == 3) {
                    keyChar = '!';
                } else if (keyIndex == 4) {
                    keyChar = 'u';
                } else if (keyIndex == 5) {
                    keyChar = '#';
                } else {
                    keyChar = '4';
                }
                crypted[i] = (char) (tmp ^ keyChar);
                i++;
            } while (i < crypted.length);
            chrStr = new String(crypted);

            stCache[str_c++] = chrStr;
            off += sizeChar;
            if (off < inStr) {
                sizeChar = str.charAt(off);
                continue;
            }
            if (!secondPart) {
                str = "";
                inStr = "".length();
                sizeChar = '\u0006';
                off = -1;
                secondPart = true;
                continue;
            }

            encodedPool = stCache;
            decodedCache = new String[131];

            StringTable2.stringsH = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12709, -1391701260 + -(char) -23301, (int) key),
                    decodeEntry(-1391701260 + -(char) -12782, 1391701260 + (char) -14093, (int) key),
                    decodeEntry(-1391701260 + -(char) -12694, -1391701260 + -(char) -21177, (int) key),
                    decodeEntry(-1391701260 + -(char) -12729, 1391701260 + (char) -32676, (int) key),
                    decodeEntry(-1391701260 + -(char) -12781, -1391701260 - 21911, (int) key)});
            StringTable2.stringsW = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12713, 1391701260 + (char) -21573, (int) key),
                    decodeEntry(-1391701260 + -(char) -12757, 1391701260 + 23471, (int) key),
                    decodeEntry(-1391701260 + -(char) -12684, -1391701260 + -(char) -12346, (int) key),
                    decodeEntry(-1391701260 + -(char) -12695, 1391701260 + (char) -23922, (int) key),
                    decodeEntry(-1391701260 + -(char) -12747, 1391701260 + 29788, (int) key),
                    decodeEntry(-1391701260 + -(char) -12719, 1391701260 + (char) -18409, (int) key),
                    decodeEntry(-1391701260 + -(char) -12791, -1391701260 + -(char) -32203, (int) key),
                    decodeEntry(-1391701260 + -(char) -12772, 1391701260 + 24667, (int) key)});
            StringTable2.stringsC = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12689, -1391701260 + -(char) -30510, (int) key),
                    decodeEntry(-1391701260 + -(char) -12758, -1391701260 - 28433, (int) key),
                    decodeEntry(-1391701260 + -(char) -12704, 1391701260 + 21706, (int) key),
                    decodeEntry(-1391701260 + -(char) -12734, 1391701260 + 21573, (int) key),
                    decodeEntry(-1391701260 + -(char) -12753, -1391701260 - 29838, (int) key),
                    decodeEntry(-1391701260 + -(char) -12685, -1391701260 + -(char) -26556, (int) key),
                    decodeEntry(-1391701260 + -(char) -12787, -1391701260 + -(char) -11639, (int) key),
                    decodeEntry(-1391701260 + -(char) -12811, -1391701260 - 24768, (int) key),
                    decodeEntry(-1391701260 + -(char) -12692, 1391701260 + (char) -29472, (int) key),
                    decodeEntry(-1391701260 + -(char) -12732, 1391701260 + 25456, (int) key),
                    decodeEntry(-1391701260 + -(char) -12726, 1391701260 + 31732, (int) key)});
            StringTable2.stringsT = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12804, 1391701260 + (char) -16832, (int) key),
                    decodeEntry(-1391701260 + -(char) -12701, 1391701260 + (char) -26492, (int) key),
                    decodeEntry(-1391701260 + -(char) -12795, 1391701260 + (char) -21365, (int) key),
                    decodeEntry(-1391701260 + -(char) -12784, 1391701260 + (char) -25922, (int) key),
                    decodeEntry(-1391701260 + -(char) -12763, -1391701260 - 31598, (int) key)});
            StringTable2.stringsJ = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12707, 1391701260 + (char) -17435, (int) key),
                    decodeEntry(-1391701260 + -(char) -12765, 1391701260 + 25842, (int) key),
                    decodeEntry(-1391701260 + -(char) -12691, 1391701260 + (char) -24211, (int) key),
                    decodeEntry(-1391701260 + -(char) -12714, -1391701260 - 24727, (int) key)});
            StringTable2.stringsV = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12802, -1391701260 - 24402, (int) key),
                    decodeEntry(-1391701260 + -(char) -12793, 1391701260 + (char) -17871, (int) key),
                    decodeEntry(-1391701260 + -(char) -12742, -1391701260 + -(char) -30040, (int) key),
                    decodeEntry(-1391701260 + -(char) -12761, 1391701260 + (char) -18649, (int) key)});
            StringTable2.stringsZ = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12733, -1391701260 + -(char) -23371, (int) key),
                    decodeEntry(-1391701260 + -(char) -12645, -1391701260 + -(char) -21240, (int) key),
                    decodeEntry(-1391701260 + -(char) -12710, 1391701260 + (char) -26346, (int) key),
                    decodeEntry(-1391701260 + -(char) -12741, -1391701260 - 32220, (int) key),
                    decodeEntry(-1391701260 + -(char) -12711, 1391701260 + (char) -28838, (int) key),
                    decodeEntry(-1391701260 + -(char) -12728, -1391701260 + -(char) -16396, (int) key),
                    decodeEntry(-1391701260 + -(char) -12771, 1391701260 + 32255, (int) key),
                    decodeEntry(-1391701260 + -(char) -12688, -1391701260 + -(char) -13801, (int) key),
                    decodeEntry(-1391701260 + -(char) -12788, -1391701260 + -(char) -28608, (int) key)});
            StringTable2.stringsE = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12717, 1391701260 + (char) -14179, (int) key),
                    decodeEntry(-1391701260 + -(char) -12769, 1391701260 + (char) -19203, (int) key)});
            StringTable2.stringsF = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12773, -1391701260 + -(char) -19788, (int) key),
                    decodeEntry(-1391701260 + -(char) -12723, 1391701260 + (char) -27028, (int) key),
                    decodeEntry(-1391701260 + -(char) -12806, 1391701260 + (char) -14351, (int) key),
                    decodeEntry(-1391701260 + -(char) -12739, 1391701260 + 31941, (int) key)});
            StringTable2.stringsP = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12720, 1391701260 + (char) -14176, (int) key),
                    decodeEntry(-1391701260 + -(char) -12808, -1391701260 - 30913, (int) key),
                    decodeEntry(-1391701260 + -(char) -12705, 1391701260 + (char) -18986, (int) key)});
            StringTable2.stringsU = (new String[]{
                    "",
                    "",
                    "",
                    ""});
            StringTable2.stringsN = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12767, -1391701260 + -(char) -13545, (int) key),
                    decodeEntry(-1391701260 + -(char) -12789, 1391701260 + (char) -22884, (int) key),
                    decodeEntry(-1391701260 + -(char) -12730, -1391701260 + -(char) -13354, (int) key),
                    decodeEntry(-1391701260 + -(char) -12731, -1391701260 + -(char) -18378, (int) key)});
            StringTable2.stringsY = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12715, -1391701260 + -(char) -31837, (int) key),
                    decodeEntry(-1391701260 + -(char) -12775, -1391701260 + -(char) -13825, (int) key),
                    decodeEntry(-1391701260 + -(char) -12760, -1391701260 - 29591, (int) key),
                    decodeEntry(-1391701260 + -(char) -12703, 1391701260 + (char) -20474, (int) key)});
            StringTable2.stringsO = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12724, 1391701260 + (char) -18555, (int) key),
                    decodeEntry(-1391701260 + -(char) -12748, 1391701260 + (char) -13370, (int) key),
                    decodeEntry(-1391701260 + -(char) -12743, 1391701260 + (char) -21704, (int) key),
                    decodeEntry(-1391701260 + -(char) -12768, 1391701260 + (char) -24014, (int) key),
                    decodeEntry(-1391701260 + -(char) -12800, -1391701260 + -(char) -26670, (int) key),
                    decodeEntry(-1391701260 + -(char) -12727, -1391701260 + -(char) -15531, (int) key),
                    decodeEntry(-1391701260 + -(char) -12737, -1391701260 + -(char) -19035, (int) key),
                    decodeEntry(-1391701260 + -(char) -12777, 1391701260 + 28750, (int) key),
                    decodeEntry(-1391701260 + -(char) -12697, -1391701260 + -(char) -15289, (int) key),
                    decodeEntry(-1391701260 + -(char) -12797, -1391701260 + -(char) -14818, (int) key),
                    decodeEntry(-1391701260 + -(char) -12803, 1391701260 + (char) -15696, (int) key),
                    decodeEntry(-1391701260 + -(char) -12785, -1391701260 + -(char) -16449, (int) key),
                    decodeEntry(-1391701260 + -(char) -12708, -1391701260 + -(char) -20686, (int) key),
                    "",
                    decodeEntry(-1391701260 + -(char) -12794, 1391701260 + (char) -22210, (int) key)});
            StringTable2.stringsD = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12792, -1391701260 + -(char) -18547, (int) key),
                    decodeEntry(-1391701260 + -(char) -12774, 1391701260 + (char) -12011, (int) key)});
            StringTable2.stringsA = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12693, 1391701260 + 32589, (int) key),
                    decodeEntry(-1391701260 + -(char) -12790, 1391701260 + 21641, (int) key),
                    decodeEntry(-1391701260 + -(char) -12706, 1391701260 + 25769, (int) key)});
            StringTable2.stringsG = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12759, 1391701260 + (char) -15797, (int) key),
                    decodeEntry(-1391701260 + -(char) -12725, 1391701260 + (char) -29800, (int) key)});
            // decoded but never stored in a field; only fills the cache
            String[] discardedStrings =
                    {decodeEntry(
                            -1391701260 + -(char) -12809, 1391701260 + (char) -26573, (int) key),
                            decodeEntry(-1391701260 + -(char) -12690, 1391701260 + (char) -24823, (int) key),
                            decodeEntry(-1391701260 + -(char) -12779, 1391701260 + (char) -32521, (int) key),
                            decodeEntry(-1391701260 + -(char) -12750, 1391701260 + 21449, (int) key),
                            decodeEntry(-1391701260 + -(char) -12686, 1391701260 + (char) -16947, (int) key)};
            StringTable2.stringsS = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12721, -1391701260 + -(char) -19918, (int) key),
                    decodeEntry(-1391701260 + -(char) -12722, -1391701260 - 21688, (int) key),
                    decodeEntry(-1391701260 + -(char) -12751, 1391701260 + (char) -19318, (int) key),
                    decodeEntry(-1391701260 + -(char) -12712, -1391701260 + -(char) -29939, (int) key),
                    decodeEntry(-1391701260 + -(char) -12799, -1391701260 + -(char) -30976, (int) key),
                    decodeEntry(-1391701260 + -(char) -12805, -1391701260 - 25285, (int) key)});
            StringTable2.stringsX = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12798, -1391701260 - 23660, (int) key),
                    decodeEntry(-1391701260 + -(char) -12780, 1391701260 + (char) -26237, (int) key),
                    decodeEntry(-1391701260 + -(char) -12755, 1391701260 + (char) -15493, (int) key),
                    decodeEntry(-1391701260 + -(char) -12745, 1391701260 + 21420, (int) key),
                    decodeEntry(-1391701260 + -(char) -12736, 1391701260 + (char) -16085, (int) key),
                    decodeEntry(-1391701260 + -(char) -12746, -1391701260 + -(char) -31643, (int) key),
                    decodeEntry(-1391701260 + -(char) -12810, -1391701260 + -(char) -18844, (int) key),
                    decodeEntry(-1391701260 + -(char) -12754, 1391701260 + (char) -19757, (int) key)});
            StringTable2.stringsB = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12796, 1391701260 + (char) -21779, (int) key),
                    decodeEntry(-1391701260 + -(char) -12807, -1391701260 - 27650, (int) key),
                    decodeEntry(-1391701260 + -(char) -12700, 1391701260 + 30312, (int) key),
                    decodeEntry(-1391701260 + -(char) -12687, 1391701260 + (char) -14066, (int) key)});
            StringTable2.stringsK = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12740, -1391701260 - 21428, (int) key),
                    decodeEntry(-1391701260 + -(char) -12749, 1391701260 + 22418, (int) key),
                    decodeEntry(-1391701260 + -(char) -12766, -1391701260 + -(char) -25261, (int) key),
                    decodeEntry(-1391701260 + -(char) -12735, 1391701260 + 32376, (int) key)});
            StringTable2.stringsM = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12698, -1391701260 + -(char) -22332, (int) key),
                    decodeEntry(-1391701260 + -(char) -12752, -1391701260 - 31023, (int) key),
                    decodeEntry(-1391701260 + -(char) -12801, -1391701260 - 22188, (int) key),
                    decodeEntry(-1391701260 + -(char) -12786, 1391701260 + (char) -30984, (int) key),
                    decodeEntry(-1391701260 + -(char) -12770, 1391701260 + 21500, (int) key)});
            StringTable2.stringsR = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12778, -1391701260 + -(char) -29529, (int) key),
                    decodeEntry(-1391701260 + -(char) -12762, -1391701260 + -(char) -19262, (int) key)});
            StringTable2.stringsI = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12699, 1391701260 + (char) -31497, (int) key),
                    decodeEntry(-1391701260 + -(char) -12764, 1391701260 + (char) -30735, (int) key),
                    decodeEntry(-1391701260 + -(char) -12718, -1391701260 + -(char) -27331, (int) key)});
            StringTable2.stringsL = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12646, -1391701260 + -(char) -28945, (int) key),
                    decodeEntry(-1391701260 + -(char) -12783, 1391701260 + 30602, (int) key),
                    decodeEntry(-1391701260 + -(char) -12644, 1391701260 + 25352, (int) key),
                    decodeEntry(-1391701260 + -(char) -12702, 1391701260 + (char) -12947, (int) key),
                    decodeEntry(-1391701260 + -(char) -12738, -1391701260 + -(char) -32578, (int) key),
                    decodeEntry(-1391701260 + -(char) -12776, 1391701260 + 28573, (int) key),
                    decodeEntry(-1391701260 + -(char) -12696, -1391701260 + -(char) -26647, (int) key)});
            StringTable2.stringsQ = (new String[]{
                    decodeEntry(-1391701260 + -(char) -12756, 1391701260 + 31456, (int) key)});

            return;
        }
    }

    public static String[] splitString(String s, String delimiter) {
        Vector vc = new Vector();
        int posIndex = 0;
        String tmp = delimiter;
        if (!s.endsWith(tmp)) {
            s = s + tmp;
        }
        int npos = s.indexOf(tmp);

        while (npos != -1) {
            vc.addElement(s.substring(posIndex, npos));
            posIndex = npos + tmp.length();
            npos = s.indexOf(tmp, posIndex);
        }
        String arr[] = new String[vc.size()];
        for (int i = 0; i < arr.length; i++)
            arr[i] = (String) vc.elementAt(i);
        return arr;
    }

    public static String replaceAllOccurrences(String theText, String toBeReplaced, String replaceWith) {
        int start_pos = 0;
        StringBuffer output = new StringBuffer();
        start_pos = 0;
        int pos;
        while ((pos = theText.indexOf(toBeReplaced, start_pos)) != -1) {
            output.append(theText.substring(start_pos, pos));
            output.append(replaceWith);
            start_pos = pos + toBeReplaced.length();
        }
        output.append(theText.substring(start_pos));
        return output.toString();
    }

    public static String decodeChar(char c, boolean js, long k) {
        k = ((long) c) << 48 | k << 16 >>> 16;
        if (js) {
            return (decodeEntry(250343700 + 14461, -250343700 + -(char) -29318, (int) k));
        }
        return (decodeEntry(250343700 + 14457, 250343700 + 17335, (int) k));
    }

    public static String extractDigits(String status) {
        StringBuffer digits = new StringBuffer();
        for (int i = 0; i < status.length(); i++) {
            if (status.charAt(i) >= '0' && status.charAt(i) <= '9') {
                digits.append(status.charAt(i));
            }
        }
        return (digits.toString());
    }

    public static void createInstance() {
        new StringTable2();
    }
    private static String decodeEntry(int len, int key2, int key3) {
        int index = (len ^ key3 ^ 0xFFFFD461) & 0xFFFF;
        if (decodedCache[index] == null) {
            char[] dat = encodedPool[index].toCharArray();
            int ival = 0;
            switch (dat[0] & 0xFF) {
                case 0:
                    ival = 81;
                    break;
                case 1:
                    ival = 27;
                    break;
                case 2:
                    ival = 221;
                    break;
                case 3:
                    ival = 160;
                    break;
                case 4:
                    ival = 255;
                    break;
                case 5:
                    ival = 30;
                    break;
                case 6:
                    ival = 242;
                    break;
                case 7:
                    ival = 251;
                    break;
                case 8:
                    ival = 210;
                    break;
                case 9:
                    ival = 152;
                    break;
                case 10:
                    ival = 43;
                    break;
                case 11:
                    ival = 7;
                    break;
                case 12:
                    ival = 46;
                    break;
                case 13:
                    ival = 228;
                    break;
                case 14:
                    ival = 95;
                    break;
                case 15:
                    ival = 229;
                    break;
                case 16:
                    ival = 71;
                    break;
                case 17:
                    ival = 197;
                    break;
                case 18:
                    ival = 155;
                    break;
                case 19:
                    ival = 217;
                    break;
                case 20:
                    ival = 55;
                    break;
                case 21:
                    ival = 162;
                    break;
                case 22:
                    ival = 187;
                    break;
                case 23:
                    ival = 238;
                    break;
                case 24:
                    ival = 186;
                    break;
                case 25:
                    ival = 253;
                    break;
                case 26:
                    ival = 128;
                    break;
                case 27:
                    ival = 198;
                    break;
                case 28:
                    ival = 24;
                    break;
                case 29:
                    ival = 174;
                    break;
                case 30:
                    ival = 180;
                    break;
                case 31:
                    ival = 249;
                    break;
                case 32:
                    ival = 185;
                    break;
                case 33:
                    ival = 103;
                    break;
                case 34:
                    ival = 85;
                    break;
                case 35:
                    ival = 60;
                    break;
                case 36:
                    ival = 121;
                    break;
                case 37:
                    ival = 109;
                    break;
                case 38:
                    ival = 130;
                    break;
                case 39:
                    ival = 200;
                    break;
                case 40:
                    ival = 132;
                    break;
                case 41:
                    ival = 234;
                    break;
                case 42:
                    ival = 93;
                    break;
                case 43:
                    ival = 250;
                    break;
                case 44:
                    ival = 98;
                    break;
                case 45:
                    ival = 181;
                    break;
                case 46:
                    ival = 223;
                    break;
                case 47:
                    ival = 41;
                    break;
                case 48:
                    ival = 124;
                    break;
                case 49:
                    ival = 209;
                    break;
                case 50:
                    ival = 157;
                    break;
                case 51:
                    ival = 245;
                    break;
                case 52:
                    ival = 126;
                    break;
                case 53:
                    ival = 92;
                    break;
                case 54:
                    ival = 59;
                    break;
                case 55:
                    ival = 178;
                    break;
                case 56:
                    ival = 14;
                    break;
                case 57:
                    ival = 161;
                    break;
                case 58:
                    ival = 79;
                    break;
                case 59:
                    ival = 169;
                    break;
                case 60:
                    ival = 29;
                    break;
                case 61:
                    ival = 230;
                    break;
                case 62:
                    ival = 84;
                    break;
                case 63:
                    ival = 171;
                    break;
                case 64:
                    ival = 57;
                    break;
                case 65:
                    ival = 20;
                    break;
                case 66:
                    ival = 75;
                    break;
                case 67:
                    ival = 177;
                    break;
                case 68:
                    ival = 118;
                    break;
                case 69:
                    ival = 70;
                    break;
                case 70:
                    ival = 215;
                    break;
                case 71:
                    ival = 227;
                    break;
                case 72:
                    ival = 90;
                    break;
                case 73:
                    ival = 80;
                    break;
                case 74:
                    ival = 74;
                    break;
                case 75:
                    ival = 188;
                    break;
                case 76:
                    ival = 58;
                    break;
                case 77:
                    ival = 53;
                    break;
                case 78:
                    ival = 110;
                    break;
                case 79:
                    ival = 63;
                    break;
                case 80:
                    ival = 167;
                    break;
                case 81:
                    ival = 52;
                    break;
                case 82:
                    ival = 203;
                    break;
                case 83:
                    ival = 182;
                    break;
                case 84:
                    ival = 231;
                    break;
                case 85:
                    ival = 67;
                    break;
                case 86:
                    ival = 246;
                    break;
                case 87:
                    ival = 17;
                    break;
                case 88:
                    ival = 176;
                    break;
                case 89:
                    ival = 122;
                    break;
                case 90:
                    ival = 147;
                    break;
                case 91:
                    ival = 13;
                    break;
                case 92:
                    ival = 34;
                    break;
                case 93:
                    ival = 131;
                    break;
                case 94:
                    ival = 127;
                    break;
                case 95:
                    ival = 125;
                    break;
                case 96:
                    ival = 235;
                    break;
                case 97:
                    ival = 212;
                    break;
                case 98:
                    ival = 195;
                    break;
                case 99:
                    ival = 143;
                    break;
                case 100:
                    ival = 69;
                    break;
                case 101:
                    ival = 48;
                    break;
                case 102:
                    ival = 213;
                    break;
                case 103:
                    ival = 136;
                    break;
                case 104:
                    ival = 190;
                    break;
                case 105:
                    ival = 214;
                    break;
                case 106:
                    ival = 23;
                    break;
                case 107:
                    ival = 40;
                    break;
                case 108:
                    ival = 38;
                    break;
                case 109:
                    ival = 0;
                    break;
                case 110:
                    ival = 164;
                    break;
                case 111:
                    ival = 88;
                    break;
                case 112:
                    ival = 19;
                    break;
                case 113:
                    ival = 201;
                    break;
                case 114:
                    ival = 86;
                    break;
                case 115:
                    ival = 192;
                    break;
                case 116:
                    ival = 4;
                    break;
                case 117:
                    ival = 208;
                    break;
                case 118:
                    ival = 68;
                    break;
                case 119:
                    ival = 133;
                    break;
                case 120:
                    ival = 159;
                    break;
                case 121:
                    ival = 10;
                    break;
                case 122:
                    ival = 116;
                    break;
                case 123:
                    ival = 175;
                    break;
                case 124:
                    ival = 101;
                    break;
                case 125:
                    ival = 36;
                    break;
                case 126:
                    ival = 97;
                    break;
                case 127:
                    ival = 45;
                    break;
                case 128:
                    ival = 78;
                    break;
                case 129:
                    ival = 216;
                    break;
                case 130:
                    ival = 204;
                    break;
                case 131:
                    ival = 87;
                    break;
                case 132:
                    ival = 12;
                    break;
                case 133:
                    ival = 239;
                    break;
                case 134:
                    ival = 56;
                    break;
                case 135:
                    ival = 222;
                    break;
                case 136:
                    ival = 15;
                    break;
                case 137:
                    ival = 100;
                    break;
                case 138:
                    ival = 115;
                    break;
                case 139:
                    ival = 135;
                    break;
                case 140:
                    ival = 82;
                    break;
                case 141:
                    ival = 21;
                    break;
                case 142:
                    ival = 158;
                    break;
                case 143:
                    ival = 233;
                    break;
                case 144:
                    ival = 170;
                    break;
                case 145:
                    ival = 226;
                    break;
                case 146:
                    ival = 149;
                    break;
                case 147:
                    ival = 225;
                    break;
                case 148:
                    ival = 183;
                    break;
                case 149:
                    ival = 106;
                    break;
                case 150:
                    ival = 11;
                    break;
                case 151:
                    ival = 205;
                    break;
                case 152:
                    ival = 119;
                    break;
                case 153:
                    ival = 145;
                    break;
                case 154:
                    ival = 194;
                    break;
                case 155:
                    ival = 49;
                    break;
                case 156:
                    ival = 44;
                    break;
                case 157:
                    ival = 39;
                    break;
                case 158:
                    ival = 244;
                    break;
                case 159:
                    ival = 25;
                    break;
                case 160:
                    ival = 2;
                    break;
                case 161:
                    ival = 163;
                    break;
                case 162:
                    ival = 220;
                    break;
                case 163:
                    ival = 104;
                    break;
                case 164:
                    ival = 150;
                    break;
                case 165:
                    ival = 111;
                    break;
                case 166:
                    ival = 6;
                    break;
                case 167:
                    ival = 66;
                    break;
                case 168:
                    ival = 37;
                    break;
                case 169:
                    ival = 33;
                    break;
                case 170:
                    ival = 151;
                    break;
                case 171:
                    ival = 193;
                    break;
                case 172:
                    ival = 240;
                    break;
                case 173:
                    ival = 89;
                    break;
                case 174:
                    ival = 237;
                    break;
                case 175:
                    ival = 224;
                    break;
                case 176:
                    ival = 120;
                    break;
                case 177:
                    ival = 232;
                    break;
                case 178:
                    ival = 196;
                    break;
                case 179:
                    ival = 179;
                    break;
                case 180:
                    ival = 156;
                    break;
                case 181:
                    ival = 94;
                    break;
                case 182:
                    ival = 22;
                    break;
                case 183:
                    ival = 165;
                    break;
                case 184:
                    ival = 236;
                    break;
                case 185:
                    ival = 54;
                    break;
                case 186:
                    ival = 26;
                    break;
                case 187:
                    ival = 141;
                    break;
                case 188:
                    ival = 189;
                    break;
                case 189:
                    ival = 199;
                    break;
                case 190:
                    ival = 113;
                    break;
                case 191:
                    ival = 123;
                    break;
                case 192:
                    ival = 73;
                    break;
                case 193:
                    ival = 76;
                    break;
                case 194:
                    ival = 105;
                    break;
                case 195:
                    ival = 140;
                    break;
                case 196:
                    ival = 107;
                    break;
                case 197:
                    ival = 252;
                    break;
                case 198:
                    ival = 117;
                    break;
                case 199:
                    ival = 1;
                    break;
                case 200:
                    ival = 202;
                    break;
                case 201:
                    ival = 65;
                    break;
                case 202:
                    ival = 148;
                    break;
                case 203:
                    ival = 248;
                    break;
                case 204:
                    ival = 206;
                    break;
                case 205:
                    ival = 139;
                    break;
                case 206:
                    ival = 31;
                    break;
                case 207:
                    ival = 62;
                    break;
                case 208:
                    ival = 112;
                    break;
                case 209:
                    ival = 47;
                    break;
                case 210:
                    ival = 42;
                    break;
                case 211:
                    ival = 166;
                    break;
                case 212:
                    ival = 168;
                    break;
                case 213:
                    ival = 83;
                    break;
                case 214:
                    ival = 28;
                    break;
                case 215:
                    ival = 91;
                    break;
                case 216:
                    ival = 3;
                    break;
                case 217:
                    ival = 61;
                    break;
                case 218:
                    ival = 211;
                    break;
                case 219:
                    ival = 50;
                    break;
                case 220:
                    ival = 154;
                    break;
                case 221:
                    ival = 144;
                    break;
                case 222:
                    ival = 5;
                    break;
                case 223:
                    ival = 96;
                    break;
                case 224:
                    ival = 77;
                    break;
                case 225:
                    ival = 191;
                    break;
                case 226:
                    ival = 137;
                    break;
                case 227:
                    ival = 243;
                    break;
                case 228:
                    ival = 99;
                    break;
                case 229:
                    ival = 32;
                    break;
                case 230:
                    ival = 129;
                    break;
                case 231:
                    ival = 108;
                    break;
                case 232:
                    ival = 16;
                    break;
                case 233:
                    ival = 72;
                    break;
                case 234:
                    ival = 18;
                    break;
                case 235:
                    ival = 247;
                    break;
                case 236:
                    ival = 102;
                    break;
                case 237:
                    ival = 153;
                    break;
                case 238:
                    ival = 114;
                    break;
                case 239:
                    ival = 207;
                    break;
                case 240:
                    ival = 241;
                    break;
                case 241:
                    ival = 173;
                    break;
                case 242:
                    ival = 51;
                    break;
                case 243:
                    ival = 146;
                    break;
                case 244:
                    ival = 218;
                    break;
                case 245:
                    ival = 8;
                    break;
                case 246:
                    ival = 184;
                    break;
                case 247:
                    ival = 134;
                    break;
                case 248:
                    ival = 219;
                    break;
                case 249:
                    ival = 138;
                    break;
                case 250:
                    ival = 254;
                    break;
                case 251:
                    ival = 142;
                    break;
                case 252:
                    ival = 35;
                    break;
                case 253:
                    ival = 64;
                    break;
                case 254:
                    ival = 172;
                    break;
                default:
                    ival = 9;
            }

            int keyb = ival;
            int keyh = (key2 ^ key3) & 0xFFFFFFFF;
            int lKey = (keyh & 0xFF) - keyb;
            if (lKey < 0) lKey += 256;
            int hKey = ((keyh & 0xFFFF) >>> 8) - keyb;
            if (hKey < 0) hKey += 256;

            // even and odd positions use separate rolling keys fed by the decoded chars
            int crOff = 0;
            for (; crOff < dat.length; ++crOff) {
                char c = dat[crOff];

                if (crOff % 2 == 0) {
                    c = (char) (c ^ lKey);
                    lKey = (lKey >>> 3 | lKey << 5);
                    lKey ^= c;
                    lKey &= 0xFF;
                } else {
                    c = (char) (c ^ hKey);
                    hKey = (hKey >>> 3 | hKey << 5);
                    hKey ^= c;
                    hKey &= 0xFF;
                }

                dat[crOff] = c;
            }

            decodedCache[index] = new String(dat);
        }
        return decodedCache[index];
    }

    public static void clears() {
        StringTable2.stringsA = null;
        StringTable2.stringsB = null;
        StringTable2.stringsC = null;
        StringTable2.stringsD = null;
        StringTable2.stringsE = null;
        StringTable2.stringsF = null;
        StringTable2.stringsG = null;
        StringTable2.stringsH = null;
        StringTable2.stringsI = null;
        StringTable2.stringsJ = null;
        StringTable2.stringsK = null;
        StringTable2.stringsL = null;
        StringTable2.stringsM = null;
        StringTable2.stringsN = null;
        StringTable2.stringsO = null;
        StringTable2.stringsP = null;
        StringTable2.stringsQ = null;
        StringTable2.stringsR = null;
        StringTable2.stringsS = null;
        StringTable2.stringsT = null;
        StringTable2.stringsU = null;
        StringTable2.stringsV = null;
        StringTable2.stringsW = null;
        StringTable2.stringsX = null;
        StringTable2.stringsY = null;
        StringTable2.stringsZ = null;
        encodedPool = null;
        decodedCache = null;
    }
}
