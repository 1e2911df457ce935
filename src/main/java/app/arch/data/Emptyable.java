package app.arch.data;

/**
 * 判断一个实体类的数据是否为空。
 */
public interface Emptyable {

    /**
     * 判断实体类的数据是否为空，若返回{@code true}则表示数据为空，否则至少有一部分数据可用。
     * 该接口可用于{@link ViewState#fromResult(DataResult)}函数以将请求结果转换成界面状态。
     *
     * @return 实体类的数据是否为空
     */
    boolean isEmpty();
}
