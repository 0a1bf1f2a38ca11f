/*
 * Paints a unit's six stat values as numbers in one row, spaced evenly between the cell's left
 * edge and the screen's right edge.
 */
package game;

import javax.microedition.lcdui.Graphics;

/** Row of the unit dialog showing a stat block. */
public final class StatsPanel extends Widget2 {
	private final Source stats;

	StatsPanel(Source stats) {
		super("", -1);
		this.stats = stats;
	}

	public final void paint(int latency, Graphics g, int cellX, char gridY, int cellY, char gridW) {
		int[] values = { this.stats.hp, this.stats.mp, this.stats.attack, this.stats.defense, this.stats.gold, this.stats.exp };
		// Integer division: screenWidth 240 and cellX 30 give a step of 35, placing the values at
		// x 30, 65, 100, 135, 170 and 205.
		int step = (Display2.screenWidth - cellX) / values.length;
		for (int i = 0; i < values.length; i++) {
			Display2.font.drawString(g, String.valueOf(values[i]), cellX + i * step, cellY, 0);
		}
	}
}
