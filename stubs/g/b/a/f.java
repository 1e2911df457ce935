// Stand-in for the MultiType adapter under a second shortened name (g.b.a = me.drakeet.multitype).
package g.b.a;

import java.util.List;

public class f extends f_2 {
    public f() {
        super();
    }

    public f(List<?> items) {
        super(items);
    }

    /** getItems */
    public List<Object> a() {
        return getItems();
    }
}
