package game;

/** The unit a SpawnCommand places. */
public final class UnitTemplate {
	public short baseCharId;
}
