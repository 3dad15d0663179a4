package ir.calleza.bonetpanel;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 2131034145;
        public static final int blue = 2131034146;
        public static final int c1 = 2131034155;
        public static final int c2 = 2131034156;
        public static final int c3 = 2131034157;
        public static final int gray = 2131034208;
        public static final int purple_200 = 2131034844;
        public static final int purple_500 = 2131034845;
        public static final int purple_700 = 2131034846;
        public static final int teal_200 = 2131034859;
        public static final int teal_700 = 2131034860;
        public static final int textDark = 2131034861;
        public static final int white = 2131034864;

        private color() {}
    }

    public static final class drawable {
        public static final int bg_confirm_btn = 2131165305;
        public static final int bill = 2131165306;
        public static final int enterr = 2131165320;
        public static final int ic_launcher_background = 2131165325;
        public static final int icon = 2131165334;
        public static final int loc = 2131165335;
        public static final int logo = 2131165336;
        public static final int money = 2131165358;
        public static final int next_img = 2131165397;
        public static final int recipt = 2131165410;
        public static final int ret = 2131165411;
        public static final int retry_btn = 2131165412;
        public static final int rulles = 2131165413;
        public static final int sim = 2131165414;
        public static final int sp = 2131165415;
        public static final int vpn_detect_bg = 2131165419;

        private drawable() {}
    }

    public static final class font {
        public static final int pelak_medium = 2131230720;

        private font() {}
    }

    public static final class id {
        public static final int appCompatImageView = 2131296336;
        public static final int appCompatTextView7 = 2131296337;
        public static final int appCompatTexts = 2131296338;
        public static final int approve = 2131296339;
        public static final int constraintLayout3 = 2131296385;
        public static final int deny = 2131296405;
        public static final int enter = 2131296439;
        public static final int getitBTN = 2131296462;
        public static final int guideline = 2131296472;
        public static final int guideline10 = 2131296473;
        public static final int guideline11 = 2131296474;
        public static final int guideline122 = 2131296475;
        public static final int guideline123 = 2131296476;
        public static final int guideline124 = 2131296477;
        public static final int guideline125 = 2131296478;
        public static final int guideline126 = 2131296479;
        public static final int guideline127 = 2131296480;
        public static final int guideline128 = 2131296481;
        public static final int guideline129 = 2131296482;
        public static final int guideline129a = 2131296483;
        public static final int guideline133 = 2131296484;
        public static final int guideline2 = 2131296485;
        public static final int guideline3 = 2131296486;
        public static final int guideline5 = 2131296487;
        public static final int guideline56 = 2131296488;
        public static final int guideline59 = 2131296489;
        public static final int guideline5a = 2131296490;
        public static final int guideline5b = 2131296491;
        public static final int guideline5bw = 2131296492;
        public static final int guideline60 = 2131296493;
        public static final int guideline61 = 2131296494;
        public static final int guideline62 = 2131296495;
        public static final int guideline63 = 2131296496;
        public static final int guideline64 = 2131296497;
        public static final int guideline65 = 2131296498;
        public static final int guideline67 = 2131296499;
        public static final int guideline7 = 2131296500;
        public static final int guideline8 = 2131296501;
        public static final int guideline8a = 2131296502;
        public static final int guideline8ad = 2131296503;
        public static final int guideline9 = 2131296504;
        public static final int img = 2131296518;
        public static final int loadinglo = 2131296539;
        public static final int lottieAnimationView = 2131296540;
        public static final int myviewPage = 2131296602;
        public static final int next = 2131296613;
        public static final int okBTN = 2131296623;
        public static final int relative_network = 2131296649;
        public static final int rety_btn = 2131296651;
        public static final int rulse = 2131296660;
        public static final int sptxt1 = 2131296721;
        public static final int sptxt2 = 2131296722;
        public static final int version = 2131296790;
        public static final int webview = 2131296800;

        private id() {}
    }

    public static final class layout {
        public static final int activity_first_splash_screen = 2131492892;
        public static final int activity_main = 2131492893;
        public static final int activity_rules = 2131492894;
        public static final int activity_splash = 2131492895;
        public static final int fragment_splash_screen = 2131492912;
        public static final int location_request_web_dialog = 2131492913;
        public static final int retry_connection = 2131492971;
        public static final int vpn_detect_layout = 2131492976;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_foreground = 2131623937;
        public static final int ic_launcher_round = 2131623938;

        private mipmap() {}
    }

    public static final class raw {
        public static final int loc = 2131755008;
        public static final int vpn1 = 2131755009;

        private raw() {}
    }

    public static final class string {
        public static final int app_name = 2131820572;
        public static final int approve = 2131820574;
        public static final int deny = 2131820585;
        public static final int ee = 2131820586;
        public static final int loctxt = 2131820595;
        public static final int ret = 2131820700;
        public static final int rules = 2131820701;
        public static final int s = 2131820702;
        public static final int undresand_it = 2131820710;
        public static final int vpn_n = 2131820711;
        public static final int wanaturnonGPS = 2131820712;

        private string() {}
    }

    public static final class style {
        public static final int Theme_Calleza4GX = 2131886616;

        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;

        private xml() {}
    }
}
