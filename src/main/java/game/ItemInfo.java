package game;

/** The reward of a card table round (BattleScreen.rewardItem). */
public final class ItemInfo {
	public byte category;
	public String title;
	public int cost;
	public int level;
	public int value;
	public int rank;
}
