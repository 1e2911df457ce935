package app.shared.base.social.owners.certification.mvp.presenter;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.core.util.CollectionUtils;
import app.debug.tools.ImageLoader;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.album.library.activity.SelectImageActivity;
import cn.callalin.android.saturn.owners.certification.mvp.model.CarLicenseModel;
import cn.callalin.android.saturn.owners.certification.mvp.view.CarLicenseView;
import cn.callalin.android.saturn.sdk.model.ImageListJsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the licence photo of a certification. A tap on the photo picks one from the album (its
 * answer, request 32770, comes back to the page's activity); photos picked or taken are bound in
 * mode 2 and kept as the form's first image.
 */
public class CarLicensePresenter extends BasePresenter2<CarLicenseView, CarLicenseModel> {
    public FragmentActivity activity;
    /** The licence photo: a local path until the form is sent; null while there is none. */
    public String licensePhoto;

    public CarLicensePresenter(CarLicenseView view) {
        super(view);
        view.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    Intent intent = new Intent(activity, SelectImageActivity.class);
                    intent.putExtra("image_select_count", 1);
                    activity.startActivityForResult(intent, 32770);
                }
            }
        });
    }

    @Override
    public void bind(CarLicenseModel model) {
        if (model == null) {
            return;
        }
        if (model.activity != null) {
            activity = model.activity;
        }
        if (model.mode == 2 && CollectionUtils.isNotEmpty(model.imageList)) {
            licensePhoto = model.imageList.get(0);
            ImageLoader.displayImageSimple(view.photoView, licensePhoto);
        }
    }

    /** The form's images: the licence photo first, null while none is chosen. */
    public List<ImageListJsonData> getImageList() {
        List<ImageListJsonData> list = new ArrayList<>();
        ImageListJsonData photo = null;
        if (licensePhoto != null) {
            photo = new ImageListJsonData();
            photo.setUrl(licensePhoto);
        }
        list.add(photo);
        return list;
    }
}
