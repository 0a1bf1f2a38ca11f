/*
 * Singleton text-entry screen with a TextField2 placed above the soft keys. handleInput feeds keys
 * into the field and, once the text is non-empty, remembers the listener to notify. handleAction
 * clears the field for action 0. For action 1 it hands the text to that listener, throttled to one
 * submit per minInterval milliseconds. update and paint send pointer and paint work to the field,
 * and either to touch-target or cursor handling or to the superclass. clears drops the instance
 * and resets all static state.
 */
package game;

import java.io.PrintStream;

import javax.microedition.lcdui.Graphics;

public final class MainScreen extends Scale {
    /**
     * Created lazily by getInstance and set back to null by clears, so the next getInstance builds
     * a fresh screen.
     */
    public static MainScreen instance;
    public TextField2 textField;
    /**
     * Set when key input leaves non-empty text; reset each time the field is cleared.
     */
    public static boolean needsPaint;
    public Listener listener;
    /**
     * Time in milliseconds of the last successful submit, compared against minInterval.
     */
    private long lastSendTime;
    public static int minInterval;
    private static String logPrefix;

    static {
        Static.regClass(100);
        cinitclone();
    }

    // Decodes the XOR-masked prefix string and sets up the static state.
    public static void cinitclone() {
        String str = "";
        char[] charArray = str.toCharArray();
        int i = 0;
        char[] cArr = charArray;
        int length = charArray.length;
        boolean checkEnd = length != 1;
        while (true) {
            if (checkEnd && length <= i) {
                String str2 = new String(cArr);
                logPrefix = str2;
                needsPaint = false;
                minInterval = 2000;
                return;
            }
            char c = cArr[i];
            // The XOR key cycles with period 7, so index 9 uses the same value as index 2.
            int i2 = i % 7;
            cArr[i] = (char) (c ^ (i2 == 0 ? 84 : i2 == 1 ? 108 : i2 == 2 ? 45 : i2 == 3 ? 108 : i2 == 4 ? 51 : i2 == 5 ? 45 : 94));
            i++;
            checkEnd = true;
        }
    }

    public final void handleAction(int i, char c, int i2, int i3, int i4) {
        // Unpacks the masked arguments passed on to the listener.
        long j = ((((long) c) << 48) | (((((long) i3) << 32) >>> 16) | ((((long) i4) << 48) >>> 48))) ^ 0x7c7619efcc96L;
        // i5 takes the upper 32 bits, i6 bits 16-31 and i7 bits 0-15, and all three are passed to
        // onSubmit.
        int i5 = (int) (j >>> 32);
        int i6 = (int) (j << 32 >>> 48);
        int i7 = (int) (j << 48 >>> 48);
        switch (i) {
            case 0:
                this.textField.setText("");
                needsPaint = false;
                this.textField.setFocused(true);
                // Both the clear path and the submit path reset this counter together with the
                // field.
                Cycle.counter = 0;
                return;
            case 1:
                long currentTimeMillis = System.currentTimeMillis();
                // With minInterval 2000, a submit 1500 ms after the last one is ignored and the
                // text is kept.
                if (currentTimeMillis - this.lastSendTime < ((long) minInterval)) {
                    return;
                }
                // Otherwise it returns without clearing the text or touching lastSendTime.
                if (i4 <= 0 || this.listener != null) {
                    this.listener.onSubmit(this.textField.text, i5, (short) i6, (char) i7);
                    this.textField.setText("");
                    needsPaint = false;
                    this.textField.setFocused(true);
                    // Only a completed submit restarts the throttle window.
                    this.lastSendTime = currentTimeMillis;
                    Cycle.counter = 0;
                    return;
                }
                return;
            default:
                return;
        }
    }

    protected MainScreen() {
        this.leftCommand = new Widget2(StringTable2.clearText, 0);
        this.rightCommand = new Widget2(StringTable2.messageText, 1);
        this.textField = new TextField2();
        this.textField.enabled = false;
        this.textField.setFocused(true);
        updateLayout();
        // Centering relies on the width that updateLayout has just set, so updateLayout must run
        // first.
        this.textField.left = (Display2.screenWidth - this.textField.width) / 2;
        this.textField.maxLength = 40;
        this.centerCommand = this.textField.getController();
    }

    public final void updateLayout() {
        // Example: height 320, soft keys 40, field 30, margin 4 and needsRedraw give 320-40-30-5-8
        // = 237.
        this.textField.top = (((Display2.screenHeight - Display2.softKeyHeight) - this.textField.height) - 5) - (GridMenuScreen.needsRedraw ? margin * 2 : 0);
        this.textField.width = Display2.screenWidth - 10;
    }

    public static MainScreen getInstance() {
        if (instance == null) {
            instance = new MainScreen();
        }
        return instance;
    }

    public final void handleInput(int i, int i2, long j, Listener listener) {
        long j2 = (j << 32 >>> 32) | (((long) i2) << 32);
        // While an overlay is shown, every key is ignored and no state changes.
        if (Display2.overlay != null) {
            return;
        }
        // Outside Cycle.mode 1 a key is delivered when i2 >= 0. In mode 1 it needs i2 > 0, and
        // code 432 is delivered as 119.
        if (Cycle.mode != 1) {
            if (i2 >= 0) {
                this.textField.handleKey(i);
            }
        } else if (i2 > 0) {
            if (i == 432) {
                i = 119;
            }
            this.textField.handleKey(i);
        }
        String text = this.textField.text;
        String suffix = "";
        if (i2 > 0) {
            // Only non-empty text makes this screen adopt the caller's listener and request a
            // repaint.
            if (!text.equals(suffix)) {
                this.listener = listener;
                needsPaint = true;
            }
            updateLayout();
            PrintStream out = System.out;
            text = logPrefix;
            suffix = String.valueOf(i);
        }
        text.concat(suffix);
    }

    public final void update(int i, short s, short s2) {
        // Packs i into the upper 32 bits, s into bits 16-31 and s2 into bits 0-15. i5, i6 and i7
        // read back i, s and s2 unchanged, and the short casts restore their signs.
        long packed = (((long) i) << 32) | (((((long) s) << 48) >>> 32) | ((((long) s2) << 48) >>> 48));
        long j = packed ^ 0xbffe60c7ee5L;
        int i2 = (int) (j >>> 32);
        int i3 = (int) (j << 32 >>> 48);
        int i4 = (int) (j << 48 >>> 48);
        long j2 = packed ^ 0;
        int i5 = (int) (j2 >>> 32);
        int i6 = (int) (j2 << 32 >>> 48);
        int i7 = (int) (j2 << 48 >>> 48);
        this.textField.processPointerEvent(i2, i3, (char) i4);
        // With needsRedraw set and a non-zero input mode, the painter handles the three commands
        // as touch targets; otherwise the superclass handles the event.
        if (GridMenuScreen.needsRedraw && Display2.inputMode != 0) {
            Display2.painter.handleTouchTargets(this.leftCommand, this.rightCommand, super.centerCommand);
        } else {
            super.update(i5, (short) i6, (short) i7);
        }
    }

    public final void paint(Graphics graphics, int i, short s, int i2) {
        // i5 keeps only the low 16 bits of i2, so i2 = 70000 arrives in the superclass as 4464.
        long j = ((((long) i) << 32) | ((((long) s) << 48) >>> 32) | ((((long) i2) << 48) >>> 48)) ^ 0;
        int i3 = (int) (j >>> 32);
        int i4 = (int) (j << 32 >>> 48);
        int i5 = (int) (j << 48 >>> 48);
        // In this mode the superclass paints only when s is negative. The text field is painted
        // last in both branches so it lies on top.
        if (GridMenuScreen.needsRedraw) {
            GridMenuScreen.paintCursor(graphics, this.leftCommand, this.rightCommand, super.centerCommand);
            if (s < 0) {
                super.paint(graphics, i3, (short) i4, i5);
            }
        } else {
            super.paint(graphics, i3, (short) i4, i5);
        }
        this.textField.paint(graphics);
    }

    /**
     * minInterval becomes 0 here rather than 2000, so submits are not throttled until cinitclone
     * runs again.
     */
    public static void clears() {
        instance = null;
        needsPaint = false;
        minInterval = 0;
        logPrefix = null;
    }
}
