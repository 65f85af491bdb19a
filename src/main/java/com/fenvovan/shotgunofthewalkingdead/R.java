package com.fenvovan.shotgunofthewalkingdead;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int layout_main=0x7f080000;
        public static final int menu_settings=0x7f080001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int activity_main=0x7f070000;
    }
    public static final class raw {
        public static final int background=0x7f040000;
        public static final int died=0x7f040001;
        public static final int load=0x7f040002;
        public static final int shot=0x7f040003;
        public static final int zombie1=0x7f040004;
        public static final int zombie2=0x7f040005;
        public static final int zombie3=0x7f040006;
        public static final int zombie4=0x7f040007;
        public static final int zombie5=0x7f040008;
        public static final int zombie6=0x7f040009;
        public static final int zombie7=0x7f04000a;
        public static final int zombie8=0x7f04000b;
        public static final int zombie9=0x7f04000c;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int menu_settings=0x7f050002;
        public static final int appirate_utils_message_after_appname=0x7f050004;
        public static final int appirate_utils_message_before_appname=0x7f050003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;

        public static final int AppTheme=0x7f060001;
    }
}
