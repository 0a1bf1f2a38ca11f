package unnamed;

// MoveHintFinder - finds a possible move on the 8x8 board for the hint system.

public final class MoveHintFinder {

    static boolean timerActive;
    static long lastTickTime;

    // Tile index to move and tile index it moves to.
    int hintFrom = 0;
    int hintTo = -1;

    private SpriteObject[][] tiles;

static {
Static.regClass(81);
  cinitclone();
}

public static void cinitclone() {
 timerActive = false;
}

MoveHintFinder(SpriteObject[][] tiles) {
 // Keeps the 8x8 tile grid and immediately searches it for a move.
    this.tiles = tiles;
    findHint();
}


static void pollTimer(char tag, int seed, short mode) {
 // Records the first call time; once at least a second has passed,
 // triggers the match screen and resets the timer.
    long packed = ((long) tag << 48 | (long) seed << 32 >>> 16 | (long) mode << 48 >>> 48) ^ 0x67c20340fe06L;
    int encKey = (int)(packed >>> 32);
    int encPage = (int)(packed << 32 >>> 40);
    int encPuzzle = (int)(packed << 56 >>> 56);

    if (lastTickTime == 0) {
        lastTickTime = System.currentTimeMillis();
        return;
    }

    long elapsed = System.currentTimeMillis() - lastTickTime;
    if (mode >= 0) {
        if (elapsed < 1000L) return;
        MatchScreen.currentScreen.startMatch(encKey, encPage, (byte) encPuzzle);
        elapsed = 0L;
    }
    lastTickTime = elapsed;
}

 // findHint - scans the 8x8 grid for a swap that makes three in a line.
 // Sets hintFrom/hintTo to the tile indices of the found move.
 // Scans rows first and only scans columns when no row move was found.
private void findHint() {
    short[] indices = new short[64];
    int k = 0;
    for (int y = 0; y < 8; y++) {
        for (int x = 0; x < 8; x++) {
            indices[k] = tiles[y][x].rawIndex;
            k++;
        }
    }

 // Row patterns
    k = 0;
    for (int y = 0; y < 8; y++) {
        for (int x = 0; x < 8; x++) {
              // Pair in a row: a third tile can join at either end
            if (x < 7 && indices[k] == indices[k + 1]) {
                if (x > 1 && indices[k] == indices[k - 2]) { hintFrom = k - 2; hintTo = k - 1; }
                if (x < 5 && indices[k] == indices[k + 3]) { hintFrom = k + 3; hintTo = k + 2; }
 // Diagonal checks
                if (y > 0) {
                    if (x > 0 && indices[k] == indices[k - 9]) { hintFrom = k - 9; hintTo = k - 1; }
                    if (x < 6 && indices[k] == indices[k - 6]) { hintFrom = k - 6; hintTo = k + 2; }
                }
                if (y < 7) {
                    if (x > 0 && indices[k] == indices[k + 7]) { hintFrom = k + 7; hintTo = k - 1; }
                    if (x < 6 && indices[k] == indices[k + 10]) { hintFrom = k + 10; hintTo = k + 2; }
                }
            }
              // Gap in a row: the middle tile can come from above or below
            if (x < 6 && indices[k] == indices[k + 2]) {
                if (y > 0 && indices[k] == indices[k - 7]) { hintFrom = k - 7; hintTo = k + 1; }
                if (y < 7 && indices[k] == indices[k + 9]) { hintFrom = k + 9; hintTo = k + 1; }
            }
            k++;
        }
    }

    if (hintTo == -1) {
 // Column patterns
        int v = 0;
        int rowsScanned = 0;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                  // Pair in a column: a third tile can join at either end
                if (y < 7 && indices[v] == indices[v + 8]) {
                    if (y > 1 && indices[v] == indices[v - 16]) { hintFrom = v - 16; hintTo = v - 8; }
                    if (y < 5 && indices[v] == indices[v + 24]) { hintFrom = v + 24; hintTo = v + 16; }
                    if (y > 0) {
                        if (x > 0 && indices[v] == indices[v - 9]) { hintFrom = v - 9; hintTo = v - 8; }
                        if (x < 7 && indices[v] == indices[v - 7]) { hintFrom = v - 7; hintTo = v - 8; }
                    }
                    if (y < 6) {
                        if (x > 0 && indices[v] == indices[v + 15]) { hintFrom = v + 15; hintTo = v + 16; }
                        if (x < 7 && indices[v] == indices[v + 17]) { hintFrom = v + 17; hintTo = v + 16; }
                    }
                }
                  // Gap in a column: the middle tile can come from left or right
                if (y < 6 && indices[v] == indices[v + 16]) {
                    if (x > 0 && indices[v] == indices[v + 7]) { hintFrom = v + 7; hintTo = v + 8; }
                    if (x < 7 && indices[v] == indices[v + 9]) { hintFrom = v + 9; hintTo = v + 8; }
                }
                v++;
            }
            if (rowsScanned > 3 && hintTo != -1) {
                return;
            }
            rowsScanned++;
        }
        return;
    }
}

 // getHintFrom - returns the tile index of the tile to move.
public final int getHintFrom() {
        return hintFrom;
    }

 // getHintTo - returns the tile index the tile moves to.
public final int getHintTo() {
        return hintTo;
    }


 // clears - resets idle timer state.
public static void clears() {
        lastTickTime = 0;
        timerActive = false;
    }
}
