/*
 * Wraps the car-club HTTP endpoints. Each method builds a relative path or a list of form pairs
 * and sends it through the inherited httpPost, httpGet, httpGetData or httpGetDataList. It then
 * returns either the response's success flag or parsed CarClub, CarClubDataModel or
 * UserSimpleJsonData values. Paging comes in two forms: getHomeData reads and writes a cursor on
 * the caller's PageModel, while the list methods put its page number and page size into the query
 * string. Methods that declare no checked exceptions pass any throwable on unchanged through
 * sneakyThrow, so a checked exception can still reach their callers.
 */
package app.saturn.api.member;

import app.net.model.ValueHolder;
import app.api.query.QueryAppender;
import app.http.NameValuePair;
import app.saturn.api.SaturnApiClient;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.core.newly.common.request.PaginationData;
import cn.callalin.android.saturn.owners.carclub.CarClubDataModel;
import cn.callalin.android.saturn.owners.carclub.list.CarClub;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CarClubApi extends SaturnApiClient {

    /**
     * Posts the ten application fields as form pairs named after the CarClubApplyParams getters,
     * passing null values into NameValuePair as they are. The result is only the response's
     * success flag.
     */
    public final boolean submitApply(@NotNull CarClubApplyParams params) throws ApiException, HttpException, InternalException {
        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new NameValuePair("name", params.getName()));
        valuePairs.add(new NameValuePair("logo", params.getLogo()));
        valuePairs.add(new NameValuePair("banner", params.getBanner()));
        valuePairs.add(new NameValuePair("introduction", params.getIntroduction()));
        valuePairs.add(new NameValuePair("applyUserName", params.getApplyUserName()));
        valuePairs.add(new NameValuePair("applyPhone", params.getApplyPhone()));
        valuePairs.add(new NameValuePair("cityCode", params.getCityCode()));
        valuePairs.add(new NameValuePair("cityName", params.getCityName()));
        valuePairs.add(new NameValuePair("seriesId", params.getSeriesId()));
        valuePairs.add(new NameValuePair("seriesName", params.getSeriesName()));
        ApiResponse response = httpPost("/api/open/car-club/apply-create.htm", valuePairs);
        return response.isSuccess();
    }

    /**
     * Cursor paging: the page model's current cursor goes into a ValueHolder that
     * QueryAppender.appendPageParams turns into query text on the URL. When the response or its
     * index is null, both the next cursor and hasMore are set to null rather than left as they
     * were, and a missing response is returned as null.
     */
    @Nullable
    public final CarClubDataModel getHomeData(@NotNull PageModel pageModel) {
        try {
            ValueHolder valueHolder = new ValueHolder();
            StringBuilder url = new StringBuilder("/api/open/car-club/home.htm");
            valueHolder.setValue(pageModel.getCursor());
            QueryAppender.appendPageParams(url, valueHolder);
            CarClubDataModel carClubDataModel = httpGetData(url.toString(), CarClubDataModel.class);

            String cursor = null;
            if (carClubDataModel != null) {
                PaginationData paginationData = carClubDataModel.getIndex();
                cursor = paginationData != null ? paginationData.getCursor() : null;
            }
            pageModel.setNextPageCursor(cursor);
            Boolean hasMore = null;
            if (carClubDataModel != null) {
                PaginationData index = carClubDataModel.getIndex();
                hasMore = index != null ? index.isHasMore() : null;
            }
            pageModel.setHasMore(hasMore);
            return carClubDataModel;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Page-number paging: for page 2 and page size 20 the path is
     * /api/open/car-club/mine.htm?page=2&limit=20. getAllClubs builds the same query against its
     * own path.
     */
    @NotNull
    public final List<CarClub> getMyClubs(@NotNull PageModel pageModel) {
        try {
            List<CarClub> dataList = httpGetDataList("/api/open/car-club/mine.htm?page=" + pageModel.getPage() + "&limit=" + pageModel.getPageSize(), CarClub.class);
            return dataList;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Sends the id as a decimal string, the name, and a fixed type value of 11. joinClub builds
     * the identical three pairs and differs only in the path.
     */
    public final boolean quitClub(long id, @Nullable String name) throws ApiException, HttpException, InternalException {
        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new NameValuePair("id", String.valueOf(id)));
        valuePairs.add(new NameValuePair("name", name));
        valuePairs.add(new NameValuePair("type", "11"));
        ApiResponse response = httpPost("/api/open/car-club/quit.htm", valuePairs);
        return response.isSuccess();
    }

    @NotNull
    public final List<CarClub> getAllClubs(@NotNull PageModel pageModel) {
        try {
            List<CarClub> dataList = httpGetDataList("/api/open/car-club/list-all.htm?page=" + pageModel.getPage() + "&limit=" + pageModel.getPageSize(), CarClub.class);
            return dataList;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The keyword is escaped with Uri.encode, so "a b" is sent as a%20b. The clubs are read from
     * the nested data.result.tagList path of the response.
     */
    @NotNull
    public final List<CarClub> searchClubs(@NotNull String keyword, @NotNull PageModel pageModel) throws ApiException, HttpException, InternalException {
        ApiResponse response = httpGet("/api/open/search/search-car-club.htm?keyword=" + Uri.encode(keyword) + "&page=" + pageModel.getPage() + "&limit=" + pageModel.getPageSize());
        List<CarClub> dataArray = response.getDataArray("data.result.tagList", CarClub.class);
        return dataArray;
    }

    public final boolean joinClub(long id, @Nullable String name) throws ApiException, HttpException, InternalException {
        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new NameValuePair("id", String.valueOf(id)));
        valuePairs.add(new NameValuePair("name", name));
        valuePairs.add(new NameValuePair("type", "11"));
        ApiResponse response = httpPost("/api/open/car-club/join.htm", valuePairs);
        return response.isSuccess();
    }

    /**
     * The id string is inserted into the query as given, with no encoding, while joinClub and
     * quitClub take a long id.
     */
    @NotNull
    public final List<UserSimpleJsonData> getClubMembers(@NotNull String id, @NotNull PageModel pageModel) throws ApiException, HttpException, InternalException {
        List<UserSimpleJsonData> dataList = httpGetDataList("/api/open/car-club/list-club-members.htm?id=" + id + "&page=" + pageModel.getPage() + "&limit=" + pageModel.getPageSize(), UserSimpleJsonData.class);
        return dataList;
    }

    // Rethrows checked API exceptions from methods that do not declare them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is; at call sites T
        // is inferred as RuntimeException, which the compiler accepts. The method always throws,
        // so callers write throw sneakyThrow(...) to end their catch block.
        throw (T) throwable;
    }
}
