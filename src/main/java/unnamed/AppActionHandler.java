package unnamed;

public final class AppActionHandler implements GameView
{
    private BattleScene screen;
    private final Slot target;

    AppActionHandler(BattleScene screen, Slot target)
    {
        this.screen = screen;
        this.target = target;
    }

    public final void execute(char keyHigh, short keyMid, int keyLow)
    {
        screen.spawnReinforcements(target, 1);
    }
}
