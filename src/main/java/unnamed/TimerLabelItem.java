/*
 * Paints a panel centred in the main list: the sprite and label of the record selected by
 * BattleScene.bonus, then BattleScene.autoMode, read as seconds, as h:m:s text under the sprite.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TimerLabelItem extends Item2 {
    TimerLabelItem(String str, Metrics metrics) {
        super(str, 2, metrics);
    }

    @Override // unnamed.Item2
    public final void paint(int mode, Graphics g, int x, char flag, int y, char option) {
        ItemRecord itemRecord = GameDataLoader.getPair(BattleScene.bonus);
        Entity entity = BattleScene.findEntry(itemRecord.level);
        GameDataLoader.drawSprite(g, entity.spriteId, Display2.mainList.width / 2, Bootstrap.screenHeight / 2 - 30, 3);
        // The label sits lineHeight + 2 below the time text, which is drawn 5 plus half the sprite
        // height below the sprite's centre.
        Display2.plainFont.drawString(g, itemRecord.label, Display2.mainList.width / 2, Bootstrap.screenHeight / 2 - 30 + 5 + GameDataLoader.findSprite(entity.spriteId).height / 2 + Metrics.lineHeight + 2, 2);
        String text = "";
        int hours = BattleScene.autoMode / 3600;
        Screen2 font = Display2.alertFont;
        int value = hours;
        // With flag > 0, hours and the leftover minutes are split off; 3725 gives hours 1, minutes
        // 2 and seconds 5, shown as 1:2:5 without zero padding.
        if (flag > 0) {
            if (value > 0) {
                text = new StringBuffer(String.valueOf(hours)).append(":").toString();
            }
            value = (BattleScene.autoMode - hours * 3600) / 60;
        }
        int minutes = value;
        timeText: {
            secondsPart: {
                minutesPart: {
                    // flag is a char, so this always holds. Minutes are printed when positive,
                    // printed as 0 when hours are positive, and left out when both are 0, so 42
                    // seconds shows as 42.
                    if (flag >= 0) {
                        if (value > 0) {
                            break minutesPart;
                        }
                        value = hours;
                    }
                    if (flag < 0) {
                        break timeText;
                    }
                    if (value <= 0) {
                        break secondsPart;
                    }
                }
                text = new StringBuffer(String.valueOf(text)).append(minutes).append(":").toString();
            }
            int seconds = BattleScene.autoMode - hours * 3600 - minutes * 60;
            text = new StringBuffer(String.valueOf(text)).append(seconds).toString();
            // Nothing is drawn when option is 0; otherwise a time of exactly 0 replaces the text
            // with timeUpText in plainFont.
            if (option <= 0) {
                return;
            }
            value = BattleScene.autoMode;
        }
        if (value == 0) {
            text = StringConstants.timeUpText;
            font = Display2.plainFont;
        }
        font.drawString(g, text, Display2.mainList.width / 2, Bootstrap.screenHeight / 2 - 30 + 5 + GameDataLoader.findSprite(entity.spriteId).height / 2, 2);
    }
}
