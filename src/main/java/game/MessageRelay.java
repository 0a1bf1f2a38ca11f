/*
 * Forwards a list selection to EventLogger: the three arguments are packed into 64 bits and XORed
 * with a key, then writeFlaggedShort receives channel, kind, the bits from 16 upward, the target
 * list's selectedIndex, -1, and the low 16 bits.
 */
package game;

public final class MessageRelay implements Screen2 {
    private ListScreen target;
    private final int channel;
    private final byte kind;

    MessageRelay(final ListScreen selectList, final int channel, final byte kind) {
        this.target = selectList;
        this.channel = channel;
        this.kind = kind;
    }

    @Override
    public final void execute(final char chunkIndex, final short subIndex, final int entryIndex) {
        final EventLogger instance = EventLogger.getInstance();
        final long packed = (long)chunkIndex << 48 | ((long)subIndex << 48) >>> 16 | ((long)entryIndex << 32) >>> 32;
        instance.writeFlaggedShort(
                this.channel,
                this.kind,
                ((packed ^ 0x3525AA45255FL) >>> 16),
                this.target.selectedIndex,
                (byte)(-1),
                (char)(int)((packed ^ 0x3525AA45255FL) << 48 >>> 48)
        );
    }
}
