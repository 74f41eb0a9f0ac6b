/*
 * Carries one playback request: a position, the FileDetail to play and a needAR flag, all set by
 * the constructor. Position and file detail can be replaced later, but needAR can only be read.
 */
package com.pelveren.lercenker.common.entity;

import java.util.Objects;

public class VideoPlaybackInput {
    private int position;
    private FileDetail fileDetail;
    private boolean needAR;

    public VideoPlaybackInput(int position, FileDetail fileDetail, boolean needAR) {
        this.position = position;
        this.fileDetail = fileDetail;
        this.needAR = needAR;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        VideoPlaybackInput that = (VideoPlaybackInput) object;
        // Only position and fileDetail decide equality, so two inputs that differ only in needAR
        // are equal. Objects.equals also treats two null file details as equal.
        return position == that.position && Objects.equals(fileDetail, that.fileDetail);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal inputs always share a hash
        // code.
        return Objects.hash(position, fileDetail);
    }

    public FileDetail getFileDetail() {
        return fileDetail;
    }

    public int getPosition() {
        return position;
    }

    public boolean isNeedAR() {
        return needAR;
    }

    public void setFileDetail(FileDetail fileDetail) {
        this.fileDetail = fileDetail;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "VideoPlaybackInput{" +
            "position=" + position +
            ", fileDetail=" + fileDetail +
            '}';
    }
}
