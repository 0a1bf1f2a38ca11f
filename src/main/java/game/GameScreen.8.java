package game;

import game.main.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Screen implements Listener {
   public static byte mode = 0;
   public boolean active2 = true;
   public static int count;
   /**
    * Set to the palette passed to loadMapData.
    */
   public static short[] buffer;
   public static Unit cursor = null;
   public static int focusId;
   /**
    * Picks the tab layout and stage pair used by updateUnitTargets.
    */
   public static byte pendingCommand;

   /**
    * Creates the queue on first use; tiles are kept in arrival order.
    */
   public static void enqueue(TileData tile) {
      if (Board.queue == null) {
         Board.queue = new Vector();
      }

      Board.queue.addElement(tile);
   }

   /**
    * Does nothing when no unit has this id. Otherwise the unit holds this vector and its turn
    * count restarts at 0.
    */
   public static void setEntries(int unitId, Vector effects) {
      Unit unit;
      if ((unit = Board.findUnit(unitId)) != null) {
         unit.effects = effects;
         unit.turnCount = 0;
      }

   }

   // Call arguments arrive packed into one long key and are split per callee.
   public final void handleCommand(short keyHigh, int keyMid, int keyLow) {
      // Layout is keyHigh in bits 48-63, all 32 bits of keyMid in bits 16-47 and the low 16 bits
      // of keyLow in bits 0-15. The unsigned shift stops a negative keyMid from spilling into the
      // top bits. Example: 1, 2, 3 gives 0x0001000000020003.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long mapKey = key ^ 0x16224e52b591L;
      int mapSlot = (int) (mapKey >>> 56);
      long mapTag = mapKey << 8 >>> 8;
      long stateKey = key ^ 0x42cc3d90ddd9L;
      int stateA = (int) (stateKey >>> 32);
      int stateB = (int) (stateKey << 32 >>> 48);
      int stateC = (int) (stateKey << 48 >>> 48);
      long battleKey = key ^ 0x173b149b4f08L;
      int battleA = (int) (battleKey >>> 32);
      int battleB = (int) (battleKey << 32 >>> 48);
      int battleC = (int) (battleKey << 48 >>> 48);
      if (this.active2) {
         this.active2 = true;
         Display2.refresh();
         int selectedIndex = MapScreen.getInstance((byte) mapSlot, mapTag).selectedIndex;
         if (keyMid >= 0) {
            if (selectedIndex == 2) {
               EventLogger.getInstance().sendState(stateA, stateB, (byte) -1, (char) stateC);
               return;
            }

            selectedIndex = 7;
         }

         // With selectedIndex forced to 7, slots 0..6 exist and slot 0 stays 0. Selection 3 maps
         // to battle type 9 and selection 6 maps to 17. An index outside the array length throws
         // ArrayIndexOutOfBoundsException.
         byte[] battleTypes = new byte[selectedIndex];
         battleTypes[1] = 13;
         battleTypes[2] = 20;
         battleTypes[3] = 9;
         battleTypes[4] = 23;
         battleTypes[5] = 11;
         battleTypes[6] = 17;
         // The index is read again from MapScreen, not from the local, so it must still be within
         // 0..6.
         Combat.getInstance().start(battleTypes[MapScreen.getInstance((byte) mapSlot, mapTag).selectedIndex], -1, battleA, (char) battleB, (short) battleC);
      }
   }

   public final void loadLevel(int keyHigh, int keyMid, short keyLow) {
      // Unlike the other methods, keyHigh fills bits 32-63 here and only the low 16 bits of keyMid
      // are kept, in bits 16-31. Example: 1, 2, 3 gives 0x0000000100020003.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long requestKey = key ^ 0x538139332cf2L;
      int requestA = (int) (requestKey >>> 32);
      int requestB = (int) (requestKey << 32 >>> 48);
      int requestC = (int) (requestKey << 48 >>> 48);
      long loadKey = key ^ 0x3f199c42cde7L;
      int loadA = (int) (loadKey >>> 48);
      int loadB = (int) (loadKey << 16 >>> 32);
      int loadC = (int) (loadKey << 48 >>> 48);
      long menuKey = key ^ 0x7cd70ec5ad17L;
      int menuA = (int) (menuKey >>> 48);
      int menuB = (int) (menuKey << 16 >>> 48);
      int menuC = (int) (menuKey << 32 >>> 32);
      long mapKey = key ^ 0x1a2ec353c65dL;
      int mapSlot = (int) (mapKey >>> 56);
      long mapTag = mapKey << 8 >>> 8;
      long dialogKey = key ^ 0x128ad310e53bL;
      int dialogA = (int) (dialogKey >>> 48);
      int dialogB = (int) (dialogKey << 16 >>> 48);
      int dialogC = (int) (dialogKey << 32 >>> 32);
      long stateKey = key ^ 0x4ec0b091ae15L;
      int stateA = (int) (stateKey >>> 32);
      int stateB = (int) (stateKey << 32 >>> 48);
      int stateC = (int) (stateKey << 48 >>> 48);
      long spriteKey = key ^ 0x24c26db835cL;
      int spriteA = (int) (spriteKey >>> 32);
      int spriteB = (int) (spriteKey << 32 >>> 32);
      long activateKey = key ^ 0x7cd70ec5ad17L;
      int activateA = (int) (activateKey >>> 48);
      int activateB = (int) (activateKey << 16 >>> 48);
      int activateC = (int) (activateKey << 32 >>> 32);
      // At stage 0 the battle menu opens only when no menu is open. With a menu already open,
      // nothing happens.
      if (GameMidlet.player.stage == 0) {
         if (!MenuBuilder.menuOpen) {
            BattleMenu.getInstance().open((char) menuA, (short) menuB, menuC);
            Display2.update();
            return;
         }
      } else {
         Screen current = Display2.currentScreen;
         screenCheck: {
            if (keyHigh >= 0) {
               if (current == WorldScreen.instance) {
                  break screenCheck;
               }

               current = Display2.currentScreen;
            }

            // Display2.counter is kept only when the current screen is TownScreen, or WorldScreen
            // when keyHigh is non-negative.
            if (current != TownScreen.instance) {
               Display2.counter = 0;
            }
         }

         // tileSize becomes 16 * Scale.factor only when keyLow is negative and active2 is set. If
         // active2 is clear on that path, the method reports and returns without loading.
         int size = this.active2 ? 1 : 0;
         if (keyLow < 0) {
            if (size == 0) {
               EventLogger.getInstance().sendAction(requestA, (short) requestB, 9, (short) requestC);
               EventLogger.getInstance().sendState(stateA, stateB, (byte) 0, (char) stateC);
               return;
            }

            size = 16 * Scale.factor;
         }

         int tileSize = size;
         // loadMapData opens the main view only when its mapId equals Board.activeMapId, so -1
         // clears any earlier match.
         Board.activeMapId = -1;
         LoadingIndicator.show(StringTable2.loadingText);
         SpriteSheet sprites = SpriteSheet.load(spriteA, decodeString(-1478993880 - -19407, -1478993880 - -20739, (int) key), tileSize, tileSize, spriteB);
         LoadingIndicator.hide();
         Vector markers = new Vector();
         // The grid is 34 columns by 26 rows, 884 bytes, stored row-major at row * 34 + column.
         byte[] cells = new byte[884];
         int markerCount = 0;
         new MathUtil();
         InputStream stream = MathUtil.openStream(new StringBuffer(String.valueOf(StringTable2.getTagDefault()))
                 .append(decodeString(-1478993880 - -19405, 1478993880 - 11855, (int) key)).toString());

         try {
            int row = 0;
            int rowDone;
            if (keyMid < 0) {
               rowDone = 0;
            } else {
               rowDone = 1;
            }

            rows:
            while (true) {
               if (rowDone == 0) {
                  int column = 0;
                  int columnDone;
                  if (keyMid <= 0) {
                     columnDone = 0;
                  } else {
                     columnDone = 1;
                  }

                  while (true) {
                     if (columnDone != 0) {
                        if (column >= 34) {
                           row++;
                           rowDone = 1;
                           continue rows;
                        }

                        columnDone = 0;
                        continue;
                     }

                     // At end of stream read() returns -1, so any missing cells hold the byte -1.
                     cells[row * 34 + column] = (byte) stream.read();
                     // 69 marks a cell that carries a named marker
                     if (cells[row * 34 + column] == 69) {
                        TileMarker marker;
                        (marker = new TileMarker()).column = (byte) column;
                        marker.row = (byte) row;
                        // Marker ids run from 819 upward in file order. tileNames needs at least
                        // as many entries as there are cells with 69, or the lookup throws.
                        marker.id = (short) (markerCount + 819);
                        marker.name = StringTable2.tileNames[markerCount];
                        markers.addElement(marker);
                        markerCount++;
                     }

                     column++;
                     columnDone = 1;
                  }
               }

               if (row >= 26) {
                  stream.close();
                  break;
               }

               rowDone = 0;
            }
         } catch (IOException e) {
            e.printStackTrace();
         }

         Board.pendingCode = -1;
         MapScreen.selectionActive = true;
         MapScreen.getInstance((byte) mapSlot, mapTag).loadLevel((short) loadA, sprites, loadB, cells, markers, (char) loadC, 16 * Scale.factor, new Widget2(StringTable2.defaultLabel, new DefaultAction()));
         MapScreen.getInstance((byte) mapSlot, mapTag).toggler = new FlagToggler();
         // With selection 3, a later handleCommand starts battle type 9.
         MapScreen.getInstance((byte) mapSlot, mapTag).selectedIndex = 3;
         // MapScreen.mode is written only if none of the checks below return first. Each check
         // needs the running flag to be 0 to continue.
         int flag = (byte) mapSlot;
         if (keyMid > 0) {
            MapScreen.getInstance((byte) flag, mapTag).activate((char) activateA, (short) activateB, activateC);
            Display2.update();
            if (MapScreen.dialog == null) {
               return;
            }

            flag = MapScreen.mode;
         }

         if (keyHigh >= 0) {
            if (flag != 0) {
               return;
            }

            flag = Display2.active ? 1 : 0;
         }

         if (keyHigh > 0) {
            if (flag != 0) {
               return;
            }

            MapScreen.dialog.dismiss((char) dialogA, (short) dialogB, dialogC);
            flag = 1;
         }

         MapScreen.mode = (byte) flag;
      }
   }

   public static boolean validateEntries(TextField2[] fields) {
      long key = 0x48e9c0716af8L ^ 0x41d79eeea17fL;
      int messageA = (int) (key >>> 32);
      long messageB = key << 32 >>> 32;
      int error = -1;

      int i;
      // Checks run in order and a later failure overwrites an earlier code. Empty field i gives i,
      // fields 1 and 2 differing gives 3, and fields 0 and 1 equal gives 4. Example: "x", "x", "y"
      // reports 4. fields needs three entries and validationErrors needs five.
      for(i = 0; i < 3; ++i) {
         if (fields[i].text.equals("")) {
            error = i;
         }
      }

      if (!fields[1].text.equals(fields[2].text)) {
         error = 3;
      }

      if (fields[0].text.equals(fields[1].text)) {
         error = 4;
      }

      if (error == -1) {
         return true;
      } else {
         Display2.showMessage(StringTable2.validationErrors[error], messageA, messageB);
         return false;
      }
   }

   public static void loadMapData(byte[] data, byte newMode, byte mapId, byte width, Image tileImage, short[] palette, Vector primary, Vector secondary) {
      long key = 35433725988498L;
      long requestKey = key ^ 0x59d56f4be20eL;
      int requestA = (int) (requestKey >>> 32);
      int requestB = (int) (requestKey << 32 >>> 48);
      int requestC = (int) (requestKey << 48 >>> 48);
      long viewKey = key ^ 0xe5b5d63ebcL;
      int viewA = (int) (viewKey >>> 48);
      int viewB = (int) (viewKey << 16 >>> 48);
      int viewC = (int) (viewKey << 32 >>> 32);
      buffer = palette;
      Display2.counter = 0;
      mode = newMode;
      Board.primaryList = primary;
      Board.secondaryList = secondary;
      ByteArrayInputStream stream = new ByteArrayInputStream(data);
      Board.tiles = new short[data.length];
      Board.width = width;
      // Any remainder from data.length / width is still stored in tiles beyond height * width. A
      // width of 0 throws ArithmeticException.
      Board.height = (short)(data.length / width);
      Board.tileImage = tileImage;
      if (tileImage != null) {
         int[] pixels = new int[4];
         // Reads the top-left 2x2 pixels with a scan length of 2; only the first pixel becomes the
         // background colour.
         tileImage.getRGB(pixels, 0, 2, 0, 0, 2, 2);
         Board.backgroundColor = pixels[0];
      }

      try {
         for(int i = 0; i < Board.tiles.length; ++i) {
            // read() returns 0..255 here, so tiles hold unsigned byte values. The loop never reads
            // past data.length.
            Board.tiles[i] = (short)stream.read();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Board state is replaced before this check, so a mismatched mapId still leaves the new
      // tiles in place. It only swaps opening the view for a data request.
      if (mapId != Board.activeMapId) {
         EventLogger.getInstance().sendData(requestA, mapId, requestB, (short) requestC);
         return;
      }

      Display2.mainView.open((short) viewA, (short) viewB, viewC);
   }

   public final void showStartScreen() {
      Display2.showDialog(StringTable2.startMessage, new StartScreenAction());
   }

   public static void resetGame(short keyHigh, int keyMid, char keyLow) {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long resetKey = key ^ 0x1185a8b0f19eL;
      int resetA = (int) (resetKey >>> 48);
      int resetB = (int) (resetKey << 16 >>> 32);
      int resetC = (int) (resetKey << 48 >>> 48);
      long unitKey = key ^ 0x4292a2af35deL;
      int unitA = (int) (unitKey >>> 32);
      int unitB = (int) (unitKey << 32 >>> 32);
      long openKey = key ^ 0x70f2e777ac10L;
      int openA = (int) (openKey >>> 48);
      int openB = (int) (openKey << 16 >>> 48);
      int openC = (int) (openKey << 32 >>> 32);
      long screenKey = key ^ 0xf8320eb68edL;
      int screenA = (int) (screenKey >>> 48);
      int screenB = (int) (screenKey << 16 >>> 48);
      int screenC = (int) (screenKey << 32 >>> 32);
      // The old player's items are cleared before the player object is replaced below.
      if (GameMidlet.player.items != null) {
         GameMidlet.player.items.removeAllElements();
      }

      Board.selectedSlot = -1;
      Board.selectedObject = null;
      Board.tickDelay = 24;
      GameConnection connection;
      (connection = GameConnection.getInstance()).disconnect();
      // The login screen is opened before it is reset, each time through a freshly looked-up
      // instance.
      LoginScreen.getInstance((short) screenA, (short) screenB, screenC).open((char) openA, (short) openB, openC);
      LoginScreen.getInstance((short) screenA, (short) screenB, screenC).reset((short) resetA, resetB, (char) resetC);
      GridMenuScreen.needsRedraw = false;
      GridMenuScreen.pendingActionCode = 0;
      ListMenu.entries = null;
      Board.history.removeAllElements();
      GameMidlet.player = new Unit(unitA, unitB);
      GameMidlet.source = new Source();
      Display2.messages.removeAllElements();
      DataLoader.getInstance().current = null;
   }

   public final void dispatchAction(int action, int value, short keyHigh, int keyMid, char keyLow) {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long targetKey = key ^ 0x32f2a5539c5fL;
      int targetA = (int) (targetKey >>> 48);
      int targetB = (int) (targetKey << 16 >>> 48);
      int targetC = (int) (targetKey << 32 >>> 32);
      long selectKey = key ^ 0x346b82403170L;
      int selectA = (int) (selectKey >>> 32);
      int selectB = (int) (selectKey << 32 >>> 48);
      int selectC = (int) (selectKey << 48 >>> 48);
      long sendKey = key ^ 0x298bd7b7b464L;
      int sendA = (int) (sendKey >>> 48);
      int sendB = (int) (sendKey << 16 >>> 32);
      int sendC = (int) (sendKey << 48 >>> 48);
      long menuKey = key ^ 0x1f476dc141e7L;
      int menuA = (int) (menuKey >>> 32);
      int menuB = (int) (menuKey << 32 >>> 56);
      int menuC = (int) (menuKey << 40 >>> 40);
      long openKey = key ^ 0x488e633b3af2L;
      int openA = (int) (openKey >>> 48);
      long openTag = openKey << 16 >>> 16;
      long battleKey = key ^ 0x6460e0504d46L;
      int battleA = (int) (battleKey >>> 32);
      int battleB = (int) (battleKey << 32 >>> 48);
      int battleC = (int) (battleKey << 48 >>> 48);
      // Codes 3 and 4 differ only in the category passed on. value is used only by codes 2 and 5,
      // and unknown codes do nothing.
      switch(action) {
      case 0:
         PacketWriter2.getInstance().sendIntTriple((char) sendA, GameMidlet.player.id, sendB, sendC);
         Display2.refresh();
         return;
      case 1:
         Menu.getInstance(menuA, (byte) menuB, menuC).open((short) openA, openTag);
         return;
      case 2:
         EventLogger.getInstance().sendSelection(selectA, (char) selectB, (char) selectC, value);
         return;
      case 3:
         getInstance().updateUnitTargets(GameMidlet.player, 0, (char) targetA, (short) targetB, targetC);
         return;
      case 4:
         getInstance().updateUnitTargets(GameMidlet.player, 1, (char) targetA, (short) targetB, targetC);
         return;
      case 5:
         // Countdown and interval are set before combat starts, with value as the battle type.
         Board.countdown = 300;
         Board.interval = 100;
         Combat.getInstance().start(value, -1, battleA, (char) battleB, (short) battleC);
         return;
      default:
      }
   }

   public static void selectOption(int option) {
      long key = 17610576045046L;
      long menuKey = key ^ 0x51aafbf294eeL;
      int menuA = (int) (menuKey >>> 32);
      int menuB = (int) (menuKey << 32 >>> 56);
      int menuC = (int) (menuKey << 40 >>> 40);
      long openKey = key ^ 0x663f508effbL;
      int openA = (int) (openKey >>> 48);
      long openTag = openKey << 16 >>> 16;
      Menu.getInstance(menuA, (byte) menuB, menuC).selection = (byte) option;
      // If the player already holds a different choice (not -1), the menu is reopened instead of
      // offering options 0 and 1.
      if (GameMidlet.player.choice != option && GameMidlet.player.choice != -1) {
         Menu.getInstance(menuA, (byte) menuB, menuC).open((short) openA, openTag);
         return;
      }

      Vector options;
      (options = new Vector()).addElement(new Widget2(StringTable2.firstOptionLabel, 0));
      options.addElement(new Widget2(StringTable2.secondOptionLabel, 1));
      ChoiceMenu.getInstance().show(options, 2);
   }

   private void updateUnitTargets(Unit unit, int category, char keyHigh, short keyMid, int keyLow) {
      // Layout is keyHigh in bits 48-63, the low 16 bits of keyMid in bits 32-47 and all of keyLow
      // in bits 0-31. Example: 1, 2, 3 gives 0x0001000200000003.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long openKey = key ^ 0x3172d25c40caL;
      int openA = (int) (openKey >>> 48);
      int openB = (int) (openKey << 16 >>> 48);
      int openC = (int) (openKey << 32 >>> 32);
      long tabsKey = key ^ 0x345748219326L;
      int tabsA = (int) (tabsKey >>> 48);
      int tabsB = (int) (tabsKey << 16 >>> 32);
      int tabsC = (int) (tabsKey << 48 >>> 48);
      long dialogKey = key ^ 0x63c54c369e7bL;
      int dialogA = (int) (dialogKey >>> 48);
      int dialogB = (int) (dialogKey << 16 >>> 32);
      int dialogC = (int) (dialogKey << 48 >>> 48);
      // Snapshots the unit into cursor before the tabs are built.
      cloneEntity(unit);
      byte[] kinds = null;
      byte[] stages = new byte[2];
      // stages defaults to {0, 0}. pendingCommand 3 gives {3, 8}, and the two-tab cases below
      // overwrite it.
      if (pendingCommand == 3) {
         stages[0] = 3;
         stages[1] = 8;
      }

      PrintStream out = System.out;
      new StringBuffer(decodeString(2067891390 - 13980, 2067891390 - 16868, (int) key)).append(pendingCommand);
      byte tabCount = pendingCommand;
      Vector[] tabs;
      String[] titles;
      byte[] counters;
      tabSetup: {
         if (keyHigh >= '\0') {
            // Commands 1 and 6 give tabs of kinds 10 and 20, and commands 2 and 7 give kinds 40
            // and 50. Any other value falls through to a single default tab with kinds left null.
            switch(tabCount) {
            case 1:
            case 6:
               kinds = new byte[]{10, 20};
               (tabs = new Vector[2])[0] = new Vector();
               tabs[1] = new Vector();
               (titles = new String[2])[0] = StringTable2.primaryTabTitle;
               titles[1] = StringTable2.secondaryTabTitle;
               stages[0] = 1;
               stages[1] = 6;
               counters = new byte[2];
               break tabSetup;
            case 2:
            case 7:
               kinds = new byte[]{40, 50};
               (tabs = new Vector[2])[0] = new Vector();
               tabs[1] = new Vector();
               (titles = new String[2])[0] = StringTable2.altPrimaryTabTitle;
               titles[1] = StringTable2.altSecondaryTabTitle;
               counters = new byte[2];
               stages[0] = 2;
               stages[1] = 7;
               break tabSetup;
            default:
               tabCount = 1;
               break;
            }
         }

         (tabs = new Vector[tabCount])[0] = new Vector();
         (titles = new String[1])[0] = StringTable2.defaultTabTitle;
         counters = new byte[1];
      }

      int index = 0;
      int indexReady;
      if (keyLow < 0) {
         indexReady = 0;
      } else {
         indexReady = 1;
      }

      while(true) {
         nextEntry: {
            Drop entry;
            resolveEntry: {
               int checkValue;
               int checkLimit;
               check: {
                  if (indexReady != 0) {
                     // After the last definition the selection screen is filled, laid out and
                     // shown. A message dialog follows only under the pendingCode and
                     // Display2.active checks below.
                     if (index >= GameDataStore.spriteDefs.length) {
                        SelectionScreen.getInstance().open((char) openA, (short) openB, openC);
                        SelectionScreen.tabbed = true;
                        SelectionScreen.getInstance().setTabs(titles, (short) tabsA, tabs, tabsB, (short) tabsC, null);
                        SelectionScreen.category = category;
                        SelectionScreen.getInstance().layout();
                        Display2.update();
                        checkValue = Board.pendingCode;
                        if (keyHigh >= '\0') {
                           checkLimit = 57;
                           if (keyMid < 0) {
                              break check;
                           }

                           if (checkValue != checkLimit) {
                              return;
                           }

                           checkValue = Display2.active ? 1 : 0;
                        }

                        if (checkValue != 0) {
                           (Display2.dialog = new MessageDialog()).show((short) dialogA, SelectionScreen.owner, dialogB, dialogC);
                        }

                        return;
                     }

                     indexReady = 0;
                     continue;
                  }

                  entry = GameDataStore.spriteDefs[index];
                  if (keyMid <= 0) {
                     break resolveEntry;
                  }

                  checkValue = entry.spriteRef;
                  checkLimit = -2;
               }

               if (checkValue == checkLimit) {
                  break nextEntry;
               }

               entry = GameDataStore.spriteDefs[index];
            }

            Drop current = entry;
            short ref = entry.spriteRef;
            short pivot;
            if (keyMid >= 0) {
               if (ref >= 0) {
                  // A non-negative spriteRef is an index into spriteDefs whose pivotY is used;
                  // otherwise the entry's own pivotY is used. Either object must be an
                  // AnimatedSprite or the cast throws.
                  pivot = ((AnimatedSprite) GameDataStore.spriteDefs[current.spriteRef]).pivotY;
                  if (keyHigh < '\0') {
                     ref = ((AnimatedSprite) current).pivotY;
                     pivot = ref;
                  }
               } else {
                  ref = ((AnimatedSprite) current).pivotY;
                  pivot = ref;
               }
            } else {
               pivot = ref;
            }

            Drop candidate = current;
            if (keyLow >= 0) {
               if (candidate == null) {
                  break nextEntry;
               }

               candidate = current;
            }

            // With keyMid and keyLow both positive, an entry is kept only when counts[0] or
            // counts[1] is positive, its pivot is 0 or equals the unit's stage, its value equals
            // stages[0] or stages[1], and its spriteRef is not -2. Each failed test breaks to
            // nextEntry.
            int probe = candidate.counts[0];
            if (keyMid >= 0) {
               if (probe <= 0) {
                  probe = current.counts[1];
                  if (keyLow > 0) {
                     if (probe <= 0) {
                        break nextEntry;
                     }

                     probe = unit.stage;
                  }
               } else {
                  probe = unit.stage;
               }
            }

            short bound = pivot;
            if (keyHigh >= '\0') {
               if (probe != bound) {
                  probe = pivot;
                  if (keyHigh >= '\0') {
                     if (probe != 0) {
                        break nextEntry;
                     }

                     probe = stages[0];
                  }
               } else {
                  probe = stages[0];
               }

               bound = current.value;
            }

            if (keyMid >= 0) {
               if (probe != bound) {
                  probe = stages[1];
                  bound = current.value;
                  if (keyLow > 0) {
                     if (probe != bound) {
                        break nextEntry;
                     }

                     probe = current.spriteRef;
                     bound = -2;
                  }
               } else {
                  probe = current.spriteRef;
                  bound = -2;
               }
            }

            if (probe > bound) {
               // With kinds null (single-tab layout) a kept entry goes into tabs[0], numbered by
               // counters[0]. With two kinds it goes into each tab whose kind equals current.kind,
               // and an entry matching neither kind is dropped.
               byte[] slots = kinds;
               singleTab: {
                  if (keyLow > 0) {
                     if (slots != null) {
                        break singleTab;
                     }

                     byte slot = counters[0];
                     tabs[0].addElement(new TargetEntry(this, StringTable2.defaultLabel, new TargetAction(this, current), current, slot));
                     slots = counters;
                  }

                  slots[0]++;
                  if (keyMid >= 0) {
                     break nextEntry;
                  }
               }

               int tab = 0;
               int tabReady;
               if (keyLow < 0) {
                  tabReady = 0;
               } else {
                  tabReady = 1;
               }

               while(true) {
                  if (tabReady != 0) {
                     if (tab >= tabs.length) {
                        break;
                     }

                     tabReady = 0;
                  } else {
                     byte slot = kinds[tab];
                     matchKind: {
                        if (keyHigh >= '\0') {
                           if (slot != current.kind) {
                              break matchKind;
                           }

                           slot = counters[tab];
                        }

                        byte slotIndex = slot;
                        tabs[tab].addElement(new TabEntry(this, StringTable2.defaultLabel, new TabAction(this, current), current, slotIndex));
                        counters[tab]++;
                     }

                     tab++;
                     tabReady = 1;
                  }
               }
            }
         }

         index++;
         indexReady = 1;
      }
   }

   /**
    * Replaces cursor with a new unit that copies stage, level and only the id of each item, with
    * index reset to 0. original.items must not be null.
    */
   public static void cloneEntity(Unit original) {
      long key = 0x6adc355d7ad8L ^ 0x5d5d998c97cL;
      (cursor = new Unit((int)(key >>> 32), (int)(key << 32 >>> 32))).items = new Vector();
      cursor.index = 0;
      cursor.stage = original.stage;
      cursor.level = original.level;

      // Items are copied in list order so cursor keeps the original's item order.
      for(int i = 0; i < original.items.size(); ++i) {
         ItemInfo2 item;
         (item = new ItemInfo2()).id = ((ItemInfo2)original.items.elementAt(i)).id;
         cursor.addItem(item);
      }

   }
}
