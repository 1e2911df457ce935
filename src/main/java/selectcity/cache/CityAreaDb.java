/*
 * Keeps an area list for a city picker, backed by a bundled SQLite file copied into app storage,
 * plus a recent-cities list held as JSON in shared preferences. Each query method opens the shared
 * database handle through openDatabase, reads rows from t_area into Area objects, and then closes
 * the handle again in a finally block. openDatabase copies the bundled asset whenever the local
 * file is missing, empty, unreadable or its t_version maximum is below 14. The city and province
 * lists are flattened into section titles and entries for an indexed list.
 */
package selectcity.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import app.city.CityManager2;
import app.city.model.CityListItem;
import app.city.model.SectionTitle;
import app.debug.tools.DisplayUtils;
import app.user.helper.IoUtils;
import app.core.utils.Logger;
import app.core.util.SharedPrefs;
import app.core.util.StringUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.framework.core.R;
import cn.callalin.android.selectcity.Area;

import com.alibaba.fastjson.JSON;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CityAreaDb {
    /**
     * Single handle shared by every query method, which are all static synchronized on this class
     * so one query at a time opens and closes it; openDatabase reuses it only while it is non-null
     * and still open.
     */
    public static SQLiteDatabase database;

    public static List<Area> getRecentCitiesUnfiltered() {
        return getRecentCities(true, true);
    }

    /**
     * A missing or unparsable stored value gives an empty list rather than an exception. With both
     * flags true the stored list comes back unfiltered.
     */
    public static List<Area> getRecentCities(boolean includeWholeCountry, boolean includeProvince) {
        String json = SharedPrefs.getString("__select_city", "recent_cities", null);
        try {
            List<Area> areas = JSON.parseArray(json, Area.class);
            if (areas == null) {
                return new ArrayList<>();
            }
            if (!(includeWholeCountry && includeProvince)) {
                Iterator<Area> iterator = areas.iterator();
                while (iterator.hasNext()) {
                    Area area = iterator.next();
                    // Removes the whole-country entry only when includeWholeCountry is false;
                    // entries with any other code fall through to the province check.
                    if (!(includeWholeCountry || !Area.WHOLE_COUNTRY.getAreaCode().equals(area.getAreaCode()))) {
                        iterator.remove();
                    } else if (!includeProvince && CityManager2.getInstance().isProvinceCode(area.getAreaCode())) {
                        iterator.remove();
                    }
                }
            }
            return areas;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Returns a new mutable list of nine fixed code and name pairs on each call, so callers may
     * modify it freely.
     */
    public static List<Area> getHotCities() {
        List<Area> hotCities = new ArrayList<>();
        hotCities.add(new Area("310000", "上海"));
        hotCities.add(new Area("110000", "北京"));
        hotCities.add(new Area("440100", "广州"));
        hotCities.add(new Area("440300", "深圳"));
        hotCities.add(new Area("420100", "武汉"));
        hotCities.add(new Area("120000", "天津"));
        hotCities.add(new Area("610100", "西安"));
        hotCities.add(new Area("320100", "南京"));
        hotCities.add(new Area("330100", "杭州"));
        return hotCities;
    }

    /**
     * Builds a flat list where each run of cities sharing a first letter is preceded by one
     * SectionTitle, and every item carries its section number.
     */
    @NonNull
    public static synchronized List<CityListItem> getCityItems(boolean includeWholeCountry) {
        List<CityListItem> result = new ArrayList<>();
        int sectionIndex = -1;
        String currentLetter = null;
        if (includeWholeCountry) {
            Area wholeCountry = Area.WHOLE_COUNTRY;
            // Area.WHOLE_COUNTRY is a shared static instance, so its name is overwritten with the
            // localized title here and stays that way for every other holder of it.
            wholeCountry.setAreaName(CallalinConfig.getContext().getResources().getString(R.string.select_city__whole_country_title));
            result.add(new CityListItem(new SectionTitle(wholeCountry.getFirstLetter()), 0));
            result.add(new CityListItem(wholeCountry, 0));
            // With the whole-country block in section 0, the first database letter becomes section
            // 1; without it, sectionIndex starts at -1 and the first letter becomes section 0.
            sectionIndex = 0;
        }
        Cursor cursor = null;
        SQLiteDatabase db;
        try {
            db = CityAreaDb.openDatabase();
            // The order by firstletter keeps equal letters adjacent, which the title insertion
            // below depends on; otherwise a letter could get several sections.
            cursor = db.rawQuery("select simplename,code,pinyin,firstletter,parent_code,shengzhixia,zhixiashi from t_area where type =  'CITY'  or shengzhixia = 1  or zhixiashi = 1 order by firstletter asc", null);
            while (cursor.moveToNext()) {
                Area area = new Area(cursor.getString(1), cursor.getString(0));
                area.setPinyin(cursor.getString(2));
                area.setFirstLetter(cursor.getString(3));
                area.setParentCode(cursor.getString(4));
                area.setIsAdministeredCounty(cursor.getInt(5) == 1);
                area.setIsMunicipality(true);
                // A row whose first letter is null would throw here; the catch below logs it and
                // the method returns the items gathered so far.
                if (!area.getFirstLetter().equals(currentLetter)) {
                    currentLetter = area.getFirstLetter();
                    result.add(new CityListItem(new SectionTitle(currentLetter), ++sectionIndex));
                }
                result.add(new CityListItem(area, sectionIndex));
            }
        } catch (Exception e) {
            Logger.logException("Exception", e);
        } finally {
            DisplayUtils.closeCursor(cursor);
            // Runs even after a failure, so the shared handle does not stay open between calls;
            // the next openDatabase call reopens it.
            CityAreaDb.closeDatabaseSilently();
        }
        return result;
    }

    @NonNull
    public static synchronized List<CityListItem> getProvinceItems(boolean includeWholeCountry) {
        List<CityListItem> result = new ArrayList<>();
        int sectionIndex = -1;
        String currentLetter = null;
        if (includeWholeCountry) {
            Area wholeCountry = Area.WHOLE_COUNTRY;
            wholeCountry.setAreaName(CallalinConfig.getContext().getResources().getString(R.string.select_city__whole_country_title));
            result.add(new CityListItem(new SectionTitle(wholeCountry.getFirstLetter()), 0));
            result.add(new CityListItem(wholeCountry, 0));
            sectionIndex = 0;
        }
        Cursor cursor = null;
        SQLiteDatabase db;
        try {
            db = CityAreaDb.openDatabase();
            // Selects only rows whose parent code is 000000, that is, the top level of the
            // hierarchy, grouped by first letter in the same way as getCityItems.
            cursor = db.rawQuery("select simplename,code,pinyin,firstletter,parent_code,shengzhixia,zhixiashi from t_area where parent_code is '000000' order by firstletter asc", null);
            while (cursor.moveToNext()) {
                Area area = new Area(cursor.getString(1), cursor.getString(0));
                area.setPinyin(cursor.getString(2));
                area.setFirstLetter(cursor.getString(3));
                area.setParentCode(cursor.getString(4));
                area.setIsAdministeredCounty(cursor.getInt(5) == 1);
                area.setIsMunicipality(cursor.getInt(6) == 1);
                if (!area.getFirstLetter().equals(currentLetter)) {
                    currentLetter = area.getFirstLetter();
                    result.add(new CityListItem(new SectionTitle(currentLetter), ++sectionIndex));
                }
                result.add(new CityListItem(area, sectionIndex));
            }
        } catch (Exception e) {
            Logger.logException("Exception", e);
        } finally {
            DisplayUtils.closeCursor(cursor);
            CityAreaDb.closeDatabaseSilently();
        }
        return result;
    }

    /**
     * Lists the direct children of the given parent code without section titles, so every item
     * gets section -1 and keeps database order.
     */
    public static synchronized List<CityListItem> getChildAreas(String provinceCode) {
        List<CityListItem> result = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db;
        try {
            db = CityAreaDb.openDatabase();
            // String.valueOf turns a null code into the text "null", which matches no parent code,
            // so the result is then simply empty.
            cursor = db.rawQuery("select simplename,code,pinyin,firstletter,parent_code,shengzhixia,zhixiashi from t_area where parent_code is ?", new String[]{String.valueOf(provinceCode)});
            while (cursor.moveToNext()) {
                String areaName = cursor.getString(0);
                // Rows carrying exactly this name are left out of the child list.
                if ("市辖区".equals(areaName)) {
                    continue;
                }
                Area area = new Area(cursor.getString(1), areaName);
                area.setPinyin(cursor.getString(2));
                area.setFirstLetter(cursor.getString(3));
                area.setParentCode(cursor.getString(4));
                area.setIsAdministeredCounty(cursor.getInt(5) == 1);
                area.setIsMunicipality(cursor.getInt(6) == 1);
                result.add(new CityListItem(area, -1));
            }
        } catch (Exception e) {
            Logger.logException("Exception", e);
        } finally {
            DisplayUtils.closeCursor(cursor);
            CityAreaDb.closeDatabaseSilently();
        }
        return result;
    }

    public static synchronized Area getAreaByCode(String code) {
        Area result = null;
        Cursor cursor = null;
        SQLiteDatabase db;
        try {
            // An empty or null code returns null without touching the database; an unknown code
            // also returns null.
            if (!StringUtils.isNotEmpty(code)) {
                return null;
            }
            db = CityAreaDb.openDatabase();
            cursor = db.rawQuery("select simplename,code,pinyin,firstletter,parent_code,shengzhixia,zhixiashi from t_area where code is ?", new String[]{code});
            if (cursor.moveToNext()) {
                result = new Area(cursor.getString(1), cursor.getString(0));
                result.setPinyin(cursor.getString(2));
                result.setFirstLetter(cursor.getString(3));
                result.setParentCode(cursor.getString(4));
                result.setIsAdministeredCounty(cursor.getInt(5) == 1);
                result.setIsMunicipality(cursor.getInt(6) == 1);
            }
        } catch (Exception e) {
            Logger.logException("Exception", e);
        } finally {
            DisplayUtils.closeCursor(cursor);
            CityAreaDb.closeDatabaseSilently();
        }
        return result;
    }

    /**
     * Goes up only one parent level, so for a third-level code the result is its second-level
     * parent. When the code or its parent is not found, a new fixed 000000 area is returned
     * instead of null.
     */
    public static Area getProvinceOf(String targetCode) {
        Area area = CityAreaDb.getAreaByCode(targetCode);
        if (area != null) {
            Area parent = CityAreaDb.getAreaByCode(area.getParentCode());
            if (parent != null) {
                return parent;
            }
        }
        return new Area("000000", "全国");
    }

    public static synchronized SQLiteDatabase openDatabase() {
        // The database is opened once per closed handle. The file is copied first when absent or
        // zero-length, then checked by version.
        if (database == null || !database.isOpen()) {
            boolean upgraded;
            File file = getDbFile();
            if (!file.exists() || file.length() <= 0) {
                CityAreaDb.copyDatabase(file);
            }
            try {
                database = SQLiteDatabase.openDatabase(file.getPath(), null, 0);
                // Copy the bundled database again when the version table is empty or older than 14
                upgraded = true;
                Cursor cursor = database.rawQuery("select max(version) from t_version", null);
                if (cursor.moveToNext()) {
                    if (cursor.getInt(0) < 14) {
                        Logger.logError("JohnDoe", "getAreaDB,find the newer db,must copy....");
                    } else {
                        upgraded = false;
                    }
                }
                cursor.close();
                // Closing before the copy keeps the old handle from pointing at a file that is
                // being overwritten; the reopened handle reads the fresh copy.
                if (upgraded) {
                    database.close();
                    CityAreaDb.copyDatabase(file);
                    database = SQLiteDatabase.openDatabase(file.getPath(), null, 0);
                }
            } catch (Exception e) {
                Logger.logException("Exception", e);
                if (database != null) {
                    database.close();
                }
                CityAreaDb.copyDatabase(file);
                database = SQLiteDatabase.openDatabase(file.getPath(), null, 0);
            }
        }
        return database;
    }

    public static File getDbFile() {
        // Fixed path inside the app's private data directory, built from the configured package
        // name; the same name is used for the bundled asset in copyDatabase.
        return new File("/data/data/" + CallalinConfig.getPackageName() + "/databases/common__area.mp4");
    }

    /**
     * Unlike closeDatabase, this leaves the field set, so openDatabase sees a closed handle and
     * opens a new one next time.
     */
    public static synchronized void closeDatabaseSilently() {
        if (database != null) {
            try {
                DisplayUtils.closeDatabase(database);
            } catch (Exception e) {
                Logger.logException("Exception", e);
            }
        }
    }

    public static synchronized void closeDatabase() {
        if (database != null && database.isOpen()) {
            DisplayUtils.closeDatabase(database);
            database = null;
        }
    }

    /**
     * New areas go to the front, then duplicates are dropped by Area equality and the list is
     * capped at nine. Example: stored [A, B] plus new [B, C] gives [B, C, A, B], saved as [B, C,
     * A].
     */
    public static void saveRecentCities(List<Area> areas) {
        List<Area> existing = CityAreaDb.getRecentCitiesUnfiltered();
        existing.addAll(0, areas);
        List<Area> newList = new ArrayList<>();
        for (Area area : existing) {
            if (!newList.contains(area) && newList.size() < 9) {
                newList.add(area);
            }
        }
        try {
            String json = JSON.toJSONString(newList);
            // A serialization failure leaves the previously stored list in place.
            SharedPrefs.putString("__select_city", "recent_cities", json);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Overwrites the target file with the bundled asset. Errors are only logged, so on failure the
     * file may be missing or incomplete, and openDatabase's checks and fallback copy then apply.
     */
    public static void copyDatabase(File targetFile) {
        targetFile.getParentFile().mkdirs();
        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = DisplayUtils.openAsset(null, "data/db/common__area.mp4");
            os = new FileOutputStream(targetFile);
            DisplayUtils.copyStream(is, os);
        } catch (Exception e) {
            Logger.logException("Exception", e);
        } finally {
            IoUtils.closeQuietly((Closeable) is);
            IoUtils.closeQuietly(os);
        }
    }
}
