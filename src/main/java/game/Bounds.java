package game;

/**
 * Plain holder of four edges and a mark byte; nothing here keeps top above bottom.
 */
public final class Bounds {

	public int top,left,bottom,right;
	// a grid slot's mark (PacketHandler5 marks the slot the first die shows); bottom is its stake
	public byte state;
}
