package me.dm7.barcodescanner.core;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int camera_preview = 2131296323;
        public static final int view_finder_view = 2131296704;

        private id() {
        }
    }

    public static final class color {
        public static final int viewfinder_border;
        public static final int viewfinder_laser;
        public static final int viewfinder_mask;

        static {
            viewfinder_border = 2131099854;
            viewfinder_laser = 2131099855;
            viewfinder_mask = 2131099856;
        }

        private color() {
        }
    }

    public static final class integer {
        public static final int viewfinder_border_length;
        public static final int viewfinder_border_width;

        static {
            viewfinder_border_length = 2131361813;
            viewfinder_border_width = 2131361814;
        }

        private integer() {
        }
    }

    public static final class layout {
        public static final int merge_camera_preview_view_finder = 2131492971;

        private layout() {
        }
    }
}
