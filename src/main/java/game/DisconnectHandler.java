/*
 * Screen2 handler that passes its unpacked arguments and the held item's id to Combat.handleEvent,
 * then refreshes the display.
 */
package game;

public final class DisconnectHandler implements Screen2 {
    private final ItemRecord item;

    DisconnectHandler(ItemRecord item) {
        this.item = item;
    }

    public final void execute(char key, short modifier, int slot) {
        long d = ((long) key << 48 | (long) modifier << 48 >>> 16 | (long) slot << 32 >>> 32) ^ 0x6369a34cefe8L;
        int sub = (int) (d >>> 32);
        // sub takes the high 32 bits, sub2 takes bits 31 to 24 as a signed byte, and sub3 takes
        // the low 24 bits.
        byte sub2 = (byte) (d << 32 >>> 56);
        int sub3 = (int) (d << 40 >>> 40);
        Combat.getInstance().handleEvent(sub, sub2, sub3, this.item.id);
        Display2.refresh();
    }
}
