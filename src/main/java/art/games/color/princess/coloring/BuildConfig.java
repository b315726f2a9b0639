package art.games.color.princess.coloring;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "art.games.color.princess.coloring";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1181;
  public static final String VERSION_NAME = "1.181";
}
