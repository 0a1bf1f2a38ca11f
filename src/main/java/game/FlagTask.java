/*
 * Unpacks the seed into two masked triples and flushes Display2. When Board.stage is 108 it queues
 * action 9 on Combat with the second triple; otherwise it flushes again and logs event 9 through
 * EventLogger with the first. Each triple holds the top 32 bits, bits 16-31 and bits 0-15.
 */
package game;

public final class FlagTask implements Screen2
{
    FlagTask()
    {}

    public void execute(char seedHigh, short seedMid, int seedLow)
    {
        long packed = ((long)seedHigh << 48) | ((long)seedMid << 48 >>> 16) | ((long)seedLow << 32 >>> 32);

        long logKey = packed ^ 0x410BEA23C9C9L;
        int logId = (int)(logKey >>> 32);
        int logArg = (int)(logKey << 32 >>> 48);
        int logExtra = (int)(logKey << 48 >>> 48);

        long actionKey = packed ^ 0x9BD4A8AD9FFL;
        int actionId = (int)(actionKey >>> 32);
        int actionArg = (int)(actionKey << 32 >>> 48);
        int actionExtra = (int)(actionKey << 48 >>> 48);

        Display2.flush();

        if (Board.stage == 108) {
            Combat combat = Combat.getInstance();
            combat.queue(9, -1, actionId, (char)actionArg, (short)actionExtra);
        } else {
            Display2.flush();

            EventLogger logger = EventLogger.getInstance();
            logger.logShortEvent(logId, (short)logArg, 9, (short)logExtra);
        }
    }
}
