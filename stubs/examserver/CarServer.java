package examserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Part of the stand-in process for the maker's servers (see ExamServer): the used-car server, which can't be
 * had (api.carvendor.example, the car pages' requests under app.carlist.request through app.core.base.BaseApi,
 * cars.example, app.car.api.CarApiBase's, and car-catalog.example, the car picker's app.request.CacheRequester).
 * It holds the small list of invented cars, brands, series, dealers and vehicle-management offices of cars.json
 * (invented for it) and answers from it: it lists a city's offices, filters, sorts, pages and counts the cars, ranks them in their city, lists the catalogue's brands,
 * series and models, and keeps the clues (price inquiries, calls), verification codes and filter
 * subscriptions posted to it in memory. Prices are in yuan, except the car list filter's minPrice and
 * maxPrice, which are in 万 as FilterParam holds them.
 */
final class CarServer implements Service {
    static final String DATA = "stubs/examserver/cars.json";
    /** what the server knows of a car and doesn't send: the filter's attributes and the dealer */
    private static final List<String> OWN_FIELDS = List.of("level", "country", "factoryType", "color", "seats",
            "emission", "labelKeys", "sellerType", "merchantId");
    private static final List<String> PRICE_KEYS = List.of("minPrice", "maxPrice");

    private final List<Map<String, Object>> cars = new ArrayList<>();
    private final Map<Object, Map<String, Object>> brands = new LinkedHashMap<>();
    private final Map<Object, Map<String, Object>> series = new LinkedHashMap<>();
    private final Map<Object, Map<String, Object>> merchants = new LinkedHashMap<>();
    /** the vehicle-management offices, each with its city's code */
    private final List<Map<String, Object>> offices = new ArrayList<>();
    /** the clues posted (inquiries and calls), the inquiries' query ids, the codes sent and the phones verified */
    private final List<Map<String, Object>> clues = new ArrayList<>();
    private final List<String> queryIds = new ArrayList<>();
    private final Map<String, String> authCodes = new LinkedHashMap<>();
    private final List<String> verifiedPhones = new ArrayList<>();
    /**
     * each user's subscriptions (id, query, createTime; listed with the cars their query finds), newest first, by the
     * user's id, and the reports of cars
     */
    private final Map<String, List<Map<String, Object>>> subscriptions = new LinkedHashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final Random random = new Random();
    private long nextId = 1;

    @SuppressWarnings("unchecked")
    CarServer() {
        Map<String, Object> data;
        try {
            data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Object o : (List<Object>) data.get("brands")) {
            brands.put(((Map<String, Object>) o).get("brand"), (Map<String, Object>) o);
        }
        for (Object o : (List<Object>) data.get("series")) {
            series.put(((Map<String, Object>) o).get("series"), (Map<String, Object>) o);
        }
        for (Object o : (List<Object>) data.get("merchants")) {
            merchants.put(((Map<String, Object>) o).get("id"), (Map<String, Object>) o);
        }
        for (Object o : (List<Object>) data.get("offices")) {
            offices.add((Map<String, Object>) o);
        }
        for (Object o : (List<Object>) data.get("cars")) {
            cars.add((Map<String, Object>) o);
        }
    }

    @Override
    public List<String> hosts() {
        return List.of("api.carvendor.example", "cars.example", "car-catalog.example");
    }

    @Override
    public synchronized Object answer(Call call) {
        if (call.path.startsWith("/photo/") || call.path.startsWith("/logo/")) {
            // the pictures the cars and brands name: plain colours, a brand's logo blue, a car's photo grey
            return new Call.Raw("image/png", ExamServer.picture(call.path.startsWith("/logo/") ? "1e88e5" : "9e9e9e", 320, 240));
        }
        String path = call.path.replaceFirst("^/api/open/(v2/)?", "");
        switch (path) {
            case "brand/get-brand-group-list.htm":
                return map("itemList", brandGroups());
            case "series/get-series-group-list-by-brand.htm":
                return map("itemList", seriesGroups(call.param("brandId")));
            case "model/get-model-group-list-by-series.htm":
                return map("itemList", modelGroups(call.param("seriesId")));
            case "car/detail.htm":
                return out(car(call.param("id")));
            case "car/status-list.htm":
                return list(call.param("ids")).stream().map(this::find).filter(c -> c != null).map(car -> map("uuid", car.get("id"),
                        "status2", car.get("status2"))).collect(Collectors.toList());
            case "car/search-by-id-list.htm":
                return page(call, list(call.param("idList")).stream().map(this::find).filter(c -> c != null)
                        .collect(Collectors.toList()));
            case "car/ex-scroll-search.htm": {
                Map<String, Object> page = page(call, search(call));
                page.put("divide", -1L);
                return page;
            }
            case "car/search-count.htm":
                return map("total", (long) search(call).size());
            case "car/search-list.htm":
            case "car/scroll-published.htm":
                return page(call, sorted(select(call, inCity(call.param("city")).and(inPrice(call, 1))), call.param("order")));
            case "car/more-list.htm": {
                long maxPrice = number(call.param("maxPrice"));
                long city = number(call.param("city"));
                return page(call, select(call, inCity(city > 0 ? String.valueOf(city) : null)
                        .and(car -> maxPrice <= 0 || price(car) <= maxPrice)));
            }
            case "same-price-car/scroll-list.htm": {
                Map<String, Object> car = car(call.param("id"));
                long price = price(car);
                return page(call, select(call, other(car).and(inCity(call.param("city")))
                        .and(c -> Math.abs(price(c) - price) <= price / 5)
                        .and(c -> call.param("series") == null || call.param("series").equals(String.valueOf(c.get("series"))))));
            }
            case "same-series-car/scroll-list.htm": {
                Map<String, Object> car = car(call.param("id"));
                return page(call, select(call, other(car).and(inCity(call.param("city")))
                        .and(c -> c.get("series").equals(car.get("series")))));
            }
            case "car/ranking-by-car.htm": {
                Map<String, Object> car = car(call.param("id"));
                List<Map<String, Object>> ranked = sorted(select(call, inCity((String) car.get("city"))), "0");
                Map<String, Object> page = page(call, ranked);
                page.put("ranking", (long) ranked.indexOf(car) + 1);
                page.put("rankingTotal", (long) ranked.size());
                return page;
            }
            case "car/hot-stages.htm":
                return page(call, sorted(select(call, inCity(call.param("city")).and(inPrice(call, 1))), "130"));
            case "car/interested-list.htm":
                return page(call, interested(call));
            case "car/super-sale-list.htm":
                return page(call, sorted(select(call, inCity(call.param("city")).and(inPrice(call, 1)).and(superSale())), "0"));
            case "car/check-super-sale.htm":
                return map("hasShowDealerSpecial", !select(call, inCity(call.param("city")).and(superSale())).isEmpty());
            case "car/highlight.htm": {
                Map<String, Object> car = car(call.param("carId"));
                return map("name", car.get("title"), "description", car.get("title") + "的亮点配置",
                        "itemList", car.get("highlight"));
            }
            case "brand/hot-list.htm": {
                // the brand the user picked last (screenBrandId) first, then the others, the most cars first
                List<Map<String, Object>> hot = brandsByCount(select(call, inPrice(call, 1)));
                hot.sort(Comparator.comparing(b -> !String.valueOf(b.get("brand")).equals(call.param("screenBrandId"))));
                return page(call, hot);
            }
            case "hot-car-brand/list-by-stage.htm":
                return page(call, brandsByCount(select(call, inCity(call.param("city")).and(inPrice(call, 1)))).stream()
                        .filter(b -> (Long) b.get("count") > 0).collect(Collectors.toList()));
            case "hot-car-series/haoche-list.htm":
                return page(call, hotSeries(call));
            case "car/get-series-sale-rank.htm":
                return page(call, seriesSaleRank(call));
            case "car-series/suggest.htm":
            case "car-series/search.htm": {
                String q = call.param("q");
                return page(call, series.values().stream().filter(s -> q == null || (brandName(s) + s.get("seriesName")).contains(q))
                        .map(s -> map("series", s.get("series"), "seriesName", s.get("seriesName"),
                                "brand", s.get("brand"), "brandName", brandName(s)))
                        .collect(Collectors.toList()));
            }
            case "merchant/gold-medal-list.htm":
                return page(call, goldMedalMerchants(call));
            case "inquiry/config.htm": {
                car(call.param("carId"));
                String queryId = "q" + nextId++;
                queryIds.add(queryId);
                return map("inquiryType", 1L, "queryId", queryId);
            }
            case "inquiry/bottom-price-count.htm":
                return map("inquiryCount", (long) clues.size());
            case "clue/add.htm":
            case "clue/dial-phone.htm":
                return addClue(call);
            case "clue/fetch-auth-code.htm": {
                String phone = phone(call.param("phone"));
                String code = String.format("%06d", random.nextInt(1000000));
                authCodes.put(phone, code);
                System.out.println("cars: the code sent to " + phone + " is " + code);
                return true;
            }
            case "clue/verify-auth-code.htm": {
                String phone = phone(call.param("phone"));
                boolean right = call.param("authCode") != null && call.param("authCode").equals(authCodes.get(phone));
                if (right && !verifiedPhones.contains(phone)) {
                    verifiedPhones.add(phone);
                }
                return right;
            }
            case "clue/has-phone-verified.htm":
                return verifiedPhones.contains(phone(call.param("phone")));
            case "subscribed-query/create.htm": {
                String query = call.param("query");
                if (query == null || query.isEmpty()) {
                    throw new Call.Refusal(400, "没有订阅条件");
                }
                List<Map<String, Object>> mine = subscriptions(call);
                mine.removeIf(s -> query.equals(s.get("query")));
                mine.add(0, map("id", "s" + nextId++, "query", query, "createTime", System.currentTimeMillis()));
                return true;
            }
            case "subscribe/list.htm":
            case "subscribed-query/list.htm": {
                // each subscription with the cars on sale that its query (the car list's filter and city) finds
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> s : subscriptions(call)) {
                    Map<String, Object> item = new LinkedHashMap<>(s);
                    item.put("cars", search(new Call(call.host, "GET", call.path, (String) s.get("query"), new byte[0], Map.of()))
                            .stream().map(this::out).collect(Collectors.toList()));
                    list.add(item);
                }
                return page(call, list);
            }
            case "subscribed-query/delete.htm":
                return subscriptions(call).removeIf(s -> s.get("id").equals(call.param("id")));
            case "car-manager-office/list.htm":
                // the offices in the city (a province's code: in its cities), without their city
                return map("itemList", offices.stream().filter(o -> call.param("city") != null && !call.param("city").isEmpty()
                        && inCity(call.param("city")).test(o)).map(o -> map("name", o.get("name"),
                        "address", o.get("address"), "phone", o.get("phone"))).collect(Collectors.toList()));
            case "report-record/reasons.htm":
                return map("itemList", List.of("车已售出", "价格不实", "车况不实", "电话打不通", "其他"));
            case "report-record/create.htm": {
                Map<String, String> report = new LinkedHashMap<>(call.form);
                report.put("id", "r" + nextId++);
                reports.add(report);
                return report.get("id");
            }
            default:
                return Call.NO_SUCH_API;
        }
    }

    /**
     * the subscriptions of the user whose sign-in token the call names (the account the sign-in stand-in handed it
     * out for, as the community knows it), else a refusal
     */
    private List<Map<String, Object>> subscriptions(Call call) {
        String userId = CommunityServer.accountId(call.param("authToken"));
        if (userId == null) {
            throw new Call.Refusal(403, "请先登录");
        }
        return subscriptions.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    // ---- the cars

    private Map<String, Object> car(String id) {
        Map<String, Object> car = find(id);
        if (car == null) {
            throw new Call.Refusal(404, "车源不存在");
        }
        return car;
    }

    private Map<String, Object> find(String id) {
        for (Map<String, Object> car : cars) {
            if (car.get("id").equals(id)) {
                return car;
            }
        }
        return null;
    }

    /**
     * the car as the app reads it: without the server's own fields, with its age since it was registered
     * ("2年3个月"), its dealer and the dealer's count of cars
     */
    private Map<String, Object> out(Map<String, Object> car) {
        Map<String, Object> copy = new LinkedHashMap<>(car);
        copy.keySet().removeAll(OWN_FIELDS);
        LocalDate board = Instant.ofEpochMilli((Long) car.get("boardTime")).atZone(ZoneId.systemDefault()).toLocalDate();
        Period age = Period.between(board, LocalDate.now());
        copy.put("age", (age.getYears() > 0 ? age.getYears() + "年" : "") + age.getMonths() + "个月");
        Object merchant = car.get("merchantId");
        if (merchant != null) {
            copy.put("merchantInfo", merchant(merchant));
        }
        return copy;
    }

    private Map<String, Object> merchant(Object id) {
        Map<String, Object> merchant = new LinkedHashMap<>(merchants.get(id));
        List<Map<String, Object>> onSale = cars.stream().filter(c -> id.equals(c.get("merchantId")))
                .filter(c -> (Long) c.get("status2") == 1).collect(Collectors.toList());
        merchant.put("salingNum", (long) onSale.size());
        if (!onSale.isEmpty()) {
            merchant.put("carImage", onSale.get(0).get("image"));
        }
        return merchant;
    }

    /** the cars on sale that pass the test, in the list's order */
    private List<Map<String, Object>> select(Call call, Predicate<Map<String, Object>> test) {
        return cars.stream().filter(c -> (Long) c.get("status2") == 1).filter(test).collect(Collectors.toList());
    }

    private static long price(Map<String, Object> car) {
        return (Long) car.get("price");
    }

    private static Predicate<Map<String, Object>> other(Map<String, Object> car) {
        return c -> c != car;
    }

    private static Predicate<Map<String, Object>> superSale() {
        return c -> (Long) c.get("dataSource") == 17;
    }

    /**
     * A city code and the cars in it: 000000 (the whole country) or none takes every city, a province
     * (xx0000) its cities, a city (xxxx00) itself.
     */
    private static Predicate<Map<String, Object>> inCity(String code) {
        if (code == null || code.isEmpty() || code.matches("0+")) {
            return c -> true;
        }
        String prefix = code.replaceFirst("(00)+$", "");
        return c -> ((String) c.get("city")).startsWith(prefix);
    }

    /** minPrice and maxPrice of the call, times unit to yuan; an open end is left out or 0 or below */
    private static Predicate<Map<String, Object>> inPrice(Call call, long unit) {
        long min = number(call.param(PRICE_KEYS.get(0)));
        long max = number(call.param(PRICE_KEYS.get(1)));
        String range = call.param("priceRange");
        if (range != null && range.contains("-")) {
            String[] ends = range.split("-", -1);
            min = number(ends[0]) * 10000;
            max = number(ends[1]) * 10000;
        }
        long from = min * unit;
        long to = max * unit;
        return c -> (from <= 0 || price(c) >= from) && (to <= 0 || price(c) <= to);
    }

    /** the car list's filter (FilterParam's fields) or the instalment list's (brand, series, down payment) */
    private List<Map<String, Object>> search(Call call) {
        Predicate<Map<String, Object>> test = inCity(call.param("city")).and(inPrice(call, 10000));
        test = test.and(equal(call.param("brandId"), "brand")).and(equal(call.param("brand"), "brand"))
                .and(equal(call.param("seriesId"), "series")).and(equal(call.param("series"), "series"));
        test = test.and(anyOf(call.param("level"), c -> c.get("level")))
                .and(anyOf(call.param("country"), c -> c.get("country")))
                .and(anyOf(call.param("factoryType"), c -> c.get("factoryType")))
                .and(anyOf(call.param("color"), c -> c.get("color")))
                .and(anyOf(call.param("gearBox"), c -> "手动".equals(c.get("gearBox")) ? "1" : "2"))
                .and(anyOf(call.param("seatNumbers"), c -> String.valueOf(Math.min((Long) c.get("seats"), 7))))
                .and(anyOf(call.param("emmisionStandard"), c -> c.get("emission")))
                .and(c -> call.param("label") == null
                        || list(call.param("label")).stream().anyMatch(((List<?>) c.get("labelKeys"))::contains))
                .and(equal(call.param("sellerType"), "sellerType")).and(equal(call.param("dataSource"), "dataSource"));
        test = test.and(within(call, "minAge", "maxAge", c -> (System.currentTimeMillis() - (Long) c.get("boardTime")) / 31557600000d))
                .and(within(call, "minMileAge", "maxMileAge", c -> (Long) c.get("mileage") / 10000d))
                .and(within(call, "minDownPayment", "maxDownPayment", c -> ((Long) c.get("downPayment")).doubleValue()));
        String displacement = call.param("displacement");
        if (displacement != null && displacement.contains("-")) {
            String[] ends = displacement.split("-", -1);
            double from = ends[0].isEmpty() ? 0 : Double.parseDouble(ends[0]);
            double to = ends[1].isEmpty() ? Double.MAX_VALUE : Double.parseDouble(ends[1]);
            test = test.and(c -> ((Number) c.get("displacement")).doubleValue() > from - 1e-9
                    && ((Number) c.get("displacement")).doubleValue() <= to + 1e-9);
        }
        return sorted(select(call, test), call.param("order"));
    }

    /** the field equals the value; no value, or a number 0 or below, takes every car */
    private static Predicate<Map<String, Object>> equal(String value, String field) {
        if (value == null || value.isEmpty() || value.matches("-?\\d+") && Long.parseLong(value) <= 0) {
            return c -> true;
        }
        return c -> value.equals(String.valueOf(c.get(field)));
    }

    private static Predicate<Map<String, Object>> anyOf(String values, java.util.function.Function<Map<String, Object>, Object> field) {
        return c -> values == null || values.isEmpty() || list(values).contains(String.valueOf(field.apply(c)));
    }

    private static Predicate<Map<String, Object>> within(Call call, String minKey, String maxKey,
                                                         java.util.function.ToDoubleFunction<Map<String, Object>> value) {
        long min = number(call.param(minKey));
        String maxText = call.param(maxKey);
        long max = maxText == null ? Long.MAX_VALUE : number(maxText);
        return c -> value.applyAsDouble(c) >= min && value.applyAsDouble(c) <= max;
    }

    /**
     * The orders of the car list (0 smart: the best rated first, 1 newest, 2 cheapest, 3 dearest, 4 youngest,
     * 5 least driven) and of the instalment list (11 smart, 130 and 131 down payment up and down, 40 youngest,
     * 20 cheapest).
     */
    private static List<Map<String, Object>> sorted(List<Map<String, Object>> list, String order) {
        Comparator<Map<String, Object>> by;
        switch (order == null ? "0" : order) {
            case "1":
                by = Comparator.comparing((Map<String, Object> c) -> (Long) c.get("createTime")).reversed();
                break;
            case "2":
            case "20":
                by = Comparator.comparing(CarServer::price);
                break;
            case "3":
                by = Comparator.comparing(CarServer::price).reversed();
                break;
            case "4":
            case "40":
                by = Comparator.comparing((Map<String, Object> c) -> (Long) c.get("boardTime")).reversed();
                break;
            case "5":
                by = Comparator.comparing(c -> (Long) c.get("mileage"));
                break;
            case "130":
                by = Comparator.comparing(c -> (Long) c.get("downPayment"));
                break;
            case "131":
                by = Comparator.comparing((Map<String, Object> c) -> (Long) c.get("downPayment")).reversed();
                break;
            default:
                by = Comparator.comparing((Map<String, Object> c) -> ((Number) c.get("star")).doubleValue()).reversed();
        }
        list.sort(by);
        return list;
    }

    /** cars like the ones viewed (same series, then same brand, then the best rated) that weren't viewed */
    private List<Map<String, Object>> interested(Call call) {
        List<String> viewed = list(call.param("viewedCarIds"));
        List<Map<String, Object>> seen = cars.stream().filter(c -> viewed.contains(c.get("id"))).collect(Collectors.toList());
        List<Map<String, Object>> found = sorted(select(call, inCity(call.param("city")).and(inPrice(call, 1))
                .and(c -> !viewed.contains(c.get("id")))), "0");
        found.sort(Comparator.comparing(c -> -seen.stream().mapToInt(s -> s.get("series").equals(c.get("series")) ? 2
                : s.get("brand").equals(c.get("brand")) ? 1 : 0).max().orElse(0)));
        return found;
    }

    // ---- brands, series, dealers

    private String brandName(Map<String, Object> item) {
        return (String) brands.get(item.get("brand")).get("brandName");
    }

    /** every brand with its count of the cars given, the most first */
    private List<Map<String, Object>> brandsByCount(List<Map<String, Object>> found) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> brand : brands.values()) {
            list.add(map("brand", brand.get("brand"), "brandName", brand.get("brandName"), "logoUrl", brand.get("logoUrl"),
                    "count", found.stream().filter(c -> c.get("brand").equals(brand.get("brand"))).count()));
        }
        list.sort(Comparator.comparing(b -> -(Long) b.get("count")));
        return list;
    }

    /** the catalogue's brands (id, name, logoUrl), in groups by their initial letter (name), A to Z */
    private List<Map<String, Object>> brandGroups() {
        Map<String, List<Object>> groups = new java.util.TreeMap<>();
        for (Map<String, Object> b : brands.values()) {
            groups.computeIfAbsent((String) b.get("letter"), k -> new ArrayList<>()).add(map("id", b.get("brand"),
                    "name", b.get("brandName"), "logoUrl", ((Map<?, ?>) b.get("logoUrl")).get("small")));
        }
        return groups.entrySet().stream().map(g -> map("name", g.getKey(), "brandList", g.getValue())).collect(Collectors.toList());
    }

    /** the series of the brand, in one group named after the brand (its maker); none for a brand not known */
    private List<Map<String, Object>> seriesGroups(String brandId) {
        List<Object> list = series.values().stream().filter(s -> String.valueOf(s.get("brand")).equals(brandId))
                .map(s -> map("id", s.get("series"), "name", s.get("seriesName"), "nameAbbr", s.get("seriesName"),
                        "logoUrl", ((Map<?, ?>) s.get("logoUrl")).get("big"), "brandId", s.get("brand"), "brandName", brandName(s)))
                .collect(Collectors.toList());
        return list.isEmpty() ? List.of() : List.of(map("name", brands.get(Long.valueOf(brandId)).get("brandName"), "serialList", list));
    }

    /** the models of the series that the cars show (id, name), in groups by model year ("2020款"), the newest first */
    private List<Map<String, Object>> modelGroups(String seriesId) {
        Map<Long, Map<Object, Object>> years = new java.util.TreeMap<>(Comparator.reverseOrder());
        for (Map<String, Object> c : cars) {
            if (String.valueOf(c.get("series")).equals(seriesId)) {
                years.computeIfAbsent((Long) c.get("year"), y -> new LinkedHashMap<>())
                        .putIfAbsent(c.get("model"), map("id", c.get("model"), "name", c.get("modelName")));
            }
        }
        return years.entrySet().stream().map(y -> map("name", y.getKey() + "款", "carList", new ArrayList<>(y.getValue().values())))
                .collect(Collectors.toList());
    }

    /** the series sold in the city, the most cars in the price range first, leaving out screenSeriesId */
    private List<Map<String, Object>> hotSeries(Call call) {
        List<Map<String, Object>> inCity = select(call, inCity(call.param("city")));
        List<Map<String, Object>> inRange = select(call, inCity(call.param("city")).and(inPrice(call, 1)));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : series.values()) {
            if (String.valueOf(s.get("series")).equals(call.param("screenSeriesId"))
                    || inCity.stream().noneMatch(c -> c.get("series").equals(s.get("series")))) {
                continue;
            }
            list.add(map("series", s.get("series"), "seriesName", s.get("seriesName"), "brand", s.get("brand"),
                    "brandName", brandName(s), "logoUrl", s.get("logoUrl"), "count", inRange.stream().filter(c -> c.get("series").equals(s.get("series"))).count()));
        }
        list.sort(Comparator.comparing(s -> -(Long) s.get("count")));
        return list;
    }

    /** the series with cars in the city and price range, ranked by their count */
    private List<Map<String, Object>> seriesSaleRank(Call call) {
        List<Map<String, Object>> found = select(call, inCity(call.param("city")).and(inPrice(call, 1)));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : series.values()) {
            long count = found.stream().filter(c -> c.get("series").equals(s.get("series"))).count();
            if (count > 0) {
                list.add(map("brandId", s.get("brand"), "brandName", brandName(s), "seriesId", s.get("series"),
                        "seriesName", s.get("seriesName"), "count", count));
            }
        }
        list.sort(Comparator.comparing(s -> -(Long) s.get("count")));
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("rank", (long) i + 1);
        }
        return list;
    }

    /** the dealers of the city with cars on sale, up to offset of them */
    private List<Map<String, Object>> goldMedalMerchants(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object id : merchants.keySet()) {
            if (!select(call, inCity(call.param("city")).and(c -> id.equals(c.get("merchantId")))).isEmpty()) {
                list.add(merchant(id));
            }
        }
        long most = number(call.param("offset"));
        return most > 0 && list.size() > most ? list.subList(0, (int) most) : list;
    }

    // ---- what is posted

    /** a clue (ClueAddModel as JSON): kept when its phone is a mobile number and its car is known */
    @SuppressWarnings("unchecked")
    private Object addClue(Call call) {
        Map<String, Object> clue = (Map<String, Object>) Json.parse(call.text());
        phone((String) clue.get("userPhone"));
        Object car = clue.get("productId");
        if (car != null) {
            car(String.valueOf(car));
        }
        clues.add(clue);
        System.out.println("cars: clue " + clues.size() + " kept: " + Json.write(clue));
        return true;
    }

    private static String phone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Call.Refusal(400, "请输入正确的手机号");
        }
        return phone;
    }

    // ---- paging and helpers

    /** one page of the list from the call's cursor (an offset) and pageSize: itemList, hasMore, cursor, total, pageCount */
    private Map<String, Object> page(Call call, List<Map<String, Object>> list) {
        int from = (int) Math.min(Math.max(number(call.param("cursor")), 0), list.size());
        long size = number(call.param("pageSize"));
        int to = (int) Math.min(list.size(), from + (size > 0 ? size : 20));
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> item : list.subList(from, to)) {
            items.add(item.containsKey("status2") ? out(item) : item);
        }
        int pageSize = size > 0 ? (int) size : 20;
        return map("itemList", items, "hasMore", to < list.size(), "cursor", String.valueOf(to),
                "total", (long) list.size(), "pageCount", (long) (list.size() + pageSize - 1) / pageSize);
    }

    private static List<String> list(String commas) {
        return commas == null || commas.isEmpty() ? List.of() : Arrays.asList(commas.split(","));
    }

    private static long number(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : Math.round(Double.parseDouble(text));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                map.put((String) pairs[i], pairs[i + 1]);
            }
        }
        return map;
    }
}
