/*
 * Describes one row of a file list, which can be a date header, a file, an empty placeholder or a
 * loading placeholder. A file row also holds the file's paths, size, times and live-photo data.
 * Entities are made through the Builder, since the constructors are deprecated, and screens read
 * them through alias getters that map onto a few fields. Equality and hashing use only the type
 * codes and the text fields that identify a listed file. The nested classes hold the int codes
 * those fields take.
 */
package com.pelveren.lercenker.common.entity;

import java.io.Serializable;
import java.util.Objects;

import unnamed.ParsedResult;

public class FileBusinessEntity implements Serializable {

    /**
     * -1 lies outside the FileType codes 0 to 3, which marks an entity whose type was never set.
     */
    private int fileType = -1;

    /**
     * One of the DataSource codes; it is LOCAL_NORMAL unless a constructor or the Builder gives
     * another.
     */
    private int dataSource = DataSource.LOCAL_NORMAL;

    /**
     * 0: list header
     * 1: data
     * 2: empty
     * 3: loading
     */
    private int displayType = DisplayType.DATA;

    /**
     * -------- category display: --------
     */

    private String date;

    private String thumbUrl;

    private String extra;

    /**
     * -------- general information: --------
     */

    private String name;

    private String fPath;

    /**
     * Kept as a String, so equals compares sizes as text rather than as numbers.
     */
    private String size;

    private String timeCode;

    private String time;

    /**
     * Also returned by getCreateTime; it is left out of equals and hashCode.
     */
    private long timestamp;

    private String attr;

    private String url;

    /**
     * Left out of equals and hashCode.
     */
    private String localFileName;

    /**
     * current photo contains live video
     */
    private boolean livePhoto;

    /**
     * video url associated with current photo (if exists)
     */
    private String liveVideoUrl;

    /**
     * Set alongside liveVideoUrl; neither takes part in equals or hashCode.
     */
    private long liveVideoLength;

    /**
     * The Builder does not fill this; it is set after building through setLiveInfo or setParsed,
     * and it is left out of equals, hashCode and toString.
     */
    private ParsedResult liveInfo;

    /**
     * Key of a camera file, name and time (FileSystemHelper.buildUniqueId).
     */
    private String uniqueId;

    /**
     * Leaves fileType at -1 and every text field null.
     */
    @Deprecated
    public FileBusinessEntity() {
        this.dataSource = DataSource.LOCAL_NORMAL;
        this.displayType = DisplayType.DATA;
    }

    /**
     * With displayType 0 (HEADER), getTitle returns the date given here.
     */
    @Deprecated
    public FileBusinessEntity(int displayType, String date) {
        this.dataSource = DataSource.LOCAL_NORMAL;
        this.displayType = displayType;
        this.date = date;
    }

    /**
     * Sets only the two codes; name, date and the paths stay null, so getTitle returns null for
     * such a row.
     */
    @Deprecated
    public FileBusinessEntity(int dataSource, int displayType) {
        this.dataSource = dataSource;
        this.displayType = displayType;
    }

    /**
     * Builds a local data row; url, thumbUrl, fileType and uniqueId keep their defaults.
     */
    @Deprecated
    public FileBusinessEntity(String name, String fPath, String size, String timeCode, String time, String attr) {
        this.dataSource = DataSource.LOCAL_NORMAL;
        this.displayType = DisplayType.DATA;
        this.name = name;
        this.fPath = fPath;
        this.size = size;
        this.timeCode = timeCode;
        this.time = time;
        this.attr = attr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than a class check, so a subclass instance can equal a plain
        // FileBusinessEntity when the compared fields match.
        if (!(o instanceof FileBusinessEntity)) return false;

        FileBusinessEntity that = (FileBusinessEntity) o;
        // thumbUrl, extra, timestamp, localFileName, uniqueId and the live-photo fields are not
        // compared, so two rows for the same file with different thumbnails still match.
        return fileType == that.fileType &&
                dataSource == that.dataSource &&
                displayType == that.displayType &&
                Objects.equals(date, that.date) &&
                Objects.equals(name, that.name) &&
                Objects.equals(fPath, that.fPath) &&
                Objects.equals(size, that.size) &&
                Objects.equals(timeCode, that.timeCode) &&
                Objects.equals(time, that.time) &&
                Objects.equals(attr, that.attr) &&
                Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal entities always give the same
        // hash.
        return Objects.hash(fileType, dataSource, displayType, date, name, fPath, size, timeCode, time, attr, url);
    }

    public String getAttr() {
        return attr;
    }

    public int getDataSource() {
        return dataSource;
    }

    public String getDate() {
        return date;
    }

    public int getDisplayType() {
        return displayType;
    }

    public String getExtra() {
        return extra;
    }

    public String getFPath() {
        return fPath;
    }

    public int getFileType() {
        return fileType;
    }

    public ParsedResult getLiveInfo() {
        return liveInfo;
    }

    public long getLiveVideoLength() {
        return liveVideoLength;
    }

    public String getLiveVideoUrl() {
        return liveVideoUrl;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTime() {
        return time;
    }

    public String getTimeCode() {
        return timeCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLivePhoto() {
        return livePhoto;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFPath(String fPath) {
        this.fPath = fPath;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setLiveInfo(ParsedResult liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setLivePhoto(boolean livePhoto) {
        this.livePhoto = livePhoto;
    }

    public void setLiveVideoLength(long liveVideoLength) {
        this.liveVideoLength = liveVideoLength;
    }

    public void setLiveVideoUrl(String liveVideoUrl) {
        this.liveVideoUrl = liveVideoUrl;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeCode(String timeCode) {
        this.timeCode = timeCode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /*
     * The names the screens read the fields under: category, type and status are the file type,
     * source the data source, kind and item type the display type, the path is fPath (the shown or
     * local path), the remote and original paths are url (the download URL, or the local file),
     * and the date key is date.
     */
    public int getCategory() {
        return fileType;
    }

    public int getType() {
        return fileType;
    }

    public int getStatus() {
        return fileType;
    }

    public int getSource() {
        return dataSource;
    }

    public int getSourceType() {
        return dataSource;
    }

    public int getItemType() {
        return displayType;
    }

    public int getKind() {
        return displayType;
    }

    /**
     * Writes displayType, so it changes what getTitle returns: kind 0 gives the date and any other
     * kind gives the name.
     */
    public void setKind(int kind) {
        this.displayType = kind;
    }

    public String getFileName() {
        return name;
    }

    /**
     * A header row's title is its date, a data row's its name.
     */
    public String getTitle() {
        // Any display type other than 0 uses the name, so an EMPTY or LOADING row made by the
        // two-code constructor gets a null title.
        return displayType == 0 ? date : name;
    }

    public String getPath() {
        return fPath;
    }

    public String getFilePath() {
        return fPath;
    }

    public String getLocalPath() {
        return fPath;
    }

    public String getDownloadUrl() {
        return url;
    }

    public String getRemotePath() {
        return url;
    }

    public String getOriginalPath() {
        return url;
    }

    public String getThumbnailPath() {
        return thumbUrl;
    }

    public String getDateKey() {
        return date;
    }

    /**
     * Shares the date field, so it also changes the title of a header row.
     */
    public void setDateKey(String dateKey) {
        this.date = dateKey;
    }

    /**
     * uniqueId has no plain setter, so entities from the deprecated constructors return null here.
     */
    public String getUniqueKey() {
        return uniqueId;
    }

    public String getId() {
        return uniqueId;
    }

    public long getCreateTime() {
        return timestamp;
    }

    public boolean isLive() {
        return livePhoto;
    }

    /**
     * Writes the same field as setLiveInfo; passing null clears the parsed live-photo data.
     */
    public void setParsed(ParsedResult parsed) {
        this.liveInfo = parsed;
    }

    @Override
    public String toString() {
        // Omits liveInfo and uniqueId.
        return "FileBusinessEntity{" +
                "fileType=" + fileType +
                ", dataSource=" + dataSource +
                ", displayType=" + displayType +
                ", date='" + date + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", extra='" + extra + '\'' +
                ", name='" + name + '\'' +
                ", fPath='" + fPath + '\'' +
                ", size='" + size + '\'' +
                ", timeCode='" + timeCode + '\'' +
                ", time='" + time + '\'' +
                ", timestamp=" + timestamp +
                ", attr='" + attr + '\'' +
                ", url='" + url + '\'' +
                ", localFileName='" + localFileName + '\'' +
                ", livePhoto=" + livePhoto +
                ", liveVideoUrl='" + liveVideoUrl + '\'' +
                ", liveVideoLength=" + liveVideoLength +
                '}';
    }

    /**
     * Codes stored in dataSource; new entities default to LOCAL_NORMAL.
     */
    public static final class DataSource {

        public static final int LOCAL_NORMAL = 0;

        public static final int LOCAL_PROCESSED = 1;

        public static final int DEVICE = 2;
    }

    /**
     * Codes stored in displayType; getTitle treats HEADER, 0, specially and every other code as a
     * named row.
     */
    public static final class DisplayType {

        public static final int HEADER = 0;

        public static final int DATA = 1;

        public static final int EMPTY = 2;

        public static final int LOADING = 3;
    }

    /**
     * Codes stored in fileType; the default, -1, is none of them.
     */
    public static final class FileType {

        public static final int PHOTO = 0;

        public static final int VIDEO = 1;

        public static final int EVIDEO = 2;

        public static final int CUT = 3;

    }

    /**
     * Collects the same fields with the same defaults except liveInfo, which has no builder
     * method. Each setter returns the builder so calls chain. build can run more than once, and
     * each call gives a new entity from the current values.
     */
    public static class Builder {

        /**
         * Starts at -1 like the entity, so a build without fileType(...) yields an untyped entity.
         */
        private int fileType = -1;

        private int dataSource = DataSource.LOCAL_NORMAL;

        private int displayType = DisplayType.DATA;

        /**
         * -------- category display: --------
         */

        private String date;

        private String thumbUrl;

        private String extra;

        /**
         * -------- general information: --------
         */

        private String name;

        private String fPath;

        private String size;

        private String timeCode;

        private String time;

        private long timestamp;

        private String attr;

        private String url;

        private String localFileName;

        /**
         * current photo contains live video
         */
        private boolean livePhoto;

        /**
         * video url associated with current photo (if exists)
         */
        private String liveVideoUrl;

        private long liveVideoLength;

        /**
         * The only way to give an entity its uniqueId, which is then read back by getUniqueKey and
         * getId.
         */
        private String uniqueId;

        public Builder() {
        }

        public Builder livePhoto(boolean livePhoto) {
            this.livePhoto = livePhoto;
            return this;
        }

        public Builder liveVideoLength(long liveVideoLength) {
            this.liveVideoLength = liveVideoLength;
            return this;
        }

        public Builder liveVideoUrl(String liveVideoUrl) {
            this.liveVideoUrl = liveVideoUrl;
            return this;
        }

        public Builder localFileName(String localFileName) {
            this.localFileName = localFileName;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder size(String size) {
            this.size = size;
            return this;
        }

        public Builder thumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
            return this;
        }

        public Builder time(String time) {
            this.time = time;
            return this;
        }

        public Builder timeCode(String timeCode) {
            this.timeCode = timeCode;
            return this;
        }

        public Builder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder attr(String attr) {
            this.attr = attr;
            return this;
        }

        public FileBusinessEntity build() {
            return new FileBusinessEntity(this);
        }

        public Builder dataSource(int dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public Builder date(String date) {
            this.date = date;
            return this;
        }

        public Builder displayType(int displayType) {
            this.displayType = displayType;
            return this;
        }

        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder fPath(String fPath) {
            this.fPath = fPath;
            return this;
        }

        public Builder fileType(int fileType) {
            this.fileType = fileType;
            return this;
        }

        public Builder uniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }
    }

    /**
     * Copies each builder field except liveInfo, which the builder does not hold; later changes to
     * the builder do not reach this entity.
     */
    private FileBusinessEntity(Builder builder) {
        this.dataSource = DataSource.LOCAL_NORMAL;
        this.displayType = DisplayType.DATA;
        fileType = builder.fileType;
        dataSource = builder.dataSource;
        displayType = builder.displayType;
        date = builder.date;
        thumbUrl = builder.thumbUrl;
        extra = builder.extra;
        name = builder.name;
        fPath = builder.fPath;
        size = builder.size;
        timeCode = builder.timeCode;
        time = builder.time;
        timestamp = builder.timestamp;
        attr = builder.attr;
        url = builder.url;
        localFileName = builder.localFileName;
        livePhoto = builder.livePhoto;
        liveVideoUrl = builder.liveVideoUrl;
        liveVideoLength = builder.liveVideoLength;
        uniqueId = builder.uniqueId;
    }
}
