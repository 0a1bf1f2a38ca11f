/*
 * Selection and scrolling for a grid of items, driven by keys and touch. setup must run before
 * update, and update runs once per frame. Keys move the selection with wrap-around, and
 * clampToSelection then scrolls to show it. A touch drag scrolls directly, and a release can start
 * a fling or select a cell. Items fill one vertical line of cells after another: selected /
 * rowCount picks the position along X, in steps of cellHeight, and selected % rowCount picks the
 * position along Y, in steps of cellWidth. The scroll offsets are static, so every Layout shares
 * them.
 */
package unnamed;

public final class Layout {
   public int lockedIndex;
   private int startX = 0;
   private int startY = 0;
   public int velocityX;
   public int velocityY;
   private int lastTouchX;
   private int lastTouchY;
   private int holdFrames;
   public boolean dragging = false;
   private long eventStart;
   private long lastMoveX = 0L;
   private long lastMoveY = 0L;
   private int prevY;
   private int prevX;
   private long frame = 0L;
   /**
    * Static fields, so they are shared by all instances; setup and clears reset them to 0.
    */
   public static int scrollX = 0;
   public static int anchorX = 0;
   public static int scrollY = 0;
   public static int anchorY = 0;
   private int selected;
   public int lastIndex;
   private int originX;
   public int originY;
   private int maxWidth;
   public int tileX;
   private int maxHeight;
   public int tileY;
   public int pageSize;
   private int itemCount;
   private int cellWidth;
   private int cellHeight;
   public int maxScrollX;
   public int maxScrollY;
   private int columnCount;
   private int rowCount;
   public boolean ready = false;
   private boolean moved;

   /**
    * columnCount comes from contentWidth / cellHeight and rowCount from maxHeight / cellWidth. The
    * maximum scroll is clamped at 0: for example, contentWidth 300 with maxWidth 240 gives
    * maxScrollX 60, while contentWidth 200 gives 0.
    */
   public final void setup(int originX, int originY, int cellWidth, int cellHeight, int maxHeight, int contentWidth, int tileY, int maxWidth, int itemCount) {
      this.originX = originX;
      this.originY = originY;
      this.columnCount = contentWidth / cellHeight;
      this.rowCount = maxHeight / cellWidth;
      this.itemCount = itemCount;
      this.cellWidth = cellWidth;
      this.cellHeight = cellHeight;
      this.maxHeight = maxHeight;
      this.maxWidth = maxWidth;
      this.tileY = tileY;
      // Selection and shared scroll restart at 0 and the frame counter is cleared, so the
      // elapsed-frame checks in update start fresh.
      this.selected = 0;
      scrollX = 0;
      anchorX = scrollX;
      this.maxScrollX = contentWidth - this.maxWidth;
      if(this.maxScrollX < 0) {
         this.maxScrollX = 0;
      }

      scrollY = 0;
      anchorY = scrollY;
      this.maxScrollY = maxHeight - this.tileY;
      if(this.maxScrollY < 0) {
         this.maxScrollY = 0;
      }

      this.ready = true;
      this.frame = 0L;
   }

   /**
    * There is no range check, so the caller must pass an index below itemCount.
    */
   public final void setSelected(int selected) {
      this.selected = selected;
      this.clampToSelection();
   }

   public final void update() {
      ++this.frame;
      this.moved = false;
      // Keys 8 and 2 move one line along X, that is rowCount items, and wrap to the start or end
      // of the list. For example, with itemCount 10, rowCount 3 and selected 8, key 8 gives 11,
      // which wraps to 0.
      if(Display2.keyPressed[8]) {
         this.selected = this.selected + this.rowCount;
         if(this.selected >= this.itemCount) {
            this.selected = 0;
         }
      } else if(Display2.keyPressed[2]) {
         this.selected = this.selected - this.rowCount;
         if(this.selected < 0) {
            this.selected = this.itemCount - 1;
         }
      } else if(Display2.keyPressed[6]) {
         ++this.selected;
         if(this.selected >= this.itemCount) {
            this.selected = 0;
         }
      } else if(Display2.keyPressed[4]) {
         --this.selected;
         if(this.selected < 0) {
            this.selected = this.itemCount - 1;
         }
      }

      // All four flags are cleared once handled, so one press moves the selection only one step.
      if(Display2.keyPressed[4] || Display2.keyPressed[6] || Display2.keyPressed[8] || Display2.keyPressed[2]) {
         this.moved = true;
         Display2.currentView.select(this.selected, false);
         Display2.keyPressed[4] = false;
         Display2.keyPressed[6] = false;
         Display2.keyPressed[8] = false;
         Display2.keyPressed[2] = false;
      }

      if(this.moved) {
         this.clampToSelection();
      }

      // Touch is ignored while a dialog or popup is open.
      if(Display2.activeDialog == null && Display2.activePopup == null) {
         // After a short tap, the selection is confirmed five frames later, unless the current
         // view is the main view. Drag handling is skipped until then.
         if(this.holdFrames > 0) {
            --this.holdFrames;
            if(this.holdFrames == 0 && Display2.currentView != Bootstrap.mainView) {
               Display2.currentView.select(this.selected, true);
            }

            return;
         }

         // A press inside the area starts a drag from the current anchors and stops any fling
         // velocity.
         if(Display2.touchStarted && Display2.isTouchInside(this.originX, this.originY, this.maxHeight, this.maxWidth)) {
            this.prevX = Display2.pressX;
            this.prevY = Display2.pressY;
            Display2.touchStarted = false;
            this.eventStart = this.frame;
            this.startX = anchorX;
            this.startY = anchorY;
            this.dragging = true;
            this.velocityX = 0;
            this.velocityY = 0;
         }

         if(this.dragging) {
            long elapsed = this.frame - this.eventStart;
            // The deltas are movement since the last frame and are positive when the finger moves
            // toward smaller coordinates.
            int deltaX = this.prevX - Display2.touchX;
            this.prevX = Display2.touchX;
            int deltaY = this.prevY - Display2.touchY;
            this.prevY = Display2.touchY;
            if(Display2.touchDown) {
               // Every second frame, the touch point is recorded as the reference for measuring a
               // fling on release.
               if(this.frame % 2L == 0L) {
                  this.lastTouchX = Display2.touchX;
                  this.lastTouchY = Display2.touchY;
                  this.lastMoveX = this.frame;
                  this.lastMoveY = this.frame;
               }

               this.velocityX = 0;
               this.velocityY = 0;
               // Strictly inside the range, the scroll follows the finger 1:1. At 0 or at the
               // maximum, it moves by half the total drag distance from startX, so the content
               // resists being pulled past its edge.
               if(scrollX > 0 && scrollX < this.maxScrollX) {
                  scrollX = this.startX + deltaX;
                  this.startX = scrollX;
               } else {
                  scrollX = this.startX + Display2.dragDeltaX() / 2;
               }

               if(scrollY > 0 && scrollY < this.maxScrollY) {
                  scrollY = this.startY + deltaY;
                  this.startY = scrollY;
               } else {
                  scrollY = this.startY + Display2.dragDeltaY() / 2;
               }

               anchorX = scrollX;
               anchorY = scrollY;
               // During the first 20 frames of a touch, the cell under the finger is selected
               // without confirming it.
               if(elapsed < 20L) {
                  int row = (scrollX + Display2.touchX - this.originY) / this.cellHeight;
                  int column = (scrollY + Display2.touchY - this.originX) / this.cellWidth;
                  this.selected = row * this.rowCount + column;
                  if(this.selected < 0) {
                     this.selected = 0;
                  }

                  if(this.selected >= this.itemCount) {
                     this.selected = this.itemCount - 1;
                  }

                  Display2.currentView.select(this.selected, false);
               }

               // Movement below 10 pixels per scale unit counts as a tap, and scrolling is
               // reported off only between frames 4 and 7. Larger movement reports scrolling.
               if(Random2.abs(Display2.dragDeltaX()) < 10 * Metrics.scale && Random2.abs(Display2.dragDeltaY()) < 10 * Metrics.scale) {
                  if(elapsed > 3L && elapsed < 8L) {
                     Display2.currentView.setScrolling(false);
                  }
               } else {
                  Display2.currentView.setScrolling(true);
               }
            }

            if(Display2.touchReleased) {
               this.dragging = false;
               int sinceMove = (int)(this.frame - this.lastMoveX);
               int swipeX = this.lastTouchX - Display2.touchX;
               int swipeY = this.lastTouchY - Display2.touchY;
               // A fling needs a swipe longer than 40 pixels, a sample under 20 frames old, and a
               // position strictly inside the scroll range. For example, swipeX 60 with sinceMove
               // 3 gives 60 / 3 * 10 = 200.
               if(Random2.abs(swipeX) > 40 && sinceMove < 20 && scrollX > 0 && scrollX < this.maxScrollX) {
                  this.velocityX = swipeX / sinceMove * 10;
               }

               sinceMove = (int)(this.frame - this.lastMoveY);
               if(Random2.abs(swipeY) > 40 && sinceMove < 20 && scrollY > 0 && scrollY < this.maxScrollY) {
                  this.velocityY = swipeY / sinceMove * 10;
               }

               // The sample frames are set to -1 until the next touch records new ones.
               this.lastMoveX = -1L;
               this.lastMoveY = -1L;
               if(Random2.abs(Display2.dragDeltaX()) < 10 * Metrics.scale && Random2.abs(Display2.dragDeltaY()) < 10 * Metrics.scale) {
                  // A tap released within 4 frames defers its confirmation by five frames through
                  // holdFrames. A longer tap confirms at once and reports scrolling unless the
                  // current view is the main view.
                  if(elapsed <= 4L) {
                     this.holdFrames = 5;
                     Display2.currentView.setScrolling(false);
                  } else {
                     Display2.currentView.select(this.selected, true);
                     if(Display2.currentView != Bootstrap.mainView) {
                        Display2.currentView.setScrolling(true);
                     }
                  }
               }

               // Clearing the release flag keeps the same release from being handled again in
               // later frames.
               Display2.touchReleased = false;
            }

         }
      }
   }

   /**
    * Runs only when no finger is down, so it never fights a drag. It centres the selected cell and
    * clamps to the range. For example, selected 7 with rowCount 3 gives X index 2. With cellHeight
    * 40 and maxWidth 200, that is 80 - 100 + 20 = 0.
    */
   private void clampToSelection() {
      if(!Display2.touchDown) {
         scrollX = this.selected / this.rowCount * this.cellHeight - this.maxWidth / 2 + this.cellHeight / 2;
         if(scrollX < 0) {
            scrollX = 0;
         }

         if(scrollX > this.maxScrollX) {
            scrollX = this.maxScrollX;
         }

         // anchorX follows scrollX only when the selection is in the first X line or past the last
         // column.
         if(this.selected / this.rowCount > this.columnCount - 1 || this.selected / this.rowCount == 0) {
            anchorX = scrollX;
         }

         scrollY = this.selected % this.rowCount * this.cellWidth - this.tileY / 2 + this.cellWidth / 2;
         if(scrollY < 0) {
            scrollY = 0;
         }

         if(scrollY > this.maxScrollY) {
            scrollY = this.maxScrollY;
         }

         if(this.selected % this.rowCount > this.rowCount - 1 || this.selected % this.rowCount == 0) {
            anchorY = scrollY;
         }

      }
   }

   public static void cinitclone() {
   }

   static {
      // Registers the class under 69 and runs the static initializer.
      Static.regClass(69);
      cinitclone();
   }

   /**
    * Resets all four shared scroll offsets to 0.
    */
   public static void clears() {
      anchorX = 0;
      scrollX = anchorX;
      anchorY = 0;
      scrollY = anchorY;
   }
}
