/*
 * Sets the player's slot on a Screen2 callback, taking the value from the player's state or from
 * GameScreen.data.
 */
package game;

import game.main.GameMidlet;

public final class KeyActionHandler implements Screen2 {

    private final int index;

    KeyActionHandler(GameScreen screen, int index) {
        this.index = index;
    }

    @Override // game.Screen2
    public final void execute(char c, short s, int i) {
        byte state;
    
        state = GameMidlet.player.state;

        // A char is never below '\0', so this test always passes. Player state 2 returns with
        // nothing set, and any other state is replaced by GameScreen.data[index].
        if (c >= '\0') {
            if (state == 2) {
                return;
            }
            state = GameScreen.data[index];
        }

        GameScreen.setPlayerSlot(state);
    }

}
