package app.open;

/**
 * A request to open the bound app: the moon guide's triggers are such requests.
 */
public interface OpenRequest {
}
