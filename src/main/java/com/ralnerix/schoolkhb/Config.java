/*
 * Holds the app-wide settings: a server base address, relative endpoint paths, upload folders,
 * static lookup arrays, key strings and a few string and colour helpers. Every member is static,
 * so callers read it without creating an instance. The `String` and `Integer` fields that are not
 * final, such as the version, flag, contact and array fields, act as shared mutable state for the
 * whole process. The helpers keep no state, and each works only on its arguments.
 */
package com.ralnerix.schoolkhb;

import android.graphics.Color;
import android.text.TextUtils;

public class Config {

    /**
     * The base address comes from the system property "schoolkhb.server", and the literal is used
     * when that property is not set. The default ends in '/', and none of the relative paths below
     * starts with one, so a path can follow the base directly.
     */
    public static final String ADMIN_PANEL_URL = System.getProperty("schoolkhb.server", "https://api-host.example/portal/");
    
    //==== Url
    public static final     String Update_IMAGE_AND_DATA        = "v1/upload_img_and_data_adr.php";
    /**
     * The entries in this group are paths relative to the base address, with no query string. The
     * numbered variants are separate endpoints, not aliases of the path above them.
     */
    public static final     String Update_IMAGE_AND_DATA21      = "v1/upload_img_and_data_adr21.php";
    public static final     String Update_IMAGE_AND_DATA22      = "v1/upload_img_and_data_adr22.php";
    public static final     String insert_LATLON                = "v1/insert_latlon_adr.php";
    public static final     String Log_in                       = "v1/login_adr.php";
    public static final     String sign_up                      = "v1/signup_adr.php";
    public static final     String Update_User                  = "v1/update_user_adr.php";
    public static final     String Update_REPORT                = "v1/update_report_adr.php";
    public static final     String Update_REPOST                = "v1/update_date_repost_adr.php";
    public static final     String Update_PROFILE_IMAGE         = "v1/upload_prof_img_adr.php";
    public static final     String forget_pass1                 = "v1/forget_pass1_adr.php";
    public static final     String forget_pass2                 = "v1/forget_pass2_adr.php";
    public static final     String Update_SCHOOL_DATA            = "v1/update_school_data_adr.php";

    /**
     * Each constant that ends in "=" is a prefix, and the caller appends the value. For example,
     * GET_USER_LOC12 + "7" gives "api/api_adr.php?get_loc12_by_user&id=7". A raw value is appended
     * as-is, with no URL encoding here.
     */
    public static final     String GET_USER_LOC12               = "api/api_adr.php?get_loc12_by_user&id=";
    public static final     String GET_CHK_LATLON_GIVE          = "api/api_chk_adr.php?chk_latlon_exist&user_id=";
    public static final     String GET_CHK_NUM_PHOTOS           = "api/api_adr.php?chk_number_photos&user_id=";
    public static final     String GET_SCHOOL_BY_KHUM2          = "api/api_adr.php?get_school_khum2&t_loc1=";
    public static final     String GET_SCHOOL_BY_KHUM3_PIC      = "api/api_adr.php?get_school_khum3_pic&id=";
    public static final     String GET_SCHOOL_GROUP             = "api/api_adr.php?get_school_group&t_id=";

    public static final     String GET_HOME_WORK                = "api/api_adr.php?get_homework&t_user_type=";
    public static final     String GET_ITEMS                    = "api/api_adr.php?get_items_more&page=";
    public static final     String GET_ITEMS_WTICK              = "api/api_adr.php?get_items_more_wtick&page=";
    public static final     String GET_ITEMS_WTICK_TEST         = "api/api_adr.php?get_items_more_wtick_test&page=";
    public static final     String GET_ITES_BY_KHET             = "api/api_adr.php?get_items_more_by_khet&loc1=";
    /**
     * This constant has no trailing "=", so it is a complete query rather than a prefix. The same
     * holds for GET_RANDOM_IMAGE, GET_COUNT_BY_KHET, the three EACH_KHET counters and both
     * GET_SCHOOL_AROUND entries.
     */
    public static final     String GET_ITEMS_BY_ADMIN           = "api/api_adr.php?get_items_more_admin";
    public static final     String GET_ITEMS_BY_ID              = "api/api_adr.php?get_items_more_by_id&user_id=";
    public static final     String GET_ITEMS_BY_ID_NO_ADMIN     = "api/api_adr.php?get_items_more_by_id_no_admin&user_id=";
    public static final     String GET_ITEMS_BY_ID_WTICK        = "api/api_adr.php?get_items_more_by_id_wtick&user_id=";
    public static final     String GET_SCHOOL_DATA              = "api/api_school_data_adr.php?get_school_data&m_id=";
    public static final     String GET_SCHOOL_DATA2             = "api/api_school_data_adr.php?get_school_data2&m_id=";
    public static final     String GET_SCHOOL_DATA_BY_ID_YEAR   = "api/api_school_data_adr.php?get_school_data_by_id_and_year&m_year=";
    public static final     String GET_RANDOM_IMAGE             = "api/api_adr.php?get_random_image";
    public static final     String GET_COUNT_BY_KHET            = "api/api_school_data_adr.php?get_count_by_khet";
    public static final     String GET_COUNT_BY_KHET_ID         = "api/api_school_data_adr.php?get_count_by_khet_id&id=";
    public static final     String GET_COUNT_BY_KHET_SROK_ID    = "api/api_school_data_adr.php?get_count_by_khet_srok_id&id=";
    public static final     String GET_COUNT_NOT_SEND_DATA_BY_KHET_SROK_ID   = "api/api_school_data_adr.php?get_count_not_send_data_by_khet_srok_id&id=";
    public static final     String GET_COUNT_NOT_SEND_IMAGE_BY_KHET_SROK_ID  = "api/api_school_data_adr.php?get_count_not_send_image_by_khet_srok_id&id=";
    public static final     String GET_COUNT_NOT_SEND_LATLON_BY_KHET_SROK_ID = "api/api_school_data_adr.php?get_count_not_send_latlon_by_khet_srok_id&id=";
    public static final     String GET_LIST_NOT_SEND_IMAGE_BY_KHET_SROK_TYPE_ID  = "api/api_school_data_adr.php?get_list_not_send_image_by_khet_srok_type_id&id=";
    public static final     String GET_LIST_NOT_SEND_LATLON_BY_KHET_SROK_TYPE_ID = "api/api_school_data_adr.php?get_list_not_send_latlon_by_khet_srok_type_id&id=";
    public static final     String GET_LIST_NOT_SEND_DATA_BY_KHET_SROK_TYPE_ID   = "api/api_school_data_adr.php?get_list_not_send_data_by_khet_srok_type_id&id=";


    public static final     String GET_NUMBER_IMAGE_SEND_EACH_KHET  = "api/api_school_data_adr.php?get_number_image_send_each_khet";
    public static final     String GET_NUMBER_DATA_SEND_EACH_KHET   = "api/api_school_data_adr.php?get_number_data_send_each_khet";
    public static final     String GET_NUMBER_LATLON_SEND_EACH_KHET = "api/api_school_data_adr.php?get_number_latlon_send_each_khet";
    public static final     String GET_NUMBER_IMAGE_SEND_BY_KHET_ID  = "api/api_school_data_adr.php?get_number_image_send_by_khet_id&id=";
    public static final     String GET_NUMBER_DATA_SEND_BY_KHET_ID   = "api/api_school_data_adr.php?get_number_data_send_by_khet_id&id=";
    public static final     String GET_NUMBER_LATLON_SEND_BY_KHET_ID = "api/api_school_data_adr.php?get_number_latlon_send_by_khet_id&id=";

    public static final     String GET_SCHOOL_AROUND            = "api/api_adr_pin.php?get_school_around";
    public static final     String GET_SCHOOL_AROUND2           = "api/api_adr_pin.php?get_school_around2";

    //==== UPDATE
    public static final     String PATH_PROFILE                 = "public/upload/profile/";
    /**
     * These folder paths end in '/', so a stored file name can be appended to form the path of an
     * uploaded file.
     */
    public static final     String PATH_PHOTO                   = "public/upload/image/";
    public static final     String PATH_NEWS                    = "public/upload/news/";
    /**
     * These update paths already carry a "?data=" selector. Any further parameter must be joined
     * with '&', not '?'.
     */
    public static final     String PATH_UPD_HIDE_ITEM             = "v1/update_item_data_adr.php?data=hide_item";
    public static final     String PATH_UPPROF_USER_SUSP_BLOCK    = "v1/update_prof_data_adr.php?data=user_susp_or_block";

    //==== Request
    public static String gVERSION = "1.9";
    /**
     * gVERSION is a mutable copy of the literal "1.9", independent of BuildConfig.VERSION_NAME.
     * Changing the build version does not update it.
     */
    public static final  String CHK_STATUS = "api/api_adr.php?chk_status_and_email_confirm&user_email=";

    //==== admin
  public static Integer gVERCODE = 25;
    /**
     * gADMIN and gPRIVATE are process-wide mutable flags that start at 0. Because they are boxed
     * `Integer`s, compare them with `equals` or after unboxing, not with `==`.
     */
    public static Integer gADMIN = 0;
    public static Integer gPRIVATE = 0;

    /**
     * These contact fields are not final, so any code may reassign them at runtime.
     */
    public static String EMAIL_ADD = "contact@mail.example";
    public static String TEL_NUM = "+85500000000";

    //==== Activity
    public static final String TAG_NAME = "name";
    public static final String TAG_PUBLISHER = "publisher";
    public static final String TAG_IMAGE_URL = "image";


    public static final int SPLASH_TIME = 500;

    /**
     * These are three independent constants that happen to share the value 20. Editing one leaves
     * the other two unchanged.
     */
    public static final int LOAD_MORE = 20;
    public static final int LOAD_MORE_KHET = 20;
    public static final int LOAD_MORE_NEWS = 20;

    /**
     * The array holds 25 entries. Code that indexes it by position depends on this order, so
     * inserting or reordering entries shifts every later index.
     */
    public static String[] sKhet = {"បន្ទាយមានជ័យ","បាត់ដំបង","កំពង់ចាម","កំពង់ឆ្នាំង","កំពង់ស្ពឺ","កំពង់ធំ","កំពត","កណ្ដាល","កោះកុង","ក្រចេះ",
            "មណ្ឌលគីរី","ភ្នំពេញ","ព្រះវិហារ","ព្រៃវែង","ពោធិសាត់","រតនគីរី","សៀមរាប","ព្រះសីហនុ","ស្ទឹងត្រែង","ស្វាយរៀង","តាកែវ","ឧត្តរមានជ័យ","កែប","ប៉ៃលិន","ត្បូងឃ្មុំ"};
    /**
     * This array holds seven entries, and the entry at index 5 is empty. Lookups by index
     * therefore rely on every position staying in place, including that gap.
     */
    public static String[] sSchool = {"មត្តេយ្យសិក្សា","មត្តេយ្យធនធាន","បឋមសិក្សា","អនុវិទ្យាល័យ","វិទ្យាល័យ","","វិទ្យាល័យកំរិត២"};

    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    private static final String PACKAGE_NAME = "com.ralnerix.schoolkhb";
    /**
     * Each key is built by prefixing the package name. For example, RECEIVER becomes
     * "com.ralnerix.schoolkhb.RECEIVER".
     */
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";

    public static String APP_TAG = "SchoolKHa";

    /*
       Get base name of a file name, without its extension
    */
    public static String getBaseName(String fileName) {
        // The method uses the last dot, so "photo.tar.gz" yields "photo.tar", and ".profile"
        // yields an empty string because the dot sits at index 0. A null argument throws
        // NullPointerException at this call.
        int index = fileName.lastIndexOf('.');
        if (index == -1) {
            return fileName;
        } else {
            return fileName.substring(0, index);
        }
    }

    /* Fade color */
    public static int getColorWithAlpha(int color, float ratio) {
        // The initial 0 is always overwritten by the argb result below.
        int newColor = 0;
        // Only alpha is scaled, and the red, green and blue channels pass through unchanged. For
        // example, alpha 255 with ratio 0.5 gives 127.5, which Math.round turns into 128.
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        newColor = Color.argb(alpha, r, g, b);
        return newColor;
    }

    /**
     * Checks string is null or empty
     *
     * @param aString string to be checked
     * @return true if the string is null or empty, false otherwise
     */
    public static boolean isNullOrEmpty(String aString) {
        // A whitespace-only string such as " " is neither null nor empty, so the method returns
        // false for it.
        return aString == null || aString.isEmpty();
    }

    /**
     * Get file extension for the file name
     *
     * @param mURL file name or url
     * @return file extension name
     */
    public static String getFileExtension(String mURL) {
        // TextUtils.isEmpty treats both null and "" as empty, so either input falls through to
        // return null.
        if (!TextUtils.isEmpty(mURL)) {
            // The method requires a dot that is not the last character. "img.jpg" returns "jpg",
            // while "img" and "img." both return null.
            if (mURL.contains(".") && !mURL.endsWith(".")) {
                return mURL.substring(mURL.lastIndexOf(".") + 1);
            }
        }
        return null;
    }

    /**
     * This method applies the same guard as getFileExtension and returns the part before the last
     * dot, so "img.jpg" gives "img". Unlike getBaseName, it returns null when there is no dot,
     * when the input ends with a dot, or when the input is null or empty.
     */
    public static String getBaseFileName(String mURL) {
        if (!TextUtils.isEmpty(mURL)) {
            if (mURL.contains(".") && !mURL.endsWith(".")) {
                return mURL.substring(0, mURL.lastIndexOf("."));
            }
        }
        return null;
    }

}
