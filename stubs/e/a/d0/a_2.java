// Stand-in for RxJava 2's io.reactivex.schedulers.Schedulers under its shortened name (e.a = io.reactivex).
package e.a.d0;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class a_2 {
    /** io */
    public static Scheduler a() {
        return Schedulers.io();
    }
}
