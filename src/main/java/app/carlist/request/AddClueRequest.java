package app.carlist.request;

import app.core.base.BaseApi;
import app.core.base.PostBody;

import cn.callalin.drunkremind.android.model.ClueAddModel;

import com.alibaba.fastjson.JSON;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * AddClueRequest
 * <p>
 * Desc: 提交询价线索
 * Path: /api/open/v2/clue/add.htm
 */
public class AddClueRequest extends BaseApi<Boolean> {
    public ClueAddModel clue;

    public AddClueRequest(ClueAddModel clue) {
        this.clue = clue;
    }

    @Override
    public void fillParams(Map<String, String> params) {
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }

    /**
     * The clue as JSON.
     */
    @Override
    public PostBody buildPostBody() {
        return new PostBody(JSON.toJSONString(clue).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public String getPath() {
        return "/api/open/v2/clue/add.htm";
    }
}
