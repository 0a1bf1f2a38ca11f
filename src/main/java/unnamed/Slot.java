/*
 * Holds one keyed entry with its kind, level, score, label and two data ints.
 */
package unnamed;

import java.util.Vector;

public final class Slot {

    public byte kind;
    public short level;
    public short key;
    public int[] data = new int[2];
    public int score;
    public String label = "";
    
    
    /**
     * Scans linearly and returns the first slot whose key equals id, or null if there is none or
     * the vector is empty.
     */
    public static Slot findById(Vector vector, int id) {
    int size = vector.size();

		for (int index = 0; index < size; ++index) {
        Slot slot;
        if ((slot = (Slot)vector.elementAt(index)).key == id) {
            return slot;
        }
    }

    return null;
}
}
