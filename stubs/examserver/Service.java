package examserver;

import java.util.List;

/**
 * Part of the stand-in process for the maker's servers (see ExamServer): one service, which answers
 * the requests that the app's HTTP client sends here for the hosts it names (app.core.http.HttpClient
 * sends a request for a host that the setting stand_in_hosts lists to this process, with the asked
 * host in the header X-Forwarded-Host).
 */
interface Service {
    /** the hosts whose requests this service answers */
    List<String> hosts();

    /**
     * The data of the envelope's answer ({"success": true, "errorCode": 0, "data": ...}); a
     * Call.Refusal answers in the envelope's error form, a Call.Raw outside the envelope, and
     * Call.NO_SUCH_API hands the call on to the next service that names its host.
     */
    Object answer(Call call);
}
