/*
 * A background thread that either shows a status message or runs a fixed request sequence. When
 * the first stats entry is at most 3000, it only shows the titled message ending in suffix.
 * Otherwise it clears ready, submits a request for roomId, and sends eleven posts spaced by
 * delayMs. It then waits about a second for another thread to set ready and dispatches that value.
 * The static fields are shared with other code, and clears resets all of them.
 */
package unnamed;

import main.GameMidlet;

public final class StartupThread2 extends Thread {

    static {
        Static.regClass(146);
        cinitclone();
    }


    static int ready;  // set non-zero by a reply; passed on when it arrives
    /**
     * The room passed to the first submit; run reads it only when it starts, so it must be set
     * before the thread starts.
     */
    static int roomId;
    private static int delayMs;  // pause between requests, in ms
    private static String suffix;  // appended to the status message

    /**
     * Decodes suffix with a seven-value XOR key that cycles over the character index, and sets the
     * default pause of 200 ms.
     */
    public static void cinitclone() {
        char[] encStr = "".toCharArray();
        int encLen = encStr.length;
        int i = 0;
        // the first character is decoded before the length is checked
        do {
            int key;
            switch (i % 7) {
                case 0:  key = 7; break;
                case 1:  key = 63; break;
                case 2:  key = 20; break;
                case 3:  key = 121; break;
                case 4:  key = 53; break;
                case 5:  key = 102; break;
                default: key = 121; break;
            }
            encStr[i] = (char)(encStr[i] ^ key);
            i++;
        } while (encLen > i);
        String result = new String(encStr);
        suffix = result;
        StartupThread2.delayMs = 200;
    }

    public final void run() {
        // Each argument group is this value XORed with its own mask and then split into bit
        // fields, so changing it changes every derived argument.
        long savedLevelKey = 60439106366128L;
        // obfuscated constants decoded
        long encrypted1 = savedLevelKey ^ 0x78b22673396cL;
        int dispatch1Id = (int)(encrypted1 >>> 48);
        int dispatch1Arg1 = (int)(encrypted1 << 16 >>> 32);
        int dispatch1Arg2 = (int)(encrypted1 << 48 >>> 48);
        long encrypted2 = savedLevelKey ^ 0x5c7a4f25ed3fL;
        int dispatch2Id = (int)(encrypted2 >>> 32);
        int dispatch2Arg1 = (int)(encrypted2 << 32 >>> 48);
        int dispatch2Arg2 = (int)(encrypted2 << 48 >>> 48);
        long encrypted3 = savedLevelKey ^ 0x3fc64de8e137L;
        int nullArg1 = (int)(encrypted3 >>> 32);
        long zeroArg = encrypted3 << 32 >>> 32;
        long encrypted4 = savedLevelKey ^ 0xc712d359109L;
        int dispatch3Id = (int)(encrypted4 >>> 32);
        int dispatch3Arg1 = (int)(encrypted4 << 32 >>> 48);
        int dispatch3Arg2 = (int)(encrypted4 << 48 >>> 48);
        if (GameMidlet.m.stats[0] <= 3000) {
            Display2.showStatus(new StringBuffer(String.valueOf(StringConstants.titlePrefix))
                .append(StringConstants.defaultText).append(suffix).toString(), nullArg1, zeroArg);
            return;
        }
        // Cleared before the requests go out, so only a reply that arrives after this point can
        // end the wait below.
        ready = 0;
        CombatManager.getInstance().submit(roomId, 0, (short)dispatch1Id, 0, dispatch1Arg1, dispatch1Arg2);
        // One second follows the submit; after that, each of the eleven posts is followed by a
        // delayMs pause, so by default the sequence takes about 1000 + 11 × 200 = 3200 ms.
        BattleScene.sleepMillis(1000);
        CombatManager.getInstance().post(34, -1, dispatch3Id, (char)dispatch3Arg1, (short)dispatch3Arg2);
        BattleScene.sleepMillis(StartupThread2.delayMs);
        CombatManager.getInstance().post(35, -1, dispatch3Id, (char)dispatch3Arg1, (short)dispatch3Arg2);
        BattleScene.sleepMillis(StartupThread2.delayMs);
        CombatManager.getInstance().post(36, -1, dispatch3Id, (char)dispatch3Arg1, (short)dispatch3Arg2);
        BattleScene.sleepMillis(StartupThread2.delayMs);
        CombatManager.getInstance().post(40, -1, dispatch3Id, (char)dispatch3Arg1, (short)dispatch3Arg2);
        BattleScene.sleepMillis(StartupThread2.delayMs);
        CombatManager.getInstance().post(41, -1, dispatch3Id, (char)dispatch3Arg1, (short)dispatch3Arg2);
        BattleScene.sleepMillis(StartupThread2.delayMs);
        CombatManager.getInstance().post(38, -1, dispatch3Id, (char)dispatch3Arg1, (short)dispatch3Arg2);
        BattleScene.sleepMillis(StartupThread2.delayMs);
        CombatManager.getInstance().post(43, -1, dispatch3Id, (char)dispatch3Arg1, (short)dispatch3Arg2);
        BattleScene.sleepMillis(StartupThread2.delayMs);
        CombatManager.getInstance().post(54, -1, dispatch3Id, (char)dispatch3Arg1, (short)dispatch3Arg2);
        BattleScene.sleepMillis(StartupThread2.delayMs);
        CombatManager.getInstance().post(47, -1, dispatch3Id, (char)dispatch3Arg1, (short)dispatch3Arg2);
        BattleScene.sleepMillis(StartupThread2.delayMs);
        CombatManager.getInstance().post(50, -1, dispatch3Id, (char)dispatch3Arg1, (short)dispatch3Arg2);
        BattleScene.sleepMillis(StartupThread2.delayMs);
        CombatManager.getInstance().post(44, -1, dispatch3Id, (char)dispatch3Arg1, (short)dispatch3Arg2);
        BattleScene.sleepMillis(StartupThread2.delayMs);
        // Polls ready every 100 ms, ten times in all; a reply that comes after about one second is
        // never dispatched, and the thread ends without notice.
        for (int arg = 0; arg < 10; arg++) {
            if (ready != 0) {
                Dispatcher.getInstance().dispatch(dispatch2Id, (char)dispatch2Arg1, (char)dispatch2Arg2, ready);
                return;
            }
            BattleScene.sleepMillis(100);
        }
    }

    public static void clears() {
        ready = 0;
        roomId = 0;
        // With delayMs at zero, the posts in run go out back to back.
        delayMs = 0;
        suffix = null;
    }

}
