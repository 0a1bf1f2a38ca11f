/*
 * Handles one chosen item action by action code: it confirms the item, offers a two-way choice for
 * a hero, draws the item entry on the game screen, or asks for confirmation of a generic action
 * request. The three run arguments are packed into one 64-bit key, and argument triples for the
 * called routines are cut from XORed copies of it.
 */
package unnamed;

public final class ActionTask implements Callback {
    private ItemDef def;
    private short itemId;
    private int param;
    private String label;
    private int action;
    private int extra;
    private GameScreen screen;

    public ActionTask(GameScreen gameScreen, ItemDef def, short itemId, int action, String label, int param, int extra) {
        this.screen = gameScreen;
        this.def = def;
        this.itemId = itemId;
        this.action = action;
        this.label = label;
        this.param = param;
        this.extra = extra;
    }

    public final void run(char keyHigh, short keyMid, int keyLow) {
        // Puts keyHigh in bits 48 to 63, keyMid in bits 32 to 47 and keyLow in bits 0 to 31.
        long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        long choiceKey = key ^ 0x4e2817e54ccdL;
        int choiceHigh = (int) (choiceKey >>> 48);
        int choiceMid = (int) ((choiceKey << 16) >>> 48);
        int choiceLow = (int) ((choiceKey << 32) >>> 32);
        long entryKey = key ^ 0x1a8e7c750617L;
        long entrySeed = entryKey >>> 8;
        int entrySalt = (int) ((entryKey << 56) >>> 56);
        long refreshKey = key ^ 0x420710273153L;
        int refreshHigh = (int) (refreshKey >>> 32);
        int refreshMid = (int) ((refreshKey << 32) >>> 48);
        int refreshLow = (int) ((refreshKey << 48) >>> 48);
        // Action 100 is tested before any key value, so it always leads to the item confirmation.
        if (this.action == 100) {
            Engine.showConfirm(StringConstants.confirmPrompt, new ShortMessageHandler(this.itemId));
            return;
        }
        if (keyLow > 0) {
            if (this.action == 26) {
                Engine.closePopup();
                GameScreen.getInstance();
                if (keyLow >= 0) {
                    // Without a current target no choice is shown, but the HUD is still refreshed.
                    if (GameScreen.currentTarget != null) {
                        Hero2 hero = (Hero2) ItemTable.get(this.itemId);
                        // EventSender and DeclineHandler are the choice's two callbacks, both
                        // bound to the hero looked up by itemId, whose first two texts fill the
                        // dialog.
                        Engine.showChoice(hero.texts[0], (char) choiceHigh, (char) choiceMid, hero.texts[1],
                                new EventSender(hero), new DeclineHandler(hero), choiceLow, null);
                    }
                    Hud.getInstance().refresh(refreshHigh, (short) refreshMid, refreshLow);
                }
                return;
            }
        }
        // With a positive keyLow, a def whose id is -1 is replaced by the table entry for itemId.
        // After that, param -1, action 17, or action 18 when keyMid is positive each draw that
        // entry. Example: action 18 with keyMid 0 breaks out of the block and reaches the
        // confirmation.
        ItemDef target = this.def;
        int value = this.def.id;
        int expected = -1;
        if (keyLow > 0) {
            if (value == expected) {
                target = ItemTable.get(this.itemId);
            }
            value = this.param;
            expected = -1;
        }
        if (keyLow > 0) {
            if (value == expected) {
                GameScreen.drawEntry(target, entrySeed, (byte) entrySalt);
                return;
            }
            value = this.action;
            expected = 17;
        }
        block: {
            if (keyHigh >= '\0') {
                if (value == expected) {
                    GameScreen.drawEntry(target, entrySeed, (byte) entrySalt);
                    return;
                }
                if (keyMid <= 0) {
                    break block;
                }
                value = this.action;
                expected = 18;
            }
            if (value == expected) {
                GameScreen.drawEntry(target, entrySeed, (byte) entrySalt);
                return;
            }
        }
        // The label serves as the prompt and also goes into the request, together with param,
        // action and extra.
        Engine.showConfirm(this.label, new ActionRequest(this.label, this.param, this.action, this.extra));
    }
}
