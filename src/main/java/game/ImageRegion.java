package game;

import javax.microedition.lcdui.Image;

public final class ImageRegion {

	public Image image;
	public int width;
	public int height;
	// -1 until the image has arrived; afterwards the last use, in seconds
	public int lastUsed;

	public ImageRegion() {
		lastUsed = -1;
	}

	public ImageRegion(Image image) {
		this.image = image;
		width = image.getWidth();
		height = image.getHeight();
		// An image passed in counts as used at its creation time, in whole seconds.
		lastUsed = (int) (System.currentTimeMillis() / 1000L);
	}
}
