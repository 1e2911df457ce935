package examserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the exam server, which can't be had: the host that the string resources
 * selnotia__host, selnotia__sync_host and selnotia__tiku_host name (http://localhost:8787). It
 * serves the question content of the shipped banks from questions.json (written by
 * scripts/make_question_db.py), and keeps each signed-in user's favourite, wrong and right questions,
 * exam targets, positions and graded exams in memory (one set signed out), for the calls of app.api.exercise.QuestionApi,
 * ExamPaperApi, ExamTranscriptApi and TikuUpdateApi and of app.sync.FavoriteApi, WrongQuestionApi
 * and SyncApi that the practice, answer and result screens make. Answers come in the envelope
 * that cn.callalin.android.core.api.ApiResponse reads: {"success", "errorCode", "message", "data"}.
 * It also serves the popup advert, each label's banners, the feed's articles and subjects that
 * questions.json holds (app.api.home.AdvertApi, FeedApi, SubjectDetailLoader), their pictures as plain colours drawn at the asked size, and
 * the bank releases and patches that the script made beside it (tiku/), which the bank update downloads, and,
 * through ExamCorrections, the essays' marking.
 * Start it with `java examserver.ExamServer [port [data file]]`, or from a test with start(port).
 */
public final class ExamServer {
    public static final int DEFAULT_PORT = 8787;
    public static final String DEFAULT_DATA = "stubs/examserver/questions.json";

    private static HttpServer server;

    /** labels and questions by id and code, in the bank's order */
    private final Map<Long, Map<String, Object>> labels = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> questions = new LinkedHashMap<>();
    private final Map<Long, Long> tagParents = new LinkedHashMap<>();
    /** the call's user's records (see Records), chosen by answer */
    private Map<String, Long> favorites;
    private Map<String, Long> wrongs;
    private Map<String, Long> rights;
    private Map<String, Long> others;
    private Map<String, Object> settings;
    private Map<String, String> locations;
    private Map<String, Map<String, Object>> exams;
    /** each user's records, by the account that sign-in made for the call's authToken (null signed out) */
    private final Map<String, Records> users = new LinkedHashMap<>();
    /** how often each question was answered, and answered wrong, by code */
    private final Map<String, Integer> answerCounts = new LinkedHashMap<>();
    private final Map<String, Integer> wrongCounts = new LinkedHashMap<>();
    /** the essay questions' answer logs and their marking */
    private final ExamCorrections corrections = new ExamCorrections(questions);
    /** each label's paper groups and their sub-groups by id, with the label id they belong to */
    private final Map<Long, Map<String, Object>> paperGroups = new LinkedHashMap<>();
    private final Map<Long, Long> paperGroupLabels = new LinkedHashMap<>();
    /**
     * the popup adverts, the banners by label id, the feed's articles by channel id and its subjects
     * by id, from the data file
     */
    private final List<Object> popup;
    private final Map<String, Object> banners;
    private final Map<String, Object> feed;
    private final Map<String, Object> subjects;
    /** the folder of the data file, where the bank files lie */
    private final java.nio.file.Path dataDir;
    /** the base URL the app asked this server at, for the links it answers */
    private String base;

    @SuppressWarnings("unchecked")
    private ExamServer(String dataFile) throws IOException {
        Map<String, Object> data = (Map<String, Object>) Json.parse(
                new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        for (Object o : (List<Object>) data.get("labels")) {
            Map<String, Object> label = (Map<String, Object>) o;
            labels.put((Long) label.get("labelId"), label);
            for (Object t : (List<Object>) label.get("tags")) {
                Map<String, Object> tag = (Map<String, Object>) t;
                tagParents.put((Long) tag.get("tagId"), (Long) tag.get("parentId"));
            }
            for (Object g : (List<Object>) label.getOrDefault("paperGroups", List.of())) {
                Map<String, Object> group = (Map<String, Object>) g;
                paperGroups.put((Long) group.get("labelId"), group);
                paperGroupLabels.put((Long) group.get("labelId"), (Long) label.get("labelId"));
                for (Object c : (List<Object>) group.get("children")) {
                    paperGroupLabels.put((Long) ((Map<String, Object>) c).get("labelId"), (Long) label.get("labelId"));
                }
            }
        }
        for (Object o : (List<Object>) data.get("questions")) {
            Map<String, Object> question = (Map<String, Object>) o;
            questions.put((String) question.get("code"), question);
        }
        popup = (List<Object>) data.get("popup");
        banners = (Map<String, Object>) data.get("banners");
        feed = (Map<String, Object>) data.get("feed");
        subjects = (Map<String, Object>) data.get("subjects");
        dataDir = Paths.get(dataFile).toAbsolutePath().getParent();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("exam server on http://localhost:" + port);
    }

    public static synchronized void start(int port) throws IOException {
        start(port, DEFAULT_DATA);
    }

    public static synchronized void start(int port, String dataFile) throws IOException {
        stop();
        ExamServer exam = new ExamServer(dataFile);
        Map<String, List<Service>> services = new LinkedHashMap<>();
        for (Service service : List.of(new CommunityServer(), new NewsServer(), new CarServer(), new AccountServer(),
                new PlatformServer(), new AdServer(), new CarSync())) {
            for (String host : service.hosts()) {
                services.computeIfAbsent(host, h -> new ArrayList<>()).add(service);
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> route(exchange, exam, services));
        server.start();
    }

    /**
     * A request for a host that the app's setting sends here (X-Forwarded-Host) goes to the services
     * that name the host, in turn; the rest, asked of this process itself, is the exam server's.
     */
    private static void route(HttpExchange exchange, ExamServer exam, Map<String, List<Service>> services)
            throws IOException {
        String host = exchange.getRequestHeaders().getFirst("X-Forwarded-Host");
        System.out.println((host == null ? "exam" : host) + " " + exchange.getRequestMethod() + " "
                + exchange.getRequestURI());
        if (host == null) {
            exam.handle(exchange);
            return;
        }
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
        Call call = new Call(host, exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), exchange.getRequestBody().readAllBytes(), headers);
        Object data = Call.NO_SUCH_API;
        try {
            for (Service service : services.getOrDefault(host, List.of())) {
                data = service.answer(call);
                if (data != Call.NO_SUCH_API) {
                    break;
                }
            }
            if (data == Call.NO_SUCH_API) {
                throw new Call.Refusal(404, "no such API: " + host + call.path);
            }
        } catch (Call.Refusal e) {
            send(exchange, envelope(false, e.code, e.getMessage(), null));
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, envelope(false, 500, String.valueOf(e), null));
            return;
        }
        if (data instanceof Call.Raw) {
            Call.Raw raw = (Call.Raw) data;
            exchange.getResponseHeaders().set("Content-Type", raw.type);
            exchange.sendResponseHeaders(200, raw.bytes.length == 0 ? -1 : raw.bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(raw.bytes);
            }
        } else {
            send(exchange, envelope(true, 0, null, data));
        }
    }

    private static Map<String, Object> envelope(boolean success, int errorCode, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", success);
        answer.put("errorCode", errorCode);
        if (message != null) {
            answer.put("message", message);
        }
        if (success) {
            answer.put("data", data);
        }
        return answer;
    }

    private static void send(HttpExchange exchange, Map<String, Object> answer) throws IOException {
        byte[] bytes = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/tiku/") || path.startsWith("/images/")) {
            byte[] bytes = path.startsWith("/tiku/") ? file(path.substring(1))
                    : picture(path.substring(8, path.length() - 4), (int) number(query, "width"), (int) number(query, "height"));
            exchange.getResponseHeaders().set("Content-Type", path.startsWith("/tiku/") ? "application/octet-stream" : "image/png");
            exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (bytes != null) {
                    out.write(bytes);
                }
            }
            return;
        }
        Map<String, Object> answer;
        try {
            answer = envelope(true, 0, null, answer(exchange.getRequestURI().getPath(), query, body));
        } catch (IllegalArgumentException e) {
            answer = envelope(false, 400, e.getMessage(), null);
        }
        send(exchange, answer);
    }

    /** One user's records. */
    private static final class Records {
        /** question code to the time it was recorded */
        final Map<String, Long> favorites = new LinkedHashMap<>();
        final Map<String, Long> wrongs = new LinkedHashMap<>();
        final Map<String, Long> rights = new LinkedHashMap<>();
        final Map<String, Long> others = new LinkedHashMap<>();
        /** the exam settings: cityCode and labelIds */
        final Map<String, Object> settings = new LinkedHashMap<>();
        /** the question the user stopped at, by kind of exercise */
        final Map<String, String> locations = new LinkedHashMap<>();
        /** the submitted exams by uuid, newest last: their label id, paper, answers and result */
        final Map<String, Map<String, Object>> exams = new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private Object answer(String path, Map<String, String> query, String body) {
        Records user = users.computeIfAbsent(CommunityServer.accountId(query.get("authToken")), u -> new Records());
        favorites = user.favorites;
        wrongs = user.wrongs;
        rights = user.rights;
        others = user.others;
        settings = user.settings;
        locations = user.locations;
        exams = user.exams;
        switch (path) {
            case "/api/open/question/list-by-codes.htm": {
                long labelId = label(query);
                List<Object> items = new ArrayList<>();
                for (String code : param(query, "codes").split(",")) {
                    Map<String, Object> question = questions.get(code);
                    if (question != null && question.get("labelId").equals(labelId)) {
                        Map<String, Object> item = new LinkedHashMap<>(question);
                        // an essay's marking stays here
                        item.remove("scorePoints");
                        int answers = answerCounts.getOrDefault(code, 0);
                        item.put("wrongRatio", (answers == 0 ? 0 : Math.round(100.0 * wrongCounts.getOrDefault(code, 0) / answers)) + "%");
                        items.add(item);
                    }
                }
                return page(items);
            }
            case "/api/open/exercise/exam.htm":
                return paper(label(query));
            case "/api/open/exercise/exam-by-paper.htm": {
                Map<String, Object> paper = paper(label(query));
                if (!paper.get("paperId").equals(number(query, "paperId"))) {
                    throw new IllegalArgumentException("no paper " + query.get("paperId") + " under this label");
                }
                return paper;
            }
            case "/api/open/paper/list-paper-label.htm": {
                // a label's groups of papers: its own, then the groups it holds (hasNode), whose page asks for
                // their sub-groups by the group's id; each sub-group holds the label's paper
                long id = number(query, "labelId");
                List<Object> groups = new ArrayList<>();
                if (paperGroups.containsKey(id)) {
                    for (Object child : (List<Object>) paperGroups.get(id).get("children")) {
                        Map<String, Object> sub = (Map<String, Object>) child;
                        groups.add(paperGroup((Long) sub.get("labelId"), sub.get("labelName"), 1, false));
                    }
                    return page(groups);
                }
                long labelId = known(id);
                groups.add(paperGroup(labelId, labels.get(labelId).get("name"), 1, false));
                for (Object g : (List<Object>) labels.get(labelId).getOrDefault("paperGroups", List.of())) {
                    Map<String, Object> group = (Map<String, Object>) g;
                    groups.add(paperGroup((Long) group.get("labelId"), group.get("labelName"),
                            ((List<?>) group.get("children")).size(), true));
                }
                return page(groups);
            }
            // a label's papers, all of them recommended: the one paper of its bank
            case "/api/open/paper/list-by-label.htm":
            case "/api/open/exercise/list-paper-by-label.htm":
            case "/api/open/paper/recommend-list.htm":
            case "/api/open/exercise/list-recommend-paper.htm": {
                long id = number(query, "labelId");
                Map<String, Object> paper = new LinkedHashMap<>(paper(known(paperGroupLabels.getOrDefault(id, id))));
                paper.remove("chapters");
                return page(List.of(paper));
            }
            case "/api/open/exercise/reinforcement.htm": {
                // count live questions of the label: the wrong ones first, or with undoneFirst the
                // unanswered ones before them; the rest after, in the bank's order
                long labelId = label(query);
                boolean undoneFirst = "true".equals(query.get("undoneFirst"));
                Map<String, Long> answered = answered();
                List<Map<String, Object>> live = new ArrayList<>();
                for (String code : questionsOf(labelId).keySet()) {
                    live.add(questions.get(code));
                }
                live.sort(java.util.Comparator.comparingInt(q -> undoneFirst && !answered.containsKey(q.get("code")) ? 0
                        : wrongs.containsKey(q.get("code")) ? 1 : 2));
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> question : live) {
                    if (items.size() < number(query, "count")) {
                        items.add(brief(question));
                    }
                }
                return page(items);
            }
            case "/api/open/question-favorite/list-all.htm":
                return codes(favorites, label(query), 0, 0);
            case "/api/open/question-favorite/list-today.htm":
                return codes(favorites, label(query), 0, 1);
            case "/api/open/question-favorite/list-by-tag.htm":
                return codes(favorites, label(query), number(query, "tagId"), number(query, "day"));
            case "/api/open/question-wrong/list-all.htm":
                return codes(wrongs, label(query), 0, 0);
            case "/api/open/question-wrong/list-today.htm":
                return codes(wrongs, label(query), 0, 1);
            case "/api/open/question-wrong/list-by-tag.htm":
                return codes(wrongs, label(query), number(query, "tagId"), number(query, "day"));
            case "/api/open/question-favorite/count.htm":
                return counts(favorites, label(query));
            case "/api/open/question-wrong/count.htm":
                return counts(wrongs, label(query));
            case "/api/open/question-favorite/categories.htm":
                return categories(favorites, label(query), days(query));
            case "/api/open/question-wrong/categories.htm":
                return categories(wrongs, label(query), days(query));
            case "/api/open/exercise/categories.htm":
                return categories(answered(), label(query), 0);
            case "/api/open/exercise/exercise-result.htm":
                return exerciseResult(label(query), (List<Object>) Json.parse(body));
            case "/api/open/user/get-my-counts.htm": {
                long labelId = label(query);
                int done = count(answered(), labelId, 0, 0);
                Map<String, Object> last = lastExam(labelId);
                Map<String, Object> counts = new LinkedHashMap<>();
                counts.put("exerciseQuestionCount", done);
                counts.put("exerciseCorrectRatio", done == 0 ? -1 : (double) count(rights, labelId, 0, 0) / done);
                counts.put("examCount", exams.values().stream().filter(e -> e.get("labelId").equals(labelId)).count());
                counts.put("examLastScore", last == null ? -1 : last.get("score"));
                return counts;
            }
            case "/api/open/user/get-user-exercise-summary.htm": {
                long labelId = label(query);
                Map<String, Object> last = lastExam(labelId);
                Map<String, Object> summary = new LinkedHashMap<>();
                summary.put("finishedQuestionCount", count(answered(), labelId, 0, 0));
                // the practice's questions: the label's live ones, as its bank holds them
                summary.put("totalQuestionCount", questionsOf(labelId).size());
                if (last != null) {
                    summary.put("latestExamScore", last.get("score"));
                    summary.put("latestExamElapsed", last.get("elapsed"));
                    summary.put("latestExamFinishTime", last.get("createTime"));
                }
                return summary;
            }
            case "/api/open/label/labels.htm": {
                // the exam groups (their group type as id) with their labels as children
                Map<Object, Map<String, Object>> groups = new LinkedHashMap<>();
                for (long labelId : labels.keySet()) {
                    Map<String, Object> label = labels.get(labelId);
                    Map<String, Object> group = groups.computeIfAbsent(label.get("groupType"), type -> {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("labelId", type);
                        item.put("name", label.get("groupName"));
                        item.put("showName", label.get("groupName"));
                        item.put("groupType", type);
                        item.put("children", new ArrayList<>());
                        return item;
                    });
                    ((List<Object>) group.get("children")).add(labelItem(labelId));
                }
                return page(new ArrayList<>(groups.values()));
            }
            case "/api/open/user/set-settings.htm": {
                // the city and the comma-separated label ids of the user's exam targets
                List<Long> targets = new ArrayList<>();
                for (String id : param(query, "labels").split(",")) {
                    targets.add(known(Long.parseLong(id)));
                }
                settings.put("cityCode", param(query, "cityCode"));
                settings.put("labelIds", targets);
                return null;
            }
            case "/api/open/user/get-settings.htm": {
                // a PrepareExamConfig: the city and targets last set, with their labels
                Map<String, Object> config = new LinkedHashMap<>(settings);
                List<Object> items = new ArrayList<>();
                for (Object labelId : (List<Object>) settings.getOrDefault("labelIds", List.of())) {
                    items.add(labelItem((Long) labelId));
                }
                config.put("labels", items);
                return config;
            }
            case "/api/open/sync/add-favorite.htm":
                favorites.put(known(param(query, "code")), System.currentTimeMillis());
                return null;
            case "/api/open/sync/delete-favorite.htm":
                favorites.remove(param(query, "code"));
                return null;
            case "/api/open/sync/delete-all-favorite.htm":
                favorites.clear();
                return null;
            case "/api/open/sync/delete-wrong-list.htm":
                wrongs.keySet().removeAll(Arrays.asList(param(query, "codes").split(",")));
                return null;
            case "/api/open/sync/delete-all-wrong.htm":
                wrongs.clear();
                return null;
            case "/api/open/sync/add-exercise-log.htm": {
                Map<String, Object> status = (Map<String, Object>) Json.parse(body);
                record(status);
                Map<String, Object> log = new LinkedHashMap<>();
                log.put("uuid", UUID.randomUUID().toString());
                corrections.log((String) log.get("uuid"), status, query);
                return log;
            }
            case "/api/open/sync/get-question-status.htm": {
                Map<String, Object> status = new LinkedHashMap<>();
                status.put("rightCodes", new ArrayList<>(rights.keySet()));
                status.put("wrongCodes", new ArrayList<>(wrongs.keySet()));
                status.put("otherCodes", new ArrayList<>(others.keySet()));
                status.put("favoriteCodes", new ArrayList<>(favorites.keySet()));
                return status;
            }
            case "/api/open/sync/get-question-location.htm": {
                Map<String, Object> location = new LinkedHashMap<>();
                location.put("location", locations.get(param(query, "exerciseType")));
                return location;
            }
            case "/api/open/sync/sync.htm": {
                // a SyncRequest: each item's data is the JSON of a queued status or position
                for (Object o : (List<Object>) ((Map<String, Object>) Json.parse(body)).get("items")) {
                    Map<String, Object> item = (Map<String, Object>) o;
                    Map<String, Object> data = (Map<String, Object>) Json.parse((String) item.get("data"));
                    if ("questionStatus".equals(item.get("type"))) {
                        record(data);
                    } else if ("questionLocation".equals(item.get("type"))) {
                        String code = known((String) data.get("currentQuestionCode"));
                        locations.put((String) data.get("exerciseType"), code);
                    } else {
                        throw new IllegalArgumentException("no such sync item type: " + item.get("type"));
                    }
                }
                return null;
            }
            case "/api/open/transcript/submit.htm":
                return submit(label(query), number(query, "examTime"), (Map<String, Object>) Json.parse(body));
            case "/api/open/transcript/get-exam-result.htm":
                return exam(query).get("result");
            case "/api/open/transcript/get-paper-by-exam-log.htm": {
                Map<String, Object> exam = exam(query);
                Map<String, Object> log = new LinkedHashMap<>();
                log.put("paper", exam.get("paper"));
                log.put("questions", exam.get("questions"));
                return log;
            }
            case "/api/open/transcript/get-exam-transcript.htm": {
                long labelId = label(query);
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> exam : exams.values()) {
                    if (exam.get("labelId").equals(labelId)) {
                        Map<String, Object> result = (Map<String, Object>) exam.get("result");
                        Map<String, Object> item = new LinkedHashMap<>();
                        for (String key : new String[]{"uuid", "score", "elapsed", "createTime"}) {
                            item.put(key, result.get(key));
                        }
                        item.put("title", result.get("examName"));
                        items.add(0, item);
                    }
                }
                return page(items);
            }
            case "/api/open/transcript/get-rank-list.htm":
                return rankList(label(query), param(query, "timeScope"));
            case "/api/open/config/list-popup-window.htm":
                return page(adverts(popup));
            case "/api/open/config/list-banner.htm":
                return page(adverts((List<Object>) banners.getOrDefault(String.valueOf(label(query)), List.of())));
            case "/api/open/reborn/feed/list.htm": {
                // a page of the channel's articles, newest first
                List<Object> articles = new ArrayList<>((List<Object>) feed.getOrDefault(param(query, "channelId"), List.of()));
                articles.sort(java.util.Comparator.comparingLong(a -> -((Number) ((Map<String, Object>) a).get("publishTime")).longValue()));
                int limit = (int) number(query, "limit");
                int from = (int) Math.min(articles.size(), (number(query, "page") - 1) * limit);
                return page(new ArrayList<>(articles.subList(from, Math.min(articles.size(), from + limit))));
            }
            case "/api/open/reborn/subject/detail.htm": {
                // a SubjectDetail: the subject's topics, each with its title and feed items
                Object subject = subjects.get(param(query, "id"));
                if (subject == null) {
                    throw new IllegalArgumentException("no subject " + query.get("id"));
                }
                return subject;
            }
            case "/api/open/tiku/check-update.htm":
                return update(label(query), number(query, "version"));
            case "/api/open/tiku/check-update-batch.htm": {
                // the body is a list of TikuLabelVersion: labelId and the version the app holds
                List<Object> infos = new ArrayList<>();
                for (Object o : (List<Object>) Json.parse(body)) {
                    Map<String, Object> held = (Map<String, Object>) o;
                    if (labels.containsKey((Long) held.get("labelId"))) {
                        infos.add(update((Long) held.get("labelId"), (Long) held.get("version")));
                    }
                }
                return infos;
            }
            default:
                return corrections.answer(path, query, body);
        }
    }

    /** a PaperLabelData */
    private static Map<String, Object> paperGroup(long id, Object name, int paperCount, boolean hasNode) {
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("labelId", id);
        group.put("labelName", name);
        group.put("paperCount", paperCount);
        group.put("hasNode", hasNode);
        return group;
    }

    /**
     * Records a QuestionStatus: its status is 1 for a right answer, 2 for a wrong one; as in the
     * app's own sets, the latest answer moves the code out of the others.
     */
    private void record(Map<String, Object> status) {
        String code = known((String) status.get("code"));
        Object result = status.get("status");
        answerCounts.merge(code, 1, Integer::sum);
        if (Long.valueOf(2).equals(result)) {
            wrongCounts.merge(code, 1, Integer::sum);
        }
        rights.remove(code);
        wrongs.remove(code);
        others.remove(code);
        Map<String, Long> records = Long.valueOf(1).equals(result) ? rights
                : Long.valueOf(2).equals(result) ? wrongs : others;
        records.put(code, System.currentTimeMillis());
    }

    private Map<String, Object> exam(Map<String, String> query) {
        Map<String, Object> exam = exams.get(param(query, "uuid"));
        if (exam == null) {
            throw new IllegalArgumentException("no exam " + query.get("uuid"));
        }
        return exam;
    }

    /**
     * Grades a submitted exam (a SyncItemExam: paperId, type, elapsed and the answered questions)
     * against the label's paper: a question is right when its answer is the key, each chapter
     * counts its questions and sums their time spent, and the score is the share of right ones out
     * of 100.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> submit(long labelId, long examTime, Map<String, Object> submitted) {
        Map<String, Object> paper = paper(labelId);
        Map<String, String> answers = new LinkedHashMap<>();
        Map<String, Long> spent = new LinkedHashMap<>();
        for (Object o : (List<Object>) submitted.get("questions")) {
            Map<String, Object> status = (Map<String, Object>) o;
            answers.put((String) status.get("code"), (String) status.get("answer"));
            Object elapsed = status.get("elapsed");
            spent.put((String) status.get("code"), elapsed == null ? 0 : ((Number) elapsed).longValue());
        }
        int answered = 0;
        int correct = 0;
        List<Object> categories = new ArrayList<>();
        for (Object c : (List<Object>) paper.get("chapters")) {
            Map<String, Object> chapter = (Map<String, Object>) c;
            List<Object> codes = (List<Object>) chapter.get("questions");
            int chapterAnswered = 0;
            int chapterCorrect = 0;
            long chapterElapsed = 0;
            for (Object q : codes) {
                String code = (String) ((Map<String, Object>) q).get("code");
                chapterElapsed += spent.getOrDefault(code, 0L);
                String answer = answers.get(code);
                if (answer != null && !answer.isEmpty()) {
                    chapterAnswered++;
                    if (answer.equals(questions.get(code).get("answer"))) {
                        chapterCorrect++;
                    }
                }
            }
            Map<String, Object> chapterData = (Map<String, Object>) chapter.get("chapter");
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("name", chapterData.get("name"));
            category.put("tagId", chapterData.get("chapterId"));
            category.put("answeredCount", chapterAnswered);
            category.put("correctCount", chapterCorrect);
            category.put("totalCount", codes.size());
            category.put("elapsed", chapterElapsed);
            categories.add(category);
            answered += chapterAnswered;
            correct += chapterCorrect;
        }
        int count = ((Number) paper.get("questionCount")).intValue();
        Map<String, Object> result = new LinkedHashMap<>();
        String uuid = UUID.randomUUID().toString();
        result.put("uuid", uuid);
        result.put("examName", paper.get("name"));
        result.put("examType", submitted.get("type"));
        result.put("createTime", examTime);
        result.put("elapsed", submitted.get("elapsed"));
        result.put("questionCount", count);
        result.put("answeredCount", answered);
        result.put("correctCount", correct);
        result.put("score", count == 0 ? 0 : Math.round(1000.0 * correct / count) / 10.0);
        result.put("totalScore", 100);
        result.put("difficulty", paper.get("difficulty"));
        result.put("itemList", categories);
        Map<String, Object> exam = new LinkedHashMap<>();
        exam.put("labelId", labelId);
        exam.put("paper", paper);
        exam.put("questions", submitted.get("questions"));
        exam.put("result", result);
        exams.put(uuid, exam);
        return result;
    }

    /**
     * A RankListData: the exams of the label submitted in the time scope (today, the last 7 or 30
     * days), best score first and quicker first at equal scores. Only the user's own exams and no
     * place of theirs are known here, so the city's ranking is the nation's and the user holds the first place.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> rankList(long labelId, String timeScope) {
        long days = "today".equals(timeScope) ? 1 : "week".equals(timeScope) ? 7 : "month".equals(timeScope) ? 30 : 0;
        if (days == 0) {
            throw new IllegalArgumentException("bad timeScope: " + timeScope);
        }
        long since = LocalDate.now().minusDays(days - 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<String, Object> best = null;
        for (Map<String, Object> exam : exams.values()) {
            Map<String, Object> result = (Map<String, Object>) exam.get("result");
            if (exam.get("labelId").equals(labelId) && ((Number) result.get("createTime")).longValue() >= since
                    && (best == null || better(result, best))) {
                best = result;
            }
        }
        Map<String, Object> rank = new LinkedHashMap<>();
        List<Object> rankList = new ArrayList<>();
        if (best != null) {
            Map<String, Object> mine = new LinkedHashMap<>();
            mine.put("rank", 1);
            mine.put("score", best.get("score"));
            mine.put("elapsed", best.get("elapsed"));
            rankList.add(mine);
            rank.put("myRank", mine);
        }
        rank.put("rankList", rankList);
        return rank;
    }

    private static boolean better(Map<String, Object> result, Map<String, Object> than) {
        double score = ((Number) result.get("score")).doubleValue();
        double thanScore = ((Number) than.get("score")).doubleValue();
        return score > thanScore || score == thanScore
                && ((Number) result.get("elapsed")).longValue() < ((Number) than.get("elapsed")).longValue();
    }

    /** a LabelItem */
    private Map<String, Object> labelItem(long labelId) {
        Map<String, Object> label = labels.get(labelId);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("labelId", labelId);
        item.put("name", label.get("name"));
        item.put("showName", label.get("name"));
        item.put("groupType", label.get("groupType"));
        return item;
    }

    /** the codes answered right or wrong */
    private Map<String, Long> answered() {
        Map<String, Long> answered = new LinkedHashMap<>(rights);
        answered.putAll(wrongs);
        return answered;
    }

    /** the result of the label's latest exam, or null */
    @SuppressWarnings("unchecked")
    private Map<String, Object> lastExam(long labelId) {
        Map<String, Object> last = null;
        for (Map<String, Object> exam : exams.values()) {
            if (exam.get("labelId").equals(labelId)) {
                last = (Map<String, Object>) exam.get("result");
            }
        }
        return last;
    }

    /** the day parameter as a number of days, 0 (all) when it is missing or not a number */
    private static long days(Map<String, String> query) {
        try {
            return Long.parseLong(query.getOrDefault("day", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** a QuestionFavoriteCountData or QuestionWrongCountData */
    private Map<String, Object> counts(Map<String, Long> records, long labelId) {
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("todayCount", count(records, labelId, 0, 1));
        counts.put("totalCount", count(records, labelId, 0, 0));
        return counts;
    }

    /** how many questions of the label, under tagId when positive, are recorded (in the last days when positive) */
    private int count(Map<String, Long> records, long labelId, long tagId, long days) {
        return ((List<?>) codes(records, labelId, tagId, days).get("questions")).size();
    }

    /** the label's chapters as ExerciseCategoryData: how many of their questions are recorded, and their sections */
    @SuppressWarnings("unchecked")
    private Map<String, Object> categories(Map<String, Long> records, long labelId, long days) {
        List<Object> items = new ArrayList<>();
        for (Object t : (List<Object>) labels.get(labelId).get("tags")) {
            Map<String, Object> tag = (Map<String, Object>) t;
            if (tag.get("parentId").equals(labelId)) {
                items.add(category(records, labelId, tag, days));
            }
        }
        return page(items);
    }

    /** the rating is the share of right answers among the answered questions, out of 5 stars */
    @SuppressWarnings("unchecked")
    private Map<String, Object> category(Map<String, Long> records, long labelId, Map<String, Object> tag, long days) {
        long tagId = (Long) tag.get("tagId");
        int done = count(answered(), labelId, tagId, 0);
        Map<String, Object> category = new LinkedHashMap<>();
        category.put("tagId", tagId);
        category.put("name", tag.get("name"));
        category.put("count", count(records, labelId, tagId, days));
        category.put("totalCount", count(questionsOf(labelId), labelId, tagId, 0));
        category.put("rating", done == 0 ? 0 : 5f * count(rights, labelId, tagId, 0) / done);
        List<Object> children = new ArrayList<>();
        for (Object t : (List<Object>) labels.get(labelId).get("tags")) {
            Map<String, Object> child = (Map<String, Object>) t;
            if (child.get("parentId").equals(tagId)) {
                children.add(category(records, labelId, child, days));
            }
        }
        category.put("children", children);
        return category;
    }

    /** every live code of the label, as records */
    private Map<String, Long> questionsOf(long labelId) {
        Map<String, Long> all = new LinkedHashMap<>();
        for (Map<String, Object> question : questions.values()) {
            if (question.get("labelId").equals(labelId) && question.get("status").equals(0L)) {
                all.put((String) question.get("code"), 0L);
            }
        }
        return all;
    }

    /**
     * Records the statuses of a practice (code, status, elapsed and answer each) and sums them up
     * by chapter and section as CategoryData: answered, right (status 1), all and time spent.
     */
    @SuppressWarnings("unchecked")
    private List<Object> exerciseResult(long labelId, List<Object> statuses) {
        Map<Long, Map<String, Object>> byTag = new LinkedHashMap<>();
        for (Object o : statuses) {
            Map<String, Object> status = (Map<String, Object>) o;
            Map<String, Object> question = questions.get(known((String) status.get("code")));
            String answer = (String) status.get("answer");
            if (answer != null && !answer.isEmpty()) {
                record(status);
            }
            Long section = (Long) question.get("tagId");
            for (Long tagId : new Long[]{section, tagParents.get(section)}) {
                if (tagId == null || tagId == labelId) {
                    continue;
                }
                Map<String, Object> item = byTag.computeIfAbsent(tagId, id -> newCategory(labelId, id));
                boolean done = answer != null && !answer.isEmpty();
                item.put("answeredCount", (Integer) item.get("answeredCount") + (done ? 1 : 0));
                boolean right = Long.valueOf(1).equals(status.get("status"));
                item.put("correctCount", (Integer) item.get("correctCount") + (right ? 1 : 0));
                item.put("totalCount", (Integer) item.get("totalCount") + 1);
                Object elapsed = status.get("elapsed");
                long spent = elapsed == null ? 0 : ((Number) elapsed).longValue();
                item.put("elapsed", (Long) item.get("elapsed") + spent);
            }
        }
        List<Object> chapters = new ArrayList<>();
        for (Map.Entry<Long, Map<String, Object>> e : byTag.entrySet()) {
            Long parent = tagParents.get(e.getKey());
            if (parent != null && parent == labelId) {
                chapters.add(e.getValue());
            } else if (byTag.containsKey(parent)) {
                ((List<Object>) byTag.get(parent).get("children")).add(e.getValue());
            }
        }
        return chapters;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> newCategory(long labelId, long tagId) {
        Map<String, Object> category = new LinkedHashMap<>();
        for (Object t : (List<Object>) labels.get(labelId).get("tags")) {
            if (((Map<String, Object>) t).get("tagId").equals(tagId)) {
                category.put("name", ((Map<String, Object>) t).get("name"));
            }
        }
        category.put("tagId", tagId);
        category.put("answeredCount", 0);
        category.put("correctCount", 0);
        category.put("totalCount", 0);
        category.put("elapsed", 0L);
        category.put("children", new ArrayList<>());
        return category;
    }

    /**
     * A TikuUpdateInfo: whether the label's bank is newer than the version held; if so, the patches
     * from that version on, in order, and the newest release, each with the link and md5 of its file.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> update(long labelId, long version) {
        Map<String, Object> label = labels.get(labelId);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("labelId", labelId);
        info.put("update", version < (Long) label.get("version"));
        info.put("forceUpdate", false);
        if (version < (Long) label.get("version")) {
            List<Object> patches = new ArrayList<>();
            for (Object p : (List<Object>) label.getOrDefault("patches", List.of())) {
                Map<String, Object> patch = new LinkedHashMap<>((Map<String, Object>) p);
                if ((Long) patch.get("fromVersion") >= version) {
                    linkFile(patch);
                    patches.add(patch);
                }
            }
            info.put("patchs", patches);
            Map<String, Object> release = new LinkedHashMap<>((Map<String, Object>) label.get("release"));
            linkFile(release);
            info.put("newestRelease", release);
        }
        return info;
    }

    /** puts the link and md5 of the bank file that the item names in place of its name */
    private void linkFile(Map<String, Object> item) {
        String name = (String) item.remove("file");
        item.put("url", base + "/" + name);
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(file(name))) {
                md5.append(String.format("%02x", b));
            }
            item.put("md5", md5.toString());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** a bank file beside the data file (tiku/...), or null when there is none */
    private byte[] file(String name) throws IllegalArgumentException {
        java.nio.file.Path path = dataDir.resolve(name).normalize();
        try {
            return path.startsWith(dataDir.resolve("tiku")) && Files.isRegularFile(path) ? Files.readAllBytes(path) : null;
        } catch (IOException e) {
            throw new IllegalArgumentException("unreadable " + name);
        }
    }

    /** a picture of one plain colour (rrggbb) at the given size, as PNG */
    static byte[] picture(String color, int width, int height) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(Math.max(1, Math.min(width, 2000)),
                Math.max(1, Math.min(height, 2000)), java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(Integer.parseInt(color, 16)));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** the adverts with the links of their pictures on this server */
    @SuppressWarnings("unchecked")
    private List<Object> adverts(List<Object> adverts) {
        List<Object> items = new ArrayList<>();
        for (Object a : adverts) {
            Map<String, Object> advert = new LinkedHashMap<>((Map<String, Object>) a);
            Map<String, Object> image = new LinkedHashMap<>((Map<String, Object>) advert.get("image"));
            image.put("url", base + image.get("url"));
            advert.put("image", image);
            items.add(advert);
        }
        return items;
    }

    /** the named parameter, else an IllegalArgumentException (a bad request) */
    static String param(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    private static long number(Map<String, String> query, String name) {
        try {
            return Long.parseLong(param(query, name));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad " + name + ": " + query.get(name));
        }
    }

    private long label(Map<String, String> query) {
        return known(number(query, "labelId"));
    }

    private long known(long labelId) {
        if (!labels.containsKey(labelId)) {
            throw new IllegalArgumentException("no label " + labelId);
        }
        return labelId;
    }

    private String known(String code) {
        if (code == null || !questions.containsKey(code)) {
            throw new IllegalArgumentException("no question " + code);
        }
        return code;
    }

    private static Map<String, Object> page(List<Object> items) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("itemList", items);
        page.put("total", items.size());
        page.put("pageCount", 1);
        page.put("hasMore", false);
        return page;
    }

    /** code and style, as the chapters and code lists carry them */
    private static Map<String, Object> brief(Map<String, Object> question) {
        Map<String, Object> brief = new LinkedHashMap<>();
        brief.put("code", question.get("code"));
        brief.put("style", question.get("style"));
        return brief;
    }

    private boolean under(Map<String, Object> question, long tagId) {
        Long tag = (Long) question.get("tagId");
        Long parent = tagParents.get(tag);
        return tag == tagId || parent != null && parent == tagId;
    }

    /** the label's paper: each chapter with the live choice questions (styles 1 to 4) under it */
    @SuppressWarnings("unchecked")
    private Map<String, Object> paper(long labelId) {
        Map<String, Object> label = labels.get(labelId);
        Map<String, Object> paper = new LinkedHashMap<>((Map<String, Object>) label.get("paper"));
        List<Object> chapters = new ArrayList<>();
        int count = 0;
        for (Object t : (List<Object>) label.get("tags")) {
            Map<String, Object> tag = (Map<String, Object>) t;
            if (!tag.get("parentId").equals(labelId)) {
                continue;
            }
            List<Object> codes = new ArrayList<>();
            for (Map<String, Object> question : questions.values()) {
                if (question.get("labelId").equals(labelId) && question.get("status").equals(0L)
                        && (Long) question.get("style") <= 4 && under(question, (Long) tag.get("tagId"))) {
                    codes.add(brief(question));
                }
            }
            Map<String, Object> chapterData = new LinkedHashMap<>();
            chapterData.put("chapterId", tag.get("tagId"));
            chapterData.put("name", tag.get("name"));
            Map<String, Object> chapter = new LinkedHashMap<>();
            chapter.put("paperId", paper.get("paperId"));
            chapter.put("chapter", chapterData);
            chapter.put("questions", codes);
            chapters.add(chapter);
            count += codes.size();
        }
        paper.put("questionCount", count);
        // on the five stars of a question's rating: the mean of its questions' difficulty out of 10, halved
        double difficulty = 0;
        for (Object c : chapters) {
            for (Object q : (List<Object>) ((Map<String, Object>) c).get("questions")) {
                difficulty += ((Number) questions.get(((Map<String, Object>) q).get("code")).get("difficulty")).doubleValue();
            }
        }
        paper.put("difficulty", count == 0 ? 0 : Math.round(difficulty / count / 2 * 10) / 10.0);
        paper.put("chapters", chapters);
        return paper;
    }

    /**
     * The recorded codes of the label in the bank's order, under tagId when it is positive and
     * recorded in the last `days` days (today's for 1) when that is positive.
     */
    private Map<String, Object> codes(Map<String, Long> records, long labelId, long tagId, long days) {
        long since = days <= 0 ? 0 : LocalDate.now().minusDays(days - 1)
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<Object> codes = new ArrayList<>();
        for (Map<String, Object> question : questions.values()) {
            Long time = records.get(question.get("code"));
            if (time != null && time >= since && question.get("labelId").equals(labelId)
                    && (tagId <= 0 || under(question, tagId))) {
                codes.add(brief(question));
            }
        }
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("questions", codes);
        entity.put("current", null);
        return entity;
    }
}
