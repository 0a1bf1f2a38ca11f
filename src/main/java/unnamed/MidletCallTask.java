/*
 * Each run passes the text stored at construction to a static GameMidlet method and ignores the
 * three key arguments.
 */
package unnamed;

import main.GameMidlet;

public final class MidletCallTask implements GameView
{
    private final String text;

    MidletCallTask(String text)
    {
        this.text = text;
    }

    public final void execute(char key1, short key2, int key3)
    {
        GameMidlet.DucHuy_2(text);
    }
}
