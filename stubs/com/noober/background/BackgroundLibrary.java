// Stand-in for BackgroundLibrary (com.noober.background, not served by the registries), which
// builds view backgrounds from bl_ layout attributes. This app's layouts declare no bl_ attribute,
// so inject leaves the activity's inflater as it is.
package com.noober.background;

import android.content.Context;

public class BackgroundLibrary {
    public static void inject(Context context) {
    }
}
