package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteData {
    public short width;
    public short height;
    public short frameIndex;
    public Image image;
    public byte pixelData[];
}
