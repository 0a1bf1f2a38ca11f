/*
 * Runs one command against the buildings in BattleField.availableBuildings, then may forward an
 * action to a BattleField instance and show a notice. The three arguments are packed into one
 * 64-bit value, with code in the top 16 bits, extra in the next 16 and flagValue in the low 32.
 * Every parameter for the later calls is read from that value after an XOR with a fixed constant.
 */
package game;

public final class CommandHandler implements Screen2 {
    private BattleField menu;
    private final Actor context;

    CommandHandler(BattleField menu, Actor context) {
        this.menu = menu;
        this.context = context;
    }

    public final void execute(char code, short extra, int flagValue) {
        // the arguments also carry the keys for the calls below
        long packed = (long) code << 48 | (long) extra << 48 >>> 16 | (long) flagValue << 32 >>> 32;
        long unpackA = packed ^ 0x7676347532ecL;
        int defaultKind = (int) (unpackA >>> 32);
        int unitId = (int) (unpackA << 32 >>> 48);
        int slotChar = (int) (unpackA << 48 >>> 48);
        long unpackB = packed ^ 0x7ca1e96a091fL;
        int command = (int) (unpackB >>> 48);
        int argA = (int) (unpackB << 16 >>> 32);
        int argB = (int) (unpackB << 48 >>> 48);
        long unpackC = packed ^ 0x21db3ee7eecaL;
        int queueX = (int) (unpackC >>> 32);
        int queueY = (int) (unpackC << 32 >>> 48);
        int queueSlot = (int) (unpackC << 48 >>> 48);
        long unpackD = packed ^ 0x3a0a2a57a9c1L;
        int noticeHigh = (int) (unpackD >>> 32);
        long noticeLow = unpackD << 32 >>> 32;
        long unpackE = packed ^ 0x6dddaada94b9L;
        int dispatchKey = (int) (unpackE >>> 48);
        int dispatchArg = (int) (unpackE << 16 >>> 32);
        int dispatchChar = (int) (unpackE << 48 >>> 48);
        byte result = 0;
        for (int idx = 0; idx < BattleField.availableBuildings.size(); idx++) {
            ItemRecord item;
            byte kind = BattleField.findTaskById((item = (ItemRecord) BattleField.availableBuildings.elementAt(idx)).id).state;
            // A char is never negative, so only items whose task state is 6 get past this point;
            // each one is dispatched to Actions and recorded as result 1.
            if (code >= '\0') {
                if (kind != 6) {
                    continue;
                }
                Actions.getInstance().dispatch(queueX, queueY, (char) queueSlot, BattleField.activeSide, this.context.teamId, item.id);
                kind = 1;
            }
            result = kind;
            this.menu.dispatchAction(10, -1, (short) dispatchKey, dispatchArg, (char) dispatchChar);
            // A non-negative flagValue stops at the first match, and a match then ends execute
            // before the BattleField call; with no match, defaultKind is used instead.
            if (flagValue >= 0) {
                break;
            }
        }
        int resultKind = result;
        if (flagValue >= 0) {
            if (resultKind != 0) {
                return;
            }
            resultKind = defaultKind;
        }
        BattleField.getInstance(resultKind, (short) unitId, (char) slotChar).handleAction(8, (char) command, -1, argA, argB);
        Display2.showMessage(StringTable2.notice, noticeHigh, noticeLow);
    }
}
