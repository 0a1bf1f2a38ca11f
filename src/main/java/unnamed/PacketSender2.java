/*
 * Sends the stored item's id through PacketSender.sendShortByte, together with fields unpacked
 * from the XOR-masked arguments and a final argument of 1.
 */
package unnamed;

public final class PacketSender2 implements GameView {
    private final ItemDef item;

    PacketSender2(ItemDef item) {
        this.item = item;
    }

    public final void execute(char c, short S, int i) {
        // unpack the key-mixed call arguments
        long l = 0xd5059b228a2L ^ ((long) c << 48 | (long) S << 48 >>> 16
                                   | (long) i << 32 >>> 32);
        // The int is rebuilt from bits 32-63, which held the char and short slots. The char and
        // short come from the upper and lower halves of i.
        PacketSender.getInstance().sendShortByte(item.id, (int) (l >>> 32),
                                                 (char) (int) (l << 32 >>> 48),
                                                 (short) (int) (l << 48 >>>
                                                                48),
                                                 1);
    }
}
