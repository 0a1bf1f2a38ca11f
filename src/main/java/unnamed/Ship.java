/*
 * Ship sprite that roams between random boxes and, while a shared target is active, steers to
 * Ship.pendingBox instead. checkTarget sets boxActive when spawnId is not -1 and the ship is
 * pending; resetBox then uses pendingBox in mode 2. update detects arrival, clears the flags and
 * asks ClientConfig to select the spawnId item before running Sprite2's update.
 */
package unnamed;

public final class Ship extends Sprite2 {
    public static Coordinate pendingBox;
    public static byte spawnCount;
    /**
     * -1 means no target, which checkTarget answers by clearing boxActive.
     */
    public static short spawnId;

    public static void initStatics() {
        Ship.spawnCount = 0;
        Ship.spawnId = -1;
    }

    public Ship() {
        super();
    }

    public Ship(int index, byte type) {
        super(0, 0, index, type);
        ++Ship.spawnCount;
    }

    public final void respawn(byte guard, long seed) {
        // x starts at (offsetY + 3) * 24 and y at 48, each plus a random value shifted left 2, so
        // positions step by 4 from that base.
        this.setPosition((ClientConfig.offsetY + 3) * 24 + (MathUtil.random((GameState2.screenH - ClientConfig.lives2 - ClientConfig.offsetY - 5) * 6) << 2), 48 + (MathUtil.random(30) << 2));
    }

    public final void checkTarget() {
        if(Ship.spawnId == -1) {
            this.boxActive = false;
            return;
        }

        if(!this.pending) {
            return;
        }

        if(this.boxActive) {
            return;
        }

        this.boxActive = true;
    }

    public final void createBox() {
        this.box = new Coordinate();
        this.resetBox();
    }

    public final void resetBox() {
        // An active target shares the static pendingBox object; otherwise a fresh box is drawn
        // from x 288 and y 24 upward in steps of 4.
        if(this.boxActive) {
            this.mode = 2;
            Coordinate target = Ship.pendingBox;
            this.box = target;
            return;
        }

        Coordinate randomBox = new Coordinate(288 + (MathUtil.random(126) << 2), 24 + (MathUtil.random(36) << 2));
        this.box = randomBox;
    }

    public final void update() {
        long seed = 57416211599057L;
        long itemKey = seed ^ 0x717a0058de7bL;
        int itemA = (int)(itemKey >>> 32);
        int itemB = (int)(itemKey << 32 >>> 48);
        int itemC = (int)(itemKey << 48 >>> 48);
        long selectKey = seed ^ 0x64900a5d4ac8L;
        int selectA = (int)(selectKey >>> 48);
        int selectB = (int)(selectKey << 16 >>> 48);
        int selectC = (int)(selectKey << 32 >>> 32);
        if(!this.boxActive && MathUtil.random() == 0) {
            this.timer = 200;
        }

        // Arrival means within distance 18 of pendingBox; flags are cleared before the selection
        // call.
        if(this.boxActive && MathUtil.distance(Ship.pendingBox.x, Ship.pendingBox.y, this.posX, this.posY) < 18) {
            this.boxActive = false;
            this.pending = false;
            this.timer = 200;
            ClientConfig.getInstance(itemA, (short)itemB, (char)itemC);
            ClientConfig.trySelectItem(Ship.spawnId, (char)selectA, (char)selectB, this.rowIndex, selectC);
        }

        super.update();
    }

    public static void clearStatics() {
        Ship.pendingBox = null;
        Ship.spawnCount = 0;
        Ship.spawnId = 0;
    }

    static  {
        Static.regClass(21);
        Ship.initStatics();
    }
}
