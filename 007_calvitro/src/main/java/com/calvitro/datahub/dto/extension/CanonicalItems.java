package com.calvitro.datahub.dto.extension;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Container DTO for multiple canonical items
 * @see Item
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "itemList"
})
public class CanonicalItems {

  // Each list entry is read and written as a repeated "item" element, because field access binds
  // the field directly.
  @XmlElement(name = "item")
  private List<Item> itemList;

  /**
   * Checks if entity list is empty
   *
   * @return boolean indicating if entity list is empty
   */
  public boolean isEmpty() {
    // Goes through the getter, so this never fails on a null list, but it may allocate an empty
    // one.
    return getItemList().isEmpty();
  }

  /**
   * Retrieve the live list of items. Changes made to the
   * returned list are reflected inside this object, so there
   * is no set method; modify the returned list instead.
   *
   * @return List container of items
   * @see Item
   */
  public List<Item> getItemList() {
    // The field stays null when the XML has no "item" elements, so callers always get a non-null
    // list that this object owns.
    if (itemList == null) {
      itemList = new ArrayList<>();
    }
    return this.itemList;
  }

  /**
   * Retrieves the Item which matches the provided type
   *
   * @param type type to find
   * @return Item found if the type is loaded, null otherwise
   */
  public Item getItem(String type) {
    Item returnItem = null;
    for (Item item : getItemList()) {
      // Returns the first match only, so later items that share a type are never returned by this
      // method.
      if (item.getType().equals(type)) {
        returnItem = item;
        break;
      }
    }
    return returnItem;
  }
  /**
   * Adds an item into the collection and returns the same instance
   * which is calling the method.
   *
   * @param item item to insert
   * @return CanonicalItems to which the items has been inserted.
   */
  public CanonicalItems withItem(Item item) {
    // Adds without checking for duplicates. If two items share a type, getItem returns only the
    // first of them.
    this.getItemList().add(item);
    return this;
  }

  @Override
  public String toString() {
    // Reads the field rather than the getter, so a list that was never created prints as null and
    // is not allocated.
    return "CanonicalItems{" +
        "itemList=" + itemList +
        '}';
  }

  /**
   * Represents a single canonical item definition
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {
      "type",
      "description",
      "status",
      "documentId",
      "attributes"
  })
  public static class Item {

    // required only affects the XML binding. The setters and the fluent ofType still accept null.
    @XmlElement(required = true)
    String type;

    String description;

    // This default applies to an element that is present but empty. When the element is absent,
    // the field stays null.
    @XmlElement(defaultValue = "ACTIVE")
    MetadataStatusType status;

    @XmlElement
    TransformationExpression documentId;

    @XmlElement(required = true)
    Attributes attributes;

    public String getType() {
      return type;
    }

    public void setType(String value) {
      this.type = value;
    }

    public Item ofType(String type) {
      setType(type);
      return this;
    }

    public String getDescription() {
      return description;
    }

    public void setDescription(String value) {
      this.description = value;
    }

    public MetadataStatusType getStatus() {
      return status;
    }

    public void setStatus(MetadataStatusType value) {
      this.status = value;
    }

    public TransformationExpression getDocumentId() {
      return documentId;
    }

    public void setDocumentId(TransformationExpression documentId) {
      this.documentId = documentId;
    }

    public Attributes getAttributes() {
      return attributes;
    }

    public void setAttributes(Attributes value) {
      this.attributes = value;
    }

    // Creates the container on first use, so chained calls work on an item built with the no-arg
    // constructor.
    public Item withAttribute(Attributes.Attribute attribute) {
      if (this.attributes == null) {
        this.attributes = new Attributes();
      }
      this.attributes.add(attribute);
      return this;
    }

    public boolean containsAttributes() {
      // False both when there is no container and when the container holds an empty list.
      return this.attributes != null && !this.attributes.getAttributeList().isEmpty();
    }

    /**
     * Checks whether a primary key attribute is defined
     *
     * @return boolean to indicate if a primary key is defined
     */
    public boolean isPrimaryKeyDefined() {

      if (containsAttributes()) {
        // Attributes without a model are skipped. One attribute whose model is marked primary key
        // is enough to return true.
        return getAttributes().getAttributeList().stream()
            .map(Attributes.Attribute::getModel)
            .filter(m -> Objects.nonNull(m))
            .anyMatch(Attributes.Attribute.Model::isPrimaryKey);
      } else {
        return false;
      }
    }

    /**
     * Helper method to compare a provided canonical item versus the expected one.
     * All items' properties are compared, except for attributes list
     *
     * @param expected expected to match
     * @return boolean to indicate if the expected canonical item matches
     */
    public boolean matchesExpected(Item expected) {
      if (expected == null) {
        return false;
      }
      // A null field in expected acts as a wildcard, and a non-null one must be equal. For
      // example, an expected item with only type "Product" matches any Product item, whatever its
      // description, status or documentId. A non-null expected value never matches a null field
      // here. Attributes are never compared.
      boolean matchesType = expected.getType() == null || expected.getType().equals(this.type);
      boolean matchesDescription = expected.getDescription() == null || expected.getDescription().equals(this.description);
      boolean matchesStatus = expected.getStatus() == null || expected.getStatus().equals(this.status);
      boolean matchesDocumentId = expected.getDocumentId() == null || expected.getDocumentId().equals(this.documentId);

      return matchesType && matchesDescription && matchesStatus && matchesDocumentId;
    }

    @Override
    public String toString() {
      return "Item{" +
          "type='" + type + '\'' +
          ", description='" + description + '\'' +
          ", status=" + status +
          ", documentId=" + documentId +
          ", attributes=" + attributes +
          '}';
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "attributeList"
    })
    public static class Attributes {

      // Like itemList, each entry is bound as a repeated "attribute" element through field access.
      @XmlElement(name = "attribute")
      List<Attribute> attributeList;

      /**
       * Retrieve the live list of attributes. Changes made to the
       * returned list are reflected inside this object, so there
       * is no set method; modify the returned list instead.
       *
       * @return List container of attribute
       * @see Attribute
       */
      public List<Attribute> getAttributeList() {
        // A missing "attribute" element leaves this null. The getter always returns a non-null
        // list that this object owns.
        if (attributeList == null) {
          attributeList = new ArrayList<>();
        }
        return this.attributeList;
      }

      /**
       * Retrieves the attribute which matches the provided name
       *
       * @param name name to find
       * @return Attribute the attribute found or null
       */
      public Attribute getAttribute(String name) {
        Attribute foundAttribute = null;
        for (Attribute attribute : getAttributeList()) {
          // First match wins, so a duplicate name added later is never returned here.
          if (attribute.getName().equals(name)) {
            foundAttribute = attribute;
            break;
          }
        }
        return foundAttribute;
      }

      /**
       * Adds provided attribute to the attribute list
       *
       * @param attribute attribute to add
       * @return this Attributes instance
       */
      public Attributes add(Attribute attribute) {
        this.getAttributeList().add(attribute);
        return this;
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
          "model",
          "transformations"
      })
      public static class Attribute {

        @XmlElement(required = true)
        String name;

        // May be null. isPrimaryKeyDefined ignores attributes that have no model.
        Model model;

        Transformations transformations;

        @XmlAttribute
        boolean override;

        @XmlAttribute
        boolean disabled;

        public String getName() {
          return name;
        }

        public void setName(String value) {
          this.name = value;
        }

        public Attribute withName(String name) {
          setName(name);
          return this;
        }

        public Model getModel() {
          return model;
        }

        public void setModel(Model value) {
          this.model = value;
        }

        public Attribute withModel(Model model) {
          setModel(model);
          return this;
        }

        public Transformations getTransformations() {
          return transformations;
        }

        public void setTransformations(Transformations value) {
          this.transformations = value;
        }

        // Creates the Transformations container on first use, so an attribute built fluently needs
        // no separate setTransformations call.
        public Attribute withTransformation(Transformations.Transformation t) {
          if (this.transformations == null) {
            this.transformations = new Transformations();
          }
          this.transformations.add(t);
          return this;
        }

        @Override
        public String toString() {
          return "Attribute{" +
              "name='" + name + '\'' +
              ", model=" + model +
              ", transformations=" + transformations +
              '}';
        }

        // propOrder fixes the order of the child elements when marshalling, with secured written
        // last.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "localizable",
            "collection",
            "type",
            "primaryKey",
            "secured"
        })
        public static class Model {

          @XmlElement(defaultValue = "false")
          protected boolean secured;

          boolean localizable;

          boolean collection;

          @XmlElement(required = true)
          String type;

          boolean primaryKey;


          public boolean isLocalizable() {
            return localizable;
          }

          public void setLocalizable(boolean value) {
            this.localizable = value;
          }

          public boolean isCollection() {
            return collection;
          }

          public void setCollection(boolean value) {
            this.collection = value;
          }

          public String getType() {
            return type;
          }

          public void setType(String value) {
            this.type = value;
          }

          public Model ofType(String value) {
            setType(value);
            return this;
          }

          public boolean isPrimaryKey() {
            return primaryKey;
          }

          public void setPrimaryKey(boolean value) {
            this.primaryKey = value;
          }

          // Only sets the flag to true. Use setPrimaryKey(false) to clear it.
          public Model primaryKey() {
            setPrimaryKey(true);
            return this;
          }

          public boolean isSecured() {
            return secured;
          }

          public void setSecured(boolean value) {
            this.secured = value;
          }

          /**
           * Helper method to compare a provided canonical attribute versus the expected one.
           * All attributes properties and type are compared.
           *
           * @param expected expected to match
           * @return boolean to indicate if the expected canonical attribute matches
           */
          public boolean matchesExpected(Model expected) {
            if (expected == null) {
              return false;
            }
            // Only type can act as a wildcard. The boolean flags are primitives and are always
            // compared exactly. An expected model that leaves them at false therefore only matches
            // a model that is non-collection, non-localizable, non-primary-key and non-secured.
            boolean matchesType = expected.getType() == null || expected.getType().equals(this.type);
            boolean matchesCollection = expected.isCollection() == this.collection;
            boolean matchesLocalizable = expected.isLocalizable() == this.localizable;
            boolean matchesPrimaryKey = expected.isPrimaryKey() == this.primaryKey;
            boolean matchesSecured = expected.isSecured() == this.secured;

            boolean matchesFields = matchesCollection && matchesLocalizable && matchesPrimaryKey && matchesSecured;


            return matchesType && matchesFields;
          }
          @Override
          public String toString() {
            return "Model{" +
                "localizable=" + localizable +
                ", collection=" + collection +
                ", type='" + type + '\'' +
                ", primaryKey=" + primaryKey +
                ", secured=" + secured +
                '}';
          }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "transformation"
        })
        public static class Transformations {

          // With no element name given, entries are bound under the field name "transformation",
          // not under the getter's name.
          List<Transformation> transformation;

          public List<Transformation> getTransformationList() {
            // Same lazy creation as the other lists, so add and getTransformationList never see a
            // null list.
            if (transformation == null) {
              transformation = new ArrayList<>();
            }
            return transformation;
          }

          public Transformations add(Transformation t) {
            this.getTransformationList().add(t);
            return this;
          }

          @Override
          public String toString() {
            return "Transformations{" +
                "transformation=" + transformation +
                '}';
          }

          @XmlAccessorType(XmlAccessType.FIELD)
          @XmlType(name = "", propOrder = {
              "rawSource",
              "expression"
          })
          public static class Transformation {

            @XmlElement(required = true)
            String rawSource;

            @XmlElement
            TransformationExpression expression;

            @XmlAttribute
            boolean override;

            @XmlAttribute
            boolean disabled;

            // Entry point for fluent chains, for example
            // transformation().fromRawSource(Product.class).override().
            public static Transformation transformation() {
              return new Transformation();
            }

            public String getRawSource() {
              return rawSource;
            }

            public void setRawSource(String value) {
              this.rawSource = value;
            }

            public Transformation fromRawSource(Class<?> rawType) {
              // Only the simple name is kept. Classes with the same simple name in different
              // packages produce the same rawSource.
              return this.fromRawSource(rawType.getSimpleName());
            }

            public Transformation fromRawSource(String rawType) {
              setRawSource(rawType);
              return this;
            }

            public TransformationExpression getExpression() {
              return expression;
            }

            public void setExpression(TransformationExpression value) {
              this.expression = value;
            }

            public Transformation withExpression(TransformationExpression expr) {
              setExpression(expr);
              return this;
            }

            public boolean isOverride() {
              return override;
            }

            public void setOverride(boolean value) {
              this.override = value;
            }

            public boolean isDisabled() {
              return disabled;
            }

            public void setDisabled(boolean disabled) {
              this.disabled = disabled;
            }

            // Like primaryKey(), this can only turn the flag on. The setter is needed to turn it
            // off again.
            public Transformation override() {
              setOverride(true);
              return this;
            }

            public Transformation disabled() {
              setDisabled(true);
              return this;
            }

            @Override
            public String toString() {
              return "Transformation{" +
                  "rawSource='" + rawSource + '\'' +
                  ", expression='" + expression +
                  ", override='" + override +
                  ", disabled='" + disabled +
                  '}';
            }
          }
        }
      }
    }
  }
}
