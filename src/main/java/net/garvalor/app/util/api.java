/*
 * Holds the server addresses the app queries: a site root plus endpoints that all call one script
 * and differ by the type query parameter. The fields are public, static and not final, so any code
 * can read or reassign them.
 */
package net.garvalor.app.util;

public class api {

    public static String HOME_LINK = "https://appcatalog.example";
    public static String HOME_SLIDE = "https://appcatalog.example/wp-content/themes/apkk/item-post4.php?type=2";
    /**
     * The three list endpoints request page 1 of their category.
     */
    public static String HOME_APP = "https://appcatalog.example/wp-content/themes/apkk/item-post4.php?type=1&category_id=3&page=1";
    public static String HOME_GAME = "https://appcatalog.example/wp-content/themes/apkk/item-post4.php?type=1&category_id=2&page=1";
    public static String HOME_LATEST = "https://appcatalog.example/wp-content/themes/apkk/item-post4.php?type=1&category_id=1&page=1";
    /**
     * SHOW_ACTIVITY, CATEGORY and SEARCH_ACTIVITY end in an empty parameter value, so callers
     * append a post id, a category id or a keyword in that order.
     */
    public static String SHOW_ACTIVITY = "https://appcatalog.example/wp-content/themes/apkk/item-post4.php?type=0&post_id=";
    public static String HOME_CATEGORY = "https://appcatalog.example/wp-content/themes/apkk/item-post4.php?type=5";
    public static String CATEGORY = "https://appcatalog.example/wp-content/themes/apkk/item-post4.php?type=1&category_id=";
    public static String SEARCH_ACTIVITY = "https://appcatalog.example/wp-content/themes/apkk/item-post4.php?type=3&keyword=";
    public static String CHECK_VER = "https://appcatalog.example/wp-content/themes/apkk/item-post4.php?type=4";

}
