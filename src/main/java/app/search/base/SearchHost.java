package app.search.base;

/**
 * Declares no members; it only marks a type as a search host.
 */
public interface SearchHost {
}
