/*
 * Moves and draws a rectangle from a GameObject's fields. update adds rotation to x and a growing
 * frameCount to y while y is below gridX, then zeroes both. paint fills the rectangle at the
 * scaled position, timer wide and speed high.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class Particle extends Widget {

	private final GameObject source;

	Particle(GameObject source) {
		this.source = source;
	}

	public final void paint(Graphics g) {
		Colors.fillRect(this.source.x * Scale.factor, this.source.y * Scale.factor, this.source.timer, this.source.speed, 5921542, g);
	}

	public final void update() {
		if (this.source.y < this.source.gridX) {
			this.source.x += this.source.rotation;
			this.source.y += this.source.frameCount;
			this.source.frameCount += 1;
		} else {
			this.source.rotation = 0;
			this.source.frameCount = 0;
		}
	}
}
