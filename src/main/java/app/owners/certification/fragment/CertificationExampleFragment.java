/*
 * Shows the owner certification example picture; the fragment's root view is the PhotoView itself,
 * and a tap on the photo closes the hosting activity.
 */
package app.owners.certification.fragment;

import android.os.Bundle;
import android.view.View;

import app.ui.card.fragment.BaseRootFragment;

import cn.callalin.android.saturn.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Fragment界面车主认证例子
 */
public class CertificationExampleFragment extends BaseRootFragment {


    @Override
    public int getLayoutResId() {
        return R.layout.saturn__fragment_owners_certification_example;
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        // The cast relies on the root of the layout being a PhotoView; the tap coordinates are
        // ignored.
        PhotoView example = (PhotoView) view;
        example.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                getActivity().finish();
            }
        });
    }

    @Override
    public String getStatName() {
        return "车主认证示例图";
    }


}
