// Stand-in for RxJava 2's io.reactivex.disposables.CompositeDisposable under its shortened name
// (e.a = io.reactivex): hands on to the served one.
package e.a.u;

import io.reactivex.disposables.CompositeDisposable;

public class a_2 implements b_2 {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** add */
    public boolean b(b_2 disposable) {
        return disposables.add(disposable);
    }

    /** remove: disposes of it too */
    public boolean a(b_2 disposable) {
        return disposables.remove(disposable);
    }

    /** clear */
    public void a() {
        disposables.clear();
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
