/*
 * An enemy unit that places itself at random in a band of map columns starting at column
 * BattleScene.offsetY + 3, 24 pixels per column. Each constructor call raises a static counter
 * that class initialisation and clears() reset to zero; buildLayout picks or checks the position,
 * and onMove retargets near a given point.
 */
package unnamed;

public final class LevelLayout extends EnemyUnit {

	public static int instanceCount;
	public static Coordinate cachedLayout;
	
	static {
		Static.regClass(56);
		cinitclone();
	}

	public LevelLayout(int id, byte kind) {
		super(id, kind);
		stepIndex = 0;
		this.group = 0;
		instanceCount = instanceCount + 1;
	}

	public final void buildLayout(byte mode, long seed) {
		targetPos = new Coordinate();
		int first = stepIndex;
		int second = stepTotal;

		if (mode >= 0) {
			// When stepIndex equals stepTotal a fresh spot is picked and the target, start and
			// current positions are all set to it.
			if (first == second) {
				int spawnX = (BattleScene.offsetY + 3) * 24 + randomColumnOffset();
				targetPos.x = spawnX;
				startX = spawnX;
				posX = spawnX;
				int spawnY = 72 + (Random2.nextInt(24) << 2);
				targetPos.y = spawnY;
				startY = spawnY;
				posY = spawnY;
				return;
			}
			updatePosition();
			if (seed < 0L) {
				posY = startY = targetPos.y;
				return;
			}
			first = posX;
			second = posY;
		}
		// A spot that Assets.isFree rejects is replaced by a fresh random target before the
		// position snaps to the target.
		if (!Assets.isFree(first, second)) {
			targetPos = new Coordinate(
				(BattleScene.offsetY + 3) * 24 + randomColumnOffset(),
				72 + (Random2.nextInt(24) << 2)
			);
		}
		posX = startX = targetPos.x;
		posY = startY = targetPos.y;
	}

	// random horizontal offset within the free columns, in 4-pixel steps
	private static int randomColumnOffset() {
		// With mapColumns 20, lives2 2 and offsetY 3, the bound is (20 - 2 - 3 - 5) * 6 = 60 steps
		// of 4 pixels.
		return Random2.nextInt((Assets.mapColumns - BattleScene.lives2 - BattleScene.offsetY - 5) * 6) << 2;
	}

	public final void onMove(Coordinate pos) {
		targetPos = new Coordinate(
			pos.x - 48 + randomColumnOffset(),
			pos.y - 48 + (Random2.nextInt(24) << 2)
		);
	}

	public final void refresh() {
		super.refresh();
	}
	
	public static void cinitclone() {
		instanceCount = 0;
	}
	
	public static void clears() {
		instanceCount = 0;
		cachedLayout = null;
	}
	
}
