package game;

import java.util.Vector;

/**
 * A bank of named byte slots: the store keeps the slot data put into it under its key's decimal
 * text, finds a slot by that name and is emptied when the game returns to the log-in screen.
 */
public final class Bank {
	public static Bank store = new Bank();

	private final Vector names = new Vector();
	private final Vector slots = new Vector();
	public int dirty;

	public final int find(String name) {
		return this.names.indexOf(name);
	}

	public final void put(byte[] data, long key) {
		this.names.addElement(String.valueOf(key));
		this.slots.addElement(data);
		this.dirty = 1;
	}

	public final void flush() {
		this.names.removeAllElements();
		this.slots.removeAllElements();
		this.dirty = 0;
	}

	static Vector slotsOf(Bank bank) {
		return bank.slots;
	}
}
