/*
 * Executing ignores the key, code and count arguments and calls Display2.showConfirm with
 * screenName and an ActionCommand2 wrapping this action.
 */
package game;

public final class OpenScreenAction implements Screen2
{
    short priority;
    private String screenName;
    byte mode;

    public final void execute(char key, short code, int count) {
        Display2.showConfirm(this.screenName,
                            new ActionCommand2(this));
    }

    public OpenScreenAction(byte mode, short priority, String screenName) {
        this.mode = mode;
        this.priority = priority;
        this.screenName = screenName;
    }
}
