/*
 * Carries one browse-screen event: whether a download or a delete happened, and the list position
 * it concerns. Equality covers all three fields, so two outputs describing the same event compare
 * equal.
 */
package com.pelveren.lercenker.common.entity;

import java.util.Objects;

public class BrowseOutput {

    private boolean downloadEvent;

    private boolean deleteEvent;

    /**
     * Defaults to 0 when never set, and equals cannot tell that from a real first position.
     */
    private int position;

    public BrowseOutput() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BrowseOutput that = (BrowseOutput) o;
        return downloadEvent == that.downloadEvent && deleteEvent == that.deleteEvent && position == that.position;
    }

    @Override
    public int hashCode() {
        return Objects.hash(downloadEvent, deleteEvent, position);
    }

    public int getPosition() {
        return position;
    }

    /**
     * Reads the delete flag, while isUpdated reads the download flag, so the getters pair with the
     * setters by field rather than by name.
     */
    public boolean isAllChanged() {
        return deleteEvent;
    }

    public boolean isUpdated() {
        return downloadEvent;
    }

    public void setDeleteEvent(boolean deleteEvent) {
        this.deleteEvent = deleteEvent;
    }

    public void setDownloadEvent(boolean downloadEvent) {
        this.downloadEvent = downloadEvent;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "BrowseOutput{" +
                "downloadEvent=" + downloadEvent +
                ", deleteEvent=" + deleteEvent +
                ", position=" + position +
                '}';
    }
}
