/*
 * Presenter for a six-row "bought a car" report form: car type, price, time, place, dealer and
 * reason. The constructor sets row labels and hints through bindViews. bind(model) then stores the
 * shared ReportItemsFormModel, attaches pickers and fills each row from it. Each picker result is
 * written into the model, echoed to its row, and followed by publishValidity, which broadcasts a
 * completeness event to the title bar. The price row is the only typed field; a TextWatcher clamps
 * its text and keeps the model price in sync. readModel re-reads the price before handing the
 * model out, and release frees the two selection handlers.
 */
package app.report.buycar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.saturn.support.ListenerRegistry;
import app.debug.tools.SaturnLog;
import saturn.model.StringPair;
import app.select.flow.ActivityResultHandler;
import app.select.flow.SelectCarHandler;
import app.select.flow.SelectCityHandler;
import app.client.base.saturn.core.topic.report.SelectReasonDialog;
import app.ui.holder.ViewHolder;
import app.select.model.SelectedCar;
import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.topic.report.model.ReportItemsFormModel;
import cn.callalin.android.saturn.core.topic.report.presenter.ReportTitleBarPresenter;
import cn.callalin.android.saturn.core.topic.report.view.ReportItemsFormView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BuyCarPresenter extends BasePresenter<ReportItemsFormView, ReportItemsFormModel> {
    public ViewHolder carTypeForm;
    public ViewHolder priceForm;
    public ViewHolder timeForm;
    public ViewHolder placeForm;
    public ViewHolder dealerForm;
    public ViewHolder reasonForm;
    /**
     * Created on the first bind only, so a second bind does not stack another watcher or focus
     * listener on the same price field.
     */
    public TextWatcher priceWatcher;

    public SelectCarHandler carSelector = new SelectCarHandler();
    public SelectCityHandler citySelector = new SelectCityHandler();
    /**
     * US symbols make the output always use '.', so Float.parseFloat can read it back on any
     * device locale. The "0.##" pattern drops trailing zeros and keeps at most two decimals, e.g.
     * 12.0f gives "12" and 12.5f gives "12.5".
     */
    public final DecimalFormat priceFormat = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));

    /**
     * Created lazily by formatDate and reused afterwards.
     */
    public SimpleDateFormat dateFormat;
    /**
     * Stays null until bind; readBuyCarPrice, publishValidity and validate all guard against that.
     */
    public ReportItemsFormModel model;

    public BuyCarPresenter(ReportItemsFormView view) {
        super(view);
        // Must run here because bind dereferences the row holders that bindViews assigns.
        bindViews(view);
    }

    @Override
    public void bind(final ReportItemsFormModel model) {
        this.model = model;
        View.OnClickListener carPickerListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving the price field first: clears its focus and rewrites its text from the
                // model value, dropping any half-typed formatting.
                hidePriceCursor();
                fillPrice(BuyCarPresenter.this.model);
                carSelector.launch();
            }
        };
        carTypeForm.getView().setOnClickListener(carPickerListener);
        carTypeForm.getEditText().setOnClickListener(carPickerListener);
        carSelector.setResultListener(new ActivityResultHandler.ResultListener<SelectedCar>() {
            @Override
            public void onResult(SelectedCar result) {
                // A null result leaves the model and row untouched.
                if (result == null) {
                    return;
                }
                BuyCarPresenter.this.model.setCarId(result.getCarId());
                BuyCarPresenter.this.model.setCarName(result.getDisplayName());
                carTypeForm.getEditText().setText(BuyCarPresenter.this.model.getCarName());
                publishValidity();
            }
        });
        carTypeForm.getEditText().setText(model.getCarName());

        // A zero price means unset, so the field is emptied and shows its hint instead of "0".
        if (model.getBuyCarPrice() > 0) {
            fillPrice(model);
        } else {
            priceForm.getEditText().setText(null);
        }
        if (priceWatcher == null) {
            priceWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        String s = editable.toString().trim();
                        // Stops the loop caused by setText and editable.delete re-entering this
                        // callback. Text equal to String.valueOf(price), e.g. "12.5" for 12.5f,
                        // returns at once. So does empty text with a zero price. Text "12" against
                        // 12.0f ("12.0") does not match and is simply re-parsed to the same value.
                        if (String.valueOf(BuyCarPresenter.this.model.getBuyCarPrice()).equals(s)
                                || (s.trim().length() == 0
                                && BuyCarPresenter.this.model.getBuyCarPrice() == 0)) {
                            return;
                        }
                        if (s.length() == 0) {
                            // Setting the text to null fires this watcher again, which then exits
                            // through the empty-and-zero clause above.
                            BuyCarPresenter.this.model.setBuyCarPrice(0f);
                            priceForm.getEditText().setText(null);
                        } else {
                            // keep at most two decimals and at most five integer digits
                            int index = s.indexOf(".");
                            // Applies only when a digit precedes the dot. For "123.4567", index is
                            // 3 and four decimals follow, so deleting from 6 leaves "123.45". The
                            // index is recomputed because s is now stale.
                            if (index > 0 && s.length() - 1 - index > 2) {
                                editable.delete(index + 2 + 1, editable.length());
                                index = editable.toString().indexOf(".");
                            }
                            // Caps the integer part at five digits. For "1234567.8", deleting
                            // positions 5 to 7 leaves "12345.8"; with no dot, "1234567" becomes
                            // "12345".
                            if (index > 5) {
                                editable.delete(5, index);
                            } else if (index < 0 && editable.length() > 5) {
                                editable.delete(5, s.length());
                            }

                            float temp = Float.parseFloat(editable.toString().trim());
                            // Round-trips through priceFormat so the stored float never carries
                            // more than two decimals.
                            BuyCarPresenter.this.model.setBuyCarPrice(Float.parseFloat(priceFormat.format(temp)));
                        }
                        publishValidity();
                    } catch (Exception e) {
                        BuyCarPresenter.this.model.setBuyCarPrice(0);
                        fillPrice(BuyCarPresenter.this.model);
                        SaturnLog.logDebug(e.getMessage());
                    }
                }
            };
            priceForm.getEditText().addTextChangedListener(priceWatcher);
            // When focus is gained the cursor is shown again. On both gain and loss, the text is
            // rewritten from the model price.
            priceForm.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        priceForm.getEditText().setCursorVisible(true);
                    }
                    fillPrice(BuyCarPresenter.this.model);
                }
            });
        }

        View.OnClickListener timePickerListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePriceCursor();
                fillPrice(BuyCarPresenter.this.model);
                showDatePicker(BuyCarPresenter.this.model);
                // The dialog does not block, so this publishes the state before a date is chosen;
                // onDateSet publishes again once a date is picked.
                publishValidity();
            }
        };
        timeForm.getView().setOnClickListener(timePickerListener);
        timeForm.getEditText().setOnClickListener(timePickerListener);
        // A time of 0 means unset and leaves the field empty for its hint.
        if (this.model.getBuyCarTime() > 0) {
            timeForm.getEditText().setText(formatDate(model.getBuyCarTime()));
        } else {
            timeForm.getEditText().setText(null);
        }


        citySelector.setResultListener(new ActivityResultHandler.ResultListener<StringPair>() {
            @Override
            public void onResult(StringPair result) {
                if (result == null) {
                    return;
                }
                // The first element of the pair is stored as the city code and the second as the
                // display name.
                BuyCarPresenter.this.model.setCityCode(result.getFirst());
                BuyCarPresenter.this.model.setCityName(result.getSecond());
                placeForm.getEditText().setText(BuyCarPresenter.this.model.getCityName());
                publishValidity();
            }
        });
        View.OnClickListener placePickerListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePriceCursor();
                fillPrice(BuyCarPresenter.this.model);
                citySelector.startSelect();
            }
        };
        placeForm.getView().setOnClickListener(placePickerListener);
        placeForm.getEditText().setOnClickListener(placePickerListener);
        placeForm.getEditText().setText(model.getCityName());

        dealerForm.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fillPrice(BuyCarPresenter.this.model);
                ToastUtils.show("待实现");
            }
        });
        dealerForm.getEditText().setText(model.getBuyCarDealerName());

        View.OnClickListener reasonPickerListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePriceCursor();
                fillPrice(BuyCarPresenter.this.model);
                showReasonPicker(BuyCarPresenter.this.model);
            }
        };
        reasonForm.getView().setOnClickListener(reasonPickerListener);
        reasonForm.getEditText().setOnClickListener(reasonPickerListener);
        // Runs last so the title bar reflects the freshly loaded model right away.
        showReasonText(model);
        publishValidity();
    }

    /**
     * Every row except price is non-focusable and clickable, so a tap reaches its click listener
     * instead of opening the keyboard.
     */
    public final void bindViews(ReportItemsFormView view) {
        carTypeForm = view.getBuyCarTypeForm();
        carTypeForm.getTextView().setText("购买车型");
        carTypeForm.getEditText().setFocusable(false);
        carTypeForm.getEditText().setMaxLines(3);
        carTypeForm.getEditText().setClickable(true);
        carTypeForm.getEditText().setHint("请选择车型");

        priceForm = view.getBuyCarPriceForm();
        priceForm.getTextView().setText("购买裸车价");
        priceForm.getEditText().setFocusable(true);
        priceForm.getEditText().setHint("请填写");


        timeForm = view.getBuyCarTimeForm();
        timeForm.getTextView().setText("购车时间");
        timeForm.getEditText().setFocusable(false);
        timeForm.getEditText().setClickable(true);
        timeForm.getEditText().setHint("请选择");

        placeForm = view.getBuyCarPlaceForm();
        placeForm.getTextView().setText("购车地点");
        placeForm.getEditText().setFocusable(false);
        placeForm.getEditText().setClickable(true);
        placeForm.getEditText().setHint("请选择");

        dealerForm = view.getBuyCarDealerForm();
        dealerForm.getTextView().setText("购车经销商");
        dealerForm.getEditText().setFocusable(false);
        dealerForm.getEditText().setClickable(true);
        dealerForm.getEditText().setHint("请选择");

        reasonForm = view.getBuyCarReasonForm();
        reasonForm.getTextView().setText("购车目的");
        reasonForm.getEditText().setFocusable(false);
        reasonForm.getEditText().setClickable(true);
        reasonForm.getEditText().setMaxLines(5);
        reasonForm.getEditText().setHint("请选择");
    }


    public void release() {
        citySelector.release();
        carSelector.release();
    }

    /**
     * Clearing focus also triggers the price field's focus listener, which rewrites the text from
     * the model.
     */
    public final void hidePriceCursor() {
        priceForm.getEditText().clearFocus();
        priceForm.getEditText().setCursorVisible(false);
    }

    public ReportItemsFormModel readModel() {
        readBuyCarPrice();
        return model;
    }

    /**
     * Reads the field through the view getter rather than priceForm. If parsing fails, s stays
     * "0.0" and the price becomes 0. For example, "12.345" formats to "12.35" and is stored as
     * 12.35f.
     */
    public void readBuyCarPrice() {
        if (model == null) {
            return;
        }
        String s = "0.0";
        try {
            s = priceFormat.format(Float.parseFloat(view.getBuyCarPriceForm().getEditText().getText().toString().trim()));
        } catch (Exception e) {
            SaturnLog.logException(e);
        }

        float price = Float.parseFloat(s);
        model.setBuyCarPrice(price);
    }

    public final void fillPrice(ReportItemsFormModel model) {
        if (model.getBuyCarPrice() <= 0.f) {
            priceForm.getEditText().setText(null);
        } else {
            priceForm.getEditText().setText(priceFormat.format(model.getBuyCarPrice()));
        }
        // Keeps the caret after the last character so typing continues at the end.
        priceForm.getEditText().setSelection(priceForm.getEditText().getText().length());
    }

    public final String formatDate(long data) {
        if (dateFormat == null) {
            // Uses the device locale and day precision, e.g. "2020-03-05"; the time of day is not
            // shown.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }
        return dateFormat.format(new Date(data));
    }

    public final void showDatePicker(final ReportItemsFormModel model) {
        // The picker always opens on today's date, not on a previously stored purchase time.
        Calendar calendar = Calendar.getInstance();
        //时间选择
        DatePickerDialog dateDialog = new DatePickerDialog(CallalinConfig.getCurrentActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // clear() zeroes the time fields, so both calendars sit at local midnight and the
                // comparison is by day only. Picking today passes; picking tomorrow shows a toast
                // and reopens the picker.
                calendar.clear();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Calendar nowCal = Calendar.getInstance();
                Calendar nowDayCal = Calendar.getInstance();
                nowCal.clear();
                nowCal.set(Calendar.YEAR, nowDayCal.get(Calendar.YEAR));
                nowCal.set(Calendar.MONTH, nowDayCal.get(Calendar.MONTH));
                nowCal.set(Calendar.DAY_OF_MONTH, nowDayCal.get(Calendar.DAY_OF_MONTH));
                if (calendar.after(nowCal)) {
                    ToastUtils.show("不能选择未来的时间");
                    showDatePicker(model);
                    return;
                }
                // The stored value is the chosen day's local-midnight millis.
                model.setBuyCarTime(calendar.getTimeInMillis());
                timeForm.getEditText().setText(formatDate(model.getBuyCarTime()));
                publishValidity();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.show();
    }

    public final void publishValidity() {
        // Uses the same conditions as validate but without toasts. The dealer row is not part of
        // either check.
        boolean valid = model != null && model.getCarId() > 0
                && model.getBuyCarPrice() > 0
                && model.getBuyCarTime() > 0
                && StringUtils.isNotEmpty(model.getCityCode())
                && CollectionUtils.isNotEmpty(model.getBuyCarReason());

        ListenerRegistry.getInstance().dispatch(new ReportTitleBarPresenter.ValidityEvent.Changed(valid));
    }

    public final void showReasonText(ReportItemsFormModel model) {
        StringBuilder sb = new StringBuilder();
        // Joins the reasons with commas and cuts the trailing comma, e.g. ["a","b"] becomes "a,b";
        // an empty list clears the field so its hint shows.
        for (String str : model.getBuyCarReason()) {
            sb.append(str).append(",");
        }
        String result = sb.length() > 0 ?
                sb.substring(0, sb.length() - 1) :
                sb.toString();
        if (StringUtils.isNotEmpty(result)) {
            view.getBuyCarReasonForm().getEditText().setText(result);
        } else {
            view.getBuyCarReasonForm().getEditText().setText(null);
        }
    }

    public final void showReasonPicker(final ReportItemsFormModel model) {
        // Without a current activity the picker silently does nothing.
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        SelectReasonDialog dialog = SelectReasonDialog.newInstance(model.getBuyCarReason());
        dialog.setOnSelectedListener(new SelectReasonDialog.OnSelectedListener() {
            @Override
            public void onSelected(List<String> result) {
                // The model's reason list is refilled in place rather than replaced, so holders of
                // that list see the change. A null result leaves it empty.
                model.getBuyCarReason().clear();
                if (result != null) {
                    model.getBuyCarReason().addAll(result);
                }
                showReasonText(model);
                publishValidity();
            }
        });
        dialog.show(activity.getFragmentManager(), "rightPurpose");
    }

    /**
     * The fields are checked in a fixed order: car, price, time, city, then reason. Only the first
     * failure shows a toast, and validation stops there.
     */
    public boolean validate() {
        if (model == null) {
            ToastUtils.show("数据不能为空");
            return false;
        } else if (model.getCarId() <= 0) {
            ToastUtils.show("请选择购买车型");
            return false;
        } else if (model.getBuyCarPrice() <= 0) {
            ToastUtils.show("请填写购车价格");
            return false;
        } else if (model.getBuyCarTime() <= 0) {
            ToastUtils.show("请填写购车时间");
            return false;
        } else if (StringUtils.isEmpty(model.getCityCode())) {
            ToastUtils.show("请先选择购车城市");
            return false;
        } else if (CollectionUtils.isEmpty(model.getBuyCarReason())) {
            ToastUtils.show("请填写购车目的");
            return false;
        }
        return true;
    }
}
