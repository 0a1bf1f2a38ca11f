/*
 * Sends a message on a fixed channel and kind when executed, carrying the owner list's selected
 * index and two values unpacked from the three key arguments.
 */
package unnamed;

public final class MessageRelay implements GameView
{
    private ListScreen owner;
    private final int channel;
    private final byte kind;

    MessageRelay(ListScreen owner, int channel, byte kind)
    {
        this.owner = owner;
        this.channel = channel;
        this.kind = kind;
    }

    public final void execute(char key1, short key2, int key3)
    {
        // key1 fills bits 48-63, key2 bits 32-47 and key3 bits 0-31; the XOR result's low 16 bits
        // become the name, the rest the badge.
        long a = ((long) key1 << 48) | ((long) key2 << 48 >>> 16) | ((long) key3 << 32 >>> 32);
        long b = a ^ 0x3525aa45255fL;
        char name = (char)(b << 48 >>> 48);
        long badge = b >>> 16;
        Dispatcher.get().send(this.channel, this.kind, badge, this.owner.selectedIndex, (byte) -1, name);
    }
}
