/*
 * Provides the base menu entry, holding text, a kind, an optional slot and one of two targets: an
 * owning Screen2 or a Scale handler. The default paint draws the text with Display2.font. dispatch
 * unpacks its three arguments into per-target values and routes the action, in order of
 * preference, to the owner, then the main or top screen, then the handler.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class Widget2 {
    public byte kind;
    public String text;
    /**
     * -1 unless the kind-and-slot constructor sets it.
     */
    public short slot = -1;
    public Screen2 owner;
    public Scale handler;

    public Widget2(String text, Screen2 action) {
        this.text = text;
        this.owner = action;
    }

    public Widget2(String text, int kind) {
        this.text = text;
        this.kind = (byte) kind;
    }

    public Widget2(String text, int s, Scale screen) {
        this.text = text;
        this.kind = (byte) s;
        this.handler = screen;
    }

    public Widget2(String text, int kind, int slot) {
        this.text = text;
        this.kind = (byte) kind;
        // The slot is truncated to a byte, so values outside -128 to 127 wrap; for example, 200
        // becomes -56.
        this.slot = (byte) slot;
    }

    public void update(int latency, char hovered, char focused) {
    }

    public void paint(int latency, Graphics g, int transform, char doubleBuffer, int y, char latencyBuffer) {
        Display2.font.drawString(g, text, transform, y, 2);
    }

    public final void dispatch(short keyHigh, int keyMid, char keyLow) {
        // The arguments are packed with per-target keys; each target gets its own decoded values
        long packed = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long fallbackKey = packed ^ 0x38d9b463df45L;
        int fallbackChar = (int) (fallbackKey >>> 48);
        int fallbackArg = (int) (fallbackKey << 16 >>> 32);
        int fallbackLow = (int) (fallbackKey << 48 >>> 48);
        long ownerKey = packed ^ 0x44785d09d65aL;
        int ownerChar = (int) (ownerKey >>> 48);
        int ownerShort = (int) (ownerKey << 16 >>> 48);
        int ownerArg = (int) (ownerKey << 32 >>> 32);
        long mainKey = packed ^ 0x38d9b463df45L;
        int mainChar = (int) (mainKey >>> 48);
        int mainArg = (int) (mainKey << 16 >>> 32);
        int mainLow = (int) (mainKey << 48 >>> 48);
        long handlerKey = packed ^ 0x433b5d75cab3L;
        int handlerChar = (int) (handlerKey >>> 48);
        int handlerArg = (int) (handlerKey << 16 >>> 32);
        int handlerShort = (int) (handlerKey << 48 >>> 48);
        // An owner takes precedence over everything else and receives the char, a 16-bit value
        // from bits 32 to 47, and the low 32 bits.
        if (this.owner != null) {
            this.owner.execute((char) ownerChar, (short) ownerShort, ownerArg);
            return;
        }
        Scale target = this.handler;
        // A negative keyHigh always goes to the handler, so such calls need a non-null handler.
        if (keyHigh >= 0) {
            if (target == null) {
                // Without a handler, MainScreen receives the action while it needs painting;
                // otherwise the top layer of Display2 receives it.
                if (MainScreen.needsPaint) {
                    MainScreen.getInstance().handleAction(this.kind, (char) mainChar, this.slot, mainArg, mainLow);
                    return;
                }
                Display2.topLayer().handleAction(this.kind, (char) fallbackChar, this.slot, fallbackArg, fallbackLow);
                return;
            }
            target = this.handler;
        }
        // The handler receives the char, the 32 bits from bits 16 to 47, and the low 16 bits as a
        // short.
        target.onAction(this.kind, (char) handlerChar, handlerArg, (short) handlerShort);
    }
}
