// Stand-in for PhotoView's attacher under its shortened name (m.a.a.a = uk.co.senab.photoview): its listener
// interfaces, handing on to those of the served PhotoView 1.2.4.
package m.a.a.a;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

public final class d_2 {
    private d_2() {
    }

    /** OnPhotoTapListener */
    public interface f_2 extends PhotoViewAttacher.OnPhotoTapListener {
        void a(View view, float x, float y);

        @Override
        default void onPhotoTap(View view, float x, float y) {
            a(view, x, y);
        }
    }

    /** OnScaleChangeListener */
    public interface g_2 extends PhotoViewAttacher.OnScaleChangeListener {
        void a(float scaleFactor, float focusX, float focusY);

        @Override
        default void onScaleChange(float scaleFactor, float focusX, float focusY) {
            a(scaleFactor, focusX, focusY);
        }
    }

    /** OnViewTapListener */
    public interface h_2 extends PhotoViewAttacher.OnViewTapListener {
        void a(View view, float x, float y);

        @Override
        default void onViewTap(View view, float x, float y) {
            a(view, x, y);
        }
    }
}
