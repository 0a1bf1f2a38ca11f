/*
 * A timed animation effect held in one of four effect layers. tick advances a frame counter and
 * removes the effect once the animation named by spriteId is missing, v is not positive or the
 * counter reaches the animation's frame count. draw looks the animation up again, re-anchors the
 * effect to an object from Assets.findObject and draws the frame given by the counter.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite extends Actor {

    public short offsetX;
    public short spriteId;
    /**
     * Index of the effect layer (0 to 3) that holds this effect; removeFromLayer ignores other
     * values.
     */
    public byte layer4;
    public int frameIndex;
    public short offsetY = 0;
    /**
     * Frames elapsed, passed to drawAnimation as the frame to draw.
     */
    private byte frameCounter;

    public AnimatedSprite() {
        offsetX = 0;
        layer = 6;
        frameCounter = 0;
    }

    public final void tick(int s, int d, short v) {
        AnimatedSprite2 spr;
        if ((spr = SaveDataManager.getAnimation(spriteId)) != null) {
            frameCounter++;
            // For a four-frame animation with v positive, counts 1 to 3 keep the effect and count
            // 4 removes it.
            if (v > 0 && frameCounter < spr.frameIndices.length) return;
        }
        removeFromLayer();
    }

    public final void draw(Graphics gfx, long clip, short s) {
        // When clip is not positive the animation is keyed by GameCanvas.overlayLevel instead of
        // spriteId.
        int id = GameCanvas.overlayLevel;
        if (clip > 0) {
            if (id > 0 && GameCanvas.currentScreen == NetworkManager.getInstance()) return;
            id = spriteId;
        }
        AnimatedSprite2 spr = SaveDataManager.getAnimation((short) id);
        if (spr != null) {
            // With clip positive and layer4 zero the anchor is frameIndex; with clip negative the
            // anchor lookup uses layer4 itself.
            int fi = layer4;
            if (clip < 0 || fi == 0) {
                if (clip >= 0) {
                    fi = frameIndex;
                }
                Drawable frame = Assets.findObject(fi);
                if (frame == null) {
                    removeFromLayer();
                    return;
                }
                posX = frame.posX + offsetX;
                posY = frame.posY + offsetY;
                // With clip zero or negative the position is still refreshed, but the effect is
                // removed without drawing.
                if (clip <= 0) {
                    removeFromLayer();
                    return;
                }
            }
            spr.drawAnimation(gfx, posX, posY, frameCounter);
        }
    }

    private void removeFromLayer() {
        switch (layer4) {
            case 0: Assets.effectsLayer0.removeElement(this); break;
            case 1: Assets.effectsLayer1.removeElement(this); break;
            case 2: Assets.effectsLayer2.removeElement(this); break;
            case 3: Assets.effectsLayer3.removeElement(this); break;
        }
    }
}
