/*
 * Sends a logged event for one room/kind/index triple unless ListScreen.loadCached succeeds for
 * the key "roomId-kind-index" (for example 12-3-5). execute packs its three seed parts into one
 * key and slices it into an 8-bit event type, a 32-bit value and a 24-bit value for
 * EventLogger.writeIntBytes.
 */
package game;

import java.io.PrintStream;

final public class DedupeSender implements Screen2 {

    public DedupeSender(int index, int roomId, byte kind) {
        this.index = index;
        this.roomId = roomId;
        this.kind = kind;
    }

    public final void execute(char seedHigh, short seedMid, int seedLow) {
        long key = (((long) seedHigh) << 48 | (((long) seedMid) << 48 >>> 16) | (((long) seedLow) << 32 >>> 32)) ^ 0x42562f216aedL;
        int type = (int) (key >>> 56);
        int first = (int) (key << 8 >>> 32);
        int second = (int) (key << 40 >>> 40);
        String cacheKey = new StringBuffer(String.valueOf(roomId)).append("-").append(kind).append("-").append(index).toString();
        // The event is written only when loadCached returns false.
        if (!ListScreen.getInstance().loadCached(cacheKey)) {
            EventLogger.getInstance().writeIntBytes((byte) type, roomId, first, second, kind, index);
            PrintStream out = System.out;
            new StringBuffer(String.valueOf(roomId)).append("-").append(kind).append("-").append(index);
        }
    }

    private int roomId;
    private byte kind;
    private int index;
}
