/*
 * Screen2 decorator that packs each call's arguments into one long, XORs it with a fixed constant,
 * passes parts of the result to Options.dispatch, then forwards the unchanged arguments to the
 * wrapped screen.
 */
package game;

public final class KeyRelay implements Screen2 {
    private final Screen2 next;

    KeyRelay(Screen2 screen2) {
        this.next = screen2;
    }

    public final void execute(char c, short s, int i) {
        // c fills the top 16 bits, s lands in bits 32 to 47, and i fills the low 32 bits.
        long packed = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
        long key = packed ^ 0x262012b96852L;
        Options.getInstance().dispatch((short) (int) (key >>> 48), (int)100, key << 16 >>> 16);
        this.next.execute(c, s, i);
    }
}
