/*
 * Sends one network command from the stored code and flags plus three packed arguments, then
 * clears BattleHud's pending flag.
 */
package unnamed;

public final class CommandSender2 implements GameView {
	
	private final int code;
	private final int flags;
	
	
	CommandSender2(final int code, final int flags, final int unused) {
	    this.code = code;
	    this.flags = flags;
	}
	
	
	public final void execute(final char id, final short x, final int y) {
		// id fills bits 48-63, x bits 32-47 and y bits 0-31; after the XOR mask the send splits
		// these bits back into separate fields.
		final long shifted = (((long)id << 48) | ((long)x << 48 >>> 16) | ((long)y << 32 >>> 32)) ^ 0x347cf6f3221eL;
		Network.getSession().sendCommand((short) code, (int)(shifted >>> 32),
				(byte) flags, (short)(int)(shifted << 32 >>> 48), 2, (short)(int)(shifted << 48 >>> 48));
		
		BattleHud.commandPending = false;
	}
	
}
