/*
 * One row of the sectioned city list: either a section title (type 0) or a city Area (type 1),
 * chosen by the constructor used. Both kinds carry the section index they belong to.
 */
package app.city.model;

import cn.callalin.android.selectcity.Area;

public class CityListItem {
    /**
     * 0: title
     * 1: city
     */
    public int type;
    public Area area;
    public SectionTitle section;
    public int sectionIndex;

    public CityListItem(Area area, int sectionIndex) {
        type = 1;
        this.area = area;
        this.sectionIndex = sectionIndex;
    }

    public CityListItem(SectionTitle section, int sectionIndex) {
        type = 0;
        this.section = section;
        this.sectionIndex = sectionIndex;
    }

    public Area getArea() {
        return area;
    }

    public int getType() {
        return type;
    }

    public SectionTitle getSection() {
        return section;
    }

    /**
     * Returns the section index, not the row's list position.
     */
    public int getPosition() {
        return sectionIndex;
    }

}
