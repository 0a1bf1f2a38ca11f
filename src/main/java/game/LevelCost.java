package game;

/** Per-level unit costs (first and second resource). */
public final class LevelCost {
	public int[] costs = new int[2];
}
