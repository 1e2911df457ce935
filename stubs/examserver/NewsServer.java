package examserver;

import java.util.List;

/**
 * Part of the stand-in process for the maker's servers (see ExamServer): the news and video server.
 */
final class NewsServer implements Service {
    @Override
    public List<String> hosts() {
        return List.of("api.example", "short-video.example", "vote.service.example", "api.weather.example");
    }

    @Override
    public synchronized Object answer(Call call) {
        switch (call.path) {
            default:
                return Call.NO_SUCH_API;
        }
    }
}
