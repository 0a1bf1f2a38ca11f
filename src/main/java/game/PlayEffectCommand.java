/*
 * Logs a text event for the overlay entry currently selected, using ids unpacked from the
 * arguments, then refreshes the display.
 */
package game;

public final class PlayEffectCommand implements Screen2 {
    private Overlay holder;

    PlayEffectCommand(final Overlay holder) {
        this.holder = holder;
    }

    public final void execute(final char key, final short mod, final int data) {
		final long p2 = ((long) key << 48 | (long) mod << 48 >>> 16 | (long) data
				<< 32 >>> 32) ^ 0x687f1377e8b5L;
		// dey takes bits 8 to 31 of the packed value, pid the upper 32 bits and ahead the lowest
		// byte.
		final int dey = (int) (p2 << 32 >>> 40);
		final int pid = (int) (p2 >>> 32);
		final byte ahead = (byte) (int) (p2 << 56 >>> 56);
        Actions.getInstance().logTextEvent(pid, dey, ahead, Overlay.entriesOf(this.holder)[Overlay.selectedIndexOf(this.holder)]);
		Display2.refresh();
    }
}
