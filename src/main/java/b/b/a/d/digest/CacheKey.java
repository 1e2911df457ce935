package b.b.a.d.digest;

/**
 * A key under which something is cached.
 */
public interface CacheKey {
}
