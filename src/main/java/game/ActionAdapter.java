/*
 * Sends one request for the owner's selected entry, along with the input dialog's text, and then
 * refreshes the display.
 */
package game;

public final class ActionAdapter implements Screen2 {
    private Config owner;

    public final void execute(char key, short code, int count) {
        // The arguments carry XOR-masked request values
        long packed = ((long) key << 48 | (long) code << 48 >>> 16 | (long) count << 32 >>> 32) ^ 0xe40d5b822deL;
        // key fills bits 48-63 and code fills bits 32-47. After unmasking, commandId is those
        // upper 32 bits, value is bits 8-31 and flags is the low byte.
        int commandId = (int) (packed >>> 32);
        int value = (int) (packed << 32 >>> 40);
        int flags = (int) (packed << 56 >>> 56);
        ByteRecord entry = (ByteRecord) this.owner.items.elementAt(this.owner.selectedIndex);
        MessageDialog2 messageDialog = Display2.input;
        PacketWriter3.getInstance().sendBytesAndString(
            commandId,
            this.owner.target,
            entry.first, value, (byte) flags,
            messageDialog.layout.text);
        Display2.refresh();
    }

    ActionAdapter(Config owner) {
        this.owner = owner;
    }
}
