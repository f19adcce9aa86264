package com.calvitro.datahub.model;

/**
 * A set of constants used to enumerate details about the publication status
 * of a Canonical Item in the context of a Target System.
 * <p/>
 * These are used to indicate the reason for an invalid (or the valid) status of a
 * Canonical Item.
 */
public enum CanonicalItemPublicationStatusDetail
{
    /**
     * The Canonical Item is incomplete.
     *
     * @see CanonicalItemPublicationStatus
     */
    INCOMPLETE,
    /**
     * A reference key within the Canonical Item is invalid.
     *
     * @see CanonicalItemPublicationStatus
     */
    INVALID_REFERENCE_KEY,
    /**
     * A reference key within the Canonical Item is incomplete.
     *
     * @see CanonicalItemPublicationStatus
     */
    INCOMPLETE_REFERENCE_KEY,
    /**
     * Required item not found across Canonical Items
     *
     * @see CanonicalItemPublicationStatus
     */
    MISSING_REFERENCE,
    /**
     * Required canonical item attribute does not exist
     *
     * @see CanonicalItemPublicationStatus
     */
    INTERNAL_MISSING_REFERENCE,
    /**
     * The CanonicalItem is already being published to the target system.
     *
     * @see CanonicalItemPublicationStatus
     */
    ALREADY_IN_PROGRESS,
    /**
     * Publication of the CanonicalItem failed with an exception; see the log.
     *
     * @see CanonicalItemPublicationStatus
     */
    EXCEPTION_SEE_LOG,
    /**
     * Publication of the Canonical Item to the target system failed.
     *
     * @see CanonicalItemPublicationStatus
     */
    PUBLICATION_FAILURE,
    /**
     * Canonical Item has not been published to this target system
     *
     * @see CanonicalItemPublicationStatus
     */
    NOT_PUBLISHED
}
