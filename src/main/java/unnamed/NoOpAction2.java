/*
 * A GameView whose execute ignores its arguments and does nothing.
 */
package unnamed;

public final class NoOpAction2 implements GameView {
    NoOpAction2() {
    }
    
    public final void execute(char c, short S, int i) {
    }
}
