/*
 * Applies a building skill or falls back to a BattleField action: it scans
 * BattleField.availableBuildings and, when entryIndex is positive, applies the skill of the
 * building with code 120 through BattleField.applySkill and stops. If none matches, it shows the
 * notice string and sends action 8 through BattleField.getInstance(...).handleAction. Every value
 * for those calls comes from bit fields of the XOR-decoded arguments.
 */
package game;

public final class SlotUpdater implements Screen2
{
    private BattleField map;
    private final Actor view;
    
    SlotUpdater(final BattleField map, final Actor view) {
        this.map = map;
        this.view = view;
    }
    
    @Override
    public final void execute(final char chunkIndex, final short subIndex, final int entryIndex) {
        // Layout: chunkIndex in bits 48 to 63, the low 16 bits of subIndex in 32 to 47 and
        // entryIndex in 0 to 31; each key below yields different fields, e.g. commandArg is bits
        // 16 to 47 of its own XOR result.
        final long packed = (long)chunkIndex << 48 | ((long)subIndex << 48) >>> 16 | ((long)entryIndex << 32) >>> 32;
        // The packed arguments are XORed with per-call keys to recover the real call values
        final long lookupBits = packed ^ 0x7676347532ECL;
        final int lookupKey = (int)(lookupBits >>> 32);
        final int lookupShort = (int)(lookupBits << 32 >>> 48);
        final int lookupChar = (int)(lookupBits << 48 >>> 48);
        final long commandBits = packed ^ 0x7CA1E96A091FL;
        final int commandChar = (int)(commandBits >>> 48);
        final int commandArg = (int)(commandBits << 16 >>> 32);
        final int commandExtra = (int)(commandBits << 48 >>> 48);
        final long noticeBits = packed ^ 0x3A0A2A57A9C1L;
        final int noticeKey = (int)(noticeBits >>> 32);
        final long noticeArg = noticeBits << 32 >>> 32;
        short found = 0;
        // findTaskById runs for every building, including the ones skipped below.
        for (int i = 0; i < BattleField.availableBuildings.size(); ++i) {
            final ItemRecord itemRecord = (ItemRecord)BattleField.availableBuildings.elementAt(i);
            final SpriteEntry task = BattleField.findTaskById(itemRecord.id);
            short code = itemRecord.id;
            if (entryIndex > 0) {
                // Only the building with code 120 gets its skill applied
                if (code != 120) {
                    continue;
                }
                BattleField.applySkill(this.map, task, itemRecord.id, this.view);
                code = 1;
            }
            found = code;
            if (chunkIndex >= 0) {
                break;
            }
        }
        // With a positive entryIndex, found is 1 only when the code-120 building was handled, so
        // the notice and the fallback action run when the list is empty or lacks that building.
        int target = found;
        if (entryIndex > 0) {
            if (target != 0) {
                return;
            }
            Display2.showMessage(StringTable2.noticeId, noticeKey, noticeArg);
            target = lookupKey;
        }
        BattleField.getInstance(target, (short)lookupShort, (char)lookupChar).handleAction(8, (char)commandChar, -1, commandArg, commandExtra);
    }
}
