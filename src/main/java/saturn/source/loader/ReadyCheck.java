package saturn.source.loader;

/**
 * 准备就绪检测器。
 * <p>
 * 加载数据前，MultiSourceLoader 会调用检测器来确认下载条件是否达到。
 */
public interface ReadyCheck {

    /**
     * A false result makes fetchSelected return without loading. A null ReadyCheck makes
     * MultiSourceLoader.isReady false.
     */
    boolean isReady();

}
