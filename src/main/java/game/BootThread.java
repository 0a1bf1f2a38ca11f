/*
 * Runs a one-shot background sequence for the game. If the first value in the player's values is
 * at most 3000, it shows a message and stops. Otherwise it clears status, sends a poll and queues
 * a fixed run of eleven commands, with delay milliseconds between them. It then checks status up
 * to ten times, 100 ms apart, and logs the first nonzero value it sees. The static fields are
 * shared by every instance: cinitclone fills suffix and delay when the class loads, status and
 * session are package-visible, and clears resets all four.
 */
package game;

import game.main.GameMidlet;

public final class BootThread extends Thread {
    static int status;
    static int session;
    private static int delay;
    private static String suffix;

    public final void run() {
        // Two constants are XORed, then split: the top 16 bits become id, the middle 32 bits
        // become p1, and the low 16 bits become p2.
        long d = 60439106366128L ^ 0x78b22673396cL;
        int id = (int) (d >>> 48);
        int p1 = (int) (d << 16 >>> 32);
        int p2 = (int) (d << 48 >>> 48);
        // Here the split is different: j takes the high 32 bits, k takes bits 31 to 16, and k2
        // takes the low 16 bits.
        d = 60439106366128L ^ 0x5c7a4f25ed3fL;
        int j = (int) (d >>> 32);
        int k = (int) (d << 32 >>> 48);
        int k2 = (int) (d << 48 >>> 48);
        // m takes the high 32 bits, and the next line cuts lx down to its low 32 bits; both go to
        // showMessage.
        long lx = 60439106366128L ^ 0x3fc64de8e137L;
        int m = (int) (lx >>> 32);
        lx = lx << 32 >>> 32;
        // r takes the high 32 bits, q takes bits 31 to 16, and n takes the low 16 bits; each
        // queued command reuses these three.
        long lx2 = 60439106366128L ^ 0xc712d359109L;
        int r = (int) (lx2 >>> 32);
        int q = (int) (lx2 << 32 >>> 48);
        int n = (int) (lx2 << 48 >>> 48);
        if (GameMidlet.player.values[0] <= 3000) {
            Display2.showMessage(StringTable2.prefix + StringTable2.fallbackText + suffix, m, lx);
        } else {
            // Status is zeroed before the poll, so only a value set after this point can end the
            // wait loop below.
            status = 0;
            Combat.getInstance().sendPoll(session, 0, (short) id, 0, p1, p2);
            BattleField.pause(1000);
            // Each command differs only in its first code; the order runs 34, 35, 36, 40, 41, 38,
            // 43, 54, 47, 50, 44.
            Combat.getInstance().queue(34, -1, r, (char) q, (short) n);
            BattleField.pause(delay);
            Combat.getInstance().queue(35, -1, r, (char) q, (short) n);
            BattleField.pause(delay);
            Combat.getInstance().queue(36, -1, r, (char) q, (short) n);
            BattleField.pause(delay);
            Combat.getInstance().queue(40, -1, r, (char) q, (short) n);
            BattleField.pause(delay);
            Combat.getInstance().queue(41, -1, r, (char) q, (short) n);
            BattleField.pause(delay);
            Combat.getInstance().queue(38, -1, r, (char) q, (short) n);
            BattleField.pause(delay);
            Combat.getInstance().queue(43, -1, r, (char) q, (short) n);
            BattleField.pause(delay);
            Combat.getInstance().queue(54, -1, r, (char) q, (short) n);
            BattleField.pause(delay);
            Combat.getInstance().queue(47, -1, r, (char) q, (short) n);
            BattleField.pause(delay);
            Combat.getInstance().queue(50, -1, r, (char) q, (short) n);
            BattleField.pause(delay);
            Combat.getInstance().queue(44, -1, r, (char) q, (short) n);
            BattleField.pause(delay);

            // wait up to ten polls for a status reply
            for (int i = 0; i < 10; ++i) {
                // If status stays zero through all ten checks, the thread ends without logging
                // anything.
                if (status != 0) {
                    EventLogger.getInstance().logTripleEvent(j, (char) k, (char) k2, status);
                    return;
                }

                BattleField.pause(100);
            }

        }
    }

    /**
     * After this call, run would pause for zero milliseconds between commands until cinitclone
     * sets delay again.
     */
    public static void clears() {
        status = 0;
        session = 0;
        delay = 0;
        suffix = null;
    }

    /**
     * XORs each character in place with a key picked by its position mod 7, stores the result in
     * suffix, and sets delay to 200 once the loop passes the end.
     */
    public static void cinitclone() {
        char[] sc = "".toCharArray();
        char[] cA = sc;
        int l = sc.length;
        int pos = 0;

        // a single character is decoded before the first bounds check
        boolean ch = l != 1;
        do {
            if (ch && l <= pos) {
                suffix = new String(cA);
                delay = 200;
                return;
            }

            int key;
            switch (pos % 7) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 121;
                    break;
                case 4:
                    key = 53;
                    break;
                case 5:
                    key = 102;
                    break;
                default:
                    key = 121;
                    break;
            }
            cA[pos] = (char) (cA[pos] ^ key);
            ++pos;
            ch = true;
        } while (true);
    }

    static {
        // Registers class id 146 and then runs cinitclone, so suffix and delay are set before any
        // run can read them.
        Static.regClass(146);
        cinitclone();
    }
}
