package game;

/** Last row of the equip list, offered to the active side's player. */
public final class AddEntry extends Widget2 {

	AddEntry(String label) {
		// Uses command -1 rather than the id of a list entry.
		super(label, -1);
	}
}
