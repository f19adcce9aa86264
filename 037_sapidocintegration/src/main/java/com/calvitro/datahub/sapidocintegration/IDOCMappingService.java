/*
 * Turns IDOC XML text into RawFragmentData records of one configured raw type. The attribute names
 * come lazily from the RawItemMetadataService, plus three control-record fields, and their
 * dash-joined segments are derived from them. Both sets are cached and passed to a fresh
 * IDOCDefaultHandler that a per-thread SAX parser feeds. Each list of maps that the handler
 * collects gets dh_ id fields, passes through the customizeMaps hook and loses consecutive
 * duplicates. Each remaining map is then wrapped with the configured type, feed name and extension
 * source.
 */
package com.calvitro.datahub.sapidocintegration;

import static java.lang.System.currentTimeMillis;
import static java.util.Arrays.stream;
import static java.util.stream.Collectors.joining;
import static java.util.stream.Collectors.toCollection;
import static java.util.stream.IntStream.range;

import com.calvitro.datahub.domain.AttributeDefinition;
import com.calvitro.datahub.dto.integration.RawFragmentData;
import com.calvitro.datahub.service.RawItemMetadataService;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.Resource;
import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Maps IDOC XML messages to {@link RawFragmentData} of the configured raw type.
 */
public class IDOCMappingService {

    /**
     * Counts the '-' characters in the key, so "A-B-C" scores 2 and "A" scores 0.
     */
    private static final Comparator<Entry<String, ?>> ENTRY_ORDER_DASH = Comparator
                    .<Entry<String, ?>> comparingInt(e -> e.getKey().chars().filter(c -> '-' == c).map(c -> 1).sum());

    private static final Comparator<Entry<String, ?>> ENTRY_ORDER_KEY = Comparator.<Entry<String, ?>, String> comparing(Entry::getKey);

    /** This Comparator sorts the Map.Entry(s) from the least to the greatest number of dashes '-' in the key.
     * In case of equal number of dashes, the entry is ordered by the natural order of the key. */
    protected static final Comparator<Entry<String, ?>> ENTRY_ORDER_Z = ENTRY_ORDER_DASH.thenComparing(ENTRY_ORDER_KEY);

    private static final Logger LOGGER = LoggerFactory.getLogger(IDOCMappingService.class);

    /**
     * SAXParser instances are not thread-safe, so each thread lazily builds and keeps its own.
     * DOCTYPE declarations are refused and secure processing is on. A configuration failure
     * surfaces as IllegalStateException from the first get() on that thread.
     */
    private static final ThreadLocal<SAXParser> PARSERS = ThreadLocal.withInitial(() -> {
        try {
            final SAXParserFactory spf = SAXParserFactory.newInstance();

            spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            spf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);

            return spf.newSAXParser();
        } catch (final ParserConfigurationException | SAXException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    });

    /**
     * Extension hook run after addBatchIdFields and before reduceMaps. By default it only
     * trace-logs the maps.
     */
    protected void customizeMaps(final List<Map<String, String>> maps) {
        print(maps);
    }

    /**
     * Null until getAttributeNames first runs. After that it is reused, so changing
     * rawFragmentDataType later does not refresh it.
     */
    private Set<String> attributeNames;
    private Set<String> attributeSegments;
    protected String rawFragmentDataExtensionSource = "sapidocintegration";
    protected String rawFragmentDataFeedName = "DEFAULT_FEED";
    /**
     * Required. It is both the metadata lookup key and the type of every produced fragment.
     */
    protected String rawFragmentDataType;

    protected RawItemMetadataService rawItemMetadataService;

    protected Set<String> getAttributeNames() {
        if (attributeNames == null) {

            // Names are interned and kept in a sparse set (load factor 0.2) that favours fast
            // lookups over memory.
            final Set<String> localAttbuteNamesSet = rawItemMetadataService.findAttributeDefinitionsByRawType(rawFragmentDataType)
                            .stream().map(AttributeDefinition::getAttributeName).map(String::intern)
                            .collect(toCollection(() -> new HashSet<>(64, 0.2f)));

            // These control-record keys are added even if the metadata lacks them, since
            // addBatchIdFields reads exactly these three.
            localAttbuteNamesSet.addAll(Arrays.asList("EDI_DC40-DOCNUM", "EDI_DC40-IDOCTYP", "EDI_DC40-SNDPRN"));

            LOGGER.debug("rawFragmentDataType={}, attributeNames={}", rawFragmentDataType, localAttbuteNamesSet);

            // The field is assigned only once the set is complete, so a half-filled set is never
            // cached.
            attributeNames = localAttbuteNamesSet;
        }

        return attributeNames;
    }

    /**
     * Example: "A-B-C" splits into [A,B,C], and the runs for start 0, 1 and 2 give A, A-B, A-B-C,
     * B, B-C and C. Empty runs, from length 0, are dropped.
     */
    protected Set<String> getAttributeSegments() {
        if (attributeSegments == null) {
            // Every contiguous run of dash-separated parts of each attribute name
            attributeSegments = getAttributeNames().stream()
                            .map(s -> s.split("-"))
                            .map(array -> range(0, array.length).mapToObj(i -> IntStream.rangeClosed(0, array.length - i)
                                            .mapToObj(j -> stream(array).skip(i).limit(j).collect(joining("-"))))
                                            .flatMap(Function.identity()))
                            .flatMap(Function.identity())
                            .filter(s -> !s.isEmpty()).map(String::intern)
                            .collect(toCollection(() -> new HashSet<>(256, 0.2f)));

            LOGGER.debug("rawFragmentDataType={}, attributeSegments={}", rawFragmentDataType, attributeSegments);
        }

        return attributeSegments;
    }

    /**
     * <p>Parses the field as XML, retrieving the objects.</p>
     *
     * @param xml the xml to be parsed.
     * @return a {@link List} of {@link RawFragmentData}
     */
    @SuppressFBWarnings("XXE_SAXPARSER")
    public final List<RawFragmentData> map(final String xml) {
        final long start = currentTimeMillis();
        // A new handler per call keeps parse state out of the shared service. Only the attribute
        // sets are shared.
        final IDOCDefaultHandler dh = new IDOCDefaultHandler(getAttributeNames(), getAttributeSegments());

        try {
            final SAXParser saxParser = PARSERS.get();

            saxParser.parse(new InputSource(new StringReader(xml)), dh);

            // Clears the thread's parser so its next call starts from a clean state.
            saxParser.reset();
        } catch (final SAXException | IOException e) {
            // The message includes this service's toString and the full input XML.
            throw new IllegalArgumentException(this + " : Exception parsing : " + xml, e);
        }

        final List<List<Map<String, String>>> mapsList = dh.getMaps();
        final List<RawFragmentData> data = new ArrayList<>();
        int count = 0;

        // Steps per IDOC, in order: add ids, run the hook, remove consecutive duplicates, then
        // emit one fragment per remaining map.
        for (int i = 0, n = mapsList.size(); i < n; i++) {
            final List<Map<String, String>> maps = mapsList.get(i);

            addBatchIdFields(maps);
            customizeMaps(maps);

            reduceMaps(maps);

            for (int j = 0, m = maps.size(); j < m; j++) {
                final Map<String, String> map = maps.get(j);

                // Counts values after the three dh_ keys were added, for the log line only.
                count += map.size();

                data.add(new RawFragmentData(rawFragmentDataType, map, rawFragmentDataFeedName, rawFragmentDataExtensionSource));
            }
        }

        LOGGER.debug("The parsing of the IDOC took {} milliseconds. {} IDOCs, {} fragments, {} values.", currentTimeMillis() - start,
                        mapsList.size(), data.size(), count);

        return data;
    }

    protected final void addBatchIdFields(final List<Map<String, String>> maps) {
        for (final Map<String, String> map : maps) {
            // Each dh_ key is always put. When its source key is absent, the stored value is
            // whatever get returned for it.
            map.put("dh_batchId", map.get("EDI_DC40-DOCNUM"));
            map.put("dh_type", map.get("EDI_DC40-IDOCTYP"));
            map.put("dh_sourceId", map.get("EDI_DC40-SNDPRN"));
        }

        final String mapLog = maps.toString();

        LOGGER.trace(mapLog);
    }

    protected final void print(final List<Map<String, String>> maps) {
        {
            // The sorted entry lists are built only when trace logging is enabled.
            if (LOGGER.isTraceEnabled()) {
                for (final Map<String, String> map : maps) {
                    LOGGER.trace("{}", map.entrySet().stream().sorted(ENTRY_ORDER_Z).collect(Collectors.toList()));
                }
            }
        }
    }

    /** Removes consecutive duplicate maps. */
    protected void reduceMaps(final List<Map<String, String>> maps) {
        // An empty or single-element list has no neighbours to compare.
        if (maps.size() < 2) {
            return;
        }

        final Iterator<Map<String, String>> iterator = maps.iterator();
        Map<String, String> lastMap = iterator.next();
        // The hash of the last kept map is cached, so each step computes only one new hash. Equal
        // hashes are a cheap pre-check before equals. Example: [M1, M1', M2, M1''] with all M1
        // equal becomes [M1, M2, M1'']; only neighbours are merged. The list's iterator must
        // support remove.
        int lastHashCode = lastMap.hashCode();

        while (iterator.hasNext()) {
            final Map<String, String> nextMap = iterator.next();
            final int nextHashCode = nextMap.hashCode();

            if ((lastHashCode == nextHashCode) && lastMap.equals(nextMap)) {
                iterator.remove();
            } else {
                // After a removal lastMap stays the surviving earlier map, so runs of any length
                // collapse to one.
                lastMap = nextMap;
                lastHashCode = nextHashCode;
            }
        }
    }

    /** Sets the extension source of the RawFragmentData. The string is interned by this method */
    public void setRawFragmentDataExtensionSource(final String rawFragmentDataExtensionSource) {
        LOGGER.debug("rawFragmentDataExtensionSource={}", rawFragmentDataExtensionSource);

        // A null argument fails here with NullPointerException from intern().
        this.rawFragmentDataExtensionSource = rawFragmentDataExtensionSource.intern();
    }

    /** Sets the name of the RawFragmentData's feed to the specified name. The string is interned by this method */
    public void setRawFragmentDataFeedName(final String rawFragmentDataFeedName) {
        LOGGER.debug("rawFragmentDataFeedName={}", rawFragmentDataFeedName);

        this.rawFragmentDataFeedName = rawFragmentDataFeedName.intern();
    }

    /** Sets the raw type of the created RawFragmentData. The string is interned by this method.
     * @param rawFragmentDataType must not be {@code null}. */
    @Required
    public void setRawFragmentDataType(final String rawFragmentDataType) {
        LOGGER.debug("rawFragmentDataType={}", rawFragmentDataType);

        // Set this before the first map call, because getAttributeNames caches the names looked up
        // by this type.
        this.rawFragmentDataType = rawFragmentDataType.intern();
    }

    /**
     * Injected by the bean name rawItemMetadataService. getAttributeNames needs it on first use.
     */
    @Resource(name = "rawItemMetadataService")
    public void setRawItemMetadataService(final RawItemMetadataService rawItemMetadataService) {
        this.rawItemMetadataService = rawItemMetadataService;
    }

    /**
     * Used in the IllegalArgumentException message that map throws, to identify the configuration
     * that failed.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();

        builder.append("IDOCMappingService [rawFragmentDataExtensionSource=");
        builder.append(rawFragmentDataExtensionSource);
        builder.append(", rawFragmentDataFeedName=");
        builder.append(rawFragmentDataFeedName);
        builder.append(", rawFragmentDataType=");
        builder.append(rawFragmentDataType);
        builder.append("]");

        return builder.toString();
    }

}
