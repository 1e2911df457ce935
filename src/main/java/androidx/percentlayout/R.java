package androidx.percentlayout;

public final class R {

    public static final class attr {
        public static final int layout_heightPercent = 2130969330;
        public static final int layout_marginBottomPercent = 2130969333;
        public static final int layout_marginEndPercent = 2130969334;
        public static final int layout_marginLeftPercent = 2130969335;
        public static final int layout_marginPercent = 2130969336;
        public static final int layout_marginRightPercent = 2130969337;
        public static final int layout_marginStartPercent = 2130969338;
        public static final int layout_marginTopPercent = 2130969339;
        public static final int layout_widthPercent = 2130969345;
    }

    public static final class styleable {
        public static final int[] PercentLayout_Layout = {2130969330, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969345};
        public static final int PercentLayout_Layout_layout_heightPercent = 0;
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 1;
        public static final int PercentLayout_Layout_layout_marginEndPercent = 2;
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;
        public static final int PercentLayout_Layout_layout_marginPercent = 4;
        public static final int PercentLayout_Layout_layout_marginRightPercent = 5;
        public static final int PercentLayout_Layout_layout_marginStartPercent = 6;
        public static final int PercentLayout_Layout_layout_marginTopPercent = 7;
        public static final int PercentLayout_Layout_layout_widthPercent = 8;
    }
}
