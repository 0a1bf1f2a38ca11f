/*
 * Mutable record holding a short code, a flag byte and a text.
 */
package unnamed;

public final class ItemEntry {
    public short code;
    public byte flag;
    public String text;

    public ItemEntry(final short code) {
        this.code = code;
    }

    public ItemEntry() {
    }
}
