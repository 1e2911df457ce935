package sdk.stat.web.upload;

/**
 * One web page statistic that WebStatUploader sends: the ad's space, advert and resource ids, the
 * page url and the outcome of loading it.
 */
public class WebStatData {
    public String type;
    public long spaceId;
    public long advertId;
    public long resourceId;
    public String url;
    public String uniqKey;
    public String httpCode;
    public String failReason;

    public String getType() {
        return type;
    }

    public long getSpaceId() {
        return spaceId;
    }

    public long getAdvertId() {
        return advertId;
    }

    public long getResourceId() {
        return resourceId;
    }

    public String getUrl() {
        return url;
    }

    public String getUniqKey() {
        return uniqKey;
    }

    public String getHttpCode() {
        return httpCode;
    }

    public String getFailReason() {
        return failReason;
    }
}
