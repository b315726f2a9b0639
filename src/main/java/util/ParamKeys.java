/*
 * Both constants reverse the same literal through DateFormatter.decode, so they hold equal
 * strings.
 */
package util;

public class ParamKeys {
    public static final String userAppIdKey = DateFormatter.decode("di_tbd_");
    public static final String eventAppIdKey = DateFormatter.decode("di_tbd_");
}
