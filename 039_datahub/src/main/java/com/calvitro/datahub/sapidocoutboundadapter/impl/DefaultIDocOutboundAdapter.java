package com.calvitro.datahub.sapidocoutboundadapter.impl;

import com.calvitro.datahub.adapter.AdapterService;
import com.calvitro.datahub.api.publication.PublicationException;
import com.calvitro.datahub.domain.ItemMetadata;
import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.dto.publication.PublicationResult;
import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DefaultDataHubIdBasedPageRequest;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.sapidocoutboundadapter.IDocBuilder;
import com.calvitro.datahub.sapidocoutboundadapter.IDocClassParser;
import com.calvitro.datahub.sapidocoutboundadapter.IDocSenderService;
import com.calvitro.datahub.sapidocoutboundadapter.IDocSendingResult;
import com.calvitro.datahub.sapidocoutboundadapter.IDocTargetSystem;
import com.calvitro.datahub.sapidocoutboundadapter.IDocTargetSystemLookupService;
import com.calvitro.datahub.sapidocoutboundadapter.IDocTargetSystemNotFoundException;
import com.calvitro.datahub.sapidocoutboundadapter.IllegalTargetItemDefinition;
import com.calvitro.datahub.service.PublicationActionService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Publishes the target items of one publication as IDocs. It groups items into IDocs, fills the
 * control record fields, sends each IDoc and reports errors per canonical item. Both metadata
 * caches are instance fields and are shared by all publications run through this adapter.
 */
public class DefaultIDocOutboundAdapter implements AdapterService
{
	/**
	 * Page size Integer.MAX_VALUE from offset 0, so each lookup returns all items of one type in a
	 * single page.
	 */
	private static final DataHubIdBasedPageable ALL = new DefaultDataHubIdBasedPageRequest(
			Integer.MAX_VALUE, 0L);
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DefaultIDocOutboundAdapter.class);
	private static final String PATH_DELIMITER_REGEX = "\\$";

	/** Builds the IDoc from publication to the target system. */
	private IDocBuilder iDocBuilder;

	/** Class parser is responsible for retrieving the Java field names from IDoc classes. */
	private IDocClassParser iDocClassParser;

	/** Metadata cached about segments of IDoc type - avoiding lookups into the java model by reflection. */
	private final Map<SegmentMetaDataKey, IDocSegmentMetaData> idocSegmentMetaDatas = new ConcurrentHashMap<>();

	/** The service to send IDocs to the SAP system. */
	private IDocSenderService iDocSender;
	/**
	 * Resolves target systems both for the whole publication and for each IDoc by its receiver
	 * name.
	 */
	private IDocTargetSystemLookupService idocTargetSystemLookup;
	/** Metadata cached about IDoc types - avoiding lookups into the java model by reflection. */
	private final Map<String, IDocTypeMetaData> idocTypeMetaDatas = new ConcurrentHashMap<>();
	/** Manages access to items involved in a publication. */
	private PublicationActionService publicationActionService;

	/** The transaction manager to open separate transactions while reading data from the database.  */
	private PlatformTransactionManager transactionManager;

	/**
	 * Items are read inside one transaction and copied into a list before any IDoc is built.
	 * Sorting by the type string puts every ancestor type before its descendants, since "T$S1" is
	 * a prefix of "T$S1$S2" and sorts first. Within one type, items are grouped by canonical item
	 * id, then ordered by their own id.
	 */
	protected Map<IDocIdentifier, IDocWithTargetItems> addAllTargetItems(
			final TargetSystemPublication pub)
					throws ReflectiveOperationException
	{
		// grab all TargetItems in a transaction, sorted by type, canonical item and id
		final List<TargetItem> collect = new TransactionTemplate(
				transactionManager).execute(status -> pub.getTargetSystem()
						.getTargetItemMetadata().stream()
						.map(ItemMetadata::getItemType).sorted().map(type -> publicationActionService
								.findTargetItemsByPublication(pub.getPublicationId(), type, ALL))
						.flatMap(Collection::stream)
						.sorted(
								Comparator.comparing(BaseDataItem::getType).thenComparing(
										Comparator.comparing(TargetItem::getCanonicalItem,
												Comparator.comparing(BaseDataItem::getId)))
								.thenComparing(Comparator.comparing(BaseDataItem::getId)))
						.collect(Collectors.toList()));

		// A TreeMap without comparator keeps IDocs in the natural order of IDocIdentifier, which
		// needs to be Comparable. That order is the order sendIDocs sends in.
		final Map<IDocIdentifier, IDocWithTargetItems> iDocs = new TreeMap<>();
		final Set<TargetItemMetadata> targetItemMetadata = pub.getTargetSystem()
				.getTargetItemMetadata();

		for (final TargetItem targetItem : collect)
		{
			final TargetItemContextInfo contextInfo = createContextInfoForTargetItem(
					targetItemMetadata, targetItem);
			// add this data information to the IDoc
			iDocBuilder.addTargetItem(iDocs, contextInfo, targetItem);
		}

		return iDocs;
	}

	protected List<SegmentInfo> buildParentSegmentPath(
			final TargetItem targetItem, final IDocSegmentMetaData segmentMeta)
	{
		// for each parent also calculate the segment key
		return segmentMeta.getParentMetaData().stream()
				.map(parentMeta -> new SegmentInfo(buildSegmentKey(targetItem,
						parentMeta), parentMeta)).collect(Collectors.toList());
	}

	protected List<SegmentKeyLine> buildSegmentKey(final TargetItem targetItem,
			final IDocSegmentMetaData segmentMeta)
	{
		final List<SegmentKeyLine> result = new ArrayList<>();

		// Key values are cast to String, so a non-String attribute fails with ClassCastException.
		// A null value is kept as is in its key line.
		for (final TargetAttributeFieldMapping mapping : segmentMeta
				.getSegmentKeyMappings())
		{
			// segment key values are expected to be strings
			final String value = (String) targetItem.getField(
					mapping.getTargetAttributeName());
			result.add(new SegmentKeyLine(mapping, value));
		}
		return result;
	}

	protected List<SegmentInfo> buildSegmentPath(final TargetItem targetItem,
			final IDocSegmentMetaData segmentMeta)
	{
		final List<SegmentInfo> segmentPath = buildParentSegmentPath(targetItem,
				segmentMeta);
		// add last part of the path
		segmentPath.add(new SegmentInfo(buildSegmentKey(targetItem, segmentMeta),
				segmentMeta));
		return segmentPath;
	}

	/**
	 * Calculates a new (extended) target item type with a subsegment.
	 * Nothing but concatenation - but having all the info in one place
	 * 
	 * @param targetItemType
	 *           Type of the IDoc segment or type
	 * @param segmentName
	 *           Name of the segment
	 * @return Extended type name
	 */
	protected String childTargetItemType(final String targetItemType,
			final String segmentName)
	{
		// Example: ("", "S1") gives "S1"; ("T", "S1") gives "T$S1".
		return targetItemType.isEmpty() ? segmentName
				: targetItemType + '$' + segmentName;
	}

	protected IDocTypeMetaData createAndAddIDocTypeMetaData(
			final String exportCode, final String iDocType)
	{
		final String messageType = extractHint(exportCode, "messagetype=");
		// sort order for the idocs
		final String sortOrderString = extractHint(exportCode, "sendorder=");
		// An absent sendorder= hint gives 0. A non-numeric one makes parseInt throw
		// NumberFormatException.
		final int sortOrder = sortOrderString.isEmpty() ? 0
				: Integer.parseInt(sortOrderString);

		// created fresh, setting fields now
		final IDocTypeMetaData iDocMeta = new IDocTypeMetaData();
		iDocMeta.setIdocType(iDocType);
		// load IDoc class
		iDocMeta.setIdocClass(iDocClassParser.classForIdocType(iDocType));
		iDocMeta.setSendOrder(sortOrder);
		iDocMeta.setMessageType(messageType);
		return iDocMeta;
	}

	protected TargetItemContextInfo createContextInfoForTargetItem(
			final Set<TargetItemMetadata> targetItemMetas,
			final TargetItem targetItem)
	{
		final String targetItemType = targetItem.getType();
		// lookup target item metadata
		final TargetItemMetadata targetItemMeta = lookupTargetItemMetadata(
				targetItemMetas, targetItemType);
		final IDocTypeMetaData iDocTypeMeta = determineIDocTypeMetadata(
				targetItemMeta);

		// now determine the segment path - with the idoc class set
		final IDocSegmentMetaData segmentMeta = determineIDocSegmentMetaData(
				targetItemMetas, targetItemMeta, iDocTypeMeta.getIdocType());

		final TargetItemContextInfo contextInfo = new TargetItemContextInfo();
		contextInfo.setIDocTypeMetadata(iDocTypeMeta);
		contextInfo.setSegmentPath(buildSegmentPath(targetItem, segmentMeta));

		// the IDoc key is read from the attribute named by the idockeyfield hint
		final String iDocKeyValue = (String) targetItem
				.getField(segmentMeta.getiDocKeyFieldAttributeName());
		// A null key aborts the whole publication rather than skipping this item. A non-String
		// value already fails on the cast above.
		if (iDocKeyValue == null)
		{
			throw new IllegalStateException("IDoc key in field "
					+ segmentMeta.getiDocKeyFieldAttributeName()
					+ " not set for target item " + targetItem);
		}
		contextInfo.setIdocKey(iDocKeyValue);
		return contextInfo;
	}

	/**
	 * Analyzes the TargetItemMetadata to discover all required metadata.
	 * Does some caching of intermediate results.
	 * 
	 * @param targetItemMetas
	 *           Metadata available for the target system
	 * @param targetItemMeta
	 *           Metadata to analyze for the target item
	 * @param iDocType
	 *           The type of the IDoc needed to buid up the segment path
	 * @return Segment meta data
	 * @throws IllegalTargetItemDefinition
	 *            If the target item does not match the IDoc segment
	 */
	protected IDocSegmentMetaData createIDocSegmentMetaData(
			final Set<TargetItemMetadata> targetItemMetas,
			final TargetItemMetadata targetItemMeta, final String iDocType)
	{
		final String itemType = targetItemMeta.getItemType();
		final String exportCode = targetItemMeta.getExportCode();
		final String segmentName = segmentNameForTargetItem(itemType,
				exportCode);

		// The path always begins with the IDOC root entry, so getLast below never runs on an empty
		// list. Its field class is where this segment's field is searched.
		final LinkedList<IDocSegmentMetaData> parentMetas = determineSegmentPath(
				targetItemMetas, targetItemMeta, iDocType);

		// class is now determined by the segment path
		final FieldInfo fieldInfo = fieldInfoForChildSegment(
				parentMetas.getLast().getFieldInfo().getFieldClass(), segmentName);

		final String iDocKeyFieldName = extractHint(exportCode, "idockeyfield=");

		// start building the segment data
		final IDocSegmentMetaData segmentMeta = new IDocSegmentMetaData();
		segmentMeta.setParentMetaData(parentMetas);
		segmentMeta.setFieldInfo(fieldInfo);
		segmentMeta.setiDocKeyFieldAttributeName(iDocKeyFieldName);

		final Field[] declaredFields = fieldInfo.getFieldClass()
				.getDeclaredFields();

		// field mappings for key fields and data fields
		final List<TargetAttributeFieldMapping> segmentKeyMappings = determineSegmentKeyMappings(
				declaredFields, targetItemMeta);
		segmentMeta.setSegmentKeyMappings(segmentKeyMappings);

		// A repeatable (0..n) segment needs at least one keyfield=true attribute, otherwise the
		// definition is rejected before any data field mapping is built.
		if (fieldInfo.isCollection() && segmentKeyMappings.isEmpty())
		{
			throw new IllegalTargetItemDefinition("Segment for target item "
					+ itemType
					+ " has cardinality 0..n but no segment key is defined");
		}

		// now determine the fields mapping to attributes
		segmentMeta.setAttributeFieldMappings(
				determineAttributeFields(targetItemMeta, declaredFields));
		return segmentMeta;
	}

	/**
	 * One ErrorData is made per target item in the IDoc, all with the same code and text. Several
	 * target items of one canonical item give repeated entries for that id.
	 */
	protected List<ErrorData> createPublicationErrorData(
			final IDocWithTargetItems iDoc, final IDocSendingResult result)
	{
		final String code = Integer.toString(result.getErrorCode());
		final String message = result.getErrorText();
		return iDoc.getTargetItems().stream().map(TargetItem::getCanonicalItem)
				.map(BaseDataItem::getId).map(id -> {
					final ErrorData errorData = new ErrorData();
					errorData.setCanonicalItemId(id);
					errorData.setCode(code);
					errorData.setMessage(message);
					return errorData;
				}).collect(Collectors.toList());
	}

	/**
	 * Attributes with no matching field in the segment class are skipped without error. Key
	 * attributes throw instead, in determineSegmentKeyMappings.
	 */
	protected List<TargetAttributeFieldMapping> determineAttributeFields(
			final TargetItemMetadata targetItemMeta, final Field[] declaredFields)
	{
		final List<TargetAttributeFieldMapping> fieldMappings = new ArrayList<>();
		for (final TargetAttributeDefinition targetAttributeDefinition : targetItemMeta
				.getTargetAttributeDefinitions())
		{
			final TargetAttributeFieldMapping fieldMapping = fieldMappingForAttributeName(
					declaredFields, targetAttributeDefinition.getAttributeName());
			if (null != fieldMapping)
			{
				fieldMappings.add(fieldMapping);
			}
		}
		return fieldMappings;
	}

	protected IDocSegmentMetaData determineIDocSegmentMetaData(
			final Set<TargetItemMetadata> targetItemMetas,
			final TargetItemMetadata targetItemMeta, final String iDocType)
	{
		// The key is the IDoc type plus the last part of the item type only. Two item types ending
		// in the same segment name within one IDoc type therefore share one entry, built from
		// whichever is seen first. A segmentname= alias is not part of the key.
		final SegmentMetaDataKey segmentMetaKey = new SegmentMetaDataKey(iDocType,
				segmentNameForItemType(targetItemMeta.getItemType()));
		// Get and put are separate steps, so concurrent misses each build an entry and the later
		// put wins.
		IDocSegmentMetaData segmentMeta = idocSegmentMetaDatas.get(segmentMetaKey);
		if (segmentMeta == null)
		{
			segmentMeta = createIDocSegmentMetaData(targetItemMetas, targetItemMeta,
					iDocType);
			idocSegmentMetaDatas.put(segmentMetaKey, segmentMeta);
		}
		return segmentMeta;
	}

	protected IDocTypeMetaData determineIDocTypeMetadata(
			final TargetItemMetadata targetItemMeta)
	{
		// The IDoc type is everything before the first '$': "T$S1$S2" gives "T", and a type
		// without '$' is used whole.
		final String iDocType = targetItemMeta.getItemType().split("\\$", 2)[0];
		// The key is the IDoc type alone, so the messagetype= and sendorder= hints of the first
		// target item of that type to miss the cache decide them for every item of that type.
		IDocTypeMetaData iDocMeta = idocTypeMetaDatas.get(iDocType);
		if (iDocMeta == null)
		{
			iDocMeta = createAndAddIDocTypeMetaData(
					/* allHints */targetItemMeta.getExportCode(), iDocType);
			idocTypeMetaDatas.put(iDocType, iDocMeta);
		}
		return iDocMeta;
	}

	protected IDocSegmentMetaData determineMetaDataForIDocRootSegment(
			final Class<?> iDocClazz, final String iDocType)
	{
		// The root entry is keyed by the segment name "IDOC". It has no key mappings and no parent
		// list, and its field is the one matched to "IDOC" in the IDoc class.
		final SegmentMetaDataKey segmentMetaKey = new SegmentMetaDataKey(iDocType,
				"IDOC");
		IDocSegmentMetaData segmentMeta = idocSegmentMetaDatas.get(segmentMetaKey);
		if (segmentMeta == null)
		{
			segmentMeta = new IDocSegmentMetaData();
			// empty list
			segmentMeta.setSegmentKeyMappings(Collections.emptyList());
			segmentMeta.setFieldInfo(fieldInfoForChildSegment(iDocClazz, "IDOC"));
			idocSegmentMetaDatas.put(segmentMetaKey, segmentMeta);
		}
		return segmentMeta;
	}

	/**
	 * Key mappings keep the order of the attribute definitions, and that order becomes the order
	 * of the segment key lines.
	 */
	protected List<TargetAttributeFieldMapping> determineSegmentKeyMappings(
			final Field[] declaredFields, final TargetItemMetadata targetItemMeta)
	{
		final List<TargetAttributeFieldMapping> segmentKeyFields = new ArrayList<>(
				2);
		for (final TargetAttributeDefinition definition : targetItemMeta
				.getTargetAttributeDefinitions())
		{
			// there is no need of a full-blown parser
			final String exportCode = definition.getExportCode();
			// This is a plain substring test, so "keyfield=true" anywhere in the attribute's
			// export code marks a key. A null export code marks nothing.
			if (exportCode != null && exportCode.indexOf("keyfield=true") != -1)
			{
				final String attributeName = definition.getAttributeName();
				final TargetAttributeFieldMapping mapping = fieldMappingForAttributeName(
						declaredFields, attributeName);
				if (mapping == null)
				{
					throw new IllegalTargetItemDefinition(
							"Attribute " + attributeName
							+ " is marked as a key field but not even part of the IDoc segment");
				}
				segmentKeyFields.add(mapping);
			}
		}
		return segmentKeyFields;
	}

	protected LinkedList<IDocSegmentMetaData> determineSegmentPath(
			final Set<TargetItemMetadata> targetItemMetas,
			final TargetItemMetadata targetItemMeta, final String iDocType)
	{
		final LinkedList<IDocSegmentMetaData> parentMetas = new LinkedList<>();
		// Each step's field class becomes the class in which the next segment's field is looked
		// up, starting from the IDoc class.
		Class<?> clazz = determineIDocTypeMetadata(targetItemMeta).getIdocClass();
		String targetItemType = iDocType;

		for (final String segmentName : parentPathWithIDocRootSegment(
				targetItemMeta.getItemType()))
		{
			IDocSegmentMetaData segmentMeta;
			if ("IDOC".equals(segmentName))
			{
				segmentMeta = determineMetaDataForIDocRootSegment(clazz, iDocType);
			}
			else
			{
				targetItemType = childTargetItemType(targetItemType, segmentName);
				// Resolving a parent goes through the same cache and builds that parent's own path
				// in turn. Metadata for a deep segment therefore creates entries for every
				// ancestor.
				segmentMeta = determineIDocSegmentMetaData(targetItemMetas,
						lookupTargetItemMetadata(targetItemMetas, targetItemType),
						iDocType);
			}
			// the nested segment meta data is needed to find out their parent class
			clazz = segmentMeta.getFieldInfo().getFieldClass();
			// fill the path from start to end
			parentMetas.add(segmentMeta);
		}
		return parentMetas;
	}

	/**
	 * The element type comes from the getter's generic return type, not from the field, so the
	 * segment class needs a public getter named by getterNameForFieldName. A raw return type, or a
	 * type argument that is not a plain class, ends in ClassCastException and is reported like a
	 * missing getter.
	 */
	protected Class<?> elementTypeOfCollection(final Class<?> clazz,
			final Field field)
	{
		try
		{
			final Method getter = clazz.getMethod(getterNameForFieldName(field));
			final ParameterizedType pType = (ParameterizedType) getter
					.getGenericReturnType();
			return (Class<?>) pType.getActualTypeArguments()[0];
		}
		catch (NoSuchMethodException | ClassCastException e)
		{
			throw new IllegalTargetItemDefinition(
					"No getter found for field " + field + " in " + clazz, e);
		}
	}

	/**
	 * Hints are '|'-separated keyword=value pairs. The value runs from after the keyword to the
	 * next '|' or the end, so "messagetype=M|sendorder=2" with "sendorder=" gives "2". The keyword
	 * is matched anywhere in the text, and an absent keyword gives "".
	 */
	protected String extractHint(final String allHints, final String keyword)
	{
		final int index = allHints.indexOf(keyword);
		if (index > -1)
		{
			final int beingIndex = index + keyword.length();
			final int endIndex = allHints.indexOf(/* '|' */124, beingIndex);
			return endIndex == -1 ? allHints.substring(beingIndex)
					: allHints.substring(beingIndex, endIndex);
		}
		return "";
	}

	/**
	 * A Collection-typed field marks a repeatable segment: its element type becomes the segment
	 * class and the flag is true. No matching field throws.
	 */
	protected FieldInfo fieldInfoForChildSegment(final Class<?> clazz,
			final String segmentName)
	{
		final Field field = iDocClassParser.fieldForChildElement(
				clazz.getDeclaredFields(), segmentName);
		if (field == null)
		{
			throw new IllegalTargetItemDefinition(
					"No IDoc segment found for name " + segmentName);
		}
		final Class<?> resultClass = field.getType();
		if (Collection.class.isAssignableFrom(resultClass))
		{
			final Class<?> elementClass = elementTypeOfCollection(clazz, field);
			return new FieldInfo(elementClass, field, true);
		}
		else
		{
			return new FieldInfo(resultClass, field, false);
		}
	}

	/**
	 * Returns null instead of throwing, so each caller decides: attribute mapping skips the
	 * attribute, key mapping throws.
	 */
	protected TargetAttributeFieldMapping fieldMappingForAttributeName(
			final Field[] declaredFields, final String attributeName)
	{
		final Field field = iDocClassParser
				.fieldForChildElement(declaredFields, attributeName);
		if (field == null)
		{
			return null;
		}
		return new TargetAttributeFieldMapping(field, attributeName);
	}

	public String getTargetSystemType()
	{
		return "SAP_IDOC";
	}

	/**
	 * Only the first letter is capitalised: field "foo" gives "getFoo". An empty field name throws
	 * from charAt.
	 */
	protected String getterNameForFieldName(final Field field)
	{
		final String name = field.getName();
		final StringBuilder sb = new StringBuilder(/* "get".length */3 + name.length()).append("get")
				.append(name);
		sb.setCharAt(/* "get".length */3,
				Character.toUpperCase(name.charAt(0)));
		return sb.toString();
	}

	protected TargetItemMetadata lookupTargetItemMetadata(
			final Set<TargetItemMetadata> targetItemMetas,
			final String targetItemType)
	{
		for (final TargetItemMetadata metaData : targetItemMetas)
		{
			if (metaData.getItemType().equals(targetItemType))
			{
				return metaData;
			}
		}
		throw new IllegalTargetItemDefinition(
				"TargetItem does not exist: " + targetItemType);
	}

	/**
	 * Example: "T$S1$S2" splits into three parts and yields ["IDOC", "S1"]. The IDoc type is
	 * replaced by the root segment and the item's own segment is dropped.
	 */
	protected String[] parentPathWithIDocRootSegment(final String targetItemType)
	{
		final String[] segmentPath = targetItemType.split(PATH_DELIMITER_REGEX);
		// A type with no '$' gives a zero-length array, so the assignment to index 0 throws. Item
		// types reaching here must name at least one segment below the IDoc type.
		final String[] resultPath = new String[segmentPath.length - 1];
		resultPath[0] = "IDOC"; // set root segment name
		// copying the result
		System.arraycopy(segmentPath, /* source offset */1,
				/* destination offset */resultPath,
				/* +root segment */1, resultPath.length - /* -root segment */1);
		return resultPath;
	}

	@Override
	public void publish(final TargetSystemPublication p,
			final String serverURL) throws PublicationException
	{
		// Reflection errors are rethrown as the unchecked IllegalTargetItemDefinition. A target
		// system that cannot be looked up becomes PublicationException.
		try
		{
			final IDocTargetSystem system = idocTargetSystemLookup
					.lookupIDocTargetSystem(p.getTargetSystem());
			LOGGER.debug("IDoc target system: {} / {}", system.getReceiverName(),
					system.getUrl());

			final Map<IDocIdentifier, IDocWithTargetItems> iDocs = addAllTargetItems(
					p);

			// set receiver name into all IDocs where none has been set yet
			iDocs.values().stream().map(IDocWithTargetItems::getiDoc)
			.forEach(idoc -> setIDOCFields(idoc, system.getReceiverName()));

			// setIDOCFields must run before this. sendIDocs reads RCVPRN from each IDoc to pick
			// its destination, and only IDocs with no receiver of their own get the system's
			// receiver name.
			final PublicationResult result = sendIDocs(iDocs, system);
			publicationActionService
			.completeTargetSystemPublication(p.getPublicationId(), result);
		}
		catch (final ReflectiveOperationException e)
		{
			throw new IllegalTargetItemDefinition(
					"Target item could not be exported due to illegal fieldnames",
					e);
		}
		catch (final IDocTargetSystemNotFoundException e)
		{
			throw new PublicationException(
					"Publication failed because IDoc target system could not be determined",
					e);
		}
	}

	/**
	 * An IDoc may name its own receiver in RCVPRN. If no target system is found under that name,
	 * the publication-level system is used and a warning is logged.
	 */
	protected IDocTargetSystem readHttpDestination(
			final IDocWithTargetItems idocEntry,
			final IDocTargetSystem fallBackHttpDestination)
	{
		try
		{
			final String receiverName = readReceiverName(idocEntry.getiDoc());
			return idocTargetSystemLookup.lookupIDocTargetSystem(receiverName);
		}
		catch (final IDocTargetSystemNotFoundException ex)
		{
			LOGGER.warn(
					"Error reading HttpDestination, using fallBackHttpDestination instead.",
					ex);
			return fallBackHttpDestination;
		}
	}

	/**
	 * The IDoc is passed as Object, so getIDOC, getEDI_DC40 and getRCVPRN are called by
	 * reflection. Reflection failures become IllegalStateException.
	 */
	protected String readReceiverName(final Object idocType)
	{
		try
		{
			final Object idoc = idocType.getClass().getMethod("getIDOC")
					.invoke(idocType);
			final Object edidc40 = idoc.getClass().getMethod("getEDI_DC40")
					.invoke(idoc);
			return (String) edidc40.getClass().getMethod("getRCVPRN")
					.invoke(edidc40);
		}
		catch (final ReflectiveOperationException e)
		{
			throw new IllegalStateException("Error reading ReceiverName", e);
		}
	}

	/**
	 * Example: "T$S1$S2" gives "S2". A type without '$' is returned whole.
	 */
	protected String segmentNameForItemType(final String itemType)
	{
		final int index = itemType.lastIndexOf('$');
		return index == -1 ? itemType : itemType.substring(index + 1);
	}

	/**
	 * A segmentname= hint wins over the type's last part when choosing the field. The segment
	 * cache key still uses the last part of the type.
	 */
	protected String segmentNameForTargetItem(final String itemType,
			final String exportCode)
	{
		// the segment name might have been added to the export code args as well
		final String segmentNameByAlias = extractHint(exportCode, "segmentname=");
		// otherwise use last element of the target item type
		return segmentNameByAlias.isEmpty() ? segmentNameForItemType(itemType)
				: segmentNameByAlias;
	}

	/**
	 * Sends all IDocs to the SAP system.
	 * 
	 * @param iDocs
	 *           Map of IDoc identifiers to IDocWithTargetItems objects
	 * @param httpDestination
	 *           Target system defining location of receiving SAP system
	 * @return PublicationResult that indicates if sending was successful
	 */
	protected PublicationResult sendIDocs(
			final Map<IDocIdentifier, IDocWithTargetItems> iDocs,
			final IDocTargetSystem httpDestination) throws PublicationException
	{
		LOGGER.debug("Sending {} IDocs to ERP", iDocs.size());

		final List<ErrorData> publicationErrors = new ArrayList<>();

		int failCount = 0;

		// Each IDoc is sent on its own in map order. A failure is recorded and sending goes on
		// with the next IDoc.
		for (final Map.Entry<IDocIdentifier, IDocWithTargetItems> entry : iDocs
				.entrySet())
		{
			// Note, the HttpDestination can be read from the receiverName-field
			// of the IDoc under certain conditions
			final IDocTargetSystem destination = readHttpDestination(
					entry.getValue(), httpDestination);

			final IDocSendingResult result = sendSingleIDoc(destination, entry);
			if (!result.isSuccess())
			{
				publicationErrors
				.addAll(createPublicationErrorData(entry.getValue(), result));
				failCount++;
			}
		}

		final PublicationResult publicationResult = new PublicationResult();
		// A crash report is set only when every IDoc failed. An empty map gives failCount 0, so no
		// crash report and an empty error list. Partial failures only add error data.
		if (failCount > 0 && failCount == iDocs.size())
		{ // 100% error rate -> crash report needed
			publicationResult
			.setCrashReport("No IDoc could be sent - receiving system down?");
		}
		publicationResult.setExportErrorDatas(publicationErrors);

		return publicationResult;
	}

	/**
	 * Sends a single IDoc to an SAP system.
	 * 
	 * @param httpDestination
	 *           Target system defining location of the receiving SAP system
	 * @param entry
	 *           Map entry having an IDoc identifier as key and IDocWithTargetItems as value
	 * @return IDocSendingResult for the sending process
	 */
	protected IDocSendingResult sendSingleIDoc(
			final IDocTargetSystem httpDestination,
			final Map.Entry<IDocIdentifier, IDocWithTargetItems> entry)
	{
		LOGGER.debug("Sending {}", entry.getKey());
		return iDocSender.sendIDoc(entry.getValue().getiDoc(), httpDestination);
	}

	@Required
	public void setiDocBuilder(final IDocBuilder iDocBuilder)
	{
		this.iDocBuilder = iDocBuilder;
	}

	@Required
	public void setiDocClassParser(final IDocClassParser parser)
	{
		this.iDocClassParser = parser;
	}

	/**
	 * BEGIN, DIRECT, SEGMENT and TABNAM are always overwritten. RCVPRN and RCVPOR get receiverName
	 * only while still null, so values already set on the IDoc are kept.
	 */
	protected void setIDOCFields(final Object idocType,
			final String receiverName)
	{
		try
		{
			// The BEGIN-attribute is always "1"
			// get IDoc segment
			final Object idoc = idocType.getClass().getMethod("getIDOC")
					.invoke(idocType);
			idoc.getClass().getMethod("setBEGIN", String.class).invoke(idoc, "1");
			// get EDI_DC40-segment attributes
			// setting attributes
			final Object edidc40 = idoc.getClass().getMethod("getEDI_DC40")
					.invoke(idoc);
			edidc40.getClass().getMethod("setDIRECT", String.class).invoke(edidc40,
					"1");
			if (edidc40.getClass().getMethod("getRCVPRN").invoke(edidc40) == null)
			{
				edidc40.getClass().getMethod("setRCVPRN", String.class)
				.invoke(edidc40, receiverName);
			}
			if (edidc40.getClass().getMethod("getRCVPOR").invoke(edidc40) == null)
			{
				edidc40.getClass().getMethod("setRCVPOR", String.class)
				.invoke(edidc40, receiverName);
			}
			edidc40.getClass().getMethod("setSEGMENT", String.class).invoke(edidc40,
					"1");
			edidc40.getClass().getMethod("setTABNAM", String.class).invoke(edidc40,
					"EDI_DC40");
		}
		catch (final ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Required
	public void setiDocSender(final IDocSenderService iDocSender)
	{
		this.iDocSender = iDocSender;
	}

	@Required
	public void setIdocTargetSystemLookup(
			final IDocTargetSystemLookupService service)
	{
		this.idocTargetSystemLookup = service;
	}

	public void setPublicationActionService(
			final PublicationActionService service)
	{
		this.publicationActionService = service;
	}

	@Resource(name = "transactionManager")
	public void setTransactionManager(
			final PlatformTransactionManager transactionManager)
	{
		this.transactionManager = transactionManager;
	}
}
