/*
 * Sends the text from the shared dialog's input panel through the packet sender, tagged with this
 * action's fixed index, then flushes the display.
 */
package unnamed;

public final class IndexedAction implements GameView {
    private final int index;

    IndexedAction(int index) {
        this.index = index;
    }

    public final void execute(char ch, short s, int x) {
        // The top 32 bits of the masked value become the int argument. The low 32 bits, read
        // unsigned, become the long argument.
        long packed = (((long) ch << 48) | ((long) s << 48 >>> 16) | ((long) x << 32 >>> 32)) ^ 0x661d6ade6e8eL;
        MessageDialog dialog = Display2.dialog;
        MultiTapInput input = dialog.panel;
        PacketSender.getInstance().sendText(
                (int) (packed >>> 32),
                input.text,
                packed << 32 >>> 32,
                this.index,
                1
        );

        Display2.flush();
    }
}
