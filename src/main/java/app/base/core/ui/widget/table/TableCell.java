package app.base.core.ui.widget.table;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One cell of a TableView: holds the row view its adapter made for one position.
 */
public class TableCell extends FrameLayout {
    public final int position;

    public TableCell(Context context, int position) {
        super(context);
        this.position = position;
    }

    /** The row view the cell holds. */
    public View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }
}
