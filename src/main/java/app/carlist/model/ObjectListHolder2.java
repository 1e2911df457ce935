/*
 * Wraps a raw List with value semantics: two holders are equal when their lists are equal or both
 * are null, and the hash follows the list.
 */
package app.carlist.model;

import java.util.List;

public class ObjectListHolder2 {
    public List items;

    public ObjectListHolder2(List items){
        this.items = items;
    }

    public List getItems() {
        return items;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ObjectListHolder2.class != o.getClass()) return false;
        ObjectListHolder2 that = (ObjectListHolder2) o;
        // A null list equals only another null list; otherwise the list's own equals decides.
        return items != null ? items.equals(that.items) : that.items == null;
    }

    @Override
    public int hashCode() {
        // A null list hashes to 0, matching the null case in equals.
        return items != null ? items.hashCode() : 0;
    }
}
