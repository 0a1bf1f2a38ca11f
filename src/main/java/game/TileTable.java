/*
 * Stores a start position, a count and a level per instance, alongside class-wide state: a fixed
 * 3-by-8 int grid built by the static initializer, and two byte values that each constructor
 * overwrites. clears() nulls the grid and zeroes both bytes, and after that only cinitclone
 * rebuilds the grid.
 */
package game;

public final class TileTable
{
    int startX;
    int startY;
    int count;
    int stride;
    int offset;
    int level;
    static int[][] grid;
    boolean enabled;
    static byte baseValue;
    static byte altValue;
    
    public static void cinitclone() {
        TileTable.grid = new int[][] { { 6, 0, 7, 1, 6, 2, 7, 3 }, { 6, 5, 7, 4, 6, 3, 7, 2 }, { 7, 4, 6, 1, 7, 3, 6, 5 } };
    }
    
    public TileTable(final int startX, final int startY, final int count, final int level, final boolean enabled) {
        this.startX = startX;
        this.startY = startY;
        this.count = count;
        this.level = level;
        this.enabled = false;
        // Every construction resets the shared values to 54 and 50, or both to 108 when Scale.factor
        // is 2, overriding earlier instances.
        TileTable.altValue = 50;
        TileTable.baseValue = 54;
        if (Scale.factor == 2) {
            TileTable.altValue = (TileTable.baseValue = 108);
        }
    }
    
    public static void clears() {
        TileTable.grid = null;
        TileTable.baseValue = (byte)(TileTable.altValue = 0);
    }
    
    static {
        // Registration through Static.regClass happens before the grid is built.
        Static.regClass(55);
        cinitclone();
    }
}
