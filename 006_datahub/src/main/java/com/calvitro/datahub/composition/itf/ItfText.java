package com.calvitro.datahub.composition.itf;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts SAPscript ITF long text lines into plain text.
 */
public final class ItfText {

    /**
     * Raw text {@code <(>...<)>}, a tab {@code ,,}, a character format such as {@code <B>} or its end {@code </>}.
     */
    private static final Pattern MARKUP = Pattern.compile("<\\(>(.*?)<\\)>|(,,)|<[A-Z0-9]{1,2}>|</>");

    private ItfText() {
    }

    /**
     * Joins the lines from {@code startIndex} on: format {@code =} or {@code (} continues the line, a blank format
     * continues it after a space, any other format starts a new line; command ({@code /:}) and comment ({@code /*})
     * lines are dropped, and character formats are removed except in raw lines ({@code (}, {@code /(}).
     */
    public static String convertItf(final List<ItfLine> lines, final int startIndex) {
        final StringBuilder sb = new StringBuilder();
        for (int i = startIndex; i < lines.size(); i++) {
            final String format = lines.get(i).getFormat().trim();
            if (format.startsWith("/:") || format.startsWith("/*")) {
                continue;
            }
            if (sb.length() > 0) {
                if (format.isEmpty()) {
                    sb.append(' ');
                } else if (!"=".equals(format) && !"(".equals(format)) {
                    sb.append('\n');
                }
            }
            final String text = lines.get(i).getText();
            sb.append(format.endsWith("(") ? text : plain(text));
        }
        return sb.toString();
    }

    private static String plain(final String text) {
        final Matcher m = MARKUP.matcher(text);
        final StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) != null ? m.group(1) : m.group(2) != null ? "\t" : ""));
        }
        return m.appendTail(sb).toString();
    }
}
