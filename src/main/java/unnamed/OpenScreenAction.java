package unnamed;

public final class OpenScreenAction implements GameView
{
    private GameScreen menu;
    private final Slot target;

    OpenScreenAction(GameScreen menu, Slot target)
    {
        this.menu = menu;
        this.target = target;
    }

    public final void execute(char keyHigh, short keyMid, int keyLow)
    {
        Display2.showDialog(StringConstants.confirmText, new ResponseHandler(target));
    }
}
