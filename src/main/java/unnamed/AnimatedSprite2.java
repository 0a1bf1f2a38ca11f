/*
 * Draws sprite animations from one sheet image. frameIndices maps an animation index to an entry
 * of animations, whose parallel arrays give a frame id and x and y offsets for each step. Each
 * frame id is matched by linear search in frames. Source rectangles, position and offsets are all
 * multiplied by Metrics.scale.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite2 {
    public byte[] frameIndices;
    public SpriteFrame2[] frames;
    public ByteShortBuffer[] animations;
    public short duration;
    public Image sheet;

    public final void drawAnimation(Graphics g, int x, int y, int animIndex) {
        ByteShortBuffer anim = this.animations[this.frameIndices[animIndex]];
        for (int f = 0; f < anim.shorts.length; f++) {
            byte frameId = anim.bytes[f];
            // look up the frame with this id; null when there is none
            SpriteFrame2 found;
            int i = 0;
            while (true) {
                if (i >= this.frames.length) {
                    found = null;
                    break;
                }
                if (this.frames[i].frameId == frameId) {
                    found = this.frames[i];
                    break;
                }
                i++;
            }
            SpriteFrame2 spriteFrame = found;
            // The destination is (x + shorts[f], y + offsets[f]) times scale; for example, scale
            // 2, x 10 and shorts[f] 3 give 26.
            g.drawRegion(this.sheet, spriteFrame.srcX * Metrics.scale, spriteFrame.srcY * Metrics.scale, spriteFrame.width * Metrics.scale, spriteFrame.height * Metrics.scale, 0, (x * Metrics.scale) + (anim.shorts[f] * Metrics.scale), (y * Metrics.scale) + (anim.offsets[f] * Metrics.scale), 0);
        }
    }
}
