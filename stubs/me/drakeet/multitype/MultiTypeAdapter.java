// Stand-in for the 3.x MultiType adapter (me.drakeet.multitype), which no registry serves: the served
// 4.x com.drakeet.multitype adapter under its former name.
package me.drakeet.multitype;

import java.util.List;

public class MultiTypeAdapter extends com.drakeet.multitype.MultiTypeAdapter {
    public MultiTypeAdapter() {
        super();
    }

    public MultiTypeAdapter(List<?> items) {
        super(items);
    }
}
