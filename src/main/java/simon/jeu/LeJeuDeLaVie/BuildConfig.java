package simon.jeu.LeJeuDeLaVie;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "simon.jeu.LeJeuDeLaVie";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 291;
    public static final String VERSION_NAME = "2.9.1";
    @Deprecated
    public static final String PACKAGE_NAME = "simon.jeu.LeJeuDeLaVie";
}
