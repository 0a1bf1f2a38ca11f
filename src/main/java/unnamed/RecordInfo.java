/*
 * Holds a record's name, title, description, hint, value, index and a Vector of entries, as public
 * fields with no behaviour.
 */
package unnamed;

import java.util.Vector;

public final class RecordInfo {
    public Vector entries;

    public String value;

    public String hint;

    public String description;

    public String title;

    public int index;

    public String name;
}
