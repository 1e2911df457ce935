package app.saturn.router.callable;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * A statistics call that puts its own params for its result, in place of the result's text.
 */
public interface ResultCallable<T> extends Callable<T> {

    void addResult(List<String> results, Object result);
}
