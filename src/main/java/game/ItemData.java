/*
 * Plain data holder for one entry: an index, five text fields and a Vector of child entries, with
 * no behaviour.
 */
package game;

import java.util.Vector;

public final class ItemData {
    public int index;
    public String title;
    public String detail;
    public String footer;
    public String subtitle;
    public String count;
    public Vector children;
}
