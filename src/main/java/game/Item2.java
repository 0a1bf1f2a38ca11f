/*
 * Item sprite drawn on layer 5 that moves under a small state machine driven by update. States 0
 * and 1 ease toward targetX2 and targetY2. State 3 counts waitTicks up and then hands the item to
 * Board.collect. State 4 shrinks waitTicks by a growing step and then settles in state 2. draw
 * paints a shadow and the sprite, raising the sprite by waitTicks and adding a small bob from
 * phase.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class Item2 extends Actor {
    public short kind;
    short waitTicks;
    public int targetX2;
    public int targetY2;
    public int startX;
    byte step;
    private byte dir;
    private byte phase;
    private byte phaseStep = 1;
    public byte mode;
    byte state;

    public Item2() {
        this.layer = 5;
    }

    /**
     * size is taken from the tile height only when the sprite's iconId is inside tileDefs;
     * otherwise it keeps its earlier value. The bob starts at a random phase.
     */
    public Item2(byte mode, short kind, int x) {
        this.startX = x;
        this.layer = 5;
        this.mode = mode;
        this.kind = kind;
        this.dir = 0;
        Drop drop;
        if ((drop = GameDataStore.getSpriteDef(this.kind)).iconId < GameDataStore.tileDefs.length) {
            this.size = GameDataStore.tileDefs[drop.iconId].h;
        }

        this.phase = (byte) MathUtil.random(10);
    }

    public final void update(int xDir, int yDir, short tick) {
        int state = this.state;
        if (tick >= 0) {
            switch (state) {
                case 0:
                case 1:
                    // Each step covers a quarter of the remaining distance, using an arithmetic
                    // shift. From x 0 toward 40 the moves are 10, 7, 5 and so on. A positive gap
                    // below 4 shifts to 0, so x can stop up to 3 short of the target.
                    this.x += (short) (this.targetX2 - this.x >> 2);
                    this.y += (short) (this.targetY2 - this.y >> 2);
                    // The local state now holds step, and the tail below compares it.
                    state = this.step;
                    break;
                case 3:
                    this.waitTicks = (short) (this.waitTicks + 3);
                    // This returns while tick is positive and waitTicks is at most 50. Starting
                    // from 0, collection happens on the 17th call, when waitTicks reaches 51.
                    if (tick > 0 && this.waitTicks <= 50) {
                        return;
                    }

                    Board.collect(this);
                    return;
                case 4:
                    if (yDir > 0) {
                        if (this.waitTicks > 0) {
                            // With waitTicks 10 and step 1, waitTicks goes 10, 9, 7, 4, 0 as step
                            // grows to 5. The next call switches to state 2.
                            this.waitTicks -= this.step;
                            ++this.step;
                            return;
                        }

                        this.waitTicks = 0;
                    }

                    this.state = 2;
                    return;
                default:
                    return;
            }
        }

        // states 0 and 1 fall through to here after moving towards the target
        int t = -6;
        if (xDir >= 0) {
            if (state >= -6) {
                this.waitTicks = (short) (this.waitTicks + this.step);
                --this.step;
            }

            state = MathUtil.abs(this.x - this.targetX2);
            t = 4;
        }

        if (yDir >= 0) {
            if (state >= t) {
                state = MathUtil.abs(this.y - this.targetY2);
                t = 4;
                if (xDir > 0) {
                    if (state >= 4) {
                        return;
                    }

                    state = this.waitTicks;
                    t = 1;
                }
            } else {
                state = this.waitTicks;
                t = 1;
            }
        }

        // Within the threshold t, the item snaps exactly to its target and clears waitTicks and
        // step.
        if (yDir > 0) {
            if (state > t) {
                return;
            }

            this.x = this.targetX2;
            this.y = this.targetY2;
            this.waitTicks = 0;
            this.step = 0;
            if (xDir > 0) {
                state = this.state;
                t = 1;
            } else {
                this.state = 2;
                return;
            }
        }

        // Board.collect runs only when the compared value equals t exactly. Paths that get this
        // far leave the item in state 2.
        if (state == t) {
            Board.collect(this);
        }

        this.state = 2;
    }

    public final void draw(Graphics g, long now, short tick) {
        // Anchor 33 is HCENTER plus BOTTOM in MIDP Graphics, so x and y mark the bottom centre;
        // the shadow sits one pixel lower.
        g.drawImage(Board.shadowImage, this.x, this.y + 1, 33);
        if (tick >= 0) {
            // size is recomputed as the entry width plus 10 on every draw that takes this path.
            this.size = (short) (GameDataStore.getEntryCopy(this.kind).width + 10);
            GameDataStore.drawSpriteAt(g, this.kind, this.x, this.y + this.phase / 10 - this.waitTicks, 33);
        } else if (this.mode == 0) {
            GameDataStore.getSpriteDef(this.kind).draw(g, this.x, this.y + this.phase / 10 - this.waitTicks, 33);
            if (tick >= 0) {
                this.size = (short) (GameDataStore.getEntryCopy(this.kind).width + 10);
                GameDataStore.drawSpriteAt(g, this.kind, this.x, this.y + this.phase / 10 - this.waitTicks, 33);
            }
        } else {
            this.size = (short) (GameDataStore.getEntryCopy(this.kind).width + 10);
            GameDataStore.drawSpriteAt(g, this.kind, this.x, this.y + this.phase / 10 - this.waitTicks, 33);
        }

        // bobbing offset; reverses direction at the bounds
        this.phase = (byte) (this.phase + this.phaseStep);
        // Integer division gives phase/10 as 0 for phases -9 to 9 and ±1 at ±10. The direction
        // flips at those bounds, or whenever tick is positive.
        if (tick > 0 || MathUtil.abs(this.phase) >= 10) {
            this.phaseStep = (byte) (-this.phaseStep);
        }

    }
}
