package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ListScreen extends BaseScreen {

   public static ListScreen instance;
   public static byte loadState;
   public static Vector items;
   public static Vector cachedItems;
   public static boolean loading;
   public static String cacheKey;
   public static Hashtable dataCache;
   
   public BaseScreen parent;
   public int selectedIndex;
   private int mode = 0;
   private boolean pendingLoad = false;
   private String title;
   private int rowHeight = 40 * Scale.factor;
   private boolean selectionVisible = false;
   private MenuItem2 initialState;
   private int textScroll = -20;
   private MenuItem2 pendingCommand;

   static {
      Static.regClass(32);
      cinitclone();
   }

   // Sets the static state; also used to reset it after clears().
   public static void cinitclone() {
      items = new Vector();
      loadState = 0;
      loading = false;
      cacheKey = "";
      dataCache = new Hashtable();
   }

   public static ListScreen getInstance() {
      if(instance == null) {
         instance = new ListScreen();
      }
      return instance;
   }

   public ListScreen() {}

   public final void enterList(char keyHigh, short keyMid, int keyLow) {
      // the call keys are packed into one value and split again for the calls below
      long key = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0L;
      int superFirst = (int) (key >>> 48);
      int superSecond = (int) (key << 16 >>> 48);
      int superThird = (int) (key << 32 >>> 32);
      this.selectedIndex = 0;
      this.centerCommand = this.initialState = new MenuItem2(Strings.loadingLabel, 1);
      this.parent = null;
      check: {
         if(GameCanvas.currentScreen != BattleHud.getPanel()) {
            BaseScreen current = GameCanvas.currentScreen;
            if(keyMid > 0) {
               if(current == WorldScreen.getInstance()) {
                  break check;
               }
               current = GameCanvas.currentScreen;
            }
            if(current != getInstance()) {
               this.parent = GameCanvas.currentScreen;
            }
         }
      }

      this.drawHeader();
      char visible = (char) superFirst;
      if(keyMid >= 0) {
         this.superEnterList(visible, (short) superSecond, superThird);
         if(GameCanvas.layoutMode <= 0) {
            return;
         }
         visible = '\u0001';
      }
      this.selectionVisible = (visible & 1) != 0;
   }

   public final void drawScrollBar() {
      GameCanvas.scrollPanel.drawList(20, Layout.get().topOffset + Layout.headerHeight + Scale.gap, GameCanvas.screenWidth - 40, this.rowHeight, GameCanvas.screenWidth - 40, items.size() * this.rowHeight, GameCanvas.screenWidth - 40, Layout.get().height - 5 - (Layout.headerHeight + 2 * Scale.gap), items.size());
      if(items.size() > 0) {
         ScrollBar.getInstance().setRange(items.size() * this.rowHeight, Layout.get().height - 5 - (Layout.headerHeight + 2 * Scale.gap));
      }

   }

   public final void drawHeader() {
      if(GameCanvas.layoutMode == 0) {
         Layout.get().drawText(this.title, GameCanvas.screenWidth - 20, GameCanvas.bottomY - GameCanvas.footerHeight - 20, 1);
      } else {
         Layout.get().drawText(this.title, GameCanvas.screenWidth - 20 * Scale.factor, GameCanvas.screenHeight - GameCanvas.topMargin - GameCanvas.footerHeight - 10 + (Flags.active?7 * Scale.factor:0), 1);
      }

      Layout.get().topOffset = 10 + GameCanvas.topMargin;
      if(items != null) {
         this.drawScrollBar();
      }

   }

   public final void setSelectedIndex(int index, boolean activate) {
      long key = 0x5def10a69688L ^ 0x35ee95ea75d2L;
      int keyFirst = (int) (key >>> 48);
      int keySecond = (int) (key << 16 >>> 32);
      int keyThird = (int) (key << 48 >>> 48);
      // selecting the already selected row triggers the pending command
      if(activate && index == this.selectedIndex) {
         this.notifyRemoval((short) keyFirst, keySecond, (short) keyThird, this.pendingCommand);
      }

      this.textScroll = -20;
      if(index >= 0 && index < items.size()) {
         this.selectedIndex = index;
      }

   }

   public final void setSelectionVisible(boolean visible) {
      this.selectionVisible = visible;
   }

   public final void paint(Graphics g, int keyHigh, short keyMid, int keyLow) {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long parentKey = key ^ 0x7a00ac456a6L;
      int parentFirst = (int) (parentKey >>> 48);
      int parentSecond = (int) (parentKey << 16 >>> 48);
      int parentThird = (int) (parentKey << 32 >>> 32);
      long avatarKey = key ^ 0x36ace421bad0L;
      int avatarFirst = (int) (avatarKey >>> 32);
      int avatarSecond = (int) (avatarKey << 32 >>> 48);
      int avatarThird = (int) (avatarKey << 48 >>> 48);
      long backgroundKey = key ^ 0x7a00ac456a6L;
      int backgroundFirst = (int) (backgroundKey >>> 48);
      int backgroundSecond = (int) (backgroundKey << 16 >>> 48);
      int backgroundThird = (int) (backgroundKey << 32 >>> 32);
      long superKey = key ^ 0L;
      int superFirst = (int) (superKey >>> 32);
      int superSecond = (int) (superKey << 32 >>> 48);
      int superThird = (int) (superKey << 48 >>> 48);
      g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      if(this.parent != null) {
         this.parent.paintBackground((char) parentFirst, (char) parentSecond, parentThird, g);
         if(keyHigh <= 0) {
            BuildFlags.getInstance().paintBackground((char) backgroundFirst, (char) backgroundSecond, backgroundThird, g);
         }
      } else {
         BuildFlags.getInstance().paintBackground((char) backgroundFirst, (char) backgroundSecond, backgroundThird, g);
      }

      Layout.get().draw(g);
      g.translate(0, Layout.get().topOffset + Layout.headerHeight + Scale.gap);
      g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      int probe = Offset.scroll / this.rowHeight;
      int first = probe;
      if(keyLow >= 0) {
         if(probe < 0) {
            first = 0;
         }

         probe = first + (GameCanvas.screenHeight - 40) / this.rowHeight + 1;
      }

      int end = probe;
      int expected = items.size();
      if(keyHigh >= 0) {
         if(probe > expected) {
            end = items.size();
         }

         probe = this.mode;
         expected = 5;
      }

      int showCommands;
      commands: {
         footer: {
            units: {
               if(keyHigh > 0) {
                  // mode 5: plain text rows
                  if(probe == expected) {
                     int y = 0 + this.rowHeight * first;
                     int row = first;
                     boolean checkEnd = keyHigh > 0;

                     while(true) {
                        if(checkEnd) {
                           if(row >= end) {
                              break footer;
                           }
                           checkEnd = false;
                        } else {
                           g.setClip(10 * Scale.factor + 4 + Scale.factor, 0, Layout.get().width - 8 - (Scale.factor << 1), Layout.get().height - 5 - (Layout.headerHeight + 2 * Scale.gap));
                           g.translate(0, -Offset.scroll);
                           ScrollingText text = (ScrollingText)items.elementAt(row);
                           int scroll = 0;
                           int offset = this.selectionVisible ? 1 : 0;
                           if(keyHigh >= 0) {
                              int left;
                              int right;
                              if(offset == 0) {
                                 left = row;
                                 right = this.selectedIndex;
                                 if(keyMid <= 0) {
                                    offset = left + right;
                                 } else if(left == right) {
                                    GameCanvas.highlighter.drawHighlight(g, 10 * Scale.factor + 3 + 2 * Scale.factor, y + 2, GameCanvas.screenWidth - 20 * Scale.factor - 6 - 4 * Scale.factor, this.rowHeight - 4);
                                    offset = text.textWidth;
                                    if(keyLow > 0) {
                                       if(offset > Layout.get().width - 40) {
                                          this.textScroll += 2;
                                          offset = this.textScroll;
                                          if(keyHigh >= 0) {
                                             if(offset > text.textWidth - (Layout.get().width - 40)) {
                                                this.textScroll = -20;
                                             }

                                             scroll = this.textScroll;
                                             offset = this.textScroll;
                                          }
                                       } else {
                                          scroll = this.textScroll;
                                          offset = this.textScroll;
                                       }
                                    }

                                    if(keyLow >= 0) {
                                       if(offset < 0) {
                                          scroll = 0;
                                       }

                                       left = GameState.getIcon((short)text.icon).width;
                                       right = 4;
                                       offset = left + right;
                                    }
                                 } else {
                                    left = GameState.getIcon((short)text.icon).width;
                                    right = 4;
                                    offset = left + right;
                                 }
                              } else {
                                 left = GameState.getIcon((short)text.icon).width;
                                 right = 4;
                                 offset = left + right;
                              }
                           }

                           int iconWidth = offset;
                           GameState.drawIcon(g, text.icon, 10 * Scale.factor + 10 + iconWidth / 2, y + this.rowHeight / 2 - 12 * Scale.factor + Scale.titleFontHeight / 2, 3);
                           GameCanvas.titleFont.drawString(g, text.title, 10 * Scale.factor + 10 + iconWidth, y + this.rowHeight / 2 - 12 * Scale.factor, 0);
                           GameCanvas.textFont.drawString(g, text.text, 10 * Scale.factor + 10 - scroll, y + this.rowHeight / 2 + 3 * Scale.factor, 0);
                           y += this.rowHeight;
                           g.translate(0, Offset.scroll);
                           ++row;
                           checkEnd = true;
                        }
                     }
                  }

                  if(keyHigh <= 0) {
                     break units;
                  }

                  probe = this.mode;
                  expected = 6;
               }

               if(probe != expected) {
                  showCommands = this.mode;
                  if(keyMid < 0) {
                     break commands;
                  }

                  if(showCommands != 0) {
                     break footer;
                  }
               }
            }

            // unit rows
            int row = first;
            int textIndent = 0;
            int y = 0 + this.rowHeight * row;
            boolean checkEnd = keyLow >= 0;

            while(true) {
               if(checkEnd) {
                  if(row >= end) {
                     break;
                  }
                  checkEnd = false;
               } else {
                  g.setClip(10 * Scale.factor + 4, 0, Layout.get().width - 8, Layout.get().height - 5 - (Layout.headerHeight + 2 * Scale.gap));
                  g.translate(0, -Offset.scroll);
                  Unit2 unit = (Unit2)items.elementAt(row);
                  int scroll = 0;
                  int state = this.selectionVisible ? 1 : 0;
                  int current;
                  int spacing;
                  measured: {
                     drawn: {
                        if(keyHigh > 0) {
                           if(state == 0) {
                              state = row;
                              if(keyMid < 0) {
                                 break drawn;
                              }

                              if(state == this.selectedIndex) {
                                 GameCanvas.highlighter.drawHighlight(g, 10 * Scale.factor + 3 + 2 * Scale.factor, y + 2, GameCanvas.screenWidth - 20 * Scale.factor - 6 - 4 * Scale.factor, this.rowHeight - 4);
                                 current = GameCanvas.textFont.stringWidth(unit.description);
                                 spacing = current;
                                 if(keyLow > 0) {
                                    if(current > Layout.get().width - (57 + (Scale.factor - 1) * 30)) {
                                       this.textScroll += 2;
                                       current = this.textScroll;
                                       if(keyHigh >= 0) {
                                          if(current > spacing - (Layout.get().width - (57 + (Scale.factor - 1) * 30))) {
                                             this.textScroll = -20;
                                          }

                                          scroll = this.textScroll;
                                          current = this.textScroll;
                                       }
                                    } else {
                                       scroll = this.textScroll;
                                       current = this.textScroll;
                                    }
                                 }

                                 if(keyHigh < 0) {
                                    break measured;
                                 }

                                 if(current < 0) {
                                    scroll = 0;
                                 }
                              }
                           }

                           unit.drawAvatar(g, 10 * Scale.factor + 25 + (Scale.factor - 1) * 20, y + this.rowHeight - 5 * Scale.factor, avatarFirst, (char) avatarSecond, (short) avatarThird, false);
                           state = 0;
                        }
                     }

                     spacing = state;
                     current = unit.iconId;
                  }

                  int other = -1;
                  if(keyHigh > 0) {
                     if(current != other) {
                        spacing = 6 * Scale.factor;
                        GameState.drawIcon(g, unit.iconId, 60 + (Scale.factor - 1) * 30 + spacing, y + this.rowHeight / 2 - 12 * Scale.factor + Scale.titleFontHeight / 2, 3);
                     }

                     g.setClip(60 + (Scale.factor - 1) * 30, Offset.scroll, Layout.get().width - (47 + (Scale.factor - 1) * 30), Layout.get().height - 5 - (Layout.headerHeight + 2 * Scale.gap));
                     GameCanvas.titleFont.drawString(g, unit.name, 60 + (spacing << 1) + (Scale.factor - 1) * 30, y + this.rowHeight / 2 - 12 * Scale.factor, 0);
                     current = unit.badgeIcon;
                     other = -1;
                  }

                  if(keyHigh >= 0) {
                     if(current != other) {
                        GameState.drawIcon(g, unit.badgeIcon, 60 + 6 * Scale.factor + (spacing << 1) + (Scale.factor - 1) * 30 + GameCanvas.titleFont.stringWidth(unit.name), y + this.rowHeight / 2 - 12 * Scale.factor + Scale.titleFontHeight / 2, 3);
                     }

                     current = unit.textIcon;
                     other = -1;
                  }

                  if(keyLow >= 0) {
                     if(current != other) {
                        textIndent = 12 * Scale.factor;
                        GameState.drawIcon(g, unit.textIcon, 60 - scroll + (Scale.factor - 1) * 30 + 6 * Scale.factor, y + this.rowHeight / 2 + 3 * Scale.factor + Scale.textFontHeight / 2, 3);
                     }

                     GameCanvas.textFont.drawString(g, unit.description, 60 - scroll + (Scale.factor - 1) * 30 + textIndent, y + this.rowHeight / 2 + 3 * Scale.factor, 0);
                     current = y;
                     other = this.rowHeight;
                  }

                  y = current + other;
                  g.translate(0, Offset.scroll);
                  ++row;
                  checkEnd = true;
               }
            }
         }

         ScrollBar.getInstance().draw(g, GameCanvas.screenWidth - 10 * Scale.factor - 9 - Scale.factor);
         GameCanvas.paintOverlay(g);
         if(keyMid <= 0) {
            return;
         }

         showCommands = Flags.active ? 1 : 0;
      }

      if(showCommands != 0) {
         Flags.drawCommands(g, this.leftCommand, this.rightCommand, this.centerCommand);
         return;
      }

      super.paint(g, superFirst, (short) superSecond, superThird);
   }

   public final void handleCommand(int keyHigh, short keyMid, short keyLow) {
      long key = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0L;
      int superFirst = (int) (key >>> 32);
      int superSecond = (int) (key << 32 >>> 48);
      int superThird = (int) (key << 48 >>> 48);
      if(Flags.active && GameCanvas.layoutMode != 0) {
         GameCanvas.highlighter.setCommands(this.leftCommand, this.rightCommand, this.centerCommand);
         return;
      }

      super.handleCommand(superFirst, (short) superSecond, (short) superThird);
   }

   public final void handlePointer(int keyHigh, short keyMid, short keyLow) {
      long key = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0L;
      int parentFirst = (int) (key >>> 32);
      int parentSecond = (int) (key << 32 >>> 48);
      int parentThird = (int) (key << 48 >>> 48);
      if(this.parent != null) {
         this.parent.handlePointer(parentFirst, (short) parentSecond, (short) parentThird);
      }

      ScrollBar.getInstance().setPosition(Offset.scroll, Offset.y);
   }

   private void loadItems(char keyHigh, Vector list, long keyLow, BaseScreen previous) {
      long packed = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      long openKey = packed ^ 0x4a442ea366ccL;
      long openFirst = openKey >>> 32;
      int openSecond = (int) (openKey << 32 >>> 32);
      long requestKey = packed ^ 0x1f3c1143f816L;
      int requestFirst = (int) (requestKey >>> 48);
      int requestSecond = (int) (requestKey << 16 >>> 32);
      int requestThird = (int) (requestKey << 48 >>> 48);
      long enterKey = packed ^ 0x2e2693ab0c34L;
      int enterFirst = (int) (enterKey >>> 48);
      int enterSecond = (int) (enterKey << 16 >>> 48);
      int enterThird = (int) (enterKey << 32 >>> 32);
      if(GameCanvas.currentScreen != getInstance()) {
         this.parent = previous;
      }

      int currentMode = this.mode;
      if(keyLow > 0L) {
         switch(currentMode) {
         case 0:
            {
               loading = true;
               cachedItems = list;
               byte state = loadState;
               int expected = 1;
               done: {
                  entered: {
                     cleared: {
                        if(keyHigh >= '\0') {
                           if(state == expected) {
                              BuildFlags.getInstance();
                              BuildFlags.open(openFirst, BuildFlags.mainTab, openSecond);
                              if(keyLow >= 0L) {
                                 break done;
                              }
                           }

                           state = loadState;
                           if(keyLow <= 0L) {
                              break cleared;
                           }

                           expected = 2;
                        }

                        if(state != expected) {
                           break entered;
                        }

                        state = 0;
                     }

                     loading = (state & 1) != 0;
                     GameCanvas.redraw();
                     CacheQueue.getInstance().requestList((char) requestFirst, 1, requestSecond, (char) requestThird);
                     if(keyLow >= 0L) {
                        break done;
                     }
                  }

                  if(GameCanvas.currentScreen != this) {
                     this.enterList((char) enterFirst, (short) enterSecond, enterThird);
                  }
               }

               loadState = 0;
               break;
            }
         default:
            break;
         }

         ListScreen.items = null;
         ListScreen.items = list;
         if(keyLow < 0L) {
            this.centerCommand = this.initialState;
            this.drawScrollBar();
            return;
         }

         currentMode = this.mode;
      }

      if(currentMode != 5) {
         int index = 0;
         boolean checkEnd = keyHigh >= '\0';

         while(true) {
            if(checkEnd) {
               if(index >= ListScreen.items.size()) {
                  break;
               }
               checkEnd = false;
            } else {
               Unit2 unit;
               (unit = (Unit2)ListScreen.items.elementAt(index)).reset();
               unit.update();
               ++index;
               checkEnd = true;
            }
         }
      }

      this.selectedIndex = 0;
      this.centerCommand = this.initialState;
      this.drawScrollBar();
   }

   public final void activate(boolean withCommand, char keyHigh, char keyMid, int keyLow) {
      long packed = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long refreshKey = packed ^ 0x30cf964a549fL;
      int refreshFirst = (int) (refreshKey >>> 32);
      int refreshSecond = (int) (refreshKey << 32 >>> 48);
      int refreshThird = (int) (refreshKey << 48 >>> 48);
      long enterKey = packed ^ 0x46fa2d9c6a5aL;
      int enterFirst = (int) (enterKey >>> 48);
      int enterSecond = (int) (enterKey << 16 >>> 48);
      int enterThird = (int) (enterKey << 32 >>> 32);
      this.mode = 0;
      int result;
      decided: {
         if(cachedItems == null) {
            GameCanvas.redraw();
            Painter.getInstance().refresh(refreshFirst, refreshSecond, (char) refreshThird);
            if(keyMid >= '\0') {
               result = withCommand ? 1 : 0;
               break decided;
            }
         }

         this.parent = GameCanvas.currentScreen;
         result = this.loadCached(cacheKey) ? 1 : 0;
         if(keyLow <= 0) {
            if(GameCanvas.currentScreen != this) {
               this.enterList((char) enterFirst, (short) enterSecond, enterThird);
            }

            result = withCommand ? 1 : 0;
         }
      }

      MenuItem2 command;
      if(keyHigh >= '\0') {
         if(result == 0) {
            return;
         }

         this.pendingLoad = true;
         command = new MenuItem2(Strings.pendingLabel, 4);
         if(keyMid <= '\0') {
            this.rightCommand = command;
            return;
         }

         this.pendingCommand = command;
         result = GameCanvas.layoutMode;
      }

      if(result != 0) {
         return;
      }

      this.rightCommand = this.pendingCommand;
   }

   public static Unit2 findItemById(int id) {
      int count = cachedItems.size();

      for(int j = 0; j < count; ++j) {
         Unit2 unit;
         if((unit = (Unit2)cachedItems.elementAt(j)).id == id) {
            return unit;
         }
      }

      return null;
   }

   public final boolean loadCached(String key) {
      long packed = 0x746ce4f1d3d2L ^ 0xfe2050598c8L;
      long parseHigh = packed >>> 16;
      int parseLow = (int) (packed << 48 >>> 48);
      byte[] data = (byte[])dataCache.get(key);
      GameCanvas.hideWaiting();
      if(data == null) {
         return false;
      } else {
         this.parseCachedData(parseHigh, data, key, (short) parseLow);
         return true;
      }
   }

   public final void parseCachedData(long l, byte[] data, String key, short type) {
      long packed = l << 16 | (long) type << 48 >>> 48;
      long loadKey = packed ^ 0x8c1db426d44L;
      int loadFirst = (int) (loadKey >>> 48);
      long loadSecond = loadKey << 16 >>> 16;
      long unitKey = packed ^ 0x14870d31f8beL;
      int unitFirst = (int) (unitKey >>> 32);
      int unitSecond = (int) (unitKey << 32 >>> 32);
      long enterKey = packed ^ 0x26e748e96170L;
      int enterFirst = (int) (enterKey >>> 48);
      int enterSecond = (int) (enterKey << 16 >>> 48);
      int enterThird = (int) (enterKey << 32 >>> 32);
      String[] buttonNames = null;
      byte[] buttonModes = null;
      ByteArrayInputStream stream = new ByteArrayInputStream(data);
      DataInputStream in = new DataInputStream(stream);

      try {
         String desc = in.readUTF();
         int reward = in.readInt();
         byte listType = in.readByte();
         byte category = in.readByte();
         short itemCount = in.readShort();
         Vector parsedItems = new Vector();
         if(listType == 0) {
            this.mode = 5;
            int i = 0;
            boolean checkEnd = type >= 0;

            while(true) {
               if(checkEnd) {
                  if(i >= itemCount) {
                     break;
                  }
                  checkEnd = false;
               } else {
                  ScrollingText text = new ScrollingText();
                  text.icon = in.readShort();
                  text.title = in.readUTF();
                  text.text = in.readUTF();
                  text.textWidth = GameCanvas.textFont.stringWidth(text.text);
                  parsedItems.addElement(text);
                  ++i;
                  checkEnd = true;
               }
            }
         } else {
            this.mode = 6;
            int i = 0;
            boolean checkEnd = type >= 0;

            units:
            while(true) {
               if(!checkEnd) {
                  Unit2 unit = new Unit2(unitFirst, unitSecond);
                  unit.status = 0;
                  byte attributeCount = in.readByte();
                  unit.attributes = new Vector();
                  int a = 0;
                  boolean checkAttributes = type >= 0;

                  while(true) {
                     if(checkAttributes) {
                        if(a < attributeCount) {
                           checkAttributes = false;
                           continue;
                        }

                        unit.id = in.readInt();
                        unit.iconId = in.readShort();
                        if(type >= 0) {
                           if(type > 0) {
                              if(key.equals(cacheKey)) {
                                 unit.badgeIcon = in.readShort();
                                 unit.textIcon = in.readShort();
                              }

                              unit.name = in.readUTF();
                              unit.description = in.readUTF();
                              parsedItems.addElement(unit);
                           }

                           ++i;
                           checkEnd = true;
                           continue units;
                        }
                     } else {
                        unit.addAttribute(new Attribute(in.readShort()));
                     }

                     ++a;
                     checkAttributes = true;
                  }
               }

               if(i >= itemCount) {
                  break;
               }

               checkEnd = false;
            }
         }

         byte buttonCount = in.readByte();
         byte buttonTotal = buttonCount;
         buttons: {
            if(l >= 0L) {
               if(buttonCount <= 0) {
                  break buttons;
               }

               buttonCount = buttonTotal;
            }

            buttonNames = new String[buttonCount];
            buttonModes = new byte[buttonTotal];
            int i = 0;
            boolean checkEnd = l >= 0L;

            while(true) {
               if(checkEnd) {
                  if(i >= buttonTotal) {
                     break;
                  }
                  checkEnd = false;
               } else {
                  buttonModes[i] = in.readByte();
                  buttonNames[i] = in.readUTF();
                  ++i;
                  checkEnd = true;
               }
            }
         }

         if(key.equals(cacheKey)) {
            this.mode = 0;
         }

         getInstance().loadItems((char) loadFirst, parsedItems, loadSecond, GameCanvas.currentScreen);
         this.title = desc;
         if(l >= 0L) {
            this.drawHeader();
            if(GameCanvas.currentScreen != this) {
               this.enterList((char) enterFirst, (short) enterSecond, enterThird);
            }
         } else {
            this.enterList((char) enterFirst, (short) enterSecond, enterThird);
         }

         String[] finalButtonNames = buttonNames;
         byte[] finalButtonModes = buttonModes;
         this.leftCommand = null;
         int state = buttonTotal;
         if(l >= 0L) {
            if(state > 0) {
               this.leftCommand = new MenuItem2(Strings.optionsLabel, new MenuBuilderAction(this, key, finalButtonNames, reward, category, finalButtonModes));
            }

            if(type <= 0) {
               this.pendingLoad = false;
               return;
            }

            state = this.pendingLoad ? 1 : 0;
         }

         if(state == 0) {
            boolean isCached = key.equals(cacheKey);
            if(l > 0L) {
               if(isCached) {
                  this.pendingCommand = new MenuItem2(Strings.defaultLabel, 0);
                  if(type <= 0) {
                     return;
                  }

                  if(GameCanvas.layoutMode != 0) {
                     this.pendingLoad = false;
                     return;
                  }

                  this.rightCommand = this.pendingCommand;
                  if(l > 0L) {
                     this.pendingLoad = false;
                     return;
                  }
               }

               if(l < 0L) {
                  this.pendingLoad = false;
                  return;
               }

               isCached = this.pendingLoad;
            }

            if(!isCached) {
               this.pendingCommand = new MenuItem2(Strings.pendingLabel, new MessageRelay(this, reward, category));
               if(type <= 0) {
                  return;
               }

               if(GameCanvas.layoutMode == 0) {
                  this.rightCommand = this.pendingCommand;
               }
            }
         }

         this.pendingLoad = false;
         return;
      } catch (IOException e) {
         e.printStackTrace();
         return;
      }
   }

   public final void handleAction(int action, char keyHigh, int argument, int keyMid, int keyLow) {
      long packed = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long openKey = packed ^ 0x514b984cadf1L;
      int openFirst = (int) (openKey >>> 32);
      int openSecond = (int) (openKey << 32 >>> 48);
      int openThird = (int) (openKey << 48 >>> 48);
      long backKey = packed ^ 0x12fc34bf4133L;
      int backFirst = (int) (backKey >>> 48);
      int backSecond = (int) (backKey << 16 >>> 48);
      int backThird = (int) (backKey << 32 >>> 32);
      long predictionKey = packed ^ 0xad7dd1f3bf3L;
      int predictionFirst = (int) (predictionKey >>> 32);
      int predictionSecond = (int) (predictionKey << 32 >>> 48);
      int predictionThird = (int) (predictionKey << 48 >>> 48);
      long requestKey = packed ^ 0x38f7940729c2L;
      int requestFirst = (int) (requestKey >>> 48);
      int requestSecond = (int) (requestKey << 16 >>> 32);
      int requestThird = (int) (requestKey << 48 >>> 48);
      long parentKey = packed ^ 0x12fc34bf4133L;
      int parentFirst = (int) (parentKey >>> 48);
      int parentSecond = (int) (parentKey << 16 >>> 48);
      int parentThird = (int) (parentKey << 32 >>> 32);
      switch(action) {
      case 0:
         {
            int index = this.selectedIndex;
            Object selected;
            if(keyLow > 0) {
               if(index < 0) {
                  return;
               }

               selected = this;
               if(keyHigh < '\0') {
                  BaseUnit unit = (Unit2) selected;
                  Game.getInstance().setTarget(unit.id, unit.name);
                  Game.getInstance().open(openFirst, openSecond, openThird, this.parent);
                  return;
               }

               index = ((ListScreen) selected).selectedIndex;
            }

            if(index >= items.size()) {
               return;
            }

            selected = items.elementAt(this.selectedIndex);
            BaseUnit unit = (Unit2) selected;
            Game.getInstance().setTarget(unit.id, unit.name);
            Game.getInstance().open(openFirst, openSecond, openThird, this.parent);
            return;
         }
      case 1:
         {
            this.rightCommand = null;
            this.centerCommand = null;
            this.leftCommand = null;
            items = null;
            GameCanvas.scrollPanel.enabled = false;
            BaseScreen target = this.parent;
            if(keyMid >= 0) {
               if(target == null) {
                  BuildFlags.getInstance().enterList((char) backFirst, (short) backSecond, backThird);
                  return;
               }

               target = this.parent;
            }

            target.enterList((char) parentFirst, (short) parentSecond, parentThird);
            return;
         }
      case 2:
         return;
      case 3:
         {
            BaseUnit unit = (Unit2)items.elementAt(getInstance().selectedIndex);
            CacheQueue.getInstance().requestItem((char) requestFirst, unit.id, requestSecond, requestThird);
            GameCanvas.redraw();
            return;
         }
      case 4:
         GameCanvas.redraw();
         BattlePrediction.create(predictionFirst, (short) predictionSecond, (char) predictionThird).show(((Unit2)cachedItems.elementAt(this.selectedIndex)).id, true);
         break;
      default:
         break;
      }

   }

   public final void prepareOverlay() {
      this.pendingCommand = new MenuItem2(Strings.pendingLabel, 3);
      if(GameCanvas.layoutMode == 0) {
         this.rightCommand = this.pendingCommand;
      }

   }

   public final void handleEvent(int event, int argument, short keyHigh, int keyMid, char keyLow) {
      long key = ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x75b5ccd9e250L;
      int refreshFirst = (int) (key >>> 32);
      int refreshSecond = (int) (key << 32 >>> 48);
      int refreshThird = (int) (key << 48 >>> 48);
      switch(event) {
      case 50:
         Painter.getInstance().refresh(refreshFirst, refreshSecond, (char) refreshThird);
         break;
      default:
         break;
      }
   }

   public static void removeCachedData() {
      dataCache.remove(cacheKey);
      cachedItems = null;
   }

   static boolean isPendingLoad(ListScreen screen) {
      return screen.pendingLoad;
   }

   public static void clears() {
      instance = null;
      items = null;
      cachedItems = null;
      loadState = 0;
      loading = false;
      cacheKey = null;
      dataCache = null;
   }

   private void superEnterList(char first, short second, int third) {
      super.enterList(first, second, third);
   }

}
