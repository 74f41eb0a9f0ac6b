// Stand-in for com.hihonor.mcs.media.datacenter.thumbmanager.PortraitCropRequest from the Honor
// MediaDataCenter SDK (not served by any registry here): the cropped-portrait request
// MediaDataCenterClient builds from a portrait cursor row or a group tag. The client's copy calls
// the builder under obfuscated names (mpaib, mpail...); this stand-in gives them names after the
// values they carry.
package com.hihonor.mcs.media.datacenter.thumbmanager;

/** What to crop: the portrait group and, optionally, its scale box, bounds and orientation. */
public class PortraitCropRequest {

    private final String groupTag;
    private final float scaleX;
    private final float scaleY;
    private final float scaleWidth;
    private final float scaleHeight;
    private final String beautyBounder;
    private final String mimeType;
    private final int orientation;

    private PortraitCropRequest(Builder builder) {
        groupTag = builder.groupTag;
        scaleX = builder.scaleX;
        scaleY = builder.scaleY;
        scaleWidth = builder.scaleWidth;
        scaleHeight = builder.scaleHeight;
        beautyBounder = builder.beautyBounder;
        mimeType = builder.mimeType;
        orientation = builder.orientation;
    }

    public static class Builder {
        private String groupTag;
        private float scaleX;
        private float scaleY;
        private float scaleWidth;
        private float scaleHeight;
        private String beautyBounder;
        private String mimeType;
        private int orientation;

        public Builder setGroupTag(String groupTag) {
            this.groupTag = groupTag;
            return this;
        }

        public Builder setScaleX(float scaleX) {
            this.scaleX = scaleX;
            return this;
        }

        public Builder setScaleY(float scaleY) {
            this.scaleY = scaleY;
            return this;
        }

        public Builder setScaleWidth(float scaleWidth) {
            this.scaleWidth = scaleWidth;
            return this;
        }

        public Builder setScaleHeight(float scaleHeight) {
            this.scaleHeight = scaleHeight;
            return this;
        }

        public Builder setBeautyBounder(String beautyBounder) {
            this.beautyBounder = beautyBounder;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public PortraitCropRequest build() {
            return new PortraitCropRequest(this);
        }
    }
}
