package com.calvitro.datahub.domain;

import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.validation.constraints.Size;

/**
 * Representation of the base class for managed items.
 */
public interface ManagedBaseDataItem {

  /**
   * Retrieve Creation timestamp.
   *
   * @return {@link Date}
   */
  Date getCreationTime();

  /**
   * Retrieve Modification timestamp.
   *
   * @return {@link Date}
   */
  Date getModifiedTime();

  /**
   * Retrieve the Data Pool this item is assigned to.
   *
   * @return {@link DataHubPool}
   */
  DataHubPool getDataPool();

  /**
   * Assign a Data Pool to this item.
   *
   * @param dataPool DataPool;
   */
  void setDataPool(DataHubPool dataPool);

  /**
   * Retrieve Item Type name of this entity.
   *
   * @return String
   */
  @Size(max = 255)
  String getItemType();

  /**
   * Assign Item Type to this entity.
   *
   * @param itemType {@link String}
   */
  void setItemType(String itemType);

  /**
   * Retrieve the value of the specified by its name property of this entity.
   *
   * @param name property name
   * @return  value.
   */
  Object getProperty(String name);

  /**
   * Retrieve the value of the specified by its name property of this entity
   * for the specified locale.
   * <br>
   * If properties don't support localization, this method behaves
   * the same way as {@link #getProperty(String)} (a.k.a. in such case the {@code locale} parameter will be ignored).
   * <br>
   * When properties support localization, this method should support a lookup behavior
   * for property definition where fallback options are automatically considered.
   * If no value can be found for the specified parameters, {@code null} needs to be returned.
   *
   * @param name property name
   * @param locale {@link Locale}
   * @return property value.
   */
  Object getProperty(String name, Locale locale);

  /**
   * Assign a property with specified name and value to this entity.
   *
   * @param name String
   * @param value Serializable
   */
  void setProperty(String name, Serializable value);

  /**
   * Assign a property with specified name and value to this entity.
   * <br>
   * If the model this entity represents doesn't support <i>localized</i> properties,
   * the specified locale value needs to be ignored.
   *
   * @param name property name
   * @param value property value
   * @param locale locale value
   */
  void setProperty(String name, Serializable value, Locale locale);

  /**
   * Retrieve all properties of this entity.
   *
   * @return {@link Map}
   */
  Map<String, Object> getAllProperties();
}
