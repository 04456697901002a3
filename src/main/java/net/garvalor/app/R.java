package net.garvalor.app;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int purple_200 = 2131034872;
        public static int purple_500 = 2131034873;
        public static int purple_700 = 2131034874;
        public static int teal_200 = 2131034887;
        public static int teal_700 = 2131034888;
        public static int white = 2131034891;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_copy = 2131165328;
        public static int ic_home = 2131165329;
        public static int ic_launcher_background = 2131165331;
        public static int ic_launcher_foreground = 2131165332;
        public static int ic_share = 2131165341;
        public static int icon_right = 2131165342;
        public static int rounded_corners = 2131165416;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_copy = 2131230780;
        public static int action_home = 2131230782;
        public static int action_search = 2131230789;
        public static int action_share = 2131230790;
        public static int btDownload = 2131230822;
        public static int btMore = 2131230823;
        public static int btSearch = 2131230824;
        public static int btXAPK = 2131230825;
        public static int btnSelectFile = 2131230826;
        public static int categoryGrid = 2131230832;
        public static int etSearch = 2131230910;
        public static int gv = 2131230940;
        public static int imDescoveryApp = 2131230953;
        public static int imDescoveryGame = 2131230954;
        public static int imDescoveryLatest = 2131230955;
        public static int imageThumbnail = 2131230957;
        public static int imageView = 2131230958;
        public static int llSearch = 2131230979;
        public static int lvSearch = 2131230980;
        public static int main = 2131230982;
        public static int progress = 2131231095;
        public static int progressBar = 2131231096;
        public static int recyclerView = 2131231102;
        public static int recyclerViewGame = 2131231103;
        public static int recyclerViewLatest = 2131231104;
        public static int requa = 2131231106;
        public static int rlCategory = 2131231112;
        public static int rlDescovery = 2131231113;
        public static int rlDescoveryGame = 2131231114;
        public static int rlLatest = 2131231115;
        public static int size = 2131231148;
        public static int swiperefresh = 2131231180;
        public static int textDate = 2131231197;
        public static int textDeveloper = 2131231198;
        public static int textStar = 2131231202;
        public static int textTitle = 2131231204;
        public static int textVersion = 2131231206;
        public static int titlePost = 2131231219;
        public static int tvDescovery = 2131231236;
        public static int tvGame = 2131231237;
        public static int tvLatest = 2131231238;
        public static int tvObbPath = 2131231239;
        public static int tvTitleSlide = 2131231240;
        public static int ver = 2131231246;
        public static int viewPager = 2131231248;
        public static int webView = 2131231257;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_latest = 2131427356;
        public static int activity_main = 2131427357;
        public static int activity_open_apk = 2131427358;
        public static int activity_search = 2131427359;
        public static int activity_show = 2131427360;
        public static int item_post = 2131427379;
        public static int item_recyclerview = 2131427380;
        public static int progress_dialog_layout = 2131427438;
        public static int slider_item = 2131427442;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_GarvaLor = 2131821067;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int file_paths = 2131951618;

        private xml() {
        }
    }

    public static final class menu {
        public static int menu_actionbar = 2131558400;
        public static int menu_show_activity = 2131558401;

        private menu() {
        }
    }
}
