/*
 * Queue statuses, each with a display name. They convert to and from ordinal positions.
 */
package com.belrerel.orderreadyandroid.enums;

import org.apache.commons.lang3.StringUtils;

public enum QueueStatus {

    FOR_SERVING("For Serving"),
    NOW_SERVING("Now Serving"),
    FINISHED("Finished"),
    NO_SHOW("No Show"),
    STAND_BY("Stand By"),
    INCOMPLETE("Incomplete"),
    TRANSFER("Transfer");

    /**
     * Lists all seven statuses in declaration order, so a lookup through it matches the plain
     * index lookup.
     */
    public static final QueueStatus[] QUEUE_STATUS = {FOR_SERVING, NOW_SERVING, FINISHED, NO_SHOW, STAND_BY, INCOMPLETE, TRANSFER};
    private String name;

    QueueStatus(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNameAllCaps() {
        return StringUtils.trimToEmpty(name).toUpperCase();
    }

    /**
     * Returns the declaration position, from FOR_SERVING=0 to TRANSFER=6. Reordering the constants
     * changes it.
     */
    public Integer getValue(){
        return this.ordinal();
    }

    /**
     * Out-of-range input returns null. For example, 4 gives STAND_BY and 7 gives null.
     */
    public static QueueStatus getIndex(int index){
        QueueStatus[] queueStatuses = QueueStatus.values();
        if (index < 0 || index >= queueStatuses.length) {
            return null;
        }
        return queueStatuses[index];
    }

    /**
     * Returns null unless one of the given candidates has this ordinal, or if the array itself is
     * null.
     */
    public static QueueStatus getIndex(int index, QueueStatus... candidates){
        if(candidates == null) {
            return null;
        }
        for(QueueStatus queueStatus : candidates) {
            if(queueStatus.ordinal() == index) {
                return queueStatus;
            }
        }
        return null;
    }

}
