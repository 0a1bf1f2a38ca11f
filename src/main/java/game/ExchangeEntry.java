package game;

/** Row of the unit dialog describing an exchange offer between two units. */
public final class ExchangeEntry extends Widget2 {

	ExchangeEntry(String label, String caption, Unit unit, Unit other, short amount, byte category, byte state, String detail) {
		super(caption, -1);
	}
}
