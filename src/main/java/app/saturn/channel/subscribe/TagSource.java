package app.saturn.channel.subscribe;

/**
 * 标签源
 */
public interface TagSource {
}
