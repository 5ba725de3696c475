package tw.taldavik.cert;

public final class BuildConfig {
    public static final boolean DEV = false;
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "tw.taldavik.cert";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "pub";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "Cert";
}
