package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class ListMenu extends BaseScreen {
	public static ListMenu instance;

	private BaseScreen activeScreen;
	private Image icon;

	private static final int PHASE_LIST = 0;
	private static final int PHASE_STATUS = 1;
	private Vector items;
	private MenuItem firstEntry;
	private MenuItem altEntry;
	private MenuItem lastEntry;
	private int phase, variant, width, height, originX, originY, rowHeight;
	private int scrollPos, scrollDir;

	private static String[] decodedStrings;
	private static String[] strCache;

	static {
		Static.regClass(85);
		cinitclone();
	}

	public static ListMenu getInstance() {
		if (instance == null)
			instance = new ListMenu();
		return instance;
	}

	public ListMenu() {
		new Coordinate(0, 1);
		variant = 0;
		phase = PHASE_LIST;
		scrollPos = 0;
		scrollDir = -1;
	}

	public final void open(BaseScreen source, short moneyBound, int minItems, int maxItems) {
		// the arguments carry packed keys for the calls below
		long packed = (long) moneyBound << 48 | (long) minItems << 32 >>> 16 | (long) maxItems << 48 >>> 48;
		long setupBits = packed ^ 0x16cfb22741f2L;
		int setupHigh = (int) (setupBits >>> 56);
		int setupMiddle = (int) (setupBits << 8 >>> 32);
		int setupLow = (int) (setupBits << 40 >>> 40);
		long enterBits = packed ^ 0x5238baa927dcL;
		int enterHigh = (int) (enterBits >>> 48);
		int enterMiddle = (int) (enterBits << 16 >>> 48);
		int enterLow = (int) (enterBits << 32 >>> 32);
		setupMenu((byte) setupHigh, setupMiddle, setupLow);
		phase = PHASE_LIST;
		selectedIndex = 0;
		activeScreen = source;
		initEntries();
		super.enter((char) enterHigh, (short) enterMiddle, enterLow);
	}

	public final void setupMenu(byte moneyBound, int minItems, int maxItems) {
		long packed = (long) moneyBound << 56 | (long) minItems << 32 >>> 8 | (long) maxItems << 40 >>> 40;
		long sendBits = packed ^ 0x5d74a446de24L;
		int sendHigh = (int) (sendBits >>> 32);
		int sendMiddle = (int) (sendBits << 32 >>> 48);
		int sendLow = (int) (sendBits << 48 >>> 48);
		long imageBits = packed ^ 0x6ff5a3668df6L;
		int imageHigh = (int) (imageBits >>> 32);
		int imageMiddle = (int) (imageBits << 32 >>> 48);
		int imageLow = (int) (imageBits << 48 >>> 48);

		if (icon == null) {
			ResourceLoader.load(Texts.menuResource);
			icon = ResourceLoader.loadImage(imageHigh, (char) imageMiddle, (short) imageLow,
					decodeString(1584112020 + (char) -2704, -1584243090 - -(char) -16513, (int) packed));
			ResourceLoader.release();
		}

		String title;
		if (GameState.mode == 25) {
			variant = 1;
			title = Texts.stateLabels[1];
			Network.getInstance().send(sendHigh, sendMiddle, (short) sendLow, 0, 0);
			MainCanvas.closeMenu();
			if (maxItems <= 0) {
				title = Texts.stateLabels[0];
				variant = 0;
			}
		} else {
			title = Texts.stateLabels[0];
			variant = 0;
		}

		computeLayout();
		TitleBar.getInstance().setTitle(title, width, height, 2);

		if (maxItems > 0) {
			if (Device.active)
				TitleBar.getInstance().panelTop = 25 + BaseScreen.statusHeight + 1;
			originY = TitleBar.getInstance().panelTop;
			layoutList();
		}
	}

	public final void initEntries() {
		firstEntry = new MenuItem(Texts.stateLabels[0], 1);
		primaryItem = firstEntry;
		altEntry = new MenuItem(Texts.moreText, 2);
		secondaryItem = altEntry;
		lastEntry = new MenuItem(Texts.backText, 0);
		defaultItem = lastEntry;
	}

	public final void setItems(Vector vector) {
		computeLayout();
		items = vector;
		layoutList();
		scrollPos = 0;
	}

	private void layoutList() {
		if (items == null)
			return;
		items.size();
		int contentHeight = items.size() * rowHeight;
		int rows = items.size();
		if (GameState.mode == 25) {
			contentHeight = rowHeight << 1;
			rows = 2;
		}

		MainCanvas.layout.setRange(originX, originY + (!Device.active ? TitleBar.lineGap + Metrics.pad : 0),
				width, rowHeight, width, contentHeight,
				width, height - (TitleBar.lineGap + 2 * Metrics.pad) - Metrics.pad, rows);
	}

	private void computeLayout() {
		long keyBits = 0x130b917a45a6L ^ 0x3113fffbab31L;
		int keyHigh = (int) (keyBits >>> 48);
		int keyMiddle = (int) (keyBits << 16 >>> 48);
		int keyLow = (int) (keyBits << 32 >>> 32);
		if (Device.active) {
			width = MainCanvas.screenWidth + 8;
			height = MainCanvas.screenHeight - 25 - BaseScreen.statusHeight + (Metrics.pad << 1);
		} else {
			width = ItemStore.getInstance((short) keyHigh, (short) keyMiddle, keyLow).width;
			height = ItemStore.getInstance((short) keyHigh, (short) keyMiddle, keyLow).height;
		}
		rowHeight = BaseScreen.rowSpacing;
		originX = MainCanvas.centerX - width / 2;
	}

	public final void handleCommand(int cmd, boolean submenu) {
		long keyBits = 0x5def10a69688L ^ 0x2aa339672294L;
		int keyHigh = (int) (keyBits >>> 48);
		int keyMiddle = (int) (keyBits << 16 >>> 32);
		int keyLow = (int) (keyBits << 48 >>> 48);
		if (submenu && selectedIndex == cmd) {
			if (secondaryItem != null) {
				secondaryItem.dispatch((short) keyHigh, keyMiddle, (char) keyLow);
			} else if (primaryItem != null) {
				primaryItem.dispatch((short) keyHigh, keyMiddle, (char) keyLow);
			}
		}
		super.handleCommand(cmd, submenu);
	}

	public final void runCommand(int action, char keyHigh, int extra, int keyMiddle, int keyLow) {
		long packed = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
		long sendBits = packed ^ 0xb7f9877f939L;
		int sendHigh = (int) (sendBits >>> 32);
		int sendMiddle = (int) (sendBits << 32 >>> 48);
		int sendLow = (int) (sendBits << 48 >>> 48);
		long outputBits = packed ^ 0x75642d4c6b62L;
		int outputType = (int) (outputBits >>> 56);
		long outputKey = outputBits << 8 >>> 8;
		long closeBits = packed ^ 0x19ade1ab09c5L;
		long closeHigh = closeBits >>> 32;
		int closeLow = (int) (closeBits << 32 >>> 32);
		long enterBits = packed ^ 0x12fc34bf4133L;
		int enterHigh = (int) (enterBits >>> 48);
		int enterMiddle = (int) (enterBits << 16 >>> 48);
		int enterLow = (int) (enterBits << 32 >>> 32);
		switch (action) {
			case 0:
				MainCanvas.layout.visible = false;
				activeScreen.enter((char) enterHigh, (short) enterMiddle, enterLow);
				icon = null;
				return;
			case 1:
			case 2: {
				if (keyHigh >= '\0' && variant != 0) {
					MainCanvas.input.open(Texts.busyText, 100, 1);
					return;
				}

				NameTriple item = (NameTriple) items.elementAt(selectedIndex);
				int descIdx = item.description.indexOf(Texts.nameTag);
				if (keyMiddle >= 0) {
					if (descIdx != -1) {
						String desc = MainCanvas.textView.formatTemplate(item.description, Texts.namePlaceholder,
								GameMidlet.midlet.playerName);
						MainCanvas.showMessage(Texts.noticeTitle, new MessageAction(desc));
						return;
					}
					descIdx = item.description.indexOf(decodeString(1650302370 + 4731, 1650302370 + 4958, (int) packed));
				}

				String source;
				int begin;
				int end;
				int extraLength;
				cut: {
					if (keyHigh >= '\0') {
						if (descIdx != -1) {
							String s = item.description.substring(0,
									item.description.indexOf(decodeString(1650302370 + 4730, -1650302370 - 5339, (int) packed)) + 7);
							String str = MainCanvas.textView.formatTemplate(item.description, s, "");
							InputField[] fields = new InputField[]{new InputField(), new InputField()};
							fields[0].inputMode = 0;
							fields[1].inputMode = 1;
							OptionMenu.getInstance().setItems(fields, item.title, Texts.groupNames,
									new MenuItem(Texts.tipText, new TextSubmitHandler(this, str, fields)));
							MainCanvas.currentMenu = OptionMenu.getInstance();
							return;
						}
						source = item.description;
						begin = 1650302370 + 4729;
						end = -1650302370 - 2726;
						extraLength = (int) packed;
						if (keyMiddle < 0) {
							break cut;
						}
						descIdx = source.indexOf(decodeString(begin, end, extraLength));
					}

					if (descIdx == -1) {
						MainCanvas.closeMenu();
						PacketWriter writer = Dispatcher.createWriter();
						String subTitle = item.subtitle;
						writer.setOutput((byte) outputType, outputKey, (byte) -91);
						writer.writeUTF(subTitle);
						writer.close(closeHigh, closeLow);
						return;
					}

					source = item.description;
					begin = 0;
					end = item.description.indexOf(decodeString(1650302370 + 4728, 1650302370 + 3953, (int) packed));
					extraLength = 10;
				}

				String desc = MainCanvas.textView.formatTemplate(item.description,
						source.substring(begin, end + extraLength), "");
				PacketWriter writer2 = PacketSender.getInstance();
				writer2.setOutput((byte) outputType, outputKey, (byte) -76);
				writer2.writeUTF(desc);
				writer2.close(closeHigh, closeLow);
				MainCanvas.closeMenu();
				return;
			}
			case 100:
				try {
					// an empty input is ignored
					int amount = MainCanvas.input.getText().equals("") ? 1 : 0;
					if (keyLow >= 0) {
						if (amount != 0) {
							return;
						}
						amount = Integer.parseInt(MainCanvas.input.getText());
					}
					Network network = Network.getInstance();
					int choice = selectedIndex;
					if (keyLow >= 0) {
						choice = choice == 0 ? 1 : 0;
					}
					network.send(sendHigh, sendMiddle, (short) sendLow, amount, choice);
					MainCanvas.closeMenu();
					return;
				} catch (Exception e) {
					break;
				}
			default:
				break;
		}
	}

	public final void paint(Graphics graphics, int keyHigh, short keyMiddle, int keyLow) {
		long packed = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		long contentBits = packed ^ 0x7a00ac456a6L;
		int contentHigh = (int) (contentBits >>> 48);
		int contentMiddle = (int) (contentBits << 16 >>> 48);
		int contentLow = (int) (contentBits << 32 >>> 32);
		long labelBits = packed ^ 0x226ed2ad720cL;
		int labelHigh = (int) (labelBits >>> 32);
		int labelMiddle = (int) (labelBits << 32 >>> 48);
		int labelLow = (int) (labelBits << 48 >>> 48);
		long superBits = packed ^ 0L;
		int superHigh = (int) (superBits >>> 32);
		int superMiddle = (int) (superBits << 32 >>> 48);
		int superLow = (int) (superBits << 48 >>> 48);

		MainCanvas.clearScreen(graphics);

		background: {
			if (Device.active) {
				MainCanvas.view.drawBackground(graphics);
				MainCanvas.view.drawTriple(graphics, Texts.titleText.toUpperCase(),
						String.valueOf(GameMidlet.midlet.values[0]) + Texts.defaultText,
						String.valueOf(GameMidlet.midlet.values[2]) + Texts.suffixText);
				if (keyHigh > 0) {
					break background;
				}
			}

			BaseScreen screen = activeScreen;
			if (keyLow > 0) {
				if (screen != null)
					screen.drawContent((char) contentHigh, (char) contentMiddle, contentLow, graphics);
			} else {
				screen.drawContent((char) contentHigh, (char) contentMiddle, contentLow, graphics);
			}
		}

		// nothing more is drawn while the option menu is on top
		Popup menu = OptionMenu.instance;
		if (keyMiddle > 0) {
			if (menu != null) {
				menu = MainCanvas.currentMenu;
				if (menu == OptionMenu.instance)
					return;
			}
		} else if (menu == OptionMenu.instance) {
			return;
		}

		if (!Device.active) {
			TitleBar.getInstance().draw(graphics);
			graphics.translate(0, originY + TitleBar.lineGap + Metrics.pad);
			graphics.setClip(originX + 5, 0, width - 10,
					TitleBar.getInstance().panelHeight - TitleBar.lineGap - 2 * Metrics.pad);
			if (keyMiddle < 0) {
				graphics.translate(0, originY);
				graphics.setClip(originX + 5, 0, width - 10, height);
			}
		} else {
			graphics.translate(0, originY);
			graphics.setClip(originX + 5, 0, width - 10, height);
		}

		int current = phase;
		body: {
			if (keyHigh >= 0) {
				if (current == PHASE_STATUS) {
					int width2 = (height - TitleBar.lineGap + (Metrics.pad << 1)) / 6;
					MainCanvas.labelView.drawString(graphics,
							String.valueOf(Texts.playerPrefix) + GameMidlet.midlet.playerName,
							originX + (width / 2), (width2 / 2), 2);
					boolean paused = BattleScene.isPaused;
					status: {
						if (keyMiddle >= 0) {
							if (!paused) {
								MainCanvas.labelView.drawString(graphics,
										String.valueOf(Texts.prefixText)
												+ decodeString(-41418120 - -(char) -2584, -41418120 - -(char) -11086, (int) packed)
												+ GameMidlet.midlet.suffix,
										originX + (width / 2), (width2 / 2) + width2, 2);
							}
							MainCanvas.labelView.drawString(graphics,
									String.valueOf(GameMidlet.midlet.values[2]) + Texts.suffixText,
									originX + (width / 2), (width2 / 2) + (width2 << 1), 2);
							if (keyLow < 0) {
								break status;
							}
							paused = BattleScene.isPaused;
						}
						if (!paused) {
							break body;
						}
						MainCanvas.labelView.drawString(graphics,
								GameScreen.buildLabel(labelHigh, (char) labelMiddle, labelLow),
								originX + (width / 2), (width2 / 2) + (width2 * 3), 2);
					}
					if (keyMiddle > 0) {
						break body;
					}
				}
				graphics.translate(0, -Layout.offsetY);
				if (keyLow < 0) {
					paintButtons(graphics);
					break body;
				}
				current = variant;
			}

			if (current == 0) {
				paintItems(graphics);
				if (keyLow <= 0)
					paintButtons(graphics);
			} else {
				paintButtons(graphics);
			}
		}

		if (MainCanvas.dialog == null || !MenuScreen.visible)
			super.paint(graphics, superHigh, (short) superMiddle, superLow);

		MainCanvas.present(graphics);
	}

	private void paintButtons(Graphics graphics) {
		int i = 0;
		while (i < 1 + 1) {
			if (inactive || i != selectedIndex)
				;
			else
				MainCanvas.view.drawBox(graphics, originX + 3 * Metrics.unit, (i * rowHeight) + 5,
						width - 6 * Metrics.unit, rowHeight);
			MainCanvas.textView.drawString(graphics, Texts.slotLabels[i],
					originX + 10 + (selectedIndex == i ? scrollPos : 0),
					(i * rowHeight) + 5 + (rowHeight / 2) - Metrics.fontHeight / 2,
					0);
			i++;
		}
	}

	private void paintItems(Graphics graphics) {
		int textOffset = this.icon.getWidth() + 14;
		int size = items.size();
		for (int i = 0; i < size; i++) {
			if (i == selectedIndex && !inactive) {
				if (Device.active) {
					graphics.setColor(14328855);
					graphics.fillRect(originX, i * rowHeight, width - 3 * Metrics.unit, rowHeight);
				} else {
					MainCanvas.view.drawBox(graphics, originX + 6, i * rowHeight, width - 6 * Metrics.unit, rowHeight);
				}
			}

			graphics.drawImage(icon, originX + (textOffset / 2), (i * rowHeight) + (rowHeight / 2), 3);
		}

		for (int i = 0; i < size; i++) {
			NameTriple item = (NameTriple) items.elementAt(i);
			graphics.setClip(originX + textOffset - 3, Layout.offsetY, width - textOffset - 2,
					height - (!Device.active ? TitleBar.lineGap + 2 * Metrics.pad : 0));
			MainCanvas.textView.drawString(graphics, item.title, originX + textOffset,
					(i * rowHeight) + (rowHeight / 2) - Metrics.fontHeight / 2,
					0);
		}
	}

	public final void updateState(int ticks, short deltaX, short deltaY) {
		super.updateState(ticks, deltaX, deltaY);

		if (!Device.active) {
			boolean touched = MainCanvas.keys[4];

			keyCheck: {
				if (deltaY >= 0) {
					if (touched) {
						toggleView();
						touched = MainCanvas.flagHeld;
						break keyCheck;
					}
					touched = MainCanvas.keys[6];
				}
				if (deltaX > 0) {
					if (touched)
						toggleView();
					touched = MainCanvas.flagHeld;
				}
			}

			if (deltaY > 0) {
				if (!touched)
					return;
				touched = MainCanvas.isInside(0, TitleBar.getInstance().panelTop, MainCanvas.screenWidth, TitleBar.lineGap);
			}

			if (deltaX >= 0) {
				if (!touched)
					return;
				touched = false;
			}

			MainCanvas.flagHeld = touched;
			toggleView();
		}
	}

	private void toggleView() {
		String title;
		if (phase == PHASE_LIST) {
			phase = PHASE_STATUS;
			primaryItem = null;
			title = Texts.stateLabels[2];
		} else {
			if (variant == 1) {
				title = Texts.stateLabels[1];
			} else {
				title = Texts.stateLabels[0];
			}
			phase = PHASE_LIST;
		}
		TitleBar.getInstance().updateTitle(title, phase);
	}

	public final void onEvent(int idxA, long idxB, int idxC) {
	}

	public final void updateScroll(int ticks, short deltaX, short deltaY) {
		if (activeScreen != null) {
			activeScreen.updateScroll(ticks, deltaX, deltaY);
		}

		int measured = variant;
		int textWidth;
		if (ticks > 0) {
			if (measured == 0) {
				NameTriple item = (NameTriple) items.elementAt(selectedIndex);
				textWidth = MainCanvas.textView.indexOfName(item.title);
				if (ticks < 0) {
					measured = MainCanvas.textView.indexOfName(Texts.slotLabels[selectedIndex]);
					textWidth = measured;
				}
			} else {
				measured = MainCanvas.textView.indexOfName(Texts.slotLabels[selectedIndex]);
				textWidth = measured;
			}
		} else {
			textWidth = measured;
		}

		int current = textWidth;
		int maxScroll = width - 20;
		update: {
			reset: {
				scroll: {
					if (deltaX <= 0) {
						if (current <= maxScroll) {
							scrollPos = 0;
							break reset;
						}
						scrollPos += scrollDir;
						current = scrollPos;
						if (deltaX > 0) {
							break scroll;
						}
						maxScroll = -(textWidth - (width - 30));
					}
					if (current <= maxScroll) {
						scrollDir = 1;
					}
					current = scrollPos;
				}
				if (deltaX >= 0) {
					break update;
				}
				if (current > 0) {
					scrollDir = -1;
					if (ticks <= 0) {
						scrollPos = 0;
					}
				}
			}
			if (deltaX > 0) {
				secondaryItem = null;
				return;
			}
			current = phase;
		}

		if (current == 0) {
			if (GameState.mode != 25) {
				primaryItem = firstEntry;
				secondaryItem = null;
				return;
			}
			primaryItem = null;
			secondaryItem = altEntry;
			return;
		}
		primaryItem = null;
		secondaryItem = null;
	}

	// Splits the packed string data into chunks and unmasks each one
	public static void cinitclone() {
		String[] decoded = new String[6];
		int idx = 0;
		String encoded = "";
		int coded = "".length();
		char chunkLength = '\u0002';
		int pos = -1;
		boolean lastPart = false;
		while (true) {
			pos++;
			char[] buf = encoded.substring(pos, pos + chunkLength).toCharArray();
			int iC = 0;
			do {
				int key;
				switch (iC % 7) {
					case 0:
						key = 'x';
						break;
					case 1:
						key = 'D';
						break;
					case 2:
						key = '(';
						break;
					case 3:
						key = 13 + 11;
						break;
					case 4:
						key = 34 - 4;
						break;
					case 5:
						key = 'a';
						break;
					default:
						key = 'g';
						break;
				}
				buf[iC] = (char) (buf[iC] ^ key);
				iC++;
			} while (iC < buf.length);

			decoded[idx++] = new String(buf);
			pos += chunkLength;
			if (pos < coded) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart) {
				decodedStrings = decoded;
				strCache = new String[6];
				return;
			}
			encoded = "";
			coded = "".length();
			chunkLength = '\u0007';
			pos = -1;
			lastPart = true;
		}
	}

	// Decodes the string in the slot picked by index and seed, caching the result
	private static String decodeString(int index, int key, int seed) {
		int slot = (index ^ seed ^ 0xffffdb41) & 0xffff;
		if (strCache[slot] == null) {
			char[] charArray = decodedStrings[slot].toCharArray();
			int shift;
			switch (charArray[0] & 0xff) {
				case 0: shift = 144; break;
				case 1: shift = 12; break;
				case 2: shift = 13; break;
				case 3: shift = 31; break;
				case 4: shift = 223; break;
				case 5: shift = 20; break;
				case 6: shift = 2; break;
				case 7: shift = 237; break;
				case 8: shift = 197; break;
				case 9: shift = 230; break;
				case 10: shift = 123; break;
				case 11: shift = 243; break;
				case 12: shift = 222; break;
				case 13: shift = 87; break;
				case 14: shift = 242; break;
				case 15: shift = 163; break;
				case 16: shift = 89; break;
				case 17: shift = 53; break;
				case 18: shift = 30; break;
				case 19: shift = 138; break;
				case 20: shift = 127; break;
				case 21: shift = 255; break;
				case 22: shift = 235; break;
				case 23: shift = 1; break;
				case 24: shift = 115; break;
				case 25: shift = 88; break;
				case 26: shift = 166; break;
				case 27: shift = 146; break;
				case 28: shift = 157; break;
				case 29: shift = 193; break;
				case 30: shift = 252; break;
				case 31: shift = 56; break;
				case 32: shift = 27; break;
				case 33: shift = 15; break;
				case 34: shift = 218; break;
				case 35: shift = 111; break;
				case 36: shift = 171; break;
				case 37: shift = 154; break;
				case 38: shift = 55; break;
				case 39: shift = 245; break;
				case 40: shift = 178; break;
				case 41: shift = 16; break;
				case 42: shift = 220; break;
				case 43: shift = 195; break;
				case 44: shift = 50; break;
				case 45: shift = 183; break;
				case 46: shift = 32; break;
				case 47: shift = 191; break;
				case 48: shift = 90; break;
				case 49: shift = 33; break;
				case 50: shift = 3; break;
				case 51: shift = 10; break;
				case 52: shift = 210; break;
				case 53: shift = 76; break;
				case 54: shift = 207; break;
				case 55: shift = 141; break;
				case 56: shift = 116; break;
				case 57: shift = 43; break;
				case 58: shift = 80; break;
				case 59: shift = 189; break;
				case 60: shift = 148; break;
				case 61: shift = 54; break;
				case 62: shift = 200; break;
				case 63: shift = 59; break;
				case 64: shift = 209; break;
				case 65: shift = 165; break;
				case 66: shift = 117; break;
				case 67: shift = 109; break;
				case 68: shift = 169; break;
				case 69: shift = 143; break;
				case 70: shift = 231; break;
				case 71: shift = 156; break;
				case 72: shift = 83; break;
				case 73: shift = 187; break;
				case 74: shift = 99; break;
				case 75: shift = 225; break;
				case 76: shift = 82; break;
				case 77: shift = 221; break;
				case 78: shift = 85; break;
				case 79: shift = 51; break;
				case 80: shift = 247; break;
				case 81: shift = 135; break;
				case 82: shift = 121; break;
				case 83: shift = 175; break;
				case 84: shift = 160; break;
				case 85: shift = 69; break;
				case 86: shift = 161; break;
				case 87: shift = 174; break;
				case 88: shift = 232; break;
				case 89: shift = 205; break;
				case 90: shift = 150; break;
				case 91: shift = 46; break;
				case 92: shift = 188; break;
				case 93: shift = 236; break;
				case 94: shift = 201; break;
				case 95: shift = 212; break;
				case 96: shift = 96; break;
				case 97: shift = 22; break;
				case 98: shift = 228; break;
				case 99: shift = 95; break;
				case 100: shift = 98; break;
				case 101: shift = 28; break;
				case 102: shift = 100; break;
				case 103: shift = 63; break;
				case 104: shift = 94; break;
				case 105: shift = 147; break;
				case 106: shift = 180; break;
				case 107: shift = 217; break;
				case 108: shift = 206; break;
				case 109: shift = 114; break;
				case 110: shift = 128; break;
				case 111: shift = 129; break;
				case 112: shift = 158; break;
				case 113: shift = 58; break;
				case 114: shift = 40; break;
				case 115: shift = 52; break;
				case 116: shift = 38; break;
				case 117: shift = 97; break;
				case 118: shift = 11; break;
				case 119: shift = 250; break;
				case 120: shift = 254; break;
				case 121: shift = 164; break;
				case 122: shift = 42; break;
				case 123: shift = 153; break;
				case 124: shift = 7; break;
				case 125: shift = 176; break;
				case 126: shift = 132; break;
				case 127: shift = 177; break;
				case 128: shift = 211; break;
				case 129: shift = 199; break;
				case 130: shift = 103; break;
				case 131: shift = 110; break;
				case 132: shift = 101; break;
				case 133: shift = 107; break;
				case 134: shift = 113; break;
				case 135: shift = 72; break;
				case 136: shift = 208; break;
				case 137: shift = 172; break;
				case 138: shift = 181; break;
				case 139: shift = 81; break;
				case 140: shift = 36; break;
				case 141: shift = 202; break;
				case 142: shift = 233; break;
				case 143: shift = 5; break;
				case 144: shift = 155; break;
				case 145: shift = 105; break;
				case 146: shift = 44; break;
				case 147: shift = 75; break;
				case 148: shift = 244; break;
				case 149: shift = 184; break;
				case 150: shift = 145; break;
				case 151: shift = 234; break;
				case 152: shift = 162; break;
				case 153: shift = 151; break;
				case 154: shift = 149; break;
				case 155: shift = 229; break;
				case 156: shift = 108; break;
				case 157: shift = 19; break;
				case 158: shift = 61; break;
				case 159: shift = 18; break;
				case 160: shift = 9; break;
				case 161: shift = 0; break;
				case 162: shift = 194; break;
				case 163: shift = 122; break;
				case 164: shift = 124; break;
				case 165: shift = 182; break;
				case 166: shift = 112; break;
				case 167: shift = 14; break;
				case 168: shift = 73; break;
				case 169: shift = 139; break;
				case 170: shift = 57; break;
				case 171: shift = 216; break;
				case 172: shift = 102; break;
				case 173: shift = 41; break;
				case 174: shift = 91; break;
				case 175: shift = 239; break;
				case 176: shift = 119; break;
				case 177: shift = 6; break;
				case 178: shift = 45; break;
				case 179: shift = 78; break;
				case 180: shift = 196; break;
				case 181: shift = 64; break;
				case 182: shift = 70; break;
				case 183: shift = 66; break;
				case 184: shift = 198; break;
				case 185: shift = 24; break;
				case 186: shift = 173; break;
				case 187: shift = 65; break;
				case 188: shift = 120; break;
				case 189: shift = 60; break;
				case 190: shift = 136; break;
				case 191: shift = 140; break;
				case 192: shift = 37; break;
				case 193: shift = 125; break;
				case 194: shift = 159; break;
				case 195: shift = 92; break;
				case 196: shift = 249; break;
				case 197: shift = 219; break;
				case 198: shift = 47; break;
				case 199: shift = 126; break;
				case 200: shift = 49; break;
				case 201: shift = 246; break;
				case 202: shift = 238; break;
				case 203: shift = 104; break;
				case 204: shift = 118; break;
				case 205: shift = 213; break;
				case 206: shift = 214; break;
				case 207: shift = 215; break;
				case 208: shift = 204; break;
				case 209: shift = 133; break;
				case 210: shift = 142; break;
				case 211: shift = 84; break;
				case 212: shift = 190; break;
				case 213: shift = 185; break;
				case 214: shift = 241; break;
				case 215: shift = 186; break;
				case 216: shift = 21; break;
				case 217: shift = 192; break;
				case 218: shift = 130; break;
				case 219: shift = 62; break;
				case 220: shift = 240; break;
				case 221: shift = 251; break;
				case 222: shift = 227; break;
				case 223: shift = 167; break;
				case 224: shift = 39; break;
				case 225: shift = 226; break;
				case 226: shift = 170; break;
				case 227: shift = 8; break;
				case 228: shift = 131; break;
				case 229: shift = 77; break;
				case 230: shift = 25; break;
				case 231: shift = 134; break;
				case 232: shift = 71; break;
				case 233: shift = 4; break;
				case 234: shift = 203; break;
				case 235: shift = 68; break;
				case 236: shift = 26; break;
				case 237: shift = 168; break;
				case 238: shift = 48; break;
				case 239: shift = 106; break;
				case 240: shift = 74; break;
				case 241: shift = 179; break;
				case 242: shift = 79; break;
				case 243: shift = 23; break;
				case 244: shift = 248; break;
				case 245: shift = 93; break;
				case 246: shift = 137; break;
				case 247: shift = 152; break;
				case 248: shift = 67; break;
				case 249: shift = 29; break;
				case 250: shift = 224; break;
				case 251: shift = 253; break;
				case 252: shift = 35; break;
				case 253: shift = 17; break;
				case 254: shift = 34; break;
				default: shift = 86; break;
			}

			int mixed = key ^ seed;
			int evenKey = ((mixed & (-1 ^ 0xFFFFFF00)) - shift) % 256;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((mixed & (-1 ^ 0xFFFF0000)) >>> 8) - shift;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int pos = 0; pos < charArray.length; pos++) {
				if (pos % 2 == 0) {
					charArray[pos] = (char) (charArray[pos] ^ evenKey);
					evenKey = (evenKey >>> 3 | evenKey << 5) ^ charArray[pos];
					evenKey &= (-1 ^ 0xFFFFFF00);
				} else {
					charArray[pos] = (char) (charArray[pos] ^ oddKey);
					oddKey = (oddKey >>> 3 | oddKey << 5) ^ charArray[pos];
					oddKey &= (-1 ^ 0xFFFFFF00);
				}
			}
			strCache[slot] = new String(charArray);
		}
		return strCache[slot];
	}

	public static void clears() {
		instance = null;
		decodedStrings = null;
		strCache = null;
	}
}
