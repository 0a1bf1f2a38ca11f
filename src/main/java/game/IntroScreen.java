/*
 * Runs a singleton intro screen. enter clears the display queue, updates the keyboard, flags a
 * redraw and loads an image from a path built from the default tag plus imagePath. Each tick
 * advances stage; from stage 22 on it saves the player's position to Board and enters the grid
 * menu screen, and at stage 0 with a positive first argument it loads the dialog images. paint
 * draws a tiled background and, when tickCount is positive, the overlay, with the image added from
 * stage 2 on.
 */
package game;

import game.main.GameMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroScreen extends Screen {

	public static IntroScreen instance;

	public static Image image;

	public static boolean loaded;

	/**
	 * Tick count: paint shows the image once it exceeds 1, and tick hands off to the grid menu
	 * once it exceeds 21.
	 */
	public int stage = 0;

	private static String imagePath;

	public static IntroScreen getInstance() {
		if (instance == null) {
			instance = new IntroScreen();
		}

		return instance;
	}

	public final void enter(char keyA, short tickCount, int keyC) {
		long packed = (long) keyA << 48 | (long) tickCount << 48 >>> 16 | (long) keyC << 32 >>> 32;
		long superKey = packed ^ 0L;
		int superHigh = (int) (superKey >>> 48);
		int superMiddle = (int) (superKey << 16 >>> 48);
		int superLow = (int) (superKey << 32 >>> 32);
		long stateKey = packed ^ 0x2d82729d30bdL;
		int stateHigh = (int) (stateKey >>> 56);
		int stateMiddle = (int) (stateKey << 8 >>> 32);
		int stateLow = (int) (stateKey << 40 >>> 40);
		Display2.queue.removeAllElements();
		Display2.queueIndex = 0;
		Display2.canvas.updateKeyboard((byte) stateHigh, stateMiddle, stateLow);
		GridMenuScreen.needsRedraw = true;

		// A failed load is only printed; image keeps its previous value and entry goes on.
		try {
			image = MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(imagePath).toString());
		} catch(IOException e) {
			e.printStackTrace();
		}

		super.enter((char) superHigh, (short) superMiddle, superLow);
	}

	public final void tick(int paramA, short paramB, short paramC) {
		long packed = (long) paramA << 32 | (long) paramB << 48 >>> 32 | (long) paramC << 48 >>> 48;
		long screenKey = packed ^ 0x2f19edd2c464L;
		int screenHigh = (int) (screenKey >>> 48);
		long screenLow = screenKey << 16 >>> 16;
		long enterKey = packed ^ 0x1d69750826faL;
		int enterHigh = (int) (enterKey >>> 48);
		int enterMiddle = (int) (enterKey << 16 >>> 48);
		int enterLow = (int) (enterKey << 32 >>> 32);
		long startKey = packed ^ 0x42a3edf0c7c0L;
		int cursorX = (int) (startKey >>> 32);
		int startMiddle = (int) (startKey << 32 >>> 48);
		int startLow = (int) (startKey << 48 >>> 48);
		if (this.stage > 21) {
			Board.savedX = GameMidlet.player.x;
			Board.savedY = GameMidlet.player.y;
			// This runs on every tick past 21, so the grid menu is entered again on each one.
			GridMenuScreen.getInstance((short) screenHigh, screenLow).enter((char) enterHigh, (short) enterMiddle, enterLow);
			// A negative paramB counts the stage and returns early, skipping the dialog-image
			// check.
			if (paramB < 0) {
				this.stage++;
				return;
			}
		}

		if (paramA > 0) {
			if (this.stage == 0) {
				Display2.painter.loadDialogImages(cursorX, (short) startMiddle, (char) startLow);
			}
		}

		this.stage++;
	}

	public final void paint(Graphics g, int tickCount, short keyMiddle, int keyLow) {
		Display2.painter.drawTiledBackground(g);
		if (tickCount > 0) {
			if (this.stage > 1) {
				// Anchor 3 combines HCENTER and VCENTER, so the image is centred on the screen.
				g.drawImage(image, Display2.centerX, Display2.screenHeight / 2, 3);
			}

			Display2.paintOverlay(g);
		}
	}

	public static void clears() {
		instance = null;
		image = null;
		loaded = false;
		imagePath = null;
	}

	static {
		Static.regClass(111);
		cinitclone();
	}

	// XOR-decodes the stored string into imagePath; a one-character string gets
	// its character decoded before the length check.
	public static void cinitclone() {
		final char[] charArray = "".toCharArray();
		final int length = charArray.length;
		int i = 0;
		boolean checkLength = length != 1;
		while (true) {
			if (checkLength && length <= i) {
				imagePath = new String(charArray);
				return;
			}
			int mask;
			switch (i % 7) {
				case 0:
					mask = 23;
					break;
				case 1:
					mask = 8;
					break;
				case 2:
					mask = 98;
					break;
				case 3:
					mask = 101;
					break;
				case 4:
					mask = 29;
					break;
				case 5:
					mask = 59;
					break;
				default:
					mask = 55;
					break;
			}
			charArray[i] = (char) (charArray[i] ^ mask);
			i++;
			checkLength = true;
		}
	}
}
