/*
 * Holds one entry of a list display: a position, a text, an optional icon and small coded fields.
 * The first constructor makes a selectable text entry; the second makes a non-selectable entry
 * whose text is a signed number, or no text at all when the number is zero.
 */
package game;

import javax.microedition.lcdui.Image;

public final class ListItem
{
    public int x;
    public int y;
    public String text;
    public int value;
    public Image icon;
    public boolean selectable;
    public int kind;
    public byte group;
    public byte state;
    public short tag;
    public short extra;

    /**
     * The baseline argument is not stored. The defaults set first are overwritten, so the entry
     * ends selectable, with the given state and with group, tag and extra at -1.
     */
    public ListItem(int x, int y, String text, int baseline, int state, int kind)
    {
        this.text = ("");
        this.selectable = false;
        this.state = -1;
        this.tag = -1;
        this.extra = -1;

        this.kind = kind;
        this.group = -1;
        this.x = x;
        this.y = y;

        this.text = text;
        this.value = 0;
        this.selectable = true;
        // state is narrowed to a byte, so only values from -128 to 127 keep their value.
        this.state = (byte)state;
        this.tag = -1;
        this.extra = -1;
    }

    public ListItem(int x, int y, int value, int baseline, Image icon, int kind, int tag, int reserved)
    {
        this.text = ("");
        this.selectable = false;
        this.state = -1;
        this.tag = -1;
        this.extra = -1;

        this.kind = kind;
        this.group = -1;
        this.x = x;
        this.y = y;

        // Example: value 5 gives "+5", and value -3 gives "-3" because append supplies the minus
        // sign. Value 0 would give "0", which the check below replaces with an empty text.
        if (value > 0)
        {
            this.text = "+";
        }

        StringBuffer sb = (new StringBuffer(String.valueOf(this.text)));
        sb.append(value);
        this.text = sb.toString();
        if (value == 0)
        {
            this.text = ("");
        }

        this.icon = icon;
        this.selectable = false;
        this.state = -1;
        this.tag = (short)tag;
        this.extra = -1;
    }
}
