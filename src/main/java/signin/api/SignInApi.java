/*
 * Wraps the check-in endpoints on top of JifenTaskApi. The reading calls use httpGet and map the
 * response data to one SignInData or a list of them. Signing in, signing in again for a date and
 * claiming a streak bonus use httpPost with form parameters. The later methods only delegate to
 * these under the names their callers use, and every method passes the internal, API and HTTP
 * exceptions on to its caller.
 */
package signin.api;

import app.mobile.common.core.param.ApiParam;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.jifen.lib.api.JifenTaskApi;
import cn.callalin.android.jifen.lib.signin.mvp.http.SignInData;
import cn.callalin.android.jifen.lib.signin.mvp.model.TaskCenterOperationItemModel;

import java.util.ArrayList;
import java.util.List;

public class SignInApi extends JifenTaskApi {
    public SignInData checkIn() throws InternalException, ApiException, HttpException {
        return httpGet("/api/open/check-in/check-in.htm").getData(SignInData.class);
    }

    public List<SignInData> getMonthlySignInList() throws InternalException, ApiException, HttpException {
        return httpGet("/api/open/check-in/list-month-check-in.htm").getDataArray(SignInData.class);
    }

    public SignInData getSignInList() throws InternalException, ApiException, HttpException {
        return httpGet("/api/open/check-in/list-check-in.htm").getData(SignInData.class);
    }

    public List<TaskCenterOperationItemModel> getOperationConfigs() throws InternalException, ApiException, HttpException {
        // Unlike its neighbours, this uses httpGetDataList to take the list straight from the
        // response.
        return httpGetDataList("/api/open/operation-loc/configs.htm", TaskCenterOperationItemModel.class);
    }

    public int getSerialDays() throws InternalException, ApiException, HttpException {
        SignInData signInData = httpGet("/api/open/check-in/get-serial-days.htm").getData(SignInData.class);
        // A response with no data yields 0 instead of null.
        return signInData != null ? signInData.getSerialDays() : 0;
    }

    public List<SignInData> getSerialSignInList() throws InternalException, ApiException, HttpException {
        return httpGet("/api/open/check-in/list-serial-check-in.htm").getDataArray(SignInData.class);
    }

    public SignInData checkInAgain(String date) throws InternalException, ApiException, HttpException {
        List<ApiParam> params = new ArrayList<>();
        // The date is sent exactly as given; no format is checked here.
        params.add(new ApiParam("date", date));
        return httpPost("/api/open/check-in/check-in-again.htm", params).getData(SignInData.class);
    }

    public SignInData serialCheckIn(int serialDays) throws InternalException, ApiException, HttpException {
        List<ApiParam> params = new ArrayList<>();
        // The streak length is sent as decimal text, so 7 becomes "7".
        params.add(new ApiParam("serialDays", String.valueOf(serialDays)));
        return httpPost("/api/open/check-in/serial-check-in.htm", params).getData(SignInData.class);
    }

    /**
     * Today's sign-in of the user, with its coins for today and tomorrow.
     */
    public SignInData getMySignInInfo() throws InternalException, ApiException, HttpException {
        return getSignInList();
    }

    /**
     * Same as getSerialDays, so it also returns 0 when the response carries no data.
     */
    public int getSerialSignInInfo() throws InternalException, ApiException, HttpException {
        return getSerialDays();
    }

    /**
     * The days of this month's sign-in calendar.
     */
    public List<SignInData> getSerialSignInDetail() throws InternalException, ApiException, HttpException {
        return getMonthlySignInList();
    }

    /**
     * The streak bonuses, one per streak length.
     */
    public List<SignInData> getBonusInfo() throws InternalException, ApiException, HttpException {
        return getSerialSignInList();
    }

    /** Signs in today: checkIn under the name the sign-in presenters call. */
    public SignInData doSignIn() throws InternalException, ApiException, HttpException {
        return checkIn();
    }

    /** Signs in again for a missed day: checkInAgain under the name the calendar cell calls. */
    public SignInData reDoSignIn(String date) throws InternalException, ApiException, HttpException {
        return checkInAgain(date);
    }

    /** Takes the bonus of a streak: serialCheckIn under the name the bonus tile calls. */
    public SignInData receiveSignInBonus(int serialDays) throws InternalException, ApiException, HttpException {
        return serialCheckIn(serialDays);
    }
}
