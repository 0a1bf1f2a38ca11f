/*
 * A map label that draws a marker image and, when s is not positive, an optional world menu sprite
 * and its text above it, both bobbing with a blink timer. tick counts the timer and wraps it to
 * zero at 8, or resets it whenever s is not positive. draw shows nothing while option 1 is set, an
 * overlay is up or the network screen is current, or when the label falls outside the camera view.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextLabel extends MapIcon {

    private String text;
    private byte blinkTimer;

    public TextLabel(String txt, int x, int y) {
        layer = 8;
        posX = x;
        posY = y;
        text = txt;
        // A random starting value keeps labels from bobbing in step.
        blinkTimer = (byte) Random2.nextInt(8);
    }

    public final void tick(int s, int d, short v) {
        blinkTimer++;
        // With s positive the timer runs 0 to 7, so blinkTimer / 2 in draw shifts the sprite and
        // text by 0 to 3 units.
        if (s > 0 && blinkTimer < 8) return;
        blinkTimer = 0;
    }

    public final void draw(Graphics gfx, long v, short s) {
        long key = (v << 16) | ((long) s << 48 >>> 48);
        long mask = 0x421e5f7ef419L;
        long decoded = key ^ mask;
        // The top byte and the low 56 bits of the decoded value select the GameWorld whose
        // menuSprite is drawn.
        int level = (int) (decoded >>> 56);
        long remaining = (decoded << 8) >>> 8;
        if (Game.getInstance().options[1] == 1 || GameCanvas.overlay != null) {
            return;
        }
        int screenX = posX * Drawable.scale;
        int limit = Camera.getInstance().x;
        // screenX and limit are chained: each guarded step tests the previous pair and loads the
        // next, so with v positive x is checked against the camera's left and right and y against
        // its top and its bottom plus 10.
        if (v > 0) {
            if (screenX < limit) return;
            screenX = posX * Drawable.scale;
            limit = Camera.getInstance().x + GameCanvas.viewWidth;
        }
        if (v >= 0) {
            if (screenX > limit) return;
            screenX = posY * Drawable.scale;
            limit = Camera.getInstance().y;
        }
        if (v >= 0) {
            if (screenX < limit) return;
            screenX = posY * Drawable.scale;
            limit = Camera.getInstance().y + GameCanvas.viewHeight + 10;
        }
        if (screenX > limit) return;
        if (GameCanvas.currentScreen == NetworkManager.getInstance()) return;
        // Anchor 3 is HCENTER | VCENTER, centring the marker on the label's position.
        gfx.drawImage(Assets.markerImage, posX * Drawable.scale, posY * Drawable.scale, 3);
        if (s <= 0) {
            if (GameWorld.getInstance((byte) level, remaining).menuSprite != null) {
                GameWorld.getInstance((byte) level, remaining).menuSprite.drawFrame(0, posX * Drawable.scale,
                        (posY - 10 + (blinkTimer / 2)) * Drawable.scale, 0, 33, gfx);
            }
            GameCanvas.font.drawString(gfx, text,
                    posX * Drawable.scale,
                    (posY - 32 + (blinkTimer / 2)) * Drawable.scale, 2);
        }
    }
}
