package game;

/** One of the six slot states sent with PacketWriter3.sendSlots. */
public final class SlotEntry {
	public byte state;
}
