/*
 * Holds the reply of an update check: an int status and one nested DataBean with the version
 * details. The outer getApp and getVersion both return that same DataBean. Inside it, getVersion
 * and getVersionNumber both return versionName, so callers reach one value under two names at each
 * level. equals and hashCode compare status together with the whole DataBean, field by field.
 */
package com.pelveren.lercenker.common.entity;

import java.util.Objects;

public class UpdateInfo {
    /**
     * Starts at 1, so an instance whose status was never set reports 1 rather than 0.
     */
    private int status = 1;
    private DataBean data;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UpdateInfo that = (UpdateInfo) o;
        return status == that.status && Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(status, data);
    }

    /**
     * Returns the same object as getVersion. It stays null until setData runs, so callers must
     * check before reading its fields.
     */
    public DataBean getApp() {
        return data;
    }

    public DataBean getVersion() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "UpdateEntity{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }

    /**
     * Version record with eight fields, each getter returning its field unchanged. Several getter
     * names differ from the field names: getDetailEn reads detailEN, and no getter is called
     * getVersionName.
     */
    public static class DataBean {
        private int versionId;
        private String appName;
        private int statusId;
        private String versionName;
        private String detailZH;
        private String detailEN;
        private String detailZHTW;
        /**
         * Kept as a raw string; nothing here parses or checks its format.
         */
        private String createTime;

        public String getVersion() {
            return versionName;
        }

        /**
         * Reads the same field as getVersion, which only setVersionName writes.
         */
        public String getVersionNumber() {
            return versionName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDetailEn() {
            return detailEN;
        }

        public String getAppName() {
            return appName;
        }

        public int getStatusId() {
            return statusId;
        }

        public int getVersionId() {
            return versionId;
        }

        public String getDetailZh() {
            return detailZH;
        }

        public String getDetailZhTw() {
            return detailZHTW;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDetailEN(String detailEN) {
            this.detailEN = detailEN;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setDetailZH(String detailZH) {
            this.detailZH = detailZH;
        }

        public void setDetailZHTW(String detailZHTW) {
            this.detailZHTW = detailZHTW;
        }

        public void setStatusId(int statusId) {
            this.statusId = statusId;
        }

        public void setVersionId(int versionId) {
            this.versionId = versionId;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "versionId=" + versionId +
                    ", appName='" + appName + '\'' +
                    ", statusId=" + statusId +
                    ", versionName='" + versionName + '\'' +
                    ", detailZH='" + detailZH + '\'' +
                    ", detailEN='" + detailEN + '\'' +
                    ", detailZHTW='" + detailZHTW + '\'' +
                    ", createTime='" + createTime + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DataBean dataBean = (DataBean) o;
            // Compares the two ints first, then each string with Objects.equals, so two beans with
            // equal ids and every string null count as equal.
            return versionId == dataBean.versionId && statusId == dataBean.statusId && Objects.equals(appName, dataBean.appName) && Objects.equals(versionName, dataBean.versionName) && Objects.equals(detailZH, dataBean.detailZH) && Objects.equals(detailEN, dataBean.detailEN) && Objects.equals(detailZHTW, dataBean.detailZHTW) && Objects.equals(createTime, dataBean.createTime);
        }

        @Override
        public int hashCode() {
            return Objects.hash(versionId, appName, statusId, versionName, detailZH, detailEN, detailZHTW, createTime);
        }
    }
}
