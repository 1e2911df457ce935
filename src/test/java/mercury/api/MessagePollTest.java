package mercury.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.util.SharedPrefs;
import examserver.ExamServerTest;
import platform.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The message poll that MessageCenter starts: the master names the host to poll, which has no
 * messages and tells the poll how long to sleep.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MessagePollTest extends ExamServerTest {
    @Test
    public void thePollTakesItsHostAndSleepTimeFromTheMessageServer() throws Exception {
        ApiManager manager = new ApiManager();
        manager.startPolling();
        try {
            // a fetch keeps its time, then the sleep time, then the cursor
            assertTrue(Screens.waitFor(() -> manager.lastFetchTime > 0 && !manager.loadCursor().isEmpty()));
            assertEquals("http://master.server.example", manager.slaveHost);
            assertEquals("http://master.server.example", manager.loadApiHost());
            assertEquals(300, manager.pollInterval);
            assertEquals("0", manager.loadCursor());
        } finally {
            manager.stopPolling();
        }
    }

    @Test
    public void aRestartWithinTheSleepTimeKeepsPolling() throws Exception {
        ApiManager manager = new ApiManager();
        manager.startPolling();
        try {
            // the fetch done, the next poll waits on the handler
            assertTrue(Screens.waitFor(() -> manager.handler.hasMessages(0)));
            manager.stopPolling();
            manager.startPolling();
            // so soon after the fetch the restart's poll fetches nothing, and waits for the next
            assertTrue(Screens.waitFor(() -> manager.handler.hasMessages(0)));
        } finally {
            manager.stopPolling();
        }
    }
}
