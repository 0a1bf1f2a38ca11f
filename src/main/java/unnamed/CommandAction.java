/*
 * Forwards a trigger to the dispatcher. execute packs its three arguments into one 64-bit value
 * and XORs it with a constant. It then splits the result into the fields that sendOpenLink
 * receives along with the parent's mode and code.
 */
package unnamed;

public final class CommandAction implements GameView {
    private OpenLinkAction parent;

    CommandAction(OpenLinkAction parent) {
	this.parent = parent;
    }

    public final void execute(char c, short S, int i) {
	// unpack the key-mixed call arguments
	long l = 0x7b0fdb4541dL ^ ((long) c << 48 | (long) S << 48 >>> 16
				   | (long) i << 32 >>> 32);
	// Bits 48-63 come from the char slot but are read back as the short, and bits 32-47 come from
	// the short slot but are read back as the char.
	int keyShort = (int) (l >>> 48);
	int keyChar = (int) (l << 16 >>> 48);
	int key = (int) (l << 32 >>> 32);
	Dispatcher.getInstance().sendOpenLink
	    (parent.mode, (short) keyShort, (char) keyChar, key,
	     parent.code);
    }
}
