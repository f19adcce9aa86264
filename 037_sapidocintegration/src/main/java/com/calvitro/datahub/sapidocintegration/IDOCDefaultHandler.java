package com.calvitro.datahub.sapidocintegration;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that flattens IDoc XML into maps keyed by the dash-joined path below the IDOC element, e.g.
 * {@code E1KNA1M-E1KNVVM-VKORG}. Only fields in the names and segments in the segments set are read.
 * <p>
 * Each IDOC element gives one list of maps. Every innermost segment gives one map holding its own fields, the fields
 * of its enclosing segments and those of the control record {@code EDI_DC40}, and the fields of the top-level
 * segments before it (e.g. the order header {@code E1EDK01} in the maps of the items), each until another segment of
 * its name starts.
 */
public class IDOCDefaultHandler extends DefaultHandler {

    private static final String IDOC = "IDOC";
    private static final String CONTROL_RECORD = "EDI_DC40";
    private static final String SEGMENT = "SEGMENT";

    /** An open segment: its path, its fields and whether a map was already made inside it. */
    private static final class Level {
        private final String path;
        private final Map<String, String> values = new HashMap<>();
        private boolean done;

        private Level(final String path) {
            this.path = path;
        }
    }

    private final Set<String> names;
    private final Set<String> segments;
    private final List<List<Map<String, String>>> maps = new ArrayList<>();
    /** Open segments, innermost first; the IDOC element is the last one. */
    private final Deque<Level> levels = new ArrayDeque<>();
    /** Depth inside an element that is not read. */
    private int skip;
    private String field;
    private StringBuilder text;

    /**
     * @param names the field paths to read
     * @param segments the segment paths to enter
     */
    public IDOCDefaultHandler(final Set<String> names, final Set<String> segments) {
        this.names = names;
        this.segments = segments;
    }

    /** @return one mutable list of maps per IDOC element, in document order. */
    public List<List<Map<String, String>>> getMaps() {
        return maps;
    }

    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
        if (skip > 0) {
            skip++;
            return;
        }
        if (levels.isEmpty()) {
            if (IDOC.equals(qName)) {
                maps.add(new ArrayList<>());
                levels.push(new Level(""));
            }
            return;
        }
        final String parent = levels.peek().path;
        final String path = parent.isEmpty() ? qName : parent + '-' + qName;

        final boolean segment = attributes.getIndex(SEGMENT) >= 0;
        if (segment && segments.contains(path)) {
            if (parent.isEmpty()) {
                levels.peek().values.keySet().removeIf(key -> key.startsWith(path + '-'));
            }
            levels.push(new Level(path));
        } else if (!segment && names.contains(path)) {
            field = path;
            text = new StringBuilder();
        } else {
            skip = 1;
        }
    }

    @Override
    public void characters(final char[] ch, final int start, final int length) {
        if (text != null) {
            text.append(ch, start, length);
        }
    }

    @Override
    public void endElement(final String uri, final String localName, final String qName) {
        if (skip > 0) {
            skip--;
        } else if (text != null) {
            levels.peek().values.put(field, text.toString());
            text = null;
        } else if (!levels.isEmpty()) {
            final Level level = levels.pop();
            final Level parent = levels.peek();

            if (parent == null) {
                return;
            }
            if (CONTROL_RECORD.equals(level.path)) {
                // control record fields go into every map of this IDOC
                parent.values.putAll(level.values);
                return;
            }
            if (!level.done) {
                final Map<String, String> map = new HashMap<>();
                for (final Iterator<Level> i = levels.descendingIterator(); i.hasNext();) {
                    map.putAll(i.next().values);
                }
                map.putAll(level.values);
                maps.get(maps.size() - 1).add(map);
            }
            if (parent.path.isEmpty()) {
                parent.values.putAll(level.values);
            }
            parent.done = true;
        }
    }
}
