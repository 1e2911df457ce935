package app.core.fragment;

/**
 * The app's one fragment router, as UrlRouterHolder holds the URL router.
 */
public class FragmentRouterHolder {

    public static final FragmentRouter INSTANCE = new FragmentRouter();

    public static void register(String url, FragmentRouter.FragmentHandler handler) {
        INSTANCE.register(url, handler);
    }
}
