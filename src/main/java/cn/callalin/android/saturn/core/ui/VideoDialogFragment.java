package cn.callalin.android.saturn.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.sdk.model.Video;

/**
 * Plays a topic's video, already downloaded to a file, in a dialog over the current page.
 */
public class VideoDialogFragment extends DialogFragment {
    public static final String ARG_PATH = "__video_path__";
    public static final String ARG_VIDEO = "__video__";

    public static void show(Video video, String path) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        VideoDialogFragment fragment = new VideoDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_PATH, path);
        arguments.putSerializable(ARG_VIDEO, video);
        fragment.setArguments(arguments);
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "video");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(requireContext());
        VideoView videoView = new VideoView(requireContext());
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        dialog.setContentView(root);
        String path = getArguments() == null ? null : getArguments().getString(ARG_PATH);
        if (path != null) {
            videoView.setMediaController(new MediaController(requireContext()));
            videoView.setVideoPath(path);
            videoView.start();
        }
        return dialog;
    }
}
