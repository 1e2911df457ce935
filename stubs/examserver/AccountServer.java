package examserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

/**
 * Part of the stand-in process for the maker's servers (see ExamServer): sign-in, points, the wallet and income.
 * <ul>
 * <li>Sign-in (auth.service.example), a plain stand-in: a picture captcha whose page shows its code (kept until
 * answered right), an SMS code for a well-formed number (both printed on this console, where no SMS is sent),
 * sign-in with that code or with the password the number set, a forgotten password reset with an SMS code, the
 * user made from the number, its profile and real-name certification, and a change of phone (proved by an SMS
 * code to the old number or by the certification kept) that moves the account to the new number; anything else
 * is refused in the envelope's error form.</li>
 * <li>Points (jifen.example, and score.example's balance and history), a working replacement: each user's
 * coins and their history, daily check-ins, streak bonuses and task events, kept in memory; the mall's home
 * page shows the user's coins, or the wallet's money for the money mall, and no goods.</li>
 * <li>Wallet and income (account.example, money.example, and the withdraw and income calls of saturn.example), billing's
 * plain stand-in: an account with nothing in it, an empty log, every recharge an order left unpaid (the payment
 * stand-in answers unpaid), every withdrawal refused.</li>
 * </ul>
 * The signed-in user is the one whose authToken the query names; 403 answers a call that needs one.
 */
final class AccountServer implements Service {
    private static final String AUTH = "auth.service.example";

    /** the users by phone number, and the phone number of each token handed out */
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    /** captcha codes by captcha id; SMS codes by SMS id: the number and the code */
    private final Map<String, String> captchas = new LinkedHashMap<>();
    private final Map<String, String[]> smsCodes = new LinkedHashMap<>();
    /** numbers whose SMS code was checked for setting a password, by the token that says so */
    private final Map<String, String> smsTokens = new LinkedHashMap<>();
    /** the password digest each number set, and the name and ID card number each number certified */
    private final Map<String, String> passwords = new LinkedHashMap<>();
    private final Map<String, String[]> certifications = new LinkedHashMap<>();
    /** changes of phone by session id: the old number, the new one and the SMS id sent to the new one */
    private final Map<String, String[]> phoneChanges = new LinkedHashMap<>();
    /** points: each number's coins, its check-ins (date to coins) and the streak bonuses it took */
    private final Map<String, Long> scores = new LinkedHashMap<>();
    private final Map<String, Map<LocalDate, Integer>> checkIns = new LinkedHashMap<>();
    private final Map<String, Set<String>> bonusesTaken = new LinkedHashMap<>();
    private final Map<String, List<String>> events = new LinkedHashMap<>();
    /** each number's coin history, newest first: note, createTime, score */
    private final Map<String, List<Map<String, Object>>> coinHistory = new LinkedHashMap<>();
    /** the wallet of each number (its phone and withdrawal account) and its payment password */
    private final Map<String, Map<String, Object>> wallets = new LinkedHashMap<>();
    private final Map<String, String> payPasswords = new LinkedHashMap<>();
    /** streak lengths that give a bonus, and the bonus */
    private static final int[][] BONUSES = {{3, 20}, {7, 50}, {15, 100}, {30, 200}};

    /** the running stand-in's points, which the community's ask reward reads (CommunityPublishing) */
    private static AccountServer running;

    AccountServer() {
        running = this;
    }

    /** the coins of the user whom the sign-in token names; 0 for a token not handed out here */
    static long coins(String token) {
        AccountServer server = running;
        if (server == null) {
            return 0;
        }
        synchronized (server) {
            String phone = server.tokens.get(token);
            return phone == null ? 0 : server.scores.getOrDefault(phone, 0L);
        }
    }

    @Override
    public List<String> hosts() {
        return List.of(AUTH, "jifen.example", "score.example", "account.example", "money.example", "saturn.example");
    }

    @Override
    public synchronized Object answer(Call call) {
        switch (call.host) {
            case AUTH:
                return auth(call);
            case "jifen.example":
            case "score.example":
                return points(call);
            case "saturn.example":
                // the community host's withdraw and income calls; its other calls are the community server's
                return call.path.startsWith("/api/open/withdraw/") || call.path.equals("/api/open/income/index.htm")
                        ? wallet(call) : Call.NO_SUCH_API;
            default:
                return wallet(call);
        }
    }

    private Object auth(Call call) {
        switch (call.path) {
            case "/api/open/v3/login-sms/request-captcha.htm":
            case "/api/open/v3/change-phone/request-captcha.htm":
            case "/api/open/v3/change-phone-by-certified/request-captcha.htm":
            case "/api/open/v2/forgot-password/request-captcha.htm": {
                String id = UUID.randomUUID().toString();
                String code = digits(4);
                captchas.put(id, code);
                System.out.println(AUTH + ": captcha " + id + " code " + code);
                Map<String, Object> captcha = new LinkedHashMap<>();
                captcha.put("captchaId", id);
                // the captcha's picture: a page that shows its code
                captcha.put("verifyUrl", "data:text/html,<h1>" + code + "</h1>");
                return captcha;
            }
            case "/api/open/v3/login-sms/check.htm": {
                String phone = phone(call);
                if (!"true".equals(call.param("skipCaptcha"))) {
                    checkCaptcha(call);
                }
                return sendSms(phone);
            }
            case "/api/open/v2/forgot-password/check.htm": {
                String phone = phone(call);
                checkCaptcha(call);
                if (!users.containsKey(phone)) {
                    throw new Call.Refusal(400, "该手机号尚未注册");
                }
                return sendSms(phone);
            }
            case "/api/open/v2/forgot-password/resend-sms.htm": {
                String[] sms = smsCodes.get(String.valueOf(call.param("smsId")));
                if (sms == null) {
                    throw new Call.Refusal(400, "请重新获取验证码");
                }
                sms[1] = digits(6);
                System.out.println(AUTH + ": SMS code " + sms[1] + " for " + sms[0]);
                return smsAnswer(call.param("smsId"));
            }
            case "/api/open/v2/verify-phone/check.htm": {
                // the SMS verify page that a server's error 444 opens: a code to the signed-in user's number
                String phone = tokens.get(String.valueOf(call.param("authToken")));
                if (phone == null) {
                    throw new Call.Refusal(403, "请先登录");
                }
                return sendSms(phone);
            }
            case "/api/open/v2/verify-phone/submit.htm":
                checkSms(call, null);
                return true;
            case "/api/open/v2/set-password/check.htm":
                return sendSms(phone(call));
            case "/api/open/v3/login-sms/login.htm":
                return signIn(checkSms(call, call.param("phoneNumber")));
            case "/api/open/v3/login/submit.htm": {
                String phone = call.param("phoneNumber");
                String password = passwords.get(phone);
                if (password == null || !password.equals(call.param("password"))) {
                    throw new Call.Refusal(400, "手机号或密码错误");
                }
                return signIn(phone);
            }
            case "/api/open/v2/set-password/verify-sms.htm":
            case "/api/open/v2/forgot-password/verify-sms.htm": {
                String smsToken = UUID.randomUUID().toString();
                smsTokens.put(smsToken, checkSms(call, null));
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("smsToken", smsToken);
                return answer;
            }
            case "/api/open/v2/set-password/submit.htm":
            case "/api/open/v3/login-sms/set-password.htm":
            case "/api/open/v2/forgot-password/submit.htm": {
                String phone = smsTokens.remove(String.valueOf(call.param("smsToken")));
                String password = call.param("password");
                if (phone == null || password == null || password.isEmpty()) {
                    throw new Call.Refusal(400, "请重新获取验证码");
                }
                passwords.put(phone, password);
                if (users.containsKey(phone)) {
                    users.get(phone).put("passwordSet", true);
                }
                // a forgotten password, reset, signs in
                return call.path.startsWith("/api/open/v2/forgot-password/") ? signIn(phone) : null;
            }
            case "/api/open/v2/change-password/submit.htm": {
                String phone = user(call);
                if (passwords.get(phone) == null || !passwords.get(phone).equals(call.param("oldPassword"))) {
                    throw new Call.Refusal(400, "原密码错误");
                }
                passwords.put(phone, call.param("newPassword"));
                return null;
            }
            case "/api/open/v2/certified/submit.htm":
            case "/api/open/v2/certified/update.htm": {
                Map<String, Object> user = users.get(user(call));
                String name = call.param("name");
                String cardNo = call.param("cardNo");
                if (name == null || name.trim().isEmpty()) {
                    throw new Call.Refusal(400, "请输入真实姓名");
                }
                if (cardNo == null || !cardNo.matches("\\d{17}[\\dXx]")) {
                    throw new Call.Refusal(400, "证件号码不合法");
                }
                user.put("certified", true);
                certifications.put(user(call), new String[]{name.trim(), cardNo.toUpperCase()});
                return true;
            }
            case "/api/open/user/get.htm": {
                // a user's profile as others see it
                Map<String, Object> user = byId(call.param("callalinId"));
                if (user == null) {
                    throw new Call.Refusal(404, "没有这个用户");
                }
                Map<String, Object> profile = new LinkedHashMap<>(user);
                profile.remove("phone");
                return profile;
            }
            case "/api/open/user/update-nickname.htm":
            case "/api/open/user/update-avatar.htm":
            case "/api/open/user/update-gender.htm":
            case "/api/open/user/update-description.htm":
            case "/api/open/user/update-cityCode.htm": {
                String field = call.path.substring("/api/open/user/update-".length(), call.path.length() - ".htm".length());
                users.get(user(call)).put(field, call.param(field));
                return null;
            }
            case "/api/open/v3/weixin-user/get.htm":
                user(call);
                throw new Call.Refusal(404, "未绑定微信");
            default:
                return changePhone(call);
        }
    }

    /**
     * A change of phone: the user proves the account by an SMS code to its number (check-old, get-sms-token) or
     * by the certification kept (check-certified), which opens a session; a captcha and an SMS code to the new
     * number, which no account has, then move the account there.
     */
    private Object changePhone(Call call) {
        switch (call.path) {
            case "/api/open/v3/change-phone/check-old.htm":
                checkCaptcha(call);
                return sendSms(user(call));
            case "/api/open/v3/change-phone/get-sms-token.htm":
                return phoneChange(checkSms(call, user(call)));
            case "/api/open/v3/change-phone-by-certified/check-certified.htm": {
                String phone = user(call);
                String[] certified = certifications.get(phone);
                String cardNo = String.valueOf(call.param("cardNo")).toUpperCase();
                if (certified == null || !certified[0].equals(String.valueOf(call.param("name")).trim())
                        || !certified[1].equals(cardNo)) {
                    throw new Call.Refusal(400, "姓名或证件号码与实名认证不符");
                }
                return phoneChange(phone);
            }
            case "/api/open/v3/change-phone/check-new.htm":
            case "/api/open/v3/change-phone-by-certified/check.htm": {
                String[] change = change(call);
                String phone = phone(call);
                checkCaptcha(call);
                if (users.containsKey(phone)) {
                    throw new Call.Refusal(400, "该手机号已被注册");
                }
                Map<String, Object> answer = sendSms(phone);
                change[1] = phone;
                change[2] = (String) answer.get("smsId");
                return answer;
            }
            case "/api/open/v3/change-phone/submit.htm":
            case "/api/open/v3/change-phone-by-certified/submit.htm": {
                String[] change = change(call);
                String[] sms = change[2] == null ? null : smsCodes.get(change[2]);
                if (sms == null || !sms[1].equals(call.param("smsCode"))) {
                    throw new Call.Refusal(400, "验证码错误");
                }
                if (users.containsKey(change[1])) {
                    throw new Call.Refusal(400, "该手机号已被注册");
                }
                smsCodes.remove(change[2]);
                phoneChanges.remove(call.param("sessionId"));
                move(change[0], change[1]);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("phoneNumber", change[1]);
                return answer;
            }
            default:
                return Call.NO_SUCH_API;
        }
    }

    /** a session for changing the number's phone */
    private Map<String, Object> phoneChange(String phone) {
        String session = UUID.randomUUID().toString();
        phoneChanges.put(session, new String[]{phone, null, null});
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("sessionId", session);
        answer.put("smsToken", session);
        return answer;
    }

    /** the signed-in user's change of phone that the call's session names, else a refusal */
    private String[] change(Call call) {
        String[] change = phoneChanges.get(String.valueOf(call.param("sessionId")));
        if (change == null || !change[0].equals(user(call))) {
            throw new Call.Refusal(400, "请重新验证身份");
        }
        return change;
    }

    /** moves the account of one number, with all that is kept for it, to another */
    private void move(String from, String to) {
        for (Map<String, ?> kept : List.of(users, passwords, certifications, scores, checkIns, bonusesTaken,
                events, coinHistory, wallets, payPasswords)) {
            rename(kept, from, to);
        }
        users.get(to).put("phone", to);
        tokens.replaceAll((token, phone) -> phone.equals(from) ? to : phone);
    }

    private static <V> void rename(Map<String, V> map, String from, String to) {
        if (map.containsKey(from)) {
            map.put(to, map.remove(from));
        }
    }

    /** the captcha the call answers; a captcha is kept until answered right, so its picture can be tried again */
    private void checkCaptcha(Call call) {
        String id = String.valueOf(call.param("captchaId"));
        String code = captchas.get(id);
        if (code == null || !code.equals(call.param("captchaCode"))) {
            throw new Call.Refusal(20011, "图片验证码错误");
        }
        captchas.remove(id);
    }

    /** the well-formed number the call names, else a refusal */
    private static String phone(Call call) {
        String phone = call.param("phoneNumber");
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            throw new Call.Refusal(400, "请输入合法的手机号码");
        }
        return phone;
    }

    private Map<String, Object> sendSms(String phone) {
        String smsId = UUID.randomUUID().toString();
        String code = digits(6);
        smsCodes.put(smsId, new String[]{phone, code});
        // no SMS goes out from here: the code is shown on this console
        System.out.println(AUTH + ": SMS code " + code + " for " + phone);
        return smsAnswer(smsId);
    }

    private static Map<String, Object> smsAnswer(String smsId) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("smsId", smsId);
        answer.put("restSeconds", 60);
        answer.put("checkType", "FALSE");
        return answer;
    }

    /** the number whose SMS code the call gives (and, if given, for that number), else a refusal */
    private String checkSms(Call call, String phone) {
        String[] sms = smsCodes.get(String.valueOf(call.param("smsId")));
        if (sms == null || !sms[1].equals(call.param("smsCode")) || phone != null && !phone.equals(sms[0])) {
            throw new Call.Refusal(400, "验证码错误");
        }
        smsCodes.remove(call.param("smsId"));
        return sms[0];
    }

    private Map<String, Object> signIn(String phone) {
        Map<String, Object> user = users.computeIfAbsent(phone, p -> {
            Map<String, Object> made = new LinkedHashMap<>();
            // the number's id, unless an account that moved from this number to another has it
            String id = "u" + p;
            for (int n = 2; byId(id) != null; n++) {
                id = "u" + p + "-" + n;
            }
            made.put("callalinId", id);
            made.put("nickname", "用户" + p.substring(7));
            made.put("avatar", "");
            made.put("cityCode", "");
            made.put("cityName", "");
            made.put("phone", p);
            made.put("certified", false);
            made.put("passwordSet", passwords.containsKey(p));
            made.put("createTime", System.currentTimeMillis());
            made.put("validDuration", TimeUnit.DAYS.toMillis(30));
            made.put("checkType", "FALSE");
            return made;
        });
        String token = UUID.randomUUID().toString();
        tokens.put(token, phone);
        Map<String, Object> answer = new LinkedHashMap<>(user);
        answer.put("authToken", token);
        CommunityServer.signedIn(token, answer);
        return answer;
    }

    /** the account of the id, or null */
    private Map<String, Object> byId(String callalinId) {
        for (Map<String, Object> user : users.values()) {
            if (user.get("callalinId").equals(callalinId)) {
                return user;
            }
        }
        return null;
    }

    /** the number of the signed-in user the call's token names, else a refusal */
    private String user(Call call) {
        String phone = tokens.get(String.valueOf(call.param("authToken")));
        if (phone == null) {
            throw new Call.Refusal(403, "请先登录");
        }
        return phone;
    }

    private static String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(ThreadLocalRandom.current().nextInt(10));
        }
        return sb.toString();
    }

    private Object points(Call call) {
        LocalDate today = LocalDate.now();
        // the check-ins can be read signed out: nobody's, then
        String phone = tokens.get(String.valueOf(call.param("authToken")));
        Map<LocalDate, Integer> days = checkIns.computeIfAbsent(phone == null ? "" : phone, p -> new LinkedHashMap<>());
        int serial = serialDays(days, today);
        boolean signedToday = days.containsKey(today);
        switch (call.path) {
            case "/api/open/check-in/list-check-in.htm":
                return day(days, today, today, serial);
            case "/api/open/check-in/get-serial-days.htm": {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("serialDays", serial);
                return answer;
            }
            case "/api/open/check-in/list-month-check-in.htm": {
                List<Object> month = new ArrayList<>();
                for (LocalDate date = today.withDayOfMonth(1); date.getMonth() == today.getMonth(); date = date.plusDays(1)) {
                    month.add(day(days, date, today, serial));
                }
                return month;
            }
            case "/api/open/check-in/list-serial-check-in.htm": {
                List<Object> bonuses = new ArrayList<>();
                for (int[] bonus : BONUSES) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("serialDays", bonus[0]);
                    item.put("score", bonus[1]);
                    item.put("status", bonusesTaken(phone).contains(bonusKey(days, today, bonus[0])) ? 3
                            : serial >= bonus[0] ? 1 : 2);
                    bonuses.add(item);
                }
                return bonuses;
            }
            case "/chome/index":
                return mallPage(call);
            default:
                break;
        }
        phone = user(call);
        switch (call.path) {
            case "/api/open/score/query-in-history.htm": {
                List<Map<String, Object>> history = coinHistory.getOrDefault(phone, List.of());
                int limit = Math.max(1, number(call.param("limit"), 20));
                int from = Math.min(history.size(), (Math.max(1, number(call.param("page"), 1)) - 1) * limit);
                return new ArrayList<>(history.subList(from, Math.min(history.size(), from + limit)));
            }
            case "/api/open/score/query-score.htm":
            case "/api/open/user/info.htm": {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("score", scores.getOrDefault(phone, 0L));
                return answer;
            }
            case "/api/open/check-in/check-in.htm": {
                if (signedToday) {
                    throw new Call.Refusal(400, "今天已签到");
                }
                int score = dayScore(serial + 1);
                days.put(today, score);
                addCoins(phone, "每日签到", score);
                return day(days, today, today, serial + 1);
            }
            case "/api/open/check-in/check-in-again.htm": {
                LocalDate date;
                try {
                    date = LocalDate.parse(String.valueOf(call.param("date")));
                } catch (RuntimeException e) {
                    throw new Call.Refusal(400, "日期有误");
                }
                if (!date.isBefore(today) || date.getMonth() != today.getMonth() || days.containsKey(date)) {
                    throw new Call.Refusal(400, "这一天不能补签");
                }
                // a missed day costs twice what it gives
                int score = dayScore(1);
                if (scores.getOrDefault(phone, 0L) < 2L * score) {
                    throw new Call.Refusal(400, "金币不足");
                }
                days.put(date, score);
                addCoins(phone, "补签 " + date, -score);
                return day(days, date, today, serialDays(days, today));
            }
            case "/api/open/check-in/serial-check-in.htm": {
                int length = Integer.parseInt(String.valueOf(call.param("serialDays")));
                for (int[] bonus : BONUSES) {
                    if (bonus[0] == length && serial >= length && bonusesTaken(phone).add(bonusKey(days, today, length))) {
                        addCoins(phone, "连续签到" + length + "天奖励", bonus[1]);
                        Map<String, Object> answer = new LinkedHashMap<>();
                        answer.put("serialDays", length);
                        answer.put("score", bonus[1]);
                        answer.put("status", 3);
                        return answer;
                    }
                }
                throw new Call.Refusal(400, "不能领取这个奖励");
            }
            case "/api/open/task/submit-event.htm":
                events.computeIfAbsent(phone, p -> new ArrayList<>()).add(call.param("eventName"));
                return null;
            case "/api/open/mall/coupon-code.htm":
                // the mall keeps no coupon for anybody here
                return new LinkedHashMap<>();
            case "/api/open/mall/auto-login-url.htm": {
                // the page the caller named, else the mall's home page, for this user
                String redirect = call.param("redirect");
                String mallType = call.param("mallType");
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("url", redirect != null && !redirect.isEmpty() ? redirect
                        : "http://jifen.example/chome/index?mallType=" + (mallType == null ? "" : mallType)
                        + "&uid=" + users.get(phone).get("callalinId"));
                return answer;
            }
            default:
                return Call.NO_SUCH_API;
        }
    }

    /** the coins changed, and the change as the newest line of the number's history */
    private void addCoins(String phone, String note, int score) {
        scores.merge(phone, (long) score, Long::sum);
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("note", note);
        line.put("createTime", System.currentTimeMillis());
        line.put("score", score);
        coinHistory.computeIfAbsent(phone, p -> new ArrayList<>()).add(0, line);
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** the mall's home page (no goods are kept here), with the coins or the wallet's money of the user it names */
    private Call.Raw mallPage(Call call) {
        Map<String, Object> user = byId(call.param("uid"));
        String phone = user == null ? "" : (String) user.get("phone");
        boolean money = "money".equals(call.param("mallType"));
        String name = money ? "零钱商城" : "金币商城";
        Object account = wallets.getOrDefault(phone, Map.of()).getOrDefault("account", 0.0);
        String page = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                + "</h1><p>" + (money ? String.format("我的零钱：%.2f元", (Double) account)
                : "我的金币：" + scores.getOrDefault(phone, 0L)) + "</p><p>暂无可兑换的商品</p></body></html>";
        return new Call.Raw("text/html; charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** days signed in a row up to today, or up to yesterday while today is not signed */
    private static int serialDays(Map<LocalDate, Integer> days, LocalDate today) {
        LocalDate date = days.containsKey(today) ? today : today.minusDays(1);
        int count = 0;
        while (days.containsKey(date)) {
            count++;
            date = date.minusDays(1);
        }
        return count;
    }

    /** the coins of the n-th day in a row: 5 more each day, up to 35 from the seventh */
    private static int dayScore(int n) {
        return 5 * Math.min(Math.max(n, 1), 7);
    }

    /** a streak bonus is taken once a streak: the streak's first day names it */
    private static String bonusKey(Map<LocalDate, Integer> days, LocalDate today, int length) {
        return length + "@" + today.minusDays(serialDays(days, today) - (days.containsKey(today) ? 1 : 0));
    }

    private Set<String> bonusesTaken(String phone) {
        return bonusesTaken.computeIfAbsent(phone == null ? "" : phone, p -> new HashSet<>());
    }

    /**
     * One day of the calendar: 3 signed (with its coins), 1 missed (a redo gives the first day's coins),
     * 2 today or later not yet signed (with the coins the streak would give then).
     */
    private static Map<String, Object> day(Map<LocalDate, Integer> days, LocalDate date, LocalDate today, int serial) {
        Map<String, Object> day = new LinkedHashMap<>();
        day.put("date", date.toString());
        boolean signed = days.containsKey(date);
        int ahead = (int) (date.toEpochDay() - today.toEpochDay()) + (days.containsKey(today) ? 0 : 1);
        day.put("status", signed ? 3 : date.isBefore(today) ? 1 : 2);
        day.put("score", signed ? days.get(date) : date.isBefore(today) ? dayScore(1) : dayScore(serial + ahead));
        day.put("tomorrowScore", dayScore(signed ? serial + 1 : serial + ahead + 1));
        day.put("serialDays", serial);
        day.put("today", date.equals(today));
        return day;
    }

    private Object wallet(Call call) {
        String phone = user(call);
        Map<String, Object> wallet = wallets.computeIfAbsent(phone, p -> {
            Map<String, Object> made = new LinkedHashMap<>();
            made.put("account", 0.0);
            made.put("accountFrozen", false);
            made.put("hasAccount", true);
            made.put("hasPassword", false);
            made.put("hasPhone", true);
            made.put("phone", p);
            return made;
        });
        switch (call.path) {
            case "/api/open/user-info/view.htm":
                return wallet;
            case "/api/open/account/list.htm":
            case "/api/open/withdraw/logs.htm": {
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("itemList", List.of());
                page.put("hasMore", false);
                return page;
            }
            case "/api/open/money/account-log.htm":
                return List.of();
            case "/api/open/income/index.htm": {
                Map<String, Object> income = new LinkedHashMap<>();
                income.put("amountIncome", 0.0);
                income.put("shareScore", 0);
                return income;
            }
            case "/api/open/withdraw/query-balance.htm": {
                Map<String, Object> balance = new LinkedHashMap<>();
                balance.put("balance", 0.0);
                balance.put("maxAmount", 0.0);
                balance.put("allowance", 0.0);
                return balance;
            }
            case "/api/open/account/tips.htm": {
                Map<String, Object> tips = new LinkedHashMap<>();
                tips.put("tips", List.of());
                return tips;
            }
            case "/api/open/account/recharge.htm": {
                // an order that the payment stand-in leaves unpaid: nothing is added to the account
                double money = amount(call);
                Map<String, Object> order = new LinkedHashMap<>();
                order.put("orderNumber", UUID.randomUUID().toString());
                order.put("content", "钱包充值 " + money + " 元，" + call.param("payType"));
                return order;
            }
            case "/api/open/account/real-amount.htm": {
                Map<String, Object> real = new LinkedHashMap<>();
                real.put("fee", 0.0);
                real.put("realAmount", amount(call));
                return real;
            }
            case "/api/open/account/withdraw.htm":
            case "/api/open/account/transfer.htm":
            case "/api/open/withdraw/apply-for.htm":
                throw new Call.Refusal(400, "余额不足");
            case "/api/open/user-info/send-code.htm": {
                String[] sms = {phoneOf(call, "phone"), digits(6)};
                smsCodes.put("wallet:" + phone, sms);
                System.out.println(call.host + ": SMS code " + sms[1] + " for " + sms[0]);
                return null;
            }
            case "/api/open/user-info/create.htm":
            case "/api/open/user-info/modify-phone.htm": {
                if (call.path.endsWith("modify-phone.htm")) {
                    checkPayPassword(phone, call.param("password"));
                }
                String newPhone = walletSms(call, phone, phoneOf(call, "phone"));
                wallet.put("phone", newPhone);
                if (call.path.endsWith("create.htm")) {
                    setPayPassword(wallet, phone, call.param("password"));
                }
                return null;
            }
            case "/api/open/user-info/set-password.htm":
                walletSms(call, phone, (String) wallet.get("phone"));
                setPayPassword(wallet, phone, call.param("password"));
                return null;
            case "/api/open/user-info/verify-password.htm":
                checkPayPassword(phone, call.param("password"));
                return null;
            case "/api/open/user-info/modify-password.htm":
                checkPayPassword(phone, call.param("oldPassword"));
                setPayPassword(wallet, phone, call.param("newPassword"));
                return null;
            case "/api/open/user-info/set-fund-account.htm":
                checkPayPassword(phone, call.param("password"));
                wallet.put("fundAccount", call.param("fundAccount"));
                wallet.put("fundName", call.param("fundName"));
                return null;
            default:
                return Call.NO_SUCH_API;
        }
    }

    private static double amount(Call call) {
        try {
            double money = Double.parseDouble(String.valueOf(call.param("money")));
            if (money > 0) {
                return money;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Call.Refusal(400, "金额有误");
    }

    private static String phoneOf(Call call, String name) {
        String phone = call.param(name);
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            throw new Call.Refusal(400, "请输入合法的手机号码");
        }
        return phone;
    }

    /** the number the wallet's last SMS code went to, if the call gives that code for it */
    private String walletSms(Call call, String user, String phone) {
        String[] sms = smsCodes.get("wallet:" + user);
        if (sms == null || !sms[0].equals(phone) || !sms[1].equals(call.param("code"))) {
            throw new Call.Refusal(400, "验证码错误");
        }
        smsCodes.remove("wallet:" + user);
        return phone;
    }

    private void setPayPassword(Map<String, Object> wallet, String user, String password) {
        if (password == null || password.isEmpty()) {
            throw new Call.Refusal(400, "请输入支付密码");
        }
        payPasswords.put(user, password);
        wallet.put("hasPassword", true);
    }

    private void checkPayPassword(String user, String password) {
        if (password == null || !password.equals(payPasswords.get(user))) {
            throw new Call.Refusal(400, "支付密码错误");
        }
    }
}
