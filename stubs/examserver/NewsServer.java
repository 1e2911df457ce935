package examserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in process for the maker's servers (see ExamServer): the news server, which
 * can't be had. It holds the invented channels, authors (we-media), articles, subjects, sections,
 * programs, hot words, votes and weather of news.json beside it and answers the news module's
 * requests: on api.example those of app.article.api.TelepathyApi's clients (the article lists by
 * channel, sub-channel, subject, section, author and favourites, paged by page number or after the
 * last article's id; the article detail and its update check; related articles; channels and
 * sub-channels (a hidden channel's sub-channels list their articles: the practice tab's tips);
 * programs; the home headers and the news home's header; the daily pick, a tag's articles and the slogans), of
 * app.search.SearchApi (search by a word of an article's title or text, suggestions, hot and
 * surprise words) and of the subscriptions (app.article.api.SubscribeApi,
 * app.subscribe.api.TordaRiaApi); on vote.service.example the votes (VoteApi2, VoteApi); on
 * api.weather.example the weather (WeatherApi); under /media/ the pictures (plain colours) and
 * videos its answers link. Each user's favourites, subscriptions and ups and downs of articles (by
 * the auth token the app sends, "" for a guest), the articles' reads and the votes cast are kept in memory. The short videos of short-video.example are NewsServerVideos',
 * the comments of reviews.service.example and review-api.example NewsComments', the maintenance
 * tools, the car-related, category and media lists and a photo article's pictures NewsPages'. Other
 * paths of api.example go on to the next service of that host.
 */
final class NewsServer implements Service {
    static final String DATA = "stubs/examserver/news.json";
    private static final String NAV = "http://toutiao.nav.callalin.cn";

    private final Map<String, Object> data;
    /** the articles, newest first */
    private final List<Map<String, Object>> articles = new ArrayList<>();
    private final Map<Long, Map<String, Object>> authors = new LinkedHashMap<>();
    private final NewsServerVideos videos;
    private final NewsComments comments = new NewsComments();
    private final NewsPages pages;
    /** per user: the favourite records by article id, newest last */
    private final Map<String, Map<Long, Map<String, Object>>> favourites = new LinkedHashMap<>();
    /** per user: the subscription records by "type:objectId", newest last */
    private final Map<String, Map<String, Map<String, Object>>> subscriptions = new LinkedHashMap<>();
    /** reads of each article */
    private final Map<Long, Long> hits = new LinkedHashMap<>();
    /** the votes cast, oldest first: the vote, the option and the user ("" a guest) */
    private final List<Map<String, Object>> ballots = new ArrayList<>();
    /** per article: each user's up (true) or down (false) */
    private final Map<Long, Map<String, Boolean>> likes = new LinkedHashMap<>();
    /** the reports of articles */
    private final NewsReports reports = new NewsReports();
    private long nextId = 1;

    @SuppressWarnings("unchecked")
    NewsServer() {
        try {
            data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        for (Map<String, Object> article : list(data, "articles")) {
            article.put("publishTime", LocalDateTime.parse((String) article.get("time"), format)
                    .atZone(ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
            articles.add(article);
        }
        articles.sort(Comparator.comparing((Map<String, Object> a) -> (Long) a.get("publishTime")).reversed());
        for (Map<String, Object> author : list(data, "authors")) {
            authors.put((Long) author.get("tordaRiaId"), author);
        }
        for (Map<String, Object> vote : list(data, "votes")) {
            vote.put("end", LocalDateTime.parse((String) vote.get("endTime"), format)
                    .atZone(ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
        }
        videos = new NewsServerVideos(data);
        pages = new NewsPages(articles, this::page);
    }

    @Override
    public List<String> hosts() {
        return List.of("api.example", "short-video.example", "vote.service.example", "api.weather.example",
                "reviews.service.example", "review-api.example");
    }

    @Override
    public synchronized Object answer(Call call) {
        if (call.path.startsWith("/media/")) {
            return media(call.path.substring("/media/".length()));
        }
        switch (call.host) {
            case "short-video.example":
                return videos.answer(call, user(call));
            case "vote.service.example":
                return vote(call);
            case "api.weather.example":
                return weather(call);
            case "reviews.service.example":
            case "review-api.example":
                return comments.answer(call, user(call));
            default:
                break;
        }
        switch (call.path) {
            case "/api/open/v3/category/list.htm":
                return channels();
            case "/api/open/v3/channel/sub-channels.htm":
                return subChannels(number(call, "channelId", 0));
            case "/api/open/v3/article/list.htm":
            case "/api/open/v3/article/channel-list.htm":
                if (call.path.endsWith("channel-list.htm") && "GET".equals(call.method)) {
                    return authorGroups(call);
                }
                return page(call, channelArticles(number(call, "channelId", -1)));
            case "/api/open/v3/article/custom-recommend.htm":
                return page(call, articles);
            case "/api/open/v3/article/hot-list.htm":
                return page(call, mostRead(articles));
            case "/api/open/v3/article/top-articles.htm":
                return page(call, articles.subList(0, Math.min(3, articles.size())));
            case "/api/open/v3/video/list.htm":
                return page(call, where(a -> isVideo(a)));
            case "/api/open/v3/article/sub-channel-list.htm":
                return page(call, where(a -> a.get("sub") != null && a.get("sub").equals(number(call, "subChannelId", 0))));
            case "/api/open/v3/article/subject-list.htm":
                return page(call, byIds(subjectArticleIds(subject(call))));
            case "/api/open/v3/article/subject-detail.htm":
                return subjectDetail(subject(call));
            case "/api/open/v3/article/section-list.htm":
                return page(call, byIds(ids(find("sections", "sectionId", number(call, "sectionId", 0)), "articleIds")));
            case "/api/open/v3/program/detail.htm":
                return program(call);
            case "/api/open/v3/article/related-list.htm":
                return related(call);
            case "/api/open/v3/article/buy-guide-list.htm":
                return page(call, byIds(ids(find("articleTags", "id", number(call, "tagId", 0)), "articleIds")));
            case "/api/open/v3/section/daily-selection.htm":
                return daily(call);
            case "/api/open/common/slogan/list.htm":
                return sloganRules();
            case "/api/open/common/slogan/detail.htm":
                return slogan(call);
            case "/api/open/v3/article/detail.htm": {
                Map<String, Object> article = article(number(call, "articleId", 0));
                hits.merge(id(article), 1L, Long::sum);
                return detail(article, user(call));
            }
            case "/api/open/v3/article/check-update.htm": {
                // an article changes when it is read or voted on after the copy the app holds
                Map<String, Object> article = article(number(call, "articleId", 0));
                Map<String, Object> answer = new LinkedHashMap<>();
                boolean updated = updateTime(article) > number(call, "updateTime", 0);
                answer.put("isUpdated", updated);
                if (updated) {
                    answer.put("article", detail(article, user(call)));
                }
                return answer;
            }
            case "/api/open/v3/user/upload/like.htm": {
                // an up or down of the article by the user, or its withdrawal with cancel
                Map<String, Boolean> votes = likes.computeIfAbsent(id(article(number(call, "articleId", 0))), a -> new LinkedHashMap<>());
                if ("true".equals(call.param("cancel"))) {
                    votes.remove(user(call));
                } else {
                    votes.put(user(call), "true".equals(call.param("like")));
                }
                return Map.of("result", true);
            }
            case "/api/open/v3/article/get-article-info.htm":
                return NewsReports.articleInfo(article(number(call, "articleId", 0)), comments);
            case "/api/open/v3/article/get-report-reasons.htm":
                return NewsReports.reasons(data);
            case "/api/open/v3/article/report.htm":
                return reports.report(call, article(number(call, "articleId", 0)), (List<?>) data.get("reportReasons"), user(call));
            case "/api/open/v3/item/list.htm":
            case "/api/open/v3/item/list-by-tab.htm":
                return headers();
            case "/api/open/v3/welcome/entrance.htm":
                return entrance(number(call, "channelId", -1));
            case "/api/open/v3/ads/list.htm":
                // the news server's own cards and spread articles: none
                return Map.of("articles", List.of(), "cards", List.of());
            case "/api/open/v3/article/search.htm":
                return page(call, search(call, "searchText"));
            case "/api/open/search/global.htm":
            case "/api/open/search/custom.htm": {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("query", Map.of("keyWord", call.param("kw")));
                answer.put("data", page(call, search(call, "kw")));
                return answer;
            }
            case "/api/open/search/suggest.htm":
                return suggest(call.param("word"));
            case "/api/open/recommend-word/list.htm": {
                List<Object> words = new ArrayList<>();
                for (Object word : (List<?>) data.get("hotWords")) {
                    words.add(Map.of("name", word));
                }
                return words;
            }
            case "/api/open/recommend-word/list-surprise.htm": {
                List<Object> modules = new ArrayList<>();
                for (Map<String, Object> module : list(data, "surprises")) {
                    List<Object> words = new ArrayList<>();
                    for (Object word : (List<?>) module.get("words")) {
                        words.add(Map.of("name", word));
                    }
                    modules.add(Map.of("module", module.get("module"), "itemList", words));
                }
                return modules;
            }
            case "/api/open/v3/favorite/favorite-bis.htm":
                return favourite(call);
            case "/api/open/v3/favorite/list.htm":
                return page(call, byIds(new ArrayList<>(reversed(favourites(user(call)).keySet()))));
            case "/api/open/v3/favorite/sync.htm":
                return syncFavourites(call);
            case "/api/open/v3/subscribe/subscribe.htm":
                return subscribe(call);
            case "/api/open/v3/subscribe/list.htm":
                return subscriptionList(call);
            case "/api/open/v3/subscribe/check.htm":
                return new ArrayList<>(subscriptions(user(call)).values());
            case "/api/open/v3/subscribe/sync-subscription.htm":
                return syncSubscriptions(call);
            case "/api/open/v3/we-media/detail.htm":
                return authorDetail(author(number(call, "tordaRiaId", 0)));
            case "/api/open/v3/we-media/list.htm": {
                long authorId = id(author(number(call, "tordaRiaId", 0)), "tordaRiaId");
                boolean video = "video".equals(call.param("listType"));
                return page(call, where(a -> a.get("author").equals(authorId) && (!video || isVideo(a))));
            }
            case "/api/open/v3/we-media/list-video.htm": {
                long authorId = id(author(number(call, "tordaRiaId", 0)), "tordaRiaId");
                return page(call, where(a -> a.get("author").equals(authorId) && isVideo(a)));
            }
            case "/api/open/v3/we-media/articles.htm": {
                List<Long> ids = longs(call.param("tordaRiaIds"));
                return page(call, where(a -> ids.contains((Long) a.get("author"))));
            }
            case "/api/open/v3/we-media/get-candidate-article-ids.htm": {
                List<Long> ids = longs(call.param("tordaRiaIds"));
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> article : where(a -> ids.contains((Long) a.get("author")))) {
                    found.add(String.valueOf(id(article)));
                }
                return found;
            }
            case "/api/open/v3/we-media/related.htm": {
                Map<String, Object> author = author(number(call, "tordaRiaId", 0));
                List<Object> related = new ArrayList<>();
                for (Map<String, Object> other : authors.values()) {
                    if (other != author && other.get("categoryId").equals(author.get("categoryId"))) {
                        related.add(authorItem(other));
                    }
                }
                return related;
            }
            case "/api/open/v3/we-media/search.htm": {
                String word = required(call, "searchText");
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> author : authors.values()) {
                    if (contains(author.get("name"), word) || contains(author.get("summary"), word)) {
                        found.add(authorItem(author));
                    }
                }
                return found;
            }
            case "/api/open/v3/we-media/we-media-list.htm":
                return authorList(call);
            case "/api/open/v3/we-media/category-list.htm": {
                List<Object> categories = new ArrayList<>();
                for (Map<String, Object> category : list(data, "authorCategories")) {
                    categories.add(Map.of("categoryId", category.get("categoryId"), "name", category.get("name")));
                }
                return categories;
            }
            case "/api/open/v3/we-media/group-by-category.htm": {
                List<Object> groups = new ArrayList<>();
                for (Map<String, Object> category : list(data, "authorCategories")) {
                    Map<String, Object> group = new LinkedHashMap<>();
                    group.put("categoryId", category.get("categoryId"));
                    group.put("categoryName", category.get("name"));
                    group.put("categoryLogo", category.get("logo"));
                    List<Object> members = new ArrayList<>();
                    for (Map<String, Object> author : authors.values()) {
                        if (author.get("categoryId").equals(category.get("categoryId"))) {
                            members.add(authorItem(author));
                        }
                    }
                    group.put("weMedias", members);
                    groups.add(group);
                }
                return groups;
            }
            default:
                return pages.answer(call);
        }
    }

    // ---- channels and lists

    private List<Object> channels() {
        List<Object> channels = new ArrayList<>();
        for (Map<String, Object> channel : list(data, "channels")) {
            if (channel.get("hidden") != null) {
                // a channel the app opens by its id only (the practice tab's 备考技巧), not a tab of the news home
                continue;
            }
            Map<String, Object> entity = new LinkedHashMap<>(channel);
            entity.remove("subChannels");
            entity.put("mine", 1);
            entity.put("showAds", false);
            entity.put("banner", false);
            entity.put("pull", true);
            entity.put("feeds", true);
            entity.put("isDefault", channels.isEmpty());
            channels.add(entity);
        }
        return channels;
    }

    private List<Object> subChannels(long channelId) {
        List<Object> subs = new ArrayList<>();
        Map<String, Object> channel = find("channels", "categoryId", channelId);
        for (Map<String, Object> sub : channel.get("subChannels") == null ? List.<Map<String, Object>>of()
                : list(channel, "subChannels")) {
            Map<String, Object> entity = new LinkedHashMap<>(sub);
            entity.remove("articleIds");
            entity.put("icon", "https://api.example/media/icon-" + sub.get("id") + ".png");
            subs.add(entity);
        }
        return subs;
    }

    /** A channel's articles: those a sub-channel lists, else the channel's own. */
    private List<Map<String, Object>> channelArticles(long channelId) {
        for (Map<String, Object> channel : list(data, "channels")) {
            for (Map<String, Object> sub : channel.get("subChannels") == null ? List.<Map<String, Object>>of() : list(channel, "subChannels")) {
                if (sub.get("id").equals(channelId) && sub.get("articleIds") != null) {
                    return byIds(ids(sub, "articleIds"));
                }
            }
        }
        return where(a -> inChannel(a, channelId));
    }

    /** the recommendation channel (-1) holds every article; the others their own */
    private static boolean inChannel(Map<String, Object> article, long channelId) {
        return channelId == -1 || article.get("channel").equals(channelId);
    }

    private static boolean isVideo(Map<String, Object> article) {
        return Long.valueOf(5).equals(article.get("type"));
    }

    private List<Map<String, Object>> where(java.util.function.Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> article : articles) {
            if (test.test(article)) {
                found.add(article);
            }
        }
        return found;
    }

    private List<Map<String, Object>> byIds(List<Long> ids) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Long id : ids) {
            found.add(article(id));
        }
        return found;
    }

    /**
     * One page of articles, as the lists read it (data.itemList, with total and clearUp): by page
     * number when the call has a page, else the first ones (no articleId), those before the article
     * id the app holds first (isLatest: the newer ones) or those after the one it holds last.
     */
    private Map<String, Object> page(Call call, List<Map<String, Object>> list) {
        int limit = (int) number(call, "limit", number(call, "size", 20));
        int from = 0;
        if (call.param("page") != null) {
            from = (int) Math.max(0, (number(call, "page", 1) - 1) * limit);
        } else if (number(call, "articleId", 0) > 0) {
            int at = -1;
            for (int i = 0; i < list.size(); i++) {
                at = id(list.get(i)) == number(call, "articleId", 0) ? i : at;
            }
            boolean newer = "true".equals(call.param("isLatest"));
            from = at < 0 ? list.size() : newer ? Math.max(0, at - limit) : at + 1;
            limit = newer && at >= 0 ? at - from : limit;
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> article : list.subList(Math.min(from, list.size()), Math.min(from + limit, list.size()))) {
            items.add(listItem(article));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("itemList", items);
        page.put("total", list.size());
        page.put("hasMore", from + limit < list.size());
        page.put("clearUp", false);
        return page;
    }

    /** An article as the lists hold it (RemoteArticleListEntity): what it shows and what a tap does. */
    private Map<String, Object> listItem(Map<String, Object> article) {
        Map<String, Object> author = authors.get((Long) article.get("author"));
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("title", article.get("title"));
        content.put("author", author.get("name"));
        content.put("source", author.get("name"));
        // a row shows at most three pictures (a three-picture row fills three slots)
        List<String> pictures = pictures(article);
        content.put("thumbnails", Json.write(pictures.subList(0, Math.min(3, pictures.size()))));
        content.put("shareLink", link(article));
        content.put("upCount", likesOf(article, true));
        content.put("downCount", likesOf(article, false));
        content.put("commentCount", 0);
        content.put("hitCount", hits.getOrDefault(id(article), 0L));
        content.put("publishTime", article.get("publishTime"));
        long images = (Long) article.getOrDefault("images", 0L);
        content.put("displayType", images >= 3 ? 3 : images > 0 ? 1 : 0);
        // no label (original, subscribed, hot) and no lock
        content.put("sourceType", 1);
        content.put("recommendHot", 0);
        content.put("lockType", 0);
        Map<String, Object> action = new LinkedHashMap<>();
        action.put("type", String.valueOf(article.getOrDefault("type", 1L)));
        action.put("summary", article.get("summary"));
        action.put("labelType", 0);
        action.put("duration", article.getOrDefault("duration", 0L));
        action.put("tordaRiaId", author.get("tordaRiaId"));
        action.put("nickName", author.get("name"));
        action.put("avatar", author.getOrDefault("avatar", ""));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("articleId", id(article));
        item.put("content", content);
        item.put("action", action);
        return item;
    }

    /** An article's pictures as the app reads "thumbnails" and "images": a JSON array of their URLs, empty for none. */
    private static String thumbnails(Map<String, Object> article) {
        return Json.write(pictures(article));
    }

    private static List<String> pictures(Map<String, Object> article) {
        List<String> urls = new ArrayList<>();
        for (long i = 1; i <= (Long) article.getOrDefault("images", 0L); i++) {
            urls.add("https://api.example/media/article-" + article.get("articleId") + "-" + i + ".jpg");
        }
        return urls;
    }

    /** An article's first picture (a video's "src", a subject item's "coverImage"), "" for none. */
    private static String cover(Map<String, Object> article) {
        return pictures(article).isEmpty() ? "" : pictures(article).get(0);
    }

    private static String link(Map<String, Object> article) {
        return NAV + "/article/detail?id=" + article.get("articleId") + "&openType=" + (isVideo(article) ? 3 : 1);
    }

    // ---- the article

    private Map<String, Object> article(long articleId) {
        for (Map<String, Object> article : articles) {
            if (id(article) == articleId) {
                return article;
            }
        }
        throw new Call.Refusal(404, "没有这篇文章: " + articleId);
    }

    private long updateTime(Map<String, Object> article) {
        return (Long) article.get("publishTime") + hits.getOrDefault(id(article), 0L) + votesOf(article)
                + likes.getOrDefault(id(article), Map.of()).size();
    }

    private long likesOf(Map<String, Object> article, boolean up) {
        return likes.getOrDefault(id(article), Map.of()).values().stream().filter(v -> v == up).count();
    }

    private long votesOf(Map<String, Object> article) {
        return ballots.stream().filter(b -> b.get("vote").equals(article.get("vote"))).count();
    }

    /** An article as the detail page reads it (ArticleEntity, with footer, header, mediaContent and tordaRiaProfile). */
    private Map<String, Object> detail(Map<String, Object> article, String user) {
        Map<String, Object> author = authors.get((Long) article.get("author"));
        StringBuilder html = new StringBuilder();
        for (Object paragraph : (List<?>) article.get("body")) {
            html.append("<p>").append(paragraph).append("</p>");
        }
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("articleId", id(article));
        entity.put("categoryId", article.get("channel"));
        entity.put("title", article.get("title"));
        entity.put("summary", article.get("summary"));
        entity.put("content", html.toString());
        entity.put("thumbnails", thumbnails(article));
        entity.put("images", thumbnails(article));
        entity.put("shareLink", link(article));
        entity.put("type", article.getOrDefault("type", 1L));
        entity.put("lockType", 0);
        entity.put("commentCount", 0);
        entity.put("upCount", likesOf(article, true));
        entity.put("downCount", likesOf(article, false));
        entity.put("hitCount", hits.getOrDefault(id(article), 0L));
        entity.put("publishTime", article.get("publishTime"));
        entity.put("updateTime", updateTime(article));
        entity.put("tordaRiaId", author.get("tordaRiaId"));
        entity.put("tordaRiaAvatar", author.getOrDefault("avatar", ""));
        if (article.get("vote") != null) {
            entity.put("votes", "[" + article.get("vote") + "]");
        }
        Map<String, Object> profile = new LinkedHashMap<>(authorItem(author));
        profile.put("subscribed", subscriptions(user).containsKey("4:" + author.get("tordaRiaId")));
        entity.put("tordaRiaProfile", profile);
        if (isVideo(article)) {
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("src", cover(article));
            video.put("title", article.get("title"));
            video.put("desc", article.get("summary"));
            video.put("duration", article.get("duration"));
            video.put("url_m", "https://api.example/media/article-" + id(article) + ".mp4");
            entity.put("mediaContent", Map.of("itemList", List.of(video)));
        } else if (NewsPages.isAlbum(article)) {
            entity.put("mediaContent", NewsPages.album(article, pictures(article)));
        }
        Map<String, Object> footer = new LinkedHashMap<>();
        footer.put("title", author.get("name"));
        footer.put("description", author.get("summary"));
        footer.put("buttonTitle", "看看作者的其他文章");
        footer.put("navProtocol", NAV + "/we-media/detail?id=" + author.get("tordaRiaId"));
        entity.put("footer", footer);
        return entity;
    }

    /** With a size, the other articles of the channel (the article itself first with includeSelf); without, its list and the recommended ones. */
    private Map<String, Object> related(Call call) {
        Map<String, Object> article = article(number(call, "articleId", 0));
        List<Map<String, Object>> related = new ArrayList<>();
        if ("true".equals(call.param("includeSelf"))) {
            related.add(article);
        }
        related.addAll(where(a -> a != article && a.get("channel").equals(article.get("channel"))));
        int size = (int) number(call, "size", 3);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("itemList", items(related.subList(0, Math.min(size, related.size()))));
        List<Map<String, Object>> others = where(a -> a != article && !a.get("channel").equals(article.get("channel")));
        answer.put("issuedList", items(others.subList(0, Math.min(size, others.size()))));
        return answer;
    }

    private List<Object> items(List<Map<String, Object>> list) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> article : list) {
            items.add(listItem(article));
        }
        return items;
    }

    // ---- subjects, programs and headers

    private Map<String, Object> subject(Call call) {
        return find("subjects", "subjectId", number(call, "subjectId", 0));
    }

    private List<Long> subjectArticleIds(Map<String, Object> subject) {
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> topic : list(subject, "topics")) {
            ids.addAll(ids(topic, "articleIds"));
        }
        return ids;
    }

    private Map<String, Object> subjectDetail(Map<String, Object> subject) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("subjectName", subject.get("name"));
        answer.put("subjectDescription", subject.get("description"));
        answer.put("showTopicLabel", 1);
        List<Object> topics = new ArrayList<>();
        for (Map<String, Object> topic : list(subject, "topics")) {
            topics.add(Map.of("topicName", topic.get("topicName"), "topicType", 0, "itemList", items(byIds(ids(topic, "articleIds")))));
        }
        answer.put("topics", topics);
        return answer;
    }

    private Map<String, Object> program(Call call) {
        Map<String, Object> program = find("programs", "programId", number(call, "programId", 0));
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("programId", program.get("programId"));
        header.put("name", program.get("name"));
        header.put("description", program.get("description"));
        List<Map<String, Object>> all = byIds(ids(program, "articleIds"));
        List<Object> items = new ArrayList<>();
        for (Object o : (List<?>) page(call, all).get("itemList")) {
            Map<?, ?> item = (Map<?, ?>) o;
            Map<String, Object> article = article((Long) item.get("articleId"));
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("itemId", id(article));
            entry.put("title", article.get("title"));
            entry.put("label", article.get("summary"));
            entry.put("coverImage", cover(article));
            entry.put("type", isVideo(article) ? "video" : "article");
            entry.put("navProtocol", link(article));
            items.add(entry);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("program", header);
        answer.put("itemList", items);
        return answer;
    }

    /** The home headers: a card for each subject. */
    private List<Object> headers() {
        List<Object> headers = new ArrayList<>();
        for (Map<String, Object> subject : list(data, "subjects")) {
            Map<String, Object> header = new LinkedHashMap<>();
            header.put("ownerId", subject.get("subjectId"));
            header.put("type", "subject");
            header.put("title", subject.get("name"));
            header.put("content", subject.get("description"));
            header.put("url", NAV + "/subject-articles/list?id=" + subject.get("subjectId"));
            headers.add(header);
        }
        return headers;
    }

    /**
     * welcome/entrance: a channel's header on the news home (HomeHeaderHolderEntity): an entry for
     * each subject, program and tag, which opens it; the icons of the authors who write in the
     * channel; the pictures of its most read articles.
     */
    private Map<String, Object> entrance(long channelId) {
        List<Object> entries = new ArrayList<>();
        for (Map<String, Object> subject : list(data, "subjects")) {
            entries.add(entry(subject.get("name"), "subject", NAV + "/subject-articles/list?id=" + subject.get("subjectId")));
        }
        for (Map<String, Object> program : list(data, "programs")) {
            entries.add(entry(program.get("name"), "program", NAV + "/program?programId=" + program.get("programId")));
        }
        for (Map<String, Object> tag : list(data, "articleTags")) {
            entries.add(entry(tag.get("name"), "tag", NAV + "/category_article_tag/list?id=" + tag.get("id") + "&title=" + tag.get("name")));
        }
        List<Object> icons = new ArrayList<>();
        for (Map<String, Object> author : authors.values()) {
            if (!where(a -> a.get("author").equals(author.get("tordaRiaId")) && inChannel(a, channelId)).isEmpty()) {
                icons.add(Map.of("tordaRiaId", author.get("tordaRiaId"), "name", author.get("name"), "avatar", author.getOrDefault("avatar", "")));
            }
        }
        List<Object> pictures = new ArrayList<>();
        for (Map<String, Object> article : mostRead(where(a -> inChannel(a, channelId) && !cover(a).isEmpty()))) {
            if (pictures.size() < 4) {
                pictures.add(Map.of("cover", cover(article), "url", link(article)));
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("itemList", entries);
        answer.put("weMedias", Map.of("itemList", icons));
        answer.put("hots", Map.of("title", "热门文章", "itemList", pictures));
        return answer;
    }

    private static Map<String, Object> entry(Object title, String type, String url) {
        return Map.of("title", title, "type", type, "url", url, "imageUrl", "https://api.example/media/icon-" + type + ".png");
    }

    private List<Map<String, Object>> mostRead(List<Map<String, Object>> list) {
        List<Map<String, Object>> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparing((Map<String, Object> a) -> hits.getOrDefault(id(a), 0L)).reversed());
        return sorted;
    }

    /** The daily pick (DailyItemEntity, an article as the lists hold it): the daily section's first articles, or those after the card the app holds last. */
    private List<Object> daily(Call call) {
        List<Map<String, Object>> picked = new ArrayList<>();
        for (Map<String, Object> section : list(data, "sections")) {
            picked.addAll(section.get("daily") != null ? byIds(ids(section, "articleIds")) : List.of());
        }
        int from = 0;
        for (int i = 0; i < picked.size(); i++) {
            from = id(picked.get(i)) == number(call, "cardId", 0) ? i + 1 : from;
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> article : picked.subList(from, Math.min(picked.size(), from + (int) number(call, "size", 20)))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("articleId", id(article));
            item.put("categoryId", article.get("channel"));
            item.put("title", article.get("title"));
            item.put("thumbnails", thumbnails(article));
            item.put("type", article.getOrDefault("type", 1L));
            item.put("publishTime", article.get("publishTime"));
            item.put("source", authors.get((Long) article.get("author")).get("name"));
            items.add(item);
        }
        return items;
    }

    /** slogan/list: the news lists' bottom banner (BindSloganCategoryEntity), its pacing rule first, then its button, each rule in extraInfo. */
    @SuppressWarnings("unchecked")
    private List<Object> sloganRules() {
        Map<String, Object> slogan = (Map<String, Object>) data.get("slogan");
        Map<String, Object> button = (Map<String, Object>) slogan.get("button");
        String logo = "https://api.example/media/icon-slogan.png";
        return List.of(Map.of("title", slogan.get("title"), "description", slogan.get("title"), "logo", logo,
                        "extraInfo", Json.write(Map.of("rule", slogan.get("rule")))),
                Map.of("title", button.get("title"), "description", button.get("description"), "logo", logo,
                        "extraInfo", Json.write(button)));
    }

    /** slogan/detail: the bar over an article (SloganEntity under slogan) that invites to read its author's other articles. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> slogan(Call call) {
        if (!"article".equals(call.param("objectType"))) {
            throw new Call.Refusal(404, "没有这一类的标语: " + call.param("objectType"));
        }
        Map<String, Object> author = authors.get((Long) article(number(call, "objectId", 0)).get("author"));
        Map<String, Object> slogan = (Map<String, Object>) data.get("slogan");
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("title", slogan.get("title"));
        entity.put("description", ((String) slogan.get("description")).replace("{author}", (String) author.get("name")));
        entity.put("logo", "https://api.example/media/icon-slogan.png");
        entity.put("buttonTitle", slogan.get("buttonTitle"));
        return Map.of("slogan", entity);
    }

    // ---- media

    /**
     * The pictures and videos the answers link under /media/: a picture is one plain colour, its
     * kind's (an article's, a video's, a vote's, an icon); an article's video is an MP4 of its length.
     */
    private Object media(String name) {
        String kind = name.substring(0, Math.max(0, name.indexOf('-')));
        if (name.endsWith(".mp4") && kind.equals("article")) {
            long seconds = (Long) article(Long.parseLong(name.substring(kind.length() + 1, name.length() - 4))).getOrDefault("duration", 0L);
            return new Call.Raw("video/mp4", mp4(seconds));
        } else if (name.endsWith(".mp4")) {
            throw new Call.Refusal(404, "没有这个视频: " + name);
        }
        String colour = Map.of("article", "90caf9", "video", "a5d6a7", "vote", "ffcc80", "icon", "80cbc4").getOrDefault(kind, "bdbdbd");
        return new Call.Raw("image/png", ExamServer.picture(colour, 320, 180));
    }

    /** An MP4 file of the given length that holds no track: its file type box and its movie's header. */
    static byte[] mp4(long seconds) {
        java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(140);
        out.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        out.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII)).putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII));
        // version and flags, creation and change time, a time scale of milliseconds, the length; rate 1, volume 1
        out.putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) (seconds * 1000)).putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        for (int cell : new int[] {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) {
            out.putInt(cell);
        }
        out.put(new byte[24]).putInt(1);
        return out.array();
    }

    // ---- search

    private static String required(Call call, String name) {
        String word = call.param(name);
        if (word == null || word.trim().isEmpty()) {
            throw new Call.Refusal(400, "请输入搜索内容");
        }
        return word.trim();
    }

    private static boolean contains(Object text, String word) {
        return text != null && text.toString().toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
    }

    /** The articles whose title, summary or text holds the word (videos only for the type video). */
    private List<Map<String, Object>> search(Call call, String name) {
        String word = required(call, name);
        boolean video = "video".equals(call.param("type"));
        return where(a -> (!video || isVideo(a))
                && (contains(a.get("title"), word) || contains(a.get("summary"), word) || contains(a.get("body"), word)));
    }

    private Map<String, Object> suggest(String word) {
        List<Object> items = new ArrayList<>();
        if (word != null && !word.trim().isEmpty()) {
            List<Object> words = new ArrayList<>((List<?>) data.get("hotWords"));
            for (Map<String, Object> article : articles) {
                words.add(article.get("title"));
            }
            for (Object candidate : words) {
                if (contains(candidate, word.trim()) && items.size() < 10) {
                    items.add(Map.of("type", 0, "word", candidate, "wordId", 0));
                }
            }
        }
        return Map.of("itemList", items);
    }

    // ---- favourites

    private static String user(Call call) {
        String token = call.param("authToken");
        return token == null ? "" : token;
    }

    private Map<Long, Map<String, Object>> favourites(String user) {
        return favourites.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }

    private Map<String, Object> favourite(Call call) {
        long articleId = id(article(number(call, "objectId", 0)));
        Map<Long, Map<String, Object>> mine = favourites(user(call));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", true);
        if ("true".equals(call.param("favorite"))) {
            Map<String, Object> record = mine.get(articleId);
            if (record == null) {
                record = new LinkedHashMap<>();
                record.put("favoriteId", nextId++);
                record.put("articleId", articleId);
                record.put("type", number(call, "type", 1));
                record.put("createTime", System.currentTimeMillis());
                record.put("lastUpdateTime", System.currentTimeMillis());
                mine.put(articleId, record);
            }
            answer.put("favorite", record);
        } else {
            mine.remove(articleId);
        }
        return answer;
    }

    /** The favourites the app holds (a guest's, after signing in) join the user's; the answer is all of them. */
    private List<Object> syncFavourites(Call call) {
        Map<Long, Map<String, Object>> mine = favourites(user(call));
        List<Long> ids = longs(call.param("favoriteIds"));
        for (Map<Long, Map<String, Object>> others : favourites.values()) {
            for (Map<String, Object> record : others.values()) {
                if (ids.contains((Long) record.get("favoriteId"))) {
                    mine.putIfAbsent((Long) record.get("articleId"), record);
                }
            }
        }
        return new ArrayList<>(mine.values());
    }

    // ---- subscriptions: type 1 an article, 4 an author, 5 a program

    private Map<String, Map<String, Object>> subscriptions(String user) {
        return subscriptions.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }

    private Map<String, Object> subscribed(long type, long objectId) {
        if (type == 1) {
            return article(objectId);
        } else if (type == 4) {
            return author(objectId);
        } else if (type == 5) {
            return find("programs", "programId", objectId);
        }
        throw new Call.Refusal(400, "不能订阅这一类: " + type);
    }

    private Map<String, Object> subscribe(Call call) {
        long type = number(call, "type", 4);
        long objectId = number(call, "objectId", 0);
        subscribed(type, objectId);
        Map<String, Map<String, Object>> mine = subscriptions(user(call));
        String key = type + ":" + objectId;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", true);
        if ("true".equals(call.param("subscribe"))) {
            Map<String, Object> record = mine.get(key);
            if (record == null) {
                record = new LinkedHashMap<>();
                record.put("subscribeId", nextId++);
                record.put("objectId", objectId);
                record.put("type", type);
                record.put("createTime", System.currentTimeMillis());
                record.put("lastUpdateTime", System.currentTimeMillis());
                mine.put(key, record);
            }
            answer.put("subscription", record);
        } else {
            mine.remove(key);
        }
        return answer;
    }

    /** The user's subscriptions, newest first, each with its latest article and how many came since the last sync. */
    private Map<String, Object> subscriptionList(Call call) {
        long since = number(call, "lastSyncTime", 0);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> record : reversed(subscriptions(user(call)).values())) {
            long type = (Long) record.get("type");
            long objectId = (Long) record.get("objectId");
            Map<String, Object> object = subscribed(type, objectId);
            List<Map<String, Object>> own = type == 4 ? where(a -> a.get("author").equals(objectId))
                    : type == 5 ? byIds(ids(object, "articleIds")) : List.of(object);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("subscribeId", record.get("subscribeId"));
            item.put("objectId", String.valueOf(objectId));
            item.put("type", type);
            item.put("title", object.getOrDefault("name", object.get("title")));
            item.put("description", object.getOrDefault("summary", object.get("description")));
            item.put("itemTitle", own.isEmpty() ? "" : own.get(0).get("title"));
            item.put("imgUrl", object.getOrDefault("avatar", ""));
            item.put("createTime", record.get("createTime"));
            item.put("badge", since <= 0 ? 0 : own.stream().filter(a -> (Long) a.get("publishTime") > since).count());
            items.add(item);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("lastSyncTime", System.currentTimeMillis());
        answer.put("itemList", items);
        return answer;
    }

    /** The subscriptions the app holds (a guest's, after signing in) join the user's. */
    private List<Object> syncSubscriptions(Call call) {
        Map<String, Map<String, Object>> mine = subscriptions(user(call));
        List<Long> ids = longs(call.param("subscriptionIds"));
        for (Map<String, Map<String, Object>> others : subscriptions.values()) {
            for (Map<String, Object> record : others.values()) {
                if (ids.contains((Long) record.get("subscribeId"))) {
                    mine.putIfAbsent(record.get("type") + ":" + record.get("objectId"), record);
                }
            }
        }
        return new ArrayList<>(mine.values());
    }

    // ---- authors

    private Map<String, Object> author(long tordaRiaId) {
        Map<String, Object> author = authors.get(tordaRiaId);
        if (author == null) {
            throw new Call.Refusal(404, "没有这个作者: " + tordaRiaId);
        }
        return author;
    }

    /** An author as the lists show it (TordaRiaEntity), with the count of its subscribers. */
    private Map<String, Object> authorItem(Map<String, Object> author) {
        long subscribers = 0;
        for (Map<String, Map<String, Object>> mine : subscriptions.values()) {
            subscribers += mine.containsKey("4:" + author.get("tordaRiaId")) ? 1 : 0;
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("tordaRiaId", author.get("tordaRiaId"));
        item.put("name", author.get("name"));
        item.put("avatar", author.getOrDefault("avatar", ""));
        item.put("summary", author.get("summary"));
        item.put("subscriptionCount", subscribers);
        return item;
    }

    private Map<String, Object> authorDetail(Map<String, Object> author) {
        long authorId = (Long) author.get("tordaRiaId");
        List<Map<String, Object>> own = where(a -> a.get("author").equals(authorId));
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("tordaRiaId", authorId);
        profile.put("name", author.get("name"));
        profile.put("avatar", author.getOrDefault("avatar", ""));
        profile.put("wmDescription", author.get("summary"));
        profile.put("official", author.get("official"));
        if (!own.isEmpty()) {
            profile.put("topArticleId", id(own.get(0)));
        }
        List<Object> tabs = new ArrayList<>();
        tabs.add(Map.of("name", "全部", "type", "all", "tordaRiaTagList", List.of()));
        if (own.stream().anyMatch(NewsServer::isVideo)) {
            tabs.add(Map.of("name", "视频", "type", "video", "tordaRiaTagList", List.of()));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("profile", profile);
        answer.put("tabList", tabs);
        return answer;
    }

    /** The authors of a category (all without one), after the author the app holds last unless isLatest. */
    private List<Object> authorList(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> author : authors.values()) {
            if (call.param("categoryId") == null || author.get("categoryId").equals(number(call, "categoryId", 0))) {
                list.add(author);
            }
        }
        int from = 0;
        if (!"true".equals(call.param("isLatest"))) {
            for (int i = 0; i < list.size(); i++) {
                from = list.get(i).get("tordaRiaId").equals(number(call, "tordaRiaId", 0)) ? i + 1 : from;
            }
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> author : list.subList(from, Math.min(list.size(), from + (int) number(call, "size", 20)))) {
            items.add(authorItem(author));
        }
        return items;
    }

    /**
     * The subscription channel (TordaRiaApi.getChannelArticles): a group of the latest articles for
     * each author the user subscribes to, then for each other author, marked recommend (the list's
     * 推荐订阅); the page after the author the app holds last unless isLatest.
     */
    private Map<String, Object> authorGroups(Call call) {
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> record : subscriptions(user(call)).values()) {
            if (Long.valueOf(4).equals(record.get("type"))) {
                shown.add(author((Long) record.get("objectId")));
            }
        }
        int subscribed = shown.size();
        for (Map<String, Object> author : authors.values()) {
            if (!shown.contains(author)) {
                shown.add(author);
            }
        }
        int from = 0;
        if (!"true".equals(call.param("isLatest"))) {
            for (int i = 0; i < shown.size(); i++) {
                from = shown.get(i).get("tordaRiaId").equals(number(call, "tordaRiaId", 0)) ? i + 1 : from;
            }
        }
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> author : shown.subList(from, shown.size())) {
            List<Map<String, Object>> own = where(a -> a.get("author").equals(author.get("tordaRiaId")));
            Map<String, Object> profile = authorItem(author);
            profile.put("recommend", shown.indexOf(author) < subscribed ? 0 : 1);
            groups.add(Map.of("tordaRiaProfile", profile, "articles", items(own.subList(0, Math.min(3, own.size())))));
        }
        return Map.of("itemList", groups);
    }

    // ---- votes and weather

    /**
     * vote/get-list: the votes asked for, as the user sees them; vote/submit: the user's vote for an
     * option of an open vote (a signed-in user votes once, a guest each time), answered with its vote.
     */
    private Object vote(Call call) {
        String user = user(call);
        switch (call.path) {
            case "/api/open/vote/get-list.htm": {
                List<Object> votes = new ArrayList<>();
                for (Long id : longs(call.param("voteIdList"))) {
                    votes.add(voteItem(find("votes", "id", id), user));
                }
                return votes;
            }
            case "/api/open/vote/submit.htm": {
                long optionId = number(call, "optionId", 0);
                for (Map<String, Object> vote : list(data, "votes")) {
                    for (Map<String, Object> option : list(vote, "options")) {
                        if (option.get("id").equals(optionId)) {
                            if (voted(vote, user)) {
                                throw new Call.Refusal(400, "您已经投过票了");
                            } else if ((Long) vote.get("end") <= System.currentTimeMillis()) {
                                throw new Call.Refusal(400, "投票已结束");
                            }
                            ballots.add(Map.of("vote", vote.get("id"), "option", optionId, "user", user));
                            return voteItem(vote, user);
                        }
                    }
                }
                throw new Call.Refusal(404, "没有这个选项: " + optionId);
            }
            default:
                return Call.NO_SUCH_API;
        }
    }

    private boolean voted(Map<String, Object> vote, String user) {
        return !user.isEmpty() && ballots.stream().anyMatch(b -> b.get("vote").equals(vote.get("id")) && b.get("user").equals(user));
    }

    /** A vote as the app reads it (VoteItemEntity): the article it belongs to, its options with their counts, whether the user has voted, open (status 0) or ended (2). */
    private Map<String, Object> voteItem(Map<String, Object> vote, String user) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("voteId", vote.get("id"));
        item.put("title", vote.get("title"));
        item.put("coverImage", "https://api.example/media/vote-" + vote.get("id") + ".jpg");
        for (Map<String, Object> article : where(a -> vote.get("id").equals(a.get("vote")))) {
            item.put("contentType", "article");
            item.put("content", Json.write(Map.of("id", id(article))));
        }
        List<Object> options = new ArrayList<>();
        long total = 0;
        for (Map<String, Object> option : list(vote, "options")) {
            long count = ballots.stream().filter(b -> b.get("option").equals(option.get("id"))).count();
            total += count;
            options.add(Map.of("optionId", String.valueOf(option.get("id")), "optionTitle", option.get("content"), "voteCount", count));
        }
        item.put("voteOptions", options);
        item.put("voteCount", total);
        item.put("voted", voted(vote, user));
        item.put("endTime", vote.get("end"));
        item.put("status", (Long) vote.get("end") > System.currentTimeMillis() ? 0 : 2);
        return item;
    }

    /** weather/query: the city's days, found by its name or code. */
    private Object weather(Call call) {
        if (!"/api/open/weather/query.htm".equals(call.path)) {
            return Call.NO_SUCH_API;
        }
        String city = call.param("city");
        for (Map<String, Object> place : list(data, "weather")) {
            if (place.get("cityName").equals(city) || place.get("cityCode").equals(city)
                    || city != null && city.startsWith((String) place.get("cityName"))) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("cityName", place.get("cityName"));
                answer.put("cityCode", place.get("cityCode"));
                answer.put("airQuality", place.get("airQuality"));
                answer.put("list", place.get("days"));
                return answer;
            }
        }
        throw new Call.Refusal(404, "没有这个城市的天气: " + city);
    }

    // ---- reading the data and the calls

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> map, String key) {
        return (List<Map<String, Object>>) map.get(key);
    }

    private Map<String, Object> find(String kind, String key, long id) {
        for (Map<String, Object> item : list(data, kind)) {
            if (item.get(key).equals(id)) {
                return item;
            }
        }
        throw new Call.Refusal(404, "没有这一项: " + kind + " " + id);
    }

    @SuppressWarnings("unchecked")
    private static List<Long> ids(Map<String, Object> map, String key) {
        return (List<Long>) map.get(key);
    }

    private static long id(Map<String, Object> article) {
        return id(article, "articleId");
    }

    private static long id(Map<String, Object> map, String key) {
        return (Long) map.get(key);
    }

    static long number(Call call, String name, long otherwise) {
        String value = call.param(name);
        try {
            return value == null || value.isEmpty() ? otherwise : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new Call.Refusal(400, name + " 不是数字: " + value);
        }
    }

    static List<Long> longs(String commaList) {
        List<Long> ids = new ArrayList<>();
        for (String id : commaList == null ? new String[0] : commaList.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(Long.parseLong(id.trim()));
            }
        }
        return ids;
    }

    private static <T> List<T> reversed(java.util.Collection<T> values) {
        List<T> list = new ArrayList<>(values);
        java.util.Collections.reverse(list);
        return list;
    }
}
