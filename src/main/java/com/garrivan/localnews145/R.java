package com.garrivan.localnews145;

import dynCG.Monitor;

public final class R {
    public R() throws Exception {
    	Monitor.enter("<com.garrivan.localnews145.R: void <init>()>");
        Monitor.libCall("<com.garrivan.localnews145.R: void <init>()>", "864336394: returnInto after calling <java.lang.Object: void <init>()>", null);
    }

    public static final class attr {
        public static final int innerColor = 0x7f010000;
        public static final int outerColor = 0x7f010001;

        public attr() {
        }
    }

    public static final class layout {
        
    	public static final int article_view = 0x7f030000;
        public static final int category_item = 0x7f030001;
        public static final int category_item_noheadline = 0x7f030002;
        public static final int category_list = 0x7f030003;
        public static final int category_separator = 0x7f030004;
        public static final int citystate_dialog = 0x7f030005;
        public static final int citystate_item = 0x7f030006;
        public static final int fivedayforecast_view = 0x7f030007;
        public static final int flight_titlebar = 0x7f030008;
        public static final int game_item = 0x7f030009;
        public static final int item_disclosure = 0x7f03000a;
        public static final int leaf_titlebar = 0x7f03000b;
        public static final int link_view = 0x7f03000c;
        public static final int main = 0x7f03000d;
        public static final int movie_view = 0x7f03000e;
        public static final int options_titlebar = 0x7f03000f;
        public static final int radar_view = 0x7f030010;
        public static final int setting_item = 0x7f030011;
        public static final int settings_layout = 0x7f030012;
        public static final int settings_separator = 0x7f030013;
        public static final int slideshow_view = 0x7f030014;
        public static final int splash = 0x7f030015;
        public static final int station_item = 0x7f030016;
        public static final int stations_layout = 0x7f030017;
        public static final int titlebar = 0x7f030018;
        public static final int track_by_city_view = 0x7f030019;
        public static final int track_by_number_view = 0x7f03001a;
        public static final int updatebar = 0x7f03001b;
        public static final int zipcode_dialog = 0x7f03001c;
        
        public layout() {
        }
    }

    public static final class style {
        
    	public static final int CategorySeparator = 0x7f070000;
        public static final int FiveDayForecast = 0x7f070003;
        public static final int FiveDayForecastBig = 0x7f070002;
        public static final int FiveDayHi = 0x7f070005;
        public static final int FiveDayLo = 0x7f070006;
        public static final int FiveDayName = 0x7f070004;
        public static final int GameScoreTitle = 0x7f070007;
        public static final int GameTitle = 0x7f070008;
        public static final int GameUpdated = 0x7f070009;
        public static final int ItemHeadline = 0x7f07000a;
        public static final int ItemTitle = 0x7f07000b;
        public static final int LSNAppTheme = 0x7f070017;
        public static final int LSNTitleBackground = 0x7f070010;
        public static final int LeafTitle = 0x7f07000c;
        public static final int ListStyle = 0x7f07000d;
        public static final int LocationBar = 0x7f07000e;
        public static final int LogoCaptionText = 0x7f07000f;
        public static final int OptionsTheme = 0x7f070018;
        public static final int OptionsTitleBackground = 0x7f070011;
        public static final int SelectSourcePromptText = 0x7f070012;
        public static final int SettingLabelText = 0x7f070013;
        public static final int SettingTitleText = 0x7f070014;
        public static final int SettingsSeparator = 0x7f070001;
        public static final int SlideshowCaptionText = 0x7f070015;
        public static final int VersionText = 0x7f070016;
        
        public style() {
        }
    }

    public static final class raw {
        
        public static final int station_presets = 0x7f040000;
        
        public raw() {
        }
    }

    public static final class styleable {
        
    	public static final int[] TransparentPanel = new int[] {
            0x7f010000, 0x7f010001
        };
        public static final int TransparentPanel_innerColor = 0;
        public static final int TransparentPanel_outerColor = 1;
        
        public styleable() {
        }
    }

    public static final class color {
        
        public static final int listview_background = 0x7f050000;

        public color() {
        }
    }

    public static final class id {
        
    	public static final int arrival = 0x7f080052;
        public static final int arrival_prompt = 0x7f080051;
        public static final int articleview = 0x7f080001;
        public static final int bottom_ad = 0x7f080002;
        public static final int button = 0x7f08000f;
        public static final int cancel = 0x7f080014;
        public static final int caption = 0x7f08003e;
        public static final int caption_toggle = 0x7f080047;
        public static final int categoryList = 0x7f08000d;
        public static final int city = 0x7f08004b;
        public static final int date = 0x7f080053;
        
        public static final int day1_forecast = 0x7f080017;
        public static final int day1_hi = 0x7f080018;
        public static final int day1_icon = 0x7f080016;
        public static final int day1_lo = 0x7f080019;
        public static final int day1_name = 0x7f080015;
        public static final int day2_forecast = 0x7f08001c;
        public static final int day2_hi = 0x7f080026;
        public static final int day2_icon = 0x7f08001b;
        public static final int day2_lo = 0x7f08002a;
        public static final int day2_name = 0x7f08001a;
        public static final int day3_forecast = 0x7f08001f;
        public static final int day3_hi = 0x7f080027;
        public static final int day3_icon = 0x7f08001e;
        public static final int day3_lo = 0x7f08002b;
        public static final int day3_name = 0x7f08001d;
        public static final int day4_forecast = 0x7f080022;
        public static final int day4_hi = 0x7f080028;
        public static final int day4_icon = 0x7f080021;
        public static final int day4_lo = 0x7f08002c;
        public static final int day4_name = 0x7f080020;
        public static final int day5_forecast = 0x7f080025;
        public static final int day5_hi = 0x7f080029;
        public static final int day5_icon = 0x7f080024;
        public static final int day5_lo = 0x7f08002d;
        public static final int day5_name = 0x7f080023;
        
        public static final int debug_label = 0x7f080041;
        public static final int departure = 0x7f080050;
        public static final int departure_prompt = 0x7f08004f;
        public static final int dev2_toggle = 0x7f080042;
        public static final int device_info = 0x7f080043;
        public static final int dialog = 0x7f080010;
        public static final int disclosure = 0x7f080038;
        public static final int disclosure_bottom = 0x7f080039;
        public static final int disclosure_top = 0x7f080037;
        public static final int edit = 0x7f080012;
        public static final int flight_date = 0x7f080057;
        public static final int flight_number = 0x7f080056;
        public static final int flight_number_prompt = 0x7f080055;
        public static final int hdr_button = 0x7f08000b;
        public static final int hdr_label = 0x7f08000c;
        public static final int hdr_view = 0x7f08000a;
        public static final int headline = 0x7f080009;
        
        public static final int ht = 0x7f080032;
        public static final int icon = 0x7f080007;
        public static final int image = 0x7f080045;
        public static final int label = 0x7f08004a;
        public static final int linkview = 0x7f08003a;
        public static final int list = 0x7f080040;
        public static final int loadingImage = 0x7f080048;
        public static final int logo = 0x7f08002f;
        public static final int movie = 0x7f08003b;
        public static final int next = 0x7f080005;
        public static final int okay = 0x7f080013;
        public static final int play = 0x7f080046;
        public static final int prev = 0x7f080004;
        public static final int progressbar = 0x7f080049;
        public static final int prompt = 0x7f080011;
        public static final int score = 0x7f080033;
        public static final int send = 0x7f080006;
        public static final int slideshow = 0x7f080044;
        public static final int status = 0x7f080035;
        public static final int submit = 0x7f080031;
        public static final int table = 0x7f08004e;
        public static final int temperature = 0x7f08004c;
        
        public static final int time = 0x7f080054;
        public static final int title = 0x7f080008;
        public static final int titlebar = 0x7f08002e;
        public static final int toolbar = 0x7f080003;
        public static final int top_ad = 0x7f080000;
        public static final int update = 0x7f080036;
        
        public static final int update_text = 0x7f080058;
        public static final int updatebar = 0x7f08000e;
        public static final int version = 0x7f08003f;
        public static final int view_title = 0x7f080030;
        public static final int vt = 0x7f080034;
        public static final int weather_icon = 0x7f08004d;
        public static final int webview = 0x7f08003c;
        public static final int zoomcontrols = 0x7f08003d;
        public static final int refresh = 0x7f080059;
        public static final int options_info = 0x7f08005a;
        
        public id() {
        }
    }

    public static final class string {
        
    	public static final int app_name = 0x7f060000;
        public static final int arrival_prompt = 0x7f060001;
        public static final int by_city = 0x7f060002;
        public static final int by_zipcode = 0x7f060003;
        public static final int caption = 0x7f060004;
        public static final int current_location = 0x7f060005;
        public static final int current_news_source = 0x7f060006;
        public static final int delete_all_stations = 0x7f060007;
        public static final int delete_selected_station = 0x7f060008;
        public static final int departure_date_time = 0x7f060009;
        public static final int departure_prompt = 0x7f06000a;
        public static final int determining_location = 0x7f06000b;
        public static final int english = 0x7f06000c;
        public static final int enter_a_citystate = 0x7f06000d;
        public static final int enter_a_zipcode = 0x7f06000e;
        public static final int error_title = 0x7f06000f;
        public static final int flight_date = 0x7f060010;
        public static final int flight_number = 0x7f060011;
        public static final int flight_results = 0x7f060012;
        
        public static final int forecast_hi_format = 0x7f060013;
        public static final int forecast_lo_format = 0x7f060014;
        public static final int get_local_news = 0x7f060015;
        public static final int hdrlabel_citystate_format = 0x7f060016;
        public static final int hdrlabel_zipcode_format = 0x7f060017;
        public static final int loading = 0x7f060018;
        public static final int location_not_set = 0x7f060019;
        public static final int network_error_message = 0x7f06001a;
        
        public static final int network_error_title = 0x7f06001b;
        public static final int news = 0x7f06001c;
        public static final int new_location = 0x7f06001d;
        public static final int news_source = 0x7f06001e;
        public static final int news_sources = 0x7f06001f;
        
        public static final int options = 0x7f060020;
        public static final int please_enter_citystate = 0x7f060021;
        public static final int pop_to_root = 0x7f060022;
        public static final int radar = 0x7f060023;
        public static final int refresh = 0x7f060024;
        public static final int select_city = 0x7f060025;
        public static final int select_gas_at = 0x7f060026;
        public static final int select_news_source = 0x7f060028;
        public static final int select_state = 0x7f060027;
        public static final int select_theatres_at = 0x7f060029;
        public static final int select_weather_at = 0x7f06002a;
        public static final int share = 0x7f06002b;
        
        public static final int slideshow = 0x7f06002c;
        public static final int slideshow_title_format = 0x7f06002d;
        public static final int sources_notfound_alert_message = 0x7f06002e;
        public static final int sources_notfound_alert_title = 0x7f06002f;
        public static final int spanish = 0x7f060030;
        
        public static final int sports_title_format = 0x7f060031;
        public static final int stations = 0x7f060032;
        public static final int submit = 0x7f060033;
        public static final int theaters = 0x7f060034;
        public static final int this_app = 0x7f060035;
        public static final int track_by_city = 0x7f060036;
        public static final int track_by_city_prompt = 0x7f060038;
        public static final int track_by_number = 0x7f060037;
        public static final int track_by_number_prompt = 0x7f060039;
        public static final int updated_on = 0x7f06003a;
        
        public static final int use_current_location = 0x7f06003b;
        public static final int video = 0x7f06003c;
        public static final int visited_sources = 0x7f06003d;
        public static final int weather = 0x7f06003e;
        public static final int welcome_msg = 0x7f06003f;
        public static final int welcome_title = 0x7f060040;
        public static final int wap_service = 0x7f060041;
        public static final int tracking_server = 0x7f060042;
        
        public string() {
        }
    }

    public static final class drawable {
        
    	public static final int background = 0x7f020000;
        public static final int blogs = 0x7f020001;
        
        public static final int calendar = 0x7f020002;
        public static final int category_separator_gradient = 0x7f020003;
        public static final int checkmark = 0x7f020004;
        public static final int checkmark_small = 0x7f020005;
        public static final int closings = 0x7f020006;
        public static final int clouds = 0x7f020007;
        public static final int compass = 0x7f020008;
        
        public static final int compass_pressed = 0x7f020009;
        
        public static final int compass_selector = 0x7f02000a;
        public static final int defaultcontenttype = 0x7f02000b;
        public static final int disclosure = 0x7f02000c;
        public static final int events = 0x7f02000d;
        public static final int flight = 0x7f02000e;
        public static final int flightbg_gradient = 0x7f02000f;
        public static final int gasprice = 0x7f020010;
        public static final int has_news = 0x7f020011;
        
        public static final int has_slideshow = 0x7f020012;
        public static final int has_video = 0x7f020013;
        
        public static final int health = 0x7f020014;
        public static final int home = 0x7f020015;
        public static final int horoscope = 0x7f020016;
        public static final int horoscope2 = 0x7f020017;
        public static final int hurricane = 0x7f020018;
        public static final int ic_delete = 0x7f020019;
        
        public static final int ic_input_delete = 0x7f02001a;
        public static final int ic_menu_preferences = 0x7f02001b;
        public static final int ic_menu_refresh = 0x7f02001c;
        public static final int ic_menu_view = 0x7f02001d;
        public static final int icon = 0x7f02001e;
        public static final int leftarrow = 0x7f02001f;
        public static final int leftarrow_pressed = 0x7f020020;
        public static final int leftarrow_selector = 0x7f020021;
        public static final int lottery = 0x7f020022;
        public static final int movie = 0x7f020023;
        public static final int news = 0x7f020024;
        public static final int newspaper = 0x7f020025;
        public static final int optionslogo = 0x7f020026;
        public static final int outdoors = 0x7f020027;
        public static final int pause = 0x7f020028;
        public static final int phone = 0x7f020029;
        public static final int photos = 0x7f02002a;
        public static final int play = 0x7f02002b;
        public static final int rightarrow = 0x7f02002c;
        public static final int rightarrow_pressed = 0x7f02002d;
        public static final int rightarrow_selector = 0x7f02002e;
        public static final int school = 0x7f02002f;
        public static final int send = 0x7f020030;
        
        public static final int settings_separator_gradient = 0x7f020031;
        public static final int slideshow = 0x7f020032;
        public static final int snow = 0x7f020033;
        public static final int splash = 0x7f020034;
        public static final int sports = 0x7f020035;
        public static final int tip = 0x7f020036;
        public static final int titlebar_gradient = 0x7f020037;
        public static final int toolbar_gradient = 0x7f020038;
        public static final int traffic = 0x7f020039;
        public static final int traffic3 = 0x7f02003a;
        public static final int traffic_sign = 0x7f02003b;
        public static final int tv = 0x7f02003c;
        public static final int video = 0x7f02003d;
        public static final int video_live = 0x7f02003e;
        public static final int volume = 0x7f02003f;
        public static final int weather = 0x7f020040;
        
        public drawable() {
        }
    }
}
