package com.evdavel.hplyricslibrary;

public final class R {
    private R() {}
    public static final class string {
        public static final int app_name = 2131623975;
        public static final int def_text = 2131623981;
        public static final int goto_search_text = 2131623986;
        public static final int load_error_text = 2131623988;
        public static final int loading_text = 2131623989;
        public static final int nonsupport_text = 2131623992;

        private string() {}
    }
}
