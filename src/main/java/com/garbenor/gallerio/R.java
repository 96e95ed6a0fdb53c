package com.garbenor.gallerio;

public final class R {

    public static final class drawable {
        public static final int camera_back = 2131165482;
        public static final int camera_btn = 2131165483;
        public static final int camera_light = 2131165488;
        public static final int camera_light_a = 2131165489;
        public static final int camera_light_d = 2131165490;
        public static final int gen_size_control = 2131165914;
        public static final int gen_size_zoomin = 2131165916;
        public static final int gen_size_zoomout = 2131165917;
        public static final int ic_launcher = 2131165981;
        public static final int layer_progress_camerasize = 2131166060;
        public static final int focus_focusing = 2131165745;
        public static final int focus_focused = 2131165744;
        public static final int focus_focus_failed = 2131165743;

        private drawable() {
        }
    }

    public static final class id {
        public static final int b = 2131230765;
        public static final int cameraid = 2131230863;
        public static final int camera_preview = 2131230862;
        public static final int layoutZoom = 2131231165;
        public static final int shot = 2131231380;
        public static final int rlleft = 2131231346;
        public static final int thumbphoto = 2131231443;
        public static final int tvleft = 2131231790;
        public static final int zoomSeek = 2131231965;
        public static final int zoomin = 2131231966;
        public static final int zoomout = 2131231967;
        public static final int fastfocus_rectangle = 2131231001;
        public static final int flashmode = 2131231015;
        public static final int focus_rectangle = 2131231019;

        private id() {
        }
    }

    public static final class layout {
        public static final int layout_zoom = 2131362132;
        public static final int camera1 = 2131361954;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131558480;
        public static final int gallerio_exit = 2131560709;
        public static final int gallerio_lowmemorry = 2131560710;
        public static final int gallerio_switchbackfaile = 2131560712;
        public static final int gallerio_savepicfaile = 2131560711;
        public static final int gallerio_error = 2131560708;
        public static final int gallerio_switchfrontfaile = 2131560713;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131623940;
        public static final int AppTheme = 2131623941;

        private style() {
        }
    }

    private R() {
    }
}
