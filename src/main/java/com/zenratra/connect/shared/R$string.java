package com.zenratra.connect.shared;

/**
 * String IDs are also decimal, each 0x7f05 plus an entry index. For example, login_bad_password
 * 2131034112 is 0x7f050000, entry 0, and privacy_link 2131034286 is 0x7f0500ae, entry 174. The 175
 * constants cover entries 0 through 174 without gaps. Names follow alphabetical order but values
 * do not. An ID edited by hand makes getString resolve a different string or throw
 * Resources.NotFoundException, and regenerating from res/ discards the edit.
 */
public final class R$string {
        /**
         * Leading underscores are part of these names as declared, and references must spell them
         * exactly.
         */
        public static final int _or_connect_to_your_device_manually_using_these_settings_ = 2131034253;
        public static final int _place_your_device_directly_on_your_router_to_restart_the_connection_process_ = 2131034252;
        public static final int _the_firmware_update_site_is_temporarily_unavailable_ = 2131034230;
        public static final int _your_router_is_not_connected_to_the_internet_ = 2131034229;
        public static final int about = 2131034195;
        public static final int add_a_device = 2131034210;
        /**
         * add_device and add_a_device are separate entries, 61 and 98, not aliases of one another.
         */
        public static final int add_device = 2131034173;
        public static final int and = 2131034158;
        public static final int app_info = 2131034194;
        public static final int app_name = 2131034130;
        public static final int app_short_name = 2131034131;
        public static final int blocked = 2131034136;
        public static final int can_t_check_for_firmware_updates = 2131034227;
        public static final int cancel = 2131034163;
        public static final int cannot_add_network = 2131034185;
        public static final int cannot_save_network_configuration = 2131034186;
        public static final int cannot_turn_on_wifi = 2131034184;
        public static final int cannot_update_network = 2131034187;
        public static final int change_guest_network_settings = 2131034238;
        public static final int characters_and_contain_no_extended_characters_and_no_leading_or_trailing_spaces = 2131034159;
        public static final int check_for_the_latest_router_updates = 2131034271;
        public static final int checking_for_new_firmware_ = 2131034232;
        public static final int confirm = 2131034162;
        public static final int connect_express = 2131034277;
        public static final int connect_other_devices_using_wi_fi_protected_setup_ = 2131034211;
        public static final int connect_other_devices_using_your_home_wi_fi_settings = 2131034205;
        public static final int connected_devices = 2131034202;
        public static final int connected_devices_ = 2131034245;
        public static final int connecting_to_your_home_wi_fi_network_ = 2131034248;
        public static final int connection_error = 2131034144;
        public static final int connection_type_wan_ = 2131034262;
        public static final int copyright = 2131034125;
        public static final int currently_off = 2131034178;
        public static final int depending_on_your_settings_you_ll_be_prompted_to_start_the_update_or_it_will_install_automatically_ = 2131034224;
        public static final int device_details = 2131034218;
        public static final int device_ip_address_ = 2131034265;
        public static final int devices = 2131034200;
        public static final int disconnect_warning = 2131034161;
        public static final int done = 2131034220;
        public static final int download = 2131034281;
        public static final int enter = 2131034129;
        public static final int enter_router_admin_password = 2131034128;
        public static final int error = 2131034183;
        public static final int error_receiver_id = 2131034124;
        public static final int eula_link = 2131034283;
        public static final int exit = 2131034155;
        public static final int exit_app = 2131034113;
        public static final int firmware = 2131034164;
        public static final int firmware_is_now_available_ = 2131034222;
        public static final int firmware_update = 2131034221;
        public static final int firmware_version_ = 2131034261;
        public static final int friendly_name_must_be_between = 2131034157;
        /**
         * get_help_using_your_app and get_help_using_your_app_ differ only by the trailing
         * underscore and are separate strings, entries 104 and 129.
         */
        public static final int get_help_using_your_app = 2131034216;
        public static final int get_help_using_your_app_ = 2131034241;
        public static final int get_more_information_about_this_app_ = 2131034214;
        public static final int give_the_newly_discovered_device_a_friendly_name_ = 2131034247;
        /**
         * guest_access also names a drawable. This string is 0x7f05003e and the drawable is
         * 0x7f02000d, so passing one where the other is expected resolves the wrong resource type.
         */
        public static final int guest_access = 2131034174;
        public static final int guest_access_allows_visitors_to_connect_to_the_internet_while_at_your_home_ = 2131034237;
        public static final int guest_network_name = 2131034177;
        public static final int guest_network_name_ = 2131034242;
        public static final int help = 2131034215;
        public static final int i_accept = 2131034279;
        public static final int i_do_not_accept = 2131034280;
        public static final int i_have_reviewed = 2131034282;
        public static final int invalid_friendly_name = 2131034156;
        public static final int invalid_guest_password = 2131034170;
        public static final int invalid_name = 2131034188;
        public static final int invalid_network_password = 2131034191;
        public static final int invalid_router_password = 2131034180;
        public static final int ip_address_lan_ = 2131034263;
        public static final int ip_address_wan_ = 2131034264;
        public static final int ip_renew_notice = 2131034182;
        public static final int is_now_available = 2131034165;
        public static final int join_invitation = 2131034166;
        public static final int join_my_guest_network = 2131034167;
        public static final int letters_numbers_or_spaces_they_can_t_begin_or_end_with_a_space = 2131034190;
        public static final int letters_numbers_spaces_or_common_symbols_they_can_t_begin_or_end_with_a_space = 2131034181;
        public static final int letters_or_numbers = 2131034172;
        public static final int license_agreement = 2131034196;
        public static final int load_failure = 2131034143;
        public static final int loading_ = 2131034207;
        public static final int login_bad_password = 2131034112;
        public static final int logout = 2131034193;
        public static final int manage_your_router_s_advanced_settings_ = 2131034266;
        public static final int manually_add_a_device = 2131034203;
        public static final int model_name_ = 2131034258;
        public static final int model_number_ = 2131034259;
        public static final int name_new_device = 2131034179;
        public static final int names_must_be_between = 2131034189;
        public static final int network_name_ = 2131034234;
        public static final int network_name_ssid_ = 2131034254;
        public static final int none = 2131034150;
        public static final int off = 2131034169;
        public static final int offline = 2131034135;
        public static final int ok = 2131034151;
        public static final int on = 2131034168;
        public static final int online = 2131034134;
        public static final int open_cisco_connect_on_your_computer_to_install_the_update_ = 2131034223;
        public static final int parental_controls = 2131034255;
        public static final int parental_controls_for_devices_on_your_network_up_to_5_devices_ = 2131034256;
        public static final int password_ = 2131034235;
        public static final int passwords_must_be_between = 2131034171;
        public static final int personalize_your_router_ = 2131034275;
        public static final int please_try_again_later_ = 2131034231;
        public static final int please_try_connecting_again = 2131034273;
        public static final int press_the_wi_fi_protected_setup_button_on_your_device_ = 2131034212;
        public static final int privacy_link = 2131034286;
        public static final int privacy_statement = 2131034198;
        public static final int pushing_router_wps_button = 2131034284;
        public static final int rainier_friendly_name = 2131034160;
        public static final int reboot = 2131034269;
        public static final int reboot_failed_details = 2131034121;
        public static final int reboot_failed_title = 2131034120;
        public static final int reboot_your_router = 2131034270;
        public static final int release_and_renew_ = 2131034268;
        public static final int rename_to_ = 2131034219;
        public static final int renew_ip_address = 2131034267;
        public static final int renewing_ip = 2131034142;
        public static final int retry = 2131034250;
        public static final int router_details = 2131034257;
        public static final int router_firmware_is_up_to_date = 2131034225;
        public static final int router_management = 2131034176;
        public static final int router_model_ = 2131034243;
        public static final int router_name_ = 2131034276;
        public static final int router_network_name_ = 2131034244;
        public static final int router_network_name_ssid_ = 2131034206;
        public static final int router_not_found = 2131034249;
        public static final int router_not_found_details = 2131034115;
        public static final int router_not_found_title = 2131034114;
        public static final int router_not_supported_details = 2131034119;
        public static final int router_not_supported_title = 2131034118;
        public static final int router_password = 2131034127;
        public static final int router_password_ = 2131034208;
        public static final int security_type_ = 2131034209;
        public static final int send_guest_password = 2131034239;
        public static final int send_guests_the_network_name_and_password = 2131034240;
        public static final int serial_number_ = 2131034260;
        public static final int settings = 2131034154;
        public static final int termsofuselink = 2131034141;
        public static final int then_press_the_below_wi_fi_protected_setup_button_to_connect_your_device_ = 2131034213;
        public static final int there_are_no_updates_for_your_router_at_this_time_ = 2131034226;
        public static final int this_app_needs_wi_fi_to_work_ = 2131034153;
        public static final int this_feature_is = 2131034233;
        public static final int to_the_ = 2131034278;
        public static final int total_guests_allowed = 2131034236;
        public static final int unknown_device = 2131034192;
        public static final int unknown_ip = 2131034126;
        public static final int use_advanced_router_features = 2131034246;
        public static final int use_wi_fi_protected_setup = 2131034204;
        public static final int version = 2131034145;
        public static final int view_and_connect_devices = 2131034201;
        public static final int view_info_about_the_app = 2131034217;
        public static final int view_privacy_policy = 2131034199;
        public static final int view_router_information = 2131034272;
        public static final int view_the_license_agreement_for_this_app = 2131034197;
        public static final int waiting_2_minutes_for_device_to_join = 2131034285;
        public static final int we_can_t_check_for_firmware_updates_at_this_time_possible_causes_may_be_ = 2131034228;
        public static final int wep = 2131034146;
        public static final int wi_fi_is_off = 2131034152;
        public static final int wi_fi_settings = 2131034175;
        public static final int wifi_not_connected_details = 2131034123;
        public static final int wifi_not_connected_title = 2131034122;
        public static final int wifi_not_enabled_details = 2131034117;
        public static final int wifi_not_enabled_title = 2131034116;
        public static final int wired = 2131034132;
        public static final int wireless = 2131034133;
        public static final int wpa = 2131034147;
        public static final int wpa2 = 2131034148;
        public static final int wpa2_or_wpa = 2131034149;
        public static final int wps = 2131034139;
        public static final int wps_factory_reset_text = 2131034140;
        public static final int wps_timeout_text = 2131034138;
        public static final int wps_timeout_title = 2131034137;
        public static final int your_device_is_not_connected_to_your_home_network_ = 2131034274;
        public static final int your_device_is_not_connected_to_your_home_network_try_the_following_ = 2131034251;
    }
