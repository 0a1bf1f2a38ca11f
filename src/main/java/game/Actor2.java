/*
 * Places a monster on the board and picks where it should walk. init chooses a goal either at a
 * random spot in a fixed band or from decide(), then copies that goal into the current and target
 * coordinates. onArrive picks a new random goal near a given target. A static count of constructed
 * instances is kept, and cinitclone and clears reset it.
 */
package game;

public final class Actor2 extends Monster {
  public static int instanceCount;
  public static Position sharedPosition;

  static {
    Static.regClass(56);
    cinitclone();
  }

  public static void cinitclone() {
    instanceCount = 0;
  }

  /**
   * Each construction increments instanceCount and zeroes index and lane, so init gives the random
   * start spot when capacity is also zero.
   */
  public Actor2(int type, byte variant) {
    super(type, variant);
    this.index = 0;
    this.lane = 0;
    ++instanceCount;
  }

  public final void init(byte mode, long flags) {
    this.goal = new Position();
    int checkX = this.index;
    int checkY = this.capacity;
    if (mode >= 0) {
      if (checkX == checkY) {
        Position start = this.goal;
        // Worked example: x is (baseY + 3) * 24 plus randomPadding(). If random(24) returns 5, y
        // is 72 + (5 << 2) = 92.
        int startPosX = (BattleField.baseY + 3) * 24 + randomPadding();
        start.posX = startPosX;
        this.targetX = startPosX;
        this.x = startPosX;
        start = this.goal;
        int startPosY = 72 + (MathUtil.random(24) << 2);
        start.posY = startPosY;
        this.targetY = startPosY;
        this.y = startPosY;
        return;
      }

      decide();
      // A negative flags value syncs only y and targetY to the goal, leaving x and targetX as they
      // are.
      if (flags < 0L) {
        this.y = this.targetY = this.goal.posY;
        return;
      }

      checkX = this.x;
      checkY = this.y;
    }

    // Pick a fresh random spot when the current one is not a valid board cell.
    if (!Board.isValid(checkX, checkY)) {
      this.goal = new Position((BattleField.baseY + 3) * 24 + randomPadding(), 72 + (MathUtil.random(24) << 2));
    }

    this.x = this.targetX = this.goal.posX;
    this.y = this.targetY = this.goal.posY;
  }

  private static int randomPadding() {
    // The random range grows with the free board columns, (width - baseX - baseY - 5) * 6, and the
    // shift by 2 keeps every padding a multiple of 4.
    return MathUtil.random((Board.width - BattleField.baseX - BattleField.baseY - 5) * 6) << 2;
  }

  public final void onArrive(Position target) {
    // The new goal sits 48 units left of and above target, plus the same random x and y padding
    // used for start spots.
    this.goal = new Position(target.posX - 48 + randomPadding(), target.posY - 48 + (MathUtil.random(24) << 2));
  }

  public final void refresh() {
    super.refresh();
  }

  public static void clears() {
    instanceCount = 0;
    sharedPosition = null;
  }
}
