/*
 * Command bound to an owner, a slot and a mode that forwards each execute call to
 * Combat.sendCommand after repacking the three arguments.
 */
package game;

public final class PackedEventSender implements game.Screen2 {
    private final int ownerId;
    private final int slot;
    private final int mode;

    PackedEventSender(int ownerId, int slot, int mode) {
        this.ownerId = ownerId;
        this.slot = slot;
        this.mode = mode;
    }

    public final void execute(char event, short intParam, int lparam) {
        // event fills the top 16 bits, the low 16 bits of intParam the next 16, and lparam the low
        // 32. After the XOR the fields are cut differently: the top 16 bits become eventId, the
        // middle 32 bits intVal, and the low 16 bits charVal.
        long packed = (long)event << 48 | ((long)intParam << 48 >>> 16) | ((long)lparam << 32 >>> 32);
        long unpacked = packed ^ 0x6f86d1746f17L;
        int eventId = (int)(unpacked >>> 48);
        int intVal = (int)(unpacked << 16 >>> 32);
        int charVal = (int)(unpacked << 48 >>> 48);
        Combat.getInstance().sendCommand(this.ownerId, this.slot, (short)eventId, intVal, (char)charVal, this.mode);
    }
}
