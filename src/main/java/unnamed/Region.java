/*
 * Rectangle with public position and size; flags starts at 0.
 */
package unnamed;

public final class Region {
   public int x;
   public int y;
   public int width;
   public int height;
   public int flags = 0;

   public Region(int x, int y, int width, int height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }
}
