package id.co.ixvonex;

/**
 * Only the type of loading_btc's field myDBHelper, which is never assigned or used.
 */
public class DataBaseHelper {
}
