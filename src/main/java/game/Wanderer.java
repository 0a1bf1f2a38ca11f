/*
 * Actor that drifts near a target Unit. It starts at a random point within 40 horizontally and 20
 * vertically of the target and takes lane from the pivotX of the target's sprite definition. Each
 * update call steps the animation row and the bob offset, queues a waypoint beside the target once
 * the target has moved far enough, and then either keeps walking through advance or picks a new
 * state, goal and speed. chooseWaypoint uses queued waypoints before random nudges. draw renders
 * one of two frames images plus the current animation frame from a tile sheet or a standalone
 * image region. frameMap must be built by initTables before update or draw indexes it; the static
 * initializer does this, and releaseTables undoes it.
 */
package game;

import game.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Wanderer extends Actor {

    public Unit target;
    /**
     * FIFO queue of Positions filled by update when the target moves. chooseWaypoint consumes it
     * from index 0.
     */
    private Vector  waypoints;
    /**
     * Target position, with any horizontal offset, recorded when a waypoint was last considered.
     * update compares it with the target's current position to detect movement.
     */
    private int lastTargetX;
    private int lastTargetY;
    /**
     * Copied from the sprite definition's pivotX. update computes frameCounter % (3 - lane), so a
     * value of 3 would divide by zero there.
     */
    private int lane;
    /**
     * Vertical bob offset added to y when drawing. update moves it by one per call while the
     * sprite is level, walking and facing.
     */
    int stepCount;
    /**
     * Bob direction: 1 counts stepCount up, and any other value counts it down.
     */
    private int turnDir;
    /**
     * Set by draw when a frame reaches well above its origin. While set, it forces state 2 in
     * update and selects the frames image.
     */
    boolean   facing;
    public static Image[] frames;
    /**
     * Rows are indexed by state 0 to 2 and columns by rowIndex 0 to 11, giving the slot used in
     * def.regionIds, offsetX and offsetY. State 0 always uses slot 3, state 1 alternates slots 0
     * and 1 in runs of three, and state 2 alternates slots 2 and 3.
     */
    static byte[][] frameMap;

    static {
        // Registers this class under id 80 and builds the animation tables once, when the class
        // loads.
        Static.regClass(80);
        initTables();
    }

    public static void initTables() {
        frames = new Image[2];
        frameMap = new byte[3][];
        frameMap[0] = new byte[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
        byte[] fa1 = new byte[12];
        fa1[3] = 1;
        fa1[4] = 1;
        fa1[5] = 1;
        fa1[9] = 1;
        fa1[10] = 1;
        fa1[11] = 1;
        frameMap[1] = fa1;
        byte[] fa2 = new byte[12];
        fa2[0] = 2;
        fa2[1] = 2;
        fa2[2] = 2;
        fa2[3] = 3;
        fa2[4] = 3;
        fa2[5] = 3;
        fa2[6] = 2;
        fa2[7] = 2;
        fa2[8] = 2;
        fa2[9] = 3;
        fa2[10] = 3;
        fa2[11] = 3;
        frameMap[2] = fa2;
    }

    public Wanderer(Unit t) {
        waypoints = new Vector();
        layer = 4;
        target = t;
        goal = new Position();
        // The start point is offset from the target by MathUtil.random(80) - 40 horizontally and
        // random(40) - 20 vertically. With target.x 100 and a draw of 25, posX is 85.
        goal.posX = (target.x - 40) + MathUtil.random(80);
        goal.posY = (target.y - 20) + MathUtil.random(40);
        // targetX and targetY become the origin that advance measures movement from, so the first
        // leg starts here.
        x = goal.posX;
        targetX = x;
        y = goal.posY;
        targetY = y;
        lane = ((AnimatedSprite) GameDataStore.getSpriteDef(target.equipId)).pivotX;
    }

    /**
     * Queued waypoints come first. Otherwise goal.posX gets a random nudge, which is dropped when
     * it would land 35 or more from GameMidlet.player.x, and posY is levelled with y.
     */
    public final void chooseWaypoint() {
        if (waypoints.size() > 0) {
            Position tile = (Position) waypoints.elementAt(0);
            goal.posX = tile.posX;
            goal.posY = tile.posY;
            waypoints.removeElementAt(0);
        } else {
            int offX = MathUtil.random(20) - 10;
            // With goal.posX 100 and player.x 120, an offset of 8 gives a distance of 12 and is
            // kept. With player.x 140 and an offset of -10, the distance is 50 and the nudge is
            // dropped.
            if (MathUtil.abs(goal.posX + offX - GameMidlet.player.x) >= 35) {
                offX = 0;
            }
            goal.posX += offX;
            goal.posY = y;
        }
        // Each call clamps only the first out-of-range edge. With Board.width of 10, the right
        // limit is 240 and a goal beyond it moves to 235.
        if (goal.posX < 0) {
            goal.posX = 5;
        } else if (goal.posX > Board.width * 24) {
            goal.posX = (Board.width * 24) - 5;
        } else if (goal.posY < 0) {
            goal.posY = 5;
        } else if (goal.posY > (Board.height * 24) - 24) {
            goal.posY = (Board.height * 24) - 30;
        }
    }

    public final void decide() {
        // Wandering has no other choice to make, so every decision is a waypoint pick.
        chooseWaypoint();
    }

    public final void update(int dirX, int dirY, short attrib) {
        // advance the animation row; while facing and walking level, bob up and down
        int phase = Display2.frameCounter % (3 - lane);
        // Walking rows advance once every 3 - lane frames. Lane 0 advances every third frame, and
        // lane 1 every second frame.
        if (dirX >= 0) {
            if (phase == 0) {
                rowIndex++;
            }
            if (dirY < 0) {
                // When dirY is negative, the row restarts whenever state is 1 or higher, or the
                // row has run past frameMap's 12 columns.
                if (state >= 1 || rowIndex >= 12) {
                    rowIndex = 0;
                }
            } else {
                boolean wrapRow = true;
                // Bobbing happens only when walking (state 1), level with targetY and facing.
                if (state == 1 && y == targetY && facing) {
                    if (attrib >= 0) {
                        if (turnDir == 1) {
                            stepCount += 1;
                            // When dirY is 0, stepCount keeps climbing, and the row is pinned to 0
                            // once stepCount reaches 3. The 12-column wrap below is skipped in
                            // that case.
                            if (dirY == 0) {
                                if (stepCount >= 3) {
                                    rowIndex = 0;
                                }
                                wrapRow = false;
                            } else if (stepCount > 3) {
                                turnDir = -1;
                            }
                        } else {
                            stepCount -= 1;
                            if (stepCount < -3) {
                                turnDir = 1;
                            }
                        }
                    } else if (turnDir < 1) {
                        turnDir = 1;
                    }
                }
                if (wrapRow && rowIndex >= 12) {
                    rowIndex = 0;
                }
            }
        } else if (dirY < 0) {
            if (phase >= 1) {
                rowIndex = 0;
            }
        } else if (phase == 1 && y >= targetY) {
            rowIndex = 0;
        }

        // queue a new waypoint next to the target when it has moved away
        boolean retarget;
        boolean keepMoving;
        // Each of the four sign combinations of dirX and dirY gets its own retarget and keepMoving
        // rule.
        if (dirX >= 0 && dirY < 0) {
            retarget = false;
            keepMoving = lastTargetX == target.x
                    ? lastTargetY == target.y
                    : MathUtil.distance(lastTargetX, lastTargetY, target.x, target.y) == 40;
        } else if (dirX >= 0) {
            // A new waypoint is wanted only when the target moved more than 40 from the last
            // recorded point. A last point of (100,50) and a target at (150,50) give a distance of
            // 50, which triggers it.
            retarget = (lastTargetX != target.x || lastTargetY != target.y)
                    && MathUtil.distance(lastTargetX, lastTargetY, target.x, target.y) > 40;
            keepMoving = false;
        } else if (dirY < 0) {
            retarget = false;
            keepMoving = lastTargetX == target.x;
        } else {
            // When dirX is negative and dirY is not, any move of the target to the left of the
            // recorded x triggers a retarget.
            retarget = lastTargetX > target.x;
            keepMoving = true;
        }
        if (retarget) {
            // The default offset places the waypoint 10 to 29 units to the right of the target.
            // When dirY is positive and the target's currentState is 0, the offset flips to the
            // left.
            int offX = 10 + MathUtil.random(20);
            if (dirY > 0) {
                if (target.currentState == 0) {
                    offX = -(10 + MathUtil.random(20));
                }
                // When dirY is positive, a waypoint is queued only if dirX is also positive. The
                // offset is dropped unless Board.tileAt at the offset point returns 80.
                if (dirX > 0) {
                    if (Board.tileAt(target.x + offX, target.y) != 80) {
                        offX = 0;
                    }
                    waypoints.addElement(new Position(target.x + offX, target.y));
                    lastTargetX = target.x + offX;
                }
            } else {
                // In this branch the offset survives only when the target's currentState is 80.
                if (target.currentState != 80) {
                    offX = 0;
                }
                waypoints.addElement(new Position(target.x + offX, target.y));
                lastTargetX = target.x + offX;
            }
            // lastTargetY is updated even when the positive-dirY branch queued nothing.
            lastTargetY = target.y;
        }
        if (dirX >= 0 && dirY >= 0) {
            // When both directions are non-negative, walking continues exactly while state is 1,
            // which overrides the rule chosen above.
            keepMoving = state == 1;
        }
        if (keepMoving) {
            advance();
            return;
        }

        if (dirX > 0) {
            if (cooldown > 0) {
                // While cooldown lasts with a positive attrib, the sprite idles. At row 0 it draws
                // a state from random(3 + 2 * lane), and only a 2 survives; a 2 also picks a
                // random facing state. facing forces state 2 regardless.
                if (attrib > 0) {
                    if (rowIndex == 0) {
                        state = (byte) MathUtil.random(3 + (lane << 1));
                        if (state != 2) {
                            state = 0;
                        } else {
                            currentState = (byte) MathUtil.randomRange(0, Speaker.defaultState);
                        }
                        if (facing) {
                            state = 2;
                        }
                    }
                    cooldown -= 1;
                    // The idle countdown stops here only while the target is within 35. Farther
                    // away, it falls through to the base AI and sets speed 4.
                    if (MathUtil.distance(x, y, target.x, target.y) <= 35) {
                        return;
                    }
                } else if (rowIndex <= 35) {
                    return;
                }
                super.updateAi();
                cooldown = 0;
                speed = 4;
                return;
            }
            // Once cooldown reaches 0, a new waypoint is chosen. The sprite uses currentState 0
            // when attrib is positive and the goal lies to the right, and Speaker.defaultState
            // otherwise.
            chooseWaypoint();
            if (attrib > 0 && goal.posX > x) {
                currentState = 0;
            } else {
                currentState = Speaker.defaultState;
            }
        } else {
            currentState = Speaker.defaultState;
        }
        // The speed cap is applied before switching to the walking state 1.
        capSpeed();
        state = 1;
    }

    public final void advance() {
        // Speed scales with target.size as a percentage, and full speed applies from a size of 70.
        // Speed 4 at size 50 gives 2, and at size 20 gives 0, which is raised to 1.
        int spd = (speed * target.size) / 100;
        if (target.size >= 70) {
            spd = speed;
        }
        if (spd <= 0) {
            spd = 1;
        }
        // Position is recomputed from the targetX/targetY origin along heading. The offset grows
        // with moveStep, and >> 10 divides the product of moveStep with MathUtil's cos or sin by
        // 1024.
        int dx = (spd * ((moveStep * MathUtil.cos(MathUtil.normalizeAngle(heading))) >> 10));
        int dy = -spd * (moveStep * MathUtil.sin(MathUtil.normalizeAngle(heading))) >> 10;
        this.x = targetX + dx;
        this.y = targetY + dy;
        int dist = MathUtil.distance(targetX, targetY, x, y);
        moveStep += 1;
        // Once the leg is longer than range, updateAi starts the next leg.
        if (dist > range) {
            updateAi();
        }
    }

    public final void updateAi() {
        // A queued waypoint is taken at once: state 1, speed 2 + lane, moveStep 1 and cooldown 0.
        // Without one, the randomized cooldown stays and only the speed is rerolled.
        super.updateAi();
        cooldown = 50 + MathUtil.random(100);
        if (waypoints.size() > 0) {
            chooseWaypoint();
            if (goal.posX > x) {
                currentState = 0;
            } else {
                currentState = Speaker.defaultState;
            }
            capSpeed();
            state = 1;
            cooldown = 0;
            moveStep = 1;
            speed = 2 + lane;
            return;
        }
        speed = 1 + MathUtil.random(lane);
    }

    public final void draw(Graphics g, long tick, short mode) {
        int scrollX = Camera.getInstance().scrollX;
        int did;
        // When tick is positive and mode is not, the sprite is culled 15 units outside the camera
        // window and skipped while target.visible is true.
        if (mode <= 0) {
            if ((x + 15) * Sprite.scale < scrollX) {
                return;
            }
            did = (x - 15) * Sprite.scale;
            if (tick > 0L) {
                if (did > Camera.getInstance().scrollX + Display2.screenWidth) {
                    return;
                }
                did = target.visible ? 1 : 0;
            }
            if (did != 0) {
                return;
            }
            did = Display2.overlayMode;
        } else {
            if ((x + 15) * Sprite.scale > scrollX) {
                return;
            }
            did = target.visible ? 1 : 0;
        }
        if (tick > 0L) {
            // When tick is positive, a visible target also hides the sprite while Cipher is the
            // current screen, and the target's equipId selects the AnimatedSprite definition.
            if (did > 0 && Display2.currentScreen == Cipher.getInstance()) {
                return;
            }
            did = target.equipId;
        }
        AnimatedSprite def = (AnimatedSprite) GameDataStore.getSpriteDef((short) did);
        short regionId = def.id;
        int limit = -1;
        // When tick is not negative, a definition id of -1 draws nothing. Ids below 2000 use the
        // tile-sheet path and higher ids use image regions, so 150 uses a sheet and 2500 a region.
        if (tick >= 0L) {
            if (regionId == -1) {
                return;
            }
            limit = 2000;
        }
        if (regionId < limit) {
            // frame taken from a tile sheet
            SpriteFrame2 frame = GameDataStore.tileDefs[def.regionIds[frameMap[state][rowIndex]]];
            if (mode < 0) {
                // facing latches on when the frame has a positive height and frame.h +
                // def.offsetY[0] is below -10. Once set, it also resets the bob direction to
                // upward.
                if (!facing && frame.h + def.offsetY[0] < -10 && frame.h > 0) {
                    facing = true;
                    turnDir = 1;
                }
            } else if (facing) {
                turnDir = 1;
            }
            g.drawImage(frames[mode < 0 ? (facing ? 0 : 1) : (facing ? 1 : 0)], x * Sprite.scale, (y - 1) * Sprite.scale, 3);
            int flipShift;
            if (mode < 0) {
                // currentState doubles as the drawRegion transform. When it equals
                // Speaker.defaultState, x is pulled back by 2 * offsetX + w in Scale.factor units:
                // offsetX 5, w 20 and factor 1 give 30.
                flipShift = currentState != Speaker.defaultState ? 0
                        : (def.offsetX[frameMap[state][rowIndex]] * Scale.factor << 1) + frame.w * Scale.factor;
            } else {
                flipShift = currentState + Speaker.defaultState;
            }
            g.drawRegion(GameDataStore.getPage(frame.sheet).image,
                frame.sx * Sprite.scale,
                frame.sy * Sprite.scale,
                frame.w * Sprite.scale,
                frame.h * Sprite.scale,
                currentState, ((x * Sprite.scale) + (def.offsetX[frameMap[state][rowIndex]] * Sprite.scale))
                - flipShift,
                ((y + stepCount) * Sprite.scale) + (def.offsetY[frameMap[state][rowIndex]] * Sprite.scale), 0);
            return;
        }
        // Image-region path: the same frameMap slot selects a standalone region instead of a sheet
        // rectangle.
        regionId = def.regionIds[frameMap[state][rowIndex]];
        ImageRegion region = GameDataStore.getEntry(regionId);
        int flag = region.lastUsed;
        // When tick is not negative, a region whose lastUsed is -1 is skipped, and the current
        // facing flag then replaces lastUsed in the test below.
        if (tick >= 0L) {
            if (flag == -1) {
                return;
            }
            flag = facing ? 1 : 0;
        }
        if (mode < 0) {
            if (flag == 0 && region.height + def.offsetY[0] < -10 && region.height > 0) {
                facing = true;
                turnDir = 1;
            }
        } else if (flag > 0) {
            facing = true;
            turnDir = 1;
        }
        g.drawImage(frames[tick >= 0L ? (facing ? 0 : 1) : (facing ? 1 : 0)], x * Sprite.scale, (y - 1) * Sprite.scale, 3);
        int flipShift;
        if (tick > 0L) {
            flipShift = currentState != Speaker.defaultState ? 0
                    : (def.offsetX[frameMap[state][rowIndex]] * Scale.factor << 1) + region.width * Scale.factor;
        } else {
            flipShift = currentState + Speaker.defaultState;
        }
        // The whole region image is drawn, offset by the slot's offsets and the bob offset
        // stepCount, as on the tile-sheet path.
        g.drawRegion(region.image,
            0,
            0,
            region.width,
            region.height,
            currentState, ((x * Sprite.scale) + (def.offsetX[frameMap[state][rowIndex]] * Sprite.scale))
            - flipShift,
            ((y + stepCount) * Sprite.scale) + (def.offsetY[frameMap[state][rowIndex]] * Sprite.scale), 0);
    }

    /**
     * After this, initTables must run again before update or draw indexes frameMap.
     */
    public static void releaseTables() {
        frames = null;
        frameMap = null;
    }
}
