/*
 * Map actor holding a position, a home position, a per-tick move vector and a queue of speech
 * bubbles. say appends a Painter2 to bubbleQueue, and advanceBubble promotes the head only when no
 * bubble is showing, so one bubble is visible at a time. tick keeps that bubble anchored above the
 * actor and drops it when its timer runs out, which lets the next queued one in. canMove and
 * tryPush read tiles from GameState2, set moveX and moveY, and return a flag for blocked or
 * redirected movement.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Actor2 extends Drawable {
    private static boolean paused;
    public int rowIndex;
    public String label;
    public int spriteId;
    public byte radius;
    public byte wait;
    public byte pathDir;
    public int homeX;
    public int homeY;
    public int moveX;
    public int moveY;
    /**
     * Pixels moved per tick; canMove and tryPush copy it, signed, into moveX and moveY.
     */
    public int step;
    /**
     * State code: canMove treats -1 and 14 as frozen, keeps 10, 2 and 4 as busy, and sets 1 when
     * it starts a move; tryPush acts only in 0 or 1.
     */
    public byte state;
    public static byte defaultDir;
    public byte dir;
    public boolean blocked;
    public boolean dirty;
    public short delay;
    /**
     * Bubble currently shown, or null when none; later bubbles wait in bubbleQueue in arrival
     * order.
     */
    public Painter2 bubble;
    public Vector bubbleQueue;

    static  {
        // Registers the class id and sets the statics before any constructor runs, so new actors
        // copy defaultDir as 2.
        Static.regClass(62);
        Actor2.initStatics();
    }

    public Actor2() {
        super();
        this.label = "";
        this.radius = 7;
        this.moveX = 0;
        this.moveY = 0;
        this.step = 4;
        this.state = 0;
        this.dir = Actor2.defaultDir;
        this.blocked = false;
        this.dirty = false;
        this.delay = 0;
        this.bubbleQueue = new Vector();
    }

    public static void initStatics() {
        Actor2.defaultDir = 2;
        Actor2.paused = false;
    }

    public void draw(Graphics g, long seed, short guard) {
        if(this.bubble == null) {
            return;
        }

        // No bubble is drawn while the Cipher active screen is current.
        if(GameCanvas.currentScreen == Cipher.activeScreen()) {
            return;
        }

        this.bubble.draw(g);
    }

    public final void setPosition(int x, int y) {
        this.posX = x;
        // Home follows every explicit placement; canMove and tryPush read home for layer 2 and
        // sideways moves.
        this.homeX = this.posX;
        this.posY = y;
        this.homeY = this.posY;
    }

    public void tick(int frame, int phase, short guard) {
        Painter2 current = this.bubble;
        // With a positive phase the bubble is re-anchored 12 pixels above the actor's top (posY -
        // size) each tick; a negative guard then only tries to promote a queued bubble and skips
        // the timer.
        if(phase > 0) {
            if(current == null) {
                return;
            }

            this.bubble.setAnchor(this.posX, this.posY - this.size - 12);
            if(guard < 0) {
                this.advanceBubble();
                return;
            }

            current = this.bubble;
        }

        if(!current.tickTimer()) {
            return;
        }

        // The bubble is cleared first because advanceBubble returns early while one is showing.
        this.bubble = null;
        this.advanceBubble();
    }

    /**
     * Moves the head of bubbleQueue into bubble only when nothing is showing and the queue is not
     * empty; otherwise it does nothing.
     */
    private void advanceBubble() {
        if(this.bubble != null) {
            return;
        }

        if(this.bubbleQueue.size() <= 0) {
            return;
        }

        this.bubble = (Painter2)this.bubbleQueue.elementAt(0);
        this.bubbleQueue.removeElementAt(0);
    }

    /**
     * Returns true when the actor must stay put (moveX and moveY zeroed) and false when the target
     * is walkable and a move was started. Example: step 4, dx -24, dy 0 gives moveX -4 and returns
     * false; a zero component leaves that move value as it was.
     */
    public boolean canMove(int dx, int dy) {
        if(this.state != -1 && this.state != 14) {
            // Any state other than the busy codes 10, 2 and 4 is reset to 0, so the next test
            // passes only for 0 or 1.
            if(this.state != 10 && this.state != 2 && this.state != 4) {
                this.state = 0;
            }

            if(this.state != 0 && this.state != 1) {
                this.moveX = 0;
                this.moveY = 0;
                return true;
            }

            this.state = 1;
            int x = this.posX;
            int y = this.posY;
            if(this.layer == 2) {
                x = this.homeX;
                y = this.homeY;
            }

            if(GameState2.isWalkable(x + dx, y + dy)) {
                if(dx != 0) {
                    if(dx > 0) {
                        this.moveX = this.step;
                    }
                    else {
                        this.moveX = -this.step;
                    }
                }

                if(dy != 0) {
                    if(dy > 0) {
                        this.moveY = this.step;
                    }
                    else {
                        this.moveY = -this.step;
                    }
                }

                return false;
            }

            this.moveX = 0;
            this.moveY = 0;
            return true;
        }

        this.moveX = 0;
        this.moveY = 0;
        return true;
    }

    /**
     * Tries to slide around an obstacle: returns true and sets a perpendicular move when two tiles
     * of type 80 line up on one side, false otherwise. Only states 0 and 1 qualify, and a target
     * tile of type 90 stops it outright.
     */
    public final boolean tryPush(int dx, int dy) {
        if(this.state != 0 && this.state != 1) {
            return false;
        }

        if(GameState2.tileAt(this.posX + dx, this.posY + dy) == 90) {
            return false;
        }

        int x = this.posX;
        // On layer 0 the probe column shifts 7 pixels toward dx, or +7 when dx is 0. Example: posX
        // 100, dx -24 gives x 93, so columns 69 and 93 are compared, 24 pixels above and then
        // below.
        if(this.layer == 0) {
            x += dx < 0 ? -7 : 7;
        }

        if(dx != 0) {
            int aheadAbove = GameState2.tileAt(x + dx, this.posY - 24);
            int above = GameState2.tileAt(x, this.posY - 24);
            // Both the tile ahead and the tile beside must be 80; up is checked before down, so up
            // wins when both match.
            if(aheadAbove == 80 && above == 80) {
                this.moveY = -this.step;
                this.homeX = x;
                GameScreen.getInstance();
                GameScreen.refreshPosition();
                return true;
            }

            int aheadBelow = GameState2.tileAt(x + dx, this.posY + 24);
            int below = GameState2.tileAt(x, this.posY + 24);
            if(aheadBelow == 80 && below == 80) {
                this.moveY = this.step;
                this.homeX = x;
                GameScreen.getInstance();
                GameScreen.refreshPosition();
                return true;
            }
        }
        else if(dy != 0) {
            // Vertical moves check 24 pixels to the left first, then to the right, and record posY
            // as homeY.
            int aheadLeft = GameState2.tileAt(x - 24, this.posY + dy);
            int leftSide = GameState2.tileAt(x - 24, this.posY);
            if(aheadLeft == 80 && leftSide == 80) {
                this.moveX = -this.step;
                this.homeY = this.posY;
                GameScreen.getInstance();
                GameScreen.refreshPosition();
                return true;
            }

            int aheadRight = GameState2.tileAt(x + 24, this.posY + dy);
            int rightSide = GameState2.tileAt(x + 24, this.posY);
            if(aheadRight == 80 && rightSide == 80) {
                this.moveX = this.step;
                this.homeY = this.posY;
                GameScreen.getInstance();
                GameScreen.refreshPosition();
                return true;
            }
        }

        return false;
    }

    public void drawExtra(Graphics g, int x, int y, int width, char key, short guard, boolean flag) {
    }

    /**
     * Queues a new bubble and shows it at once when no other bubble is active.
     */
    public final void say(int duration, String text, byte style) {
        this.bubbleQueue.addElement(new Painter2(duration, text, style));
        this.advanceBubble();
    }

    public static void clearStatics() {
        // Sets defaultDir to 0 rather than 2, so actors built after a clear start with dir 0 until
        // initStatics runs again.
        Actor2.defaultDir = 0;
        Actor2.paused = false;
    }
}
