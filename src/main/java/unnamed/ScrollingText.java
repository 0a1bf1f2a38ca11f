package unnamed;

public final class ScrollingText extends MapIcon
{
    public int offset;
    public int index;
    private int step;
    public String label;
    public int width;
    public String hint;

    public ScrollingText()
    {
        step = 1;
        offset = 0;
        index = 0;
    }

    public ScrollingText(String text, int width)
    {
        this.step = 1;
        this.offset = 0;
        this.index = 0;
        this.label = text;
        this.width = width;
    }

    public ScrollingText(int x, int y, String text)
    {
        step = 1;
        offset = 0;
        index = 0;
        posX = x;
        posY = y;
        label = text;
    }

    public final void advance(int viewportWidth)
    {
        offset += step;
        if (offset > width - viewportWidth)
        {
            offset = -20;
        }
    }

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

        ScrollingText other = (ScrollingText)obj;
        if (label == null)
        {
            if (other.label != null)
            {
                return false;
            }
        }

        if (index != other.index)
        {
            return false;
        }

        return true;
    }
}
