/*
 * Ignores its seed arguments and calls Board.reset.
 */
package game;

public final class ReloadTask implements Screen2
{
    ReloadTask()
    {}

    public void execute(char seedHigh, short seedMid, int seedLow)
    {
        Board.reset();
    }
}
