/*
 * Keeps a message and, when executed, passes it to GameMidlet.DucHuy_2, ignoring all three
 * arguments.
 */
package game;

import game.main.GameMidlet;

public final class MidletCallback implements Screen2
{
    private final String message;
    
    MidletCallback(final String message) {
        this.message = message;
    }
    
    @Override
    public final void execute(final char chunkIndex, final short subIndex, final int entryIndex) {
        GameMidlet.DucHuy_2(this.message);
    }
}
