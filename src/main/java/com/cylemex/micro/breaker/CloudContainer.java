/*
 * Holds a byte payload together with a timestamp string and a notification flag.
 */
package com.cylemex.micro.breaker;

public class CloudContainer {
    public byte[] data;
    public String timestamp;
    public boolean isNotification;
}
