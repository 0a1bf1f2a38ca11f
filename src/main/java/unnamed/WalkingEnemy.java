/*
 * Follower that trails a leader Character: it spawns in a box around the leader, queues waypoints
 * as the leader moves away, walks to them in straight fixed-point steps, and idles with random
 * cooldowns between moves. tick runs each update: it advances the animation frame and bobbing
 * offset, records waypoints, then either continues the current move through moveStep or picks the
 * next action. moveStep calls endMove once the distance walked passes waitTicks, and endMove
 * chains straight into the next queued waypoint through stepBack and beginMove. draw looks up a
 * Hero2 and renders its frame for the current state and frame, together with an arrow image.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class WalkingEnemy extends Sprite2 {

    public Character leader;
    private Vector waypoints = new Vector(); // Coordinate entries still to visit
    /**
     * X of the last waypoint recorded, jitter included; compared with the leader's x to detect
     * movement.
     */
    private int homeX;
    /**
     * Leader's y at the last recording; together with homeX it is the origin of the 40-unit
     * distance test.
     */
    private int lastY;
    private int level; // level of the leader's hero
    int stepOffset; // vertical bob offset added when drawing
    /**
     * Bobbing direction: 1 counts stepOffset up, and any other value counts it down.
     */
    private int turnDir;
    /**
     * Once set by draw's lift test, it forces state 2 while idling and enables bobbing in tick.
     */
    boolean facingLeft;
    /**
     * Two images; draw picks index 0 or 1 from facingLeft, inverted for a negative mode or a
     * non-negative nonZ.
     */
    public static Image[] arrowImages;
    static byte[][] frameTable; // frame slot per state and animation step

    public WalkingEnemy(Character leader) {
        layer = 4;
        this.leader = leader;
        spot = new Coordinate();
        // random(80) and random(40) give offsets starting at -40 and -20, so a leader at (100, 50)
        // with draws of 10 and 5 places the follower at (70, 35).
        spot.x = this.leader.posX - 40 + MathUtil.random(80);
        spot.y = this.leader.posY - 20 + MathUtil.random(40);
        // Start and current position both begin at the spot, so moveStep's first step measures
        // from here.
        startX = posX = spot.x;
        startY = posY = spot.y;
        // The hero level read once here sets the animation speed, the idle-state odds and the move
        // speed phases.
        level = ((Hero2)GameState.getHero(this.leader.spriteId)).level;
    }

    /**
     * Sets spot to the next target. That is the oldest queued waypoint, which is removed, or, when
     * none remain, a horizontal nudge of up to ten units, kept only if it leaves spot within 35 of
     * the player; y is pinned to the current row.
     */
    public final void stepBack() {
        if (waypoints.size() > 0) {
            Coordinate next = (Coordinate)waypoints.elementAt(0);
            spot.x = next.x;
            spot.y = next.y;
            waypoints.removeElementAt(0);
        } else {
            int jitter = MathUtil.random(20) - 10;
            if (MathUtil.abs(spot.x + jitter - GameMidlet.player.posX) < 35) {
                spot.x += jitter;
            }
            spot.y = posY;
        }
        // The bounds form one else-if chain, so only the first violated bound is corrected per
        // call; with mapHeight 10, a y above 216 becomes 210.
        if (spot.x < 0) {
            spot.x = 5;
        } else if (spot.x > GameState2.mapWidth * 24) {
            spot.x = GameState2.mapWidth * 24 - 5;
        } else if (spot.y < 0) {
            spot.y = 5;
        } else if (spot.y > GameState2.mapHeight * 24 - 24) {
            spot.y = GameState2.mapHeight * 24 - 30;
        }
    }

    /**
     * Every decision goes through stepBack, so the next target is either a waypoint or a small
     * wander.
     */
    public final void chooseAction() {
        stepBack();
    }

    public final void tick(int deltaTime, int x, short y) {
        // Animation step and vertical bobbing.
        int counter = Display2.frameCount % (3 - level);
        if (deltaTime < 0) {
            if (x < 0) {
                if (counter >= 1) {
                    frame = 0;
                }
            } else if (counter == 1 && posY >= startY) {
                frame = 0;
            }
        } else {
            if (counter == 0) {
                frame++;
            }
            if (x < 0) {
                if (state >= 1 || frame >= 12) {
                    frame = 0;
                }
            } else {
                // Bobbing runs only while walking (state 1) on the start row with facingLeft set;
                // stepOffset swings up past 3 and then down below -3, with turnDir flipping at
                // each end.
                boolean wrap = true;
                if (state == 1 && posY == startY && facingLeft) {
                    if (y < 0) {
                        if (turnDir < 1) {
                            turnDir = 1;
                        }
                    } else if (turnDir == 1) {
                        stepOffset++;
                        if (x == 0) {
                            // With x zero, the frame is held rather than wrapped, and it is reset
                            // once the rise reaches 3.
                            wrap = false;
                            if (stepOffset >= 3) {
                                frame = 0;
                            }
                        } else if (stepOffset > 3) {
                            turnDir = -1;
                        }
                    } else {
                        stepOffset--;
                        if (stepOffset < -3) {
                            turnDir = 1;
                        }
                    }
                }
                // Wrapping at 12 keeps frame within the twelve-entry rows of frameTable.
                if (wrap && frame >= 12) {
                    frame = 0;
                }
            }
        }

        // Records a new waypoint once the leader has moved far enough away.
        int first;
        int second;
        // For a negative x, this part only compares values, and a match sends control to moveStep;
        // no waypoint is recorded on that path.
        if (x < 0) {
            if (deltaTime < 0) {
                first = homeX;
                second = leader.posX;
            } else if (homeX == leader.posX) {
                first = lastY;
                second = leader.posY;
            } else {
                first = MathUtil.distance(homeX, lastY, leader.posX, leader.posY);
                second = 40;
            }
        } else {
            boolean far;
            if (deltaTime < 0) {
                far = homeX > leader.posX;
            } else {
                // Movement counts only when the leader has left the last recorded point by more
                // than 40, measured from homeX and lastY.
                far = (homeX != leader.posX || lastY != leader.posY)
                    && MathUtil.distance(homeX, lastY, leader.posX, leader.posY) > 40;
            }
            if (far) {
                // Example: homeX 100, lastY 50 and a leader at (150, 50) give a distance of 50, so
                // a waypoint is taken; with x positive, deltaTime positive and leader.facing 0,
                // the jitter turns negative, say -15, and tileAt(135, 50) decides whether it is
                // kept.
                int jitter = 10 + MathUtil.random(20);
                int ground = leader.facing;
                boolean record = true;
                if (x > 0) {
                    if (ground == 0) {
                        jitter = -(10 + MathUtil.random(20));
                    }
                    if (deltaTime <= 0) {
                        record = false;
                    } else {
                        ground = GameState2.tileAt(leader.posX + jitter, leader.posY);
                    }
                }
                if (record) {
                    // The jitter survives only when the ground value equals 80; otherwise the
                    // waypoint lies exactly on the leader. homeX follows the stored x, so the next
                    // test measures from it.
                    if (ground != 80) {
                        jitter = 0;
                    }
                    waypoints.addElement(new Coordinate(leader.posX + jitter, leader.posY));
                    homeX = leader.posX + jitter;
                }
                // lastY advances even when nothing is recorded, so the next distance test starts
                // from the leader's current row.
                lastY = leader.posY;
            }
            if (deltaTime < 0) {
                moveStep();
                return;
            }
            // While walking (state 1), each update just continues the current move.
            first = state;
            second = 1;
        }
        if (first == second) {
            moveStep();
            return;
        }

        // Idle path: while the cooldown lasts, the follower may switch between state 0 and state 2
        // at frame 0, and it stays put while the leader is within 35.
        if (deltaTime > 0) {
            if (cooldown > 0) {
                int value = frame;
                if (y > 0) {
                    if (frame == 0) {
                        // Only a draw of exactly 2 is kept, so higher levels make state 2 rarer; a
                        // state 2 also gets a random facing.
                        state = (byte)MathUtil.random(3 + (level << 1));
                        if (state != 2) {
                            state = 0;
                        } else {
                            facing = (byte)MathUtil.randomRange(0, Actor.defaultDir);
                        }
                        if (facingLeft) {
                            state = 2;
                        }
                    }
                    cooldown--;
                    value = MathUtil.distance(posX, posY, leader.posX, leader.posY);
                }
                if (value <= 35) {
                    return;
                }
                // A leader beyond 35 ends the idle at once and sets phase 4, the speed factor
                // moveStep uses for the next move.
                super.endMove();
                cooldown = 0;
                phase = 4;
                return;
            }
            // When the cooldown has run out, the next target is chosen. For a positive y, the
            // follower faces toward it: direction 0 when spot lies to the right, and
            // Actor.defaultDir otherwise.
            stepBack();
            if (y <= 0) {
                facing = Actor.defaultDir;
                beginMove();
                state = 1;
                return;
            }
            if (spot.x > posX) {
                facing = 0;
            } else {
                facing = Actor.defaultDir;
            }
        } else {
            facing = Actor.defaultDir;
        }
        // Every path that does not return earlier ends here, starting a move in the walking state
        // that the next tick steps through moveStep.
        beginMove();
        state = 1;
    }

    /**
     * Finishing a move queues a cooldown of 50 plus random(100). If waypoints remain, that
     * cooldown is dropped and the next leg starts at once with stepCount 1 and speed phase 2 +
     * level; otherwise phase becomes 1 + random(level) for the next idle move.
     */
    public final void endMove() {
        super.endMove();
        cooldown = 50 + MathUtil.random(100);
        int wpCount = waypoints.size();
        if (wpCount > 0) {
            stepBack();
            facing = spot.x > posX
                ? (byte)0
                : Actor.defaultDir;
            beginMove();
            state = 1;
            cooldown = 0;
            stepCount = 1;
            phase = 2 + level;
        } else {
            phase = 1 + MathUtil.random(level);
        }
    }

    /**
     * Culls against the camera and picks a Hero2. It then renders either a SpriteFrame2 region,
     * when the hero's graphicId is below the bound, or a whole ImageStrip; each is preceded by an
     * arrow image centred one unit above posY.
     */
    public final void draw(Graphics g, long nonZ, short mode) {
        // Culling against the camera and visibility checks.
        int value = (posX + 15) * Drawable.scale;
        int limit = Camera.getInstance().x;
        boolean checkRight = true;
        if (mode <= 0) {
            if (value < limit) {
                return;
            }
            value = (posX - 15) * Drawable.scale;
            if (nonZ <= 0L) {
                checkRight = false;
            } else {
                limit = Camera.getInstance().x + Display2.screenWidth;
            }
        }
        if (checkRight) {
            if (value > limit) {
                return;
            }
            value = leader.visible ? 1 : 0;
        }
        if (mode <= 0) {
            if (value != 0) {
                return;
            }
            value = Display2.overlayLevel;
        }
        if (nonZ > 0L) {
            if (value > 0 && Display2.activeView == NetworkManager.getInstance()) {
                return;
            }
            value = leader.spriteId;
        }
        // The hero is looked up by the last value stored, which is the leader's sprite id when
        // nonZ is positive.
        Hero2 walker = (Hero2)GameState.getHero((short)value);
        short graphic = walker.graphicId;
        // A bound of -1 sends graphic ids of -1 and above to the strip path. With nonZ zero or
        // above, graphicId -1 skips drawing and ids below 2000 use frame regions.
        int bound = -1;
        if (nonZ >= 0L) {
            if (graphic == -1) {
                return;
            }
            bound = 2000;
        }
        if (graphic < bound) {
            // frameTable maps state and frame to a slot: state 0 always uses slot 3, state 1
            // alternates slots 0 and 1 every three frames, and state 2 uses slots 2 and 3; state 1
            // at frame 4 gives slot 1.
            SpriteFrame2 fr = GameState.frames[walker.frameIds[frameTable[state][frame]]];
            boolean lift;
            if (mode < 0) {
                // With a negative mode, the flag is raised when a frame of positive height, placed
                // by offsetY[0], ends more than 10 units above the anchor; otherwise the current
                // flag is kept. Raising it also starts bobbing upward.
                lift = !facingLeft && walker.offsetY[0] + fr.height < -10 && fr.height > 0;
            } else {
                lift = facingLeft;
            }
            if (lift) {
                facingLeft = true;
                turnDir = 1;
            }
            int arrow = facingLeft ? 1 : 0;
            if (mode < 0) {
                arrow = facingLeft ? 0 : 1;
            }
            // Anchor 3 is HCENTER|VCENTER in MIDP Graphics.
            g.drawImage(arrowImages[arrow], posX * Drawable.scale, (posY - 1) * Drawable.scale, 3);
            Image image = GameState.getTexture((int)fr.imageId).image;
            int regX = fr.srcX * Drawable.scale;
            int regY = fr.srcY * Drawable.scale;
            int regW = fr.width * Drawable.scale;
            int fh = fr.height * Drawable.scale;
            // facing is passed as the drawRegion transform, and anchor 0 places the region by its
            // top-left corner.
            int trans = facing;
            int ox = posX * Drawable.scale + walker.offsetX[frameTable[state][frame]] * Drawable.scale;
            int shift;
            if (mode < 0) {
                if (facing != Actor.defaultDir) {
                    shift = 0;
                } else {
                    // With a negative mode and facing equal to defaultDir, x is pulled back by
                    // twice the offset plus the width, both scaled by ScreenScale.factor; with
                    // offset 4, width 10 and factor 2, the shift is 36.
                    shift = (walker.offsetX[frameTable[state][frame]] * ScreenScale.factor << 1) + fr.width * ScreenScale.factor;
                }
            } else {
                shift = facing + Actor.defaultDir;
            }
            int oy = (posY + stepOffset) * Drawable.scale + walker.offsetY[frameTable[state][frame]] * Drawable.scale;
            g.drawRegion(image, regX, regY, regW, fh, trans, ox - shift, oy, 0);
            return;
        }
        // Strip path: the frame slot's id loads a whole ImageStrip, drawn from its top-left
        // corner; a loadState of -1 skips drawing when nonZ is zero or above.
        graphic = walker.frameIds[frameTable[state][frame]];
        ImageStrip strip = GameState.getStrip(graphic);
        int check = strip.loadState;
        if (nonZ >= 0L) {
            if (check == -1) {
                return;
            }
            check = facingLeft ? 1 : 0;
        }
        boolean lift;
        if (mode < 0) {
            lift = check == 0 && walker.offsetY[0] + strip.height < -10 && strip.height > 0;
        } else {
            lift = check > 0;
        }
        if (lift) {
            facingLeft = true;
            turnDir = 1;
        }
        int arrow = facingLeft ? 1 : 0;
        // Here nonZ rather than mode decides the arrow inversion and the mirror shift.
        if (nonZ >= 0L) {
            arrow = facingLeft ? 0 : 1;
        }
        g.drawImage(arrowImages[arrow], posX * Drawable.scale, (posY - 1) * Drawable.scale, 3);
        Image baseImg = strip.image;
        int w = strip.width;
        int h = strip.height;
        int trans = facing;
        int dx = posX * Drawable.scale + walker.offsetX[frameTable[state][frame]] * Drawable.scale;
        int shift;
        if (nonZ > 0L) {
            if (facing != Actor.defaultDir) {
                shift = 0;
            } else {
                shift = (walker.offsetX[frameTable[state][frame]] * ScreenScale.factor << 1) + strip.width * ScreenScale.factor;
            }
        } else {
            shift = facing + Actor.defaultDir;
        }
        int dy = (posY + stepOffset) * Drawable.scale + walker.offsetY[frameTable[state][frame]] * Drawable.scale;
        g.drawRegion(baseImg, 0, 0, w, h, trans, dx - shift, dy, 0);
    }

    public final void moveStep() {
        // Speed scales phase by leader.size percent, uses phase unchanged from size 70 up, and
        // never drops below 1: phase 4 with size 50 gives 2, and with size 80 gives 4.
        int speed = phase * leader.size / 100;
        if (leader.size >= 70) {
            speed = phase;
        }
        if (speed <= 0) {
            speed = 1;
        }
        // Position is recomputed from the start point on each call as stepCount times the unit
        // vector for angle, with >> 10 removing ten fractional bits; y is negated so a positive
        // sine moves up the screen.
        int stepX = speed * (stepCount * MathUtil.cos(MathUtil.angleIndex(angle)) >> 10);
        int stepY = -speed * (stepCount * MathUtil.sin(MathUtil.angleIndex(angle))) >> 10;
        posX = startX + stepX;
        posY = startY + stepY;
        int dist = MathUtil.distance(startX, startY, posX, posY);
        stepCount++;
        // Once the straight-line distance from the start passes waitTicks, the move ends, which
        // may chain into the next waypoint.
        if (dist > waitTicks) {
            endMove();
        }
    }

    public static void cinitclone() {
        // Two arrow image slots are allocated empty; the frameTable rows are indexed by state and
        // hold twelve frame slots each.
        arrowImages = new Image[2];
        frameTable = new byte[][] {
            {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3},
            {0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1},
            {2, 2, 2, 3, 3, 3, 2, 2, 2, 3, 3, 3}
        };
    }

    public static void clears() {
        // Once both statics are released, cinitclone must run again before draw can use them.
        arrowImages = null;
        frameTable = null;
    }
    static {
        // The class registers with Static under 80 before its statics are built.
        Static.regClass(80);
        cinitclone();
    }

}
