/*
 * Action that passes its stored message to a static GameMidlet method when executed, ignoring the
 * keys.
 */
package game;

import game.main.GameMidlet;

public final class StringAction implements Screen2 {
    private final String message;

    StringAction(String msg) {
        this.message = msg;
    }

    public final void execute(char keyChar, short keyShort, int keyInt) {
        GameMidlet.DucHuy_2(message);
    }
}
