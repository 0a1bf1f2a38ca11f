/*
 * Paints a centred banner for the zone found from BattleField.elapsedSeconds and a countdown built
 * from BattleField.attackMode seconds. The zone record gives the label and, through its flags, the
 * task sprite whose height places both text lines below it.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class TimerLabel extends Widget2
{
    TimerLabel(final String label, final Scale owner)
    {
        super(label, 2, owner);
    }

    public final void paint(final int owner, final Graphics g, final int cellX, final char gridX, final int cellY, final char gridY)
    {
        final ItemRecord2 record = ResourceLoader.findZone(BattleField.elapsedSeconds);
        final SpriteEntry e = BattleField.findTaskById(record.flags);
        ResourceLoader.drawSprite(g, e.imageId, Display2.screenWidth / 2, GameState.screenHeight / 2 - 30, 3);
        Display2.textPainter.drawString(g, record.label, Display2.screenWidth / 2, GameState.screenHeight / 2 - 30 + 5 + ResourceLoader.findSprite(e.imageId).height / 2 + Scale.margin + 2, 2);
        GameFont painter = Display2.altPainter;
        String label = "";
        // Splits attackMode seconds into hours, minutes and seconds without zero padding; with
        // gridX nonzero, 3725 gives hours 1, minutes 2 and the text 1:2:5.
        final int hours = BattleField.attackMode / 3600;
        int minutes = hours;
        if (gridX > '\0') {
            if (hours > 0) {
                label = new StringBuffer(String.valueOf(hours)).append(":").toString();
            }
            minutes = (BattleField.attackMode - hours * 3600) / 60;
        }
        final int shownMinutes = minutes;
        build:
        {
            withSeconds:
            {
                withMinutes:
                {
                    // gridX is a char and never negative, so this always enters; zero minutes with
                    // hours above zero still prints 0 as the minute field, e.g. 3605 gives 1:0:5.
                    if (gridX >= '\0') {
                        if (minutes > 0) {
                            break withMinutes;
                        }
                        minutes = hours;
                    }
                    if (gridX < '\0') {
                        break build;
                    }
                    if (minutes <= 0) {
                        break withSeconds;
                    }
                }
                label = new StringBuffer(String.valueOf(label)).append(shownMinutes).append(":").toString();
            }
            final int seconds = BattleField.attackMode - hours * 3600 - shownMinutes * 60;
            label = new StringBuffer(String.valueOf(label)).append(seconds).toString();
            // gridY zero leaves without drawing; otherwise a zero attackMode swaps the text for
            // zeroTimeText drawn in the main text font.
            if (gridY <= '\0') {
                return;
            }
            minutes = BattleField.attackMode;
        }
        if (minutes == 0) {
            label = StringTable2.zeroTimeText;
            painter = Display2.textPainter;
        }
        painter.drawString(g, label, Display2.screenWidth / 2, GameState.screenHeight / 2 - 30 + 5 + ResourceLoader.findSprite(e.imageId).height / 2, 2);
    }
}
