/*
 * Describes one sprite's frames and draws a chosen frame, either as a whole loaded image or as a
 * scaled region of a shared image atlas.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteFrame {
	public short originX;
	public short originY;
	public byte repeat;
	public short frameCount;
	public short[] frameIds;
	public boolean indexed;
	public short frameWidth;
	public short frameHeight;
	public byte[] frameOffsets;
	public short sourceIndex;
	public short[] offsets;
	public String text;
	public String name;

	public SpriteFrame() {
		// Defaults: no source index, region-based frames, a repeat of 1 and a zeroed two-element
		// offset pair.
		this.sourceIndex = -1;
		this.indexed = false;
		this.repeat = 1;
		this.offsets = new short[2];
	}


	public final void draw(Graphics g, int frameIndex, int x, int y, int anchor) {
		if (this.indexed) {
			GameDataLoader.drawImage(g, this.frameIds[frameIndex], x, y, anchor);
		} else {
			// Region coordinates are stored unscaled, so each is multiplied by Metrics.scale;
			// transform 0 draws the region without rotation or mirroring.
			SpriteFrame2 regionData = GameDataLoader.regions[this.frameIds[frameIndex]];
			g.drawRegion(GameDataLoader.images[regionData.imageIndex], regionData.srcX * Metrics.scale, regionData.srcY * Metrics.scale, regionData.width * Metrics.scale, regionData.height * Metrics.scale, 0, x, y, anchor);
		}
	}
}
