package ru.yandex.speechkit;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int ysk_gui_choose_the_language = 2131821830;
        public static final int ysk_gui_cant_use_microphone = 2131821829;
        public static final int ysk_gui_analyzing = 2131821827;
        public static final int ysk_gui_language_russian = 2131821834;
        public static final int ysk_gui_language_ukrainian = 2131821836;
        public static final int ysk_gui_language_english = 2131821833;
        public static final int ysk_gui_language_turkish = 2131821835;
        public static final int ysk_gui_canceled = 2131821828;
        public static final int ysk_gui_searched_for = 2131821842;
        public static final int ysk_gui_speak = 2131821844;
        public static final int ysk_gui_retry = 2131821841;
        public static final int ysk_gui_voice_search_not_available = 2131821847;
        public static final int ysk_gui_default_error = 2131821832;
        public static final int ysk_gui_unknown_error = 2131821846;
        public static final int ysk_gui_ready = 2131821840;
        public static final int ysk_gui_no_voice_detected = 2131821838;
        public static final int ysk_gui_select = 2131821843;
        public static final int ysk_gui_no_match = 2131821837;
        public static final int ysk_gui_please_wait = 2131821839;
        public static final int ysk_gui_connection_error = 2131821831;
        public static final int ysk_gui_specify_your_inquiry = 2131821845;
    }

    public static final class layout {
        private layout() {}

        public static final int ysk_activity_main = 2131493208;
        public static final int ysk_fragment_search = 2131493211;
        public static final int ysk_layout_icon_content = 2131493213;
        public static final int ysk_layout_bar = 2131493212;
        public static final int ysk_row_result_list = 2131493219;
        public static final int ysk_fragment_result = 2131493210;
        public static final int ysk_layout_main_button = 2131493215;
        public static final int ysk_layout_window_title = 2131493218;
        public static final int ysk_layout_search_content = 2131493217;
        public static final int ysk_layout_language_item = 2131493214;
        public static final int ysk_fragment_default = 2131493209;
        public static final int ysk_layout_result_header = 2131493216;
    }

    public static final class id {
        private id() {}

        public static final int speech_mic_back = 2131297240;
        public static final int bar_conatiner = 2131296360;
        public static final int language_title = 2131296821;
        public static final int cancel_button = 2131296414;
        public static final int fragment_title_container = 2131296672;
        public static final int language_button = 2131296819;
        public static final int main_btn = 2131296868;
        public static final int fragment_partial_result_container = 2131296669;
        public static final int fragment_partial_result_title = 2131296670;
        public static final int main_button_container = 2131296869;
        public static final int result_list = 2131297157;
        public static final int fragment_title = 2131296671;
        public static final int fragment_content = 2131296667;
        public static final int language_icon = 2131296820;
        public static final int speech_progress = 2131297241;
        public static final int layout_icon_image = 2131296826;
        public static final int speech_titles = 2131297242;
        public static final int content_container = 2131296460;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ysk_ic_russia = 2131231230;
        public static final int ysk_ic_close = 2131231222;
        public static final int ysk_ic_launcher = 2131231226;
        public static final int ysk_ic_error = 2131231224;
        public static final int ysk_ic_english = 2131231223;
        public static final int ysk_ic_megafon = 2131231227;
        public static final int ysk_ic_repeat = 2131231229;
        public static final int ysk_language_title_selector = 2131231233;
        public static final int ysk_selected_language_background = 2131231234;
        public static final int ysk_ic_mic = 2131231228;
        public static final int ysk_ic_info = 2131231225;
        public static final int ysk_ic_turkey = 2131231231;
        public static final int ysk_white_gradient = 2131231235;
        public static final int ysk_background_selector = 2131231220;
        public static final int ysk_background_pressed = 2131231219;
        public static final int ysk_ic_ukraine = 2131231232;
        public static final int ysk_horizontal_divider = 2131231221;
    }

    public static final class dimen {
        private dimen() {}

        public static final int ysk_search_animation_size = 2131165704;
        public static final int ysk_default_circle_thin = 2131165686;
        public static final int ysk_language_item_textsize = 2131165699;
        public static final int ysk_up_container_height = 2131165707;
        public static final int ysk_search_progress_bar_size = 2131165705;
        public static final int ysk_language_item_text_margin_top = 2131165698;
        public static final int ysk_language_item_icon_size = 2131165695;
        public static final int ysk_language_item_icon_padding = 2131165694;
        public static final int ysk_language_item_height = 2131165692;
        public static final int ysk_language_container_height = 2131165691;
        public static final int ysk_result_list_row_textsize = 2131165702;
        public static final int ysk_default_icon_size = 2131165688;
        public static final int ysk_result_list_row_height = 2131165701;
        public static final int ysk_window_width = 2131165711;
        public static final int ysk_language_item_width = 2131165700;
        public static final int ysk_language_item_icon_margin_top = 2131165693;
        public static final int ysk_content_main_button_height = 2131165681;
        public static final int bar_icon_padding = 2131165278;
        public static final int ysk_bar_height = 2131165677;
        public static final int ysk_content_margin_top = 2131165682;
        public static final int ysk_window_side_padding = 2131165710;
        public static final int ysk_content_title_margin_top = 2131165685;
        public static final int ysk_circle_animation_step = 2131165679;
        public static final int ysk_bar_side_margin = 2131165678;
        public static final int ysk_top_container_height_ratio = 2131165706;
        public static final int ysk_up_container_height_land = 2131165708;
        public static final int ysk_land_top_container_height_ratio = 2131165689;
        public static final int ysk_content_container_margin_top = 2131165680;
        public static final int ysk_window_height = 2131165709;
        public static final int ysk_content_side_padding = 2131165683;
        public static final int ysk_result_title_margin_bottom = 2131165703;
        public static final int ysk_language_item_margin_top = 2131165696;
        public static final int ysk_default_divider_height = 2131165687;
        public static final int ysk_content_text_size = 2131165684;
        public static final int ysk_language_item_ring_size = 2131165697;
        public static final int ysk_language_circle_thin = 2131165690;
    }

    public final static class bool {
        private bool() {}

        public static final int ysk_is_tablet = 2131034119;
    }
}
