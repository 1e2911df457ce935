package app.ui.base;

/**
 * ViewApiCallback shows the empty view for results whose isEmpty returns true.
 */
public interface Emptiable {
    /**
     * 是否满足 empty 的条件；
     * 接口API返回对象 T，此对象如果实现了本接口，会自动根据 isEmpty 的结果，决定是否显示空视图；
     *
     * @return 是否为空
     */
    boolean isEmpty();
}
