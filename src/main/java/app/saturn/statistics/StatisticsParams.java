package app.saturn.statistics;

import app.saturn.stats.SaturnStats;

/**
 * A statistics event of the community with its parameters. Slot 0 of the parameters is kept for
 * the item clicked (set with setParam or send); the values given here follow it.
 */
public class StatisticsParams {

    public String eventName;
    public String[] params;

    public StatisticsParams(String eventName, Object... values) {
        this.eventName = eventName;
        int count = values == null ? 0 : values.length;
        this.params = new String[count + 1];
        this.params[0] = "";
        for (int i = 0; i < count; i++) {
            this.params[i + 1] = String.valueOf(values[i]);
        }
    }

    public void setParam(int index, String value) {
        if (index >= params.length) {
            String[] grown = new String[index + 1];
            System.arraycopy(params, 0, grown, 0, params.length);
            for (int i = params.length; i < grown.length; i++) {
                grown[i] = "";
            }
            params = grown;
        }
        params[index] = value;
    }

    public String[] getParams() {
        return params;
    }

    /** Sets the parameter and records the event. */
    public void send(int index, String value) {
        setParam(index, value);
        SaturnStats.recordEvent(eventName, params);
    }
}
