/*
 * Turns a packed trigger into an action. It reports action 3 for the held entity to the owning
 * scene, then queues a network request with the unpacked values, the current level index and this
 * sender's channel.
 */
package unnamed;

public final class AckSender implements GameView {

    private BattleScene owner;
    private final Entity payload;
    private final int channel;

    AckSender(BattleScene owner, Entity payload, int channel) {
        this.owner = owner;
        this.payload = payload;
        this.channel = channel;
    }

    public final void execute(char dest, short cnt, int c) {
        int objId = 0;
        // The char fills the top 16 bits, the short the next 16 and the int the low 32; after the
        // mask, the top 32 bits give objId and the two lower 16-bit halves give itemId and
        // entityId.
        long triggerPacked = (long)dest << 48 | (long)cnt << 48 >>> 16 | (long)c << 32 >>> 32;
        triggerPacked = triggerPacked ^ 0x21DB3EE7EECAL;
        objId = (int)(triggerPacked >>> 32);
        int itemId = (int)(triggerPacked << 32 >>> 48);
        int entityId = (int)(triggerPacked << 48 >>> 48);
        BattleScene.dispatchAction(this.owner, (byte)3, this.payload.entityId);
        Network.getInstance().enqueue(objId, itemId, (char)entityId, BattleScene.levelIndex, this.channel, this.payload.entityId);
    }
}
