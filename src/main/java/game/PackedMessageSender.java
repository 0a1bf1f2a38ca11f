/*
 * Command that unpacks its three arguments through a constant XOR and passes them to
 * GameScreen.resetGame.
 */
package game;

public final class PackedMessageSender implements game.Screen2 {
    PackedMessageSender() {
    }

    public final void execute(char levelEndEvent, short durationSeconds, int difficultyId) {
        long n = levelEndEvent;
        long i = (long) durationSeconds << 48 >>> 16;
        long j = (long) difficultyId << 32 >>> 32;
        long l = n << 48 | i | j;
        long l1 = 0x1eaf3aa2e43cL;
        long l2 = l ^ l1;
        // After the XOR, eventType is taken from the top 16 bits, the duration from the middle 32
        // bits and the difficulty from the low 16 bits, which differs from how the arguments were
        // packed.
        int eventType = (int) (l2 >>> 48);
        int durationSeconds2 = (int)(l2 << 16 >>> 32);
        int difficultyId2 = (int)(l2 << 48 >>> 48);
        GameScreen.resetGame((short)eventType, durationSeconds2, (char)difficultyId2);
    }
}
