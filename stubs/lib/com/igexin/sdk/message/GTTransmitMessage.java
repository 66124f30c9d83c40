package com.igexin.sdk.message;

/** Stand-in for the Getui push SDK's GTTransmitMessage (not served by the registry): never delivered. */
public class GTTransmitMessage {

    public String getMessageId() {
        return null;
    }

    public byte[] getPayload() {
        return null;
    }
}
