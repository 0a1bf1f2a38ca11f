/*
 * Wraps another Screen2 action. On execute it first calls Options.dispatch with command 20, then
 * forwards the same three key arguments to the wrapped action.
 */
package game;

public final class DelegatingAction implements Screen2 {
    private final Screen2 delegate;

    DelegatingAction(Screen2 delegate) {
        this.delegate = delegate;
    }

    public final void execute(char keyChar, short keyShort, int keyInt) {
        long key = (long) keyChar << 48 | (long) keyShort << 48 >>> 16 | (long) keyInt << 32 >>> 32;
        long dispatchKey = key ^ 0x262012b96852L;
        // The top 16 bits of the XORed key give the short argument, and the low 48 bits give the
        // long.
        Options.getInstance().dispatch((short) (int) (dispatchKey >>> 48), 20, dispatchKey << 16 >>> 16);
        delegate.execute(keyChar, keyShort, keyInt);
    }
}
