/*
 * A movable sprite that speaks through queued Bubble captions and steers across the Board. say
 * appends a Bubble to queue, and advanceBubble promotes the head only when no bubble is showing,
 * so captions appear one at a time in order. update keeps the active bubble anchored above the
 * sprite and drops it when Bubble.tick reports expiry. canMove and tryTurn set dirX and dirY from
 * state, layer and Board tile checks.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Speaker extends Sprite {

    public void draw(Graphics graphics, long key, short guard) {
        // Nothing is painted without an active bubble, or while Cipher's instance is the current
        // screen.
        if (bubble == null || Display2.currentScreen == Cipher.getInstance()) {
            return;
        }
        bubble.paint(graphics);
    }

    public final void moveTo(int targetX, int targetY) {
        this.targetX = targetX;
        x = targetX;
        this.targetY = targetY;
        y = targetY;
    }

    public void update(int time, int step, short guard) {
        Bubble current = this.bubble;
        // With a positive step the bubble is re-anchored 12 units above the sprite's top (y - size
        // - 12); a negative guard then only promotes a queued bubble and skips the tick.
        if (step > 0) {
            if (current == null) {
                return;
            }
            bubble.setAnchor(x, (y - size) - 12);
            if (guard < 0) {
                advanceBubble();
                return;
            }
            current = bubble;
        }
        // tick returns true once its ttl runs out; the slot is then cleared so advanceBubble can
        // take the next bubble.
        if (!current.tick()) {
            return;
        }
        bubble = null;
        advanceBubble();
    }

    private void advanceBubble() {
        if (bubble == null && queue.size() > 0) {
            bubble = (Bubble) queue.elementAt(0);
            queue.removeElementAt(0);
        }
    }

    /**
     * Returns true when movement is refused, with the direction zeroed, and false when a direction
     * was set. States -1 and 14 refuse, and so do 10, 2 and 4; any other state is reset to 0 and
     * then switched to 1.
     */
    public boolean canMove(int dx, int dy) {
        if (state != -1 && state != 14) {
            if (state != 10 && state != 2 && state != 4) {
                state = 0;
            }
            if (state != 0 && state != 1) {
                dirX = 0;
                dirY = 0;
                return true;
            }
            state = 1;
            int fromX = x;
            int fromY = y;
            // On layer 2 the walkability test starts from the target point rather than the current
            // position.
            if (layer == 2) {
                fromX = targetX;
                fromY = targetY;
            }
            // Each nonzero axis gets plus or minus speed; for example dx -3 with speed 4 gives
            // dirX -4. An axis with zero delta keeps its previous value.
            if (Board.isWalkable(fromX + dx, fromY + dy)) {
                if (dx != 0) {
                    if (dx > 0) {
                        dirX = speed;
                    } else {
                        dirX = -speed;
                    }
                }
                if (dy != 0) {
                    if (dy > 0) {
                        dirY = speed;
                    } else {
                        dirY = -speed;
                    }
                }
                return false;
            }
            dirX = 0;
            dirY = 0;
            return true;
        }
        dirX = 0;
        dirY = 0;
        return true;
    }

    /**
     * Tries to sidestep an obstacle. It returns true after setting a perpendicular direction and
     * focusing the hero. It returns false in states other than 0 and 1, when the destination tile
     * is 90, or when no side passes the check.
     */
    public final boolean tryTurn(int dx, int dy) {
        if (state != 0 && state != 1) {
            return false;
        }
        if (Board.tileAt(this.x + dx, y + dy) == 90) {
            return false;
        }
        int fromX = x;
        // On layer 0 the test point is pushed 7 units toward the horizontal move.
        if (layer == 0) {
            fromX += dx < 0 ? -7 : 7;
        }
        if (dx != 0) {
            // For a horizontal move the row 24 units above is checked first, then the row below.
            // Both the tile ahead and the current tile must be 80, and targetX records the column
            // to line up with.
            if (Board.tileAt(fromX + dx, y - 24) == 80 && Board.tileAt(fromX, y - 24) == 80) {
                dirY = -speed;
                targetX = fromX;
                GameScreen.getInstance();
                GameScreen.focusHero();
                return true;
            }
            if (Board.tileAt(fromX + dx, y + 24) == 80 && Board.tileAt(fromX, y + 24) == 80) {
                dirY = speed;
                targetX = fromX;
                GameScreen.getInstance();
                GameScreen.focusHero();
                return true;
            }
        } else if (dy != 0) {
            // For a vertical move the column 24 units to the left is checked before the one to the
            // right, and targetY records the row.
            if (Board.tileAt(fromX - 24, y + dy) == 80 && Board.tileAt(fromX - 24, y) == 80) {
                dirX = -speed;
                targetY = y;
                GameScreen.getInstance();
                GameScreen.focusHero();
                return true;
            }
            if (Board.tileAt(fromX + 24, y + dy) == 80 && Board.tileAt(fromX + 24, y) == 80) {
                dirX = speed;
                targetY = y;
                GameScreen.getInstance();
                GameScreen.focusHero();
                return true;
            }
        }
        return false;
    }

    public void paint(Graphics graphics, int posX, int posY, int frame, char seedHigh, short seedMid, boolean mirrored) {
    }

    /**
     * Queues the caption; it shows at once only when no other bubble is active.
     */
    final public void say(int ttl, String text, byte style) {
        queue.addElement(new Bubble(ttl, text, style));
        advanceBubble();
    }

    public static void clears() {
        defaultState = 0;
        ready = false;
    }

    public int rowIndex;
    public int columnIndex;
    public int speed = 4;
    public int dirX = 0;
    public int dirY = 0;
    public int targetX;
    public int targetY;
    public short delay = 0;
    public byte padding;
    public byte state = 0;
    public byte align;
    public byte fontSize = 7;
    /**
     * Copied from defaultState at construction, which is 2 after class initialisation and 0 after
     * clears.
     */
    public byte currentState = Speaker.defaultState;
    /**
     * FIFO of Bubbles still waiting to be shown; bubble holds the one on screen.
     */
    public Vector queue = new Vector<>();
    public Bubble bubble;
    public String name = "";
    public boolean visible = false;

    public boolean pinned = false;

    public static byte defaultState;
    private static boolean ready;

    static {
        Static.regClass(62);
        cinitclone();
    }

    public static void cinitclone() {
        defaultState = 2;
        ready = false;
    }
}
