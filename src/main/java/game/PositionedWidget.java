/*
 * Passes update and paint on to Scale by packing their three arguments into one long and unpacking
 * them again, while tick does nothing.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class PositionedWidget extends Scale
{
    public void update(int width, short middle, short y) {
        long packed = ((long)width << 32) | (((long)middle << 48) >>> 32) | (((long)y << 48) >>> 48);
        packed ^= 0;
        super.update((int)(packed >>> 32), (short)(int)(packed << 32 >>> 48), (short)(int)(packed << 48 >>> 48));
    }

    public void tick(int x, short y, short ignored)
    {

    }

    public void paint(Graphics graphics, int width, short middle, int y) {
        long packed = (((long)width) << 32) | (((long)middle << 48) >>> 32) | (((long)y << 48) >>> 48);
        packed ^= 0;
        // Because y is unpacked from 16 bits without a short cast, super.paint sees its low 16
        // bits as unsigned: y=-1 arrives as 65535.
        super.paint(graphics, (int)(packed >>> 32), (short)(int)(packed << 32 >>> 48), (int)(packed << 48 >>> 48));
    }

}
