package unnamed;

import static androidx.exifinterface.media.ExifInterface.*;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for reading EXIF metadata from image files.
 *
 * <p>This class provides methods to extract various EXIF tags such as camera settings,
 * GPS location, date/time, orientation, and more.</p>
 *
 * @see ExifInterface
 */
public class ExifUtils {
    private static final String TAG = "ExifUtil";

    
    // Private constructor to prevent instantiation
    private ExifUtils() {
        throw new AssertionError("Cannot instantiate utility class");
    }
    
    /**
     * Copies all available EXIF attributes from ExifInterface to a HashMap.
     * 
     * @param exifInterface The ExifInterface to read from
     * @param exifMap The HashMap to populate with EXIF data
     */
    private static void copyAttributes(ExifInterface exifInterface, Map<String, Object> exifMap) {
        // This list is fixed. A tag that is not listed here is never copied, even if the file
        // holds it.
        String[] attributeTags = {
            // Basic image properties
            TAG_IMAGE_WIDTH, TAG_IMAGE_LENGTH, TAG_BITS_PER_SAMPLE,
            TAG_COMPRESSION, TAG_PHOTOMETRIC_INTERPRETATION,
            
            // Orientation and format
            TAG_ORIENTATION, TAG_SAMPLES_PER_PIXEL, TAG_PLANAR_CONFIGURATION,
            TAG_Y_CB_CR_SUB_SAMPLING, TAG_Y_CB_CR_POSITIONING,
            
            // Resolution
            TAG_X_RESOLUTION, TAG_Y_RESOLUTION, TAG_RESOLUTION_UNIT,
            
            // Camera information
            TAG_MAKE, TAG_MODEL, TAG_SOFTWARE,
            TAG_ARTIST, TAG_COPYRIGHT,
            
            // Camera settings
            TAG_EXPOSURE_TIME, TAG_F_NUMBER, TAG_EXPOSURE_PROGRAM,
            TAG_SPECTRAL_SENSITIVITY, TAG_PHOTOGRAPHIC_SENSITIVITY, TAG_OECF,
            
            // Date and time
            TAG_EXIF_VERSION, TAG_DATETIME_ORIGINAL, TAG_DATETIME_DIGITIZED,
            
            // Components and compression
            TAG_COMPONENTS_CONFIGURATION, TAG_COMPRESSED_BITS_PER_PIXEL,
            
            // Exposure information
            TAG_SHUTTER_SPEED_VALUE, TAG_APERTURE_VALUE, TAG_BRIGHTNESS_VALUE,
            TAG_EXPOSURE_BIAS_VALUE, TAG_MAX_APERTURE_VALUE,
            
            // Camera details
            TAG_SUBJECT_DISTANCE, TAG_METERING_MODE, TAG_LIGHT_SOURCE,
            TAG_FLASH, TAG_FOCAL_LENGTH, TAG_SUBJECT_AREA,
            
            // Additional metadata
            TAG_MAKER_NOTE, TAG_USER_COMMENT, TAG_SUBSEC_TIME,
            TAG_SUBSEC_TIME_ORIGINAL, TAG_SUBSEC_TIME_DIGITIZED,
            
            // GPS location
            TAG_GPS_VERSION_ID, TAG_GPS_LATITUDE_REF, TAG_GPS_LATITUDE,
            TAG_GPS_LONGITUDE_REF, TAG_GPS_LONGITUDE, TAG_GPS_ALTITUDE_REF,
            TAG_GPS_ALTITUDE, TAG_GPS_TIMESTAMP, TAG_GPS_SATELLITES,
            
            // GPS details
            TAG_GPS_STATUS, TAG_GPS_MEASURE_MODE, TAG_GPS_DOP,
            TAG_GPS_SPEED_REF, TAG_GPS_SPEED, TAG_GPS_TRACK_REF,
            TAG_GPS_TRACK, TAG_GPS_IMG_DIRECTION_REF, TAG_GPS_IMG_DIRECTION,
            TAG_GPS_MAP_DATUM, TAG_GPS_DEST_LATITUDE_REF, TAG_GPS_DEST_LATITUDE,
            TAG_GPS_DEST_LONGITUDE_REF, TAG_GPS_DEST_LONGITUDE,
            TAG_GPS_DEST_BEARING_REF, TAG_GPS_DEST_BEARING,
            TAG_GPS_DEST_DISTANCE_REF, TAG_GPS_DEST_DISTANCE,
            TAG_GPS_PROCESSING_METHOD, TAG_GPS_AREA_INFORMATION,
            TAG_GPS_DATESTAMP, TAG_GPS_DIFFERENTIAL
        };
        
        // A missing tag reads as null and is skipped, so the map only has tags present in the
        // file.
        for (String tag : attributeTags) {
            String value = exifInterface.getAttribute(tag);
            if (value != null) {
                exifMap.put(tag, value);
            }
        }
    }
    
    /**
     * Reads a specific EXIF attribute value from an image file.
     * 
     * @param imageFile The image file to read from
     * @param tag The EXIF tag constant (e.g., ExifInterface.TAG_MAKE)
     * @return The attribute value, or null if not found or error occurs
     */
    @Nullable
    public static String getAttribute(@NonNull File imageFile, @NonNull String tag) {
        // A missing or unreadable file gives null with no log, the same as a missing tag.
        if (!imageFile.exists() || !imageFile.canRead()) {
            return null;
        }
        
        try {
            ExifInterface exif = new ExifInterface(imageFile);
            return exif.getAttribute(tag);
        } catch (IOException e) {
            Log.e(TAG, "Failed to read EXIF tag: " + tag, e);
            return null;
        }
    }
    
    /**
     * Reads a specific EXIF attribute value from an image file path.
     * 
     * @param imagePath Absolute path to the image file
     * @param tag The EXIF tag constant (e.g., ExifInterface.TAG_MAKE)
     * @return The attribute value, or null if not found or error occurs
     */
    @Nullable
    public static String getAttribute(@NonNull String imagePath, @NonNull String tag) {
        return getAttribute(new File(imagePath), tag);
    }
    
    /**
     * Reads a specific EXIF attribute value as an integer from an image file.
     * 
     * <p>This method is useful for tags like orientation, dimensions, or other numeric values.</p>
     * 
     * @param imageFile The image file to read from
     * @param tag The EXIF tag constant
     * @param defaultValue The default value to return if tag is not found
     * @return The integer value of the attribute
     */
    @Nullable
    public static Integer getAttributeInt(@NonNull File imageFile, @NonNull String tag, int defaultValue) {
        // Every path returns defaultValue or a parsed value, boxed.
        if (!imageFile.exists() || !imageFile.canRead()) {
            return defaultValue;
        }
        
        try {
            ExifInterface exif = new ExifInterface(imageFile);
            // ExifInterface returns defaultValue when the tag is absent or cannot be read as an
            // int.
            return exif.getAttributeInt(tag, defaultValue);
        } catch (IOException e) {
            Log.e(TAG, "Failed to read EXIF int tag: " + tag, e);
            return defaultValue;
        }
    }
    
    /**
     * Reads a specific EXIF attribute value as an integer from an image file path.
     * 
     * @param imagePath Absolute path to the image file
     * @param tag The EXIF tag constant
     * @param defaultValue The default value to return if tag is not found
     * @return The integer value of the attribute
     */
    @Nullable
    public static Integer getAttributeInt(@NonNull String imagePath, @NonNull String tag, int defaultValue) {
        return getAttributeInt(new File(imagePath), tag, defaultValue);
    }
    
    /**
     * Extracts GPS latitude and longitude coordinates from an image file.
     * 
     * @param imageFile The image file to read from
     * @return Array of [latitude, longitude] or null if GPS data not available
     */
    @Nullable
    public static Double[] getLatLong(@NonNull File imageFile) {
        if (!imageFile.exists() || !imageFile.canRead()) {
            return null;
        }
        
        try {
            ExifInterface exif = new ExifInterface(imageFile);
            double[] latLong = exif.getLatLong();
            
            // The order is latitude then longitude in decimal degrees, e.g. {48.85, 2.35}.
            if (latLong != null && latLong.length == 2) {
                return new Double[] { latLong[0], latLong[1] };
            }
            
            return null;
        } catch (IOException e) {
            Log.e(TAG, "Failed to read GPS coordinates", e);
            return null;
        }
    }
    
    /**
     * Extracts GPS latitude and longitude coordinates from an image file path.
     * 
     * @param imagePath Absolute path to the image file
     * @return Array of [latitude, longitude] or null if GPS data not available
     */
    @Nullable
    public static Double[] getLatLong(@NonNull String imagePath) {
        return getLatLong(new File(imagePath));
    }
    
    /**
     * Logs all EXIF data for debugging purposes.
     * 
     * <p>This method reads all available EXIF data and logs it to the info log.
     * Useful for debugging and understanding image metadata.</p>
     * 
     * @param imageFile The image file to read from
     */
    public static void logExifData(@NonNull File imageFile) {
        // A null result (unreadable file or parse failure) is treated the same as an empty map.
        Map<String, Object> exifData = readExifData(imageFile);
        
        if (exifData == null || exifData.isEmpty()) {
            Log.i(TAG, "No EXIF data found in: " + imageFile.getName());
            return;
        }
        
        Log.i(TAG, "========== EXIF Data for: " + imageFile.getName() + " ==========");
        
        for (Map.Entry<String, Object> entry : exifData.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // The key is left-aligned in 35 columns so values line up, e.g. "Make" is followed by
            // 31 spaces.
            Log.i(TAG, String.format("%-35s : %s", key, value));
        }
        
        Log.i(TAG, "========== End of EXIF Data ==========");
    }
    
    /**
     * Logs all EXIF data for an image file path.
     * 
     * @param imagePath Absolute path to the image file
     */
    public static void logExifData(@NonNull String imagePath) {
        logExifData(new File(imagePath));
    }
    
    /**
     * Reads EXIF data from an image file and returns as a Map.
     * 
     * <p>This method extracts all available EXIF metadata including:</p>
     * <ul>
     *   <li>Camera information (Make, Model)</li>
     *   <li>Image properties (dimensions, orientation)</li>
     *   <li>Date/Time information</li>
     *   <li>Exposure settings (ISO, aperture, shutter speed)</li>
     *   <li>GPS location data</li>
     *   <li>And many more attributes</li>
     * </ul>
     * 
     * @param imageFile The image file to read EXIF data from
     * @return Map of EXIF attributes, or null if error occurs
     */
    @Nullable
    public static Map<String, Object> readExifData(@NonNull File imageFile) {
        if (!imageFile.exists() || !imageFile.canRead()) {
            // Unlike the single-tag readers, this case is logged.
            AppLogger.log(TAG, "Image file not found or cannot be read: " + imageFile.getAbsolutePath());
            return null;
        }
        
        // Values are mixed: Strings from copyAttributes plus the Integer, Double and size entries
        // added below.
        Map<String, Object> exifMap = new HashMap<>();
        
        try {
            ExifInterface exifInterface = new ExifInterface(imageFile);
            
            // Copy all available attributes
            copyAttributes(exifInterface, exifMap);
            
            // Extract and add important metadata
            int imageWidth = exifInterface.getAttributeInt(TAG_IMAGE_WIDTH, 0);
            int imageHeight = exifInterface.getAttributeInt(TAG_IMAGE_LENGTH, 0);
            if (imageWidth > 0) exifMap.put("ImageWidth", imageWidth);
            if (imageHeight > 0) exifMap.put("ImageHeight", imageHeight);
            
            // Add GPS coordinates if available
            double[] latLong = exifInterface.getLatLong();
            // "GPSLatitude" and "GPSLongitude" match the tag keys, so the raw rational strings are
            // replaced by decimal doubles.
            if (latLong != null && latLong.length == 2) {
                exifMap.put("GPSLatitude", latLong[0]);
                exifMap.put("GPSLongitude", latLong[1]);
            }
            
            // Add thumbnail info if available
            byte[] thumbnail = exifInterface.getThumbnail();
            // Only the thumbnail length in bytes is stored, not the bytes.
            if (thumbnail != null) {
                exifMap.put("ThumbnailSize", thumbnail.length);
            }
            
            // Extract XMP data if available
            byte[] xmpData = exifInterface.getAttributeBytes("Xmp");
            // XMP is recorded by size only, and an empty block is skipped.
            if (xmpData != null && xmpData.length > 0) {
                exifMap.put("XMPDataSize", xmpData.length);
            }
            
            Log.d(TAG, "Successfully read " + exifMap.size() + " EXIF tags from: " + imageFile.getName());
            
        } catch (IOException e) {
            // Any IOException throws away the partly filled map instead of returning it.
            Log.e(TAG, "Failed to read EXIF data from: " + imageFile.getAbsolutePath(), e);
            return null;
        }
        
        return exifMap;
    }
    
    
    /**
     * Reads EXIF data from an image file path.
     * 
     * @param imagePath Absolute path to the image file
     * @return Map of EXIF attributes, or null if error occurs
     */
    @Nullable
    public static Map<String, Object> readExifData(@NonNull String imagePath) {
        return readExifData(new File(imagePath));
    }
}
