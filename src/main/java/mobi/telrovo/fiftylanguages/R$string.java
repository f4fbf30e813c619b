/*
 * Maps each string resource name to the int id that code elsewhere uses to fetch that string's
 * text at runtime, for example by passing it to Context.getString. The class holds no logic. Every
 * member is a static int set once in the class initializer, so callers read a field and hand the
 * number to the resource system, which does the actual lookup. Ids rise by exactly one in the
 * order the names are listed, so an entry's position and its id stay in step. No call is required
 * first; every field is ready as soon as the class loads.
 */
package mobi.telrovo.fiftylanguages;

/**
 * The class is abstract and declares no constructor, so it is never instantiated and its members
 * are reached only statically, as in R$string.app_name. The fields are public static but not
 * final, so Java does not treat them as compile-time constants. As a result javac cannot inline
 * them into other classes, and they cannot appear as case labels in a switch. Code that branches
 * on these ids has to use if-else chains or a map instead.
 */
public abstract class R$string {
    /**
     * Every id in this class shares the high 16 bits 0x7f10 and differs only in its low 16 bits,
     * which count up from 0 here. In the Android resource id layout the top byte names the package
     * and the next byte the resource type, so all these ids belong to one package and one type
     * table. The low half equals the field's distance from the first entry, so a11y_next is entry
     * 0x0000.
     */
    public static int a11y_next = 0x7f100000;
    public static int a11y_record = 0x7f100001;
    public static int a11y_replay = 0x7f100002;
    public static int a11y_swap = 0x7f100003;
    /**
     * Names are listed in plain character-code order, which is why this name comes after
     * a11y_next: the digit 1 (0x31) sorts before the underscore (0x5F). Its id, 0x7f100004, is
     * simply the previous id plus one; the number is not derived from the name.
     */
    public static int a_link_hasbeen_sent_to_your_id_to_activate = 0x7f100004;
    public static int a_link_hasbeen_sent_to_your_id_to_reset_password = 0x7f100005;
    /**
     * The abc_ block starts at entry 6, which matches the six names above it, and abc_ follows
     * a_link_ because the underscore sorts before the letter b. Since ids follow list position,
     * read an id from its field instead of writing a literal such as 0x7f100006 elsewhere. That
     * literal names this entry only while the list above it keeps the same length.
     */
    public static int abc_action_bar_home_description = 0x7f100006;
    public static int abc_action_bar_up_description = 0x7f100007;
    public static int abc_action_menu_overflow_description = 0x7f100008;
    public static int abc_action_mode_done = 0x7f100009;
    public static int abc_activity_chooser_view_see_all = 0x7f10000a;
    public static int abc_activitychooserview_choose_application = 0x7f10000b;
    public static int abc_capital_off = 0x7f10000c;
    public static int abc_capital_on = 0x7f10000d;
    public static int abc_menu_alt_shortcut_label = 0x7f10000e;
    public static int abc_menu_ctrl_shortcut_label = 0x7f10000f;
    public static int abc_menu_delete_shortcut_label = 0x7f100010;
    public static int abc_menu_enter_shortcut_label = 0x7f100011;
    public static int abc_menu_function_shortcut_label = 0x7f100012;
    public static int abc_menu_meta_shortcut_label = 0x7f100013;
    public static int abc_menu_shift_shortcut_label = 0x7f100014;
    public static int abc_menu_space_shortcut_label = 0x7f100015;
    public static int abc_menu_sym_shortcut_label = 0x7f100016;
    public static int abc_prepend_shortcut_label = 0x7f100017;
    public static int abc_search_hint = 0x7f100018;
    public static int abc_searchview_description_clear = 0x7f100019;
    public static int abc_searchview_description_query = 0x7f10001a;
    public static int abc_searchview_description_search = 0x7f10001b;
    public static int abc_searchview_description_submit = 0x7f10001c;
    public static int abc_searchview_description_voice = 0x7f10001d;
    public static int abc_shareactionprovider_share_with = 0x7f10001e;
    public static int abc_shareactionprovider_share_with_application = 0x7f10001f;
    public static int abc_toolbar_collapse_description = 0x7f100020;
    /**
     * The position rule can be checked here. accessing_location is 33 fields after a11y_next, and
     * 0x21 is 33, so the low half still equals the entry's position counted from zero.
     */
    public static int accessing_location = 0x7f100021;
    public static int accessing_microphone = 0x7f100022;
    public static int accessing_storage = 0x7f100023;
    public static int account_settings = 0x7f100024;
    public static int ad_explanation = 0x7f100025;
    public static int adjectives = 0x7f100026;
    public static int africa = 0x7f100027;
    public static int all = 0x7f100028;
    public static int alphabet = 0x7f100029;
    public static int alphabet_download_message = 0x7f10002a;
    public static int alphabet_extract_message = 0x7f10002b;
    public static int alphabet_files = 0x7f10002c;
    public static int already_registered = 0x7f10002d;
    public static int androidx_startup = 0x7f10002e;
    public static int answers_from_different_lessons = 0x7f10002f;
    public static int anthem = 0x7f100030;
    public static int app_language_menu_title = 0x7f100031;
    /**
     * app_name holds 0x7f100032, which is entry 50. Passing this int to getString returns the text
     * for whatever locale the resource system selects. The field itself carries no text and has
     * the same value in every locale.
     */
    public static int app_name = 0x7f100032;
    public static int appbar_scrolling_view_behavior = 0x7f100033;
    /**
     * The applovin_ entries sit in the same flat list as the app's own names, like the abc_ block
     * above and the mtrl_ block below. The class keeps no grouping by source, so only the prefix
     * in each name tells these blocks apart.
     */
    public static int applovin_agree_message = 0x7f100034;
    public static int applovin_alt_privacy_policy_text = 0x7f100035;
    public static int applovin_continue_button_text = 0x7f100036;
    public static int applovin_creative_debugger_disabled_text = 0x7f100037;
    public static int applovin_creative_debugger_no_ads_text = 0x7f100038;
    public static int applovin_list_item_image_description = 0x7f100039;
    public static int applovin_mediation_debugger_no_axon_events_text = 0x7f10003a;
    public static int applovin_pp_and_tos_title = 0x7f10003b;
    public static int applovin_pp_title = 0x7f10003c;
    public static int applovin_privacy_policy_text = 0x7f10003d;
    public static int applovin_terms_of_service_text = 0x7f10003e;
    public static int applovin_terms_of_use_text = 0x7f10003f;
    public static int asia = 0x7f100040;
    public static int ask_me_later = 0x7f100041;
    public static int audio = 0x7f100042;
    public static int audio_file = 0x7f100043;
    public static int australia = 0x7f100044;
    public static int based_on_your_prior_knowledge = 0x7f100045;
    public static int bottom_sheet_behavior = 0x7f100046;
    public static int bottomsheet_action_collapse = 0x7f100047;
    public static int bottomsheet_action_collapse_description = 0x7f100048;
    public static int bottomsheet_action_expand = 0x7f100049;
    public static int bottomsheet_action_expand_description = 0x7f10004a;
    public static int bottomsheet_action_expand_halfway = 0x7f10004b;
    public static int bottomsheet_action_half_expand_description = 0x7f10004c;
    public static int bottomsheet_drag_handle_content_description = 0x7f10004d;
    public static int bottomsheet_state_collapsed = 0x7f10004e;
    public static int bottomsheet_state_expanded = 0x7f10004f;
    public static int bottomsheet_state_half_expanded = 0x7f100050;
    /**
     * bronze (0x51, entry 81) and bronze_price sit next to each other only because one name
     * extends the other. gold (entry 237) and silver (entry 568), with their _price entries, are
     * far away by spelling, so the ids for other tiers cannot be reached by an offset from bronze.
     */
    public static int bronze = 0x7f100051;
    public static int bronze_price = 0x7f100052;
    public static int bubble_game_instrunction_text = 0x7f100053;
    public static int buy_all_languages = 0x7f100054;
    public static int buy_book = 0x7f100055;
    public static int buy_gold_plan = 0x7f100056;
    public static int buy_silver_or_gold_plan = 0x7f100057;
    public static int buy_this_language = 0x7f100058;
    public static int buy_to_remove_ads = 0x7f100059;
    /**
     * The seven call_notification_ ids take entries 90 to 96 (0x5a to 0x60) as one run because
     * their names share a prefix. This class supplies only those numbers.
     */
    public static int call_notification_answer_action = 0x7f10005a;
    public static int call_notification_answer_video_action = 0x7f10005b;
    public static int call_notification_decline_action = 0x7f10005c;
    public static int call_notification_hang_up_action = 0x7f10005d;
    public static int call_notification_incoming_text = 0x7f10005e;
    public static int call_notification_ongoing_text = 0x7f10005f;
    public static int call_notification_screening_text = 0x7f100060;
    /**
     * cancel is 0x7f100061 (entry 97), and cancel_test comes right after it. A name that is a
     * prefix of another name sorts first here, so the shorter name gets the smaller id; copy and
     * copy_toast_msg further down follow the same pattern.
     */
    public static int cancel = 0x7f100061;
    public static int cancel_test = 0x7f100062;
    public static int capital = 0x7f100063;
    public static int capitals_to_countries = 0x7f100064;
    public static int capitals_to_flags = 0x7f100065;
    public static int capitals_to_languages = 0x7f100066;
    public static int catch_the_word = 0x7f100067;
    public static int catch_the_word_instrunction_text = 0x7f100068;
    public static int catch_the_word_instrunction_title = 0x7f100069;
    public static int central_america_and_the_caribbean = 0x7f10006a;
    public static int certifcate_is_sent_by_email = 0x7f10006b;
    public static int character_counter_content_description = 0x7f10006c;
    public static int character_counter_overflowed_content_description = 0x7f10006d;
    public static int character_counter_pattern = 0x7f10006e;
    public static int check_pronunciation = 0x7f10006f;
    public static int check_the_box_to_continue = 0x7f100070;
    public static int choose_a_category = 0x7f100071;
    public static int choose_a_lesson = 0x7f100072;
    public static int choose_languages = 0x7f100073;
    public static int choose_location_on_map = 0x7f100074;
    public static int clear_text_end_icon_content_description = 0x7f100075;
    public static int click_on_a_flag = 0x7f100076;
    public static int close = 0x7f100077;
    /**
     * The common_google_play_services_ group covers entries 120 through 132 (0x78 to 0x84) as one
     * unbroken run because the names share a prefix, not because of any range logic. No member of
     * this class depends on that run staying contiguous.
     */
    public static int common_google_play_services_enable_button = 0x7f100078;
    public static int common_google_play_services_enable_text = 0x7f100079;
    public static int common_google_play_services_enable_title = 0x7f10007a;
    public static int common_google_play_services_install_button = 0x7f10007b;
    public static int common_google_play_services_install_text = 0x7f10007c;
    public static int common_google_play_services_install_title = 0x7f10007d;
    public static int common_google_play_services_notification_channel_name = 0x7f10007e;
    public static int common_google_play_services_notification_ticker = 0x7f10007f;
    public static int common_google_play_services_unknown_issue = 0x7f100080;
    public static int common_google_play_services_unsupported_text = 0x7f100081;
    public static int common_google_play_services_update_button = 0x7f100082;
    public static int common_google_play_services_update_text = 0x7f100083;
    public static int common_google_play_services_update_title = 0x7f100084;
    public static int common_google_play_services_updating_text = 0x7f100085;
    public static int common_google_play_services_wear_update_text = 0x7f100086;
    public static int common_open_on_phone = 0x7f100087;
    public static int common_signin_button_text = 0x7f100088;
    public static int common_signin_button_text_long = 0x7f100089;
    public static int confirm_non_wifi_download = 0x7f10008a;
    public static int congratulations = 0x7f10008b;
    public static int continent = 0x7f10008c;
    /**
     * The trailing underscore is part of this field's name, so callers must write continue_
     * exactly. It sorts after continent because at the seventh character e comes before u, and it
     * takes entry 141 (0x8d).
     */
    public static int continue_ = 0x7f10008d;
    public static int copy = 0x7f10008e;
    public static int copy_toast_msg = 0x7f10008f;
    public static int correct_answers_of = 0x7f100090;
    public static int countries_to_capitals = 0x7f100091;
    public static int countries_to_flags = 0x7f100092;
    public static int countries_to_languages = 0x7f100093;
    public static int country_code = 0x7f100094;
    public static int credits = 0x7f100095;
    public static int crossword_puzzles = 0x7f100096;
    /**
     * db50_daily_goal is entry 151 (0x97) and starts a run of db50_-prefixed names. Digits inside
     * a name sort like any other character, so the run falls after crossword_puzzles and before
     * default_web_client_id.
     */
    public static int db50_daily_goal = 0x7f100097;
    public static int db50_dictation = 0x7f100098;
    public static int db50_dictation_hint = 0x7f100099;
    public static int db50_easy = 0x7f10009a;
    public static int db50_easy_marked = 0x7f10009b;
    public static int db50_loops = 0x7f10009c;
    public static int db50_playback_settings = 0x7f10009d;
    public static int db50_repeat = 0x7f10009e;
    public static int db50_reset_easy = 0x7f10009f;
    public static int db50_reset_easy_done = 0x7f1000a0;
    public static int db50_speed_native = 0x7f1000a1;
    public static int db50_speed_target = 0x7f1000a2;
    /**
     * This field holds only the id of the stored string, 0x7f1000a3, which is entry 163. The text
     * itself lives in the app's resources and is fetched through this number at runtime, so
     * changing that text never changes this value.
     */
    public static int default_web_client_id = 0x7f1000a3;
    public static int delete_account = 0x7f1000a4;
    public static int delete_all_lessons_from_study_plan = 0x7f1000a5;
    public static int delete_all_scores = 0x7f1000a6;
    public static int delete_file_menu_title = 0x7f1000a7;
    public static int delete_file_title = 0x7f1000a8;
    public static int delete_progress = 0x7f1000a9;
    public static int delete_progress_confirmation = 0x7f1000aa;
    public static int delete_single_lesson_from_study_plan = 0x7f1000ab;
    public static int delete_single_score = 0x7f1000ac;
    public static int delete_unused_mp3_files = 0x7f1000ad;
    public static int delete_zip_file_menu_title = 0x7f1000ae;
    public static int delete_zip_file_title = 0x7f1000af;
    public static int deleting = 0x7f1000b0;
    public static int destination = 0x7f1000b1;
    public static int details = 0x7f1000b2;
    public static int dialog_default_title = 0x7f1000b3;
    public static int did_you_know = 0x7f1000b4;
    public static int disclaimer = 0x7f1000b5;
    public static int dismiss_button_description = 0x7f1000b6;
    public static int do_not_show_anymore = 0x7f1000b7;
    public static int do_you_really_want_to_delete_account = 0x7f1000b8;
    public static int do_you_want_to_import_user_data = 0x7f1000b9;
    public static int do_you_want_to_keep_your_previous_progress = 0x7f1000ba;
    public static int download = 0x7f1000bb;
    public static int download_bilingual_audios = 0x7f1000bc;
    public static int download_interrupted = 0x7f1000bd;
    public static int download_mp3 = 0x7f1000be;
    public static int downloading = 0x7f1000bf;
    public static int driving_warning = 0x7f1000c0;
    public static int email = 0x7f1000c1;
    public static int email_request = 0x7f1000c2;
    public static int email_subject = 0x7f1000c3;
    public static int emergency_numbers = 0x7f1000c4;
    public static int enter_a_number_from_1_to_x = 0x7f1000c5;
    public static int error_a11y_label = 0x7f1000c6;
    public static int error_icon_content_description = 0x7f1000c7;
    /**
     * europe is exactly entry 200 (0xc8). The continent names africa, asia, australia, europe,
     * north_america and south_america are scattered through the list by spelling, so their ids are
     * not adjacent. Code that wants them together has to collect the fields one by one.
     */
    public static int europe = 0x7f1000c8;
    public static int example = 0x7f1000c9;
    public static int expand_button_title = 0x7f1000ca;
    public static int exposed_dropdown_menu_content_description = 0x7f1000cb;
    public static int extracted = 0x7f1000cc;
    public static int extracting = 0x7f1000cd;
    public static int extras = 0x7f1000ce;
    public static int fab_transformation_scrim_behavior = 0x7f1000cf;
    public static int fab_transformation_sheet_behavior = 0x7f1000d0;
    public static int fallback_menu_item_copy_link = 0x7f1000d1;
    public static int fallback_menu_item_open_in_browser = 0x7f1000d2;
    public static int fallback_menu_item_share_link = 0x7f1000d3;
    public static int falling_view_showing_option = 0x7f1000d4;
    public static int file_not_found = 0x7f1000d5;
    public static int fill_in_the_blank = 0x7f1000d6;
    public static int fill_in_the_blank_instrunction_text = 0x7f1000d7;
    public static int fill_in_the_blank_instrunction_title = 0x7f1000d8;
    public static int find_missing = 0x7f1000d9;
    public static int find_the_capital = 0x7f1000da;
    public static int find_the_country = 0x7f1000db;
    public static int find_the_flag = 0x7f1000dc;
    public static int find_the_language = 0x7f1000dd;
    public static int fire = 0x7f1000de;
    public static int firstname = 0x7f1000df;
    public static int flags_to_capitals = 0x7f1000e0;
    public static int flags_to_countries = 0x7f1000e1;
    public static int flags_to_languages = 0x7f1000e2;
    public static int flash_card = 0x7f1000e3;
    /**
     * ga_trackingId is the only name in the list with a capital letter. Java field names are
     * case-sensitive, so every reference must keep the capital I. Its id, 0x7f1000e4, is entry
     * 228; within the sort order the capital does not affect its place, because ga_ is already
     * settled before get_ at the second character.
     */
    public static int ga_trackingId = 0x7f1000e4;
    public static int get_a_certificate = 0x7f1000e5;
    public static int get_score_inst_1 = 0x7f1000e6;
    public static int get_score_inst_2 = 0x7f1000e7;
    public static int go_online_first_time = 0x7f1000e8;
    public static int go_online_for_all_features = 0x7f1000e9;
    public static int go_online_to_install_alphabet = 0x7f1000ea;
    public static int go_online_to_install_vocabulary = 0x7f1000eb;
    public static int go_to_lesson_number_1_to_x = 0x7f1000ec;
    public static int gold = 0x7f1000ed;
    public static int gold_price = 0x7f1000ee;
    public static int help = 0x7f1000ef;
    public static int helpfile_name = 0x7f1000f0;
    public static int hide_bottom_view_on_scroll_behavior = 0x7f1000f1;
    public static int how_to_get_score = 0x7f1000f2;
    public static int how_to_save_vocabulary = 0x7f1000f3;
    public static int i_need_a_break = 0x7f1000f4;
    public static int i_speak = 0x7f1000f5;
    public static int icon_content_description = 0x7f1000f6;
    public static int impressum = 0x7f1000f7;
    public static int incorrect_password = 0x7f1000f8;
    public static int info = 0x7f1000f9;
    public static int instruction_opposites = 0x7f1000fa;
    public static int instruction_opposites_title = 0x7f1000fb;
    public static int it_is_time_to_become = 0x7f1000fc;
    public static int item_view_role_description = 0x7f1000fd;
    public static int language = 0x7f1000fe;
    public static int language_quiz = 0x7f1000ff;
    /**
     * Here the low half rolls over from 0x00ff (language_quiz) to 0x0100, which is entry 256. Ids
     * are plain consecutive integers, so crossing a byte boundary changes nothing, and the type
     * byte 0x10 stays the same.
     */
    public static int language_selection = 0x7f100100;
    public static int language_selection_saved = 0x7f100101;
    public static int language_switched = 0x7f100102;
    public static int languages_displayed = 0x7f100103;
    public static int languages_to_capitals = 0x7f100104;
    public static int languages_to_countries = 0x7f100105;
    public static int languages_to_flags = 0x7f100106;
    public static int languages_to_text = 0x7f100107;
    public static int lastname = 0x7f100108;
    public static int later = 0x7f100109;
    public static int learn_about_world = 0x7f10010a;
    public static int learn_about_world_instrunction_text = 0x7f10010b;
    public static int learn_numbers = 0x7f10010c;
    /**
     * learning_language_font_size (entry 269), native_language_font_size (entry 441) and
     * other_lable_font_size (entry 474) are spread apart by spelling. All three are string ids
     * fetched with getString like every other field here, even though their names mention sizes.
     */
    public static int learning_language_font_size = 0x7f10010d;
    public static int legal_label = 0x7f10010e;
    public static int lesson = 0x7f10010f;
    public static int lesson_home_flash_card = 0x7f100110;
    public static int lesson_home_take_test = 0x7f100111;
    public static int lesson_home_wordlist = 0x7f100112;
    public static int lesson_index = 0x7f100113;
    public static int lesson_indexes = 0x7f100114;
    public static int lesson_n = 0x7f100115;
    public static int listen = 0x7f100116;
    public static int listen_sound_first = 0x7f100117;
    public static int listening_comprehension = 0x7f100118;
    public static int location = 0x7f100119;
    public static int location_name = 0x7f10011a;
    public static int location_not_found = 0x7f10011b;
    public static int log_out = 0x7f10011c;
    public static int login = 0x7f10011d;
    public static int login_to_get_it_free = 0x7f10011e;
    /**
     * The m3_ names come before main_menu because the digit 3 sorts below the letter a. Entries
     * such as m3_sys_motion_easing_ and m3_ref_typeface_ are ordinary string ids like the rest,
     * and this class says nothing about the form of the text they point to.
     */
    public static int m3_exceed_max_badge_text_suffix = 0x7f10011f;
    public static int m3_loading_indicator_content_description = 0x7f100120;
    public static int m3_overflow_linear_layout_button_content_description = 0x7f100121;
    public static int m3_overflow_linear_layout_button_tooltip_text = 0x7f100122;
    public static int m3_ref_typeface_brand_medium = 0x7f100123;
    public static int m3_ref_typeface_brand_regular = 0x7f100124;
    public static int m3_ref_typeface_plain_medium = 0x7f100125;
    public static int m3_ref_typeface_plain_regular = 0x7f100126;
    public static int m3_sys_motion_easing_emphasized = 0x7f100127;
    public static int m3_sys_motion_easing_emphasized_accelerate = 0x7f100128;
    public static int m3_sys_motion_easing_emphasized_decelerate = 0x7f100129;
    public static int m3_sys_motion_easing_emphasized_path_data = 0x7f10012a;
    public static int m3_sys_motion_easing_legacy = 0x7f10012b;
    public static int m3_sys_motion_easing_legacy_accelerate = 0x7f10012c;
    public static int m3_sys_motion_easing_legacy_decelerate = 0x7f10012d;
    public static int m3_sys_motion_easing_linear = 0x7f10012e;
    public static int m3_sys_motion_easing_standard = 0x7f10012f;
    public static int m3_sys_motion_easing_standard_accelerate = 0x7f100130;
    public static int m3_sys_motion_easing_standard_decelerate = 0x7f100131;
    /**
     * main_menu is entry 306 (0x132). It splits the m3_ names above from the material_ names
     * below, because i sorts before t at the third character.
     */
    public static int main_menu = 0x7f100132;
    /**
     * The material_clock_, material_hour_, material_motion_easing_ and material_timepicker_ runs
     * stay next to each other purely because they share a prefix. Nothing else in the class groups
     * them.
     */
    public static int material_clock_display_divider = 0x7f100133;
    public static int material_clock_toggle_content_description = 0x7f100134;
    public static int material_hour_24h_suffix = 0x7f100135;
    public static int material_hour_selection = 0x7f100136;
    public static int material_hour_suffix = 0x7f100137;
    public static int material_minute_selection = 0x7f100138;
    public static int material_minute_suffix = 0x7f100139;
    public static int material_motion_easing_accelerated = 0x7f10013a;
    public static int material_motion_easing_decelerated = 0x7f10013b;
    public static int material_motion_easing_emphasized = 0x7f10013c;
    public static int material_motion_easing_linear = 0x7f10013d;
    public static int material_motion_easing_standard = 0x7f10013e;
    public static int material_slider_range_end = 0x7f10013f;
    public static int material_slider_range_start = 0x7f100140;
    public static int material_slider_value = 0x7f100141;
    public static int material_timepicker_am = 0x7f100142;
    public static int material_timepicker_clock_mode_description = 0x7f100143;
    public static int material_timepicker_clock_mode_tooltip = 0x7f100144;
    public static int material_timepicker_hour = 0x7f100145;
    public static int material_timepicker_hour_error = 0x7f100146;
    public static int material_timepicker_hour_error_24h = 0x7f100147;
    public static int material_timepicker_minute = 0x7f100148;
    public static int material_timepicker_minute_error = 0x7f100149;
    public static int material_timepicker_pm = 0x7f10014a;
    public static int material_timepicker_select_time = 0x7f10014b;
    public static int material_timepicker_text_input_mode_description = 0x7f10014c;
    public static int material_timepicker_text_input_mode_tooltip = 0x7f10014d;
    public static int medical = 0x7f10014e;
    public static int memo_game = 0x7f10014f;
    public static int memorize_the_images = 0x7f100150;
    public static int menu = 0x7f100151;
    /**
     * The message_ entries hold ids only. This class cannot show whether a given text expects
     * format arguments, so any call that passes arguments to getString has to be checked against
     * the resource text itself.
     */
    public static int message_can_not_use = 0x7f100152;
    public static int message_delete_all_zio_confirmation = 0x7f100153;
    public static int message_delete_confirmation = 0x7f100154;
    public static int message_delete_single_file_confirmation = 0x7f100155;
    public static int message_delete_zip_confirmation = 0x7f100156;
    public static int message_go_online = 0x7f100157;
    public static int message_go_online_buy = 0x7f100158;
    public static int message_language_not_chosen = 0x7f100159;
    public static int message_listen_first = 0x7f10015a;
    public static int message_multiple_downloading_error = 0x7f10015b;
    public static int message_no_connection = 0x7f10015c;
    public static int message_no_score = 0x7f10015d;
    public static int message_not_enough_space = 0x7f10015e;
    public static int message_onetime_purchase = 0x7f10015f;
    public static int message_purchases_unavailable = 0x7f100160;
    public static int message_rating_request = 0x7f100161;
    public static int message_same_spleaking_and_learning_languages = 0x7f100162;
    public static int message_save_result_confirmation = 0x7f100163;
    public static int message_save_vocabulary = 0x7f100164;
    public static int message_server_down = 0x7f100165;
    public static int message_share_published = 0x7f100166;
    public static int message_share_request = 0x7f100167;
    public static int message_something_went_wrong = 0x7f100168;
    public static int message_soundfile_not_downloaded = 0x7f100169;
    public static int message_step_completion = 0x7f10016a;
    public static int message_steps_completion = 0x7f10016b;
    public static int message_will_take_some_minutes = 0x7f10016c;
    public static int more_languages = 0x7f10016d;
    /**
     * mtrl_ starts at entry 366 (0x16e) and runs unbroken to mtrl_timepicker_confirm at entry 432
     * (0x1b0). Names that contain path are string ids like any other, and the class attaches no
     * meaning to them beyond the number.
     */
    public static int mtrl_badge_numberless_content_description = 0x7f10016e;
    public static int mtrl_button_collapsed_content_description = 0x7f10016f;
    public static int mtrl_button_expanded_content_description = 0x7f100170;
    public static int mtrl_button_overflow_icon_content_description = 0x7f100171;
    public static int mtrl_button_snackbar_close_content_description = 0x7f100172;
    public static int mtrl_checkbox_button_icon_path_checked = 0x7f100173;
    public static int mtrl_checkbox_button_icon_path_group_name = 0x7f100174;
    public static int mtrl_checkbox_button_icon_path_indeterminate = 0x7f100175;
    public static int mtrl_checkbox_button_icon_path_name = 0x7f100176;
    public static int mtrl_checkbox_button_path_checked = 0x7f100177;
    public static int mtrl_checkbox_button_path_group_name = 0x7f100178;
    public static int mtrl_checkbox_button_path_name = 0x7f100179;
    public static int mtrl_checkbox_button_path_unchecked = 0x7f10017a;
    public static int mtrl_checkbox_state_description_checked = 0x7f10017b;
    public static int mtrl_checkbox_state_description_indeterminate = 0x7f10017c;
    public static int mtrl_checkbox_state_description_unchecked = 0x7f10017d;
    public static int mtrl_chip_close_icon_content_description = 0x7f10017e;
    public static int mtrl_exceed_max_badge_number_content_description = 0x7f10017f;
    public static int mtrl_exceed_max_badge_number_suffix = 0x7f100180;
    public static int mtrl_picker_a11y_next_month = 0x7f100181;
    public static int mtrl_picker_a11y_prev_month = 0x7f100182;
    public static int mtrl_picker_announce_current_range_selection = 0x7f100183;
    public static int mtrl_picker_announce_current_selection = 0x7f100184;
    public static int mtrl_picker_announce_current_selection_none = 0x7f100185;
    public static int mtrl_picker_cancel = 0x7f100186;
    public static int mtrl_picker_confirm = 0x7f100187;
    public static int mtrl_picker_date_header_selected = 0x7f100188;
    public static int mtrl_picker_date_header_title = 0x7f100189;
    public static int mtrl_picker_date_header_unselected = 0x7f10018a;
    public static int mtrl_picker_day_of_week_column_header = 0x7f10018b;
    public static int mtrl_picker_end_date_description = 0x7f10018c;
    public static int mtrl_picker_invalid_format = 0x7f10018d;
    public static int mtrl_picker_invalid_format_example = 0x7f10018e;
    public static int mtrl_picker_invalid_format_use = 0x7f10018f;
    public static int mtrl_picker_invalid_range = 0x7f100190;
    public static int mtrl_picker_navigate_to_current_year_description = 0x7f100191;
    public static int mtrl_picker_navigate_to_year_description = 0x7f100192;
    public static int mtrl_picker_next_month_tooltip = 0x7f100193;
    public static int mtrl_picker_out_of_range = 0x7f100194;
    public static int mtrl_picker_pane_title_calendar_view = 0x7f100195;
    public static int mtrl_picker_pane_title_year_view = 0x7f100196;
    public static int mtrl_picker_prev_month_tooltip = 0x7f100197;
    public static int mtrl_picker_range_header_only_end_selected = 0x7f100198;
    public static int mtrl_picker_range_header_only_start_selected = 0x7f100199;
    public static int mtrl_picker_range_header_selected = 0x7f10019a;
    public static int mtrl_picker_range_header_title = 0x7f10019b;
    public static int mtrl_picker_range_header_unselected = 0x7f10019c;
    public static int mtrl_picker_save = 0x7f10019d;
    public static int mtrl_picker_start_date_description = 0x7f10019e;
    public static int mtrl_picker_text_input_date_hint = 0x7f10019f;
    public static int mtrl_picker_text_input_date_range_end_hint = 0x7f1001a0;
    public static int mtrl_picker_text_input_date_range_start_hint = 0x7f1001a1;
    public static int mtrl_picker_text_input_day_abbr = 0x7f1001a2;
    public static int mtrl_picker_text_input_month_abbr = 0x7f1001a3;
    public static int mtrl_picker_text_input_year_abbr = 0x7f1001a4;
    public static int mtrl_picker_today_description = 0x7f1001a5;
    public static int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1001a6;
    public static int mtrl_picker_toggle_to_calendar_input_mode_tooltip = 0x7f1001a7;
    public static int mtrl_picker_toggle_to_day_selection = 0x7f1001a8;
    public static int mtrl_picker_toggle_to_text_input_mode = 0x7f1001a9;
    public static int mtrl_picker_toggle_to_text_input_mode_tooltip = 0x7f1001aa;
    public static int mtrl_picker_toggle_to_year_selection = 0x7f1001ab;
    public static int mtrl_switch_thumb_group_name = 0x7f1001ac;
    public static int mtrl_switch_thumb_path_checked = 0x7f1001ad;
    public static int mtrl_switch_thumb_path_morphing = 0x7f1001ae;
    public static int mtrl_switch_thumb_path_name = 0x7f1001af;
    public static int mtrl_switch_thumb_path_pressed = 0x7f1001b0;
    public static int mtrl_switch_thumb_path_unchecked = 0x7f1001b1;
    public static int mtrl_switch_track_decoration_path = 0x7f1001b2;
    public static int mtrl_switch_track_path = 0x7f1001b3;
    public static int mtrl_timepicker_cancel = 0x7f1001b4;
    public static int mtrl_timepicker_confirm = 0x7f1001b5;
    public static int multiple_choice = 0x7f1001b6;
    public static int native_body = 0x7f1001b7;
    public static int native_headline = 0x7f1001b8;
    public static int native_language_font_size = 0x7f1001b9;
    public static int native_media_view = 0x7f1001ba;
    public static int nav_rail_collapsed_a11y_label = 0x7f1001bb;
    public static int nav_rail_expanded_a11y_label = 0x7f1001bc;
    public static int never_ask_me = 0x7f1001bd;
    public static int no = 0x7f1001be;
    public static int no_email_address_found = 0x7f1001bf;
    public static int no_lesson_files_in_sd_card = 0x7f1001c0;
    public static int no_place_found = 0x7f1001c1;
    public static int no_ratings_available = 0x7f1001c2;
    public static int no_word_found = 0x7f1001c3;
    public static int north_america = 0x7f1001c4;
    public static int not_enough_material = 0x7f1001c5;
    public static int not_now = 0x7f1001c6;
    public static int not_set = 0x7f1001c7;
    public static int notifications_permission_confirm = 0x7f1001c8;
    public static int notifications_permission_decline = 0x7f1001c9;
    public static int notifications_permission_title = 0x7f1001ca;
    public static int nouns = 0x7f1001cb;
    public static int number_1_to_100 = 0x7f1001cc;
    public static int number_of_images = 0x7f1001cd;
    public static int number_of_options = 0x7f1001ce;
    public static int number_of_rounds = 0x7f1001cf;
    public static int offline_dialog_image_description = 0x7f1001d0;
    public static int offline_dialog_text = 0x7f1001d1;
    public static int offline_notification_title = 0x7f1001d2;
    public static int offline_notification_title_with_advertiser = 0x7f1001d3;
    public static int offline_opt_in_confirm = 0x7f1001d4;
    public static int offline_opt_in_decline = 0x7f1001d5;
    public static int offline_opt_in_message = 0x7f1001d6;
    public static int offline_opt_in_title = 0x7f1001d7;
    /**
     * ok is entry 472 (0x1d8). Like yes and no, its position depends only on its spelling, so no
     * field ordering keeps related dialog buttons together.
     */
    public static int ok = 0x7f1001d8;
    public static int opposites = 0x7f1001d9;
    public static int other_lable_font_size = 0x7f1001da;
    public static int password = 0x7f1001db;
    public static int password_length_short = 0x7f1001dc;
    public static int password_toggle_content_description = 0x7f1001dd;
    public static int path_password_eye = 0x7f1001de;
    public static int path_password_eye_mask_strike_through = 0x7f1001df;
    public static int path_password_eye_mask_visible = 0x7f1001e0;
    public static int path_password_strike_through = 0x7f1001e1;
    public static int pause_duration = 0x7f1001e2;
    public static int permissions = 0x7f1001e3;
    public static int phrase_book = 0x7f1001e4;
    public static int placement_test = 0x7f1001e5;
    public static int places_as_list = 0x7f1001e6;
    public static int places_of_interest = 0x7f1001e7;
    public static int places_on_map = 0x7f1001e8;
    public static int play = 0x7f1001e9;
    public static int play_all = 0x7f1001ea;
    public static int play_game = 0x7f1001eb;
    public static int play_in_which_language = 0x7f1001ec;
    public static int play_sound = 0x7f1001ed;
    public static int please_enter_firstname = 0x7f1001ee;
    public static int please_enter_lastname = 0x7f1001ef;
    public static int please_enter_valid_email_id = 0x7f1001f0;
    public static int please_enter_your_name = 0x7f1001f1;
    public static int please_select = 0x7f1001f2;
    public static int please_wait = 0x7f1001f3;
    public static int police = 0x7f1001f4;
    public static int preference_copied = 0x7f1001f5;
    public static int press_text_or_sound = 0x7f1001f6;
    public static int pronunciation = 0x7f1001f7;
    public static int purchase_reminder_text = 0x7f1001f8;
    public static int radio_stations = 0x7f1001f9;
    public static int rating_market_request = 0x7f1001fa;
    public static int rating_test_message = 0x7f1001fb;
    public static int reactiveate_the_instruction = 0x7f1001fc;
    public static int read_sentence = 0x7f1001fd;
    public static int reading_comprehension = 0x7f1001fe;
    public static int register = 0x7f1001ff;
    public static int register_reminder_text = 0x7f100200;
    public static int register_to_remove_ads = 0x7f100201;
    public static int registration_popup_text = 0x7f100202;
    public static int remove_ads = 0x7f100203;
    public static int remove_all = 0x7f100204;
    public static int remove_all_ads = 0x7f100205;
    public static int reorganizing_sound_files = 0x7f100206;
    public static int reset_language_preferance = 0x7f100207;
    public static int reset_password = 0x7f100208;
    public static int round_number = 0x7f100209;
    /**
     * The fields s1 through s7 hold seven consecutive ids, from 0x7f10020a (entry 522) to
     * 0x7f100210. Although the numbers happen to step by one, nothing enforces that, so each id
     * should be read from its own field rather than computed from s1.
     */
    public static int s1 = 0x7f10020a;
    public static int s2 = 0x7f10020b;
    public static int s3 = 0x7f10020c;
    public static int s4 = 0x7f10020d;
    public static int s5 = 0x7f10020e;
    public static int s6 = 0x7f10020f;
    public static int s7 = 0x7f100210;
    public static int save = 0x7f100211;
    public static int save_language = 0x7f100212;
    public static int save_number_of_rounds = 0x7f100213;
    public static int save_progress = 0x7f100214;
    public static int save_vocabulary_inst_1 = 0x7f100215;
    public static int save_vocabulary_inst_2 = 0x7f100216;
    public static int saved = 0x7f100217;
    public static int scores = 0x7f100218;
    public static int search_menu_title = 0x7f100219;
    public static int searchbar_scrolling_view_behavior = 0x7f10021a;
    public static int searching_radius = 0x7f10021b;
    public static int searching_tags = 0x7f10021c;
    public static int searchview_clear_text_content_description = 0x7f10021d;
    public static int searchview_navigation_content_description = 0x7f10021e;
    public static int see_wikipedia = 0x7f10021f;
    public static int select = 0x7f100220;
    public static int select_continent = 0x7f100221;
    public static int select_language_combination = 0x7f100222;
    public static int session_completed = 0x7f100223;
    public static int settings = 0x7f100224;
    public static int setup = 0x7f100225;
    public static int share = 0x7f100226;
    public static int show_both_languages = 0x7f100227;
    public static int show_image_and_text = 0x7f100228;
    public static int show_instruction = 0x7f100229;
    public static int show_only_image = 0x7f10022a;
    public static int show_only_text = 0x7f10022b;
    public static int show_route = 0x7f10022c;
    public static int show_the_capital = 0x7f10022d;
    public static int show_the_country = 0x7f10022e;
    public static int show_the_flag = 0x7f10022f;
    public static int show_the_language = 0x7f100230;
    public static int show_the_language_i_learn = 0x7f100231;
    public static int show_the_language_i_speak = 0x7f100232;
    public static int show_the_text = 0x7f100233;
    public static int show_transliteration_if_available = 0x7f100234;
    public static int side_sheet_accessibility_pane_title = 0x7f100235;
    public static int side_sheet_behavior = 0x7f100236;
    public static int sign_up = 0x7f100237;
    public static int silver = 0x7f100238;
    public static int silver_price = 0x7f100239;
    public static int skip = 0x7f10023a;
    public static int slides = 0x7f10023b;
    public static int snail_slow = 0x7f10023c;
    public static int sorry = 0x7f10023d;
    public static int sound_off = 0x7f10023e;
    public static int sound_on = 0x7f10023f;
    public static int sound_will_be_available_soon = 0x7f100240;
    public static int source = 0x7f100241;
    public static int south_america = 0x7f100242;
    public static int start = 0x7f100243;
    public static int start_at_lesson = 0x7f100244;
    public static int start_lesson = 0x7f100245;
    public static int status_bar_notification_info_overflow = 0x7f100246;
    public static int step_title = 0x7f100247;
    public static int stop = 0x7f100248;
    public static int study_plan = 0x7f100249;
    public static int summary_collapsed_preference_list = 0x7f10024a;
    public static int system_volume_is_high = 0x7f10024b;
    public static int system_volume_is_low = 0x7f10024c;
    /**
     * The five tab_ ids run consecutively from 0x7f10024d to 0x7f100251 (entries 589 to 593)
     * because their names share a prefix. Code that builds tabs in some other order still has to
     * pick each id by name.
     */
    public static int tab_help_info = 0x7f10024d;
    public static int tab_learn = 0x7f10024e;
    public static int tab_others = 0x7f10024f;
    public static int tab_study_plan = 0x7f100250;
    public static int tab_your_score = 0x7f100251;
    public static int take_a_placement_test = 0x7f100252;
    public static int take_a_test = 0x7f100253;
    public static int take_this_test_to_decide = 0x7f100254;
    public static int take_time = 0x7f100255;
    public static int tap_the_word = 0x7f100256;
    public static int terms_and_condition_text = 0x7f100257;
    public static int terms_and_condition_title = 0x7f100258;
    public static int test_base = 0x7f100259;
    public static int tests = 0x7f10025a;
    /**
     * The text_1_step_ names run s1 to s9 and then v1 to v8, giving seventeen ids from 0x7f10025b
     * (entry 603) to 0x7f10026b. The s group comes before the v group only because s sorts before
     * v.
     */
    public static int text_1_step_s1 = 0x7f10025b;
    public static int text_1_step_s2 = 0x7f10025c;
    public static int text_1_step_s3 = 0x7f10025d;
    public static int text_1_step_s4 = 0x7f10025e;
    public static int text_1_step_s5 = 0x7f10025f;
    public static int text_1_step_s6 = 0x7f100260;
    public static int text_1_step_s7 = 0x7f100261;
    public static int text_1_step_s8 = 0x7f100262;
    public static int text_1_step_s9 = 0x7f100263;
    public static int text_1_step_v1 = 0x7f100264;
    public static int text_1_step_v2 = 0x7f100265;
    public static int text_1_step_v3 = 0x7f100266;
    public static int text_1_step_v4 = 0x7f100267;
    public static int text_1_step_v5 = 0x7f100268;
    public static int text_1_step_v6 = 0x7f100269;
    public static int text_1_step_v7 = 0x7f10026a;
    public static int text_1_step_v8 = 0x7f10026b;
    public static int text_2_step_s1 = 0x7f10026c;
    public static int text_2_step_s2 = 0x7f10026d;
    public static int text_2_step_s3 = 0x7f10026e;
    public static int text_2_step_s4 = 0x7f10026f;
    public static int text_2_step_s5 = 0x7f100270;
    public static int text_2_step_s6 = 0x7f100271;
    public static int text_2_step_s7 = 0x7f100272;
    public static int text_2_step_s8 = 0x7f100273;
    public static int text_2_step_s9 = 0x7f100274;
    public static int text_2_step_v1 = 0x7f100275;
    public static int text_2_step_v2 = 0x7f100276;
    public static int text_2_step_v3 = 0x7f100277;
    public static int text_2_step_v4 = 0x7f100278;
    /**
     * The text_2_step_ run has no v5 name, and the ids stay consecutive across that gap: v4 is
     * 0x7f100278 and v6 is 0x7f100279. Code that built an id by adding a step number to a base id
     * would land one entry off from v6 onward, so take each id from its own field.
     */
    public static int text_2_step_v6 = 0x7f100279;
    public static int text_2_step_v7 = 0x7f10027a;
    public static int text_2_step_v8 = 0x7f10027b;
    public static int text_size_settings = 0x7f10027c;
    public static int the_language_i_learn = 0x7f10027d;
    public static int the_language_i_speak = 0x7f10027e;
    public static int the_test_will_take = 0x7f10027f;
    public static int time = 0x7f100280;
    public static int toggle_view = 0x7f100281;
    public static int translate = 0x7f100282;
    public static int transliteration_off = 0x7f100283;
    public static int transliteration_on = 0x7f100284;
    public static int transliteration_setting_menu_title = 0x7f100285;
    public static int type_location = 0x7f100286;
    public static int utc = 0x7f100287;
    /**
     * v7_preference_off sorts after utc and before verbs because the digit 7 comes below the
     * letter e. Its id, 0x7f100288, is entry 648.
     */
    public static int v7_preference_off = 0x7f100288;
    public static int v7_preference_on = 0x7f100289;
    public static int verbs = 0x7f10028a;
    public static int vocab_files = 0x7f10028b;
    public static int vocabulary = 0x7f10028c;
    public static int vocabulary_download_message = 0x7f10028d;
    public static int vocabulary_extract_message = 0x7f10028e;
    public static int vocabulary_more = 0x7f10028f;
    public static int voice_both = 0x7f100290;
    public static int voice_man = 0x7f100291;
    public static int voice_title = 0x7f100292;
    public static int voice_woman = 0x7f100293;
    public static int volume_setting_menu_title = 0x7f100294;
    public static int volume_summary = 0x7f100295;
    public static int volume_title = 0x7f100296;
    public static int want_to_learn = 0x7f100297;
    public static int warning = 0x7f100298;
    public static int watermark_label_prefix = 0x7f100299;
    public static int we_never_give_away_your_data = 0x7f10029a;
    public static int we_suggest_you_to_start_at_lesson = 0x7f10029b;
    public static int welcome = 0x7f10029c;
    public static int what_is_missing = 0x7f10029d;
    public static int word_list = 0x7f10029e;
    public static int word_order = 0x7f10029f;
    public static int written_test = 0x7f1002a0;
    public static int yes = 0x7f1002a1;
    public static int you_already_have_bronze = 0x7f1002a2;
    public static int you_already_have_silver = 0x7f1002a3;
    /**
     * The digit in this name belongs to the identifier only. The field holds the id 0x7f1002a4
     * (entry 676), and nothing in this class links it to any count.
     */
    public static int you_may_skip_a_maximum_of_2_tasks = 0x7f1002a4;
    public static int you_reached_level = 0x7f1002a5;
    public static int your_name = 0x7f1002a6;
    public static int your_results = 0x7f1002a7;
    /**
     * your_score is the last entry, 0x7f1002a8, so the low halves span 0x0000 to 0x02a8. That
     * makes 681 string ids in all, one per field, and the first value past this list is
     * 0x7f1002a9.
     */
    public static int your_score = 0x7f1002a8;
}
