// Stand-in for RxJava 2's io.reactivex.functions.Consumer under its shortened name (e.a = io.reactivex).
package e.a.x;

public interface g_2<T> extends io.reactivex.functions.Consumer<T> {
}
