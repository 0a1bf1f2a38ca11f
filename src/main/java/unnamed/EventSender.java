/*
 * Sends a request for the current target and the bound hero, passing the XORed key's upper 32 bits
 * as a long and its lower 32 bits as an int; GameScreen.currentTarget must be non-null when run.
 */
package unnamed;

public final class EventSender implements Callback {
    private final Hero2 hero;

    EventSender(Hero2 hero) {
        this.hero = hero;
    }

    public final void run(char keyHigh, short keyMid, int keyLow) {
        long key = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x44eb99b95c99L;
        Requests.getInstance().send(GameScreen.currentTarget.id, key >>> 32, this.hero.id, 1, (int) ((key << 32) >>> 32));
    }
}
