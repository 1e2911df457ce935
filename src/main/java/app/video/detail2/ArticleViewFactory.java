package app.video.detail2;

import android.view.View;
import android.view.ViewGroup;

public class ArticleViewFactory {

    public ArticleViewFactory() {
    }

    /**
     * The holder class creates the singleton on first access through class initialization.
     */
    public static final class SingletonHolder {
        public static final ArticleViewFactory singleton = new ArticleViewFactory();

        public static ArticleViewFactory get() {
            return singleton;
        }
    }

    public static ArticleViewFactory getInstance() {
        return SingletonHolder.get();
    }

    public interface ViewCreator {
        View createView(ViewGroup viewGroup, long id);
    }

    /**
     * Assigned directly through this public field. It stays null until then, so getCreator may
     * return null.
     */
    public ViewCreator creator;

    public ViewCreator getCreator() {
        return creator;
    }

    /** The creator of the view a news detail page adds under its article; the same shape. */
    public interface ExtraViewCreator extends ViewCreator {
    }

    /** The assigned creator as the detail page takes it; null while none is assigned. */
    public ExtraViewCreator getExtraViewCreator() {
        final ViewCreator viewCreator = creator;
        return viewCreator == null ? null : viewCreator::createView;
    }
}
