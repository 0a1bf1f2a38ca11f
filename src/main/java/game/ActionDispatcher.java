/*
 * Screen2 callback that logs an action on a fixed item slot through EventLogger, then refreshes
 * Display2. The mode set at construction decides which records are written. Mode 2 writes a pair
 * record and may also write the short-byte event. Mode 3 writes a pair record and also writes the
 * event when y is not positive. Every other mode writes only the event.
 */
package game;

public final class ActionDispatcher implements Screen2 {
    private final int mode;
    private final int slot;
    private final ItemInfo2 target;

    
    ActionDispatcher(int i, int i2, ItemInfo2 itemInfo2) {
        this.mode = i;
        this.slot = i2;
        this.target = itemInfo2;
    }

    public final void execute(char c, short s, int y) {
        // Packs c into bits 48-63, s into bits 32-47 and y into bits 0-31. The two XORs below each
        // derive a separate set of fields from this same value.
        long j = (((long) c) << 48) | (((((long) s) << 48) >>> 16) | ((((long) y) << 32) >>> 32));
        long j2 = j ^ 0x59fc80527263L;
        int i = (int) (j2 >>> 48);
        long j3 = (j2 << 16) >>> 16;
        j ^= 0x1d70d83995f0L;
        int i2 = (int) (j >>> 32);
        int i3 = (int) (j << 32 >>> 40);
        int i4 = (int) (j << 56 >>> 56);
        // Non-negative y returns after the pair record; otherwise execution falls to the else
        // branch below and also logs the event.
        if (this.mode == 2) {
            EventLogger.getInstance().writeByteShortPair(1, this.slot, (short) i, j3, this.target.id);
            if (y >= 0) {
                Display2.refresh();
                return;
            }
        }
        if (this.mode == 3) {
            EventLogger.getInstance().writeByteShortPair(0, this.slot, (short) i, j3, this.target.id);
            if (y <= 0) {
                EventLogger.getInstance().writeShortByteEvent(i2, this.target.id, (byte) this.mode, i3, (byte) i4);
            }
        } else {
            EventLogger.getInstance().writeShortByteEvent(i2, this.target.id, (byte) this.mode, i3, (byte) i4);
        }
        Display2.refresh();
    }
}
