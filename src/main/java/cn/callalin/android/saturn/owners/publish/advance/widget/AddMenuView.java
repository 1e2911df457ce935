package cn.callalin.android.saturn.owners.publish.advance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The "+" menu between the paragraphs of the rich editor: tapping "+" opens it to offer adding a
 * text or a picture here; one menu is open at a time, and all can be closed at once.
 */
public class AddMenuView extends LinearLayout {

    public interface Callback {
        void onOpen();

        void onClose();

        void onAddText();

        void onAddImage();
    }

    private static final List<WeakReference<AddMenuView>> MENUS = new ArrayList<>();

    public Callback callback;
    public boolean opened;
    public final TextView toggleView;
    public final LinearLayout optionsView;

    public AddMenuView(Context context) {
        this(context, null);
    }

    public AddMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        toggleView = new TextView(context);
        toggleView.setText("+");
        toggleView.setTextSize(20);
        toggleView.setPadding(padding, 0, padding, 0);
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opened) {
                    close(true);
                } else {
                    open();
                }
            }
        });
        addView(toggleView);
        optionsView = new LinearLayout(context);
        optionsView.setVisibility(GONE);
        addView(optionsView);
        optionsView.addView(option("文字", padding, new OnClickListener() {
            @Override
            public void onClick(View v) {
                close(true);
                if (callback != null) {
                    callback.onAddText();
                }
            }
        }));
        optionsView.addView(option("图片", padding, new OnClickListener() {
            @Override
            public void onClick(View v) {
                close(true);
                if (callback != null) {
                    callback.onAddImage();
                }
            }
        }));
        synchronized (MENUS) {
            MENUS.add(new WeakReference<>(this));
        }
    }

    private TextView option(String text, int padding, OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(listener);
        return view;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Opens this menu and closes every other one.
     */
    public void open() {
        closeAllExcept(this);
        opened = true;
        optionsView.setVisibility(VISIBLE);
        if (callback != null) {
            callback.onOpen();
        }
    }

    /**
     * Closes the menu; notify tells the callback.
     */
    public void close(boolean notify) {
        boolean wasOpened = opened;
        opened = false;
        optionsView.setVisibility(GONE);
        if (notify && wasOpened && callback != null) {
            callback.onClose();
        }
    }

    public static void closeAll() {
        closeAllExcept(null);
    }

    public static void closeAllMenus() {
        closeAll();
    }

    private static void closeAllExcept(AddMenuView keep) {
        List<AddMenuView> menus = new ArrayList<>();
        synchronized (MENUS) {
            for (int i = MENUS.size() - 1; i >= 0; i--) {
                AddMenuView menu = MENUS.get(i).get();
                if (menu == null) {
                    MENUS.remove(i);
                } else if (menu != keep) {
                    menus.add(menu);
                }
            }
        }
        for (AddMenuView menu : menus) {
            menu.close(true);
        }
    }
}
