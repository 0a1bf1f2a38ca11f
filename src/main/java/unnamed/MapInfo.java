/*
 * Plain mutable record of numeric fields and two short arrays; only speed has an explicit initial
 * value, zero.
 */
package unnamed;

public final class MapInfo {
   public int typeId;
   public byte kind;
   public byte level;
   public short hitPoints;
   public short maxHp;
   public short damage;
   public short attack;
   public short power;
   public short index;
   public short targetX;
   public short bonus;
   public short[] offsets;
   public short[] frames;
   public short speed = 0;
}
