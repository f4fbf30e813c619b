package mobi.telrovo.fiftylanguages;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "mobi.telrovo.fiftylanguages";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 745;
  public static final String VERSION_NAME = "12.2";
}
