package game;

import game.main.GameMidlet;
import java.io.PrintStream;
import java.util.Vector;

public final class GameScreen extends Screen implements Listener {

    public static byte modeFlag;
    public static Unit player;
    public static Vector effects;
    public static int counter;

    public static void dismissUnit(Unit u) {
        // Units whose lower-cased name is listed in DataLoader.cache2 are never added.
        if (!DataLoader.cache2.contains(u.name.toLowerCase())) {
            applyUnitIcon(u);
            u.sortItems();
            u.dismissed = true;
            // Remove old instance if same ID exists
            Unit old = Board.findUnit(u.unitId);
            if (old != null) {
                Board.units.removeElement(old);
            }
            Board.addUnit(u);
        }
    }

    private static void applyUnitIcon(Unit u) {
        AnimatedSprite binding = GameDataStore.findSpriteRef(u.items, 50);
        if (binding != null) {
            // stage is changed only when an item carries sprite reference 50.
            u.stage = binding.pivotY;
        }
    }

    public static void removeEntryById(int id) {
        Unit u = Board.findUnit(id);
        if (u != null) {
            u.interactTile();
            u.waiting = true;
            Snake sn = PuzzleScreen.findActor(id);
            if (sn != null) {
                effects.removeElement(sn);
            }
        }
    }

    public final void notifyPlayer(int what, long handle, int resp) {
        // Packs handle into the high 32 bits and resp into the low 32 bits. The <<32>>>32
        // zero-extends resp, so a negative resp cannot overwrite the handle bits. For example,
        // handle 1 and resp -1 give 0x00000001FFFFFFFF.
        long eventId = handle << 32 | (long) resp << 32 >>> 32;
        // XOR with zero leaves the value unchanged, so dataHi is the low 32 bits of handle and
        // dataLo is resp. The upper 32 bits of handle are dropped.
        long plain = eventId ^ 0L;
        long dataHi = plain >>> 32;
        int dataLo = (int) (plain << 32 >>> 32);
        // The high half goes to handleInput as an int and the low 32 bits as a non-negative long.
        long evt2 = eventId ^ 0x250f6c41adacL;
        MainScreen.getInstance().handleInput(what, (int) (evt2 >>> 32), evt2 << 32 >>> 32, this);
        super.notifyPlayer(what, dataHi, dataLo);
    }

    private static boolean isNumeric(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // Lines starting with k, m or r followed by a number are handled as commands; other text is sent as chat.
    public final void processChatCommand(String input, int softkeyAction,
            short cmdType, char cmdTypeChar) {
        // Bit layout: softkeyAction in bits 32-63, cmdType in bits 16-31, cmdTypeChar in bits
        // 0-15. For example, 1, (short) -1 and 'A' give 0x00000001FFFF0041.
        long evt1 = (long) softkeyAction << 32 | (long) cmdType << 48 >>> 32 | (long) cmdTypeChar << 48 >>> 48;
        // Each XOR below is sliced by fixed shifts. >>>48 takes bits 48-63, <<16>>>32 takes bits
        // 16-47, <<32>>>48 takes bits 16-31 and <<48>>>48 takes bits 0-15.
        long evt2 = evt1 ^ 0x48317328c5bcL;
        int cmd2a = (int) (evt2 >>> 48);
        int cmd2b = (int) (evt2 << 16 >>> 32);
        int targetId = (int) (evt2 << 48 >>> 48);
        long evt3 = evt1 ^ 0x28f0eb9b51abL;
        int chatType = (int) (evt3 >>> 48);
        int qtyAction = (int) (evt3 << 16 >>> 32);
        int alignVal = (int) (evt3 << 48 >>> 48);
        long evt4 = evt1 ^ 0x5c33ac8301c6L;
        int slotIdx = (int) (evt4 >>> 32);
        int unitStage = (int) (evt4 << 32 >>> 48);
        int seasonAction = (int) (evt4 << 48 >>> 48);
        long evt5 = evt1 ^ 0x96aba0f1c76L;
        int weatherVal = (int) (evt5 >>> 32);
        int musicVal = (int) (evt5 << 32 >>> 48);
        int tempoVal = (int) (evt5 << 48 >>> 48);
        long evt6 = evt1 ^ 0x14f357b0930fL;
        int soundVal = (int) (evt6 >>> 48);
        long soundVal2 = evt6 << 16 >>> 16;
        // Input that is empty or only whitespace does nothing at all.
        if (!input.trim().equals("")) {
            int softkeyType = input.indexOf(
                    decodeString(-2075231310 + -(char) -1940, 2075231310 + (char) -6652, (int) evt1));
            // A char is unsigned, so this test and every later cmdTypeChar >= '\0' test always
            // pass.
            if (cmdTypeChar >= '\0') {
                // If the first decoded marker appears anywhere in the line, the whole line is
                // logged and the method returns. With no player it returns without sending
                // anything.
                if (softkeyType != -1) {
                    if (player != null) {
                        EventLogger.getInstance().writeIntAndUtf(
                                player.unitId, slotIdx, (short) unitStage,
                                input, seasonAction);
                        return;
                    }
                    return;
                }
                // From here on, softkeyType holds the position of the second decoded marker, or -1
                // if it is absent.
                softkeyType = input.indexOf(
                        decodeString(-2075231310 + -(char) -1981, 2075231310 + (char) -30870, (int) evt1));
            }
            if (softkeyAction >= 0) {
                bubbleLines: {
                    // Only a line that begins with the second marker gets the speech bubble lines
                    // appended.
                    if (softkeyType == 0) {
                        Speaker speaker = player;
                        if (cmdType < 0) {
                            if (speaker == null) {
                                break bubbleLines;
                            }
                            speaker = player;
                        }
                        SpeechBubble bubble = speaker.bubble;
                        if (cmdTypeChar >= '\0') {
                            if (bubble == null) {
                                break bubbleLines;
                            }
                            bubble = player.bubble;
                        }
                        if (bubble.lines != null) {
                            // The logged text is the input, a decoded separator, each bubble line
                            // after a space, and a decoded suffix. For example, lines {"a","b"}
                            // give input + separator + " a b" + suffix.
                            String line = input + decodeString(-2075231310 + -(char) -1971,
                                    2075231310 + (char) -12207, (int) evt1);
                            int i = 0;
                            int checkEnd;
                            // When checkEnd is set, the bounds check runs before the next line is
                            // appended. With softkeyAction at zero, lines[0] is appended before
                            // any check.
                            if (softkeyAction <= 0) {
                                checkEnd = 0;
                            } else {
                                checkEnd = 1;
                            }
                            while (true) {
                                if (checkEnd != 0) {
                                    if (i < player.bubble.lines.length) {
                                        checkEnd = 0;
                                        continue;
                                    }
                                    line = line + decodeString(-2075231310 + -(char) -1980,
                                            -2075231310 + -(char) -18182, (int) evt1);
                                    EventLogger.getInstance().writeIntAndUtf(
                                            player.unitId, slotIdx, (short) unitStage,
                                            line, seasonAction);
                                    if (cmdType < 0) {
                                        return;
                                    }
                                } else {
                                    line = line + " " + player.bubble.lines[i];
                                }
                                i++;
                                checkEnd = 1;
                            }
                        }
                    }
                }
                // Command detection restarts here: a leading "k" marks a candidate k command.
                softkeyType = input.startsWith("k") ? 1 : 0;
            }
            if (softkeyAction >= 0) {
                if (softkeyType != 0) {
                    // The text after the letter must parse as an int. A bare "k" gives "",
                    // parseInt throws, and the line is not treated as a command.
                    softkeyType = isNumeric(input.substring(1, input.length())) ? 1 : 0;
                    if (cmdTypeChar > '\0') {
                        if (softkeyType != 0) {
                            // k<n> changes location within the current mode, passing n as the
                            // second argument.
                            Combat.getInstance().changeLocation(Board.currentMode,
                                    Integer.parseInt(input.substring(1, input.length())),
                                    weatherVal, (char) musicVal, (short) tempoVal);
                            return;
                        }
                        // A line that is not a usable k command is next tested for a leading "m".
                        softkeyType = input.startsWith("m") ? 1 : 0;
                    }
                } else {
                    softkeyType = input.startsWith("m") ? 1 : 0;
                }
            }
            if (cmdType <= 0) {
                if (softkeyType != 0) {
                    softkeyType = isNumeric(input.substring(1, input.length())) ? 1 : 0;
                    if (softkeyAction >= 0) {
                        if (softkeyType != 0) {
                            // m<n> sets the next mode to n. When cmdType is negative and n differs
                            // from the current mode, nextMode becomes 100 with a load delay of 300
                            // instead.
                            int targetMode = Integer.parseInt(input.substring(1, input.length()));
                            if (cmdType < 0) {
                                if (targetMode != Board.currentMode) {
                                    Board.loadDelay = 300;
                                    targetMode = 100;
                                    Board.nextMode = targetMode;
                                }
                            } else {
                                Board.nextMode = targetMode;
                            }
                            // changeLocation receives the parsed n, not targetMode, so it never
                            // sees the 100 substitution.
                            Combat.getInstance().changeLocation(
                                    Integer.parseInt(input.substring(1, input.length())), -1,
                                    weatherVal, (char) musicVal, (short) tempoVal);
                            return;
                        }
                        softkeyType = input.startsWith("r") ? 1 : 0;
                    }
                } else {
                    softkeyType = input.startsWith("r") ? 1 : 0;
                }
            }
            rCommand: {
                if (cmdTypeChar >= '\0') {
                    if (softkeyType != 0) {
                        // r<n> logs n with the player's unit id, or with -1 when there is no
                        // player.
                        softkeyType = isNumeric(input.substring(1, input.length())) ? 1 : 0;
                        if (cmdType > 0) {
                            break rCommand;
                        }
                        if (softkeyType != 0) {
                            if (player != null) {
                                EventLogger.getInstance().writeShortInt(
                                        (char) chatType,
                                        Integer.parseInt(input.substring(1, input.length())),
                                        player.unitId, qtyAction, alignVal);
                                return;
                            }
                            EventLogger.getInstance().writeShortInt(
                                    (char) chatType,
                                    Integer.parseInt(input.substring(1, input.length())),
                                    -1, qtyAction, alignVal);
                            return;
                        }
                    }
                    // Any other line is compared with a transformed decoded string. Only an exact
                    // match reaches the repeat delay toggle below.
                    softkeyType = input.equals(Cipher.transform(
                            (short) soundVal, soundVal2,
                            Cipher.mix(Cipher.scramble(decodeString(
                                    -2075231310 + -(char) -1979,
                                    -2075231310 + -(char) -15235,
                                    (int) evt1))))) ? 1 : 0;
                }
            }
            if (cmdTypeChar >= '\0') {
                if (softkeyType == 0) {
                    // Text that is not a command is sent as an ordinary chat message.
                    Combat.getInstance().sendMessage(
                            (short) cmd2a, cmd2b, input,
                            (char) targetId);
                    return;
                }
                softkeyType = MainScreen.repeatDelay;
            }
            if (softkeyAction >= 0) {
                // Toggles the delay: 2000 becomes 600, and any other value becomes 2000.
                softkeyType = softkeyType == 2000 ? 600 : 2000;
            }
            MainScreen.repeatDelay = softkeyType;
            PrintStream out = System.out;
            int delay = MainScreen.repeatDelay;
            return;
        }
    }

    public static void broadcastChatLine(int dest, short speed, char tag,
            int action, String message) {
        // Bit layout: speed in bits 48-63, tag in bits 32-47, action in bits 0-31. For example, 1,
        // 2 and 3 give 0x0001000200000003.
        long evt1 = (long) speed << 48 | (long) tag << 48 >>> 16 | (long) action << 32 >>> 32;
        long evt2 = evt1 ^ 0x2dd63def205eL;
        int cmd2a = (int) (evt2 >>> 48);
        int cmd2b = (int) (evt2 << 16 >>> 32);
        int targetId = (int) (evt2 << 48 >>> 48);
        long evt3 = evt1 ^ 0x59337c764903L;
        int chatType = (int) (evt3 >>> 48);
        int qtyAction = (int) (evt3 << 16 >>> 32);
        int alignVal = (int) (evt3 << 48 >>> 48);
        // In mode 24, chat lines are ignored entirely.
        if (Board.currentMode != 24) {
            int targetMode = Board.currentMode;
            // With a non-negative speed, the speaker is the unit with id dest, and mode 53 drops
            // the line. With a negative speed, the lookup uses the current mode value as the unit
            // id.
            if (speed >= 0) {
                if (targetMode == 53) {
                    return;
                }
                targetMode = dest;
            }
            Speaker speaker = Board.findUnit(targetMode);
            Speaker found = speaker;
            if (tag >= '\0') {
                if (speaker == null) {
                    return;
                }
                speaker = found;
            }
            // A blocked name suppresses the line. When action is positive, a name listed in
            // DataLoader.cache2 (compared in lower case) also suppresses it.
            boolean isMuted = Cipher.isBlocked(speaker.name);
            if (action > 0) {
                if (isMuted) {
                    return;
                }
                isMuted = DataLoader.cache2.contains(
                        found.name.toLowerCase());
            }
            if (!isMuted) {
                // Any previous bubble is cleared before the new text is said.
                found.bubble = null;
                int kind = dest;
                if (tag >= '\0') {
                    // A dest of 2000000000 or more marks kind 1; anything lower is kind 0.
                    kind = kind >= 2000000000 ? 1 : 0;
                }
                found.say(100, message, (byte) kind);
                int left = dest;
                int right = 2000000000;
                if (action >= 0) {
                    // For dest below 2000000000, message is reassigned to "(" + time + separator +
                    // name + separator + text and added to the home page. Everything after this
                    // uses the formatted text.
                    if (left < right) {
                        PageStack ps = PageStack.getInstance();
                        message = "(" + PageStack.currentTime((char) cmd2a, cmd2b, (char) targetId)
                                + decodeString(91880070 + (char) -81, 91880070 + (char) -26201, (int) evt1)
                                + found.name
                                + decodeString(91880070 + (char) -114, 91880070 + (char) -14944, (int) evt1)
                                + message;
                        ps.homePage.addText(message);
                    }
                    left = dest;
                    right = 2000000000;
                }
                if (speed >= 0) {
                    // For dest of 2000000000 or more, the page is loaded only while the current
                    // mode is 6.
                    if (left >= right) {
                        left = Board.currentMode;
                        right = 6;
                        if (speed >= 0) {
                            if (left == right) {
                                PageLoader.loadPage(found.name, (short) chatType,
                                        qtyAction, message, (char) alignVal);
                            }
                            left = dest;
                            right = 2000000000;
                        }
                    } else {
                        left = dest;
                        right = 2000000000;
                    }
                }
                if (action >= 0) {
                    // A dest below 2000000000 returns here, so ChatHandler sees only lines with
                    // dest of 2000000000 or more while in mode 58.
                    if (left < right) {
                        return;
                    }
                    left = Board.currentMode;
                    right = 58;
                }
                if (left == right) {
                    ChatHandler.applyIfContains(message);
                }
            }
        }
    }

    protected static void sendSelectedStatus() {
        // The XOR of two constants yields hi (bits 48-63), player_id (bits 32-47) and lo (bits
        // 0-31).
        long eventId = 0x3cd5965239abL ^ 0x4de91714fefbL;
        int hi = (int) (eventId >>> 48);
        int player_id = (int) (eventId << 16 >>> 48);
        int lo = (int) (eventId << 32 >>> 32);
        // The spell is cast only when a player exists and its state2 is zero.
        if (player != null && player.state2 == 0) {
            Combat.getInstance().castSpell(
                    player.unitId, (char) hi, 101,
                    (char) player_id, lo);
        }
    }

    public static void sendSelectedCommand(int action) {
        long eventId = 0x65becd07de59L ^ 0x14824c411909L;
        int targetId = (int) (eventId >>> 48);
        int alignVal = (int) (eventId << 16 >>> 48);
        int qtyAction = (int) (eventId << 32 >>> 32);
        // Requires player to be set; unlike sendSelectedStatus, there is no null check here.
        Combat.getInstance().castSpell(player.unitId,
                (char) targetId, action, (char) alignVal, qtyAction);
    }

    void resolveUnitInteraction(int actorId, int targetId, int op, int lwc,
            int intelligence, int attr1, int attr2, int attr3) {
        // Same packing as in processChatCommand: attr1 in bits 32-63, attr2 in bits 16-31, attr3
        // in bits 0-15.
        long eventId = (long) attr1 << 32 | (long) attr2 << 48 >>> 32 | (long) attr3 << 48 >>> 48;
        // actor is looked up by targetId and target by op, and both must exist for the pairing
        // below.
        Unit actor = Board.findUnit(targetId);
        Unit target = Board.findUnit(op);
        if (actor != null) {
            Unit checked = target;
            if (attr1 >= 0) {
                if (checked == null) {
                    return;
                }
                checked = actor;
            }
            int state = checked.state2;
            if (attr2 > 0) {
                if (state != 0) {
                    return;
                }
                state = target.state2;
            }
            if (attr2 >= 0) {
                if (state != 0) {
                    return;
                }
                // Links the pair through partnerIndex and targetIndex before any movement or state
                // change.
                actor.partnerIndex = target.unitId;
                actor.targetIndex = actor.unitId;
                target.targetIndex = actor.unitId;
                target.partnerIndex = target.unitId;
                state = targetId;
            }
            int localId = GameMidlet.state.unitId;
            if (attr2 > 0) {
                // When the local unit is involved, it is moved 15 pixels beside the target. For
                // example, with local x 40 and target x 100, destX is 85. A local unit at or right
                // of the target gets target.x + 15, which is 115 here.
                if (state == localId) {
                    // Move the local unit next to the target
                    GameMidlet.state.destY = target.y;
                    int left = GameMidlet.state.x;
                    int right = target.x;
                    int destX;
                    if (attr1 >= 0) {
                        if (left < right) {
                            destX = target.x - 15;
                            if (attr1 <= 0) {
                                left = target.x;
                                right = 15;
                                destX = left + right;
                            }
                        } else {
                            left = target.x;
                            right = 15;
                            destX = left + right;
                        }
                    } else {
                        destX = left + right;
                    }
                    GameMidlet.state.destX = destX;
                    sendPosition(destX, target.y, GameMidlet.state.direction,
                            GameMidlet.state.seed);
                }
                state = op;
                localId = GameMidlet.state.unitId;
            }
            Unit last;
            finish: {
                resetSprites: {
                    useItem: {
                        if (attr1 > 0) {
                            if (state == localId) {
                                int x = GameMidlet.state.x;
                                int y = GameMidlet.state.y;
                                byte dir = actor.direction;
                                if (attr2 >= 0) {
                                    // Flips the facing: 0 becomes Speaker.defaultState, and any
                                    // other value becomes 0.
                                    dir = dir == 0 ? Speaker.defaultState : (byte) 0;
                                }
                                sendPosition(x, y, dir, GameMidlet.state.seed);
                            }
                            state = actorId;
                            if (attr3 < 0) {
                                break useItem;
                            }
                            localId = 1;
                        }
                        if (state == localId) {
                            target.stateTimer = -1;
                            if (attr1 >= 0) {
                                toOther: {
                                    toPair: {
                                        toSide: {
                                            // lwc selects the interaction. 0 puts both units in
                                            // state -3 and logs an attack line. 101 moves the
                                            // actor to the target at y + 5 with state -2. 102 and
                                            // 103 give state 11 and a position 20 pixels to the
                                            // side. Other codes give state 12 with a shared
                                            // attackPower.
                                            switch (lwc) {
                                                case 0:
                                                    actor.state2 = -3;
                                                    target.state2 = -3;
                                                    addLine(actor.name + " " + StringTable.attackWord
                                                            + target.name);
                                                    if (attr3 <= 0) {
                                                        break;
                                                    }
                                                    break resetSprites;
                                                case 100:
                                                    break;
                                                case 101:
                                                    break toSide;
                                                case 102:
                                                case 103:
                                                    break toPair;
                                                default:
                                                    break toOther;
                                            }
                                            last = target;
                                            if (attr1 < 0) {
                                                break finish;
                                            }
                                            // The -2 and 11 pairings are skipped when the target
                                            // is already busy, meaning its state2 is non-zero.
                                            if (last.state2 != 0) {
                                                break resetSprites;
                                            }
                                            actor.state2 = -2;
                                            target.state2 = -2;
                                            actor.queue2.removeAllElements();
                                            target.queue2.removeAllElements();
                                            actor.partner = target;
                                            actor.setTarget(target.x, target.y + 5);
                                            if (attr2 >= 0) {
                                                break resetSprites;
                                            }
                                        }
                                        last = target;
                                        if (attr2 <= 0) {
                                            break finish;
                                        }
                                        if (last.state2 != 0) {
                                            break resetSprites;
                                        }
                                        actor.state2 = 11;
                                        target.state2 = 11;
                                        actor.queue2.removeAllElements();
                                        target.queue2.removeAllElements();
                                        actor.partner = target;
                                        Unit mover = actor;
                                        if (attr3 >= 0) {
                                            // The actor stands 20 pixels left of a target it
                                            // approaches from the left, and otherwise 20 pixels
                                            // right.
                                            if (mover.x < target.x) {
                                                actor.setTarget(target.x - 20, target.y + 2);
                                                if (attr3 >= 0) {
                                                    break resetSprites;
                                                }
                                            }
                                            mover = actor;
                                        }
                                        mover.setTarget(target.x + 20, target.y + 2);
                                        if (attr3 > 0) {
                                            break resetSprites;
                                        }
                                    }
                                    actor.state2 = 12;
                                    target.state2 = 12;
                                    target.attackPower = actor.attackPower = (short) intelligence;
                                    addLine(actor.name + " " + StringTable.connector + " "
                                            + target.name);
                                    if (attr3 > 0) {
                                        break resetSprites;
                                    }
                                }
                                addLine(actor.name
                                        + decodeString(-1106230800 - 13957, -1106230800 - 12387, (int) eventId)
                                        + " " + target.name);
                            }
                            if (attr3 > 0) {
                                break resetSprites;
                            }
                        }
                        // Item use: states 9 and 8, and the target's homeIndex records lwc. lwc is
                        // also the sprite id whose label names the item.
                        actor.state2 = 9;
                        target.state2 = 8;
                        target.stateTimer = -1;
                        target.homeIndex = lwc;
                        state = (short) lwc;
                    }
                    SpriteDef def = GameDataStore.getSpriteDef((short) state);
                    addLine(actor.name + " " + StringTable.usesWord + " " + def.label + " "
                            + StringTable.onWord + " " + target.name);
                }
                // Every path through resetSprites restores last sprites. A break to finish only
                // zeroes stepCount on target.
                target.lastSprite = target.spriteId;
                target.stepCount = 0;
                actor.lastSprite = actor.spriteId;
                last = actor;
            }
            last.stepCount = 0;
        }
    }

    public static void registerUnit(Unit u) {
        // The sprite definition for homeIndex must be an AnimatedSprite, or the cast throws. An
        // existing item for the same frame is re-identified rather than duplicated.
        ItemInfo2 it1 = GameDataStore.findPageRefBySprite(((AnimatedSprite) GameDataStore.getSpriteDef((short) u.homeIndex)).frameId, u.items);
        if (it1 == null) {
            u.addItem(new ItemInfo2((short) u.homeIndex));
            u.sortItems();
        } else {
            it1.id = (short) u.homeIndex;
        }
    }

    public static void sendUnitRequest(long handle, Unit u, int key) {
        // handle fills bits 32-63 and key fills bits 0-31. requestId is then bits 32-63,
        // requestType bits 16-31 and requestFlag bits 0-15.
        long evt1 = handle << 32 | (long) key << 32 >>> 32;
        long evt2 = evt1 ^ 0x52b0089bb4d2L;
        int requestId = (int) (evt2 >>> 32);
        int requestType = (int) (evt2 << 32 >>> 48);
        int requestFlag = (int) (evt2 << 48 >>> 48);
        long evt3 = evt1 ^ 0x30354a8a8b15L;
        int postKey = (int) (evt3 >>> 32);
        long postArg = evt3 << 32 >>> 32;
        // With no unit, neither the request nor the notice is sent.
        if (u != null) {
            Combat.getInstance().requestUnit(requestId, (short) requestType, (char) requestFlag, u.unitId);
            Display2.postLine(StringTable.prefixText + " " + u.name
                    + decodeString(336980970 - (char) -30772, 336980970 - (char) -16526, (int) evt1)
                    + StringTable.okLabel,
                    postKey, postArg);
        }
    }

    public final void showUnitDialog(Unit u, String msg) {
        TextPager pager = new TextPager(StringTable.pageTitle, -2,
                new Widget2(
                        StringTable.okLabel, new LinkOpener(u)),
                new Widget2(
                        StringTable.cancelLabel, new SaveCommand(u)),
                false);
        pager.addText(msg);
        PageStack ps = PageStack.getInstance();
        pager.active = true;
        ps.addPage(pager);
        // The update count is bumped only while the page stack is not the current screen.
        if (Display2.currentScreen != PageStack.getInstance()) {
            ++Screen.updateCount;
        }
    }

    public static void showNotice(boolean refreshItems, String msg) {
        long eventId = 0x435396af858eL ^ 0x4a6dc8304e09L;
        int player_id = (int) (eventId >>> 32);
        long lo = eventId << 32 >>> 32;
        if (refreshItems) {
            // The cache is cleared before the refresh so the item list is rebuilt.
            ItemList.clearCache();
            ItemList.refresh();
        }
        Display2.postLine(msg, player_id, lo);
    }

    protected static void sendUnitState(int unitId, short capId, short cap) {
        // unitId fills bits 32-63, capId bits 16-31 and cap bits 0-15.
        long evt1 = (long) unitId << 32;
        evt1 |= (long) capId << 48 >>> 32;
        evt1 |= (long) cap << 48 >>> 48;
        long evt2 = evt1 ^ 0x44203b5cae85L;
        int skillId = (int) (evt2 >>> 32);
        // <<32>>>40 keeps bits 8-31 as a 24-bit value. priceCost is bits 0-7, so
        // 0x0000000012345678 gives skillLevel 0x123456 and priceCost 0x78.
        int skillLevel = (int) (evt2 << 32 >>> 40);
        int priceCost = (int) (evt2 << 56 >>> 56);
        long evt3 = evt1 ^ 0x2221b38734a7L;
        int cTotal = (int) (evt3 >>> 32);
        int cAvailable = (int) (evt3 << 32 >>> 48);
        int priceTotal = (int) (evt3 << 48 >>> 48);
        if (player != null) {
            Display2.showPopup(cTotal, cAvailable, (short) priceTotal,
                    StringTable.prefixText);
            Combat.getInstance().useItem(skillId, skillLevel,
                    (byte) priceCost, player.unitId);
        }
    }

    public static void removeUnitEntry(int slotIdx, int tabId) {
        Unit owner;
        ItemInfo2 ref;
        // Entries are never removed from the local unit's own items.
        if (slotIdx != GameMidlet.state.unitId && (owner = Board.findUnit(slotIdx)) != null
                && (ref = GameDataStore.findPageRef(owner.items, tabId)) != null) {
            owner.items.removeElement(ref);
        }
    }

    public final void updatePlayerList(Vector list) {
        long stateSlot = 22072873413885L;
        long finalStageId = stateSlot ^ 0x35391b94caa7L;
        long unitId = stateSlot ^ 0x187ccfb7f833L;
        int header = (int) (unitId >>> 32);
        int version = (int) (unitId << 32 >>> 48);
        int tempo = (int) (unitId << 48 >>> 48);
        // The list is stored before either branch, so it is kept even when the dialog is skipped.
        GameMidlet.pendingEntries = list;
        // Once the cipher is ready, only the rekey happens and no confirm dialog is shown.
        if (Cipher.getInstance().ready) {
            Cipher.getInstance();
            Cipher.rekey(finalStageId);
            return;
        }
        showConfirmDialog(header, (short) version, (short) tempo);
    }
}
