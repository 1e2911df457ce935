package cn.callalin.android.selectcity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.core.util.StringUtils;
import app.core.utils.Logger;
import selectcity.cache.CityAreaDb;

/**
 * Looks area names and codes up in the bundled area database.
 */
public class CityNameCodeMapping {

    /**
     * A place of the area database: its name and code.
     */
    public static class CallalinPOI implements cn.callalin.android.ui.framework.mvp.BaseModel {
        public String name;
        public String code;

        public CallalinPOI(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * The code of the area with this name, or null when there is none.
     */
    public static String getCodeByName(String name) {
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        synchronized (CityAreaDb.class) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = CityAreaDb.openDatabase();
                cursor = db.rawQuery("select code from t_area where simplename = ?", new String[]{name});
                return cursor.moveToNext() ? cursor.getString(0) : null;
            } catch (Exception e) {
                Logger.logException("Exception", e);
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                CityAreaDb.closeDatabaseSilently();
            }
        }
    }

    /**
     * Every city (the areas directly under a province or the country), in pinyin order.
     */
    public static List<CallalinPOI> getAllCities() {
        List<CallalinPOI> result = new ArrayList<>();
        synchronized (CityAreaDb.class) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = CityAreaDb.openDatabase();
                cursor = db.rawQuery("select simplename,code from t_area where code like ? and code not like ? order by pinyin",
                        new String[]{"____00", "__0000"});
                while (cursor.moveToNext()) {
                    result.add(new CallalinPOI(cursor.getString(0), cursor.getString(1)));
                }
            } catch (Exception e) {
                Logger.logException("Exception", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                CityAreaDb.closeDatabaseSilently();
            }
        }
        return result;
    }
}
