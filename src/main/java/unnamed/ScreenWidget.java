/*
 * Base drawable with empty update and draw hooks for subclasses to override.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScreenWidget {
	public void update() {
	}

	public void draw(final Graphics graphics) {
	}
}
