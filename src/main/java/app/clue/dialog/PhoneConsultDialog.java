/*
 * Shows a centered, title-less consultation dialog for one car, which arrives as a parcelable
 * argument and is read back into carInfo. The close icon only dismisses the dialog. The confirm
 * button and the underlined discount text each fetch the query config with default parameters.
 * When the config arrives, each opens a follow-up dialog for the same car and config,
 * ClueFreeCallDialog or ClueSubmitDialog, and then dismisses this one.
 */
package app.clue.dialog;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.core.base.BaseArgsDialogFragment;
import app.core.httpclient.api.ApiCallback3;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * 电话咨询弹窗
 */
public class PhoneConsultDialog extends BaseArgsDialogFragment implements ApiCallback3 {
    private CarInfo carInfo;
    private ImageView closeButton;
    private Button confirmButton;
    private TextView discountView;

    /**
     * The car is stored under the "car_info" key, and initArguments must read it back with that
     * same key.
     */
    public static PhoneConsultDialog newInstance(CarInfo carInfo) {
        PhoneConsultDialog dialog = new PhoneConsultDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("car_info", carInfo);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override

    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // These attribute edits take effect only once they are passed back through setAttributes
        // below.
        WindowManager.LayoutParams attr = getDialog().getWindow().getAttributes();

        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.CENTER;
        getDialog().setCanceledOnTouchOutside(true);

        getDialog().getWindow().setAttributes(attr);

        // A color value of 0 is fully transparent, so the window draws no frame and only the
        // inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.optimus__dialog_fragment);

    }

    @Nullable
    @Override

    public View onCreateView(@NonNull LayoutInflater inflater,

                             @Nullable ViewGroup container,

                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.optimus__phone_consult_dialog_fragment,

                container,

                false);

        confirmButton  = rootView.findViewById(R.id.btn_sure);
        closeButton  = rootView.findViewById(R.id.iv_close);
        discountView = rootView.findViewById(R.id.tv_discount);
        // setFlags replaces every paint flag with just the underline flag, so anti-aliasing has to
        // be switched back on afterwards; reversing these two calls would leave the text
        // unsmoothed.
        discountView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        discountView.getPaint().setAntiAlias(true);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The next dialog opens only once the config request ends, and only while this
                // dialog is still there. If the request failed, config is null and is passed on
                // unchanged.
                QueryConfigFetcher.fetch(new QueryConfigFetcher.QueryConfigCallback() {
                    @Override
                    public void onConfigReady(QueryConfig config) {
                        if (isDestroyed()) {
                            return;
                        }
                        ClueFreeCallDialog dialog =
                                ClueFreeCallDialog.newInstance(carInfo, config);
                        // The next dialog is shown through getFragmentManager(), while the
                        // discount path below uses the activity's support fragment manager.
                        dialog.show(getFragmentManager(), null);
                        // Dismissing only after show() means the screen is never left without a
                        // dialog during the handover.
                        dismiss();
                    }
                });
            }
        });

        discountView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
               QueryConfigFetcher.fetch(new QueryConfigFetcher.QueryConfigCallback() {

                   @Override
                   public void onConfigReady(QueryConfig config) {
                       if (isDestroyed()) {
                           return;
                       }
                       // The leading 3 goes to ClueSubmitDialog as its first argument, together
                       // with the same car and a config that may be null.
                       ClueSubmitDialog clueSubmitDialog = ClueSubmitDialog.newInstance(3, carInfo, config);
                       clueSubmitDialog.show(getActivity().getSupportFragmentManager(), null);
                       dismiss();
                   }

               });
            }
        });

        return rootView;

    }

    @Override
    public void initArguments(Bundle arguments) {
        // A dialog built without this argument leaves carInfo null, and that null is then handed
        // to whichever follow-up dialog opens.
        carInfo = arguments.getParcelable("car_info");
    }

}
