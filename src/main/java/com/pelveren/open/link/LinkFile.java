/*
 * Holds one file entry reported over the link: its name, lock flag, size, timestamp, thumbnail,
 * display and download URLs, an extra string and the live-photo fields. Each field is written only
 * through a plain setter with no checks, so strings stay null and numbers zero until set. equals
 * and hashCode use the same seven fields, leaving out the lock flag and the three live-photo
 * fields.
 */
package com.pelveren.open.link;

import java.io.Serializable;
import java.util.Objects;

public class LinkFile implements Serializable {
    private String name;
    private boolean locked;
    private long size;
    private long timestamp;
    private String thumbUrl;
    private String showUrl;
    private String downloadUrl;
    private String extra;
    private boolean livePhoto;
    private String liveVideoUrl;
    private long liveVideoLength;

    /**
     * The getClass comparison means a subclass instance never equals a LinkFile; an entry whose
     * lock flag is toggled still equals its earlier self, so a set holding it does not gain a
     * second element.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LinkFile that = (LinkFile) o;
        return size == that.size && timestamp == that.timestamp && Objects.equals(name, that.name) && Objects.equals(thumbUrl, that.thumbUrl) && Objects.equals(showUrl, that.showUrl) && Objects.equals(downloadUrl, that.downloadUrl) && Objects.equals(extra, that.extra);
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getExtra() {
        return extra;
    }

    public long getLiveVideoLength() {
        return liveVideoLength;
    }

    public String getLiveVideoUrl() {
        return liveVideoUrl;
    }

    public String getName() {
        return name;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public long getSize() {
        return size;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Hashes exactly the fields equals compares, so equal entries land in the same bucket; because
     * those fields have setters, changing name, size, timestamp, a URL or extra after adding the
     * entry to a HashSet or using it as a HashMap key leaves it under its old hash, where lookups
     * miss it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, size, timestamp, thumbUrl, showUrl, downloadUrl, extra);
    }

    public boolean isLivePhoto() {
        return livePhoto;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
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

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Prints every field, including the lock and live-photo ones, so two entries that are
        // equal can still produce different strings.
        return "LinkFile{" + "name='" + name + '\'' + ", locked=" + locked + ", size=" + size + ", timestamp=" + timestamp + ", thumbUrl='" + thumbUrl + '\'' + ", showUrl='" + showUrl + '\'' + ", downloadUrl='" + downloadUrl + '\'' + ", extra='" + extra + '\'' + ", isLivePhoto=" + livePhoto + ", liveVideoUrl='" + liveVideoUrl + '\'' + ", liveVideoLength='" + liveVideoLength + '\'' + '}';
    }
}
