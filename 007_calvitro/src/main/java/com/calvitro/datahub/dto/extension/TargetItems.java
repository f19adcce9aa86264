/*
 * Maps the target items of a target system in a descriptor. Each item names its type, the
 * canonical item type it is built from, an updatable flag, an optional export code, the types it
 * depends on and its attributes. Each attribute carries flags, a transformation expression and an
 * export code, plus override and disabled given as XML attributes. Lists are created lazily so
 * their getters never return null.
 */
package com.calvitro.datahub.dto.extension;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Container DTO for the target items of a target system
 * @see Item
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "itemList"
})
public class TargetItems {

  // Each repeated "item" element becomes one entry.
  @XmlElement(name = "item")
  List<Item> itemList;

  /**
   * Retrieve the live list of items
   *
   * @return List container of items
   */
  public List<Item> getItemList() {
    // Creates the list on first access, so the result can be added to and is never null.
    if (itemList == null) {
      itemList = new ArrayList<>();
    }
    return itemList;
  }

  /**
   * Represents a single target item definition, built from the canonical item type named by canonicalItemSource
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {
      "type",
      "description",
      "canonicalItemSource",
      "updatable",
      "exportCode",
      "dependencies",
      "attributes"
  })
  public static class Item {

    @XmlElement(required = true)
    String type;

    String description;

    // The canonical source names the canonical item type this target item is built from; the
    // schema marks it required.
    @XmlElement(required = true)
    String canonicalItemSource;

    // When the element is missing the flag stays at its primitive default of false.
    boolean updatable;

    // Stays null when the item has no exportCode element; the ExportCode says whether its value is
    // literal or an expression.
    ExportCode exportCode;

    // Stays null when the item declares no dependencies.
    TypeDependencies dependencies;

    Attributes attributes;

    public String getType() {
      return type;
    }

    public String getDescription() {
      return description;
    }

    public String getCanonicalItemSource() {
      return canonicalItemSource;
    }

    public boolean isUpdatable() {
      return updatable;
    }

    public ExportCode getExportCode() {
      return exportCode;
    }

    public TypeDependencies getDependencies() {
      return dependencies;
    }

    public Attributes getAttributes() {
      return attributes;
    }

    @Override
    public String toString() {
      // The description is left out of this text.
      return "Item{" +
          "type='" + type + '\'' +
          ", canonicalItemSource='" + canonicalItemSource + '\'' +
          ", updatable=" + updatable +
          ", exportCode=" + exportCode +
          ", dependencies=" + dependencies +
          ", attributes=" + attributes +
          '}';
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "attributeList"
    })
    public static class Attributes {

      // Each repeated "attribute" element of the item becomes one entry.
      @XmlElement(name = "attribute")
      List<Attribute> attributeList;

      public List<Attribute> getAttributeList() {
        // Creates the list lazily, so an item with an empty attributes element yields an empty
        // list.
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

      // The element order follows propOrder; override and disabled are not in it because they bind
      // as XML attributes.
      @XmlAccessorType(XmlAccessType.FIELD)
      @XmlType(name = "", propOrder = {
          "name",
          "localizable",
          "collection",
          "transformationExpression",
          "exportCode",
          "mandatoryInHeader",
          "secured"
      })
      public static class Attribute {

        @XmlElement(required = true)
        String name;

        boolean localizable;

        boolean collection;

        // Bound here as plain element text, so a spel attribute on this element is not captured in
        // this class.
        String transformationExpression;

        ExportCode exportCode;

        boolean mandatoryInHeader;

        boolean secured;

        // Read from an XML attribute on the attribute element, not from a child element; false
        // when absent.
        @XmlAttribute
        boolean override;

        @XmlAttribute
        boolean disabled;

        public String getName() {
          return name;
        }

        public boolean isLocalizable() {
          return localizable;
        }

        public boolean isCollection() {
          return collection;
        }

        public String getTransformationExpression() {
          return transformationExpression;
        }

        public ExportCode getExportCode() {
          return exportCode;
        }

        public boolean isMandatoryInHeader() {
          return mandatoryInHeader;
        }

        public boolean isSecured() {
          return secured;
        }

        public boolean isOverride() {
          return override;
        }

        public boolean isDisabled() {
          return disabled;
        }

        @Override
        public String toString() {
          return "Attribute{" +
              "name='" + name + '\'' +
              ", localizable=" + localizable +
              ", collection=" + collection +
              ", transformationExpression='" + transformationExpression + '\'' +
              ", exportCode=" + exportCode +
              ", mandatoryInHeader=" + mandatoryInHeader +
              ", secured=" + secured +
              ", override=" + override +
              ", disabled=" + disabled +
              '}';
        }
      }
    }
  }
}
