package game;

public final class MapUnit {

	public int tileX;
	public int tileY;
	public String name;
	public short icon;
	// marker bob counter; MapScreen draws the marker bounce / 3 pixels higher
	public int bounce;
}
