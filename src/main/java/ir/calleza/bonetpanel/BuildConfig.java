package ir.calleza.bonetpanel;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "ir.calleza.bonetpanel";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final int VERSION_CODE = 15;
  // Field from default config.
  public static final String VERSION_NAME = "1.4.15.0";
}
