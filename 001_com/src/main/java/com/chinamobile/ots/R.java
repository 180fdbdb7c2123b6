package com.chinamobile.ots;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static int ic_launcher=0x7f020000;
    }
    public static final class dimen {
        public static int activity_horizontal_margin=0x7f040000;
        public static int activity_vertical_margin=0x7f040001;
    }
    public static final class layout {
        public static int activity_main_test=0x7f030000;
    }
    public static final class id {

        public static int close=0x7f060002;
        public static int container=0x7f060000;
        public static int init=0x7f060001;
        public static int execute_case = 0x7f060004;
        public static int synccases=0x7f060003;
        public static int register=0x7f060005;
        public static int queryGroup = 0x7f060006;
        public static int updateDevice= 0x7f060007;
    }
    public static final class string {
        public static int app_name=0x7f050000;
        
        public static int action_settings=0x7f050002;
        public static int hello_world=0x7f050001;
    }
}
