/*
 * Forwards a unit brief for its TileSprite owner. execute slices its packed key into two 16-bit
 * values and one 32-bit value, registers PacketHandler3, sends the brief through PacketWriter2 and
 * refreshes the display.
 */
package game;

final public class InputForwarder implements Screen2 {

    InputForwarder(TileSprite owner) {
        this.owner = owner;
    }

    public final void execute(char seedHigh, short seedMid, int seedLow) {
        long key = (((long) seedHigh) << 48 | (((long) seedMid) << 48 >>> 16) | (((long) seedLow) << 32 >>> 32)) ^ 0x600afdb8d017L;
        int high = (int) (key >>> 48);
        int middle = (int) (key << 16 >>> 48);
        int low = (int) (key << 32 >>> 32);
        PacketHandler3.register();
        PacketWriter2.getInstance().sendUnitBrief((short) high, (short) middle, owner, low);
        Display2.refresh();
    }

    private final TileSprite owner;
}
