/*
 * Queue log event types, each with a display name. They convert to and from ordinal positions and
 * constant names.
 */
package com.belrerel.orderreadyandroid.enums;

import org.apache.commons.lang3.StringUtils;

public enum QueueLogType {

    NEW("New"),
    START("Start"),
    FINISH("Finish"),
    CALL_AGAIN("Call Again"),
    NO_SHOW("No Show"),
    STAND_BY("Stand By"),
    TRANSFER("Transfer"),
    CANCELED("Canceled");

    /**
     * Holds six of the eight types and leaves out TRANSFER and CANCELED, so a lookup through this
     * array cannot return either of them.
     */
    public static final QueueLogType[] QUEUE_LOG_TYPE = {NEW, START, FINISH, CALL_AGAIN, NO_SHOW, STAND_BY};
    private String name;

    QueueLogType(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * A null name would become an empty string. "Call Again" becomes "CALL AGAIN".
     */
    public String getNameAllCaps() {
        return StringUtils.trimToEmpty(name).toUpperCase();
    }

    /**
     * Returns the declaration position, from NEW=0 to CANCELED=7. Inserting or reordering
     * constants shifts these numbers.
     */
    public Integer getValue(){
        return this.ordinal();
    }

    /**
     * For example, 3 gives CALL_AGAIN, while -1 or 8 gives null instead of throwing.
     */
    public static QueueLogType getIndex(int index){
        QueueLogType[] queueLogTypes = QueueLogType.values();
        if (index < 0 || index >= queueLogTypes.length) {
            return null;
        }
        return queueLogTypes[index];
    }

    /**
     * Returns a type only if its ordinal matches and it is among the candidates. getIndex(6,
     * QUEUE_LOG_TYPE) gives null because TRANSFER (6) is not in that array.
     */
    public static QueueLogType getIndex(int index, QueueLogType... candidates){
        if(candidates == null) {
            return null;
        }
        for(QueueLogType queueLogType : candidates) {
            if(queueLogType.ordinal() == index) {
                return queueLogType;
            }
        }
        return null;
    }

    /**
     * Matches the constant's identifier, not its display name: "NO_SHOW" finds NO_SHOW, while "No
     * Show" returns null.
     */
    public static QueueLogType getByName(String name){
        for(QueueLogType queueLogType: QueueLogType.values()){
            if(queueLogType.name().equals(name)){
                return queueLogType;
            }
        }
        return null;
    }
}
