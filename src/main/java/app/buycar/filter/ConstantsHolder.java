package app.buycar.filter;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.callalin.drunkremind.android.lib.buycar.ColorFilterItem;
import cn.callalin.drunkremind.android.lib.buycar.FilterItem;
import cn.callalin.drunkremind.android.lib.buycar.ImageFilterItem;

/**
 * The choices of the used car filter: each shown name with the value the server takes for it. Some
 * lists go by several names in the screens; those names share one list.
 */
public final class ConstantsHolder {

    private ConstantsHolder() {
    }

    public static final List<FilterItem> SORT_ITEMS = list(
            new FilterItem("智能排序", "0"),
            new FilterItem("最新上架", "1"),
            new FilterItem("价格最低", "2"),
            new FilterItem("价格最高", "3"),
            new FilterItem("车龄最短", "4"),
            new FilterItem("里程最少", "5"));
    public static final List<FilterItem> sortItems = SORT_ITEMS;

    public static final List<FilterItem> LABELS = list(
            new FilterItem("准新车", "zhunxinche"),
            new FilterItem("急售", "jishou"),
            new FilterItem("可迁全国", "qianquanguo"),
            new FilterItem("0过户", "linguohu"),
            new FilterItem("个人车源", "geren"),
            new FilterItem("商家认证", "renzheng"));
    public static final List<FilterItem> labels = LABELS;
    public static final List<FilterItem> label = LABELS;
    public static final List<FilterItem> labelItems = LABELS;

    /** The quick choices of the home page: five labels, then "更多" at index 5. */
    public static final List<FilterItem> HOT_LABELS = list(
            LABELS.get(0), LABELS.get(1), LABELS.get(2), LABELS.get(3), LABELS.get(4),
            new FilterItem("更多", "more"));
    public static final List<FilterItem> hotLabels = HOT_LABELS;
    public static final List<FilterItem> labelOptions = HOT_LABELS;

    public static final List<ImageFilterItem> LEVELS = list(
            new ImageFilterItem("微型车", "1", 0),
            new ImageFilterItem("小型车", "2", 0),
            new ImageFilterItem("紧凑型车", "3", 0),
            new ImageFilterItem("中型车", "4", 0),
            new ImageFilterItem("中大型车", "5", 0),
            new ImageFilterItem("SUV", "6", 0),
            new ImageFilterItem("MPV", "7", 0),
            new ImageFilterItem("跑车", "8", 0));
    public static final List<ImageFilterItem> level = LEVELS;
    public static final List<ImageFilterItem> levelItems = LEVELS;
    public static final List<ImageFilterItem> defaultLevels = LEVELS;

    public static final List<FilterItem> GEARBOXES = list(
            new FilterItem("手动", "1"),
            new FilterItem("自动", "2"));
    public static final List<FilterItem> gearBox = GEARBOXES;

    public static final List<FilterItem> DISPLACEMENTS = list(
            new FilterItem("1.0L以下", "0-1.0"),
            new FilterItem("1.0-1.6L", "1.0-1.6"),
            new FilterItem("1.6-2.0L", "1.6-2.0"),
            new FilterItem("2.0-3.0L", "2.0-3.0"),
            new FilterItem("3.0L以上", "3.0-"));

    public static final List<FilterItem> COUNTRIES = list(
            new FilterItem("中国", "china"),
            new FilterItem("德国", "germany"),
            new FilterItem("日本", "japan"),
            new FilterItem("美国", "usa"),
            new FilterItem("韩国", "korea"),
            new FilterItem("法国", "france"));
    public static final List<FilterItem> country = COUNTRIES;

    public static final List<FilterItem> FACTORIES = list(
            new FilterItem("国产", "1"),
            new FilterItem("合资", "2"),
            new FilterItem("进口", "3"));
    public static final List<FilterItem> factoryType = FACTORIES;

    public static final List<ColorFilterItem> COLORS = list(
            new ColorFilterItem("黑色", "black", Color.BLACK),
            new ColorFilterItem("白色", "white", Color.WHITE),
            new ColorFilterItem("银灰色", "silver", Color.LTGRAY),
            new ColorFilterItem("红色", "red", Color.RED),
            new ColorFilterItem("蓝色", "blue", Color.BLUE),
            new ColorFilterItem("其他", "other", Color.DKGRAY));
    public static final List<ColorFilterItem> color = COLORS;

    public static final List<FilterItem> SEATS = list(
            new FilterItem("2座", "2"),
            new FilterItem("4座", "4"),
            new FilterItem("5座", "5"),
            new FilterItem("6座", "6"),
            new FilterItem("7座及以上", "7"));
    public static final List<FilterItem> seatNumbers = SEATS;

    public static final List<FilterItem> EMISSION_STANDARDS = list(
            new FilterItem("国四", "4"),
            new FilterItem("国五", "5"),
            new FilterItem("国六", "6"));
    public static final List<FilterItem> emmisionStandard = EMISSION_STANDARDS;

    @SafeVarargs
    private static <T> List<T> list(T... items) {
        return Collections.unmodifiableList(new ArrayList<>(Arrays.asList(items)));
    }

    /**
     * The name of the choice with the value, or the value itself when no choice has it.
     */
    public static String nameOf(List<? extends FilterItem> items, String param) {
        for (FilterItem item : items) {
            if (item.getParam().equals(param)) {
                return item.getName();
            }
        }
        return param;
    }

    /**
     * The names of the values, joined by "/".
     */
    public static String joinNames(List<? extends FilterItem> items, List<String> params) {
        StringBuilder names = new StringBuilder();
        if (params != null) {
            for (String param : params) {
                if (names.length() > 0) {
                    names.append('/');
                }
                names.append(nameOf(items, param));
            }
        }
        return names.toString();
    }
}
