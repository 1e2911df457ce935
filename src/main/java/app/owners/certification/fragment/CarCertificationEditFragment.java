/*
 * Lets the user add or edit one car certification: a plate number (one-character region prefix
 * plus a 6–7 character suffix), a car model, a registration date, an issue date and a license
 * photo. onViewCreated2 runs readArguments, initViews, initPhotoView and refreshViews(true) in
 * that order, so the fields are filled before the views show them. When only a verify id arrives,
 * refreshViews fetches the record through CarVerifyRepository, and applyCarVerifyData refills the
 * fields and redraws. Picker screens report back through onActivityResult by request code. submit
 * checks every field and sends a CarVerifyRequest; a successful submit or delete finishes the
 * activity and sends a local broadcast with the update action.
 */
package app.owners.certification.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.html.LoadingDialog2;
import app.core.ActivityUtils;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.selectcar.AscSelectCarHelper;
import app.debug.tools.ProgressDialogHelper;
import app.shared.base.social.owners.certification.CertificationStat.CertificationStatEvents;
import app.shared.base.social.owners.certification.callback.ApiCallback;
import app.shared.base.social.owners.certification.dialog.ConfirmDeleteDialog;
import app.shared.base.social.owners.certification.mvp.presenter.CarLicensePresenter;
import app.shared.base.social.owners.certification.repository.CarVerifyRepository;
import app.shared.base.social.owners.certification.request.CarVerifyRequest;
import app.ui.card.fragment.BaseRootFragment;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.certification.activity.SelectCityAbbreviationActivity;
import cn.callalin.android.saturn.owners.certification.mvp.model.CarLicenseModel;
import cn.callalin.android.saturn.owners.certification.mvp.view.CarLicenseView;
import cn.callalin.android.saturn.sdk.model.CarModel;
import cn.callalin.android.saturn.sdk.model.CarVerifyListJsonData;
import cn.callalin.android.saturn.sdk.model.ImageListJsonData;
import cn.callalin.android.select.car.library.AscSelectCarParam;
import cn.callalin.android.select.car.library.AscSelectCarResult;

import com.callalin.takepicture.TakeLicenseActivity;
import com.callalin.takepicture.api.ParseLicenseData;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fragment界面修改车辆验证信息
 */
public class CarCertificationEditFragment extends BaseRootFragment implements View.OnClickListener {

    /**
     * Drives the license photo view. It is created in initPhotoView and later rebound with a fresh
     * CarLicenseModel: the constructor argument 1 is used together with certification data, and 2
     * together with a new image list.
     */
    public CarLicensePresenter carLicensePresenter;
    /**
     * Series id kept as a string; it comes from the CarModel argument, from the certification data
     * or from the car selector, and submit refuses to send when it is empty.
     */
    public String serialId;
    /**
     * Full plate including the one-character prefix; refreshViews splits off the first character,
     * so "京A12345" shows "京" as the prefix and "A12345" in the edit box.
     */
    public String carNo;
    public String carName;
    /**
     * Holds "yyyy-MM-dd" text when picked through the date dialog; otherwise it holds the server
     * value exactly as received.
     */
    public String registerDate;
    public String issueDate;
    /**
     * A non-empty value means an existing record is being edited; submit treats an empty value as
     * adding a new one, and delete needs it to parse as a long.
     */
    public String verifyId;

    public TextView tvCarType;
    public TextView tvCarPrefix;
    public EditText etCarNo;
    public TextView tvRegisterDate;
    public TextView tvLicenseDate;
    public View tvDelete;
    public View ivDescription;
    /**
     * Both this and verifyId being null is what refreshViews treats as add mode.
     */
    public CarVerifyListJsonData carVerifyData = null;
    /**
     * Shared by both date pickers. Each pick clears and resets it, so the next picker opens on the
     * last chosen day (today at first).
     */
    public final Calendar calendar = Calendar.getInstance();
    /**
     * Created lazily by formatTimestamp and then reused.
     */
    public SimpleDateFormat dateFormat;
    //提交、删除时显示的加载对话框
    public LoadingDialog2 loadingDialog;

    /**
     * Values from a license recognition result (request code 4096); they are copied into the
     * request unchanged and stay null if no such result came back.
     */
    public String licenseRegisterTime;
    public String licenseIssueTime;
    public String licenseCarNo;

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__fragment_owners_certification_edit;
    }

    public final void loadCarVerifyData() {
        // The callback carries this fragment as its owner and hands the result to
        // applyCarVerifyData, which also covers a null result. It is called only from
        // refreshViews, when an id exists but no data was passed in.
        CarVerifyRepository.getInstance().loadCarVerify(verifyId, new ApiCallback<CarCertificationEditFragment, CarVerifyListJsonData>(this) {
            @Override
            public void onResult(CarVerifyListJsonData result) {
                getOwner().applyCarVerifyData(result);
            }
        });
    }

    /**
     * The CarModel argument supplies default values, and certification data then overwrites them
     * through fillFromCarVerifyData, so the certification data wins when both are present. The
     * presenter does not exist yet at this point, so fillFromCarVerifyData skips its rebind;
     * initPhotoView binds the same data right after.
     */
    public final void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        verifyId = bundle.getString("weizhang_car_verify_id", null);
        Serializable car = bundle.getSerializable("weizhang_car");
        if (car != null) {
            CarModel carModel = (CarModel) car;
            carNo = carModel.getCarNo();
            carName = carModel.getCarName();
            serialId = carModel.getSerialsId();
        }
        Serializable object = bundle.getSerializable("weizhang_car_verify");
        // The instanceof test also rejects null; a value of any other type is ignored and the
        // screen stays in whichever mode verifyId gives.
        if (object != null && object instanceof CarVerifyListJsonData) {
            carVerifyData = (CarVerifyListJsonData) object;
            fillFromCarVerifyData();
        }
    }

    /**
     * Binds a type-1 model that carries carVerifyData, which is null in add mode. A tap on choose
     * photo opens the license capture screen.
     */
    public final void initPhotoView() {
        CarLicenseView carLicenseView = (CarLicenseView) findViewById(R.id.car_license_view);
        carLicensePresenter = new CarLicensePresenter(carLicenseView);
        CarLicenseModel model = new CarLicenseModel(1);
        model.setActivity(getActivity());
        model.setCertificationModel(carVerifyData);
        carLicensePresenter.bind(model);
        carLicenseView.setOnChoosePhotoClickListener(new CarLicenseView.OnChoosePhotoClickListener() {
            @Override
            public void onChoosePhotoClick() {
                openTakePicture();
            }
        });
    }

    /**
     * Appending "" turns the numeric ids into strings. The presenter is rebound only when it
     * already exists, which is the case after a server load arrives through applyCarVerifyData.
     */
    public final void fillFromCarVerifyData() {
        if (carVerifyData == null) {
            return;
        }
        carNo = carVerifyData.getCarNo();
        carName = carVerifyData.getCarSerialName();
        serialId = carVerifyData.getCarSerialId() + "";
        registerDate = carVerifyData.getDriverRegTime();
        issueDate = carVerifyData.getDriverIssueTime();
        verifyId = carVerifyData.getCarCertificateId() + "";
        if (carLicensePresenter != null) {
            CarLicenseModel model = new CarLicenseModel(1);
            model.setActivity(getActivity());
            model.setCertificationModel(carVerifyData);
            carLicensePresenter.bind(model);
        }
    }

    /**
     * 初始化子view
     */
    public final void initViews() {
        etCarNo = (EditText) findViewById(R.id.et_car_no);
        // Limits the suffix to 7 characters and upper-cases letters as they are typed; submit
        // additionally requires at least 6.
        etCarNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7), new InputFilter.AllCaps()});
        // A click on the plate field only records a stat event; typing is handled by the EditText
        // itself.
        etCarNo.setOnClickListener(this);
        tvCarPrefix = (TextView) findViewById(R.id.tv_carno_prefix);
        tvCarType = (TextView) findViewById(R.id.tv_car_type);
        tvRegisterDate = (TextView) findViewById(R.id.tv_car_license_register_date);
        tvRegisterDate.setOnClickListener(this);
        tvLicenseDate = (TextView) findViewById(R.id.tv_car_license_date);
        tvLicenseDate.setOnClickListener(this);
        tvDelete = findViewById(R.id.tv_delete);
        ivDescription = findViewById(R.id.iv_description);
        tvCarType.setOnClickListener(this);
        tvCarPrefix.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    public final void openTakePicture() {
        TakeLicenseActivity.launch(getActivity(),
                "saturn-image", "YOUR_TAKE_PICTURE_APP_KEY");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is dropped, so the fields keep their earlier values.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 3000 and 32769 match the request codes passed to the car selector and the city picker in
        // onClick.
        if (requestCode == 3000) {
            handleCarSelected(data);
        } else if (requestCode == 32769) {
            handleCitySelected(data);
        } else if (requestCode == 32770) {
            handlePhotosSelected(data);
        } else if (requestCode == 4096) {
            //获取返回的行驶证信息
            ParseLicenseData licenseData = (ParseLicenseData) data.getSerializableExtra("KEY_LICENSE_DATA");
            // The three license strings are stored even when the result has no image;
            // fillFromLicense then changes nothing on screen.
            if (licenseData != null) {
                licenseRegisterTime = licenseData.getRegisterTime();
                licenseIssueTime = licenseData.getIssueTime();
                licenseCarNo = licenseData.getCarno();
                fillFromLicense(licenseData);
            }

        }
    }

    /**
     * 将返回的行驶证图片填入页面
     *
     * @param licenseData 返回的行驶证信息
     */
    public final void fillFromLicense(ParseLicenseData licenseData) {
        // Replaces the presenter's model with a type-2 model holding a single-image list made from
        // the recognized image path.
        if (licenseData == null || StringUtils.isEmpty(licenseData.getImage())) {
            return;
        }
        CarLicenseModel carLicenseModel = new CarLicenseModel(2);
        List<String> selectedPhotos = new ArrayList<>();
        selectedPhotos.add(licenseData.getImage());
        carLicenseModel.setImageList(selectedPhotos);
        carLicensePresenter.bind(carLicenseModel);
    }

    @Override
    public String getStatName() {
        return "车主认证编辑";
    }

    public final void handleCarSelected(Intent data) {
        if (!AscSelectCarHelper.hasResult(data)) {
            return;
        }
        AscSelectCarResult carInfo = AscSelectCarHelper.parseResult(data);
        String brandName = carInfo.getBrandName();
        String seriesName = carInfo.getSerialName();
        String carName = carInfo.getCarName();
        // Joins brand, series and car name with no separator and skips empty parts; for example
        // brand "A", an empty series and car "C" give "AC".
        this.carName = (StringUtils.isEmpty(brandName) ? "" : brandName)
                + (StringUtils.isEmpty(seriesName) ? "" : seriesName)
                + (StringUtils.isEmpty(carName) ? "" : carName);
        serialId = String.valueOf(carInfo.getSerialId());
        tvCarType.setText(this.carName);
    }

    public final void handleCitySelected(Intent data) {
        // Only the prefix view changes. The carNo field is left alone, and submit reads the prefix
        // from this view.
        String abbreviation = data.getExtras().getString("extra_abbreviation");
        tvCarPrefix.setText(abbreviation);
    }

    public final void handlePhotosSelected(Intent data) {
        ArrayList<String> selectedPhotos = data.getStringArrayListExtra("image_selected");
        // A null or empty list leaves the current photos bound.
        if (CollectionUtils.isEmpty(selectedPhotos)) {
            return;
        }
        CarLicenseModel carLicenseModel = new CarLicenseModel(2);
        carLicenseModel.setImageList(selectedPhotos);
        carLicensePresenter.bind(carLicenseModel);
    }

    public final void refreshViews(boolean refreshFromServer) {
        //新增通过传car进来
        if (carVerifyData == null && verifyId == null) {
            tvDelete.setVisibility(View.GONE);
            ivDescription.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.VISIBLE);
            ivDescription.setVisibility(View.INVISIBLE);
        }
        tvCarType.setText(carName);
        // With no plate yet, the prefix defaults to "京" and the edit box is left as it is.
        if (StringUtils.isNotEmpty(carNo)) {
            etCarNo.setText(carNo.substring(1));
            tvCarPrefix.setText(carNo.substring(0, 1));
        } else {
            tvCarPrefix.setText("京");
        }
        // Dates are written only when present, so text already shown or picked is not cleared.
        if (StringUtils.isNotEmpty(registerDate)) {
            tvRegisterDate.setText(registerDate);
        }
        if (StringUtils.isNotEmpty(issueDate)) {
            tvLicenseDate.setText(issueDate);
        }
        //如果是从列表来的则需要重新从服务器上拉取数据
        if (verifyId != null && carVerifyData == null && refreshFromServer) {
            loadCarVerifyData();
        }
    }

    public final void applyCarVerifyData(CarVerifyListJsonData carVerifyData) {
        // A null result only shows a toast; the screen stays with whatever it already shows.
        if (carVerifyData == null) {
            ToastUtils.showToast("获取车辆认证数据失败");
            return;
        }
        this.carVerifyData = carVerifyData;
        // Only audit status 2 may be edited here; any other status closes the hosting activity
        // before the data is applied.
        if (carVerifyData.getAuditStatus() != 2) {
            ActivityUtils.finishActivity(getActivity());
            ToastUtils.showToast("当前车辆认证状态不对");
            return;
        }
        fillFromCarVerifyData();
        //数据并非从服务器上重新拉取
        refreshViews(false);
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        // The order matters: the fields must be filled before initPhotoView binds carVerifyData,
        // and refreshViews needs the views found by initViews.
        readArguments();
        initViews();
        initPhotoView();
        refreshViews(true);
        CertificationStatEvents.onEditPageShown();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_car_type) {
            AscSelectCarParam param = AscSelectCarParam.create();
            // Request code 3000 comes back to onActivityResult, which calls handleCarSelected.
            AscSelectCarHelper.selectCar(getActivity(), param, 3000);
            CertificationStatEvents.onCarTypeClick();
        } else if (id == R.id.tv_carno_prefix) {
            // Request code 32769 comes back to onActivityResult, which calls handleCitySelected.
            SelectCityAbbreviationActivity.launch(getActivity(), 32769);
        } else if (id == R.id.tv_submit) {
            submit();
        } else if (id == R.id.tv_delete) {
            showDeleteDialog();
        } else if (id == R.id.et_car_no) {
            CertificationStatEvents.onCarNoClick();
        } else if (id == R.id.tv_car_license_register_date) {
            // The dialog opens on the date held in the shared calendar.
            new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    if (tvRegisterDate != null) {
                        // clear() drops the time of day before the fields are set, so the millis
                        // point to the start of the chosen day in the default time zone;
                        // monthOfYear is zero-based, as Calendar.MONTH expects, so it is passed
                        // through unchanged.
                        calendar.clear();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        registerDate = formatTimestamp(calendar.getTimeInMillis());
                        tvRegisterDate.setText(registerDate);
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        } else if (id == R.id.tv_car_license_date) {
            // Same as the registration picker, but it writes issueDate and the license date view.
            new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    if (tvLicenseDate != null) {
                        calendar.clear();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        issueDate = formatTimestamp(calendar.getTimeInMillis());
                        tvLicenseDate.setText(issueDate);
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    public final String formatTimestamp(long timestamp) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }
        // The date is formatted with the device's default locale as "yyyy-MM-dd".
        return dateFormat.format(new Date(timestamp));
    }

    /**
     * 展示删除确认对话框
     */
    public final void showDeleteDialog() {
        // The stat event is recorded even when nothing follows; without loaded certification data
        // (add mode, or before the server load arrives) no dialog is shown.
        CertificationStatEvents.onDeleteClick();
        if (carVerifyData == null) {
            return;
        }

        // The reason chosen in this dialog goes to confirmDelete, which asks a second yes/no
        // question before anything is deleted.
        ConfirmDeleteDialog simpleDeleteDialog = new ConfirmDeleteDialog();
        simpleDeleteDialog.setListener(new ConfirmDeleteDialog.OnDeleteConfirmListener() {
            @Override
            public void onResult(String deleteReason) {
                confirmDelete(deleteReason);
            }
        });
        ProgressDialogHelper.show(getFragmentManager(), simpleDeleteDialog, "car_verify_delete");
    }

    /**
     * 确认删除车辆认证信息
     */
    public final void confirmDelete(String deleteReason) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("确认要删除吗?");
        // Only the positive button starts the delete; the negative button just records a stat
        // event.
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                CertificationStatEvents.onDeleteConfirm();
                deleteCarVerifyById(deleteReason);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                CertificationStatEvents.onDeleteCancel();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 删除车辆认证信息
     *
     * @param deleteReason 删除理由
     */
    public final void deleteCarVerifyById(String deleteReason) {
        // verifyId must parse as a long, for example "123" gives 123; a null or non-numeric id
        // returns silently before any dialog is shown.
        long id = 0;
        try {
            id = Long.parseLong(verifyId);
        } catch (NumberFormatException e) {
            return;
        }
        // Created once and shared with submit.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(getContext());
        }
        loadingDialog.showMessage("正在删除");
        CarVerifyRepository.getInstance().deleteCarVerify(id, deleteReason, new ApiCallback<CarCertificationEditFragment, Boolean>(this) {
            @Override
            public void onResult(Boolean result) {
                getOwner().handleDeleteResult(result);
            }
        });
    }

    public final void handleDeleteResult(Boolean result) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // On success the activity is kept in a local variable so it can still provide the context
        // for the update broadcast after finish(); on failure the screen stays open for a retry.
        if (result) {
            ToastUtils.showToast("车辆认证信息删除成功");
            Activity activity = getActivity();
            activity.finish();
            Intent intent = new Intent();
            intent.setAction("cn.callalin.android.saturn.owners.certification.CAR_CERTIFICATION_UPDATE");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        } else {
            ToastUtils.showToast("车辆认证信息删除失败,请重试");
        }
    }

    /**
     * 提交数据
     */
    public final void submit() {
        // The stat event chooses add or edit by whether verifyId is empty, the same test used for
        // the duplicate check below.
        if (StringUtils.isEmpty(verifyId)) {
            CertificationStatEvents.onAddSubmit();
        } else {
            CertificationStatEvents.onEditSubmit();
        }
        // The checks run in a fixed order; the first one that fails shows its toast and stops the
        // submit.
        if (StringUtils.isEmpty(carName)) {
            ToastUtils.showToast("请选择车型");
            return;
        }
        if (StringUtils.isEmpty(serialId)) {
            ToastUtils.showToast("请重新选择车型");
            return;
        }
        String carNoSuffix = etCarNo.getText().toString();
        // The prefix is read from the view rather than from carNo, so a prefix picked in the city
        // picker is included.
        String carNoPrefix = tvCarPrefix.getText().toString();
        if (StringUtils.isEmpty(carNoPrefix)) {
            ToastUtils.showToast("车牌号的归属地没有填写");
            return;
        }
        if (StringUtils.isEmpty(carNoSuffix)) {
            ToastUtils.showToast("车牌号没有填写");
            return;
        }
        // "A12345" (6 characters) passes, while "A1234" (5 characters) is rejected.
        if (carNoSuffix.length() != 6 && carNoSuffix.length() != 7) {
            ToastUtils.showToast("车牌号为6或7位");
            return;
        }
        if (StringUtils.isEmpty(registerDate)) {
            ToastUtils.showToast("请选择注册日期");
            return;
        }
        if (StringUtils.isEmpty(issueDate)) {
            ToastUtils.showToast("请选择发证日期");
            return;
        }
        String carNo = carNoPrefix + carNoSuffix;
        //新增时检查该车牌号是否已提交过认证
        List<CarVerifyListJsonData> dataList = CarVerifyRepository.getInstance().getCarVerifyList();
        // Only in add mode and only when the repository's cached list is non-empty, each entry is
        // compared with the full plate by exact string match, for example "京" + "A12345".
        if (StringUtils.isNotEmpty(carNoSuffix) && CollectionUtils.isNotEmpty(dataList) && StringUtils.isEmpty(verifyId)) {
            for (CarVerifyListJsonData data : dataList) {
                if (carNo.equals(data.getCarNo())) {
                    ToastUtils.showToast("您的这个车牌号已经提交了车辆验证!");
                    return;
                }
            }
        }

        //获取行驶证图片
        List<ImageListJsonData> imageList = carLicensePresenter.getImageList();
        // A null first entry is read as no license photo having been taken.
        if (imageList.get(0) == null) {
            ToastUtils.showToast("行驶证还没有拍摄哦!");
            return;
        }
        //构造提交对象
        CarVerifyRequest carVerifyRequest = new CarVerifyRequest();
        carVerifyRequest.setCarNo(carNo);
        carVerifyRequest.setSerialId(serialId);
        carVerifyRequest.setRegisterDate(registerDate);
        carVerifyRequest.setIssueDate(issueDate);
        carVerifyRequest.setImageList(imageList);
        carVerifyRequest.setLicenseRegisterTime(licenseRegisterTime);
        carVerifyRequest.setLicenseIssueTime(licenseIssueTime);
        carVerifyRequest.setLicenseCarNo(licenseCarNo);
        // In add mode verifyId is empty here, and the request is sent as it is.
        carVerifyRequest.setVerifyId(verifyId);

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(getContext());
        }
        loadingDialog.showMessage("正在努力上传!");
        //执行提交
        CarVerifyRepository.getInstance().submitCarVerify(carVerifyRequest,
                new ApiCallback<CarCertificationEditFragment, Boolean>(this) {
                    @Override
                    public void onResult(Boolean result) {
                        // The result is handled before the loading dialog is dismissed.
                        getOwner().handleSubmitResult(result);
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Follows the delete path: success finishes the activity and broadcasts the update action,
     * failure keeps the screen open for a retry.
     */
    public final void handleSubmitResult(Boolean result) {
        if (result) {
            ToastUtils.showToast("恭喜你，上传车辆认证信息成功");
            getActivity().finish();
            Intent intent = new Intent();
            intent.setAction("cn.callalin.android.saturn.owners.certification.CAR_CERTIFICATION_UPDATE");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        } else {
            ToastUtils.showToast("上传车辆认证信息失败，请重试");
        }
    }


}
