// Stand-in for androidx.viewbinding (a build-tools library that Maven Central does not serve): the
// interface that the generated view-binding classes implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
