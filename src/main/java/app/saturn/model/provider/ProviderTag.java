package app.saturn.model.provider;

/**
 * 此类用来给 Provider 打个标签
 *
 */
public interface ProviderTag {
}
