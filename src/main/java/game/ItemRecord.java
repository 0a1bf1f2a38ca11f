/*
 * Holds one item's kind, id, two parameters, value, label and cost, and finds a record by id in a
 * Vector.
 */
package game;

import java.util.Vector;

public final class ItemRecord{
  public byte kind;
  public short id;
  public int[] params=new int[2];
  public int value;
  public String label;
  public short cost;

  public ItemRecord(){
	  label="";
  }
  
  /**
   * Scans in order and returns the first record whose id matches, or null when none does or the
   * vector is empty.
   */
  public static ItemRecord findById(Vector items, int id){
	  for (int index = 0, size = items.size(); index < size; index++){
	      ItemRecord item = (ItemRecord) items.elementAt(index);
          if(item.id == id){
        	  return item;
          }
      }

      return null;
  }
}
