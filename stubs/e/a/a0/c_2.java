// Stand-in for RxJava 2's io.reactivex.observers.DisposableObserver under its shortened name (e.a = io.reactivex).
package e.a.a0;

import e.a.u.b_2;
import io.reactivex.observers.DisposableObserver;

public abstract class c_2<T> extends DisposableObserver<T> implements b_2 {
}
