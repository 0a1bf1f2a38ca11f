/*
 * Holds three public strings, title, url and label, all null until assigned.
 */
package game;

public final class LinkInfo
{
    public String title;
    public String url;
    public String label;

    public LinkInfo()
    {}
}
