/*
 * Command that unpacks its arguments through a constant XOR and reports them, with the stored
 * building type and an event type of 1, to Actions.sendBuildingInfo.
 */
package game;

public final class SoundCommand implements game.Screen2 {
    private final game.BuildingType eventSource;

    SoundCommand(game.BuildingType source) {
        this.eventSource = source;
    }

    public final void execute(char param0, short param1, int param2) {
        int eventType = 1;
        long compressed = (long)param0 << 48 | (long)param1 << 48 >>> 16 | (long)param2 << 32 >>> 32;
        long key2 = 0xba80d4d7e2bL;
        long packed = compressed ^ key2;
        // After the XOR, the upper 32 bits give the first int, bits 24-31 the byte, and the low 24
        // bits the last int.
        game.Actions.getInstance().sendBuildingInfo((int)(packed >>> 32), this.eventSource, (byte)((packed << 32 >>> 56) & 0xFF), eventType, (int)((packed << 40) >>> 40));
    }
}
