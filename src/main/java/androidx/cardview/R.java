package androidx.cardview;

public final class R {

    public static final class attr {
        public static final int cardBackgroundColor = 2130968886;
        public static final int cardCornerRadius = 2130968887;
        public static final int cardElevation = 2130968888;
        public static final int cardMaxElevation = 2130968889;
        public static final int cardPreventCornerOverlap = 2130968890;
        public static final int cardUseCompatPadding = 2130968891;
        public static final int cardViewStyle = 2130968892;
        public static final int contentPadding = 2130968994;
        public static final int contentPaddingBottom = 2130968995;
        public static final int contentPaddingLeft = 2130968996;
        public static final int contentPaddingRight = 2130968997;
        public static final int contentPaddingTop = 2130968998;
    }

    public static final class color {
        public static final int cardview_dark_background = 2131099762;
        public static final int cardview_light_background = 2131099763;
        public static final int cardview_shadow_end_color = 2131099764;
        public static final int cardview_shadow_start_color = 2131099765;
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131165297;
        public static final int cardview_default_elevation = 2131165298;
        public static final int cardview_default_radius = 2131165299;
    }

    public static final class style {
        public static final int Base_CardView = 2131951632;
        public static final int CardView = 2131951819;
        public static final int CardView_Dark = 2131951820;
        public static final int CardView_Light = 2131951821;
    }

    public static final class styleable {
        public static final int[] CardView = {16843071, 16843072, 2130968886, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998};
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
    }
}
