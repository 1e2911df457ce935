/*
 * Builds the menu in the constructor: a full-screen root whose tap dismisses, an inner container
 * styled from PopupMenuConfig, and one row per item with divider lines between rows. showAt then
 * places the container by translation relative to the anchor, using the size measured in
 * fillContainer, and shows the window as a drop-down of the anchor. A row tap runs its listener,
 * or else routes its target, and dismisses the menu when dismissOnItemClick is set.
 */
package b.b.a.s.c.a.menu;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import webview.router.UrlRouterHolder;
import app.core.util.StringUtils;
import app.debug.tools.ImageLoader;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.answer.menu.PopupMenuConfig;

import java.util.List;

/**
 * Full-screen popup window that shows a list of menu items next to an anchor view.
 */
public class PopupMenu {
    public final PopupMenuConfig config;
    public List<PopupMenuItem> items;
    public final PopupWindow popupWindow;
    public ViewGroup container;

    public PopupMenu(final Activity activity, List<PopupMenuItem> items, PopupMenuConfig config) {
        this.items = items;
        this.config = config;
        View view = LayoutInflater.from(activity).inflate(R.layout.saturn__popup_menu, null);
        view.setBackgroundColor(config.backgroundColor);

        container = view.findViewById(R.id.container);
        // backgroundRes and width override the layout only when positive, so 0 keeps the inflated
        // defaults.
        if(config.backgroundRes > 0) {
            container.setBackgroundResource(config.backgroundRes);
        }
        if(config.width > 0) {
            container.getLayoutParams().width = config.width;
        }
        // -1 is MATCH_PARENT for both sides, so the root fills the screen and the container is
        // positioned by translation. true makes the window focusable.
        popupWindow = new PopupWindow(view, -1, -1, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        fillContainer();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // consumes clicks so that they do not reach the dismissing background
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        fillContainer();
    }

    public static void dismissMenu(PopupMenu menu) {
        menu.dismiss();
    }

    public static PopupMenuConfig getConfig(PopupMenu menu) {
        return menu.config;
    }

    /**
     * For the icon, a positive iconRes wins; otherwise a non-empty iconUrl is loaded; otherwise
     * the image is hidden.
     */
    public final View createItemView(final ViewGroup parent, final PopupMenuItem item) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.saturn__popup_menu_item, parent, false);
        ImageView imageView = itemView.findViewById(R.id.image);
        TextView textView = itemView.findViewById(R.id.title);
        if(item.iconRes > 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(item.iconRes);
        } else if(StringUtils.isNotEmpty(item.iconUrl)) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.displayImageNoPlaceholder(imageView, item.iconUrl);
        } else {
            imageView.setVisibility(View.GONE);
        }
        textView.setText(item.title);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener takes precedence over target. An item with neither only dismisses the
                // menu, and only when dismissOnItemClick is set.
                if(item.listener != null) {
                    item.listener.onClick(v);
                } else if(StringUtils.isNotEmpty(item.target)) {
                    UrlRouterHolder.open(item.target);
                }
                if(getConfig(PopupMenu.this).dismissOnItemClick) {
                    dismissMenu(PopupMenu.this);
                }
            }
        });
        if(config.itemHeight > 0) {
            itemView.getLayoutParams().height = config.itemHeight;
        }
        return itemView;
    }

    /**
     * For n items, adds n-1 dividers; for example, 3 items give item, line, item, line, item. An
     * empty list leaves the container empty but visible.
     */
    public final void fillContainer(){
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        int itemCount = items.size();
        for(int i = 0;i < itemCount;i++) {
            View itemView = createItemView(container, items.get(i));
            container.addView(itemView);
            if(i < (itemCount - 1)) {
                container.addView(LayoutInflater
                        .from(container.getContext())
                        .inflate(R.layout.saturn__popup_menu_item_line, container, false));
            }
        }
        // Measuring with spec 0 (UNSPECIFIED) lets the container size to its content, so showAt
        // can read its measured width and height before any layout pass.
        container.measure(0, 0);
    }

    public void showAt(View anchor) {
        if(popupWindow != null) {
            int[] pos = new int[2];
            anchor.getLocationOnScreen(pos);
            // percent picks the anchor point: 0 for the left edge (no position, or any other
            // value), 0.5 for the middle, 1 for the right. The same fraction of the container
            // width is aligned to that point.
            float percent = 0.0F;
            if(config.position != null) {
                switch(config.position) {
                    case middle_bottom:
                        percent = 0.5F;
                        break;
                    case right_bottom:
                        percent = 1.0F;
                        break;
                }
            }

            int centerX = (int)(pos[0] + (anchor.getWidth() * percent));
            int bottom = pos[1] + anchor.getHeight();
            int[] containerPos = new int[2];
            container.getLocationOnScreen(containerPos);
            int containerW = config.width > 0 ? config.width : container.getMeasuredWidth();
            // For example, an anchor at x 500 that is 100 wide with middle_bottom gives centerX
            // 550. A 256px container at screen x 0 then gives containerX 550 - 128 = 422, before
            // offsetX is added.
            float containerX = centerX - (int)(containerPos[0] + (containerW * percent));
            float x = containerX + config.offsetX;
            float y = bottom * (config.belowAnchor ? 1 : 0) + config.offsetY;

            int ch = container.getMeasuredHeight();
            int h = anchor.getResources().getDisplayMetrics().heightPixels;
            // Flips the container up by its own height when it would pass the screen bottom; for
            // example, y 1800, height 300 and screen 2000 give 1500.
            if(y + ch > h) {
                y -= ch;
            }
            container.setTranslationX(x);
            container.setTranslationY(y);
            // Only on API 24 with fixNougatHeight, the window height is cut to the space from the
            // anchor's visible bottom to the screen bottom.
            if(Build.VERSION.SDK_INT == 24 && config.fixNougatHeight) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h1 = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                popupWindow.setHeight(h1);
            }
            // With belowAnchor, the window is shifted up by y, the amount already added to the
            // container's translation.
            int offsetY = config.belowAnchor ? (int)(-y) : 0;
            popupWindow.showAsDropDown(anchor, 0, offsetY);
        }
    }

    public final void dismiss() {
        if(popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
