package game;

/** A unit's stat block as sent with a card update. */
public final class Source {
	/**
	 * These are the six values StatsPanel draws, in this field order across its row.
	 */
	public int hp;
	public int mp;
	public int attack;
	public int defense;
	public int gold;
	public int exp;
}
