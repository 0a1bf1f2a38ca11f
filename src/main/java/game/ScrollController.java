/*
 * Tracks a selection in a grid of cells and a scroll position for the view showing them, and is
 * driven once per frame by update. setup fixes the grid geometry and resets scrolling. update
 * moves the selection from the arrow key flags in Display2 and turns pointer press, drag and
 * release into scrolling, fling velocities, selection under the pointer and taps, reporting
 * choices through Display2.currentScreen.select. The scroll values are static, so every instance
 * shares one position, which clears resets.
 */
package game;

public final class ScrollController {

   public int posX;
   public int posY;
   public int maxScrollY;
   private int contentWidth;
   private int viewHeight;
   public int viewWidth;
   private int columns;
   private int rows;
   private int cellWidth;
   private int cellHeight;
   private int left;
   public int top;
   private int itemCount;
   public int sizeX;
   public int sizeY;
   public int maxScrollX;
   /**
    * These four are static, so one scroll position is shared by every instance; setup and clears
    * both zero them.
    */
   public static int targetScrollY;
   public static int scrollY;
   public static int targetScrollX;
   public static int scrollX;
   private int selectedIndex;
   public boolean initialized = false;
   private long touchStartTick;
   private long tick = 0L;
   private boolean keyMoved;
   /**
    * The scroll value at the start of a drag, which is advanced while the drag stays strictly
    * inside the range.
    */
   private int dragScrollY = 0;
   private int dragScrollX = 0;
   /**
    * Fling speeds. update zeros them on a press and while the pointer is down, and sets them only
    * on release.
    */
   public int velocityY;
   public int velocityX;
   private int flingStartY;
   private int flingStartX;
   /**
    * Frames left before a delayed tap is delivered. While it is positive, update skips all pointer
    * handling.
    */
   private int clickDelay;
   public boolean dragging = false;
   private long flingStartTickY = 0L;
   private long flingStartTickX = 0L;
   private int lastPointerX;
   private int lastPointerY;

   static {
      Static.regClass(69);
      cinitclone();
   }

   /**
    * Must run before update or setSelection, since it sets the divisors they use. cellWidth,
    * cellHeight and the resulting column count must not be zero.
    */
   public final void setup(int left, int top, int cellWidth, int cellHeight, int contentWidth, int contentHeight, int viewWidth, int viewHeight, int itemCount) {
      this.left = left;
      this.top = top;
      // Only whole cells count: a contentHeight of 130 with a cellHeight of 40 gives 3 rows.
      this.rows = contentHeight / cellHeight;
      this.columns = contentWidth / cellWidth;
      this.itemCount = itemCount;
      this.cellWidth = cellWidth;
      this.cellHeight = cellHeight;
      this.contentWidth = contentWidth;
      this.viewHeight = viewHeight;
      this.viewWidth = viewWidth;
      this.selectedIndex = 0;
      scrollY = 0;
      targetScrollY = 0;
      // Content shorter than the view gets a zero limit. A contentHeight of 300 with a viewHeight
      // of 200 allows 100 pixels of scroll, while 150 with 200 allows none.
      this.maxScrollY = contentHeight - this.viewHeight;
      if (this.maxScrollY < 0) {
         this.maxScrollY = 0;
      }

      scrollX = 0;
      targetScrollX = 0;
      this.maxScrollX = contentWidth - this.viewWidth;
      if (this.maxScrollX < 0) {
         this.maxScrollX = 0;
      }

      this.initialized = true;
      this.tick = 0L;
   }

   public final void setSelection(int index) {
      this.selectedIndex = index;
      this.applySelection();
   }

   /**
    * Call once per frame. tick counts these calls and is the clock for taps and flings.
    */
   public final void update() {
      ++this.tick;
      this.keyMoved = false;
      // Flag 8 moves down a row, 2 up a row, 6 right and 4 left, and only one applies per frame.
      // Going past either end wraps: with 10 items and 3 columns, down from 8 gives 11, which
      // wraps to 0.
      if(Display2.keyStates[8]) {
         this.selectedIndex += this.columns;
         if(this.selectedIndex >= this.itemCount) {
            this.selectedIndex = 0;
         }
      } else if(Display2.keyStates[2]) {
         this.selectedIndex -= this.columns;
         if(this.selectedIndex < 0) {
            this.selectedIndex = this.itemCount - 1;
         }
      } else if(Display2.keyStates[6]) {
         ++this.selectedIndex;
         if(this.selectedIndex >= this.itemCount) {
            this.selectedIndex = 0;
         }
      } else if(Display2.keyStates[4]) {
         --this.selectedIndex;
         if(this.selectedIndex < 0) {
            this.selectedIndex = this.itemCount - 1;
         }
      }

      // All four flags are cleared, including those the else-if chain ignored, so none carries
      // into the next frame.
      if(Display2.keyStates[4] || Display2.keyStates[6] || Display2.keyStates[8] || Display2.keyStates[2]) {
         this.keyMoved = true;
         Display2.currentScreen.select(this.selectedIndex,false);
         Display2.keyStates[4] = false;
         Display2.keyStates[6] = false;
         Display2.keyStates[8] = false;
         Display2.keyStates[2] = false;
      }

      if(this.keyMoved) {
         this.applySelection();
      }

      // Pointer input is ignored while a dialog or popup is open.
      if(Display2.activeDialog == null && Display2.activePopup == null) {
         // A short tap is delivered here five frames after its release. On the frame the delay
         // reaches zero, the item is chosen unless the current screen is GameState.instance.
         if(this.clickDelay > 0) {
            --this.clickDelay;
            if(this.clickDelay == 0 && Display2.currentScreen != GameState.instance) {
               Display2.currentScreen.select(this.selectedIndex,true);
            }
            return;
         }

         // A press inside the view starts a drag from the current target scroll, consumes the
         // press flag and stops any fling.
         if(Display2.pointerPressed && Display2.isPointerIn(this.left,this.top,this.contentWidth,this.viewHeight)) {
            this.lastPointerY = Display2.pressY;
            this.lastPointerX = Display2.pressX;
            Display2.pointerPressed = false;
            this.touchStartTick = this.tick;
            this.dragScrollY = targetScrollY;
            this.dragScrollX = targetScrollX;
            this.dragging = true;
            this.velocityY = 0;
            this.velocityX = 0;
         }

         if(this.dragging) {
            long elapsed = this.tick - this.touchStartTick;
            // Deltas are the previous pointer position minus the current one, so moving the finger
            // up by 10 scrolls the content 10 further.
            int deltaY = this.lastPointerY - Display2.pointerY;
            this.lastPointerY = Display2.pointerY;
            int deltaX = this.lastPointerX - Display2.pointerX;
            this.lastPointerX = Display2.pointerX;
            if(Display2.pointerDown) {
               // Every other tick the pointer position and tick are sampled as the starting point
               // for a fling measured at release.
               if(this.tick % 2L == 0L) {
                  this.flingStartY = Display2.pointerY;
                  this.flingStartX = Display2.pointerX;
                  this.flingStartTickY = this.tick;
                  this.flingStartTickX = this.tick;
               }

               this.velocityY = 0;
               this.velocityX = 0;
               // Strictly inside the range, the view follows the pointer one to one. At or past an
               // edge, including a drag that starts at 0, it moves from the drag start by half of
               // the drag delta, so it travels at half speed there.
               if(scrollY > 0 && scrollY < this.maxScrollY) {
                  scrollY = this.dragScrollY + deltaY;
                  this.dragScrollY = scrollY;
               } else {
                  scrollY = this.dragScrollY + Display2.dragDeltaY() / 2;
               }

               if(scrollX > 0 && scrollX < this.maxScrollX) {
                  scrollX = this.dragScrollX + deltaX;
                  this.dragScrollX = scrollX;
               } else {
                  scrollX = this.dragScrollX + Display2.dragDeltaX() / 2;
               }

               targetScrollY = scrollY;
               targetScrollX = scrollX;
               // During the first 20 ticks of a touch, the cell under the pointer is selected. For
               // example, scrollY 40, pointerY 130, top 50 and cellHeight 40 give row 3; with 3
               // columns and column 1 that is index 10, which is then clamped to itemCount - 1.
               if(elapsed < 20L) {
                  int row = (scrollY + Display2.pointerY - this.top) / this.cellHeight;
                  int column = (scrollX + Display2.pointerX - this.left) / this.cellWidth;
                  this.selectedIndex = row * this.columns + column;
                  if(this.selectedIndex < 0) {
                     this.selectedIndex = 0;
                  }

                  if(this.selectedIndex >= this.itemCount) {
                     this.selectedIndex = this.itemCount - 1;
                  }

                  Display2.currentScreen.select(this.selectedIndex,false);
               }

               // Movement under 10 * Scale.factor on both axes during ticks 4 to 7 of the touch
               // marks the screen as not scrolling, and any larger move marks it as scrolling.
               if(MathUtil.abs(Display2.dragDeltaY()) < 10 * Scale.factor && MathUtil.abs(Display2.dragDeltaX()) < 10 * Scale.factor) {
                  if(elapsed > 3L && elapsed < 8L) {
                     Display2.currentScreen.setScrolling(false);
                  }
               } else {
                  Display2.currentScreen.setScrolling(true);
               }
            }

            if(Display2.pointerReleased) {
               this.dragging = false;
               int ticksY = (int)(this.tick - this.flingStartTickY);
               int distanceY = this.flingStartY - Display2.pointerY;
               int distanceX = this.flingStartX - Display2.pointerX;
               // A fling needs more than 40 pixels since the last sample, fewer than 20 ticks, and
               // a position strictly inside the range. For example, 60 pixels over 3 ticks gives
               // 60 / 3 * 10 = 200.
               if(MathUtil.abs(distanceY) > 40 && ticksY < 20 && scrollY > 0 && scrollY < this.maxScrollY) {
                  this.velocityY = distanceY / ticksY * 10;
               }

               int ticksX = (int)(this.tick - this.flingStartTickX);
               if(MathUtil.abs(distanceX) > 40 && ticksX < 20 && scrollX > 0 && scrollX < this.maxScrollX) {
                  this.velocityX = distanceX / ticksX * 10;
               }

               this.flingStartTickY = -1L;
               this.flingStartTickX = -1L;
               if(MathUtil.abs(Display2.dragDeltaY()) < 10 * Scale.factor && MathUtil.abs(Display2.dragDeltaX()) < 10 * Scale.factor) {
                  // A tap of at most 4 ticks is delayed through clickDelay, while a longer press
                  // without movement selects at once.
                  if(elapsed <= 4L) {
                     this.clickDelay = 5;
                     Display2.currentScreen.setScrolling(false);
                  } else {
                     Display2.currentScreen.select(this.selectedIndex,true);
                     if(Display2.currentScreen != GameState.instance) {
                        Display2.currentScreen.setScrolling(true);
                     }
                  }
               }

               Display2.pointerReleased = false;
            }
         }
      }
   }

   /**
    * Centres the selected cell in the view, clamped to the scroll range, and does nothing while
    * the pointer is down. For example, index 7 with 3 columns is row 2; with cellHeight 40 and
    * viewHeight 200 that gives 80 - 100 + 20 = 0.
    */
   private void applySelection() {
      if(!Display2.pointerDown) {
         if((scrollY = this.selectedIndex / this.columns * this.cellHeight - this.viewHeight / 2 + this.cellHeight / 2) < 0) {
            scrollY = 0;
         }

         if(scrollY > this.maxScrollY) {
            scrollY = this.maxScrollY;
         }

         // The target follows scrollY only when the selected row is the first one or lies beyond
         // rows - 1.
         if(this.selectedIndex / this.columns > this.rows - 1 || this.selectedIndex / this.columns == 0) {
            targetScrollY = scrollY;
         }

         if((scrollX = this.selectedIndex % this.columns * this.cellWidth - this.viewWidth / 2 + this.cellWidth / 2) < 0) {
            scrollX = 0;
         }

         if(scrollX > this.maxScrollX) {
            scrollX = this.maxScrollX;
         }

         // The horizontal target moves only when the selection is in the first column.
         if(this.selectedIndex % this.columns > this.columns - 1 || this.selectedIndex % this.columns == 0) {
            targetScrollX = scrollX;
         }
      }
   }

   public static void cinitclone() {
   }

   /**
    * Zeros the shared scroll values without touching any instance's geometry.
    */
   public static void clears() {
      targetScrollY = 0;
      scrollY = 0;
      targetScrollX = 0;
      scrollX = 0;
   }
}
