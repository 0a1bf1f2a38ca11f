/*
 * Forwards every execute call unchanged to the wrapped Screen2.
 */
package game;

public final class DelegatingHandler implements Screen2 {
    private final Screen2 target;
    DelegatingHandler(Screen2 t) { this.target = t; }
    public final void execute(char arg0, short arg1, int arg2) {
        target.execute(arg0, arg1, arg2);
    }
}
