package game;

import java.util.Vector;

public final class MapTrigger {

	public short id;
	public String name;
	public short x;
	public short y;
	/**
	 * Both ranges are bytes, so each is at most 127.
	 */
	public byte rangeX;
	public byte rangeY;
	// in milliseconds; -1 means no time limit
	public int duration;
	public short targetId;
	public byte kind;
	public Vector points;
}
