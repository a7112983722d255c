package de.solrero.bg2banglejs;

public final class R {
    private R() {
    }

    public static final class color {
        public final static int black = 2131034145, purple_200 = 2131034736, purple_500 = 2131034737, purple_700 = 2131034738,
                teal_200 = 2131034751, teal_700 = 2131034752, white = 2131034755;

        private color() {
        }
    }

    public static final class id {
        public final static int tv_center = 2131231189;

        private id() {
        }
    }

    public static final class layout {
        public final static int activity_main = 2131427356;

        private layout() {
        }
    }

    public static final class mipmap {
        public final static int ic_launcher = 2131558400, ic_launcher_background = 2131558401, ic_launcher_foreground = 2131558402,
                ic_launcher_monochrome = 2131558403, ic_launcher_round = 2131558404;

        private mipmap() {
        }
    }

    public static final class string {
        public final static int app_name = 2131689500;

        private string() {
        }
    }

    public static final class style {
        public final static int Theme_BG2BangleJS = 2131755538;

        private style() {
        }
    }

    public static final class xml {
        public final static int backup_rules = 2131886080, data_extraction_rules = 2131886081;

        private xml() {
        }
    }
}
