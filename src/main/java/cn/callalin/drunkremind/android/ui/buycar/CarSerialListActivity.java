/*
 * Lets the user pick a car series and returns it to the calling activity as a result. When the
 * screen opens, the hot-series LoadingView starts and its status callback runs HotSerialTask. When
 * that request succeeds, the screen draws the saved history chips and the hot-series chips. While
 * the search box holds text, the search LoadingView is shown instead, and each edit runs
 * SearchSerialTask with the current text, filling the result list. Choosing a chip or a list row
 * sets selectedSerial, which returnSelectedSerial packs into the result intent and moves to the
 * front of the history kept in SharedPreferences before finishing.
 */
package cn.callalin.drunkremind.android.ui.buycar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.core.util.CollectionUtils;
import app.core.httpclient.api.ApiCallback3;
import app.core.httpclient.api.ApiExecutor;
import app.cache.weak.KeyboardUtils;
import app.core.statistics.StatisticsManager;
import shared.modules.car.lib.adapter.SearchAdapter;
import app.car.api.CarSeriesSearch;
import app.car.api.CarSeriesSuggest;
import app.ui.base.ViewApiCallback;
import shared.modules.car.lib.utils.InputCharFilter;
import shared.modules.car.lib.utils.SerialUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.optimus.lib.R;
import cn.callalin.android.optimus.lib.views.LoadingView;
import cn.callalin.android.optimus.lib.views.RowLayout;
import cn.callalin.drunkremind.android.model.CarSearchSerial;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the listener for clicks, text edits, editor actions, list rows and
 * loading-status changes, so each handler below tells its sources apart by view id or by comparing
 * references.
 */
public class CarSerialListActivity extends CallalinActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener, LoadingView.OnLoadingStatusChangeListener, ApiCallback3, TextView.OnEditorActionListener {
	public LoadingView hotLoadingView;
	public LoadingView searchLoadingView;
	public ListView searchListView;
	public RowLayout hotRow;
	public RowLayout historyRow;
	public EditText searchInput;
	public ImageView clearButton;
	public View hotContainer;
	public View historyContainer;
	public SearchAdapter searchAdapter;
	/**
	 * Action of the result intent built in returnSelectedSerial.
	 */
	public static final String INTENT_ACTION = "cn.callalin.android.optimus.CAR_SERIAL_CHOOSED";
	/**
	 * Extra key under which the chosen serial is stored as a Parcelable.
	 */
	public static final String CAR_SERIAL_LIST_ACTIVITY_EXTRA = "__car_serial_choosed";
	/**
	 * Most recent first and capped at 10 entries by addToHistory; loadHistory makes it non-null.
	 */
	public List<CarSearchSerial> historySerials;
	/**
	 * Set by the click handlers just before returnSelectedSerial; null means the screen closes
	 * without setting a result.
	 */
	public CarSearchSerial selectedSerial;
	/**
	 * Used only to delay focusing the search box and showing the keyboard in onCreate.
	 */
	public Handler handler = new Handler();

	@Override
	public String getStatName() {
		return "车系搜索";
	}

	/**
	 * Calls setResult with RESULT_OK and records history only when a serial was chosen; with null
	 * it just hides the keyboard and finishes, so the caller gets whatever result was already set.
	 */
	public void returnSelectedSerial() {
		if (selectedSerial != null) {
			Intent data = new Intent(INTENT_ACTION);
			Bundle bundle = new Bundle();
			bundle.putParcelable(CAR_SERIAL_LIST_ACTIVITY_EXTRA, selectedSerial);
			data.putExtras(bundle);
			setResult(Activity.RESULT_OK, data);
			addToHistory(selectedSerial);
		}
		KeyboardUtils.hide(this);
		finish();
	}

	/**
	 * Reads the serialized list from the "__history_search" preferences. A missing key or a failed
	 * deserialize leaves an empty list, so addToHistory and renderHistory never iterate null.
	 */
	public final void loadHistory() {
		String orignal = getSharedPreferences("__history_search", MODE_PRIVATE).getString("__search_words", null);
		if (orignal != null) {
			historySerials = SerialUtils.deserializeList(orignal.getBytes(), CarSearchSerial.CREATOR, true);
		}
		if (historySerials == null) {
			historySerials = new ArrayList<CarSearchSerial>();
		}
	}

	/**
	 * Removing an equal entry first means re-picking a serial moves it to the front instead of
	 * duplicating it. Example: with 10 entries, adding a new one makes 11, and the oldest is
	 * dropped to leave 10.
	 */
	public final void addToHistory(CarSearchSerial serial) {
		historySerials.remove(serial);
		historySerials.add(0, serial);
		if (historySerials.size() > 10) {
			historySerials.remove(historySerials.size() - 1);
		}
		byte[] data = SerialUtils.serializeList(historySerials, true);
		// If serialization fails, the in-memory list is still updated but nothing is written.
		if (data == null) {
			return;
		}
		SharedPreferences preferences = getSharedPreferences("__history_search", MODE_PRIVATE);
		// new String(data) here and getBytes() in loadHistory both use the platform default
		// charset, so the two must stay paired.
		preferences.edit().putString("__search_words", new String(data)).commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.optimus__car_serial_list_fragment);

		hotLoadingView = (LoadingView) findViewById(R.id.historicalAndHotSerialsLoadingView);
		searchLoadingView = (LoadingView) findViewById(R.id.searchSeriesLoadingView);
		searchListView = (ListView) findViewById(R.id.searchSeriesListView);
		historyRow = (RowLayout) findViewById(R.id.historicalSeriesRow);
		hotRow = (RowLayout) findViewById(R.id.hotSeriesRow);
		historyContainer = findViewById(R.id.historicalSeriesContainer);
		hotContainer = findViewById(R.id.hotSeriesContainer);

		findViewById(R.id.cancel).setOnClickListener(this);
		clearButton = (ImageView) findViewById(R.id.clearInput);
		clearButton.setOnClickListener(this);

		searchInput = (EditText) findViewById(R.id.searchInputEditText);
		searchInput.setOnEditorActionListener(this);
		searchInput.addTextChangedListener(this);
		searchInput.setFilters(new InputFilter[]{
				new InputCharFilter(true, true, true)
		});

		// These listeners must be registered before startLoading below; otherwise the hot-series
		// request is never issued.
		hotLoadingView.setOnLoadingStatusChangeListener(this);
		searchLoadingView.setOnLoadingStatusChangeListener(this);

		// This triggers onLoadingStatusChange, which starts the hot-series request.
		hotLoadingView.startLoading();

		// The adapter starts with no items; only SearchSerialTask fills it.
		searchAdapter = new SearchAdapter(this, null);
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(this);

		// History is loaded here but drawn only when HotSerialTask succeeds.
		loadHistory();

		// Runs 100 ms later on the handler to focus the search box and open the soft keyboard.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				searchInput.requestFocus();
				InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchInput, 0);
			}
		}, 100);
	}

	/**
	 * Empty text shows the hot/history panel and hides the search panel and the clear button. Any
	 * other text restarts the search loading, so each edit sends a new request; SearchSerialTask
	 * drops responses for text that has since changed.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		boolean empty = TextUtils.isEmpty(s);
		searchLoadingView.setVisibility(empty ? View.GONE : View.VISIBLE);
		hotLoadingView.setVisibility(empty ? View.VISIBLE : View.GONE);
		clearButton.setVisibility(empty ? View.GONE : View.VISIBLE);
		if (!empty) {
			searchLoadingView.startLoading();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * The keyboard's search key re-runs the search with the current text; returning true consumes
	 * the action so the IME does nothing more.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchLoadingView.startLoading();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Cancel clears the selection, so no result is set.
		if (v.getId() == R.id.cancel) {
			selectedSerial = null;
			returnSelectedSerial();
		} else if (v.getId() == R.id.clearInput) {
			clearButton.setVisibility(View.GONE);
			// Setting empty text also triggers afterTextChanged, which switches back to the
			// hot/history panel.
			searchInput.setText("");
		} else if (v.getId() == R.id.serialItem) {
			// Chips rendered by renderHistory and renderHotSerials carry their CarSearchSerial as
			// the tag.
			String text = ((TextView) v).getText().toString();
			CarSearchSerial carSerial = null;
			if (v.getTag() instanceof CarSearchSerial) {
				carSerial = (CarSearchSerial) v.getTag();
			}
			if (carSerial != null) {
				selectedSerial = carSerial;
				returnSelectedSerial();
				// The event label depends on which row held the chip: the history row or the hot
				// row.
				StatisticsManager.onEvent(this, "optimus", v.getParent() == historyRow ? "搜索-点击搜索记录" : "搜索-点击热门搜索");
			} else {
				StatisticsManager.onEvent(this, "optimus", "搜索-点击搜索记录");
				// An untagged chip only copies its text into the box, which starts a search
				// through afterTextChanged.
				searchInput.setText(text);
				searchInput.setSelection(searchInput.getText().length());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CarSearchSerial chooseSearch = null;
		// Rows from any other list leave selectedSerial unchanged, but the screen still closes.
		if (parent == searchListView) {
			// position indexes straight into the adapter's current items.
			chooseSearch = (CarSearchSerial) searchAdapter.getItems().get(position);
			KeyboardUtils.hide(this, view);
			StatisticsManager.onEvent(this, "optimus", "搜索-点击关键词搜索结果");
		}
		if (chooseSearch != null) {
			selectedSerial = chooseSearch;
		}
		returnSelectedSerial();
	}

	@Override
	public void onLoadingStatusChange(LoadingView loadingView, int status) {
		// Status 1 is the case that issues requests. Each branch sends its request and shows only
		// its own panel.
		if (loadingView == hotLoadingView && status == 1) {
			ApiExecutor.execute(new HotSerialTask(this, hotLoadingView));
			hotLoadingView.setVisibility(View.VISIBLE);
			searchLoadingView.setVisibility(View.GONE);
		} else if (loadingView == searchLoadingView && status == 1) {
			StatisticsManager.onEvent(this, "optimus", "搜索-发起关键词搜索");
			// The keyword is read when loading starts; SearchSerialTask later compares it with the
			// live text.
			String key = searchInput.getEditableText().toString();
			ApiExecutor.execute(new SearchSerialTask(this, searchLoadingView, key));
			hotLoadingView.setVisibility(View.GONE);
			searchLoadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds the row from scratch on each call and hides the whole section when there is no
	 * history. Each chip is tagged with its serial and sends clicks to onClick.
	 */
	public final void renderHistory() {
		historyContainer.setVisibility(CollectionUtils.isEmpty(historySerials) ? View.GONE : View.VISIBLE);
		historyRow.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (CarSearchSerial carSerial : historySerials) {
			TextView textView = (TextView) inflater.inflate(R.layout.optimus__car_series_fragment_item1, historyRow, false);
			textView.setText(carSerial.seriesName);
			textView.setTag(carSerial);
			textView.setOnClickListener(this);
			historyRow.addView(textView);
		}
	}

	/**
	 * Builds the hot-series chips the same way as renderHistory, from the list returned by
	 * HotSerialTask.
	 */
	public final void renderHotSerials(List<CarSearchSerial> serialList) {
		hotContainer.setVisibility(CollectionUtils.isEmpty(serialList) ? View.GONE : View.VISIBLE);
		hotRow.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (CarSearchSerial carSerial : serialList) {
			TextView textView = (TextView) inflater.inflate(R.layout.optimus__car_series_fragment_item1, hotRow, false);
			textView.setText(carSerial.seriesName);
			textView.setTag(carSerial);
			textView.setOnClickListener(this);
			hotRow.addView(textView);
		}
	}

	/**
	 * Performs one keyword search. The base class is given the activity, available as getItems(),
	 * and the search LoadingView.
	 */
	public static class SearchSerialTask extends ViewApiCallback<CarSerialListActivity, List<CarSearchSerial>> {
		public String keyword;

		public SearchSerialTask(CarSerialListActivity items, LoadingView loadingView, String keyword) {
			super(items, loadingView);
			this.keyword = keyword;
		}

		@Override
		public void onApiSuccess(List<CarSearchSerial> data) {
			super.onApiSuccess(data);

			// Ignores out-of-date responses. Example: typing "a" then "ab" sends two requests; if
			// the "a" response arrives while the box reads "ab", it is ignored.
			if (!TextUtils.equals(keyword, getItems().searchInput.getEditableText().toString())) {
				return;
			}
			getItems().searchAdapter.setItems(data);
			getItems().searchAdapter.notifyDataSetChanged();
		}

		@Override
		public void onApiFailure(Exception exception) {
			super.onApiFailure(exception);
			ToastUtils.show("网络不给力");
		}

		@Override
		public List<CarSearchSerial> request() throws Exception {
			CarSeriesSearch carSeriesSearch = new CarSeriesSearch();
			List<CarSearchSerial> serialList = carSeriesSearch.search(keyword);
			return serialList;
		}
	}

	/**
	 * Fetches the suggested series for the empty-search panel.
	 */
	public static class HotSerialTask extends ViewApiCallback<CarSerialListActivity, List<CarSearchSerial>> {

		public HotSerialTask(CarSerialListActivity items, LoadingView loadingView) {
			super(items, loadingView);
		}

		@Override
		public void onApiSuccess(List<CarSearchSerial> data) {
			super.onApiSuccess(data);

			// This is the only call to renderHistory, so history chips appear only after the hot
			// request succeeds.
			getItems().renderHistory();
			getItems().renderHotSerials(data);
		}

		@Override
		public void onApiFailure(Exception exception) {
			super.onApiFailure(exception);
			ToastUtils.show("网络不给力");
		}

		@Override
		public List<CarSearchSerial> request() throws Exception {
			CarSeriesSuggest carSeriesSuggest = new CarSeriesSuggest();
			List<CarSearchSerial> serialList = carSeriesSuggest.suggest();
			return serialList;
		}
	}
}
