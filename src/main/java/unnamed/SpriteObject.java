/*
 * A drawable whose per-frame update and drawing both go to its ScreenWidget renderer, which must
 * be assigned before tick or draw runs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteObject extends Drawable {
	
	public short shortY;
	public short rawIndex;
	public short shortWidth;
	public short shortHeight;
	
	public boolean visible;
	public boolean active;
	public int timer;
	public int state;
	public ScreenWidget renderer;
	
	public int posX2;
	public int posY2;
	public int elapsed = 0;
	
	public int gridX;
	public int gridY;
	public byte flagBits = 0;
	
	public SpriteObject() {
	    
	}
	
	public SpriteObject(final int x, final int y, final int idx) {
	    this.posX = x;
	    this.posY = y;
	    // x and y are also kept, truncated to 16 bits, in shortWidth and shortY.
	    this.shortWidth = (short)x;
	    this.shortY = (short)y;
	    this.rawIndex = (short)idx;
	}
	
	public SpriteObject(final int x, final int y) {
	    this.posX = x;
	    this.posY = y;
	}
	
	public final void tick(final int unused, final int unused2, final short unused3) {
	    // All three arguments are ignored; only the renderer decides what an update does.
	    this.renderer.update();
	}
	
	public final void draw(final Graphics g, final long unused, final short unused2) {
	    this.renderer.draw(g);
	}
}
