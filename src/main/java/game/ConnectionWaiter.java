/*
 * As a Runnable, carries out one timed sequence against the server state. run first requires the
 * player's stamp and token to match their verified values, then uses pollUntil to wait for
 * Board.stage 13, resends one command every 30 ms while FishingScreen.initialized stays set, logs
 * that command, waits again for the scene and stage given at construction and finally lays out the
 * FishingScreen menu. A failed wait or a lost connection shows the same StringTable3 message and
 * ends the run. The parts split from long constants are handed on unchanged as the callees' key
 * arguments.
 */
package game;

import game.main.GameMidlet;

public final class ConnectionWaiter implements Runnable {
    /**
     * sceneId and stage become the target state and direction of the second wait; unitId and level
     * are kept for layoutMenu.
     */
    private int sceneId, stage, unitId;
    private int level;

    ConnectionWaiter(int sceneId, int stage, int unitId, int level) {
        this.sceneId = sceneId;
        this.stage = stage;
        this.unitId = unitId;
        this.level = level;
    }

    public final void run() {
        // Each derived key below is cut into the byte, short, char, int or long parts that exactly
        // one callee takes as its key arguments; run itself reads none of them.
        long key = 89815638220585L;
        long layoutKey = key ^ 0x1d155f689eeL;
        int layoutByte = (int) (layoutKey >>> 56);
        int layoutFirst = (int) (layoutKey << 8 >>> 32);
        int layoutSecond = (int) (layoutKey << 40 >>> 40);
        long tapKey = key ^ 0x6fcbf84c55cdL;
        int tapInt = (int) (tapKey >>> 32);
        int tapChar = (int) (tapKey << 32 >>> 48);
        int tapShort = (int) (tapKey << 48 >>> 48);
        long messageKey = key ^ 0x58918ba9d4aeL;
        int messageInt = (int) (messageKey >>> 32);
        long messageLong = messageKey << 32 >>> 32;
        long sendKey = key ^ 0x13333293170cL;
        int sendShort = (int) (sendKey >>> 48);
        int sendInt = (int) (sendKey << 16 >>> 32);
        int sendChar = (int) (sendKey << 48 >>> 48);
        long screenKey = key ^ 0x1a3ad725661fL;
        long screenLong = screenKey >>> 16;
        int screenShort = (int) (screenKey << 48 >>> 48);
        long pollKey = key ^ 0x38c0c9851ba5L;
        int pollByte = (int) (pollKey >>> 56);
        long pollLow = pollKey << 8 >>> 8;
        // Both pairs must match before anything is sent; otherwise run returns at once and leaves
        // FishingScreen.initialized as it was.
        if (GameMidlet.player.stamp.equals(GameMidlet.player.verifiedStamp) && GameMidlet.player.expectedToken.equals(GameMidlet.player.token)) {
            // Set before the first wait so that the resend loop below runs; every path that gives
            // up clears it again.
            FishingScreen.initialized = true;
            // A direction of -1 is the value pollUntil's stage check accepts without also
            // comparing GameScreen.fontSize.
            if (this.pollUntil(13, -1, (byte) pollByte, pollLow) == 0) {
                FishingScreen.initialized = false;
                Display2.showMessage(StringTable3.groupNineteen[3], messageInt, messageLong);
                return;
            }
            BattleField.pause(2000);
            // Command chosen by FishingScreen.modeIndex: 443 for mode 0, 447 for mode 1, 448 for
            // any other mode.
            int commandId = 448;
            switch (FishingScreen.modeIndex) {
                case 1: {
                    commandId = 447;
                    break;
                }
                case 0: {
                    commandId = 443;
                    break;
                }
            }
            // Ends only when FishingScreen.initialized is cleared outside this loop; inside, it is
            // cleared only on a lost connection, which also returns. With a 30 ms pause per pass,
            // at most about 33 sends a second.
            while (FishingScreen.initialized) {
                NetClient gameAccount = NetClient.getInstance();
                if (!gameAccount.connected) {
                    FishingScreen.initialized = false;
                    Display2.showMessage(StringTable3.groupNineteen[3], messageInt, messageLong);
                    return;
                }
                PacketWriter2.getInstance().sendIntsWithShort(commandId, tapInt, (char) tapChar, (short) tapShort, 1);
                BattleField.pause(30);
            }
            // Logged once after the loop with the same commandId, before the flag is cleared and
            // the second wait starts.
            EventLogger.getInstance().writeShortAndByte(commandId, (short) sendShort, sendInt, (char) sendChar, 1);
            BattleField.pause(2000);
            FishingScreen.initialized = false;
            if (this.pollUntil(this.sceneId, this.stage, (byte) pollByte, pollLow) == 0) {
                Display2.showMessage(StringTable3.groupNineteen[3], messageInt, messageLong);
                return;
            }
            BattleField.pause(2500);
            // Reached only when both waits succeeded.
            FishingScreen.getInstance(screenLong, (short) screenShort).layoutMenu(this.unitId, (byte) layoutByte, this.level, layoutFirst, layoutSecond);
        }
    }

    /**
     * The state argument is not read: the wait is fixed on Board.stage 13. Returns true at once if
     * the stage already reads 13; otherwise checks every 100 ms and returns false once more than
     * 40 s have passed, so at least one pause happens first.
     */
    private static boolean waitForSession(int state) {
        long startTime = System.currentTimeMillis();
        if (Board.stage != 13) {
            do {
                BattleField.pause(100);
                if (Board.stage == 13) {
                    return true;
                }
            } while ((System.currentTimeMillis() - startTime) <= (40000L));
            return false;
        }
        return true;
    }

    /**
     * Returns 1 on success and 0 on a lost connection or a timeout; which branches run depends on
     * the signs of keyByte and keyLow, so the steps below name the sign each needs.
     */
    private int pollUntil(int targetState, int targetDirection, byte keyByte, long keyLow) {
        long key = (long) keyByte << 56 | keyLow << 8 >>> 8;
        long sendKey = key ^ 0x1b508258af03L;
        int sendInt = (int) (sendKey >>> 32);
        int sendShort = (int) (sendKey << 32 >>> 48);
        int sendLast = (int) (sendKey << 48 >>> 48);
        long worldKey = key ^ 0x52ff783845acL;
        int worldByte = (int) (worldKey >>> 56);
        long worldLow = worldKey << 8 >>> 8;
        long eventKey = key ^ 0x53e622f1bf35L;
        int eventInt = (int) (eventKey >>> 32);
        int eventChar = (int) (eventKey << 32 >>> 48);
        int eventShort = (int) (eventKey << 48 >>> 48);
        long startTime = System.currentTimeMillis();
        // Starts 6 s in the past, so with the 7 s spacing below the first Combat.queue request can
        // go out after about 1 s rather than 7 s.
        long lastEventTime = System.currentTimeMillis() - 6000L;
        poll: while (true) {
            long elapsed = System.currentTimeMillis() - startTime;
            // Three-way compare of elapsed time against 40 s: -1 before, 0 exactly at, 1 after; 0
            // or 1 takes the timeout path.
            int state = elapsed < 40000L ? -1 : elapsed == 40000L ? 0 : 1;
            while (true) {
                int value = 0;
                int timedOut;
                if (state >= 0) {
                    timedOut = 1;
                } else {
                    value = 100;
                    timedOut = 0;
                }
                while (true) {
                    if (timedOut == 0) {
                        BattleField.pause(value);
                        // With keyLow not negative, a dropped connection returns 0 before the
                        // stage is read.
                        state = NetClient.getInstance().connected ? 1 : 0;
                        if (keyLow >= 0L) {
                            if (state == 0) {
                                return 0;
                            }
                            state = Board.stage;
                        }
                        int expected = targetState;
                        checkState: {
                            byte direction;
                            if (keyByte >= 0) {
                                // At the target stage, GameScreen.fontSize must also equal
                                // targetDirection for an immediate success.
                                if (state == expected) {
                                    GameScreen.getInstance();
                                    direction = GameScreen.fontSize;
                                    if (keyByte < 0) {
                                        return direction;
                                    }
                                    if (direction == targetDirection) {
                                        direction = 1;
                                        return direction;
                                    }
                                }
                                state = Board.stage;
                                if (keyLow < 0L) {
                                    break checkState;
                                }
                                expected = targetState;
                            }
                            long sinceEvent;
                            // At the target stage with targetDirection -1 and keyByte not negative
                            // this is success; otherwise state becomes the compare of time since
                            // the last request against 7 s, positive only after more than 7 s.
                            if (state == expected) {
                                state = targetDirection;
                                if (keyByte >= 0) {
                                    if (state == -1) {
                                        direction = 1;
                                        return direction;
                                    }
                                    sinceEvent = System.currentTimeMillis() - lastEventTime;
                                    state = sinceEvent < 7000L ? -1 : sinceEvent == 7000L ? 0 : 1;
                                }
                            } else {
                                sinceEvent = System.currentTimeMillis() - lastEventTime;
                                state = sinceEvent < 7000L ? -1 : sinceEvent == 7000L ? 0 : 1;
                            }
                        }
                        dispatched: {
                            int idleState;
                            idle: {
                                // Over 7 s since the last request and a stage other than -1: the
                                // request is queued again with targetState and targetDirection,
                                // and the request timer restarts below.
                                if (keyLow > 0L) {
                                    if (state > 0) {
                                        state = Board.stage;
                                        idleState = -1;
                                        if (keyByte < 0) {
                                            break idle;
                                        }
                                        if (state != idleState) {
                                            Combat.getInstance().queue(targetState, targetDirection, eventInt, (char) eventChar, (short) eventShort);
                                            if (keyLow >= 0L) {
                                                break dispatched;
                                            }
                                        }
                                    }
                                    state = Board.stage;
                                }
                                if (keyLow < 0L) {
                                    break;
                                }
                                idleState = -1;
                            }
                            // Any stage other than -1 goes back to the top of poll for the next
                            // 100 ms step.
                            if (state != idleState) {
                                continue poll;
                            }
                            // Stage -1: after 2.5 s the map screen's entry 1 is selected, event 9
                            // is logged and waitForSession allows up to 40 more seconds for stage
                            // 13; with keyLow not positive its result is returned.
                            BattleField.pause(2500);
                            MapScreen.getInstance((byte) worldByte, worldLow).selectedIndex = 1;
                            EventLogger.getInstance().logShortEvent(sendInt, (short) sendShort, 9, (short) sendLast);
                            value = waitForSession(13) ? 1 : 0;
                            if (keyLow <= 0L) {
                                return value;
                            }
                            // A failed session wait goes down the timeout path.
                            if (value == 0) {
                                timedOut = 1;
                                continue;
                            }
                        }
                        lastEventTime = System.currentTimeMillis();
                        continue poll;
                    }
                    // Timeout path: returns 0 when keyLow is not negative; otherwise the
                    // pause-and-check step runs again.
                    value = 0;
                    if (keyLow >= 0L) {
                        return value;
                    }
                    timedOut = 0;
                }
            }
        }
    }
}
