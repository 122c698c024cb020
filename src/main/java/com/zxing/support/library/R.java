package com.zxing.support.library;

public final class R {

    public static final class color {
        public static final int possible_result_points = 0x7f0e00c4;

        public static final int result_view = 0x7f0e00cf;

        public static final int viewfinder_frame = 0x7f0e00f4;

        public static final int viewfinder_laser = 0x7f0e00f5;

        public static final int viewfinder_mask = 0x7f0e00f6;
    }

    public static final class mipmap {
        public static final int scan_corner_bottom_left = 0x7f03000f;

        public static final int scan_corner_bottom_right = 0x7f030010;

        public static final int scan_corner_top_left = 0x7f030011;

        public static final int scan_corner_top_right = 0x7f030012;

        public static final int scan_laser = 0x7f030013;
    }
}
