package com.calvitro.datahub.core.impex;

import com.google.common.base.Optional;
import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.runtime.domain.PublicationType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A utility class that is used for grouping {@link TargetAttributeDefinition}s according to their localizability
 * characteristics, and for splitting processed attributes mappings into separate lists of localizable and
 * non-localizable {@link TargetAttributeDefinition}-{@link DataItemAttribute} pairs.
 * <p/>
 * This class is immutable provided the collection passed into {@link #forType(TargetItemMetadata, Collection)} cannot be
 * modified externally.
 */
@Immutable
public class HeaderParameters {

  private static final Logger logger = LoggerFactory.getLogger(HeaderParameters.class);

  private final TargetItemMetadata typeMetadata;
  private final List<Pair<TargetAttributeDefinition, Optional<DataItemAttribute>>> localizableAttributePairs;
  private final List<Pair<TargetAttributeDefinition, Optional<DataItemAttribute>>> nonLocalizableAttributePairs;

  private final List<TargetAttributeDefinition> optionalLocalizedParameters;
  private final List<TargetAttributeDefinition> optionalNonLocalizedParameters;
  private final List<TargetAttributeDefinition> requiredLocalizedParameters;
  private final List<TargetAttributeDefinition> requiredNonLocalizedParameters;

  private HeaderParameters(final TargetItemMetadata metadata) {
    this.typeMetadata = metadata;
    localizableAttributePairs = new ArrayList<>();
    nonLocalizableAttributePairs = new ArrayList<>();

    optionalLocalizedParameters = new ArrayList<>();
    optionalNonLocalizedParameters = new ArrayList<>();
    requiredLocalizedParameters = new ArrayList<>();
    requiredNonLocalizedParameters = new ArrayList<>();
  }

  /**
   * Using type metadata and target attribute definitions this factory method creates a HeaderParameters instance for
   * the specified type.
   *
   * @param metadata   the type metadata
   * @param attributes the collection of target attribute definitions to group
   *
   * @return a new {@link HeaderParameters} instance for the specified arguments
   */
  public static HeaderParameters forType(final TargetItemMetadata metadata,
                                         final Collection<TargetAttributeDefinition> attributes) {
    // The lists are filled before the instance is returned, and nothing adds to them afterwards.
    HeaderParameters params = new HeaderParameters(metadata);
    params.populateWith(attributes);
    return params;
  }

  /**
   * This groups the metadata's own attribute definitions.
   */
  public static HeaderParameters forType(final TargetItemMetadata metadata) {
    return forType(metadata, metadata.getTargetAttributeDefinitions());
  }

  /*
   * 1. If any attribute is both mandatory in header and localizable, all attributes go into the localizable block.
   * 2. Otherwise mandatory or localizable attributes go into the localizable block, and all non-localizable
   *    attributes go into the non-localizable block.
   * 3. The localizable block is dropped when none of its attributes has a data item attribute.
   * @param attributes - the attributes
   */
  private void populateWith(final Collection<TargetAttributeDefinition> attributes) {
    boolean attrListContainsLocalizedAttrs = false;
    // This must be decided before the loop, because one mandatory localizable attribute switches
    // every attribute into the localizable block.
    final boolean isMandatoryInHeaderAndLocalizable = evaluateTargetAttributesMandatoryAndLocalizable(attributes);
    for (final TargetAttributeDefinition definition : attributes) {
      // An absent data item attribute counts as non-localizable everywhere in this class.
      final Optional<DataItemAttribute> attribute = TargetItem.getAttributeDefinition(definition);
      // The required and optional parameter lists are filled for every attribute, whichever block
      // mode applies.
      addAttributeDefinition(definition, attribute);
      logger.trace("Populating attributes for impex headers - " + (!attribute.isPresent()
                                                                   ? "null attribute found for attribute name " + definition
              .getAttributeName()
                                                                   : definition.getAttributeName() + " - attribute: " + attribute
              .get()));
      if (!isMandatoryInHeaderAndLocalizable) {
        if (definition.isMandatoryInHeader() || attribute.isPresent() && attribute.get().isLocalizable()) {
          // A mandatory attribute with no data item attribute joins the block but does not mark
          // it, so a block holding only such attributes is cleared below.
          if (attribute.isPresent()) {
            attrListContainsLocalizedAttrs = true;
          }
          getLocalizableBlockAttributes().add(new ImmutablePair<>(definition, attribute));
        }
        /*
         * Non-localizable attributes are added to the non-localizable block; mandatory ones therefore appear in
         * both blocks, while localizable ones appear only in the localizable block.
         */
        if (!(attribute.isPresent() && attribute.get().isLocalizable())) {
          getNonLocalizableBlockAttributes().add(new ImmutablePair<>(definition, attribute));
        }
      } else {
        // In this mode the non-localizable block stays empty, so createHeader(publicationType)
        // returns null.
        getLocalizableBlockAttributes().add(new ImmutablePair<>(definition, attribute));
        attrListContainsLocalizedAttrs = true;
      }
    }
    // For example, code (mandatory, not localizable) plus name (localizable) gives the localizable
    // block [code, name] and the non-localizable block [code]. With code alone, the localizable
    // block is cleared and only [code] remains, in the non-localizable block.
    if (!attrListContainsLocalizedAttrs) {
      localizableAttributePairs.clear();
    }
  }

  private void addAttributeDefinition(final TargetAttributeDefinition definition,
                                      final Optional<DataItemAttribute> attribute) {
    if (isLocalizable(attribute)) {
      if (definition.isMandatoryInHeader()) {
        requiredLocalizedParameters.add(definition);
      } else {
        optionalLocalizedParameters.add(definition);
      }
    } else {
      if (definition.isMandatoryInHeader()) {
        requiredNonLocalizedParameters.add(definition);
      } else {
        optionalNonLocalizedParameters.add(definition);
      }
    }
  }

  /**
   * This returns true at the first attribute that is both mandatory in header and localizable.
   */
  private boolean evaluateTargetAttributesMandatoryAndLocalizable(
          final Collection<TargetAttributeDefinition> targetAttrs) {
    boolean isMandatoryInHeaderAndLocalizable = false;
    for (final TargetAttributeDefinition targetAttributeDefinition : targetAttrs) {
      final Optional<DataItemAttribute> attr = TargetItem.getAttributeDefinition(targetAttributeDefinition);
      if (isMandatory(targetAttributeDefinition, attr)) {
        isMandatoryInHeaderAndLocalizable = true;
        break;
      }
    }
    return isMandatoryInHeaderAndLocalizable;
  }

  private boolean isMandatory(final TargetAttributeDefinition def, final Optional<DataItemAttribute> attr) {
    return def.isMandatoryInHeader() && isLocalizable(attr);
  }

  private boolean isLocalizable(final Optional<DataItemAttribute> attr) {
    return attr.isPresent() && attr.get().isLocalizable();
  }

  /**
   * Gets the list of pairs targetAttribute-attribute only for the localizable attributes.
   *
   * @return the list of attributes to generate the localizable block (of header and data)
   */
  public List<Pair<TargetAttributeDefinition, Optional<DataItemAttribute>>> getLocalizableBlockAttributes() {
    // The internal lists are returned directly, so callers must not modify them.
    return localizableAttributePairs;
  }

  /**
   * Gets the list of pairs targetAttribute-attribute only for the non-localizable attributes.
   *
   * @return the list of attributes to generate the non-localizable block (of header and data)
   */
  public List<Pair<TargetAttributeDefinition, Optional<DataItemAttribute>>> getNonLocalizableBlockAttributes() {
    return nonLocalizableAttributePairs;
  }

  /**
   * Indicates whether the localized block needs to be generated.
   *
   * @return <code>true</code> if the localizable block is needed, <code>false</code> otherwise
   */
  public boolean isLocalizedBlockNeeded() {
    return !getLocalizableBlockAttributes().isEmpty();
  }

  /**
   * Indicates whether the non localized block needs to be generated.
   *
   * @return <code>true</code> if the non localizable block is needed, <code>false</code> otherwise
   */
  public boolean isNonLocalizedBlockNeeded() {
    return !getNonLocalizableBlockAttributes().isEmpty();
  }

  public List<TargetAttributeDefinition> getOptionalLocalizedParameters() {
    return optionalLocalizedParameters;
  }

  public List<TargetAttributeDefinition> getOptionalNonLocalizedParameters() {
    return optionalNonLocalizedParameters;
  }

  public List<TargetAttributeDefinition> getRequiredLocalizedParameters() {
    return requiredLocalizedParameters;
  }

  public List<TargetAttributeDefinition> getRequiredNonLocalizedParameters() {
    return requiredNonLocalizedParameters;
  }

  public TargetItemMetadata getItemMetadata() {
    return typeMetadata;
  }

  /**
   * This returns null when no non-localizable attributes exist, and callers must handle that.
   */
  public ImpexHeader createHeader(final PublicationType publicationType) {
    return isNonLocalizedBlockNeeded() ? new ImpexHeader(this, publicationType) : null;
  }

  public ImpexHeader createHeader(final Locale locale, final PublicationType publicationType) {
    /*
     * Without a locale the non-localized header is created.
     */
    if (locale == null) {
      return createHeader(publicationType);
    }

    // This returns null when no localizable attributes exist.
    return isLocalizedBlockNeeded() ? new ImpexHeader(this, locale, publicationType) : null;
  }
}
