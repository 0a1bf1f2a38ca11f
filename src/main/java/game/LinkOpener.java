/*
 * Runs a screen action for one unit: closes any open overlay, performs a combat action with the
 * unit's id, removes the page that was current, and shows a message ending in the unit's name.
 */
package game;

public final class LinkOpener implements Screen2 {

	private final Unit owner;

	LinkOpener(Unit owner) {
		this.owner = owner;
	}

	public final void execute(char col, short row, int kind) {
		long packed = (long)col << 48 | (long)row << 48 >>> 16 | (long)kind << 32 >>> 32;
		long first = packed ^ 0x108765231f86L;
		// context is the value above the low byte; contextByte is the low 8 bits.
		long context = first >>> 8;
		int contextByte = (int)( first << 56 >>> 56 );
		long second = packed ^ 0x3a0a2a57a9c1L;
		int messageKey = (int)( second >>> 32 );
		long messageArg = second << 32 >>> 32;
		// Captured first, so the page removed afterwards is the one current on entry.
		TextPager page = PageStack.getInstance().getPage( PageStack.getInstance().current );
		if ( Overlay.entries != null ) {
			Overlay.close();
			Overlay.reset();
		}
		Combat.getInstance().perform(owner.id, context, true, (byte)contextByte);
		PageStack.getInstance().removePage(page);
		Display2.showMessage(StringTable2.messageStart + StringTable2.messageMiddle + owner.name + ".", messageKey, messageArg);
	}

}
