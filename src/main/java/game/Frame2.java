package game;

public final class Frame2 {

	int x;
	int y;
	int width;
	int height;
	int offsetX;
	int offsetY;
	int tileIndex;
	boolean flipped;
	boolean visible;

	public Frame2(int x, int y, int tileIndex, int offsetX, int width, int height, int destX, boolean mirror) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.offsetX = destX;
		this.offsetY = tileIndex;
		this.tileIndex = offsetX;
		this.visible = false;
	}

}
