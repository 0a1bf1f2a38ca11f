/*
 * Draws a target sprite's box as a filled rectangle and moves it each update. The vertical speed
 * grows by one per frame until y reaches targetY.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SlidingRect extends ScreenWidget {

    private final SpriteObject target;

    SlidingRect(final SpriteObject obj) {
        this.target = obj;
    }

    public final void draw(Graphics g) {
        // x and y are scaled by Metrics.scale; width and height are passed unscaled.
        Config.fillRect(this.target.x * Metrics.scale, this.target.y * Metrics.scale,
                this.target.width, this.target.height, 0x5a5b06, g);
    }

    public final void update() {
        // Moves toward targetY, falling a little faster every frame, then stops.
        if(this.target.y < this.target.targetY) {
            // Starting at y 0 with velocityY 0 and targetY 5, y goes 0, 1, 3, 6 over four updates,
            // and the fifth update stops it. The box can therefore overshoot targetY.
            this.target.x += this.target.velocityX;
            this.target.y += this.target.velocityY;
            this.target.velocityY++;
        } else {
            // Both velocities are zeroed, so later updates leave the box still unless y drops
            // below targetY again.
            this.target.velocityX = 0;
            this.target.velocityY = 0;
        }
    }
}
