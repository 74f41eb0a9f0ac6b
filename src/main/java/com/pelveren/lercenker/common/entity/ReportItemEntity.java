/*
 * Pairs a display name with an untyped value for one report row. The constructor sets both and
 * setters may replace them. With no equals override, two items match only when they are the same
 * object.
 */
package com.pelveren.lercenker.common.entity;

public class ReportItemEntity {
    private String iTemName;
    private Object iTemValue;

    public ReportItemEntity(String iTemName, Object iTemValue) {
        this.iTemName = iTemName;
        this.iTemValue = iTemValue;
    }

    public String getITemName() {
        return iTemName;
    }

    public Object getITemValue() {
        return iTemValue;
    }

    public void setITemName(String iTemName) {
        this.iTemName = iTemName;
    }

    public void setITemValue(Object iTemValue) {
        this.iTemValue = iTemValue;
    }

    @Override
    public String toString() {
        return "ReportItemEntity{" +
                "iTemName='" + iTemName + '\'' +
                ", iTemValue=" + iTemValue +
                '}';
    }
}
