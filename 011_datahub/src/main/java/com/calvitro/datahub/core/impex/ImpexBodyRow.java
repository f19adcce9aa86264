package com.calvitro.datahub.core.impex;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.calvitro.datahub.model.TargetItem;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Java Data Object to hold the Impex Body Row
 */
public class ImpexBodyRow {

  private Long canonicalItemId;

  private List<?> rowValues;

  private ImpexHeader header;

  private TargetItem item;

  /**
   * This stays null when the two-argument constructor is used. setLocale rejects null, so
   * Optional.absent() must be passed for no locale.
   */
  private Optional<Locale> locale;

  public ImpexBodyRow(ImpexHeader header, TargetItem item, Long canonicalItemId, Optional<Locale> locale) {
    // Passing null values leaves rowValues as an empty list. Header, item and locale are set
    // afterwards.
    this(canonicalItemId, null);
    this.header = header;
    this.item = item;
    this.locale = locale;
  }

  public ImpexBodyRow(Long itemId, List<?> values) {
    canonicalItemId = itemId;
    // A null values list becomes an empty one, so getValues never returns null.
    rowValues = (values != null) ? values : new LinkedList<>();
  }

  /**
   * @return the header
   */
  public ImpexHeader getHeader() {
    return header;
  }

  /**
   * @param header the header to set
   */
  public void setHeader(ImpexHeader header) {
    this.header = header;
  }

  /**
   * @return the item
   */
  public TargetItem getItem() {
    return item;
  }

  /**
   * @param item the item to set
   */
  public void setItem(TargetItem item) {
    this.item = item;
  }

  /**
   * @return the optionalLocale
   */
  public Optional<Locale> getOptionalLocale() {
    return locale;
  }

  /**
   * @param locale the locale to set
   */
  public void setLocale(Optional<Locale> locale) {
    Preconditions.checkNotNull(locale);
    this.locale = locale;
  }

  /**
   * @return the canonicalItemId
   */
  public Long getCanonicalItemId() {
    return canonicalItemId;
  }

  /**
   * @return the values
   */
  public List<?> getValues() {
    return rowValues;
  }
}
