package game;

/** Header row of the unit dialog: the unit, its wanderer and the title line. */
public final class UnitHeader extends Widget2 {
	public final Unit unit;
	public final Wanderer wanderer;
	public final CounterItem title;

	UnitHeader(Unit unit, Wanderer wanderer, CounterItem title) {
		super(title.text, -1);
		this.unit = unit;
		this.wanderer = wanderer;
		this.title = title;
	}
}
