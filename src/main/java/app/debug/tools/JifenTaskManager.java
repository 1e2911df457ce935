package app.debug.tools;

import app.user.helper.JifenEventReporter;

/**
 * The community's points tasks: starts the points event reporter, and submits the events of the
 * tasks a user completes in the community, each at most once a day.
 */
public class JifenTaskManager {

    /** Sharing one's income poster. */
    public static final String EVENT_SHARE_INCOME = "sssr0";
    /** Adding a topic one is good at. */
    public static final String EVENT_ADD_GOOD_AT_TOPIC = "txscht0";

    private static final JifenTaskManager INSTANCE = new JifenTaskManager();

    public static JifenTaskManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        JifenEventReporter.getInstance().start();
    }

    public void submitSssrEvent() {
        JifenEventReporter.getInstance().tryReport(EVENT_SHARE_INCOME, 1, 1);
    }

    public void submitTxschtEvent() {
        JifenEventReporter.getInstance().tryReport(EVENT_ADD_GOOD_AT_TOPIC, 1, 1);
    }
}
