/*
 * Carries one int position for a photo browse request. Equality and hash rest on that position
 * alone, so two inputs for position 3 are interchangeable as map keys.
 */
package com.pelveren.lercenker.common.entity;

import java.util.Objects;

public class PhotoBrowseInput {
    private int position;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PhotoBrowseInput that = (PhotoBrowseInput) o;
        return position == that.position;
    }

    @Override
    public int hashCode() {
        return Objects.hash(position);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "PhotoBrowseInput{" +
                "position=" + position +
                '}';
    }

    /**
     * No bounds check is made: a negative position is stored as given.
     */
    public PhotoBrowseInput(int position) {
        this.position = position;
    }
}
