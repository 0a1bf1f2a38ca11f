/*
 * When executed, sends a packet built from the Navigator's selected entry, its target and the open
 * dialog's input text, then closes that dialog.
 */
package unnamed;

public final class SelectAction implements GameView {
	private Navigator screen;

	SelectAction(Navigator screen) {
		this.screen = screen;
	}

	public final void execute(char ch, short keycode, int action) {
		// the three parameters carry packed values that are unpacked here
		long packed = ((long) ch << 48 | (long) keycode << 48 >>> 16 | (long) action << 32 >>> 32) ^ 0xe40d5b822deL;
		// The top 32 bits, bits 8 to 31, and the low 8 bits become three packet arguments.
		int packedHigh = (int) (packed >>> 32);
		int packedMid = (int) (packed << 32 >>> 40);
		int packedLow = (int) (packed << 56 >>> 56);
		ListEntry item = (ListEntry) this.screen.entries.elementAt(this.screen.selectedIndex);
		MessageDialog dialog = Display2.dialog;
		InputOutput v = dialog.input;
		// The input text is read before closeDialog runs.
		PacketWriter2.getInstance().writeBytesAndString(packedHigh, this.screen.target, item.id, packedMid, (byte) packedLow, v.text);
		Display2.closeDialog();
	}
}
