// Stand-in for the QQ SDK (not served): how a QQ call tells the app its outcome.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
