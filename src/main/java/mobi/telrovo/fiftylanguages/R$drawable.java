/*
 * Holds a flat table of public static int fields that map names to fixed integers; there are no
 * methods and no instance state, so other code just reads a value such as R$drawable.play. The
 * values form one unbroken run from 2131165234 to 2131165938 with no value repeated, so each name
 * has its own integer. From abc_ab_share_pack_mtrl_alpha to the end, fields are sorted both by
 * name and by value. The fields above that point are grouped by use instead, and each one fills a
 * gap that the sorted list leaves open. Because the fields are not final, they are set when the
 * class is first initialised, can be reassigned at run time, and are not compile-time constants.
 */
package mobi.telrovo.fiftylanguages;

/**
 * Declared abstract with no constructor shown, so new R$drawable() will not compile; since every
 * member is static, no instance is ever needed to read a value, and the first read of any field
 * triggers class initialisation, which assigns all the initialisers below.
 */
public abstract class R$drawable {

	/**
	 * Values in this opening block are not in numeric order: this one is 2131165235, the next
	 * 2131165249, and the notification names jump to 2131165739 before the list falls back to
	 * 2131165256. This field and abc_btn_borderless_material (2131165236) take the two values that
	 * the sorted list skips between abc_ab_share_pack_mtrl_alpha (2131165234) and
	 * abc_btn_check_material (2131165237).
	 */
	public static int abc_action_bar_item_background_material = 2131165235;
	public static int abc_cab_background_internal_bg = 2131165249;
	public static int abc_cab_background_top_material = 2131165250;
	public static int abc_cab_background_top_mtrl_alpha = 2131165251;
	/**
	 * abc_ratingbar_indicator_material (2131165284) and abc_ratingbar_small_material (2131165286)
	 * sit on either side of abc_ratingbar_material (2131165285) in the sorted list, because
	 * "indicator" < "material" < "small" character by character.
	 */
	public static int abc_ratingbar_indicator_material = 2131165284;
	public static int abc_ratingbar_small_material = 2131165286;
	/**
	 * 2131165312 is the slot between abc_textfield_search_material (2131165311) and
	 * add_to_study_plan (2131165313, declared further down), matching the alphabetical place of
	 * abc_vector_test.
	 */
	public static int abc_vector_test = 2131165312;
	/**
	 * The thirteen notification names take the consecutive values 2131165739 to 2131165751 in
	 * declaration order. The sorted list jumps from navigation_empty_icon (2131165736) to number
	 * (2131165752); next and next_dark take 2131165737 and 2131165738, and these names take the
	 * rest of that gap.
	 */
	public static int notification_action_background = 2131165739;
	public static int notification_bg = 2131165740;
	public static int notification_bg_low = 2131165741;
	public static int notification_bg_low_normal = 2131165742;
	public static int notification_bg_low_pressed = 2131165743;
	public static int notification_bg_normal = 2131165744;
	public static int notification_bg_normal_pressed = 2131165745;
	public static int notification_icon_background = 2131165746;
	public static int notification_oversize_large_icon_bg = 2131165747;
	public static int notification_template_icon_bg = 2131165748;
	public static int notification_template_icon_low_bg = 2131165749;
	public static int notification_tile_bg = 2131165750;
	public static int notify_panel_notification_icon_bg = 2131165751;
	/**
	 * Declared apart from its neighbours, but 2131165256 is exactly between
	 * abc_ic_ab_back_material (2131165255) and abc_ic_clear_material (2131165257) in the sorted
	 * list, where "ab_" < "arrow" < "clear".
	 */
	public static int abc_ic_arrow_drop_right_black_24dp = 2131165256;
	/**
	 * These six fill small gaps near the bottom of the range: 2131165242, 2131165236, 2131165241
	 * and 2131165252 lie between sorted abc_ entries, and the holo_dark/holo_light pair takes
	 * 2131165268 and 2131165269, the two values between abc_ic_voice_search_api_material
	 * (2131165267) and abc_list_divider_material (2131165270).
	 */
	public static int abc_btn_default_mtrl_shape = 2131165242;
	public static int abc_btn_borderless_material = 2131165236;
	public static int abc_btn_colored_material = 2131165241;
	public static int abc_control_background_material = 2131165252;
	public static int abc_item_background_holo_dark = 2131165268;
	public static int abc_item_background_holo_light = 2131165269;

	/**
	 * Declaration order here differs from value order. Sorted by value, the group reads check
	 * (2131165239, 2131165240), radio (2131165244 to 2131165246), then switch (2131165247,
	 * 2131165248). That is the alphabetical order of the names, with abc_btn_colored_material and
	 * abc_btn_default_mtrl_shape slotted in between.
	 */
	public static int abc_btn_switch_to_on_mtrl_00001 = 2131165247;
	public static int abc_btn_switch_to_on_mtrl_00012 = 2131165248;
	public static int abc_btn_radio_material_anim = 2131165244;
	public static int abc_btn_radio_to_on_mtrl_000 = 2131165245;
	public static int abc_btn_radio_to_on_mtrl_015 = 2131165246;
	public static int abc_btn_check_to_on_mtrl_000 = 2131165239;
	public static int abc_btn_check_to_on_mtrl_015 = 2131165240;

	/**
	 * The nineteen names from here through common_full_open_on_phone take 2131165485 to
	 * 2131165503. That is the gap the sorted list leaves between cloud (2131165484) and
	 * continent_africa (2131165504). common_full_open_on_phone is declared last but holds the
	 * lowest value, because "full" sorts before "google".
	 */
	public static int common_google_signin_btn_icon_dark = 2131165486;
	public static int common_google_signin_btn_icon_dark_focused = 2131165487;
	public static int common_google_signin_btn_icon_dark_normal = 2131165488;
	public static int common_google_signin_btn_icon_dark_normal_background = 2131165489;
	public static int common_google_signin_btn_icon_disabled = 2131165490;
	public static int common_google_signin_btn_icon_light = 2131165491;
	public static int common_google_signin_btn_icon_light_focused = 2131165492;
	public static int common_google_signin_btn_icon_light_normal = 2131165493;
	public static int common_google_signin_btn_icon_light_normal_background = 2131165494;
	public static int common_google_signin_btn_text_dark = 2131165495;
	public static int common_google_signin_btn_text_dark_focused = 2131165496;
	public static int common_google_signin_btn_text_dark_normal = 2131165497;
	public static int common_google_signin_btn_text_dark_normal_background = 2131165498;
	public static int common_google_signin_btn_text_disabled = 2131165499;
	public static int common_google_signin_btn_text_light = 2131165500;
	public static int common_google_signin_btn_text_light_focused = 2131165501;
	public static int common_google_signin_btn_text_light_normal = 2131165502;
	public static int common_google_signin_btn_text_light_normal_background = 2131165503;
	public static int common_full_open_on_phone = 2131165485;

	/**
	 * vocabulary (2131165933) and vocabulary_more (2131165934) are declared far apart. Together
	 * with the four vocab_ names further down, they form the run 2131165929 to 2131165934 between
	 * vocab54_verbs (2131165928) and word_list (2131165935). Because "vocab54" < "vocab_" <
	 * "vocabu" in character codes, the digit form comes first.
	 */
	public static int vocabulary = 2131165933;

	/**
	 * 2131165781 is one below progressdrawable_catch_the_word_settings (2131165782). A name that
	 * is a prefix of another sorts before it, so the shorter name always gets the smaller value in
	 * this scheme.
	 */
	public static int progressdrawable = 2131165781;

	//buttons
	public static int button_bg_plus = 2131165463;
	/**
	 * snail1_button (2131165825) is the only field in this group outside the button_bg_ and
	 * image_button_ names; its value falls between silver (2131165824) and sos (2131165826), not
	 * near the other buttons.
	 */
	public static int snail1_button = 2131165825;
	/**
	 * The button_bg_ names here, plus button_bg_text and button_bg_text_plus below and two fields
	 * in the sorted list, cover 2131165458 to 2131165470 in alphabetical order. For example,
	 * button_bg_record_sound is 2131165465, button_bg_remove_f_study_plan is 2131165466 and
	 * button_bg_share is 2131165467, so values need not follow declaration order.
	 */
	public static int button_bg_share = 2131165467;
	public static int button_bg_record_sound = 2131165465;
	public static int button_bg_play = 2131165462;
	public static int button_bg_pause = 2131165461;
	public static int button_bg_add_to_study_plan = 2131165458;
	public static int button_bg_delete_from_study_plan_or_score = 2131165459;
	/**
	 * image_button_play and image_button_stop are 2131165599 and 2131165600, between icon_yes
	 * (2131165598) and imprint (2131165601); their values follow their names, not their place in
	 * this button group.
	 */
	public static int image_button_play = 2131165599;
	public static int image_button_stop = 2131165600;
	public static int button_bg_next = 2131165460;
	public static int button_bg_prev = 2131165464;

	/**
	 * Fields grouped together here come from distant parts of the range:
	 * green_bordered_background_gray is 2131165542 while the next line is 2131165469. Only the
	 * name decides the value, so grouping in the source says nothing about numeric closeness.
	 */
	public static int green_bordered_background_gray = 2131165542;
	public static int button_bg_text = 2131165469;
	public static int button_bg_text_plus = 2131165470;
	public static int green_background = 2131165541;

	/**
	 * 2131165802 places this name between red_background (2131165801) and red_bubble (2131165803),
	 * as "red_bo" falls between "red_ba" and "red_bu".
	 */
	public static int red_bordered_background_gray = 2131165802;

	/**
	 * This field, green_background (2131165541), green_bordered_background_gray (2131165542), the
	 * three grid_item_ names (2131165543 to 2131165545), help, ic_arrow_back_black_24 and
	 * ic_arrow_down_24dp together fill 2131165540 to 2131165548. That is the gap between
	 * grass_background (2131165539) and ic_call_answer (2131165549).
	 */
	public static int gray_bordered_background_lightgray = 2131165540;

	/**
	 * grid_item_background_success is declared before grid_item_background_error but holds the
	 * larger value (2131165545 against 2131165544), because "error" sorts before "success". Code
	 * that steps through these by adding 1 to the base value would reach error first.
	 */
	public static int grid_item_background = 2131165543;
	public static int grid_item_background_success = 2131165545;
	public static int grid_item_background_error = 2131165544;
	/**
	 * The three opposite-column names are consecutive (2131165474 to 2131165476). The
	 * fill-in-the-blank trio repeats the grid pattern: _error is 2131165472 and _success is
	 * 2131165473, each one above the plain name at 2131165471.
	 */
	public static int button_opposite_column_1_background = 2131165474;
	public static int button_opposite_column_2_background = 2131165475;
	public static int button_opposite_column_3_background = 2131165476;
	public static int button_word_ordering_background = 2131165478;
	public static int button_word_ordering_background_red = 2131165479;
	public static int button_fill_in_the_blank_background = 2131165471;
	public static int button_fill_in_the_blank_background_success = 2131165473;
	public static int button_fill_in_the_blank_background_error = 2131165472;

	/**
	 * 2131165477 lies between button_opposite_column_3_background (2131165476) and
	 * button_word_ordering_background (2131165478), since "button_t" sorts between "button_o" and
	 * "button_w".
	 */
	public static int button_text_selector = 2131165477;

	//icons
	public static int ic_arrow_down_24dp = 2131165548;
	/**
	 * Declared after ic_arrow_down_24dp (2131165548) yet one lower at 2131165547, because "back"
	 * sorts before "down".
	 */
	public static int ic_arrow_back_black_24 = 2131165547;

	/**
	 * These single names each fill one slot in the sorted list. For example, crossword_puzzles
	 * (2131165511) lies between continent_south_america (2131165510) and curved_arrow
	 * (2131165512), and the two dialog_ names (2131165521, 2131165522) lie between
	 * design_snackbar_background and did_you_know, since "dia" < "did".
	 */
	public static int crossword_puzzles = 2131165511;
	public static int share = 2131165818;
	public static int share_dark = 2131165819;
	public static int dialog_background = 2131165521;
	public static int dialog_button_background = 2131165522;
	/**
	 * The base names here pair with _dark variants in the sorted list that are one higher. For
	 * example, add_to_study_plan is 2131165313 and add_to_study_plan_dark 2131165314, and
	 * delete_from_study_plan_or_score is 2131165514 with its _dark at 2131165515.
	 */
	public static int add_to_study_plan = 2131165313;
	public static int delete_from_study_plan_or_score = 2131165514;
	public static int pencil = 2131165763;
	/**
	 * In each base and _dark pair the _dark value is the base plus one, as with play (2131165770)
	 * and play_dark (2131165771). play_game (2131165772) comes next because "play_d" < "play_g",
	 * so the pattern does not extend to any third name.
	 */
	public static int play = 2131165770;
	public static int play_dark = 2131165771;
	public static int pause = 2131165761;
	public static int pause_dark = 2131165762;
	/**
	 * text through text_plus_dark are 2131165847 to 2131165850 in the order written here, and
	 * text_size (2131165851) and text_view_background_naviblue (2131165852) follow in the sorted
	 * list.
	 */
	public static int text = 2131165847;
	public static int text_dark = 2131165848;
	public static int text_plus = 2131165849;
	public static int text_plus_dark = 2131165850;
	public static int plus = 2131165773;
	public static int plus_dark = 2131165774;
	/**
	 * The record_sound names take 2131165798 to 2131165800, between
	 * rd_rounded_gray_bordered_background (2131165797) and red_background (2131165801), because
	 * "rd" < "rec" < "red".
	 */
	public static int record_sound = 2131165798;
	public static int record_sound_dark = 2131165799;
	public static int record_sound_disabled = 2131165800;
	public static int remove_f_study_plan = 2131165806;
	public static int remove_f_study_plan_dark = 2131165807;
	public static int play_game = 2131165772;
	public static int take_test = 2131165844;
	public static int next = 2131165737;
	public static int next_dark = 2131165738;
	public static int prev = 2131165777;
	public static int prev_dark = 2131165778;
	/**
	 * The timepicker names cover 2131165856 to 2131165872, ordered down, input, up, and then by
	 * state suffix. For example, timepicker_down_pressed is 2131165860 and
	 * timepicker_down_selected 2131165861, the reverse of their declaration order. The _disabled
	 * names in the sorted list fill the holes left here.
	 */
	public static int timepicker_down_btn = 2131165856;
	public static int timepicker_down_normal = 2131165859;
	public static int timepicker_down_selected = 2131165861;
	public static int timepicker_down_pressed = 2131165860;
	public static int timepicker_up_btn = 2131165867;
	public static int timepicker_up_pressed = 2131165871;
	public static int timepicker_up_selected = 2131165872;
	public static int timepicker_up_normal = 2131165870;
	/**
	 * The input names take 2131165862, 2131165864, 2131165865 and 2131165866. The missing
	 * 2131165863 belongs to timepicker_input_disabled in the sorted list, because "disabled" sorts
	 * before "normal".
	 */
	public static int timepicker_input = 2131165862;
	public static int timepicker_input_pressed = 2131165865;
	public static int timepicker_input_selected = 2131165866;
	public static int timepicker_input_normal = 2131165864;

	/**
	 * icon is 2131165570, right after ic_snail (2131165569), because "ic_" < "ico" in character
	 * codes. icon_back_to_content (2131165571) and icon_back_to_lessons (2131165572) follow it.
	 */
	public static int icon = 2131165570;
	public static int imprint = 2131165601;
	public static int disclaimer = 2131165524;

	/**
	 * 2131165319 lies between alphabet (2131165318) and the first applovin_ name (2131165320);
	 * underscore sorts before lowercase letters, so "app_" precedes "appl".
	 */
	public static int app_language = 2131165319;
	public static int button_background = 2131165451;

	//admob
	public static int admob_close_button_black_circle_white_cross = 2131165315;
	/**
	 * Of the three admob names, this one is declared in the middle but holds the highest value,
	 * 2131165317, because "white_ci" sorts before "white_cr".
	 */
	public static int admob_close_button_white_cross = 2131165317;
	public static int admob_close_button_white_circle_black_cross = 2131165316;

	/**
	 * icon_stop (2131165593) lies between icon_sound_on (2131165592, declared below) and
	 * icon_stop_gray (2131165594) in the sorted list.
	 */
	public static int icon_stop = 2131165593;

	public static int vocabulary_more = 2131165934;

	//vocab wordlist
	public static int vocab_wordlist = 2131165932;

	//vocab images
	public static int vocab_images = 2131165929;

	//vocab listening
	public static int vocab_listening_com = 2131165930;

	//vocab reading
	public static int vocab_reading_com = 2131165931;

	/**
	 * star_rating_bar (2131165832) follows star_full (2131165831) and precedes
	 * steps_button_fill_in_the_blank_bg (2131165833); help (2131165546) fills a slot in the grid
	 * and green run noted above.
	 */
	public static int star_rating_bar = 2131165832;
	public static int help = 2131165546;

	/**
	 * tests (2131165846) comes right after test_level_drawable (2131165845), since "test_" <
	 * "tests". written_test (2131165937) lies between wordorder (2131165936) and zip (2131165938).
	 */
	public static int tests = 2131165846;
	public static int written_test = 2131165937;
	public static int pronunciation = 2131165784;

	//MemoGame
	public static int memogame = 2131165696;

	/**
	 * score_background (2131165814) is score (2131165813) plus one; selectlanguage follows at
	 * 2131165815.
	 */
	public static int score_background = 2131165814;

	public static int book = 2131165439;

	public static int settings_white = 2131165816;

	/**
	 * tab_bottom_background (2131165839) and tab_top_background (2131165842) frame the two
	 * tab_icon_ names in the sorted list, and tab_unselected (2131165843) comes last of the tab_
	 * names.
	 */
	public static int tab_top_background = 2131165842;
	public static int tab_bottom_background = 2131165839;

	/**
	 * lesson_number_badge and listitem_bg_bottom_selected (2131165608, 2131165609) precede the
	 * other listitem_bg_ names (2131165610 to 2131165612), ordered bottom, mid, single, top.
	 */
	public static int lesson_number_badge = 2131165608;
	public static int listitem_bg_bottom_selected = 2131165609;

	public static int tab_unselected = 2131165843;
	public static int icon_back_to_lessons = 2131165572;
	public static int icon_back_to_content = 2131165571;

	public static int icon_sound_on = 2131165592;
	public static int icon_download = 2131165576;

	/**
	 * 2131165776 lies between powered_by_google (2131165775) and prev (2131165777), as "pref"
	 * sorts between "pow" and "prev".
	 */
	public static int preference_list_divider_material = 2131165776;

	public static int third_party_logo = 2131165853;

	/**
	 * gold (2131165534) sits between flash_card and googleg_disabled_color_18; bronze (2131165442)
	 * and silver (2131165824) are far away because only names decide position.
	 */
	public static int gold = 2131165534;

	public static int catch_the_word_start = 2131165481;

	public static int question_mark = 2131165786;

	/**
	 * 2131165447 fills the single gap between btn_checkbox_unchecked_to_checked_mtrl_animation
	 * (2131165446) and btn_radio_off_to_on_mtrl_animation (2131165448).
	 */
	public static int btn_radio_off_mtrl = 2131165447;

	/**
	 * From here to the end, each value is one or more above the previous one, and names follow
	 * character-code order. Underscore sorts before lowercase letters, and digits sort before
	 * both. Each jump of more than one is filled exactly by fields declared above. For example,
	 * the step from 2131165234 to 2131165237 leaves 2131165235 and 2131165236 for
	 * abc_action_bar_item_background_material and abc_btn_borderless_material.
	 */
	public static int abc_ab_share_pack_mtrl_alpha = 2131165234;
	public static int abc_btn_check_material = 2131165237;
	public static int abc_btn_check_material_anim = 2131165238;
	public static int abc_btn_radio_material = 2131165243;
	public static int abc_dialog_material_background = 2131165253;
	public static int abc_edit_text_material = 2131165254;
	public static int abc_ic_ab_back_material = 2131165255;
	public static int abc_ic_clear_material = 2131165257;
	public static int abc_ic_commit_search_api_mtrl_alpha = 2131165258;
	public static int abc_ic_go_search_api_material = 2131165259;
	public static int abc_ic_menu_copy_mtrl_am_alpha = 2131165260;
	public static int abc_ic_menu_cut_mtrl_alpha = 2131165261;
	public static int abc_ic_menu_overflow_material = 2131165262;
	public static int abc_ic_menu_paste_mtrl_am_alpha = 2131165263;
	public static int abc_ic_menu_selectall_mtrl_alpha = 2131165264;
	public static int abc_ic_menu_share_mtrl_alpha = 2131165265;
	public static int abc_ic_search_api_material = 2131165266;
	public static int abc_ic_voice_search_api_material = 2131165267;
	public static int abc_list_divider_material = 2131165270;
	public static int abc_list_divider_mtrl_alpha = 2131165271;
	public static int abc_list_focused_holo = 2131165272;
	public static int abc_list_longpressed_holo = 2131165273;
	public static int abc_list_pressed_holo_dark = 2131165274;
	public static int abc_list_pressed_holo_light = 2131165275;
	public static int abc_list_selector_background_transition_holo_dark = 2131165276;
	public static int abc_list_selector_background_transition_holo_light = 2131165277;
	public static int abc_list_selector_disabled_holo_dark = 2131165278;
	public static int abc_list_selector_disabled_holo_light = 2131165279;
	public static int abc_list_selector_holo_dark = 2131165280;
	public static int abc_list_selector_holo_light = 2131165281;
	public static int abc_menu_hardkey_panel_mtrl_mult = 2131165282;
	public static int abc_popup_background_mtrl_mult = 2131165283;
	public static int abc_ratingbar_material = 2131165285;
	public static int abc_scrubber_control_off_mtrl_alpha = 2131165287;
	public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131165288;
	public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131165289;
	public static int abc_scrubber_primary_mtrl_alpha = 2131165290;
	public static int abc_scrubber_track_mtrl_alpha = 2131165291;
	public static int abc_seekbar_thumb_material = 2131165292;
	public static int abc_seekbar_tick_mark_material = 2131165293;
	public static int abc_seekbar_track_material = 2131165294;
	public static int abc_spinner_mtrl_am_alpha = 2131165295;
	public static int abc_spinner_textfield_background_material = 2131165296;
	public static int abc_star_black_48dp = 2131165297;
	public static int abc_star_half_black_48dp = 2131165298;
	public static int abc_switch_thumb_material = 2131165299;
	public static int abc_switch_track_mtrl_alpha = 2131165300;
	public static int abc_tab_indicator_material = 2131165301;
	public static int abc_tab_indicator_mtrl_alpha = 2131165302;
	public static int abc_text_cursor_material = 2131165303;
	public static int abc_text_select_handle_left_mtrl = 2131165304;
	public static int abc_text_select_handle_middle_mtrl = 2131165305;
	public static int abc_text_select_handle_right_mtrl = 2131165306;
	public static int abc_textfield_activated_mtrl_alpha = 2131165307;
	public static int abc_textfield_default_mtrl_alpha = 2131165308;
	public static int abc_textfield_search_activated_mtrl_alpha = 2131165309;
	public static int abc_textfield_search_default_mtrl_alpha = 2131165310;
	public static int abc_textfield_search_material = 2131165311;
	public static int add_to_study_plan_dark = 2131165314;
	public static int alphabet = 2131165318;
	/**
	 * The applovin_ names run from 2131165320 to 2131165367 without a gap, so no field declared
	 * above falls inside this run.
	 */
	public static int applovin_creative_debugger_report_ad_rounded_button = 2131165320;
	public static int applovin_ic_baseline_add_circle_outline = 2131165321;
	public static int applovin_ic_check_mark_bordered = 2131165322;
	public static int applovin_ic_check_mark_borderless = 2131165323;
	public static int applovin_ic_disclosure_arrow = 2131165324;
	/**
	 * The applovin_ic_mediation_ names take 2131165325 to 2131165351, sorted by suffix:
	 * applovin_ic_mediation_admob (2131165326) comes before
	 * applovin_ic_mediation_amazon_marketplace (2131165327) because "ad" < "am".
	 */
	public static int applovin_ic_mediation_adjoe = 2131165325;
	public static int applovin_ic_mediation_admob = 2131165326;
	public static int applovin_ic_mediation_amazon_marketplace = 2131165327;
	public static int applovin_ic_mediation_applovin = 2131165328;
	public static int applovin_ic_mediation_bidmachine = 2131165329;
	public static int applovin_ic_mediation_bigo = 2131165330;
	public static int applovin_ic_mediation_chartboost = 2131165331;
	public static int applovin_ic_mediation_facebook = 2131165332;
	public static int applovin_ic_mediation_fyber = 2131165333;
	public static int applovin_ic_mediation_google_ad_manager = 2131165334;
	public static int applovin_ic_mediation_inmobi = 2131165335;
	public static int applovin_ic_mediation_ironsource = 2131165336;
	public static int applovin_ic_mediation_line = 2131165337;
	public static int applovin_ic_mediation_mintegral = 2131165338;
	public static int applovin_ic_mediation_mobilefuse = 2131165339;
	public static int applovin_ic_mediation_moloco = 2131165340;
	public static int applovin_ic_mediation_ogury_presage = 2131165341;
	public static int applovin_ic_mediation_pangle = 2131165342;
	public static int applovin_ic_mediation_placeholder = 2131165343;
	public static int applovin_ic_mediation_pubmatic = 2131165344;
	public static int applovin_ic_mediation_smaato = 2131165345;
	public static int applovin_ic_mediation_tiktok = 2131165346;
	public static int applovin_ic_mediation_unity = 2131165347;
	public static int applovin_ic_mediation_verve = 2131165348;
	public static int applovin_ic_mediation_vungle = 2131165349;
	public static int applovin_ic_mediation_yandex = 2131165350;
	public static int applovin_ic_mediation_yso = 2131165351;
	public static int applovin_ic_mute_to_unmute = 2131165352;
	public static int applovin_ic_pause_icon = 2131165353;
	public static int applovin_ic_play_icon = 2131165354;
	public static int applovin_ic_privacy_icon = 2131165355;
	public static int applovin_ic_privacy_icon_layered_list = 2131165356;
	public static int applovin_ic_replay_icon = 2131165357;
	public static int applovin_ic_unmute_to_mute = 2131165358;
	public static int applovin_ic_warning = 2131165359;
	public static int applovin_ic_warning_outline = 2131165360;
	public static int applovin_ic_white_small = 2131165361;
	public static int applovin_ic_x_mark = 2131165362;
	public static int applovin_mediation_debugger_switch_thumb = 2131165363;
	public static int applovin_mediation_debugger_switch_track = 2131165364;
	public static int applovin_rounded_black_background = 2131165365;
	public static int applovin_rounded_button = 2131165366;
	public static int applovin_rounded_text_view_border = 2131165367;
	public static int arrow_left = 2131165368;
	public static int arrow_next = 2131165369;
	public static int arrow_prev = 2131165370;
	public static int arrow_right = 2131165371;
	public static int avd_hide_password = 2131165372;
	public static int avd_show_password = 2131165373;
	public static int background_register_bronze = 2131165374;
	public static int background_register_gold = 2131165375;
	public static int background_register_silver = 2131165376;
	public static int background_rounded_border = 2131165377;
	public static int background_steps_square = 2131165378;
	/**
	 * The banner_ names take 2131165379 to 2131165437, one apart each. banner_def (2131165391)
	 * sits between banner_de (2131165390) and banner_el (2131165392), because a name sorts right
	 * after its own prefix.
	 */
	public static int banner_ad = 2131165379;
	public static int banner_af = 2131165380;
	public static int banner_am = 2131165381;
	public static int banner_ar = 2131165382;
	public static int banner_be = 2131165383;
	public static int banner_bg = 2131165384;
	public static int banner_bn = 2131165385;
	public static int banner_bs = 2131165386;
	public static int banner_ca = 2131165387;
	public static int banner_cs = 2131165388;
	public static int banner_da = 2131165389;
	public static int banner_de = 2131165390;
	public static int banner_def = 2131165391;
	public static int banner_el = 2131165392;
	public static int banner_em = 2131165393;
	public static int banner_eo = 2131165394;
	public static int banner_es = 2131165395;
	public static int banner_et = 2131165396;
	public static int banner_fa = 2131165397;
	public static int banner_fi = 2131165398;
	public static int banner_fr = 2131165399;
	public static int banner_he = 2131165400;
	public static int banner_hi = 2131165401;
	public static int banner_hr = 2131165402;
	public static int banner_hu = 2131165403;
	public static int banner_hy = 2131165404;
	public static int banner_id = 2131165405;
	public static int banner_it = 2131165406;
	public static int banner_ja = 2131165407;
	public static int banner_ka = 2131165408;
	public static int banner_kn = 2131165409;
	public static int banner_ko = 2131165410;
	public static int banner_lt = 2131165411;
	public static int banner_lv = 2131165412;
	public static int banner_mk = 2131165413;
	public static int banner_mr = 2131165414;
	public static int banner_nl = 2131165415;
	public static int banner_nn = 2131165416;
	public static int banner_no = 2131165417;
	public static int banner_pa = 2131165418;
	public static int banner_pl = 2131165419;
	public static int banner_pt = 2131165420;
	public static int banner_px = 2131165421;
	public static int banner_ro = 2131165422;
	public static int banner_ru = 2131165423;
	public static int banner_sk = 2131165424;
	public static int banner_sl = 2131165425;
	public static int banner_sq = 2131165426;
	public static int banner_sr = 2131165427;
	public static int banner_sv = 2131165428;
	public static int banner_ta = 2131165429;
	public static int banner_te = 2131165430;
	public static int banner_th = 2131165431;
	public static int banner_ti = 2131165432;
	public static int banner_tr = 2131165433;
	public static int banner_uk = 2131165434;
	public static int banner_ur = 2131165435;
	public static int banner_vi = 2131165436;
	public static int banner_zh = 2131165437;
	public static int basket = 2131165438;
	public static int bordered_background_green = 2131165440;
	public static int bordered_background_transparent = 2131165441;
	public static int bronze = 2131165442;
	/**
	 * The btn_checkbox_ names take 2131165443 to 2131165446. The next value, 2131165447, is
	 * btn_radio_off_mtrl, declared earlier, and then the remaining btn_radio_ names resume at
	 * 2131165448.
	 */
	public static int btn_checkbox_checked_mtrl = 2131165443;
	public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165444;
	public static int btn_checkbox_unchecked_mtrl = 2131165445;
	public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165446;
	public static int btn_radio_off_to_on_mtrl_animation = 2131165448;
	public static int btn_radio_on_mtrl = 2131165449;
	public static int btn_radio_on_to_off_mtrl_animation = 2131165450;
	/**
	 * The button_background_ variants take 2131165452 to 2131165457, directly after
	 * button_background (2131165451, declared above). After them, the button_bg_ names declared in
	 * the buttons group fill 2131165458 to 2131165465.
	 */
	public static int button_background_blue = 2131165452;
	public static int button_background_default = 2131165453;
	public static int button_background_red = 2131165454;
	public static int button_background_steps_dialog = 2131165455;
	public static int button_background_steps_green = 2131165456;
	public static int button_background_white = 2131165457;
	public static int button_bg_remove_f_study_plan = 2131165466;
	public static int button_bg_switch = 2131165468;
	public static int catch_the_word = 2131165480;
	public static int centre = 2131165482;
	public static int circle = 2131165483;
	public static int cloud = 2131165484;
	/**
	 * The continent_ names are consecutive from 2131165504 to 2131165510, with continent_all
	 * (2131165505) second because "al" < "as".
	 */
	public static int continent_africa = 2131165504;
	public static int continent_all = 2131165505;
	public static int continent_asia = 2131165506;
	public static int continent_australia = 2131165507;
	public static int continent_europe = 2131165508;
	public static int continent_north_america = 2131165509;
	public static int continent_south_america = 2131165510;
	public static int curved_arrow = 2131165512;
	public static int dark_gray_bordered_background_white = 2131165513;
	public static int delete_from_study_plan_or_score_dark = 2131165515;
	public static int design_fab_background = 2131165516;
	public static int design_ic_visibility = 2131165517;
	public static int design_ic_visibility_off = 2131165518;
	public static int design_password_eye = 2131165519;
	public static int design_snackbar_background = 2131165520;
	public static int did_you_know = 2131165523;
	public static int downloadmp3 = 2131165525;
	public static int explosion = 2131165526;
	public static int fillintheblank = 2131165527;
	public static int find_capital = 2131165528;
	public static int find_country = 2131165529;
	public static int find_flag = 2131165530;
	public static int find_language = 2131165531;
	public static int find_the_missing_word = 2131165532;
	public static int flash_card = 2131165533;
	public static int googleg_disabled_color_18 = 2131165535;
	public static int googleg_standard_color_18 = 2131165536;
	public static int grammar = 2131165537;
	public static int grass = 2131165538;
	public static int grass_background = 2131165539;
	/**
	 * The ic_ names here run 2131165549 to 2131165569. The three values below 2131165549 go to
	 * help and the two ic_arrow_ fields declared earlier.
	 */
	public static int ic_call_answer = 2131165549;
	public static int ic_call_answer_low = 2131165550;
	public static int ic_call_answer_video = 2131165551;
	public static int ic_call_answer_video_low = 2131165552;
	public static int ic_call_decline = 2131165553;
	public static int ic_call_decline_low = 2131165554;
	public static int ic_clear_black_24 = 2131165555;
	public static int ic_clock_black_24dp = 2131165556;
	public static int ic_expand_less_22px = 2131165557;
	public static int ic_expand_more_22px = 2131165558;
	public static int ic_keyboard_black_24dp = 2131165559;
	public static int ic_m3_chip_check = 2131165560;
	public static int ic_m3_chip_checked_circle = 2131165561;
	public static int ic_m3_chip_close = 2131165562;
	public static int ic_mtrl_arrow_circle = 2131165563;
	public static int ic_mtrl_checked_circle = 2131165564;
	public static int ic_mtrl_chip_checked_black = 2131165565;
	public static int ic_mtrl_chip_checked_circle = 2131165566;
	public static int ic_mtrl_chip_close_circle = 2131165567;
	public static int ic_search_black_24 = 2131165568;
	public static int ic_snail = 2131165569;
	/**
	 * The icon_ names skip 2131165576 and 2131165592 to 2131165593, values that belong to
	 * icon_download, icon_sound_on and icon_stop declared above. For example,
	 * icon_delete_sound_file is 2131165575 and icon_hearing jumps to 2131165577.
	 */
	public static int icon_buy = 2131165573;
	public static int icon_cross = 2131165574;
	public static int icon_delete_sound_file = 2131165575;
	public static int icon_hearing = 2131165577;
	public static int icon_no = 2131165578;
	public static int icon_play = 2131165579;
	public static int icon_play_gray = 2131165580;
	public static int icon_playall = 2131165581;
	public static int icon_playall_light = 2131165582;
	public static int icon_progress_medium = 2131165583;
	public static int icon_progress_nill = 2131165584;
	public static int icon_question = 2131165585;
	public static int icon_record = 2131165586;
	public static int icon_record_gray = 2131165587;
	public static int icon_remove_ads = 2131165588;
	public static int icon_save_language = 2131165589;
	public static int icon_settings = 2131165590;
	public static int icon_sound_off = 2131165591;
	public static int icon_stop_gray = 2131165594;
	public static int icon_tick = 2131165595;
	public static int icon_unlocked = 2131165596;
	public static int icon_volume_settings = 2131165597;
	public static int icon_yes = 2131165598;
	public static int indicator_blue = 2131165602;
	public static int indicator_up = 2131165603;
	public static int indicator_white = 2131165604;
	public static int info_mark = 2131165605;
	public static int languageandgeo = 2131165606;
	public static int learn_about_world = 2131165607;
	public static int listitem_bg_mid_selected = 2131165610;
	public static int listitem_bg_single_selected = 2131165611;
	public static int listitem_bg_top_selected = 2131165612;
	public static int logo_play_prism_24dp = 2131165613;
	public static int loudness = 2131165614;
	/**
	 * The m3_ names take 2131165615 to 2131165649, ahead of material_ names because the digit '3'
	 * sorts before 'a'.
	 */
	public static int m3_action_bar_item_background = 2131165615;
	public static int m3_avd_hide_password = 2131165616;
	public static int m3_avd_show_password = 2131165617;
	public static int m3_bottom_sheet_drag_handle = 2131165618;
	public static int m3_default_action_bar_item_background = 2131165619;
	public static int m3_default_control_background = 2131165620;
	public static int m3_default_item_background = 2131165621;
	public static int m3_default_item_background_borderless = 2131165622;
	public static int m3_default_list_selector_background = 2131165623;
	public static int m3_focus_ring_action_bar_item_background = 2131165624;
	public static int m3_focus_ring_control_background = 2131165625;
	public static int m3_focus_ring_framework_button_background = 2131165626;
	public static int m3_focus_ring_framework_button_background_borderless = 2131165627;
	public static int m3_focus_ring_framework_button_background_shape = 2131165628;
	public static int m3_focus_ring_framework_checkbox_background = 2131165629;
	public static int m3_focus_ring_item_background = 2131165630;
	public static int m3_focus_ring_item_background_borderless = 2131165631;
	public static int m3_focus_ring_list_selector_background = 2131165632;
	public static int m3_focus_ring_toolbar_action_bar_item_background = 2131165633;
	public static int m3_focus_ring_toolbar_selectable_item_background = 2131165634;
	public static int m3_focus_ring_toolbar_selectable_item_background_borderless = 2131165635;
	public static int m3_ic_check_24px = 2131165636;
	public static int m3_overflow_item_checkbox = 2131165637;
	public static int m3_password_eye = 2131165638;
	public static int m3_popupmenu_background_overlay = 2131165639;
	public static int m3_radiobutton_ripple = 2131165640;
	public static int m3_selectable_item_background = 2131165641;
	public static int m3_selectable_item_background_borderless = 2131165642;
	public static int m3_selection_control_ripple = 2131165643;
	public static int m3_split_button_chevron_avd = 2131165644;
	public static int m3_tabs_background = 2131165645;
	public static int m3_tabs_line_indicator = 2131165646;
	public static int m3_tabs_rounded_line_indicator = 2131165647;
	public static int m3_tabs_transparent_background = 2131165648;
	public static int m3_toolbar_navigation_circle_background = 2131165649;
	public static int material_cursor_drawable = 2131165650;
	public static int material_ic_calendar_black_24dp = 2131165651;
	public static int material_ic_clear_black_24dp = 2131165652;
	public static int material_ic_edit_black_24dp = 2131165653;
	public static int material_ic_keyboard_arrow_left_black_24dp = 2131165654;
	public static int material_ic_keyboard_arrow_next_black_24dp = 2131165655;
	public static int material_ic_keyboard_arrow_previous_black_24dp = 2131165656;
	public static int material_ic_keyboard_arrow_right_black_24dp = 2131165657;
	public static int material_ic_menu_arrow_down_black_24dp = 2131165658;
	public static int material_ic_menu_arrow_up_black_24dp = 2131165659;
	/**
	 * Within material_shape_, names compare character by character, not by number.
	 * material_shape_cookie_12 (2131165668) therefore precedes material_shape_cookie_4
	 * (2131165669), and clover_4 and clover_8 are 2131165666 and 2131165667.
	 */
	public static int material_shape_arch = 2131165660;
	public static int material_shape_arrow = 2131165661;
	public static int material_shape_boom = 2131165662;
	public static int material_shape_bun = 2131165663;
	public static int material_shape_burst = 2131165664;
	public static int material_shape_circle = 2131165665;
	public static int material_shape_clover_4 = 2131165666;
	public static int material_shape_clover_8 = 2131165667;
	public static int material_shape_cookie_12 = 2131165668;
	public static int material_shape_cookie_4 = 2131165669;
	public static int material_shape_cookie_6 = 2131165670;
	public static int material_shape_cookie_7 = 2131165671;
	public static int material_shape_cookie_9 = 2131165672;
	public static int material_shape_diamond = 2131165673;
	public static int material_shape_fan = 2131165674;
	public static int material_shape_flower = 2131165675;
	public static int material_shape_gem = 2131165676;
	public static int material_shape_ghostish = 2131165677;
	public static int material_shape_heart = 2131165678;
	public static int material_shape_hexagon = 2131165679;
	public static int material_shape_oval = 2131165680;
	public static int material_shape_pentagon = 2131165681;
	public static int material_shape_pill = 2131165682;
	public static int material_shape_pixel_circle = 2131165683;
	public static int material_shape_pixel_triangle = 2131165684;
	public static int material_shape_puffy = 2131165685;
	public static int material_shape_puffy_diamond = 2131165686;
	public static int material_shape_semicircle = 2131165687;
	public static int material_shape_slanted_square = 2131165688;
	public static int material_shape_soft_boom = 2131165689;
	public static int material_shape_soft_burst = 2131165690;
	public static int material_shape_square = 2131165691;
	public static int material_shape_sunny = 2131165692;
	public static int material_shape_triangle = 2131165693;
	public static int material_shape_very_sunny = 2131165694;
	public static int mcq = 2131165695;
	public static int mp3 = 2131165697;
	/**
	 * The mtrl_ names run from 2131165698 to 2131165735, directly after mp3 (2131165697); memogame
	 * (2131165696, declared above) fills the slot before mp3.
	 */
	public static int mtrl_bottomsheet_drag_handle = 2131165698;
	public static int mtrl_checkbox_button = 2131165699;
	public static int mtrl_checkbox_button_checked_unchecked = 2131165700;
	public static int mtrl_checkbox_button_icon = 2131165701;
	public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131165702;
	public static int mtrl_checkbox_button_icon_checked_unchecked = 2131165703;
	public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131165704;
	public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131165705;
	public static int mtrl_checkbox_button_icon_unchecked_checked = 2131165706;
	public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131165707;
	public static int mtrl_checkbox_button_unchecked_checked = 2131165708;
	public static int mtrl_close_24px = 2131165709;
	public static int mtrl_dialog_background = 2131165710;
	public static int mtrl_dropdown_arrow = 2131165711;
	public static int mtrl_ic_arrow_drop_down = 2131165712;
	public static int mtrl_ic_arrow_drop_up = 2131165713;
	public static int mtrl_ic_cancel = 2131165714;
	public static int mtrl_ic_check_mark = 2131165715;
	public static int mtrl_ic_checkbox_checked = 2131165716;
	public static int mtrl_ic_checkbox_unchecked = 2131165717;
	public static int mtrl_ic_error = 2131165718;
	public static int mtrl_ic_indeterminate = 2131165719;
	public static int mtrl_navigation_bar_item_background = 2131165720;
	public static int mtrl_popupmenu_background = 2131165721;
	public static int mtrl_popupmenu_background_overlay = 2131165722;
	/**
	 * The mtrl_switch_thumb names take 2131165723 to 2131165732 in the order thumb, checked,
	 * checked_pressed, checked_unchecked, pressed, and so on. mtrl_switch_thumb_checked_pressed
	 * (2131165725) and mtrl_switch_thumb_pressed_checked (2131165728) are separate names with
	 * separate values.
	 */
	public static int mtrl_switch_thumb = 2131165723;
	public static int mtrl_switch_thumb_checked = 2131165724;
	public static int mtrl_switch_thumb_checked_pressed = 2131165725;
	public static int mtrl_switch_thumb_checked_unchecked = 2131165726;
	public static int mtrl_switch_thumb_pressed = 2131165727;
	public static int mtrl_switch_thumb_pressed_checked = 2131165728;
	public static int mtrl_switch_thumb_pressed_unchecked = 2131165729;
	public static int mtrl_switch_thumb_unchecked = 2131165730;
	public static int mtrl_switch_thumb_unchecked_checked = 2131165731;
	public static int mtrl_switch_thumb_unchecked_pressed = 2131165732;
	public static int mtrl_switch_track = 2131165733;
	public static int mtrl_switch_track_decoration = 2131165734;
	public static int mtrl_tabs_default_indicator = 2131165735;
	public static int navigation_empty_icon = 2131165736;
	public static int number = 2131165752;
	public static int offline_dialog_background = 2131165753;
	public static int offline_dialog_default_icon_42dp = 2131165754;
	public static int opposite_adjective = 2131165755;
	public static int opposite_noun = 2131165756;
	public static int opposite_verb = 2131165757;
	public static int opposites = 2131165758;
	public static int other = 2131165759;
	public static int parachute_box = 2131165760;
	public static int phrasebook = 2131165764;
	public static int pin = 2131165765;
	public static int places_choose = 2131165766;
	public static int places_of_interest = 2131165767;
	public static int places_settings = 2131165768;
	public static int places_type = 2131165769;
	public static int powered_by_google = 2131165775;
	public static int progress_indicator = 2131165779;
	public static int progressbar_spinner_rotate = 2131165780;
	public static int progressdrawable_catch_the_word_settings = 2131165782;
	public static int progressdrawable_find_missing = 2131165783;
	public static int question = 2131165785;
	public static int radiostations = 2131165787;
	/**
	 * The rd_ names are consecutive from 2131165788 to 2131165797 and sit between radiostations
	 * (2131165787) and the record_sound names, because "ra" < "rd" < "re".
	 */
	public static int rd_blue_circle_background = 2131165788;
	public static int rd_button_background_dialog = 2131165789;
	public static int rd_button_background_left = 2131165790;
	public static int rd_button_background_middle = 2131165791;
	public static int rd_button_background_red = 2131165792;
	public static int rd_button_background_right = 2131165793;
	public static int rd_button_text_selector_dialog = 2131165794;
	public static int rd_button_text_selector_red = 2131165795;
	public static int rd_red_circle_background = 2131165796;
	public static int rd_rounded_gray_bordered_background = 2131165797;
	public static int red_background = 2131165801;
	public static int red_bubble = 2131165803;
	public static int register_no = 2131165804;
	public static int register_yes = 2131165805;
	public static int rounded_background_fill_in_the_blank_light = 2131165808;
	public static int rounded_background_gray_border_white = 2131165809;
	public static int rounded_background_word_ordering_light = 2131165810;
	public static int rounded_screen_background = 2131165811;
	public static int sand_clock = 2131165812;
	public static int score = 2131165813;
	public static int selectlanguage = 2131165815;
	public static int shadowed_background_white = 2131165817;
	public static int show_capital = 2131165820;
	public static int show_country = 2131165821;
	public static int show_flag = 2131165822;
	public static int show_language = 2131165823;
	public static int silver = 2131165824;
	public static int sos = 2131165826;
	public static int speaker = 2131165827;
	public static int spinner_arrow = 2131165828;
	public static int splash_image = 2131165829;
	public static int star_empty = 2131165830;
	public static int star_full = 2131165831;
	public static int steps_button_fill_in_the_blank_bg = 2131165833;
	public static int steps_item_background = 2131165834;
	public static int steps_logo = 2131165835;
	public static int studyplan = 2131165836;
	public static int switch_img = 2131165837;
	public static int switch_img_dark = 2131165838;
	public static int tab_icon_cup = 2131165840;
	public static int tab_icon_image = 2131165841;
	public static int test_level_drawable = 2131165845;
	public static int text_size = 2131165851;
	public static int text_view_background_naviblue = 2131165852;
	public static int thumbs_down = 2131165854;
	public static int thumbs_up = 2131165855;
	public static int timepicker_down_disabled = 2131165857;
	public static int timepicker_down_disabled_focused = 2131165858;
	public static int timepicker_input_disabled = 2131165863;
	public static int timepicker_up_disabled = 2131165868;
	public static int timepicker_up_disabled_focused = 2131165869;
	public static int title_info = 2131165873;
	public static int title_menu = 2131165874;
	public static int title_settings = 2131165875;
	public static int tooltip_frame_dark = 2131165876;
	public static int tooltip_frame_light = 2131165877;
	public static int topbanner = 2131165878;
	public static int translate = 2131165879;
	public static int transliteration = 2131165880;
	/**
	 * The ui20_ to ui59_ names take 2131165881 to 2131165920 in order of their digits, so
	 * ui55_round_button (2131165895) comes before ui56_button_filled (2131165896).
	 */
	public static int ui20_dialog_background = 2131165881;
	public static int ui20_ic_account = 2131165882;
	public static int ui20_ic_help = 2131165883;
	public static int ui20_ic_other = 2131165884;
	public static int ui20_ic_practice = 2131165885;
	public static int ui20_ic_remove_ads = 2131165886;
	public static int ui20_ic_start = 2131165887;
	public static int ui20_primary_row_background = 2131165888;
	public static int ui55_bar = 2131165889;
	public static int ui55_card = 2131165890;
	public static int ui55_dialog_light = 2131165891;
	public static int ui55_dialog_top = 2131165892;
	public static int ui55_image_placeholder = 2131165893;
	public static int ui55_progress = 2131165894;
	public static int ui55_round_button = 2131165895;
	public static int ui56_button_filled = 2131165896;
	public static int ui56_button_outline = 2131165897;
	public static int ui56_chip_off = 2131165898;
	public static int ui56_chip_on = 2131165899;
	public static int ui56_ic_credits = 2131165900;
	public static int ui56_settings_card = 2131165901;
	public static int ui56_settings_header = 2131165902;
	public static int ui57_play_big = 2131165903;
	public static int ui57_play_big_dark = 2131165904;
	public static int ui57_play_big_light = 2131165905;
	public static int ui58_ic_book = 2131165906;
	public static int ui58_ic_headphones = 2131165907;
	public static int ui58_ic_next = 2131165908;
	public static int ui58_ic_play = 2131165909;
	public static int ui58_ic_thumb_down = 2131165910;
	public static int ui58_ic_thumb_up = 2131165911;
	public static int ui58_next_button = 2131165912;
	public static int ui58_test_button = 2131165913;
	public static int ui58_test_card = 2131165914;
	public static int ui58_test_progress = 2131165915;
	public static int ui59_option_frame = 2131165916;
	public static int ui59_option_right = 2131165917;
	public static int ui59_option_wrong = 2131165918;
	public static int ui59_pair_background_alt = 2131165919;
	public static int ui59_word_box = 2131165920;
	/**
	 * The vocab54_ names take 2131165921 to 2131165928; the vocab_ and vocabulary names declared
	 * above continue the run at 2131165929.
	 */
	public static int vocab54_adjectives = 2131165921;
	public static int vocab54_adverbs = 2131165922;
	public static int vocab54_basics = 2131165923;
	public static int vocab54_colors = 2131165924;
	public static int vocab54_nouns = 2131165925;
	public static int vocab54_numbers = 2131165926;
	public static int vocab54_opposites = 2131165927;
	public static int vocab54_verbs = 2131165928;
	public static int word_list = 2131165935;
	public static int wordorder = 2131165936;
	/**
	 * zip holds 2131165938, the largest value in the class; 2131165939 is the first integer above
	 * the run that no field uses.
	 */
	public static int zip = 2131165938;
}
