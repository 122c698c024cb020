package com.melriro.baseAdapter;

public final class R {

    public static final class layout {
        public static final int base_head_footer_adapter_item = 0x7f040075;
    }

    public static final class string {
        public static final int app_name = 0x7f0a001c;
    }
}
