/*
 * Static helpers around the XMP toolkit's XMPMeta. They create metadata, parse it from bytes, a
 * string, a file or an ExifInterface's XMP tag, read and write typed properties, serialize it
 * back, and store it into EXIF. A static initializer registers namespace prefixes when the class
 * loads, before any method runs. Every parse path ends in parseString and every text output goes
 * through serialize. Most failures are logged and turned into null, a default value, false or an
 * empty string instead of being thrown.
 */
package unnamed;

import com.adobe.internal.xmp.XMPMeta;
import com.adobe.internal.xmp.XMPException;
import com.adobe.internal.xmp.XMPMetaFactory;
import com.adobe.internal.xmp.options.SerializeOptions;
import com.adobe.internal.xmp.properties.XMPPropertyInfo;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;

/**
 * XMP 管理器 - 封装 XMP 操作
 */
public class XmpManager {
    private static final String TAG = "XMPManager";
    // 小米相机命名空间
    public static  final String XIAOMI_CAMERA_NS = "http://ns.xiaomi.com/photos/1.0/camera/";
    
    static {
        // All registrations share one try block. If one throws XMPException, the trace is printed,
        // the registrations after it are skipped, and the class still loads. Registering makes the
        // toolkit use these prefixes for the namespaces when it serializes.
        try {
            // 注册自定义命名空间前缀
            XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.google.com/photos/1.0/camera/", "Camera");
            XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.google.com/photos/1.0/container/", "Container");
            XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.google.com/photos/1.0/container/item/", "Item");
            XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.oplus.com/photos/1.0/camera/", "OpCamera");
        } catch (XMPException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建空的 XMP Meta 对象
     */
    @NonNull
    public static XMPMeta createXmpMeta() {
        // Each call returns a new, independent, empty XMPMeta.
        XMPMeta xmp = XMPMetaFactory.create();
        AppLogger.info(TAG, "创建新的 XMP Meta 对象成功");
        return xmp;
    }

    /**
     * 从字节数组读取 XMP
     */
    @Nullable
    public static XMPMeta parseBytes(@NonNull byte[] data) {
        // The bytes are always decoded as UTF-8. The broad catch also turns into null the runtime
        // exceptions that parseString lets through.
        try {
            // 将字节数组按 UTF-8 转换为字符串
           return parseString(new String(data, StandardCharsets.UTF_8));
        } catch (Exception e) {
            AppLogger.error(TAG, "从字节数组读取 XMP 失败", e);
            return null;
        }
    }


    /**
     * 从 EXIF 读取 XMP
     */
    @Nullable
    public static XMPMeta readXmp(@NonNull ExifInterface exif) {
        // Returns null when the XMP tag is absent or has zero length. Otherwise parseBytes
        // decides, so a malformed packet also yields null. Any exception from the EXIF access
        // itself is logged and gives null.
        try {
            byte[] xmpData = exif.getAttributeBytes(ExifInterface.TAG_XMP);
            if (xmpData != null && xmpData.length > 0) {
                Log.d(TAG, "从 EXIF 读取到 XMP 数据，大小: " + xmpData.length + " 字节");
                return parseBytes(xmpData);
            } else {
                Log.d(TAG, "EXIF 中未找到 XMP 数据");
                return null;
            }
        } catch (Exception e) {
            Log.e(TAG, "从 EXIF 读取 XMP 失败", e);
            return null;
        }
    }

    /**
     * 从文件读取 XMP
     */
    @Nullable
    public static XMPMeta readFromFile(@NonNull File file) {
        // A missing or unreadable file returns null before any stream is opened.
        if (!file.exists() || !file.canRead()) {
            AppLogger.warn(TAG, "XMP 文件不存在或不可读: " + file.getAbsolutePath());
            return null;
        }

        try (InputStream is = new FileInputStream(file)) {
            // The buffer is sized from file.length() cast to int and filled by one read call. A
            // result of 0 or -1 bytes, as for an empty file, returns null. The try-with-resources
            // block closes the stream on every path.
            byte[] xmpData = new byte[(int) file.length()];
            int bytesRead = is.read(xmpData);
            if (bytesRead <= 0) {
                AppLogger.warn(TAG, "XMP 文件为空: " + file.getAbsolutePath());
                return null;
            }
            return parseBytes(xmpData);
        } catch (IOException e) {
            AppLogger.error(TAG, "从文件读取 XMP 失败: " + file.getAbsolutePath(), e);
            return null;
        }
    }

    /**
     * 从字符串读取 XMP
     */
    @Nullable
    public static XMPMeta parseString(@NonNull String xmpString) {
        try {
            // Only XMPException becomes null. Other runtime exceptions propagate to the caller.
            XMPMeta xmp = XMPMetaFactory.parseFromString(xmpString);
            AppLogger.info(TAG, "从字符串读取 XMP 成功");
            return xmp;
        } catch (XMPException e) {
            AppLogger.error(TAG, "从字符串读取 XMP 失败: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 序列化 XMP Meta 对象为字符串
     */
    @NonNull
    public static String serialize(@NonNull XMPMeta xmpMeta) {
        // Uses default SerializeOptions. An XMPException is logged and returned as an empty string
        // instead of propagating, which is what writeXmp and dump receive in that case.
        try {
            SerializeOptions options = new SerializeOptions();
            return XMPMetaFactory.serializeToString(xmpMeta, options);
        } catch (XMPException e) {
            Log.e(TAG, "序列化 XMP 到字符串失败", e);
            return "";
        }
    }

    /**
     * 设置字符串属性值
     */
    public static void setStringProperty(@NonNull XMPMeta xmpMeta, @NonNull String namespaceUri,
                                         @NonNull String propertyName, @Nullable String value) {
        // A null value removes the property through deleteProperty rather than storing anything.
        // Passing null is therefore the way to clear a string property through this method.
        try {
            if (value == null) {
                deleteProperty(xmpMeta, namespaceUri, propertyName);
            } else {
                xmpMeta.setProperty(namespaceUri, propertyName, value);
                AppLogger.info(TAG, "设置属性成功: " + namespaceUri + " " + propertyName + " = " + value);
            }
        } catch (XMPException e) {
            AppLogger.error(TAG, "设置属性失败: " + namespaceUri + " " + propertyName, e);
        }
    }

    /**
     * 设置布尔属性值
     */
    public static void setBooleanProperty(@NonNull XMPMeta xmpMeta, @NonNull String namespaceUri,
                                          @NonNull String propertyName, boolean value) {
        // Like all setters here, an XMPException is only logged, so the caller gets no signal that
        // the value was not stored.
        try {
            xmpMeta.setPropertyBoolean(namespaceUri, propertyName, value);
            Log.d(TAG, "设置布尔属性成功: " + namespaceUri + " " + propertyName + " = " + value);
        } catch (XMPException e) {
            Log.e(TAG, "设置布尔属性失败: " + namespaceUri + " " + propertyName, e);
        }
    }

    /**
     * 设置整数属性值
     */
    public static void setIntProperty(@NonNull XMPMeta xmpMeta, @NonNull String namespaceUri,
                                      @NonNull String propertyName, int value) {
        try {
            // Uses the toolkit's integer setter; a failure is logged and the call returns
            // normally.
            xmpMeta.setPropertyInteger(namespaceUri, propertyName, value);
            AppLogger.info(TAG, "设置整数属性成功: " + namespaceUri + " " + propertyName + " = " + value);
        } catch (XMPException e) {
            Log.e(TAG, "设置整数属性失败: " + namespaceUri + " " + propertyName, e);
        }
    }

    /**
     * 设置长整数属性值
     */
    public static void setLongProperty(@NonNull XMPMeta xmpMeta, @NonNull String namespaceUri,
                                       @NonNull String propertyName, long value) {
        try {
            // Stores a long through the toolkit's long setter; failures are only logged.
            xmpMeta.setPropertyLong(namespaceUri, propertyName, value);
            Log.d(TAG, "设置长整数属性成功: " + namespaceUri + " " + propertyName + " = " + value);
        } catch (XMPException e) {
            Log.e(TAG, "设置长整数属性失败: " + namespaceUri + " " + propertyName, e);
        }
    }

    /**
     * 设置双精度属性值
     */
    public static void setDoubleProperty(@NonNull XMPMeta xmpMeta, @NonNull String namespaceUri,
                                         @NonNull String propertyName, double value) {
        try {
            // Stores a double through the toolkit's double setter; failures are only logged.
            xmpMeta.setPropertyDouble(namespaceUri, propertyName, value);
            Log.d(TAG, "设置双精度属性成功: " + namespaceUri + " " + propertyName + " = " + value);
        } catch (XMPException e) {
            Log.e(TAG, "设置双精度属性失败: " + namespaceUri + " " + propertyName, e);
        }
    }

    /**
     * 设置日期属性值
     */
    public static void setDateProperty(@NonNull XMPMeta xmpMeta, @NonNull String namespaceUri,
                                       @NonNull String propertyName, @NonNull Date date) {
        try {
            // The Calendar starts at the current time and is replaced by date only when date is
            // non-null. A null date would therefore store the moment of the call.
            Calendar calendar = Calendar.getInstance();
            if (date != null) {
                calendar.setTime(date);
            }
            xmpMeta.setPropertyCalendar(namespaceUri, propertyName, calendar);
            Log.d(TAG, "设置日期属性成功: " + namespaceUri + " " + propertyName + " = " + date);
        } catch (XMPException e) {
            Log.e(TAG, "设置日期属性失败: " + namespaceUri + " " + propertyName, e);
        }
    }

    /**
     * 获取字符串属性值
     */
    @Nullable
    public static String getStringProperty(@NonNull XMPMeta xmpMeta, @NonNull String namespaceUri,
                                           @NonNull String propertyName) {
        // Checking existence first lets an absent property return null without an error log. An
        // XMPException also returns null, but with an error log.
        try {
            if (!xmpMeta.doesPropertyExist(namespaceUri, propertyName)) {
                return null;
            }
            return xmpMeta.getPropertyString(namespaceUri, propertyName);
        } catch (XMPException e) {
            AppLogger.error(TAG, "获取属性失败: " + namespaceUri + " " + propertyName, e);
            return null;
        }
    }

    /**
     * 获取布尔属性值
     */
    public static boolean getBooleanProperty(@NonNull XMPMeta xmpMeta, @NonNull String namespaceUri,
                                             @NonNull String propertyName, boolean defaultValue) {
        try {
            // An absent property returns defaultValue silently. Any XMPException, for instance
            // from a value that cannot be read as this type, also returns defaultValue, but with
            // an error log.
            if (!xmpMeta.doesPropertyExist(namespaceUri, propertyName)) {
                return defaultValue;
            }
            return xmpMeta.getPropertyBoolean(namespaceUri, propertyName);
        } catch (XMPException e) {
            AppLogger.error(TAG, "获取布尔属性失败: " + namespaceUri + " " + propertyName, e);
            return defaultValue;
        }
    }

    /**
     * 获取整数属性值
     */
    public static int getIntProperty(@NonNull XMPMeta xmpMeta, @NonNull String namespaceUri,
                                     @NonNull String propertyName, int defaultValue) {
        // Same rule as getBooleanProperty: absent returns defaultValue silently, an XMPException
        // returns defaultValue with a log. Example: with no such property and defaultValue 0, the
        // result is 0.
        try {
            if (!xmpMeta.doesPropertyExist(namespaceUri, propertyName)) {
                return defaultValue;
            }
            return xmpMeta.getPropertyInteger(namespaceUri, propertyName);
        } catch (XMPException e) {
            AppLogger.error(TAG, "获取整数属性失败: " + namespaceUri + " " + propertyName, e);
            return defaultValue;
        }
    }

    /**
     * 获取长整数属性值
     */
    public static long getLongProperty(@NonNull XMPMeta xmpMeta, @NonNull String namespaceUri,
                                       @NonNull String propertyName, long defaultValue) {
        // Follows the same absent-or-failure rule, returning defaultValue in both cases.
        try {
            if (!xmpMeta.doesPropertyExist(namespaceUri, propertyName)) {
                return defaultValue;
            }
            return xmpMeta.getPropertyLong(namespaceUri, propertyName);
        } catch (XMPException e) {
            AppLogger.error(TAG, "获取长整数属性失败: " + namespaceUri + " " + propertyName, e);
            return defaultValue;
        }
    }

    /**
     * 获取双精度属性值
     */
    public static double getDoubleProperty(@NonNull XMPMeta xmpMeta, @NonNull String namespaceUri,
                                           @NonNull String propertyName, double defaultValue) {
        // Follows the same absent-or-failure rule, returning defaultValue in both cases.
        try {
            if (!xmpMeta.doesPropertyExist(namespaceUri, propertyName)) {
                return defaultValue;
            }
            return xmpMeta.getPropertyDouble(namespaceUri, propertyName);
        } catch (XMPException e) {
            AppLogger.error(TAG, "获取双精度属性失败: " + namespaceUri + " " + propertyName, e);
            return defaultValue;
        }
    }

    /**
     * 获取日期属性值
     */
    @Nullable
    public static Date getDateProperty(@NonNull XMPMeta xmpMeta, @NonNull String namespaceUri,
                                       @NonNull String propertyName) {
        // The stored calendar is turned into a Date through getTime. An absent property returns
        // null quietly, while an XMPException returns null with a log.
        try {
            if (!xmpMeta.doesPropertyExist(namespaceUri, propertyName)) {
                return null;
            }
            return xmpMeta.getPropertyCalendar(namespaceUri, propertyName).getTime();
        } catch (XMPException e) {
            AppLogger.error(TAG, "获取日期属性失败: " + namespaceUri + " " + propertyName, e);
            return null;
        }
    }

    /**
     * 获取结构属性值
     */
    public static String getStructProperty(
            XMPMeta xmpMeta,
            String structNamespaceUri,
            String structPropertyName,
            String propertyNamespaceUri,
            String propertyName,
            String defaultValue) {
        // Reads one field of a struct property in a single call. The catch takes any Exception, so
        // if getStructField yields null, the NullPointerException from getValue also ends in
        // defaultValue. The log names only the two namespaces, not the struct or field names.
        try {
            return xmpMeta.getStructField(structNamespaceUri, structPropertyName, propertyNamespaceUri, propertyName).getValue();
        } catch (Exception e) {
            Log.e(TAG, "获取结构属性失败: " + structNamespaceUri + " " + propertyNamespaceUri);
            return defaultValue;
        }
    }


    /**
     * 检查属性是否存在
     */
    public static boolean hasProperty(@NonNull XMPMeta xmpMeta, @NonNull String namespaceUri,
                                      @NonNull String propertyName) {
        // Has no catch, unlike the getters; it returns exactly what doesPropertyExist reports.
        return xmpMeta.doesPropertyExist(namespaceUri, propertyName);
    }

    /**
     * 删除属性
     */
    public static void deleteProperty(@NonNull XMPMeta xmpMeta, @NonNull String namespaceUri,
                                      @NonNull String propertyName) {
        // Catching Exception makes deletion best-effort: the call returns normally for any
        // exception, and setStringProperty relies on this when it clears a value.
        try {
            xmpMeta.deleteProperty(namespaceUri, propertyName);
            Log.d(TAG, "删除属性成功: " + namespaceUri + " " + propertyName);
        } catch (Exception e) {
            Log.e(TAG, "删除属性失败: " + namespaceUri + " " + propertyName, e);
        }
    }

    /**
     * 写入 XMP 到 EXIF
     */
    public static boolean writeXmp(@NonNull ExifInterface exif, @NonNull XMPMeta xmpMeta) {

        // serialize does not throw on XMPException; it returns an empty string, which is then
        // stored like any other text. setAttribute changes only the in-memory ExifInterface, and
        // nothing here calls saveAttributes, so the file on disk changes only once the caller
        // saves it.
        try {
            // 使用 XMPMetaFactory 序列化 XML
            String xmpXml = serialize(xmpMeta);
            // 写入到 EXIF
            exif.setAttribute(ExifInterface.TAG_XMP, xmpXml);
            Log.d(TAG, "XMP 写入到 EXIF 成功");
            return true;
        } catch (Exception e) {
            Log.e(TAG, "写入 XMP 到 EXIF 失败", e);
            return false;
        }
    }

    /**
     * 打印所有属性（调试用）
     */
    private static void printProperties(@NonNull XMPMeta xmp) {
        try {
            // Each item is cast to XMPPropertyInfo. Entries lacking a path or a value are skipped, and
            // the rest are logged under the XMP_DEBUG tag.
            java.util.Iterator<?> propertiesIterator = xmp.iterator();
            while (propertiesIterator.hasNext()) {
                XMPPropertyInfo property = (XMPPropertyInfo) propertiesIterator.next();

                String namespace = property.getNamespace();
                String path = property.getPath();
                String value = property.getValue();
                if (path != null && value != null) {
                    Log.d("XMP_DEBUG", "Namespace: " + namespace + " | Path: " + path + " | Value: " + value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印 XMP 字符串表示和所有属性
     */
    public static void dump(@NonNull XMPMeta xmp) {
        // Logs the serialized XML between marker lines, then every property that has both a path
        // and a value through printProperties. printProperties catches its own exceptions, so a
        // failure there does not reach this catch.
        try {
            // 打印 XMP 的字符串表示
            String xmpString = serialize(xmp);
            Log.d(TAG, "=== XMP XML 结构 ===");
            Log.d(TAG, xmpString);
            Log.d(TAG, "=== XMP XML 结束 ===");

            // 打印常用属性
            Log.d(TAG, "=== 常用属性 ===");
            printProperties(xmp);
        } catch (Exception e) {
            Log.e(TAG, "打印 XMP 属性失败", e);
        }
    }

}
