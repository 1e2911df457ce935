// Stand-in for RxAndroid's io.reactivex.android.schedulers.AndroidSchedulers under its shortened name
// (e.a.t = io.reactivex.android): hands on to the served rxandroid.
package e.a.t.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class a_2 {
    /** mainThread */
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
