/*
 * Shows a loading dialog with no window title bar, using a title passed in through the fragment
 * arguments.
 */
package app.wallet.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.callalin.android.wallet.R;

public class LoadingDialog2 extends DialogFragment {

    /**
     * Stores the title under "TITLE"; onCreateView reads it from the arguments, so build instances
     * through this factory.
     */
    public static LoadingDialog2 newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("TITLE", title);

        LoadingDialog2 fragment = new LoadingDialog2();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the loading dialog theme before onCreateDialog creates the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LoadingDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested before the dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ui__widget_alert_dialog_loading, container, false);
        TextView title = root.findViewById(R.id.loading_title);
        String titleText = getArguments().getString("TITLE");

        // A null or empty title falls back to the built-in loading text.
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        } else {
            title.setText("正在加载...");
        }

        return root;
    }
}
