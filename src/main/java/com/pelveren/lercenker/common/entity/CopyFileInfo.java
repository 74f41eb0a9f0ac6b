/*
 * Holds one file being copied: its name, its location and an integer progress, compared by value
 * on all three. The progress lives in the schedule field and is read and written through
 * getProgress and setProgress. getPath returns the same string as getUrl.
 */
package com.pelveren.lercenker.common.entity;

import java.util.Objects;

public class CopyFileInfo {

    private String name;

    private String url;

    private int schedule;

    public CopyFileInfo(String name, String url, int schedule) {
        this.name = name;
        this.url = url;
        this.schedule = schedule;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CopyFileInfo that = (CopyFileInfo) o;
        // Null name or url compare through Objects.equals, so two entries whose names are both
        // null still match on that field.
        return schedule == that.schedule && Objects.equals(name, that.name) && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, url, schedule);
    }

    public String getName() {
        return name;
    }

    public int getProgress() {
        return schedule;
    }

    public String getPath() {
        return getUrl();
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgress(int schedule) {
        this.schedule = schedule;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "CopyFileInfo{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", schedule=" + schedule +
                '}';
    }
}
