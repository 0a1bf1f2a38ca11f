/*
 * Holds one frame's position, size, offsets, tile and slot indexes, and flip and visibility flags;
 * each new frame starts hidden and unflipped.
 */
package game;

public final class Frame2 {

	int x;
	int y;
	int width;
	int height;
	int offsetX;
	int offsetY;
	int tileIndex;
	int slotIndex;
	boolean flipped;
	boolean visible;

	public Frame2(int x, int y, int tileIndex, int offsetX, int width, int height, int destX, boolean mirror) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.offsetX = tileIndex;
		this.offsetY = offsetX;
		this.tileIndex = offsetX;
		this.slotIndex = destX;
		this.visible = false;
	}

}
