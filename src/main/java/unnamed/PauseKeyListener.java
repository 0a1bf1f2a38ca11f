/*
 * GameView whose execute ignores its arguments and pauses the Battle given at construction.
 */
package unnamed;

public final class PauseKeyListener implements GameView {
    private Battle game;

    PauseKeyListener(Battle g) {
        game = g;
    }

    public final void execute(char key, short param, int resId) {
        Battle.pause(game);
    }
}
