/*
 * Unpacks a reply into a 32-bit uid, an 8-bit flag from bits 24 to 31 and a 24-bit key from the
 * low bits, passes them with the slot's key to the combat manager, then refreshes the display.
 */
package unnamed;

public final class ResponseHandler implements GameView {

    private final Slot slot;

    ResponseHandler(Slot slot) {
        this.slot = slot;
    }

    public final void execute(char destIds, short flags, int key) {
        int uid = 0;
        int flag = 0;
        int k = 0;
        long packed = ((long)destIds << 48 | (long)flags << 48 >>> 16 | (long)key << 32 >>> 32) ^ 0x6369A34CEFE8L;
        uid  = (int)(packed >>> 32);
        flag = (int)(packed << 32 >>> 56);
        k    = (int)(packed << 40 >>> 40);
        CombatManager.getInstance().handleResponse(uid, (byte)flag, k, this.slot.key);
        Display2.refresh();
    }
}
