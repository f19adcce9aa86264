package com.calvitro.datahub.core.impex;

import com.calvitro.datahub.dto.publication.CoreAdapterExportData;
import com.calvitro.datahub.model.TargetItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Represents an impex block that consists of a header followed by a series of data rows and (optional) export meta.
 */
public class ImpexBlock {

  /**
   * dataRows and impexBodyRows are independent. isEmpty looks only at impexBodyRows, so string
   * data rows alone still report empty.
   */
  private final ImpexHeader header;
  private final List<String> dataRows = new ArrayList<>();
  private final List<ImpexBodyRow> impexBodyRows;
  private final CoreAdapterExportData coreAdapterExportData;
  private String exportMeta;

  /**
   * Creates a new impex block with the specified header.
   *
   * @param h the header
   */
  public ImpexBlock(final ImpexHeader h) {
    this(h, null);
  }

  /**
   * Creates a new impex block with the specified header and CoreAdapterExportData(header-attribute & data list pairs).
   *
   * @param h the header
   */
  public ImpexBlock(final ImpexHeader h, final CoreAdapterExportData coreAdapterExportData) {
    this(h, coreAdapterExportData, null);
  }

  /**
   * Creates a new impex block with the specified header and body rows.
   *
   * @param h the header
   * @param d the body rows
   */
  public ImpexBlock(final ImpexHeader h, final CoreAdapterExportData coreAdapterExportData, final List<ImpexBodyRow> d) {
    // The assertion runs only with assertions enabled. Otherwise a null header fails later, at the
    // first header access.
    assert h != null : "Must be constructed only for non-null headers";
    header = h;
    // A supplied list is used directly, not copied, so addDataFrom appends to the caller's list.
    impexBodyRows = (d != null) ? d : new LinkedList<>();
    this.coreAdapterExportData = coreAdapterExportData;
  }

  /**
   * Gets a header row comprising the block's header.
   *
   * @return the header row string
   */
  public String getHeaderRow() {
    // The header string is chosen to match how extractValues reads the values.
    return header.isLocalized() ? header.getLocalizableHeaderString() : header.getNonLocalizableHeaderString();
  }

  /**
   * Gets the block's header object.
   *
   * @return the header object
   */
  public ImpexHeader getHeader() {
    return header;
  }

  /**
   * Gets the collection of data rows for the block.
   *
   * @return the list of data rows
   */
  public List<String> getDataRows() {
    return dataRows;
  }

  /**
   * Gets the CoreAdapterExportData for the block.
   *
   * @return the coreAdapterExportData
   */
  public CoreAdapterExportData getCoreAdapterExportData() {
    return coreAdapterExportData;
  }


  /**
   * @return the body rows
   */
  public List<ImpexBodyRow> getImpexBodyRows() {
    return impexBodyRows;
  }

  /**
   * Adds a new data row.
   *
   * @param dataRow the data row to add
   */
  public void addDataRow(final String dataRow) {
    dataRows.add(dataRow);
  }

  /**
   * Get the block's export meta data.
   *
   * @return the export metadata
   */
  public String getExportMeta() {
    return exportMeta;
  }

  /**
   * Sets the export metadata.
   *
   * @param exportMeta the export metadata
   */
  public void setExportMeta(final String exportMeta) {
    this.exportMeta = exportMeta;
  }

  /**
   * Indicates whether there are any body rows to process.
   *
   * @return true if empty, false otherwise
   */
  public boolean isEmpty() {
    return impexBodyRows.isEmpty();
  }

  /**
   * Adds all available data for the target item by collecting the values of the attributes
   * named in the block's header.
   *
   * @param item            - TargetItem - the item
   * @param canonicalItemId - Long - CanonicalItemId for the corresponding item.
   */
  public ImpexBodyRow addDataFrom(final TargetItem item, final Long canonicalItemId) {
    // This assertion is likewise checked only when assertions are enabled.
    assert canonicalItemId != null : "CanonicalItemId cannot be null";
    ImpexBodyRow row = new ImpexBodyRow(canonicalItemId, extractValues(item));
    impexBodyRows.add(row);
    return row;
  }

  public Locale getLocale() {
    return header.getLocale();
  }

  private List<?> extractValues(final TargetItem item) {
    List<Object> values = new LinkedList<>();

    // Values follow the header's attribute-name order, so each value lines up with its column.
    for (String attr : header.getAttributeNames()) {
      // A localized header reads each value for the header's locale.
      Object value = header.isLocalized() ? item.getField(attr, header.getLocale()) : item.getField(attr);
      values.add(value);
    }

    return values;
  }
}
