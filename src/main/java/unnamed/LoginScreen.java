package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class LoginScreen extends BaseScreen {

    public static LoginScreen instance;
    public MultiTapInput userInput = new MultiTapInput();
    public MultiTapInput passwordInput = new MultiTapInput();
    public MultiTapInput hostInput = new MultiTapInput();
    public MultiTapInput codeInput = new MultiTapInput();
    private int focusStep;
    private int panelY;
    private int centerX;
    private Item2 toggleItem;
    Item2 loginItem;
    private Item2 registerItem;
    Item2 optionsItem;
    boolean signUpMode;
    Item2 rootItem;
    public boolean dialogOpen;
    String sessionId;
    public int boxX;
    public int boxY;
    public int boxWidth;
    public int boxHeight;
    public int badgeX;
    public int badgeY;
    public int panelHeight;
    public int panelTop;
    public long lastTick;
    public static int sessionCounter;
    public static String lastError;
    public static boolean autoLogin;
    public static boolean active;
    public static boolean rememberMe;
    private String[] menuLabels;
    public int rowHeight;
    public int listOffsetY;
    private byte selectedRow;
    String userName;
    String userPassword;
    private boolean listFocused;

    static {
        Static.regClass(0x36);
        cinitclone();
    }

    public static LoginScreen getInstance(short s, short s1, int i) {
        long key = ((long) s << 48 | (long) s1 << 48 >>> 16 | (long) i << 32 >>> 32) ^ 0x148dd0a3a184L;
        int ctorByte = (int) (key >>> 56);
        int ctorInt = (int) (key << 8 >>> 32);
        int ctorLow = (int) (key << 40 >>> 40);
        if (instance == null) {
            instance = new LoginScreen((byte) ctorByte, ctorInt, ctorLow);
        }
        return instance;
    }

    public final void onClose(int i, short s, int i1) {
        Display2.showConfirm(Texts.exitPrompt, 0x36);
    }

    public final void show(char c, short s, int i) {
        long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
        long showKey = key ^ 0L;
        int showChar = (int) (showKey >>> 48);
        int showShort = (int) (showKey << 16 >>> 48);
        int showInt = (int) (showKey << 32 >>> 32);
        initMenus();
        super.show((char) showChar, (short) showShort, showInt);
        Display2.resetKeys();
        if (Display2.pressed) {
            selectedRow = 0;
        }
        active = true;
        rightItem = optionsItem;
        if (i <= 0 && userName.equals("") && i < 0 && userInput.text.equals("")) {
            menuLabels = new String[]{decodeString(1457629470 + (char) -4857, 1457760540 - (char) -3480, (int) key), decodeString(1457629470 + (char) -4838, 1457760540 - (char) -4449, (int) key)};
            return;
        } else {
            menuLabels = new String[]{new StringBuffer(decodeString(1457629470 + (char) -4855, 1457629470 + (char) -1287, (int) key)).append(c >= '\0' ? (!userInput.text.equals("") ? new StringBuffer(decodeString(1457629470 + (char) -4849, 1457629470 + (char) -6592, (int) key)).append(userInput.text).toString() : "") : userInput.text).toString(), decodeString(1457629470 + (char) -4857, 1457760540 - (char) -3480, (int) key), decodeString(1457629470 + (char) -4838, 1457760540 - (char) -4449, (int) key)};
            return;
        }
    }

    public final void load(short s, int i, char c) {
        long key = (long) s << 48 | (long) i << 32 >>> 16 | (long) c << 48 >>> 48;
        long sceneKey = key ^ 0x685b38249088L;
        int sceneArg0 = (int) (sceneKey >>> 32);
        int sceneArg1 = (int) (sceneKey << 32 >>> 48);
        int sceneArg2 = (int) (sceneKey << 48 >>> 48);
        lastTick = System.currentTimeMillis();
        ResourceArchive.load(Texts.loginArchive);
        try {
            if (GameMidlet.providerId == 6)
                screenImage = Image.createImage(decodeString(421914330 - 6957, 421914330 + 1027, (int) key));
            if (GameMidlet.providerId != 6 || c < '\0')
                screenImage = Image.createImage(new StringBuffer(String.valueOf(Texts.imagePath())).append(decodeString(421914330 - 6968, -421914330 - 3911, (int) key)).toString());
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        passwordInput.getModel();
        panelY = -50;
        Display2.scene.setup(0x1a, sceneArg0, (char) sceneArg1, sceneArg2);
        Character player = GameMidlet.player;
        Character character1 = GameMidlet.player;
        int k = (Assets.width * 24) / 2 + 30;
        player.y = k;
        character1.x = k;
        Camera cam = Camera.getInstance();
        Camera.getInstance().zoom = 200;
        cam.zoomLevel = 200;
        userInput.setActive(true);
        passwordInput.setActive(false);
        focusStep = 0;
        userInput.setActive(true);
    }

    public final void initMenus() {
        rootItem = new Item2(Texts.menuText, 0);
        registerItem = new Item2(Texts.registerText, 3);
        loginItem = new Item2(Texts.okText, 1);
        toggleItem = new Item2(Texts.toggleOffText, 2);
        optionsItem = new Item2(Texts.okText, 0x68);
        currentItem = rootItem;
    }

    public LoginScreen(byte b, int i, int i1) {
        long key = (long) b << 56 | (long) i << 32 >>> 8 | (long) i1 << 40 >>> 40;
        long recordKey = key ^ 0x18848442d1eL;
        long recordLong = recordKey >>> 16;
        int recordChar = (int) (recordKey << 48 >>> 48);
        long findKey = key ^ 0x3a75e66da5bcL;
        int findArg0 = (int) (findKey >>> 48);
        int findArg1 = (int) (findKey << 16 >>> 48);
        int findArg2 = (int) (findKey << 32 >>> 32);
        sessionId = decodeString(1105051170 + 13629, 1105051170 - 10804, (int) key);
        lastTick = 0L;
        signUpMode = true;
        menuLabels = new String[]{decodeString(1105051170 + 13626, 1105051170 + 5547, (int) key), decodeString(1105051170 + 13628, 1105051170 + 844, (int) key), decodeString(1105051170 + 13599, 1105051170 + 8418, (int) key)};
        userName = "";
        userPassword = "";
        layoutPanel();
        userInput.setActive(true);
        userInput.inputMode = 0;
        passwordInput.inputMode = 2;
        hostInput.inputMode = 2;
        codeInput.inputMode = 0;
        codeInput.hint = decodeString(1105051170 + 13611, -1105051170 - -4294, (int) key);
        focusStep = 0;
        new Random2();
        new Random2();
        if (Random2.find(Random2.key, (short) findArg0, (char) findArg1, findArg2) == null)
            SaveDataManager.writeRecord(recordLong, (char) recordChar);
    }

    public final void layoutPanel() {
        if (Display2.width > 200)
            centerX = Display2.rightEdge - 80;
        else
            centerX = Display2.rightEdge - 65;
        panelY = -50;
        panelHeight = Display2.height - 30;
        if (panelHeight < 70)
            panelHeight = 70;
        if (panelHeight > 99)
            panelHeight = 99;
        panelTop = (Display2.height - panelHeight >> 1) + 29;
        if (Display2.height <= 128) {
            panelHeight = 80;
            panelTop = (Display2.height - panelHeight >> 1) + 20;
        }
        panelTop -= (Scale.factor - 1) * 40;
        Display2.painter.layout(this);
        centerX = boxY / 2;
        panelY = centerX;
        Camera.getInstance().target = GameMidlet.player;
        Camera.getInstance().reset();
    }

    public final void handleEvent(int i, int i1, short s, int i2, char c) {
        long key = (long) s << 48 | (long) i2 << 32 >>> 16 | (long) c << 48 >>> 48;
        long progressKey = key ^ 0x651e56d5e6dbL;
        long progressLong = progressKey >>> 8;
        int progressByte = (int) (progressKey << 56 >>> 56);
        long requestKey = key ^ 0x16b1ea4131f1L;
        int requestArg0 = (int) (requestKey >>> 32);
        int requestArg1 = (int) (requestKey << 32 >>> 48);
        int requestArg2 = (int) (requestKey << 48 >>> 48);
        long connectKey = key ^ 0x6a2847545977L;
        int connectArg0 = (int) (connectKey >>> 48);
        int connectArg1 = (int) (connectKey << 16 >>> 32);
        int connectArg2 = (int) (connectKey << 48 >>> 48);
        long loadingKey = key ^ 0x34128bca08a6L;
        int loadingArg0 = (int) (loadingKey >>> 32);
        int loadingArg1 = (int) (loadingKey << 32 >>> 48);
        int loadingArg2 = (int) (loadingKey << 48 >>> 48);
        long gameKey = key ^ 0x380770fdc95L;
        int gameArg0 = (int) (gameKey >>> 48);
        int gameArg1 = (int) (gameKey << 16 >>> 48);
        int gameArg2 = (int) (gameKey << 32 >>> 32);
        long messageKey = key ^ 0x57d7808d3d78L;
        int messageArg = (int) (messageKey >>> 32);
        long messageLong = messageKey << 32 >>> 32;
        switch (i) {
            default:
                return;

            case 0:
                dialogOpen = true;
                Display2.painter.layout(this);
                return;

            case 1:
                dialogOpen = false;
                Display2.painter.layout(this);
                return;

            case 2:
                Display2.showConfirm(Texts.exitPrompt, 0x36);
                return;

            case 3:
                Display2.showQuestion(Texts.exitSavePrompt, 0x37, null);
                return;

            case 4:
                Display2.messageDialog.open(Texts.messagePrompt, 100, 3);
                return;

            case 5:
                Game.getInstance().show((char) gameArg0, (short) gameArg1, gameArg2);
                return;

            case 6: {
                String s1 = new StringBuffer(decodeString(569237010 - (char) -27792, 569237010 - 28047, (int) key)).append(GameMidlet.providerId).toString();
                GameMidlet.DucHuy_2(s1);
                return;
            }

            case 7: {
                String s2 = new StringBuffer(decodeString(569237010 - (char) -27821, -569237010 - -(char) -30779, (int) key)).append(GameMidlet.providerId).append(decodeString(569237010 - (char) -27794, 569237010 - (char) -15975, (int) key)).append(GameMidlet.version).toString();
                GameMidlet.DucHuy_2(s2);
                return;
            }

            case 8: {
                int flag = sessionId.equals("") ? 1 : 0;
                if (i2 >= 0) {
                    if (flag == 0) {
                        String s6 = new StringBuffer(decodeString(569237010 - (char) -27819, 569237010 - (char) -25048, (int) key)).append(sessionId).toString();
                        GameMidlet.DucHuy_2(s6);
                        return;
                    }
                    flag = Account.getInstance().connected ? 1 : 0;
                }
                if (s >= 0) {
                    if (flag != 0) {
                        Display2.closeDialog();
                        SoundPlayer.getWriter().sendCommand(requestArg0, requestArg1, requestArg2, (byte) 5, null);
                        return;
                    }
                    Display2.showProgress(progressLong, Texts.connectingText, (byte) progressByte);
                    flag = loadingArg0;
                }
                Display2.showLoading(flag, (short) loadingArg1, loadingArg2);
                if (i2 < 0)
                    Display2.closeDialog();
                SoundPlayer.getWriter().sendCommand(requestArg0, requestArg1, requestArg2, (byte) 5, null);
                return;
            }

            case 9:
                Display2.showMessage((new StringBuffer(String.valueOf(Texts.questionPrefix))).append(Texts.clearDataText).toString(), messageArg, messageLong);
                SaveDataManager.clear();
                return;

            case 10: {
                String s7 = userInput.text.toLowerCase();
                Equipment.sendLogin(s7, (char) connectArg0, passwordInput.text, connectArg1, connectArg2);
                return;
            }

            case 11:
                return;
        }
    }

    private void toggleSignUp() {
        if (!signUpMode) {
            signUpMode = true;
            toggleItem.label = Texts.toggleOnText;
        } else {
            signUpMode = false;
            toggleItem.label = Texts.toggleOffText;
        }
    }

    public final void handleCommand(int i, char c, int i1, int i2, int i3) {
        long key = (long) c << 48 | (long) i2 << 32 >>> 16 | (long) i3 << 48 >>> 48;
        long saveKey = key ^ 0x45c992f2313bL;
        int saveArg0 = (int) (saveKey >>> 32);
        int saveByte = (int) (saveKey << 32 >>> 56);
        int saveArg2 = (int) (saveKey << 40 >>> 40);
        long loginKey = key ^ 0x4c9a134d145fL;
        int loginArg0 = (int) (loginKey >>> 32);
        int loginArg1 = (int) (loginKey << 32 >>> 40);
        int loginByte = (int) (loginKey << 56 >>> 56);
        long sendKey = key ^ 0x7ca1e96a091fL;
        int sendArg0 = (int) (sendKey >>> 48);
        int sendArg1 = (int) (sendKey << 16 >>> 48);
        int sendArg2 = (int) (sendKey << 32 >>> 32);
        long equipmentKey = key ^ 0x9123c7fca08L;
        int equipmentArg0 = (int) (equipmentKey >>> 32);
        int equipmentArg1 = (int) (equipmentKey << 32 >>> 48);
        int equipmentArg2 = (int) (equipmentKey << 48 >>> 48);
        long readKey = key ^ 0x59120cd6c190L;
        int readByte = (int) (readKey >>> 56);
        long readLong = readKey << 8 >>> 8;
        long messageKey = key ^ 0x46abc33da0deL;
        int messageArg = (int) (messageKey >>> 32);
        long messageLong = messageKey << 32 >>> 32;
        long dispatchKey = key ^ 0x58a6f0607559L;
        int dispatchArg0 = (int) (dispatchKey >>> 32);
        int dispatchArg1 = (int) (dispatchKey << 32 >>> 48);
        int dispatchArg2 = (int) (dispatchKey << 48 >>> 48);
        switch (i) {
            default:
                break;
            case 0: {
                Vector vector = new Vector();
                Item2 item = new Item2(Texts.closeText, 2);
                if (!userInput.text.equals("") && (c < '\0' || !passwordInput.text.equals("")))
                    vector.addElement(new Item2(decodeString(1650302370 + 14749, -1650302370 - -936, (int) key), 10));
                vector.addElement(new Item2(decodeString(1650302370 + 14701, -1650302370 - -4787, (int) key), new Equipment(equipmentArg0, (short) equipmentArg1, equipmentArg2)));
                vector.addElement(new Item2(Texts.playText, 5));
                vector.addElement(new Item2(Texts.clearDataText, 9));
                vector.addElement(item);
                MenuList.getInstance().showList(vector, 0);
                return;
            }

            case 1:
                active = true;
                currentItem = rootItem;
                rightItem = optionsItem;
                selectedRow = 0;
                menuLabels = new String[3];
                menuLabels[0] = new StringBuffer(decodeString(1650302370 + 14705, -1650302370 - 12881, (int) key)).append(i3 > 0 ? ((userInput.text.equals("")) ? ("") : (new StringBuffer(decodeString(1650302370 + 14709, 1650302370 - 1557, (int) key)).append(userInput.text).toString())) : userInput.text).toString();
                menuLabels[1] = decodeString(1650302370 + 14689, -1650302370 - 20270, (int) key);
                menuLabels[2] = decodeString(1650302370 + 14699, 1650302370 + 14422, (int) key);
                return;

            case 2:
                toggleSignUp();
                return;

            case 3: {
                int flag = userInput.text.equals("") ? 1 : 0;
                if (i2 > 0) {
                    if (flag != 0) {
                        Display2.showMessage(Texts.errorLabels[0], messageArg, messageLong);
                        return;
                    }
                    flag = passwordInput.text.equals("") ? 1 : 0;
                }
                if (c >= '\0') {
                    if (flag != 0) {
                        Display2.showMessage(Texts.errorLabels[1], messageArg, messageLong);
                        return;
                    }
                    flag = hostInput.text.equals("") ? 1 : 0;
                }
                if (c >= '\0') {
                    if (flag != 0) {
                        Display2.showMessage(Texts.errorLabels[2], messageArg, messageLong);
                        return;
                    }
                    flag = passwordInput.text.equals(hostInput.text) ? 1 : 0;
                }
                if (i3 > 0) {
                    if (flag == 0) {
                        Display2.showMessage(Texts.errorLabels[3], messageArg, messageLong);
                        return;
                    }
                    Display2.resetKeys();
                    lastTick = System.currentTimeMillis();
                    flag = codeInput.text.equals("") ? 1 : 0;
                }
                if (i3 >= 0) {
                    if (flag != 0) {
                        showMainMenu();
                        return;
                    }
                    flag = 1650302370 + 14747;
                }
                Display2.showConfirm(decodeString(flag, 1650302370 - 5985, (int) key), 0x66);
                return;
            }

            case 50:
                Display2.showMessage(Texts.fileTag, messageArg, messageLong);
                return;

            case 51:
                performLogin(loginArg0, loginArg1, (byte) loginByte);
                return;

            case 52:
                return;

            case 53: {
                String s3 = decodeString(1650302370 + 14748, 1650302370 + 15324, (int) key);
                GameMidlet.DucHuy_2(s3);
                return;
            }

            case 54:
                GameMidlet.DucHuy();
                return;

            case 55:
                autoLogin = false;
                saveSession(saveArg0, (byte) saveByte, saveArg2);
                SaveDataManager.readRecord(decodeString(1650302370 + 14710, 1650302370 + 4985, (int) key), (byte) readByte, readLong);
                GameMidlet.DucHuy();
                return;

            case 100: {
                MessageDialog dialog = Display2.messageDialog;
                MultiTapInput panel = dialog.panel;
                String s = panel.text;
                if (s.equals(""))
                    return;
                MessageSendAction messageSendAction = new MessageSendAction(s);
                messageSendAction.execute((char) sendArg0, (short) sendArg1, sendArg2);
                return;
            }

            case 101:
                performLogin(loginArg0, loginArg1, (byte) loginByte);
                return;

            case 102:
                showMainMenu();
                return;

            case 103:
                return;

            case 104:
                dispatchSelection(dispatchArg0, (char) dispatchArg1, (short) dispatchArg2);
                break;
        }
    }

    private void performLogin(int i, int i1, byte b) {
        long key = (long) i << 32 | (long) i1 << 40 >>> 32 | (long) b << 56 >>> 56;
        long registerKey = key ^ 0x497b19333ff0L;
        int registerArg0 = (int) (registerKey >>> 48);
        int registerArg1 = (int) (registerKey << 16 >>> 32);
        int registerArg2 = (int) (registerKey << 48 >>> 48);
        long loadingKey = key ^ 0x69f4db37815fL;
        int loadingArg0 = (int) (loadingKey >>> 32);
        int loadingArg1 = (int) (loadingKey << 32 >>> 48);
        int loadingArg2 = (int) (loadingKey << 48 >>> 48);
        Display2.closeDialog();
        Display2.showLoading(loadingArg0, (short) loadingArg1, loadingArg2);
        PacketWriter writer = SoundPlayer.getWriter();
        writer.register((char) registerArg0, registerArg1, userInput.text.toLowerCase(), passwordInput.text, registerArg2, codeInput.text);
        dialogOpen = false;
        rightItem = loginItem;
        Display2.painter.layout(this);
        return;
    }

    private static void showMainMenu() {
        long key = 0x75bb7977c40dL ^ 0x69afb8ab67adL;
        int menuArg0 = (int) (key >>> 32);
        int menuArg1 = (int) (key << 32 >>> 48);
        int menuArg2 = (int) (key << 48 >>> 48);
        Vector vector = new Vector();
        vector.addElement(new Item2(Texts.yesText, 0x33));
        vector.addElement(new Item2(Texts.noText, 0x34));
        vector.addElement(new Item2(Texts.linkText, 0x35));
        Display2.showMenu(menuArg0, Texts.confirmTitle, vector, menuArg1, (char) menuArg2);
    }

    public final void update(int i, short s, short s1) {
        long key = (long) i << 32 | (long) s << 48 >>> 32 | (long) s1 << 48 >>> 48;
        long sceneKey = key ^ 0x71a5de3d8505L;
        int sceneArg0 = (int) (sceneKey >>> 48);
        int sceneArg1 = (int) (sceneKey << 16 >>> 48);
        int sceneArg2 = (int) (sceneKey << 32 >>> 32);
        long holdKey = key ^ 0x20c206e00cdbL;
        int holdArg0 = (int) (holdKey >>> 32);
        int holdArg1 = (int) (holdKey << 32 >>> 48);
        int holdArg2 = (int) (holdKey << 48 >>> 48);
        long now = System.currentTimeMillis();
        long elapsed = (now - lastTick) / 1000L;
        long minElapsed = -5L;
        // quits when the clock was set back
        if (elapsed < minElapsed) {
            GameMidlet.instance.notifyDestroyed();
        }
        int value;
        done: {
            settle: {
                if (!active) {
                    if (s1 < 0)
                        overlay = null;
                    else if (this == Display2.currentScreen && Display2.activeDialog == null) {
                        boolean flag = active;
                        extraFields: {
                            if (i > 0) {
                                if (flag) {
                                    overlay = null;
                                    break settle;
                                }
                                userInput.handleKeyHold(holdArg0, holdArg1, (char) holdArg2);
                                passwordInput.handleKeyHold(holdArg0, holdArg1, (char) holdArg2);
                                if (s > 0)
                                    break extraFields;
                                flag = dialogOpen;
                            }
                            if (flag) {
                                hostInput.handleKeyHold(holdArg0, holdArg1, (char) holdArg2);
                                codeInput.handleKeyHold(holdArg0, holdArg1, (char) holdArg2);
                            }
                        }
                        value = userInput.active ? 1 : 0;
                        if (i > 0) {
                            if (value != 0) {
                                overlay = userInput.getModel();
                                if (s <= 0)
                                    break settle;
                            }
                            value = passwordInput.active ? 1 : 0;
                        }
                        if (s1 >= 0) {
                            if (value != 0) {
                                overlay = passwordInput.getModel();
                                if (s < 0)
                                    break settle;
                            }
                            value = hostInput.active ? 1 : 0;
                        }
                        if (s >= 0)
                            break done;
                        if (value != 0) {
                            overlay = hostInput.getModel();
                            if (s > 0)
                                overlay = null;
                        }
                    } else
                        overlay = null;
                } else {
                    overlay = null;
                }
            }
            value = centerX;
        }
        if (s <= 0) {
            if (value != panelY)
                panelY += centerX - panelY >> 1;
            value = dialogOpen ? 1 : 0;
        }
        if (s < 0) {
            if (value != 0) {
                rightItem = registerItem;
                if (i >= 0) {
                    Display2.scene.update((short) sceneArg0, (char) sceneArg1, sceneArg2);
                    return;
                }
            }
            if (i <= 0) {
                overlay = toggleItem;
                Display2.scene.update((short) sceneArg0, (char) sceneArg1, sceneArg2);
                return;
            }
            value = focusStep;
        }
        if (value == 2)
            overlay = toggleItem;
        Display2.scene.update((short) sceneArg0, (char) sceneArg1, sceneArg2);
    }

    public final void relayEvent(int i, long l, int i1) {
        long key = (l << 32 | (long) i1 << 32 >>> 32) ^ 0L;
        long superLong = key >>> 32;
        int superInt = (int) (key << 32 >>> 32);
        if (userInput.active) {
            userInput.handleKey(i);
            if (l > 0L) {
                super.relayEvent(i, superLong, superInt);
                return;
            }
        }
        boolean flag = passwordInput.active;
        if (l >= 0L) {
            if (flag) {
                passwordInput.handleKey(i);
                if (i1 > 0) {
                    super.relayEvent(i, superLong, superInt);
                    return;
                }
            }
            flag = hostInput.active;
        }
        if (i1 >= 0) {
            if (flag) {
                hostInput.handleKey(i);
                if (l >= 0L) {
                    super.relayEvent(i, superLong, superInt);
                    return;
                }
            }
            if (i1 < 0) {
                super.relayEvent(i, superLong, superInt);
                return;
            }
            flag = codeInput.active;
        }
        if (flag)
            codeInput.handleKey(i);
        super.relayEvent(i, superLong, superInt);
    }

    public final void paint(Graphics g, int i, short s, int i1) {
        long key = (long) i << 32 | (long) s << 48 >>> 32 | (long) i1 << 48 >>> 48;
        long overlayKey = key ^ 0x7a00ac456a6L;
        int overlayChar = (int) (overlayKey >>> 48);
        int overlayChar1 = (int) (overlayKey << 16 >>> 48);
        int overlayInt = (int) (overlayKey << 32 >>> 32);
        long superKey = key ^ 0L;
        int superArg0 = (int) (superKey >>> 32);
        int superArg1 = (int) (superKey << 32 >>> 48);
        int superArg2 = (int) (superKey << 48 >>> 48);
        drawOverlay((char) overlayChar, (char) overlayChar1, overlayInt, g);
        super.paint(g, superArg0, (short) superArg1, superArg2);
        Display2.paintEnd(g);
    }

    public final void drawOverlay(char c, char c1, int i, Graphics g) {
        long key = (long) c << 48 | (long) c1 << 48 >>> 16 | (long) i << 32 >>> 32;
        long sceneKey = key ^ 0x3d52e314d5bcL;
        int sceneChar = (int) (sceneKey >>> 48);
        long sceneLong = sceneKey << 16 >>> 16;
        Display2.scene.paintBack(g);
        Display2.scene.paintFront(g, (char) sceneChar, sceneLong);
        Display2.resetClip(g);
        if (active) {
            Display2.painter.drawBox(g, boxX, boxY, boxWidth, boxHeight, 0);
            g.translate(boxX, boxY + listOffsetY);
            int k = selectedRow;
            if (c1 > '\0') {
                if (k != -1)
                    Display2.painter.drawHighlight(g, 5 * Scale.factor, selectedRow * rowHeight, boxWidth - 10 * Scale.factor, rowHeight);
                k = 0;
            }
            for (int i1 = k; i1 < menuLabels.length; i1++) {
                Display2.font.drawString(g, menuLabels[i1], boxWidth / 2, i1 * rowHeight + rowHeight / 2 - Display2.font.getHeight() / 2, 2);
            }

        } else if (Display2.pendingOverlay == null) {
            if (c >= '\0') {
                if (this != Display2.currentScreen) {
                    Display2.resetClip(g);
                    g.drawImage(screenImage, Display2.imageX, panelY, 3);
                    return;
                }
                Display2.painter.drawBox(g, boxX, boxY, boxWidth, boxHeight, 0);
                g.setClip(boxX + 4, boxY + 4, boxWidth - 8, boxHeight - 8);
            }
            int j1 = sessionId.equals("") ? 1 : 0;
            fields: {
                if (c >= '\0') {
                    if (j1 == 0) {
                        j1 = Game.getInstance().flags[4];
                        if (i <= 0)
                            break fields;
                        if (j1 == 0) {
                            Display2.painter.drawText(g, (new StringBuffer(decodeString(-146011980 - -(char) -16089, 146011980 - (char) -31355, (int) key))).append(sessionId).toString(), boxX + boxWidth - 8, (boxY + boxHeight) - Scale.fontHeight - 4, 1);
                        }
                    }
                    userInput.paint(g);
                    g.setClip(boxX + 4, boxY + 4, boxWidth - 8, boxHeight - 8);
                    j1 = Display2.font.stringWidth((new StringBuffer(String.valueOf(Texts.userLabel))).append("").toString());
                }
            }
            int j2 = userInput.left - boxX;
            int k2;
            if (c >= '\0') {
                if (j1 < j2) {
                    k2 = ((userInput.left - boxX) - j1) / 2 + Scale.marginX;
                    if (i < 0)
                        k2 = (userInput.left - k2) - 5;
                } else {
                    k2 = (userInput.left - j1) - 5;
                }
            } else {
                k2 = j1 - j2;
            }
            Display2.painter.drawText(g, Texts.userLabel, k2 + boxX, (userInput.top + userInput.height / 2) - Scale.fontHeight / 2, 0);
            Display2.painter.drawText(g, (new StringBuffer(String.valueOf(Texts.passwordLabel))).append("").toString(), k2 + boxX, (passwordInput.top + userInput.height / 2) - Scale.fontHeight / 2, 0);
            extraFields: {
                if (c1 > '\0') {
                    if (!dialogOpen) {
                        Display2.painter.drawCheckbox(g, badgeX, badgeY, focusStep, signUpMode);
                        if (i > 0)
                            break extraFields;
                    }
                    Display2.painter.drawText(g, Texts.retypeLabel, k2 + boxX, (hostInput.top + userInput.height / 2) - Scale.fontHeight, 0);
                    Display2.painter.drawText(g, (new StringBuffer(String.valueOf(Texts.passwordLabel))).append("").toString(), k2 + boxX, hostInput.top + userInput.height / 2, 0);
                    Display2.painter.drawText(g, decodeString(-146011980 - -(char) -16086, 146011980 - (char) -14016, (int) key), k2 + boxX, (codeInput.top + userInput.height / 2) - Scale.fontHeight, 0);
                    Display2.painter.drawText(g, decodeString(-146011980 - -(char) -16082, -146011980 - -(char) -21880, (int) key), k2 + boxX, codeInput.top + userInput.height / 2, 0);
                    hostInput.paint(g);
                }
                codeInput.paint(g);
            }
            passwordInput.paint(g);
        }
        Display2.resetClip(g);
        g.drawImage(screenImage, Display2.imageX, panelY, 3);
    }

    public final void tick(int i, short s, short s1) {
        long key = (long) i << 32 | (long) s << 48 >>> 32 | (long) s1 << 48 >>> 48;
        long superKey = key ^ 0L;
        int superArg0 = (int) (superKey >>> 32);
        int superArg1 = (int) (superKey << 32 >>> 48);
        int superArg2 = (int) (superKey << 48 >>> 48);
        long dispatchKey = key ^ 0x7c0e513b60aeL;
        int dispatchArg0 = (int) (dispatchKey >>> 32);
        int dispatchArg1 = (int) (dispatchKey << 32 >>> 48);
        int dispatchArg2 = (int) (dispatchKey << 48 >>> 48);
        if (active) {
            int flag = Display2.isKeyDown(2) ? 1 : 0;
            navigate: {
                if (i >= 0) {
                    if (flag != 0) {
                        selectedRow--;
                        flag = selectedRow;
                        if (i <= 0)
                            break navigate;
                        if (flag >= 0) {
                            flag = Display2.touched ? 1 : 0;
                            break navigate;
                        }
                        selectedRow = (byte) (menuLabels.length - 1);
                        if (i >= 0) {
                            flag = Display2.touched ? 1 : 0;
                            break navigate;
                        }
                    }
                    flag = Display2.isKeyDown(8) ? 1 : 0;
                }
                if (s > 0) {
                    if (flag != 0) {
                        selectedRow++;
                        flag = selectedRow;
                        if (i >= 0) {
                            if (flag >= menuLabels.length)
                                selectedRow = 0;
                            flag = Display2.touched ? 1 : 0;
                        }
                    } else {
                        flag = Display2.touched ? 1 : 0;
                    }
                }
            }
            if (s > 0) {
                if (flag != 0) {
                    int row = 0;
                    boolean check = i > 0;
                    while (true) {
                        if (check) {
                            if (row >= menuLabels.length)
                                break;
                            check = false;
                        } else {
                            boolean hit = Display2.isPressedIn(boxX, boxY + listOffsetY + row * rowHeight, boxWidth, rowHeight);
                            rowCheck: {
                                if (s > 0) {
                                    if (!hit)
                                        break rowCheck;
                                    selectedRow = (byte) row;
                                    hit = false;
                                }
                                Display2.touched = hit;
                                listFocused = true;
                                if (s1 > 0)
                                    break;
                            }
                            row++;
                            check = true;
                        }
                    }
                }
                if (i <= 0) {
                    super.tick(superArg0, (short) superArg1, (short) superArg2);
                    return;
                }
                flag = listFocused ? 1 : 0;
            }
            if (flag != 0) {
                int pressed = Display2.pointerDown ? 1 : 0;
                if (i > 0) {
                    if (pressed != 0) {
                        pressed = Display2.isPressedIn(boxX, boxY + listOffsetY + selectedRow * rowHeight, boxWidth, rowHeight) ? 1 : 0;
                        if (s >= 0) {
                            if (pressed == 0) {
                                selectedRow = -1;
                            }
                            pressed = Display2.pointerReleased ? 1 : 0;
                        }
                    } else {
                        pressed = Display2.pointerReleased ? 1 : 0;
                    }
                }
                if (s1 >= 0) {
                    if (pressed == 0) {
                        super.tick(superArg0, (short) superArg1, (short) superArg2);
                        return;
                    }
                    Display2.pointerReleased = false;
                    listFocused = false;
                    if (s1 < 0) {
                        super.tick(superArg0, (short) superArg1, (short) superArg2);
                        return;
                    }
                    pressed = selectedRow;
                }
                if (pressed != -1)
                    dispatchSelection(dispatchArg0, (char) dispatchArg1, (short) dispatchArg2);
            }
            super.tick(superArg0, (short) superArg1, (short) superArg2);
            return;
        }
        int flag = Display2.pointerReleased ? 1 : 0;
        if (i >= 0) {
            if (flag != 0) {
                flag = Display2.isReleasedIn(0, 0, Display2.height, Display2.width) ? 1 : 0;
                if (s > 0) {
                    if (flag != 0) {
                        flag = Display2.isReleasedIn(badgeX - 10, badgeY, 0x46, BaseScreen.lineHeight * Scale.factor + 10) ? 1 : 0;
                        if (i > 0) {
                            if (flag != 0)
                                toggleSignUp();
                            flag = Display2.keyStates[2] ? 1 : 0;
                        }
                    } else {
                        flag = Display2.keyStates[2] ? 1 : 0;
                    }
                }
            } else {
                flag = Display2.keyStates[2] ? 1 : 0;
            }
        }
        if (i > 0) {
            moveUp: {
                if (flag != 0) {
                    int step = focusStep;
                    if (i >= 0) {
                        if (step > 0) {
                            focusStep--;
                            if (i >= 0)
                                break moveUp;
                        }
                        if (s1 < 0) {
                            focusStep = 2;
                            break moveUp;
                        }
                        step = dialogOpen ? 1 : 0;
                    }
                    if (step != 0) {
                        focusStep = 3;
                        if (s < 0)
                            focusStep = 2;
                    } else {
                        focusStep = 2;
                    }
                }
            }
            flag = Display2.keyStates[8] ? 1 : 0;
        }
        if (s > 0) {
            if (flag != 0) {
                int step = focusStep;
                int last = dialogOpen ? 1 : 0;
                if (i > 0)
                    last = last != 0 ? 3 : 2;
                if (step < last) {
                    focusStep++;
                    if (i < 0)
                        focusStep = 0;
                } else {
                    focusStep = 0;
                }
            }
            flag = Display2.keyStates[2] ? 1 : 0;
        }
        apply: {
            if (s1 > 0) {
                if (flag == 0) {
                    flag = Display2.keyStates[8] ? 1 : 0;
                    if (i > 0) {
                        if (flag == 0)
                            break apply;
                        Display2.clearKeys();
                        flag = focusStep;
                    }
                } else {
                    Display2.clearKeys();
                    flag = focusStep;
                }
            }
            if (i > 0) {
                if (flag == 0) {
                    userInput.setActive(true);
                    passwordInput.setActive(false);
                    hostInput.setActive(false);
                    codeInput.setActive(false);
                    if (s > 0)
                        break apply;
                }
                flag = focusStep;
            }
            int step = 1;
            lastField: {
                if (s > 0) {
                    if (flag == step) {
                        userInput.setActive(false);
                        passwordInput.setActive(true);
                        hostInput.setActive(false);
                        codeInput.setActive(false);
                        if (i >= 0)
                            break apply;
                    }
                    if (i <= 0)
                        break lastField;
                    flag = focusStep;
                    step = 2;
                }
                if (flag == step) {
                    userInput.setActive(false);
                    passwordInput.setActive(false);
                    overlay = null;
                    if (i < 0) {
                        super.tick(superArg0, (short) superArg1, (short) superArg2);
                        return;
                    }
                    if (!dialogOpen)
                        break apply;
                    hostInput.setActive(true);
                    codeInput.setActive(false);
                    if (s >= 0)
                        break apply;
                }
                userInput.setActive(false);
                passwordInput.setActive(false);
                hostInput.setActive(false);
            }
            codeInput.setActive(true);
        }
        super.tick(superArg0, (short) superArg1, (short) superArg2);
    }

    private void dispatchSelection(int idx, char c, short s) {
        long key = (long) idx << 32 | (long) c << 48 >>> 32 | (long) s << 48 >>> 48;
        long routerKey = key ^ 0x2407190a7c46L;
        int routerArg0 = (int) (routerKey >>> 48);
        int routerArg1 = (int) (routerKey << 16 >>> 48);
        int routerArg2 = (int) (routerKey << 32 >>> 32);
        long screenKey = key ^ 0x4bd13e90a7fL;
        int screenArg0 = (int) (screenKey >>> 32);
        int screenArg1 = (int) (screenKey << 32 >>> 48);
        int screenArg2 = (int) (screenKey << 48 >>> 48);
        long showKey = key ^ 0x4a5ac4df346aL;
        int showArg0 = (int) (showKey >>> 48);
        int showArg1 = (int) (showKey << 16 >>> 48);
        int showArg2 = (int) (showKey << 32 >>> 32);
        long initKey = key ^ 0xd5dd16a494aL;
        int initArg0 = (int) (initKey >>> 48);
        int initArg1 = (int) (initKey << 16 >>> 32);
        int initArg2 = (int) (initKey << 48 >>> 48);
        PrintStream out = System.out;
        new StringBuffer(decodeString(-1841402430 + -(char) -13455, 1841402430 + (char) -24078, (int) key)).append(rememberMe).append(decodeString(-1841402430 + -(char) -13442, 1841402430 + 29545, (int) key)).append(selectedRow);
        switch (selectedRow) {
            case 0: {
                int k = menuLabels.length;
                if (idx >= 0) {
                    if (k == 2) {
                        EventRouter eventrouter = new EventRouter();
                        eventrouter.execute((char) routerArg0, (short) routerArg1, routerArg2);
                        return;
                    }
                    k = rememberMe ? 1 : 0;
                }
                if (c > '\0') {
                    if (k == 0) {
                        String s1 = userInput.text.toLowerCase().trim();
                        String s2 = passwordInput.text;
                        int flag = s1.equals("") ? 1 : 0;
                        if (idx > 0) {
                            if (flag != 0)
                                return;
                            flag = s2.equals("") ? 1 : 0;
                        }
                        if (s > 0) {
                            if (flag != 0) {
                                focusStep = 1;
                                userInput.setActive(false);
                                passwordInput.setActive(true);
                                return;
                            }
                            flag = screenArg0;
                        }
                        MainScreen.getInstance(flag, (char) screenArg1, (short) screenArg2).show((char) showArg0, (short) showArg1, showArg2);
                        return;
                    }
                    k = screenArg0;
                }
                MainScreen.getInstance(k, (char) screenArg1, (short) screenArg2).show((char) showArg0, (short) showArg1, showArg2);
                return;
            }

            case 1:
                if (idx > 0) {
                    if (menuLabels.length != 2) {
                        EventRouter eventrouter = new EventRouter();
                        if (idx >= 0) {
                            if (!userName.equals("")) {
                                int flag = userInput.text.equals("") ? 1 : 0;
                                if (c < '\0') {
                                    Display2.showPrompt(decodeString(flag, -1841402430 + -(char) -18345, (int) key), eventrouter);
                                    return;
                                }
                                if (flag != 0) {
                                    flag = -1841402430 + -(char) -13462;
                                    Display2.showPrompt(decodeString(flag, -1841402430 + -(char) -18345, (int) key), eventrouter);
                                    return;
                                }
                            }
                            eventrouter.execute((char) routerArg0, (short) routerArg1, routerArg2);
                        }
                        return;
                    }
                }
                break;

            case 2:
                break;

            default:
                return;
        }
        startInit((short) initArg0, initArg1, (short) initArg2);
    }

    private void startInit(short s, int i, short s1) {
        long key = (long) s << 48 | (long) i << 32 >>> 16 | (long) s1 << 48 >>> 48;
        long runKey = key ^ 0x295ac860350cL;
        int runArg0 = (int) (runKey >>> 48);
        int runArg1 = (int) (runKey << 16 >>> 48);
        int runArg2 = (int) (runKey << 32 >>> 32);
        InitHandler inithandler = new InitHandler(this);
        if (!userName.equals("")) {
            int flag = userInput.text.equals("") ? 1 : 0;
            if (s < 0) {
                Display2.showPrompt(decodeString(flag, -1129823400 - 12882, (int) key), inithandler);
                return;
            }
            if (flag != 0) {
                flag = 1129823400 + 11865;
                Display2.showPrompt(decodeString(flag, -1129823400 - 12882, (int) key), inithandler);
                return;
            }
        }
        inithandler.execute((char) runArg0, (short) runArg1, runArg2);
        return;
    }

    public final void saveSession(int i, byte b, int i1) {
        long key = (long) i << 32 | (long) b << 56 >>> 32 | (long) i1 << 40 >>> 40;
        long sendKey = key ^ 0x4511598cc0d7L;
        int sendArg0 = (int) (sendKey >>> 32);
        int sendArg1 = (int) (sendKey << 32 >>> 48);
        int sendArg2 = (int) (sendKey << 48 >>> 48);
        long instanceKey = key ^ 0x284461d1b4f5L;
        int instanceArg0 = (int) (instanceKey >>> 48);
        int instanceArg1 = (int) (instanceKey << 16 >>> 48);
        int instanceArg2 = (int) (instanceKey << 32 >>> 32);
        PrintStream out = System.out;
        ByteArrayOutputStream ByteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(ByteArrayOutputStream);
        try {
            dataOutputStream.writeUTF(decodeString(-256897200 - 10526, 256897200 + 15469, (int) key));
            dataOutputStream.writeByte(mode);
            dataOutputStream.writeUTF(sessionId);
            dataOutputStream.writeUTF(userName);
            dataOutputStream.writeUTF(userPassword);
            if (signUpMode) {
                dataOutputStream.writeUTF(getInstance((short) instanceArg0, (short) instanceArg1, instanceArg2).userInput.text);
                dataOutputStream.writeUTF(getInstance((short) instanceArg0, (short) instanceArg1, instanceArg2).passwordInput.text);
            }
            dataOutputStream.writeInt(sessionCounter);
            dataOutputStream.writeBoolean(autoLogin);
            dataOutputStream.writeBoolean(rememberMe);
            new Random2();
            Random2.send(decodeString(-256897200 - 10527, 256897200 + 10448, (int) key), sendArg0, (short) sendArg1, (short) sendArg2, ByteArrayOutputStream.toByteArray());
            dataOutputStream.close();
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    public final void setSessionId(String s) {
        sessionId = s;
    }

    public final void submit(char c, int i, int i1) {
        long key = (long) c << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48;
        long loginKey = key ^ 0x52fb251be8aaL;
        int loginArg0 = (int) (loginKey >>> 32);
        int loginByte = (int) (loginKey << 32 >>> 56);
        int loginArg2 = (int) (loginKey << 40 >>> 40);
        long outputKey = key ^ 0xd32437fde0bL;
        int outputByte = (int) (outputKey >>> 56);
        long outputLong = outputKey << 8 >>> 8;
        long loadingKey = key ^ 0x5d38a6492069L;
        int loadingArg0 = (int) (loadingKey >>> 32);
        int loadingArg1 = (int) (loadingKey << 32 >>> 48);
        int loadingArg2 = (int) (loadingKey << 48 >>> 48);
        long closeKey = key ^ 0x61fb8f98bcacL;
        long closeLong = closeKey >>> 32;
        int closeInt = (int) (closeKey << 32 >>> 32);
        long handshakeKey = key ^ 0x5e74265a8dddL;
        int handshakeArg0 = (int) (handshakeKey >>> 32);
        int handshakeArg1 = (int) (handshakeKey << 32 >>> 48);
        int handshakeArg2 = (int) (handshakeKey << 48 >>> 48);
        long instanceKey = key ^ 0x15db9d1030a7L;
        int instanceArg0 = (int) (instanceKey >>> 48);
        int instanceArg1 = (int) (instanceKey << 16 >>> 48);
        int instanceArg2 = (int) (instanceKey << 32 >>> 32);
        Display2.showLoading(loadingArg0, (short) loadingArg1, loadingArg2);
        SoundPlayer.getWriter().sendHandshake(handshakeArg0, (char) handshakeArg1, getInstance((short) instanceArg0, (short) instanceArg1, instanceArg2).sessionId.hashCode(), (short) handshakeArg2);
        PrintStream out = System.out;
        new StringBuffer(decodeString(208532370 + 28385, 208532370 + 24953, (int) key)).append(active).append(decodeString(208532370 + 28390, -208532370 - 15249, (int) key)).append(selectedRow);
        notSelected: {
            if (active) {
                int j = selectedRow;
                matched: {
                    int expected;
                    compare: {
                        if (i > 0) {
                            if (j == 0) {
                                j = menuLabels.length;
                                expected = 2;
                                if (i1 < 0)
                                    break compare;
                                if (j == expected)
                                    break matched;
                            }
                            if (c < '\0')
                                break notSelected;
                            j = selectedRow;
                        }
                        expected = 1;
                    }
                    if (j != expected)
                        break notSelected;
                    if (i1 < 0)
                        break notSelected;
                    if (menuLabels.length != 3)
                        break notSelected;
                }
                PacketWriter packetwriter = SoundPlayer.getWriter();
                PrintStream out1 = System.out;
                packetwriter.setOutput((byte) outputByte, outputLong, (byte) -12);
                packetwriter.close(closeLong, closeInt);
                return;
            }
        }
        boolean flag = userInput.text.equals("");
        if (c >= '\0') {
            if (flag) {
                SoundPlayer.getWriter().login(userName, userPassword, loginArg0, (byte) loginByte, decodeString(208532370 + 28387, 208532370 + 22860, (int) key), loginArg2);
                rememberMe = true;
                return;
            }
            flag = false;
        }
        rememberMe = flag;
        userName = "";
        userPassword = "";
        SoundPlayer.getWriter().login(userInput.text.toLowerCase(), passwordInput.text, loginArg0, (byte) loginByte, decodeString(208532370 + 28371, -208532370 - 29909, (int) key), loginArg2);
        return;
    }

    public final void setCredentials(byte b, String s, int i, String s1, int i1) {
        long key = (long) b << 56 | (long) i << 32 >>> 8 | (long) i1 << 40 >>> 40;
        long submitKey = key ^ 0x50628e89e3aeL;
        int submitChar = (int) (submitKey >>> 48);
        int submitArg1 = (int) (submitKey << 16 >>> 32);
        int submitArg2 = (int) (submitKey << 48 >>> 48);
        PrintStream out = System.out;
        new StringBuffer(decodeString(-2098692840 + -(char) -1193, 2098692840 + (char) -18829, (int) key)).append(s).append(decodeString(-2098692840 + -(char) -1201, 2098692840 + (char) -4050, (int) key)).append(s1);
        userName = s;
        userPassword = s1;
        userInput.setText("");
        passwordInput.setText("");
        rememberMe = true;
        active = false;
        submit((char) submitChar, submitArg1, submitArg2);
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decodeString(int index, int mix, int key) {
        int slot = (index ^ key ^ 0xffffbc46) & 0xffff;
        if (decodedCache[slot] == null) {
            char[] chars = stringTable[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 224; break;
                case 1: shift = 97; break;
                case 2: shift = 21; break;
                case 3: shift = 239; break;
                case 4: shift = 89; break;
                case 5: shift = 11; break;
                case 6: shift = 241; break;
                case 7: shift = 26; break;
                case 8: shift = 81; break;
                case 9: shift = 53; break;
                case 10: shift = 61; break;
                case 11: shift = 230; break;
                case 12: shift = 213; break;
                case 13: shift = 62; break;
                case 14: shift = 22; break;
                case 15: shift = 66; break;
                case 16: shift = 50; break;
                case 17: shift = 138; break;
                case 18: shift = 15; break;
                case 19: shift = 78; break;
                case 20: shift = 9; break;
                case 21: shift = 161; break;
                case 22: shift = 188; break;
                case 23: shift = 108; break;
                case 24: shift = 212; break;
                case 25: shift = 116; break;
                case 26: shift = 10; break;
                case 27: shift = 130; break;
                case 28: shift = 162; break;
                case 29: shift = 129; break;
                case 30: shift = 235; break;
                case 31: shift = 54; break;
                case 32: shift = 41; break;
                case 33: shift = 24; break;
                case 34: shift = 27; break;
                case 35: shift = 94; break;
                case 36: shift = 126; break;
                case 37: shift = 215; break;
                case 38: shift = 107; break;
                case 39: shift = 219; break;
                case 40: shift = 153; break;
                case 41: shift = 98; break;
                case 42: shift = 157; break;
                case 43: shift = 247; break;
                case 44: shift = 200; break;
                case 45: shift = 3; break;
                case 46: shift = 119; break;
                case 47: shift = 248; break;
                case 48: shift = 18; break;
                case 49: shift = 220; break;
                case 50: shift = 178; break;
                case 51: shift = 221; break;
                case 52: shift = 243; break;
                case 53: shift = 191; break;
                case 54: shift = 216; break;
                case 55: shift = 254; break;
                case 56: shift = 101; break;
                case 57: shift = 123; break;
                case 58: shift = 56; break;
                case 59: shift = 186; break;
                case 60: shift = 83; break;
                case 61: shift = 19; break;
                case 62: shift = 67; break;
                case 63: shift = 167; break;
                case 64: shift = 194; break;
                case 65: shift = 93; break;
                case 66: shift = 103; break;
                case 67: shift = 176; break;
                case 68: shift = 160; break;
                case 69: shift = 14; break;
                case 70: shift = 183; break;
                case 71: shift = 12; break;
                case 72: shift = 240; break;
                case 73: shift = 198; break;
                case 74: shift = 35; break;
                case 75: shift = 135; break;
                case 76: shift = 246; break;
                case 77: shift = 82; break;
                case 78: shift = 223; break;
                case 79: shift = 60; break;
                case 80: shift = 17; break;
                case 81: shift = 227; break;
                case 82: shift = 181; break;
                case 83: shift = 91; break;
                case 84: shift = 31; break;
                case 85: shift = 158; break;
                case 86: shift = 32; break;
                case 87: shift = 250; break;
                case 88: shift = 164; break;
                case 89: shift = 145; break;
                case 90: shift = 134; break;
                case 91: shift = 48; break;
                case 92: shift = 88; break;
                case 93: shift = 204; break;
                case 94: shift = 1; break;
                case 95: shift = 105; break;
                case 96: shift = 23; break;
                case 97: shift = 207; break;
                case 98: shift = 148; break;
                case 99: shift = 255; break;
                case 100: shift = 236; break;
                case 101: shift = 121; break;
                case 102: shift = 196; break;
                case 103: shift = 132; break;
                case 104: shift = 16; break;
                case 105: shift = 177; break;
                case 106: shift = 245; break;
                case 107: shift = 29; break;
                case 108: shift = 39; break;
                case 109: shift = 57; break;
                case 110: shift = 99; break;
                case 111: shift = 71; break;
                case 112: shift = 42; break;
                case 113: shift = 124; break;
                case 114: shift = 76; break;
                case 115: shift = 251; break;
                case 116: shift = 86; break;
                case 117: shift = 118; break;
                case 118: shift = 152; break;
                case 119: shift = 156; break;
                case 120: shift = 114; break;
                case 121: shift = 179; break;
                case 122: shift = 69; break;
                case 123: shift = 125; break;
                case 124: shift = 182; break;
                case 125: shift = 87; break;
                case 126: shift = 234; break;
                case 127: shift = 199; break;
                case 128: shift = 175; break;
                case 129: shift = 85; break;
                case 130: shift = 38; break;
                case 131: shift = 28; break;
                case 132: shift = 238; break;
                case 133: shift = 146; break;
                case 134: shift = 13; break;
                case 135: shift = 231; break;
                case 136: shift = 211; break;
                case 137: shift = 51; break;
                case 138: shift = 77; break;
                case 139: shift = 4; break;
                case 140: shift = 47; break;
                case 141: shift = 52; break;
                case 142: shift = 122; break;
                case 143: shift = 203; break;
                case 144: shift = 190; break;
                case 145: shift = 128; break;
                case 146: shift = 140; break;
                case 147: shift = 68; break;
                case 148: shift = 102; break;
                case 149: shift = 147; break;
                case 150: shift = 34; break;
                case 151: shift = 237; break;
                case 152: shift = 73; break;
                case 153: shift = 30; break;
                case 154: shift = 201; break;
                case 155: shift = 72; break;
                case 156: shift = 55; break;
                case 157: shift = 6; break;
                case 158: shift = 33; break;
                case 159: shift = 252; break;
                case 160: shift = 109; break;
                case 161: shift = 171; break;
                case 162: shift = 136; break;
                case 163: shift = 63; break;
                case 164: shift = 189; break;
                case 165: shift = 70; break;
                case 166: shift = 117; break;
                case 167: shift = 209; break;
                case 168: shift = 49; break;
                case 169: shift = 159; break;
                case 170: shift = 233; break;
                case 171: shift = 90; break;
                case 172: shift = 46; break;
                case 173: shift = 7; break;
                case 174: shift = 0; break;
                case 175: shift = 58; break;
                case 176: shift = 185; break;
                case 177: shift = 43; break;
                case 178: shift = 79; break;
                case 179: shift = 228; break;
                case 180: shift = 208; break;
                case 181: shift = 80; break;
                case 182: shift = 242; break;
                case 183: shift = 112; break;
                case 184: shift = 172; break;
                case 185: shift = 131; break;
                case 186: shift = 249; break;
                case 187: shift = 95; break;
                case 188: shift = 144; break;
                case 189: shift = 184; break;
                case 190: shift = 232; break;
                case 191: shift = 75; break;
                case 192: shift = 229; break;
                case 193: shift = 115; break;
                case 194: shift = 141; break;
                case 195: shift = 166; break;
                case 196: shift = 244; break;
                case 197: shift = 163; break;
                case 198: shift = 139; break;
                case 199: shift = 210; break;
                case 200: shift = 133; break;
                case 201: shift = 84; break;
                case 202: shift = 111; break;
                case 203: shift = 5; break;
                case 204: shift = 74; break;
                case 205: shift = 218; break;
                case 206: shift = 65; break;
                case 207: shift = 197; break;
                case 208: shift = 193; break;
                case 209: shift = 149; break;
                case 210: shift = 25; break;
                case 211: shift = 96; break;
                case 212: shift = 195; break;
                case 213: shift = 143; break;
                case 214: shift = 59; break;
                case 215: shift = 137; break;
                case 216: shift = 165; break;
                case 217: shift = 2; break;
                case 218: shift = 127; break;
                case 219: shift = 173; break;
                case 220: shift = 170; break;
                case 221: shift = 36; break;
                case 222: shift = 169; break;
                case 223: shift = 225; break;
                case 224: shift = 106; break;
                case 225: shift = 151; break;
                case 226: shift = 92; break;
                case 227: shift = 44; break;
                case 228: shift = 20; break;
                case 229: shift = 150; break;
                case 230: shift = 113; break;
                case 231: shift = 110; break;
                case 232: shift = 37; break;
                case 233: shift = 155; break;
                case 234: shift = 187; break;
                case 235: shift = 120; break;
                case 236: shift = 64; break;
                case 237: shift = 226; break;
                case 238: shift = 202; break;
                case 239: shift = 174; break;
                case 240: shift = 214; break;
                case 241: shift = 142; break;
                case 242: shift = 40; break;
                case 243: shift = 253; break;
                case 244: shift = 206; break;
                case 245: shift = 205; break;
                case 246: shift = 154; break;
                case 247: shift = 104; break;
                case 248: shift = 168; break;
                case 249: shift = 45; break;
                case 250: shift = 100; break;
                case 251: shift = 8; break;
                case 252: shift = 192; break;
                case 253: shift = 180; break;
                case 254: shift = 217; break;
                default: shift = 222; break;
            }
            int base = shift;
            int combined;
            int even = ((combined = mix ^ key) & 0xff) - base;
            if (even < 0) {
                even += 256;
            }
            int odd = ((combined & 0xffff) >>> 8) - base;
            if (odd < 0) {
                odd += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                char ch = chars[pos];
                if (parity == 0) {
                    chars[pos] = (char) (ch ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (ch ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[pos]) & 0xff;
                }
            }
            decodedCache[slot] = new String(chars);
        }
        return decodedCache[slot];
    }

    public static void clears() {
        instance = null;
        sessionCounter = 0;
        lastError = null;
        autoLogin = false;
        active = false;
        rememberMe = false;
        stringTable = null;
        decodedCache = null;
    }
    private static String[] stringTable;
    private static String[] decodedCache;

    // Fills the encoded string table used by decodeString.
    public static void cinitclone() {
        String[] strings = new String[36];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char pieceLength = '\u0006';
        int pos = -1;
        outer: while (true) {
            pos++;
            String piece = encoded.substring(pos, pos + pieceLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] chars = piece.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int state;
                if (charCount <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
                        if (limit <= index) {
                            String decoded = new String(buffer);
                            switch (currentPass) {
                                case 0:
                                    strings[count++] = decoded;
                                    if ((pos += pieceLength) < encodedLength) {
                                        pieceLength = encoded.charAt(pos);
                                        break;
                                    }
                                    stringTable = strings;
                                    decodedCache = new String[36];
                                    sessionCounter = 0;
                                    autoLogin = false;
                                    return;
                                default:
                                    strings[count++] = decoded;
                                    if ((pos += pieceLength) < encodedLength) {
                                        pieceLength = encoded.charAt(pos);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    pieceLength = '\u0092';
                                    pos = -1;
                                    break;
                            }
                            pos++;
                            piece = encoded.substring(pos, pos + pieceLength);
                            pass = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char ch = target[at];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 108;
                                break;
                            case 1:
                                mask = 47;
                                break;
                            case 2:
                                mask = 123;
                                break;
                            case 3:
                                mask = 104;
                                break;
                            case 4:
                                mask = 97;
                                break;
                            case 5:
                                mask = 17;
                                break;
                            default:
                                mask = 74;
                                break;
                        }
                        target[at] = (char) (ch ^ mask);
                        index++;
                        if (limit != 0) {
                            state = 1;
                            break;
                        }
                        target = buffer;
                        at = limit;
                    }
                }
            }
        }
    }


}
