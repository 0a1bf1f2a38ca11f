package game;

import game.main.GameMidlet;
import java.util.Vector;

/**
 * Battle screen menus: picks entries for the tile under the cursor and runs or queues the chosen
 * actions. Most state is static, so every instance works on the same units, buildings and cursor.
 */
public final class BattleField extends BaseScreen {

    // --- Static state shared across instances ---
    public static int activeSide;
    public static Vector units;             // Vector of CountdownPainter objects
    public static Vector availableBuildings;
    public static Position cursor;          // Current cursor/selector position
    public static byte mode;                // -1 = actions run at once, otherwise they are queued
    public static boolean paused;
    public static int attackMode;

    private static Vector buildingRefs;

    // --- Instance fields (per screen instance) ---
    private byte[] keyCodes = new byte[] { 33, 34, 35, 36, 37 };
    private byte[] altStateFrames = new byte[] { 33, 120, 121, 122, 123 };

    private Vector children = new Vector();  // Actions queued while mode != -1
    public Vector items = new Vector();
    private boolean locked = false;
    private static Widget2 panel;

    /**
     * Lists the available entries of kind 5 in category 4 or 101.
     */
    private void buildTargetMenu() {
        Vector options = new Vector();
        for (int i = 0; i < availableBuildings.size(); i++) {
            ItemRecord rec = (ItemRecord) availableBuildings.elementAt(i);
            SpriteEntry info;

            info = findTaskById(rec.typeId);
            if (info.kind == 5 && (info.category == 4 || info.category == 101)) {
                ClickHandler toggle = new ClickHandler(this, rec);
                options.addElement(new ToggleEntry(info.title, toggle, info));
            }
        }
        showList(options);
    }

    /**
     * Fills the item list with the timer item and one more entry.
     */
    private void initTabs() {
        // Entries are appended on every call, so calling this twice duplicates them.
        items.addElement(GameScreen.getInstance().timerItem);

        Widget2 tab2 = new Widget2(StringTable2.tabLabel, 20);
        items.addElement(tab2);
    }

    /**
     * Lists the entries of buildingRefs whose sprite is loaded.
     */
    private void buildSkillMenu() {
        Vector options = new Vector();
        for (int i = 0; i < buildingRefs.size(); i++) {
            ItemRecord rec = (ItemRecord) buildingRefs.elementAt(i);
            if (ResourceLoader.findSprite((int) rec.typeId) != null) {  // only show if asset loaded
                String label = rec.name + "(" + rec.count + ")";
                options.addElement(new FlagItemAlt(label, i, rec));
            }
        }
        showList(options);
    }

    /**
     * Decodes the packed arguments, closes the open menus and logs event 8.
     */
    public final void sendCommand(int cmdParam1, short cmdParam2, int cmdParam3) {
        // Packs the three arguments into one long: cmdParam1 in bits 32-63, cmdParam2 in bits
        // 16-31, cmdParam3 in bits 0-15. The <<48 then >>> shifts drop sign extension, so a short
        // of -1 adds only 0xFFFF0000 and not all ones.
        long packedValue = (((long) cmdParam1) << 32) | ((((long) cmdParam2) << 48) >>> 32) | ((((long) cmdParam3) << 48) >>> 48);
        final long obfuscationKey = 0x30cfa04f89aL;
        long xored = packedValue ^ obfuscationKey;
        // These shifts undo the packing on the XORed value: top 32 bits, then the next 16, then
        // the low 16.
        int param1 = (int) (xored >>> 32);
        int param2 = (int) ((xored << 32) >>> 48);
        int param3 = (int) ((xored << 48) >>> 48);

        Display2.closeAll();
        EventLogger.getInstance().logShortEvent(param1, (short) param2, 8, (short) param3);
    }

    /**
     * Handles a selection at the cursor's tile.
     */
    private void clearPendingMove() {
        final long key = 100400303690060L;

        // Encoded call arguments
        long moveKey = key ^ 0x5407b482252aL;
        // Each key is split into a high 32-bit id and two 16-bit fields, in the same layout
        // sendCommand uses.
        int activeUnitId = (int) (moveKey >>> 32);
        int newX = (int) ((moveKey << 32) >>> 48);
        int newY = (int) ((moveKey << 48) >>> 48);

        long sideKey = key ^ 0x11043dbd5d17L;
        long bTop48 = sideKey >>> 16;
        int targetUnitId = (int) ((sideKey << 48) >>> 48);

        long messageKey = key ^ 0x526e1af01acbL;
        // This local shadows the static field mode, which is why the check below uses this.mode.
        int mode = (int) (messageKey >>> 32);
        long flags = (messageKey << 32) >>> 32;

        int tileIndex = findTileIndex(cursor.posX, cursor.posY);

        // An index equal to units.size() is the slot one past the last tile. It sends a side
        // request instead of opening a tile menu.
        if (tileIndex - units.size() == 0) {
            // the cursor is on the slot just after the last tile
            Display2.closeAll();
            Actions.getInstance().requestForSide(bTop48, (short) targetUnitId, activeSide);
            return;
        }

        // Any other index outside the vector does nothing.
        if (tileIndex >= 0 && tileIndex < units.size()) {
            CountdownPainter tile = (CountdownPainter) units.elementAt(tileIndex);

            if (tile.markerId == 5) {
                sendTileAction(activeUnitId, (short) newX, (short) newY);
                return;
            }

            // An empty tile qualifies only when its stage equals the second entry of the table for
            // its kind2: keyCodes for kind2 1, altStateFrames for kind2 2.
            if (tile.sourceId == -1 && (
                    (tile.kind2 == 1 && tile.stage == keyCodes[1]) ||
                    (tile.kind2 == 2 && tile.stage == altStateFrames[1])))
            {
                // With no building refs, this shows the message and no menu.
                if (buildingRefs.size() == 0) {
                    Display2.showMessage(StringTable2.emptyListMessage, mode, flags);
                    return;
                }

                // When actions are being queued (mode is not -1), this branch shows no menu and
                // just returns.
                if (this.mode == (byte) -1) {
                    Vector menuItems = new Vector();
                    int idx = findTileIndex(cursor.posX, cursor.posY);
                    CountdownPainter current = (CountdownPainter) units.elementAt(idx);
                    CountdownPainter previous = null;
                    if (idx > 0) previous = (CountdownPainter) units.elementAt(idx - 1);

                    for (int i = 0; i < buildingRefs.size(); i++) {
                        ItemRecord rec = (ItemRecord) buildingRefs.elementAt(i);
                        if (ResourceLoader.findSprite((int) rec.typeId) != null) {
                            String label = rec.name + "(" + rec.count + ")";
                            // i is the index in buildingRefs, not in the menu, so skipped entries
                            // leave gaps in the numbering.
                            menuItems.addElement(new BuildingEntry(label, i, rec));
                        }
                    }

                    // The hint is shown only on the player's own turn, either for the first tile
                    // when it has kind2 1, or when kind2 drops below the previous tile's. previous
                    // is non-null here because idx > 0 is tested first.
                    if (activeSide == GameMidlet.player.id && (
                            (current.kind2 == 1 && idx == 0) ||
                            (idx > 0 && current.kind2 < previous.kind2)))
                    {
                        String msg = StringTable2.hintLabel;
                        menuItems.addElement(new TitleEntry(msg));
                    }
                    showList(menuItems);
                }
                return;
            }

            showTileMenu(tile);
        }
    }

    /**
     * Shows a dialog with the given message, two option buttons and the close entry.
     */
    public static void showPrompt(String message) {
        // The decoded value is split into a panel index (bits 32 and up), the yes action (bits
        // 16-31) and the no action (bits 0-15).
        final long decoded = 0x4cda3edbff0L ^ 0x18d962311c50L;
        int panelIndex = (int) (decoded >>> 32);
        int actionOnYes = (int) ((decoded << 32) >>> 48);
        int actionOnNo  = (int) ((decoded << 48) >>> 48);

        Vector buttons = new Vector();
        // Option buttons carry ids 51 and 52. The shared close button is added last.
        buttons.addElement(new Widget2(StringTable2.firstOptionLabel, 51));
        buttons.addElement(new Widget2(StringTable2.secondOptionLabel, 52));
        buttons.addElement(Display2.closeButton);

        Display2.showDialog(panelIndex, message, buttons, actionOnYes, (char) actionOnNo);
    }

    /**
     * Runs the action at once, or queues it in `children` while mode is not -1.
     */
    private void dispatchOrQueue(Screen2 action, char delay, int commandId, char argument) {
        // delay goes to bits 48-63, commandId to bits 16-47 and the low 16 bits of argument to
        // bits 0-15. char is unsigned, and the <<32 >>>16 on commandId drops its sign extension.
        long decoded = (((long) delay << 48) | ((long) commandId << 32 >>> 16) | ((long) argument << 48 >>> 48)) ^ 0x3a34574da07eL;

        // The split here differs from the packing: 16 bits, then 16, then the low 32.
        int cmdId = (int) (decoded >>> 48);
        int param2 = (int) ((decoded << 16) >>> 48);
        int param3 = (int) ((decoded << 32) >>> 32);

        // A queued action is stored without being run. It is only executed when mode is -1.
        if (mode != (byte) -1) {
            children.addElement(action);
            return;
        }
        action.execute((char) cmdId, (short) param2, param3);
    }

    /**
     * Runs the first available entry of category 0 and the given kind for the tile.
     * Shows a message when there is none.
     */
    private boolean activateMatchingEntry(int targetIndex, int requiredEntryType) {
        long g = 32400704369363L;

        // Encoded arguments for dispatchOrQueue(...)
        long h = g ^ 0x1477c3fcb0ebL;
        char delay     = (char) (h >>> 48);
        int commandId  = (int) (h << 16 >>> 32);
        char argument  = (char) (h << 48 >>> 48);

        long i = g ^ 0x1449bee6b954L;
        int errorId    = (int) (i >>> 32);
        long errorArg  = (i << 32 >>> 32);

        boolean found = false;

        // Only the first match runs, because the loop breaks after one dispatch.
        for (int j = 0; j < availableBuildings.size(); j++) {
            ItemRecord rec = (ItemRecord) availableBuildings.elementAt(j);
            // This assumes every typeId resolves to a non-null entry, because a null here would
            // throw.
            SpriteEntry spr = findTaskById(rec.typeId);

            if (spr.category == 0 && spr.kind == requiredEntryType) {
                Screen2 action = new ChatSender(this, spr, targetIndex);
                dispatchOrQueue(action, delay, commandId, argument);
                found = true;
                break;
            }
        }

        // Returns false and shows a message when no category-0 entry of the required kind exists.
        if (!found) {
            Display2.showMessage(StringTable2.notFoundMessage, errorId, errorArg);
        }
        return found;
    }

    /**
     * Builds the menu for the given tile.
     */
    private void showTileMenu(CountdownPainter tile) {
        final long fDecoded = 0x59bc0a240d93L ^ 0x50bc29a1cfabL;
        int param1 = (int) (fDecoded >>> 48);
        int param2 = (int) ((fDecoded << 16) >>> 32);
        int param3 = (int) ((fDecoded << 48) >>> 48);

        // The cursor must be on a valid tile. Vector.elementAt throws on an out-of-range index,
        // and the caller checks the bounds first.
        int idx = findTileIndex(cursor.posX, cursor.posY);
        CountdownPainter current = (CountdownPainter) units.elementAt(idx);
        CountdownPainter previous = null;
        if (idx > 0) previous = (CountdownPainter) units.elementAt(idx - 1);

        HelpItem orderHint = null;
        if (activeSide == GameMidlet.player.id && (
                (current.kind2 == 1 && idx == 0) ||
                (idx > 0 && current.kind2 < previous.kind2)))
        {
            orderHint = new HelpItem(StringTable2.hintLabel);
        }

        // An occupied tile with markerId below 6 and stage 36 dispatches the inspect action. One
        // call can therefore trigger several actions.
        if (tile.sourceId != -1 && tile.markerId < 6 && tile.stage == 36) {
            Screen2 inspectAction = new SelectKeyHandler(this);
            dispatchOrQueue(inspectAction, (char) param1, param2, (char) param3);
        }

        // If the order hint applies, the build action is offered as a menu entry instead of being
        // run, and the method returns before any later step.
        if (tile.sourceId == -1 || tile.markerId >= 6) {
            ApplyItemCommand buildMenuAction = new ApplyItemCommand(this, tile);
            if (orderHint != null) {
                Vector items = new Vector();
                items.addElement(new ShopButton(StringTable2.actionLabel, buildMenuAction));
                items.addElement(orderHint);
                showList(items);
                return;
            }
            dispatchOrQueue(buildMenuAction, (char) param1, param2, (char) param3);
        }

        // Locked (7), flagged (3) or below level 80 (2): trigger the matching entry
        if (tile.sourceId != -1 && tile.markerId < 6 && idx < units.size() && availableBuildings.size() > 0) {
            if (tile.locked) activateMatchingEntry(idx, 7);
            else if (tile.flagged) activateMatchingEntry(idx, 3);
            else if (tile.level < 80) activateMatchingEntry(idx, 2);
        }

        // In immediate mode, actions dispatched above have already run before this menu appears.
        if (this.mode == (byte) -1) {
            Vector menu = new Vector();
            menu.addElement(new HeaderEntry(StringTable2.menuTitle));

            if (activeSide == GameMidlet.player.id) {
                menu.addElement(new ShopButtonAlt(StringTable2.actionLabel, new AttachHandler(this, tile)));
            }
            if (orderHint != null) {
                menu.addElement(orderHint);
            }

            for (int j = 0; j < availableBuildings.size(); j++) {
                ItemRecord rec = (ItemRecord) availableBuildings.elementAt(j);
                SpriteEntry spr = findTaskById(rec.typeId);

                if (spr.category != 0) continue;

                // Kind 3 appears only on flagged tiles and kind 7 only on locked tiles. Every
                // other kind always appears.
                boolean show = (spr.kind == 3 && tile.flagged) ||
                              (spr.kind == 7 && tile.locked) ||
                              (spr.kind != 3 && spr.kind != 7);

                if (show) {
                    String label = spr.title + "(" + rec.count + ")";
                    // j indexes availableBuildings, so the menu position does not match it when
                    // entries are skipped.
                    menu.addElement(new ToggleEntry(label, j, spr));
                }
            }
            showList(menu);
            return;
        }
    }

    /**
     * Displays a popup list of the given items.
     */
    public static void showList(Vector listItems) {
        // The integer division rounds down. For example, a cellSize of 16 and a factor of 2 give
        // 32, and large items give 32 + 10 = 42.
        int itemHeight = Board.cellSize * Scale.factor;
        if (Display2.largeItems) {
            itemHeight = itemHeight + itemHeight / 3;
        }
        PopupList.getInstance().showPopup(listItems, Display2.listArea, itemHeight, itemHeight);
    }

    /**
     * Runs the command with the given number (0 to 22); other numbers do nothing.
     */
    public final void runAction(int actionId, char delayMs, int targetId, short param2) {
        // unpack the encoded call arguments
        final long packed = (long) delayMs << 48 | (long) targetId << 32 >>> 16 | (long) param2 << 48 >>> 48;

        // Every command's arguments come from the same packed value, XORed with a per-command key
        // and then split. Changing delayMs, targetId or param2 changes all of them.
        long messageKey = packed ^ 0xe86c45a7e94L;
        int messageKeyHigh = (int) (messageKey >>> 56);
        long messageKeyLow = messageKey << 8 >>> 8;

        long itemKey = packed ^ 0x6004242e9fc5L;
        int itemKeyA = (int) (itemKey >>> 48);
        int itemKeyB = (int) (itemKey << 16 >>> 32);
        int itemKeyC = (int) (itemKey << 48 >>> 48);

        long listKey = packed ^ 0x2fe4f0353e9fL;
        int listKeyA = (int) (listKey >>> 48);
        int listKeyB = (int) (listKey << 16 >>> 48);
        int listKeyC = (int) (listKey << 32 >>> 32);

        long queueKey = packed ^ 0x4df08aa0e540L;
        int queueKeyA = (int) (queueKey >>> 32);
        int queueKeyB = (int) (queueKey << 32 >>> 48);
        int queueKeyC = (int) (queueKey << 48 >>> 48);

        long instanceKey = packed ^ 0x713534092e05L;
        int instanceKeyA = (int) (instanceKey >>> 32);
        int instanceKeyB = (int) (instanceKey << 32 >>> 48);
        int instanceKeyC = (int) (instanceKey << 48 >>> 48);

        long optionKey = packed ^ 0x5f36595f5536L;
        int optionKeyA = (int) (optionKey >>> 32);
        int optionKeyB = (int) (optionKey << 32 >>> 48);
        int optionKeyC = (int) (optionKey << 48 >>> 48);

        long stateKey = packed ^ 0x4544105b2dbaL;
        int stateKeyA = (int) (stateKey >>> 32);
        int stateKeyB = (int) (stateKey << 32 >>> 48);
        int stateKeyC = (int) (stateKey << 48 >>> 48);

        long refreshKey = packed ^ 0x5020c44b3613L;
        int refreshKeyHigh = (int) (refreshKey >>> 48);
        long refreshKeyLow = refreshKey << 16 >>> 16;

        long resetKey = packed ^ 0x19fef7e206b9L;
        int resetKeyHigh = (int) (resetKey >>> 48);
        long resetKeyLow = resetKey << 16 >>> 16;

        long flagKey = packed ^ 0x54a5512aeca5L;
        int flagKeyHigh = (int) (flagKey >>> 48);
        long flagKeyLow = flagKey << 16 >>> 16;

        long toggleKey = packed ^ 0x4c75897e0ee0L;
        int toggleKeyHigh = (int) (toggleKey >>> 32);
        int toggleKeyLow = (int) (toggleKey << 32 >>> 32);

        long pageKey = packed ^ 0x6c1f9064ad61L;
        int pageKeyHigh = (int) (pageKey >>> 48);
        long pageKeyLow = pageKey << 16 >>> 16;

        long sendKey = packed ^ 0x624f08bd1c33L;
        long sendKeyHigh = sendKey >>> 32;
        int sendKeyLow = (int) (sendKey << 32 >>> 32);

        long listRequestKey = packed ^ 0x6327d35f5f75L;
        int listRequestKeyHigh = (int) (listRequestKey >>> 32);
        int listRequestKeyLow = (int) (listRequestKey << 32 >>> 32);

        long codeKey = packed ^ 0x65abd47c354cL;
        int codeKeyA = (int) (codeKey >>> 32);
        int codeKeyB = (int) (codeKey << 32 >>> 48);
        int codeKeyC = (int) (codeKey << 48 >>> 48);

        long modeKey = packed ^ 0x27b39d94c033L;
        int modeKeyA = (int) (modeKey >>> 48);
        int modeKeyB = (int) (modeKey << 16 >>> 48);
        int modeKeyC = (int) (modeKey << 32 >>> 32);

        switch (actionId) {
            case 0:
                Display2.showQuestion(StringTable2.confirmQuestion, 1, this);
                break;

            case 1:
                Actions.getInstance().requestWithCode((short) -1, codeKeyA, (char) codeKeyB, (short) codeKeyC);
                GameState.getInstance().refresh(stateKeyA, (short) stateKeyB, stateKeyC);
                break;

            case 2:
                // The refresh happens before the target check, so it runs even for a negative
                // targetId.
                GameState.getInstance().refresh(stateKeyA, (short) stateKeyB, stateKeyC);
                if (targetId >= 0) {
                    // Attack mode 0 sends message 92 and skips the toggle. Any other mode sends
                    // the toggle instead.
                    if (attackMode == 0) {
                        RequestSender sender = Actions.getInstance();
                        sender.beginMessage((byte) messageKeyHigh, messageKeyLow, (byte) 92);
                        sender.sendMessage(sendKeyHigh, sendKeyLow);
                        break;
                    }
                    Actions.getInstance().requestToggle(0, toggleKeyHigh, toggleKeyLow);
                }
                break;

            case 3:
                // Cases 3 and 4 differ only in the third argument (0 or 1), as do 5 and 6. Cases
                // 9/10 and 13/14 differ only in the value 1 or 2.
                Actions.getInstance().requestFlag((short) flagKeyHigh, 1, 0, flagKeyLow);
                break;

            case 4:
                Actions.getInstance().requestFlag((short) flagKeyHigh, 1, 1, flagKeyLow);
                break;

            case 5:
                Actions.getInstance().requestMode((char) modeKeyA, 1, 0, (char) modeKeyB, modeKeyC);
                break;

            case 6:
                Actions.getInstance().requestMode((char) modeKeyA, 1, 1, (char) modeKeyB, modeKeyC);
                break;

            case 7:
                Actions.getInstance().requestItem(1, (short) itemKeyA, itemKeyB, (short) itemKeyC);
                break;

            case 8:
                Actions.getInstance().requestList(1, listRequestKeyHigh, listRequestKeyLow);
                break;

            case 9:
                Actions.getInstance().requestPage((char) pageKeyHigh, pageKeyLow, 1, 1);
                break;

            case 10:
                Actions.getInstance().requestPage((char) pageKeyHigh, pageKeyLow, 1, 2);
                break;

            case 11:
                Actions.getInstance().requestToggle(1, toggleKeyHigh, toggleKeyLow);
                break;

            case 12:
                Display2.showConfirm(StringTable2.clearQuestion, new ClearAction());
                break;

            case 13:
                Actions.getInstance().requestOption(1, 1, optionKeyA, (short) optionKeyB, optionKeyC);
                break;

            case 14:
                Actions.getInstance().requestOption(1, 2, optionKeyA, (short) optionKeyB, optionKeyC);
                break;

            case 15:
                SimpleList.getInstance().show(true, (char) listKeyA, (char) listKeyB, listKeyC);
                break;

            case 16:
                Actions.getInstance().requestRefresh((short) refreshKeyHigh, refreshKeyLow);
                break;

            case 17: {
                RequestSender sender = Actions.getInstance();
                // Cases 2, 17 and 19 send the same message form and differ only in the type byte:
                // 92, 95 and 98.
                sender.beginMessage((byte) messageKeyHigh, messageKeyLow, (byte) 95);
                sender.sendMessage(sendKeyHigh, sendKeyLow);
                break;
            }

            case 18:
                getInstance(instanceKeyA, (short) instanceKeyB, (char) instanceKeyC).resetBattle((char) resetKeyHigh, resetKeyLow);
                break;

            case 19: {
                RequestSender sender = Actions.getInstance();
                sender.beginMessage((byte) messageKeyHigh, messageKeyLow, (byte) 98);
                sender.sendMessage(sendKeyHigh, sendKeyLow);
                break;
            }

            case 20:
                selection = null;
                break;

            case 21: {
                BotRunner br = BotRunner.getInstance();
                boolean newState = BotRunner.enabled;
                // Because char is unsigned, this test always holds, so the enabled flag is always
                // inverted.
                if (delayMs >= '\0') newState = !newState;
                br.setEnabled(newState);
                break;
            }

            case 22:
                queueActions(queueKeyA, (short) queueKeyB, queueKeyC);
                break;

            default:
                break;
        }
    }
}
