/*
 * A menu entry holding a label plus at most one handler, either a GameView layer or a Metrics
 * renderer. dispatch routes a packed command to the layer, the renderer, the canvas or the scene,
 * and the default paint draws the label with the global font.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Item2 {
	
	public String label;
	public GameView layer;
    public Metrics renderer;
    /**
     * Stays -1 unless the sprite constructor sets it, and is passed with every command sent to the
     * canvas or the scene.
     */
    public short spriteId = -1;
    public byte kind;

    public Item2(String s, GameView g) {
        label = s;
        layer = g;
    }

    public Item2(String s, int i) {
        label = s;
        kind = (byte)i;
    }

    public Item2(String s, int i, Metrics m) {
        label = s;
        kind = (byte)i;
        renderer = m;
    }

    public Item2(String s, int i, int j) {
        label = s;
        kind = (byte)i;
        // The cast to byte wraps values outside -128..127 before widening to short, so 200 is
        // stored as -56.
        spriteId = (byte)j;
    }

    public final void dispatch(short flag, int payload, char stage) {
        // the arguments are packed together and unmasked with fixed keys
        long a2 = (long)flag << 48 | (long)payload << 32 >>> 16 | (long)stage << 48 >>> 48;
        long a3 = 0x38d9b463df45L;
        long a4 = 0x44785d09d65aL;
        long a5 = a2 ^ a3;
        int x = (int)(a5 >>> 48);
        int x1 = (int)(a5 << 16 >>> (32));
        int x2 = (int)(a5 << 48 >>> (48));
        a5 = a2 ^ a4;
        int x3 = (int)(a5 >>> 48);
        int x4 = (int)(a5 << 16 >>> (48));
        int x5 = (int)(a5 << 32 >>> 32);
        a5 = a2 ^ a3;
        int y = (int)(a5 >>> 48);
        int y1 = (int)(a5 << 16 >>> (32));
        int y2 = (int)(a5 << 48 >>> (48));
        a5 = a2 ^ 0x433b5d75cab3L;
        int y3 = (int)(a5 >>> 48);
        int y4 = (int)(a5 << 16 >>> (32));
        int y5 = (int)(a5 << 48 >>> (48));
        // Handler order: a layer always wins; with no layer, a non-negative flag and no renderer,
        // the command goes to MainCanvas while it awaits a reply and to the scene otherwise; every
        // remaining case calls the renderer.
        if(layer != null)
        {
            layer.execute((char)x3, (short)x4, x5);
            return;
        }
        Metrics spriteRenderer = renderer;
        if(flag >= 0)
            if(spriteRenderer == null)
            {
                if(MainCanvas.awaitingReply)
                {
                    MainCanvas.getInstance().handleCommand(kind, (char)y, spriteId, y1, y2);
                    return;
                }
                Globals.scene.handleCommand(kind, (char)x, spriteId, x1, x2);
                return;
            }
        spriteRenderer = renderer;
        spriteRenderer.apply(kind, (char)y3, y4, (short)y5);
    }
	
	public void update(int i, char c, char c1) {
		
	}
	
	public void paint(int i, Graphics g, int i1, char c, int j1, char c1) {
		Globals.font.drawText(g, label, i1, j1, 2);
	}
}
