// Stand-in for the Pangle ad SDK (not served): what an ad request asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final String codeId;

    private AdSlot(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /** The size an express ad is drawn at; no ad is ever drawn here. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            // The size is dropped here, and so are the arguments of the setters below, whereas
            // Pangle's AdSlot keeps them for its ad request.
            return this;
        }

        /** The picture size of a feed or splash ad; no ad is ever drawn here. */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        /** Which kind of native ad (1 a banner); no kind is ever served here. */
        public Builder setNativeAdType(int type) {
            return this;
        }

        /** Asks for ads the app renders itself; no ad is ever rendered here. */
        public Builder supportRenderControl() {
            return this;
        }

        /** How many ads one request may bring; a request here brings none. */
        public Builder setAdCount(int count) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId);
        }
    }
}
