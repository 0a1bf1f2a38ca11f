/*
 * Masks the seed word, then logs a timed event with its upper 48 bits as the key, its low 16 bits
 * as a short and the stored tile id.
 */
package game;

public final class TileTask implements Screen2
{
    private final int tileId;

    TileTask(int tileId)
    {
        this.tileId = tileId;
    }

    public void execute(char seedHigh, short seedMid, int seedLow)
    {
        long packed = (((long)seedHigh << 48) | ((long)seedMid << 48 >>> 16) | ((long)seedLow << 32 >>> 32))
                  ^ 0x6C2930957DDDL;

        long eventKey = packed >>> 16;

        EventLogger logger = EventLogger.getInstance();
        logger.logTimedEvent(eventKey, (short)(int)(packed << 48 >>> 48), tileId);
    }
}
