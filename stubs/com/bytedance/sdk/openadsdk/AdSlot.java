// Stand-in for the Pangle ad SDK's AdSlot (com.bytedance.sdk.openadsdk): what ad to ask for.
package com.bytedance.sdk.openadsdk;

/**
 * Unlike Pangle's AdSlot, this one has no getters, so the values the Builder sets are never read.
 */
public class AdSlot {

    private String codeId;
    private boolean supportDeepLink;
    private int adCount;
    private float expressViewWidth;
    private float expressViewHeight;
    private int imageWidth;
    private int imageHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
