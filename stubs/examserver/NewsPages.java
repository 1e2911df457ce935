package examserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;

/**
 * Part of the stand-in process for the maker's servers (see ExamServer): the news server's paths that
 * NewsServer hands on here, answered from its articles and from news-pages.json beside it. The
 * maintenance tools' assist phones (assist-phone/list.htm) and directories (directory/list-problem.htm:
 * each entry a directory or an article, named by its title unless the data names it); the related articles of a car
 * series, a brand or a price range (the articles that name them; prices in 万) and of a category
 * (category-list.htm: the channel's articles); a media account's articles (mediaList.htm: its author's);
 * and a photo article's pictures, one caption of its text each, as the detail's mediaContent.
 */
final class NewsPages {
    static final String DATA = "stubs/examserver/news-pages.json";

    private final Map<String, Object> data;
    /** NewsServer's articles, newest first */
    private final List<Map<String, Object>> articles;
    /** NewsServer's page of articles as the lists read it, paged as the call asks */
    private final BiFunction<Call, List<Map<String, Object>>, Object> page;

    @SuppressWarnings("unchecked")
    NewsPages(List<Map<String, Object>> articles, BiFunction<Call, List<Map<String, Object>>, Object> page) {
        try {
            data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.articles = articles;
        this.page = page;
    }

    Object answer(Call call) {
        switch (call.path) {
            case "/api/open/v3/assist-phone/list.htm":
                return NewsServer.list(data, "assistPhones");
            case "/api/open/v3/directory/list-problem.htm":
                return directory(NewsServer.number(call, "id", 0));
            case "/api/open/v3/article/car-serial-related-list.htm":
                return page.apply(call, where(a -> a.get("serial") != null && a.get("serial").equals(NewsServer.number(call, "serialId", 0))));
            case "/api/open/v3/article/car-brand-related-list.htm":
                return page.apply(call, where(a -> a.get("brand") != null && a.get("brand").equals(NewsServer.number(call, "brandId", 0))));
            case "/api/open/v3/article/car-price-related-list.htm": {
                long min = NewsServer.number(call, "minPrice", 0);
                long max = NewsServer.number(call, "maxPrice", 0);
                return page.apply(call, where(a -> a.get("price") != null && (Long) a.get("price") >= min
                        && (max <= 0 || (Long) a.get("price") <= max)));
            }
            case "/api/open/v3/article/category-list.htm":
                return page.apply(call, where(a -> a.get("channel").equals(NewsServer.number(call, "categoryId", 0))));
            case "/api/open/v3/article/mediaList.htm":
                return page.apply(call, where(a -> a.get("author").equals(NewsServer.number(call, "id", 0))));
            default:
                return Call.NO_SUCH_API;
        }
    }

    /** A photo article (type 3): its pictures are its content. */
    static boolean isAlbum(Map<String, Object> article) {
        return Long.valueOf(3).equals(article.get("type"));
    }

    /** A photo article's mediaContent (mediaType 4): each picture with a paragraph of its text as caption. */
    static Map<String, Object> album(Map<String, Object> article, List<String> pictures) {
        List<?> captions = (List<?>) article.get("body");
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < pictures.size(); i++) {
            items.add(Map.of("src", pictures.get(i), "title", i < captions.size() ? captions.get(i) : ""));
        }
        return Map.of("mediaType", 4, "itemList", items);
    }

    /** A directory's entries as the menus read them (name, icon, type, targetData); none for an unknown one. */
    private List<Object> directory(long id) {
        List<Object> entries = new ArrayList<>();
        for (Map<String, Object> directory : NewsServer.list(data, "directories")) {
            if (!directory.get("id").equals(id)) {
                continue;
            }
            for (Map<String, Object> entry : NewsServer.list(directory, "entries")) {
                Map<String, Object> menu = new LinkedHashMap<>();
                if (entry.get("directory") != null) {
                    menu.put("name", entry.get("name"));
                    menu.put("type", "directory");
                    menu.put("targetData", String.valueOf(entry.get("directory")));
                } else {
                    Map<String, Object> article = where(a -> a.get("articleId").equals(entry.get("article"))).get(0);
                    menu.put("name", entry.getOrDefault("name", article.get("title")));
                    menu.put("type", "article");
                    menu.put("targetData", String.valueOf(entry.get("article")));
                }
                menu.put("icon", "https://api.example/media/icon-directory-" + id + "-" + entries.size() + ".png");
                entries.add(menu);
            }
        }
        return entries;
    }

    private List<Map<String, Object>> where(Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> article : articles) {
            if (test.test(article)) {
                found.add(article);
            }
        }
        return found;
    }
}
