package me.solnetra.giftrainview;

public final class R {
    private R() {}

    public static final class attr {
        public static final int gift_background = 2130968904;
        public static final int gift_count = 2130968905;
        public static final int gift_max_size = 2130968906;
        public static final int gift_min_size = 2130968907;
        public static final int gift_speed = 2130968908;

        private attr() {}
    }

    public static final class string {
        public static final int app_name = 2131689539;

        private string() {}
    }

    public static final class styleable {
        public static final int[] DropDownStyle = {2130968904, 2130968905, 2130968906, 2130968907, 2130968908};
        public static final int DropDownStyle_gift_background = 0;
        public static final int DropDownStyle_gift_count = 1;
        public static final int DropDownStyle_gift_max_size = 2;
        public static final int DropDownStyle_gift_min_size = 3;
        public static final int DropDownStyle_gift_speed = 4;

        private styleable() {}
    }
}
