package unnamed;

/**
 * 运行时库模块使用的构建期常量。
 */
public final class LibraryBuildConfig {

    /** 是否为调试构建。 */
    public static final boolean DEBUG = false;

    /** 库所在软件包名称。 */
    public static final String LIBRARY_PACKAGE_NAME = "com.scwang.smart.refresh.header.material";

    /** 构建类型。 */
    public static final String BUILD_TYPE = "release";

    /** 版本名称。 */
    public static final String VERSION_NAME = "1.0";

    /** 版本号。 */
    public static final int VERSION_CODE = 1;

    /** 渠道名称。 */
    public static final String FLAVOR = "";
}
