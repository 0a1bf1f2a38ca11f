package game;

/**
 * Building definition as ResourceLoader reads it from the object table; category is the kind
 * that decides which Actor class stands for a placed building (1 Actor2, 2 Cursor, 3 TimedUnit,
 * 4 Hero).
 */
public final class BuildingType {

	public byte id;
	public String name;
	public String shop;
	/**
	 * Fixed sizes are set here: two build values, three wall values and a layout of 3 rows by 12
	 * bytes.
	 */
	public int[] build = new int[2];
	public short width;
	public short height;
	public short[] walls = new short[3];
	public byte level;
	public byte[][] layout = new byte[3][12];
	public byte category;
	public short price;
	public short upkeep;
	public short duration;
}
