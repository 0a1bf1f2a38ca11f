package game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's canvas and screen manager. All state is static: one canvas exists, held in canvas.
 * A game thread ticks and repaints the current screen every FRAME_MILLIS; key and pointer events
 * are latched into the static key and pointer flags at the start of each frame, which screens
 * read and clear while the frame runs.
 */
public final class Display2 extends Canvas implements Runnable {

	// Keys of the keyed methods this class calls, one per callee method. The low 16 bits put the
	// string slots of the overrides inside their tables; the sign of each part picks the path
	// that does the method's job. KEY_UPDATE, KEY_TICK, KEY_ENTER and KEY_DIALOG_IMAGES follow
	// from the first commit's own constants; the others, which no first-commit caller hands a
	// constant, are chosen for the parts their notes name, and no other bit of them changes a
	// path (the art loaders and the message boxes take no key).
	// Scale.update(int, short, short): key and pointer input (LoginScreen, MenuScreen, GridMenu);
	// Widget2.dispatch's key (Scale.KEY_DISPATCH, from MenuRenderer.handleTouchTargets) ^ the
	// constants of its handleAction call and of MenuScreen.update's; all parts > 0 take the key,
	// wrap and pointer paths of LoginScreen
	static final long KEY_UPDATE = 0x6b3d3cf97eaeL;
	// Scale.tick(int, short, short): one frame of work; KEY_ENTER ^ the constant IntroScreen.tick
	// hands GridMenuScreen.enter; high part > 0 (IntroScreen loads its art), middle part < 0
	// (LoginScreen sets the commands of the focused field, the check box and the register fields)
	static final long KEY_TICK = 0x4000dc150c90L;
	// Scale.paint(Graphics, int, short, int); high part > 0 (IntroScreen draws), middle part > 0
	// (PopupList draws its selection bar, BattleField its frame), low part > 0 (MessageDialog2
	// draws its soft keys). The overrides hand Unit.paint this key ^ 0x36ace421bad0 (ListScreen,
	// BattleMenu and, through paintOverlay, the table screens alike): a positive key and a
	// negative check, so it draws what the unit wears and passes over what no definition holds
	static final long KEY_PAINT = 0x100012320L;
	// Scale.keyPressed(int keyCode, long, int): both parts > 0 hand the key to the focused field
	// only; the high part ^ 0x250f stays > 0, so MainScreen.handleInput types into the chat bar
	static final long KEY_KEY_PRESSED = 0x100000001L;
	// Screen.enter(char, short, int) (LoginScreen, ItemMenu): KEY_UPDATE ^ the constants of
	// LoginScreen.update > openSelected > MenuScreen.enter (and of MenuScreen.handleAction >
	// LoginScreen.enter), so a screen enters with one key on every path; middle part > 0 and low
	// part < 0 (LoginScreen offers quick play when no name is known, GridMenuScreen loads its
	// icons, MapScreen sets its commands)
	static final long KEY_ENTER = 0x5d69a91d2a6aL;
	// new MenuRenderer(char, short, int): low 16 bits from its string slots; keyLow >= 0 ends
	// the loading after the two blob images
	static final long KEY_PAINTER = 0x21a8L;
	// MenuRenderer.loadDialogImages(int, short, char): the key IntroScreen.tick hands it, whose
	// low 16 bits keep its string slots inside the table; the frames of the popups and dialogs
	// the login screen opens
	static final long KEY_DIALOG_IMAGES = KEY_TICK ^ 0x42a3edf0c7c0L;
	// MenuRenderer.layoutHud(int, short, short): mode > 0 and variant > 0 size the bar from the
	// screen and the touch mode
	static final long KEY_LAYOUT_HUD = 0x100000001L;
	// LoginScreen.showDialog(int, short, int): it asks its question with no keyed call, so every
	// key takes its one path
	static final long KEY_BACK = 0L;

	static final int FRAME_MILLIS = 80;

	/**
	 * Size of every key array; each index keyIndex returns must be below it.
	 */
	private static final int KEY_COUNT = 20;
	private static final int KEY_CLEAR = 14;
	/**
	 * Frames a floating item lives. It rises Scale.factor map units a frame, so at factor 2 it
	 * rises 40 map units, drawn as 80 pixels.
	 */
	private static final int FLOAT_FRAMES = 20;

	// Canvas and screens

	public static Display2 canvas;
	public static Screen currentScreen;
	public static Screen previousScreen;
	public static Board scene;
	public static MenuRenderer painter;
	public static ScrollController scroller;
	public static Widget2 defaultButton;
	public static Position[] softKeyPositions = new Position[3];
	public static Position closeButtonPosition;
	public static Image loadingImage;
	public static Image titleImage;
	public static Vector messages = new Vector();
	public static Vector particles = new Vector();
	// the fishing screen while it is shown (the catch, PacketHandler2 85, then shows its cast key
	// again), and the one whose prompt shows
	public static FishingScreen activeActor;
	public static ItemInfo reward;

	// Dialogs and layers

	public static MessageDialog dialog;
	public static MessageDialog2 input;
	public static MessageDialog2 activeDialog;
	// the notice box open while the game waits, closed with the waiting
	private static MessageDialog2 notice;
	public static PopupList activePopup;
	public static Scale overlay;
	public static boolean dialogEnabled;
	public static boolean needsReset;
	public static boolean busy;
	public static boolean menuOpen;
	public static int overlayMode;
	public static int highlightTimer;
	public static int loadingStage;

	// Size and layout

	public static int screenWidth;
	public static int screenHeight;
	public static int centerX;
	public static int centerY;
	public static int viewHeight;
	public static int viewY;
	public static int softKeyHeight;
	public static int headerHeight;
	public static int lineHeight;
	public static int originX;
	public static int originY;
	public static Bounds listArea = new Bounds();
	public static int scale;
	public static int inputMode;
	public static boolean touchScreen;
	public static boolean keyMode;
	public static boolean qwerty;
	public static boolean largeItems;
	public static boolean tipsEnabled = true;
	public static int cacheTimeout = 120;
	// Draw mirrored sprites from pre-rendered copies, for phones whose drawRegion cannot transform;
	// MIDP 2.0 drawRegion transforms, so both stay off.
	public static boolean prerenderTransformed;
	public static boolean prerenderFallback;

	// Frame state

	public static int frameCounter;
	public static int idleTicks;
	public static int transition;
	public static int pendingScroll;
	public static int scrollOffset;
	public static int phase;
	public static int entered;
	public static int lockState;
	public static int activeFlags;
	public static int posX;
	public static int linkState;
	public static boolean active;
	public static boolean connected;
	public static boolean hoverFlag;
	public static boolean holdState;
	// Effects and events queued by the screens and units; IntroScreen and MapScreen clear it.
	public static Vector queue = new Vector();
	public static int queueIndex;

	// Keys

	public static boolean[] keyStates = new boolean[KEY_COUNT];
	public static boolean[] keyHeld = new boolean[KEY_COUNT];
	public static boolean[] keyTouched = new boolean[KEY_COUNT];
	// Key codes typed since the last frame, handed to the top layer's keyPressed.
	private static final Vector typedKeys = new Vector();
	private static final Vector pendingTyped = new Vector();
	// Set when a focused field takes the key being handed on (TextField2.handleKey): a digit
	// that goes into a field is not also a key press.
	static boolean fieldTyped;
	private static final boolean[] pendingKeys = new boolean[KEY_COUNT];
	private static final boolean[] pendingReleases = new boolean[KEY_COUNT];

	// Pointer

	public static int pointerX;
	public static int pointerY;
	public static int pressX;
	public static int pressY;
	public static boolean pointerPressed;
	public static boolean pointerReleased;
	public static boolean pointerDragged;
	public static boolean pointerDown;
	public static int dragState;

	private static boolean pendingPress;
	private static boolean pendingRelease;
	private static boolean pendingDrag;
	private static int releaseX;
	private static int releaseY;

	// Fonts

	public static GameFont font;
	public static GameFont normalFont;
	public static GameFont textFont;
	public static GameFont menuFont;
	public static GameFont markupFont;
	public static GameFont otherFont;
	public static GameFont altFont;
	public static GameFont smallFont;
	public static GameFont hintFont;
	public static GameFont compactFont;
	public static GameFont nameFont;
	public static GameFont gridFont;
	public static GameFont boldFont;
	public static GameFont labelFont;
	public static GameFont valueFont;
	public static GameFont titleFont;
	public static GameFont bigFont;
	public static GameFont largeFont;
	public static GameFont highlightFont;
	public static GameFont textPainter;
	public static GameFont altPainter;
	public static GameFont timerFont;

	// Floating numbers and images

	private static final Vector floatingItems = new Vector();

	private boolean running;
	private boolean overlayPainted;

	public Display2() {
		canvas = this;
		setFullScreenMode(true);
		touchScreen = hasPointerEvents();
		// inputMode is 1 with a pointer and 0 with keys only; keyMode is its opposite.
		inputMode = touchScreen ? 1 : 0;
		keyMode = !touchScreen;
		createFonts();
		layout(getWidth(), getHeight());
		scene = new Board();
		scroller = new ScrollController();
		defaultButton = new Widget2(StringTable2.backLabel, 120);
	}

	private static void createFonts() {
		font = new GameFont(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xffffff, -1);
		normalFont = new GameFont(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xffffff, 0x000000);
		textFont = new GameFont(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x000000, -1);
		menuFont = new GameFont(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xffffff, -1);
		markupFont = new GameFont(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x000000, -1);
		otherFont = new GameFont(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xffff00, 0x000000);
		altFont = new GameFont(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xffff00, 0x000000);
		smallFont = new GameFont(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xffffff, -1);
		hintFont = new GameFont(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xc0c0c0, -1);
		compactFont = new GameFont(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xffffff, 0x000000);
		nameFont = new GameFont(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xffffff, 0x000000);
		gridFont = new GameFont(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xffffff, 0x000000);
		boldFont = new GameFont(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xffffff, -1);
		labelFont = new GameFont(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xffffff, -1);
		valueFont = new GameFont(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xffff00, -1);
		titleFont = new GameFont(Font.STYLE_BOLD, Font.SIZE_LARGE, 0xffffff, 0x000000);
		bigFont = new GameFont(Font.STYLE_BOLD, Font.SIZE_LARGE, 0xffff00, 0x000000);
		largeFont = new GameFont(Font.STYLE_PLAIN, Font.SIZE_LARGE, 0xffffff, -1);
		highlightFont = new GameFont(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xffff00, -1);
		textPainter = new GameFont(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xffffff, 0x000000);
		altPainter = new GameFont(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xffff00, 0x000000);
		timerFont = new GameFont(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xffffff, 0x000000);
	}

	/**
	 * Sets every size value from the canvas size; the soft key bar and its positions come from
	 * the painter once it exists.
	 */
	private static void layout(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		centerX = width / 2;
		centerY = height / 2;
		Scale.init(width, height);
		scale = Scale.factor - 1;
		lineHeight = Scale.lineHeight;
		headerHeight = Screen.headerHeight;
		// Only the first layout sets the soft key height here; later layouts keep it.
		if (softKeyHeight == 0) {
			softKeyHeight = Scale.boldFontHeight + 6;
		}
		// Before the painter exists, the soft keys sit at the bottom left, centre and right, 2
		// pixels in from the edges.
		if (painter != null) {
			painter.layoutHud((int) (KEY_LAYOUT_HUD >>> 32), (short) (int) (KEY_LAYOUT_HUD << 32 >>> 48), (short) (int) (KEY_LAYOUT_HUD << 48 >>> 48));
		} else {
			softKeyPositions[0] = new Position(2, height - softKeyHeight, 2);
			softKeyPositions[1] = new Position(centerX - Screen.softKeyWidth / 2, height - softKeyHeight, 2);
			softKeyPositions[2] = new Position(width - Screen.softKeyWidth - 2, height - softKeyHeight, 2);
			closeButtonPosition = new Position(width - 2, 1, 1);
		}
		viewHeight = height - softKeyHeight;
		// Example: a 320-pixel-high screen with a 20-pixel bar gives viewHeight 300 and viewY 150.
		viewY = viewHeight / 2;
		listArea.left = 0;
		listArea.top = headerHeight;
		listArea.right = width;
		listArea.bottom = viewHeight;
	}

	/**
	 * Loads the shared art through the painter; missing art leaves the defaults in place.
	 */
	public static void loadResources() {
		// Any failure, even an Error, is printed and start-up goes on. painter stays null when its
		// constructor fails, and keeps no dialog frames when only the second call fails.
		try {
			painter = new MenuRenderer((char) (int) (KEY_PAINTER >>> 48), (short) (int) (KEY_PAINTER << 16 >>> 48), (int) (KEY_PAINTER << 32 >>> 32));
			painter.loadDialogImages((int) (KEY_DIALOG_IMAGES >>> 32), (short) (int) (KEY_DIALOG_IMAGES << 32 >>> 48), (char) (int) (KEY_DIALOG_IMAGES << 48 >>> 48));
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// Lays out again so that layoutHud places the soft keys once the painter exists.
		if (painter != null && canvas != null) {
			layout(canvas.getWidth(), canvas.getHeight());
		}
		// The input box is made even when the art failed to load.
		input = new MessageDialog2();
	}

	// Game loop

	public final void start() {
		// A second start while the loop runs starts no second thread.
		if (this.running) {
			return;
		}
		this.running = true;
		new Thread(this).start();
	}

	public final void stop() {
		// The thread ends after the frame it is in.
		this.running = false;
	}

	public final void run() {
		while (this.running) {
			long begin = System.currentTimeMillis();
			try {
				step();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			repaint();
			serviceRepaints();
			// Example: a frame whose work took 30 ms sleeps 50 ms. One that took 78 ms sleeps the
			// 5 ms floor, so the event thread always gets a turn.
			long wait = FRAME_MILLIS - (System.currentTimeMillis() - begin);
			try {
				Thread.sleep(wait > 5 ? wait : 5);
			} catch (InterruptedException e) {
				// An interrupt ends the thread while running stays true, so start will not begin
				// another.
				return;
			}
		}
	}

	/**
	 * One frame: latch input, hand typed keys and input to the topmost layer, tick every layer,
	 * then clear this frame's key and pointer flags.
	 */
	private static void step() {
		frameCounter++;
		// Counts frames since the last key press or pointer press or drag, which reset it to 0.
		idleTicks++;
		if (transition > 0) {
			transition--;
		}
		if (highlightTimer > 0) {
			highlightTimer--;
		}
		// Event-thread input moves into the frame flags once, under the class lock, so the whole
		// frame sees one set.
		latchInput();
		overlayMode = overlay != null ? 1 : 0;
		pendingScroll = pointerDown && pointerDragged ? 1 : 0;

		// each key leaves the list before it is handed on, so a key whose handling fails is not
		// handed on again every frame
		while (!typedKeys.isEmpty()) {
			int keyCode = ((Integer) typedKeys.elementAt(0)).intValue();
			typedKeys.removeElementAt(0);
			// The top layer is looked up for each key, because a key can open or close a layer.
			Scale target = topLayer();
			if (target != null) {
				// Reset before each key, so it tells about this key only.
				fieldTyped = false;
				target.keyPressed(keyCode, KEY_KEY_PRESSED >>> 32, (int) (KEY_KEY_PRESSED << 32 >>> 32));
				// A digit a field took is cleared from keyStates, so the screen does not also act
				// on it as a key press this frame.
				if (fieldTyped && keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
					keyStates[keyCode - Canvas.KEY_NUM0] = false;
				}
			}
		}
		// the Back key on the log-in choices asks before the game quits; on the form it is the
		// focused field's delete key
		if (keyStates[KEY_CLEAR] && currentScreen == LoginScreen.instance && topLayer() == currentScreen && LoginScreen.choosing) {
			LoginScreen.instance.showDialog((int) (KEY_BACK >>> 32), (short) (int) (KEY_BACK << 32 >>> 48), (int) (KEY_BACK << 48 >>> 48));
		}

		// The story dialog updates every frame, whether or not it is the top layer.
		if (dialog != null) {
			dialog.update((int) (KEY_UPDATE >>> 32), (short) (int) (KEY_UPDATE << 32 >>> 48), (short) (int) (KEY_UPDATE << 48 >>> 48));
		}
		// Looked up again, since the typed keys may have changed the layers.
		Scale target = topLayer();
		// the chat bar, while it holds a line, takes the soft keys of the screen: its commands
		// clear the line and send it (MainScreen.handleAction)
		if (target == currentScreen && MainScreen.needsPaint) {
			target = MainScreen.getInstance();
		}
		if (target != null) {
			target.update((int) (KEY_UPDATE >>> 32), (short) (int) (KEY_UPDATE << 32 >>> 48), (short) (int) (KEY_UPDATE << 48 >>> 48));
		}
		if (scroller != null && scroller.initialized) {
			scroller.update();
		}
		// Every open layer ticks, not just the top one, in this order: screen, dialog, overlay,
		// popup, input box.
		tickLayer(currentScreen);
		tickLayer(dialog);
		tickLayer(overlay);
		tickLayer(activePopup);
		tickLayer(activeDialog);
		tickFloating();

		// keyStates last one frame and are cleared after every layer had its turn. keyHeld stays
		// set until release, and keyTouched until clearTouchKeys.
		for (int i = 0; i < KEY_COUNT; i++) {
			keyStates[i] = false;
		}
		pointerPressed = false;
		pointerReleased = false;
		pointerDragged = false;
	}

	private static void tickLayer(Scale layer) {
		if (layer != null) {
			layer.tick((int) (KEY_TICK >>> 32), (short) (int) (KEY_TICK << 32 >>> 48), (short) (int) (KEY_TICK << 48 >>> 48));
		}
	}

	/**
	 * The layer that takes key and pointer input: an input dialog, else a popup menu, else an
	 * overlay view, else the current screen. Soft key commands go to it too.
	 */
	static Scale topLayer() {
		// The order here decides which layer takes input when several are open.
		if (activeDialog != null) {
			return activeDialog;
		}
		if (activePopup != null) {
			return activePopup;
		}
		if (overlay != null) {
			return overlay;
		}
		return currentScreen;
	}

	/**
	 * A static synchronized method takes the Display2.class lock, the same one the event callbacks
	 * take, so no event lands halfway through.
	 */
	private static synchronized void latchInput() {
		for (int i = 0; i < KEY_COUNT; i++) {
			if (pendingKeys[i]) {
				keyStates[i] = true;
				pendingKeys[i] = false;
			}
			if (pendingReleases[i]) {
				keyTouched[i] = true;
				pendingReleases[i] = false;
			}
		}
		for (int i = 0; i < pendingTyped.size(); i++) {
			typedKeys.addElement(pendingTyped.elementAt(i));
		}
		pendingTyped.removeAllElements();
		if (pendingPress) {
			pointerPressed = true;
			pendingPress = false;
		}
		if (pendingDrag) {
			pointerDragged = true;
			pendingDrag = false;
		}
		if (pendingRelease) {
			pointerReleased = true;
			// The release point is what this frame's tap tests (wasTappedInside) check.
			pointerX = releaseX;
			pointerY = releaseY;
			pendingRelease = false;
		}
		// 1 while the pointer is down and away from where it was pressed.
		dragState = pointerDown && (dragDeltaX() != 0 || dragDeltaY() != 0) ? 1 : 0;
	}

	// Screens

	/**
	 * Makes screen the current one through its enter method.
	 */
	public static void setScreen(Screen screen) {
		// Entering the current screen again keeps previousScreen, so popScreen never returns to
		// the screen already shown.
		if (screen != currentScreen) {
			previousScreen = currentScreen;
		}
		// Presses made on the old screen are dropped so that they do not act on the new one.
		flushInput();
		// Counts down one per frame in step.
		transition = 2;
		// enter runs before currentScreen changes, so during enter currentScreen is still the old
		// screen.
		screen.enter((char) (int) (KEY_ENTER >>> 48), (short) (int) (KEY_ENTER << 16 >>> 48), (int) (KEY_ENTER << 32 >>> 32));
		currentScreen = screen;
		refresh();
	}

	/**
	 * Returns to the screen shown before the current one, or closes the open prompts when there
	 * is none.
	 */
	public static void popScreen() {
		flush();
		// With no previous screen, or when it is the current one, only the prompts close.
		if (previousScreen != null && previousScreen != currentScreen) {
			setScreen(previousScreen);
		}
	}

	// Painting

	protected final void paint(Graphics g) {
		// A screen that calls paintOverlay itself sets this flag, so the overlay is drawn once per
		// paint.
		this.overlayPainted = false;
		resetClip(g);
		// Before the first screen the canvas shows black, then the loading image or else the title
		// image, and the busy marker three quarters down (y 240 on a 320-pixel screen).
		if (currentScreen == null) {
			drawBackground(g);
			if (loadingImage != null) {
				g.drawImage(loadingImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
			} else if (titleImage != null) {
				g.drawImage(titleImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
			}
			drawBusy(g, centerX, screenHeight * 3 / 4);
			return;
		}
		try {
			currentScreen.paint(g, (int) (KEY_PAINT >>> 32), (short) (int) (KEY_PAINT << 32 >>> 48), (int) (KEY_PAINT << 48 >>> 48));
		} catch (Throwable t) {
			t.printStackTrace();
		}
		if (!this.overlayPainted) {
			paintOverlay(g);
		}
	}

	/**
	 * Draws what lies above the screen: the chat bar while it holds a line, the story dialog, an
	 * overlay view, a popup menu, an input dialog, floating numbers and the busy marker.
	 */
	public static void paintOverlay(Graphics g) {
		if (canvas != null) {
			canvas.overlayPainted = true;
		}
		if (MainScreen.needsPaint) {
			paintLayer(g, MainScreen.getInstance());
		}
		paintLayer(g, dialog);
		paintLayer(g, overlay);
		paintLayer(g, activePopup);
		paintLayer(g, activeDialog);
		paintFloating(g);
		if (busy) {
			drawBusy(g, centerX, centerY);
		}
	}

	private static void paintLayer(Graphics g, Scale layer) {
		if (layer == null) {
			return;
		}
		// Each layer starts from a reset clip, so one layer's translation cannot shift the next.
		resetClip(g);
		try {
			layer.paint(g, (int) (KEY_PAINT >>> 32), (short) (int) (KEY_PAINT << 32 >>> 48), (int) (KEY_PAINT << 48 >>> 48));
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Undoes any translation and clip a screen left on the graphics.
	 */
	public static void resetClip(Graphics g) {
		// Translating by minus the current offset puts the origin back at 0,0.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	public static void drawBackground(Graphics g) {
		resetClip(g);
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Darkens everything drawn so far with a grid of dots, leaving it visible under a panel.
	 */
	public static void dimBackground(Graphics g) {
		resetClip(g);
		g.setColor(0x000000);
		for (int y = 0; y < screenHeight; y += 2) {
			// Rows step by 2 and each pair of rows shifts the dots by one, so a quarter of the
			// pixels turn black in a staggered grid.
			for (int x = (y >> 1) & 1; x < screenWidth; x += 2) {
				g.drawLine(x, y, x, y);
			}
		}
	}

	private static void drawBusy(Graphics g, int x, int y) {
		// The eight squares run clockwise from the top (0 top, 2 right, 4 bottom, 6 left), and the
		// lit one moves one step a frame: one turn every 640 ms at 80 ms a frame.
		int lit = frameCounter % 8;
		for (int i = 0; i < 8; i++) {
			g.setColor(i == lit ? 0xffffff : 0x606060);
			int dx = i == 0 || i == 4 ? 0 : i < 4 ? 8 : -8;
			int dy = i == 2 || i == 6 ? 0 : i > 2 && i < 6 ? 8 : -8;
			g.fillRect(x + dx - 2, y + dy - 2, 4, 4);
		}
	}

	/**
	 * Asks for a repaint; the game thread also repaints every frame.
	 */
	public static void refresh() {
		if (canvas != null) {
			canvas.repaint();
		}
	}

	/**
	 * Keyed refresh of the soft key state after a message was sent.
	 */
	public static void setState(int keyHigh, short keyMid, int keyLow) {
		highlightTimer = 0;
		refresh();
	}

	// Size changes

	public final void sizeChanged(int width, int height) {
		// Reads the size from the canvas rather than from the arguments.
		layout(getWidth(), getHeight());
		refresh();
	}

	/**
	 * Lays the canvas out again after the on-screen keyboard or a layout setting changed.
	 */
	public final void updateKeyboard(byte mode, int keyMid, int keyLow) {
		layout(getWidth(), getHeight());
		refresh();
	}

	protected final void showNotify() {
		layout(getWidth(), getHeight());
	}

	protected final void hideNotify() {
		// Keys held when the canvas is hidden would never see their release, so everything is
		// dropped.
		flushInput();
	}

	// Keys

	protected final void keyPressed(int keyCode) {
		int index = keyIndex(keyCode);
		synchronized (Display2.class) {
			if (index >= 0) {
				pendingKeys[index] = true;
				keyHeld[index] = true;
			}
			// Every key code is queued for typing, even one with no index, so fields also get keys
			// that have none.
			pendingTyped.addElement(new Integer(keyCode));
		}
		idleTicks = 0;
	}

	protected final void keyRepeated(int keyCode) {
		int index = keyIndex(keyCode);
		if (index >= 0) {
			synchronized (Display2.class) {
				// A repeat sets the key state again but types nothing.
				pendingKeys[index] = true;
			}
		}
	}

	protected final void keyReleased(int keyCode) {
		int index = keyIndex(keyCode);
		if (index >= 0) {
			synchronized (Display2.class) {
				keyHeld[index] = false;
				pendingReleases[index] = true;
			}
		}
	}

	/**
	 * The key index for a key code: digits 0-9 (directions share 2, 4, 6, 8 and fire shares 5),
	 * 10 star, 11 pound, the soft keys, 14 clear.
	 */
	private int keyIndex(int keyCode) {
		switch (keyCode) {
			case -6:
			case -21:
				return Scale.KEY_SOFT_LEFT;
			case -7:
			case -22:
				return Scale.KEY_SOFT_RIGHT;
			case -5:
			case -20:
				return Scale.KEY_FIRE;
			case -8:
				return KEY_CLEAR;
			case Canvas.KEY_STAR:
				return 10;
			case Canvas.KEY_POUND:
				return 11;
			default:
				break;
		}
		// Digits are checked before getGameAction, so 2, 4, 6 and 8 keep their own indexes, which
		// are also the direction indexes.
		if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
			return keyCode - Canvas.KEY_NUM0;
		}
		int action = 0;
		try {
			// getGameAction throws IllegalArgumentException for a code that is not a key; such a
			// key gets -1.
			action = getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
			return -1;
		}
		switch (action) {
			case Canvas.UP:
				return 2;
			case Canvas.DOWN:
				return 8;
			case Canvas.LEFT:
				return 4;
			case Canvas.RIGHT:
				return 6;
			case Canvas.FIRE:
				return Scale.KEY_FIRE;
			default:
				return -1;
		}
	}

	public static boolean isKeyPressed(int index) {
		// index must lie in 0 to 19.
		return keyStates[index];
	}

	/**
	 * Forgets every key and pointer press not yet handled.
	 */
	public static synchronized void flushInput() {
		// keyTouched is left as it is; only clearTouchKeys clears it.
		for (int i = 0; i < KEY_COUNT; i++) {
			keyStates[i] = false;
			keyHeld[i] = false;
			pendingKeys[i] = false;
			pendingReleases[i] = false;
		}
		pendingTyped.removeAllElements();
		typedKeys.removeAllElements();
		pendingPress = false;
		pendingRelease = false;
		pendingDrag = false;
		pointerPressed = false;
		pointerReleased = false;
		pointerDragged = false;
	}

	public static void clearTouchKeys() {
		for (int i = 0; i < KEY_COUNT; i++) {
			keyTouched[i] = false;
		}
	}

	// Pointer

	protected final void pointerPressed(int x, int y) {
		synchronized (Display2.class) {
			pointerX = x;
			pointerY = y;
			pressX = x;
			pressY = y;
			pointerDown = true;
			pendingPress = true;
		}
		idleTicks = 0;
	}

	protected final void pointerDragged(int x, int y) {
		synchronized (Display2.class) {
			pointerX = x;
			pointerY = y;
			pendingDrag = true;
		}
		idleTicks = 0;
	}

	protected final void pointerReleased(int x, int y) {
		synchronized (Display2.class) {
			releaseX = x;
			releaseY = y;
			pointerX = x;
			pointerY = y;
			// pointerDown clears at once, while pointerReleased is only set at the next latch.
			pointerDown = false;
			pendingRelease = true;
		}
	}

	public static boolean isPointerIn(int x, int y, int width, int height) {
		// Right and bottom edges are outside: x 10, width 20 covers 10 to 29.
		return pointerX >= x && pointerX < x + width && pointerY >= y && pointerY < y + height;
	}

	/**
	 * True when the pointer was lifted inside the rectangle this frame.
	 */
	public static boolean wasTappedInside(int x, int y, int width, int height) {
		return pointerReleased && isPointerIn(x, y, width, height);
	}

	public static int dragDeltaX() {
		return pointerX - pressX;
	}

	public static int dragDeltaY() {
		return pointerY - pressY;
	}

	// Dialogs

	/**
	 * Shows text in a message box closed by its soft keys; the two key values belong to the
	 * callers' packing.
	 */
	public static void showMessage(String text, int keyHigh, long keyLow) {
		// The key values do not change the box; every message box gets the same command.
		showBox(text, 120, 0);
	}

	/**
	 * The same message box for callers that pack their key around the text.
	 */
	public static void showMessage(int keyHigh, int keyMid, short keyLow, String text) {
		showBox(text, 120, 0);
	}

	/**
	 * A notice box without the caller's command: text between two key values. It tells what the
	 * game waits for, so it closes when the waiting ends (dismissWaiting), or by its soft key.
	 */
	public static void showNotice(long keyHigh, String text, byte keyLow) {
		showBox(text, 120, 0);
		// notice takes whatever input box is active after showBox; dismissWaiting closes it only
		// while it is still the active one.
		notice = activeDialog;
	}

	/**
	 * A question whose confirm soft key sends command to the current screen; owner is the screen
	 * that asked and gets the answer when it is still current.
	 */
	public static void showQuestion(String text, int command, Screen owner) {
		showBox(text, command, 0);
	}

	public static void showQuestion(String text, int command) {
		showBox(text, command, 0);
	}

	private static void showBox(String text, int command, int mode) {
		MessageDialog2 box = new MessageDialog2();
		box.showMessage(text, command, mode);
		refresh();
	}

	/**
	 * A question whose confirm soft key runs action.
	 */
	public static void showConfirm(String text, Screen2 action) {
		MessageDialog2 box = new MessageDialog2();
		box.showWithCallback(text, action, 0);
		refresh();
	}

	/**
	 * A choice between two entries, first and second, each running its own action.
	 */
	public static void showConfirm(String first, char keyHigh, char keyMid, String second, Screen2 firstAction, Screen2 secondAction, int keyLow, Image icon) {
		Vector entries = new Vector();
		entries.addElement(new Widget2(first, firstAction));
		entries.addElement(new Widget2(second, secondAction));
		// The key values and the icon do not change the menu.
		showMenu(0, first, entries, 0, (char) 0);
	}

	/**
	 * The two-entry choice for amounts: each entry shows its amount.
	 */
	public static void showPopup(int firstAmount, char keyHigh, char keyMid, int secondAmount, Screen2 firstAction, Screen2 secondAction, int keyLow, Image icon) {
		showConfirm(String.valueOf(firstAmount), keyHigh, keyMid, String.valueOf(secondAmount), firstAction, secondAction, keyLow, icon);
	}

	/**
	 * Opens a popup menu of the Widget2 entries; the title stays with the caller's screen. An
	 * entry with a command number hands it to the screen's handleAction, as a soft key does.
	 */
	public static void showMenu(int keyHigh, String title, Vector entries, int keyMid, char keyLow) {
		if (activePopup != null && needsReset) {
			activePopup = null;
		}
		for (int i = 0; i < entries.size(); i++) {
			Widget2 entry = (Widget2) entries.elementAt(i);
			// An entry with neither owner nor handler is replaced by one whose MenuChoice carries
			// its kind and slot. The replacement is made in the caller's Vector.
			if (entry.owner == null && entry.handler == null) {
				entries.setElementAt(new Widget2(entry.text, new MenuChoice(entry.kind, entry.slot)), i);
			}
		}
		PopupList.getInstance().showPopup(entries, 1);
		refresh();
	}

	/**
	 * A message for the fishing screen (a cast the server refused): shows it, the screen being
	 * the one in use.
	 */
	public static void showPrompt(String text, int mode, FishingScreen actor) {
		activeActor = actor;
		showBox(text, 120, mode);
	}

	public static void showWaiting() {
		busy = true;
		refresh();
	}

	public static void showWaiting(int keyHigh, short keyMid, int keyLow) {
		showWaiting();
	}

	public static void dismissWaiting() {
		busy = false;
		// A box opened since the notice stays open.
		if (activeDialog == notice) {
			activeDialog = null;
		}
		notice = null;
		refresh();
	}

	/**
	 * Closes the prompts: the input or message box and the popup menu.
	 */
	public static void flush() {
		// The story dialog and the overlay stay; closeAll closes those too.
		activeDialog = null;
		activePopup = null;
		refresh();
	}

	/**
	 * Closes every layer above the current screen.
	 */
	public static void closeAll() {
		flush();
		dialog = null;
		overlay = null;
		busy = false;
		menuOpen = false;
	}

	// Floating numbers and images: ListItem rows, whose value counts the frames they have risen
	// and whose kind holds their colour

	/**
	 * Text that rises from a map point and fades.
	 */
	public static void showFloatingText(String text, int x, int y, int style, int color) {
		floatingItems.addElement(new ListItem(x, y, text, y, style, color));
	}

	/**
	 * A number that rises from a map point, with its sign; zero shows nothing.
	 */
	public static void showFloatingNumber(int value, int x, int y, int color) {
		// Only this entry skips zero; drawAt adds an item for any amount.
		if (value == 0) {
			return;
		}
		drawAt(value, x, y, null, color);
	}

	/**
	 * An image, with its amount when not zero, rising from a map point.
	 */
	public static void drawAt(int amount, int x, int y, Image image, int color) {
		floatingItems.addElement(new ListItem(x, y, amount, y, image, color, -1, 0));
	}

	public static void showIconPopup(int amount, int x, int y, int iconId) {
		drawAt(amount, x, y, ResourceLoader.getCached((short) iconId).image, -1);
	}

	private static void tickFloating() {
		// Runs backwards so a removal does not skip the next item.
		for (int i = floatingItems.size() - 1; i >= 0; i--) {
			ListItem item = (ListItem) floatingItems.elementAt(i);
			item.y -= Scale.factor;
			// The item is removed on its 20th tick.
			if (++item.value >= FLOAT_FRAMES) {
				floatingItems.removeElementAt(i);
			}
		}
	}

	private static void paintFloating(Graphics g) {
		if (floatingItems.isEmpty()) {
			return;
		}
		Camera camera = Camera.getInstance();
		for (int i = 0; i < floatingItems.size(); i++) {
			ListItem item = (ListItem) floatingItems.elementAt(i);
			// Map to screen: x 100 at factor 2 with scrollX 50 is drawn at 150.
			int x = item.x * Scale.factor - camera.scrollX;
			int y = item.y * Scale.factor - camera.scrollY;
			resetClip(g);
			if (item.icon != null) {
				g.drawImage(item.icon, x, y, Graphics.HCENTER | Graphics.BOTTOM);
				// The text goes above the icon when there is one.
				y -= item.icon.getHeight();
			}
			smallFont.drawString(g, item.text, x, y - smallFont.getHeight(), 2);
		}
	}

	// Network

	/**
	 * Reads the page at url over HTTP and returns its body; a page that cannot be read throws,
	 * so the caller's failure path runs.
	 */
	public final String request(int keyHigh, int keyLow, String url) throws IOException {
		HttpConnection connection = (HttpConnection) Connector.open(url);
		InputStream in = null;
		try {
			// Any status but 200 throws, with the status code as the message; finally closes the
			// stream and the connection on every path.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new IOException(String.valueOf(connection.getResponseCode()));
			}
			in = connection.openInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int read;
			// read returns -1 at the end of the body.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			// The body is decoded as UTF-8, whatever the response headers say.
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			if (in != null) {
				in.close();
			}
			connection.close();
		}
	}

	// Time and text helpers

	public static long currentTime() {
		return System.currentTimeMillis();
	}

	public static int seconds() {
		return (int) (System.currentTimeMillis() / 1000L);
	}

	/**
	 * The status icon blinks: shown for ten frames, hidden for ten.
	 */
	public static boolean isStatusVisible() {
		// With 80 ms frames one blink cycle lasts 1.6 s.
		return frameCounter % 20 < 10;
	}

	/**
	 * Shifts every character of text by count code points.
	 */
	public static String shift(String text, int count) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The sum is cut to 16 bits, so a shift past the top of the char range wraps around.
			chars[i] = (char) (chars[i] + count);
		}
		return new String(chars);
	}

	/**
	 * Formats an amount with a dot between each group of three digits.
	 */
	public static String formatAmount(short keyHigh, int value, long keyLow) {
		// Negating as a long keeps Integer.MIN_VALUE positive: -2147483648 gives the digits
		// "2147483648".
		String digits = String.valueOf(value < 0 ? -(long) value : value);
		StringBuffer out = new StringBuffer();
		if (value < 0) {
			out.append('-');
		}
		// Digits before the first dot: 1234567 has lead 1 and gives "1.234.567"; 123456 has lead 0
		// and gives "123.456".
		int lead = digits.length() % 3;
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && (i - lead) % 3 == 0) {
				out.append('.');
			}
			out.append(digits.charAt(i));
		}
		return out.toString();
	}

	/**
	 * Two values as first/second, e.g. a current and a maximum.
	 */
	public static String formatPosition(int first, int second, boolean amounts, int keyHigh, char keyMid, int keyLow) {
		if (amounts) {
			return formatAmount((short) 0, first, 0L) + "/" + formatAmount((short) 0, second, 0L);
		}
		return first + "/" + second;
	}

	public static String formatValues(int first, int second, char keyHigh, int keyMid, char keyLow, int shown) {
		// amounts is always true here, and the three key values are passed on as formatPosition's
		// keys.
		return formatPosition(first, second, true, keyMid, keyLow, shown);
	}
}
