/*
 * Forwards the stored type code to Dispatcher with a fixed -1 argument, then fires the Bootstrap
 * projectile. Each call takes fields unmasked from the packed arguments with a separate key.
 */
package unnamed;

public final class ShortFieldHandler implements GameView {
    private final short typeCode;

    ShortFieldHandler(short typeCode) {
        this.typeCode = typeCode;
    }

    @Override
    public final void execute(char tag, short cookie, int position) {
        // The three arguments form one 48-bit value; each call unmasks its fields with its own key
        long packed = ((long) tag << 48) | ((long) cookie << 48) >>> 16 | ((long) position << 32) >>> 32;
        int dispatchKey = (int) ((packed ^ 0x28271b1e9422L) >>> 48);
        // The middle 32 bits, from bit 16 to bit 47, join the unmasked cookie with the high half
        // of the unmasked position.
        int dispatchValue = (int) ((packed ^ 0x28271b1e9422L) << 16 >>> 32);
        int dispatchExtra = (int) ((packed ^ 0x28271b1e9422L) << 48 >>> 48);
        int fireKind = (int) ((packed ^ 0x44785d09d65aL) >>> 48);
        int fireValue = (int) ((packed ^ 0x44785d09d65aL) << 16 >>> 32);
        int fireKey = (int) ((packed ^ 0x44785d09d65aL) << 48 >>> 48);

        Dispatcher.getInstance().dispatch((char) dispatchKey, this.typeCode, -1, dispatchValue, dispatchExtra);
        Bootstrap.getInstance().projectile.fire((short) fireKind, fireValue, (char) fireKey);
    }
}
