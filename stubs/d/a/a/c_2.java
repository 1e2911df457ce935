// Stand-in for the greenrobot EventBus under its shortened name (d.a.a = de.greenrobot.event), handing on to
// the served eventbus 2.4.0: b() is the default bus that subscribers register with.
package d.a.a;

import de.greenrobot.event.EventBus;

public class c_2 {
    public final EventBus real;

    public c_2() {
        this(new EventBus());
    }

    public c_2(EventBus real) {
        this.real = real;
    }

    /** getDefault */
    public static c_2 b() {
        return new c_2(EventBus.getDefault());
    }

    /** post */
    public void a(Object event) {
        real.post(event);
    }

    /** postSticky */
    public void c(Object event) {
        real.postSticky(event);
    }
}
