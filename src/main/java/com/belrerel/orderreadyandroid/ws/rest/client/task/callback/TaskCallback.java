/*
 * Receives completion data as an untyped object, tagged by one of three kinds.
 */
package com.belrerel.orderreadyandroid.ws.rest.client.task.callback;

public interface TaskCallback {

    public enum Type {QUEUE, MOBILE_DEVICE_INFO, REPORT}

    /**
     * Implementers must cast data according to type.
     */
    void complete(Type type, Object data);
}
