package app.answer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** The answering time that an exam record keeps: it runs from the stored time and stops on pause. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ElapsedTimerTest {

    @Test
    public void countsOnlyWhileRunningFromTheStoredTime() {
        ElapsedTimer timer = new ElapsedTimer(1000L, 0);
        timer.start();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        assertEquals(6000L, timer.getElapsedTime());

        timer.pause();
        assertFalse(timer.isRunning());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
        assertEquals(6000L, timer.getElapsedTime());

        timer.start();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertEquals(8000L, timer.getElapsedTime());
    }

    @Test
    public void aPauseKeepsTheTimeSinceTheLastRead() {
        ElapsedTimer timer = new ElapsedTimer(0L, 0);
        timer.start();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        assertEquals(5000L, timer.getElapsedTime());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        timer.pause();
        assertEquals(8000L, timer.getElapsedTime());
    }

    @Test
    public void aReleasedTimerIsClearedAndDoesNotStartAgain() {
        ElapsedTimer timer = new ElapsedTimer(3000L, 0);
        timer.start();
        timer.release();
        assertTrue(timer.isStopped());
        assertEquals(0L, timer.getElapsedTime());
        timer.start();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        assertFalse(timer.isRunning());
        assertEquals(0L, timer.getElapsedTime());
    }
}
