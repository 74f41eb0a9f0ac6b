package unnamed;

/**
 * Information about the current build.
 */
public final class BuildInfo {
    /**
     * Type of build.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * Whether build is a debug build.
     */
    public static final boolean DEBUG = false;

    /**
     * The flavour of this build, empty here.
     */
    public static final String FLAVOR = "";

    /**
     * The release version name of this build.
     */
    public static final String VERSION_NAME = "1.0";

    /**
     * The release version code of this build.
     */
    public static final int VERSION_CODE = 1;

    /**
     * The package name of this library.
     */
    public static final String LIBRARY_PACKAGE = "com.scwang.smart.drawable.paint";
}
