// Stand-in for the Getui push SDK (not served): a command result; none arrives without a push server.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
