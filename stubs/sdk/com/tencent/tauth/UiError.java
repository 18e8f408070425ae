// Stand-in for the QQ SDK (not served): why a QQ call failed.
package com.tencent.tauth;

/**
 * This has no errorCode, errorMessage or errorDetail, unlike the SDK's UiError.
 */
public class UiError {
}
