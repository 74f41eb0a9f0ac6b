/*
 * Groups a URL, a file name and an int type into one value. The constructor takes all three, and
 * setters may change them later.
 */
package com.pelveren.lercenker.common.entity;

import java.util.Objects;

public class SRVbackInputEntity {
    private String url;
    private String fileName;
    private int type;

    public SRVbackInputEntity(String url, String fileName, int type) {
        this.url = url;
        this.fileName = fileName;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SRVbackInputEntity)) return false;
        SRVbackInputEntity that = (SRVbackInputEntity) o;
        // Compares through the getters and accepts subclasses via instanceof; two null URLs or two
        // null names count as equal.
        return getType() == that.getType() && Objects.equals(getUrl(), that.getUrl()) && Objects.equals(getFileName(), that.getFileName());
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals checks, so changing one through a setter while
        // the object sits in a hash set changes its hash.
        return Objects.hash(getUrl(), getFileName(), getType());
    }

    public String getFileName() {
        return fileName;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "SRVbackInputEntity{" +
                "url='" + url + '\'' +
                ", fileName='" + fileName + '\'' +
                ", type=" + type +
                '}';
    }
}
