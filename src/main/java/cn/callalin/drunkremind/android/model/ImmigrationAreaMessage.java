package cn.callalin.drunkremind.android.model;

/**
 * What a city asks of a car moved in: the office, the emission standard it demands and the details.
 */
public class ImmigrationAreaMessage {
    public String name;
    public String emmisionStandard;
    public String standardDetail;
}
