/*
 * Shows a message box with wrapped text, an optional image and a multi-tap input panel, and makes
 * itself Display2.activeDialog. show and showWithCallback both go through setText, which sizes the
 * box, wraps the text and replaces the panel. show then sets OK to a command id and activates the
 * panel; showWithCallback sets OK to a GameView callback. tick sends keys to the panel and copies
 * its value to inputValue when it changes. handleCommand clears the active dialog on 120, the
 * cancel item's id, and passes every other command to the current screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MessageDialog extends AbstractNode {

    /**
     * setText replaces this panel on every call, so any earlier panel reference no longer belongs
     * to the dialog.
     */
    public MultiTapInput panel = new MultiTapInput();
    private String[] lines;
    private Image image;
    /**
     * Set only by showWithCallback. setText leaves it unchanged.
     */
    private GameView callback;
    private int width;
    private int height;

    public MessageDialog() {
        this.panel.enabled = false;
    }

    public final void handleCommand(int cmdId, char sourceX, int targetX, int secret, int clickX) {
        // XOR with zero leaves the packing unchanged: source is bits 48–63, secretPart bits 16–47
        // (secret's low 32 bits) and clickPart bits 0–15.
        long packed = (((long) sourceX << 48) | ((long) secret << 32 >>> 16) | ((long) clickX << 48 >>> 48)) ^ 0x0L;
        int source = (int) (packed >>> 48);
        int secretPart = (int) ((packed << 16) >>> 32);
        int clickPart = (int) ((packed << 48) >>> 48);
        switch(cmdId) {
            case 120:
                Display2.activeDialog = null;
                break;
            default:
                Display2.currentScreen.handleCommand(cmdId, (char) source, targetX, secretPart, clickPart);
        }
    }

    /**
     * Must follow setText, which clears image and resets height. Each call adds the new image's
     * height: at scale 2 the height of 140 plus a 30-pixel image gives 170.
     */
    public final void setImage(Image image) {
        this.image = image;
        this.height += this.image.getHeight();
        this.layout();
    }

    public final String getText() {
        return this.panel.text;
    }

    /**
     * The top simplifies to softKeyBars[0].y - 13 - panel height. For example, a soft key bar at y
     * 300 and a panel 20 high give top 267.
     */
    public final void layout() {
        this.panel.left = Display2.centerX - this.panel.width / 2;
        this.panel.top = Display2.bottom - (Display2.bottom - Display2.softKeyBars[0].y
                + 5) - this.panel.height - 8;
    }

    public final void show(String text, int commandId, int inputMode) {
        this.setText(text, inputMode);
        this.okItem = new Item2(StringConstants.labelOk, commandId);
        Display2.activeDialog = this;
        this.panel.setActive(true);
    }

    /**
     * Width is the smaller of screenWidth - 40 and the text width + 20, but at least half the
     * screen. For example, a 240-wide screen and 60-wide text give min(200, 80) = 80, raised to
     * 120. Height is fixed at 70 * scale whatever the line count.
     */
    private void setText(String text, int inputMode) {
        this.image = null;
        this.width = Display2.screenWidth - 40;
        this.height = 70 * Metrics.scale;

        if (Display2.font.stringWidth(text) + 20 < this.width) {
            this.width = Display2.font.stringWidth(text) + 20;
        }

        if (this.width < Display2.screenWidth / 2) {
            this.width = Display2.screenWidth / 2;
        }

        // Text wraps 20 pixels inside the box, and the new panel is 10 narrower than the box.
        this.lines = Display2.font.wrap(text, this.width - 20);
        this.panel = new MultiTapInput();
        this.panel.enabled = false;
        this.panel.width = this.width - 10;
        this.layout();

        this.panel.setText("");
        this.panel.inputMode = inputMode;

        this.cancelItem = new Item2(StringConstants.labelCancel, 120);
        Display2.activeDialog = this;
    }

    public final void showWithCallback(String text, GameView callback, int inputMode) {
        this.setText(text, inputMode);
        this.callback = callback;
        this.okItem = new Item2(StringConstants.labelOk, this.callback);
        Display2.activeDialog = this;
    }

    public final void paint(Graphics g, int renderX, short clipY, int clipH) {
        long packed = ((long) renderX << 32) | ((long) clipY << 48 >>> 32) | ((long) clipH << 48 >>> 48);
        int superX = (int) (packed >>> 32);
        int superY = (int) ((packed << 32) >>> 48);
        int superH = (int) ((packed << 48) >>> 48);
        Display2.resetClip(g);
        // The frame's bottom edge sits 5 pixels above the first soft key bar.
        Display2.painter.drawFrame(g, Display2.centerX - this.width / 2, Display2.bottom
                        - this.height - (Display2.bottom - Display2.softKeyBars[0].y + 5),
                this.width, this.height, 0);

        // Starts the lines halfway down the space above the panel and its 8-pixel gap, then moves
        // up half the line count times lineHeight plus half a line, so the block is centred there.
        int lineY = Display2.bottom - this.height - (Display2.bottom - Display2.softKeyBars[0].y + 5)
                + (this.height - this.panel.height - 8) / 2
                - (this.lines.length >> 1) * Metrics.lineHeight - Metrics.lineHeight / 2;

        if (this.image != null) {
            g.drawImage(this.image, Display2.centerX,
                    this.panel.top - this.image.getHeight() / 2 - 5 * Metrics.scale,
                    3);
            // With an image, the image is centred just above the panel, and the text moves up by
            // half the image height.
            lineY -= this.image.getHeight() / 2;
        }

        int lineIndex = 0;
        // A negative clipH draws the first line before the length check.
        boolean lineDone = clipH >= 0;

        while(true) {
            while(!lineDone) {
                Display2.font.drawString(g, this.lines[lineIndex], Display2.centerX,
                        lineY, 2);
                lineY += Metrics.lineHeight;
                ++lineIndex;
                lineDone = true;
            }

            // After the last line the panel is drawn. clipH <= 0 stops there. With clipH > 0, an
            // inactive GridMenu leads to the base paint; otherwise a shade and soft keys for
            // cancel, OK and inputValue are drawn.
            if (lineIndex < this.lines.length) {
                lineDone = false;
            } else {
                this.panel.paint(g);
                if (clipH <= 0) {
                    break;
                }

                boolean menuActive = GridMenu.active;
                if (clipH > 0) {
                    if (!menuActive) {
                        super.paint(g, superX, (short) superY, superH);
                        break;
                    }

                    Display2.resetClip(g);
                    Display2.painter.drawShade(g);
                    Display2.painter.drawSoftKeys(g, this.cancelItem, this.okItem, this.inputValue);
                    break;
                }
            }
        }

    }

    /**
     * Only renderX is used, passed to the panel's reset.
     */
    public final void release(int renderX, long s, int x) {
        this.panel.reset(renderX);
    }

    public final void tick(int renderX, short s, short x) {
        long packed = ((long) renderX << 32) | ((long) s << 48 >>> 32) | ((long) x << 48 >>> 48);
        // The key mask gives keyCode from bits 32–63, type from bits 16–31 and pos from bits 0–15.
        // XOR with zero gives back the original arguments for the base tick.
        long keyData = packed ^ 0xbffe60c7ee5L;
        int keyCode = (int) (keyData >>> 32);
        int type = (int) ((keyData << 32) >>> 48);
        int pos = (int) ((keyData << 48) >>> 48);
        long superData = packed ^ 0x0L;
        int superX = (int) (superData >>> 32);
        int sPart = (int) ((superData << 32) >>> 48);
        int xPart = (int) ((superData << 48) >>> 48);
        this.panel.handleKey(keyCode, type, (char) pos);
        if(this.panel.changed) {
            this.inputValue = this.panel.getValue();
        }
        // With s >= 0, an inactive GridMenu goes straight to the base tick, and an active one
        // defers to softKeysShown. With s < 0, GridMenu.active alone decides. A nonzero result
        // sends input to the soft keys instead of the base tick.
        int yes = GridMenu.active ? 1 : 0;

        if (s >= 0) {
            if (yes == 0) {
                super.tick(superX, (short) sPart, (short) xPart);
                return;
            }
            yes = Display2.softKeysShown;
        }

        if (yes != 0) {
            Display2.painter.handleSoftKeys(this.cancelItem, this.okItem, this.inputValue);
            return;
        }

        super.tick(superX, (short) sPart, (short) xPart);
    }
}
