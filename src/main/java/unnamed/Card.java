package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Represents a playing card and its movement towards a target position
 */
public final class Card {

    public byte index;
    public byte state;
    public boolean locked;
    public boolean active;
    public int curX, curY;
    public int targetX, targetY;
    public int column, row;
    public int[] values;
    public int half;
    public int speed;

    public Card(byte index) {
        this.index = index;
        this.state = 0;
        
        // Index maps to a 4-wide grid: index 9 gives column 1, row 2. Columns 0 and 1 give half 0,
        // columns 2 and 3 give half 1.
        this.column = this.index % 4;
        this.row = this.index / 4;
        this.half = (this.column < 2) ? 0 : 1;
        
        this.values = new int[13]; // 13 values
        this.values[0] = 0;
        this.values[1] = 1;
        this.values[2] = 2;
        this.values[3] = 3;
        this.values[4] = 4;
        this.values[5] = 5;
        this.values[6] = 6;
        this.values[7] = 7;
        this.values[8] = 8;
        this.values[9] = 9;
        this.values[10] = 10;
        this.values[11] = 11;
        this.values[12] = 12;
    }

    /**
     * Runs the normal constructor first and then swaps in a fresh array, so values[2] stays 0
     * here.
     */
    public Card(byte index,boolean debugActive ) {
    	this(index);
		if(!debugActive) return;
		this.values = new int[13]; // 13 values
		this.values[0]=11;
		this.values[1]=12;
		this.values[3]=1;
		this.values[4]=2;
		this.values[5]=3;
		this.values[6]=4;
		this.values[7]=5;
		this.values[8]=6;
		this.values[9]=7;
		this.values[10]=8;
		this.values[11]=9;
		this.values[12]=10;
    	
    }

    /**
     * Draw the card on graphics context
     */
    public final void drawFace(Graphics g) {
        // All drawing goes through the shared Display2.cardRenderer, which must be assigned before
        // any draw call.
        Display2.cardRenderer.drawFace(g, this);
    }

    public final void drawShadow(Graphics g) {
        Display2.cardRenderer.drawShadow(g, this);
    }
    public final void drawEmpty(Graphics g) {
        Display2.cardRenderer.drawEmpty(g, this);
    }
    public final void drawHighlight(Graphics g, boolean highlighted) {
        Display2.cardRenderer.drawHighlight(g, this,highlighted);
    }

    

    /**
     * Update card animation
     * @return -1 = already at target, 0 = snapped onto target, 1 = animation ongoing, 2 = close to target
     */
    public final int animate() {
        // Check if already at target
        if ((this.curX==targetX) && (this.curY==targetY)) {
            return -1;
        }

        // Check if close enough to snap
        if ((Math.abs((targetX - curX) / 2) <= 1) && (Math.abs((targetY - curY) / 2) <= 1)) {
            this.curX = targetX;
            this.curY = targetY;
            return 0;
        }

        // Move halfway to target
        if (curX != targetX) {
            // Each call closes half the gap: from 0 towards 40 the position runs 20, 30, 35, 37,
            // then the remaining gap of 3 snaps.
            curX += (targetX - curX) / 2;
        }
        if (curY != targetY) {
            curY += (targetY - curY) / 2;
        }

        // Calculate distance to target
        int distance = Random2.distance(curX, curY, targetX, targetY);

        // Check if within a fifth of the speed from the target
        if (distance <= (speed / 5)) {
            return 2;
        }

        return 1;
    }

}
