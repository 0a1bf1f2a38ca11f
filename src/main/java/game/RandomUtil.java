/*
 * Provides a shared random source that is created on first use, and a string splitter. clears
 * drops the shared instance, so the next getInstance call builds a new one with a fresh Random.
 */
package game;

import java.util.Random;
import java.util.Vector;

public final class RandomUtil
{
    private static RandomUtil instance;
    private Random random;

    public RandomUtil()
    {
        random = new Random();
    }

    public static RandomUtil getInstance()
    {
        if (instance == null)
        {
            instance = new RandomUtil();
        }

        return instance;
    }

    /**
     * nextInt(1 + max - min) returns 0 to max - min, so the result covers min to max inclusive.
     * Example: min 2 and max 5 call nextInt(4), giving 2 to 5. When max is below min, the bound is
     * zero or negative and nextInt throws.
     */
    public final int randomInt(int min, int max)
    {
        if (random == null)
        {
            random = new Random();
        }

        return min + random.nextInt(1 + max - min);
    }

    /**
     * A delimiter is appended when the text does not already end with one, so the loop also
     * collects the last piece. Example: "a,b" becomes "a,b," and yields {"a","b"}. "a,,b" yields
     * an empty middle piece, and a trailing delimiter adds no empty last piece.
     */
    public static String[] split(String text, String delim)
    {
        Vector parts = new Vector();
        if (!text.endsWith(delim))
        {
            StringBuffer sb = (new StringBuffer(String.valueOf(text)));
            text = sb.append(delim).toString();
        }

        int p = text.indexOf(delim);
        int start = 0;
        while (p != -1)
        {
            String part = text.substring(start, p);
            parts.addElement(part);
            start = p + delim.length();
            p = text.indexOf(delim, start);
        }

        String[] arr = new String[parts.size()];
        parts.copyInto(arr);
        return arr;
    }

    public static void clears()
    {
        instance = null;
    }

    static
    {
        Static.regClass(149);
        cinitclone();
    }

    public static void cinitclone()
    {
    }
}
