package saturn.source.loader;

import java.util.List;

/**
 * MultiSourceLoader also calls merge with empty newData when a source is reselected.
 */
public interface DataMerger<T> {

    /**
     * 合并。当前列表中的内容 existingData 和 新数据 newData.
     *
     * @param existingData 当前已经在列表里面的数据，本函数对此 list 具有最终改变权力（包括删除）。
     * @param newData      新来的数据
     */

    void merge(List<T> existingData, List<T> newData);


}
