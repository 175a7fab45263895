package com.zenratra.connect.shared;

/** automatically generated from information inside res/ */
public final class R {
    /**
     * No attributes are declared, so this class holds no constants.
     */
    public static final class attr {
        public attr() {}
    }

    /**
     * Drawable IDs are 0x7f02 plus an entry index assigned alphabetically, from appinfoicon at
     * 0x7f020000 to yellow_warning at 0x7f020020, 33 entries in all. devider_line and divider_line are
     * two separate drawables with distinct IDs; a reference to one never reaches the other. Values
     * must match the compiled resource table, and regenerating from res/ overwrites any manual edit.
     */
    public static final class drawable {
        /** 0x7f020000 */
        public static final int appinfoicon = 0x7f020000;
        /** 0x7f020001 */
        public static final int background = 0x7f020001;
        /** 0x7f020002 */
        public static final int background_overlay = 0x7f020002;
        /** 0x7f020003 */
        public static final int background_plain = 0x7f020003;
        /** 0x7f020004 */
        public static final int button = 0x7f020004;
        /** 0x7f020005 */
        public static final int button_normal = 0x7f020005;
        /** 0x7f020006 */
        public static final int button_pressed = 0x7f020006;
        /** 0x7f020007 */
        public static final int cc_logo = 0x7f020007;
        /** 0x7f020008 */
        public static final int checkmark = 0x7f020008;
        /** 0x7f020009 */
        public static final int cisco_logo = 0x7f020009;
        /** 0x7f02000a */
        public static final int cover_white = 0x7f02000a;
        /** 0x7f02000b */
        public static final int devider_line = 0x7f02000b;
        /** 0x7f02000c */
        public static final int divider_line = 0x7f02000c;
        /** 0x7f02000d */
        public static final int guest_access = 0x7f02000d;
        /** 0x7f02000e */
        public static final int header = 0x7f02000e;
        /** 0x7f02000f */
        public static final int icon = 0x7f02000f;
        /** 0x7f020010 */
        public static final int lc_logo = 0x7f020010;
        /** 0x7f020011 */
        public static final int loading = 0x7f020011;
        /** 0x7f020012 */
        public static final int logout = 0x7f020012;
        /** 0x7f020013 */
        public static final int mainselector = 0x7f020013;
        /** 0x7f020014 */
        public static final int right_arrow = 0x7f020014;
        /** 0x7f020015 */
        public static final int selector = 0x7f020015;
        /** 0x7f020016 */
        public static final int selector_normal = 0x7f020016;
        /** 0x7f020017 */
        public static final int selector_pressed = 0x7f020017;
        /** 0x7f020018 */
        public static final int tou_overlay = 0x7f020018;
        /** 0x7f020019 */
        public static final int warning = 0x7f020019;
        /** 0x7f02001a */
        public static final int wired_icon = 0x7f02001a;
        /** 0x7f02001b */
        public static final int wireless_blocked = 0x7f02001b;
        /** 0x7f02001c */
        public static final int wireless_icon = 0x7f02001c;
        /** 0x7f02001d */
        public static final int wps_button_element = 0x7f02001d;
        /** 0x7f02001e */
        public static final int wps_button_normal = 0x7f02001e;
        /** 0x7f02001f */
        public static final int wps_button_pressed = 0x7f02001f;
        /** 0x7f020020 */
        public static final int yellow_warning = 0x7f020020;
    }

    /**
     * View IDs are written in decimal, unlike the hex constants in the other R classes. Each is 0x7f08
     * followed by a 16-bit entry index. For example, mainLinearLayout 2131230720 is 0x7f080000, entry
     * 0, and logoutMenuItem 2131230877 is 0x7f08009d, entry 157. The 158 constants fill entries 0
     * through 157 with no gaps. The 0x7f top byte keeps every value below 2^31, so all are positive
     * ints. Names are sorted here but indexes are not, so a value cannot be predicted from its name. A
     * value edited by hand makes findViewById return the wrong view or null, and regenerating from
     * res/ overwrites the edit anyway.
     */
    public static final class id {
        /**
         * ImageView01 and imageView1 are distinct constants because Java names are case sensitive,
         * and they hold different IDs. ImageView01 sorts before ImageView02 by name yet has the
         * higher entry, 14 versus 13.
         */
        public static final int ImageView01 = 2131230734;
        public static final int ImageView02 = 2131230733;
        public static final int ImageView9 = 2131230822;
        public static final int LinearLayout01 = 2131230728;
        public static final int LinearLayout02 = 2131230730;
        public static final int RelativeLayout1 = 2131230786;
        public static final int TableLayout01 = 2131230819;
        public static final int TableRow02 = 2131230820;
        public static final int TextView01 = 2131230731;
        public static final int TextView02 = 2131230732;
        public static final int TextView03 = 2131230813;
        public static final int TextView05 = 2131230818;
        public static final int TextView07 = 2131230821;
        public static final int aboutLayout = 2131230761;
        public static final int aboutVersionText = 2131230725;
        public static final int acceptButton = 2131230871;
        public static final int addDeviceCountText = 2131230814;
        public static final int addDeviceHelpLayout = 2131230799;
        public static final int addDeviceLayout = 2131230810;
        /**
         * appInfoMenuItem and logoutMenuItem hold the two highest entries, 156 and 157.
         */
        public static final int appInfoMenuItem = 2131230876;
        public static final int appLogoImageView = 2131230802;
        public static final int appNameText = 2131230829;
        public static final int availableText = 2131230780;
        public static final int checkBoxEnabled = 2131230787;
        public static final int checkingLayout = 2131230784;
        public static final int connectedDevicesListLayout = 2131230777;
        public static final int deviceButtonRelativeLayout = 2131230769;
        public static final int deviceIPText = 2131230861;
        public static final int deviceNameEdit = 2131230766;
        public static final int deviceNameHeader = 2131230762;
        public static final int devicesLayout = 2131230742;
        public static final int devicesLinearLayout1 = 2131230773;
        public static final int devicesLinearLayout2 = 2131230774;
        public static final int devicesMainRelativeLayout = 2131230772;
        public static final int devicesTitle = 2131230775;
        public static final int doneButton = 2131230768;
        public static final int dontAcceptButton = 2131230872;
        public static final int downloadButton = 2131230832;
        public static final int errorDetailsTextView = 2131230866;
        public static final int errorLayout = 2131230783;
        public static final int errorTitleTextView = 2131230782;
        public static final int fwVersionText = 2131230851;
        public static final int grayedOverlayLayout = 2131230792;
        public static final int guestAccessDoneButton = 2131230793;
        public static final int guestAccessHelpLayout = 2131230797;
        public static final int guestAccessLayout = 2131230804;
        public static final int guestAccessNetworkNameText = 2131230805;
        public static final int guestAccessSSIDText = 2131230806;
        public static final int guestPasswordEdit = 2131230790;
        public static final int guestSSIDText = 2131230789;
        public static final int guestsNumberSpinner = 2131230791;
        /**
         * This is a view ID. R.drawable.header shares the name but not the type byte, so the two
         * never collide: 2131230839 is 0x7f080077, while the drawable is 0x7f02000e.
         */
        public static final int header = 2131230839;
        public static final int helpLayout = 2131230760;
        public static final int helpText = 2131230796;
        public static final int imageView1 = 2131230740;
        public static final int imageView10 = 2131230823;
        public static final int imageView2 = 2131230746;
        public static final int imageView3 = 2131230739;
        public static final int imageView4 = 2131230745;
        public static final int imageView5 = 2131230815;
        public static final int imageView6 = 2131230816;
        public static final int lanIPText = 2131230855;
        public static final int linearLayout1 = 2131230723;
        public static final int linearLayout10 = 2131230767;
        public static final int linearLayout2 = 2131230735;
        public static final int linearLayout3 = 2131230724;
        public static final int linearLayout4 = 2131230751;
        public static final int linearLayout5 = 2131230753;
        public static final int linearLayout6 = 2131230748;
        public static final int linearLayout7 = 2131230801;
        public static final int linearLayout8 = 2131230803;
        public static final int linearLayoutOverlay = 2131230727;
        public static final int loginButton = 2131230844;
        public static final int loginMessageTextView = 2131230842;
        public static final int logoutMenuItem = 2131230877;
        public static final int macAddress = 2131230765;
        public static final int mainLayout = 2131230747;
        public static final int mainLinearLayout = 2131230720;
        public static final int mainRelativeLayout = 2131230837;
        public static final int manualLayout = 2131230743;
        public static final int modelNameText = 2131230846;
        public static final int modelNumberText = 2131230847;
        public static final int nameEdit = 2131230827;
        public static final int newAppDescr = 2131230826;
        public static final int newAppLayout = 2131230824;
        public static final int newAppTitle = 2131230825;
        public static final int noUpdateLayout = 2131230781;
        public static final int okButton = 2131230828;
        public static final int pageText = 2131230831;
        public static final int pageTitleText = 2131230830;
        public static final int parentalControlsList = 2131230838;
        public static final int passwordEdit = 2131230843;
        public static final int passwordText = 2131230752;
        public static final int pcDeviceIcon = 2131230770;
        public static final int pcDeviceNameText = 2131230771;
        public static final int pcGroupNameText = 2131230845;
        public static final int privacyLayout = 2131230736;
        public static final int progressBar1 = 2131230785;
        public static final int progressLayout = 2131230833;
        public static final int progressText = 2131230834;
        public static final int rebootLayout = 2131230863;
        public static final int relativeLayout1 = 2131230758;
        public static final int relativeLayout2 = 2131230721;
        public static final int relativeLayout3 = 2131230778;
        public static final int relativeLayout4 = 2131230788;
        public static final int renewIPLayout = 2131230862;
        public static final int retryButton = 2131230835;
        public static final int routerDetailsLayout = 2131230865;
        public static final int routerManagementHelpLayout = 2131230800;
        public static final int routerManagementLayout = 2131230817;
        public static final int routerNameEdit = 2131230867;
        public static final int routerPasswordEdit = 2131230868;
        public static final int routerSettingsLayout = 2131230807;
        public static final int routerSettingsModelText = 2131230808;
        public static final int routerSettingsSSIDText = 2131230809;
        public static final int scrollView1 = 2131230776;
        public static final int securityTypeText = 2131230754;
        public static final int sendPasswordLayout = 2131230795;
        public static final int serialNumberText = 2131230849;
        public static final int settingsLayout = 2131230794;
        public static final int ssidText = 2131230750;
        public static final int tableLayout1 = 2131230811;
        public static final int tableRow1 = 2131230812;
        public static final int tableRow2 = 2131230836;
        public static final int tableRow3 = 2131230848;
        public static final int tableRow4 = 2131230850;
        public static final int tableRow5 = 2131230852;
        public static final int tableRow6 = 2131230854;
        public static final int tableRow7 = 2131230856;
        public static final int tableRow8 = 2131230859;
        public static final int termsLayout = 2131230729;
        public static final int textResources = 2131230874;
        public static final int textTitle = 2131230873;
        public static final int textView1 = 2131230726;
        public static final int textView15 = 2131230764;
        public static final int textView2 = 2131230749;
        public static final int textView3 = 2131230737;
        public static final int textView4 = 2131230763;
        public static final int textView5 = 2131230738;
        public static final int textView6 = 2131230722;
        public static final int textView7 = 2131230741;
        public static final int textView8 = 2131230857;
        public static final int textView9 = 2131230860;
        public static final int textViewInfo = 2131230755;
        public static final int textViewLine1 = 2131230756;
        public static final int textViewLine2 = 2131230757;
        public static final int textWaitScreen = 2131230869;
        public static final int titleTextView = 2131230840;
        public static final int touLinkTextView = 2131230870;
        public static final int updateLayout = 2131230779;
        public static final int upgradeFirmwareLayout = 2131230864;
        public static final int wanIPText = 2131230858;
        public static final int wanTypeText = 2131230853;
        public static final int warningImageView = 2131230841;
        public static final int webResources = 2131230875;
        public static final int wifiHelpLayout = 2131230798;
        public static final int wpsButton = 2131230759;
        public static final int wpsLayout = 2131230744;
    }

    /**
     * Layout IDs are 0x7f03 plus an entry index in alphabetical order: about is 0x7f030000 and webview
     * is 0x7f03001d, so the 30 layouts use entries 0 to 29. Adding a layout whose name sorts earlier
     * shifts every later value, so code should use the constant, never its number. The name
     * guestaccess also exists in R.raw with a different value.
     */
    public static final class layout {
        /** 0x7f030000 */
        public static final int about = 0x7f030000;
        /** 0x7f030001 */
        public static final int adddevice = 0x7f030001;
        /** 0x7f030002 */
        public static final int adddevicemanual = 0x7f030002;
        /** 0x7f030003 */
        public static final int adddevicewps = 0x7f030003;
        /** 0x7f030004 */
        public static final int appinfo = 0x7f030004;
        /** 0x7f030005 */
        public static final int devicedetails = 0x7f030005;
        /** 0x7f030006 */
        public static final int deviceitemrow = 0x7f030006;
        /** 0x7f030007 */
        public static final int devices = 0x7f030007;
        /** 0x7f030008 */
        public static final int firmwareupgrade = 0x7f030008;
        /** 0x7f030009 */
        public static final int guestaccess = 0x7f030009;
        /** 0x7f03000a */
        public static final int guestaccessmenu = 0x7f03000a;
        /** 0x7f03000b */
        public static final int help = 0x7f03000b;
        /** 0x7f03000c */
        public static final int loading = 0x7f03000c;
        /** 0x7f03000d */
        public static final int main = 0x7f03000d;
        /** 0x7f03000e */
        public static final int namenewdevice = 0x7f03000e;
        /** 0x7f03000f */
        public static final int newapp = 0x7f03000f;
        /** 0x7f030010 */
        public static final int nfcloading = 0x7f030010;
        /** 0x7f030011 */
        public static final int nfcrouternotfound = 0x7f030011;
        /** 0x7f030012 */
        public static final int parentalcontrols = 0x7f030012;
        /** 0x7f030013 */
        public static final int passwordinput = 0x7f030013;
        /** 0x7f030014 */
        public static final int pcgrouprow = 0x7f030014;
        /** 0x7f030015 */
        public static final int pcitemrow = 0x7f030015;
        /** 0x7f030016 */
        public static final int routerdetails = 0x7f030016;
        /** 0x7f030017 */
        public static final int routermanagement = 0x7f030017;
        /** 0x7f030018 */
        public static final int routernotfound = 0x7f030018;
        /** 0x7f030019 */
        public static final int routersettings = 0x7f030019;
        /** 0x7f03001a */
        public static final int spinner = 0x7f03001a;
        /** 0x7f03001b */
        public static final int termsofuse = 0x7f03001b;
        /** 0x7f03001c */
        public static final int textview = 0x7f03001c;
        /** 0x7f03001d */
        public static final int webview = 0x7f03001d;
    }

    /**
     * One menu resource under type byte 07; mainmenu is entry 0.
     */
    public static final class menu {
        /** 0x7f070000 */
        public static final int mainmenu = 0x7f070000;
    }

    /**
     * Resolved with getQuantityString, which picks the text form from a count.
     */
    public static final class plurals {
        /** 0x7f060000 */
        public static final int numberOfGuests = 0x7f060000;
    }

    /**
     * Raw files under type byte 04, read as streams with openRawResource; each name is the file name
     * without its extension.
     */
    public static final class raw {
        /** 0x7f040000 */
        public static final int addadevice = 0x7f040000;
        /** 0x7f040001 */
        public static final int android_app_messages = 0x7f040001;
        /** 0x7f040002 */
        public static final int guestaccess = 0x7f040002;
        /** 0x7f040003 */
        public static final int kindle_app_messages = 0x7f040003;
        /** 0x7f040004 */
        public static final int routermanagement = 0x7f040004;
        /** 0x7f040005 */
        public static final int wifisettings = 0x7f040005;
    }

    /**
     * String IDs are also decimal, each 0x7f05 plus an entry index. For example, login_bad_password
     * 2131034112 is 0x7f050000, entry 0, and privacy_link 2131034286 is 0x7f0500ae, entry 174. The 175
     * constants cover entries 0 through 174 without gaps. Names follow alphabetical order but values
     * do not. An ID edited by hand makes getString resolve a different string or throw
     * Resources.NotFoundException, and regenerating from res/ discards the edit.
     */
    public static final class string {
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
}
