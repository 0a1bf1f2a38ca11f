package unnamed;

import java.io.InputStream;

import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

import lib.Connector;

import main.GameMidlet;

public final class TextFetcher
{
    private static String fromChars, toChars, baseUrl;
    static int keywordHits, pageHits; static boolean active;
    private static String[] encodedTable, decodedCache;

    // Start key for an encoded entry, chosen by its first character.
    private static final int[] DECODE_KEYS = {
        191, 39, 207, 119, 36, 183, 154, 102, 208, 195, 252, 223, 107, 62, 206, 22,
        95, 241, 138, 13, 159, 113, 172, 99, 137, 165, 244, 5, 193, 121, 46, 29,
        116, 85, 175, 251, 17, 166, 139, 37, 213, 28, 190, 200, 189, 145, 115, 0,
        117, 194, 221, 170, 192, 98, 204, 240, 211, 1, 168, 146, 33, 141, 201, 152,
        203, 202, 16, 185, 96, 63, 8, 71, 130, 23, 84, 220, 4, 226, 86, 131,
        97, 134, 140, 44, 53, 91, 235, 21, 31, 162, 58, 75, 6, 70, 25, 210,
        132, 32, 171, 229, 76, 142, 205, 161, 74, 73, 18, 9, 89, 153, 219, 49,
        61, 155, 41, 43, 167, 105, 108, 180, 136, 181, 92, 233, 247, 124, 178, 174,
        217, 173, 45, 38, 158, 12, 90, 228, 24, 196, 147, 218, 237, 212, 197, 83,
        232, 59, 149, 151, 214, 236, 82, 67, 160, 14, 135, 230, 27, 163, 57, 111,
        109, 48, 88, 54, 133, 65, 128, 69, 127, 246, 103, 186, 78, 215, 52, 184,
        101, 239, 249, 253, 110, 227, 188, 66, 238, 3, 245, 187, 224, 148, 150, 120,
        87, 80, 126, 7, 94, 30, 243, 100, 177, 55, 20, 199, 35, 129, 26, 234,
        40, 123, 15, 50, 79, 106, 231, 47, 51, 250, 118, 34, 10, 77, 198, 64,
        179, 157, 176, 72, 60, 143, 169, 42, 112, 182, 2, 19, 81, 125, 164, 156,
        122, 56, 144, 225, 209, 216, 104, 68, 114, 222, 242, 11, 248, 93, 255, 254
    };

    static {
        Static.regClass(18);
        cinitclone();
    }

    private static String fetchRemote(final int seedHigh, final short seedMiddle, final int seedLow, final String query) {
        final long seed = (long) seedHigh << 32 | (long) seedMiddle << 48 >>> 32 | (long) seedLow << 48 >>> 48;
        final long resultSeed = seed ^ 0x594579c916d0L;
        final int resultHigh = (int) (resultSeed >>> 48);
        final int resultMiddle = (int) (resultSeed << 16 >>> 32);
        final int resultLow = (int) (resultSeed << 48 >>> 48);
        final String url = lookupString(727831710 + 29634, 727831710 + 24740, (int) seed).concat(String.valueOf(query));
        try {
            final HttpConnection httpConnection = (HttpConnection)Connector.open(url);
            final int responseCode = httpConnection.getResponseCode();
            if (responseCode != 200) {
				return null;
			}
            final InputStream openInputStream = ((InputConnection)httpConnection).openInputStream();
            final StringBuffer sb = new StringBuffer();
            int read = -1;
            while ((read = openInputStream.read()) != -1) {
                sb.append((char)read);
            }
            final String page = new String(sb.toString().getBytes(), lookupString(727831710 + 29551, 727831710 + (char) -24424, (int) seed));
            openInputStream.close();
            httpConnection.close();
            return decodeResult(page.substring(page.lastIndexOf(60, page.length()) + 5), (char) resultHigh, resultMiddle, resultLow);
        }
        catch (final Exception ex) {
			return null;
		}
    }

    private static String fetchRemoteParams(final String term, final int seedHigh, final short seedMiddle, final String text, final short seedLow) {
        final long seed = (long) seedHigh << 32 | (long) seedMiddle << 48 >>> 32 | (long) seedLow << 48 >>> 48;
        final long resultSeed = seed ^ 0x3ca61a6bd3ccL;
        final int resultHigh = (int) (resultSeed >>> 48);
        final int resultMiddle = (int) (resultSeed << 16 >>> 32);
        final int resultLow = (int) (resultSeed << 48 >>> 48);
        final String url = new StringBuffer().append(lookupString(1220523840 + (char) -10805, 1220523840 + (char) -7899, (int) seed)).append(term).append(lookupString(1220523840 + (char) -10775, 1220654910 - (char) -17949, (int) seed)).append(text).toString();
        try {
            final HttpConnection httpConnection = (HttpConnection)Connector.open(url);
            final int responseCode = httpConnection.getResponseCode();
            if (responseCode != 200) {
				return null;
			}
            final InputStream openInputStream = ((InputConnection)httpConnection).openInputStream();
            final StringBuffer sb = new StringBuffer();
            int read = -1;
            while ((read = openInputStream.read()) != -1) {
                sb.append((char)read);
            }
            final String page = new String(sb.toString().getBytes(), lookupString(1220523840 + (char) -10757, 1220523840 + (char) -9561, (int) seed));
            openInputStream.close();
            httpConnection.close();
            return decodeResult(page.substring(page.lastIndexOf(62, page.length()) + 2), (char) resultHigh, resultMiddle, resultLow);
        }
        catch (final Exception ex) {
			return null;
		}
    }

	private static String normalize(final String input) {
        String result = input.toLowerCase();
        while (result.indexOf(" ") != -1) {
            result = new StringBuffer().append(result.substring(0, result.indexOf(" "))).append(result.substring(result.indexOf(" ") + 1)).toString();
        }
        while (result.indexOf("") != -1) {
            result = new StringBuffer().append(result.substring(0, result.indexOf(""))).append(result.substring(result.indexOf("") + 1)).toString();
        }
        while (result.indexOf("") != -1) {
            result = new StringBuffer().append(result.substring(0, result.indexOf(""))).append(result.substring(result.indexOf("") + 1)).toString();
        }
        for (int i = 0; i < result.length(); ++i) {
            for (int j = 0; j < TextFetcher.fromChars.length(); ++j) {
				if (result.charAt(i) == TextFetcher.fromChars.charAt(j)) {
					result = result.replace(result.charAt(i), TextFetcher.toChars.charAt(j));
				}
			}
        }
        return result;
    }

    private static String decodeResult(final String text, final char seedHigh, final int seedMiddle, final int seedLow) {
        final long seed = (long) seedHigh << 48 | (long) seedMiddle << 32 >>> 16 | (long) seedLow << 48 >>> 48;
        return replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(text,
                lookupString(1386982740 - 20078, 1386982740 - 21626, (int) seed), ""),
                lookupString(1386982740 - 20133, 1386982740 - (char) -22249, (int) seed), ""),
                lookupString(1386982740 - 20148, -1386982740 - -23096, (int) seed), ""),
                lookupString(1386982740 - 20138, 1386982740 - 12885, (int) seed), ""),
                lookupString(1386982740 - 20105, -1386982740 - -(char) -29295, (int) seed), ""),
                lookupString(1386982740 - 20060, 1386982740 - (char) -30900, (int) seed), ""),
                lookupString(1386982740 - 20111, 1386982740 - 29782, (int) seed), "");
    }

	private static String replaceAll(String text, final String target, final String replacement) {
        while (text.indexOf(target) != -1) {
            text = new StringBuffer().append(text.substring(0, text.indexOf(target))).append(replacement).append(text.substring(text.indexOf(target) + target.length())).toString();
        }
        return text;
    }

    static void process(final String header, final short seedHigh, final int seedMiddle, final String text, final char seedLow) {
        final long seed = (long) seedHigh << 48 | (long) seedMiddle << 32 >>> 16 | (long) seedLow << 48 >>> 48;
        final long messageSeed = seed ^ 0xbce8e69f5c0L;
        final int messageHigh = (int) (messageSeed >>> 48);
        final int messageMiddle = (int) (messageSeed << 16 >>> 32);
        final int messageLow = (int) (messageSeed << 48 >>> 48);
        final long fetchSeed = seed ^ 0x795c526e8a53L;
        final int fetchHigh = (int) (fetchSeed >>> 32);
        final int fetchMiddle = (int) (fetchSeed << 32 >>> 48);
        final int fetchLow = (int) (fetchSeed << 48 >>> 48);
        final long paramsSeed = seed ^ 0x1cbf31cc4f4fL;
        final int paramsHigh = (int) (paramsSeed >>> 32);
        final int paramsMiddle = (int) (paramsSeed << 32 >>> 48);
        final int paramsLow = (int) (paramsSeed << 48 >>> 48);
        if (!TextFetcher.active) {
			return;
		}
        try {
            int index = header.indexOf(lookupString(2030929650 - (char) -15184, -2030929650 - -(char) -24176, (int) seed));
            int notFound = -1;
            if (seedLow >= '\0') {
                if (index == notFound) {
                    return;
                }
                index = header.indexOf(lookupString(2030929650 - (char) -15163, -2030929650 - -(char) -1838, (int) seed));
                notFound = -1;
            }
            String separator;
            resolved: {
                checked: {
                    if (seedMiddle >= 0) {
                        if (index != notFound) {
                            index = text.toLowerCase().indexOf(GameMidlet.instance.playerName.toLowerCase());
                            notFound = -1;
                            if (seedHigh < 0) {
                                break checked;
                            }
                            if (index != notFound) {
                                ++TextFetcher.keywordHits;
                                if (seedLow >= '\0') {
                                    separator = "";
                                    break resolved;
                                }
                            }
                        }
                        separator = header;
                        if (seedMiddle < 0) {
                            break resolved;
                        }
                        index = separator.indexOf(lookupString(2030929650 - (char) -15199, 2030929650 - (char) -30672, (int) seed));
                        notFound = -1;
                    }
                }
                if (index != notFound) {
                    separator = text.toLowerCase();
                    if (seedMiddle > 0) {
                        if (separator.indexOf(GameMidlet.instance.playerName.toLowerCase()) != -1) {
                            ++TextFetcher.pageHits;
                        }
                        separator = "";
                    }
                }
                else {
                    separator = "";
                }
            }
            final String marker = separator;
            String remaining = text;
            boolean scanning = seedMiddle > 0;
            // Skips past every occurrence of the marker before handling the text.
            while (true) {
                String source;
                String searchIn;
                if (scanning) {
                    if (remaining.indexOf(marker) != -1) {
                        scanning = false;
                        continue;
                    }
                    final String normalized = normalize(remaining);
                    source = text;
                    searchIn = "";
                    if (seedMiddle > 0) {
                        final int start = source.indexOf(searchIn);
                        final int keywordIndex = normalize(text).indexOf(lookupString(2030929650 - (char) -15226, 2030929650 - (char) -20083, (int) seed));
                        int found = start;
                        int missing = -1;
                        if (seedLow > '\0') {
                            if (found != missing) {
                                TextFetcher.baseUrl = normalize(text.substring(0, start));
                                CombatManager.getInstance().appendMessage((short) messageHigh, messageMiddle, fetchRemote(fetchHigh, (short) fetchMiddle, fetchLow, TextFetcher.baseUrl), (char) messageLow);
                            }
                            found = text.indexOf(lookupString(2030929650 - (char) -15200, -2030929650 - -(char) -5242, (int) seed));
                            missing = -1;
                        }
                        if (seedHigh >= 0) {
                            if (found != missing) {
                                TextFetcher.baseUrl = normalize(text.substring(0, 10));
                                CombatManager.getInstance().appendMessage((short) messageHigh, messageMiddle, fetchRemote(fetchHigh, (short) fetchMiddle, fetchLow, TextFetcher.baseUrl), (char) messageLow);
                            }
                            found = keywordIndex;
                            missing = -1;
                        }
                        if (found != missing) {
                            String answer = fetchRemoteParams(TextFetcher.baseUrl, paramsHigh, (short) paramsMiddle, normalized, (short) paramsLow);
                            boolean checking = seedMiddle > 0;
                            // Drops leading spaces before posting the answer.
                            while (true) {
                                if (checking) {
                                    if (answer.charAt(0) != ' ') {
                                        CombatManager.getInstance().appendMessage((short) messageHigh, messageMiddle, answer, (char) messageLow);
                                        return;
                                    }
                                    checking = false;
                                }
                                else {
                                    answer = answer.substring(1, answer.length());
                                    checking = true;
                                }
                            }
                        }
                        return;
                    }
                }
                else {
                    source = remaining;
                    searchIn = source;
                }
                remaining = source.substring(searchIn.indexOf(marker) + 1);
                scanning = true;
            }
        }
        catch (final Exception ex) {}
    }

    private static String lookupString(final int id, final int key, final int seed) {
        final int slot = (id ^ seed ^ 21974) & 0xFFFF;
        if (TextFetcher.decodedCache[slot] == null) {
            final char[] charArray = TextFetcher.encodedTable[slot].toCharArray();
            final int decodeKey = DECODE_KEYS[charArray[0] & 0xFF];
            final int mixed = (key ^ seed) & 0xFFFF;
            int evenKey = (mixed & 0xFF) - decodeKey;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = (mixed >>> 8) - decodeKey;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < charArray.length; ++i) {
                if (i % 2 == 0) {
                    charArray[i] ^= (char)evenKey;
                    evenKey = ((evenKey >>> 3) | evenKey << 5);
                    evenKey = (evenKey ^ charArray[i] & 0xFF);
                    evenKey &= 0xFF;
                }
                else {
                    charArray[i] ^= (char)oddKey;
                    oddKey = ((oddKey >>> 3) | oddKey << 5);
                    oddKey = (oddKey ^ charArray[i] & 0xFF);
                    oddKey &= 0xFF;
                }
            }
            TextFetcher.decodedCache[slot] = new String(charArray);
        }
        return TextFetcher.decodedCache[slot];
    }

    public static void clears() {
        TextFetcher.fromChars = null;
        TextFetcher.toChars = null;
        TextFetcher.baseUrl = null;
        TextFetcher.keywordHits = 0;
        TextFetcher.pageHits = 0;
        TextFetcher.active = false;
        TextFetcher.encodedTable = null;
        TextFetcher.decodedCache = null;
    }

    public static void cinitclone() {
        final long seed = 27716465625913L;
        final String[] table = new String[87];
        int count = 0;
        String packed = "";
        // Each packed source holds segments, every segment after the first preceded by its length.
        for (int pass = 0; pass < 2; ++pass) {
            int segmentLength = '\u0003';
            int position = 0;
            while (true) {
                final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
                for (int i = 0; i < chars.length; ++i) {
                    int mask;
                    switch (i % 7) {
                    case 0: {
                        mask = 47;
                        break;
                    }
                    case 1: {
                        mask = 81;
                        break;
                    }
                    case 2: {
                        mask = 108;
                        break;
                    }
                    case 3: {
                        mask = 82;
                        break;
                    }
                    case 4: {
                        mask = 42;
                        break;
                    }
                    case 5: {
                        mask = 100;
                        break;
                    }
                    default: {
                        mask = 22;
                        break;
                    }
                    }
                    chars[i] = (char)(chars[i] ^ mask);
                }
                table[count++] = new String(chars);
                position += segmentLength;
                if (position >= packed.length()) {
                    break;
                }
                segmentLength = packed.charAt(position);
                ++position;
            }
            packed = "";
        }
        TextFetcher.encodedTable = table;
        TextFetcher.decodedCache = new String[87];
        TextFetcher.fromChars = lookupString(1041744360 - (char) -7419, -1041744360 - -(char) -14261, (int) seed);
        final String[] blanks = {"", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", " "};
        // Decodes the remaining entries into the cache.
        final String[] preloaded = {lookupString(1041744360 - (char) -7424, -1041744360 - -(char) -4754, (int) seed),
                lookupString(1041744360 - (char) -7380, 1041613290 + (char) -11321, (int) seed),
                lookupString(1041744360 - (char) -7438, -1041613290 + -(char) -1842, (int) seed),
                lookupString(1041744360 - (char) -7423, 1041613290 + (char) -805, (int) seed),
                lookupString(1041744360 - (char) -7441, 1041744360 - (char) -4274, (int) seed),
                lookupString(1041744360 - (char) -7354, -1041613290 + -(char) -5936, (int) seed),
                lookupString(1041744360 - (char) -7378, -1041744360 - -(char) -5149, (int) seed),
                lookupString(1041744360 - (char) -7366, -1041744360 - -(char) -13797, (int) seed),
                lookupString(1041744360 - (char) -7436, 1041613290 + (char) -8366, (int) seed),
                lookupString(1041744360 - (char) -7382, -1041613290 + -(char) -2010, (int) seed),
                lookupString(1041744360 - (char) -7397, -1041613290 + -(char) -11076, (int) seed),
                lookupString(1041744360 - (char) -7445, -1041613290 + -(char) -3403, (int) seed),
                lookupString(1041744360 - (char) -7414, 1041744360 - (char) -668, (int) seed),
                lookupString(1041744360 - (char) -7432, -1041613290 + -(char) -10675, (int) seed),
                lookupString(1041744360 - (char) -7365, -1041613290 + -(char) -10763, (int) seed),
                lookupString(1041744360 - (char) -7409, 1041744360 - (char) -7296, (int) seed),
                lookupString(1041744360 - (char) -7391, -1041744360 - -(char) -555, (int) seed),
                lookupString(1041744360 - (char) -7363, 1041744360 - (char) -7665, (int) seed),
                lookupString(1041744360 - (char) -7435, 1041613290 + (char) -16753, (int) seed),
                lookupString(1041744360 - (char) -7384, 1041613290 + (char) -9296, (int) seed),
                lookupString(1041744360 - (char) -7401, 1041613290 + (char) -16430, (int) seed),
                lookupString(1041744360 - (char) -7407, 1041744360 - (char) -3789, (int) seed),
                lookupString(1041744360 - (char) -7417, 1041744360 - (char) -9321, (int) seed),
                lookupString(1041744360 - (char) -7447, 1041744360 - (char) -5207, (int) seed),
                lookupString(1041744360 - (char) -7360, 1041744360 - (char) -5195, (int) seed),
                lookupString(1041744360 - (char) -7420, 1041744360 - (char) -9683, (int) seed),
                lookupString(1041744360 - (char) -7416, 1041744360 - (char) -7487, (int) seed),
                lookupString(1041744360 - (char) -7421, 1041613290 + (char) -6429, (int) seed),
                lookupString(1041744360 - (char) -7400, -1041744360 - -(char) -5365, (int) seed),
                lookupString(1041744360 - (char) -7383, 1041613290 + (char) -1046, (int) seed),
                lookupString(1041744360 - (char) -7353, -1041744360 - -(char) -9517, (int) seed),
                lookupString(1041744360 - (char) -7381, 1041744360 - (char) -3845, (int) seed),
                lookupString(1041744360 - (char) -7427, 1041613290 + (char) -6656, (int) seed),
                lookupString(1041744360 - (char) -7443, 1041613290 + (char) -10753, (int) seed),
                lookupString(1041744360 - (char) -7437, -1041744360 - -(char) -4389, (int) seed),
                lookupString(1041744360 - (char) -7393, -1041613290 + -(char) -5612, (int) seed),
                lookupString(1041744360 - (char) -7379, 1041613290 + (char) -14090, (int) seed),
                lookupString(1041744360 - (char) -7440, -1041744360 - -(char) -7127, (int) seed),
                lookupString(1041744360 - (char) -7430, -1041613290 + -(char) -12602, (int) seed),
                lookupString(1041744360 - (char) -7418, -1041613290 + -(char) -2559, (int) seed),
                lookupString(1041744360 - (char) -7352, 1041613290 + (char) -4204, (int) seed),
                lookupString(1041744360 - (char) -7403, -1041613290 + -(char) -15869, (int) seed),
                lookupString(1041744360 - (char) -7406, 1041744360 - (char) -15722, (int) seed),
                lookupString(1041744360 - (char) -7405, -1041744360 - -(char) -11498, (int) seed),
                lookupString(1041744360 - (char) -7429, -1041744360 - -(char) -13989, (int) seed),
                lookupString(1041744360 - (char) -7444, 1041613290 + (char) -12356, (int) seed),
                lookupString(1041744360 - (char) -7357, 1041744360 - (char) -8216, (int) seed),
                lookupString(1041744360 - (char) -7402, 1041613290 + (char) -14571, (int) seed),
                lookupString(1041744360 - (char) -7399, -1041613290 + -(char) -6984, (int) seed),
                lookupString(1041744360 - (char) -7385, 1041613290 + (char) -2219, (int) seed),
                lookupString(1041744360 - (char) -7390, -1041744360 - -(char) -5062, (int) seed),
                lookupString(1041744360 - (char) -7413, -1041613290 + -(char) -14686, (int) seed),
                lookupString(1041744360 - (char) -7364, 1041613290 + (char) -1790, (int) seed),
                lookupString(1041744360 - (char) -7367, -1041744360 - -(char) -3853, (int) seed),
                lookupString(1041744360 - (char) -7415, 1041613290 + (char) -2644, (int) seed),
                lookupString(1041744360 - (char) -7439, 1041613290 + (char) -4634, (int) seed),
                lookupString(1041744360 - (char) -7434, 1041613290 + (char) -6178, (int) seed),
                lookupString(1041744360 - (char) -7410, 1041613290 + (char) -4790, (int) seed),
                lookupString(1041744360 - (char) -7442, -1041744360 - -(char) -11977, (int) seed),
                lookupString(1041744360 - (char) -7395, 1041613290 + (char) -12584, (int) seed),
                lookupString(1041744360 - (char) -7426, 1041744360 - (char) -13909, (int) seed),
                lookupString(1041744360 - (char) -7362, 1041613290 + (char) -5211, (int) seed),
                lookupString(1041744360 - (char) -7389, -1041613290 + -(char) -13595, (int) seed),
                lookupString(1041744360 - (char) -7356, 1041744360 - (char) -6252, (int) seed),
                lookupString(1041744360 - (char) -7394, -1041744360 - -(char) -8089, (int) seed),
                lookupString(1041744360 - (char) -7425, -1041744360 - -(char) -11837, (int) seed),
                lookupString(1041744360 - (char) -7388, -1041744360 - -(char) -1805, (int) seed), ""};
        TextFetcher.toChars = lookupString(1041744360 - (char) -7412, 1041613290 + (char) -16106, (int) seed);
        TextFetcher.baseUrl = lookupString(1041744360 - (char) -7387, -1041744360 - -(char) -10999, (int) seed);
        TextFetcher.active = true;
    }
}
