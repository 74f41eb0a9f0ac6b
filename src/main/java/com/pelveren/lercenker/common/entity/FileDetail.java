/*
 * Holds the detail of one file for a viewer. It records where the file is: the URL it was built
 * with, the camera's remote path and the phone's local path. It also records which places hold the
 * file, its size and time, and its live-photo data. Objects come only from the Builder, because
 * the one declared constructor is private, and build requires a name and a url. getPath picks the
 * local copy when one is marked present.
 */
package com.pelveren.lercenker.common.entity;

import java.io.Serializable;
import java.util.Objects;

import unnamed.ParsedResult;

/**
 * 文件详细实体类
 */

public class FileDetail implements Serializable {

    private String name;

    private String url;

    private String size;

    private String remotePath;

    private String localPath;

    private String thumbUrl;

    /**
     * The two defaults differ: a new detail counts as on the phone but not on the device unless
     * the builder says otherwise.
     */
    private boolean existsInDevice = false;

    private boolean existsInLocal = true;

    private boolean existsInEVideo;

    /**
     * Has no explicit default, so it is 0 unless the builder gives one.
     */
    private int dataSource;

    private String time;

    /**
     * 照片是否为动态照片
     */
    private boolean livePhoto;

    /**
     * 动态照片的视频地址
     */
    private String liveVideoUrl;

    /**
     * Set only through the Builder; the class has no setter for this field or for liveVideoUrl, so
     * both stay fixed once the detail is built.
     */
    private long liveVideoLength;

    /**
     * 动态视频解析的数据
     */
    public ParsedResult liveInfo;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FileDetail that = (FileDetail) o;
        // thumbUrl, time and the live-photo fields are not compared, so a detail that differs from
        // another only in its thumbnail still equals it.
        return existsInDevice == that.existsInDevice
                && existsInLocal == that.existsInLocal
                && existsInEVideo == that.existsInEVideo
                && dataSource == that.dataSource
                && Objects.equals(name, that.name)
                && Objects.equals(url, that.url)
                && Objects.equals(size, that.size)
                && Objects.equals(remotePath, that.remotePath)
                && Objects.equals(localPath, that.localPath);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares.
        return Objects.hash(name, url, size, remotePath, localPath, existsInDevice, existsInLocal, existsInEVideo, dataSource);
    }

    /*
     * The names the viewers read the fields under: the id is the name, the path and the original
     * URL are url (the local file, or the file on the camera), remote and online mean the file is
     * on the camera, local that a copy is on the phone, protected an emergency (EVideo) file, the
     * type is the data source (2 for the camera) and the video URL is the live photo's clip.
     */
    public String getId() {
        return name;
    }

    /**
     * The phone's copy once there is one (existsInLocal, also set after a download), else the path
     * the detail was built with; sharing, trimming and local deletes read it.
     */
    public String getPath() {
        // With existsInLocal true and localPath "a.jpg", this returns "a.jpg"; when localPath is
        // null or empty, or existsInLocal is false, it returns url.
        return existsInLocal && localPath != null && !localPath.isEmpty() ? localPath : url;
    }

    public String getOriginalUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbUrl;
    }

    public String getVideoUrl() {
        return liveVideoUrl;
    }

    public int getType() {
        return dataSource;
    }

    public boolean isRemote() {
        return existsInDevice;
    }

    public boolean isOnline() {
        return existsInDevice;
    }

    public boolean isLocal() {
        return existsInLocal;
    }

    public boolean isProtected() {
        return existsInEVideo;
    }

    public boolean isMotionPhoto() {
        return livePhoto;
    }

    public int getDataSource() {
        return dataSource;
    }

    public long getLiveVideoLength() {
        return liveVideoLength;
    }

    public String getLiveVideoUrl() {
        return liveVideoUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getName() {
        return name;
    }

    public String getRemotePath() {
        return remotePath;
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

    public String getUrl() {
        return url;
    }

    public boolean isExistsInDevice() {
        return existsInDevice;
    }

    public boolean isExistsInEVideo() {
        return existsInEVideo;
    }

    public boolean isExistsInLocal() {
        return existsInLocal;
    }

    public boolean isLivePhoto() {
        return livePhoto;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Also changes what isRemote and isOnline return.
     */
    public void setExistsInDevice(boolean existsInDevice) {
        this.existsInDevice = existsInDevice;
    }

    public void setExistsInEVideo(boolean existsInEVideo) {
        this.existsInEVideo = existsInEVideo;
    }

    /**
     * Clearing this makes getPath fall back to url even when localPath is set.
     */
    public void setExistsInLocal(boolean existsInLocal) {
        this.existsInLocal = existsInLocal;
    }

    public void setLivePhoto(boolean livePhoto) {
        this.livePhoto = livePhoto;
    }

    /**
     * Affects getPath only while existsInLocal is true and the value is not empty.
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * The name is also the id that getId returns, and it takes part in equals.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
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

    /**
     * Changes getOriginalUrl and, when no local copy is in use, getPath; build's null check does
     * not run again.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Omits liveInfo.
        return "FileDetail{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", size='" + size + '\'' +
                ", remotePath='" + remotePath + '\'' +
                ", localPath='" + localPath + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", existsInDevice=" + existsInDevice +
                ", existsInLocal=" + existsInLocal +
                ", existsInEVideo=" + existsInEVideo +
                ", dataSource=" + dataSource +
                ", time='" + time + '\'' +
                ", livePhoto=" + livePhoto +
                ", liveVideoUrl='" + liveVideoUrl + '\'' +
                ", liveVideoLength=" + liveVideoLength +
                '}';
    }

    /**
     * Starts from a name and a url, with the same defaults as the detail's fields, and each setter
     * returns the builder so calls chain.
     */
    public static class Builder {

        private String name;

        private String url;

        private String size;

        private String remotePath;

        private String localPath;

        private String thumbUrl;

        private boolean existsInDevice = false;

        /**
         * Matches the field's default: a detail is on the phone unless existsInLocal(false) is
         * called.
         */
        private boolean existsInLocal = true;

        private boolean existsInEVideo;

        private int dataSource;

        private String time;

        /**
         * 照片是否为动态照片
         */
        private boolean livePhoto;

        /**
         * 动态照片的视频地址
         */
        private String liveVideoUrl;

        private long liveVideoLength;

        /**
         * 动态视频解析的数据
         */
        private ParsedResult liveInfo;

        /**
         * Nulls are accepted here because the check waits for build, so name(...) or url(...) can
         * still supply them.
         */
        public Builder(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public Builder remotePath(String remotePath) {
            this.remotePath = remotePath;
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

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public FileDetail build() {
            // Only null fails, so empty strings pass; the same builder can build again to give
            // another detail.
            if (name == null || url == null) {
                throw new IllegalStateException("name and url are required");
            }
            return new FileDetail(this);
        }

        public Builder dataSource(int dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public Builder existsInDevice(boolean existsInDevice) {
            this.existsInDevice = existsInDevice;
            return this;
        }

        public Builder existsInEVideo(boolean existsInEVideo) {
            this.existsInEVideo = existsInEVideo;
            return this;
        }

        public Builder existsInLocal(boolean existsInLocal) {
            this.existsInLocal = existsInLocal;
            return this;
        }

        public Builder liveInfo(ParsedResult liveInfo) {
            this.liveInfo = liveInfo;
            return this;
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

        public Builder localPath(String localPath) {
            this.localPath = localPath;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }
    }

    /**
     * Copies each builder field, so later builder calls leave this detail untouched; the strings
     * and liveInfo are shared as references, not copied.
     */
    private FileDetail(Builder builder) {
        this.name = builder.name;
        this.url = builder.url;
        this.size = builder.size;
        this.remotePath = builder.remotePath;
        this.localPath = builder.localPath;
        this.thumbUrl = builder.thumbUrl;
        this.time = builder.time;
        this.existsInDevice = builder.existsInDevice;
        this.existsInLocal = builder.existsInLocal;
        this.existsInEVideo = builder.existsInEVideo;
        this.dataSource = builder.dataSource;
        this.livePhoto = builder.livePhoto;
        this.liveVideoUrl = builder.liveVideoUrl;
        this.liveVideoLength = builder.liveVideoLength;
        this.liveInfo = builder.liveInfo;
    }
}
