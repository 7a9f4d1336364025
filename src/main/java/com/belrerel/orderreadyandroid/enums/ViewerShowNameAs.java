/*
 * Four ways to show a name. Each description states the rule together with a sample name showing
 * the result.
 */
package com.belrerel.orderreadyandroid.enums;

public enum ViewerShowNameAs {

    COMPLETE("Complete name (Michelle Smith)"),
    FIRST_WORD("Only first word of the name (Michelle)"),
    FIRST_WORD_FIRST_LETTER_OF_SECOND("First word and first letter of second word (Michelle S)"),
    FIRST_LETTER_OF_FIRST_SECOND_WORD("First letter of first word and second word (M Smith)");

    private String description;

    ViewerShowNameAs(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

}
