/*
 * Screen2 callback that activates the GameScreen slot given by the stored Drop's kind; the
 * GameScreen argument is not kept.
 */
package game;

public final class CommandActionListener implements Screen2 {
    private final Drop action;

    
    CommandActionListener(GameScreen gameScreen, Drop drop) {
        this.action = drop;
    }

    public final void execute(char c, short s, int i) {
        GameScreen.activateSlot(this.action.kind);
    }
}
