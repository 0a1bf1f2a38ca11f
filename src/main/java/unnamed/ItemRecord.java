/*
 * Item data record whose equality depends only on code, so records differing in label or arrays
 * compare equal.
 */
package unnamed;

public final class ItemRecord { public short code; public short level; public short type; public String label; public short[] slots; public short[] flags; public final boolean equals(final Object o) { return o instanceof ItemRecord && this.code == ((ItemRecord)o).code; } }
