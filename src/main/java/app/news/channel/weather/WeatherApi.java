/*
 * Queries a weather service by city with an HTTP GET and parses the response's data.list array
 * into WeatherEntity objects. The city name and code from data are copied onto each entity, and
 * the first entity is returned. When the list is empty or absent, null is returned.
 */
package app.news.channel.weather;

import android.net.Uri;

import app.article.api.TelepathyRequestApi;

import app.core.util.CollectionUtils;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.news.localcity.weather.WeatherEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class WeatherApi extends TelepathyRequestApi {
	@Override
	public String getApiHost() {
		return "http://api.weather.example";
	}

	@Override
	public String getSignKey() {
		return "YOUR_SIGN_KEY";
	}

	public WeatherEntity queryWeather(String city) throws InternalException, ApiException, HttpException {
		// The city is URI-encoded so names with spaces or reserved characters don't break the
		// query string.
		JSONObject jsonObj = httpGet("/api/open/weather/query.htm?city=" + Uri.encode(city)).getJsonObject().getJSONObject("data");
		String localCityName = jsonObj.getString("cityName");
		String localCityCode = jsonObj.getString("cityCode");
		jsonObj.getString("airQuality");
		WeatherEntity nowWeather = null;
		List<WeatherEntity> weathers = JSON.parseArray(jsonObj.getString("list"), WeatherEntity.class);
		if (CollectionUtils.isNotEmpty(weathers)) {
			for (WeatherEntity entity : weathers) {
				// List entries carry no city of their own, so each one is stamped with the
				// enclosing cityName and cityCode.
				entity.setCityName(localCityName);
				entity.setCityCode(localCityCode);
			}
			// The first list entry is treated as the current weather.
			nowWeather = weathers.get(0);
		}
		return nowWeather;
	}
}
