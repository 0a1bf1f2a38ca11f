/*
 * Plain rectangle holder. The constructor takes y first and leaves flags at zero.
 */
package game;

public final class Region {

	public int width,x,height,y,flags;

	public Region(int y, int width, int x, int height) {
		this.y = y;
		this.width = width;
		this.x = x;
		this.height = height;
	}
}
