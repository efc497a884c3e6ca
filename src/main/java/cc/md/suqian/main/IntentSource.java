package cc.md.suqian.main;

/**
 * The source of the intent.
 */
enum IntentSource {
    NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE
}
