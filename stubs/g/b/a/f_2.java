// Stand-in for the MultiType adapter under its shortened name (g.b.a = me.drakeet.multitype).
package g.b.a;

import java.util.List;

import com.drakeet.multitype.ItemViewBinder;

public class f_2 extends me.drakeet.multitype.MultiTypeAdapter {
    public f_2() {
        super();
    }

    public f_2(List<?> items) {
        super(items);
    }

    /** register */
    public <T> void a(Class<T> clazz, ItemViewBinder<T, ?> binder) {
        register(clazz, binder);
    }

    /** setItems */
    public void a(List<?> items) {
        setItems(items);
    }

    /** getItems */
    public List<?> a() {
        return getItems();
    }
}
