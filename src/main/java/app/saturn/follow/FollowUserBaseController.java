/*
 * Serves as the base for follow-user lists that belong to a given callalinId, adding the
 * refresh-on-change behaviour of AbstractFollowController. The id is saved in the extra state and
 * read back on restore. Pages are advanced by the server's cursor alone.
 */
package app.saturn.follow;

import android.os.Bundle;

import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.core.api.data.user.FollowUserJsonData;
import cn.callalin.android.saturn.core.ui.FollowUserItemView;

import java.util.List;

/**
 * Carries callalinId across state save and restore.
 */
public abstract class FollowUserBaseController
        extends AbstractFollowController<FollowUserJsonData, FollowUserItemView> {
    public String callalinId;

    @Override
    public Bundle getExtraState() {
        // Stored under "__callalin_id__", the key restoreState reads back; a null id is stored as
        // null.
        Bundle bundle = new Bundle();
        bundle.putString("__callalin_id__", callalinId);
        return bundle;
    }

    @Override
    public void restoreState(Bundle bundle) throws InternalException {
        // Base restoration runs first, and only then is the id read.
        super.restoreState(bundle);

        // A null bundle keeps the current callalinId.
        if (bundle != null) {
            this.callalinId = bundle.getString("__callalin_id__");
        }
    }

    @Override
    public String computeCursor(List<FollowUserJsonData> list, String nextPageCursor) {
        return nextPageCursor;
    }
}
