package examserver;

import java.util.List;

/**
 * Part of the stand-in process for the maker's servers (see ExamServer): the maker's ad server, an ad
 * service that is not rebuilt. It has no ad for any space, so the ad SDK's own failure path runs:
 * get.htm refuses with "no ad", resource.htm has no resources, and get-host.htm names the host that
 * was asked, which the app's setting sends here.
 */
final class AdServer implements Service {
    @Override
    public List<String> hosts() {
        return List.of("ad-host.example");
    }

    @Override
    public synchronized Object answer(Call call) {
        switch (call.path) {
            case "/api/open/v3/advert-sdk/get.htm":
                throw new Call.Refusal(404, "no ad");
            case "/api/open/v3/advert-sdk/resource.htm":
                return List.of();
            case "/api/open/v3/advert-sdk/get-host.htm":
                return "http://" + call.host;
            default:
                return Call.NO_SUCH_API;
        }
    }
}
