/*
 * Shows a centered dialog with no system title, holding a title and up to three text buttons. Its
 * content comes from arguments set by newInstance, so it survives re-creation. onCreateView fills
 * in the title and shows one button per supplied label, hiding the rest. Every button routes to
 * onClick, which dismisses the dialog and reports the button's index (0, 1 or 2) to the listener
 * set through setListener. The listener lives in a field, not in the arguments.
 */
package app.alert;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.callalin.android.optimus.lib.R;

public class AlertDialogFragment extends DialogFragment implements View.OnClickListener {

    public static AlertDialogFragment newInstance(String title, String... buttons) {
        AlertDialogFragment fragment = new AlertDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putStringArray("buttons", buttons);
        fragment.setArguments(arguments);

        return fragment;
    }

    public OnButtonClickListener listener;

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Subclasses can override this to use another layout, which must keep the same view ids that
     * onCreateView looks up.
     */
    public int getLayoutId() {
        return R.layout.optimuslib__alert_dialog_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the dialog exists, sizing its window to wrap the content and centering it on
        // screen.
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(p);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = 0;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // newInstance never sets layout_id, so this falls back to getLayoutId() unless other code
        // put one into the arguments.
        int layoutId = getArguments().getInt("layout_id", getLayoutId());

        View view = inflater.inflate(layoutId, container, false);

        TextView title = (TextView) view.findViewById(R.id.alert_title);
        TextView button1 = (TextView) view.findViewById(R.id.button1);
        TextView button2 = (TextView) view.findViewById(R.id.button2);
        TextView button3 = (TextView) view.findViewById(R.id.button3);

        title.setText(getArguments().getString("title"));

        String[] buttons = getArguments().getStringArray("buttons");
        // With two labels, for example, button1 and button2 show them and button3 is hidden; with
        // no labels all three are hidden.
        button1.setText(buttons.length > 0 ? buttons[0] : null);
        button2.setText(buttons.length > 1 ? buttons[1] : null);
        button3.setText(buttons.length > 2 ? buttons[2] : null);
        button1.setVisibility(buttons.length > 0 ? View.VISIBLE : View.GONE);
        button2.setVisibility(buttons.length > 1 ? View.VISIBLE : View.GONE);
        button3.setVisibility(buttons.length > 2 ? View.VISIBLE : View.GONE);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.button1 && id != R.id.button2 && id != R.id.button3) {
            return;
        }

        // Dismisses before the callback, then clears the listener so it is not held after the
        // first click.
        dismiss();

        if (listener != null) {
            listener.onButtonClick(id == R.id.button1 ? 0 : (id == R.id.button2 ? 1 : 2));
        }
        listener = null;
    }

    public static interface OnButtonClickListener {
        /**
         * 用户点击了对话框的按钮
         *
         * @param button 被点击的按钮，只能为0，1或2
         */
        void onButtonClick(int button);
    }

}
