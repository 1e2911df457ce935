// Stand-in for RxJava 2's io.reactivex.disposables.Disposable under its shortened name (e.a = io.reactivex).
package e.a.u;

import io.reactivex.disposables.Disposable;

public interface b_2 extends Disposable {
    /** The given served Disposable as a b_2. */
    static b_2 of(final Disposable disposable) {
        if (disposable instanceof b_2) {
            return (b_2) disposable;
        }
        return new b_2() {
            @Override
            public void dispose() {
                disposable.dispose();
            }

            @Override
            public boolean isDisposed() {
                return disposable.isDisposed();
            }
        };
    }
}
