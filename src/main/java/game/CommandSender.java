/*
 * Screen2 handler that unpacks its three arguments through a fixed XOR into an int and two 16-bit
 * values, then queues command 21 with them.
 */
package game;

public final class CommandSender implements Screen2 {
    CommandSender() {
    }

    public final void execute(char key, short modifier, int slot) {
        long d = ((long) key << 48 | (long) modifier << 48 >>> 16 | (long) slot << 32 >>> 32) ^ 0x9bd4a8ad9ffL;
        int id = (int) (d >>> 32);
        int w = (int) (d << 32 >>> 48);
        int f = (int) (d << 48 >>> 48);
        Combat.getInstance().queue(21, 0, id, (char) w, (short) f);
    }
}
