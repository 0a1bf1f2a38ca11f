/*
 * Forwards a Screen2 call to Network.send: after unmasking, the top 32 bits, bits 16 to 31 and the
 * low 16 bits become its last three arguments.
 */
package unnamed;

public final class ClickDispatcher implements Screen2 {
    ClickDispatcher() {
    }

    @Override // game.Screen2
    public final void execute(char flag, short value, int data) {
        // the arguments carry one packed, masked long
        long packed = ((long) flag << 48 | (long) value << 48 >>> 16 | (long) data << 32 >>> 32) ^ 0x5875592349dfL;
        Network.getInstance().send(0, -1, (int) (packed >>> 32), (short) (int) (packed << 32 >>> 48), (int) (packed << 48 >>> 48));
    }
}
