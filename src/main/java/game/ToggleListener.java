/*
 * Waits for execute, then asks the stored BattleField to spawn recruits for the stored ItemRecord,
 * using a mode derived from the stored BuildingType's level.
 */
package game;

public final class ToggleListener implements Screen2
{

    private final BuildingType settings;
    private final ItemRecord target;
    private BattleField connection;

    ToggleListener(BattleField connection, ItemRecord target, BuildingType settings)
    {
        this.connection = connection;
        this.target = target;
        this.settings = settings;
    }

    public final void execute(char ignored, short ignored2, int ignored3)
    {
        if (Board.current != null)
        {
            BattleField connection = this.connection;
            ItemRecord target = this.target;
            byte mode = this.settings.level;
            // A char is never negative, so this flip always happens: level 1 gives mode 0, and any
            // other level, such as 2, gives mode 1.
            if (ignored >= 0) {
                mode = mode == 1 ? (byte) 0 : (byte) 1;
            }
            connection.spawnRecruits(target, mode);
        }
    }
}
