/*
 * Holds the app's shared settings as static members: a server base address, request URLs built
 * from it, the JSON key names used to read server replies, and a pair of advert counters. Each
 * derived URL joins SER_URL, a script path and ActivityMain.PackName, and it is computed once when
 * the class is first initialized. Reassigning SER_URL later, or any later change to PackName,
 * leaves the URLs already built unchanged. FragmentHome reads HOME_URL and the LIVETV, slider,
 * channel and category keys declared here.
 */
package com.zenvilia.Cotil;

import com.lorvavo.zenvilia.ActivityMain;

import java.io.Serializable;

/**
 * Every member is static, so serializing an instance writes none of these values; the Serializable
 * marker has no effect on them.
 */
public class AppCon implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Paths are appended straight onto this value, as in SER_URL + "images/", so it must keep its
     * trailing slash. It is public and not final, but the URLs below have already captured the
     * value it held when the class was initialized.
     */
    public static String SER_URL = "https://backend.example/zenvilia/";
	
    public static final String SUCCESS = "success";
    public static final String MSG = "msg";
    public static int GET_SUCCESS_MSG = 0;

    // =================================APP API PART=======================================//
    public static final String PATH_IMAGE = SER_URL + "images/";
    /**
     * Each URL carries the kod parameter taken from ActivityMain.PackName. URLs ending in "="
     * expect the caller to append a value, so CATEGORY_ITEM_URL + 5 gives "...&cat_id=5".
     */
    public static final String CATEGORY_LINK = SER_URL + "api.php?kod=" + ActivityMain.PackName;
    /**
     * "&latest" is sent as a bare flag with no value.
     */
    public static final String LATEST_URL = SER_URL + "api.php?kod=" + ActivityMain.PackName + "&latest";
    public static final String CATEGORY_ITEM_URL = SER_URL + "api.php?kod=" + ActivityMain.PackName + "&cat_id=";
    /**
     * The URL ends at "&name=", so the caller's text follows directly with no separator added.
     */
    public static final String REGISTER_URL = SER_URL + "user_register_api.php?kod=" + ActivityMain.PackName + "&name=";
    public static final String LOGIN_URL = SER_URL + "user_login_api.php?kod=" + ActivityMain.PackName + "&email=";
    public static final String FORGOT_PASSWORD_URL = SER_URL + "user_forgot_pass_api.php?kod=" + ActivityMain.PackName + "&email=";
    public static final String ABOUT_URL = SER_URL + "api.php?kod=" + ActivityMain.PackName + "&app_details";
    public static final String SEARCH_URL = SER_URL + "api.php?kod=" + ActivityMain.PackName + "&search=";
    public static final String USER_PROFILE_URL = SER_URL + "user_profile_api.php?kod=" + ActivityMain.PackName + "&id=";
    public static final String USER_PROFILE_UPDATE_URL = SER_URL + "user_profile_update_api.php?kod=" + ActivityMain.PackName + "&name=";
    public static final String SINGLE_CHANNEL_URL = SER_URL + "api.php?kod=" + ActivityMain.PackName + "&channel_id=";
    public static final String REPORT_CHANNEL_URL = SER_URL + "api.php?kod=" + ActivityMain.PackName + "&name=";
    /**
     * FragmentHome requests this URL. The reply holds one object under ARRAY_NAME, which contains
     * every home section listed further down.
     */
    public static final String HOME_URL = SER_URL + "api.php?kod=" + ActivityMain.PackName + "&home";
    // ====================================================================================//

    public static final String FEATURED_URL = SER_URL + "api_featured.php";

    // ======= PARAMETER ==================//
    //=====CHANEL=====//
    public static final String CHANNEL_ID = "id";
    /**
     * These are key names inside each channel object. FragmentHome reads only CHANNEL_ID as an
     * int, plus the title, quality and thumbnail strings.
     */
    public static final String CHANNEL_TITLE = "channel_title";
	public static final String CHANNEL_URL = "channel_url";
	public static final String CHANNEL_IMAGE = "channel_thumbnail";
	public static final String CHANNEL_QUALITY = "channel_quality";
    public static final String CHANNEL_DESC = "channel_desc";
	public static final String CHANNEL_DIRECTOR = "channel_director";
    public static final String CHANNEL_TYPE = "channel_type";
    public static final String CHANNEL_SUBTITLE = "channel_subtitle";
	public static final String CHANNEL_TRAILER = "channel_trailer";
	/**
	 * FragmentHome reads this key with getJSONObject, so the reply must hold an object here, not
	 * an array.
	 */
	public static final String ARRAY_NAME = "LIVETV";

    //=====CATEGORY=====//
    public static final String CATEGORY_CID = "cid";
	public static final String CATEGORY_NAME = "category_name";
	public static final String CATEGORY_IMAGE = "category_image";

    //=====Related Channel=====//
    public static final String RELATED_ITEM_ARRAY_NAME = "related";
    /**
     * Related entries use their own "rel_" prefixed keys, so they are not read with the CHANNEL_
     * constants.
     */
    public static final String RELATED_ITEM_CHANNEL_ID = "rel_id";
    public static final String RELATED_ITEM_CHANNEL_NAME = "rel_channel_title";
    public static final String RELATED_ITEM_CHANNEL_THUMB = "rel_channel_thumbnail";
    public static final String RELATED_ITEM_CHANNEL_QUALITY = "rel_channel_quality";

    //=====ABOUT=====//
    public static final String APP_NAME = "app_name";
    public static final String APP_VERSION = "app_version";
    public static final String APP_AUTHOR = "app_author";
    public static final String APP_EMAIL = "app_email";
    public static final String APP_CONTACT = "app_contact";
    public static final String APP_WEBSITE = "app_website";
    public static final String APP_DESC = "app_description";
    public static final String APP_IMAGE = "app_logo";
    public static final String APP_PRIVACY_POLICY = "app_privacy_policy";

    //=====Home slider=====//
    public static final String SLIDER_ARRAY = "slider_list";
    /**
     * Each slider entry carries a title, a banner image and a link. FragmentHome calls getString
     * on every one of these keys, so a missing key stops its parsing.
     */
    public static final String SLIDER_NAME = "home_title";
    public static final String SLIDER_IMAGE = "home_banner";
    public static final String SLIDER_LINK = "home_url";

    //=====Home Latest and Category=====//
    public static final String HOME_LATEST_ARRAY = "latest_channels";
    /**
     * All of these arrays sit inside the ARRAY_NAME object of the HOME_URL reply. In FragmentHome
     * each array fills one ChannelItem list, except category_list, which fills a CategoryItem
     * list.
     */
    public static final String HOME_CATEGORY_ARRAY = "category_list";
    public static final String HOME_ACTION_ARRAY = "action_channels";
    public static final String HOME_ANIMATION_ARRAY = "animation_channels";
    public static final String HOME_ADVENTURE_ARRAY = "adventure_channels";
    public static final String HOME_SCIFI_ARRAY = "scifi_channels";
    public static final String HOME_COMEDY_ARRAY = "comedy_channels";
    public static final String HOME_FEATURED_ARRAY = "featured_channels";
    public static final String HOME_DRAMA_ARRAY = "drama_channels";

	// ======= PARAMETER ENDS ==================//
	
	public static int AD_COUNT = 0;
	/**
	 * These are mutable process-wide counters that start at 0 and 5.
	 */
	public static int AD_COUNT_SHOW = 5;

}
