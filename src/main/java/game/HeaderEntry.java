package game;

/** Title row at the top of the tile menu; selecting it does nothing. */
public final class HeaderEntry extends Widget2 {

	HeaderEntry(String label) {
		// The entry is built with -1 as its second argument.
		super(label, -1);
	}
}
