/*
 * Holds the ten text fields of a car-club application, each nullable, as public fields with a
 * getter and a chaining setter per field. CarClubApi.submitApply reads every getter and sends each
 * value as a form pair whose name is a literal there. Renaming a field here therefore does not
 * change what is sent, but adding a field needs a matching pair in submitApply.
 */
package app.saturn.api.member;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CarClubApplyParams {
    /**
     * The fields are public, so values can also be assigned directly without the setters; no shown
     * code checks for empty or missing values before submitApply sends them.
     */
    @Nullable
    public String applyPhone;
    @Nullable
    public String applyUserName;
    @Nullable
    public String banner;
    @Nullable
    public String cityCode;
    @Nullable
    public String cityName;
    @Nullable
    public String introduction;
    @Nullable
    public String logo;
    @Nullable
    public String name;
    @Nullable
    public String seriesId;
    @Nullable
    public String seriesName;

    /**
     * Getters return the fields unchanged; null means the value was never set or was set to null.
     */
    @Nullable
    public final String getApplyPhone() {
        return this.applyPhone;
    }

    @Nullable
    public final String getApplyUserName() {
        return this.applyUserName;
    }

    @Nullable
    public final String getBanner() {
        return this.banner;
    }

    @Nullable
    public final String getCityCode() {
        return this.cityCode;
    }

    @Nullable
    public final String getCityName() {
        return this.cityName;
    }

    @Nullable
    public final String getIntroduction() {
        return this.introduction;
    }

    @Nullable
    public final String getLogo() {
        return this.logo;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final String getSeriesId() {
        return this.seriesId;
    }

    @Nullable
    public final String getSeriesName() {
        return this.seriesName;
    }

    /**
     * Each setter stores the value and returns this, so a whole application can be built in one
     * chain such as new CarClubApplyParams().setName(n).setLogo(l).
     */
    @NotNull
    public final CarClubApplyParams setApplyPhone(@Nullable String applyPhone) {
        this.applyPhone = applyPhone;
        return this;
    }

    @NotNull
    public final CarClubApplyParams setApplyUserName(@Nullable String applyUserName) {
        this.applyUserName = applyUserName;
        return this;
    }

    @NotNull
    public final CarClubApplyParams setBanner(@Nullable String banner) {
        this.banner = banner;
        return this;
    }

    @NotNull
    public final CarClubApplyParams setCityCode(@Nullable String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    @NotNull
    public final CarClubApplyParams setCityName(@Nullable String cityName) {
        this.cityName = cityName;
        return this;
    }

    @NotNull
    public final CarClubApplyParams setIntroduction(@Nullable String introduction) {
        this.introduction = introduction;
        return this;
    }

    @NotNull
    public final CarClubApplyParams setLogo(@Nullable String logo) {
        this.logo = logo;
        return this;
    }

    @NotNull
    public final CarClubApplyParams setName(@Nullable String name) {
        this.name = name;
        return this;
    }

    @NotNull
    public final CarClubApplyParams setSeriesId(@Nullable String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    @NotNull
    public final CarClubApplyParams setSeriesName(@Nullable String seriesName) {
        this.seriesName = seriesName;
        return this;
    }

}
