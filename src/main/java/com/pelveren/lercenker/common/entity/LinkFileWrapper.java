/*
 * Wraps one entry of a file list: type separates a header row from a data row using the nested
 * Type codes, data holds an untyped payload, and two flags record download and local origin. The
 * object can be filled through setters or all at once through the four-argument constructor, and
 * equals and hashCode cover all four fields.
 */
package com.pelveren.lercenker.common.entity;

import java.util.Objects;

public class LinkFileWrapper {

    private Object data;
    private int type;
    private boolean download;
    private boolean fromLocal;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // LinkFileWrapper.
        if (o == null || getClass() != o.getClass()) return false;
        LinkFileWrapper that = (LinkFileWrapper) o;
        return type == that.type && download == that.download && fromLocal == that.fromLocal && Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, data, download, fromLocal);
    }

    public Object getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public boolean isDownload() {
        return download;
    }

    public boolean isFromLocal() {
        return fromLocal;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public void setFromLocal(boolean fromLocal) {
        this.fromLocal = fromLocal;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "FileListItem{" +
                "type=" + type +
                ", data=" + data +
                ", download=" + download +
                ", fromLocal=" + fromLocal +
                '}';
    }

    /**
     * Leaves type at 0, which is Type.HEAD, data null and both flags false.
     */
    public LinkFileWrapper() {
    }

    public LinkFileWrapper(int type, Object data, boolean download, boolean fromLocal) {
        this.type = type;
        this.data = data;
        this.download = download;
        this.fromLocal = fromLocal;
    }

    public interface Type {
        int HEAD = 0;
        int DATA = 1;
    }
}
