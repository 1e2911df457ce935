package app.jupiter;

/**
 * Where a namespace's properties are kept: a PropertyDataSource under the name its stores use.
 */
public interface PropertyStorage extends PropertyDataSource {
}
