package com.calbedor.autoclub.common.analytics;

/**
 * Application constants class
 * Contains centralized definitions of application-wide constants
 */
public class AppConstants {
    /**
     * These inner classes are not static. They hold only compile-time constants, so they are read
     * through the class name without an instance.
     */
    public class PageLimits {
        /** Starting page index for pagination */
        public static final int START_PAGE_INDEX = 1;

        /** Default page size for pagination */
        public static final int DEFAULT_PAGE_SIZE = 10;
    }

    /**
     * Class for intent extra keys
     */
    public class AlbumExtraKeys {
        /** Album title extra key */
        public static final String ALBUM_TITLE_KEY = "album_title";

        /** Album path extra key */
        public static final String ALBUM_PATH_KEY = "album_path";

        /** Image count extra key */
        public static final String IMAGE_COUNT_KEY = "image_count";

        /** Car entity extra key */
        public static final String CAR_ENTITY_KEY = "car_entity";

        /** Car model operation extra key */
        public static final String CAR_MODEL_OPERATION_KEY = "car_model_opration";

        /** Image choice mode extra key */
        public static final String IMAGE_CHOICE_MODE_KEY = "image_choice_mode";

        /** Series club topic extra key */
        public static final String SERIES_CLUB_TOPIC_KEY = "serir_club_topic";

        /** Topic ID extra key */
        public static final String TOPIC_ID_KEY = "topic_id";

        /** Specification ID extra key */
        public static final String SPEC_ID_KEY = "spec_id";

        /** Verification parameter extra key */
        public static final String VERIFY_PARAM_KEY = "verify_param";
    }

    // URL and request constants
    /** Key for request URL */
    public static final String REQUEST_URL_KEY = "RequestUrl";

    /** Font tag for highlighting text in HTML */
    public static final String HIGHLIGHT_FONT_TAG = "<font face='HelveticaNeue-CondensedBold' size=16 color='#e84f3c'>";
    public static final String REQUEST_TYPE = "request";
    public static final String PV_TYPE = "pv";
    public static final String MAIN_APP_NAME = "autohome_main";
    public static final String APP_PACKAGE_NAME = "com.calbedor.autoclub";
    /**
     * Not final, so this is mutable state shared across the whole process, and any code can
     * overwrite it.
     */
    public static String lastRequestUrl = "";

    // Date format constants
    /** Date format with month, day, hour and minute */
    public static final String DATE_FORMAT_MD_HM = "MM-dd HH:mm";

    /** Full date and time format */
    public static final String DATE_FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";

    /** Date format with day only */
    public static final String DATE_FORMAT_DAY = "yyyy-MM-dd";

    /** Date format with minute precision */
    public static final String DATE_FORMAT_MINUTE = "yyyy-MM-dd HH:mm";

    // Logging constants
    /** Log state key */
    public static final String LOG_STATE_KEY = "LogState";

    /** Key for packet capture logging */
    public static final String PACKET_CAPTURE_LOG_KEY = "PacketCapture_Log";

    /**
     * MODE_TWO to MODE_FOUR equal the numbers in their names. This class has no MODE_ONE.
     */
    public static final int MODE_TWO = 2;

    public static final int MODE_THREE = 3;

    public static final int MODE_FOUR = 4;

    /**
     * Decimal one million, which is 48576 less than 1048576.
     */
    public static final int MAX_BUFFER_SIZE = 1000000;

    public static final int DEFAULT_LIMIT = 150;

    // Pagination constants
    /** Small page size */
    public static final int PAGE_SIZE_SMALL = 10;

    /** Large page size */
    public static final int PAGE_SIZE_LARGE = 50;

    // Intent action constants
    /** Message count update action */
    public static final String MSG_COUNT_ACTION = "com.calbedor.autoclub.msgcount.action";

    /** First sync complete broadcast action */
    public static final String FIRST_SYNC_COMPLETE_ACTION = "first_sync_complete";

    /** Club sync broadcast action */
    public static final String SYNC_CLUB_ACTION = "sync_club";

    /** Topic sync broadcast action */
    public static final String SYNC_TOPIC_ACTION = "sync_topic";

    /** General data sync broadcast action */
    public static final String SYNC_BROADCAST_ACTION = "android.intent.action.SYNC_BROADCAST";

    /** Login sync broadcast action */
    public static final String LOGIN_SYNC_ACTION = "login_sync";

    /** Choose left car broadcast action */
    public static final String CHOOSE_LEFT_CAR_ACTION = "choose_left_car";

    /** Choose right car broadcast action */
    public static final String CHOOSE_RIGHT_CAR_ACTION = "choose_right_car";

    /** Choose list car broadcast action */
    public static final String CHOOSE_LIST_CAR_ACTION = "choose_list_car";

    // Request codes for activity results
    public static final int REQUEST_CODE_LOGIN = 1234;

    /**
     * The request codes are chained: 1235 pick, 1236 camera, 1237 crop, 1238 publish, 1239
     * settings. Changing this base shifts the four that follow, and login at 1234 keeps the run
     * contiguous.
     */
    public static final int REQUEST_CODE_PICK_PHOTO = 1235;

    public static final int REQUEST_CODE_CAMERA = REQUEST_CODE_PICK_PHOTO + 1;

    public static final int REQUEST_CODE_CROP = REQUEST_CODE_CAMERA + 1;

    public static final int REQUEST_CODE_PUBLISH = REQUEST_CODE_CROP + 1;

    public static final int REQUEST_CODE_SETTINGS = REQUEST_CODE_PUBLISH + 1;

    // Configurations and miscellaneous constants
    /** Picture configuration key */
    public static String PIC_CONFIG_KEY = "picConfig";

    /** Client name identifier */
    public static final String CLIENT_NAME = "AUTOHOME_CARRANK ANDROID CLIENT";

    /**
     * SOURCE_THREE, PLATFORM_TWO and CHANNEL_TWO hold digits as strings. They are separate
     * constants even where their values match, so changing one leaves the others as they are.
     */
    public static final String SOURCE_THREE = "3";

    /** App ID identifier */
    public static final String APP_ID = "clubapp";

    public static final String PLATFORM_TWO = "2";

    public static final String CHANNEL_TWO = "2";

    /** Primary app key */
    public static final String APP_KEY_PRIMARY = "YOUR_APP_KEY";

    /** Secondary app key */
    public static final String APP_KEY_SECONDARY = "YOUR_SECONDARY_APP_KEY";

    public static final String FEATURED_CHANNEL = "jingxuan";

    /**
     * CODE_ONE to CODE_FIVE are the strings "1" to "5". Equal values appear under other names,
     * such as UserKeys.SOURCE_TYPE_*, and nothing links them.
     */
    public static final String CODE_ONE = "1";

    public static final String CODE_TWO = "2";

    public static final String CODE_THREE = "3";

    public static final String CODE_FOUR = "4";

    public static final String CODE_FIVE = "5";

    /**
     * Stored as text. Integer.parseInt succeeds on this value if a numeric id is needed.
     */
    public static final String DEFAULT_FORUM_ID = "100010";
}
