/*
 * Lets a user report a car listing. The carId comes from the launching intent, usually through
 * startReport. The list of reasons is fetched by ReasonListTask when the LoadingView reports
 * status 1, then shown in a checkable grid. On submit, validateInput copies the form into fields
 * and checks them. If they pass, SubmitReportTask posts them and the activity closes once the
 * confirmation dialog is tapped.
 */
package cn.callalin.drunkremind.android.ui.buycar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import lib.shared.app.base.adapter.ReasonAdapter;
import lib.shared.app.base.api.ReportReasonApi;
import app.car.api.ReportRecordCreate;
import app.ui.base.ViewApiCallback;
import app.format.NumberFormatter;
import app.format.PhoneValidator;
import app.core.util.ToastUtils;
import app.format.UserCarLabelHelper;
import app.core.httpclient.api.ApiCallback3;
import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;
import app.core.util.StringUtils;
import app.alert.AlertDialogFragment;
import lib.shared.core.ui.common.event.ReportStatistics;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.optimus.lib.R;
import cn.callalin.android.optimus.lib.views.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class CarReportActivity
		extends CallalinActivity
		implements View.OnClickListener, TextWatcher, LoadingView.OnLoadingStatusChangeListener, ApiCallback3
{

	public String carId;

	public GridView reasonList;
	public EditText detailInput;

	public EditText nameInput;
	public EditText phoneInput;

	/**
	 * These three fields are filled only by validateInput. SubmitReportTask reads them later, so
	 * validation must run before every submit.
	 */
	public String reporterName;
	public String reporterPhone;
	public String detail;

	/**
	 * The checked reasons, in adapter order, captured by validateInput for SubmitReportTask.
	 */
	public List<String> selectedReasons;
	public ReasonAdapter reasonAdapter;

	public LoadingView loadingView;

	public TextView sizeCounter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.optimus__car_report_activity);

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("carId")) {
			this.carId = extras.getString("carId");
		}

		this.reasonList = (GridView) this.findViewById(R.id.reportReasonList);
		this.nameInput = (EditText) this.findViewById(R.id.reporter_name);
		this.phoneInput = (EditText) this.findViewById(R.id.reporter_phone);
		this.detailInput = (EditText) this.findViewById(R.id.supplementaryInfo);
		this.detailInput.addTextChangedListener(this);
		// Prefills the name and phone inputs. The matching UserCarLabelHelper.saveUser call runs
		// in submitReport after a valid form.
		UserCarLabelHelper.showUserInfo(this, nameInput, phoneInput);

		findViewById(R.id.submit).setOnClickListener(this);
		this.sizeCounter = (TextView) this.findViewById(R.id.supplementary_info_size);

		// The adapter starts with no data. Reasons arrive later in ReasonListTask.onApiSuccess.
		reasonAdapter = new ReasonAdapter(CarReportActivity.this, null);
		reasonList.setAdapter(reasonAdapter);

		loadingView = (LoadingView) this.findViewById(R.id.loadingView);
		loadingView.setOnLoadingStatusChangeListener(this);
		// The fetch itself is started from onLoadingStatusChange, when the view reports status 1.
		loadingView.startLoading();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			submitReport();
		}
	}

	public final void submitReport() {
		String result = this.validateInput();
		// An empty string means the form is valid. Any other value is the message shown to the
		// user.
		if (!TextUtils.isEmpty(result)) {
			AlertDialogFragment.newInstance("输入有误:" + result, "返回填写")
					.show(getSupportFragmentManager(), "fillOutInfo");
		} else {
			ReportStatistics.recordSubmit(this);
			UserCarLabelHelper.saveUser(this, reporterName, reporterPhone); // 缓存用户信息
			ApiExecutor.execute(new SubmitReportTask(this));
		}
	}

	/**
	 * The checks run in order and the first failing one returns its message. Only the last checked
	 * reason is tested for "其他". For example, [A, 其他] with no detail fails, while [其他, B] passes
	 * this check.
	 */
	public final String validateInput() {
		reporterName = nameInput.getEditableText().toString();
		reporterPhone = phoneInput.getEditableText().toString();
		detail = detailInput.getEditableText().toString();
		selectedReasons = getSelectedReasons();
		if (selectedReasons.isEmpty()) {
			return "请至少选择一个举报原因";
		} else {
			String lastReason = selectedReasons.get(selectedReasons.size() - 1);
			if (lastReason != null && lastReason.contains("其他") && TextUtils.isEmpty(detail)) {
				return "请输入补充说明";
			}
		}

		if (TextUtils.isEmpty(reporterName)) {
			return "请输入您的姓名";
		}
		// The pattern allows only characters from U+4E00 to U+9FA5. For example, "Li" fails. Empty
		// input was already rejected above, even though "*" would match it.
		if (!NumberFormatter.matches(reporterName, "[\\u4E00-\\u9FA5]*")) {
			return "姓名请输入中文";
		}
		if (TextUtils.isEmpty(reporterPhone)) {
			return "请输入您的电话";
		}
		if (!PhoneValidator.isValid(reporterPhone)) {
			return "请输入正确的电话号码!";
		}

		return "";
	}

	public List<String> getSelectedReasons() {
		List<String> list = new ArrayList<String>();
		// Assumes checkedStates lines up index by index with the adapter's data list.
		boolean[] checkedStates = reasonAdapter.getCheckedStates();
		for (int i = 0; i < checkedStates.length; i++) {
			if (checkedStates[i]) {
				list.add(reasonAdapter.getData().get(i));
			}
		}
		return list;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		int length = s.length();
		// Shows the current length against 140; for example, 25 characters shows "25/140". The
		// counter itself does not limit the input.
		sizeCounter.setText(length + "/" + 140);
	}

	public static void startReport(Context context, String carId) {
		// Nothing happens for a null context or an empty carId.
		if (context != null && !StringUtils.isEmpty(carId)) {
			Intent intent = new Intent(context, CarReportActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("carId", carId);
			intent.putExtras(bundle);
			// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof Activity)) {
				intent.addFlags((Intent.FLAG_ACTIVITY_NEW_TASK));
			}
			context.startActivity(intent);
		}
	}

	public class ReasonListTask extends ViewApiCallback<CarReportActivity, List<String>> {
		public ReasonListTask(CarReportActivity items, LoadingView loadingView) {
			super(items, loadingView);
		}

		@Override
		public List<String> request()
				throws Exception {
			ReportReasonApi reportApi = new ReportReasonApi();
			return reportApi.fetchReasons();
		}

		@Override
		public void onApiSuccess(List<String> reasons) {
			super.onApiSuccess(reasons);
			// The adapter data is replaced, not appended, and the loading view switches to the
			// content state.
			getItems().reasonAdapter.setData(reasons);
			getItems().reasonAdapter.notifyDataSetChanged();
			getItems().loadingView.showContent();
		}

		@Override
		public void onApiFailure(Exception exception) {
			super.onApiFailure(exception);
			getItems().loadingView.showError();
			ToastUtils.show("网络不给力");
		}
	}

	@Override
	public void onLoadingStatusChange(LoadingView loadingView, int targetStatus) {
		switch (targetStatus) {
			// Only status 1 starts a fetch, and each time it does, a new task is built. All other
			// statuses are ignored.
			case 1:
				ApiExecutor.execute(new ReasonListTask(this, this.loadingView));
				break;
			default:
				break;
		}
	}

	@Override
	public String getStatName() {
		return "页面：买车－车源详情－举报";
	}

	public class SubmitReportTask extends ApiTask<CarReportActivity, String> {

		public SubmitReportTask(CarReportActivity items) {
			super(items);
		}

		@Override
		public String request()
				throws Exception {
			ReportRecordCreate create = new ReportRecordCreate();
			create.addParam("carId", this.get().carId + "");
			create.addParam("detail", this.get().detail);
			create.addParam("phone", this.get().reporterPhone);
			create.addParam("name", this.get().reporterName);
			// Each selected reason is added as its own "reason" parameter, so the key repeats once
			// per reason.
			for (String reason : this.get().selectedReasons) {
				create.addParam("reason", reason);
			}
			return create.create();
		}

		@Override
		public void onApiSuccess(String result) {
			final AlertDialogFragment alertDialog = AlertDialogFragment.newInstance("您的举报信息已经提交", "我知道了");
			alertDialog.show(this.get().getSupportFragmentManager(), "finishReport");
			// The dialog is not cancelable, so the activity closes only through the button
			// listener below.
			alertDialog.setCancelable(false);
			alertDialog.setListener(new AlertDialogFragment.OnButtonClickListener() {
				@Override
				public void onButtonClick(int buttonIndex) {
					get().finish();
				}
			});
		}

		@Override
		public void onApiFailure(Exception exception) {
			// On failure the form stays filled in, so the user can submit again.
			super.onApiFailure(exception);
			ToastUtils.show("网络不给力");
		}
	}

}
