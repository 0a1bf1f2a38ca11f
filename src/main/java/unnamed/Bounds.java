/*
 * Plain holder for a rectangle's position and size, with no behaviour.
 */
package unnamed;

public final class Bounds {
   public int x;
   public int y;
   public int width;
   public int height;
}
