/*
 * Holds a list of car brands together with a total count and a selected index. The list is fixed
 * at construction and stored as passed. The two ints start at 0 and change only through their
 * setters.
 */
package app.home.banner;

import cn.callalin.drunkremind.android.model.CarBrandInfo;

import java.util.List;

public class BrandListModel {
    private List<CarBrandInfo> brands;
    private int totalCount;
    private int selectedIndex;

    public BrandListModel(List<CarBrandInfo> brands) {
        this.brands = brands;
    }

    public List<CarBrandInfo> getBrands() {
        return brands;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
