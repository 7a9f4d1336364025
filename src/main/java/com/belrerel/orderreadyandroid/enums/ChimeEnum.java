/*
 * Lists six chime choices. Each pairs a display label with an audio path of the form raw/chimeN,
 * and both are returned unchanged by their getters.
 */
package com.belrerel.orderreadyandroid.enums;

public enum ChimeEnum {

    CHIME_1("Chime #1", "raw/chime1"),
    CHIME_2("Chime #2", "raw/chime2"),
    CHIME_3("Chime #3", "raw/chime3"),
    CHIME_4("Chime #4", "raw/chime4"),
    CHIME_5("Chime #5", "raw/chime5"),
    CHIME_6("Chime #6", "raw/chime6");

    private String name;
    /**
     * Stored as a path string such as raw/chime3, not as a numeric resource id.
     */
    private String audioPath;

    private ChimeEnum(String name, String audioPath) {
        this.name = name;
        this.audioPath = audioPath;
    }

    public String getName() {
        return name;
    }

    public String getAudioPath() {
        return audioPath;
    }

}
