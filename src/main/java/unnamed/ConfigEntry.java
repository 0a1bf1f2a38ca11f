/*
 * Per-tile record with position and hit count, plus a shared static table of three rows of eight
 * values and two shared delay bytes. The static block registers the class under id 55 and then
 * builds the table through cinitclone, which can rebuild it after clears has emptied it.
 */
package unnamed;

public final class ConfigEntry
{
    int tileX;
    int tileY;
    int frame;
    int posX;
    int posY;
    int hits;
    static int[][] table;
    boolean active;
    static byte delayA;
    static byte delayB;
    static {
        Static.regClass(55);
        cinitclone();
    }

    public static void cinitclone() {
        table = new int[][] {
            {6, 0, 7, 1, 6, 2, 7, 3},
            {6, 5, 7, 4, 6, 3, 7, 2},
            {7, 4, 6, 1, 7, 3, 6, 5}
        };
    }

    public ConfigEntry(int tileX, int posX, int posY, int hits, boolean enabledFlag)
    {
        this.tileX = tileX;
        this.posX = posX;
        this.posY = posY;
        this.hits = hits;
        active = false;
        // These delays are static, so every new entry resets them for all entries; mode 2 raises
        // both to 108.
        delayB = 50;
        delayA = 54;
        if (Metrics.mode == 2)
        {
            delayB = 108;
            delayA = 108;
        }


    }

    /**
     * Leaves table null, so code that reads it must wait until cinitclone runs again.
     */
    public static void clears()
    {
        table = null;
        delayA = 0;
        delayB = 0;
    }
}
