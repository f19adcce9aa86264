package com.calvitro.datahub.sapidocintegration.outbound.impl;

import com.calvitro.datahub.adapter.AdapterService;
import com.calvitro.datahub.api.publication.PublicationException;
import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.dto.publication.PublicationErrorData;
import com.calvitro.datahub.dto.publication.PublicationResult;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.sapidocintegration.outbound.HttpDestinationContainer;
import com.calvitro.datahub.sapidocintegration.outbound.IDocBuilder;
import com.calvitro.datahub.sapidocintegration.outbound.IDocClassParser;
import com.calvitro.datahub.sapidocintegration.outbound.IDocContainer;
import com.calvitro.datahub.sapidocintegration.outbound.IDocSenderService;
import com.calvitro.datahub.sapidocintegration.outbound.IDocSendingResult;
import com.calvitro.datahub.sapidocintegration.outbound.IDocTargetSystem;
import com.calvitro.datahub.sapidocintegration.outbound.IDocTargetSystemLookupService;
import com.calvitro.datahub.sapidocintegration.outbound.IDocTargetSystemNotFoundException;
import com.calvitro.datahub.sapidocintegration.outbound.IllegalTargetItemDefinition;
import com.calvitro.datahub.sapidocintegration.outbound.Stringifier;
import com.calvitro.datahub.service.DataItemService;
import com.calvitro.datahub.service.PublicationActionService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Required;

/**
 * Adapter to publish target items to IDocs.
 * 
 * 
 * <br>
 * <br>
 * <b>Note:</b> Only the {@link #getTargetSystemType()} method and the {@link #publish(TargetSystemPublication, String)}
 * method are part of the public API and should be used by other clients. All other methods are provided for extension
 * purposes in case of customized development.
 * 
 * 
 */
public class DefaultIDocOutboundAdapter implements AdapterService
{
	/**
	 * For delimiting the names of the segments that form a SAP IDOC path like in
	 * "_hybrisHeader$_localItem$_EXTBuyerPartnerSeg" the item type, class name, field name, etc.
	 */
	private static final String PATH_DELIMITER = "$";

	/** PATH_DELIMITER is a regex operator and so has to be escaped for regex matching. */
	private static final String PATH_DELIMITER_REGEX = "\\$";

	/**
	 * Name of the XML attribute resolved on each segment class.
	 */
	private static final String SEGMENT_FIELDNAME = "SEGMENT";
	private static final Logger LOG = Logger.getLogger(DefaultIDocOutboundAdapter.class);

	/**
	 * "|" separates the hints inside an export code and has to be escaped for regex splitting.
	 */
	private static final String DELIMITER_REGEX = "\\|";
	protected static final String KEYWORD_MESSAGETYPE = "messagetype=";
	protected static final String KEYWORD_SENDORDER = "sendorder=";
	protected static final String KEYWORD_IDOCKEYFIELD = "idockeyfield=";
	protected static final String KEYWORD_SEGMENTNAME = "segmentname=";
	protected static final String KEYWORD_KEYFIELD = "keyfield=true";
	protected static final String SAP_IDOC = "SAP_IDOC";

	/** Most probably a segment key consists of only 2 fields (key and key qualifier). */
	private static final int TYPICAL_MAXIMUM_NUMBER_OF_KEYFIELDS = 2;

	/** Map of all the meta data collected about IDoc structures. Key is the IDoc type. */
	private final Map<String, IDocTypeMetaData> idocTypeMetaDatas = new HashMap<String, IDocTypeMetaData>();

	/** Map of all the meta data collected about IDoc segments. Key is built by IDoc type and segment name. */
	private final Map<SegmentMetaDataKey, IDocSegmentMetaData> idocSegmentMetaDatas = new HashMap<SegmentMetaDataKey, IDocSegmentMetaData>();

	private IDocBuilder iDocBuilder;
	private Stringifier stringifier = new DummyStringifier();
	private IDocSenderService iDocSender;
	private IDocClassParser iDocClassParser;
	private DataItemService dataItemService;
	private IDocTargetSystemLookupService idocTargetSystemLookup;
	private PublicationActionService publicationActionService;

	@Override
	public void publish(final TargetSystemPublication publication, final String constraint) throws PublicationException
	{
		// A TreeMap keeps the IDocs sorted by IDocIdentifier's ordering, so sendIDocs iterates and
		// sends them in that order. IDocIdentifier must therefore be comparable.
		final Map<IDocIdentifier, IDocWithTargetItems> iDocs = new TreeMap<IDocIdentifier, IDocWithTargetItems>();
		try
		{
			final IDocTargetSystem iDocTargetSystem = getIdocTargetSystemLookup().lookupIDocTargetSystem(
					publication.getTargetSystem());
			if (isDebug())
			{
				LOG.debug("IDoc publish called, number of target items=" + publication.getTargetItems().size());
				LOG.debug("IDoc target system: " + iDocTargetSystem.getReceiverName() + " / "
						+ iDocTargetSystem.getHttpDestination().getUrl());
			}

			addAllTargetItems(publication, iDocs);
			// Runs after all items were added, so the receiver is applied to every IDoc built for
			// this publication.
			setReceiverPartner(iDocTargetSystem.getReceiverName(), iDocs);

			final PublicationResult publicationResult = sendIDocs(iDocs.entrySet(), iDocTargetSystem.getHttpDestination());
			getPublicationActionService().completeTargetSystemPublication(publication.getPublicationId(), publicationResult);
		}
		catch (final ReflectiveOperationException e)
		{
			throw new IllegalTargetItemDefinition("Target item could not be exported due to illegal fieldnames", e);
		}
		catch (final IDocTargetSystemNotFoundException e)
		{
			throw new PublicationException("Publication failed because IDoc target system could not be determined", e);
		}
	}

	/**
	 * Adds items contained in the {@code publication} to {@code iDocs} map. IDocs are built if necessary in that
	 * operation.
	 * 
	 * @param publication the publication to be exported
	 * @param iDocs the IDocs to be built and sent
	 * 
	 * @throws ReflectiveOperationException
	 */
	protected void addAllTargetItems(final TargetSystemPublication publication, final Map<IDocIdentifier, IDocWithTargetItems> iDocs)
			throws ReflectiveOperationException
	{
		// The metadata of the whole target system is passed along so that parent item types can be
		// resolved while building segment paths.
		final Set<TargetItemMetadata> targetItemMetadata = publication.getTargetSystem().getTargetItemMetadata();

		for (final TargetItem targetItem : publication.getTargetItems())
		{
			final TargetItemContextInfo contextInfo = createContextInfoForTargetItem(targetItemMetadata, targetItem);
			iDocBuilder.addTargetItem(iDocs, contextInfo, targetItem);
		}
	}

	/**
	 * Sets the name of the receiving partner in each of the IDoc meta data.
	 * 
	 * @param receiverPartner the name of the receiving SAP partner
	 * @param iDocs the IDocs to be sent to that receiver
	 * 
	 * @throws ReflectiveOperationException
	 */
	protected void setReceiverPartner(final String receiverPartner, final Map<IDocIdentifier, IDocWithTargetItems> iDocs)
			throws ReflectiveOperationException
	{
		// With an empty receiver name the builder is not called, and the IDocs are sent without a
		// receiver partner set here.
		if (!receiverPartner.isEmpty())
		{
			// The whole type metadata cache is handed over.
			iDocBuilder.setReceiverPartner(iDocs, receiverPartner, getIdocTypeMetaDatas());
		}
	}

	/**
	 * Sends all {@code iDocs} to the {@code httpDestination}.
	 * 
	 * @param iDocs the IDocs to be sent
	 * @param httpDestination the target system destination to send the IDocs to
	 * @return a PublicationResult
	 * @throws PublicationException
	 */
	protected PublicationResult sendIDocs(final Set<Map.Entry<IDocIdentifier, IDocWithTargetItems>> iDocs,
			final HttpDestinationContainer httpDestination) throws PublicationException
	{
		if (isDebug())
		{
			LOG.debug("Sending " + iDocs.size() + " IDocs to ERP");
		}

		final PublicationResult publicationResult = new PublicationResult();
		final List<PublicationErrorData> publicationErrors = new ArrayList<PublicationErrorData>();
		publicationResult.setExportErrorDatas(publicationErrors);

		int failCount = 0;
		for (final Map.Entry<IDocIdentifier, IDocWithTargetItems> entry : iDocs)
		{
			final IDocSendingResult result = sendSingleIDoc(httpDestination, entry);
			if (!result.isSuccess())
			{
				// An IDoc with no target items adds no error entries but still counts as a
				// failure.
				publicationErrors.addAll(createPublicationErrorData(entry.getValue(), result));
				failCount++;
			}
		}

		// If we only have failures here, then the receiving system may not be functional - mark publication as crashed:
		if (failCount > 0 && failCount == iDocs.size())
		{
			publicationResult.setCrashReport("No IDoc could be sent - receiving system down?");
		}

		return publicationResult;
	}

	/**
	 * Sends a single IDoc to the target system.
	 * 
	 * @param httpDestination the target system destination to send the IDoc to
	 * @param entry the IDoc
	 * @return the IDocSendingResult
	 */
	protected IDocSendingResult sendSingleIDoc(final HttpDestinationContainer httpDestination,
			final Map.Entry<IDocIdentifier, IDocWithTargetItems> entry)
	{
		if (isDebug())
		{
			LOG.debug("Sending IDoc with type " + entry.getKey().getIDocType() + ", key=" + entry.getKey().getIDocKey()
					+ ", sendOrder=" + entry.getKey().getSendOrder());
		}

		// A fresh container per IDoc, so each send carries only its own IDoc and the shared
		// destination.
		final IDocContainer container = new DefaultIDocContainer();
		container.setiDoc(entry.getValue().getiDoc());
		container.setHttpDestination(httpDestination);
		return iDocSender.sendIDoc(container);
	}

	/**
	 * Creates the {@link PublicationErrorData} objects from IDocWithTargetItems and an IDocSendingResult. Note that one
	 * IDoc equals 0..n target items and so error messages have to be created for each such target item.
	 * 
	 * @param iDoc the IDoc that has failed
	 * @param result the error
	 * @return a list of pointwise error messages
	 */
	protected List<PublicationErrorData> createPublicationErrorData(final IDocWithTargetItems iDoc, final IDocSendingResult result)
	{
		final List<Long> canonicalItemIds = canonicalItemIds(iDoc.getTargetItems());
		final List<PublicationErrorData> errorData = new ArrayList<PublicationErrorData>(canonicalItemIds.size());
		// One error code and text from the send result is repeated for every target item of the
		// failed IDoc.
		final String errorCode = String.valueOf(result.getErrorCode());

		for (final Long canonicalItemId : canonicalItemIds)
		{
			final PublicationErrorData publicationErrorData = new PublicationErrorData();
			publicationErrorData.setCanonicalItemId(canonicalItemId);
			publicationErrorData.setCode(errorCode);
			publicationErrorData.setMessage(result.getErrorText());
			errorData.add(publicationErrorData);
		}

		return errorData;
	}

	/**
	 * Maps each target item of the passed list to its corresponding canonical item id.
	 * 
	 * @param targetItems the target items
	 * @return the target items' canonical item ids
	 */
	private List<Long> canonicalItemIds(final List<TargetItem> targetItems)
	{
		final List<Long> canonicalItemIds = new ArrayList<Long>(targetItems.size());
		for (final TargetItem item : targetItems)
		{
			canonicalItemIds.add(item.getCanonicalItem().getCanonicalItemId());
		}
		return canonicalItemIds;
	}

	/**
	 * Creates a {@link TargetItemContextInfo} object from a {@link TargetItem}.
	 * 
	 * @param targetItemMetas all the {@link TargetItemMetadata} of the target system
	 * @param targetItem the target item
	 * @return the TargetItemContext object
	 * @throws ReflectiveOperationException
	 */
	protected TargetItemContextInfo createContextInfoForTargetItem(final Set<TargetItemMetadata> targetItemMetas,
			final TargetItem targetItem) throws ReflectiveOperationException
	{
		final TargetItemContextInfo contextInfo = new TargetItemContextInfo();
		final String targetItemType = getDataItemService().getItemType(targetItem);
		final TargetItemMetadata targetItemMeta = lookupTargetItemMetadata(targetItemMetas, targetItemType);

		// The IDoc type metadata must be determined first, because its type name is part of the
		// segment metadata cache key.
		final IDocTypeMetaData iDocTypeMeta = determineIDocTypeMetadata(targetItemMeta);
		contextInfo.setIDocTypeMetadata(iDocTypeMeta);

		final IDocSegmentMetaData segmentMeta = determineIDocSegmentMetaData(targetItemMetas, targetItemMeta,
				iDocTypeMeta.getIdocType());
		contextInfo.setSegmentPath(buildSegmentPath(targetItem, segmentMeta));

		final DataItemAttribute keyFieldAttribute = segmentMeta.getiDocKeyFieldAttribute();
		final Object iDocKeyValue = keyFieldAttribute.getValue(targetItem);
		// Every target item must carry a value in the field named by the idockeyfield= hint. Its
		// string form becomes the IDoc key.
		if (iDocKeyValue == null)
		{
			throw new RuntimeException("IDoc key in field " + keyFieldAttribute.getPropertyName() + "not set for target item "
					+ targetItem + " with type " + keyFieldAttribute.getItemType());
		}

		contextInfo.setIdocKey(iDocKeyValue.toString());
		return contextInfo;
	}

	/**
	 * Builds the complete path of the segment of an {@link IDocSegmentMetaData} object along with the IDoc root segment
	 * and the parent segments of that segment.
	 * 
	 * @param targetItem the target item
	 * @param segmentMeta the IDoc segment meta data
	 * @return the complete path including keys
	 */
	private List<SegmentInfo> buildSegmentPath(final TargetItem targetItem, final IDocSegmentMetaData segmentMeta)
	{
		// The path is ordered from the IDOC root down to the item's own segment, which is always
		// the last entry.
		final List<SegmentInfo> segmentPath = buildParentSegmentPath(targetItem, segmentMeta);
		final SegmentInfo segmentInfo = new SegmentInfo();
		segmentInfo.setMetaData(segmentMeta);
		segmentInfo.setSegmentKey(buildSegmentKey(targetItem, segmentMeta));
		segmentPath.add(segmentInfo);
		return segmentPath;
	}

	/**
	 * Builds the path of parent segments of an {@link IDocSegmentMetaData} object along with the IDoc root segment.
	 * 
	 * @param targetItem the target item
	 * @param segmentMeta the IDoc segment meta data
	 * @return the path of parent segments
	 */
	private List<SegmentInfo> buildParentSegmentPath(final TargetItem targetItem, final IDocSegmentMetaData segmentMeta)
	{
		final List<IDocSegmentMetaData> parentMetas = segmentMeta.getParentMetaData();
		// One SegmentInfo per parent, each carrying the key values this target item holds for that
		// parent segment.
		final List<SegmentInfo> segmentPath = new ArrayList<SegmentInfo>(parentMetas.size());
		for (final IDocSegmentMetaData parentMeta : parentMetas)
		{
			final SegmentInfo segmentInfo = new SegmentInfo();
			segmentInfo.setMetaData(parentMeta);
			segmentInfo.setSegmentKey(buildSegmentKey(targetItem, parentMeta));
			segmentPath.add(segmentInfo);
		}
		return segmentPath;
	}

	/**
	 * Wraps the mappings of field name to field value of an {@link IDocSegmentMetaData} object for a particular target
	 * item to a list fo {@link SegmentKeyLine} objects.
	 * 
	 * @param targetItem the target item
	 * @param segmentMeta the IDoc segment meta data
	 * @return the key lines of a segment
	 */
	private List<SegmentKeyLine> buildSegmentKey(final TargetItem targetItem, final IDocSegmentMetaData segmentMeta)
	{
		final List<TargetAttributeFieldMapping> segmentKeyMappings = segmentMeta.getSegmentKeyMappings();

		// Keyless segments share an immutable empty list, so callers must not add to it.
		List<SegmentKeyLine> result = Collections.emptyList();
		if (!segmentKeyMappings.isEmpty())
		{
			result = new ArrayList<SegmentKeyLine>(segmentKeyMappings.size());
			for (final TargetAttributeFieldMapping mapping : segmentKeyMappings)
			{
				final SegmentKeyLine keyLine = new SegmentKeyLine();
				keyLine.setKeyField(mapping);
				// The key value is taken from the attribute value's toString of this target item.
				keyLine.setValue(mapping.getDataItemAttribute().getValue(targetItem).toString());
				result.add(keyLine);
			}
		}

		return result;
	}

	/**
	 * Looks up the {@link TargetItemMetadata} object in the set {@code targetItemMetas} that has the item type
	 * {@code targetItemType}.
	 * 
	 * @param targetItemMetas all the target item meta data objects of the target system
	 * @param targetItemType the type to be looked up
	 * @return the metadata object
	 */
	private TargetItemMetadata lookupTargetItemMetadata(final Set<TargetItemMetadata> targetItemMetas, final String targetItemType)
	{
		for (final TargetItemMetadata metaData : targetItemMetas)
		{
			if (metaData.getItemType().equals(targetItemType))
			{
				return metaData;
			}
		}
		// Only exact item type matches count. The first matching metadata in set iteration order
		// is returned.
		throw new IllegalTargetItemDefinition("TargetItem does not exist: " + targetItemType);
	}

	@Override
	public String getTargetSystemType()
	{
		return SAP_IDOC;
	}

	/**
	 * Looks up the {@link IDocTypeMetaData} object that is responsible for the passed {@code targetItemMeta}. If no such
	 * object is found, then one is created and cached for further use.
	 * 
	 * @param targetItemMeta the target item meta data
	 * @return the IDoc type meta data
	 * @throws ReflectiveOperationException
	 */
	protected IDocTypeMetaData determineIDocTypeMetadata(final TargetItemMetadata targetItemMeta) throws ReflectiveOperationException
	{
		final String iDocType = firstPathEntry(targetItemMeta.getItemType());
		// Type metadata is cached per IDoc type, so the export code of the first target item seen
		// for a type decides the message type and send order of that type.
		IDocTypeMetaData iDocMeta = getIdocTypeMetaDatas().get(iDocType);
		if (iDocMeta == null)
		{
			iDocMeta = createAndAddIDocTypeMetaData(targetItemMeta.getExportCode(), iDocType);
		}
		return iDocMeta;
	}

	/**
	 * Extracts the IDoc type, i.e. the first path entry, from a full item type like "a" from "a$b$c".
	 * 
	 * @param itemType the full target item type name
	 * @return the IDoc type
	 */
	private String firstPathEntry(final String itemType)
	{
		// "a$b$c" gives "a". A type without "$" is returned whole.
		return itemType.split(PATH_DELIMITER_REGEX, 2)[0];
	}

	/**
	 * Creates a {@link IDocTypeMetaData} object with the given {@code exportCode} and stores it in the internal map of
	 * all IDoc type meta data.
	 * 
	 * @param exportCode String containing information like for instance "messagetype=ORDERS|sendorder=9"
	 * @param iDocType the name of the IDoc for which the meta data is to be created
	 * @return the new IDoc type meta data object
	 * @throws ReflectiveOperationException
	 */
	protected IDocTypeMetaData createAndAddIDocTypeMetaData(final String exportCode, final String iDocType)
			throws ReflectiveOperationException
	{
		final String messageType = extractHint(exportCode, KEYWORD_MESSAGETYPE);
		final String sortOrderAsString = extractHint(exportCode, KEYWORD_SENDORDER);
		// A missing sendorder= hint yields 0. A non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		final Integer sortOrder = sortOrderAsString.isEmpty() ? 0 : Integer.parseInt(sortOrderAsString);
		final IDocTypeMetaData iDocMeta = new IDocTypeMetaData();

		iDocMeta.setIdocType(iDocType);
		iDocMeta.setIdocClass(iDocClassParser.classForIdocType(iDocType));
		// Order matters: the IDOC field is looked up in the IDoc class, and EDI_DC40 in that
		// field's type. Each step needs the result of the previous one.
		iDocMeta.setIDocField(iDocClassParser.fieldForChildElement(iDocMeta.getIdocClass().getDeclaredFields(),
				"IDOC"));
		iDocMeta.setControlHeaderField(iDocClassParser.fieldForChildElement(iDocMeta.getiDocField().getType()
				.getDeclaredFields(), "EDI_DC40"));
		iDocMeta.setSendOrder(sortOrder);
		iDocMeta.setMessageType(messageType);

		determineControlHeaderFields(iDocMeta);

		// Added to the cache only after the class, IDOC field and control header fields were all
		// resolved. A failure leaves no half-filled entry behind.
		getIdocTypeMetaDatas().put(iDocType, iDocMeta);

		return iDocMeta;
	}

	/**
	 * Determines the IDoc Plain Old Java Object (POJOs) getter/setter field information and puts it into the
	 * {@link IDocTypeMetaData}.
	 * 
	 * @param iDocMeta the IDoc type meta data to be completed with the control header fields
	 * @throws ReflectiveOperationException
	 */
	protected void determineControlHeaderFields(final IDocTypeMetaData iDocMeta) throws ReflectiveOperationException
	{
		final IDocControlHeaderFields headerFields = new IDocControlHeaderFields();
		iDocMeta.setControlHeaderFields(headerFields);
		final Field[] declaredFields = iDocMeta.getControlHeaderField().getType().getDeclaredFields();

		headerFields.setClient(iDocClassParser.fieldForChildElement(declaredFields, "MANDT"));
		headerFields.setCreationDate(iDocClassParser.fieldForChildElement(declaredFields, "CREDAT"));
		headerFields.setCreationTime(iDocClassParser.fieldForChildElement(declaredFields, "CRETIM"));
		headerFields.setDirection(iDocClassParser.fieldForChildElement(declaredFields, "DIRECT"));
		headerFields.setiDocNumber(iDocClassParser.fieldForChildElement(declaredFields, "DOCNUM"));
		headerFields.setiDocType(iDocClassParser.fieldForChildElement(declaredFields, "IDOCTYP"));
		headerFields.setMessageType(iDocClassParser.fieldForChildElement(declaredFields, "MESTYP"));

		headerFields.setOutputMode(iDocClassParser.fieldForChildElement(declaredFields, "OUTMOD"));
		headerFields.setReceiverName(iDocClassParser.fieldForChildElement(declaredFields, "RCVPRN"));
		headerFields.setReceiverType(iDocClassParser.fieldForChildElement(declaredFields, "RCVPRT"));
		headerFields.setSenderName(iDocClassParser.fieldForChildElement(declaredFields, "SNDPRN"));
		headerFields.setSenderType(iDocClassParser.fieldForChildElement(declaredFields, "SNDPRT"));
		headerFields.setSenderPort(iDocClassParser.fieldForChildElement(declaredFields, "SNDPOR"));
		headerFields.setStatus(iDocClassParser.fieldForChildElement(declaredFields, "STATUS"));
		headerFields.setTableName(iDocClassParser.fieldForChildElement(declaredFields, "TABNAM"));
		headerFields.setSegment(iDocClassParser.fieldForAttribute(declaredFields, "SEGMENT"));
	}

	private String extractHint(final String allHints, final String keyword)
	{
		// The keyword may occur anywhere in the hint string. The value runs up to the next "|" or
		// to the end. For "messagetype=ORDERS|sendorder=9" and keyword "sendorder=" the result is
		// "9"; for "messagetype=" it is "ORDERS". A missing keyword gives "".
		final int index = allHints.indexOf(keyword);
		String result = "";
		if (index > -1)
		{
			final String part = allHints.substring(index + keyword.length());
			result = part.split(DELIMITER_REGEX, 2)[0];
		}
		return result;
	}

	/**
	 * Returns all the data about the structure of a partial IDoc that is represented by a target item ('segment meta
	 * data'). If no such data exists, then it is created and cached.
	 * 
	 * @param targetItemMetas all the target item meta data objects of the target system
	 * @param targetItemMeta the current target item meta data
	 * @param iDocType the type of the IDoc the target item is going to be exported to
	 * @return the IDoc segment's meta data
	 * @throws ReflectiveOperationException
	 */
	protected IDocSegmentMetaData determineIDocSegmentMetaData(final Set<TargetItemMetadata> targetItemMetas,
			final TargetItemMetadata targetItemMeta, final String iDocType) throws ReflectiveOperationException
	{
		// The cache key uses the last item type entry, not the segmentname= alias, while the Java
		// field lookup in createIDocSegmentMetaData uses the alias when one is given.
		final SegmentMetaDataKey segmentMetaKey = new SegmentMetaDataKey(iDocType, segmentNameForItemType(targetItemMeta
				.getItemType()));
		IDocSegmentMetaData segmentMeta = idocSegmentMetaDatas.get(segmentMetaKey);

		if (segmentMeta == null)
		{
			segmentMeta = createIDocSegmentMetaData(targetItemMetas, targetItemMeta, iDocType);
			// Stored only after creation succeeded. If any reflective lookup throws, nothing is
			// cached and the next item of this type retries.
			idocSegmentMetaDatas.put(segmentMetaKey, segmentMeta);
		}
		return segmentMeta;
	}

	/** 
	 * Extracts the ultimate segment name from the item type like "c" from "a$b$c".
	 * 
	 * @param itemType the full target item type name
	 * @return the last segment name of the item type
	 */
	protected String segmentNameForItemType(final String itemType)
	{
		// "a$b$c" gives "c". A type without "$" is returned whole.
		final String[] strings = itemType.split(PATH_DELIMITER_REGEX);
		return strings[strings.length - 1];
	}
	
	/**
	 * Creates a new {@link IDocSegmentMetaData} object from the meta data of a target item and the structure of the
	 * IDoc. Note that in general a target item does not correspond to a single IDoc segment but to multiple segments, e.g
	 * because of hierarchies.
	 * 
	 * @param targetItemMetas all the target item meta data objects of the target system
	 * @param targetItemMeta the current target item metadata object
	 * @param iDocType the type of the IDoc the target item is going to be exported to
	 * @return the new segment meta data object
	 * @throws ReflectiveOperationException
	 */
	protected IDocSegmentMetaData createIDocSegmentMetaData(final Set<TargetItemMetadata> targetItemMetas,
			final TargetItemMetadata targetItemMeta, final String iDocType) throws ReflectiveOperationException
	{
		final IDocSegmentMetaData segmentMeta = new IDocSegmentMetaData();
		final String itemType = targetItemMeta.getItemType();
		final String exportCode = targetItemMeta.getExportCode();
		final String segmentName = segmentNameForTargetItem(itemType, exportCode);

		segmentMeta.setSegmentName(segmentName);

		final List<IDocSegmentMetaData> parentMetas = determineSegmentPath(targetItemMetas, targetItemMeta, iDocType);
		segmentMeta.setParentMetaData(parentMetas);

		// parentMetas is never empty because the path always starts with the IDOC root. The
		// segment's field is therefore looked up in the class of its immediate parent.
		final FieldInfo fieldInfo = fieldInfoForChildSegment(lastEntry(parentMetas).getFieldInfo().getFieldClass(),
				segmentName);
		segmentMeta.setFieldInfo(fieldInfo);

		final String iDocKeyFieldName = extractHint(exportCode, KEYWORD_IDOCKEYFIELD);

		// The idockeyfield= hint names the attribute whose value later serves as the IDoc key of
		// every item of this type.
		segmentMeta.setiDocKeyFieldAttribute(getDataItemService().getDataItemAttribute(iDocKeyFieldName, targetItemMeta));

		final Field[] declaredFields = fieldInfo.getFieldClass().getDeclaredFields();
		final List<TargetAttributeFieldMapping> segmentKeyMappings = determineSegmentKeyMappings(declaredFields, targetItemMeta);
		segmentMeta.setSegmentKeyMappings(segmentKeyMappings);

		// Existing comment explains the rule. Single-valued segments may have no key.
		if (fieldInfo.isCollection() && segmentKeyMappings.isEmpty())
		{
			// key needed to find existing segment in collection and set values rather than add another object
			throw new IllegalTargetItemDefinition("Segment for target item " + itemType
					+ " has cardinality 0..n but no segment key is defined");
		}

		segmentMeta.setAttributeFieldMappings(determineAttributeFields(targetItemMeta, declaredFields));

		// SEGMENT is resolved as an XML attribute of the segment class, not as a child element.
		segmentMeta.setSegmentAttributeField(iDocClassParser.fieldForAttribute(declaredFields, SEGMENT_FIELDNAME));

		return segmentMeta;
	}

	/**
	 * Determines the name of the IDoc segment by looking up the coded export hint.
	 * 
	 * @param itemType the full target item type name
	 * @param exportCode the coded export hint
	 * @return the IDoc segment name
	 */
	protected String segmentNameForTargetItem(final String itemType, final String exportCode)
	{
		final String segmentNameByAlias = extractHint(exportCode, KEYWORD_SEGMENTNAME);
		// A segmentname= hint overrides the segment name taken from the item type.
		final String segmentName = segmentNameByAlias.isEmpty() ? segmentNameForItemType(itemType) : segmentNameByAlias;
		return segmentName;
	}

	private <T> T lastEntry(final List<T> list)
	{
		return list.get(list.size() - 1);
	}

	/**
	 * Determines a path of segment meta data objects from the IDoc root segment down to the current segment. All the segment metadata
	 * objects are cached for later use.
	 * 
	 * @param targetItemMetas all the target item meta data objects of the target system
	 * @param targetItemMeta the current target item metadata object
	 * @param iDocType the type of the IDoc the target item is going to be exported to
	 * @return the path of parent IDoc meta data objects
	 * @throws ReflectiveOperationException
	 */
	protected List<IDocSegmentMetaData> determineSegmentPath(final Set<TargetItemMetadata> targetItemMetas,
			final TargetItemMetadata targetItemMeta, final String iDocType) throws ReflectiveOperationException
	{
		final List<IDocSegmentMetaData> parentMetas = new ArrayList<IDocSegmentMetaData>();

		final String itemType = targetItemMeta.getItemType();
		// Item type must have at least two path entries. For "a$b$c" the parent path is IDOC,b:
		// the IDoc type "a" is replaced by the root segment and the item's own segment "c" is left
		// out.
		final String[] segmentPath = parentPathWithIDocRootSegment(itemType);
		// The IDoc class is needed only for the IDOC root step. After each step clazz moves to the
		// current segment's class.
		Class<?> clazz = determineIDocTypeMetadata(targetItemMeta).getIdocClass();
		String targetItemType = "";
		targetItemType = iDocType;

		for (final String segmentName : segmentPath)
		{
			final IDocSegmentMetaData segmentMeta;
			if ("IDOC".equals(segmentName))
			{
				segmentMeta = determineMetaDataForIDocRootSegment(clazz, iDocType);
			}
			else
			{
				// Each step extends the parent item type by one entry. For "a$b$c$d" the loop
				// looks up "a$b", then "a$b$c". Each of these must exist as target item metadata
				// of the same target system, or lookupTargetItemMetadata throws
				// IllegalTargetItemDefinition.
				targetItemType = childTargetItemType(targetItemType, segmentName);
				// This recurses through determineIDocSegmentMetaData, which builds and caches the
				// parent's own path first. Deeper items therefore reuse already cached parent
				// metadata.
				segmentMeta = determineIDocSegmentMetaData(targetItemMetas,
						lookupTargetItemMetadata(targetItemMetas, targetItemType), iDocType);
			}
			clazz = segmentMeta.getFieldInfo().getFieldClass();
			parentMetas.add(segmentMeta);
		}
		return parentMetas;
	}

	/**
	 * Creates a new item type from the current root and the next segment in the path.
	 * 
	 * @param targetItemType the item type up to the current segment
	 * @param segmentName the name of the next segment
	 * @return the new item type
	 */
	protected String childTargetItemType(final String targetItemType, final String segmentName)
	{
		// "a" with "b" gives "a$b". An empty parent type gives just "b".
		return targetItemType.isEmpty() ? segmentName : targetItemType + PATH_DELIMITER + segmentName;
	}

	/**
	 * Splits a full target item type name into its elements and prepends the IDoc root segment, e.g.
	 * <ul>
	 * <li>a$b$c gets split into and converted to IDOC,b</li>
	 * <li>a$b$c$d gets split into and converted to IDOC,b,c</li>
	 * </ul>
	 * 
	 * @param targetItemType the full target item type name
	 * @return an array
	 */
	protected String[] parentPathWithIDocRootSegment(final String targetItemType)
	{
		final String[] segmentPath = targetItemType.split(PATH_DELIMITER_REGEX);
		// Result length is one less than the number of entries: the first entry becomes "IDOC" and
		// the last entry is dropped. For "a$b$c$d" the split gives 4 entries and the result is
		// [IDOC, b, c].
		final String[] resultPath = new String[segmentPath.length - 1];
		resultPath[0] = "IDOC";
		System.arraycopy(segmentPath, 1, resultPath, 1, resultPath.length - 1);
		return resultPath;
	}

	/**
	 * Finds out all field and other related information of a child segment that is to be found in a parent segment.
	 * 
	 * @param clazz the parent segment, e.g. EDI_DD03P
	 * @param segmentName the name of the child segment inside the parent segment, e.g. L_SEGTAB
	 * @return the field info
	 */
	protected FieldInfo fieldInfoForChildSegment(final Class<?> clazz, final String segmentName)
	{
		final FieldInfo fieldInfo = new FieldInfo();
		final Field field = iDocClassParser.fieldForChildElement(clazz.getDeclaredFields(), segmentName);
		if (field == null)
		{
			// A segment name that matches no child element of the parent class is a configuration
			// error and aborts creating the metadata.
			throw new IllegalTargetItemDefinition("No IDoc segment found for name " + segmentName);
		}
		Class<?> resultClass = field.getType();

		// Any Collection subtype counts. The field then holds many segments, and the element
		// class, not the collection class, becomes the segment class.
		if (isCollection(resultClass))
		{
			fieldInfo.setCollection(true);
			resultClass = elementTypeOfCollection(clazz, field);
		}
		fieldInfo.setFieldInParentSegment(field);
		fieldInfo.setFieldClass(resultClass);

		return fieldInfo;
	}

	/**
	 * Determines the element type of a collection field.
	 * 
	 * @param clazz the parent class
	 * @param field the field currently handled
	 * @return the element type
	 */
	protected Class<?> elementTypeOfCollection(final Class<?> clazz, final Field field)
	{
		try
		{
			// We determine the actual type argument from the getter method, as the field type is not concrete, and thus erased:
			final Method getter = clazz.getMethod(getterNameForFieldName(field));
			final Type returnType = getter.getGenericReturnType();
			// A raw List return type is not parameterized and is rejected. List<? extends X> is
			// rejected because its type argument is a wildcard.
			if (returnType instanceof ParameterizedType)
			{
				final ParameterizedType pType = (ParameterizedType) returnType;
				final Type typeArg0 = pType.getActualTypeArguments()[0];
				if (typeArg0 instanceof Class)
				{
					return (Class<?>) typeArg0;
				}
				throw new IllegalTargetItemDefinition(
						"Actual type argument of the parameterized return type for the getter method of a collection must NOT be a wildcard type"
								+ " like List<? extends MySegmentType> However, this is the case for field " + field);
			}
			throw new IllegalTargetItemDefinition(
					"Getter method for collection must return a parameterized type, e.g. List<MySegmentType>. This is not the case for field "
							+ field);
		}
		catch (final NoSuchMethodException e)
		{
			throw new IllegalTargetItemDefinition("No getter found for field " + field, e);
		}
	}

	private boolean isCollection(final Class<?> resultClass)
	{
		return Collection.class.isAssignableFrom(resultClass);
	}

	/**
	 * Builds the name of a Java getter method that returns the value of a field.
	 * 
	 * @param field the field
	 * @return the getter method name
	 */
	protected String getterNameForFieldName(final Field field)
	{
		// Only the first character is upper-cased. Field "segtab" gives "getSegtab".
		final String methodName = "get" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1);
		return methodName;
	}

	private IDocSegmentMetaData determineMetaDataForIDocRootSegment(final Class<?> iDocClazz, final String iDocType)
	{
		// The root segment is cached per IDoc type under the fixed name "IDOC". It has no key
		// mappings and no parent metadata.
		final SegmentMetaDataKey segmentMetaKey = new SegmentMetaDataKey(iDocType, "IDOC");
		IDocSegmentMetaData segmentMeta = idocSegmentMetaDatas.get(segmentMetaKey);

		if (segmentMeta == null)
		{
			segmentMeta = new IDocSegmentMetaData();
			segmentMeta.setSegmentName("IDOC");
			segmentMeta.setSegmentKeyMappings(Collections.<TargetAttributeFieldMapping> emptyList());
			final FieldInfo fieldInfo = fieldInfoForChildSegment(iDocClazz, "IDOC");
			segmentMeta.setFieldInfo(fieldInfo);
			idocSegmentMetaDatas.put(segmentMetaKey, segmentMeta);
		}
		return segmentMeta;
	}

	/**
	 * Scans all IDoc-to-canonical segment mappings associated with a target item and for each such an attribute looks
	 * for the IDoc field that defines that mapping. If an attribute is marked as 'key field' but this is not the case
	 * for the field in the IDoc segment, then an exception is thrown.
	 * 
	 * @param declaredFields the fields of the current IDoc segment class
	 * @param targetItemMeta the current target item metadata
	 * @return a list of mappings from the target attribute to the IDoc segment field
	 */
	protected List<TargetAttributeFieldMapping> determineSegmentKeyMappings(final Field[] declaredFields,
			final TargetItemMetadata targetItemMeta)
	{
		// The capacity is only a size hint. More key fields are still accepted.
		final List<TargetAttributeFieldMapping> segmentKeyFields = new ArrayList<TargetAttributeFieldMapping>(
				TYPICAL_MAXIMUM_NUMBER_OF_KEYFIELDS);

		for (final TargetAttributeDefinition targetAttributeDefinition : targetItemMeta.getTargetAttributeDefinitions())
		{
			final String exportCode = targetAttributeDefinition.getExportCode();
			// A null export code never marks a key. "keyfield=true" counts anywhere in the export
			// code.
			if (exportCode != null && (exportCode.indexOf(KEYWORD_KEYFIELD) != -1))
			{
				final String attributeName = targetAttributeDefinition.getAttributeName();
				final TargetAttributeFieldMapping mapping = fieldMappingForAttributeName(declaredFields, attributeName,
						targetItemMeta);

				// A key attribute must map to a field of the segment class, while a plain
				// attribute without a field is only logged and skipped in
				// determineAttributeFields.
				if (mapping == null)
				{
					throw new IllegalTargetItemDefinition("Attribute " + attributeName
							+ " is marked as a key field but not even part of the IDoc segment");
				}
				else
				{
					segmentKeyFields.add(mapping);
				}
			}
		}
		return segmentKeyFields;
	}

	/**
	 * Scans all IDoc attribute names of the target item and looks for the corresponding IDoc field.
	 * 
	 * @param targetItemMeta the current target item metadata
	 * @param declaredFields the fields of the current IDoc segment class
	 * @return a list of mappings from the target attribute to the IDoc segment field
	 */
	protected List<TargetAttributeFieldMapping> determineAttributeFields(final TargetItemMetadata targetItemMeta,
			final Field[] declaredFields)
	{
		final Set<TargetAttributeDefinition> targetAttributeDefinitions = targetItemMeta.getTargetAttributeDefinitions();

		final List<TargetAttributeFieldMapping> fieldMappings = new ArrayList<TargetAttributeFieldMapping>(
				targetAttributeDefinitions.size());

		for (final TargetAttributeDefinition targetAttributeDefinition : targetAttributeDefinitions)
		{
			final String attributeName = targetAttributeDefinition.getAttributeName();
			final TargetAttributeFieldMapping fieldMapping = fieldMappingForAttributeName(declaredFields, attributeName,
					targetItemMeta);
			if (fieldMapping == null)
			{
				if (isDebug())
				{
					LOG.debug("No IDoc class attribute found for target field " + attributeName
							+ ", this attribute will not be mapped");
				}
			}
			else
			{
				fieldMappings.add(fieldMapping);
			}
		}
		return fieldMappings;
	}

	private boolean isDebug()
	{
		return LOG.isDebugEnabled();
	}

	/**
	 * For a certain target attribute determines the corresponding IDoc field.
	 * 
	 * @param declaredFields the IDoc segment's class fields
	 * @param attributeName the target attribute name
	 * @param targetItemMeta the target item's metadata
	 * @return the TargetAttributeFieldMapping object
	 */
	protected TargetAttributeFieldMapping fieldMappingForAttributeName(final Field[] declaredFields, final String attributeName,
			final TargetItemMetadata targetItemMeta)
	{
		final Field field = iDocClassParser.fieldForChildElement(declaredFields, attributeName);
		TargetAttributeFieldMapping fieldMapping = null;
		if (field != null)
		{
			fieldMapping = new TargetAttributeFieldMapping();
			fieldMapping.setClassField(field);
			fieldMapping.setTargetAttributeName(attributeName);
			fieldMapping.setDataItemAttribute(getDataItemService().getDataItemAttribute(attributeName, targetItemMeta));
		}
		return fieldMapping;
	}

	public Stringifier getStringifier()
	{
		return stringifier;
	}

	public void setStringifier(final Stringifier stringifier)
	{
		this.stringifier = stringifier;
	}

	public IDocSenderService getiDocSender()
	{
		return iDocSender;
	}

	@Required
	public void setiDocSender(final IDocSenderService iDocSender)
	{
		this.iDocSender = iDocSender;
	}

	public IDocClassParser getPojoParser()
	{
		return iDocClassParser;
	}

	@Required
	public void setiDocClassParser(final IDocClassParser parser)
	{
		this.iDocClassParser = parser;
	}

	public DataItemService getDataItemService()
	{
		return dataItemService;
	}

	@Required
	public void setDataItemService(final DataItemService dataItemService)
	{
		this.dataItemService = dataItemService;
	}

	public IDocBuilder getiDocBuilder()
	{
		return iDocBuilder;
	}

	@Required
	public void setiDocBuilder(final IDocBuilder iDocBuilder)
	{
		this.iDocBuilder = iDocBuilder;
	}

	protected PublicationActionService getPublicationActionService()
	{
		return publicationActionService;
	}

	public void setPublicationActionService(final PublicationActionService service)
	{
		this.publicationActionService = service;
	}

	public Map<String, IDocTypeMetaData> getIdocTypeMetaDatas()
	{
		return idocTypeMetaDatas;
	}

	public IDocTargetSystemLookupService getIdocTargetSystemLookup()
	{
		return idocTargetSystemLookup;
	}

	@Required
	public void setIdocTargetSystemLookup(final IDocTargetSystemLookupService service)
	{
		this.idocTargetSystemLookup = service;
	}
}
