/*
 * Runs a background worker that waits for the connection to come back and then resumes what was
 * running. restart interrupts the previous worker and records in flags whether the bot runner or
 * an active tip sequence was running. It stops that activity and starts a new worker only in those
 * two cases. The worker resets the game and rekeys the cipher, then checks once a second. After 10
 * seconds it shows a countdown; at 20 it shows a notice, logs in again and waits for the map
 * screen. It then resumes the flagged activity.
 */
package game;

public final class ReconnectThread implements Runnable
{
    public static boolean running = false;
    /**
     * flags[0] records that restart stopped the bot runner, and flags[1] that it stopped a tip
     * sequence; run reads both to choose what to resume.
     */
    private static boolean[] flags;
    private static Thread worker;
    private static String prefix;

    public ReconnectThread()
    {
    }

    /**
     * Each call below gets its arguments from one seed XORed with a constant for that call, cut
     * into high, middle and low bit fields that fit the callee's parameter types.
     */
    public final void run()
    {
        // unpack the call keys used below
        long seed = 33183055727989L;
        long pingKey = seed ^ 0x29edfbae1345L;
        int pingHigh = (int)(pingKey >>> 48);
        int pingMid = (int)(pingKey << 16 >>> 32);
        int pingLow = (int)(pingKey << 48 >>> 48);
        long syncKey = seed ^ 0x54bf65cd336dL;
        long syncHigh = syncKey >>> 8;
        int syncLow = (int)(syncKey << 56 >>> 56);
        long resetKey = seed ^ 0x33b546554b0fL;
        int resetHigh = (int)(resetKey >>> 48);
        int resetMid = (int)(resetKey << 16 >>> 32);
        int resetLow = (int)(resetKey << 48 >>> 48);
        long noticeKey = seed ^ 0x3a6792686fe3L;
        int noticeHigh = (int)(noticeKey >>> 32);
        int noticeMid = (int)(noticeKey << 32 >>> 48);
        int noticeLow = (int)(noticeKey << 48 >>> 48);
        long statusKey = seed ^ 0x171056a006f2L;
        int statusHigh = (int)(statusKey >>> 32);
        long statusLow = statusKey << 32 >>> 32;
        long loginKey = seed ^ 0x3c3666be23e2L;
        int loginHigh = (int)(loginKey >>> 48);
        int loginMid = (int)(loginKey << 16 >>> 48);
        int loginLow = (int)(loginKey << 32 >>> 32);

        try
        {
            long lastUpdateTime = System.currentTimeMillis();
            long lastPingTime = 0L;
            Thread.sleep(1000L);
            // Failures in the reset or the rekey are swallowed, so the wait loop still starts.
            try
            {
                Display2.loadingStage = 0;
                GameScreen.resetGame((short)resetHigh, resetMid, (char)resetLow);
                Cipher.rekey(syncHigh << 8 | syncLow);
            }
            catch (Exception e)
            {
            }
            Tip.running = false;
            BitmapEncoder.flagJ = false;
            // The loop checks running only at its top, so clearing it from restart or clears ends
            // the loop after the current one-second sleep.
            running = true;
            waitLoop:
            while (ReconnectThread.running)
            {
                Thread.sleep(1000L);
                // lastUpdateTime changes only when a login wait times out, so the 10 and 20 second
                // marks count from the start of run or from the last timeout.
                if (System.currentTimeMillis() - lastUpdateTime >= 10000L)
                {
                    if (System.currentTimeMillis() - lastUpdateTime >= 20000L)
                    {
                        // When Board.stage is -1, no login is sent and lastPingTime keeps its old
                        // value. On the first pass that value is 0, so the 40 second check below
                        // fires at once.
                        if (Board.stage != -1)
                        {
                            Display2.showMessage(noticeHigh, noticeMid, (short)noticeLow, StringTable2.reconnectText);
                            LoginScreen.getInstance((short)loginHigh, (short)loginMid, loginLow).lastTime = System.currentTimeMillis();
                            LoginScreen.getInstance((short)loginHigh, (short)loginMid, loginLow).login((char)pingHigh, pingMid, pingLow);
                            lastPingTime = System.currentTimeMillis();
                        }
                        // Polls for MapScreen each second. If more than 40 seconds pass after the
                        // login, lastUpdateTime is reset and the outer loop counts again, so
                        // another login follows about 20 seconds later.
                        do
                        {
                            if (System.currentTimeMillis() - lastPingTime > 40000L)
                            {
                                lastUpdateTime = System.currentTimeMillis();
                                continue waitLoop;
                            }
                            Thread.sleep(1000L);
                        } while (!(Display2.currentScreen instanceof MapScreen));

                        Thread.sleep(1000L);
                        // The bot runner takes priority over the tip sequence. The worker resumes
                        // at most one of them, then clears running and ends.
                        if (flags[0])
                        {
                            BotRunner.getInstance().setRunning(true);
                        }
                        else if (flags[1])
                        {
                            Tip.start(Tip.stageId);
                        }
                        running = false;
                        return;
                    }
                    StringBuffer sb = (new StringBuffer(prefix));
                    // Shows the whole seconds left until the 20 second mark. Example: 13500 ms
                    // elapsed gives 13500 / 1000 = 13, so 20 - 13 = 7.
                    sb.append(20L - (System.currentTimeMillis() - lastUpdateTime) / 1000L);
                    Display2.showMessage(sb.toString(), statusHigh, statusLow);
                }
            }
        }
        catch (InterruptedException e)
        {
        }
    }

    /**
     * If no worker has been started, interrupt throws; the catch prints the error and restart goes
     * on. flags must be allocated, which cinitclone does and clears undoes.
     */
    public static void restart()
    {
        try
        {
            worker.interrupt();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        running = false;
        flags[0] = false;
        flags[1] = false;
        // When neither the bot runner nor an available and running tip sequence is active, no
        // worker is started and running stays false.
        if (BotRunner.running)
        {
            BotRunner.getInstance().stopWorker();
            flags[0] = true;
            worker = new Thread(new ReconnectThread());
            worker.start();
            return;
        }

        if (Tip.available && Tip.running)
        {
            flags[1] = true;
            Tip.running = false;
            worker = new Thread(new ReconnectThread());
            worker.start();
            return;
        }
    }

    public static void clears()
    {
        running = false;
        flags = null;
        worker = null;
        prefix = null;
    }

    static
    {
        Static.regClass(129);
        cinitclone();
    }

    /**
     * Each character is XORed with one of seven keys chosen by its index modulo 7, and the result
     * becomes prefix. A fresh flags array is also allocated, restoring what clears set to null.
     */
    public static void cinitclone()
    {
        String raw = ("");
        char[] arr = raw.toCharArray();
        int i = 0;
        // XOR-decodes the prefix, starting with the first character
        while (i < arr.length)
        {
            int key = 0;
            switch (i % 7)
            {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 120;
                    break;
                case 4:
                    key = 123;
                    break;
                case 5:
                    key = 61;
                    break;
                case 6:
                    key = 24;
                    break;
            }

            char ch = arr[i];
            arr[i] = ((char)(ch ^ key));
            ++i;
        }

        prefix = (new String(arr));
        flags = (new boolean[2]);
    }
}
