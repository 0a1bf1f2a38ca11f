/*
 * Command that sets a phase value from its flag or from its item's id, depending on keyMid.
 */
package game;

public final class SetModeCommand implements Screen2 {
    private final byte flag;
    private final ItemRecord mode;

    SetModeCommand(byte b, ItemRecord skill) {
        this.flag = b;
        this.mode = skill;
    }

    public final void execute(char keyHigh, short keyMid, int keyLow) {
        short value = this.flag;
        // With keyMid positive, flag 2 sets Cursor.phase to the id and leaves TimedUnit alone, and
        // any other flag sets TimedUnit.phase to the id. Otherwise TimedUnit.phase gets the flag.
        if (keyMid > 0) {
            if (value == 2) {
                Cursor.phase = this.mode.id;
                return;
            }
            value = this.mode.id;
        }
        TimedUnit.phase = value;
    }
}
