package it.fensavo.gocard;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "it.fensavo.gocard";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "customer";
  public static final int VERSION_CODE = 45;
  public static final String VERSION_NAME = "1.5.8";
}
