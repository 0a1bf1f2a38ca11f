package game;

import java.io.PrintStream;
import java.util.Calendar;
import java.util.Vector;

import game.main.GameMidlet;

public final class BotRunner implements Runnable {
   private Thread worker;
   public static boolean running;
   public static short timeoutMinutes;
   public static long lastActiveTime;
   public static boolean enabled;
   public static boolean targetMode;
   private static BotRunner instance;
   private static boolean forceAttack;
   private static Vector skipList;
   public static boolean active;
   public static boolean pendingRestart;
   public static boolean ready;
   public static boolean dailyEnabled;
   public static boolean needsReset;
   public static long lastTick;
   public long lastCheck;
   private static String[] encodedStrings;
   private static String[] decodedStrings;

   public static BotRunner getInstance() {
      if (instance == null) {
         instance = new BotRunner();
      }

      return instance;
   }

   public final void setRunning(boolean enable) {
      running = enable;
      if (enable) {
         lastActiveTime = 0L;
         this.worker = new Thread(this);
         this.worker.start();
         return;
      }
      this.stopWorker();
   }

   public final void stopWorker() {
      try {
         this.worker.interrupt();
      } catch (RuntimeException ex) {
      }
   }

   public static boolean isTimedOut() {
      return System.currentTimeMillis() - lastActiveTime > (long)(timeoutMinutes * 60 * 1000) && !MessageDialog.active;
   }

   public final void run() {
      // Key parts handed to the encoded parameters of the called methods
      long seed = 95837323942659L;
      long sendKey = seed ^ 0x2516434df08cL;
      int sendKey1 = (int) (sendKey >>> 32);
      int sendKey2 = (int) (sendKey << 32 >>> 48);
      int sendKey3 = (int) (sendKey << 48 >>> 48);
      long confirmKey = seed ^ 0x83499fb4498L;
      long confirmKey1 = confirmKey >>> 16;
      int confirmKey2 = (int) (confirmKey << 48 >>> 48);
      long painterKey = seed ^ 0x7613a001004eL;
      int painterKey1 = (int) (painterKey >>> 32);
      int painterKey2 = (int) (painterKey << 32 >>> 48);
      int painterKey3 = (int) (painterKey << 48 >>> 48);
      long abortKey = seed ^ 0x1c8d031c2a93L;
      int abortKey1 = (int) (abortKey >>> 48);
      int abortKey2 = (int) (abortKey << 16 >>> 48);
      int abortKey3 = (int) (abortKey << 32 >>> 32);
      long activateKey = seed ^ 0x635ea91225acL;
      int activateKey1 = (int) (activateKey >>> 48);
      int activateKey2 = (int) (activateKey << 16 >>> 32);
      int activateKey3 = (int) (activateKey << 48 >>> 48);
      long exitKey = seed ^ 0x7aa05ef02315L;
      int exitKey1 = (int) (exitKey >>> 48);
      long exitKey2 = exitKey << 16 >>> 16;
      long commandKey = seed ^ 0x9c003b4adfcL;
      int commandKey1 = (int) (commandKey >>> 48);
      int commandKey2 = (int) (commandKey << 16 >>> 32);
      int commandKey3 = (int) (commandKey << 48 >>> 48);
      long registryKey = seed ^ 0x6cb9b92d1a23L;
      int registryKey1 = (int) (registryKey >>> 56);
      long registryKey2 = registryKey << 8 >>> 8;
      long cacheKey = seed ^ 0x79c96776add4L;
      int cacheKey1 = (int) (cacheKey >>> 48);
      long cacheKey2 = cacheKey << 16 >>> 16;
      long objectKey = seed ^ 0x6d5627fc4857L;
      int objectKey1 = (int) (objectKey >>> 32);
      int objectKey2 = (int) (objectKey << 32 >>> 48);
      int objectKey3 = (int) (objectKey << 48 >>> 48);
      long boardKey = seed ^ 0x37924864f520L;
      int boardKey1 = (int) (boardKey >>> 48);
      int boardKey2 = (int) (boardKey << 16 >>> 48);
      int boardKey3 = (int) (boardKey << 32 >>> 32);
      long localizeKey = seed ^ 0x70390e5b6fc3L;
      int localizeKey1 = (int) (localizeKey >>> 48);
      long localizeKey2 = localizeKey << 16 >>> 16;
      long storeKey = seed ^ 0x7531b327b594L;
      int storeKey1 = (int) (storeKey >>> 48);
      int storeKey2 = (int) (storeKey << 16 >>> 48);
      int storeKey3 = (int) (storeKey << 32 >>> 32);
      long statusKey = seed ^ 0x2cfb2ac33970L;
      int statusKey1 = (int) (statusKey >>> 48);
      int statusKey2 = (int) (statusKey << 16 >>> 32);
      int statusKey3 = (int) (statusKey << 48 >>> 48);
      long flowKey = seed ^ 0x446b926f1fd3L;
      long flowKey1 = flowKey >>> 16;
      int flowKey2 = (int) (flowKey << 48 >>> 48);
      long attackKey = seed ^ 0x4ab25fc2991cL;
      int attackKey1 = (int) (attackKey >>> 32);
      int attackKey2 = (int) (attackKey << 32 >>> 48);
      int attackKey3 = (int) (attackKey << 48 >>> 48);
      long sceneKey = seed ^ 0x126b9d1b0ba9L;
      int sceneKey1 = (int) (sceneKey >>> 32);
      int sceneKey2 = (int) (sceneKey << 32 >>> 48);
      int sceneKey3 = (int) (sceneKey << 48 >>> 48);
      long cycleKey = seed ^ 0x3243f8963cdbL;
      int cycleKey1 = (int) (cycleKey >>> 56);
      int cycleKey2 = (int) (cycleKey << 8 >>> 32);
      int cycleKey3 = (int) (cycleKey << 40 >>> 40);
      long requestKey = seed ^ 0xb9b781a5652L;
      int requestKey1 = (int) (requestKey >>> 48);
      int requestKey2 = (int) (requestKey << 16 >>> 32);
      int requestKey3 = (int) (requestKey << 48 >>> 48);
      long startKey = seed ^ 0x52683aa22f9eL;
      int startKey1 = (int) (startKey >>> 48);
      int startKey2 = (int) (startKey << 16 >>> 32);
      int startKey3 = (int) (startKey << 48 >>> 48);
      long targetKey = seed ^ 0x3dd4ac0fc5faL;
      int targetKey1 = (int) (targetKey >>> 32);
      int targetKey2 = (int) (targetKey << 32 >>> 48);
      int targetKey3 = (int) (targetKey << 48 >>> 48);
      long statusTextKey = seed ^ 0x2137b41cbc73L;
      int statusTextKey1 = (int) (statusTextKey >>> 56);
      int statusTextKey2 = (int) (statusTextKey << 8 >>> 32);
      int statusTextKey3 = (int) (statusTextKey << 40 >>> 40);
      long messageKey = seed ^ 0x6cde55614b27L;
      long messageKey1 = messageKey >>> 8;
      int messageKey2 = (int) (messageKey << 56 >>> 56);
      long actionKey = seed ^ 0x264b864f53a8L;
      int actionKey1 = (int) (actionKey >>> 56);
      int actionKey2 = (int) (actionKey << 8 >>> 32);
      int actionKey3 = (int) (actionKey << 40 >>> 40);
      long buyKey = seed ^ 0x45c69789d78fL;
      int buyKey1 = (int) (buyKey >>> 32);
      int buyKey2 = (int) (buyKey << 32 >>> 48);
      int buyKey3 = (int) (buyKey << 48 >>> 48);
      long itemKey = seed ^ 0x4ba11f8e19c6L;
      int itemKey1 = (int) (itemKey >>> 32);
      int itemKey2 = (int) (itemKey << 32 >>> 48);
      int itemKey3 = (int) (itemKey << 48 >>> 48);
      long lastMessageTime = 0L;
      long lastStatusTime = 0L;
      int messageIndex = 0;
      lastActiveTime = 0L;
      needsReset = false;
      BattleField.getInstance(sceneKey1, (short) sceneKey2, (char) sceneKey3);
      Vector messages;
      (messages = new Vector<>())
            .addElement(StringCodec.decode((short) localizeKey1, localizeKey2, StringCodec.unscramble(StringCodec.prepare(decodeString(-576314790 - -6073, 576314790 + 6172, (int) seed))))
            .concat(BattleField.decodeText((byte) statusTextKey1, statusTextKey2, statusTextKey3)));
      messages.addElement(StringCodec.decode((short) localizeKey1, localizeKey2, StringCodec.unscramble(StringCodec.prepare(decodeString(-576314790 - -6075, -576314790 - -974, (int) seed)))));
      Vector statusLines = messages;

      try {
         while (running) {
            if (isTimedOut()) {
               if (dailyEnabled) {
                  if (active) {
                     BotRunner self = this;
                     if (GameMidlet.screenState == 3) {
                        Display2.showNotice(messageKey1, decodeString(-576314790 - -6082, 576314790 - 4817, (int) seed), (byte) messageKey2);
                        Board.stage = -1;
                        BoardScreen2.getInstance((short) boardKey1, (char) boardKey2, boardKey3).onAction(0, (char) activateKey1, activateKey2, (short) activateKey3);
                        EventLogger.getInstance().logShortEvent(sendKey1, (short) sendKey2, 9, (short) sendKey3);
                        GridMenuScreen.pendingActionCode = 1;
                        Display2.currentScreen.dirty = false;
                        EventLogger.getInstance().logShortEvent(sendKey1, (short) sendKey2, 10, (short) sendKey3);
                        if (!waitForStage(25)) {
                           abort((char) abortKey1, (char) abortKey2, abortKey3);
                        }

                        Thread.sleep(2400L);
                     }
                  }

                  BotRunner self = this;
                  if (Board.stage != -1 && Board.stage != 24) {
                     EventLogger.getInstance().logShortEvent(sendKey1, (short) sendKey2, 8, (short) sendKey3);
                     if (!waitForStage(-1)) {
                        abort((char) abortKey1, (char) abortKey2, abortKey3);
                     }

                     Thread.sleep(2000L);
                  }

                  if (Board.stage == -1) {
                     MapScreen.getInstance((byte) registryKey1, registryKey2).selectedIndex = 7;
                     EventLogger.getInstance().logShortEvent(sendKey1, (short) sendKey2, 10, (short) sendKey3);
                     Display2.showNotice(messageKey1, decodeString(-576314790 - -6079, 576314790 - 20983, (int) seed), (byte) messageKey2);
                     if (!waitForStage(25)) {
                        abort((char) abortKey1, (char) abortKey2, abortKey3);
                     }

                     Thread.sleep(3000L);
                  }

                  if (Board.stage == 25) {
                     try {
                        if (BattleField.units != null && BattleField.activeSide == GameMidlet.player.id) {
                           BattleField.getInstance(sceneKey1, (short) sceneKey2, (char) sceneKey3).enterStage((short) startKey1, BattleField.activeSide, BattleField.units, BattleField.buildings, BattleField.alignY, startKey2, (short) startKey3, BattleField.layer, BattleField.elapsedSeconds, BattleField.attackMode);
                        } else {
                           Display2.closeAll();
                           BattleField.getInstance(sceneKey1, (short) sceneKey2, (char) sceneKey3).setAutoPlay(GameMidlet.player.id, true);
                        }
                     } catch (Exception ex) {
                     }

                     if (!waitForStage(24)) {
                        abort((char) abortKey1, (char) abortKey2, abortKey3);
                     }

                     Thread.sleep(3000L);
                  }

                  if (Board.stage == 24) {
                     PrintStream out = System.out;
                     if (!ListScreen.getInstance().loadCached(new StringBuffer(String.valueOf(BattleField.battleId)).append(decodeString(-576314790 - -6074, 576314790 - 18024, (int) seed)).toString())) {
                        EventLogger.getInstance().writeIntBytes((byte) actionKey1, BattleField.battleId, actionKey2, actionKey3, (byte) 1, 2);
                        Combat.getInstance().sendCommand(27, 0, (short) requestKey1, requestKey2, (char) requestKey3, 0);
                        Actions.getInstance().dispatch(buyKey1, buyKey2, (char) buyKey3, BattleField.activeSide, 0, 100);
                     }

                     BattleField.getInstance(sceneKey1, (short) sceneKey2, (char) sceneKey3).dispatchAction(12, -1, (short) commandKey1, commandKey2, (char) commandKey3);
                     Thread.sleep(1000L);
                     cycleWorkers((byte) cycleKey1, cycleKey2, cycleKey3);
                     tryUseItem(itemKey1, (short) itemKey2, itemKey3);
                     BattleField.getInstance(sceneKey1, (short) sceneKey2, (char) sceneKey3);
                     BattleField.tickBuildingProduction();
                     Vector ready = new Vector<>();

                     for (int index = 0; index < BattleField.buildings.size(); index++) {
                        Actor actor;
                        BuildingType def = ResourceLoader.findObject((actor = (Actor) BattleField.buildings.elementAt(index)).typeId);
                        if (10080 - actor.elapsed < 360 + timeoutMinutes && (actor.typeId == 50 || actor.typeId == 56)) {
                           ready.addElement(actor);
                        }

                        if ((actor.typeId == 52 || actor.typeId == 54 || actor.typeId == 59) && actor.elapsed > def.duration * 60) {
                           ready.addElement(actor);
                        }
                     }

                     for (int index = 0; index < ready.size(); index++) {
                        attackUnit((Actor) ready.elementAt(index), attackKey1, (short) attackKey2, (short) attackKey3);
                        Thread.sleep(1000L);
                     }

                     Thread.sleep(1000L);
                     BattleField.getInstance(sceneKey1, (short) sceneKey2, (char) sceneKey3).resetBattle((char) exitKey1, exitKey2);
                     if (!waitForStage(25)) {
                        abort((char) abortKey1, (char) abortKey2, abortKey3);
                     }

                     Thread.sleep(2000L);

                     for (int index = 0; index < ready.size(); index++) {
                        sendAndWait(objectKey1, (short) objectKey2, ((Actor) ready.elementAt(index)).typeId, objectKey3);
                        Thread.sleep(1000L);
                     }

                     if (enabled) {
                        int hour;
                        if ((hour = Calendar.getInstance().get(11)) < 5 && skipList.size() > 0) {
                           skipList.removeAllElements();
                        }

                        TextField2 selected;
                        if (!skipList.contains((selected = LoginScreen.getInstance((short) storeKey1, (short) storeKey2, storeKey3).loginField).text) && (hour >= 5 || forceAttack)
                              && !ListScreen.getInstance().loadCached(new StringBuffer(String.valueOf(BattleField.battleId)).append(decodeString(-576314790 - -6081, -576314790 - 763, (int) seed)).toString())) {
                           forceAttack = false;
                           EventLogger.getInstance().writeIntBytes((byte) actionKey1, BattleField.battleId, actionKey2, actionKey3, (byte) 2, 0);
                           TextField2 added;
                           skipList.addElement((added = LoginScreen.getInstance((short) storeKey1, (short) storeKey2, storeKey3).loginField).text);
                           Thread.sleep(2000L);
                        }
                     }
                  }
               }

               if (targetMode && GameMidlet.player.teamId != -1) {
                  if (GameMidlet.screenState == 3) {
                     BoardScreen2.getInstance((short) boardKey1, (char) boardKey2, boardKey3).onAction(0, (char) activateKey1, activateKey2, (short) activateKey3);
                     EventLogger.getInstance().logShortEvent(sendKey1, (short) sendKey2, 8, (short) sendKey3);
                     GridMenuScreen.pendingActionCode = 1;
                     Display2.currentScreen.dirty = false;
                  }

                  BotRunner self = this;
                  if (Board.stage != -1) {
                     EventLogger.getInstance().logShortEvent(sendKey1, (short) sendKey2, 8, (short) sendKey3);
                     if (!waitForStage(-1)) {
                        abort((char) abortKey1, (char) abortKey2, abortKey3);
                     }
                  }

                  Thread.sleep(2000L);
                  if (Board.stage == -1) {
                     MapScreen.getInstance((byte) registryKey1, registryKey2).selectedIndex = 0;
                     EventLogger.getInstance().logShortEvent(sendKey1, (short) sendKey2, 11, (short) sendKey3);
                     if (!waitForStage(21)) {
                        abort((char) abortKey1, (char) abortKey2, abortKey3);
                     }

                     Thread.sleep(5000L);
                  }

                  if (Board.stage == 21) {
                     PacketWriter2.getInstance().sendIntShortLong(GameMidlet.player.id, (short) cacheKey1, cacheKey2);
                     if (!waitForStage(110)) {
                        abort((char) abortKey1, (char) abortKey2, abortKey3);
                     }

                     Thread.sleep(3000L);
                  }

                  if (Board.stage == 110) {
                     EventLogger.getInstance().logTimedEvent(confirmKey1, (short) confirmKey2, 0);
                     Thread.sleep(1000L);
                     EventLogger.getInstance().logShortEvent(sendKey1, (short) sendKey2, 8, (short) sendKey3);
                     if (!waitForStage(-1)) {
                        abort((char) abortKey1, (char) abortKey2, abortKey3);
                     }

                     Thread.sleep(2000L);
                  }

                  if (Board.stage == -1) {
                     MapScreen.getInstance((byte) registryKey1, registryKey2).selectedIndex = 7;
                     EventLogger.getInstance().logShortEvent(sendKey1, (short) sendKey2, 10, (short) sendKey3);
                     if (!waitForStage(25)) {
                        abort((char) abortKey1, (char) abortKey2, abortKey3);
                     }

                     Thread.sleep(3000L);
                  }
               }

               if (active && GameMidlet.screenState != 3) {
                  runTargetCycle(targetKey1, (short) targetKey2, (char) targetKey3);
               }

               lastActiveTime = System.currentTimeMillis();
            } else {
               if (System.currentTimeMillis() - lastMessageTime > 5000L) {
                  GameMidlet.player.say(100, (String) statusLines.elementAt(messageIndex), (byte) 1);
                  lastMessageTime = System.currentTimeMillis();
                  messageIndex++;
                  messageIndex %= statusLines.size();
               }

               if (System.currentTimeMillis() - lastStatusTime > 60000L && Board.stage == 25) {
                  EventLogger queue = EventLogger.getInstance();
                  BattleField.getInstance(sceneKey1, (short) sceneKey2, (char) sceneKey3);
                  queue.writeZeroString((char) statusKey1, statusKey2, BattleField.decodeText((byte) statusTextKey1, statusTextKey2, statusTextKey3), (char) statusKey3);
                  lastStatusTime = System.currentTimeMillis();
               }

               if (active) {
                  if (pendingRestart) {
                     pendingRestart = false;
                     runFlow(flowKey1, (short) flowKey2);
                  } else if (needsReset) {
                     Display2.closeAll();
                     BoardScreen2.getInstance((short) boardKey1, (char) boardKey2, boardKey3).onAction(0, (char) activateKey1, activateKey2, (short) activateKey3);
                     Thread.sleep(5000L);
                     Display2.closeAll();
                     PacketWriter3.getInstance().sendShortInt(painterKey1, (short) painterKey2, painterKey3);
                     long retryStart = System.currentTimeMillis();
                     lastCheck = System.currentTimeMillis();

                     do {
                        Thread.sleep(200L);
                        if (System.currentTimeMillis() - retryStart > 10000L) {
                           Display2.closeAll();
                           PacketWriter3.getInstance().sendShortInt(painterKey1, (short) painterKey2, painterKey3);
                           retryStart = System.currentTimeMillis();
                        }
                     } while ((Display2.currentScreen == null || Display2.currentScreen != BoardScreen2.getInstance((short) boardKey1, (char) boardKey2, boardKey3))
                           && GameMidlet.screenState == 3);

                     needsReset = false;
                  }
               }
            }

            Thread.sleep(100L);
         }
      } catch (InterruptedException ex) {
         PrintStream out = System.out;
         return;
      } catch (RuntimeException ex) {
         RuntimeException failure = ex;
         ex.printStackTrace();
         PrintStream out = System.out;
         return;
      }

      MessageDialog.active = false;
   }

   static String formatDuration(long millis) {
      String result = "";
      long totalSeconds;
      long totalMinutes;
      long totalHours = (totalMinutes = (totalSeconds = millis / 1000L) / 60L) / 60L;
      long seconds = totalSeconds % 60L;
      long minutes = totalMinutes % 60L;
      long hours = totalHours % 60L;
      String secondsText = String.valueOf(seconds);
      String minutesText = String.valueOf(minutes);
      String hoursText = String.valueOf(hours);
      if (hours > 0L) {
         result = new StringBuffer(String.valueOf(String.valueOf(hoursText))).append("").append(minutesText).append("").append(secondsText).toString();
      } else if (minutes > 0L) {
         result = new StringBuffer(String.valueOf(String.valueOf(minutesText))).append("").append(secondsText).toString();
      } else if (seconds > 0L) {
         result = secondsText;
      }

      return result;
   }

   private void runTargetCycle(int keyHigh, short keyMid, char keyLow) throws InterruptedException {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long flagsKey = key ^ 0x5e4406e560dL;
      int flagsKey1 = (int) (flagsKey >>> 48);
      long flagsKey2 = flagsKey << 16 >>> 16;
      long sendKey = key ^ 0x18c2ef423576L;
      int sendKey1 = (int) (sendKey >>> 32);
      int sendKey2 = (int) (sendKey << 32 >>> 48);
      int sendKey3 = (int) (sendKey << 48 >>> 48);
      long messageKey = key ^ 0x510af96e8eddL;
      long messageKey1 = messageKey >>> 8;
      int messageKey2 = (int) (messageKey << 56 >>> 56);
      long painterKey = key ^ 0x4bc70c0ec5b4L;
      int painterKey1 = (int) (painterKey >>> 32);
      int painterKey2 = (int) (painterKey << 32 >>> 48);
      int painterKey3 = (int) (painterKey << 48 >>> 48);
      long sessionKey = key ^ 0x1d57fd68c25L;
      int sessionKey1 = (int) (sessionKey >>> 32);
      int sessionKey2 = (int) (sessionKey << 32 >>> 48);
      int sessionKey3 = (int) (sessionKey << 48 >>> 48);
      long boardKey = key ^ 0xa46e46b30daL;
      int boardKey1 = (int) (boardKey >>> 48);
      int boardKey2 = (int) (boardKey << 16 >>> 48);
      int boardKey3 = (int) (boardKey << 32 >>> 32);
      long requestKey = key ^ 0x364fd41593a8L;
      int requestKey1 = (int) (requestKey >>> 48);
      int requestKey2 = (int) (requestKey << 16 >>> 32);
      int requestKey3 = (int) (requestKey << 48 >>> 48);
      Display2.showNotice(messageKey1, decodeString(1906937430 + 29079, 1906937430 + 3400, (int) key), (byte) messageKey2);
      Combat.getInstance().sendCommand(3, 0, (short) requestKey1, requestKey2, (char) requestKey3, 0);
      long start = System.currentTimeMillis();
      long delay;

      while (true) {
         Thread.sleep(200L);
         if (System.currentTimeMillis() - start > 30000L) {
            delay = 1000L;
            break;
         }

         Screen screen = Display2.currentScreen;
         if (keyLow > '\0') {
            if (screen == null) {
               continue;
            }

            screen = Display2.currentScreen;
         }

         if (screen != GridMenuScreen.getInstance((short) flagsKey1, flagsKey2)) {
            continue;
         }

         Thread.sleep(1000L);
         Display2.closeAll();
         EventLogger.getInstance().logShortEvent(sendKey1, (short) sendKey2, 3, (short) sendKey3);
         GameScreen.hoverSlot = 2;
         delay = System.currentTimeMillis();
         if (keyHigh >= 0) {
            long pageStart = delay;

            while (true) {
               Thread.sleep(200L);
               if (System.currentTimeMillis() - pageStart > 30000L) {
                  Thread.sleep(1000L);
                  NetClient.getInstance().onDisconnect(sessionKey1, (short) sessionKey2, (short) sessionKey3);
                  return;
               }

               Screen current = Display2.currentScreen;
               if (keyHigh >= 0) {
                  if (current == null) {
                     continue;
                  }

                  current = Display2.currentScreen;
               }

               if (current == ItemMenu.getInstance()) {
                  break;
               }
            }

            Thread.sleep(200L);
            Display2.closeAll();
            PacketWriter3.getInstance().sendShortInt(painterKey1, (short) painterKey2, painterKey3);
            System.currentTimeMillis();
            if (keyHigh > 0) {
               lastCheck = System.currentTimeMillis();

               while (true) {
                  Thread.sleep(200L);
                  int checking;
                  // after a minute without reaching the board the request is sent again
                  if (System.currentTimeMillis() - lastCheck > 60000L) {
                     Display2.closeAll();
                     PacketWriter3.getInstance().sendShortInt(painterKey1, (short) painterKey2, painterKey3);
                     checking = 0;
                  } else {
                     checking = 1;
                  }

                  while (true) {
                     if (checking != 0) {
                        Screen current = Display2.currentScreen;
                        onBoard: {
                           offBoard: {
                              if (keyHigh >= 0) {
                                 if (current == null) {
                                    break offBoard;
                                 }

                                 current = Display2.currentScreen;
                              }

                              if (current == BoardScreen2.getInstance((short) boardKey1, (char) boardKey2, boardKey3)) {
                                 break onBoard;
                              }
                           }

                           if (GameMidlet.screenState == 3) {
                              break;
                           }
                        }

                        if (keyMid > 0) {
                           return;
                        }

                        checking = 0;
                        continue;
                     }

                     lastCheck = System.currentTimeMillis();
                     checking = 1;
                  }
               }
            }

            return;
         }

         break;
      }

      Thread.sleep(delay);
      NetClient.getInstance().onDisconnect(sessionKey1, (short) sessionKey2, (short) sessionKey3);
   }

   private void sendAndWait(int keyHigh, short keyMid, int objectId, int keyLow) throws InterruptedException {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0x188729d0370L;
      long messageKey1 = messageKey >>> 8;
      int messageKey2 = (int) (messageKey << 56 >>> 56);
      long sceneKey = key ^ 0x7f3dbae743feL;
      int sceneKey1 = (int) (sceneKey >>> 32);
      int sceneKey2 = (int) (sceneKey << 32 >>> 48);
      int sceneKey3 = (int) (sceneKey << 48 >>> 48);
      long abortKey = key ^ 0x71db24e062c4L;
      int abortKey1 = (int) (abortKey >>> 48);
      int abortKey2 = (int) (abortKey << 16 >>> 48);
      int abortKey3 = (int) (abortKey << 32 >>> 32);
      BitmapEncoder.flagF = true;
      Display2.showNotice(messageKey1, new StringBuffer(decodeString(-94763610 - -27803, -94763610 - -1295, (int) key)).append(ResourceLoader.findObject(objectId).name)
            .append(decodeString(-94763610 - -27807, -94763610 - -5852, (int) key)).toString(), (byte) messageKey2);
      BattleField.getInstance(sceneKey1, (short) sceneKey2, (char) sceneKey3);
      BattleField.openRecordFor(objectId);
      long start = System.currentTimeMillis();

      while (BitmapEncoder.flagF) {
         long delay = System.currentTimeMillis() - start;
         if (keyHigh > 0) {
            if (delay > 20000L) {
               BitmapEncoder.flagF = false;
               abort((char) abortKey1, (char) abortKey2, abortKey3);
            }

            delay = 100L;
         }

         Thread.sleep(delay);
      }
   }

   private static void cycleWorkers(byte keyHigh, int keyMid, int keyLow) throws InterruptedException {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long sceneKey = key ^ 0x2028658d3772L;
      int sceneKey1 = (int) (sceneKey >>> 32);
      int sceneKey2 = (int) (sceneKey << 32 >>> 48);
      int sceneKey3 = (int) (sceneKey << 48 >>> 48);
      long assignKey = key ^ 0x6e8794a62fb5L;
      int assignKey1 = (int) (assignKey >>> 32);
      int assignKey2 = (int) (assignKey << 32 >>> 48);
      int assignKey3 = (int) (assignKey << 48 >>> 48);
      long abortKey = key ^ 0x2ecefb8a1648L;
      int abortKey1 = (int) (abortKey >>> 48);
      int abortKey2 = (int) (abortKey << 16 >>> 48);
      int abortKey3 = (int) (abortKey << 32 >>> 32);
      long harvestKey = key ^ 0x41cafae26080L;
      int harvestKey1 = (int) (harvestKey >>> 56);
      long harvestKey2 = harvestKey << 8 >>> 8;

      for (int index = 0; index < BattleField.units.size(); index++) {
         CountdownPainter unit;
         (unit = (CountdownPainter) BattleField.units.elementAt(index)).active = false;
         int state = unit.markerId;
         int expected = 5;
         checkState: {
            if (keyMid >= 0) {
               if (state != expected) {
                  continue;
               }

               state = unit.sourceId;
               if (keyLow < 0) {
                  break checkState;
               }

               expected = -1;
            }

            if (state == expected) {
               continue;
            }

            state = unit.sourceId;
         }

         int previousTarget = state;
         BitmapEncoder.flagE = true;
         Actions.getInstance().sendSelect((byte) harvestKey1, BattleField.activeSide, harvestKey2, index);
         long start = System.currentTimeMillis();
         int waiting;
         if (keyLow <= 0) {
            waiting = 0;
         } else {
            waiting = 1;
         }

         while (true) {
            long delay;
            int target;
            int limit;
            if (waiting != 0) {
               if (BitmapEncoder.flagE) {
                  waiting = 0;
                  continue;
               }

               BattleField.getInstance(sceneKey1, (short) sceneKey2, (char) sceneKey3).setUnitState(unit, 1);
               unit.markerId = 0;
               Board.tiles[unit.targetId * Board.width + unit.ownerId] = unit.stage;
               target = unit.sourceId;
               limit = -1;
               if (keyMid > 0) {
                  if (keyMid >= 0) {
                     if (target != limit) {
                        Actions.getInstance().sendAssign(assignKey1, (char) assignKey2, BattleField.activeSide, (short) assignKey3, index, -1);
                     }

                     unit.sourceId = -1;
                     BattleField.getInstance(sceneKey1, (short) sceneKey2, (char) sceneKey3);
                     target = (short) previousTarget;
                     limit = BattleField.units.size();
                  }

                  boolean granted = BattleField.requestTroops((short) target, limit);
                  if (keyLow >= 0) {
                     if (!granted) {
                        break;
                     }

                     granted = true;
                  }

                  BitmapEncoder.flagM = granted;
                  Actions.getInstance().sendAssign(assignKey1, (char) assignKey2, BattleField.activeSide, (short) assignKey3, index, (short) previousTarget);
                  long assignStart = System.currentTimeMillis();
                  int polling;
                  if (keyHigh < 0) {
                     polling = 0;
                  } else {
                     polling = 1;
                  }

                  while (true) {
                     if (polling != 0) {
                        if (!BitmapEncoder.flagM) {
                           break;
                        }

                        polling = 0;
                     } else {
                        long elapsed = System.currentTimeMillis() - assignStart;
                        if (keyMid > 0) {
                           if (elapsed > 20000L) {
                              BitmapEncoder.flagM = false;
                              abort((char) abortKey1, (char) abortKey2, abortKey3);
                           }

                           elapsed = 100L;
                        }

                        Thread.sleep(elapsed);
                        polling = 1;
                     }
                  }

                  break;
               }

               abort((char) target, (char) limit, abortKey3);
               delay = 100L;
            } else {
               delay = System.currentTimeMillis() - start;
               if (keyLow > 0) {
                  if (delay > 20000L) {
                     BitmapEncoder.flagE = false;
                     target = (char) abortKey1;
                     limit = (char) abortKey2;
                     abort((char) target, (char) limit, abortKey3);
                  }

                  delay = 100L;
               }
            }

            Thread.sleep(delay);
            waiting = 1;
         }
      }
   }

   private static void tryUseItem(int keyHigh, short keyMid, int keyLow) throws InterruptedException {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long refreshKey = key ^ 0x650f3c3cd92aL;
      int refreshKey1 = (int) (refreshKey >>> 32);
      int refreshKey2 = (int) (refreshKey << 32 >>> 48);
      int refreshKey3 = (int) (refreshKey << 48 >>> 48);
      long sceneKey = key ^ 0x59ca8295126fL;
      int sceneKey1 = (int) (sceneKey >>> 32);
      int sceneKey2 = (int) (sceneKey << 32 >>> 48);
      int sceneKey3 = (int) (sceneKey << 48 >>> 48);
      long hudKey = key ^ 0x6dbba6c711d0L;
      int hudKey1 = (int) (hudKey >>> 32);
      int hudKey2 = (int) (hudKey << 32 >>> 48);
      int hudKey3 = (int) (hudKey << 48 >>> 48);
      long bonusKey = key ^ 0x4d5462e00926L;
      int bonusKey1 = (int) (bonusKey >>> 32);
      int bonusKey2 = (int) (bonusKey << 32 >>> 48);
      int bonusKey3 = (int) (bonusKey << 48 >>> 48);
      long actionKey = key ^ 0x28ffb69c3c6aL;
      int actionKey1 = (int) (actionKey >>> 48);
      int actionKey2 = (int) (actionKey << 16 >>> 32);
      int actionKey3 = (int) (actionKey << 48 >>> 48);
      if (BattleField.elapsedSeconds != 0) {
         BattleField.getInstance(sceneKey1, (short) sceneKey2, (char) sceneKey3).queueActions(refreshKey1, (short) refreshKey2, refreshKey3);
         short bonusId = BattleField.elapsedSeconds;
         int mode = BattleField.attackMode;
         requirements: {
            if (keyHigh >= 0) {
               if (mode != 0) {
                  break requirements;
               }

               BattleField.getInstance(sceneKey1, (short) sceneKey2, (char) sceneKey3).onAction(2, (char) actionKey1, actionKey2, (short) actionKey3);
               Thread.sleep(1000L);
               mode = bonusId;
            }

            ItemRecord2 requirement = ResourceLoader.findZone((short) mode);
            int slot = 0;
            int checked;
            if (keyHigh <= 0) {
               checked = 0;
            } else {
               checked = 1;
            }

            // every required item must be held in the required amount
            while (true) {
               if (checked == 0) {
                  short itemId = requirement.slots[slot];
                  ItemRecord found;
                  if (keyMid < 0) {
                     if (itemId < 100) {
                        found = BattleField.findEquipped(requirement.slots[slot]);
                        if (keyLow < 0) {
                           itemId = requirement.slots[slot];
                           found = BattleField.findItem(itemId);
                        }
                     } else {
                        itemId = requirement.slots[slot];
                        found = BattleField.findItem(itemId);
                     }
                  } else {
                     found = BattleField.findItem(itemId);
                  }

                  ItemRecord current = found;
                  if (keyMid < 0) {
                     if (current == null) {
                        return;
                     }

                     current = found;
                  }

                  if (current.value >= requirement.extras[slot]) {
                     slot++;
                     checked = 1;
                     continue;
                  }

                  return;
               }

               if (slot >= requirement.slots.length) {
                  Actions.getInstance().requestWithCode(bonusId, bonusKey1, (char) bonusKey2, (short) bonusKey3);
                  break;
               }

               checked = 0;
            }
         }

         GameState.getInstance().refresh(hudKey1, (short) hudKey2, hudKey3);
      }
   }

   private static void runFlow(long keyHigh, short keyLow) throws InterruptedException {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long sendKey = key ^ 0x617dd122ef5fL;
      int sendKey1 = (int) (sendKey >>> 32);
      int sendKey2 = (int) (sendKey << 32 >>> 48);
      int sendKey3 = (int) (sendKey << 48 >>> 48);
      long selectKey = key ^ 0x5d087acd570cL;
      int selectKey1 = (int) (selectKey >>> 48);
      int selectKey2 = (int) (selectKey << 16 >>> 32);
      int selectKey3 = (int) (selectKey << 48 >>> 48);
      long activateKey = key ^ 0x27353b7d3a7fL;
      int activateKey1 = (int) (activateKey >>> 48);
      int activateKey2 = (int) (activateKey << 16 >>> 32);
      int activateKey3 = (int) (activateKey << 48 >>> 48);
      long boardKey = key ^ 0x73f9da0beaf3L;
      int boardKey1 = (int) (boardKey >>> 48);
      int boardKey2 = (int) (boardKey << 16 >>> 48);
      int boardKey3 = (int) (boardKey << 32 >>> 32);
      long promptKey = key ^ 0x1a7c11568f57L;
      int promptKey1 = (int) (promptKey >>> 32);
      long promptKey2 = promptKey << 32 >>> 32;
      long moveKey = key ^ 0x29cb718bff69L;
      int moveKey1 = (int) (moveKey >>> 32);
      int moveKey2 = (int) (moveKey << 32 >>> 48);
      int moveKey3 = (int) (moveKey << 48 >>> 48);
      if (GameMidlet.screenState == 3) {
         Board.stage = -1;
         BoardScreen2.getInstance((short) boardKey1, (char) boardKey2, boardKey3).onAction(0, (char) activateKey1, activateKey2, (short) activateKey3);
         EventLogger.getInstance().logShortEvent(sendKey1, (short) sendKey2, 9, (short) sendKey3);
         GridMenuScreen.pendingActionCode = 1;
         Display2.currentScreen.dirty = false;
         int waiting;
         if (keyLow <= 0) {
            waiting = 0;
         } else {
            waiting = 1;
         }

         while (true) {
            if (waiting != 0) {
               if (Board.stage != 23) {
                  waiting = 0;
                  continue;
               }

               Thread.sleep(2400L);
               GameMidlet.player.x = 685;
               GameMidlet.player.y = 56;
               GameScreen.getInstance();
               GameScreen.focusHero();
               Thread.sleep(2400L);
               String targetName = decodeString(1338617910 - (char) -30102, 1338617910 - 22924, (int) key);
               int index = 0;
               if (keyHigh > 0L) {
                  int atEnd;
                  if (keyHigh < 0L) {
                     atEnd = 0;
                  } else {
                     atEnd = 1;
                  }

                  Speaker npc;
                  // look up the map object whose label matches the target name
                  while (true) {
                     if (atEnd == 0) {
                        Sprite entry;
                        int layer = (entry = (Sprite) Board.sprites.elementAt(index)).layer;
                        checkEntry: {
                           Sprite candidate;
                           if (keyHigh >= 0L) {
                              if (layer != 0) {
                                 break checkEntry;
                              }

                              candidate = (Speaker) entry;
                              if (keyLow < 0) {
                                 npc = (Speaker) candidate;
                                 break;
                              }

                              layer = ((Speaker) candidate).name.equals(targetName) ? 1 : 0;
                           }

                           if (layer != 0) {
                              candidate = entry;
                              npc = (Speaker) candidate;
                              break;
                           }
                        }

                        index++;
                        atEnd = 1;
                        continue;
                     }

                     if (index >= Board.sprites.size()) {
                        npc = null;
                        break;
                     }

                     atEnd = 0;
                  }

                  int row = npc.rowIndex;
                  Display2.showMessage(decodeString(1338617910 - (char) -30099, 1338617910 - (char) -25724, (int) key), promptKey1, promptKey2);
                  MessageDialog.active = true;
                  int confirming;
                  if (keyHigh < 0L) {
                     confirming = 0;
                  } else {
                     confirming = 1;
                  }

                  while (true) {
                     if (confirming != 0) {
                        if (MessageDialog.active) {
                           confirming = 0;
                           continue;
                        }

                        Thread.sleep(3000L);
                        Display2.showMessage(decodeString(1338617910 - (char) -30104, -1338617910 - -28064, (int) key), promptKey1, promptKey2);
                        MessageDialog.active = true;
                        if (keyHigh > 0L) {
                           int leaving;
                           if (keyLow <= 0) {
                              leaving = 0;
                           } else {
                              leaving = 1;
                           }

                           while (true) {
                              long delay;
                              if (leaving != 0) {
                                 if (MessageDialog.active) {
                                    leaving = 0;
                                    continue;
                                 }

                                 Thread.sleep(3000L);
                                 delay = 0L;
                                 if (keyHigh >= 0L) {
                                    lastActiveTime = delay;
                                    return;
                                 }
                              } else {
                                 Combat.getInstance().sendPoll(row, 0, (short) selectKey1, 8, selectKey2, selectKey3);
                                 delay = 500L;
                              }

                              Thread.sleep(delay);
                              leaving = 1;
                           }
                        }
                     } else {
                        Combat.getInstance().sendPoll(row, 0, (short) selectKey1, 7, selectKey2, selectKey3);
                     }

                     Thread.sleep(500L);
                     confirming = 1;
                  }
               }
            } else {
               Display2.flushInput();
               Thread.sleep(1000L);
               Combat.getInstance().queue(23, RandomUtil.getInstance().randomInt(40, 89), moveKey1, (char) moveKey2, (short) moveKey3);
            }

            Thread.sleep(3000L);
            waiting = 1;
         }
      }
   }

   private void attackUnit(Actor actor, int keyHigh, short keyMid, short keyLow) throws InterruptedException {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long collectKey = key ^ 0x2b5af634f540L;
      int collectKey1 = (int) (collectKey >>> 48);
      int collectKey2 = (int) (collectKey << 16 >>> 32);
      int collectKey3 = (int) (collectKey << 48 >>> 48);
      long messageKey = key ^ 0x266c0aa3d23bL;
      long messageKey1 = messageKey >>> 8;
      int messageKey2 = (int) (messageKey << 56 >>> 56);
      long abortKey = key ^ 0x563f5cdeb38fL;
      int abortKey1 = (int) (abortKey >>> 48);
      int abortKey2 = (int) (abortKey << 16 >>> 48);
      int abortKey3 = (int) (abortKey << 32 >>> 32);
      PrintStream out = System.out;
      Display2.showNotice(messageKey1, decodeString(-2107343460 - -9574, -2107343460 - -27657, (int) key), (byte) messageKey2);
      BitmapEncoder.flagA = true;
      Actions.getInstance().sendCollect((short) collectKey1, BattleField.activeSide, collectKey2, (short) collectKey3, (byte) actor.side);
      long start = System.currentTimeMillis();

      while (BitmapEncoder.flagA) {
         long delay = System.currentTimeMillis() - start;
         if (keyLow < 0) {
            if (delay > 20000L) {
               BitmapEncoder.flagA = false;
               abort((char) abortKey1, (char) abortKey2, abortKey3);
            }

            delay = 100L;
         }

         Thread.sleep(delay);
      }
   }

   private static void abort(char keyHigh, char keyMid, int keyLow) {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long sessionKey = key ^ 0x208cd0c5634cL;
      NetClient.getInstance().onDisconnect((int) (sessionKey >>> 32), (short) (int) (sessionKey << 32 >>> 48), (short) (int) (sessionKey << 48 >>> 48));
      throw new RuntimeException(decodeString(-558227130 - 4283, -558227130 - 2122, (int) key));
   }

   private static boolean waitForStage(int stage) throws InterruptedException {
      long start = System.currentTimeMillis();
      if (Board.stage != stage) {
         do {
            Thread.sleep(100L);
            if (Board.stage == stage) {
               return true;
            }
         } while (System.currentTimeMillis() - start <= 20000L);

         return false;
      }

      return true;
   }

   // Decodes an entry of the encoded string table once and caches it
   private static String decodeString(int id, int keyA, int seed) {
      int index = (id ^ seed ^ 0x611d) & 0xffff;
      if (encodedStrings[index] == null || encodedStrings[index].length() == 0) return "";
      if (decodedStrings[index] == null) {
         char[] chars = encodedStrings[index].toCharArray();
         int offset;
         switch (chars[0] & 0xff) {
         case 0:
            offset = 60;
            break;
         case 1:
            offset = 139;
            break;
         case 2:
            offset = 85;
            break;
         case 3:
            offset = 92;
            break;
         case 4:
            offset = 246;
            break;
         case 5:
            offset = 225;
            break;
         case 6:
            offset = 91;
            break;
         case 7:
            offset = 231;
            break;
         case 8:
            offset = 140;
            break;
         case 9:
            offset = 160;
            break;
         case 10:
            offset = 11;
            break;
         case 11:
            offset = 108;
            break;
         case 12:
            offset = 70;
            break;
         case 13:
            offset = 150;
            break;
         case 14:
            offset = 203;
            break;
         case 15:
            offset = 226;
            break;
         case 16:
            offset = 46;
            break;
         case 17:
            offset = 42;
            break;
         case 18:
            offset = 151;
            break;
         case 19:
            offset = 98;
            break;
         case 20:
            offset = 239;
            break;
         case 21:
            offset = 181;
            break;
         case 22:
            offset = 88;
            break;
         case 23:
            offset = 133;
            break;
         case 24:
            offset = 61;
            break;
         case 25:
            offset = 152;
            break;
         case 26:
            offset = 142;
            break;
         case 27:
            offset = 168;
            break;
         case 28:
            offset = 128;
            break;
         case 29:
            offset = 155;
            break;
         case 30:
            offset = 135;
            break;
         case 31:
            offset = 195;
            break;
         case 32:
            offset = 119;
            break;
         case 33:
            offset = 37;
            break;
         case 34:
            offset = 175;
            break;
         case 35:
            offset = 1;
            break;
         case 36:
            offset = 184;
            break;
         case 37:
            offset = 39;
            break;
         case 38:
            offset = 194;
            break;
         case 39:
            offset = 213;
            break;
         case 40:
            offset = 216;
            break;
         case 41:
            offset = 79;
            break;
         case 42:
            offset = 21;
            break;
         case 43:
            offset = 54;
            break;
         case 44:
            offset = 15;
            break;
         case 45:
            offset = 55;
            break;
         case 46:
            offset = 10;
            break;
         case 47:
            offset = 90;
            break;
         case 48:
            offset = 183;
            break;
         case 49:
            offset = 121;
            break;
         case 50:
            offset = 48;
            break;
         case 51:
            offset = 3;
            break;
         case 52:
            offset = 235;
            break;
         case 53:
            offset = 211;
            break;
         case 54:
            offset = 249;
            break;
         case 55:
            offset = 170;
            break;
         case 56:
            offset = 178;
            break;
         case 57:
            offset = 95;
            break;
         case 58:
            offset = 234;
            break;
         case 59:
            offset = 233;
            break;
         case 60:
            offset = 144;
            break;
         case 61:
            offset = 117;
            break;
         case 62:
            offset = 167;
            break;
         case 63:
            offset = 220;
            break;
         case 64:
            offset = 66;
            break;
         case 65:
            offset = 193;
            break;
         case 66:
            offset = 145;
            break;
         case 67:
            offset = 2;
            break;
         case 68:
            offset = 218;
            break;
         case 69:
            offset = 111;
            break;
         case 70:
            offset = 72;
            break;
         case 71:
            offset = 126;
            break;
         case 72:
            offset = 74;
            break;
         case 73:
            offset = 244;
            break;
         case 74:
            offset = 197;
            break;
         case 75:
            offset = 113;
            break;
         case 76:
            offset = 209;
            break;
         case 77:
            offset = 80;
            break;
         case 78:
            offset = 28;
            break;
         case 79:
            offset = 122;
            break;
         case 80:
            offset = 212;
            break;
         case 81:
            offset = 59;
            break;
         case 82:
            offset = 43;
            break;
         case 83:
            offset = 118;
            break;
         case 84:
            offset = 186;
            break;
         case 85:
            offset = 237;
            break;
         case 86:
            offset = 190;
            break;
         case 87:
            offset = 96;
            break;
         case 88:
            offset = 172;
            break;
         case 89:
            offset = 171;
            break;
         case 90:
            offset = 143;
            break;
         case 91:
            offset = 51;
            break;
         case 92:
            offset = 25;
            break;
         case 93:
            offset = 198;
            break;
         case 94:
            offset = 180;
            break;
         case 95:
            offset = 176;
            break;
         case 96:
            offset = 164;
            break;
         case 97:
            offset = 166;
            break;
         case 98:
            offset = 32;
            break;
         case 99:
            offset = 127;
            break;
         case 100:
            offset = 141;
            break;
         case 101:
            offset = 75;
            break;
         case 102:
            offset = 14;
            break;
         case 103:
            offset = 115;
            break;
         case 104:
            offset = 18;
            break;
         case 105:
            offset = 24;
            break;
         case 106:
            offset = 207;
            break;
         case 107:
            offset = 62;
            break;
         case 108:
            offset = 228;
            break;
         case 109:
            offset = 177;
            break;
         case 110:
            offset = 84;
            break;
         case 111:
            offset = 109;
            break;
         case 112:
            offset = 222;
            break;
         case 113:
            offset = 8;
            break;
         case 114:
            offset = 56;
            break;
         case 115:
            offset = 163;
            break;
         case 116:
            offset = 192;
            break;
         case 117:
            offset = 44;
            break;
         case 118:
            offset = 147;
            break;
         case 119:
            offset = 52;
            break;
         case 120:
            offset = 241;
            break;
         case 121:
            offset = 65;
            break;
         case 122:
            offset = 132;
            break;
         case 123:
            offset = 205;
            break;
         case 124:
            offset = 214;
            break;
         case 125:
            offset = 17;
            break;
         case 126:
            offset = 149;
            break;
         case 127:
            offset = 131;
            break;
         case 128:
            offset = 138;
            break;
         case 129:
            offset = 182;
            break;
         case 130:
            offset = 81;
            break;
         case 131:
            offset = 89;
            break;
         case 132:
            offset = 148;
            break;
         case 133:
            offset = 99;
            break;
         case 134:
            offset = 102;
            break;
         case 135:
            offset = 179;
            break;
         case 136:
            offset = 174;
            break;
         case 137:
            offset = 30;
            break;
         case 138:
            offset = 13;
            break;
         case 139:
            offset = 94;
            break;
         case 140:
            offset = 53;
            break;
         case 141:
            offset = 114;
            break;
         case 142:
            offset = 236;
            break;
         case 143:
            offset = 187;
            break;
         case 144:
            offset = 153;
            break;
         case 145:
            offset = 120;
            break;
         case 146:
            offset = 16;
            break;
         case 147:
            offset = 69;
            break;
         case 148:
            offset = 76;
            break;
         case 149:
            offset = 202;
            break;
         case 150:
            offset = 26;
            break;
         case 151:
            offset = 101;
            break;
         case 152:
            offset = 83;
            break;
         case 153:
            offset = 206;
            break;
         case 154:
            offset = 146;
            break;
         case 155:
            offset = 219;
            break;
         case 156:
            offset = 210;
            break;
         case 157:
            offset = 221;
            break;
         case 158:
            offset = 77;
            break;
         case 159:
            offset = 137;
            break;
         case 160:
            offset = 38;
            break;
         case 161:
            offset = 4;
            break;
         case 162:
            offset = 201;
            break;
         case 163:
            offset = 67;
            break;
         case 164:
            offset = 254;
            break;
         case 165:
            offset = 196;
            break;
         case 166:
            offset = 78;
            break;
         case 167:
            offset = 189;
            break;
         case 168:
            offset = 134;
            break;
         case 169:
            offset = 45;
            break;
         case 170:
            offset = 87;
            break;
         case 171:
            offset = 31;
            break;
         case 172:
            offset = 242;
            break;
         case 173:
            offset = 36;
            break;
         case 174:
            offset = 156;
            break;
         case 175:
            offset = 199;
            break;
         case 176:
            offset = 161;
            break;
         case 177:
            offset = 229;
            break;
         case 178:
            offset = 253;
            break;
         case 179:
            offset = 7;
            break;
         case 180:
            offset = 245;
            break;
         case 181:
            offset = 6;
            break;
         case 182:
            offset = 251;
            break;
         case 183:
            offset = 159;
            break;
         case 184:
            offset = 248;
            break;
         case 185:
            offset = 103;
            break;
         case 186:
            offset = 73;
            break;
         case 187:
            offset = 238;
            break;
         case 188:
            offset = 129;
            break;
         case 189:
            offset = 173;
            break;
         case 190:
            offset = 185;
            break;
         case 191:
            offset = 86;
            break;
         case 192:
            offset = 247;
            break;
         case 193:
            offset = 165;
            break;
         case 194:
            offset = 188;
            break;
         case 195:
            offset = 22;
            break;
         case 196:
            offset = 23;
            break;
         case 197:
            offset = 169;
            break;
         case 198:
            offset = 224;
            break;
         case 199:
            offset = 223;
            break;
         case 200:
            offset = 250;
            break;
         case 201:
            offset = 110;
            break;
         case 202:
            offset = 136;
            break;
         case 203:
            offset = 240;
            break;
         case 204:
            offset = 112;
            break;
         case 205:
            offset = 243;
            break;
         case 206:
            offset = 50;
            break;
         case 207:
            offset = 255;
            break;
         case 208:
            offset = 125;
            break;
         case 209:
            offset = 27;
            break;
         case 210:
            offset = 191;
            break;
         case 211:
            offset = 154;
            break;
         case 212:
            offset = 215;
            break;
         case 213:
            offset = 107;
            break;
         case 214:
            offset = 41;
            break;
         case 215:
            offset = 68;
            break;
         case 216:
            offset = 230;
            break;
         case 217:
            offset = 19;
            break;
         case 218:
            offset = 116;
            break;
         case 219:
            offset = 47;
            break;
         case 220:
            offset = 200;
            break;
         case 221:
            offset = 124;
            break;
         case 222:
            offset = 0;
            break;
         case 223:
            offset = 63;
            break;
         case 224:
            offset = 93;
            break;
         case 225:
            offset = 29;
            break;
         case 226:
            offset = 105;
            break;
         case 227:
            offset = 49;
            break;
         case 228:
            offset = 157;
            break;
         case 229:
            offset = 123;
            break;
         case 230:
            offset = 162;
            break;
         case 231:
            offset = 34;
            break;
         case 232:
            offset = 232;
            break;
         case 233:
            offset = 35;
            break;
         case 234:
            offset = 64;
            break;
         case 235:
            offset = 158;
            break;
         case 236:
            offset = 33;
            break;
         case 237:
            offset = 130;
            break;
         case 238:
            offset = 58;
            break;
         case 239:
            offset = 40;
            break;
         case 240:
            offset = 204;
            break;
         case 241:
            offset = 106;
            break;
         case 242:
            offset = 97;
            break;
         case 243:
            offset = 217;
            break;
         case 244:
            offset = 104;
            break;
         case 245:
            offset = 252;
            break;
         case 246:
            offset = 12;
            break;
         case 247:
            offset = 100;
            break;
         case 248:
            offset = 227;
            break;
         case 249:
            offset = 20;
            break;
         case 250:
            offset = 208;
            break;
         case 251:
            offset = 82;
            break;
         case 252:
            offset = 71;
            break;
         case 253:
            offset = 5;
            break;
         case 254:
            offset = 9;
            break;
         default:
            offset = 57;
         }

         int base = offset;
         int mixed;
         int evenKey = ((mixed = keyA ^ seed) & 0xff) - base;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & 0xffff) >>> 8) - base;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for (int pos = 0; pos < chars.length; pos++) {
            int parity = pos % 2;
            int at = pos;
            char original = chars[at];
            if (parity == 0) {
               chars[at] = (char) (original ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
            } else {
               chars[at] = (char) (original ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
            }
         }

         decodedStrings[index] = new String(chars);
      }

      return decodedStrings[index];
   }

   public static void clears() {
      instance = null;
      running = false;
      timeoutMinutes = 0;
      lastActiveTime = 0L;
      enabled = false;
      targetMode = false;
      forceAttack = false;
      skipList = null;
      active = false;
      pendingRestart = false;
      ready = false;
      dailyEnabled = false;
      needsReset = false;
      lastTick = 0L;
      encodedStrings = null;
      decodedStrings = null;
   }

   public static void cinitclone() {
      String[] table = new String[14];
      int count = 0;
      String source = "";
      int sourceLength = ""
            .length();
      char chunkLength = '\u0013';
      int offset = -1;
      nextChunk: while (true) {
         offset++;
         String chunk = source.substring(offset, Math.min(offset + chunkLength, sourceLength));
         int pass = -1;
         while (true) {
            int mode = pass;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int pos = 0;
            int end = charCount;
            char[] buffer = chars;
            int checkEnd;
            if (charCount == 1) {
               checkEnd = 0;
            } else {
               checkEnd = 1;
            }

            while (true) {
               if (checkEnd != 0) {
                  if (end <= pos) {
                     String decoded = new String(buffer);
                     switch (mode) {
                     case 0:
                        table[count++] = decoded;
                        if ((offset += chunkLength) < sourceLength) {
                           chunkLength = source.charAt(offset);
                           break;
                        }

                        encodedStrings = table;
                        decodedStrings = new String[14];
                        timeoutMinutes = 30;
                        enabled = true;
                        targetMode = true;
                        forceAttack = true;
                        skipList = new Vector<>();
                        active = false;
                        pendingRestart = false;
                        ready = true;
                        dailyEnabled = true;
                        needsReset = false;
                        return;
                     default:
                        table[count++] = decoded;
                        if ((offset += chunkLength) < sourceLength) {
                           chunkLength = source.charAt(offset);
                           continue nextChunk;
                        }

                        source = "";
                        sourceLength = ""
                              .length();
                        chunkLength = '\u0003';
                        offset = -1;
                        break;
                     }

                     offset++;
                     chunk = source.substring(offset, Math.min(offset + chunkLength, sourceLength));
                     pass = 0;
                     break;
                  }

                  checkEnd = 0;
                  continue;
               }

               char[] target = buffer;
               int at = pos;
               while (true) {
                  char original = target[at];
                  int mask;
                  switch (pos % 7) {
                  case 0:
                     mask = 106;
                     break;
                  case 1:
                     mask = 121;
                     break;
                  case 2:
                     mask = 85;
                     break;
                  case 3:
                     mask = 99;
                     break;
                  case 4:
                     mask = 109;
                     break;
                  case 5:
                     mask = 115;
                     break;
                  default:
                     mask = 93;
                  }

                  target[at] = (char) (original ^ mask);
                  pos++;
                  if (end != 0) {
                     checkEnd = 1;
                     break;
                  }

                  target = buffer;
                  at = end;
               }
            }
         }
      }
   }

   static {
      Static.regClass(105);
      cinitclone();
   }
}
