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
            return this;
        }

        /** The image size a splash ad is drawn at; no ad is ever drawn here. */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId);
        }
    }
}
