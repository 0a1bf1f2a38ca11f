/*
 * Ignores its seed arguments and opens a confirm dialog with StringTable2.promptMessage and a new
 * PromptAction.
 */
package game;

public final class LoadingTask implements Screen2
{
    LoadingTask()
    {}

    public void execute(char seedHigh, short seedMid, int seedLow)
    {
        Display2.showConfirm(StringTable2.promptMessage, new PromptAction());
    }
}
