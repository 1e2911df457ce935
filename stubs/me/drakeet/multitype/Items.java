// Stand-in for the 3.x MultiType item list (me.drakeet.multitype), which no registry serves: a plain
// list of items.
package me.drakeet.multitype;

import java.util.ArrayList;
import java.util.Collection;

public class Items extends ArrayList<Object> {
    public Items() {
        super();
    }

    public Items(int initialCapacity) {
        super(initialCapacity);
    }

    public Items(Collection<?> items) {
        super(items);
    }
}
