/*
 * Sends target items to a remote OData V2 service as XML entries, one POST per item. writeEntry
 * first GETs the service document and the $metadata, which capture the CSRF token and cookies and
 * load the entity model. It then builds item metadata, converts the item to a property map,
 * serializes it with Olingo's EntityProvider, POSTs it to the entity set, and checks the reply.
 * Child items for navigation properties are inlined through a write-feed callback. That callback
 * groups dataProvider results by parent key in a cache that holds one type at a time. The token,
 * cookies, model, service document and metadata collections are instance state shared by every
 * call.
 */
package com.calvitro.datahub.odata;

import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.security.AttributeEncryptionStrategy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.olingo.odata2.api.commons.HttpStatusCodes;
import org.apache.olingo.odata2.api.edm.Edm;
import org.apache.olingo.odata2.api.edm.EdmElement;
import org.apache.olingo.odata2.api.edm.EdmEntitySet;
import org.apache.olingo.odata2.api.edm.EdmEntityType;
import org.apache.olingo.odata2.api.edm.EdmException;
import org.apache.olingo.odata2.api.edm.EdmTyped;
import org.apache.olingo.odata2.api.ep.EntityProvider;
import org.apache.olingo.odata2.api.ep.EntityProviderException;
import org.apache.olingo.odata2.api.ep.EntityProviderReadProperties;
import org.apache.olingo.odata2.api.ep.EntityProviderWriteProperties;
import org.apache.olingo.odata2.api.ep.callback.OnWriteFeedContent;
import org.apache.olingo.odata2.api.ep.callback.WriteFeedCallbackContext;
import org.apache.olingo.odata2.api.ep.callback.WriteFeedCallbackResult;
import org.apache.olingo.odata2.api.ep.entry.ODataEntry;
import org.apache.olingo.odata2.api.exception.ODataApplicationException;
import org.apache.olingo.odata2.api.exception.ODataException;
import org.apache.olingo.odata2.api.processor.ODataResponse;
import org.apache.olingo.odata2.api.servicedocument.ServiceDocument;
import org.apache.olingo.odata2.api.uri.ExpandSelectTreeNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Export data to a remote OData service.
 */

public class ODataClient   
{
    /**
     * Receives the body of a successful GET; initializeAny rethrows an EntityProviderException
     * from it as an IllegalArgumentException that names the full URL.
     */
    @FunctionalInterface
    protected interface ConsumeXMLGET
    {
        void accept(InputStream content) throws EntityProviderException;
    }

    private static final String X_CSRF_TOKEN = "X-CSRF-Token";
    private static final String APPLICATION_XML = "application/xml";
    private static final Logger LOGGER = LoggerFactory.getLogger(ODataClient.class);

    protected AttributeEncryptionStrategy attributeEncryptionStrategy;
    /**
     * Given a target item type, returns the items of that type; only the inline feed callback
     * calls it, through dataMapperCache.
     */
    protected final Function<String, List<TargetItem>> dataProvider;
    /**
     * Holds the parent-key grouping for the last requested child type only.
     */
    protected final DataProviderMapCache dataProviderMapCache = new DataProviderMapCache();    
    protected Edm edm;
    /**
     * One callback instance serves every navigation property. It is created by a field
     * initializer, so an override of createOnWriteFeedContent runs before any subclass constructor
     * body.
     */
    protected final OnWriteFeedContent feed = createOnWriteFeedContent();
    protected ODataConvertEdmService oDataConvertEdmService;
    /**
     * Association name to item metadata, filled only with items whose association name is not
     * empty; findODataByAssociationName reads it.
     */
    protected Map<String, ODataItemMetadata> oDataItemMetadataAssociationMap;
    protected Collection<ODataItemMetadata> oDataItemMetadatas;
    protected final String password;
    protected ServiceDocument serviceDocument;
    protected final String serviceUri;
    protected final String serviceUriQuery;
    /**
     * Set-Cookie values from the most recent GET; a POST sends them back joined with "; ".
     */
    protected List<String> setCookies;
    protected final Collection<TargetItemMetadata> targetItemMetadatas;
    /**
     * UTF-8 bytes of the user name, or null when the name is null or empty; null turns Basic
     * authentication off.
     */
    protected final byte[] user;
    /**
     * Token from the most recent GET; each POST sends it and then clears it.
     */
    protected String xcsrfToken;

    protected ODataClient(final String serviceUri, final String user, final String password, final Collection<TargetItemMetadata> targetItemMetadatas, final Function<String, List<TargetItem>> dataProvider) {
        final int index = serviceUri.indexOf('?');
        final String serviceUriTmp = index == -1 ? serviceUri : serviceUri.substring(0, index);
        this.serviceUri = serviceUriTmp.endsWith("/") ? serviceUriTmp : serviceUriTmp.concat("/");
        this.serviceUriQuery = index == -1 ? "" : serviceUri.substring(index);
        this.user = user != null && !user.isEmpty() ? user.getBytes(StandardCharsets.UTF_8) : null;
        this.password = password;
        this.targetItemMetadatas = targetItemMetadatas;
        this.dataProvider = dataProvider;
    }
    
    /**
     * Takes URL, credentials and item metadata from the target system.
     */
    public ODataClient(final TargetSystem targetSystem, final Function<String, List<TargetItem>> dataProvider) {
        this(targetSystem.getExportURL(), targetSystem.getUserName(), targetSystem.getPassword(), targetSystem.getTargetItemMetadata(), dataProvider);
    }
    
    /**
     * Copies the whole stream into memory in 8 KiB chunks until read returns -1; the input stream
     * is left open for the caller. The returned buffer stays usable after try-with-resources
     * closes it, because closing a ByteArrayOutputStream has no effect.
     */
    protected ByteArrayOutputStream bufferStream(final InputStream inputStream) throws IOException {
        final byte[] buf = new byte[8192];
        final int len = -1;
        try (final ByteArrayOutputStream integral = new ByteArrayOutputStream()) {
            for(int read ; (read = inputStream.read(buf)) != len ;) {
                integral.write(buf, 0, read);
            }
            return integral;
        }
    }

    /**
     * Compile the OData item metadata from the target item metadata.
     * The imported {@link #edm} is required to be loaded.
     */
    protected void buildItemMetadatas() {
        // Runs only on the first call; later calls keep the first result even if edm changes.
        // Collectors.toMap throws IllegalStateException if two items share an association name.
        if (oDataItemMetadatas == null) {
            oDataItemMetadatas = targetItemMetadatas.stream()
                    .map(ODataItemMetadata::new)
                    .collect(Collectors.toList());
            // Each item metadata gets the loaded model and then the full collection, so the second
            // step sees metadata that already holds the model.
            oDataItemMetadatas.forEach( i -> i.setEdm(edm));
            oDataItemMetadatas.forEach( i -> i.setODataItemMetadatas(oDataItemMetadatas));

            oDataItemMetadataAssociationMap = oDataItemMetadatas.stream()
                .filter(m -> ! m.getAssociationName().isEmpty()) // Only Child-Parent associations
                .collect(Collectors.toMap(ODataItemMetadata::getAssociationName, z -> z));
        }
    }

    /**
     * The entity set name serves as a relative service root, so a name that is not a valid URI
     * raises URISyntaxException.
     */
    protected EntityProviderWriteProperties buildProperties(final ODataItemMetadata oDataItemMetadata) throws URISyntaxException, EdmException {
        final EdmEntitySet entitySet = oDataItemMetadata.getEntitySet();
        final EntityProviderWriteProperties.ODataEntityProviderPropertiesBuilder builder = EntityProviderWriteProperties.serviceRoot(new URI(entitySet.getName()));

        // Marks all the names of navigation properties which should be part of the response with 'null'
        final List<String> navNames = oDataItemMetadata.getNavigationPropertyNames();
        
        // A mutable HashMap is collected by hand because Collectors.toMap throws
        // NullPointerException on null values.
        builder.additionalLinks(navNames.stream()
            .collect(HashMap::new, (m, v) -> m.put(v, null), HashMap::putAll));
        
        // Expand the node associated with the entity set and its navigation nodes (if expanded links are present)
        builder.expandSelectTree(ExpandSelectTreeNode.entitySet(entitySet)
                .expandedLinks(navNames)
                .build());
        
        // Callback to be called in the event that an \<m:inline\> element needs to be generated for the node that the callback is being registered with.
        builder.callbacks(navNames.stream().collect(Collectors.toMap(e -> e, z -> feed)));
        // Every navigation property is mapped to the shared feed callback; a name repeated in
        // navNames would make toMap throw IllegalStateException.
        return builder.build();
    }

    /**
     * Treats only codes 400 to 599 as failures; other codes return silently. The error body is
     * buffered, logged as formatted XML at debug level, and put into the exception text. It shows
     * as "null" when the connection has no error stream.
     */
    protected void checkStatus(final HttpURLConnection connection) throws IOException {
        final int responseCode = connection.getResponseCode();
        if (400 <= responseCode && responseCode <= 599) {
            try (final InputStream errorStream = connection.getErrorStream()) {
                final ByteArrayOutputStream errorMessage = errorStream == null ? null : bufferStream(errorStream);
                logFormatPrintXML(errorMessage);
                throw new IOException("HttpURLConnection failed. Message='"+ errorMessage + "'. code='" + responseCode + "'. URL='" + connection.getURL() + "'.");
            }
        }
    }

    /**
     * Builds the Olingo property map for one item. Mapped attributes are converted first, then
     * Boolean defaults are added. The item type must have metadata, or
     * findODataItemMetadataByTargetItemType throws NoSuchElementException, and
     * oDataConvertEdmService must be set before the first call.
     */
    protected Map<String, Object> convertTargetItemToData(final TargetItem targetItem) throws EdmException {
        final ODataItemMetadata oDataItemMetadata = findODataItemMetadataByTargetItemType(targetItem.getType());
        
        final EdmEntitySet entitySet = oDataItemMetadata.getEntitySet();
        final EdmEntityType entityType = entitySet.getEntityType();

        final Map<String, Object> oDataObject = new HashMap<>();
        // Map all mapping attributes to properties of the EdmEntry
        for (final ODataAttributeDefinition oDataAttributeDefinition : oDataItemMetadata.getOdataAttributeDefinitionsMapping()) {
            final String propertyName = oDataAttributeDefinition.getPropertyName();
            
            // A mapping that names a property the entity type lacks is logged and skipped rather
            // than failing the whole entry.
            final EdmTyped edmProperty = entityType.getProperty(propertyName);
            if (edmProperty == null) {
                LOGGER.warn("Could not map ODataProperty={} defined by TargetItemAttribute={} for ODataEntity={} defined by TargetItem={}", 
                        propertyName, oDataAttributeDefinition.getAttributeName(), entitySet.getName(), oDataItemMetadata.getItemType());
                continue;
            }

            final Object targetItemValue = targetItem.getField(oDataAttributeDefinition.getAttributeName());
            final Object edmValue = oDataConvertEdmService.convertEdm(targetItemValue, edmProperty);
            oDataObject.put(propertyName, edmValue);
        }
        
        // Non-nullable Boolean properties without a mapped value are set to FALSE
        for (final String propertyName : entityType.getPropertyNames()) {
            final EdmTyped edmProperty = entityType.getProperty(propertyName);
            // Values already mapped are kept, and anything that is not an EdmElement is ignored.
            if (oDataObject.containsKey(propertyName) || ! (edmProperty instanceof EdmElement)) {
                continue;
            }
            final EdmElement edmPropertyElement = (EdmElement) edmProperty;
            if (! "Boolean".equals(edmPropertyElement.getType().getName())) {
                continue;
            }
            if (edmPropertyElement.getFacets() != null && ! edmPropertyElement.getFacets().isNullable()) {
                oDataObject.put(propertyName, Boolean.FALSE); 
            }
        }
        
        return oDataObject;
    }
    
    /**
     * Factory hook called from the feed field initializer; subclasses may return another callback.
     */
    protected OnWriteFeedContent createOnWriteFeedContent() {
        return new TargetItemOnWriteFeedContent();
    }

    /**
     * Returns the cached grouping when the same type is asked again. Otherwise it calls
     * dataProvider once and groups its items by a map of parent-key property name to item field
     * value. For example, parent definition OrderId from attribute orderNo groups items with
     * orderNo 7 and 9 under {OrderId=7} and {OrderId=9}. Because the inner toMap is used, a null
     * field value throws NullPointerException.
     */
    protected Map<Map<String, Object>, List<TargetItem>> dataMapperCache(final String type) {
        if (type.equals(dataProviderMapCache.type)) {
            return dataProviderMapCache.map;
        }

        final ODataItemMetadata oDataItemMetadata = findODataItemMetadataByTargetItemType(type);
        final Collection<ODataAttributeDefinition> oDataAttributeDefinitions = oDataItemMetadata.getODataAttributeDefinitionsParent();
        // Asking for another type replaces the single cached entry, so alternating types rebuild
        // it each time.
        dataProviderMapCache.type = type;
        dataProviderMapCache.map = dataProvider.apply(type).stream()
                .collect(Collectors.groupingBy(t -> oDataAttributeDefinitions.stream()
                        .collect(Collectors.toMap(a -> a.getPropertyName(), a -> t.getField(a.getAttributeName())))));
        return dataProviderMapCache.map;
    }

    /**
     * Find an item metadata by its association name.
     * 
     * @param associationName association name. can not be null.
     * @return the item metadata registered for the association.
     * @throws IllegalArgumentException if no item metadata is registered for the association.
     */
    protected ODataItemMetadata findODataByAssociationName(final String associationName) {
        // Relies on buildItemMetadatas having filled the association map.
        final ODataItemMetadata oDataItemMetadata = this.oDataItemMetadataAssociationMap.get(associationName);
        if (oDataItemMetadata == null) {
            throw new IllegalArgumentException("associationName='" + associationName + "' not found in " + this.oDataItemMetadataAssociationMap);
        }
        return oDataItemMetadata;
    }

    protected ODataItemMetadata findODataItemMetadataByTargetItemType(final String type) {
        // Throws NoSuchElementException when no metadata has this type; when several match, any
        // one of them may be returned.
        return oDataItemMetadatas.stream().filter(o -> o.getItemType().equals(type)).findAny().get();
    }

    /**
     * Shared GET routine for the service root and $metadata. Token and cookies are stored before
     * the status check, so an error reply still replaces them. The connection is disconnected on
     * every path.
     */
    protected void initializeAny(final String path, final ConsumeXMLGET method) throws IOException {
        HttpURLConnection connection = null;
        try {
            connection = prepareConnection(path, APPLICATION_XML, "GET");
            connection.connect();
            
            xcsrfToken = connection.getHeaderField(X_CSRF_TOKEN);
            LOGGER.debug("xcsrfToken: {}", xcsrfToken);
            
            final Map<String, List<String>> headerFields = connection.getHeaderFields();
            LOGGER.debug("headerFields: {}", headerFields);

            // Header names are compared without case. The status-line entry of HttpURLConnection,
            // whose key is null, never matches, and a missing header yields an empty list.
            setCookies = Optional.ofNullable(headerFields)
                    .map(Map::entrySet)
                    .map(Collection::stream)
                    .map(s -> s.filter(e -> "Set-Cookie".equalsIgnoreCase(e.getKey()))
                            .findAny()
                            .map(Map.Entry::getValue)
                            .orElse(Collections.emptyList())
                        )
                    .orElse(Collections.emptyList());
            LOGGER.debug("set_Cookies: {}", setCookies);

            // Status is checked before the body is read, so the consumer never sees a 4xx or 5xx
            // body.
            checkStatus(connection);
            try (final InputStream content = connection.getInputStream()) {
                method.accept(content);
            }
        } catch (final EntityProviderException e) {
            throw new IllegalArgumentException("Error processing address : " + serviceUri + path + serviceUriQuery, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The model is fetched once per client and never refreshed.
     */
    protected void initializeMetadata() throws IOException {
        if (edm != null) {
            return;
        }
        initializeAny("$metadata", content -> edm = EntityProvider.readMetadata(content, false));
    }

    /**
     * The POST clears the token, so a new GET of the service root runs before each later entry to
     * get a fresh token and cookies.
     */
    protected void initializeService() throws IOException {
        if (serviceDocument != null && xcsrfToken != null) {
            return;
        }
        initializeAny("", content -> serviceDocument = EntityProvider.readServiceDocument(content, APPLICATION_XML));
    }

    /**
     * Debug-only pretty printer: parses the buffered bytes with doctype declarations refused and
     * entity references left unexpanded, re-indents them, and logs the result. Any failure is
     * logged as a warning with the raw bytes and never thrown.
     */
    protected void logFormatPrintXML(final ByteArrayOutputStream xml) {
        if (xml == null || ! LOGGER.isDebugEnabled()) {
            return;
        }
        try {
            final Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Sets a one-space indent width, a property understood by the JDK's built-in
            // transformer.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "1");
            final StreamResult result = new StreamResult(new StringWriter());
            // Remote XML is parsed without DTDs or external entities
            final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            documentBuilderFactory.setExpandEntityReferences(false);
            final DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            transformer.transform(new DOMSource(documentBuilder.parse(new ByteArrayInputStream(xml.toByteArray()))), result);
            try(final Writer writer = result.getWriter()  ) {
                LOGGER.debug("{}", writer); // NOSONAR
            }
        } catch (final Exception e) {
            LOGGER.warn("Transformer error xml='" + xml + "'", e); // NOSONAR
        }
    }
    
    /**
     * Connect timeout is 5 seconds and read timeout 5 minutes; caching is turned off so every
     * request reaches the server.
     */
    protected HttpURLConnection prepareConnection(final String absoluteUri) throws IOException {
        final URL url = new URL(absoluteUri);
        final HttpURLConnection link = (HttpURLConnection) url.openConnection();
        link.setConnectTimeout(5000); // in millisecond
        link.setReadTimeout(5 * 60_000); // in millisecond
        link.setUseCaches(false); // don't use cache
        return link;
    }

    protected HttpURLConnection prepareConnection(final String path, final String contentType, final String httpMethod) throws IOException {
        final String absoluteUri = serviceUri.concat(path).concat(serviceUriQuery);
        LOGGER.debug("Preparing connection URL='{}', contentType='{}', httpMethod='{}'", absoluteUri, contentType, httpMethod);

        final HttpURLConnection connection;
        try {
            connection = prepareConnection(absoluteUri);
            connection.setRequestProperty("Accept", contentType);
            connection.setRequestMethod(httpMethod);
        } catch (final IOException e) {
           // Failures from opening the connection or setting the method are rethrown with the URL,
           // content type and method in the message.
           throw new IOException("Error prepareConnection absoluteUri='" + absoluteUri + "' contentType='" + contentType + "' httpMethod='" + httpMethod + "'", e);
        }

        // GET asks the server for a token with the value "Fetch". POST sends the stored token and
        // cookies, which requires an earlier GET: with setCookies still null, String.join throws
        // NullPointerException. Any other method is rejected.
        if ("GET".equals(httpMethod)) {
            connection.setRequestProperty(X_CSRF_TOKEN, "Fetch");
        } else if ("POST".equals(httpMethod)) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty(X_CSRF_TOKEN, xcsrfToken);
            // The token is used only once
            xcsrfToken = null;
            connection.setRequestProperty("cookie", String.join("; ", setCookies));
        } else {
            throw new IllegalArgumentException("httpMethod='" + httpMethod + "' not supported !");
        }
        // Builds Basic credentials from the bytes "user:password" in Base64. For example, user "a"
        // and password "b" give "Basic YTpi".
        if (user != null) {
            final byte[] plainPassword;
            // With an encryption strategy set, the stored password is decrypted first; a
            // decryption failure becomes an IllegalArgumentException that names the URL.
            if(this.attributeEncryptionStrategy != null) {
                try {
                    plainPassword = this.attributeEncryptionStrategy.decrypt(password).getBytes(StandardCharsets.UTF_8);
                } catch (final Exception e) {
                    throw new IllegalArgumentException("OData password could not be decrypted for URL : " + absoluteUri, e);
                }
            } else {
                plainPassword = password.getBytes(StandardCharsets.UTF_8);
            }
            final byte[] authorization = new byte[user.length + 1 + plainPassword.length];
            System.arraycopy(user, 0, authorization, 0, user.length);
            authorization[user.length] = ':';
            System.arraycopy(plainPassword, 0, authorization, user.length + 1, plainPassword.length);
            // The plain password bytes and the combined credential bytes are zeroed as soon as
            // they have been copied or encoded.
            Arrays.fill(plainPassword, (byte)0);

            final String basicAuthorization = "Basic " + Base64.getEncoder().encodeToString(authorization);
            Arrays.fill(authorization, (byte)0);
            connection.setRequestProperty("Authorization", basicAuthorization);
        }
        return connection;
    }
    
    /**
     * Define the strategy to decrypt password in case the TargetSystem password is encrypted
     * @param attributeEncryptionStrategy {@link AttributeEncryptionStrategy}
     */
    public void setAttributeEncryptionStrategy(final AttributeEncryptionStrategy attributeEncryptionStrategy) {
        this.attributeEncryptionStrategy = attributeEncryptionStrategy;
    }
    
    /**
     * Specify conversion service during export operation
     * @param oDataConvertEdmService {@link ODataConvertEdmService}
     */
    public void setODataConvertEdmService(final ODataConvertEdmService oDataConvertEdmService) {
        // Must be set before the first conversion; convertTargetItemToData calls it for every
        // mapped property.
        this.oDataConvertEdmService = oDataConvertEdmService;
    }

    /**
     * Posts one item as a new entry. A CSRF token, cookies and the model must be in place before
     * the payload is built and sent. URISyntaxException and IOException are rewrapped as
     * ODataException.
     */
    public void writeEntry(final TargetItem targetItem) throws ODataException {
        HttpURLConnection connection = null;
        try {
            final long timeStart = System.currentTimeMillis();
            // Order matters: the service document and metadata must be loaded before
            // buildItemMetadatas, which needs edm. The metadata GET, run last, also supplies the
            // token and cookies the POST uses on the first call.
            initializeService();
            initializeMetadata();
            buildItemMetadatas();

            final long timeAfterInitialization = System.currentTimeMillis();
            int payloadSizeSent = 0;
            int payloadSizeReceived = 0;
            final String contentType = APPLICATION_XML;
            
            final ODataItemMetadata oDataItemMetadata = findODataItemMetadataByTargetItemType(targetItem.getType());

            final EdmEntitySet entitySet = oDataItemMetadata.getEntitySet();

            final Map<String, Object> data = convertTargetItemToData(targetItem);

            final EntityProviderWriteProperties properties = buildProperties(oDataItemMetadata);
            
            // Serialization calls the feed callback for each navigation property, so child items
            // are fetched and converted inside this call.
            final ODataResponse response = EntityProvider.writeEntry(contentType, entitySet, data, properties);
            final long timeBeforeConnecting;
            // The payload is buffered so it can be logged and its size counted before the
            // connection opens.
            try(final ByteArrayOutputStream xmlToSend = bufferStream(response.getEntityAsStream())) {
                logFormatPrintXML(xmlToSend);

                timeBeforeConnecting = System.currentTimeMillis();
                // Posts to the entity set name under the service root; this consumes the stored
                // token.
                connection = prepareConnection(entitySet.getName(), contentType, "POST");
                connection.connect();
                try(final OutputStream outputStream = connection.getOutputStream()) {
                    payloadSizeSent = xmlToSend.size();
                    outputStream.write(xmlToSend.toByteArray());
                    outputStream.flush();
                }
            }
            final long timeAfterPayloadSent = System.currentTimeMillis();
            
            // Only a 201 reply body is read and parsed as an entry, and only for the debug log.
            // Other codes go straight to checkStatus, which throws for 4xx and 5xx and lets other
            // codes pass.
            if (HttpStatusCodes.CREATED.getStatusCode() == connection.getResponseCode()) {
                try (final InputStream content = connection.getInputStream();
                     final ByteArrayOutputStream xmlReceived = bufferStream(content)) {
                    logFormatPrintXML(xmlReceived);
                    payloadSizeReceived = xmlReceived.size();
                    try (final ByteArrayInputStream bais = new ByteArrayInputStream(xmlReceived.toByteArray())) {
                        final ODataEntry entry = EntityProvider.readEntry(contentType, entitySet, bais, EntityProviderReadProperties.init().build());
                        LOGGER.debug("Created entry: {}", entry); // NOSONAR
                    }
                }
            }
            checkStatus(connection);
            final long timeEnd = System.currentTimeMillis();
            
            // Calculate the various performance statistics
            final long timeTotal = timeEnd - timeStart;
            final long timeInitialization = timeAfterInitialization - timeStart;
            final long timePayloadBuilding = timeBeforeConnecting - timeAfterInitialization;
            final long timePayloadTransfer = timeAfterPayloadSent - timeBeforeConnecting;
            final long timePayloadResponse = timeEnd - timeAfterPayloadSent;
            
            // Output the various performance statistics
            LOGGER.info("POST to '{}' took {}ms", connection.getURL(), timeTotal); // NOSONAR
            LOGGER.debug("Initialization={}ms PayloadBuilding={}ms PayloadTransfer={}ms PayloadResponse={}ms", 
                    timeInitialization, timePayloadBuilding, timePayloadTransfer, timePayloadResponse);            
            LOGGER.debug("PayloadSizeSent={} bytes PayloadSizeReceived={} bytes", payloadSizeSent, payloadSizeReceived);            
        } catch (final URISyntaxException e) {
            throw new ODataException("Error building URI", e);
        } catch (final IOException e) {
            throw new ODataException("Error sending OData information : " + targetItem, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
  
    /**
     * Single-slot cache whose two fields are written together by dataMapperCache; type names the
     * child type the map was built for.
     */
    protected static final class DataProviderMapCache {
        protected Map<Map<String, Object>, List<TargetItem>> map; 
        protected String type;        
    }
    
    /**
     * Supplies the inline feed for one navigation property of the entry being written. It uses the
     * enclosing client's association map, dataMapperCache and conversion methods.
     */
    protected class TargetItemOnWriteFeedContent implements OnWriteFeedContent {
        @Override
        public WriteFeedCallbackResult retrieveFeedResult(final WriteFeedCallbackContext context) throws ODataApplicationException {
            try {
                // The association name picks the child metadata, and the key of the parent entry
                // selects that parent's children from the grouped map.
                final String associationName = context.getNavigationProperty().getRelationship().getName();
                final ODataItemMetadata oDataItemMetadata = findODataByAssociationName(associationName);
                final Map<String, Object> keyParent = context.extractKeyFromEntryData();
                LOGGER.trace("context extractKeyFromEntryData={}", keyParent);
                final Collection<ODataAttributeDefinition> oDataAttributeDefinitions = oDataItemMetadata.getODataAttributeDefinitionsParent();
                // Checked only when assertions are enabled: the parent key and the child's
                // parent-key definitions must have the same number of entries.
                assert keyParent.size() == oDataAttributeDefinitions.size() : oDataAttributeDefinitions;
                final Map<Map<String, Object>, List<TargetItem>> map = dataMapperCache(oDataItemMetadata.getItemType());
                // Lookup uses Map.equals, so parent key values must equal the item field values
                // exactly (an Integer 7 does not match a Long 7). With no match the feed is empty.
                final List<TargetItem> list = map.getOrDefault(keyParent, Collections.emptyList());
                LOGGER.debug("TargetItem={} for Association={} found {} items, parentKey='{}', matchingKeys='{}'.", 
                        oDataItemMetadata.getItemType(), associationName, map.size(), keyParent, list.size());

                final List<Map<String, Object>> feedData = new ArrayList<>(list.size());
                for (final TargetItem t : list) {
                    // Children are converted like top-level items. The same callback runs again
                    // for their own navigation properties, because buildProperties registers it on
                    // every navigation property.
                    feedData.add(convertTargetItemToData(t));
                }
                
                final WriteFeedCallbackResult result = new WriteFeedCallbackResult();
                result.setFeedData(feedData);
                result.setInlineProperties(buildProperties(oDataItemMetadata));
                return result;
            } catch (EdmException | URISyntaxException | EntityProviderException e) {
                throw new ODataApplicationException("Error writing feed callback context link='" + context.getSelfLink() + "' entryData='" + context.getEntryData() + "'", null, e);
            }
        }
    }
}
