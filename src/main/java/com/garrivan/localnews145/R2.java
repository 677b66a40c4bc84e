/*
 * Holds fixed int identifiers, grouped into nested classes by kind: attributes, colors, drawables,
 * view ids, layouts, raw data, strings, styles and one styleable group. Every member is static, so
 * code reads a value such as R2.layout.main and never needs an instance. The only runtime
 * behaviour is the constructor, which makes two Monitor calls. Each scalar is a compile-time
 * constant, so other classes copy the value into their own bytecode when compiled: after changing
 * a number here, every user must be recompiled or it keeps the old one. Within each nested class
 * no two fields share a value.
 */
package com.garrivan.localnews145;

import dynCG.Monitor;

public final class R2 {
    /**
     * Each instance only runs the two Monitor calls below, enter first and libCall second, each
     * naming this constructor by the same signature string; libCall gets null as its last
     * argument.
     */
    public R2() throws Exception {
        // Instrumentation hooks tracing this constructor
        Monitor.enter("<com.garrivan.localnews145.R2: void <init>()>");
        Monitor.libCall("<com.garrivan.localnews145.R2: void <init>()>","876117349: returnInto after calling <java.lang.Object: void <init>()>",null);
    }

    /**
     * innerColor and outerColor are consecutive, 2130771968 then 2130771969. They are also the two
     * elements of styleable.TransparentPanel, in the same order.
     */
    public static final class attr {
        /**
         * styleable.TransparentPanel repeats this number as a literal instead of referring to this
         * field, so changing it here does not change the array; both places must be edited
         * together.
         */
        public static final int innerColor = 2130771968;
        public static final int outerColor = 2130771969;
    }

    /**
     * Holds a single color entry, listview_background.
     */
    public static final class color {
        public static final int listview_background = 2131034112;
    }

    /**
     * The 65 drawable values are consecutive in declaration order: background is 2130837504 and
     * each following field is one higher, so weather, the 65th, is 2130837504 + 64 = 2130837568.
     * Adding a field in the middle would shift every later value.
     */
    public static final class drawable {
        public static final int background = 2130837504;
        public static final int blogs = 2130837505;
        public static final int calendar = 2130837506;
        public static final int category_separator_gradient = 2130837507;
        public static final int checkmark = 2130837508;
        public static final int checkmark_small = 2130837509;
        public static final int closings = 2130837510;
        public static final int clouds = 2130837511;
        public static final int compass = 2130837512;
        /**
         * compass, compass_pressed and compass_selector are three distinct ids, 2130837512,
         * 2130837513 and 2130837514. leftarrow and rightarrow follow the same three-name pattern
         * below, and code has to pick the one it needs by name.
         */
        public static final int compass_pressed = 2130837513;
        public static final int compass_selector = 2130837514;
        public static final int defaultcontenttype = 2130837515;
        public static final int disclosure = 2130837516;
        public static final int events = 2130837517;
        public static final int flight = 2130837518;
        public static final int flightbg_gradient = 2130837519;
        public static final int gasprice = 2130837520;
        public static final int has_news = 2130837521;
        public static final int has_slideshow = 2130837522;
        public static final int has_video = 2130837523;
        public static final int health = 2130837524;
        public static final int home = 2130837525;
        public static final int horoscope = 2130837526;
        public static final int horoscope2 = 2130837527;
        public static final int hurricane = 2130837528;
        public static final int ic_delete = 2130837529;
        public static final int ic_input_delete = 2130837530;
        public static final int ic_menu_preferences = 2130837531;
        public static final int ic_menu_refresh = 2130837532;
        public static final int ic_menu_view = 2130837533;
        public static final int icon = 2130837534;
        public static final int leftarrow = 2130837535;
        public static final int leftarrow_pressed = 2130837536;
        public static final int leftarrow_selector = 2130837537;
        public static final int lottery = 2130837538;
        public static final int movie = 2130837539;
        public static final int news = 2130837540;
        public static final int newspaper = 2130837541;
        public static final int optionslogo = 2130837542;
        public static final int outdoors = 2130837543;
        public static final int pause = 2130837544;
        public static final int phone = 2130837545;
        public static final int photos = 2130837546;
        public static final int play = 2130837547;
        public static final int rightarrow = 2130837548;
        public static final int rightarrow_pressed = 2130837549;
        public static final int rightarrow_selector = 2130837550;
        public static final int school = 2130837551;
        public static final int send = 2130837552;
        public static final int settings_separator_gradient = 2130837553;
        public static final int slideshow = 2130837554;
        public static final int snow = 2130837555;
        public static final int splash = 2130837556;
        public static final int sports = 2130837557;
        public static final int tip = 2130837558;
        public static final int titlebar_gradient = 2130837559;
        public static final int toolbar_gradient = 2130837560;
        public static final int traffic = 2130837561;
        public static final int traffic3 = 2130837562;
        public static final int traffic_sign = 2130837563;
        public static final int tv = 2130837564;
        public static final int video = 2130837565;
        public static final int video_live = 2130837566;
        public static final int volume = 2130837567;
        public static final int weather = 2130837568;
    }

    /**
     * Unlike drawable, these ids are listed by name, not by value. Their 89 values cover every
     * number from 2131230720, top_ad, to 2131230808, update_text, exactly once. The lowest value
     * is therefore four lines from the end, not the first field.
     */
    public static final class id {
        /**
         * arrival is 2131230802 and arrival_prompt is 2131230801, so the prompt's value is one
         * lower even though it is declared later; the same holds for departure and
         * departure_prompt.
         */
        public static final int arrival = 2131230802;
        public static final int arrival_prompt = 2131230801;
        public static final int articleview = 2131230721;
        public static final int bottom_ad = 2131230722;
        public static final int button = 2131230735;
        public static final int cancel = 2131230740;
        public static final int caption = 2131230782;
        public static final int caption_toggle = 2131230791;
        public static final int categoryList = 2131230733;
        public static final int city = 2131230795;
        public static final int date = 2131230803;
        /**
         * For each day the name, icon and forecast ids step by one in that order, and each day's
         * group sits three above the previous one: day1 is 741, 742, 743 in the last digits and
         * day2 is 746, 747, 748. The hi and lo ids do not follow that step. day1_hi is 2131230744,
         * but day2_hi through day5_hi are 2131230758 to 2131230761, and lo is 2131230745 then
         * 2131230762 to 2131230765. Adding a fixed offset to a day1 id therefore gives the wrong
         * hi or lo id for a later day; each must be named directly.
         */
        public static final int day1_forecast = 2131230743;
        public static final int day1_hi = 2131230744;
        public static final int day1_icon = 2131230742;
        public static final int day1_lo = 2131230745;
        public static final int day1_name = 2131230741;
        public static final int day2_forecast = 2131230748;
        public static final int day2_hi = 2131230758;
        public static final int day2_icon = 2131230747;
        public static final int day2_lo = 2131230762;
        public static final int day2_name = 2131230746;
        public static final int day3_forecast = 2131230751;
        public static final int day3_hi = 2131230759;
        public static final int day3_icon = 2131230750;
        public static final int day3_lo = 2131230763;
        public static final int day3_name = 2131230749;
        public static final int day4_forecast = 2131230754;
        public static final int day4_hi = 2131230760;
        public static final int day4_icon = 2131230753;
        public static final int day4_lo = 2131230764;
        public static final int day4_name = 2131230752;
        public static final int day5_forecast = 2131230757;
        public static final int day5_hi = 2131230761;
        public static final int day5_icon = 2131230756;
        public static final int day5_lo = 2131230765;
        public static final int day5_name = 2131230755;
        public static final int debug_label = 2131230785;
        public static final int departure = 2131230800;
        public static final int departure_prompt = 2131230799;
        public static final int dev2_toggle = 2131230786;
        public static final int device_info = 2131230787;
        public static final int dialog = 2131230736;
        public static final int disclosure = 2131230776;
        public static final int disclosure_bottom = 2131230777;
        public static final int disclosure_top = 2131230775;
        public static final int edit = 2131230738;
        public static final int flight_date = 2131230807;
        public static final int flight_number = 2131230806;
        public static final int flight_number_prompt = 2131230805;
        public static final int hdr_button = 2131230731;
        public static final int hdr_label = 2131230732;
        public static final int hdr_view = 2131230730;
        public static final int headline = 2131230729;
        /**
         * ht, vt and other short names are used exactly as declared; only their numbers are
         * defined here.
         */
        public static final int ht = 2131230770;
        public static final int icon = 2131230727;
        public static final int image = 2131230789;
        public static final int label = 2131230794;
        public static final int linkview = 2131230778;
        public static final int list = 2131230784;
        public static final int loadingImage = 2131230792;
        public static final int logo = 2131230767;
        public static final int movie = 2131230779;
        public static final int next = 2131230725;
        public static final int okay = 2131230739;
        public static final int play = 2131230790;
        public static final int prev = 2131230724;
        public static final int progressbar = 2131230793;
        public static final int prompt = 2131230737;
        public static final int score = 2131230771;
        public static final int send = 2131230726;
        public static final int slideshow = 2131230788;
        public static final int status = 2131230773;
        public static final int submit = 2131230769;
        public static final int table = 2131230798;
        public static final int temperature = 2131230796;
        public static final int time = 2131230804;
        public static final int title = 2131230728;
        public static final int titlebar = 2131230766;
        public static final int toolbar = 2131230723;
        /**
         * top_ad, 2131230720, is the lowest id in this group, and bottom_ad, 2131230722, is two
         * above it, with toolbar's 2131230721 between them.
         */
        public static final int top_ad = 2131230720;
        public static final int update = 2131230774;
        public static final int update_text = 2131230808;
        public static final int updatebar = 2131230734;
        public static final int version = 2131230783;
        public static final int view_title = 2131230768;
        public static final int vt = 2131230772;
        public static final int weather_icon = 2131230797;
        public static final int webview = 2131230780;
        public static final int zoomcontrols = 2131230781;
    }

    /**
     * The 29 layout values run consecutively in declaration order, from article_view at 2130903040
     * to zipcode_dialog at 2130903040 + 28 = 2130903068.
     */
    public static final class layout {
        public static final int article_view = 2130903040;
        public static final int category_item = 2130903041;
        public static final int category_item_noheadline = 2130903042;
        public static final int category_list = 2130903043;
        public static final int category_separator = 2130903044;
        public static final int citystate_dialog = 2130903045;
        public static final int citystate_item = 2130903046;
        public static final int fivedayforecast_view = 2130903047;
        public static final int flight_titlebar = 2130903048;
        public static final int game_item = 2130903049;
        public static final int item_disclosure = 2130903050;
        public static final int leaf_titlebar = 2130903051;
        public static final int link_view = 2130903052;
        public static final int main = 2130903053;
        public static final int movie_view = 2130903054;
        public static final int options_titlebar = 2130903055;
        public static final int radar_view = 2130903056;
        public static final int setting_item = 2130903057;
        public static final int settings_layout = 2130903058;
        public static final int settings_separator = 2130903059;
        public static final int slideshow_view = 2130903060;
        public static final int splash = 2130903061;
        public static final int station_item = 2130903062;
        public static final int stations_layout = 2130903063;
        public static final int titlebar = 2130903064;
        public static final int track_by_city_view = 2130903065;
        public static final int track_by_number_view = 2130903066;
        public static final int updatebar = 2130903067;
        public static final int zipcode_dialog = 2130903068;
    }

    /**
     * Holds one raw entry, station_presets. It is the only value in its own range, 2130968576.
     */
    public static final class raw {
        public static final int station_presets = 2130968576;
    }

    /**
     * The 65 string values are consecutive in declaration order, from app_name at 2131099648 to
     * welcome_title at 2131099648 + 64 = 2131099712. The order is not strictly by name: news,
     * 2131099676, comes before new_location, 2131099677, and track_by_city_prompt follows
     * track_by_number.
     */
    public static final class string {
        public static final int app_name = 2131099648;
        public static final int arrival_prompt = 2131099649;
        public static final int by_city = 2131099650;
        public static final int by_zipcode = 2131099651;
        public static final int caption = 2131099652;
        public static final int current_location = 2131099653;
        public static final int current_news_source = 2131099654;
        public static final int delete_all_stations = 2131099655;
        public static final int delete_selected_station = 2131099656;
        public static final int departure_date_time = 2131099657;
        public static final int departure_prompt = 2131099658;
        public static final int determining_location = 2131099659;
        public static final int english = 2131099660;
        public static final int enter_a_citystate = 2131099661;
        public static final int enter_a_zipcode = 2131099662;
        public static final int error_title = 2131099663;
        public static final int flight_date = 2131099664;
        public static final int flight_number = 2131099665;
        public static final int flight_results = 2131099666;
        /**
         * forecast_hi_format and forecast_lo_format, along with the other _format entries, are
         * plain ids like the rest. Any placeholders exist only in the text they point to, not in
         * this class.
         */
        public static final int forecast_hi_format = 2131099667;
        public static final int forecast_lo_format = 2131099668;
        public static final int get_local_news = 2131099669;
        public static final int hdrlabel_citystate_format = 2131099670;
        public static final int hdrlabel_zipcode_format = 2131099671;
        public static final int loading = 2131099672;
        public static final int location_not_set = 2131099673;
        public static final int network_error_message = 2131099674;
        public static final int network_error_title = 2131099675;
        public static final int news = 2131099676;
        public static final int new_location = 2131099677;
        public static final int news_source = 2131099678;
        public static final int news_sources = 2131099679;
        public static final int options = 2131099680;
        public static final int please_enter_citystate = 2131099681;
        public static final int pop_to_root = 2131099682;
        public static final int radar = 2131099683;
        public static final int refresh = 2131099684;
        public static final int select_city = 2131099685;
        public static final int select_gas_at = 2131099686;
        public static final int select_state = 2131099687;
        public static final int select_news_source = 2131099688;
        public static final int select_theatres_at = 2131099689;
        public static final int select_weather_at = 2131099690;
        public static final int share = 2131099691;
        public static final int slideshow = 2131099692;
        public static final int slideshow_title_format = 2131099693;
        public static final int sources_notfound_alert_message = 2131099694;
        public static final int sources_notfound_alert_title = 2131099695;
        public static final int spanish = 2131099696;
        public static final int sports_title_format = 2131099697;
        public static final int stations = 2131099698;
        public static final int submit = 2131099699;
        public static final int theaters = 2131099700;
        public static final int this_app = 2131099701;
        public static final int track_by_city = 2131099702;
        public static final int track_by_number = 2131099703;
        public static final int track_by_city_prompt = 2131099704;
        public static final int track_by_number_prompt = 2131099705;
        public static final int updated_on = 2131099706;
        public static final int use_current_location = 2131099707;
        public static final int video = 2131099708;
        public static final int visited_sources = 2131099709;
        public static final int weather = 2131099710;
        public static final int welcome_msg = 2131099711;
        public static final int welcome_title = 2131099712;
    }

    /**
     * The 25 style values fill 2131165184 to 2131165208 with no gaps, but not in declaration
     * order. CategorySeparator is the lowest and SettingsSeparator, listed near the end, is the
     * next, 2131165185. LSNAppTheme, 2131165207, and OptionsTheme, 2131165208, are the two
     * highest.
     */
    public static final class style {
        public static final int CategorySeparator = 2131165184;
        /**
         * FiveDayForecastBig, 2131165186, is one below FiveDayForecast, 2131165187, although it is
         * declared after it; FiveDayName, 2131165188, likewise sits below FiveDayHi and FiveDayLo.
         */
        public static final int FiveDayForecast = 2131165187;
        public static final int FiveDayForecastBig = 2131165186;
        public static final int FiveDayHi = 2131165189;
        public static final int FiveDayLo = 2131165190;
        public static final int FiveDayName = 2131165188;
        public static final int GameScoreTitle = 2131165191;
        public static final int GameTitle = 2131165192;
        public static final int GameUpdated = 2131165193;
        public static final int ItemHeadline = 2131165194;
        public static final int ItemTitle = 2131165195;
        public static final int LSNAppTheme = 2131165207;
        public static final int LSNTitleBackground = 2131165200;
        public static final int LeafTitle = 2131165196;
        public static final int ListStyle = 2131165197;
        public static final int LocationBar = 2131165198;
        public static final int LogoCaptionText = 2131165199;
        public static final int OptionsTheme = 2131165208;
        public static final int OptionsTitleBackground = 2131165201;
        public static final int SelectSourcePromptText = 2131165202;
        public static final int SettingLabelText = 2131165203;
        public static final int SettingTitleText = 2131165204;
        public static final int SettingsSeparator = 2131165185;
        public static final int SlideshowCaptionText = 2131165205;
        public static final int VersionText = 2131165206;
    }

    /**
     * Pairs an attribute array with index constants into it. TransparentPanel_innerColor and
     * TransparentPanel_outerColor are positions in the array, not attribute values, so they must
     * be used as indexes.
     */
    public static final class styleable {
        /**
         * final fixes only which array the field refers to; its elements can still be written by
         * any code that reads the field. This is the only member that is not a compile-time
         * constant, so users share this one array at run time rather than copying its contents.
         */
        public static final int[] TransparentPanel = { 2130771968, 2130771969 };
        /**
         * Index 0 selects the first element. TransparentPanel[TransparentPanel_innerColor] is
         * TransparentPanel[0], which is 2130771968, equal to attr.innerColor.
         */
        public static final int TransparentPanel_innerColor = 0;
        /**
         * TransparentPanel[TransparentPanel_outerColor] is TransparentPanel[1], which is
         * 2130771969, equal to attr.outerColor. Reordering the array without changing these
         * indexes would swap the two colors.
         */
        public static final int TransparentPanel_outerColor = 1;
    }
}
