package com.zenratra.connect.shared;

/**
 * View IDs are written in decimal, unlike the hex constants in the other R classes. Each is 0x7f08
 * followed by a 16-bit entry index. For example, mainLinearLayout 2131230720 is 0x7f080000, entry
 * 0, and logoutMenuItem 2131230877 is 0x7f08009d, entry 157. The 158 constants fill entries 0
 * through 157 with no gaps. The 0x7f top byte keeps every value below 2^31, so all are positive
 * ints. Names are sorted here but indexes are not, so a value cannot be predicted from its name. A
 * value edited by hand makes findViewById return the wrong view or null, and regenerating from
 * res/ overwrites the edit anyway.
 */
public final class R$id {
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
         * This is a view ID. R$drawable.header shares the name but not the type byte, so the two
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
