/*
 * Screen2 action that, when run, has its BattleField spawn recruits for the stored ItemRecord with
 * a count of 1; the three key arguments are ignored.
 */
package game;

public final class ClickHandler implements Screen2
{
    private BattleField screen;
    private final ItemRecord target;

    ClickHandler(BattleField screen, ItemRecord target)
    {
        this.screen = screen;
        this.target = target;
    }

    public final void execute(char keyHigh, short keyMid, int keyLow)
    {
        screen.spawnRecruits(target, 1);
    }
}
