/*
 * An Actor that wanders the battlefield and, when called, walks to the shared buffer position.
 * checkActive turns delivering on when called is set, and off whenever phase is -1. chooseWaypoint
 * then targets buffer at speed 2, or else a random point. tickState ends a delivery within 18
 * units of buffer, resetting the flags and passing phase and rowIndex to BattleField.selectItem
 * before the Actor's own tick.
 */
package game;

final public class TimedUnit extends Actor {

    public TimedUnit() {
    }

    public TimedUnit(int kind, byte variant) {
        super(0, 0, kind, variant);
        // Counts constructions in a byte, so past 127 the count wraps to negative.
        instanceCount = (byte) (instanceCount + 1);
    }

    public final void init(byte guard, long key) {
        // x starts three 24-unit tiles beyond baseY plus a random multiple of 4, and y is 48 plus
        // a random multiple of 4; for example baseY 2 gives x = 120 + 4r.
        moveTo(
            (BattleField.baseY + 3) * 24 + (MathUtil.random(((Board.width - BattleField.baseX - BattleField.baseY) - 5) * 6) << 2),
            48 + (MathUtil.random(30) << 2)
        );
    }

    public final void checkActive() {
        if (phase == -1) {
            delivering = false;
            return;
        }
        if (called && !delivering) {
            delivering = true;
            return;
        }
    }

    public final void decide() {
        goal = new Position();
        chooseWaypoint();
    }

    public final void chooseWaypoint() {
        if (delivering) {
            speed = 2;
            goal = buffer;
            return;
        }
        // Roaming goal: x from 288 and y from 24, each offset by a random multiple of 4.
        goal = new Position(288 + (MathUtil.random(126) << 2), 24 + (MathUtil.random(36) << 2));
    }

    public final void tickState() {
        long seed = 57416211599057L;
        long effectKey = seed ^ 0x717a0058de7bL;
        int effectHigh = (int) (effectKey >>> 32);
        int effectMid = (int) (effectKey << 32 >>> 48);
        int effectLow = (int) (effectKey << 48 >>> 48);
        long selectKey = seed ^ 0x64900a5d4ac8L;
        int selectHigh = (int) (selectKey >>> 48);
        int selectMid = (int) (selectKey << 16 >>> 48);
        int selectLow = (int) (selectKey << 32 >>> 32);
        // An idle unit sets waitTicks to 200 whenever nextRandom returns 0.
        if (!delivering && MathUtil.nextRandom() == 0) {
            waitTicks = 200;
        }
        // Arrival within 18 units of buffer ends the delivery and resets called, so checkActive
        // needs a new call before delivering again.
        if (delivering && MathUtil.distance(buffer.posX, buffer.posY, x, y) < 18) {
            delivering = false;
            called = false;
            waitTicks = 200;
            BattleField.getInstance(effectHigh, (short) effectMid, (char) effectLow);
            BattleField.selectItem(phase, (char) selectHigh, (char) selectMid, rowIndex, selectLow);
        }
        super.tickState();
    }

    public static void clears() {
        buffer = null;
        instanceCount = 0;
        phase = 0;
    }

    public static byte instanceCount;
    public static short phase;
    public static Position buffer;

    static {
        Static.regClass(21);
        cinitclone();
    }

    public static void cinitclone() {
        instanceCount = 0;
        // phase starts at -1, which keeps delivering off in checkActive; clears sets it to 0
        // instead.
        phase = -1;
    }
}
