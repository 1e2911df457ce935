package app.carlist.request;

import app.core.base.BaseApi;
import app.core.base.PostBody;

import cn.callalin.drunkremind.android.model.ClueAddModel;

import com.alibaba.fastjson.JSON;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * DialPhoneRequest
 * <p>
 * Desc: 提交拨打电话线索
 * Path: /api/open/v2/clue/dial-phone.htm
 */
public class DialPhoneRequest extends BaseApi<Boolean> {
    public ClueAddModel clue;

    public DialPhoneRequest(ClueAddModel clue) {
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
        return "/api/open/v2/clue/dial-phone.htm";
    }
}
