package app.saturn.channel.subscribe;

/**
 * 重新加载数据监听器
 */
public interface RefreshListener {
    /**
     * 重新加载数据
     */
    public void refresh();
}
