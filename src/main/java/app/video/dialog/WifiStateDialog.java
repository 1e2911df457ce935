/*
 * Offers a stop or continue choice for video playback in a fixed-width dialog that only its
 * buttons close. newInstance stores the video size in the arguments. onActivityCreated makes the
 * dialog non-cancelable and 300 dp wide. onViewCreated wires the two buttons and logs that the
 * dialog appeared, and the continue button hands control to the listener set through
 * setContinueListener.
 */
package app.video.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.utils.DensityUtils;
import app.fragment.base.BaseDialogFragment;

import cn.callalin.android.framework.video.lib.R;
import cn.callalin.android.framework.video.lib.utils.VideoStatisticUtils;

public class WifiStateDialog extends BaseDialogFragment {

    // 点击继续播放后，回调逻辑。
    public interface ContinueListener {
        void onContinue();
    }

    // 关闭弹窗。
    public TextView stopButton;

    // 继续播放
    public TextView continueButton;

    public ContinueListener continueListener;

    /**
     * 创建 Fragment
     *
     * @param videoSize 视频大小
     */
    public static WifiStateDialog newInstance(
            int videoSize) {
        Bundle args = new Bundle();
        args.putInt("video_size", videoSize);

        WifiStateDialog fragment = new WifiStateDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setCancelable(false) blocks the back key and setCanceledOnTouchOutside(false) blocks
        // outside touches, so the dialog closes only through a dismiss call such as the stop
        // button's.
        setCancelable(false);

        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width is a fixed 300 dp converted to pixels, whatever the screen width, and the
        // height wraps the content.
        p.width = DensityUtils.dpToPx(300f);
        getDialog().getWindow().setAttributes(p);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.core__base_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.video__wifi_state_dialog, null);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stopButton = view.findViewById(R.id.tv_stop);
        continueButton = view.findViewById(R.id.tv_continue);

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop logs its event and dismisses the dialog, and no listener is told.
                VideoStatisticUtils.onEvent(WifiStateDialog.this, "暂停播放");
                dismiss();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoStatisticUtils.onEvent(WifiStateDialog.this, "继续观看");
                // Continue logs its event but does not dismiss the dialog itself. The listener is
                // called without a null check, so setContinueListener must be called before the
                // user can click.
                continueListener.onContinue();
            }
        });

        // Logged each time the view is created, after both buttons are wired.
        VideoStatisticUtils.onEvent(this, "弹窗出现");
    }

    public void setContinueListener(ContinueListener continueListener) {
        this.continueListener = continueListener;
    }

    @Override
    public String getStatName() {
        return "非Wifi提示弹窗页";
    }
}
