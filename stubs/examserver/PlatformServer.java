package examserver;

import java.util.List;

/**
 * Part of the stand-in process for the maker's servers (see ExamServer): feedback, share data, messages and picture upload.
 */
final class PlatformServer implements Service {
    @Override
    public List<String> hosts() {
        return List.of("feedback.example", "share.example", "master.server.example", "upload.image.example");
    }

    @Override
    public synchronized Object answer(Call call) {
        switch (call.path) {
            default:
                return Call.NO_SUCH_API;
        }
    }
}
