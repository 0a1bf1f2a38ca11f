package game;

import game.main.GameMidlet;

import java.io.InputStream;

import javax.microedition.io.HttpConnection;

import javax.microedition.io.Connector;

public final class PageLoader {

    private static String sourceChars;
    private static String targetChars;
    private static String currentPage;
    static int matchCount;
    static int altMatchCount;
    static boolean ready;
    private static String[] encodedStrings;
    private static String[] decodedCache;

    static {
        Static.regClass(18);
        cinitclone();
    }

    public static void cinitclone() {
        long seed = 27716465625913L;
        String[] strings = new String[87];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0003';
        int offset = -1;
        boolean lastPart = false;

        // Unpacks the length-prefixed chunks of both packed literals into the string table.
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();
            int position = 0;
            while (position < chars.length) {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 47;
                        break;
                    case 1:
                        mask = 81;
                        break;
                    case 2:
                        mask = 108;
                        break;
                    case 3:
                        mask = 82;
                        break;
                    case 4:
                        mask = 42;
                        break;
                    case 5:
                        mask = 100;
                        break;
                    default:
                        mask = 22;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
                position++;
            }

            strings[count++] = new String(chars);
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0003';
            offset = -1;
            lastPart = true;
        }

        encodedStrings = strings;
        decodedCache = new String[87];
        sourceChars = decodeString(1041744360 - (char) -7419, -1041744360 - -(char) -14261, (int) seed);
        String[] padding = {"", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", " "};
        String[] lookups = {decodeString(1041744360 - (char) -7424, -1041744360 - -(char) -4754, (int) seed),
                decodeString(1041744360 - (char) -7380, 1041613290 + (char) -11321, (int) seed),
                decodeString(1041744360 - (char) -7438, -1041613290 + -(char) -1842, (int) seed),
                decodeString(1041744360 - (char) -7423, 1041613290 + (char) -805, (int) seed),
                decodeString(1041744360 - (char) -7441, 1041744360 - (char) -4274, (int) seed),
                decodeString(1041744360 - (char) -7354, -1041613290 + -(char) -5936, (int) seed),
                decodeString(1041744360 - (char) -7378, -1041744360 - -(char) -5149, (int) seed),
                decodeString(1041744360 - (char) -7366, -1041744360 - -(char) -13797, (int) seed),
                decodeString(1041744360 - (char) -7436, 1041613290 + (char) -8366, (int) seed),
                decodeString(1041744360 - (char) -7382, -1041613290 + -(char) -2010, (int) seed),
                decodeString(1041744360 - (char) -7397, -1041613290 + -(char) -11076, (int) seed),
                decodeString(1041744360 - (char) -7445, -1041613290 + -(char) -3403, (int) seed),
                decodeString(1041744360 - (char) -7414, 1041744360 - (char) -668, (int) seed),
                decodeString(1041744360 - (char) -7432, -1041613290 + -(char) -10675, (int) seed),
                decodeString(1041744360 - (char) -7365, -1041613290 + -(char) -10763, (int) seed),
                decodeString(1041744360 - (char) -7409, 1041744360 - (char) -7296, (int) seed),
                decodeString(1041744360 - (char) -7391, -1041744360 - -(char) -555, (int) seed),
                decodeString(1041744360 - (char) -7363, 1041744360 - (char) -7665, (int) seed),
                decodeString(1041744360 - (char) -7435, 1041613290 + (char) -16753, (int) seed),
                decodeString(1041744360 - (char) -7384, 1041613290 + (char) -9296, (int) seed),
                decodeString(1041744360 - (char) -7401, 1041613290 + (char) -16430, (int) seed),
                decodeString(1041744360 - (char) -7407, 1041744360 - (char) -3789, (int) seed),
                decodeString(1041744360 - (char) -7417, 1041744360 - (char) -9321, (int) seed),
                decodeString(1041744360 - (char) -7447, 1041744360 - (char) -5207, (int) seed),
                decodeString(1041744360 - (char) -7360, 1041744360 - (char) -5195, (int) seed),
                decodeString(1041744360 - (char) -7420, 1041744360 - (char) -9683, (int) seed),
                decodeString(1041744360 - (char) -7416, 1041744360 - (char) -7487, (int) seed),
                decodeString(1041744360 - (char) -7421, 1041613290 + (char) -6429, (int) seed),
                decodeString(1041744360 - (char) -7400, -1041744360 - -(char) -5365, (int) seed),
                decodeString(1041744360 - (char) -7383, 1041613290 + (char) -1046, (int) seed),
                decodeString(1041744360 - (char) -7353, -1041744360 - -(char) -9517, (int) seed),
                decodeString(1041744360 - (char) -7381, 1041744360 - (char) -3845, (int) seed),
                decodeString(1041744360 - (char) -7427, 1041613290 + (char) -6656, (int) seed),
                decodeString(1041744360 - (char) -7443, 1041613290 + (char) -10753, (int) seed),
                decodeString(1041744360 - (char) -7437, -1041744360 - -(char) -4389, (int) seed),
                decodeString(1041744360 - (char) -7393, -1041613290 + -(char) -5612, (int) seed),
                decodeString(1041744360 - (char) -7379, 1041613290 + (char) -14090, (int) seed),
                decodeString(1041744360 - (char) -7440, -1041744360 - -(char) -7127, (int) seed),
                decodeString(1041744360 - (char) -7430, -1041613290 + -(char) -12602, (int) seed),
                decodeString(1041744360 - (char) -7418, -1041613290 + -(char) -2559, (int) seed),
                decodeString(1041744360 - (char) -7352, 1041613290 + (char) -4204, (int) seed),
                decodeString(1041744360 - (char) -7403, -1041613290 + -(char) -15869, (int) seed),
                decodeString(1041744360 - (char) -7406, 1041744360 - (char) -15722, (int) seed),
                decodeString(1041744360 - (char) -7405, -1041744360 - -(char) -11498, (int) seed),
                decodeString(1041744360 - (char) -7429, -1041744360 - -(char) -13989, (int) seed),
                decodeString(1041744360 - (char) -7444, 1041613290 + (char) -12356, (int) seed),
                decodeString(1041744360 - (char) -7357, 1041744360 - (char) -8216, (int) seed),
                decodeString(1041744360 - (char) -7402, 1041613290 + (char) -14571, (int) seed),
                decodeString(1041744360 - (char) -7399, -1041613290 + -(char) -6984, (int) seed),
                decodeString(1041744360 - (char) -7385, 1041613290 + (char) -2219, (int) seed),
                decodeString(1041744360 - (char) -7390, -1041744360 - -(char) -5062, (int) seed),
                decodeString(1041744360 - (char) -7413, -1041613290 + -(char) -14686, (int) seed),
                decodeString(1041744360 - (char) -7364, 1041613290 + (char) -1790, (int) seed),
                decodeString(1041744360 - (char) -7367, -1041744360 - -(char) -3853, (int) seed),
                decodeString(1041744360 - (char) -7415, 1041613290 + (char) -2644, (int) seed),
                decodeString(1041744360 - (char) -7439, 1041613290 + (char) -4634, (int) seed),
                decodeString(1041744360 - (char) -7434, 1041613290 + (char) -6178, (int) seed),
                decodeString(1041744360 - (char) -7410, 1041613290 + (char) -4790, (int) seed),
                decodeString(1041744360 - (char) -7442, -1041744360 - -(char) -11977, (int) seed),
                decodeString(1041744360 - (char) -7395, 1041613290 + (char) -12584, (int) seed),
                decodeString(1041744360 - (char) -7426, 1041744360 - (char) -13909, (int) seed),
                decodeString(1041744360 - (char) -7362, 1041613290 + (char) -5211, (int) seed),
                decodeString(1041744360 - (char) -7389, -1041613290 + -(char) -13595, (int) seed),
                decodeString(1041744360 - (char) -7356, 1041744360 - (char) -6252, (int) seed),
                decodeString(1041744360 - (char) -7394, -1041744360 - -(char) -8089, (int) seed),
                decodeString(1041744360 - (char) -7425, -1041744360 - -(char) -11837, (int) seed),
                decodeString(1041744360 - (char) -7388, -1041744360 - -(char) -1805, (int) seed), ""};
        targetChars = decodeString(1041744360 - (char) -7412, 1041613290 + (char) -16106, (int) seed);
        currentPage = decodeString(1041744360 - (char) -7387, -1041744360 - -(char) -10999, (int) seed);
        ready = true;
    }

    private static String fetchPage(int keyHigh, short keyMid, int keyLow, String query) {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long textKey = key ^ 0x594579c916d0L;
        int textKeyHigh = (int) (textKey >>> 48);
        int textKeyMid = (int) (textKey << 16 >>> 32);
        int textKeyLow = (int) (textKey << 48 >>> 48);

        String url = decodeString(727831710 + 29634, 727831710 + 24740, (int) key).concat(String.valueOf(query));
        try {
            HttpConnection httpConnection = (HttpConnection) Connector.open(url);
            if (httpConnection.getResponseCode() != 200) {
                return null;
            }
            InputStream inputStream = httpConnection.openInputStream();
            StringBuffer stringBuffer = new StringBuffer();
            int read;
            while ((read = inputStream.read()) != -1) {
                stringBuffer.append((char) read);
            }

            String response = new String(stringBuffer.toString().getBytes(),
                    decodeString(727831710 + 29551, 727831710 + (char) -24424, (int) key));
            inputStream.close();
            httpConnection.close();
            return decodeText(response.substring(response.lastIndexOf(60, response.length()) + 5),
                    (char) textKeyHigh, textKeyMid, textKeyLow);
        } catch (Exception e) {
            return null;
        }
    }

    private static String fetchUrl(String page, int keyHigh, short keyMid, String query, short keyLow) {
        long key = (long)keyHigh<<32 | (long)keyMid<<48 >>> 32
            | (long)keyLow<<48 >>> 48;

        long textKey = key ^ 0x3ca61a6bd3ccL;
        int textKeyHigh = (int)(textKey >>> 48);
        int textKeyMid = (int)(textKey << 16 >>> 32);
        int textKeyLow = (int)(textKey << 48 >>> 48);

        String url = new StringBuffer(decodeString(
            1220523840+(char)-10805, 1220523840+(char)-7899, (int)key)).
            append(page).
            append(decodeString(
                1220523840+(char)-10775, 1220654910-(char)-17949, (int)key)).
            append(query).toString();

        try {
            HttpConnection httpConnection = (HttpConnection)Connector.open(url);
            if (httpConnection.getResponseCode() != 200) {
                return null;
            }
            else {
                InputStream inputStream = httpConnection.openInputStream();
                StringBuffer buffer = new StringBuffer();
                int read;

                while ((read = inputStream.read()) != -1) {
                    buffer.append((char)read);
                }

                final String response = new String(buffer.toString().getBytes(),
                    decodeString(
                        1220523840+(char)-10757, 1220523840+(char)-9561,
                        (int)key));

                inputStream.close();
                httpConnection.close();
                return PageLoader.decodeText(
                    response.substring(response.lastIndexOf('>',
                    response.length()) + 2), (char)textKeyHigh,
                    textKeyMid, textKeyLow);
            }
        }
        catch (Exception e) {
            return null;
        }
    }


    private static String normalize(String str) {
        for (str = str.toLowerCase(); str.indexOf(" ") != -1; str
            = new StringBuffer(String.valueOf(str.substring(0,
            str.indexOf(" ")))).append(str.substring(str.indexOf(" ") + 1))
            .toString()) {
        }
        // the two cut fragments are hidden (empty): an empty one has nothing to cut
        for (; "".length() > 0 && str.indexOf("") != -1; str
            = new StringBuffer(String.valueOf(str.substring(0,
            str.indexOf("")))).append(str.substring(str.indexOf("") + 1))
            .toString()) {
        }
        for (; "".length() > 0 && str.indexOf("") != -1; str
            = new StringBuffer(String.valueOf(str.substring(0,
            str.indexOf("")))).append(str.substring(str.indexOf("") + 1))
            .toString()) {
        }
        for (int i = 0; i < str.length(); i++) {
            for (int j = 0; j < sourceChars.length(); j++) {
                if (str.charAt(i) == sourceChars.charAt(j)) {
                    str = str.replace(str.charAt(i),
                        targetChars.charAt(j));
                }
            }
        }
        return str;
    }

    // Removes seven fixed markup fragments from the text.
    private static String decodeText(String text, char keyHigh, int keyMid, int keyLow) {
        text = replaceAll(text, decodeString(
            1386982740-20078, 1386982740-21626,
            (int)((long)keyHigh<<48 | (long)keyMid<<32 >>> 16 | (long)keyLow << 48 >>> 48)), "");
        text = replaceAll(text, decodeString(
            1386982740-20133, 1386982740-(char)-22249,
            (int)((long)keyHigh<<48 | (long)keyMid<<32 >>> 16 | (long)keyLow << 48 >>> 48)), "");
        text = replaceAll(text, decodeString(
            1386982740-20148, -1386982740-(-23096),
            (int)((long)keyHigh<<48 | (long)keyMid<<32 >>> 16 | (long)keyLow << 48 >>> 48)), "");
        text = replaceAll(text, decodeString(
            1386982740-20138, 1386982740-12885,
            (int)((long)keyHigh<<48 | (long)keyMid<<32 >>> 16 | (long)keyLow << 48 >>> 48)), "");
        text = replaceAll(text, decodeString(
            1386982740-20105, -1386982740-(-(char)-29295),
            (int)((long)keyHigh<<48 | (long)keyMid<<32 >>> 16 | (long)keyLow << 48 >>> 48)), "");
        text = replaceAll(text, decodeString(
            1386982740-20060, 1386982740-(char)-30900,
            (int)((long)keyHigh<<48 | (long)keyMid<<32 >>> 16 | (long)keyLow << 48 >>> 48)), "");
        text = replaceAll(text, decodeString(
            1386982740-20111, 1386982740-29782,
            (int)((long)keyHigh<<48 | (long)keyMid<<32 >>> 16 | (long)keyLow << 48 >>> 48)), "");
        return text;
    }

    private static String replaceAll(String str, String oldStr, String newStr) {
        // a hidden (empty) fragment has nothing to replace
        for (; oldStr.length() > 0 && str.indexOf(oldStr) != -1;
        str = new StringBuffer(String.valueOf(str.substring(0,
            str.indexOf(oldStr)))).append(newStr).
        append(str.substring(str.indexOf(oldStr) + oldStr.length())).
        toString()) {
        }
        return str;
    }


    static void loadPage(String text, short keyHigh, int keyMid, String message, char keyLow) {

        long key = (long)keyHigh<<48 | (long)keyMid<<32 >>> 16
            | (long)keyLow<<48 >>> 48;

        long queueKey = key ^ 0xbce8e69f5c0L;
        int queueKeyHigh = (int)(queueKey>>>48);
        int queueKeyMid = (int)(queueKey<<16>>>32);
        int queueKeyLow = (int)(queueKey<<48>>>48);

        long pageKey = key ^ 0x795c526e8a53L;
        int pageKeyHigh = (int)(pageKey>>>32);
        int pageKeyMid = (int)(pageKey<<32>>>48);
        int pageKeyLow = (int)(pageKey<<48>>>48);

        long urlKey = key ^ 0x1cbf31cc4f4fL;
        int urlKeyHigh = (int)(urlKey>>>32);
        int urlKeyMid = (int)(urlKey<<32>>>48);
        int urlKeyLow = (int)(urlKey<<48>>>48);

        if (!ready) {
            return;
        }

        try {
            int index = text.indexOf(decodeString(
                2030929650 - (char) -15184, -2030929650 - -(char) -24176, (int) key));
            if (keyLow >= '\0') {
                if (index == -1) {
                    return;
                }
                index = text.indexOf(decodeString(
                    2030929650 - (char) -15163, -2030929650 - -(char) -1838, (int) key));
            }

            String separator;
            resolved: {
                nameChecked: {
                    if (keyMid >= 0) {
                        if (index != -1) {
                            index = message.toLowerCase().indexOf(
                                GameMidlet.player.playerName.toLowerCase());
                            if (keyHigh < 0) {
                                break nameChecked;
                            }
                            if (index != -1) {
                                matchCount++;
                                if (keyLow >= '\0') {
                                    separator = "";
                                    break resolved;
                                }
                            }
                        }
                        separator = text;
                        if (keyMid < 0) {
                            break resolved;
                        }
                        index = separator.indexOf(decodeString(
                            2030929650 - (char) -15199, 2030929650 - (char) -30672, (int) key));
                    }
                }
                if (index != -1) {
                    separator = message.toLowerCase();
                    if (keyMid > 0) {
                        if (separator.indexOf(GameMidlet.player.playerName.toLowerCase()) != -1) {
                            altMatchCount++;
                        }
                        separator = "";
                    }
                }
                else {
                    separator = "";
                }
            }

            // Skips past every separator in the message, then handles what is left.
            String remaining = message;
            boolean searching = keyMid > 0;
            while (true) {
                String source;
                String target;
                if (searching) {
                    if (remaining.indexOf(separator) != -1) {
                        searching = false;
                        continue;
                    }
                    String query = normalize(remaining);
                    source = message;
                    target = "";
                    if (keyMid > 0) {
                        int prefixEnd = source.indexOf(target);
                        int commandIndex = normalize(message).indexOf(decodeString(
                            2030929650 - (char) -15226, 2030929650 - (char) -20083, (int) key));
                        int found = prefixEnd;
                        if (keyLow > '\0') {
                            if (found != -1) {
                                currentPage = normalize(message.substring(0, prefixEnd));
                                EventLogger.getInstance().writeZeroString((char) queueKeyHigh, queueKeyMid,
                                    fetchPage(pageKeyHigh, (short) pageKeyMid, pageKeyLow, currentPage),
                                    (char) queueKeyLow);
                            }
                            found = message.indexOf(decodeString(
                                2030929650 - (char) -15200, -2030929650 - -(char) -5242, (int) key));
                        }
                        if (keyHigh >= 0) {
                            if (found != -1) {
                                currentPage = normalize(message.substring(0, 10));
                                EventLogger.getInstance().writeZeroString((char) queueKeyHigh, queueKeyMid,
                                    fetchPage(pageKeyHigh, (short) pageKeyMid, pageKeyLow, currentPage),
                                    (char) queueKeyLow);
                            }
                            found = commandIndex;
                        }
                        if (found != -1) {
                            String reply = fetchUrl(currentPage, urlKeyHigh,
                                (short) urlKeyMid, query, (short) urlKeyLow);
                            boolean checking = keyMid > 0;
                            // Drops leading spaces before posting the reply.
                            while (true) {
                                if (checking) {
                                    if (reply.charAt(0) != ' ') {
                                        EventLogger.getInstance().writeZeroString((char) queueKeyHigh, queueKeyMid,
                                            reply, (char) queueKeyLow);
                                        return;
                                    }
                                    checking = false;
                                }
                                else {
                                    reply = reply.substring(1, reply.length());
                                    checking = true;
                                }
                            }
                        }
                        return;
                    }
                }
                else {
                    source = remaining;
                    target = source;
                }
                remaining = source.substring(target.indexOf(separator) + 1);
                searching = true;
            }
        }
        catch (Exception e) {}
    }

    private static String decodeString(int id, int key, int seed) {
        int[] xorKeysTable = {191,39,207,119,36,183,154,102,208,195,252,223,107,62,206,22,95,241,138,13,159,113,172,99,137,165,244,5,193,121,46,29,
            116,85,175,251,17,166,139,37,213,28,190,200,189,145,115,0,117,194,221,170,192,98,204,240,211,1,168,146,33,141,201,152,203,202,16,185,96,63,
            8,71,130,23,84,220,4,226,86,131,97,134,140,44,53,91,235,21,31,162,58,75,6,70,25,210,132,32,171,229,76,142,205,161,74,73,18,9,89,153,219,49,
            61,155,41,43,167,105,108,180,136,181,92,233,247,124,178,174,217,173,45,38,158,12,90,228,24,196,147,218,237,212,197,83,232,59,149,151,214,236,
            82,67,160,14,135,230,27,163,57,111,109,48,88,54,133,65,128,69,127,246,103,186,78,215,52,184,101,239,249,253,110,227,188,66,238,3,245,187,
            224,148,150,120,87,80,126,7,94,30,243,100,177,55,20,199,35,129,26,234,40,123,15,50,79,106,231,47,51,250,118,34,10,77,198,64,179,157,176,72,
            60,143,169,42,112,182,2,19,81,125,164,156,122,56,144,225,209,216,104,68,114,222,242,11,248,93,255,254};
        int keyHash = (id^seed^0x55D6)&0xFFFF;
        if (encodedStrings[keyHash] == null || encodedStrings[keyHash].length() == 0) return "";
        if (decodedCache[keyHash] == null) {
            char[] str = encodedStrings[keyHash].toCharArray();

            int tableKey = xorKeysTable[str[0]&0xFF];
            int mixed = key^seed;
            int evenKey = (mixed&0xFF) - tableKey;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed&0xFFFF)>>>8) - tableKey;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < str.length; ++i) {
                // Each key byte is rotated and mixed with the character just decoded.
                if (i%2 == 0) {
                    str[i] = (char)(str[i]^evenKey);
                    evenKey = ((evenKey>>>3 | evenKey<<5)^str[i])&0xFF;
                }
                else {
                    str[i] = (char)(str[i]^oddKey);
                    oddKey = ((oddKey>>>3 | oddKey<<5)^str[i])&0xFF;
                }
            }
            decodedCache[keyHash] = new String(str);
        }
        return decodedCache[keyHash];
    }

    public static void clears() {
        sourceChars = null;
        targetChars = null;
        currentPage = null;
        matchCount = 0;
        altMatchCount = 0;
        ready = false;

        encodedStrings = null;
        decodedCache = null;
    }
}
