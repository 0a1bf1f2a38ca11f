/*
 * Turns an Image into a string of 0 and 1 digits, one per pixel in row-major order. It also holds
 * static helpers for byte arrays whose values fall into groups of four: classifyBytes names the
 * pattern an ascending array forms, sortBytes produces that order and fillBytes overwrites an
 * array. Static boolean flags are cleared one at a time by applyCommand and all at once by clears.
 * The static initializer registers the class and fills marker before any of this runs.
 */
package game;

import java.io.PrintStream;

import javax.microedition.lcdui.Image;

public class BitmapEncoder
{
    private int width;
    private int height;
    private Image image;
    /**
     * Per-pixel bits filled by encode, indexed [row][col]; rebuilt on every call.
     */
    private int[][] grid;
    public static long timestamp;
    public static boolean flagF;
    /**
     * Result of the last encode: width*height digits with no row separators.
     */
    private String encoded;
    public static boolean flagJ;
    public static boolean flagK;
    public static boolean flagA;
    public static boolean flagC;
    public static boolean flagE;
    public static boolean flagL;
    public static boolean flagM;
    /**
     * Built by cinitclone during class initialization and set to null by clears.
     */
    private static String marker;

    static {
        // Registration comes first, then marker is built from its literal.
        Static.regClass(141);
        cinitclone();
    }

    /**
     * Reads all pixels as ARGB ints, maps each to a bit, then joins the bits row by row. Example:
     * a 2x2 image whose top row is opaque white and bottom row opaque red gives grid {{1,1},{0,0}}
     * and the string "1100".
     */
    public void encode()
    {
        width = image.getWidth();
        height = image.getHeight();

        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];

        // The scan length equals width, so pixel (col,row) sits at index col + row*width, which
        // matches idx below.
        image.getRGB(pixels, 0, width, 0, 0, width, height);

        grid = new int[height][width];
        int row = 0;

        while (row < height) {
            int col = 0;

            while (col < width) {
                int idx = col + (row * width);
                int pixel = pixels[idx];
                // White or fully transparent pixels count as 1, everything else as 0
                int bit = 1;

                // Only the exact values -1 (opaque white) and 0 count as 1; a transparent pixel
                // that has colour bits, such as 0x00FFFFFF, yields 0.
                if ((pixel != -1) && (pixel != 0)) {
                    bit = 0;
                }

                grid[row][col] = bit;
                col++;
            }

            row++;
        }

        // Digits are appended in row order with no separator, so rows can only be recovered from
        // the string by knowing width.
        Object result = "";
        row = 0;

        while (row < height) {
            int col = 0;

            while (col < width) {
                StringBuffer sb = new StringBuffer((String)result);
                sb.append(grid[row][col]);
                result = sb.toString();
                col++;
            }

            row++;
        }

        encoded = (String)result;
    }

    public String getEncoded()
    {
        // Recomputes from the image on every call instead of returning a stored value.
        encode();
        return encoded;
    }

    public BitmapEncoder(Image image)
    {
        this.image = image;
    }

    /**
     * Clears the flag that matches code unless primary is negative, in which case flagJ copies the
     * lowest bit of code. Every path through the chain below leaves selected equal to code.
     */
    public static void applyCommand(int code, int primary, int secondary, short extra)
    {
        long packed = ((long)primary << 32) | ((long)secondary << 48 >>> 32) | ((long)extra << 48 >>> 48);
        int selected = code;

        if (code != -97) {
            if (primary < 0) {
            } else if (code != -98) {
                if (secondary <= 0) {
                } else if (code != 54) {
                    if (secondary <= 0) {
                    } else if (code != 55) {
                        if (secondary < 0) {
                        } else if (code != -80) {
                            if (primary <= 0) {
                            } else if (code != 51) {
                                if (primary <= 0) {
                                } else if (code != 53) {
                                    if (primary <= 0) {
                                    } else if (code != 57) {
                                        selected = code;
                                        PrintStream out = System.out;
                                        marker.concat(String.valueOf(code));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: primary -1 with code 65, which is odd, sets flagJ to true; code 64 sets it to
        // false.
        if (primary < 0) {
            int lowBit = selected & 1;
            boolean set;

            if (lowBit != 0) {
                set = true;
            } else {
                set = false;
            }

            flagJ = set;
        } else {
            // Code 66, for instance, clears flagE; -64 also records the current time in
            // ActivityMonitor.lastActivityTime and clears flagJ. Codes not listed return without
            // touching any state.
            switch (selected)
            {
                case -64:
                    ActivityMonitor.lastActivityTime = System.currentTimeMillis();
                    flagJ = false;
                    break;
                case 8:
                    BoardScreen2.debugFlag = false;
                    break;
                case 62:
                    BitmapEncoder.flagL = false;
                    break;
                case 64:
                    flagM = false;
                    break;
                case 65:
                    flagC = false;
                    break;
                case 66:
                    flagE = false;
                    break;
                case 71:
                    flagF = false;
                    break;
                case 73:
                    flagA = false;
                    break;
                default:
                    return;
            }
        }
    }

    /**
     * Returns a pattern code for values grouped in fours (value / 4): 0 for one value, 2 for a
     * pair, 3 for three of one group, 4 for three consecutive pairs, 5 for four consecutive pairs,
     * 6 for four of one group, 1 for a run of three or more consecutive groups not ending on group
     * 12, and -1 otherwise, including an empty array. Tests run in that order and the first match
     * wins. Only ascending order can match.
     */
    public static byte classifyBytes(byte[] cards)
    {
        byte[] values = cards;
        int length = values.length;
        boolean single = true;
        if (length != 1) {
            single = false;
        }

        boolean matched;

        if (single != false) {
            return (byte)0;
        } else if (values.length != 2) {
            matched = false;
        } else {
            // Example: {8, 11} gives groups 2 and 2, a pair.
            if (values[0] / 4 == values[1] / 4) {
                matched = true;
            } else {
                matched = false;
            }
        }

        if (matched != false) {
            return 2;
        } else if (values.length != 3) {
            matched = false;
        } else {
            if (values[0] / 4 == values[1] / 4) {
                if (values[1] / 4 == values[2] / 4) {
                    matched = true;
                } else {
                    matched = false;
                }
            } else {
                matched = false;
            }
        }

        if (matched != false) {
            return 3;
        } else if (values.length != 6) {
            matched = false;
        } else {
            int index = 1;

            // An odd index checks that a pair shares a group; an even index checks that the next
            // pair starts one group higher. Example: {4,5,8,9,12,13} gives groups 1,1,2,2,3,3 and
            // returns 4.
            while (true) {
                if (index >= values.length) {
                    matched = true;
                } else if ((index % 2 == 1) && (values[index - 1] / 4 != values[index] / 4)) {
                    matched = false;
                } else if ((index % 2 == 0) && (values[index - 1] / 4 != (values[index] / 4) - 1)) {
                    matched = false;
                } else {
                    index++;
                    continue;
                }
                break;
            }
        }

        if (matched != false) {
            return 4;
        } else if (values.length != 8) {
            matched = false;
        } else {
            int index = 1;

            while (true) {
                if (index >= values.length) {
                    matched = true;
                } else if ((index % 2 == 1) && (values[index - 1] / 4 != values[index] / 4)) {
                    matched = false;
                } else if ((index % 2 == 0) && (values[index - 1] / 4 != (values[index] / 4) - 1)) {
                    matched = false;
                } else {
                    index++;
                    continue;
                }
                break;
            }
        }

        if (matched != false) {
            return 5;
        } else if (values.length != 4) {
            matched = false;
        } else {
            if (values[0] / 4 == values[1] / 4) {
                if (values[1] / 4 == values[2] / 4) {
                    if (values[2] / 4 == values[3] / 4) {
                        matched = true;
                    } else {
                        matched = false;
                    }
                } else {
                    matched = false;
                }
            } else {
                matched = false;
            }
        }

        if (matched != false) {
            return 6;
        } else if (values.length < 3) {
            matched = false;
        } else {
            int index = 1;

            // Example: {0,5,9} has groups 0,1,2 and returns 1, while {40,44,48} has groups
            // 10,11,12, ends on group 12 and returns -1.
            while (true) {
                if (index >= values.length) {
                    byte last = values[values.length - 1];
                    // A run may not end on rank 12
                    if ((last / 4) == 12) {
                        matched = false;
                    } else {
                        matched = true;
                    }
                    break;
                } else if (values[index - 1] / 4 != (values[index] / 4) - 1) {
                    matched = false;
                } else {
                    index++;
                    continue;
                }
                break;
            }
        }

        if (matched != false) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Sorts in place into ascending signed order by swapping any later smaller value into position
     * i. Arrays of length 0 or 1 return at once. Example: {5,-2,3} becomes {-2,5,3} after i=0 and
     * {-2,3,5} after i=1.
     */
    public static void sortBytes(byte[] bytes)
    {
        int i = 0;
        byte[] values = bytes;

        while (true) {
            int limit = values.length - 1;

            if (i < limit) {
                int j = i + 1;
                while (true) {
                    if (j < values.length) {
                        int pos = i;
                        if (values[pos] > values[j]) {
                            byte tmp = values[pos];
                            values[pos] = values[j];
                            values[j] = tmp;
                        }
                        j++;
                        continue;
                    }
                    i++;
                    break;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Overwrites every element with value; an empty array is left as is.
     */
    public static void fillBytes(byte[] bytes, byte value)
    {
        byte[] values = bytes;
        int i = 0;

        while (i < values.length) {
            values[i] = value;
            i++;
        }
    }

    public static Camera getCanvas()
    {
        return Camera.getInstance();
    }

    /**
     * Returns a new MathUtil on each call, not a shared one.
     */
    public static MathUtil newBuilder()
    {
        return new MathUtil();
    }

    public static GameScreen getManager()
    {
        return GameScreen.getInstance();
    }

    /**
     * XORs each character of its string literal with a key picked by position modulo 7 from seven
     * fixed values, then stores the result in marker. The loop alternates a bounds check with one
     * XOR step; a one-character string starts with the XOR step, longer ones start with the check.
     */
    public static void cinitclone()
    {
        char[] chars = "".toCharArray();
        int len = chars.length;
        int pos = 0;
        int limit;
        boolean checkDone;

        if (len == 1) {
            limit = len;
            checkDone = false;
        } else {
            limit = len;
            checkDone = true;
        }

        while (true) {
            if (checkDone) {
                len = limit;

                if (len <= pos) {
                    String decoded = new String(chars);
                    limit = len;
                    marker = decoded;
                    break;
                }

                checkDone = false;
                limit = len;
            } else {
                char[] target = chars;
                int index = pos;
                int slot = pos % 7;
                int key = 0;

                switch (slot)
                {
                    case 0:
                        key = 74;
                        break;
                    case 1:
                        key = 23;
                        break;
                    case 2:
                        key = 19;
                        break;
                    case 3:
                        key = 59;
                        break;
                    case 4:
                        key = 52;
                        break;
                    case 5:
                        key = 34;
                        break;
                    default:
                        key = 9;
                        break;
                }

                target[index] = (char)(target[index] ^ key);
                pos++;
                len = limit;

                if (limit != 0) {
                    checkDone = true;
                }
            }
        }
    }

    /**
     * Resets every static field to its initial value. marker then stays null, because the static
     * initializer does not run again, unless cinitclone is called directly.
     */
    public static void clears()
    {
        flagL = false;
        flagE = false;
        flagM = false;
        flagA = false;
        flagF = false;
        flagJ = false;
        flagK = false;
        flagC = false;
        timestamp = 0;
        marker = null;
    }
}
