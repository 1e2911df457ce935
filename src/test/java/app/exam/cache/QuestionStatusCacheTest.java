package app.exam.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.selnotia.app.android.sync.UserQuestionStatusResponse;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class QuestionStatusCacheTest {

    private final QuestionStatusCache cache = QuestionStatusCache.instance;

    @Before
    public void clear() {
        cache.load(null);
    }

    @Test
    public void aQuestionIsRightOrWrongByItsLastAnswer() {
        cache.markRight("q1");
        cache.markWrong("q1");
        assertTrue(cache.isWrong("q1"));
        assertFalse(cache.isRight("q1"));

        cache.markRight("q1");
        assertTrue(cache.isRight("q1"));
        assertFalse(cache.isWrong("q1"));
        assertTrue(cache.isDone("q1"));
    }

    @Test
    public void aFavoriteAloneIsNotDoneAndKeepsItsAnswer() {
        cache.setFavorite("q2", true);
        assertTrue(cache.isFavorite("q2"));
        assertFalse(cache.isDone("q2"));

        cache.markWrong("q2");
        cache.setFavorite("q2", false);
        assertFalse(cache.isFavorite("q2"));
        assertTrue(cache.isWrong("q2"));
    }

    @Test
    public void loadingTheServerStatusReplacesWhatWasMarked() {
        cache.markRight("old");
        UserQuestionStatusResponse response = new UserQuestionStatusResponse();
        response.setWrongCodes(Arrays.asList("a", "b"));
        response.setFavoriteCodes(Collections.singletonList("b"));

        cache.load(response);

        assertTrue(cache.isLoaded());
        assertFalse(cache.isDone("old"));
        assertTrue(cache.isWrong("a"));
        assertTrue(cache.isWrong("b") && cache.isFavorite("b"));
    }
}
