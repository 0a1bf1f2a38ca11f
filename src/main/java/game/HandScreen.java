package game;

import game.main.GameMidlet;

import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class HandScreen extends GameScreen2 {
   public static HandScreen instance2;
   Vector tableCards;
   byte[] tableData;
   byte tableType;
   private Vector pileCards;
   private byte[] selectedCards;
   private byte selectedType;
   private Vector handCards;
   Widget2 confirmCommand;
   private Widget2 backCommand;
   private boolean tableOpen = false;
   private static int cardWidth;
   private static int cardHeight;
   private int highlightIndex = -1;
   private int handX;
   private int handY;
   private int cardSpacing;
   private boolean selectPending = false;
   private boolean dragged = false;
   private int touchIndex = 0;
   private boolean invalidPlay = false;
   public boolean canSelect = true;
   private static String[] encStrings;
   private static String[] decodedStrings3;


   public static void cinitclone() {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunkLength = '\u0003';
      int offset = -1;
      while (true) {
         offset++;
         char[] chars = packed.substring(offset, Math.min(offset + chunkLength, length)).toCharArray();
         int charCount = chars.length;
         int pos = 0;
         int limit = charCount;
         char[] buffer = chars;
         int done;
         if (charCount == 1) {
            done = 0;
         } else {
            done = 1;
         }
         while (true) {
            if (done != 0) {
               if (limit <= pos) {
                  String text = new String(buffer);
                  decoded[count++] = text;
                  if ((offset += chunkLength) < length) {
                     chunkLength = packed.charAt(offset);
                     break;
                  }
                  encStrings = decoded;
                  decodedStrings3 = new String[2];
                  MathUtil.random.setSeed(System.currentTimeMillis());
                  return;
               }
               done = 0;
               continue;
            }
            char[] target = buffer;
            int index = pos;
            while (true) {
               char original = target[index];
               int mask;
               switch (pos % 7) {
                  case 0:
                     mask = 1;
                     break;
                  case 1:
                     mask = 55;
                     break;
                  case 2:
                     mask = 101;
                     break;
                  case 3:
                     mask = 34;
                     break;
                  case 4:
                     mask = 79;
                     break;
                  case 5:
                     mask = 96;
                     break;
                  default:
                     mask = 100;
                     break;
               }
               target[index] = (char) (original ^ mask);
               pos++;
               if (limit != 0) {
                  done = 1;
                  break;
               }
               target = buffer;
               index = limit;
            }
         }
      }
   }

   public HandScreen(int keyHigh, char keyMid, int keyLow) {
      super((char) (int) ((((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x7a8520f068dfL) >>> 48),
            (char) (int) ((((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x7a8520f068dfL) << 16 >>> 48),
            (int) ((((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x7a8520f068dfL) << 32 >>> 32));
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long layoutKey = key ^ 0x73e582886e99L;
      int layoutHigh = (int) (layoutKey >>> 32);
      int layoutMid = (int) (layoutKey << 32 >>> 48);
      int layoutLow = (int) (layoutKey << 48 >>> 48);
      this.backCommand = new Widget2(StringTable2.backText, 20);
      this.confirmCommand = new Widget2(StringTable2.playText, 21);
      this.layoutHand(layoutHigh, (char) layoutMid, (char) layoutLow);
   }

   public static HandScreen getInstance() {
      // the constructor keys are packed into one long
      long key = 0x6990aed59415L ^ 0x3d4c989d47c0L;
      int keyHigh = (int) (key >>> 32);
      int keyMid = (int) (key << 32 >>> 48);
      int keyLow = (int) (key << 48 >>> 48);
      if (instance2 == null) {
         return instance2 = new HandScreen(keyHigh, (char) keyMid, keyLow);
      }

      return instance2;
   }

   public final void resetState() {
      PrintStream out = System.out;
      this.tableCards = new Vector();
      this.tableType = -1;
      this.tableData = new byte[0];
      this.selectedIndex = -1;
      this.selectedCards = new byte[0];
      this.selectedType = -1;
      this.pageIndex = -1;
      this.pileCards = new Vector();
      super.resetState();
   }

   public final void handleAction(int command, char keyHigh, int arg, int keyMid, int keyLow) {
      long key = ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0L;
      int superHigh = (int) (key >>> 48);
      int superMid = (int) (key << 16 >>> 32);
      int superLow = (int) (key << 48 >>> 48);
      pass: {
         switch (command) {
            case 20:
               this.highlightIndex = -1;
               if (keyHigh < '\0') {
                  break;
               }
               super.handleAction(command, (char) superHigh, arg, superMid, superLow);
               return;
            case 21:
               break;
            case 70:
               break pass;
            default:
               super.handleAction(command, (char) superHigh, arg, superMid, superLow);
               return;
         }
         Display2.showQuestion(StringTable2.passPrompt, 70);
         if (keyMid >= 0) {
            super.handleAction(command, (char) superHigh, arg, superMid, superLow);
            return;
         }
      }
      this.pageIndex = -1;
      this.invalidPlay = false;
      PacketWriter3.getInstance().sendHeaderOnly();
      Display2.flush();
      super.handleAction(command, (char) superHigh, arg, superMid, superLow);
   }

   private void layoutHand(int keyHigh, char keyMid, char keyLow) {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      this.handY = Display2.screenHeight - Display2.softKeyHeight;
      if (Display2.screenWidth < 150) {
         cardWidth = 26;
         cardHeight = 32;
         this.handY = Display2.screenHeight - Display2.softKeyHeight - 10;
         if (keyMid < '\0') {
            cardWidth = 54;
            cardHeight = 72;
         }
      } else {
         cardWidth = 54;
         cardHeight = 72;
      }

      int labelCount = Scale.factor;
      if (keyHigh > 0) {
         if (labelCount == 2) {
            cardWidth = 144;
            cardHeight = 194;
         }

         labelCount = 13;
      }

      String[] labels = new String[labelCount];
      labels[0] = "";
      labels[1] = "";
      labels[2] = "";
      labels[3] = "";
      labels[4] = "";
      labels[5] = "";
      labels[6] = "";
      labels[7] = decodeString2(-1262466240 - -27728, 1262466240 - 21427, (int) key);
      labels[8] = "";
      labels[9] = "";
      labels[10] = "";
      labels[11] = "";
      labels[12] = decodeString2(-1262466240 - -27729, 1262466240 - 19156, (int) key);
   }

   public final void layoutSeats(int keyHigh, int keyLow) {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long layoutKey = key ^ 0xb7fc8ef2fe7L;
      int layoutHigh = (int) (layoutKey >>> 32);
      int layoutMid = (int) (layoutKey << 32 >>> 48);
      int layoutLow = (int) (layoutKey << 48 >>> 48);
      long superKey = key ^ 0L;
      super.layoutSeats((int) (superKey >>> 32), (int) (superKey << 32 >>> 32));
      this.layoutHand(layoutHigh, (char) layoutMid, (char) layoutLow);
      if (GameScreen2.paused) {
         this.layoutCards(false);
      }

      this.tableCards = null;
   }

   public final void refreshLayout() {
      this.resetState();
      super.refreshLayout();
   }

   private void toggleSelected() {
      ((Piece) this.handCards.elementAt(this.selectedIndex)).moving = !((Piece) this.handCards.elementAt(this.selectedIndex)).moving;
      this.selectedCards = this.getSelectedCards();
      this.selectedType = BitmapEncoder.classifyBytes(this.selectedCards);
      if (this.selectedType != -1) {
         GameScreen2.showBubble(StringTable2.comboNames[this.selectedType], 10, -1);
      }

      this.layoutCards(false);
   }

   protected final void onUpdate(int keyHigh, int keyLow) {
      long key = ((long) keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0L;
      super.onUpdate((int) (key >>> 32), (int) (key << 32 >>> 32));
      // the opening play has to contain card 0
      if (this.invalidPlay) {
         int hasFirstCard = 0;
         int index = 0;
         int scanning;
         if (keyHigh < 0) {
            scanning = 0;
         } else {
            scanning = 1;
         }
         while (true) {
            int value;
            if (scanning != 0) {
               if (index < this.selectedCards.length) {
                  scanning = 0;
                  continue;
               }
               value = hasFirstCard;
               if (keyHigh > 0) {
                  if (keyLow < 0) {
                     if (value != 0) {
                        this.invalidPlay = false;
                        break;
                     }
                     value = GameMidlet.player.id;
                  }
                  GameScreen2.replacePlayer(value, StringTable2.mustPlayText);
                  return;
               }
            } else {
               value = this.selectedCards[index];
            }
            if (keyHigh >= 0) {
               if (value == 0) {
                  value = 1;
                  hasFirstCard = value;
               }
            } else {
               hasFirstCard = value;
            }
            index++;
            scanning = 1;
         }
      }

      if (keyLow <= 0) {
         if (this.tableCards != null) {
            if (keyLow < 0) {
               if (this.tableCards.size() != 0) {
                  byte[] table = this.tableData;
                  byte ownType = this.selectedType;
                  byte[] own = this.selectedCards;
                  int result = this.tableType;
                  // compares the selected combination against the one on the table
                  decided: {
                     rejected: {
                        typeLoaded: {
                           tableEmpty: {
                              if (keyLow < 0) {
                                 switch (result) {
                                    case -1:
                                       result = ownType;
                                       break;
                                    case 0:
                                       break tableEmpty;
                                    case 1: {
                                       result = ownType;
                                       int expected = 1;
                                       if (keyHigh > 0) {
                                          if (result != expected) {
                                             break rejected;
                                          }
                                          result = own.length;
                                          expected = table.length;
                                       }
                                       if (keyHigh > 0) {
                                          if (result != expected) {
                                             break rejected;
                                          }
                                          result = own[own.length - 1];
                                          if (keyLow >= 0) {
                                             break decided;
                                          }
                                          expected = table[table.length - 1];
                                       }
                                       if (result > expected) {
                                          result = 1;
                                          break decided;
                                       }
                                       break rejected;
                                    }
                                    case 2: {
                                       result = ownType;
                                       byte expected = 2;
                                       if (keyHigh >= 0) {
                                          if (result == expected) {
                                             result = own[1];
                                             expected = table[1];
                                             if (keyHigh > 0) {
                                                if (result > expected) {
                                                   result = 1;
                                                   break decided;
                                                }
                                                result = table[0] / 4;
                                                expected = 12;
                                             }
                                          } else {
                                             result = table[0] / 4;
                                             expected = 12;
                                          }
                                       }
                                       if (keyHigh >= 0) {
                                          if (result != expected) {
                                             break rejected;
                                          }
                                          result = ownType;
                                          if (keyHigh <= 0) {
                                             break decided;
                                          }
                                          expected = 6;
                                       }
                                       if (result != expected) {
                                          result = ownType;
                                          if (keyHigh <= 0) {
                                             break decided;
                                          }
                                          if (result != 5) {
                                             break rejected;
                                          }
                                       }
                                       result = 1;
                                       break decided;
                                    }
                                    case 3: {
                                       result = ownType;
                                       byte expected = 3;
                                       if (keyHigh > 0) {
                                          if (result != expected) {
                                             break rejected;
                                          }
                                          result = own[2];
                                          if (keyHigh <= 0) {
                                             break decided;
                                          }
                                          expected = table[2];
                                       }
                                       if (result > expected) {
                                          result = 1;
                                          break decided;
                                       }
                                       break rejected;
                                    }
                                    case 4: {
                                       result = ownType;
                                       int expected = 4;
                                       higherFour: {
                                          if (keyLow < 0) {
                                             if (result == expected) {
                                                result = own[5];
                                                if (keyLow >= 0) {
                                                   break decided;
                                                }
                                                if (result > table[5]) {
                                                   break higherFour;
                                                }
                                             }
                                             result = ownType;
                                             if (keyLow >= 0) {
                                                break decided;
                                             }
                                             expected = 6;
                                          }
                                          if (result != expected) {
                                             result = ownType;
                                             if (keyLow > 0) {
                                                break decided;
                                             }
                                             if (result != 5) {
                                                break rejected;
                                             }
                                          }
                                       }
                                       result = 1;
                                       break decided;
                                    }
                                    case 5: {
                                       result = ownType;
                                       byte expected = 5;
                                       if (keyLow < 0) {
                                          if (result != expected) {
                                             break rejected;
                                          }
                                          result = own[7];
                                          if (keyHigh < 0) {
                                             break decided;
                                          }
                                          expected = table[7];
                                       }
                                       if (result > expected) {
                                          result = 1;
                                          break decided;
                                       }
                                       break rejected;
                                    }
                                    case 6: {
                                       result = ownType;
                                       int expected = 6;
                                       higherSix: {
                                          if (keyLow <= 0) {
                                             if (result == expected) {
                                                result = own[3];
                                                if (keyHigh < 0) {
                                                   break decided;
                                                }
                                                if (result > table[3]) {
                                                   break higherSix;
                                                }
                                             }
                                             result = ownType;
                                             if (keyLow >= 0) {
                                                break decided;
                                             }
                                             expected = 5;
                                          }
                                          if (result != expected) {
                                             break rejected;
                                          }
                                       }
                                       result = 1;
                                       break decided;
                                    }
                                    default:
                                       break rejected;
                                 }
                              }
                              if (keyHigh < 0) {
                                 break typeLoaded;
                              }
                              if (result != -1) {
                                 result = 1;
                                 break decided;
                              }
                           }
                           result = ownType;
                        }
                        byte expected;
                        if (keyLow < 0) {
                           if (result == 0) {
                              result = own[0];
                              expected = table[0];
                              if (keyHigh > 0) {
                                 if (result > expected) {
                                    result = 1;
                                    break decided;
                                 }
                                 result = table[0] / 4;
                                 expected = 12;
                              }
                           } else {
                              result = table[0] / 4;
                              expected = 12;
                           }
                        } else {
                           expected = 12;
                        }
                        if (keyLow < 0) {
                           if (result != expected) {
                              break rejected;
                           }
                           result = ownType;
                           if (keyHigh < 0) {
                              break decided;
                           }
                           expected = 4;
                        }
                        if (result != expected) {
                           result = ownType;
                           if (keyHigh <= 0) {
                              break decided;
                           }
                           if (result != 5) {
                              result = ownType;
                              if (keyLow > 0) {
                                 break decided;
                              }
                              if (result != 6) {
                                 break rejected;
                              }
                           }
                        }
                        result = 1;
                        break decided;
                     }
                     result = 0;
                  }
                  if (result == 0) {
                     GameScreen2.replacePlayer(GameMidlet.player.id, StringTable2.cannotBeatText);
                     return;
                  }
               }
               PacketWriter3.getInstance().writeByteArray(this.selectedCards);
               this.pageIndex = -1;
            }
         } else {
            PacketWriter3.getInstance().writeByteArray(this.selectedCards);
            this.pageIndex = -1;
         }
      }
      this.centerCommand = null;
   }

   private void setSelected(boolean selected) {
      ((Piece) this.handCards.elementAt(this.selectedIndex)).moving = selected;
      this.selectedCards = this.getSelectedCards();
      this.selectedType = BitmapEncoder.classifyBytes(this.selectedCards);
      this.layoutCards(false);
   }

   private void moveSelected(int step) {
      if (this.highlightIndex == -1) {
         this.selectedIndex += step;
         if (this.selectedIndex >= this.handCards.size()) {
            this.selectedIndex = 0;
         }

         if (this.selectedIndex < 0) {
            this.selectedIndex = this.handCards.size() - 1;
         }
      } else {
         if (this.highlightIndex + step >= 0 && this.highlightIndex + step < this.handCards.size()) {
            Piece swapped = (Piece) this.handCards.elementAt(this.highlightIndex + step);
            this.handCards.setElementAt(this.handCards.elementAt(this.highlightIndex), this.highlightIndex + step);
            this.handCards.setElementAt(swapped, this.highlightIndex);
            this.highlightIndex += step;
            this.selectedIndex = this.highlightIndex;
         }

         this.layoutCards(true);
      }

   }

   public final void update(int keyHigh, short keyMid, short keyLow) {
      long key = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0L;
      super.update((int) (key >>> 32), (short) (int) (key << 32 >>> 48), (short) (int) (key << 48 >>> 48));
      if (GameScreen2.paused) {
         int size = this.handCards.size();
         int flag;
         if (this.handCards != null) {
            flag = size;
            if (keyMid > 0) {
               if (flag > 0) {
                  flag = Display2.pointerPressed ? 1 : 0;
                  if (keyLow > 0) {
                     if (flag != 0) {
                        flag = Display2.isPointerIn(this.handX - cardWidth / 2, this.handY - cardHeight / 2 - 30, this.cardSpacing * (size - 1) + cardWidth, cardHeight + 15) ? 1 : 0;
                        if (keyHigh >= 0) {
                           if (flag != 0) {
                              this.dragged = true;
                              Display2.pointerPressed = false;
                              this.touchIndex = Math.min((Display2.pressX - (this.handX - cardWidth / 2)) / this.cardSpacing, size - 1);
                              this.selectPending = true;
                              this.selectedIndex = this.touchIndex;
                           }
                           flag = this.dragged ? 1 : 0;
                        }
                     } else {
                        flag = this.dragged ? 1 : 0;
                     }
                  }
                  if (keyLow > 0) {
                     if (flag != 0) {
                        int deltaX = Display2.dragDeltaX();
                        int deltaY = Display2.dragDeltaY();
                        flag = Display2.pointerDragged ? 1 : 0;
                        dragDone: {
                           if (keyMid > 0) {
                              dragHandled: {
                                 if (flag != 0) {
                                    flag = deltaY;
                                    int limit = 10;
                                    if (keyMid > 0) {
                                       if (flag > limit) {
                                          this.setSelected(true);
                                          if (keyLow > 0) {
                                             break dragHandled;
                                          }
                                       }
                                       flag = deltaY;
                                       limit = -10;
                                    }
                                    if (keyLow > 0) {
                                       if (flag < limit) {
                                          this.setSelected(false);
                                          if (keyLow > 0) {
                                             break dragHandled;
                                          }
                                       }
                                       flag = MathUtil.abs(deltaX);
                                       if (keyHigh < 0) {
                                          break dragDone;
                                       }
                                       limit = 10;
                                    }
                                    if (flag > limit) {
                                       int target = this.selectPending ? 1 : 0;
                                       if (keyLow > 0) {
                                          if (target != 0) {
                                             this.highlightIndex = this.selectedIndex;
                                          }
                                          this.selectPending = false;
                                          target = (Display2.pointerX - (this.handX - cardWidth / 2)) / this.cardSpacing;
                                       }
                                       int touched = target;
                                       int current = this.selectedIndex;
                                       if (keyMid > 0) {
                                          if (current != touched) {
                                             if (keyHigh > 0) {
                                                if (this.highlightIndex != -1) {
                                                   int position = touched;
                                                   int moving = this.highlightIndex;
                                                   if (keyLow >= 0) {
                                                      if (position < moving) {
                                                         this.moveSelected(-1);
                                                         if (keyHigh > 0) {
                                                            this.selectedIndex = this.highlightIndex;
                                                            this.selectPending = true;
                                                            return;
                                                         }
                                                      }
                                                      position = touched;
                                                      moving = this.highlightIndex;
                                                   }
                                                   if (position > moving) {
                                                      this.moveSelected(1);
                                                   }
                                                   this.selectedIndex = this.highlightIndex;
                                                   this.selectPending = true;
                                                   return;
                                                }
                                             }
                                             this.selectPending = false;
                                          }
                                          this.selectedIndex = touched;
                                          current = this.selectedIndex;
                                       }
                                       clamped: {
                                          if (keyHigh >= 0) {
                                             if (current < 0) {
                                                this.selectedIndex = 0;
                                             }
                                             if (keyLow <= 0) {
                                                break clamped;
                                             }
                                             current = this.selectedIndex;
                                          }
                                          if (current >= this.handCards.size()) {
                                             this.selectedIndex = this.handCards.size() - 1;
                                          }
                                       }
                                       this.layoutCards(true);
                                    }
                                 }
                              }
                              flag = Display2.pointerReleased ? 1 : 0;
                           }
                        }
                        if (keyLow > 0) {
                           if (flag != 0) {
                              this.dragged = false;
                              this.highlightIndex = -1;
                              flag = MathUtil.abs(deltaX);
                              if (keyMid >= 0) {
                                 if (flag <= 10) {
                                    flag = MathUtil.abs(deltaY);
                                    if (keyMid >= 0) {
                                       if (flag <= 10) {
                                          // a tap toggles the touched card
                                          boolean raised = ((Piece) this.handCards.elementAt(this.selectedIndex)).moving;
                                          if (keyHigh >= 0) {
                                             raised = !raised;
                                          }
                                          this.setSelected(raised);
                                       }
                                       flag = Display2.isKeyPressed(6) ? 1 : 0;
                                    }
                                 } else {
                                    flag = Display2.isKeyPressed(6) ? 1 : 0;
                                 }
                              }
                           } else {
                              flag = Display2.isKeyPressed(6) ? 1 : 0;
                           }
                        }
                     } else {
                        flag = Display2.isKeyPressed(6) ? 1 : 0;
                     }
                  }
               } else {
                  flag = Display2.isKeyPressed(6) ? 1 : 0;
               }
            }
         } else {
            flag = Display2.isKeyPressed(6) ? 1 : 0;
         }

         keys: {
            if (keyMid >= 0) {
               if (flag != 0) {
                  this.moveSelected(1);
                  if (keyHigh > 0) {
                     flag = Display2.isKeyPressed(2) ? 1 : 0;
                     break keys;
                  }
               }
               flag = Display2.isKeyPressed(4) ? 1 : 0;
            }
            if (keyHigh >= 0) {
               if (flag != 0) {
                  this.moveSelected(-1);
               }
               flag = Display2.isKeyPressed(2) ? 1 : 0;
            }
         }
         if (keyHigh > 0) {
            if (flag != 0) {
               if (keyHigh >= 0) {
                  if (this.highlightIndex != -1) {
                     this.highlightIndex = -1;
                     this.layoutCards(true);
                     return;
                  }
                  this.toggleSelected();
               }
               this.layoutCards(true);
            }
            flag = Display2.isKeyPressed(8) ? 1 : 0;
         }
         pick: {
            if (keyLow > 0) {
               if (flag == 0) {
                  return;
               }
               if (keyHigh <= 0) {
                  break pick;
               }
               flag = ((Piece) this.handCards.elementAt(this.selectedIndex)).moving ? 1 : 0;
            }
            if (flag != 0) {
               this.toggleSelected();
               this.layoutCards(true);
               return;
            }
            this.highlightIndex = this.selectedIndex;
         }
         this.layoutCards(true);
      }
   }

   public final void tick(int keyHigh, short keyMid, short keyLow) {
      long key = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0L;
      super.tick((int) (key >>> 32), (short) (int) (key << 32 >>> 48), (short) (int) (key << 48 >>> 48));
      int state;
      timer: {
         long deadline;
         if (GameScreen2.paused) {
            Vector cards = this.handCards;
            if (keyLow > 0) {
               if (cards == null) {
                  deadline = GameScreen2.lastTickTime;
                  state = deadline < 0L ? -1 : deadline == 0L ? 0 : 1;
                  break timer;
               }
               cards = this.handCards;
            }
            state = cards.size();
            if (keyMid <= 0) {
               if (state > 0) {
                  int index = this.handCards.size() - 1;
                  int checking;
                  if (keyHigh <= 0) {
                     checking = 0;
                  } else {
                     checking = 1;
                  }
                  while (true) {
                     if (checking == 0) {
                        Piece piece = (Piece) this.handCards.elementAt(index);
                        state = piece.advance();
                        int progress = state;
                        if (keyMid <= 0) {
                           if (state != 1) {
                              if (progress == -1) {
                                 piece.selected = false;
                              }
                              index--;
                              checking = 1;
                              continue;
                           }
                           break;
                        }
                        break timer;
                     }
                     if (index < 0) {
                        break;
                     }
                     checking = 0;
                  }
                  deadline = GameScreen2.lastTickTime;
                  state = deadline < 0L ? -1 : deadline == 0L ? 0 : 1;
               } else {
                  deadline = GameScreen2.lastTickTime;
                  state = deadline < 0L ? -1 : deadline == 0L ? 0 : 1;
               }
            }
         } else {
            deadline = GameScreen2.lastTickTime;
            state = deadline < 0L ? -1 : deadline == 0L ? 0 : 1;
         }
      }

      if (keyMid <= 0) {
         if (state != 0) {
            long now = GameScreen2.animOffset = System.currentTimeMillis();
            long deadline = GameScreen2.lastTickTime;
            state = now < deadline ? -1 : now == deadline ? 0 : 1;
            if (keyHigh > 0) {
               // the turn ran out
               if (state > 0) {
                  if (keyMid <= 0) {
                     if (this.pageIndex == GameMidlet.player.id) {
                        PacketWriter3.getInstance().sendHeaderOnly();
                        this.pageIndex = -1;
                     }
                  } else {
                     this.pageIndex = -1;
                  }
                  GameScreen2.lastTickTime = 0L;
               }
               state = GameScreen2.paused ? 1 : 0;
            }
         } else {
            state = GameScreen2.paused ? 1 : 0;
         }
      }

      if (keyHigh >= 0) {
         if (state == 0) {
            state = GameScreen2.roundOver ? 1 : 0;
            if (keyHigh > 0) {
               if (state == 0) {
                  this.updateMenu();
                  this.centerCommand = null;
                  return;
               }
               state = this.highlightIndex;
            }
         } else {
            state = this.highlightIndex;
         }
      }

      if (keyMid <= 0) {
         if (state != -1) {
            leftCommand = null;
            if (keyLow >= 0) {
               this.centerCommand = null;
               if (Display2.scale != 0) {
                  return;
               }
            }
            this.rightCommand = this.backCommand;
            return;
         }
         state = GameScreen2.pendingFlag ? 1 : 0;
      }

      commands: {
         if (keyMid <= 0) {
            if (state != 0) {
               leftCommand = null;
               this.rightCommand = GameScreen2.cancelMenu;
               this.centerCommand = null;
               if (keyHigh >= 0) {
                  break commands;
               }
            }
            if (keyLow < 0) {
               this.rightCommand = null;
               break commands;
            }
            state = this.pageIndex;
         }
         if (state == GameMidlet.player.id) {
            this.centerCommand = this.confirmCommand;
            if (keyHigh > 0) {
               if (this.getSelectedCards().length > 0) {
                  if (keyLow > 0) {
                     if (this.selectedType != -1) {
                        this.rightCommand = GameScreen2.emptyMenu;
                        if (keyMid <= 0) {
                           break commands;
                        }
                     }
                  }
                  this.rightCommand = null;
                  if (keyLow >= 0) {
                     break commands;
                  }
               }
            }
            this.rightCommand = null;
            if (keyMid >= 0) {
               this.centerCommand = null;
               this.rightCommand = null;
            }
         } else {
            this.centerCommand = null;
            this.rightCommand = null;
         }
      }

      if (keyHigh > 0) {
         if (this.tableCards == null) {
            return;
         }
      }
      int index = this.tableOpen ? 1 : 0;
      if (keyLow >= 0) {
         if (index == 0) {
            return;
         }
         index = 0;
      }
      int checking;
      if (keyMid >= 0) {
         checking = 0;
      } else {
         checking = 1;
      }
      // the table stays open until its last card stops moving
      while (true) {
         if (checking != 0) {
            if (index >= this.tableCards.size()) {
               break;
            }
            checking = 0;
         } else {
            Piece piece = (Piece) this.tableCards.elementAt(index);
            check: {
               if (keyHigh > 0) {
                  if (piece == null) {
                     break check;
                  }
               }
               int progress = piece.advance();
               int last = index;
               if (keyHigh > 0) {
                  if (last != this.tableCards.size() - 1) {
                     break check;
                  }
                  last = progress;
               }
               if (last == 0) {
                  this.tableOpen = false;
               }
            }
            index++;
            checking = 1;
         }
      }
   }

   private void layoutCards(boolean snap) {
      if (this.handCards.size() > 0 && !snap) {
         int maxSpacing = 12;
         if (Display2.touchScreen && (maxSpacing = (Display2.screenWidth - cardWidth / 2) / this.handCards.size()) > cardWidth / 3 << 1) {
            maxSpacing = cardWidth / 3 << 1;
         }
         this.cardSpacing = (Display2.screenWidth - 60) / this.handCards.size() + 1;
         if (this.cardSpacing > maxSpacing) {
            this.cardSpacing = maxSpacing;
         }
         if (this.cardSpacing < 9) {
            this.cardSpacing = 9;
         }
         if (Display2.touchScreen) {
            this.cardSpacing = maxSpacing;
         }
         this.handX = (Display2.screenWidth - (this.cardSpacing * this.handCards.size() + (cardWidth - this.cardSpacing)) >> 1) + cardWidth / 2;
         if (this.handX < cardWidth / 2) {
            this.handX = cardWidth / 2;
         }
      }
      int size = this.handCards.size();
      int x = this.handX;
      for (int index = 0; index < size; index++) {
         Piece card = (Piece) this.handCards.elementAt(index);
         int lift = 0;
         if (card.moving) {
            lift = -8 * (Display2.scale + 1);
         }
         int y = this.handY + lift;
         card.targetX = x;
         card.targetY = y;
         card.speed = MathUtil.distance(card.curX, card.curY, card.targetX, card.targetY);
         if (index == this.highlightIndex && !Display2.touchScreen) {
            card.targetY += 8 * (Display2.scale + 1);
         }
         x += this.cardSpacing;
         if (snap) {
            card.curX = card.targetX;
            card.curY = card.targetY;
         }
      }
   }

   public final void paint(Graphics graphics, int keyHigh, short keyMid, int keyLow) {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long overlayKey = key ^ 0x7a00ac456a6L;
      int overlayHigh = (int) (overlayKey >>> 48);
      int overlayMid = (int) (overlayKey << 16 >>> 48);
      int overlayLow = (int) (overlayKey << 32 >>> 32);
      long superKey = key ^ 0L;
      int superHigh = (int) (superKey >>> 32);
      int superMid = (int) (superKey << 32 >>> 48);
      int superLow = (int) (superKey << 48 >>> 48);
      this.paintOverlay((char) overlayHigh, (char) overlayMid, overlayLow, graphics);
      super.paint(graphics, superHigh, (short) superMid, superLow);
   }

   public final void paintPlayers(byte keyHigh, Graphics graphics, int keyMid, int keyLow) {
      long key = ((long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40) ^ 0x2aed71615b3dL;
      int infoHigh = (int) (key >>> 32);
      int infoMid = (int) (key << 32 >>> 48);
      int infoLow = (int) (key << 48 >>> 48);
      for (int index = 0; index < GameScreen2.playerCount; index++) {
         Unit player = (Unit) GameScreen2.players.elementAt(index);
         int team = player.id;
         int compared = -1;
         info: {
            if (keyHigh >= 0) {
               if (team == compared) {
                  continue;
               }
               if (keyLow <= 0) {
                  player.paint(graphics, player.x, player.y, infoHigh, (char) infoMid, (short) infoLow, false);
                  break info;
               }
               team = player.id;
               compared = GameMidlet.player.id;
            }
            if (team != compared || !GameScreen2.paused) {
               player.paint(graphics, player.x, player.y, infoHigh, (char) infoMid, (short) infoLow, false);
            }
         }
         player.paint(graphics, player.x, player.y);
         GameScreen2.drawTurnMarker(graphics, player.x, player.y - 50, player);
      }
   }

   public final void paintOverlay(char keyHigh, char keyMid, int keyLow, Graphics graphics) {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long textKey = key ^ 0x6a67bcfd210fL;
      int textHigh = (int) (textKey >>> 56);
      int textMid = (int) (textKey << 8 >>> 32);
      int textLow = (int) (textKey << 40 >>> 40);
      long playersKey = key ^ 0x1be19f84b74bL;
      int playersHigh = (int) (playersKey >>> 56);
      int playersMid = (int) (playersKey << 8 >>> 32);
      int playersLow = (int) (playersKey << 40 >>> 40);
      long superKey = key ^ 0L;
      super.paintOverlay((char) (int) (superKey >>> 48), (char) (int) (superKey << 16 >>> 48), (int) (superKey << 32 >>> 32), graphics);
      this.paintPlayers((byte) playersHigh, graphics, playersMid, playersLow);
      boolean flag;
      tableDrawn: {
         tableSkipped: {
            if (!GameScreen2.paused) {
               flag = GameScreen2.roundOver;
               if (keyHigh < '\0') {
                  break tableDrawn;
               }
               if (!flag) {
                  break tableSkipped;
               }
            }
            Vector table = this.tableCards;
            tableReady: {
               hasCards: {
                  noTable: {
                     if (keyHigh >= '\0') {
                        if (table == null) {
                           break noTable;
                        }
                        if (keyHigh < '\0') {
                           break tableReady;
                        }
                        table = this.tableCards;
                     }
                     if (table.size() != 0) {
                        break hasCards;
                     }
                  }
                  if (keyHigh >= '\0') {
                     break tableSkipped;
                  }
               }
            }
            int size = this.tableCards.size();
            int index = 0;
            int checking;
            if (keyMid <= '\0') {
               checking = 0;
            } else {
               checking = 1;
            }
            while (true) {
               Object element;
               if (checking != 0) {
                  if (index < size) {
                     checking = 0;
                     continue;
                  }
                  element = this;
                  if (keyHigh >= '\0') {
                     flag = ((HandScreen) element).tableOpen;
                     if (keyLow >= 0) {
                        if (!flag) {
                           this.tableOpen = true;
                        }
                        break;
                     }
                     break tableDrawn;
                  }
               } else {
                  element = this.tableCards.elementAt(index);
               }
               Piece piece = (Piece) element;
               int left = Display2.screenWidth;
               int right = 150;
               drawn: {
                  if (keyMid > '\0') {
                     if (left < right) {
                        piece.paintHighlight(graphics, false);
                        if (keyMid >= '\0') {
                           break drawn;
                        }
                     }
                     left = index;
                     right = size - 1;
                  }
                  if (left == right) {
                     piece.paintFront(graphics);
                     if (keyLow <= 0) {
                        piece.paint(graphics);
                     }
                  } else {
                     piece.paint(graphics);
                  }
               }
               index++;
               checking = 1;
            }
         }
         flag = GameScreen2.paused;
      }

      timers: {
         seatsSkipped: {
            seatsShown: {
               if (keyHigh >= '\0') {
                  if (flag) {
                     break seatsShown;
                  }
                  flag = GameScreen2.roundOver;
               }
               if (keyHigh < '\0') {
                  break timers;
               }
               if (!flag) {
                  break seatsSkipped;
               }
            }
            int seat = 0;
            int checking;
            if (keyMid < '\0') {
               checking = 0;
            } else {
               checking = 1;
            }
            while (true) {
               if (checking != 0) {
                  if (seat >= 4) {
                     break;
                  }
                  checking = 0;
               } else {
                  Unit player = (Unit) GameScreen2.players.elementAt(seat);
                  int team = player.id;
                  seatInfo: {
                     if (keyLow >= 0) {
                        if (team == -1) {
                           break seatInfo;
                        }
                        team = 0;
                     }
                     int offsetY = team;
                     int offsetX = 0;
                     int value = GameScreen2.seatOrder[seat];
                     int compared = 2;
                     if (keyMid > '\0') {
                        if (value == compared) {
                           offsetY = -80;
                        }
                        value = GameScreen2.seatOrder[seat];
                        compared = 1;
                     }
                     widthCheck: {
                        if (keyMid > '\0') {
                           if (value == compared) {
                              offsetX = -10;
                              if (keyMid > '\0') {
                                 value = Display2.screenWidth;
                                 compared = 160;
                                 break widthCheck;
                              }
                           }
                           value = GameScreen2.seatOrder[seat];
                           compared = 3;
                        }
                        if (keyMid >= '\0') {
                           if (value == compared) {
                              offsetX = 10;
                           }
                           value = Display2.screenWidth;
                           compared = 160;
                        }
                     }
                     if (keyHigh >= '\0') {
                        if (value > compared) {
                           Display2.font.drawString(graphics,
                                 new StringBuffer(String.valueOf(player.getCoins())).append(" ")
                                 .append(StringTable2.getErrorText((byte) textHigh, textMid, textLow)).toString(),
                                 GameScreen2.seatLayouts[GameScreen2.seatOrder[seat]].posX + offsetX,
                                 GameScreen2.seatLayouts[GameScreen2.seatOrder[seat]].posY + 5 + offsetY,
                                 GameScreen2.seatLayouts[GameScreen2.seatOrder[seat]].posZ);
                        }
                        value = player.id;
                        compared = this.pageIndex;
                     }
                     // countdown box of the player whose turn it is
                     if (value == compared && this.rightCommand != GameScreen2.cancelMenu) {
                        String countdown = "";
                        long deadline = GameScreen2.lastTickTime;
                        int anchorX = deadline < 0L ? -1 : deadline == 0L ? 0 : 1;
                        if (keyHigh >= '\0') {
                           if (anchorX != 0) {
                              long remaining = (GameScreen2.animOffset - GameScreen2.lastTickTime) / 1000L;
                              countdown = new StringBuffer(String.valueOf(countdown)).append(-remaining).toString();
                           }
                           anchorX = GameScreen2.seatLayouts[GameScreen2.seatOrder[seat]].posX;
                        }
                        int boxX = anchorX;
                        int boxY = GameScreen2.seatLayouts[GameScreen2.seatOrder[seat]].posY + 13 * Scale.factor;
                        int boxLeft = GameScreen2.seatOrder[seat];
                        int boxTop = 2;
                        if (keyLow >= 0) {
                           if (boxLeft == boxTop) {
                              boxY = this.handY - cardHeight / 2 - 20 * Scale.factor;
                           }
                           boxLeft = boxX - 10 * Scale.factor;
                           boxTop = boxY;
                        }
                        Colors.fillRect(boxLeft, boxTop, 20 * Scale.factor, Scale.lineHeight, 16776365, graphics);
                        graphics.setColor(332544);
                        graphics.drawRect(boxX - 10 * Scale.factor, boxY, 20 * Scale.factor, Scale.lineHeight);
                        Display2.labelFont.drawString(graphics, countdown, boxX, boxY + 1, 2);
                     }
                  }
                  seat++;
                  checking = 1;
               }
            }
         }
         flag = GameScreen2.paused;
      }

      if (keyHigh >= '\0') {
         if (flag) {
            this.paintHandCards(graphics);
         }
         flag = GameScreen2.paused;
      }

      if (keyMid >= '\0') {
         if (flag) {
            this.paintPile(graphics);
            GameScreen2.paintBadges(graphics);
            Display2.painter.drawHud(graphics);
            return;
         }
         flag = GameScreen2.roundOver;
      }

      if (flag) {
         this.paintPile(graphics);
      }

      GameScreen2.paintBadges(graphics);
      Display2.painter.drawHud(graphics);
   }

   private void paintHandCards(Graphics graphics) {
      long key = 0x346b86adff18L ^ 0xffbe226be38L;
      int keyHigh = (int) (key >>> 56);
      long keyLow = key << 8 >>> 8;
      if (GameScreen2.paused && this.handCards != null && this.handCards.size() > 0) {
         int size = this.handCards.size();
         int cursorX = 0;
         int cursorY = 0;

         for (int index = 0; index < size; ++index) {
            Piece card = (Piece) this.handCards.elementAt(index);
            Piece shown = new Piece((byte) -1, false);
            shown.curX = card.curX;
            shown.curY = card.curY;
            if (!card.selected) {
               shown = (Piece) this.handCards.elementAt(index);
            }

            if (Display2.screenWidth < 150) {
               shown.paintHighlight(graphics, false);
            } else if (index != size - 1 && index != this.highlightIndex && !card.moving && index != this.highlightIndex - 1 && (shown == null || !shown.moving)) {
               if (this.cardSpacing <= 14 && shown.curX == shown.targetX && shown.curY == shown.targetY) {
                  shown.paint(graphics);
               } else {
                  shown.paintBack(graphics);
               }
            } else {
               shown.paintFront(graphics);
            }

            if (index == this.selectedIndex) {
               cursorY = shown.curY - cardHeight / 2 - 2 + (Display2.frameCounter % 10 > 4 ? 2 : 0);
               cursorX = shown.curX - cardWidth / 2 + 5 * Scale.factor;
            }

            if (Display2.scale == 0 && index == this.highlightIndex && Display2.frameCounter % 10 > 6 && Scale.factor == 1) {
               Colors.icons.drawFrame(0, card.curX - 40, card.curY - 30, 0, graphics);
               Colors.icons.drawFrame(0, card.curX - 10, card.curY - 30, 3, graphics);
            }
         }

         if (Display2.scale == 0) {
            MapScreen.getInstance((byte) keyHigh, keyLow).panel.drawFrame(0, cursorX, cursorY, 0, 33, graphics);
         }
      }
   }

   private void paintPile(Graphics graphics) {
      if (this.pileCards != null && this.pileCards.size() != 0) {
         int size = this.pileCards.size();
         int spacing;
         if ((spacing = (Display2.screenWidth - 60) / size + 1) > 12) {
            spacing = 12;
         }

         int x = Display2.centerX - (spacing * size >> 1) + 6;
         int y = (Display2.screenHeight + Display2.softKeyHeight) / 2;

         for (int index = 0; index < size; ++index) {
            Piece card = (Piece) this.pileCards.elementAt(index);
            card.curX = x;
            card.curY = y;
            x += spacing * Scale.factor;
            if (Display2.screenWidth < 150) {
               card.paintHighlight(graphics, false);
            } else if (index == size - 1) {
               card.paintFront(graphics);
            } else {
               card.paint(graphics);
            }
         }
      }
   }

   public final void enterGame(int firstPlayer, byte turnSeconds, Vector cards, byte keyHigh, long keyLow) {
      long key = ((long) keyHigh << 56 | keyLow << 8 >>> 8) ^ 0x7359367fab2bL;
      int layoutHigh = (int) (key >>> 32);
      int layoutMid = (int) (key << 32 >>> 48);
      int layoutLow = (int) (key << 48 >>> 48);
      Screen.clearState();
      this.layoutHand(layoutHigh, (char) layoutMid, (char) layoutLow);
      this.recomputeSeats();
      GameScreen2.paused = true;
      this.invalidPlay = false;
      int value = 0;
      int index = 0;
      int state;
      if (this.canSelect) {
         value = firstPlayer;
         if (keyLow > 0L) {
            if (value == GameMidlet.player.id) {
               index = 0;
               if (keyLow < 0L) {
                  state = 0;
               } else {
                  state = 1;
               }
            } else {
               state = 2;
            }
         } else {
            state = 3;
         }
      } else {
         state = 2;
      }

      while (true) {
         switch (state) {
            case 0:
               // the starting player must open with card 0
               if (((Piece) cards.elementAt(index)).code == 0) {
                  this.invalidPlay = true;
                  if (keyHigh < 0) {
                     break;
                  }
                  state = 2;
                  continue;
               }
               break;
            case 1:
               if (index >= cards.size()) {
                  state = 2;
                  continue;
               }
               state = 0;
               continue;
            case 2:
               this.pileCards = null;
               this.tableCards = new Vector();
               this.tableType = -1;
               this.tableData = new byte[0];
               GameScreen2.pendingFlag = false;
               this.handCards = cards;
               sortByValue(cards);
               value = 0;
               state = 3;
               continue;
            default:
               index = value;
               if (keyHigh >= 0) {
                  int checking;
                  if (keyLow < 0L) {
                     checking = 0;
                  } else {
                     checking = 1;
                  }
                  while (true) {
                     if (checking != 0) {
                        if (index >= this.handCards.size()) {
                           int player = 0;
                           int scanning;
                           if (keyLow <= 0L) {
                              scanning = 0;
                           } else {
                              scanning = 1;
                           }
                           while (true) {
                              if (scanning != 0) {
                                 if (player < GameScreen2.playerCount) {
                                    scanning = 0;
                                    continue;
                                 }
                                 GameScreen2.turnTimer = turnSeconds;
                                 GameScreen2.lastTickTime = System.currentTimeMillis() + turnSeconds * 1000;
                                 if (keyLow > 0L) {
                                    int seat = firstPlayer;
                                    if (keyLow >= 0L) {
                                       if (seat == GameMidlet.player.id) {
                                          this.centerCommand = this.confirmCommand;
                                       }
                                       seat = firstPlayer;
                                    }
                                    Unit starter = GameScreen2.findPlayer(seat);
                                    GameScreen2.showBubble(new StringBuffer(String.valueOf(starter.name)).append(StringTable2.turnText).toString(),
                                          20, starter.id);
                                    this.tableType = -1;
                                    this.tableData = new byte[0];
                                    this.selectedIndex = 2;
                                    this.pageIndex = firstPlayer;
                                    this.applySeatLayout();
                                    this.layoutCards(false);
                                    return;
                                 }
                              } else {
                                 GameScreen2.players.elementAt(player);
                              }
                              player++;
                              scanning = 1;
                           }
                        }
                        checking = 0;
                        continue;
                     }
                     Piece card = (Piece) this.handCards.elementAt(index);
                     card.curX = Display2.centerX;
                     card.curY = (Display2.screenHeight + Display2.softKeyHeight) / 2;
                     card.selected = true;
                     index++;
                     checking = 1;
                  }
               }
               break;
         }
         index++;
         state = 1;
      }
   }

   public final void onCardsPlayed(int playerId, byte[] cards, int nextPlayer) {
      this.invalidPlay = false;
      if (playerId != -1) {
         int seatIndex = GameScreen2.indexOfPlayer(playerId);
         int seat = GameScreen2.seatOrder[seatIndex];
         int startX = 0;
         int startY = 0;
         switch (seat) {
            case 0:
               startX = Display2.centerX;
               startY = -27;
               break;
            case 1:
               startX = -10;
               startY = (Display2.screenHeight + Display2.softKeyHeight) / 2 - 20;
               break;
            case 2:
               startX = Display2.centerX;
               startY = Display2.screenHeight + Display2.softKeyHeight - 20;

               for (int handIndex = this.handCards.size() - 1; handIndex >= 0; --handIndex) {
                  Piece card = (Piece) this.handCards.elementAt(handIndex);
                  for (int cardIndex = 0; cardIndex < cards.length; ++cardIndex) {
                     if (card.code == cards[cardIndex]) {
                        startX = card.curX;
                        startY = card.curY;
                        break;
                     }
                  }
               }
               break;
            case 3:
               startX = Display2.screenWidth + 10;
               startY = (Display2.screenHeight + Display2.softKeyHeight) / 2 - 20;
               break;
            default:
               break;
         }

         int targetX = Display2.centerX + MathUtil.random.nextInt(20);
         int targetY = Display2.screenHeight / 2 - 20 * Scale.factor + MathUtil.random.nextInt(25);
         int count = cards.length;
         int spacing;
         if ((spacing = (Display2.screenWidth - 60) / count + 1) > 12) {
            spacing = 12;
         }

         int offset = (spacing * count >> 1) + 6;
         this.tableOpen = true;
         this.tableCards = new Vector();
         this.tableData = cards;

         for (int index = 0; index < count; ++index) {
            Piece card = new Piece(cards[index]);
            card.curX = startX + index * this.cardSpacing;
            card.curY = startY;
            card.targetX = targetX - offset;
            card.targetY = targetY;
            offset -= spacing * Scale.factor;
            this.tableCards.addElement(card);
         }

         this.tableType = BitmapEncoder.classifyBytes(this.tableData);
      }

      if (playerId == GameMidlet.player.id) {
         this.removeMatching(cards);
         this.selectedIndex = 0;
         this.layoutCards(false);
      }

      this.pageIndex = nextPlayer;
      if (this.pageIndex == GameMidlet.player.id) {
         if (this.getSelectedCards().length == 0) {
            this.centerCommand = this.confirmCommand;
         } else {
            this.centerCommand = GameScreen2.emptyMenu;
         }
      } else {
         this.centerCommand = null;
      }

      if (GameScreen2.turnTimer == 0) {
         GameScreen2.turnTimer = 30;
      }

      GameScreen2.lastTickTime = System.currentTimeMillis() + GameScreen2.turnTimer * 1000;
   }

   public final void revealCards(int playerId, byte[] cards) {
      Unit player = GameScreen2.findPlayer(playerId);
      BitmapEncoder.sortBytes(cards);
      this.pileCards = new Vector();

      for (int index = 0; index < cards.length; ++index) {
         this.pileCards.addElement(new Piece(cards[index]));
      }

      if (player != null && player.id == playerId && this.handCards != null) {
         this.handCards.removeAllElements();
      }

   }

   public static void adjustPlayerScore(int playerId, byte rank, int valueChange, int scoreChange) {
      Unit player;
      if ((player = GameScreen2.findPlayer(playerId)) != null) {
         player.ready = false;
         int score;
         if ((score = player.experience + scoreChange) < 0) {
            score = 0;
         }

         player.setLevel(score);
         player.setCoins(player.getCoins() + valueChange);
         if (player.id == GameMidlet.player.id) {
            GameMidlet.player.setCoins(player.getCoins());
         }
      }

      GameScreen2.replacePlayer(playerId, new StringBuffer(String.valueOf(StringTable2.roundPrefix)).append(rank + 1).toString());
   }

   /**
    * Lays the hand out again after a play changed the table.
    */
   public final void refreshCards() {
      if (this.handCards != null) {
         this.layoutCards(false);
      }
   }

   public static void onRoundStart() {
      GameScreen2.pendingFlag = true;
   }

   public static void onRoundEnd() {
      Screen.clearState();
      GameScreen2.paused = false;
   }

   private void removeMatching(byte[] cards) {
      for (int handIndex = this.handCards.size() - 1; handIndex >= 0; --handIndex) {
         Piece card = (Piece) this.handCards.elementAt(handIndex);

         for (int cardIndex = 0; cardIndex < cards.length; ++cardIndex) {
            if (card.code == cards[cardIndex]) {
               this.handCards.removeElementAt(handIndex);
            }
         }
      }

   }

   byte[] getSelectedCards() {
      Vector chosen = new Vector();
      int size = this.handCards.size();

      for (int index = 0; index < size; ++index) {
         Piece card;
         if ((card = (Piece) this.handCards.elementAt(index)).moving) {
            chosen.addElement(card);
         }
      }

      int count;
      byte[] codes = new byte[count = chosen.size()];

      for (int index = 0; index < count; ++index) {
         codes[index] = ((Piece) chosen.elementAt(index)).code;
      }

      BitmapEncoder.sortBytes(codes);
      return codes;
   }

   public static void clears() {
      instance2 = null;
      cardWidth = 0;
      cardHeight = 0;
      encStrings = null;
      decodedStrings3 = null;
   }

   static {
      Static.regClass(123);
      cinitclone();
   }

   private static String decodeString2(int id, int seed, int key) {
      int slot = (id ^ key ^ 0xadd) & 0xffff;
      if (encStrings[slot] == null || encStrings[slot].length() == 0) return "";
      if (decodedStrings3[slot] == null) {
         char[] chars = encStrings[slot].toCharArray();
         int base;
         switch (chars[0] & 0xff) {
         case 0:
            base = 243;
            break;
         case 1:
            base = 55;
            break;
         case 2:
            base = 152;
            break;
         case 3:
            base = 169;
            break;
         case 4:
            base = 45;
            break;
         case 5:
            base = 141;
            break;
         case 6:
            base = 215;
            break;
         case 7:
            base = 224;
            break;
         case 8:
            base = 255;
            break;
         case 9:
            base = 32;
            break;
         case 10:
            base = 249;
            break;
         case 11:
            base = 83;
            break;
         case 12:
            base = 113;
            break;
         case 13:
            base = 66;
            break;
         case 14:
            base = 43;
            break;
         case 15:
            base = 22;
            break;
         case 16:
            base = 227;
            break;
         case 17:
            base = 139;
            break;
         case 18:
            base = 246;
            break;
         case 19:
            base = 13;
            break;
         case 20:
            base = 145;
            break;
         case 21:
            base = 221;
            break;
         case 22:
            base = 168;
            break;
         case 23:
            base = 38;
            break;
         case 24:
            base = 67;
            break;
         case 25:
            base = 79;
            break;
         case 26:
            base = 193;
            break;
         case 27:
            base = 53;
            break;
         case 28:
            base = 94;
            break;
         case 29:
            base = 60;
            break;
         case 30:
            base = 229;
            break;
         case 31:
            base = 9;
            break;
         case 32:
            base = 27;
            break;
         case 33:
            base = 102;
            break;
         case 34:
            base = 225;
            break;
         case 35:
            base = 8;
            break;
         case 36:
            base = 187;
            break;
         case 37:
            base = 146;
            break;
         case 38:
            base = 29;
            break;
         case 39:
            base = 232;
            break;
         case 40:
            base = 85;
            break;
         case 41:
            base = 99;
            break;
         case 42:
            base = 123;
            break;
         case 43:
            base = 208;
            break;
         case 44:
            base = 51;
            break;
         case 45:
            base = 247;
            break;
         case 46:
            base = 48;
            break;
         case 47:
            base = 222;
            break;
         case 48:
            base = 69;
            break;
         case 49:
            base = 110;
            break;
         case 50:
            base = 198;
            break;
         case 51:
            base = 30;
            break;
         case 52:
            base = 156;
            break;
         case 53:
            base = 200;
            break;
         case 54:
            base = 34;
            break;
         case 55:
            base = 171;
            break;
         case 56:
            base = 115;
            break;
         case 57:
            base = 97;
            break;
         case 58:
            base = 91;
            break;
         case 59:
            base = 148;
            break;
         case 60:
            base = 65;
            break;
         case 61:
            base = 101;
            break;
         case 62:
            base = 93;
            break;
         case 63:
            base = 49;
            break;
         case 64:
            base = 57;
            break;
         case 65:
            base = 240;
            break;
         case 66:
            base = 80;
            break;
         case 67:
            base = 212;
            break;
         case 68:
            base = 164;
            break;
         case 69:
            base = 118;
            break;
         case 70:
            base = 234;
            break;
         case 71:
            base = 121;
            break;
         case 72:
            base = 20;
            break;
         case 73:
            base = 134;
            break;
         case 74:
            base = 124;
            break;
         case 75:
            base = 197;
            break;
         case 76:
            base = 183;
            break;
         case 77:
            base = 70;
            break;
         case 78:
            base = 239;
            break;
         case 79:
            base = 186;
            break;
         case 80:
            base = 58;
            break;
         case 81:
            base = 19;
            break;
         case 82:
            base = 157;
            break;
         case 83:
            base = 90;
            break;
         case 84:
            base = 42;
            break;
         case 85:
            base = 219;
            break;
         case 86:
            base = 104;
            break;
         case 87:
            base = 96;
            break;
         case 88:
            base = 116;
            break;
         case 89:
            base = 151;
            break;
         case 90:
            base = 107;
            break;
         case 91:
            base = 192;
            break;
         case 92:
            base = 76;
            break;
         case 93:
            base = 176;
            break;
         case 94:
            base = 206;
            break;
         case 95:
            base = 82;
            break;
         case 96:
            base = 7;
            break;
         case 97:
            base = 88;
            break;
         case 98:
            base = 188;
            break;
         case 99:
            base = 154;
            break;
         case 100:
            base = 217;
            break;
         case 101:
            base = 98;
            break;
         case 102:
            base = 35;
            break;
         case 103:
            base = 0;
            break;
         case 104:
            base = 226;
            break;
         case 105:
            base = 62;
            break;
         case 106:
            base = 163;
            break;
         case 107:
            base = 74;
            break;
         case 108:
            base = 253;
            break;
         case 109:
            base = 28;
            break;
         case 110:
            base = 119;
            break;
         case 111:
            base = 140;
            break;
         case 112:
            base = 228;
            break;
         case 113:
            base = 23;
            break;
         case 114:
            base = 41;
            break;
         case 115:
            base = 189;
            break;
         case 116:
            base = 86;
            break;
         case 117:
            base = 175;
            break;
         case 118:
            base = 78;
            break;
         case 119:
            base = 52;
            break;
         case 120:
            base = 250;
            break;
         case 121:
            base = 173;
            break;
         case 122:
            base = 220;
            break;
         case 123:
            base = 108;
            break;
         case 124:
            base = 251;
            break;
         case 125:
            base = 244;
            break;
         case 126:
            base = 92;
            break;
         case 127:
            base = 105;
            break;
         case 128:
            base = 142;
            break;
         case 129:
            base = 89;
            break;
         case 130:
            base = 129;
            break;
         case 131:
            base = 54;
            break;
         case 132:
            base = 84;
            break;
         case 133:
            base = 147;
            break;
         case 134:
            base = 1;
            break;
         case 135:
            base = 75;
            break;
         case 136:
            base = 39;
            break;
         case 137:
            base = 117;
            break;
         case 138:
            base = 233;
            break;
         case 139:
            base = 11;
            break;
         case 140:
            base = 21;
            break;
         case 141:
            base = 231;
            break;
         case 142:
            base = 201;
            break;
         case 143:
            base = 130;
            break;
         case 144:
            base = 248;
            break;
         case 145:
            base = 144;
            break;
         case 146:
            base = 31;
            break;
         case 147:
            base = 143;
            break;
         case 148:
            base = 50;
            break;
         case 149:
            base = 131;
            break;
         case 150:
            base = 72;
            break;
         case 151:
            base = 236;
            break;
         case 152:
            base = 238;
            break;
         case 153:
            base = 24;
            break;
         case 154:
            base = 194;
            break;
         case 155:
            base = 16;
            break;
         case 156:
            base = 71;
            break;
         case 157:
            base = 2;
            break;
         case 158:
            base = 179;
            break;
         case 159:
            base = 137;
            break;
         case 160:
            base = 245;
            break;
         case 161:
            base = 109;
            break;
         case 162:
            base = 210;
            break;
         case 163:
            base = 6;
            break;
         case 164:
            base = 149;
            break;
         case 165:
            base = 213;
            break;
         case 166:
            base = 185;
            break;
         case 167:
            base = 103;
            break;
         case 168:
            base = 178;
            break;
         case 169:
            base = 158;
            break;
         case 170:
            base = 56;
            break;
         case 171:
            base = 125;
            break;
         case 172:
            base = 120;
            break;
         case 173:
            base = 165;
            break;
         case 174:
            base = 242;
            break;
         case 175:
            base = 241;
            break;
         case 176:
            base = 196;
            break;
         case 177:
            base = 127;
            break;
         case 178:
            base = 135;
            break;
         case 179:
            base = 87;
            break;
         case 180:
            base = 59;
            break;
         case 181:
            base = 204;
            break;
         case 182:
            base = 203;
            break;
         case 183:
            base = 33;
            break;
         case 184:
            base = 205;
            break;
         case 185:
            base = 25;
            break;
         case 186:
            base = 153;
            break;
         case 187:
            base = 18;
            break;
         case 188:
            base = 68;
            break;
         case 189:
            base = 133;
            break;
         case 190:
            base = 14;
            break;
         case 191:
            base = 216;
            break;
         case 192:
            base = 81;
            break;
         case 193:
            base = 170;
            break;
         case 194:
            base = 4;
            break;
         case 195:
            base = 167;
            break;
         case 196:
            base = 15;
            break;
         case 197:
            base = 114;
            break;
         case 198:
            base = 160;
            break;
         case 199:
            base = 162;
            break;
         case 200:
            base = 122;
            break;
         case 201:
            base = 106;
            break;
         case 202:
            base = 161;
            break;
         case 203:
            base = 36;
            break;
         case 204:
            base = 174;
            break;
         case 205:
            base = 73;
            break;
         case 206:
            base = 17;
            break;
         case 207:
            base = 235;
            break;
         case 208:
            base = 46;
            break;
         case 209:
            base = 132;
            break;
         case 210:
            base = 214;
            break;
         case 211:
            base = 184;
            break;
         case 212:
            base = 211;
            break;
         case 213:
            base = 181;
            break;
         case 214:
            base = 136;
            break;
         case 215:
            base = 40;
            break;
         case 216:
            base = 150;
            break;
         case 217:
            base = 254;
            break;
         case 218:
            base = 191;
            break;
         case 219:
            base = 199;
            break;
         case 220:
            base = 12;
            break;
         case 221:
            base = 195;
            break;
         case 222:
            base = 26;
            break;
         case 223:
            base = 202;
            break;
         case 224:
            base = 252;
            break;
         case 225:
            base = 64;
            break;
         case 226:
            base = 190;
            break;
         case 227:
            base = 172;
            break;
         case 228:
            base = 111;
            break;
         case 229:
            base = 230;
            break;
         case 230:
            base = 237;
            break;
         case 231:
            base = 209;
            break;
         case 232:
            base = 3;
            break;
         case 233:
            base = 100;
            break;
         case 234:
            base = 159;
            break;
         case 235:
            base = 138;
            break;
         case 236:
            base = 95;
            break;
         case 237:
            base = 207;
            break;
         case 238:
            base = 128;
            break;
         case 239:
            base = 10;
            break;
         case 240:
            base = 112;
            break;
         case 241:
            base = 180;
            break;
         case 242:
            base = 177;
            break;
         case 243:
            base = 44;
            break;
         case 244:
            base = 5;
            break;
         case 245:
            base = 182;
            break;
         case 246:
            base = 218;
            break;
         case 247:
            base = 47;
            break;
         case 248:
            base = 37;
            break;
         case 249:
            base = 166;
            break;
         case 250:
            base = 77;
            break;
         case 251:
            base = 63;
            break;
         case 252:
            base = 223;
            break;
         case 253:
            base = 126;
            break;
         case 254:
            base = 155;
            break;
         default:
            base = 61;
            break;
         }

         int mixed = seed ^ key;
         int evenKey = (mixed & 0xff) - base;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & 0xffff) >>> 8) - base;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for (int index = 0; index < chars.length; index++) {
            char original = chars[index];
            if (index % 2 == 0) {
               chars[index] = (char) (original ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
            } else {
               chars[index] = (char) (original ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
            }
         }

         decodedStrings3[slot] = new String(chars);
      }

      return decodedStrings3[slot];
   }

   private static void sortByValue(Vector cards) {
      int size = cards.size();

      for (int i = 0; i < size - 1; ++i) {
         for (int j = i + 1; j < size; ++j) {
            Piece first = (Piece) cards.elementAt(i);
            Piece second = (Piece) cards.elementAt(j);
            if (first.code > second.code) {
               Object swapped = cards.elementAt(j);
               cards.setElementAt(cards.elementAt(i), j);
               cards.setElementAt(swapped, i);
            }
         }
      }

   }
}
