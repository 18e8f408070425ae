/*
 * Subclasses the push SDK's service unchanged, giving the app its own service class.
 */
package com.ixverix.book.push;

import com.igexin.sdk.PushService;

public class YMPushService extends PushService {
}
