package game;

/** Timer row of the battle menu (action 13: continue or start). */
public final class Option extends Widget2 {

	Option(String label) {
		// Every timer row carries action 13, whatever its label.
		super(label, 13);
	}
}
