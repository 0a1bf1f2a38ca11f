/*
 * Holds a single shared screen with a multi-tap text entry panel along the bottom, built lazily by
 * getInstance and dropped by clears. Key events feed the panel and, once text is present, store
 * the callback that will receive it. Command 1 hands the panel text to that callback, at most once
 * per actionDelay milliseconds, and resets the panel; command 0 just resets it. update and paint
 * forward to the superclass except where touch mode draws its own soft keys.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Scale {

    public MultiTapInput panel;
    /**
     * The listener that receives the entered text on command 1, set by onKeyAction.
     */
    public PacketListener pendingCallback;
    public static MainCanvas instance;
    private static String menuText;
    /**
     * True from when text is stored for a reply until command 0 or a delivered command 1 clears
     * it.
     */
    public static boolean awaitingReply;
    /**
     * Time of the last delivered command 1, kept per instance.
     */
    private long lastActionTime;
    public static int actionDelay;

    static {
        Static.regClass(100);
        cinitclone();
    }

    // Decodes menuText and sets the static defaults.
    public static void cinitclone() {
        // Each character is XORed with a key that cycles through seven fixed values by index
        // modulo 7.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int end = length;
        boolean checkBounds = length > 1;
        while (true) {
            if (checkBounds) {
                if (end <= index) {
                    menuText = new String(chars);
                    awaitingReply = false;
                    actionDelay = 2000;
                    return;
                }
                checkBounds = false;
                continue;
            }
            int position = index;
            while (true) {
                char ch = chars[position];
                int key;
                switch (index % 7) {
                    case 0:
                        key = 84;
                        break;
                    case 1:
                        key = 108;
                        break;
                    case 2:
                        key = 45;
                        break;
                    case 3:
                        key = 108;
                        break;
                    case 4:
                        key = 51;
                        break;
                    case 5:
                        key = 45;
                        break;
                    default:
                        key = 94;
                        break;
                }
                chars[position] = (char) (ch ^ key);
                index++;
                if (end != 0) {
                    checkBounds = true;
                    break;
                }
                position = end;
            }
        }
    }

    /**
     * layoutPanel sets the width first, so left works out to 5; on a 240-pixel screen the width is
     * 230 and left is (240 - 230) / 2 = 5.
     */
    protected MainCanvas() {
        this.leftItem = new Item2(StringConstants.confirmLabel, 0);
        this.rightItem = new Item2(StringConstants.mediaName, 1);
        this.panel = new MultiTapInput();
        this.panel.enabled = false;
        this.panel.setActive(true);
        this.layoutPanel();
        this.panel.left = (Display2.screenWidth - this.panel.width) / 2;
        this.panel.maxLength = 40;

        this.model = this.panel.getModel();
    }

    public final void layoutPanel() {
        // Sits 5 pixels above the bottom margin; with screenHeight 320, bottomMargin 20 and height
        // 30, top is 265.
        this.panel.top = Display2.screenHeight - Display2.bottomMargin - this.panel.height - 5;
        if (Flags.touchMode) {
            // Touch mode lifts it above two rows of buttons; with buttonHeight 25, the 265 becomes
            // 215.
            this.panel.top -= 2 * Scale.buttonHeight;
        }
        this.panel.width = Display2.screenWidth - 10;
    }

    public static MainCanvas getInstance() {
        // After clears sets instance to null, the next call builds a fresh screen.
        if (instance == null) {
            instance = new MainCanvas();
        }
        return instance;
    }

    public final void onKeyAction(int keyCode, int state, long timestamp, PacketListener callback) {
        // Keys are ignored while any dialog is shown.
        if (Display2.activeDialog != null) {
            return;
        }

        int mode = Cycler.mode;

        if (state >= 0) {
            // In mode 1 the panel sees only events with a positive state, and key code 432 reaches
            // it as 119.
            if (mode == 1) {
                if (state > 0) {
                    if (keyCode == 432) {
                        keyCode = 119;
                    }
                    this.panel.handleKey(keyCode);
                }
            } else {
                this.panel.handleKey(keyCode);
            }
        }

        String text = this.panel.text;
        String suffix = "";
        if (state > 0) {
            if (!text.equals("")) {
                // The callback is stored only when the panel already holds text.
                this.pendingCallback = callback;
                awaitingReply = true;
            }
            this.layoutPanel();

            text = menuText;
            suffix = String.valueOf(keyCode);
        }
        // The result is discarded.
        text.concat(suffix);
    }

    public final void update(int timestamp, short j, short k) {
        // Arguments for the panel are packed and masked with a fixed key.
        long packed = (long) timestamp << 32 | (long) j << 48 >>> 32 | (long) k << 48 >>> 48;
        long holdArgs = packed ^ 0xbffe60c7ee5L;
        int holdInt = (int) (holdArgs >>> 32);
        int holdShort = (int) (holdArgs << 32 >>> 48);
        int holdChar = (int) (holdArgs << 48 >>> 48);
        this.panel.handleKeyHold(holdInt, holdShort, (char) holdChar);
        // With an active touch state the soft keys go to the touch bar and the superclass update
        // is skipped.
        if (Flags.touchMode && Display2.touchState != 0) {
            Display2.touchBar.setSoftKeys(this.leftItem, this.rightItem, this.model);
            return;
        }
        super.update(timestamp, j, k);
    }

    public final void paint(Graphics g, int timestamp, short j, int k) {
        if (Flags.touchMode) {
            Flags.drawSoftKeys(g, this.leftItem, this.rightItem, this.model);
            // In touch mode the superclass paint runs only for a negative j.
            if (j < 0) {
                super.paint(g, timestamp, j, k & 0xFFFF);
            }
        } else {
            super.paint(g, timestamp, j, k & 0xFFFF);
        }
        // The panel is drawn last, so it appears over everything drawn above.
        this.panel.paint(g);
    }

    public final void handleCommand(int commandId, char reserved, int flags, int sourceFlags, int destFlags) {
        // Callback arguments are packed and masked with a fixed key.
        long packed = ((long) reserved << 48 | (long) sourceFlags << 32 >>> 16 | (long) destFlags << 48 >>> 48) ^ 0x7c7619efcc96L;
        int replyInt = (int) (packed >>> 32);
        int replyShort = (int) (packed << 32 >>> 48);
        int replyChar = (int) (packed << 48 >>> 48);
        switch (commandId) {
            case 0:
                this.panel.setText("");
                awaitingReply = false;
                this.panel.setActive(true);
                Cycler.counter = 0;
                break;

            case 1:
                long currentTime = System.currentTimeMillis();
                // Repeats are throttled: with actionDelay 2000, a command at 11500 ms after one
                // delivered at 10000 ms differs by 1500 and is ignored.
                if (currentTime - this.lastActionTime < actionDelay) {
                    return;
                }
                // A positive destFlags with no stored callback leaves the text and state
                // untouched.
                if (destFlags > 0 && this.pendingCallback == null) {
                    break;
                }
                this.pendingCallback.onTextEntered(this.panel.text, replyInt, (short) replyShort, (char) replyChar);
                this.panel.setText("");
                awaitingReply = false;
                this.panel.setActive(true);
                // The throttle time moves only when text is actually delivered.
                this.lastActionTime = currentTime;
                Cycler.counter = 0;
                break;
        }
    }

    public static void clears() {
        instance = null;
        awaitingReply = false;
        // With actionDelay 0 the throttle in handleCommand stops blocking repeats.
        actionDelay = 0;
        menuText = null;
    }

}
