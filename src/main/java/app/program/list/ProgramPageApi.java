/*
 * Fetches one page of a program's detail and turns it into a ProgramPageEntity: the header from
 * "data.program" plus one list entity per element of "data.itemList", in server order.
 */
package app.program.list;

import android.net.Uri;

import app.article.api.TelepathyApi;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.news.program.ProgramHeaderEntity;
import cn.callalin.android.qichetoutiao.lib.news.program.ProgramPageEntity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class ProgramPageApi extends TelepathyApi {
    public ProgramPageEntity loadProgramPage(long programId, int page) throws InternalException, ApiException, HttpException {
        Uri.Builder builder = Uri.parse("/api/open/v3/program/detail.htm").buildUpon();
        builder.appendQueryParameter("programId", String.valueOf(programId));
        builder.appendQueryParameter("page", String.valueOf(page));
        // Page size is fixed at 20. Example: programId 42, page 1 gives
        // "/api/open/v3/program/detail.htm?programId=42&page=1&limit=20".
        builder.appendQueryParameter("limit", String.valueOf(20));
        String uriStr = builder.build().toString();
        ApiResponse response = httpGet(uriStr);

        ProgramPageEntity pageEntity = new ProgramPageEntity();
        pageEntity.programHeader = response.getData("data.program", ProgramHeaderEntity.class);
        pageEntity.itemList = new ArrayList<>();

        // 构造ArticleListEntity
        JSONArray dataArray = response.getJsonObject().getJSONObject("data").getJSONArray("itemList");
        // Expects both "data" and "itemList" in the response; an empty array yields an empty
        // itemList.
        for (int i = 0; i < dataArray.size(); i++) {
            ArticleListEntity listEntity = new ArticleListEntity();
            JSONObject itemJson = dataArray.getJSONObject(i);
            // Every item gets type 46 and renamed fields: label goes to content, coverImage to
            // profile images and the item's type string to source; a missing itemId reads as 0
            // through getLongValue.
            listEntity.setType(46);
            listEntity.setArticleId(itemJson.getLongValue("itemId"));
            listEntity.setTitle(itemJson.getString("title"));
            listEntity.setContent(itemJson.getString("label"));
            listEntity.setProfileImages(itemJson.getString("coverImage"));
            listEntity.setSource(itemJson.getString("type"));
            listEntity.navProtocol = itemJson.getString("navProtocol");
            pageEntity.itemList.add(listEntity);
        }

        return pageEntity;
    }
}
