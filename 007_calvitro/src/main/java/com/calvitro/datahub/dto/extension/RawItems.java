/*
 * Maps the rawItems section of a descriptor. It holds a list of item definitions, each with a
 * required type, an optional description and attributes. Each attribute has a name and an optional
 * model carrying a secured flag. The nested classes mirror the XML nesting one level per element,
 * and the list getters create their lists lazily.
 */
package com.calvitro.datahub.dto.extension;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Container DTO for multiple raw items
 * @see Item
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "itemList"
})
public class RawItems {

  // Each repeated "item" element becomes one entry; the field is null when none were read.
  @XmlElement(name = "item")
  List<Item> itemList;

  /**
   * Retrieve the live list of items
   *
   * @return List container of items
   */
  public List<Item> getItemList() {
    // Creates the list on first access, so callers can add to it and never get null back.
    if (itemList == null) {
      itemList = new ArrayList<>();
    }
    return itemList;
  }

  /**
   * Represents a single raw item definition
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {
      "type",
      "description",
      "attributes"
  })
  public static class Item {

    // The type is required by the schema, but JAXB does not enforce it on unmarshal unless
    // validation is switched on.
    @XmlElement(required = true)
    String type;

    String description;

    Attributes attributes;

    public String getType() {
      return type;
    }

    public String getDescription() {
      return description;
    }

    public Attributes getAttributes() {
      return attributes;
    }

    @Override
    public String toString() {
      return "Item{" +
          "type='" + type + '\'' +
          ", description='" + description + '\'' +
          ", attributes=" + attributes +
          '}';
    }

    // Wraps the repeated "attribute" elements of one item.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "attributeList"
    })
    public static class Attributes {

      @XmlElement(name = "attribute")
      List<Attribute> attributeList;

      public List<Attribute> getAttributeList() {
        // Creates the list lazily, like the outer list, so an item whose attributes element has no
        // entries yields an empty list.
        if (attributeList == null) {
          attributeList = new ArrayList<>();
        }
        return attributeList;
      }

      @Override
      public String toString() {
        return "Attributes{" +
            "attributeList=" + attributeList +
            '}';
      }

      @XmlAccessorType(XmlAccessType.FIELD)
      @XmlType(name = "", propOrder = {
          "name",
          "model"
      })
      public static class Attribute {

        @XmlElement(required = true)
        String name;

        // Stays null when the attribute has no model element, so callers must check it before
        // calling isSecured.
        Model model;

        public String getName() {
          return name;
        }

        public Model getModel() {
          return model;
        }

        @Override
        public String toString() {
          return "Attribute{" +
              "name='" + name + '\'' +
              ", model=" + model +
              '}';
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "secured"
        })
        public static class Model {

          // The declared default is false, and an absent model element leaves the primitive false
          // anyway.
          @XmlElement(defaultValue = "false")
          boolean secured;

          public boolean isSecured() {
            return secured;
          }

          @Override
          public String toString() {
            return "Model{" +
                "secured=" + secured +
                '}';
          }
        }
      }
    }
  }
}
