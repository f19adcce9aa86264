package com.calvitro.datahub.composition.itf;

/**
 * One line of a SAPscript ITF long text: its format column (e.g. {@code *}, {@code /}, {@code =}) and its text.
 */
public class ItfLine {

    private final String format;

    private final String text;

    public ItfLine(final String format, final String text) {
        this.format = format;
        this.text = text;
    }

    public String getFormat() {
        return format;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return format + "|" + text;
    }
}
