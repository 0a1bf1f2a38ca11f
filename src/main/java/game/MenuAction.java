/*
 * Asks for confirmation with StringTable2.confirmText; the box's action is a DisconnectHandler for
 * the stored record.
 */
package game;

public final class MenuAction implements Screen2
{
    private final ItemRecord target;

    MenuAction(GameScreen menu, ItemRecord target)
    {
        this.target = target;
    }

    public final void execute(char keyHigh, short keyMid, int keyLow)
    {
        Display2.showConfirm(StringTable2.confirmText, new DisconnectHandler(target));
    }
}
