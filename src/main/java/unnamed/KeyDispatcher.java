/*
 * Forwards a Screen2 call to Input.handle, splitting the unmasked value back into the same 16-bit,
 * 16-bit and 32-bit fields it was packed from.
 */
package unnamed;

public final class KeyDispatcher implements Screen2 {
    KeyDispatcher() {
    }

    @Override // game.Screen2
    public final void execute(char flag, short value, int data) {
        // the arguments carry one packed, masked long
        long packed = ((long) flag << 48 | (long) value << 48 >>> 16 | (long) data << 32 >>> 32) ^ 0x142b4ea3349cL;
        Input.getInstance().handle((char) (int) (packed >>> 48), (char) (int) (packed << 16 >>> 48), (int) (packed << 32 >>> 32));
    }
}
