/*
 * Unpacks one call's arguments into two masked argument sets and turns them into network requests
 * for the stored slot and item, chosen by the mode given at construction. Mode 2 sends a slot
 * request and, for non-negative flags, stops there. Mode 3 sends a slot request and adds an item
 * request only when flags is zero or negative. Any other mode sends just the item request. The
 * dialog is closed after the requests in every case.
 */
package unnamed;

public final class ActionDispatcher implements GameView {

    private final int mode;
    private final int slot;
    private final ItemEntry source;

    ActionDispatcher(int mode, int slot, ItemEntry source) {
        this.mode = mode;
        this.slot = slot;
        this.source = source;
    }

    public final void execute(char dx, short pathLen, int flags) {
        // Dispatcher arguments are packed and masked with fixed keys.
        long packed = (long) dx << 48 | (long) pathLen << 48 >>> 16 | (long) flags << 32 >>> 32;
        // dx fills bits 48-63, pathLen bits 32-47 and flags bits 0-31; slotShort takes the top 16
        // bits of the first masked value and slotLong the low 48.
        long slotArgs = packed ^ 0x59fc80527263L;
        int slotShort = (int) (slotArgs >>> 48);
        long slotLong = slotArgs << 16 >>> 16;
        long actionArgs = packed ^ 0x1d70d83995f0L;
        // actionId is the top 32 bits, actionArg the 24 bits from 8 to 31 and actionFlag the low 8
        // bits.
        int actionId = (int) (actionArgs >>> 32);
        int actionArg = (int) (actionArgs << 32 >>> 40);
        int actionFlag = (int) (actionArgs << 56 >>> 56);

        if (this.mode == 2) {
            Dispatcher.getInstance().sendSlotAction(1, this.slot, (short) slotShort, slotLong, this.source.code);
            // A negative flags value skips this return and, since mode 2 is not 3, also reaches
            // the item request below.
            if (flags >= 0) {
                Display2.closeDialog();
                return;
            }
        }

        if (this.mode == 3) {
            Dispatcher.getInstance().sendSlotAction(0, this.slot, (short) slotShort, slotLong, this.source.code);
            if (flags <= 0) {
                Dispatcher.getInstance().sendItemAction(actionId, this.source.code, (byte) this.mode, actionArg, (byte) actionFlag);
            }
        } else {
            Dispatcher.getInstance().sendItemAction(actionId, this.source.code, (byte) this.mode, actionArg, (byte) actionFlag);
        }

        Display2.closeDialog();
    }

}
