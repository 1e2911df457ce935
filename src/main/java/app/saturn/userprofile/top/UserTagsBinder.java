/*
 * Fills a flow layout with one chip per user tag and an optional school chip. The layout, its
 * header and its footer are shown or hidden together. The constructor sets the spacing once.
 * `bind` rebuilds the chips from the model on every call, and `createTagView` builds a single tag
 * chip.
 */
package app.saturn.userprofile.top;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.debug.tools.DimenUtils;
import app.debug.tools.ImageLoader;
import app.saturn.navigation.SaturnRouter;
import webview.router.UrlRouterHolder;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.user.model.UserProfileTopViewModel;
import cn.callalin.android.saturn.owners.widget.MultiLineFlowLayout;
import cn.callalin.android.saturn.sdk.model.TagData;

public class UserTagsBinder {
    public View tagsHeader;
    public View tagsFooter;
    public MultiLineFlowLayout tagsLayout;

    public UserTagsBinder(View tagsHeader, View tagsFooter, MultiLineFlowLayout tagsLayout) {
        this.tagsHeader = tagsHeader;
        this.tagsFooter = tagsFooter;
        this.tagsLayout = tagsLayout;
        // `dip2px` converts the 8 dp column gap and the 10 dp line gap into pixels for the current
        // screen density.
        int columnSpacing = DimenUtils.dip2px(8.0F);
        tagsLayout.setColumnSpacing(columnSpacing);
        int lineSpacing = DimenUtils.dip2px(10.0F);
        tagsLayout.setLineSpacing(lineSpacing);
    }

    public void bind(final UserProfileTopViewModel model) {
        // The section is hidden when there is no user data, or when there are no tags and also no
        // school name. For example, user data with an empty tag list but a school name still shows
        // the section, holding only the school chip.
        if (model.getUserJsonData() == null ||
                (CollectionUtils.isEmpty(model.getUserJsonData().getTags())
                        && (model.getSchoolInfoJsonData() == null || StringUtils.isEmpty(model.getSchoolInfoJsonData().getName())))) {
            tagsLayout.setVisibility(View.GONE);
            tagsHeader.setVisibility(View.GONE);
            tagsFooter.setVisibility(View.GONE);
        } else {
            tagsLayout.setVisibility(View.VISIBLE);
            tagsHeader.setVisibility(View.VISIBLE);
            tagsFooter.setVisibility(View.VISIBLE);
            // Old chips are removed before rebuilding, so binding again does not duplicate them.
            tagsLayout.removeAllViews();

            if (CollectionUtils.isNotEmpty(model.getUserJsonData().getTags())) {
                int size = model.getUserJsonData().getTags().size();
                // Tag chips are added in list order, and the school chip, if any, is always added
                // last.
                for (int i = 0; i < size; i++) {
                    ViewGroup car = createTagView(model.getUserJsonData().getTags().get(i));
                    tagsLayout.addView(car);
                }
            }
            if (model.getSchoolInfoJsonData() != null && StringUtils.isNotEmpty(model.getSchoolInfoJsonData().getName())) {
                // Inflating against `tagsLayout` without attaching gives the chip layout params
                // suited to the flow layout. `addView` below then attaches it.
                TextView schoolTextView = (TextView) LayoutInflater.from(tagsLayout.getContext())
                        .inflate(R.layout.saturn__widget_topic_tag_item_owner_personal_page, tagsLayout, false);
                schoolTextView.setText(model.getSchoolInfoJsonData().getName());
                schoolTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The school code is read from the model when the chip is clicked, not
                        // when it is bound.
                        SaturnRouter.openTagDetailByName(7, model.getSchoolInfoJsonData().getCode());
                    }
                });
                tagsLayout.addView(schoolTextView);
            }
        }
    }

    /**
     * Inflates one chip from the car tag layout and fills it with the tag's image and label.
     * Tapping the chip routes to the tag's action URL.
     */
    public final ViewGroup createTagView(final TagData tag) {
        LinearLayout car = (LinearLayout) LayoutInflater.from(tagsLayout.getContext())
                .inflate(R.layout.saturn__widget_topic_car_tag_item_owner_personal_page, tagsLayout, false);

        ImageView imgCarLogo = (ImageView) car.findViewById(R.id.img_car_logo);
        TextView tvCarName = (TextView) car.findViewById(R.id.tv_car_name);

        // With no image URL the logo is hidden so the label stands alone. Otherwise the image
        // loads without a placeholder.
        if (StringUtils.isNotEmpty(tag.image)) {
            ImageLoader.displayImageNoPlaceholder(imgCarLogo, tag.image);
        } else {
            imgCarLogo.setVisibility(View.GONE);
        }
        tvCarName.setText(tag.label);
        car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouterHolder.open(tag.actionUrl);
            }
        });

        return car;
    }
}
