/*
 * Wraps another GameView so each execute call is reported to Game's input handler before being
 * forwarded.
 */
package unnamed;

public final class KeyEventFilter implements GameView {
    private final GameView inner;

    KeyEventFilter(GameView gameView) {
        inner = gameView;
    }

    public final void execute(char key, short code, int value) {
        // The low 16 bits of code go into the upper word and value's 32 bits into the lower word,
        // then a fixed XOR is applied; the wrapped view still gets the untouched arguments.
        Game.getInstance().onInput((short)key, 100, ((long)(code & 0xFFFF) << 32 | (value & 0xFFFFFFFFL)) ^ 0x262012B96852L);
        inner.execute(key, code, value);
    }
}
