// Stand-in for the Pangle ad SDK (not served): one picture of a loaded ad (the stand-in never loads one).
package com.bytedance.sdk.openadsdk;

public interface TTImage {

    boolean isValid();

    String getImageUrl();
}
