package game;

import game.main.GameMidlet;
import java.util.Vector;

public final class BattleField extends Screen {
  public static int currentPlayer;
  public static Vector units, items;
  public static Panel panel;
  private Vector children = new Vector();
  public static Position cursor;
  public static byte mode;
  public static int selectedIndex;
  private long lastTime;
  private static byte[][] buffers;
  private static Resources resources;
  private boolean directSelect = false;
  private boolean multiSelect = false;
  public static int pendingAction;
  public static boolean unitTouched;
  private boolean waitingForCamera;
  private Vector selection = new Vector();
  private boolean pointerHeld = false;
  public static int turnCount;

  /**
   * Runs once per frame in a fixed order: camera-settle handling, keypad selection, pointer press,
   * pointer release, soft key 5, the base-class update with a HUD refresh, and finally a canvas
   * refresh in mode -1. Any exception is swallowed and ends the frame, so the later steps,
   * including super.update, are skipped for that frame.
   */
  public final void update(int token, short tokenHigh, short tokenLow) {
    // The three arguments form one packed token; every call below gets its own token derived from it.
    long packed = (long) token << 32 | (long) tokenHigh << 48 >>> 32 | (long) tokenLow << 48 >>> 48;
    // The idle, item and super keys split as 32/16/16 bits (A from the top word). The task and
    // open keys split as 16/32/16 (A from the top 16 bits). Each callee gets fields cut the way it
    // reads them, so keep the slicing with its call.
    long idleKey = packed ^ 0x646acc148ac8L;
    int idleKeyA = (int) (idleKey >>> 32);
    int idleKeyB = (int) (idleKey << 32 >>> 48);
    int idleKeyC = (int) (idleKey << 48 >>> 48);
    long taskKey = packed ^ 0x623d1f7cbc96L;
    int taskKeyA = (int) (taskKey >>> 48);
    int taskKeyB = (int) (taskKey << 16 >>> 32);
    int taskKeyC = (int) (taskKey << 48 >>> 48);
    // XOR with zero leaves the packed value as it is, so super.update gets back token, tokenHigh
    // and tokenLow unchanged once the shorts are cast back.
    long superKey = packed ^ 0L;
    int superKeyA = (int) (superKey >>> 32);
    int superKeyB = (int) (superKey << 32 >>> 48);
    int superKeyC = (int) (superKey << 48 >>> 48);
    long openKey = packed ^ 0x1c711538cab2L;
    int openKeyA = (int) (openKey >>> 48);
    int openKeyB = (int) (openKey << 16 >>> 32);
    int openKeyC = (int) (openKey << 48 >>> 48);
    long itemKey = packed ^ 0x79d276d6f222L;
    int itemKeyA = (int) (itemKey >>> 32);
    int itemKeyB = (int) (itemKey << 32 >>> 48);
    int itemKeyC = (int) (itemKey << 48 >>> 48);
    long messageKey = packed ^ 0x62036266b529L;
    int messageKeyA = (int) (messageKey >>> 32);
    // The message key's second part stays a long holding the low 32 bits; showMessage takes it in
    // that form.
    long messageKeyB = messageKey << 32 >>> 32;
    try {
      int value;
      keysPhase: {
        int limit;
        compare: {
          settled: {
            // Set only by a pointer release on a unit tile. Work waits until the canvas has no
            // transition, no pending scroll, and the view has reached its target on both axes.
            if (waitingForCamera) {
              value = GameMidlet.canvas.transition;
              if (tokenHigh >= 0) {
                if (value == 0) {
                  value = GameMidlet.canvas.pendingScroll;
                  if (tokenLow >= 0) {
                    if (value == 0) {
                      value = GameMidlet.canvas.viewX;
                      limit = GameMidlet.canvas.targetViewX;
                      if (tokenLow < 0) {
                        break compare;
                      }
                      if (value == limit) {
                        value = GameMidlet.canvas.viewY;
                        limit = GameMidlet.canvas.targetViewY;
                        if (token <= 0) {
                          break compare;
                        }
                        if (value == limit) {
                          // Clear the flag first so the queued selection is used once per settled
                          // camera. onCameraReady runs before the mode check.
                          waitingForCamera = false;
                          GameMidlet.canvas.idleTicks = 0;
                          onCameraReady();
                          value = mode;
                          limit = -1;
                          if (tokenLow <= 0) {
                            break compare;
                          }
                          // Selection entries are consumed only in mode -1.
                          if (value == limit) {
                            int pending = pendingAction;
                            if (token > 0) {
                              if (pending != -1) {
                                value = selection.size();
                                if (tokenLow > 0) {
                                  if (value > 0) {
                                    value = pendingAction;
                                    limit = -1;
                                    if (tokenLow < 0) {
                                      break compare;
                                    }
                                    if (value != limit) {
                                      // Only the first queued entry is handled per settle. Any
                                      // others wait for the next release and camera settle.
                                      Position entry = (Position) selection.elementAt(0);
                                      Unit unit;
                                      (unit = (Unit) units.elementAt(entry.index)).selected = false;
                                      // Unit positions are pixels at tile size, so a unit at x 96
                                      // with tileSize 16 puts the cursor on tile column 6.
                                      cursor.tileX = unit.x / MapData.tileSize;
                                      cursor.tileY = unit.y / MapData.tileSize;
                                      int flag = multiSelect ? 1 : 0;
                                      keepEntry: {
                                        removeEntry: {
                                          if (token > 0) {
                                            if (flag != 0) {
                                              // In multi-select, a state-5 unit goes through
                                              // processIdleUnit and its entry is dropped without
                                              // the owner, status or item checks.
                                              int state = unit.state;
                                              if (tokenLow > 0) {
                                                if (state == 5) {
                                                  processIdleUnit(idleKeyA, (short) idleKeyB, (short) idleKeyC);
                                                  refreshSelection();
                                                  if (tokenHigh >= 0) {
                                                    break removeEntry;
                                                  }
                                                }
                                                state = 0;
                                              }
                                              int handled = state;
                                              // An owner of -1 skips the special, status and item
                                              // handling below, and the entry is then just
                                              // removed.
                                              int check = unit.owner;
                                              int bound = -1;
                                              itemsDone: {
                                                ownerCheck: {
                                                  if (tokenHigh > 0) {
                                                    if (check != bound) {
                                                      check = unit.state;
                                                      bound = 6;
                                                      if (tokenLow < 0) {
                                                        break ownerCheck;
                                                      }
                                                      if (check < bound) {
                                                        check = unit.kind;
                                                        bound = 36;
                                                        if (token <= 0) {
                                                          break ownerCheck;
                                                        }
                                                        // Kind 36 with state below 6 gets a SpecialTask
                                                        // queued, and counts as handled so the selection is
                                                        // not refreshed afterwards.
                                                        if (check == bound) {
                                                          addTask(new SpecialTask(this, unit), (char) taskKeyA, taskKeyB, (char) taskKeyC);
                                                          handled = 1;
                                                        }
                                                      }
                                                    }
                                                    check = unit.owner;
                                                    if (tokenHigh <= 0) {
                                                      break itemsDone;
                                                    }
                                                    bound = -1;
                                                  }
                                                }
                                                if (check != bound) {
                                                  check = unit.state;
                                                  if (tokenLow > 0) {
                                                    if (check < 6) {
                                                      value = entry.index;
                                                      limit = units.size();
                                                      if (tokenHigh <= 0) {
                                                        break compare;
                                                      }
                                                      // An index past the end of units abandons the entry:
                                                      // it stays in the selection and nothing more is done
                                                      // this frame.
                                                      if (value >= limit) {
                                                        value = selectedIndex;
                                                        break settled;
                                                      }
                                                      check = unit.usesSpecial ? 1 : 0;
                                                      if (tokenLow >= 0) {
                                                        // usesSpecial counts as handled only while status 7
                                                        // is present, and usesAbility only while status 3 is
                                                        // present.
                                                        if (check != 0) {
                                                          check = hasStatus(entry.index, 7) ? 1 : 0;
                                                          if (tokenHigh >= 0) {
                                                            if (check != 0) {
                                                              handled = 1;
                                                            }
                                                            check = unit.usesAbility ? 1 : 0;
                                                          }
                                                        } else {
                                                          check = unit.usesAbility ? 1 : 0;
                                                        }
                                                      }
                                                      if (tokenLow >= 0) {
                                                        if (check != 0) {
                                                          check = hasStatus(entry.index, 3) ? 1 : 0;
                                                          if (token >= 0) {
                                                            if (check != 0) {
                                                              handled = 1;
                                                            }
                                                            check = unit.energy;
                                                          }
                                                        } else {
                                                          check = unit.energy;
                                                        }
                                                      }
                                                      if (token > 0) {
                                                        // Energy below 80 starts the item scan. With an
                                                        // empty item list nothing is applied and noItemText
                                                        // is shown.
                                                        if (check < 80) {
                                                          short found = 0;
                                                          int itemIndex = 0;
                                                          int advance;
                                                          if (token < 0) {
                                                            advance = 0;
                                                          } else {
                                                            advance = 1;
                                                          }
                                                          itemLoop: while (true) {
                                                            int exhausted;
                                                            if (advance != 0) {
                                                              if (itemIndex < items.size()) {
                                                                advance = 0;
                                                                continue;
                                                              }
                                                              exhausted = 1;
                                                            } else {
                                                              check = ((ItemEntry) items.elementAt(itemIndex)).itemId;
                                                              exhausted = 0;
                                                            }
                                                            while (true) {
                                                              if (exhausted == 0) {
                                                                ItemDef def;
                                                                short category = (def = getItemDef(check)).category;
                                                                int expected = 2;
                                                                categoryDone: {
                                                                  idChecked: {
                                                                    if (tokenLow >= 0) {
                                                                      if (category != expected) {
                                                                        break categoryDone;
                                                                      }
                                                                      category = def.id;
                                                                      if (tokenHigh < 0) {
                                                                        break idChecked;
                                                                      }
                                                                      expected = 111;
                                                                    }
                                                                    if (category != expected) {
                                                                      category = def.id;
                                                                      if (tokenLow > 0) {
                                                                        if (category != 112) {
                                                                          break categoryDone;
                                                                        }
                                                                        category = 1;
                                                                      }
                                                                    } else {
                                                                      category = 1;
                                                                    }
                                                                  }
                                                                }
                                                                found = category;
                                                                // The item is applied for the current player to the
                                                                // unit at entry.index, by item definition id.
                                                                ItemManager.getInstance().apply(itemKeyA, itemKeyB, (char) itemKeyC, currentPlayer, entry.index, def.id);
                                                                if (tokenHigh >= 0) {
                                                                  exhausted = 1;
                                                                  continue;
                                                                }
                                                              }
                                                              itemIndex++;
                                                              advance = 1;
                                                              break;
                                                            }
                                                            check = found;
                                                            if (tokenHigh > 0) {
                                                              if (token > 0) {
                                                                if (check == 0) {
                                                                  Controls.showMessage(Texts.noItemText, messageKeyA, messageKeyB);
                                                                }
                                                                break itemLoop;
                                                              }
                                                              break itemsDone;
                                                            }
                                                            exhausted = 0;
                                                          }
                                                          check = handled;
                                                        } else {
                                                          check = handled;
                                                        }
                                                      }
                                                    } else {
                                                      check = handled;
                                                    }
                                                  }
                                                } else {
                                                  check = handled;
                                                }
                                              }
                                              // The selection is refreshed only when no step above
                                              // marked the unit handled. The entry is removed
                                              // either way.
                                              if (tokenHigh > 0) {
                                                if (check == 0) {
                                                  refreshSelection();
                                                }
                                                break removeEntry;
                                              }
                                              break keepEntry;
                                            }
                                            flag = unit.state;
                                          }
                                          // Single-select path: a state-5 unit goes to
                                          // processIdleUnit. Any other unit gets a UnitTask and
                                          // then a PositionTask, in that order, before its entry
                                          // leaves the selection.
                                          if (flag == 5) {
                                            processIdleUnit(idleKeyA, (short) idleKeyB, (short) idleKeyC);
                                            refreshSelection();
                                            if (tokenHigh >= 0) {
                                              break removeEntry;
                                            }
                                          }
                                          addTask(new UnitTask(this, unit), (char) taskKeyA, taskKeyB, (char) taskKeyC);
                                          addTask(new PositionTask(this, entry), (char) taskKeyA, taskKeyB, (char) taskKeyC);
                                        }
                                        selection.removeElement(entry);
                                      }
                                      if (tokenHigh < 0) {
                                        pending = -1;
                                        pendingAction = pending;
                                        endPendingAction();
                                      }
                                    }
                                    value = selectedIndex;
                                  } else {
                                    value = selectedIndex;
                                  }
                                }
                              } else {
                                pending = -1;
                                pendingAction = pending;
                                endPendingAction();
                                value = selectedIndex;
                              }
                            } else {
                              pendingAction = pending;
                              endPendingAction();
                              value = selectedIndex;
                            }
                          } else {
                            value = selectedIndex;
                          }
                        } else {
                          value = selectedIndex;
                        }
                      } else {
                        value = selectedIndex;
                      }
                    } else {
                      value = selectedIndex;
                    }
                  }
                } else {
                  value = selectedIndex;
                }
              }
            } else {
              value = selectedIndex;
            }
          }
          if (token < 0) {
            break keysPhase;
          }
          limit = -1;
        }
        if (value != limit) {
          // Keypad 2, 4, 6 and 8 move the selected index, 5 selects the unit at it.
          value = Controls.isKeyPressed(2) ? 1 : 0;
          keysDone: {
            keyHandled: {
              if (token > 0) {
                if (value != 0) {
                  // Each handled key state is cleared so one press moves or selects once, not on
                  // every frame it stays down.
                  Controls.keyStates[2] = false;
                  int index;
                  // Indices run in groups of 4 down a column. Key 2 steps up unless at the top of
                  // a group: index 5 (5 % 12 % 4 = 1) becomes 4, while index 4 stays 4.
                  value = (index = selectedIndex) % 12 % 4;
                  if (tokenHigh >= 0) {
                    if (value != 0) {
                      index--;
                    }
                    value = index;
                  }
                  if (tokenHigh <= 0) {
                    break keysDone;
                  }
                  if (value < 0) {
                    break keyHandled;
                  }
                  selectedIndex = index;
                  if (token >= 0) {
                    break keyHandled;
                  }
                }
                value = Controls.isKeyPressed(4) ? 1 : 0;
              }
              if (token > 0) {
                if (value != 0) {
                  Controls.keyStates[4] = false;
                  int index = selectedIndex;
                  // Keys 4 and 6 jump a whole group of 4. A move that would go below 0 or to
                  // units.size or beyond is ignored.
                  index -= 4;
                  value = index;
                  if (tokenLow <= 0) {
                    break keysDone;
                  }
                  if (value < 0) {
                    break keyHandled;
                  }
                  selectedIndex = index;
                  if (tokenHigh > 0) {
                    break keyHandled;
                  }
                }
                value = Controls.isKeyPressed(6) ? 1 : 0;
              }
              if (tokenHigh >= 0) {
                if (value != 0) {
                  Controls.keyStates[6] = false;
                  int index = selectedIndex;
                  index += 4;
                  value = index;
                  if (tokenHigh <= 0) {
                    break keysDone;
                  }
                  if (value >= units.size()) {
                    break keyHandled;
                  }
                  selectedIndex = index;
                  if (tokenLow > 0) {
                    break keyHandled;
                  }
                }
                value = Controls.isKeyPressed(8) ? 1 : 0;
              }
              if (token > 0) {
                if (value != 0) {
                  Controls.keyStates[8] = false;
                  int index;
                  // Key 8 steps down unless at the bottom of a group: 7 % 12 % 4 = 3, so index 7
                  // stays put. The result must also be below units.size.
                  value = (index = selectedIndex) % 12 % 4;
                  int bound = 3;
                  if (tokenHigh >= 0) {
                    if (value != bound) {
                      index++;
                    }
                    value = index;
                    if (token <= 0) {
                      break keysDone;
                    }
                    bound = units.size();
                  }
                  if (value >= bound) {
                    break keyHandled;
                  }
                  selectedIndex = index;
                  if (tokenHigh >= 0) {
                    break keyHandled;
                  }
                }
                value = Controls.isKeyPressed(5) ? 1 : 0;
              }
              if (token < 0) {
                break keysDone;
              }
              if (value != 0) {
                int tile = MapData.tileSize;
                Unit unit;
                int check = (unit = (Unit) units.elementAt(selectedIndex)).owner;
                if (token >= 0) {
                  if (check != -1) {
                    check = unit.state;
                    if (token > 0) {
                      if (check < 6) {
                        // For units with an owner other than -1 and state below 6, key 5 only adds
                        // to the selection in multi-select mode; otherwise selectText is shown.
                        boolean multi = multiSelect;
                        Unit target;
                        markMulti: {
                          if (tokenHigh >= 0) {
                            if (!multi) {
                              Controls.showMessage(Texts.selectText, messageKeyA, messageKeyB);
                              break keyHandled;
                            }
                            target = unit;
                            if (tokenHigh <= 0) {
                              break markMulti;
                            }
                            multi = target.selected;
                          }
                          // The selected flag keeps a unit from entering the selection twice.
                          // Positions hold tile coordinates plus the unit index.
                          if (!multi) {
                            selection.addElement(new Position(unit.x / tile, unit.y / tile, selectedIndex));
                          }
                          target = unit;
                        }
                        target.selected = true;
                        refreshSelection();
                        if (token > 0) {
                          break keyHandled;
                        }
                      }
                      check = multiSelect ? 1 : 0;
                    }
                  } else {
                    check = multiSelect ? 1 : 0;
                  }
                }
                Unit target;
                markSingle: {
                  // Units not taken above are added only when multi-select is off; in multi-select
                  // selectText is shown instead.
                  if (token >= 0) {
                    if (check != 0) {
                      Controls.showMessage(Texts.selectText, messageKeyA, messageKeyB);
                      break keyHandled;
                    }
                    target = unit;
                    if (tokenLow < 0) {
                      break markSingle;
                    }
                    check = target.selected ? 1 : 0;
                  }
                  if (check == 0) {
                    selection.addElement(new Position(unit.x / tile, unit.y / tile, selectedIndex));
                  }
                  target = unit;
                }
                target.selected = true;
                refreshSelection();
                if (tokenHigh < 0) {
                  Controls.showMessage(Texts.selectText, messageKeyA, messageKeyB);
                }
              }
            }
            value = Controls.dragState;
          }
          if (tokenLow >= 0) {
            // While no drag is in progress the camera follows the selected unit each frame. An
            // empty units list makes elementAt throw, which ends the frame through the catch.
            if (value == 0) {
              MapObject obj = (Unit) units.elementAt(selectedIndex);
              Camera.getInstance().centerOn(obj.x, obj.y);
            }
            value = Controls.pointerDown ? 1 : 0;
          }
        } else {
          value = Controls.pointerDown ? 1 : 0;
        }
      }
      if (tokenLow >= 0) {
        if (value != 0) {
          // Pointer coordinates are screen pixels; adding the camera offset gives map pixels. One
          // cell is tileSize * scale pixels on screen.
          int px = Controls.x + Camera.getInstance().x;
          int py = Controls.y + Camera.getInstance().y;
          int cell = MapData.tileSize * View.scale;
          // Row-major tile index: with cell 32, px 100 and py 70 give column 3 and row 2; on a map
          // 20 wide that is 2 * 20 + 3 = 43. It must be at least 0 and below tiles.length before
          // indexing.
          value = py / cell * MapData.width + px / cell;
          if (tokenLow >= 0) {
            if (value >= 0) {
              value = py / cell * MapData.width + px / cell;
              if (token > 0) {
                if (value < MapData.tiles.length) {
                  value = MapData.tiles[py / cell * MapData.width + px / cell];
                  if (token > 0) {
                    // Only tile value 51 counts as a unit hit. Then unitIndexAt resolves which
                    // unit, and the cursor jumps to that unit's tile.
                    if (value == 51) {
                      // pointerHeld makes the release step below react only to a release that
                      // follows a press handled here.
                      pointerHeld = true;
                      unitTouched = true;
                      int hit = unitIndexAt(px / cell, py / cell);
                      MapObject obj = (Unit) units.elementAt(hit);
                      cursor.tileX = obj.x / MapData.tileSize;
                      cursor.tileY = obj.y / MapData.tileSize;
                    }
                    value = pointerHeld ? 1 : 0;
                  }
                } else {
                  value = pointerHeld ? 1 : 0;
                }
              }
            } else {
              value = pointerHeld ? 1 : 0;
            }
          }
        } else {
          value = pointerHeld ? 1 : 0;
        }
      }
      releaseDone: {
        if (tokenLow >= 0) {
          releaseHandled: {
            if (value != 0) {
              value = Controls.pointerUp ? 1 : 0;
              if (tokenLow <= 0) {
                break releaseDone;
              }
              if (value != 0) {
                // Both flags drop on release whatever the release hits.
                pointerHeld = false;
                unitTouched = false;
                int px = Controls.x + Camera.getInstance().x;
                int py = Controls.y + Camera.getInstance().y;
                int cell = MapData.tileSize * View.scale;
                value = directSelect ? 1 : 0;
                if (tokenHigh >= 0) {
                  int column;
                  int cursorTile;
                  // Releasing on the cursor tile, outside direct-select mode and with a dialog and
                  // cursor present, opens the dialog and ends release handling.
                  if (value == 0 && this.dialog != null && cursor != null) {
                    column = px / cell;
                    cursorTile = cursor.tileX;
                    if (token > 0) {
                      if (column == cursorTile) {
                        column = py / cell;
                        cursorTile = cursor.tileY;
                        if (tokenHigh > 0) {
                          if (column == cursorTile) {
                            this.dialog.activate((short) openKeyA, openKeyB, (char) openKeyC);
                            if (token > 0) {
                              break releaseHandled;
                            }
                          }
                          column = py / cell * MapData.width;
                          cursorTile = px / cell;
                        }
                      } else {
                        column = py / cell * MapData.width;
                        cursorTile = px / cell;
                      }
                    }
                  } else {
                    column = py / cell * MapData.width;
                    cursorTile = px / cell;
                  }
                  value = column + cursorTile;
                }
                if (token < 0) {
                  break releaseDone;
                }
                if (value >= 0) {
                  value = py / cell * MapData.width + px / cell;
                  if (tokenHigh < 0) {
                    break releaseDone;
                  }
                  if (value < MapData.tiles.length) {
                    value = MapData.tiles[py / cell * MapData.width + px / cell];
                    if (tokenLow <= 0) {
                      break releaseDone;
                    }
                    if (value == 51) {
                      int hit = unitIndexAt(px / cell, py / cell);
                      Unit unit = (Unit) units.elementAt(hit);
                      cursor.tileX = unit.x / MapData.tileSize;
                      cursor.tileY = unit.y / MapData.tileSize;
                      // Direct-select mode picks the touched unit at once: selectedIndex follows
                      // the hit, which must lie in 0 to units.size - 1.
                      int result = directSelect ? 1 : 0;
                      if (tokenLow > 0) {
                        int size;
                        if (result != 0) {
                          result = hit;
                          if (tokenHigh > 0) {
                            if (result >= 0) {
                              result = hit;
                              size = units.size();
                              if (tokenLow > 0) {
                                if (result < size) {
                                  selectedIndex = hit;
                                  int check = unit.owner;
                                  if (tokenHigh >= 0) {
                                    if (check != -1) {
                                      check = unit.state;
                                      if (token > 0) {
                                        // A state-5 unit or a state of 6 or more takes the second
                                        // branch below; in multi-select it then shows targetText
                                        // only when the state is not 5.
                                        if (check != 5) {
                                          check = unit.state;
                                          if (tokenHigh > 0) {
                                            if (check < 6) {
                                              // Consuming pointerUp here keeps the same release
                                              // from being handled again.
                                              Controls.pointerUp = false;
                                              // A unit with owner other than -1 and state below 6
                                              // other than 5 joins the selection in multi-select
                                              // mode; in single-select it gets moveText.
                                              value = multiSelect ? 1 : 0;
                                              if (token > 0) {
                                                if (value != 0) {
                                                  Unit target = unit;
                                                  if (tokenLow >= 0) {
                                                    if (!target.selected) {
                                                      // Entries built from a release use the map pixel
                                                      // divided by tileSize, unlike the key path, which
                                                      // divides unit coordinates.
                                                      selection.addElement(new Position(px / MapData.tileSize, py / MapData.tileSize, hit));
                                                    }
                                                    target = unit;
                                                  }
                                                  target.selected = true;
                                                  refreshSelection();
                                                  if (tokenHigh >= 0) {
                                                    break releaseHandled;
                                                  }
                                                }
                                                value = unit.state;
                                              }
                                              if (token <= 0) {
                                                break releaseDone;
                                              }
                                              if (value == 5) {
                                                break releaseHandled;
                                              }
                                              Controls.showMessage(Texts.moveText, messageKeyA, messageKeyB);
                                              if (tokenLow > 0) {
                                                break releaseHandled;
                                              }
                                            }
                                            Controls.pointerUp = false;
                                            check = multiSelect ? 1 : 0;
                                          }
                                        } else {
                                          Controls.pointerUp = false;
                                          check = multiSelect ? 1 : 0;
                                        }
                                      }
                                    } else {
                                      Controls.pointerUp = false;
                                      check = multiSelect ? 1 : 0;
                                    }
                                  }
                                  Unit target;
                                  markTarget: {
                                    ownerChecked: {
                                      if (tokenHigh > 0) {
                                        if (check != 0) {
                                          check = unit.state;
                                          if (token <= 0) {
                                            break ownerChecked;
                                          }
                                          if (check != 5) {
                                            Controls.showMessage(Texts.targetText, messageKeyA, messageKeyB);
                                            if (token >= 0) {
                                              break releaseHandled;
                                            }
                                          }
                                        }
                                        target = unit;
                                        if (tokenHigh <= 0) {
                                          break markTarget;
                                        }
                                        check = target.selected ? 1 : 0;
                                      }
                                    }
                                    if (check == 0) {
                                      selection.addElement(new Position(px / MapData.tileSize, py / MapData.tileSize, hit));
                                    }
                                    target = unit;
                                  }
                                  target.selected = true;
                                  refreshSelection();
                                  if (token > 0) {
                                    break releaseHandled;
                                  }
                                }
                                // When the hit index falls outside units, or outside direct-select
                                // mode, Controls.x is moved one cell to the left.
                                result = Controls.x - MapData.tileSize * View.scale;
                                size = result;
                              }
                            } else {
                              result = Controls.x - MapData.tileSize * View.scale;
                              size = result;
                            }
                            Controls.x = size;
                          }
                        } else {
                          result = Controls.x - MapData.tileSize * View.scale;
                          size = result;
                          Controls.x = size;
                        }
                      }
                      Controls.lastX = result;
                      // Any release on a unit tile that reaches this point makes the following
                      // frames wait for the camera before a queued entry is consumed.
                      waitingForCamera = true;
                    }
                  }
                }
              }
            }
          }
          // Soft key 5 opens the menu only on level 24 or 53, only if a menu exists and no dialog
          // is showing.
          value = Controls.softKeys[5] ? 1 : 0;
        }
      }
      int expected;
      finish: {
        if (token > 0) {
          View view;
          callSuper: {
            if (value != 0) {
              value = MapData.levelId;
              expected = 24;
              levelMatched: {
                if (tokenHigh > 0) {
                  if (value == expected) {
                    break levelMatched;
                  }
                  value = MapData.levelId;
                  expected = 53;
                }
                if (tokenLow < 0) {
                  break finish;
                }
                if (value != expected) {
                  view = this;
                  break callSuper;
                }
              }
              view = this;
              if (tokenLow > 0) {
                if (view.menu != null) {
                  view = this;
                  if (tokenLow > 0) {
                    if (view.dialog == null) {
                      menu.activate((short) openKeyA, openKeyB, (char) openKeyC);
                    }
                    view = this;
                  }
                } else {
                  view = this;
                }
              }
            } else {
              view = this;
            }
          }
          // The base-class update and HUD refresh run every frame that gets this far, whether or
          // not a soft key was pressed.
          super.update(superKeyA, (short) superKeyB, (short) superKeyC);
          Controls.hud.refresh();
          if (tokenHigh < 0) {
            return;
          }
          value = mode;
        }
        expected = -1;
      }
      // The extra canvas refresh happens only in mode -1.
      if (value == expected) {
        GameMidlet.canvas.refresh();
        return;
      }
    } catch (Exception e) {}
  }
}
