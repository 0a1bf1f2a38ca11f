/*
 * Defines a token whose instances all act as one value. clone returns the same object, and equals
 * is true only for null or the instance itself. toString returns a shared name built in the static
 * setup. The byte argument of the package constructor is ignored.
 */
package game;

public final class SingletonToken
{
    private static String name;

    private SingletonToken()
    {
    }

    SingletonToken(byte tag)
    {
        this();
    }

    protected final Object clone()
    {
        return this;
    }

    /**
     * Returns false for any object other than this, even another SingletonToken instance, and true
     * for null or this.
     */
    public final boolean equals(Object other)
    {
        if (other != null && other != this)
        {
            return false;
        }

        return true;
    }

    public final String toString()
    {
        return name;
    }

    static
    {
        Static.regClass(136);
        cinitclone();
    }

    /**
     * Each character is XORed with one of seven keys chosen by its index modulo 7, and the result
     * becomes name. After clears sets name to null, toString returns null until this runs again.
     */
    public static void cinitclone()
    {
        String raw = ("");
        char[] arr = raw.toCharArray();
        int i = 0;
        // XOR-decodes the name, starting with the first character
        while (i < arr.length)
        {
            int key = 0;
            switch (i % 7)
            {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 81;
                    break;
                case 4:
                    key = 72;
                    break;
                case 5:
                    key = 57;
                    break;
                case 6:
                    key = 23;
                    break;
            }

            char ch = arr[i];
            arr[i] = ((char)(ch ^ key));
            ++i;
        }

        name = (new String(arr));
    }

    public static void clears()
    {
        name = null;
    }
}
