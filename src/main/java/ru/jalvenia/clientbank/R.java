package ru.jalvenia.clientbank;

public final class R {
    private R() {
    }

    public static final class color {
        public static int bg_card = 2131099681;
        public static int bg_card_secondary = 2131099682;
        public static int bg_dark = 2131099683;
        public static int bg_dark_secondary = 2131099684;
        public static int black = 2131099686;
        public static int border = 2131099687;
        public static int border_light = 2131099688;
        public static int danger = 2131099701;
        public static int danger_trans = 2131099702;
        public static int gold = 2131099749;
        public static int gold_trans = 2131099750;
        public static int mint = 2131100349;
        public static int mint_light = 2131100350;
        public static int mint_trans = 2131100351;
        public static int mint_trans_light = 2131100352;
        public static int nav_item_color = 2131100408;
        public static int purple = 2131100419;
        public static int purple_light = 2131100420;
        public static int purple_trans = 2131100421;
        public static int text_muted = 2131100434;
        public static int text_primary = 2131100435;
        public static int text_secondary = 2131100436;
        public static int transparent = 2131100439;
        public static int white = 2131100440;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_bank_card = 2131230841;
        public static int bg_button_mint = 2131230842;
        public static int bg_button_purple = 2131230843;
        public static int bg_card_rounded = 2131230844;
        public static int bg_card_secondary_rounded = 2131230845;
        public static int bg_circle_avatar = 2131230846;
        public static int bg_input_field = 2131230847;
        public static int bg_story_ring_unviewed = 2131230848;
        public static int bg_story_ring_viewed = 2131230849;
        public static int ic_arrow_up = 2131230866;
        public static int ic_bolt = 2131230867;
        public static int ic_chevron_right = 2131230868;
        public static int ic_close = 2131230871;
        public static int ic_eye = 2131230872;
        public static int ic_lock = 2131230874;
        public static int ic_nav_history = 2131230882;
        public static int ic_nav_home = 2131230883;
        public static int ic_nav_settings = 2131230884;
        public static int ic_refresh = 2131230885;
        public static int ic_send = 2131230887;
        public static int ropay_logo = 2131230959;
        public static int selector_bottom_nav = 2131230960;

        private drawable() {
        }
    }

    public static final class id {
        public static int banner_bluetooth = 2131296343;
        public static int bottom_navigation = 2131296351;
        public static int btn_action_atm = 2131296356;
        public static int btn_action_transfer = 2131296357;
        public static int btn_browser_close = 2131296358;
        public static int btn_browser_refresh = 2131296359;
        public static int btn_change_pin = 2131296360;
        public static int btn_chat_send = 2131296361;
        public static int btn_copy_phone = 2131296362;
        public static int btn_dialog_cancel = 2131296363;
        public static int btn_dialog_confirm = 2131296364;
        public static int btn_hide_balance = 2131296365;
        public static int btn_key_0 = 2131296366;
        public static int btn_key_1 = 2131296367;
        public static int btn_key_2 = 2131296368;
        public static int btn_key_3 = 2131296369;
        public static int btn_key_4 = 2131296370;
        public static int btn_key_5 = 2131296371;
        public static int btn_key_6 = 2131296372;
        public static int btn_key_7 = 2131296373;
        public static int btn_key_8 = 2131296374;
        public static int btn_key_9 = 2131296375;
        public static int btn_key_backspace = 2131296376;
        public static int btn_key_bio = 2131296377;
        public static int btn_logout = 2131296378;
        public static int btn_open_support = 2131296379;
        public static int btn_pin_logout = 2131296380;
        public static int btn_story_close = 2131296381;
        public static int btn_submit_login = 2131296382;
        public static int btn_submit_register = 2131296383;
        public static int btn_support_back = 2131296384;
        public static int btn_transfer_back = 2131296385;
        public static int btn_transfer_continue = 2131296386;
        public static int card_recipient_info = 2131296391;
        public static int chip_100 = 2131296403;
        public static int chip_1000 = 2131296404;
        public static int chip_500 = 2131296405;
        public static int chip_5000 = 2131296406;
        public static int chip_all = 2131296407;
        public static int chip_deposits = 2131296408;
        public static int chip_group_filters = 2131296409;
        public static int chip_transfers = 2131296410;
        public static int dot_1 = 2131296455;
        public static int dot_2 = 2131296456;
        public static int dot_3 = 2131296457;
        public static int dot_4 = 2131296458;
        public static int et_amount = 2131296480;
        public static int et_chat_input = 2131296481;
        public static int et_login_phone = 2131296482;
        public static int et_login_pin = 2131296483;
        public static int et_recipient_phone = 2131296484;
        public static int et_reg_firstname = 2131296485;
        public static int et_reg_lastname = 2131296486;
        public static int et_reg_phone = 2131296487;
        public static int et_reg_pin = 2131296488;
        public static int et_reg_telegram = 2131296489;
        public static int fl_story_ring = 2131296508;
        public static int grid_numpad = 2131296521;
        public static int iv_header_logo = 2131296546;
        public static int iv_service_icon = 2131296547;
        public static int iv_story_full = 2131296548;
        public static int iv_story_thumb = 2131296549;
        public static int layout_incoming = 2131296554;
        public static int layout_login = 2131296555;
        public static int layout_outgoing = 2131296556;
        public static int layout_register = 2131296557;
        public static int layout_verification_loading = 2131296558;
        public static int nav_history = 2131296627;
        public static int nav_home = 2131296628;
        public static int nav_host_container = 2131296629;
        public static int nav_settings = 2131296630;
        public static int pb_story_timer = 2131296678;
        public static int progress_bar = 2131296686;
        public static int rv_chat_messages = 2131296700;
        public static int rv_history = 2131296701;
        public static int rv_services = 2131296702;
        public static int rv_stories = 2131296703;
        public static int swipe_refresh = 2131296765;
        public static int swipe_refresh_history = 2131296766;
        public static int switch_biometrics = 2131296767;
        public static int tab_login = 2131296769;
        public static int tab_register = 2131296770;
        public static int tv_app_version = 2131296816;
        public static int tv_auth_error = 2131296817;
        public static int tv_avatar = 2131296818;
        public static int tv_balance = 2131296819;
        public static int tv_browser_title = 2131296820;
        public static int tv_confirm_amount = 2131296821;
        public static int tv_confirm_recipient = 2131296822;
        public static int tv_empty_history = 2131296823;
        public static int tv_incoming_text = 2131296824;
        public static int tv_outgoing_text = 2131296825;
        public static int tv_pin_prompt = 2131296826;
        public static int tv_recipient_avatar = 2131296827;
        public static int tv_recipient_name = 2131296828;
        public static int tv_sender_name = 2131296829;
        public static int tv_service_subtitle = 2131296830;
        public static int tv_service_title = 2131296831;
        public static int tv_services_title = 2131296832;
        public static int tv_settings_avatar = 2131296833;
        public static int tv_settings_name = 2131296834;
        public static int tv_settings_phone = 2131296835;
        public static int tv_story_text = 2131296836;
        public static int tv_story_title = 2131296837;
        public static int tv_story_viewer_title = 2131296838;
        public static int tv_transfer_error = 2131296839;
        public static int tv_tx_amount = 2131296840;
        public static int tv_tx_date = 2131296841;
        public static int tv_tx_icon = 2131296842;
        public static int tv_tx_title = 2131296843;
        public static int tv_user_name = 2131296844;
        public static int web_view = 2131296859;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_in_app_browser = 2131492892;
        public static int activity_main = 2131492893;
        public static int activity_pin_lock = 2131492894;
        public static int activity_story_viewer = 2131492895;
        public static int activity_support_chat = 2131492896;
        public static int activity_transfer = 2131492897;
        public static int activity_welcome = 2131492898;
        public static int dialog_transfer_confirm = 2131492915;
        public static int fragment_dashboard = 2131492917;
        public static int fragment_history = 2131492918;
        public static int fragment_settings = 2131492919;
        public static int item_chat_message = 2131492920;
        public static int item_service_button = 2131492921;
        public static int item_story = 2131492922;
        public static int item_transaction = 2131492923;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131623936;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131820572;
        public static int nav_history = 2131820704;
        public static int nav_home = 2131820705;
        public static int nav_settings = 2131820706;

        private string() {
        }
    }

    public static final class style {
        public static int PinKey = 2131886390;
        public static int Theme_RoPay = 2131886706;

        private style() {
        }
    }
}
