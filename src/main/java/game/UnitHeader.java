package game;

/** Header row of the unit dialog: the unit, its wanderer and the title line. */
public final class UnitHeader extends Widget2 {
	UnitHeader(Unit unit, Wanderer wanderer, CounterItem title) {
		// Widget2 gets only the title's text, with -1 passed on as it stands.
		super(title.text, -1);
	}
}
