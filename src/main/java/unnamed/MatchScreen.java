package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public abstract class MatchScreen extends BaseScreen implements PacketListener {

    public static MatchScreen currentScreen;

    public static boolean paused;
    public static boolean waiting;
    // When set, leaving a paused match needs no confirmation
    public static boolean skipLeaveConfirm;

    public static Vector players;
    public int slot;
    public int mode;
    public static byte regionCode;
    public static byte regionSub;
    public static int localId;
    private static int timer;
    public static byte localSlot;
    public int rowGap = 10;
    public static long lastTick;
    public static long tickCount;

    public static int retries;

    public static int countdown;
    public static int[] seatOrder;
    public static int panelHeight;
    public static int panelWidth;
    public int selected = -1;

    private static Item2 menuIdle;
    private static Item2 menuAction;
    public static Item2 menuMove;
    public static Item2 menuDefault;
    private static Item2 menuWait;
    public static Item2 menuEmpty;

    private static Image[] images = null;

    public static Bullet[] seats;
    private static Vector pending;
    public static Image background;

    public static int playerCount;
    public static Vector listeners;
    public static Vector events;
    private static SpeechBubble popup;
    private static String[] encryptedStrings;
    private static String[] stringCache;

    static {
        Static.regClass(109);
        cinitclone();
    }

    // Unpacks the encrypted string table and sets up the static state
    public static void cinitclone() {
        String[] decoded = new String[6];
        int count = 0;
        String data = "";
        int length = "".length();
        char segmentLength = '\f';
        int pos = -1;
        boolean secondPart = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 29;
                        break;
                    case 1:
                        mask = 121;
                        break;
                    case 2:
                        mask = 15;
                        break;
                    case 3:
                        mask = 99;
                        break;
                    case 4:
                        mask = 31;
                        break;
                    case 5:
                        mask = 45;
                        break;
                    default:
                        mask = 35;
                        break;
                }
                chars[k] = (char) (chars[k] ^ mask);
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars);
            if ((pos += segmentLength) < length) {
                segmentLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            data = "";
            length = "".length();
            segmentLength = '\u0003';
            pos = -1;
        }
        encryptedStrings = decoded;
        stringCache = new String[6];
        seatOrder = new int[4];
        pending = new Vector();
        playerCount = 4;
        listeners = new Vector();
        events = new Vector();
    }

    public final void relayCommand(int flags, short b, int n) {
        long d = ((long) flags << 32 | (long) b << 48 >>> 32 | (long) n << 48 >>> 48) ^ 0x69b7e72e51d8L;
        requestLeave(d >>> 16, (short) (int) (d << 48 >>> 48));
    }

    public void enterState(char worldIndex, short wantNight, int typeIndex) {
        long typeComp = ((long) worldIndex << 48 | (long) wantNight << 48 >>> 16 | (long) typeIndex << 32 >>> 32) ^ 0L;
        int n = (int) (typeComp >>> 48);
        int stype = (int) ((typeComp << 16) >>> 48);
        int typeBits = (int) ((typeComp << 32) >>> 32);
        Display2.clearInput();
        super.enterState((char) n, (short) stype, typeBits);
        MatchScreen.currentScreen = this;
    }

    public MatchScreen(char wA, char wB, int extra) {
        super();
        long v = ((long) wA << 48 | (long) wB << 48 >>> 16 | (long) extra << 32 >>> 32) ^ 0x21f6a9729a1L;
        int i = (int) (v >>> 32);
        int j = (int) ((v << 32) >>> 32);

        layoutSeats(i, j);

        this.menuIdle = new Item2(StringConstants.menuLabel, 0);
        new Item2(StringConstants.inviteLabel, 1);

        this.menuAction = new Item2(StringConstants.startLabel, 2);
        this.menuMove = new Item2(StringConstants.refreshLabel, 3);

        this.menuDefault = new Item2(StringConstants.optionsLabel, 4);
        this.menuWait = new Item2(StringConstants.readyLabel, 5);
        this.menuEmpty = new Item2(StringConstants.emptyLabel, 6);
    }

    public void layoutSeats(int wA, int wB) {
        this.seats = new Bullet[4];

        seats[0] = new Bullet(Display2.centerX, 30 + Metrics.scale * 23, 2);
        seats[1] = new Bullet(Metrics.scale * 13, Display2.centerY - 20, 0);
        seats[2] = new Bullet(Display2.centerX, Display2.screenHeight - 28, 2);
        seats[3] = new Bullet(Display2.screenWidth - Metrics.scale * 13, Display2.centerY - 20, 1);

        int sl = Display2.screenWidth;

        if (wA >= 0) {
            if (sl < 200) {
                panelHeight = 26;
                panelWidth = 32;
                seats = new Bullet[4];
                seats[0] = new Bullet(Display2.centerX, 30 + Metrics.scale * 23, 2);
                seats[1] = new Bullet(Metrics.scale * 13, Display2.centerY - 20, 0);
                seats[2] = new Bullet(Display2.centerX, Display2.fullHeight - Display2.softKeyHeight - 5, 2);
                seats[3] = new Bullet(Display2.screenWidth - Metrics.scale * 13, Display2.centerY - 20, 1);

                if (wB < 0) {
                    panelHeight = 54;
                    panelWidth = 72;
                }
            } else {
                panelHeight = 54;
                panelWidth = 72;
            }
        } else panelWidth = sl;

        int m = Metrics.scale;
        if (wA >= 0) {
            if (m == 2) {
                panelHeight = 144;
                panelWidth = 194;
            }
            m = paused ? 1 : 0;
        }
        if (wB > 0) {
            if (m != 0) {
                this.resetSeats();
                BaseScreen.focus = null;
                return;
            }
            m = waiting ? 1 : 0;
        }

        if (m != 0) {
            this.resetSeats();
        }

        BaseScreen.focus = null;
    }

    private static void resetRoom() {
        pending.removeAllElements();
        centerView();
        Session.getInstance()
            .reset();
    }

    public final void joinRoom(String role, int radius, int mode) {
        long c = radius, d = mode;
        long sw = c << 32 | d << 32 >>> 32;
        long t = sw ^ 0x424e5a921269L;

        int xs = (int) (t >>> 48);

        int spd = (int) ((t << 16) >>> 32);
        mode = (int) ((t << 48) >>> 48);
        leftCommand = null;
        rightCommand = null;
        if (!MoveHintFinder.autoMode) {
            Display2.showAlert(role, 50, null);
            return;
        }
        this.handleCommand(50, (char) xs, -1, spd, mode);
    }

    protected void startMatch(int seed, int timer, byte pieceType) {
        long c = seed, d = timer, e = pieceType;
        long sw = c << 32 | d << 40 >>> 32 | e << 56 >>> 56;
        long t = sw ^ 0x6dbf2b8f2527L;
        int xs = (int) (t >>> 32);

        int spd = (int) ((t << 32) >>> 48);
        int mode = (int) ((t << 48) >>> 48);

        if (findPlayer(GameMidlet.instance.userId).action != 1) {
            GameScreen.getInstance();
            int state = GameScreen.balanceCheck ? 1 : 0;
            if (timer > 0) {
                if (state != 0) {
                    state = MatchScreen.timer;
                    if (timer > 0) {
                        if (state > GameMidlet.instance.resources[3]) {
                            Navigator.getInstance().showInsufficientBalance(xs, (char) spd,
                               (short) mode);
                            return;
                        }

                        state = ((Character) MatchScreen.players.elementAt(
                            MatchScreen.localSlot)).ready ? 1 : 0;
                    }
                } else {
                    state = ((Character) MatchScreen.players.elementAt(
                        MatchScreen.localSlot)).ready ? 1 : 0;
                }
            }
            if (seed >= 0) {
                state = state != 0 ? 0 : 1;
            }
            int freshMatch = state;

            if (timer >= 0) {
                if (state != 0) {
                    countdown = 100;
                }
            } else {
                countdown = state;
            }

            resetMenu();

            Display2.refresh();

            PacketWriter2.getInstance().sendReady(freshMatch != 0);
        }
    }

    public static void resetMenu() {
        currentScreen.rightCommand = menuEmpty;
        currentScreen.overlay = null;
    }

    protected void onTick(int tack, int bringNight) {
    }

    private static void checkReady(byte blindDumb, int bringNight, int token) {
        long c = blindDumb, d = bringNight, e = token;
        long sw = c << 56 | d << 32 >>> 8 | e << 40 >>> 40;
        long t = sw ^ 0x13b734b2e854L;

        int xs = (int) (t >>> 32);

        int spd = (int) ((t << 32) >>> 48);

        int mode = (int) ((t << 48) >>> 48);

        t = sw ^ 0x62d8b3bde1cL;

        int deepMode = (int) (t >>> 32);

        long blindSign = (t << 32) >>> 32;

        if (paused) {
            return;
        }

        GameScreen.getInstance();
        int ready = GameScreen.balanceCheck ? 1 : 0;

        if (bringNight > 0) {
            if (ready != 0) {
                ready = timer;
                if (bringNight >= 0) {
                    if (ready > GameMidlet.instance.resources[3]) {
                        Navigator.getInstance().showInsufficientBalance(xs, (char) spd,
                           (short) mode);
                        return;
                    }

                    ready = 0;
                }
            } else {
                ready = 0;
            }
        }

        int notReady = 0;

        // With a negative flag the first seat is read before the bound check
        for (int i = 0; (blindDumb < 0 && i == 0) || i < playerCount; i++) {
            Character pl = (Character) players.elementAt(i);
            int value = pl.id;
            int other = GameMidlet.instance.userId;
            counted: {
                check: {
                    if (token >= 0) {
                        if (value == other) {
                            break counted;
                        }
                        value = pl.id;
                        if (bringNight <= 0) {
                            break check;
                        }
                        other = -1;
                    }
                    if (value == other) {
                        break counted;
                    }
                    value = pl.ready ? 1 : 0;
                }
                if (value != 0) {
                    ready++;
                    if (bringNight < 0) {
                        notReady++;
                    }
                } else {
                    notReady++;
                }
            }
        }

        int result = ready;
        if (blindDumb >= 0) {
            if (result == 0) {
                Display2.showInfo(StringConstants.notReadyMessage, deepMode, blindSign);
                return;
            }
            result = notReady;
        }

        if (result > 0) {
            Display2.showInfo(StringConstants.notReadyMessage, deepMode, blindSign);
            return;
        }

        Metrics ap = currentScreen;

        if (blindDumb >= 0) {
            if (ap != MeldBoard.screen) {
                Display2.refresh();
                BaseScreen.updateCommands();
                PacketWriter2.getInstance().sendStart();
                return;
            }

            currentScreen.rightCommand = menuEmpty;
            ap = currentScreen;
        }

        ap.overlay = null;

        if (token <= 0) Display2.refresh();

        BaseScreen.updateCommands();

        PacketWriter2.getInstance().sendStart();
    }

    public void dispatchAction(int worldIndex, int tail, short stype, int toneIndex, char sign) {
        long base = (long) stype << 48 | (long) toneIndex << 32 >>> 16 | (long) sign << 48 >>> 48;
        long t = base ^ 0x4037dbfc3057L;
        int optionsId = (int) (t >>> 32);
        int optionsPage = (int) ((t << 32) >>> 48);
        int optionsFlag = (int) ((t << 48) >>> 48);

        t = base ^ 0x67e2ca07b66dL;
        long eventTime = t >>> 32;
        int eventArg = (int) ((t << 32) >>> 32);

        t = base ^ 0x29a5f7d342e3L;
        int closeId = (int) (t >>> 48);
        int closeArg = (int) ((t << 16) >>> 32);
        int closeFlag = (int) ((t << 48) >>> 48);

        t = base ^ 0x466d5dd3f432L;
        long leaveTime = t >>> 16;
        int leaveArg = (int) ((t << 48) >>> 48);

        switch (worldIndex) {
            case 1: {
                Vector items = new Vector();
                Item2 amountItem = new Item2(StringConstants.amountLabel, 10);
                Item2 modeItem = new Item2(StringConstants.modeLabel, 11);
                Item2 passwordItem = new Item2(StringConstants.passwordLabel, 12);
                items.addElement(amountItem);
                if (sign > '\0') {
                    if (Assets.gameType == 61) {
                        items.addElement(modeItem);
                    }
                    items.addElement(passwordItem);
                    MenuList.getInstance().show(items, 0);
                }
                return;
            }
            case 2:
                showTeamMenu();
                return;
            case 3:
                showInviteMenu();
                return;
            case 4:
                RoomOptions.getInstance().open(optionsId, optionsPage, optionsFlag, currentScreen);
                return;
            case 5:
                requestLeave(leaveTime, (short) leaveArg);
                return;
            case 10:
                Display2.inputBox.open(StringConstants.amountPrompt, 100, 1);
                return;
            case 11:
                showBotMenu();
                return;
            case 12:
                Display2.inputBox.open(StringConstants.passwordLabel, 101, 3);
                return;
            case 13:
                if (tail < players.size()) {
                    Character pl = (Character) players.elementAt(tail);
                    overlay.close((short) closeId, closeArg, (char) closeFlag);
                    GameScreen.getInstance();
                    GameScreen.announceEvent(eventTime, pl, eventArg);
                    return;
                }
                break;
            case 14: {
                int index = tail;
                if (sign > '\0') {
                    if (index < 0) {
                        break;
                    }
                    index = tail;
                }
                if (index < players.size()) {
                    Actor pl = (Character) players.elementAt(tail);
                    PacketWriter2.getInstance().sendKick(pl.id);
                    return;
                }
                break;
            }
            case 15:
                PacketWriter2.getInstance().sendMode(tail + 2);
                break;
            default:
                return;
        }
    }

    protected void resetState() {
        this.tickCount = 0;
        this.lastTick = 0;

        this.paused = false;
        this.waiting = false;
        skipLeaveConfirm = false;
    }

    private static void centerView() {
        Camera.getInstance().y = Camera.getInstance().targetY = (Assets.mapRows * Assets.tileSize * Metrics.scale - Display2.screenHeight) / 2;
        Camera.getInstance().x = Camera.getInstance().targetX = (Assets.mapColumns * Assets.tileSize * Metrics.scale - Display2.screenWidth) / 2;
    }

    /** Re-centres the camera and refreshes the soft commands. */
    public void refreshLayout() {
        centerView();
        BaseScreen.updateCommands();
    }

    public void onTouch(int tx, short ty, short tail) {
        long t = ((long) tx << 32 | (long) ty << 48 >>> 32 | (long) tail << 48 >>> 48) ^ 0L;
        int xs = (int) (t >>> 32);

        int spd = (int) ((t << 32) >>> 48);
        int mode = (int) ((t << 48) >>> 48);

        if (Display2.panelMode != 0) {
            Display2.panel.handleCommands(this.leftCommand, this.rightCommand, this.overlay);
            return;
        }
        super.onTouch(xs, (short) spd, (short) mode);
    }

    public void updateTimers(int del, short delta, short bringNight) {
        long x = del, d = delta, b = bringNight;
        long sw = x << 32 | d << 48 >>> 32 | b << 48 >>> 48;
        long t = sw ^ 0x10a8bc651a62L;

        d = t >>> 16;

        int dt = (int) ((t << 48) >>> 48);

        if (countdown > 0) countdown--;

        int i = this.paused ? 1 : 0;

        if (bringNight >= 0) {
            if (i == 0) {
                this.leftCommand = menuIdle;

                Camera.getInstance()
                    .update();
            }
            i = 0;
        }

        // Players are updated first, then the shared popup bubble
        boolean checkBound = del >= 0;
        while (true) {
            Object item;
            if (checkBound) {
                if (i < playerCount) {
                    checkBound = false;
                    continue;
                }
                item = popup;
                if (delta <= 0) {
                    if (item == null) {
                        return;
                    }
                    if (((SpeechBubble) item).update()) {
                        popup = null;
                    }
                    return;
                }
            } else {
                item = players.elementAt(i);
            }
            Character pl = (Character) item;
            if (del > 0) {
                if (pl.id != -1) pl.update(d, (char) dt);
            } else {
                pl.update(d, (char) dt);
            }
            i++;
            checkBound = true;
        }
    }

    public final void onKey(int code, long t, int flag) {
        long toneGuide = t << 32 | (long) flag << 32 >>> 32;
        long state = toneGuide ^ 0L;
        long high = state >>> 32;
        int low = (int) ((state << 32) >>> 32);
        long keyState = toneGuide ^ 0x250f6c41adacL;
        InputRouter.getInstance()
          .keyPressed(code, (int) (keyState >>> 32), keyState << 32 >>> 32, this);

        super.onKey(code, high, low);
    }

    public void paintScene(Graphics g, int sign, short stype, int type) {
        long base = (long) sign << 32 | (long) stype << 48 >>> 32 | (long) type << 48 >>> 48;
        long t = base ^ 0L;
        int xs = (int) (t >>> 32);
        int yy = (int) ((t << 32) >>> 48);
        int st = (int) ((t << 48) >>> 48);

        t = base ^ 0xf31d58d53d5L;
        int mirror = (int) (t >>> 32);
        int mirrorSign = (int) ((t << 32) >>> 56);
        int selectedChoice = (int) ((t << 40) >>> 40);

        if (popup != null)
            popup.paint(g);

        if (FullScreenMenu.active) {
            FullScreenMenu.paint(g, this.leftCommand, this.rightCommand, this.overlay);
            if (sign < 0) {
                super.paintScene(g, xs, (short) yy, st);
            }
        } else {
            super.paintScene(g, xs, (short) yy, st);
        }

        Assets.paintEffects(mirror, (byte) mirrorSign, g, selectedChoice);

        Display2.paintOverlays(g);
    }

    public void paintPlayers(byte xxx, Graphics g, int xs, int spd) {
        long t = ((long) xxx << 56 | (long) xs << 32 >>> 8 | (long) spd << 40 >>> 40) ^ 0x2aed71615b3dL;
        int sign = (int) (t >>> 32);

        int type = (int) ((t << 32) >>> 48);
        int toneIndex = (int) ((t << 48) >>> 48);

        Display2.prepareGraphics(g);
        for (int i = 0; i < this.playerCount; i++) {
            Character pl = (Character) players.elementAt(i);
            if (xxx >= 0 && pl.id == -1) continue;

            pl.paint(g, pl.x, pl.y);

            // Lift the ready marker unless a tile is highlighted
            int lift;
            if (xs >= 0 && this.paused) {
                lift = 0;
            } else {
                int value = xs >= 0 ? Assets.highlightIndex : (this.paused ? 1 : 0);
                if (xxx >= 0) {
                    lift = value != -1 ? 0 : 10 * Metrics.scale;
                } else {
                    lift = value * -1;
                }
            }
            drawReadyMarker(g, pl.x, pl.y - 50 - lift, pl);

            pl.paintDetails(g, pl.x, pl.y, sign, (char) type, (short) toneIndex, false);
        }
    }

    public static void paintAll(Graphics g) {
        for (int i = 0; i < players.size(); i++) {
            Actor pl = (Character) (MatchScreen.players.elementAt(i));
            if (pl.id != -1 && pl.bubble != null)
                pl.bubble.paint(g);
        }
    }

    public void paintHud(char idx, char type, int blindNight, Graphics g) {
        long base = (long) idx << 48 | (long) type << 48 >>> 16 | (long) blindNight << 32 >>> 32;
        long t = base ^ 0x6a67bcfd210fL;
        int ai = (int) (t >>> 56);
        int time = (int) ((t << 8) >>> 32);
        int blindLight = (int) ((t << 40) >>> 40);
        t = base ^ 0x2225cf304a78L;
        long blind = t >>> 16;
        int sl = (int) ((t << 48) >>> 48);
        t = base ^ 0x2f0284b66e6eL;
        int m = (int) (t >>> 32);
        int blindDumb = (int) ((t << 32) >>> 56);
        int blindBeat = (int) ((t << 40) >>> 40);
        Display2.prepareGraphics(g);
        g.setClip(0, 0, Display2.screenWidth, Display2.screenHeight + Display2.softKeyHeight);

        if (!this.paused) {
            boolean halt = this.waiting;
            if (blindNight >= 0) {
                if (halt) {
                    paintStatus(g, m, (byte) blindDumb, blindBeat);
                    return;
                }
                if (type <= '\0') {
                    paintStatus(g, m, (byte) blindDumb, blindBeat);
                    return;
                }
                Display2.prepareGraphics(g);
                halt = FullScreenMenu.active;
            }

            if (!halt) {
                g.setClip(0, 0, Display2.screenWidth, Display2.screenHeight + Display2.softKeyHeight);
                g.setColor(0xff000000);
                g.fillRect(0, 0, Display2.screenWidth, Display2.screenHeight + Display2.softKeyHeight);
                g.translate(-Camera.getInstance().x, -Camera.getInstance().y);

                Display2.scenery.paint(blind, (short) sl, g);

                if (type >= '\0') {
                    if (Display2.screenWidth <= 150) return;
                    Display2.font.drawString(g,
                            ReconnectThread.statusText, Camera.getInstance().x + Display2.centerX, Camera.getInstance().y + Display2.centerY - Metrics.fontHeight - Metrics.fontHeight / 2 - 5, 2);

                    Display2.font.drawString(g,
                            new StringBuffer(decodeString(-146011980 - -(char) -29707, 146011980 - (char) -26105, (int) base))
                            .append(regionCode).append(decodeString(-146011980 - -(char) -29703, -146011980 - -(char) -7888, (int) base))
                            .append(regionSub).toString(), Camera.getInstance().x + Display2.centerX, Camera.getInstance().y + Display2.centerY - Metrics.fontHeight / 2 - 5, 2);

                    Display2.smallFont.drawString(g, new StringBuffer(String.valueOf(timer)).append(StringConstants.currencySuffix((byte) ai, time, blindLight)).toString(),
                            Camera.getInstance().x + Display2.centerX, Camera.getInstance().y + Display2.centerY - 5 + Metrics.fontHeight / 2, 2);

                    paintAll(g);
                }
                return;
            }
        }
        paintStatus(g, m, (byte) blindDumb, blindBeat);
    }

    private static void paintStatus(Graphics g, int m, byte blindDumb, int blindBeat) {
        long base = (long) m << 32 | (long) blindDumb << 56 >>> 32 | (long) blindBeat << 40 >>> 40;
        long t = base ^ 0x4565384b4f61L;
        int n = (int) (t >>> 56);
        int i = (int) ((t << 8) >>> 32);
        int hour = (int) ((t << 40) >>> 40);

        Display2.panel.paint(g);
        if (!paused) {
            Display2.font.drawString(g,
                    new StringBuffer(decodeString(1945865220 - (char) -28354, 1945734150 + (char) -1837, (int) base)).append(regionCode)
                    .append(decodeString(1945865220 - (char) -28349, -1945734150 + -(char) -1889, (int) base)).append(regionSub).toString(),
                    Display2.centerX, Display2.screenHeight / 2 - 10 * Metrics.scale, 2);

            Display2.smallFont.drawString(g, new StringBuffer(String.valueOf(timer)).append(StringConstants.currencySuffix((byte) n, i, hour)).toString(), Display2.centerX,
                    Display2.screenHeight / 2 + 10 * Metrics.scale, 2);
            return;
        }

        if (Display2.currentDialog == WaitingDialog.instance) {
            WaitingDialog.instance.paint(g);
        }
    }

    public static void drawReadyMarker(Graphics g, int x, int y, Character pl) {
        if (!paused) {
            if (pl.id == localId) {
                g.drawImage(images[1], x, y, 3);
                return;
            }
            if (pl.ready) {
                g.drawImage(images[0], x, y, 3);
            }
        }
    }

    private void requestLeave(long worldA, short worldB) {
        long d = worldA << 16 | (long) worldB << 48 >>> 48;

        long t = d ^ 0x2cf3f7757c62L;

        int num = (int) (t >>> 48);

        int a = (int) (t << 16 >>> 32);
        int n2 = (int) ((t << 48) >>> 48);

        if (this.paused) {
            boolean proceed = this.waiting;
            if (worldB >= 0) {
                if (proceed) {
                    runAction(0, (char) num, a, (short) n2);
                    return;
                }
                proceed = skipLeaveConfirm;
            }
            if (!proceed) {
                Display2.showConfirm(StringConstants.leaveConfirmMessage, 0, this);
                return;
            }
        }
        runAction(0, (char) num, a, (short) n2);
    }

    public final void runAction(int worldA, char worldB, int blindA, short blindB) {
        long d = (long) worldB << 48 | (long) blindA << 32 >>> 16 | (long) blindB << 48 >>> 48;
        long t = d ^ 0x268b79dd41e7L;

        int num = (int) (t >>> 32);
        int n2 = (int) ((t << 32) >>> 48);
        int n3 = (int) ((t << 48) >>> 48);

        t = d ^ 0x39acb384079fL;
        int id = (int) (t >>> 32);
        int nid = (int) ((t << 32) >>> 32);

        switch (worldA) {
            case 0:
                Display2.mode = 0;

                this.resetState();

                PacketWriter2.getInstance().sendLeave();

                PacketWriter2.getInstance().sendExit(num,
                   regionCode,
                        (short) n2,
                        (char) n3);
                if (blindB > 0) {
                    if (MatchScreen.playerCount == 2) this.joinRoom("", id, nid);

                    centerView();
                }

                Display2.refresh();
                break;
            default:
                break;
        }
    }

    public void handleCommand(int currentIdleMode, char worldIndex, int bringNight,
            int type, int token) {
        long base = (long) worldIndex << 48 | (long) type << 32 >>> 16 | (long) token << 48 >>> 48;
        long t = base ^ 0x53317cb49696L;
        int alertId = (int) (t >>> 32);
        int alertKind = (int) ((t << 32) >>> 48);
        int alertArg = (int) ((t << 48) >>> 48);

        t = base ^ 0x3e8e573bb3b1L;
        int startSeed = (int) (t >>> 32);
        int startTimer = (int) ((t << 32) >>> 40);
        int startPiece = (int) ((t << 56) >>> 56);

        t = base ^ 0x408648067ec2L;
        int readyFlag = (int) (t >>> 56);
        int readyNight = (int) ((t << 8) >>> 32);
        int readyToken = (int) ((t << 40) >>> 40);

        t = base ^ 0x4fbf1a0c3e81L;
        int tickTack = (int) (t >>> 32);
        int tickNight = (int) ((t << 32) >>> 32);

        t = base ^ 0x46abc33da0deL;
        int infoId = (int) (t >>> 32);
        long infoArg = (t << 32) >>> 32;

        switch (currentIdleMode) {
            case 0: {
                Item2 resetItem = new Item2(StringConstants.resetLabel, 1);
                Item2 beginItem = new Item2(StringConstants.beginLabel, 2);
                int filled = 0;
                int i = 0;
                boolean checkBound = type >= 0;
                while (true) {
                    Object item;
                    if (checkBound) {
                        if (i < playerCount) {
                            checkBound = false;
                            continue;
                        }
                        item = new Vector();
                        if (type >= 0) {
                            Vector items = (Vector) item;
                            int count = localId;
                            int limit = GameMidlet.instance.userId;
                            if (count == limit) {
                                count = paused ? 1 : 0;
                                if (worldIndex < '\0') {
                                    limit = 1;
                                } else if (count == 0) {
                                    items.addElement(resetItem);
                                    count = filled;
                                    limit = 1;
                                    if (count > limit) {
                                        items.addElement(beginItem);
                                    }
                                } else {
                                    count = filled;
                                    limit = 1;
                                }
                            } else {
                                count = filled;
                                limit = 1;
                            }
                            if (count > limit) {
                                items.addElement(new Item2(StringConstants.arrangeLabel, 3));
                            }
                            items.addElement(new Item2(StringConstants.roomOptionsLabel, 4));
                            items.addElement(new Item2(StringConstants.toggleReadyLabel, 5));
                            MenuList.getInstance().show(items, 0);
                            return;
                        }
                    } else {
                        item = players.elementAt(i);
                    }
                    if (((Character) item).id != -1) {
                        filled++;
                    }
                    i++;
                    checkBound = true;
                }
            }
            case 1:
                resetRoom();
                return;
            case 2:
                checkReady((byte) readyFlag, readyNight, readyToken);
                return;
            case 3:
                currentScreen.refreshLayout();
                return;
            case 4:
                currentScreen.onTick(tickTack, tickNight);
                return;
            case 5:
                currentScreen.startMatch(startSeed, startTimer, (byte) startPiece);
                return;
            case 6:
                return;
            case 50:
                refreshLayout();
                resetRoom();
                this.paused = false;
                this.selected = -1;
                MatchScreen.retries = 0;
                return;
            case 100:
                try {
                    int parseInt = Integer.parseInt(Display2.inputBox.getText());
                    int amount = parseInt;
                    if (type >= 0) {
                        if (parseInt < 0) {
                            return;
                        }
                        Display2.closeInput();
                        GameScreen.getInstance();
                        if (worldIndex < '\0') {
                            return;
                        }
                        parseInt = GameScreen.balanceCheck ? 1 : 0;
                    }
                    if (parseInt == 0 || amount <= GameMidlet.instance.resources[3]) {
                        PacketWriter2.getInstance().sendAmount(amount);
                        return;
                    }
                    Navigator.getInstance().showInsufficientBalance(alertId, (char) alertKind, (short) alertArg);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 101:
                PacketWriter2.getInstance().sendPassword(Display2.inputBox.getText());
                Display2.showInfo(StringConstants.passwordSetMessage, infoId, infoArg);
                break;
            default:
                break;
        }
    }

    private static void showBotMenu() {
        Vector v = new Vector();
        int n = 0;
        while (n < 3) {
            v.addElement(new Item2(StringConstants.modeOptions[n], 15, n));
            n++;
        }

        MenuList.getInstance().show(v, 0);
    }

    private static void showTeamMenu() {
        Vector v = new Vector();

        for (int i = 0; i < playerCount; i++) {
            Character pl = (Character) players.elementAt(i);

            // Don't show yourself or empty slots
            if ((pl.id == GameMidlet.instance.userId) || (pl.id == -1)) continue;

            v.addElement(new Item2(pl.nickname, 14, i));
        }

        MenuList.getInstance().show(v, 0);
    }

    private static void showInviteMenu() {
        long t = 0x3af18b0e957dL ^ 0x4dbda2cf2161L;
        int x = (int) (t >>> 48);

        int n = (int) ((t << 16) >>> 32);
        int id = (int) ((t << 48) >>> 48);

        Vector items = new Vector();

        for (int i = 0; i < playerCount; i++) {
            Actor pl = (Character) players.elementAt(i);

            // Don't show yourself or empty slots
            if ((pl.id == GameMidlet.instance.userId) || (pl.id == -1)) continue;

            items.addElement(new Item2(pl.name, 13, i));
        }

        if (items.size() == 1) (
            (Item2) items.elementAt(0)).activate((short) x, n, (char) id);

        MenuList.getInstance().show(items, 0);
    }

    public final void removePlayer(int mode, short netTime, int readOld, int xz) {
        long c = netTime, d = readOld, e = xz;
        long sw = c << 48 | d << 32 >>> 16 | e << 48 >>> 48;
        long t = sw ^ 0x384f73598750L;

        d = t >>> 16;

        int w = (int) ((t << 48) >>> 48);

        Character pl;

        pl = findPlayer(mode);

        if (pl != null) {
            showBubble((new StringBuffer(String.valueOf(pl.name))).append(StringConstants.leftSuffix).toString(), 30, pl.id);

            pl.id = -1;

            pl.setName(d, "", (char) w);
            pl.setStatus(0);
            pl.ready = false;
        }

        if (readOld > 0) {
            computeSeats();
            if (!this.paused && !this.waiting)
                return;
        }
        resetSeats();
    }

    public static void setLocal(int n) {
        MatchScreen.localId = n;
        Character pl;

        pl = findPlayer(n);
        if (pl != null) pl.ready = true;
    }

    public void loadPlayers(short viewIdx, byte reg, byte subreg, int localId_, int totalScore, Vector list, int trueOpp, char opp) {
        long c = viewIdx, d = trueOpp, e = opp;
        long sw = c << 48 | d << 32 >>> 16 | e << 48 >>> 48;
        long t = sw ^ 0x65440e0d5d1bL;

        int color = (int) (t >>> 48);
        int highBuffer = (int) ((t << 16) >>> 48);
        int scalerMode = (int) ((t << 32) >>> 32);

        if (images == null) {
            images = new Image[2];
            try {
                images[0] = Image.createImage(new StringBuffer(String.valueOf(StringConstants.imagePath()))
                        .append(decodeString(-2096464650 + -(char) -19364, 2096464650 + (char) -4524, (int) sw)).toString());
                images[1] = Image.createImage(new StringBuffer(String.valueOf(StringConstants.imagePath()))
                        .append(decodeString(-2096464650 + -(char) -19362, -2096464650 + -(char) -25802, (int) sw)).toString());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        MatchScreen.regionCode = reg;
        MatchScreen.regionSub = subreg;
        MatchScreen.timer = totalScore;

        Vector next = players;
        if (viewIdx >= 0) {
            if (next != null) {
                players.removeAllElements();
            }
            next = list;
        }
        players = next;

        MatchScreen.setLocal(localId_);

        // Walk the seats until the local player is found, then lay the seats out
        int index = 0;
        boolean checkBound = trueOpp > 0;
        while (true) {
            Object ob = null;
            boolean finishing;
            if (checkBound) {
                if (index < playerCount) {
                    checkBound = false;
                    continue;
                }
                finishing = true;
            } else {
                ob = players.elementAt(index);
                finishing = false;
            }
            while (true) {
                if (finishing) {
                    ob = this;
                    if (opp > '\0') {
                        ((MatchScreen) ob).computeSeats();
                        if (MatchScreen.playerCount > 2)
                            Display2.panel.reset((short) color, (char) highBuffer, scalerMode);
                        return;
                    }
                    finishing = false;
                    continue;
                }
                Character pl = (Character) ob;
                pl.direction = 0;
                pl.action = (byte) (2);
                pl.setAction((int) pl.action);
                int seat = pl.id;
                if (opp > '\0') {
                    if (seat != GameMidlet.instance.userId) {
                        break;
                    }
                    seat = (byte) index;
                }
                MatchScreen.localSlot = (byte) seat;
                if (viewIdx < 0) {
                    break;
                }
                finishing = true;
            }
            index++;
            checkBound = true;
        }
    }

    public static void clearReady() {
        Character pl = null;

        for (int i = 0; i < MatchScreen.playerCount; i++) {
            pl = (Character) MatchScreen.players.elementAt(i);

            pl.ready = false;
        }
    }

    public static void setScore(int totalScore) {
        MatchScreen.timer = totalScore;

        clearReady();
    }

    public static void setReady(int id, boolean b) {
        Character pl = findPlayer(id);

        if (pl != null) {
            pl.ready = b;
        }
    }

    public final void sendMessage(String sign, int sleep, short tail, char dx) {
        int target = sign.trim().equals("") ? 1 : 0;

        if (tail <= 0) {
            if (target != 0) return;

            PacketWriter2.getInstance().sendChat(sign);

            target = GameMidlet.instance.userId;
        }
        MatchScreen.sendChatLine(target, sign);
    }

    public static void sendChatLine(int slot, String msg) {
        long key = 0x50782d77bf8aL ^ 0x3f71c1b20c2eL;
        int w = (int) (key >>> 32);
        int sx = (int) ((key << 32) >>> 32);

        Character pl = MatchScreen.findPlayer(slot);

        Character msz = new Character(w, sx);

        if (pl != null) {
            msz.x = pl.x;

            msz.y = pl.y;

            msz.id = pl.id;

            if (msz.id != -1) {
                if (MatchScreen.paused && Navigator.depth == 0) {
                    msz.x = Display2.centerX;

                    if (msz.id != GameMidlet.instance.userId)
                        msz.y = 30;
                    else
                        msz.y = Display2.screenHeight - 40;
                }
                MatchScreen.showBubble(msg, 50, msz.id);
            }
        }
    }

    public static void drawSeat(int clientID, int turn) {
        if (turn == 0) return;

        if (MatchScreen.paused) {
            Drawable pl = MatchScreen.findPlayer(clientID);
            Display2.showEffect(turn, (pl.x), (pl.y), -1);

            return;
        }
        int n = MatchScreen.indexOfPlayer(clientID);

        Display2.showEffect(turn, MatchScreen.seats[MatchScreen.seatOrder[n]].x,
                MatchScreen.seats[MatchScreen.seatOrder[n]].y,
                -1
                );
    }

    public static boolean matches(byte reg, byte sub) {
        return MatchScreen.regionCode == reg && MatchScreen.regionSub == sub;
    }

    public static void showBubble(String msg, int dur2, int n) {
        if (n == -1) {
            if (popup == null) {
                popup = new SpeechBubble(dur2, msg, (byte) 0);
                popup.setPosition(Display2.centerX, Display2.centerY - 20);
            } else {
                popup.setText(dur2, msg);
            }

            return;
        }

        for (int i = 0; i < players.size(); i++) {
            Actor pl = (Actor) (players.elementAt(i));
            if (pl.id != n)
                continue;

            if (pl.bubble == null) {
                pl.bubble = new SpeechBubble(dur2, msg, (byte) 0);
                pl.bubble.setPosition(pl.x, pl.y - 45);
            } else {
                pl.bubble.setText(dur2, msg);
            }
        }
    }

    public void computeSeats() {
        int opponent = 0;
        int g = 0;
        for (int i = 0; i < MatchScreen.playerCount; i++) {
            Actor pl = (Character) MatchScreen.players.elementAt(i);

            pl.action = 0;
            if (pl.id != -1) {
                g++;
                if (pl.id != GameMidlet.instance.userId) opponent = i;
            }
        }

        // Build seat order
        int[] seatOrder = new int[
                MatchScreen.playerCount];

        int slot = 2;

        int offset = MatchScreen.localSlot;
        if (g != 2)
            for (int i = offset; i < offset +
                    MatchScreen.playerCount;
                    i++) {

                // Position relative to the local player
                int start = i;

                if (i >
                        MatchScreen.playerCount -
                        1) start = i -
                        MatchScreen.playerCount;

                seatOrder[start] = slot++;

                if (slot >= MatchScreen.playerCount) {
                    slot = 0;
                }
            }
        else {
            seatOrder[localSlot] = 2;
            seatOrder[opponent] = 0;
        }

        MatchScreen.seatOrder = seatOrder;
    }

    public static Character findPlayer(int id) {
        Character smPl = null;
        for (int i = 0; i < MatchScreen.playerCount; i++) {
            smPl = (Character) MatchScreen.players.elementAt(i);
            if (smPl == null)
                continue;
            if (smPl.id == id) return smPl;
        }
        return null;
    }

    public static int indexOfPlayer(int id) {
        for (int i = 0; i < MatchScreen.playerCount; i++) {
            if (((Character) players.elementAt(i)).id == id
                    ) return i;
        }
        return -1;
    }

    public void resetSeats() {
        Camera.getInstance().reset();
        // Assign each player to his seat position
        for (int i = 0; i < MatchScreen.playerCount; i++) {
            Character userObj = (Character) MatchScreen.players.elementAt(i);

            if (userObj.id == -1) continue;

            userObj.frame = 0;
            userObj.action = (byte) 0;
            userObj.setAction((int) userObj.action);

            userObj.homeX = userObj.x = seats[seatOrder[i]].x;
            userObj.homeY = userObj.y = seats[seatOrder[i]].y;

            if (seatOrder[i] != 2 && seatOrder[i] != 3) {
                userObj.facing = 0;
                userObj.direction = 0;
            } else {
                userObj.direction = userObj.facing = Actor.mirroredFacing;
            }
        }
    }

    public final void updateMenu() {
        long t = 8679041701265L;
        long t2 = t ^ 0x113d76ebb37fL;
        int xs = (int) (t2 >>> 48);

        int spd = (int) ((t2 << 16) >>> 32);
        int mode = (int) ((t2 << 48) >>> 48);

        t2 = t ^ 0x8f76a96800aL;
        int blindMirror = (int) (t2 >>> 56);
        int deepMirror = (int) ((t2 << 8) >>> 32);
        int blindSign = (int) ((t2 << 40) >>> 40);

        boolean a;
        if (MatchScreen.localId == GameMidlet.instance.userId) {
            if (this.rightCommand != MatchScreen.menuEmpty) {
                this.rightCommand = menuAction;
                MatchScreen.menuAction.label = StringConstants.startLabel;
            }

            a = true;

            for (int i = 0; i < MatchScreen.playerCount; i++) {
                Character item = (Character) MatchScreen.players.elementAt(i);
                if (item.id == -1) {
                    a = false;
                } else if (item.id != GameMidlet.instance.userId && !item.ready) {
                    a = false;
                }
            }

            if (a && Display2.frameCount % 10 > 7) {
                menuAction.label = "";
            }

            if (a && MoveHintFinder.autoMode)
                checkReady((byte) blindMirror, deepMirror, blindSign);

            return;
        }

        if (!waiting) {
            this.rightCommand = menuWait;
            this.menuWait.label =
            StringConstants.readyLabel;

            for (int i = 0; i < MatchScreen.playerCount; i++) {
                Character item = (Character) MatchScreen.players.elementAt(i);
                if (item.id == GameMidlet.instance.userId) {
                    if (!item.ready) {
                        if (Display2.frameCount % 10 > 7) {
                            this.menuWait.label = "";
                        }
                        if (MoveHintFinder.autoMode) MoveHintFinder.autoReady((char) xs, spd, (short) mode);
                    } else {
                        this.menuWait.label = StringConstants.cancelReadyLabel;
                        if (MatchScreen.countdown == 0) {
                            this.rightCommand = menuWait;
                        } else
                            this.rightCommand = null;
                    }
                }
            }
        }
    }

    // Decrypts an entry of the string table and caches the result
    private static String decodeString(int index, int seed, int salt) {
        int slot = (index ^ salt ^ 0xffffe12b) & 0xffff;
        if (stringCache[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0: offset = 237; break;
                case 1: offset = 42; break;
                case 2: offset = 18; break;
                case 3: offset = 208; break;
                case 4: offset = 51; break;
                case 5: offset = 239; break;
                case 6: offset = 7; break;
                case 7: offset = 53; break;
                case 8: offset = 169; break;
                case 9: offset = 96; break;
                case 10: offset = 71; break;
                case 11: offset = 129; break;
                case 12: offset = 216; break;
                case 13: offset = 9; break;
                case 14: offset = 41; break;
                case 15: offset = 197; break;
                case 16: offset = 205; break;
                case 17: offset = 157; break;
                case 18: offset = 232; break;
                case 19: offset = 104; break;
                case 20: offset = 221; break;
                case 21: offset = 28; break;
                case 22: offset = 50; break;
                case 23: offset = 56; break;
                case 24: offset = 156; break;
                case 25: offset = 150; break;
                case 26: offset = 222; break;
                case 27: offset = 195; break;
                case 28: offset = 31; break;
                case 29: offset = 39; break;
                case 30: offset = 54; break;
                case 31: offset = 37; break;
                case 32: offset = 0; break;
                case 33: offset = 245; break;
                case 34: offset = 81; break;
                case 35: offset = 62; break;
                case 36: offset = 60; break;
                case 37: offset = 86; break;
                case 38: offset = 139; break;
                case 39: offset = 3; break;
                case 40: offset = 57; break;
                case 41: offset = 119; break;
                case 42: offset = 148; break;
                case 43: offset = 38; break;
                case 44: offset = 94; break;
                case 45: offset = 126; break;
                case 46: offset = 168; break;
                case 47: offset = 227; break;
                case 48: offset = 93; break;
                case 49: offset = 220; break;
                case 50: offset = 187; break;
                case 51: offset = 204; break;
                case 52: offset = 158; break;
                case 53: offset = 183; break;
                case 54: offset = 77; break;
                case 55: offset = 173; break;
                case 56: offset = 26; break;
                case 57: offset = 165; break;
                case 58: offset = 249; break;
                case 59: offset = 91; break;
                case 60: offset = 40; break;
                case 61: offset = 100; break;
                case 62: offset = 160; break;
                case 63: offset = 193; break;
                case 64: offset = 149; break;
                case 65: offset = 73; break;
                case 66: offset = 44; break;
                case 67: offset = 143; break;
                case 68: offset = 162; break;
                case 69: offset = 74; break;
                case 70: offset = 82; break;
                case 71: offset = 110; break;
                case 72: offset = 106; break;
                case 73: offset = 212; break;
                case 74: offset = 155; break;
                case 75: offset = 21; break;
                case 76: offset = 147; break;
                case 77: offset = 135; break;
                case 78: offset = 79; break;
                case 79: offset = 248; break;
                case 80: offset = 130; break;
                case 81: offset = 138; break;
                case 82: offset = 142; break;
                case 83: offset = 5; break;
                case 84: offset = 121; break;
                case 85: offset = 236; break;
                case 86: offset = 19; break;
                case 87: offset = 159; break;
                case 88: offset = 209; break;
                case 89: offset = 97; break;
                case 90: offset = 225; break;
                case 91: offset = 185; break;
                case 92: offset = 122; break;
                case 93: offset = 210; break;
                case 94: offset = 171; break;
                case 95: offset = 102; break;
                case 96: offset = 238; break;
                case 97: offset = 136; break;
                case 98: offset = 166; break;
                case 99: offset = 199; break;
                case 100: offset = 202; break;
                case 101: offset = 17; break;
                case 102: offset = 211; break;
                case 103: offset = 203; break;
                case 104: offset = 27; break;
                case 105: offset = 70; break;
                case 106: offset = 123; break;
                case 107: offset = 252; break;
                case 108: offset = 244; break;
                case 109: offset = 184; break;
                case 110: offset = 141; break;
                case 111: offset = 105; break;
                case 112: offset = 163; break;
                case 113: offset = 235; break;
                case 114: offset = 161; break;
                case 115: offset = 242; break;
                case 116: offset = 58; break;
                case 117: offset = 186; break;
                case 118: offset = 87; break;
                case 119: offset = 95; break;
                case 120: offset = 35; break;
                case 121: offset = 190; break;
                case 122: offset = 103; break;
                case 123: offset = 151; break;
                case 124: offset = 177; break;
                case 125: offset = 92; break;
                case 126: offset = 80; break;
                case 127: offset = 188; break;
                case 128: offset = 127; break;
                case 129: offset = 11; break;
                case 130: offset = 83; break;
                case 131: offset = 111; break;
                case 132: offset = 47; break;
                case 133: offset = 109; break;
                case 134: offset = 89; break;
                case 135: offset = 200; break;
                case 136: offset = 30; break;
                case 137: offset = 43; break;
                case 138: offset = 217; break;
                case 139: offset = 6; break;
                case 140: offset = 16; break;
                case 141: offset = 194; break;
                case 142: offset = 233; break;
                case 143: offset = 32; break;
                case 144: offset = 59; break;
                case 145: offset = 179; break;
                case 146: offset = 78; break;
                case 147: offset = 176; break;
                case 148: offset = 29; break;
                case 149: offset = 75; break;
                case 150: offset = 254; break;
                case 151: offset = 198; break;
                case 152: offset = 1; break;
                case 153: offset = 67; break;
                case 154: offset = 140; break;
                case 155: offset = 170; break;
                case 156: offset = 15; break;
                case 157: offset = 131; break;
                case 158: offset = 33; break;
                case 159: offset = 10; break;
                case 160: offset = 90; break;
                case 161: offset = 196; break;
                case 162: offset = 230; break;
                case 163: offset = 113; break;
                case 164: offset = 219; break;
                case 165: offset = 13; break;
                case 166: offset = 234; break;
                case 167: offset = 66; break;
                case 168: offset = 125; break;
                case 169: offset = 214; break;
                case 170: offset = 72; break;
                case 171: offset = 153; break;
                case 172: offset = 8; break;
                case 173: offset = 24; break;
                case 174: offset = 49; break;
                case 175: offset = 36; break;
                case 176: offset = 55; break;
                case 177: offset = 107; break;
                case 178: offset = 175; break;
                case 179: offset = 120; break;
                case 180: offset = 117; break;
                case 181: offset = 181; break;
                case 182: offset = 85; break;
                case 183: offset = 228; break;
                case 184: offset = 22; break;
                case 185: offset = 2; break;
                case 186: offset = 46; break;
                case 187: offset = 174; break;
                case 188: offset = 213; break;
                case 189: offset = 84; break;
                case 190: offset = 223; break;
                case 191: offset = 45; break;
                case 192: offset = 182; break;
                case 193: offset = 101; break;
                case 194: offset = 144; break;
                case 195: offset = 4; break;
                case 196: offset = 206; break;
                case 197: offset = 191; break;
                case 198: offset = 118; break;
                case 199: offset = 207; break;
                case 200: offset = 167; break;
                case 201: offset = 25; break;
                case 202: offset = 224; break;
                case 203: offset = 68; break;
                case 204: offset = 164; break;
                case 205: offset = 218; break;
                case 206: offset = 65; break;
                case 207: offset = 112; break;
                case 208: offset = 52; break;
                case 209: offset = 192; break;
                case 210: offset = 253; break;
                case 211: offset = 48; break;
                case 212: offset = 246; break;
                case 213: offset = 64; break;
                case 214: offset = 124; break;
                case 215: offset = 243; break;
                case 216: offset = 137; break;
                case 217: offset = 88; break;
                case 218: offset = 226; break;
                case 219: offset = 231; break;
                case 220: offset = 201; break;
                case 221: offset = 99; break;
                case 222: offset = 154; break;
                case 223: offset = 20; break;
                case 224: offset = 172; break;
                case 225: offset = 180; break;
                case 226: offset = 108; break;
                case 227: offset = 250; break;
                case 228: offset = 69; break;
                case 229: offset = 63; break;
                case 230: offset = 12; break;
                case 231: offset = 215; break;
                case 232: offset = 115; break;
                case 233: offset = 178; break;
                case 234: offset = 14; break;
                case 235: offset = 116; break;
                case 236: offset = 132; break;
                case 237: offset = 34; break;
                case 238: offset = 240; break;
                case 239: offset = 98; break;
                case 240: offset = 128; break;
                case 241: offset = 23; break;
                case 242: offset = 251; break;
                case 243: offset = 247; break;
                case 244: offset = 255; break;
                case 245: offset = 76; break;
                case 246: offset = 133; break;
                case 247: offset = 229; break;
                case 248: offset = 146; break;
                case 249: offset = 134; break;
                case 250: offset = 61; break;
                case 251: offset = 189; break;
                case 252: offset = 152; break;
                case 253: offset = 114; break;
                case 254: offset = 145; break;
                default: offset = 241; break;
            }
            int mix = seed ^ salt;
            int low = (mix & 0xff) - offset;
            if (low < 0) {
                low += 256;
            }
            int high = ((mix & 0xffff) >>> 8) - offset;
            if (high < 0) {
                high += 256;
            }
            for (int k = 0; k < chars.length; k++) {
                if (k % 2 == 0) {
                    chars[k] = (char) (chars[k] ^ low);
                    low = ((low >>> 3 | low << 5) ^ chars[k]) & 0xff;
                } else {
                    chars[k] = (char) (chars[k] ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[k]) & 0xff;
                }
            }
            stringCache[slot] = new String(chars);
        }
        return stringCache[slot];
    }

    public static void clears() {
        currentScreen = null;
        paused = false;
        waiting = false;
        skipLeaveConfirm = false;
        players = null;
        regionCode = 0;
        regionSub = 0;
        localId = 0;
        timer = 0;
        localSlot = 0;
        lastTick = 0;
        tickCount = 0;
        retries = 0;
        countdown = 0;
        seatOrder = null;
        panelHeight = 0;
        panelWidth = 0;
        menuIdle = null;
        menuAction = null;
        menuMove = null;
        menuDefault = null;
        menuWait = null;
        menuEmpty = null;
        images = null;
        seats = null;
        pending = null;
        background = null;
        playerCount = 0;
        listeners = null;
        events = null;
        popup = null;
        encryptedStrings = null;
        stringCache = null;
    }
}
