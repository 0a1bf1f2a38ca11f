/*
 * Builds a new ActionDispatcher from the source's target, action id and argument on every execute,
 * and passes it the three arguments repacked through a zero mask, which leaves them unchanged.
 */
package unnamed;

public final class SourceForwarder implements GameView {
    private ActionSource source;

    SourceForwarder(ActionSource source) {
        this.source = source;
    }

    public final void execute(char ch, short s, int x) {
        long packed = (((long) ch << 48) | ((long) s << 48 >>> 16) | ((long) x << 32 >>> 32)) ^ 0x0L;
        new ActionDispatcher(
                this.source.target,
                this.source.actionId,
                this.source.argument
        ).execute((char) (int) (packed >>> 48),
                (short) (int) ((packed << 16) >>> 48),
                (int) ((packed << 32) >>> 32));
    }
}
