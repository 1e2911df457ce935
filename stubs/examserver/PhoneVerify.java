package examserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Part of the stand-in process for the maker's servers (see ExamServer): the sign-in server's check of a signed-in
 * user's phone, which can't be had (auth.service.example, app.api.verify.SmsVerifyApi, called by the SMS verify
 * page that a server's error 444 opens). verify-phone/check.htm sends an SMS code to the number of the account
 * that sign-in made for the call's authToken (printed on this console, where no SMS goes out: "auth.service.example:
 * SMS code <n> for <number>") and answers its smsId; verify-phone/submit.htm takes that code, and refuses any other.
 */
final class PhoneVerify implements Service {
    /** the codes sent, by smsId */
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Random random = new Random();

    @Override
    public List<String> hosts() {
        return List.of("auth.service.example");
    }

    @Override
    public synchronized Object answer(Call call) {
        switch (call.path) {
            case "/api/open/v2/verify-phone/check.htm": {
                Map<String, Object> account = CommunityServer.ACCOUNTS.get(String.valueOf(call.param("authToken")));
                if (account == null) {
                    throw new Call.Refusal(403, "请先登录");
                }
                String smsId = UUID.randomUUID().toString();
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(smsId, code);
                System.out.println("auth.service.example: SMS code " + code + " for " + account.get("phone"));
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("smsId", smsId);
                answer.put("restSeconds", 60L);
                return answer;
            }
            case "/api/open/v2/verify-phone/submit.htm":
                if (call.param("smsCode") == null || !call.param("smsCode").equals(codes.get(call.param("smsId")))) {
                    throw new Call.Refusal(400, "验证码错误");
                }
                codes.remove(call.param("smsId"));
                return true;
            default:
                return Call.NO_SUCH_API;
        }
    }
}
