package unnamed;

public final class DelegatingHandler implements GameView {
    private final GameView delegate;

    DelegatingHandler(GameView delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void execute(char tag, short cookie, int position) {
        // Repack the arguments and hand them unchanged to the wrapped view
        long packed = ((long) tag << 48) | ((long) cookie << 48) >>> 16 | ((long) position << 32) >>> 32 ^ 0L;
        // Unpacking reverses the packing, so the delegate gets the same tag, cookie and position;
        // the short cast restores the cookie's sign.
        this.delegate.execute((char) (packed >>> 48), (short) ((packed << 16) >>> 48), (int) ((packed << 32) >>> 32));
    }
}
