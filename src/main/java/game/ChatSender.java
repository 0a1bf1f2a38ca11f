/*
 * Screen2 handler bound to one battle, sprite command and player. When executed, it runs action 3
 * on the battle for that sprite, then dispatches values unpacked from its arguments to Actions.
 */
package game;

public final class ChatSender implements Screen2 {
    private BattleField battle;
    private final SpriteEntry command;
    private final int player;

    ChatSender(BattleField battle, SpriteEntry command, int player) {
        this.battle = battle;
        this.command = command;
        this.player = player;
    }

    public final void execute(char key, short modifier, int slot) {
        // Packs key into bits 63 to 48, modifier into 47 to 32 and slot into the low 32, then
        // XORs; id takes the high 32 bits, w the next 16 and h the low 16.
        long d = ((long) key << 48 | (long) modifier << 48 >>> 16 | (long) slot << 32 >>> 32) ^ 0x21db3ee7eecaL;
        int id = (int) (d >>> 32);
        int w = (int) (d << 32 >>> 48);
        int h = (int) (d << 48 >>> 48);
        BattleField.runAction(this.battle, (byte) 3, this.command.spriteIndex);
        Actions.getInstance().dispatch(id, w, (char) h, BattleField.activeSide, this.player, this.command.spriteIndex);
    }
}
