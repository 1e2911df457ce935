package examserver;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the exam server's stand-in (see ExamServer): the essay questions' marking (智能批改), which the
 * exam server can't be had for, as app.api.exercise.CorrectionApi calls it. It keeps each answer log that
 * add-exercise-log.htm gave a uuid (the logId), and marks an essay's answer on request from the question's
 * score points in questions.json: a point scores its share of its key words that the answer holds, the
 * answer's words that hit it are its scoring words, and the question's key words found are marked; each point
 * names the material that tells it. Each signed-in user (the account that sign-in made for the call's authToken) has
 * DAILY_TIMES markings a day and sees only their own answers; a log answered signed out is nobody's until a user
 * signs in to have it marked.
 */
final class ExamCorrections {
    static final int DAILY_TIMES = 3;

    private final Map<String, Map<String, Object>> questions;
    /**
     * the answer logs by logId, in the order they came: code, answer, createTime, the user (none signed out) and,
     * once marked, the marking
     */
    private final Map<String, Map<String, Object>> logs = new LinkedHashMap<>();
    /** when each marking was made, by user */
    private final Map<String, List<Long>> markings = new LinkedHashMap<>();

    ExamCorrections(Map<String, Map<String, Object>> questions) {
        this.questions = questions;
    }

    /** keeps an answer log (a QuestionStatus: code, answer) of the call's user under the logId it was given */
    void log(String logId, Map<String, Object> status, Map<String, String> query) {
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("code", status.get("code"));
        log.put("answer", status.get("answer"));
        log.put("createTime", System.currentTimeMillis());
        log.put("user", user(query));
        logs.put(logId, log);
    }

    /** the data of the exam server's answer for a correction path; IllegalArgumentException for others */
    Object answer(String path, Map<String, String> query, String body) {
        String user = user(query);
        switch (path) {
            case "/api/open/sync/login-callback.htm":
                signedIn(user);
                return null;
            case "/api/open/correction/times.htm": {
                Map<String, Object> times = new LinkedHashMap<>();
                times.put("times", DAILY_TIMES - markedToday(signedIn(user)));
                return times;
            }
            case "/api/open/correction/detail.htm":
                return detail(ExamServer.param(query, "logId"), user);
            case "/api/open/correction/submit.htm": {
                String logId = ExamServer.param(Call.decode(body), "logId");
                Map<String, Object> log = log(logId, signedIn(user));
                // an answer given signed out is the user's who signed in to have it marked
                log.put("user", user);
                if (!log.containsKey("marking")) {
                    if (markedToday(user) >= DAILY_TIMES) {
                        throw new IllegalArgumentException("no markings left today");
                    }
                    if (!questions.get(log.get("code")).containsKey("scorePoints")) {
                        throw new IllegalArgumentException("question " + log.get("code") + " is not marked");
                    }
                    markings.computeIfAbsent(user, u -> new ArrayList<>()).add(System.currentTimeMillis());
                    log.put("marking", mark(questions.get(log.get("code")), (String) log.get("answer")));
                }
                return detail(logId, user);
            }
            case "/api/open/correction/recent-list.htm": {
                // a page of the user's answer logs of the question, newest first; none signed out
                String code = ExamServer.param(query, "code");
                List<Object> items = new ArrayList<>();
                for (Map.Entry<String, Map<String, Object>> e : logs.entrySet()) {
                    if (code.equals(e.getValue().get("code")) && user != null && user.equals(e.getValue().get("user"))) {
                        Map<String, Object> detail = detail(e.getKey(), user);
                        Map<String, Object> summary = new LinkedHashMap<>();
                        for (String key : new String[]{"logId", "code", "corrected", "score", "totalScore"}) {
                            summary.put(key, detail.get(key));
                        }
                        summary.put("createTime", e.getValue().get("createTime"));
                        items.add(0, summary);
                    }
                }
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("itemList", items);
                page.put("total", items.size());
                page.put("hasMore", false);
                return page;
            }
            default:
                throw new IllegalArgumentException("no such API: " + path);
        }
    }

    /** a CorrectionDetailEntity: the log's answer, with its marking once it is marked */
    @SuppressWarnings("unchecked")
    private Map<String, Object> detail(String logId, String user) {
        Map<String, Object> log = log(logId, user);
        Map<String, Object> question = questions.get(log.get("code"));
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("logId", logId);
        detail.put("code", log.get("code"));
        detail.put("answer", log.get("answer"));
        detail.put("supportCorrection", question.containsKey("scorePoints"));
        double total = 0;
        for (Object p : (List<Object>) question.getOrDefault("scorePoints", List.of())) {
            total += ((Number) ((Map<String, Object>) p).get("score")).doubleValue();
        }
        detail.put("totalScore", total);
        Map<String, Object> marking = (Map<String, Object>) log.get("marking");
        detail.put("corrected", marking != null);
        if (marking != null) {
            detail.putAll(marking);
            detail.put("scoringRate", total == 0 ? 0 : ((Number) marking.get("score")).doubleValue() / total);
        }
        return detail;
    }

    /** the marking of an answer: its score, score points, key words and scoring words */
    @SuppressWarnings("unchecked")
    static Map<String, Object> mark(Map<String, Object> question, String answer) {
        String text = answer == null ? "" : answer;
        double score = 0;
        List<Object> points = new ArrayList<>();
        List<Object> scoringWords = new ArrayList<>();
        for (Object p : (List<Object>) question.get("scorePoints")) {
            Map<String, Object> point = (Map<String, Object>) p;
            List<Object> words = (List<Object>) point.get("keyWords");
            List<String> hit = new ArrayList<>();
            int first = -1;
            String firstWord = null;
            for (Object w : words) {
                int at = text.indexOf((String) w);
                if (at >= 0) {
                    hit.add((String) w);
                    if (first < 0 || at < first) {
                        first = at;
                        firstWord = (String) w;
                    }
                }
            }
            double full = ((Number) point.get("score")).doubleValue();
            // its share of the key words found, to half a point
            double got = Math.floor(full * hit.size() / words.size() * 2) / 2;
            score += got;
            if (first >= 0) {
                Map<String, Object> word = new LinkedHashMap<>();
                word.put("offset", first);
                word.put("length", firstWord.length());
                word.put("score", got);
                scoringWords.add(word);
            }
            Map<String, Object> source = new LinkedHashMap<>();
            source.put("materialId", point.get("materialId"));
            source.put("content", point.get("source"));
            Map<String, Object> scorePoint = new LinkedHashMap<>();
            scorePoint.put("content", point.get("content"));
            scorePoint.put("explain", hit.isEmpty() ? "未答到本要点（关键词：" + String.join("、", (List<String>) (List<?>) words) + "）"
                    : "答到关键词：" + String.join("、", hit));
            scorePoint.put("score", got);
            scorePoint.put("totalScore", full);
            scorePoint.put("sources", List.of(source));
            points.add(scorePoint);
        }
        List<Object> keyWords = new ArrayList<>();
        for (Object w : (List<Object>) question.getOrDefault("keyWords", List.of())) {
            for (int at = text.indexOf((String) w); at >= 0; at = text.indexOf((String) w, at + 1)) {
                Map<String, Object> word = new LinkedHashMap<>();
                word.put("offset", at);
                word.put("length", ((String) w).length());
                keyWords.add(word);
            }
        }
        Map<String, Object> marking = new LinkedHashMap<>();
        marking.put("score", score);
        marking.put("scorePoints", points);
        marking.put("keyWords", keyWords);
        marking.put("scoringWords", scoringWords);
        marking.put("deductPointReasons", List.of());
        return marking;
    }

    private int markedToday(String user) {
        long since = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return (int) markings.getOrDefault(user, List.of()).stream().filter(time -> time >= since).count();
    }

    /** the answer log of the id if it is the user's or nobody's */
    private Map<String, Object> log(String logId, String user) {
        Map<String, Object> log = logs.get(logId);
        if (log == null || log.get("user") != null && !log.get("user").equals(user)) {
            throw new IllegalArgumentException("no answer log " + logId);
        }
        return log;
    }

    /** the user whom the call's sign-in token names (the account that sign-in made for it), else null */
    private static String user(Map<String, String> query) {
        return CommunityServer.accountId(query.get("authToken"));
    }

    /** the user, when signed in, else a refusal */
    private static String signedIn(String user) {
        if (user == null) {
            throw new IllegalArgumentException("请先登录");
        }
        return user;
    }
}
