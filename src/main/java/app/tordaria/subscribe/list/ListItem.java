package app.tordaria.subscribe.list;

/**
 * One flattened list row. Per the adapter, data is a logo URL for headers, a TordaRiaEntity for
 * content rows and the TordaRiaInCategory for footers.
 */
public class ListItem {
    public int type; // 0: header, 1: content, 2: footer
    public String title;
    public Object data;
}
