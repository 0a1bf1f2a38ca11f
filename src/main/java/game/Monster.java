/*
 * Lane-bound actor that hunts the objects in BattleField.lanes[lane]. decide wanders when idle in
 * its home column. When chasing, it steers at speed 2 toward a random lane entry. Otherwise it
 * looks up a Monster standing in its home column and hands that position to onArrive. updateAi
 * grabs a lane entry within 2 units while hunting and chasing, drops both flags, reports the
 * entry's health through BattleField.selectItem and then resets cooldown. checkActive switches
 * chasing off when the lane empties and on again while hunting.
 */
package game;

public class Monster extends Actor {

    public int  homeColumn;
    public byte lane;

    /**
     * homeColumn starts at 0 whatever col is passed, so decide and capSpeed treat column 0 as home
     * until it is reassigned.
     */
    public Monster(int col, byte lane) {
        super(0, 0, col, lane);
        this.lane = lane;
        this.homeColumn = 0;
    }

    public void update(int tx, int ty, short col) {
        super.update(tx, ty, col);
    }

    public final void capSpeed() {
        super.capSpeed();
        // The range cap of 150 applies only while the monster is idle in its home column. While
        // chasing it keeps whatever range the base class set.
        if (!chasing && columnIndex == homeColumn && range > 150) {
            range = 150;
        }
    }

    public void init(byte code, long f) {
    }

    public GameObject pickTarget() {
        // The random index draws from the current lane size, so callers must ensure the lane is
        // non-empty, as decide does before calling.
        return (GameObject) BattleField.lanes[lane].elementAt(
                MathUtil.random(BattleField.lanes[lane].size()));
    }

    public final void decide() {
        if (!chasing && homeColumn == columnIndex) {
            chooseWaypoint();
            return;
        }
        Position dest = new Position();
        if (chasing && BattleField.lanes[lane].size() > 0) {
            GameObject target = pickTarget();
            if (target != null) {
                dest.posX = target.x;
                dest.posY = target.y;
                speed = 2;
                goal = dest;
                return;
            }
            chooseWaypoint();
            return;
        }
        // This takes the first Monster in Board.actors whose column equals homeColumn. If none
        // matches, dest keeps the default fields of new Position(). Every element is cast to
        // Speaker.
        int i = 0;
        int n = Board.actors.size();
        while (i < n) {
            Speaker actor = (Speaker) Board.actors.elementAt(i);
            if (actor instanceof Monster && actor.columnIndex == homeColumn) {
                dest = new Position(actor.x, actor.y);
                break;
            }
            i++;
        }
        // Lane 1 skips the Board.isOpen test, while other lanes fall back to wandering when the
        // current spot is not open.
        if (lane != 1 && !Board.isOpen(x, y)) {
            chooseWaypoint();
            return;
        }
        onArrive(dest);
    }

    /**
     * Receives the destination computed by decide and does nothing here.
     */
    public void onArrive(Position p) {
    }

    public final void updateAi() {
        int count = BattleField.lanes[lane].size();
        int i;
        if (hunting && chasing && count > 0) {
            i = 0;
            while (i < count) {
                GameObject t = (GameObject) BattleField.lanes[lane].elementAt(i);
                // This is a square test on each axis separately. A monster at (10,10) catches an
                // entry at (12,9) because the differences are 2 and 1, but not one at (13,10).
                if (MathUtil.abs(t.x - x) <= 2
                        && MathUtil.abs(t.y - y) <= 2) {
                    BattleField.lanes[lane].removeElement(t);
                    Board.sprites.removeElement(t);
                    hunting = false;
                    chasing = false;
                    speed = 1;
                    BattleField.getInstance(17730, (short) 16573, (char) 20650);
                    BattleField.selectItem(t.health, (char) 0, (char) 20648, columnIndex, 1253622809);
                    break;
                }
                i++;
            }
        }
        super.updateAi();
        // In the home column the cooldown is exactly 100. Away from it, 100 - lane * random(70)
        // applies: lane 1 with a draw of 30 gives 70, and lane 0 always gives 100.
        cooldown = 100 - ((homeColumn != columnIndex) ? lane * MathUtil.random(70) : 0);
    }

    public final void checkActive() {
        if (BattleField.lanes[lane].size() == 0) {
            chasing = false;
            return;
        }
        // Hunting re-arms chasing only while the lane has entries, because the emptiness check
        // above runs first.
        if (hunting && !chasing) {
            chasing = true;
            return;
        }
    }
}
