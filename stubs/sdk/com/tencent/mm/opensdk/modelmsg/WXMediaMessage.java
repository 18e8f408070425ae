// Stand-in for the WeChat OpenSDK (a sign-in and pay service, not rebuilt): a shared message with its title, text and content.
package com.tencent.mm.opensdk.modelmsg;

/**
 * This has no thumbData and no no-argument constructor, unlike the SDK's WXMediaMessage.
 */
public class WXMediaMessage {

    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
