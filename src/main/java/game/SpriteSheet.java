/*
 * Draws fixed-size cells from one image. Frames are counted down the first column from the image
 * height, while drawRow addresses any column and row. load builds a resource id triple from two
 * ints and a mask, loads the image through ResourceFile and wraps it.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet
{
    public int frameWidth;
    public int frameHeight;
    public Image image;
    public int frameCount;

    public SpriteSheet(Image image, int frameWidth, int frameHeight)
    {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // frameHeight must be positive. Example: a 32x96 image with frameHeight 32 has 3 frames.
        frameCount = image.getHeight() / frameHeight;
    }

    public static SpriteSheet load(int keyHigh, String name, int frameWidth, int frameHeight, int keyLow)
    {
        long packed = (((long)keyHigh << 32) | ((long)keyLow << 32 >>> 32)) ^ 0x559983F6C593L;
        int resourceId = (int)(packed >>> 32);
        char resourceArg = (char)(packed << 32 >>> 48);
        short resourceExtra = (short)(packed << 48 >>> 48);

        Image loaded = ResourceFile.loadImage(resourceId, resourceArg, resourceExtra, name);
        return new SpriteSheet(loaded, frameWidth, frameHeight);
    }

    public void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g)
    {
        if (frame < 0 || frame >= frameCount) return;

        // Frame n starts n*frameHeight pixels down column 0; with 32-pixel frames, frame 2 starts
        // at y 64.
        g.drawRegion(image, 0, frame * frameHeight, frameWidth, frameHeight, transform, x, y, anchor);
    }

    public void drawFrame(int frame, int x, int y, int transform, Graphics g)
    {
        // Unlike the overload above, frame is not range-checked here, and anchor 0 means top-left.
        g.drawRegion(image, 0, frame * frameHeight, frameWidth, frameHeight, transform, x, y, 0);
    }

    public void drawRow(int column, int row, int x, int y, Graphics g)
    {
        // Only column is checked against the image width; row must already fall within the image
        // height.
        if (column < 0 || column >= image.getWidth() / frameWidth) return;

        g.drawRegion(image, column * frameWidth, row * frameHeight, frameWidth, frameHeight, 0, x, y, 0);
    }

    public void drawRow(int column, int row, int x, int y, int anchor, Graphics g)
    {
        if (column < 0 || column >= image.getWidth() / frameWidth) return;

        g.drawRegion(image, column * frameWidth, row * frameHeight, frameWidth, frameHeight, 0, x, y, anchor);
    }
}
