/*
 * Runs one of two dispatcher actions, chosen by a byte fixed at construction, then refreshes the
 * display. The three inputs are packed into one 64-bit value, and each action's arguments are
 * sliced from that value after it is XORed with a different constant.
 */
package unnamed;

// ByteActionHandler - GameView action handler whose behaviour depends on a byte flag.
public final class ByteActionHandler implements GameView {
    private final byte data;

    ByteActionHandler(byte data) {
        this.data = data;
    }

    public final void execute(char idx, short cmdId, int targetId) {
        // Bit layout: idx fills the top 16 bits, cmdId the next 16 and targetId the low 32, so the
        // three fields never overlap.
        long packed = ((long) idx << 48 | (long) cmdId << 48 >>> 16 | (long) targetId << 32 >>> 32) ^ 0x544ebb540ebL;
        int encPrime = (int)(packed >>> 48);
        int encOfName = (int)(packed << 16 >>> 32);
        int encCooldown = (int) (packed << 48 >>> 48);
        long scaledObj = ((long) idx << 48 | (long) cmdId << 48 >>> 16 | (long) targetId << 32 >>> 32) ^ 0x682985da533bL;
        int decoded2 = (int)(scaledObj >>> 32);
        int flags = (int)(scaledObj << 32 >>> 48);
        int timestamp = (int)(scaledObj << 48 >>> 48);

        // A zero flag runs the primary action; any nonzero flag runs only the secondary action.
        if (data == 0) {
            Dispatcher.getInstance().primaryAction(decoded2, (short) flags, 1, (char) timestamp);
            if (idx < 0) {
                Dispatcher.getInstance().secondaryAction((short) encPrime, encOfName, (char) encCooldown, 1);
            }
        } else {
            Dispatcher.getInstance().secondaryAction((short) encPrime, encOfName, (char) encCooldown, 1);
        }
        // The refresh runs on every path, after whichever actions were dispatched.
        Display2.refresh();
    }
}
