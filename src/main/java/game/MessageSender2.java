package game;

public final class MessageSender2 implements Screen2 {
    private final Drop owner;

    MessageSender2(Drop owner) {
        this.owner = owner;
    }

    public final void execute(char keyHigh, short keyMid, int keyLow) {
        // Packs the three arguments into one key and unmasks the call parameters from it.
        long t = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0xd5059b228a2L;
        PacketWriter2.getInstance().sendIntsWithShort(this.owner.id, (int) (t >>> 32), (char) ((int) ((t << 32) >>> 48)), (short) ((int) ((t << 48) >>> 48)), 1);
    }
}
