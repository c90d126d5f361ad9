package com.torrenor.SCIIreplays;

public final class R {
    public static final class array {
        public static final int quotes = 0x7f040000;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f050000;
        public static final int activity_vertical_margin = 0x7f050001;
        public static final int text_size_small = 0x7f050002;
        public static final int text_size_medium = 0x7f050003;
        public static final int text_size_big = 0x7f050004;
        public static final int text_size_huge = 0x7f050005;
        public static final int margin_huge = 0x7f050006;
        public static final int margin_small = 0x7f050007;
        public static final int margin_tiny = 0x7f050008;
        public static final int padding_button = 0x7f050009;
        public static final int padding_button_vert = 0x7f05000a;
        public static final int padding_spinner = 0x7f05000b;
        public static final int padding_standard = 0x7f05000c;
        public static final int loading = 0x7f05000d;
    }
    public static final class drawable {
        public static final int backroc = 0x7f020000;
        public static final int button = 0x7f020001;
        public static final int esltv = 0x7f020002;
        public static final int fondo_trans = 0x7f020003;
        public static final int force = 0x7f020004;
        public static final int front = 0x7f020005;
        public static final int hd = 0x7f020006;
        public static final int husky = 0x7f020007;
        public static final int ic_launcher = 0x7f020008;
        public static final int intro = 0x7f020009;
        public static final int protoss = 0x7f02000a;
        public static final int protoss_unsel = 0x7f02000b;
        public static final int races = 0x7f02000c;
        public static final int races_unsel = 0x7f02000d;
        public static final int spinner_76_outer_holo = 0x7f02000e;
        public static final int terran = 0x7f02000f;
        public static final int terran_unsel = 0x7f020010;
        public static final int whitera = 0x7f020011;
        public static final int zerg = 0x7f020012;
        public static final int zerg_unsel = 0x7f020013;
    }
    public static final class id {
        public static final int btnGo = 0x7f090001;
        public static final int iconAll = 0x7f090008;
        public static final int intro_background = 0x7f090000;
        public static final int lblName = 0x7f09000e;
        public static final int spnProvider = 0x7f090003;
        public static final int spnLists = 0x7f090004;
        public static final int searchView = 0x7f09000c;
        public static final int progressBar = 0x7f09000b;
        public static final int iconProtoss = 0x7f090006;
        public static final int iconZerg = 0x7f090005;
        public static final int icon = 0x7f09000d;
        public static final int youtube_view = 0x7f09000f;
        public static final int videosListView = 0x7f090009;
        public static final int iconTerran = 0x7f090007;
        public static final int search = 0x7f090013;
        public static final int emailMe = 0x7f090012;
        public static final int rateApp = 0x7f090011;
        public static final int menu42 = 0x7f090010;
        public static final int youtube_fragment = 0x7f09000a;
        public static final int tglProviders = 0x7f090002;
    }
    public static final class layout {
        public static final int activity_intro = 0x7f030000;
        public static final int activity_intro_roc = 0x7f030001;
        public static final int activity_main = 0x7f030002;
        public static final int activity_main_v8 = 0x7f030003;
        public static final int detalle = 0x7f030004;
        public static final int dialog_progress = 0x7f030005;
        public static final int dialog_search = 0x7f030006;
        public static final int icon_label = 0x7f030007;
        public static final int playerview = 0x7f030008;
    }
    public static final class menu {
        public static final int intro = 0x7f080000;
        public static final int main = 0x7f080001;
    }
    public static final class string {
        public static final int OK = 0x7f06000d;
        public static final int Title = 0x7f060004;
        public static final int _42 = 0x7f060006;
        public static final int action_settings = 0x7f060001;
        public static final int app_name = 0x7f060000;
        public static final int btn_continue = 0x7f060003;
        public static final int choose_mail_app = 0x7f060010;
        public static final int email_body = 0x7f06000a;
        public static final int email_developer = 0x7f06000f;
        public static final int email_subject = 0x7f060009;
        public static final int error_player = 0x7f060002;
        public static final int filter_providers = 0x7f060016;
        public static final int internet_needed_message = 0x7f06000b;
        public static final int internet_needed_title = 0x7f06000c;
        public static final int my_email = 0x7f060008;
        public static final int no_email_apps = 0x7f060011;
        public static final int no_player = 0x7f060015;
        public static final int pipo_title = 0x7f060005;
        public static final int player_names_space_sparated = 0x7f060014;
        public static final int question_pipo = 0x7f060007;
        public static final int rate_app = 0x7f06000e;
        public static final int search = 0x7f060013;
        public static final int search_players = 0x7f060012;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070001;
        public static final int SC2button = 0x7f070002;
        public static final int SpinnerColored = 0x7f070003;
        public static final int SpinnerItem = 0x7f070004;
        public static final int SpinnerItem_DropDownItem = 0x7f070005;
        public static final int Loading = 0x7f070006;
        public static final int raceButton = 0x7f070007;
    }
}
