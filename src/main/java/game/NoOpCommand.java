/*
 * Screen2 command whose execute ignores all three arguments and does nothing.
 */
package game;

public final class NoOpCommand implements Screen2 {
    NoOpCommand() {
    }

    public final void execute(char keyHigh, short keyMid, int keyLow) {
    }
}
