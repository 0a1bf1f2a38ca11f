/*
 * Plain data holder for one item's figures and name, with no behaviour.
 */
package game;

public final  class ItemInfo3 {

   public short id;
   public byte type;
   public int count;
   public int level;
   public int cost;
   public int price;
   public int amount;
   public String name;
}
