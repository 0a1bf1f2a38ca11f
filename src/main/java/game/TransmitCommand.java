/*
 * Sends the input dialog's field text together with the config's sequence and kind and values
 * unpacked from the arguments, then flushes the display.
 */
package game;

public final class TransmitCommand implements Screen2 {
    private Config source;

	TransmitCommand(final Config config) {
		this.source = config;
	}

    public final void execute(final char key, final short mod, final int data) {
		final long p2 = ((long) key << 48 | (long) mod << 48 >>> 16 | (long) data
				<< 32 >>> 32) ^ 0xe40d5b822deL;
		final int cid = (int) (p2 >>> 32);
		// chatBox takes bits 8 to 31 of the packed value, cid the upper 32 bits and ahead the
		// lowest byte.
		final int chatBox = (int) (p2 << 32 >>> 40);
		final byte ahead = (byte) (int) (p2 << 56 >>> 56);
		final MessageDialog2 dialog = Display2.input;
		final TextField2 layout = dialog.layout;
        PacketWriter3.getInstance().sendBytesAndString(cid, this.source.sequence, (byte) this.source.kind, chatBox, ahead, layout.text);
		Display2.flush();
    }
}
