package game;

import game.main.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends Screen {
	public static LoginScreen instance;
	public TextField2 loginField = new TextField2();
	public TextField2 passwordField = new TextField2();
	public TextField2 serverField = new TextField2();
	public TextField2 hostField = new TextField2();
	private int state;
	private int titleScrollOffset;
	private int titleTargetX;
	private Widget2 toggleItem;
	Widget2 menuItem;
	private Widget2 cancelItem;
	Widget2 connectItem;
	boolean toggled = true;
	Widget2 mainItem;
	public boolean menuOpen = false;
	String playerName;
	public int posX;
	public int posY;
	public int width;
	public int height;
	public int cursorX;
	public int cursorY;
	public int boxHeight;
	public int boxY;
	public long lastTime;
	public static int loginCount;
	public static String lastError;
	public static boolean autoLogin;
	public static boolean choosing;
	public static boolean savedLogin;
	// Set by the log-in reply (a handler neither rendering holds) for a quick-play account; the map
	// menu then leaves out the password change.
	public static boolean connected;
	private String[] options;
	public int itemHeight;
	public int contentOffset;
	private byte selectedIndex;
	String userName;
	String password;
	private boolean selectionActive;
	private static String[] encoded;
	private static String[] decoded;

	static {
		Static.regClass(54);
		cinitclone();
	}

	// Builds the encoded string table.
	public static void cinitclone() {
		String[] table = new String[36];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0006';
		int pos = -1;
		outer: while (true) {
			pos++;
			String chunk = data.substring(pos, Math.min(pos + chunkLength, dataLength));
			int pass = -1;
			while (true) {
				int stage = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int checkEnd;
				if (charCount == 1) {
					checkEnd = 0;
				} else {
					checkEnd = 1;
				}
				while (true) {
					if (checkEnd != 0) {
						if (limit <= index) {
							String decodedChunk = new String(buffer);
							switch (stage) {
								case 0:
									table[count++] = decodedChunk;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										break;
									}
									encoded = table;
									decoded = new String[36];
									loginCount = 0;
									autoLogin = false;
									return;
								default:
									table[count++] = decodedChunk;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\u0092';
									pos = -1;
									break;
							}
							pos++;
							chunk = data.substring(pos, Math.min(pos + chunkLength, dataLength));
							pass = 0;
							break;
						}
						checkEnd = 0;
						continue;
					}
					char[] work = buffer;
					int at = index;
					while (true) {
						char ch = work[at];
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
						work[at] = (char) (ch ^ mask);
						index++;
						if (limit != 0) {
							checkEnd = 1;
							break;
						}
						work = buffer;
						at = limit;
					}
				}
			}
		}
	}

	public static LoginScreen getInstance(short keyHigh, short keyMid, int keyLow) {
		long key = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x148dd0a3a184L;
		int ctorA = (int) (key >>> 56);
		int ctorB = (int) (key << 8 >>> 32);
		int ctorC = (int) (key << 40 >>> 40);
		if (instance == null) {
			instance = new LoginScreen((byte) ctorA, ctorB, ctorC);
		}
		return instance;
	}

	public final void showDialog(int keyHigh, short keyMid, int keyLow) {
		Display2.showQuestion(StringTable2.exitConfirm, 54);
	}

	public final void enter(char keyHigh, short keyMid, int keyLow) {
		long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
		long superKey = key ^ 0L;
		int superHigh = (int) (superKey >>> 48);
		int superMid = (int) (superKey << 16 >>> 48);
		int superLow = (int) (superKey << 32 >>> 32);
		createItems();
		super.enter((char) superHigh, (short) superMid, superLow);
		Display2.flushInput();
		if (Display2.keyMode) {
			selectedIndex = 0;
		}
		choosing = true;
		this.rightCommand = connectItem;
		if (keyLow <= 0) {
			if (userName.equals("")) {
				if (keyLow < 0) {
					if (loginField.text.equals("")) {
						options = new String[]{decrypt(1457629470 + (char) -4857, 1457760540 - (char) -3480, (int) key),
								decrypt(1457629470 + (char) -4838, 1457760540 - (char) -4449, (int) key)};
						return;
					}
				}
			}
		}
		String[] items = new String[3];
		StringBuffer buffer = new StringBuffer(decrypt(1457629470 + (char) -4855, 1457629470 + (char) -1287, (int) key));
		String name = loginField.text;
		if (keyHigh >= '\0') {
			name = !name.equals("")
					? new StringBuffer(decrypt(1457629470 + (char) -4849, 1457629470 + (char) -6592, (int) key))
					.append(loginField.text).toString() : "";
		}
		items[0] = buffer.append(name).toString();
		items[1] = decrypt(1457629470 + (char) -4857, 1457760540 - (char) -3480, (int) key);
		items[2] = decrypt(1457629470 + (char) -4838, 1457760540 - (char) -4449, (int) key);
		options = items;
	}

	public final void enterScreen(short keyHigh, int keyMid, char keyLow) {
		long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
		long sceneKey = key ^ 0x685b38249088L;
		int sceneA = (int) (sceneKey >>> 32);
		int sceneB = (int) (sceneKey << 32 >>> 48);
		int sceneC = (int) (sceneKey << 48 >>> 48);
		lastTime = System.currentTimeMillis();
		ResourceFile.open(StringTable2.loginPack);
		loadLogo: {
			try {
				if (GameMidlet.platformType == 6) {
					Screen.logo = MathUtil.createImage(decrypt(421914330 - 6957, 421914330 + 1027, (int) key));
					if (keyLow >= '\0') {
						break loadLogo;
					}
				}
				Screen.logo = MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault()))
						.append(decrypt(421914330 - 6968, -421914330 - 3911, (int) key)).toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		passwordField.getController();
		titleScrollOffset = -50;
		Display2.scene.load(26, sceneA, (char) sceneB, sceneC);
		Unit player = GameMidlet.player;
		player.x = player.targetX = Board.width * 24 / 2 + 30;
		Camera camera = Camera.getInstance();
		Camera.getInstance().scrollX = 200;
		camera.targetX = 200;
		loginField.setFocused(true);
		passwordField.setFocused(false);
		state = 0;
		loginField.setFocused(true);
	}

	public final void createItems() {
		mainItem = new Widget2(StringTable2.menuLabel, 0);
		cancelItem = new Widget2(StringTable2.registerLabel, 3);
		menuItem = new Widget2(StringTable2.okLabel, 1);
		toggleItem = new Widget2(StringTable2.uncheckedLabel, 2);
		connectItem = new Widget2(StringTable2.okLabel, 104);
		leftCommand = mainItem;
	}

	public LoginScreen(byte keyHigh, int keyMid, int keyLow) {
		long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
		long initKey = key ^ 0x18848442d1eL;
		long initHigh = initKey >>> 16;
		int initLow = (int) (initKey << 48 >>> 48);
		long loadKey = key ^ 0x3a75e66da5bcL;
		int loadA = (int) (loadKey >>> 48);
		int loadB = (int) (loadKey << 16 >>> 48);
		int loadC = (int) (loadKey << 32 >>> 32);
		playerName = decrypt(1105051170 + 13629, 1105051170 - 10804, (int) key);
		lastTime = 0L;
		options = new String[]{decrypt(1105051170 + 13626, 1105051170 + 5547, (int) key),
				decrypt(1105051170 + 13628, 1105051170 + 844, (int) key),
				decrypt(1105051170 + 13599, 1105051170 + 8418, (int) key)};
		userName = "";
		password = "";
		layoutScreen();
		loginField.setFocused(true);
		loginField.mode = 0;
		passwordField.mode = 2;
		serverField.mode = 2;
		hostField.mode = 0;
		hostField.hint = decrypt(1105051170 + 13611, -1105051170 - -4294, (int) key);
		state = 0;
		new MathUtil();
		new MathUtil();
		if (MathUtil.readText(MathUtil.saveName, (short) loadA, (char) loadB, loadC) == null) {
			GameDataStore.saveAllStores(initHigh, (char) initLow);
		}
		loadState();
	}

	public final void layoutScreen() {
		if (Display2.screenHeight > 200) {
			titleTargetX = Display2.centerY - 80;
		} else {
			titleTargetX = Display2.centerY - 65;
		}
		titleScrollOffset = -50;
		boxHeight = Display2.screenWidth - 30;
		if (boxHeight < 70) {
			boxHeight = 70;
		}
		if (boxHeight > 99) {
			boxHeight = 99;
		}
		boxY = (Display2.screenWidth - boxHeight >> 1) + 29;
		if (Display2.screenWidth <= 128) {
			boxHeight = 80;
			boxY = (Display2.screenWidth - boxHeight >> 1) + 20;
		}
		boxY -= (Scale.factor - 1) * 40;
		Display2.painter.layoutDialog(this);
		titleTargetX = posY / 2;
		titleScrollOffset = titleTargetX;
		Camera.getInstance().follow = GameMidlet.player;
		Camera.getInstance().followTarget();
	}

	public final void dispatchAction(int commandId, int extra, short keyHigh, int keyMid, char keyLow) {
		long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
		long noticeKey = key ^ 0x651e56d5e6dbL;
		long noticeHigh = noticeKey >>> 8;
		int noticeLow = (int) (noticeKey << 56 >>> 56);
		long requestKey = key ^ 0x16b1ea4131f1L;
		int requestA = (int) (requestKey >>> 32);
		int requestB = (int) (requestKey << 32 >>> 48);
		int requestC = (int) (requestKey << 48 >>> 48);
		long passwordKey = key ^ 0x6a2847545977L;
		int passwordA = (int) (passwordKey >>> 48);
		int passwordB = (int) (passwordKey << 16 >>> 32);
		int passwordC = (int) (passwordKey << 48 >>> 48);
		long waitKey = key ^ 0x34128bca08a6L;
		int waitA = (int) (waitKey >>> 32);
		int waitB = (int) (waitKey << 32 >>> 48);
		int waitC = (int) (waitKey << 48 >>> 48);
		long aboutKey = key ^ 0x380770fdc95L;
		int aboutA = (int) (aboutKey >>> 48);
		int aboutB = (int) (aboutKey << 16 >>> 48);
		int aboutC = (int) (aboutKey << 32 >>> 32);
		long clearKey = key ^ 0x57d7808d3d78L;
		int clearHigh = (int) (clearKey >>> 32);
		long clearLow = clearKey << 32 >>> 32;
		switch (commandId) {
			case 0:
				menuOpen = true;
				// the register fields are drawn in place of the choices, as the form's are
				choosing = false;
				Display2.painter.layoutDialog(this);
				return;
			case 1:
				menuOpen = false;
				Display2.painter.layoutDialog(this);
				// back to the choices and their command, as the form's back (ResetState)
				choosing = true;
				rightCommand = connectItem;
				return;
			case 2:
				Display2.showQuestion(StringTable2.exitConfirm, 54);
				return;
			case 3:
				Display2.showQuestion(StringTable2.quitConfirm, 55, null);
				return;
			case 4:
				Display2.input.showMessage(StringTable2.messagePrompt, 100, 3);
				return;
			case 5:
				Options.getInstance().show((char) aboutA, (short) aboutB, aboutC);
				return;
			case 6:
				GameMidlet.DucHuy_2(new StringBuffer(decrypt(569237010 - (char) -27792, 569237010 - 28047, (int) key))
						.append(GameMidlet.platformType).toString());
				return;
			case 7:
				GameMidlet.DucHuy_2(new StringBuffer(decrypt(569237010 - (char) -27821, -569237010 - -(char) -30779, (int) key))
						.append(GameMidlet.platformType).append(decrypt(569237010 - (char) -27794, 569237010 - (char) -15975, (int) key))
						.append(GameMidlet.partnerCode).toString());
				return;
			case 8:
				{
					int flag = playerName.equals("") ? 1 : 0;
					if (keyMid >= 0) {
						if (flag == 0) {
							GameMidlet.DucHuy_2(new StringBuffer(decrypt(569237010 - (char) -27819, 569237010 - (char) -25048,
									(int) key)).append(playerName).toString());
							return;
						}
						flag = NetClient.getInstance().connected ? 1 : 0;
					}
					if (keyHigh >= 0) {
						if (flag != 0) {
							Display2.flush();
							EventLogger.getInstance().writeByteAndString(requestA, requestB, requestC, (byte) 5, null);
							return;
						}
						Display2.showNotice(noticeHigh, StringTable2.guestNotice, (byte) noticeLow);
						flag = waitA;
					}
					Display2.showWaiting(flag, (short) waitB, waitC);
					if (keyMid < 0) {
						Display2.flush();
					}
					EventLogger.getInstance().writeByteAndString(requestA, requestB, requestC, (byte) 5, null);
					return;
				}
			case 9:
				Display2.showMessage(new StringBuffer(String.valueOf(StringTable2.confirmPrefix)).append(StringTable2.clearDataLabel).toString(), clearHigh, clearLow);
				GameDataStore.deleteAllRecordStores();
				return;
			case 10:
				Action.submit(loginField.text.toLowerCase(), (char) passwordA, passwordField.text, passwordB, passwordC);
				return;
			case 11:
				return;
			default:
				return;
		}
	}

	private void toggleLabel() {
		if (!toggled) {
			toggled = true;
			toggleItem.text = StringTable2.checkedLabel;
			return;
		}
		toggled = false;
		toggleItem.text = StringTable2.uncheckedLabel;
	}

	public final void handleAction(int actionId, char keyHigh, int extra, int keyMid, int keyLow) {
		long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
		long saveKey = key ^ 0x45c992f2313bL;
		int saveA = (int) (saveKey >>> 32);
		int saveB = (int) (saveKey << 32 >>> 56);
		int saveC = (int) (saveKey << 40 >>> 40);
		long registerKey = key ^ 0x4c9a134d145fL;
		int registerA = (int) (registerKey >>> 32);
		int registerB = (int) (registerKey << 32 >>> 40);
		int registerC = (int) (registerKey << 56 >>> 56);
		long messageKey = key ^ 0x7ca1e96a091fL;
		int messageA = (int) (messageKey >>> 48);
		int messageB = (int) (messageKey << 16 >>> 48);
		int messageC = (int) (messageKey << 32 >>> 32);
		long actionKey = key ^ 0x9123c7fca08L;
		int actionA = (int) (actionKey >>> 32);
		int actionB = (int) (actionKey << 32 >>> 48);
		int actionC = (int) (actionKey << 48 >>> 48);
		long removeKey = key ^ 0x59120cd6c190L;
		int removeHigh = (int) (removeKey >>> 56);
		long removeLow = removeKey << 8 >>> 8;
		long infoKey = key ^ 0x46abc33da0deL;
		int infoHigh = (int) (infoKey >>> 32);
		long infoLow = infoKey << 32 >>> 32;
		long selectKey = key ^ 0x58a6f0607559L;
		int selectA = (int) (selectKey >>> 32);
		int selectB = (int) (selectKey << 32 >>> 48);
		int selectC = (int) (selectKey << 48 >>> 48);
		switch (actionId) {
			case 0:
				{
					Vector items = new Vector();
					Widget2 exitItem = new Widget2(StringTable2.exitLabel, 2);
					boolean empty = loginField.text.equals("");
					addLink: {
						if (keyHigh >= '\0') {
							if (empty) {
								break addLink;
							}
							empty = passwordField.text.equals("");
						}
						if (!empty) {
							items.addElement(new Widget2(decrypt(1650302370 + 14749, -1650302370 - -936, (int) key), 10));
						}
					}
					// the register fields open and close through dispatchAction 0 and 1
					items.addElement(menuOpen ? new Widget2(StringTable2.backLabel, 1) : new Widget2(StringTable2.registerLabel, 0));
					items.addElement(new Widget2(decrypt(1650302370 + 14701, -1650302370 - -4787, (int) key),
							new Action(actionA, (short) actionB, actionC)));
					items.addElement(new Widget2(StringTable2.aboutLabel, 5));
					items.addElement(new Widget2(StringTable2.clearDataLabel, 9));
					items.addElement(exitItem);
					PopupList.getInstance().showPopup(items, 0);
					return;
				}
			case 1:
				{
					choosing = true;
					leftCommand = mainItem;
					this.rightCommand = connectItem;
					selectedIndex = 0;
					String[] items = new String[3];
					StringBuffer buffer = new StringBuffer(decrypt(1650302370 + 14705, -1650302370 - 12881, (int) key));
					String name = loginField.text;
					if (keyLow > 0) {
						name = !name.equals("")
								? new StringBuffer(decrypt(1650302370 + 14709, 1650302370 - 1557, (int) key))
								.append(loginField.text).toString() : "";
					}
					items[0] = buffer.append(name).toString();
					items[1] = decrypt(1650302370 + 14689, -1650302370 - 20270, (int) key);
					items[2] = decrypt(1650302370 + 14699, 1650302370 + 14422, (int) key);
					options = items;
					return;
				}
			case 2:
				toggleLabel();
				return;
			case 3:
				{
					int flag = loginField.text.equals("") ? 1 : 0;
					if (keyMid > 0) {
						if (flag != 0) {
							Display2.showMessage(StringTable2.registerErrors[0], infoHigh, infoLow);
							return;
						}
						flag = passwordField.text.equals("") ? 1 : 0;
					}
					if (keyHigh >= '\0') {
						if (flag != 0) {
							Display2.showMessage(StringTable2.registerErrors[1], infoHigh, infoLow);
							return;
						}
						flag = serverField.text.equals("") ? 1 : 0;
					}
					if (keyHigh >= '\0') {
						if (flag != 0) {
							Display2.showMessage(StringTable2.registerErrors[2], infoHigh, infoLow);
							return;
						}
						flag = passwordField.text.equals(serverField.text) ? 1 : 0;
					}
					if (keyLow > 0) {
						if (flag == 0) {
							Display2.showMessage(StringTable2.registerErrors[3], infoHigh, infoLow);
							return;
						}
						Display2.flushInput();
						lastTime = System.currentTimeMillis();
						flag = hostField.text.equals("") ? 1 : 0;
					}
					if (keyLow >= 0) {
						if (flag != 0) {
							showMainMenu();
							return;
						}
						flag = 1650302370 + 14747;
					}
					Display2.showQuestion(decrypt(flag, 1650302370 - 5985, (int) key), 102);
					return;
				}
			case 50:
				Display2.showMessage(StringTable2.noticeText, infoHigh, infoLow);
				return;
			case 51:
				submitLogin(registerA, registerB, (byte) registerC);
				return;
			case 52:
				return;
			case 53:
				GameMidlet.DucHuy_2(decrypt(1650302370 + 14748, 1650302370 + 15324, (int) key));
				return;
			case 54:
				GameMidlet.DucHuy();
				return;
			case 55:
				autoLogin = false;
				saveState(saveA, (byte) saveB, saveC);
				GameDataStore.deleteRecord(decrypt(1650302370 + 14710, 1650302370 + 4985, (int) key), (byte) removeHigh, removeLow);
				GameMidlet.DucHuy();
				return;
			case 100:
				{
					String text = Display2.input.layout.text;
					if (text.equals("")) {
						return;
					}
					new MessageSender(text).execute((char) messageA, (short) messageB, messageC);
					return;
				}
			case 101:
				submitLogin(registerA, registerB, (byte) registerC);
				return;
			case 102:
				showMainMenu();
				return;
			case 103:
				return;
			case 104:
				openSelected(selectA, (char) selectB, (short) selectC);
				break;
			default:
				break;
		}
	}

	private void submitLogin(int keyHigh, int keyMid, byte keyLow) {
		long key = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
		long registerKey = key ^ 0x497b19333ff0L;
		int registerA = (int) (registerKey >>> 48);
		int registerB = (int) (registerKey << 16 >>> 32);
		int registerC = (int) (registerKey << 48 >>> 48);
		long waitKey = key ^ 0x69f4db37815fL;
		int waitA = (int) (waitKey >>> 32);
		int waitB = (int) (waitKey << 32 >>> 48);
		int waitC = (int) (waitKey << 48 >>> 48);
		Display2.flush();
		Display2.showWaiting(waitA, (short) waitB, waitC);
		NetClient.getInstance().connect();
		EventLogger.getInstance().writeStringEvent((char) registerA, registerB, loginField.text.toLowerCase(),
				passwordField.text, registerC, hostField.text);
		menuOpen = false;
		rightCommand = menuItem;
		Display2.painter.layoutDialog(this);
	}

	private static void showMainMenu() {
		long key = 0x75bb7977c40dL ^ 0x69afb8ab67adL;
		int menuA = (int) (key >>> 32);
		int menuB = (int) (key << 32 >>> 48);
		int menuC = (int) (key << 48 >>> 48);
		Vector items = new Vector();
		items.addElement(new Widget2(StringTable2.yesLabel, 51));
		items.addElement(new Widget2(StringTable2.noLabel, 52));
		items.addElement(new Widget2(StringTable2.moreLabel, 53));
		Display2.showMenu(menuA, StringTable2.registerPrompt, items, menuB, (char) menuC);
	}

	public final void tick(int keyHigh, short keyMid, short keyLow) {
		long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		long sceneKey = key ^ 0x71a5de3d8505L;
		int sceneA = (int) (sceneKey >>> 48);
		int sceneB = (int) (sceneKey << 16 >>> 48);
		int sceneC = (int) (sceneKey << 32 >>> 32);
		long fieldKey = key ^ 0x20c206e00cdbL;
		int fieldA = (int) (fieldKey >>> 32);
		int fieldB = (int) (fieldKey << 32 >>> 48);
		int fieldC = (int) (fieldKey << 48 >>> 48);
		// Quit when the clock has been set back.
		if ((System.currentTimeMillis() - lastTime) / 1000L < -5L) {
			GameMidlet.instance.notifyDestroyed();
		}
		int value;
		scroll: {
			clear: {
				if (!choosing) {
					if (keyLow < 0) {
						centerCommand = null;
					} else if (this == Display2.currentScreen && Display2.dialog == null) {
						boolean flag = choosing;
						fields: {
							if (keyHigh > 0) {
								if (flag) {
									centerCommand = null;
									break clear;
								}
								loginField.processPointerEvent(fieldA, fieldB, (char) fieldC);
								passwordField.processPointerEvent(fieldA, fieldB, (char) fieldC);
								if (keyMid > 0) {
									break fields;
								}
								flag = menuOpen;
							}
							if (flag) {
								serverField.processPointerEvent(fieldA, fieldB, (char) fieldC);
								hostField.processPointerEvent(fieldA, fieldB, (char) fieldC);
							}
						}
						value = loginField.focused ? 1 : 0;
						if (keyHigh > 0) {
							if (value != 0) {
								centerCommand = loginField.getController();
								if (keyMid <= 0) {
									break clear;
								}
							}
							value = passwordField.focused ? 1 : 0;
						}
						if (keyLow >= 0) {
							if (value != 0) {
								centerCommand = passwordField.getController();
								if (keyMid < 0) {
									break clear;
								}
							}
							value = serverField.focused ? 1 : 0;
						}
						if (keyMid >= 0) {
							break scroll;
						}
						if (value != 0) {
							centerCommand = serverField.getController();
							if (keyMid > 0) {
								centerCommand = null;
							}
						}
					} else {
						centerCommand = null;
					}
				} else {
					centerCommand = null;
				}
			}
			value = titleTargetX;
		}
		if (keyMid <= 0) {
			if (value != titleScrollOffset) {
				titleScrollOffset += titleTargetX - titleScrollOffset >> 1;
			}
			value = menuOpen ? 1 : 0;
		}
		if (keyMid < 0) {
			if (value != 0) {
				rightCommand = cancelItem;
				if (keyHigh >= 0) {
					Display2.scene.update((short) sceneA, (char) sceneB, sceneC);
					return;
				}
			}
			if (keyHigh <= 0) {
				centerCommand = toggleItem;
				Display2.scene.update((short) sceneA, (char) sceneB, sceneC);
				return;
			}
			value = state;
		}
		if (value == 2) {
			centerCommand = toggleItem;
		}
		Display2.scene.update((short) sceneA, (char) sceneB, sceneC);
	}

	public final void keyPressed(int keyCode, long keyHigh, int keyLow) {
		long key = (keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0L;
		long superHigh = key >>> 32;
		int superLow = (int) (key << 32 >>> 32);
		if (loginField.focused) {
			loginField.handleKey(keyCode);
			if (keyHigh > 0L) {
				superKeyTyped(keyCode, superHigh, superLow);
				return;
			}
		}
		boolean focused = passwordField.focused;
		if (keyHigh >= 0L) {
			if (focused) {
				passwordField.handleKey(keyCode);
				if (keyLow > 0) {
					superKeyTyped(keyCode, superHigh, superLow);
					return;
				}
			}
			focused = serverField.focused;
		}
		if (keyLow >= 0) {
			if (focused) {
				serverField.handleKey(keyCode);
				if (keyHigh >= 0L) {
					superKeyTyped(keyCode, superHigh, superLow);
					return;
				}
			}
			if (keyLow < 0) {
				superKeyTyped(keyCode, superHigh, superLow);
				return;
			}
			focused = hostField.focused;
		}
		if (focused) {
			hostField.handleKey(keyCode);
		}
		superKeyTyped(keyCode, superHigh, superLow);
	}

	public final void paint(Graphics graphics, int keyHigh, short keyMid, int keyLow) {
		long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		long contentKey = key ^ 0x7a00ac456a6L;
		int contentA = (int) (contentKey >>> 48);
		int contentB = (int) (contentKey << 16 >>> 48);
		int contentC = (int) (contentKey << 32 >>> 32);
		long superKey = key ^ 0L;
		int superHigh = (int) (superKey >>> 32);
		int superMid = (int) (superKey << 32 >>> 48);
		int superLow = (int) (superKey << 48 >>> 48);
		paintOverlay((char) contentA, (char) contentB, contentC, graphics);
		super.paint(graphics, superHigh, (short) superMid, superLow);
		Display2.paintOverlay(graphics);
	}

	public final void paintOverlay(char keyHigh, char keyMid, int keyLow, Graphics graphics) {
		long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
		long sceneKey = key ^ 0x3d52e314d5bcL;
		int sceneHigh = (int) (sceneKey >>> 48);
		long sceneLow = sceneKey << 16 >>> 16;
		Display2.scene.paint(graphics);
		Display2.scene.paintOverlay(graphics, (char) sceneHigh, sceneLow);
		Display2.resetClip(graphics);
		if (choosing) {
			Display2.painter.drawPanelIndexed(graphics, posX, posY, width, height, 0);
			graphics.translate(posX, posY + contentOffset);
			byte row = selectedIndex;
			if (keyMid > '\0') {
				if (row != -1) {
					Display2.painter.fillMenuBar(graphics, 5 * Scale.factor, selectedIndex * itemHeight, width - 10 * Scale.factor, itemHeight);
				}
				row = 0;
			}
			int index = row;
			int checkEnd;
			if (keyMid < '\0') {
				checkEnd = 0;
			} else {
				checkEnd = 1;
			}
			while (true) {
				if (checkEnd != 0) {
					if (index >= options.length) {
						break;
					}
					checkEnd = 0;
				} else {
					Display2.font.drawString(graphics, options[index], width / 2, index * itemHeight + itemHeight / 2 - Display2.font.getHeight() / 2, 2);
					index++;
					checkEnd = 1;
				}
			}
		} else if (Display2.activePopup == null) {
			if (keyHigh >= '\0') {
				if (this != Display2.currentScreen) {
					Display2.resetClip(graphics);
					graphics.drawImage(Screen.logo, Display2.centerX, titleScrollOffset, 3);
					return;
				}
				Display2.painter.drawPanelIndexed(graphics, posX, posY, width, height, 0);
				graphics.setClip(posX + 4, posY + 4, width - 8, height - 8);
			}
			int value = playerName.equals("") ? 1 : 0;
			nameDrawn: {
				if (keyHigh >= '\0') {
					if (value == 0) {
						value = Options.getInstance().flags[4];
						if (keyLow <= 0) {
							break nameDrawn;
						}
						if (value == 0) {
							Display2.painter.drawText(graphics,
									new StringBuffer(decrypt(-146011980 - -(char) -16089, 146011980 - (char) -31355, (int) key))
									.append(playerName).toString(), posX + width - 8, posY + height - Scale.fontHeight - 4, 1);
						}
					}
					loginField.paint(graphics);
					graphics.setClip(posX + 4, posY + 4, width - 8, height - 8);
					value = Display2.font.stringWidth(new StringBuffer(String.valueOf(StringTable2.usernameLabel)).append("").toString());
				}
			}
			int labelX = value;
			int fieldOffset = loginField.left - posX;
			if (keyHigh >= '\0') {
				if (value < fieldOffset) {
					labelX = (loginField.left - posX - labelX) / 2 + Scale.padding;
					if (keyLow < 0) {
						value = loginField.left - labelX;
						fieldOffset = 5;
						labelX = value - fieldOffset;
					}
				} else {
					value = loginField.left - labelX;
					fieldOffset = 5;
					labelX = value - fieldOffset;
				}
			} else {
				labelX = value - fieldOffset;
			}
			Display2.painter.drawText(graphics, StringTable2.usernameLabel, posX + labelX, loginField.top + loginField.height / 2 - Scale.fontHeight / 2, 0);
			Display2.painter.drawText(graphics, new StringBuffer(String.valueOf(StringTable2.passwordLabel)).append("").toString(), posX + labelX,
					passwordField.top + loginField.height / 2 - Scale.fontHeight / 2, 0);
			extraFields: {
				if (keyMid > '\0') {
					if (!menuOpen) {
						Display2.painter.drawCheckboxRow(graphics, cursorX, cursorY, state, toggled);
						if (keyLow > 0) {
							break extraFields;
						}
					}
					Display2.painter.drawText(graphics, StringTable2.retypeLabel, posX + labelX, serverField.top + loginField.height / 2 - Scale.fontHeight, 0);
					Display2.painter.drawText(graphics, new StringBuffer(String.valueOf(StringTable2.passwordLabel)).append("").toString(), posX + labelX,
							serverField.top + loginField.height / 2, 0);
					Display2.painter.drawText(graphics, decrypt(-146011980 - -(char) -16086, 146011980 - (char) -14016, (int) key), posX + labelX,
							hostField.top + loginField.height / 2 - Scale.fontHeight, 0);
					Display2.painter.drawText(graphics, decrypt(-146011980 - -(char) -16082, -146011980 - -(char) -21880, (int) key), posX + labelX,
							hostField.top + loginField.height / 2, 0);
					serverField.paint(graphics);
				}
				hostField.paint(graphics);
			}
			passwordField.paint(graphics);
		}
		Display2.resetClip(graphics);
		graphics.drawImage(Screen.logo, Display2.centerX, titleScrollOffset, 3);
	}

	public final void update(int keyHigh, short keyMid, short keyLow) {
		long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		long superKey = key ^ 0L;
		int superHigh = (int) (superKey >>> 32);
		int superMid = (int) (superKey << 32 >>> 48);
		int superLow = (int) (superKey << 48 >>> 48);
		long selectKey = key ^ 0x7c0e513b60aeL;
		int selectA = (int) (selectKey >>> 32);
		int selectB = (int) (selectKey << 32 >>> 48);
		int selectC = (int) (selectKey << 48 >>> 48);
		if (choosing) {
			int flag = Display2.isKeyPressed(2) ? 1 : 0;
			keys: {
				if (keyHigh >= 0) {
					if (flag != 0) {
						selectedIndex--;
						flag = selectedIndex;
						if (keyHigh <= 0) {
							break keys;
						}
						if (flag >= 0) {
							flag = Display2.pointerPressed ? 1 : 0;
							break keys;
						}
						selectedIndex = (byte) (options.length - 1);
						if (keyHigh >= 0) {
							flag = Display2.pointerPressed ? 1 : 0;
							break keys;
						}
					}
					flag = Display2.isKeyPressed(8) ? 1 : 0;
				}
				if (keyMid > 0) {
					if (flag != 0) {
						selectedIndex++;
						flag = selectedIndex;
						if (keyHigh >= 0) {
							if (flag >= options.length) {
								selectedIndex = 0;
							}
							flag = Display2.pointerPressed ? 1 : 0;
						}
					} else {
						flag = Display2.pointerPressed ? 1 : 0;
					}
				}
			}
			if (keyMid > 0) {
				if (flag != 0) {
					int row = 0;
					int checkEnd;
					if (keyHigh <= 0) {
						checkEnd = 0;
					} else {
						checkEnd = 1;
					}
					while (true) {
						if (checkEnd != 0) {
							if (row >= options.length) {
								break;
							}
							checkEnd = 0;
						} else {
							boolean hit = Display2.isPointerIn(posX, posY + contentOffset + row * itemHeight, width, itemHeight);
							hitRow: {
								if (keyMid > 0) {
									if (!hit) {
										break hitRow;
									}
									selectedIndex = (byte) row;
									hit = false;
								}
								Display2.pointerPressed = hit;
								selectionActive = true;
								if (keyLow > 0) {
									break;
								}
							}
							row++;
							checkEnd = 1;
						}
					}
				}
				if (keyHigh <= 0) {
					superOnKeyPress(superHigh, (short) superMid, (short) superLow);
					return;
				}
				flag = selectionActive ? 1 : 0;
			}
			if (flag != 0) {
				int pointer = Display2.pointerDragged ? 1 : 0;
				if (keyHigh > 0) {
					if (pointer != 0) {
						pointer = Display2.isPointerIn(posX, posY + contentOffset + selectedIndex * itemHeight, width, itemHeight) ? 1 : 0;
						if (keyMid >= 0) {
							if (pointer == 0) {
								selectedIndex = -1;
							}
							pointer = Display2.pointerReleased ? 1 : 0;
						}
					} else {
						pointer = Display2.pointerReleased ? 1 : 0;
					}
				}
				if (keyLow >= 0) {
					if (pointer == 0) {
						superOnKeyPress(superHigh, (short) superMid, (short) superLow);
						return;
					}
					Display2.pointerReleased = false;
					selectionActive = false;
					if (keyLow < 0) {
						superOnKeyPress(superHigh, (short) superMid, (short) superLow);
						return;
					}
					pointer = selectedIndex;
				}
				if (pointer != -1) {
					openSelected(selectA, (char) selectB, (short) selectC);
				}
			}
			superOnKeyPress(superHigh, (short) superMid, (short) superLow);
			return;
		}
		int value = Display2.pointerReleased ? 1 : 0;
		if (keyHigh >= 0) {
			if (value != 0) {
				value = Display2.wasTappedInside(0, 0, Display2.screenWidth, Display2.screenHeight) ? 1 : 0;
				if (keyMid > 0) {
					if (value != 0) {
						value = Display2.wasTappedInside(cursorX - 10, cursorY, 70, Scale.lineHeight * Scale.factor + 10) ? 1 : 0;
						if (keyHigh > 0) {
							if (value != 0) {
								toggleLabel();
							}
							value = Display2.keyStates[2] ? 1 : 0;
						}
					} else {
						value = Display2.keyStates[2] ? 1 : 0;
					}
				}
			} else {
				value = Display2.keyStates[2] ? 1 : 0;
			}
		}
		if (keyHigh > 0) {
			upKey: {
				if (value != 0) {
					int current = state;
					if (keyHigh >= 0) {
						if (current > 0) {
							state--;
							if (keyHigh >= 0) {
								break upKey;
							}
						}
						if (keyLow < 0) {
							state = 2;
							break upKey;
						}
						current = menuOpen ? 1 : 0;
					}
					if (current != 0) {
						state = 3;
						if (keyMid < 0) {
							state = 2;
						}
					} else {
						state = 2;
					}
				}
			}
			value = Display2.keyStates[8] ? 1 : 0;
		}
		if (keyMid > 0) {
			if (value != 0) {
				int current = state;
				int last = menuOpen ? 1 : 0;
				if (keyHigh > 0) {
					last = last != 0 ? 3 : 2;
				}
				if (current < last) {
					state++;
					if (keyHigh < 0) {
						state = 0;
					}
				} else {
					state = 0;
				}
			}
			value = Display2.keyStates[2] ? 1 : 0;
		}
		focus: {
			if (keyLow > 0) {
				if (value == 0) {
					value = Display2.keyStates[8] ? 1 : 0;
					if (keyHigh > 0) {
						if (value == 0) {
							break focus;
						}
						Display2.flushInput();
						value = state;
					}
				} else {
					Display2.flushInput();
					value = state;
				}
			}
			if (keyHigh > 0) {
				if (value == 0) {
					loginField.setFocused(true);
					passwordField.setFocused(false);
					serverField.setFocused(false);
					hostField.setFocused(false);
					if (keyMid > 0) {
						break focus;
					}
				}
				value = state;
			}
			int expected = 1;
			lastField: {
				if (keyMid > 0) {
					if (value == expected) {
						loginField.setFocused(false);
						passwordField.setFocused(true);
						serverField.setFocused(false);
						hostField.setFocused(false);
						if (keyHigh >= 0) {
							break focus;
						}
					}
					if (keyHigh <= 0) {
						break lastField;
					}
					value = state;
					expected = 2;
				}
				if (value == expected) {
					loginField.setFocused(false);
					passwordField.setFocused(false);
					this.centerCommand = null;
					if (keyHigh < 0) {
						superOnKeyPress(superHigh, (short) superMid, (short) superLow);
						return;
					}
					if (!menuOpen) {
						break focus;
					}
					serverField.setFocused(true);
					hostField.setFocused(false);
					if (keyMid >= 0) {
						break focus;
					}
				}
				loginField.setFocused(false);
				passwordField.setFocused(false);
				serverField.setFocused(false);
			}
			hostField.setFocused(true);
		}
		superOnKeyPress(superHigh, (short) superMid, (short) superLow);
	}

	private void openSelected(int keyHigh, char keyMid, short keyLow) {
		long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		long taskKey = key ^ 0x2407190a7c46L;
		int taskA = (int) (taskKey >>> 48);
		int taskB = (int) (taskKey << 16 >>> 48);
		int taskC = (int) (taskKey << 32 >>> 32);
		long menuKey = key ^ 0x4bd13e90a7fL;
		int menuA = (int) (menuKey >>> 32);
		int menuB = (int) (menuKey << 32 >>> 48);
		int menuC = (int) (menuKey << 48 >>> 48);
		long showKey = key ^ 0x4a5ac4df346aL;
		int showA = (int) (showKey >>> 48);
		int showB = (int) (showKey << 16 >>> 48);
		int showC = (int) (showKey << 32 >>> 32);
		long startKey = key ^ 0xd5dd16a494aL;
		int startA = (int) (startKey >>> 48);
		int startB = (int) (startKey << 16 >>> 32);
		int startC = (int) (startKey << 48 >>> 48);
		PrintStream out = System.out;
		new StringBuffer(decrypt(-1841402430 + -(char) -13455, 1841402430 + (char) -24078, (int) key)).append(savedLogin)
				.append(decrypt(-1841402430 + -(char) -13442, 1841402430 + 29545, (int) key)).append(selectedIndex);
		switch (selectedIndex) {
			case 0:
				{
					int value = options.length;
					if (keyHigh >= 0) {
						if (value == 2) {
							new ChannelHandler().execute((char) taskA, (short) taskB, taskC);
							return;
						}
						value = savedLogin ? 1 : 0;
					}
					if (keyMid > '\0') {
						if (value == 0) {
							String name = loginField.text.toLowerCase().trim();
							String pass = passwordField.text;
							int flag = name.equals("") ? 1 : 0;
							if (keyHigh > 0) {
								if (flag != 0) {
									return;
								}
								flag = pass.equals("") ? 1 : 0;
							}
							if (keyLow > 0) {
								if (flag != 0) {
									state = 1;
									loginField.setFocused(false);
									passwordField.setFocused(true);
									return;
								}
								flag = menuA;
							}
							MenuScreen.getInstance(flag, (char) menuB, (short) menuC).enter((char) showA, (short) showB, showC);
							return;
						}
						value = menuA;
					}
					MenuScreen.getInstance(value, (char) menuB, (short) menuC).enter((char) showA, (short) showB, showC);
					return;
				}
			case 1:
				if (keyHigh > 0) {
					if (options.length != 2) {
						ChannelHandler handler = new ChannelHandler();
						if (keyHigh >= 0) {
							if (!userName.equals("")) {
								int flag = loginField.text.equals("") ? 1 : 0;
								if (keyMid < '\0') {
									Display2.showConfirm(decrypt(flag, -1841402430 + -(char) -18345, (int) key), handler);
									return;
								}
								if (flag != 0) {
									flag = -1841402430 + -(char) -13462;
									Display2.showConfirm(decrypt(flag, -1841402430 + -(char) -18345, (int) key), handler);
									return;
								}
							}
							handler.execute((char) taskA, (short) taskB, taskC);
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
		startPlay((short) startA, startB, (short) startC);
	}

	private void startPlay(short keyHigh, int keyMid, short keyLow) {
		long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
		long taskKey = key ^ 0x295ac860350cL;
		int taskA = (int) (taskKey >>> 48);
		int taskB = (int) (taskKey << 16 >>> 48);
		int taskC = (int) (taskKey << 32 >>> 32);
		StartTask task = new StartTask(this);
		if (!userName.equals("")) {
			int flag = loginField.text.equals("") ? 1 : 0;
			if (keyHigh < 0) {
				Display2.showConfirm(decrypt(flag, -1129823400 - 12882, (int) key), task);
				return;
			}
			if (flag != 0) {
				flag = 1129823400 + 11865;
				Display2.showConfirm(decrypt(flag, -1129823400 - 12882, (int) key), task);
				return;
			}
		}
		task.execute((char) taskA, (short) taskB, taskC);
	}

	public final void saveState(int keyHigh, byte keyMid, int keyLow) {
		long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
		long storeKey = key ^ 0x4511598cc0d7L;
		int storeA = (int) (storeKey >>> 32);
		int storeB = (int) (storeKey << 32 >>> 48);
		int storeC = (int) (storeKey << 48 >>> 48);
		long instanceKey = key ^ 0x284461d1b4f5L;
		int instanceA = (int) (instanceKey >>> 48);
		int instanceB = (int) (instanceKey << 16 >>> 48);
		int instanceC = (int) (instanceKey << 32 >>> 32);
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(bytes);
		try {
			output.writeUTF(decrypt(-256897200 - 10526, 256897200 + 15469, (int) key));
			output.writeByte(GameMidlet.screenState);
			output.writeUTF(playerName);
			output.writeUTF(userName);
			output.writeUTF(password);
			if (toggled) {
				output.writeUTF(getInstance((short) instanceA, (short) instanceB, instanceC).loginField.text);
				output.writeUTF(getInstance((short) instanceA, (short) instanceB, instanceC).passwordField.text);
			}
			output.writeInt(loginCount);
			output.writeBoolean(autoLogin);
			output.writeBoolean(savedLogin);
			new MathUtil();
			MathUtil.writeRecord(MathUtil.saveName, storeA, (short) storeB, (short) storeC, bytes.toByteArray());
			output.close();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	public final void setPlayerName(String name) {
		playerName = name;
	}

	public final void login(char keyHigh, int keyMid, int keyLow) {
		long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
		long loginKey = key ^ 0x52fb251be8aaL;
		int loginA = (int) (loginKey >>> 32);
		int loginB = (int) (loginKey << 32 >>> 56);
		int loginC = (int) (loginKey << 40 >>> 40);
		long commandKey = key ^ 0xd32437fde0bL;
		int commandHigh = (int) (commandKey >>> 56);
		long commandLow = commandKey << 8 >>> 8;
		long waitKey = key ^ 0x5d38a6492069L;
		int waitA = (int) (waitKey >>> 32);
		int waitB = (int) (waitKey << 32 >>> 48);
		int waitC = (int) (waitKey << 48 >>> 48);
		long flushKey = key ^ 0x61fb8f98bcacL;
		long flushHigh = flushKey >>> 32;
		int flushLow = (int) (flushKey << 32 >>> 32);
		long infoKey = key ^ 0x5e74265a8dddL;
		int infoA = (int) (infoKey >>> 32);
		int infoB = (int) (infoKey << 32 >>> 48);
		int infoC = (int) (infoKey << 48 >>> 48);
		long instanceKey = key ^ 0x15db9d1030a7L;
		int instanceA = (int) (instanceKey >>> 48);
		int instanceB = (int) (instanceKey << 16 >>> 48);
		int instanceC = (int) (instanceKey << 32 >>> 32);
		Display2.showWaiting(waitA, (short) waitB, waitC);
		NetClient.getInstance().connect();
		EventLogger.getInstance().logSizedEvent(infoA, (char) infoB,
				getInstance((short) instanceA, (short) instanceB, instanceC).playerName.hashCode(), (short) infoC);
		PrintStream out = System.out;
		new StringBuffer(decrypt(208532370 + 28385, 208532370 + 24953, (int) key)).append(choosing)
				.append(decrypt(208532370 + 28390, -208532370 - 15249, (int) key)).append(selectedIndex);
		credentials: {
			normal: {
				if (choosing) {
					int index = selectedIndex;
					select: {
						int expected;
						compare: {
							if (keyMid > 0) {
								if (index == 0) {
									index = options.length;
									expected = 2;
									if (keyLow < 0) {
										break compare;
									}
									if (index == expected) {
										break select;
									}
								}
								if (keyHigh < '\0') {
									break credentials;
								}
								index = selectedIndex;
							}
							expected = 1;
						}
						if (index != expected) {
							break normal;
						}
						if (keyLow < 0) {
							break credentials;
						}
						if (options.length != 3) {
							break normal;
						}
					}
					PacketWriter sender = EventLogger.getInstance();
					PrintStream stdout = System.out;
					sender.resetStream((byte) commandHigh, commandLow, (byte) -12);
					sender.close(flushHigh, flushLow);
					return;
				}
			}
		}
		boolean empty = loginField.text.equals("");
		if (keyHigh >= '\0') {
			if (empty) {
				EventLogger.getInstance().writeStringTriple(userName, password, loginA, (byte) loginB, decrypt(208532370 + 28387, 208532370 + 22860, (int) key), loginC);
				savedLogin = true;
				return;
			}
			empty = false;
		}
		savedLogin = empty;
		userName = "";
		password = "";
		EventLogger.getInstance().writeStringTriple(loginField.text.toLowerCase(), passwordField.text, loginA, (byte) loginB,
				decrypt(208532370 + 28371, -208532370 - 29909, (int) key), loginC);
	}

	public final void setCredentials(byte keyHigh, String user, int keyMid, String password, int keyLow) {
		long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
		long loginKey = key ^ 0x50628e89e3aeL;
		int loginA = (int) (loginKey >>> 48);
		int loginB = (int) (loginKey << 16 >>> 32);
		int loginC = (int) (loginKey << 48 >>> 48);
		PrintStream out = System.out;
		new StringBuffer(decrypt(-2098692840 + -(char) -1193, 2098692840 + (char) -18829, (int) key)).append(user)
				.append(decrypt(-2098692840 + -(char) -1201, 2098692840 + (char) -4050, (int) key)).append(password);
		userName = user;
		this.password = password;
		loginField.setText("");
		passwordField.setText("");
		savedLogin = true;
		choosing = false;
		login((char) loginA, loginB, loginC);
	}

	// Decodes an entry of the string table once and caches it.
	private static String decrypt(int slotKey, int maskKey, int callerKey) {
		int slot = (slotKey ^ callerKey ^ 0xffffbc46) & 0xffff;
		if (encoded[slot] == null || encoded[slot].length() == 0) return "";
		if (decoded[slot] == null) {
			char[] chars = encoded[slot].toCharArray();
			int salt;
			switch (chars[0] & 0xff) {
				case 0: salt = 224; break;
				case 1: salt = 97; break;
				case 2: salt = 21; break;
				case 3: salt = 239; break;
				case 4: salt = 89; break;
				case 5: salt = 11; break;
				case 6: salt = 241; break;
				case 7: salt = 26; break;
				case 8: salt = 81; break;
				case 9: salt = 53; break;
				case 10: salt = 61; break;
				case 11: salt = 230; break;
				case 12: salt = 213; break;
				case 13: salt = 62; break;
				case 14: salt = 22; break;
				case 15: salt = 66; break;
				case 16: salt = 50; break;
				case 17: salt = 138; break;
				case 18: salt = 15; break;
				case 19: salt = 78; break;
				case 20: salt = 9; break;
				case 21: salt = 161; break;
				case 22: salt = 188; break;
				case 23: salt = 108; break;
				case 24: salt = 212; break;
				case 25: salt = 116; break;
				case 26: salt = 10; break;
				case 27: salt = 130; break;
				case 28: salt = 162; break;
				case 29: salt = 129; break;
				case 30: salt = 235; break;
				case 31: salt = 54; break;
				case 32: salt = 41; break;
				case 33: salt = 24; break;
				case 34: salt = 27; break;
				case 35: salt = 94; break;
				case 36: salt = 126; break;
				case 37: salt = 215; break;
				case 38: salt = 107; break;
				case 39: salt = 219; break;
				case 40: salt = 153; break;
				case 41: salt = 98; break;
				case 42: salt = 157; break;
				case 43: salt = 247; break;
				case 44: salt = 200; break;
				case 45: salt = 3; break;
				case 46: salt = 119; break;
				case 47: salt = 248; break;
				case 48: salt = 18; break;
				case 49: salt = 220; break;
				case 50: salt = 178; break;
				case 51: salt = 221; break;
				case 52: salt = 243; break;
				case 53: salt = 191; break;
				case 54: salt = 216; break;
				case 55: salt = 254; break;
				case 56: salt = 101; break;
				case 57: salt = 123; break;
				case 58: salt = 56; break;
				case 59: salt = 186; break;
				case 60: salt = 83; break;
				case 61: salt = 19; break;
				case 62: salt = 67; break;
				case 63: salt = 167; break;
				case 64: salt = 194; break;
				case 65: salt = 93; break;
				case 66: salt = 103; break;
				case 67: salt = 176; break;
				case 68: salt = 160; break;
				case 69: salt = 14; break;
				case 70: salt = 183; break;
				case 71: salt = 12; break;
				case 72: salt = 240; break;
				case 73: salt = 198; break;
				case 74: salt = 35; break;
				case 75: salt = 135; break;
				case 76: salt = 246; break;
				case 77: salt = 82; break;
				case 78: salt = 223; break;
				case 79: salt = 60; break;
				case 80: salt = 17; break;
				case 81: salt = 227; break;
				case 82: salt = 181; break;
				case 83: salt = 91; break;
				case 84: salt = 31; break;
				case 85: salt = 158; break;
				case 86: salt = 32; break;
				case 87: salt = 250; break;
				case 88: salt = 164; break;
				case 89: salt = 145; break;
				case 90: salt = 134; break;
				case 91: salt = 48; break;
				case 92: salt = 88; break;
				case 93: salt = 204; break;
				case 94: salt = 1; break;
				case 95: salt = 105; break;
				case 96: salt = 23; break;
				case 97: salt = 207; break;
				case 98: salt = 148; break;
				case 99: salt = 255; break;
				case 100: salt = 236; break;
				case 101: salt = 121; break;
				case 102: salt = 196; break;
				case 103: salt = 132; break;
				case 104: salt = 16; break;
				case 105: salt = 177; break;
				case 106: salt = 245; break;
				case 107: salt = 29; break;
				case 108: salt = 39; break;
				case 109: salt = 57; break;
				case 110: salt = 99; break;
				case 111: salt = 71; break;
				case 112: salt = 42; break;
				case 113: salt = 124; break;
				case 114: salt = 76; break;
				case 115: salt = 251; break;
				case 116: salt = 86; break;
				case 117: salt = 118; break;
				case 118: salt = 152; break;
				case 119: salt = 156; break;
				case 120: salt = 114; break;
				case 121: salt = 179; break;
				case 122: salt = 69; break;
				case 123: salt = 125; break;
				case 124: salt = 182; break;
				case 125: salt = 87; break;
				case 126: salt = 234; break;
				case 127: salt = 199; break;
				case 128: salt = 175; break;
				case 129: salt = 85; break;
				case 130: salt = 38; break;
				case 131: salt = 28; break;
				case 132: salt = 238; break;
				case 133: salt = 146; break;
				case 134: salt = 13; break;
				case 135: salt = 231; break;
				case 136: salt = 211; break;
				case 137: salt = 51; break;
				case 138: salt = 77; break;
				case 139: salt = 4; break;
				case 140: salt = 47; break;
				case 141: salt = 52; break;
				case 142: salt = 122; break;
				case 143: salt = 203; break;
				case 144: salt = 190; break;
				case 145: salt = 128; break;
				case 146: salt = 140; break;
				case 147: salt = 68; break;
				case 148: salt = 102; break;
				case 149: salt = 147; break;
				case 150: salt = 34; break;
				case 151: salt = 237; break;
				case 152: salt = 73; break;
				case 153: salt = 30; break;
				case 154: salt = 201; break;
				case 155: salt = 72; break;
				case 156: salt = 55; break;
				case 157: salt = 6; break;
				case 158: salt = 33; break;
				case 159: salt = 252; break;
				case 160: salt = 109; break;
				case 161: salt = 171; break;
				case 162: salt = 136; break;
				case 163: salt = 63; break;
				case 164: salt = 189; break;
				case 165: salt = 70; break;
				case 166: salt = 117; break;
				case 167: salt = 209; break;
				case 168: salt = 49; break;
				case 169: salt = 159; break;
				case 170: salt = 233; break;
				case 171: salt = 90; break;
				case 172: salt = 46; break;
				case 173: salt = 7; break;
				case 174: salt = 0; break;
				case 175: salt = 58; break;
				case 176: salt = 185; break;
				case 177: salt = 43; break;
				case 178: salt = 79; break;
				case 179: salt = 228; break;
				case 180: salt = 208; break;
				case 181: salt = 80; break;
				case 182: salt = 242; break;
				case 183: salt = 112; break;
				case 184: salt = 172; break;
				case 185: salt = 131; break;
				case 186: salt = 249; break;
				case 187: salt = 95; break;
				case 188: salt = 144; break;
				case 189: salt = 184; break;
				case 190: salt = 232; break;
				case 191: salt = 75; break;
				case 192: salt = 229; break;
				case 193: salt = 115; break;
				case 194: salt = 141; break;
				case 195: salt = 166; break;
				case 196: salt = 244; break;
				case 197: salt = 163; break;
				case 198: salt = 139; break;
				case 199: salt = 210; break;
				case 200: salt = 133; break;
				case 201: salt = 84; break;
				case 202: salt = 111; break;
				case 203: salt = 5; break;
				case 204: salt = 74; break;
				case 205: salt = 218; break;
				case 206: salt = 65; break;
				case 207: salt = 197; break;
				case 208: salt = 193; break;
				case 209: salt = 149; break;
				case 210: salt = 25; break;
				case 211: salt = 96; break;
				case 212: salt = 195; break;
				case 213: salt = 143; break;
				case 214: salt = 59; break;
				case 215: salt = 137; break;
				case 216: salt = 165; break;
				case 217: salt = 2; break;
				case 218: salt = 127; break;
				case 219: salt = 173; break;
				case 220: salt = 170; break;
				case 221: salt = 36; break;
				case 222: salt = 169; break;
				case 223: salt = 225; break;
				case 224: salt = 106; break;
				case 225: salt = 151; break;
				case 226: salt = 92; break;
				case 227: salt = 44; break;
				case 228: salt = 20; break;
				case 229: salt = 150; break;
				case 230: salt = 113; break;
				case 231: salt = 110; break;
				case 232: salt = 37; break;
				case 233: salt = 155; break;
				case 234: salt = 187; break;
				case 235: salt = 120; break;
				case 236: salt = 64; break;
				case 237: salt = 226; break;
				case 238: salt = 202; break;
				case 239: salt = 174; break;
				case 240: salt = 214; break;
				case 241: salt = 142; break;
				case 242: salt = 40; break;
				case 243: salt = 253; break;
				case 244: salt = 206; break;
				case 245: salt = 205; break;
				case 246: salt = 154; break;
				case 247: salt = 104; break;
				case 248: salt = 168; break;
				case 249: salt = 45; break;
				case 250: salt = 100; break;
				case 251: salt = 8; break;
				case 252: salt = 192; break;
				case 253: salt = 180; break;
				case 254: salt = 217; break;
				default: salt = 222; break;
			}
			int mixed;
			int evenKey = ((mixed = maskKey ^ callerKey) & 0xff) - salt;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((mixed & 0xffff) >>> 8) - salt;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int pos = 0; pos < chars.length; pos++) {
				int parity = pos % 2;
				char ch = chars[pos];
				if (parity == 0) {
					chars[pos] = (char) (ch ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
				} else {
					chars[pos] = (char) (ch ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
				}
			}
			decoded[slot] = new String(chars);
		}
		return decoded[slot];
	}

	public static void clears() {
		instance = null;
		loginCount = 0;
		lastError = null;
		autoLogin = false;
		choosing = false;
		savedLogin = false;
		encoded = null;
		decoded = null;
	}

	private void superKeyTyped(int keyCode, long keyHigh, int keyLow) {
		super.keyPressed(keyCode, keyHigh, keyLow);
	}

	private void superOnKeyPress(int keyHigh, short keyMid, short keyLow) {
		super.update(keyHigh, keyMid, keyLow);
	}

	// Reads back the record saveState writes: the saved account and, when "remember me" was on,
	// the two fields, which then stand before the last six bytes. A record of another layout
	// under the same name is left alone.
	private void loadState() {
		byte[] data = MathUtil.readRecord(0, 0, (byte) 0, MathUtil.saveName);
		if (data == null) {
			return;
		}
		try {
			DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
			input.readUTF();
			input.readByte();
			String savedName = input.readUTF();
			String savedUser = input.readUTF();
			String savedPassword = input.readUTF();
			String login = null;
			String pass = null;
			if (input.available() > 6) {
				login = input.readUTF();
				pass = input.readUTF();
			}
			int count = input.readInt();
			boolean auto = input.readBoolean();
			boolean saved = input.readBoolean();
			if (input.available() != 0) {
				return;
			}
			playerName = savedName;
			userName = savedUser;
			password = savedPassword;
			if (login != null) {
				loginField.setText(login);
				passwordField.setText(pass);
			}
			loginCount = count;
			autoLogin = auto;
			savedLogin = saved;
		} catch (IOException e) {
		}
	}
}
