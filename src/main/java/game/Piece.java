/*
 * Holds one game piece: its code split into col, row and side, a state, a value order, and a
 * current and target position. Each advance call moves the current position halfway toward the
 * target, and drawing is passed to Display2.painter.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class Piece {
    public byte code;
    // 状态
    public byte state;
    // 数值顺序表
    public int values[];
    public int col;// code 除以 4 的余数
    public int row;// code 除以 4 的商
    public int side;// col 小于 2 时为 0, 否则为 1
    public int targetX, targetY;// 移动到的位置
    public int curX, curY;
    // 移动的速度
    public int speed;
    public boolean selected;
    public boolean moving;

    // isManual 为 true 时使用以 11, 12 开头的数值顺序
    public Piece(byte i, boolean isManual) {
        this(i);
        if (isManual) {
            values = new int[]{11, 12, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        }
    }

    public Piece(byte i) {
        this.code = i;
        state = 0;
        // For example, code 13 gives col 1, row 3 and side 0.
        col = code % 4;
        row = code / 4;
        side = col < 2 ? 0 : 1;
        values = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    }

    public final void paint(Graphics g) {
      Display2.painter.drawUnitFull(g, this);
    }

    public final void paintBack(Graphics g) {
      Display2.painter.drawUnitBack(g, this);
    }

    public final void paintFront(Graphics g) {
      Display2.painter.drawUnitFront(g, this);
    }

    public final void paintHighlight(Graphics g, boolean bool) {
      Display2.painter.drawUnitHead(g, this, bool);
    }

    // 返回 -1 -> 已在终点, 0 -> 本次移动到终点, 2 -> 接近终点, 1 -> 正在移动
    public final int advance() {
        if (curX == targetX && curY == targetY)
            return -1;
        // Each call halves the remaining gap. Going from 0 to 40, curX becomes 20, 30, 35 and 37,
        // then snaps to 40 once half of both gaps is at most 1.
        if (Math.abs((targetX - curX) / 2) <= 1
                && Math.abs((targetY - curY) / 2) <= 1) {
            curX = targetX;
            curY = targetY;
            return 0;
        }
        if (curX != targetX)
            curX += (targetX - curX) / 2;
        if (curY != targetY)
            curY += (targetY - curY) / 2;
        // speed / 5 uses integer division, so speed 23 gives a threshold of 4.
        if (MathUtil.distance(curX, curY, targetX, targetY) <= speed / 5)
            return 2;
        return 1;
    }
}
