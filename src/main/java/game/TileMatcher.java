/*
 * Copies each cell's health into a flat 64-entry array indexed row*8+col, so neighbours sit at
 * fixed offsets: plus or minus 1 across and plus or minus 8 down. The constructor runs the search
 * at once, and the getters only read its result; matchEnd stays -1 when no move is found. A
 * separate static timer, tickThrottle, paces calls to GameScreen2's turn advance, and clears
 * resets it.
 */
package game;

/**
 * Searches the 8x8 board for a tile that one move would line up with two equal
 * tiles; matchStart is the cell of that tile and matchEnd the cell it moves to.
 */
public final class TileMatcher {

	static boolean locked;
	private static long lastTickMs;
	private GameObject[][] cells;
	int matchStart = 0;
	int matchEnd = -1;

	static {
		Static.regClass(81);
		cinitclone();
	}

	public static void cinitclone() {
		locked = false;
	}

	TileMatcher(GameObject[][] cells) {
		this.cells = cells;
		findMatches();
	}

	/**
	 * Starts the timer on the first call. Afterwards, with a non-negative third argument,
	 * calls the game screen once at least a second has passed and resets the timer.
	 */
	static void tickThrottle(char col1, int row1, short exitCode) {
		// first is the top 32 bits of the XOR-ed packed value, second the next 24 bits, third the
		// lowest 8.
		long hi = ( (long)col1 << 48 | (long)row1 << 32 >>> 16 | (long)exitCode << 48 >>> 48 ) ^ 0x67c20340fe06L;
		int first = (int)( hi >>> 32 );
		int second = (int)( hi << 32 >>> 40 );
		int third = (int)( hi << 56 >>> 56 );
		if ( lastTickMs == 0L ) {
			lastTickMs = System.currentTimeMillis();
			return;
		}
		long elapsed = System.currentTimeMillis() - lastTickMs;
		if ( exitCode >= 0 ) {
			if ( elapsed < 1000L ) {
				return;
			}
			GameScreen2.instance.advanceTurn(first, second, (byte)third);
			elapsed = 0L;
		}
		lastTickMs = elapsed;
	}

	/** Checks the rows first, then the columns, and sets matchStart/matchEnd. */
	private void findMatches() {
		short[] tiles = new short[64];
		int k = 0;
		int i;
		int j;
		for ( i = 0; i < 8; i++ ) {
			for ( j = 0; j < 8; j++ ) {
				// cells must be at least 8 by 8 with no null entries.
				tiles[k++] = cells[i][j].health;
			}
		}
		int idx;
		int col;
		k = idx = 0;
		for ( i = 0; i < 8; i++ ) {
			for ( col = 0; col < 8; col++ ) {
				// A pair at k and k+1 can become three if a tile slides into k-1 or k+2. For
				// example, at k=10 (row 1, column 2), an equal tile at 8 moves into 9 to line up
				// 9, 10 and 11.
				if ( col < 7 && tiles[k] == tiles[k + 1] ) {
					if ( col > 1 && tiles[k] == tiles[k - 2] ) {
						// A later hit overwrites an earlier one, so the last pattern found in scan
						// order wins.
						matchStart = k - 2;
						matchEnd = k - 1;
					}
					if ( col < 5 && tiles[k] == tiles[k + 3] ) {
						matchStart = k + 3;
						matchEnd = k + 2;
					}
					// k-9 is above k-1 and k-6 is above k+2; either moves down into that gap.
					if ( i > 0 ) {
						if ( col > 0 && tiles[k] == tiles[k - 9] ) {
							matchStart = k - 9;
							matchEnd = k - 1;
						}
						if ( col < 6 && tiles[k] == tiles[k - 6] ) {
							matchStart = k - 6;
							matchEnd = k + 2;
						}
					}
					// k+7 is below k-1 and k+10 is below k+2; either moves up into that gap.
					if ( i < 7 ) {
						if ( col > 0 && tiles[k] == tiles[k + 7] ) {
							matchStart = k + 7;
							matchEnd = k - 1;
						}
						if ( col < 6 && tiles[k] == tiles[k + 10] ) {
							matchStart = k + 10;
							matchEnd = k + 2;
						}
					}
				}
				// With equal tiles at k and k+2, a tile directly above or below k+1 (k-7 or k+9)
				// fills the gap.
				if ( col < 6 && tiles[k] == tiles[k + 2] ) {
					if ( i > 0 && tiles[k] == tiles[k - 7] ) {
						matchStart = k - 7;
						matchEnd = k + 1;
					}
					if ( i < 7 && tiles[k] == tiles[k + 9] ) {
						matchStart = k + 9;
						matchEnd = k + 1;
					}
				}
				k++;
			}
		}
		// The column search runs only when no row move was found.
		if ( matchEnd == -1 ) {
			k = 0;
			for ( i = 0; i < 8; i++ ) {
				for ( col = 0; col < 8; col++ ) {
					// This is the vertical pair at k and k+8. The same patterns are turned a
					// quarter: k-16 and k+24 are in line, and k-9, k-7, k+15 and k+17 sit beside
					// the gaps.
					if ( i < 7 && tiles[k] == tiles[k + 8] ) {
						if ( i > 1 && tiles[k] == tiles[k - 16] ) {
							matchStart = k - 16;
							matchEnd = k - 8;
						}
						if ( i < 5 && tiles[k] == tiles[k + 24] ) {
							matchStart = k + 24;
							matchEnd = k + 16;
						}
						if ( i > 0 ) {
							if ( col > 0 && tiles[k] == tiles[k - 9] ) {
								matchStart = k - 9;
								matchEnd = k - 8;
							}
							if ( col < 7 && tiles[k] == tiles[k - 7] ) {
								matchStart = k - 7;
								matchEnd = k - 8;
							}
						}
						if ( i < 6 ) {
							if ( col > 0 && tiles[k] == tiles[k + 15] ) {
								matchStart = k + 15;
								matchEnd = k + 16;
							}
							if ( col < 7 && tiles[k] == tiles[k + 17] ) {
								matchStart = k + 17;
								matchEnd = k + 16;
							}
						}
					}
					if ( i < 6 && tiles[k] == tiles[k + 16] ) {
						if ( col > 0 && tiles[k] == tiles[k + 7] ) {
							matchStart = k + 7;
							matchEnd = k + 8;
						}
						if ( col < 7 && tiles[k] == tiles[k + 9] ) {
							matchStart = k + 9;
							matchEnd = k + 8;
						}
					}
					k++;
				}
				// idx equals the finished row's index, so from the fifth row on, a known move ends
				// the column search.
				if ( idx > 3 && matchEnd != -1 ) {
					break;
				}
				idx++;
			}
		}
	}

	public final int getMatchStart() {
		return matchStart;
	}

	public final int getMatchEnd() {
		return matchEnd;
	}

	/**
	 * With lastTickMs at zero, the next tickThrottle call restarts the timer.
	 */
	public static void clears() {
		locked = false;
		lastTickMs = 0L;
	}

}
