/*
 * Shows a loading image for a few frames, then hands control to the grid menu. reinit clears
 * pending display events, sends a handler command, marks GridMenu active and loads an image named
 * by the keyword plus suffix. update counts frames, starts the painter's loading step on the first
 * frame and, once frames passes 21, copies the hero's map and zone to Assets and reinitializes the
 * grid menu. paint draws the background and, from the third frame on, the image.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class LoadingScreen extends BaseScreen {
    /**
     * Created by getInstance on first use. clearStatics sets it back to null.
     */
    public static LoadingScreen instance;
    public int frames = 0;
    private static String suffix;
    public static Image image;
    public static boolean loaded;

    static {
        Static.regClass(111);
        initStrings();
    }

    public static LoadingScreen getInstance() {
        return instance == null ? (instance = new LoadingScreen()) : instance;
    }

    public final void reinit(char sourceX, short targetX, int secret) {
        // XOR with zero returns the original arguments for the base reinit. The second mask gives
        // arg0 from bits 56–63, arg1 from bits 24–55 and arg2 from bits 0–23.
        long packed = (((long) sourceX << 48) | ((long) targetX << 48 >>> 16) | ((long) secret << 32 >>> 32)) ^ 0x0L;
        int screenState = (int) (packed >>> 48);
        int status = (int) ((packed << 16) >>> 48);
        int threadStatus = (int) ((packed << 32) >>> 32);
        packed = (((long) sourceX << 48) | ((long) targetX << 48 >>> 16) | ((long) secret << 32 >>> 32)) ^ 0x2d82729d30bdL;
        int arg0 = (int) (packed >>> 56);
        int arg1 = (int) ((packed << 8) >>> 32);
        int arg2 = (int) ((packed << 40) >>> 40);
        // Pending events and the event count are both reset before the handler command is sent.
        Display2.pendingEvents.removeAllElements();
        Display2.eventCount = 0;
        Display2.handler.sendCommand((byte) arg0, arg1, arg2);
        GridMenu.active = true;

        try {
            // If Image.createImage throws IOException, the trace is printed, image keeps its
            // previous value and reinit still completes.
            image = Image.createImage(new StringBuffer(String.valueOf(StringConstants.getKeyword())).append(suffix).toString());
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }

        super.reinit((char) screenState, (short) status, threadStatus);
    }

    public final void update(int sx, short ex, short threadStatus) {
        // Three masks give the menu id (bits 48–63) and key (low 48 bits), the reinit char, short
        // and int, and the loading id, argument and key.
        long packed = ((long) sx << 32) | ((long) ex << 48 >>> 32) | ((long) threadStatus << 48 >>> 48);
        long menuData = packed ^ 0x2f19edd2c464L;
        int menuId = (int) (menuData >>> 48);
        long menuKey = (menuData << 16) >>> 16;
        long reinitData = packed ^ 0x1d69750826faL;
        int reinitChar = (int) (reinitData >>> 48);
        int reinitShort = (int) ((reinitData << 16) >>> 48);
        int reinitInt = (int) ((reinitData << 32) >>> 32);
        long loadData = packed ^ 0x42a3edf0c7c0L;
        int loadId = (int) (loadData >>> 32);
        int loadArg = (int) ((loadData << 32) >>> 48);
        int loadKey = (int) ((loadData << 48) >>> 48);
        // After enough frames hand over to the menu.
        if (this.frames > 21) {
            Assets.mapId = GameMidlet.hero.mapId;
            Assets.zoneId = GameMidlet.hero.zoneId;
            GridMenu.getInstance((short) menuId, menuKey).reinit((char) reinitChar, (short) reinitShort, reinitInt);
            if (ex < 0) {
                ++this.frames;
                return;
            }
        }

        // startLoading runs only on the first call (frames still 0) and only when sx > 0.
        if (sx > 0) {
            if (this.frames == 0) {
                Display2.painter.startLoading(loadId, (short) loadArg, (char) loadKey);
            }
        }

        ++this.frames;
    }

    public final void paint(Graphics g, int renderX, short clipY, int clipH) {
        Display2.painter.drawBackground(g);
        // Nothing beyond the background is drawn unless renderX > 0. The image needs frames > 1.
        // Anchor 3 is Graphics.HCENTER | VCENTER, so the image is centred on the screen midpoint.
        if (renderX > 0) {
            if (this.frames > 1) {
                g.drawImage(image, Display2.centerX, Display2.screenHeight / 2, 3);
            }
            Display2.paintOverlay(g);
        }
    }

    /**
     * XORs each char of the source string with one of seven keys chosen by index mod 7. The result
     * becomes suffix, which reinit appends to the keyword to form the image name.
     */
    public static void initStrings() {
        char[] stringArray = "".toCharArray();

        for(int i = 0; i < stringArray.length; ++i) {
            switch(i % 7) {
                case 0:
                    stringArray[i] = (char)(stringArray[i] ^ 23);
                    break;
                case 1:
                    stringArray[i] = (char)(stringArray[i] ^ 8);
                    break;
                case 2:
                    stringArray[i] = (char)(stringArray[i] ^ 98);
                    break;
                case 3:
                    stringArray[i] = (char)(stringArray[i] ^ 101);
                    break;
                case 4:
                    stringArray[i] = (char)(stringArray[i] ^ 29);
                    break;
                case 5:
                    stringArray[i] = (char)(stringArray[i] ^ 59);
                    break;
                default:
                    stringArray[i] = (char)(stringArray[i] ^ 55);
            }
        }

        suffix = new String(stringArray);
    }

    /**
     * Also clears the image and the loaded flag. Because the static block runs only once, suffix
     * stays null until initStrings is called again.
     */
    public static void clearStatics() {
        instance = null;
        image = null;
        loaded = false;
        suffix = null;
    }
}
