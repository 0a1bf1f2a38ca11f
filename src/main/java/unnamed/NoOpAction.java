/*
 * Implements GameView with an execute that ignores its arguments and does nothing.
 */
package unnamed;

public final class NoOpAction implements GameView
{
    NoOpAction()
    {
    }

    public final void execute(char keyHigh, short keyMid, int keyLow)
    {
    }
}
