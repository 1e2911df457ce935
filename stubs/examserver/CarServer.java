package examserver;

import java.util.List;

/**
 * Part of the stand-in process for the maker's servers (see ExamServer): the car server.
 */
final class CarServer implements Service {
    @Override
    public List<String> hosts() {
        return List.of("api.carvendor.example", "cars.example");
    }

    @Override
    public synchronized Object answer(Call call) {
        switch (call.path) {
            default:
                return Call.NO_SUCH_API;
        }
    }
}
