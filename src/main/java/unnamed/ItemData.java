/*
 * Plain record of an item's id, kind, name and numeric stats, with no behaviour.
 */
package unnamed;

public final class ItemData {
   public short id;
   public byte kind;
   public String name;
   public int rarity;
   public int attack;
   public int defense;
   public int health;
   public int cost;
}
