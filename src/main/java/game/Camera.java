/*
 * Keeps one shared scroll position for the game view and moves it toward a target derived from the
 * followed speaker and the board's size in pixels. updateView computes the target, snaps the
 * horizontal scroll to it and caches the scaled tile size and look-ahead distance that setPosition
 * and followTarget later read, so it must run before them. smoothMove eases both axes toward the
 * target on each call, and clampPosition forces negative centering offsets when the board is
 * smaller than the view.
 */
package game;

public final class Camera {
    private static Camera instance;
    public int scrollX;
    public int scrollY;
    public int targetX;
    public int targetY;
    private int maxScrollX;
    private int maxScrollY;
    public long lastTick;
    private int velX;
    private int velXAccum;
    private int velY;
    private int velYAccum;
    private static int shakeOffset;
    private static int tileSize;
    public static boolean locked;
    public static boolean snapping;
    // set by the card table for screens 240 px high or less
    public static boolean compactLayout;
    public Speaker follow;

    static {
        Static.regClass(40);
        initStatics();
    }

    public static void initStatics() {
        locked = false;
    }

    /**
     * Created lazily on first request; after clears the next call builds a new camera with zeroed
     * fields.
     */
    public static Camera getInstance() {
        if (instance == null) {
            instance = new Camera();
        }
        return instance;
    }

    public static void setShake(int shake) {
        Camera.shakeOffset = shake;
    }

    public final void updateView(int key) {
        if (this.follow == null) {
            return;
        }
        snapping = false;
        tileSize = Board.tileSize * Scale.factor;
        // Replaces any value given to setShake, so the look-ahead used by followTarget is a tenth
        // of the screen width: 24 px on a 240 px wide screen.
        shakeOffset = Display2.screenWidth / 10;
        if (this.follow.x * Scale.factor > Display2.centerX) {
            // Once the follower is past the left half-screen, the view centres on it unless it is
            // within half a screen plus one tile of the right edge, where the view is
            // right-aligned and never below zero.
            if (this.follow.x * Scale.factor < Board.width * tileSize - Display2.centerX - tileSize) {
                this.targetX = this.follow.x * Scale.factor - Display2.centerX;
            } else {
                this.targetX = Board.width * tileSize - Display2.screenWidth;
                if (this.targetX < 0) {
                    this.targetX = 0;
                }
            }
        } else {
            this.targetX = 0;
        }
        // A board narrower than the screen gives a negative target that centres it: screen 240 and
        // board 200 give -20.
        if (Display2.screenWidth > Board.width * tileSize) {
            this.targetX = -(Display2.screenWidth - Board.width * tileSize) / 2;
        }
        // Vertical centering applies only for these key values; otherwise the target is
        // bottom-aligned, which is negative when the board is shorter than the view.
        if (Display2.viewHeight > Board.height * tileSize && (key - 1 == 57 || key - 1 == 58 || key - 1 == 59 || key - 1 == 108)) {
            this.targetY = -(Display2.viewHeight - Board.height * tileSize) / 2;
        } else {
            this.targetY = Board.height * tileSize - Display2.viewHeight;
        }
        this.maxScrollX = Board.width * tileSize - Display2.screenWidth;
        this.maxScrollY = Board.height * tileSize - Display2.viewHeight;
        this.scrollX = this.targetX;
        if (this.scrollX < 0) {
            this.scrollX = 0;
        }
        if (this.scrollX > this.maxScrollX) {
            this.scrollX = this.maxScrollX;
        }
        if (this.scrollY > this.maxScrollY) {
            this.scrollY = this.maxScrollY;
        }
        if (this.targetY > this.maxScrollY) {
            this.targetY = this.maxScrollY;
        }
    }

    public final void smoothMove() {
        Camera camera = this;
        if (!Camera.locked) {
            if (camera.scrollX != camera.targetX) {
                // Moves an eighth of the gap per call, keeping sixteenths as a remainder: the gap
                // is doubled and added to the accumulator, whole sixteenths are applied and the
                // low four bits kept. From 0 toward 100 the steps are 12 and then 11, with 8 left
                // over each time.
                camera.velX = camera.targetX - camera.scrollX << 1;
                camera.velXAccum += camera.velX;
                camera.scrollX += camera.velXAccum >> 4;
                camera.velXAccum &= 15;
                if (camera.scrollX < 0) {
                    camera.scrollX = 0;
                }
                if (camera.scrollX > camera.maxScrollX) {
                    camera.scrollX = camera.maxScrollX;
                }
            }
        } else {
            // While locked, the horizontal scroll does not ease and is only held within the
            // board's pixel width.
            if (camera.scrollX < 0) {
                camera.scrollX = 0;
            }
            if (camera.scrollX > Board.width * Board.tileSize * Scale.factor - Display2.screenWidth) {
                camera.scrollX = Board.width * Board.tileSize * Scale.factor - Display2.screenWidth;
            }
        }
        if (camera.scrollY != camera.targetY) {
            camera.velY = camera.targetY - camera.scrollY << 1;
            camera.velYAccum += camera.velY;
            camera.scrollY += camera.velYAccum >> 4;
            camera.velYAccum &= 15;
            if (camera.scrollY > camera.maxScrollY) {
                camera.scrollY = camera.maxScrollY;
            }
        }
    }

    public final void setPosition(int x, int y) {
        this.lastTick = 0L;
        this.targetX = x - Display2.centerX;
        this.targetY = y - Display2.viewY;
        if (this.targetX < 0) {
            this.targetX = 0;
        }
        if (this.targetX > Board.width * tileSize - Display2.screenWidth) {
            this.targetX = Board.width * tileSize - Display2.screenWidth;
        }
        if (this.targetY > Board.height * tileSize - Display2.viewHeight) {
            this.targetY = Board.height * tileSize - Display2.viewHeight;
        }
        clampPosition();
    }

    public final void reset() {
        this.targetX = 0;
        this.scrollX = 0;
        this.targetY = 0;
        this.scrollY = 0;
    }

    public final void followTarget() {
        smoothMove();
        // Retargets only when at least 20 tenth-second units have passed since lastTick; follow
        // must already be set, because it is read here without a null check.
        if (System.currentTimeMillis() / 100L - this.lastTick >= 20L) {
            if (this.snapping) {
                return;
            }
            int desiredX;
            if (this.follow.currentState == 0) {
                desiredX = this.follow.x * Scale.factor + shakeOffset;
            } else {
                desiredX = this.follow.x * Scale.factor - shakeOffset;
            }
            this.targetX = desiredX - Display2.centerX;
            this.targetY = (this.follow.y + this.follow.delay) * Scale.factor - (Display2.viewHeight - (Display2.viewY - tileSize));
            if (this.follow.currentState == Speaker.defaultState) {
                if (this.follow.x * Scale.factor < Display2.centerX) {
                    this.targetX = 0;
                }
            } else {
                if (this.follow.x * Scale.factor <= Board.width * tileSize - Display2.centerX) {
                    clampPosition();
                    return;
                }
                this.targetX = Board.width * tileSize - Display2.screenWidth;
            }
            clampPosition();
        }
    }

    private void clampPosition() {
        // Writing both scroll and target leaves smoothMove no gap to close, so the centred
        // position stays fixed.
        if (Board.selectedIndex >= 0 && Board.selectedIndex < Board.slots.length && Board.slots[Board.selectedIndex] == -1 && Board.pendingItem == null && Display2.viewHeight > Board.height * tileSize) {
            this.scrollY = this.targetY = -(Display2.viewHeight - Board.height * tileSize) / 2;
        }
        if (Display2.screenWidth > Board.width * tileSize) {
            this.scrollX = this.targetX = -(Display2.screenWidth - Board.width * tileSize) / 2;
        }
    }

    public static void clears() {
        instance = null;
        shakeOffset = 0;
        tileSize = 0;
        locked = false;
        snapping = false;
        compactLayout = false;
    }
}
