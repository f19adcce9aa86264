/*
 * Computes party id attributes (partyId, relatedPartyId or consumerId) in the form
 * {identifier}_{KNA1 or KNVK} for six canonical item types. isApplicable requires a matching raw
 * type, id attribute and canonical item type at the same time. compose branches first on the
 * canonical item's own type and then, for most item types, on the raw type. It always reads the
 * first raw item of the group. The attribute being written is taken from the definition, so one
 * call fills whichever id field is being composed. The suffix tests match the sibling type and
 * role handlers; for example, a RawDEBMAS item with an account group gets KNA1, and the same item
 * gets COMPANY and CUSTOMER there.
 */
package com.calvitro.datahub.sapcustomer.composition.impl;

import com.calvitro.datahub.composition.CompositionRuleHandler;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * CompositionRuleHandler that composes the party ID values of Canonical Items.
 * <p/>
 * The party ID has the format {unique_identifier}_{entity}:
 * <p/>
 * <ul>
 * <li>{unique_identifier} The identifier taken from the raw item</li>
 * <li>{entity} KNA1 or KNVK, depending on the raw item type and its content</li>
 * </ul>
 */
public class CanonicalPartyIdCompositionHandler implements CompositionRuleHandler {
    private int order;

    @SuppressWarnings("unchecked")
    @Override
    public <T extends CanonicalItem> T compose(final CanonicalAttributeDefinition cad, final CompositionGroup<? extends RawItem> cg, final T canonicalItem) {
        final String rawItemType = cad.getRawItemType();

        final RawItem rawItem = (RawItem) cg.getItems().get(0);
        String canonicalItemId = null;
        // The attribute name is both the target field and the selector between the partyId side
        // and the other side in the relationship branches.
        final String partyIdFieldName = cad.getCanonicalAttributeModelDefinition().getAttributeName();

        // The switch uses the type reported by the canonical item itself, not the item type named
        // in the definition that isApplicable checked.
        switch (canonicalItem.getType()) {
            case "CanonicalParty":
                switch (rawItemType) {
                    case "RawDEBMAS":
                        final String rawItemId = (String) rawItem.getField("E1KNA1M-KUNNR");
                        final String accountGroup = (String) rawItem.getField("E1KNA1M-KTOKD");
                        // Example: KUNNR 4711 with an account group set gives 4711_KNA1; with a
                        // null or empty account group it gives 4711_KNVK.
                        canonicalItemId = (accountGroup == null || accountGroup.isEmpty())
                                ? rawItemId + '_' + "KNVK"
                                : rawItemId + '_' + "KNA1";
                        break;
                    case "RawADR3MAS":
                        // Every RawADR3MAS item gets the KNVK suffix on its OBJ_ID_P value, with
                        // no further test.
                        canonicalItemId = (String) rawItem.getField("E1ADR3MAS-OBJ_ID_P") + '_' + "KNVK";
                        break;
                    case "RawHybrisCustomer":
                        final String hybrisItemId = (String) rawItem.getField("customerID");
                        final String contactId = (String) rawItem.getField("contactID");
                        // A missing or empty contactID yields KNVK, matching the CONTACT_PERSON
                        // role the role handler assigns in that case; otherwise the id gets KNA1.
                        canonicalItemId = (contactId == null || contactId.isEmpty())
                                ? hybrisItemId + '_' + "KNVK"
                                : hybrisItemId + '_' + "KNA1";
                        break;
                    case "RawHybrisB2BContact":
                        // StringUtils.isEmpty treats null and "" alike, so UID is used whenever
                        // customerID is null or empty.
                        final String b2bID = !StringUtils.isEmpty((String) rawItem.getField("customerID"))
                                ? (String) rawItem.getField("customerID")
                                : (String) rawItem.getField("UID");
                        final String contactID = (String) rawItem.getField("contactID");
                        canonicalItemId = (contactID == null || contactID.isEmpty())
                                ? b2bID + '_' + "KNVK"
                                : b2bID + '_' + "KNA1";
                        break;
                    default:
                        break;
                }
                // Raw types not listed above reach this line with a null id, and the field is then
                // set to null.
                canonicalItem.setField(partyIdFieldName, canonicalItemId);
                break;
            case "CanonicalPartySales":
                // No raw-type test is made here: the id is always E1KNA1M-KUNNR with KNA1,
                // whatever raw type supplied the item.
                canonicalItem.setField(partyIdFieldName, (String) rawItem.getField("E1KNA1M-KUNNR") + '_' + "KNA1");
                break;
            case "CanonicalPartyRelationship":
                switch (rawItemType) {
                    case "RawDEBMAS":
                        // partyId takes the customer number with KNA1; any other accepted name
                        // (relatedPartyId or consumerId) takes the contact number with KNVK.
                        if ("partyId".equals(partyIdFieldName)) {
                            canonicalItemId = (String) rawItem.getField("E1KNA1M-KUNNR") + '_' + "KNA1";
                        } else {
                            final String rawItemId = (String) rawItem.getField("E1KNA1M-E1KNVKM-PARNR");
                            // A null or empty contact number leaves the id null, and the null
                            // check after the switch then leaves the field untouched.
                            if(!StringUtils.isEmpty(rawItemId)) {
                                canonicalItemId = rawItemId + '_' + "KNVK";
                            }
                        }
                        break;
                    case "RawADR3MAS":
                        // Example: OBJ_ID_C 100 and OBJ_ID_P 200 give a partyId of 100_KNA1 and a
                        // relatedPartyId of 200_KNVK.
                        canonicalItemId = "partyId".equals(partyIdFieldName)
                                ? (String) rawItem.getField("E1ADR3MAS-OBJ_ID_C") + '_' + "KNA1"
                                : (String) rawItem.getField("E1ADR3MAS-OBJ_ID_P") + '_' + "KNVK";
                        break;
                    case "RawHybrisCustomer":
                        canonicalItemId = "partyId".equals(partyIdFieldName)
                                ? (String) rawItem.getField("customerID") + '_' + "KNA1"
                                : (String) rawItem.getField("contactID") + '_' + "KNVK";
                        break;
                    case "RawHybrisB2BContact":
                        // Unlike the CanonicalParty branch, the contact side here prefers
                        // contactID and falls back to UID.
                        final String b2bID = !StringUtils.isEmpty((String) rawItem.getField("contactID"))
                                ? (String) rawItem.getField("contactID")
                                : (String) rawItem.getField("UID");
                        // partyId is the customer (company), relatedPartyId is the contact
                        canonicalItemId = "partyId".equals(partyIdFieldName)
                                ? (String) rawItem.getField("customerID") + '_' + "KNA1"
                                : b2bID + '_' + "KNVK";
                        break;
                    default:
                        break;
                }

                // Only this branch skips a null id, so an id that could not be derived keeps any
                // value already on the item instead of clearing it.
                if (canonicalItemId != null) {
                    canonicalItem.setField(partyIdFieldName, canonicalItemId);
                }
                break;
            case "CanonicalPartyRelationshipSales": {
                // Both sides get the KNA1 suffix: partyId is read from KUNNR, and any other
                // attribute from the nested E1KNVPM-KUNN2 field.
                final String rawItemId = "partyId".equals(partyIdFieldName)
                    ? (String) rawItem.getField("E1KNA1M-KUNNR")
                    : (String) rawItem.getField("E1KNA1M-E1KNVVM-E1KNVPM-KUNN2");

                canonicalItem.setField(partyIdFieldName, rawItemId + '_' + "KNA1");
                break;
            }
            case "CanonicalPartyAddress":
                switch (rawItemType) {
                    case "RawADRMAS":
                        final String rawItemId = (String) rawItem.getField("E1ADRMAS-OBJ_ID");
                        final String addressOwnerType = (String) rawItem.getField("E1ADRMAS-OBJ_TYPE");
                        // Owner type KNA1 gives a KNA1 suffix and BUS1006001 gives KNVK; any other
                        // owner type leaves the id null, and null is then written to the field.
                        if ("KNA1".equals(addressOwnerType)) {
                            canonicalItemId = rawItemId + '_' + "KNA1";
                        } else if ("BUS1006001".equals(addressOwnerType)) {
                            canonicalItemId = rawItemId + '_' + "KNVK";
                        }
                        break;
                    case "RawADR3MAS":
                        canonicalItemId = (String) rawItem.getField("E1ADR3MAS-OBJ_ID_P") + '_' + "KNVK";
                        break;
                    case "RawHybrisCustomer":
                    case "RawHybrisB2BContact":
                        // Both Hybris raw types attach the address to the customer id with the
                        // KNA1 suffix.
                        canonicalItemId = (String) rawItem.getField("customerID") + '_' + "KNA1";
                        break;
                    default:
                        break;
                }
                canonicalItem.setField(partyIdFieldName, canonicalItemId);
                break;
            case "CanonicalConsumerReplicationNotification":
                // E1KNA1M-KUNNR is read for every accepted raw type, including
                // RawSapErpConsumerReplicationNotification.
                canonicalItem.setField(partyIdFieldName, (String) rawItem.getField("E1KNA1M-KUNNR") + '_' + "KNA1");
                break;
            // Canonical types outside the six handled ones are returned unchanged.
            default:
                break;

        }

        return canonicalItem;
    }

    @Override
    public boolean isApplicable(final CanonicalAttributeDefinition cad) {
        final String rawType = cad.getRawItemType();
        // Each of the three checks must pass; failing any one of them returns false.
        if (!"RawDEBMAS".equals(rawType) && !"RawADRMAS".equals(rawType) && !"RawADR3MAS".equals(rawType) && !"RawHybrisCustomer".equals(rawType)
                && !"RawHybrisB2BContact".equals(rawType) && !"RawSapErpConsumerReplicationNotification".equals(rawType)) {
            // not: RawDEBMAS, RawADRMAS, RawADR3MAS, RawHybrisCustomer, RawHybrisB2BContact, RawSapErpConsumerReplicationNotification
            return false;
        }

        final CanonicalAttributeModelDefinition camd = cad.getCanonicalAttributeModelDefinition();
        final String attributeName = camd.getAttributeName();
        if (!"partyId".equals(attributeName) && !"relatedPartyId".equals(attributeName) && !"consumerId".equals(attributeName)) {
            // not PARTY_ID, RELATED_PARTY_ID or CONSUMER_ID
            return false;
        }

        final String canonicalItemType = camd.getCanonicalItemMetadata().getItemType();
        if (!"CanonicalParty".equals(canonicalItemType) && !"CanonicalPartySales".equals(canonicalItemType) && !"CanonicalPartyRelationship".equals(canonicalItemType)
                && !"CanonicalPartyRelationshipSales".equals(canonicalItemType) && !"CanonicalPartyAddress".equals(canonicalItemType)
                && !"CanonicalConsumerReplicationNotification".equals(canonicalItemType)) {
            // not CanonicalParty, CanonicalPartySales, CanonicalPartyRelationship, CanonicalPartyRelationshipSales, CanonicalPartyAddress, or CanonicalConsumerReplicationNotification
            return false;
        }
        return true;

    }

    @Override
    public int getOrder() {
        return order;
    }

    @Required
    public void setOrder(final int order) {
        // These checks run only with assertions enabled; with them off, any value is stored.
        assert order != 1 : "composition order 1 is reserved for internal use by Data Hub";
        assert order != 2 : "composition order 2 is reserved for internal use by Data Hub";
        assert order != 1000 : "composition order 1000 is reserved for internal use by Data Hub";
        assert order >= 3 : "composition handler with order < 1 will run before Data Hub default handlers";
        this.order = order;
    }
}
