/*
 * Keeps short recent-choice histories for the car filter as JSON strings in CarDetailPrefs under
 * four keys: at most four brands, four series, three labels and one level. Each save reads the
 * stored list, puts the new choice in front after dropping an older entry with the same id, trims
 * the list and writes it back. The label and level readers map stored param strings onto
 * ConstantsHolder items. A stored value that fails to parse is logged and read as an empty list.
 */
package app.format.price;

import app.buycar.filter.ConstantsHolder;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.format.ListUtils;

import cn.callalin.drunkremind.android.lib.buycar.FilterItem;
import cn.callalin.drunkremind.android.lib.buycar.ImageFilterItem;
import cn.callalin.drunkremind.android.model.CarBrandInfo;
import cn.callalin.drunkremind.android.model.CarSerial;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.ArrayList;
import java.util.List;

public class FilterStore {

    /**
     * 保存历史Brand信息
     */
    public static void saveBrandFilter(int carBrandId, String carBrandName) {
        // Ids of zero or below and empty names stop here, so nothing is written; duplicates and
        // the size cap are handled in saveBrandInfo.
        if (carBrandId <= 0 || StringUtils.isEmpty(carBrandName)) return;
        CarBrandInfo carBrandInfo = new CarBrandInfo();
        carBrandInfo.brand = carBrandId;
        carBrandInfo.brandName = carBrandName;
        saveBrandInfo(carBrandInfo);
    }

    /**
     * 保存车系
     */
    public static void saveSeriesFilter(int carSerialId, String loadSeriesName) {
        if (carSerialId <= 0 || StringUtils.isEmpty(loadSeriesName)) return;
        CarSerial carSerial = new CarSerial();
        carSerial.series = carSerialId;
        carSerial.seriesName = loadSeriesName;
        saveSeriesInfo(carSerial);
    }

    /**
     * 获得历史品牌信息
     */
    public static List<CarBrandInfo> getSelectedBrands() {
        // The empty default stands for no history and yields an empty list; a value that fails to
        // parse is logged and also yields the empty list.
        String jsonStr = CarDetailPrefs.getString("key_selected_brand_filter_list", "");
        List<CarBrandInfo> carBrandInfoList = new ArrayList<>();
        if (StringUtils.isNotEmpty(jsonStr)) {
            try {
                carBrandInfoList = JSON.parseArray(jsonStr, CarBrandInfo.class);
            } catch (Exception e) {
                Logger.error("Exception", e);
            }
        }
        return carBrandInfoList;
    }

    /**
     * 保存品牌信息
     */
    public static void saveBrandInfo(CarBrandInfo carBrandInfo) {
        if (carBrandInfo == null
                || carBrandInfo.brand == null
                || carBrandInfo.brand <= 0
                || StringUtils.isEmpty(carBrandInfo.brandName)) {
            return;
        }
        List<CarBrandInfo> carBrandInfoList = getSelectedBrands();
        // Falls back to a fresh list should parseArray return null, so the insert below never
        // works on null.
        if (carBrandInfoList == null) {
            carBrandInfoList = new ArrayList<>();
        }
        int len = carBrandInfoList.size();
        for (int i = 0; i < len; i++) {
            CarBrandInfo brandInfo = carBrandInfoList.get(i);
            // Compares with intValue because brand is a boxed Integer, where == would compare
            // references; only the first entry with the same id is removed, since the loop breaks.
            if (brandInfo != null && brandInfo.brand != null && brandInfo.brand.intValue() == carBrandInfo.brand.intValue()) {
                carBrandInfoList.remove(i);
                break;
            }
        }
        // Example with stored ids [3, 5, 7, 9]: saving 7 gives [7, 3, 5, 9]; saving 11 gives [11,
        // 3, 5, 7, 9], which the cap below cuts to [11, 3, 5, 7].
        carBrandInfoList.add(0, carBrandInfo);
        if (carBrandInfoList.size() > 4) {
            // The subList view is serialized straight away, so the cut tail never reaches storage.
            carBrandInfoList = carBrandInfoList.subList(0, 4);
        }
        CarDetailPrefs.putString("key_selected_brand_filter_list", ListUtils.toJson(carBrandInfoList));
    }

    /**
     * 获得历史车系信息
     */
    public static List<CarSerial> getSelectedSeries() {
        // Same reading rules as getSelectedBrands, under the series key.
        String jsonStr = CarDetailPrefs.getString("key_selected_series_filter_list", "");
        List<CarSerial> carSerialList = new ArrayList<>();
        if (StringUtils.isNotEmpty(jsonStr)) {
            try {
                carSerialList = JSON.parseArray(jsonStr, CarSerial.class);
            } catch (Exception e) {
                Logger.error("Exception", e);
            }
        }
        return carSerialList;
    }

    /**
     * 保存车系
     */
    public static void saveSeriesInfo(CarSerial carSerial) {
        if (carSerial == null
                || carSerial.series == null
                || carSerial.series <= 0
                || StringUtils.isEmpty(carSerial.seriesName)) {
            return;
        }
        // Same move-to-front, dedupe-by-id and four-entry cap as saveBrandInfo, keyed on the
        // series id.
        List<CarSerial> carSerialList = getSelectedSeries();
        if (carSerialList == null) {
            carSerialList = new ArrayList<>();
        }
        int len = carSerialList.size();
        for (int i = 0; i < len; i++) {
            CarSerial serial = carSerialList.get(i);
            if (serial != null && serial.series != null && serial.series.intValue() == carSerial.series.intValue()) {
                carSerialList.remove(i);
                break;
            }
        }
        carSerialList.add(0, carSerial);

        if (carSerialList.size() > 4) {
            carSerialList = carSerialList.subList(0, 4);
        }
        CarDetailPrefs.putString("key_selected_series_filter_list", ListUtils.toJson(carSerialList));
    }


    /**
     * 保存历史标签信息
     */
    public static void saveLabelFilter(List<String> judementLabels) {
        // An empty or null choice leaves the stored labels as they are.
        if (CollectionUtils.isEmpty(judementLabels)) return;
        List<String> labelStrList = FilterStore.getSelectedLabels();
        if (CollectionUtils.isEmpty(labelStrList)) {
            labelStrList = new ArrayList<>();
        }
        // New labels go ahead of the stored ones before duplicates are removed, and only the first
        // three of the result are kept.
        labelStrList.addAll(0, judementLabels);
        List<String> distinctLabels = ListUtils.distinct(labelStrList);
        if (distinctLabels.size() > 3) {
            distinctLabels = distinctLabels.subList(0, 3);
        }
        CarDetailPrefs.putString("key_selected_label_filter_list", ListUtils.toJson(distinctLabels));
    }

    /**
     * 获得历史标签
     */
    public static List<String> getSelectedLabels() {
        String jsonStr = CarDetailPrefs.getString("key_selected_label_filter_list", "");
        List<String> labelStrList = new ArrayList<>();
        if (StringUtils.isNotEmpty(jsonStr)) {
            // Only JSONException is caught here, unlike the brand and series readers, which catch
            // any Exception.
            try {
                labelStrList = JSON.parseArray(jsonStr, String.class);
            } catch (JSONException e) {
                Logger.error("JSONException", e.getMessage());
            }
        }
        if (CollectionUtils.isNotEmpty(labelStrList)) {
            // Duplicates are removed on read as well, so callers see each label once even if it
            // was stored twice.
            labelStrList = ListUtils.distinct(labelStrList);
        }
        return labelStrList;
    }

    /**
     * 获得标签筛选项
     */
    public static List<FilterItem> getSelectedLabelItems() {
        List<FilterItem> labelList = new ArrayList<>();
        List<String> labelStrList = new ArrayList<>();
        // Reads the key directly instead of through getSelectedLabels, with the same parse
        // handling.
        String jsonStr = CarDetailPrefs.getString("key_selected_label_filter_list", "");
        if (StringUtils.isNotEmpty(jsonStr)) {
            try {
                labelStrList = JSON.parseArray(jsonStr, String.class);
            } catch (JSONException e) {
                Logger.error("JSONException", e.getMessage());
            }
        }
        // Yields an empty list when nothing is stored or ConstantsHolder.labelItems is empty.
        if (CollectionUtils.isNotEmpty(labelStrList)
                && CollectionUtils.isNotEmpty(ConstantsHolder.labelItems)) {
            List<String> distinctLabels = ListUtils.distinct(labelStrList);
            for (int j = 0; j < distinctLabels.size(); j++) {
                String item = distinctLabels.get(j);
                // Maps each stored label, in stored order, to every ConstantsHolder item whose
                // getParam equals it; labels with no match are skipped, so stored ["x", "y"] with
                // only "y" known gives one item.
                for (int k = 0; k < ConstantsHolder.labelItems.size(); k++) {
                    if (StringUtils.isNotEmpty(item) && item.equals(ConstantsHolder.labelItems.get(k).getParam())) {
                        labelList.add(ConstantsHolder.labelItems.get(k));
                    }
                }
            }
        }
        return labelList;
    }

    /**
     * 保存历史车型等级信息
     */
    public static void saveLevelFilter(List<String> judementLevels) {
        // Same flow as saveLabelFilter, but the cap below keeps a single level: the first one
        // after the new levels are put in front.
        if (CollectionUtils.isEmpty(judementLevels)) return;
        List<String> levelStrList = FilterStore.getSelectedLevels();
        if (CollectionUtils.isEmpty(levelStrList)) {
            levelStrList = new ArrayList<>();
        }
        levelStrList.addAll(0, judementLevels);
        List<String> distinctLevels = ListUtils.distinct(levelStrList);
        if (distinctLevels.size() > 1) {
            distinctLevels = distinctLevels.subList(0, 1);
        }
        CarDetailPrefs.putString("key_selected_level_filter_list", ListUtils.toJson(distinctLevels));
    }

    /**
     * 获得历史车型等级
     */
    public static List<String> getSelectedLevels() {
        // Same reading and de-duplication as getSelectedLabels, under the level key.
        String jsonStr = CarDetailPrefs.getString("key_selected_level_filter_list", "");
        List<String> levelStrList = new ArrayList<>();
        if (StringUtils.isNotEmpty(jsonStr)) {
            try {
                levelStrList = JSON.parseArray(jsonStr, String.class);
            } catch (JSONException e) {
                Logger.error("JSONException", e.getMessage());
            }
        }
        if (CollectionUtils.isNotEmpty(levelStrList)) {
            levelStrList = ListUtils.distinct(levelStrList);
        }
        return levelStrList;
    }

    /**
     * 获得车型等级筛选项
     */
    public static List<ImageFilterItem> getSelectedLevelItems() {
        List<ImageFilterItem> levelList = new ArrayList<>();
        List<String> levelStrList = new ArrayList<>();
        String jsonStr = CarDetailPrefs.getString("key_selected_level_filter_list", "");
        if (StringUtils.isNotEmpty(jsonStr)) {
            try {
                levelStrList = JSON.parseArray(jsonStr, String.class);
            } catch (JSONException e) {
                Logger.error("JSONException", e.getMessage());
            }
        }
        // Same matching as getSelectedLabelItems, against ConstantsHolder.levelItems, returning
        // the image items.
        if (CollectionUtils.isNotEmpty(levelStrList)
                && CollectionUtils.isNotEmpty(ConstantsHolder.levelItems)) {
            List<String> distinctLevels = ListUtils.distinct(levelStrList);
            for (int j = 0; j < distinctLevels.size(); j++) {
                String item = distinctLevels.get(j);
                for (int k = 0; k < ConstantsHolder.levelItems.size(); k++) {
                    if (StringUtils.isNotEmpty(item) && item.equals(ConstantsHolder.levelItems.get(k).getParam())) {
                        levelList.add(ConstantsHolder.levelItems.get(k));
                    }
                }
            }
        }
        return levelList;
    }


    /** The stored level choices, as getSelectedLevelItems gives them. */
    public static List<ImageFilterItem> getLevelList() {
        return getSelectedLevelItems();
    }

    /** The stored label choices, as getSelectedLabelItems gives them. */
    public static List<FilterItem> getLabelList() {
        return getSelectedLabelItems();
    }
}
