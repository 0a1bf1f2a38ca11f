/*
 * Holds an item's id, flags, kind, label and two short arrays, and compares records by id alone.
 */
package game;

public final class ItemRecord2 {

    public short itemId;
    public short flags;
    public short kind;
    public String label;
    public short[] slots;
    public short[] extras;

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof ItemRecord2)
                && this.itemId == ((ItemRecord2) obj).itemId) {
            return true;
        }
        return false;
    }
}
