package game;

/** Row of the unit dialog describing an exchange offer between two units. */
public final class ExchangeEntry extends Widget2 {
	public final Unit unit;
	public final Unit other;
	public final short amount;
	public final byte category;
	public final byte state;
	public final String detail;

	ExchangeEntry(String label, String caption, Unit unit, Unit other, short amount, byte category, byte state, String detail) {
		super(caption, -1);
		this.unit = unit;
		this.other = other;
		this.amount = amount;
		this.category = category;
		this.state = state;
		this.detail = detail;
	}
}
