/*
 * Mutable item record of id, type and label; one constructor sets only id.
 */
package game;

public final class ItemInfo2 {
    public short id;
    public byte type;
    public String label;

    public ItemInfo2() {}
    public ItemInfo2(short id) { this.id = id; }
}
