/*
 * Command run with three packed arguments: it sends a unit network action for its owning tile
 * object, then refreshes the canvas.
 */
package unnamed;

public final class ActionSender implements Command {
    private final TileObject owner;

    ActionSender(TileObject owner) {
        super();
        this.owner = owner;
    }

    public final void execute(char high, short middle, int low) {
        // Joins high, middle and low into bits 48-63, 32-47 and 0-31 and XORs a fixed constant;
        // the shifts below pull three fields back out as two 16-bit action codes and a 32-bit
        // value.
        long packed = ((long)high << 48 | (long)middle << 48 >>> 16 | (long)low << 32 >>> 32) ^ 0x600afdb8d017L;
        int actionA = (int)(packed >>> 48);
        int actionB = (int)(packed << 16 >>> 48);
        int actionC = (int)(packed << 32 >>> 32);
        CacheQueue.getInstance();
        NetMessageHandler.publishInstance().unitNetAction((short)actionA, (short)actionB, this.owner, actionC);
        GameCanvas.refresh();
    }
}
