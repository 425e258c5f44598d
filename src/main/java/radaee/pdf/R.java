package radaee.pdf;

/**
 * Resource ids of the application, grouped by resource type.
 */
public final class R {
	/** constants for resource raw. * */
	public static final class raw {
		public static final int arimo = 2131427328;
		public static final int arimob = 2131427329;
		public static final int arimobi = 2131427330;
		public static final int arimoi = 2131427331;
		public static final int audio_player = 2131427332;
		public static final int cmaps = 2131427333;
		public static final int cmyk_rgb = 2131427334;
		public static final int cousine = 2131427335;
		public static final int cousineb = 2131427336;
		public static final int cousinebi = 2131427337;
		public static final int cousinei = 2131427338;
		public static final int rdf000 = 2131427339;
		public static final int rdf001 = 2131427340;
		public static final int rdf002 = 2131427341;
		public static final int rdf003 = 2131427342;
		public static final int rdf004 = 2131427343;
		public static final int rdf005 = 2131427344;
		public static final int rdf006 = 2131427345;
		public static final int rdf007 = 2131427346;
		public static final int rdf008 = 2131427347;
		public static final int rdf009 = 2131427348;
		public static final int rdf010 = 2131427349;
		public static final int rdf011 = 2131427350;
		public static final int rdf012 = 2131427351;
		public static final int rdf013 = 2131427352;
		public static final int symbol = 2131427353;
		public static final int tinos = 2131427354;
		public static final int tinosb = 2131427355;
		public static final int tinosbi = 2131427356;
		public static final int tinosi = 2131427357;
		public static final int umaps = 2131427358;
		public static final int video_player = 2131427359;
	}
	/** constants for resource array. * */
	public static final class array {
		/** annotation types. * */
		public static final int annot_types = 2130771968;
		/** annotation width. */
		public static final int preferences_annotation_width_labels = 2130771969;
		public static final int preferences_default_view_labels = 2130771970;
		public static final int preferences_default_view_values = 2130771971;
		/** fling distance labels. */
		public static final int preferences_fling_distance_labels = 2130771972;
		/** fling distance values. */
		public static final int preferences_fling_distance_values = 2130771973;
		/** fling name labels. */
		public static final int preferences_fling_labels = 2130771974;
		/** fling name values. */
		public static final int preferences_fling_values = 2130771975;
		/** render quality labels. */
		public static final int preferences_render_labels = 2130771976;
		/** render quality values. */
		public static final int preferences_render_values = 2130771977;
	}
	/** constants for resource drawable. * */
	public static final class drawable {
		public static final int _icon_annot_cancel = 2131099648;
		public static final int bottom_bar_background_shadow = 2131099649;
		public static final int dot = 2131099650;
		public static final int drawer_shadow = 2131099651;
		public static final int folder = 2131099652;
		public static final int folder_up = 2131099653;
		public static final int folder_up_icon = 2131099654;
		public static final int general_background = 2131099655;
		public static final int general_list_separator = 2131099656;
		public static final int general_separator = 2131099657;
		public static final int header_background = 2131099658;
		public static final int header_background_bottom_line = 2131099659;
		public static final int header_background_top_line = 2131099660;
		/** pointer icon, for horizontal layout. * */
		public static final int horiz = 2131099661;
		public static final int horz_slide_lock_icon = 2131099662;
		public static final int horz_slide_unlock_icon = 2131099663;
		public static final int ic_action_pin = 2131099664;
		public static final int ic_drawer = 2131099665;
		public static final int ic_launcher = 2131099666;
		public static final int icon_add_bookmark = 2131099667;
		public static final int icon_annot = 2131099668;
		public static final int icon_annot_arrow = 2131099669;
		public static final int icon_annot_cancel = 2131099670;
		public static final int icon_annot_delete = 2131099671;
		public static final int icon_annot_done = 2131099672;
		public static final int icon_annot_ellipse = 2131099673;
		public static final int icon_annot_ink = 2131099674;
		public static final int icon_annot_line = 2131099675;
		public static final int icon_annot_note = 2131099676;
		public static final int icon_annot_rect = 2131099677;
		public static final int icon_bookmark_list = 2131099678;
		public static final int icon_h_lock = 2131099679;
		public static final int icon_h_lock_selected = 2131099680;
		public static final int icon_info = 2131099681;
		public static final int icon_link_jump = 2131099682;
		public static final int icon_menu = 2131099683;
		public static final int icon_refresh = 2131099684;
		public static final int icon_search = 2131099685;
		public static final int icon_setting = 2131099686;
		public static final int icon_share = 2131099687;
		public static final int icon_view = 2131099688;
		public static final int icon_view_option_horz = 2131099689;
		public static final int icon_view_option_page = 2131099690;
		public static final int icon_view_option_relayout = 2131099691;
		public static final int icon_view_option_single = 2131099692;
		public static final int icon_view_option_single_pro = 2131099693;
		public static final int icon_view_option_vert = 2131099694;
		public static final int left_arrow = 2131099695;
		public static final int manage_bookmarks_separator_vertical = 2131099696;
		public static final int notification_action_background = 2131099697;
		public static final int notification_bg = 2131099698;
		public static final int notification_bg_low = 2131099699;
		public static final int notification_bg_low_normal = 2131099700;
		public static final int notification_bg_low_pressed = 2131099701;
		public static final int notification_bg_normal = 2131099702;
		public static final int notification_bg_normal_pressed = 2131099703;
		public static final int notification_icon_background = 2131099704;
		public static final int notification_template_icon_bg = 2131099705;
		public static final int notification_template_icon_low_bg = 2131099706;
		public static final int notification_tile_bg = 2131099707;
		public static final int notify_panel_notification_icon_bg = 2131099708;
		public static final int page_number_background = 2131099709;
		/** Annotations custom stamp image. * */
		public static final int pdf_custom_stamp = 2131099710;
		public static final int pdf_icon = 2131099711;
		public static final int pointer_blue_zero = 2131099712;
		public static final int pointer_yellow_zero = 2131099713;
		public static final int progress_line = 2131099714;
		public static final int pt_end = 2131099715;
		public static final int pt_start = 2131099716;
		public static final int right_arrow = 2131099717;
		public static final int search_next_icon = 2131099718;
		public static final int search_prev_icon = 2131099719;
		public static final int seek_slide_bar = 2131099720;
		public static final int tab_green_light = 2131099721;
		public static final int thumbnail_view_off_icon = 2131099722;
		public static final int thumbnail_view_on_icon = 2131099723;
		public static final int title_bar_option_separator = 2131099724;
		public static final int title_icon = 2131099725;
		/** pointer icon, for vertical layout. * */
		public static final int vert = 2131099726;
		public static final int vert_slide_lock_icon = 2131099727;
		public static final int vert_slide_unlock_icon = 2131099728;
	}
	/** constants for resource id. * */
	public static final class id {
		public static final int action0 = 2131165184;
		public static final int action_about = 2131165185;
		public static final int action_annot = 2131165186;
		public static final int action_annot_cancel = 2131165187;
		public static final int action_annot_done = 2131165188;
		public static final int action_annot_edit = 2131165189;
		public static final int action_annot_ink = 2131165190;
		public static final int action_annot_line = 2131165191;
		public static final int action_annot_note = 2131165192;
		public static final int action_annot_oval = 2131165193;
		public static final int action_annot_perform = 2131165194;
		public static final int action_annot_rect = 2131165195;
		public static final int action_annot_remove = 2131165196;
		public static final int action_book_mark = 2131165197;
		public static final int action_container = 2131165198;
		public static final int action_divider = 2131165199;
		public static final int action_image = 2131165200;
		public static final int action_search = 2131165201;
		public static final int action_settings = 2131165202;
		public static final int action_share = 2131165203;
		public static final int action_text = 2131165204;
		public static final int action_view_dual = 2131165205;
		public static final int action_view_horz = 2131165206;
		public static final int action_view_mode = 2131165207;
		public static final int action_view_page = 2131165208;
		public static final int action_view_reflow = 2131165209;
		public static final int action_view_single = 2131165210;
		public static final int action_view_vert = 2131165211;
		public static final int actions = 2131165212;
		public static final int annot_combo = 2131165213;
		public static final int annot_container = 2131165214;
		public static final int annot_index = 2131165215;
		public static final int annot_list_icon = 2131165216;
		public static final int annot_name = 2131165217;
		public static final int annot_seprator = 2131165218;
		public static final int annot_text = 2131165219;
		public static final int annot_type = 2131165220;
		public static final int async = 2131165221;
		public static final int blocking = 2131165222;
		public static final int book_mark_delete_icon = 2131165223;
		public static final int book_mark_list = 2131165224;
		public static final int book_mark_list_icon = 2131165225;
		public static final int book_mark_seprator = 2131165226;
		public static final int bottom_bar = 2131165227;
		public static final int btn_already_paid = 2131165228;
		public static final int btn_cancel = 2131165229;
		public static final int btn_confirm = 2131165230;
		public static final int btn_pay = 2131165231;
		public static final int cancel_action = 2131165232;
		public static final int cb_never_pay = 2131165233;
		public static final int chk_show = 2131165234;
		public static final int chronometer = 2131165235;
		public static final int column1 = 2131165236;
		public static final int column2 = 2131165237;
		public static final int column3 = 2131165238;
		public static final int content_frame = 2131165239;
		public static final int dlg_input = 2131165240;
		public static final int dlg_show_note = 2131165241;
		public static final int drawer_layout = 2131165242;
		public static final int edit_text = 2131165243;
		public static final int empty_hint_text = 2131165244;
		public static final int end_padder = 2131165245;
		/** id for file browser view. */
		public static final int file_browser_view = 2131165246;
		/** id for file item icon. */
		public static final int file_icon = 2131165247;
		public static final int file_icon_1st = 2131165248;
		public static final int file_icon_2nd = 2131165249;
		public static final int file_icon_3rd = 2131165250;
		/** id for file browser layout. */
		public static final int file_layout = 2131165251;
		public static final int file_list_view = 2131165252;
		/** id for file item name. */
		public static final int file_name = 2131165253;
		public static final int file_name_1st = 2131165254;
		public static final int file_name_2nd = 2131165255;
		public static final int file_name_3rd = 2131165256;
		public static final int file_recent_View = 2131165257;
		/** id for pdf view layout. */
		public static final int file_view = 2131165258;
		public static final int forever = 2131165259;
		public static final int header = 2131165260;
		public static final int icon = 2131165261;
		public static final int icon_group = 2131165262;
		public static final int imageView1 = 2131165263;
		public static final int imageView2 = 2131165264;
		public static final int imageView3 = 2131165265;
		public static final int info = 2131165266;
		public static final int italic = 2131165267;
		public static final int item_row = 2131165268;
		public static final int lab_content = 2131165269;
		public static final int lab_subj = 2131165270;
		public static final int lay_root = 2131165271;
		public static final int line1 = 2131165272;
		public static final int line3 = 2131165273;
		public static final int mainLayout = 2131165274;
		public static final int mark_container = 2131165275;
		public static final int mark_name = 2131165276;
		public static final int media_actions = 2131165277;
		public static final int menu_container = 2131165278;
		public static final int menu_list_icon = 2131165279;
		public static final int menu_seprator = 2131165280;
		public static final int menu_title = 2131165281;
		public static final int navigate_layout = 2131165282;
		public static final int navigate_mode_button = 2131165283;
		public static final int normal = 2131165284;
		public static final int notification_background = 2131165285;
		public static final int notification_main_column = 2131165286;
		public static final int notification_main_column_container = 2131165287;
		public static final int page_number_layout = 2131165288;
		public static final int page_number_view = 2131165289;
		public static final int page_seeker = 2131165290;
		/** id for file browser path. */
		public static final int path_info = 2131165291;
		public static final int path_label = 2131165292;
		/** id for file browser path title. */
		public static final int path_view = 2131165293;
		public static final int pdf_list_view = 2131165294;
		public static final int pdf_nav = 2131165295;
		/** id for menu, copy. */
		public static final int rad_copy = 2131165296;
		public static final int rad_group = 2131165297;
		/** id for menu, highlight. */
		public static final int rad_highlight = 2131165298;
		public static final int rad_squiggly = 2131165299;
		/** id for menu, strikeout. */
		public static final int rad_strikeout = 2131165300;
		/** id for menu, underline. */
		public static final int rad_underline = 2131165301;
		public static final int recent_list = 2131165302;
		public static final int recent_list_layout = 2131165303;
		public static final int recent_view = 2131165304;
		public static final int right_icon = 2131165305;
		public static final int right_side = 2131165306;
		public static final int search_edit_text = 2131165307;
		public static final int search_next_icon = 2131165308;
		public static final int search_prev_icon = 2131165309;
		public static final int separator = 2131165310;
		public static final int slide_lock_icon = 2131165311;
		public static final int slide_lock_layout = 2131165312;
		public static final int status_bar_latest_event_content = 2131165313;
		public static final int summary = 2131165314;
		public static final int text = 2131165315;
		public static final int text2 = 2131165316;
		public static final int textView1 = 2131165317;
		public static final int textView2 = 2131165318;
		public static final int textView3 = 2131165319;
		public static final int thumbs = 2131165320;
		public static final int time = 2131165321;
		public static final int title = 2131165322;
		public static final int title_icon = 2131165323;
		public static final int title_layout = 2131165324;
		public static final int txt_content = 2131165325;
		public static final int txt_password = 2131165326;
		public static final int txt_path = 2131165327;
		public static final int txt_prompt = 2131165328;
		public static final int txt_subj = 2131165329;
		public static final int view = 2131165330;
		public static final int view_Settings = 2131165331;
		public static final int view_about = 2131165332;
		public static final int view_dual = 2131165333;
		public static final int view_single = 2131165334;
		public static final int view_vert = 2131165335;
		public static final int widget_file_title = 2131165336;
		public static final int widget_title = 2131165337;
		public static final int zoom_level_bar = 2131165338;
		public static final int zoom_value_label = 2131165339;
	}
	/** constants for resource layout. * */
	public static final class layout {
		public static final int activity_default_path = 2131296256;
		/** file browser layout. */
		public static final int activity_file_layout = 2131296257;
		/** annotation item layout. */
		public static final int annot_item = 2131296258;
		public static final int book_mark_item = 2131296259;
		public static final int dlg_note = 2131296260;
		public static final int dlg_prepay = 2131296261;
		public static final int dlg_pswd = 2131296262;
		public static final int dlg_text = 2131296263;
		public static final int empty_list_view = 2131296264;
		/** file browser title layout. */
		public static final int file_activity_title_layout = 2131296265;
		public static final int file_item = 2131296266;
		public static final int input_dialog = 2131296267;
		public static final int menu_list_item = 2131296268;
		public static final int navigation_header = 2131296269;
		public static final int notification_action = 2131296270;
		public static final int notification_action_tombstone = 2131296271;
		public static final int notification_media_action = 2131296272;
		public static final int notification_media_cancel_action = 2131296273;
		public static final int notification_template_big_media = 2131296274;
		public static final int notification_template_big_media_custom = 2131296275;
		public static final int notification_template_big_media_narrow = 2131296276;
		public static final int notification_template_big_media_narrow_custom = 2131296277;
		public static final int notification_template_custom_big = 2131296278;
		public static final int notification_template_icon_group = 2131296279;
		public static final int notification_template_lines_media = 2131296280;
		public static final int notification_template_media = 2131296281;
		public static final int notification_template_media_custom = 2131296282;
		public static final int notification_template_part_chronometer = 2131296283;
		public static final int notification_template_part_time = 2131296284;
		public static final int pdf_nav = 2131296285;
		public static final int pdf_reader_act = 2131296286;
		public static final int pop_combo = 2131296287;
		public static final int pop_edit = 2131296288;
		public static final int pop_edit1 = 2131296289;
		public static final int pop_view = 2131296290;
		public static final int preference_layout = 2131296291;
		/** pdf reader layout. */
		public static final int reader = 2131296292;
		public static final int recent_item = 2131296293;
		public static final int search_action_layout = 2131296294;
		public static final int widget_layout = 2131296295;
		public static final int widget_list_item = 2131296296;
		public static final int zoom_level_dialog = 2131296297;
	}
	/** constants for resource menu. * */
	public static final class menu {
		public static final int menu_pdfreaderact_activity = 2131361792;
		public static final int menu_pdfreaderact_annot_action = 2131361793;
		public static final int menu_pdfreaderact_edit_action = 2131361794;
	}
	/** constants for resource string. * */
	public static final class string {
		public static final int about_label = 2131492864;
		public static final int account_error_label = 2131492865;
		public static final int account_error_title = 2131492866;
		public static final int action_about = 2131492867;
		public static final int action_annot = 2131492868;
		public static final int action_annot_jump = 2131492869;
		public static final int action_book_mark = 2131492870;
		public static final int action_ellipse_label = 2131492871;
		public static final int action_ink_label = 2131492872;
		public static final int action_line_label = 2131492873;
		public static final int action_note_label = 2131492874;
		public static final int action_rect_label = 2131492875;
		public static final int action_remove_label = 2131492876;
		public static final int action_search = 2131492877;
		public static final int action_settings = 2131492878;
		public static final int action_share = 2131492879;
		public static final int action_stamp_label = 2131492880;
		/** add annotation failed label. * */
		public static final int add_annotation_failed = 2131492881;
		public static final int add_annotation_failed_label = 2131492882;
		public static final int already_root = 2131492883;
		/** application name. * */
		public static final int app_name = 2131492884;
		public static final int block_message_label = 2131492885;
		public static final int book_mark_page_label = 2131492886;
		public static final int book_mark_title = 2131492887;
		public static final int cancle = 2131492888;
		public static final int cannot_write_file = 2131492889;
		/** cannot write label. * */
		public static final int cannot_write_label = 2131492890;
		/** clip introduction. * */
		public static final int clip_introduction = 2131492891;
		public static final int common_google_play_services_unknown_issue = 2131492892;
		public static final int confirm = 2131492893;
		/** consume confirm label. * */
		public static final int consume_confirm_label = 2131492894;
		/** consume field label. * */
		public static final int consume_field_label = 2131492895;
		public static final int copy_option_label = 2131492896;
		public static final int delete_book_mark_label = 2131492897;
		public static final int delete_label = 2131492898;
		public static final int developer_label = 2131492899;
		public static final int dialog_button_Cancel = 2131492900;
		public static final int dialog_button_negtive = 2131492901;
		public static final int dialog_button_positive = 2131492902;
		public static final int dialog_open_attachment_message = 2131492903;
		public static final int drawer_close = 2131492904;
		public static final int drawer_open = 2131492905;
		public static final int edit_label = 2131492906;
		public static final int email_label = 2131492907;
		/**  exported success. * */
		public static final int export_success_label = 2131492908;
		public static final int file_not_exist_label = 2131492909;
		public static final int file_view = 2131492910;
		public static final int gadget_title = 2131492911;
		public static final int high_light_option_label = 2131492912;
		/**  imported success. * */
		public static final int import_success_label = 2131492913;
		public static final int input_book_mark_name_label = 2131492914;
		public static final int input_password = 2131492915;
		/**  key check failed. * */
		public static final int key_check_failed_label = 2131492916;
		/**  key not exist. * */
		public static final int key_not_exist_label = 2131492917;
		public static final int list_view_label = 2131492918;
		public static final int low_memory_label = 2131492919;
		public static final int low_memory_title = 2131492920;
		public static final int menu_hint = 2131492921;
		public static final int menu_label = 2131492922;
		public static final int menu_settings = 2131492923;
		public static final int no_annot_data = 2131492924;
		public static final int no_book_mark_data_label = 2131492925;
		public static final int no_bookmark_data = 2131492926;
		public static final int no_menu_data = 2131492927;
		public static final int no_sdcard = 2131492928;
		/** not support file label. * */
		public static final int not_support_file_label = 2131492929;
		/** not support label. * */
		public static final int not_support_label = 2131492930;
		public static final int note_content = 2131492931;
		public static final int note_label = 2131492932;
		public static final int note_subject = 2131492933;
		/**  pay failed. * */
		public static final int pay_failed_label = 2131492934;
		/**  pay success. * */
		public static final int pay_success_label = 2131492935;
		public static final int pdf_list_view = 2131492936;
		public static final int preference_full_version_label = 2131492937;
		public static final int preference_full_version_title = 2131492938;
		public static final int preferences_bidi_mode_title = 2131492939;
		public static final int preferences_buy_fullversion_labels = 2131492940;
		public static final int preferences_buy_fullversion_title = 2131492941;
		public static final int preferences_dark_mode_title = 2131492942;
		public static final int preferences_default_path = 2131492943;
		public static final int preferences_default_path_labels = 2131492944;
		public static final int preferences_default_show_hint = 2131492945;
		public static final int preferences_default_show_order_dialog = 2131492946;
		public static final int preferences_default_value_labels = 2131492947;
		public static final int preferences_default_view_dialog = 2131492948;
		public static final int preferences_default_view_summary = 2131492949;
		public static final int preferences_default_view_title = 2131492950;
		public static final int preferences_ellipse_annotation_color_label = 2131492951;
		public static final int preferences_ellipse_annotation_color_title = 2131492952;
		public static final int preferences_ellipse_annotation_fill_color_label = 2131492953;
		public static final int preferences_ellipse_annotation_fill_color_title = 2131492954;
		public static final int preferences_ellipse_annotation_width_title = 2131492955;
		public static final int preferences_export_key_label = 2131492956;
		public static final int preferences_export_key_title = 2131492957;
		public static final int preferences_fling_distance_dialog = 2131492958;
		public static final int preferences_fling_distance_summary = 2131492959;
		public static final int preferences_fling_distance_title = 2131492960;
		public static final int preferences_fling_speed_dialog = 2131492961;
		public static final int preferences_fling_summary = 2131492962;
		public static final int preferences_fling_title = 2131492963;
		public static final int preferences_import_key_label = 2131492964;
		public static final int preferences_import_key_title = 2131492965;
		public static final int preferences_ink_annotation_color_label = 2131492966;
		public static final int preferences_ink_annotation_color_title = 2131492967;
		public static final int preferences_ink_annotation_width_title = 2131492968;
		public static final int preferences_line_annotation_color_label = 2131492969;
		public static final int preferences_line_annotation_color_title = 2131492970;
		public static final int preferences_line_annotation_width_title = 2131492971;
		public static final int preferences_match_case_title = 2131492972;
		public static final int preferences_reading_title = 2131492973;
		public static final int preferences_rect_annotation_color_label = 2131492974;
		public static final int preferences_rect_annotation_color_title = 2131492975;
		public static final int preferences_rect_annotation_fill_color_label = 2131492976;
		public static final int preferences_rect_annotation_fill_color_title = 2131492977;
		public static final int preferences_rect_annotation_width_title = 2131492978;
		public static final int preferences_render_dialog = 2131492979;
		public static final int preferences_render_summary = 2131492980;
		public static final int preferences_render_title = 2131492981;
		public static final int preferences_restore_default = 2131492982;
		public static final int preferences_restore_default_title = 2131492983;
		public static final int preferences_restore_purchase_labels = 2131492984;
		public static final int preferences_restore_purchase_title = 2131492985;
		public static final int preferences_search_title = 2131492986;
		public static final int preferences_title = 2131492987;
		public static final int preferences_volume_key = 2131492988;
		public static final int preferences_wake_lock_title = 2131492989;
		public static final int preferences_whole_word_title = 2131492990;
		public static final int preferences_zoom_level_label = 2131492991;
		public static final int preferences_zoom_level_title = 2131492992;
		public static final int process_selected_text_label = 2131492993;
		public static final int read_sd_card_failed = 2131492994;
		public static final int recent_view = 2131492995;
		public static final int recent_view_label = 2131492996;
		public static final int root_path = 2131492997;
		public static final int s1 = 2131492998;
		public static final int s2 = 2131492999;
		public static final int s3 = 2131493000;
		public static final int s4 = 2131493001;
		public static final int s5 = 2131493002;
		public static final int s6 = 2131493003;
		public static final int s7 = 2131493004;
		public static final int save_label = 2131493005;
		public static final int sdk_label = 2131493006;
		public static final int search_label = 2131493007;
		public static final int search_message = 2131493008;
		public static final int search_prev_label = 2131493009;
		public static final int select_color_title = 2131493010;
		public static final int settings_default_color_confirm = 2131493011;
		public static final int settings_label = 2131493012;
		public static final int squiggly_option_label = 2131493013;
		public static final int start_browser_label = 2131493014;
		public static final int status_bar_notification_info_overflow = 2131493015;
		/**  license paid. * */
		public static final int str_already_paid_label = 2131493016;
		/**  license never pay. * */
		public static final int str_never_pay_label = 2131493017;
		/**  license no need to pay. * */
		public static final int str_no_pay_label = 2131493018;
		/** acquire license label. * */
		public static final int str_pay_label = 2131493019;
		public static final int str_prompt = 2131493020;
		public static final int strike_out_option_label = 2131493021;
		public static final int text_copy_label = 2131493022;
		/** time out message. * */
		public static final int time_out_message_label = 2131493023;
		/** time out title. * */
		public static final int time_out_title_label = 2131493024;
		public static final int title_activity_main = 2131493025;
		public static final int title_bar_label = 2131493026;
		public static final int title_default_path = 2131493027;
		public static final int try_again_label = 2131493028;
		public static final int under_line_option_label = 2131493029;
		public static final int unnamed_book_mark_label = 2131493030;
		public static final int view_dual_label = 2131493031;
		public static final int view_horz_label = 2131493032;
		public static final int view_mode_label = 2131493033;
		public static final int view_page_label = 2131493034;
		public static final int view_reflow_label = 2131493035;
		public static final int view_single_label = 2131493036;
		public static final int view_vert_label = 2131493037;
		public static final int wait_message_label = 2131493038;
		public static final int wait_title_label = 2131493039;
		public static final int web_label = 2131493040;
		public static final int widget_title = 2131493041;
		public static final int zoom_level_hing = 2131493042;
	}
	/** constants for resource xml. * */
	public static final class xml {
		public static final int appwidget_info = 2131689472;
		/** preference screen xml. * */
		public static final int preferences = 2131689473;
	}
	/** constants for resource styleable. * */
	public static final class styleable {
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static final int FontFamilyFont_font = 0;
		public static final int FontFamilyFont_fontStyle = 1;
		public static final int FontFamilyFont_fontWeight = 2;
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;

		public static final int[] AdsAttrs = {
				0x7f020000, 0x7f020001, 0x7f020002
		};
		public static final int[] FontFamily = {
				0x7f020004, 0x7f020005, 0x7f020006,
				0x7f020007, 0x7f020008, 0x7f020009
		};
		public static final int[] FontFamilyFont = {
				0x7f020003, 0x7f02000a, 0x7f02000b
		};
	}
	/** constants for resource style. * */
	public static final class style {
		public static final int AppBaseTheme = 2131558400;
		/** Application theme. * */
		public static final int AppTheme = 2131558401;
		public static final int CustomActionBarTheme = 2131558402;
		public static final int CustomTitleBackground = 2131558403;
		public static final int FileActivityTheme = 2131558404;
		public static final int MyActionBar = 2131558405;
		public static final int PDFReaderActionBarBackground = 2131558406;
		public static final int PreferenceTheme = 2131558407;
		public static final int TextAppearance_Compat_Notification = 2131558408;
		public static final int TextAppearance_Compat_Notification_Info = 2131558409;
		public static final int TextAppearance_Compat_Notification_Info_Media = 2131558410;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131558411;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558412;
		public static final int TextAppearance_Compat_Notification_Media = 2131558413;
		public static final int TextAppearance_Compat_Notification_Time = 2131558414;
		public static final int TextAppearance_Compat_Notification_Time_Media = 2131558415;
		public static final int TextAppearance_Compat_Notification_Title = 2131558416;
		public static final int TextAppearance_Compat_Notification_Title_Media = 2131558417;
		public static final int Theme_IAPTheme = 2131558418;
		public static final int Widget_Compat_NotificationActionContainer = 2131558419;
		public static final int Widget_Compat_NotificationActionText = 2131558420;
	}
	public static final class integer {
		public static final int cancel_button_image_alpha = 2131230720;
		public static final int google_play_services_version = 2131230721;
		public static final int status_bar_notification_info_maxnum = 2131230722;
	}
	public static final class color
	{
		public static final int notification_action_color_filter = 2130968576;
		public static final int notification_icon_bg_color = 2130968577;
		public static final int notification_material_background_media_default_color = 2130968578;
		public static final int primary_text_default_material_dark = 2130968579;
		public static final int ripple_material_light = 2130968580;
		public static final int secondary_text_default_material_dark = 2130968581;
		public static final int secondary_text_default_material_light = 2130968582;
	}
	public static final class dimen
	{
		public static final int activity_horizontal_margin = 2131034112;
		public static final int activity_vertical_margin = 2131034113;
		public static final int compat_button_inset_horizontal_material = 2131034114;
		public static final int compat_button_inset_vertical_material = 2131034115;
		public static final int compat_button_padding_horizontal_material = 2131034116;
		public static final int compat_button_padding_vertical_material = 2131034117;
		public static final int compat_control_corner_material = 2131034118;
		public static final int notification_action_icon_size = 2131034119;
		public static final int notification_action_text_size = 2131034120;
		public static final int notification_big_circle_margin = 2131034121;
		public static final int notification_content_margin_start = 2131034122;
		public static final int notification_large_icon_height = 2131034123;
		public static final int notification_large_icon_width = 2131034124;
		public static final int notification_main_column_padding_top = 2131034125;
		public static final int notification_media_narrow_margin = 2131034126;
		public static final int notification_right_icon_size = 2131034127;
		public static final int notification_right_side_padding_top = 2131034128;
		public static final int notification_small_icon_background_padding = 2131034129;
		public static final int notification_small_icon_size_as_large = 2131034130;
		public static final int notification_subtext_size = 2131034131;
		public static final int notification_top_pad = 2131034132;
		public static final int notification_top_pad_large_text = 2131034133;
	}
	public static final class attr
	{
		public static final int adSize = 2130837504;
		public static final int adSizes = 2130837505;
		public static final int adUnitId = 2130837506;
		public static final int font = 2130837507;
		public static final int fontProviderAuthority = 2130837508;
		public static final int fontProviderCerts = 2130837509;
		public static final int fontProviderFetchStrategy = 2130837510;
		public static final int fontProviderFetchTimeout = 2130837511;
		public static final int fontProviderPackage = 2130837512;
		public static final int fontProviderQuery = 2130837513;
		public static final int fontStyle = 2130837514;
		public static final int fontWeight = 2130837515;
	}
	public static final class bool {
		public static final int abc_action_bar_embed_tabs = 2130903040;
	}
}
