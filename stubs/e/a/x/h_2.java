// Stand-in for RxJava 2's io.reactivex.functions.Function under its shortened name (e.a = io.reactivex).
package e.a.x;

public interface h_2<T, R> extends io.reactivex.functions.Function<T, R> {
}
