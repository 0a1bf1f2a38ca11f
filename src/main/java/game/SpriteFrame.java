/*
 * Plain data holder for one sprite frame: its ids, image and raw bytes.
 */
package game;

import javax.microedition.lcdui.Image;

public final class SpriteFrame {
    public short id;
    public short version;
    public short baseId;
    public Image image;
    public byte data[];
}
