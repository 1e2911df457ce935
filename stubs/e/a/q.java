// Stand-in for RxJava 2's io.reactivex.Observable under its shortened name (e.a = io.reactivex): a
// served Observable whose shortened operators hand on to the served ones.
package e.a;

import java.util.concurrent.Callable;

import e.a.u.b_2;
import e.a.x.g_2;
import e.a.x.h_2;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

public class q<T> extends Observable<T> {
    private final ObservableSource<T> source;

    public q(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    /** fromCallable */
    public static <T> q<T> a(Callable<? extends T> callable) {
        return new q<>(Observable.fromCallable(callable));
    }

    /** map */
    public final <R> q<R> a(h_2<? super T, ? extends R> mapper) {
        return new q<>(map(mapper));
    }

    /** observeOn */
    public final q<T> a(Scheduler scheduler) {
        return new q<>(observeOn(scheduler));
    }

    /** subscribeOn */
    public final q<T> b(Scheduler scheduler) {
        return new q<>(subscribeOn(scheduler));
    }

    /** doOnSubscribe */
    public final q<T> a(final g_2<? super b_2> onSubscribe) {
        return new q<>(doOnSubscribe(d -> onSubscribe.accept(b_2.of(d))));
    }

    /** onErrorResumeNext: a failed source hands on to the given one (the bundled list behind the network). */
    public final q<T> a(ObservableSource<? extends T> next) {
        return new q<>(onErrorResumeNext(next));
    }

    /** subscribeWith */
    public final <E extends Observer<? super T>> E a(E observer) {
        return subscribeWith(observer);
    }

    /** subscribe; hands back the observer, as subscribeWith does (Kotlin callers keep it as their disposable) */
    public final <E extends Observer<? super T>> E c(E observer) {
        subscribe(observer);
        return observer;
    }
}
