/*
 * A map object holding a text, a count and a scroll offset that advance moves; two items are equal
 * when they share class, text and index, whatever their other fields.
 */
package game;

public final class CounterItem extends MapObject
{
    public int offset;
    public int index;
    private int step;
    public String text;
    public int count;
    public String hint;

    public CounterItem()
    {
        step = 1;
        offset = 0;
        index = 0;
    }

    public CounterItem(String text, int count)
    {
        this.step = 1;
        this.offset = 0;
        this.index = 0;
        this.text = text;
        this.count = count;
    }

    public CounterItem(int x, int y, String text)
    {
        step = 1;
        offset = 0;
        index = 0;
        this.x = x;
        this.y = y;
        this.text = text;
    }

    /**
     * Moves offset by step each call and wraps it to -20 once it passes count minus viewportWidth;
     * with count 100 and width 60, offset 41 wraps to -20.
     */
    public final void advance(int viewportWidth)
    {
        offset += step;
        if (offset > count - viewportWidth)
        {
            offset = -20;
        }
    }

    /**
     * Constant, so items equal by text and index always share a hash code; hashed collections then
     * fall back on equals for every item.
     */
    public final int hashCode()
    {
        return 31;
    }

    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }

        CounterItem other = (CounterItem)obj;
        if (text == null)
        {
            if (other.text != null)
            {
                return false;
            }
        }
        else if (!text.equals(other.text))
        {
            return false;
        }

        if (index != other.index)
        {
            return false;
        }

        return true;
    }
}
