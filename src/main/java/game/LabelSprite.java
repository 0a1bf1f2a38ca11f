/*
 * Draws a map marker at the object's own position. When the position is near the viewport and the
 * draw y argument is zero or negative, it also draws a panel frame and a text label above the
 * marker, with a small vertical bob. The constructor seeds the tick from MathUtil.random(8),
 * update advances and wraps it, and draw uses half of it as the bob offset. The draw arguments are
 * packed into one long and XORed with a constant, and the pieces go to MapScreen.getInstance.
 */
package game;

public final class LabelSprite extends game.MapObject {
    private String label;
    private byte tick;

    public LabelSprite(String text, int x, int y) {
        this.layer = 8;
        this.x = x;
        this.y = y;
        this.label = text;
        this.tick = (byte) game.MathUtil.random(8);
    }

    public final void update(int dx, int dy, short dt) {
        // The tick rises by one per update and resets to 0 once it reaches 8, or whenever dx is
        // zero or negative, so it stays in 0..7; for example, tick 7 becomes 8 and is reset to 0.
        this.tick++;
        if (dx <= 0 || this.tick >= 8) {
            this.tick = 0;
        }
    }

    public final void draw(javax.microedition.lcdui.Graphics graphics, long x, short y) {
        // x fills the upper bits and the low 16 bits of y fill the bottom before the XOR; info
        // takes the top byte and cameraVal the other 56 bits.
        long encoded = (x << 16 | ((long) y << 48 >>> 48)) ^ 0x421e5f7ef419L;
        byte info = (byte) (encoded >>> 56);
        long cameraVal = (encoded << 8) >>> 8;

        // Nothing is drawn while option state 1 equals 1 or while any overlay is set.
        if (game.Options.getInstance().states[1] == 1 || game.Display2.overlay != null) {
            return;
        }

        // For a positive x the left, right and top edges are tested in turn, and each block loads
        // the next pos/bound pair only after its test passes; the final pos <= bound test below
        // then checks the bottom edge with a 10-unit margin.
        int pos = this.x * game.Sprite.scale;
        int bound = game.Camera.getInstance().scrollX;
        if (x > 0L) {
            if (pos < bound) return;
            pos = this.x * game.Sprite.scale;
            bound = game.Camera.getInstance().scrollX + game.Display2.screenWidth;
        }
        if (x >= 0L) {
            if (pos > bound) return;
            pos = this.y * game.Sprite.scale;
            bound = game.Camera.getInstance().scrollY;
        }
        if (x >= 0L) {
            if (pos < bound) return;
            pos = this.y * game.Sprite.scale;
            bound = game.Camera.getInstance().scrollY + game.Display2.viewHeight + 10;
        }

        // Only an idx of zero or below adds the frame and the label; otherwise just the marker is
        // drawn.
        short idx = (short) y;

        if (pos <= bound && game.Display2.currentScreen != game.Cipher.getInstance()) {
            // Anchor 3 is HCENTER | VCENTER in MIDP Graphics, so the marker is centred on the
            // scaled position.
            graphics.drawImage(game.Board.marker, this.x * game.Sprite.scale, this.y * game.Sprite.scale, 3);
            if (idx <= 0) {
                game.MapScreen mapScreen = game.MapScreen.getInstance(info, cameraVal);
                // A null panel skips only the frame; the label text is still drawn.
                if (mapScreen.panel != null) {
                    game.MapScreen mapScreen2 = game.MapScreen.getInstance(info, cameraVal);
                    // The frame sits 10 units above the object and the label 32 units above, both
                    // pushed down by tick/2 (0..3); for example, tick 5 gives y - 30 for the
                    // label, which is then scaled.
                    mapScreen2.panel.drawFrame(0, this.x * game.Sprite.scale, (this.y - 10 + this.tick / 2) * game.Sprite.scale, 0, 33, graphics);
                }
                game.Display2.painter.drawText(graphics, this.label, this.x * game.Sprite.scale, (this.y - 32 + this.tick / 2) * game.Sprite.scale, 2);
            }
        }
    }
}
