/*
 * Holds three related strings in public mutable fields, with no behavior.
 */
package unnamed;

public final class NameTriple {
   public String title;
   public String subtitle;
   public String description;
}
