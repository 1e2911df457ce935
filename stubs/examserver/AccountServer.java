package examserver;

import java.util.List;

/**
 * Part of the stand-in process for the maker's servers (see ExamServer): sign-in, points, the wallet and income.
 */
final class AccountServer implements Service {
    @Override
    public List<String> hosts() {
        return List.of("auth.service.example", "jifen.example", "account.example", "money.example");
    }

    @Override
    public synchronized Object answer(Call call) {
        switch (call.path) {
            default:
                return Call.NO_SUCH_API;
        }
    }
}
