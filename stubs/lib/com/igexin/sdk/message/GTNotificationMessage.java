package com.igexin.sdk.message;

/** Stand-in for the Getui push SDK's GTNotificationMessage (not served by the registry). */
public class GTNotificationMessage {
}
