package com.calvitro.datahub.service.sequence;

/**
 * Generates next numbers for named sequences. Concrete implementations of this interface has to be thread safe. This
 * interface is supposed to view sequences in a particular sequence space ignoring the tenant sequence space that the
 * service view may be interested in.
 *
 */
public interface SequenceProvider {
    /**
     * String value used as a separator when building unique sequence name. No sequence name can contain this
     * character.
     */
    String SEQ_SEPARATOR = "|";

    /**
     * Generates a next number from a sequence with given name and with a requested cache size. It is possible that
     * this call will fail to generate that next number, in that case 0 value is returned. For a possible sequence
     * naming strategies see
     * {@link com.calvitro.datahub.persistence.jpa.SequenceService#getNextNumber(String)}
     *
     * @param sequenceName
     *            unique name including tenant id and requested sequence name. No sequence name can contain (
     *            {@link #SEQ_SEPARATOR}) character
     * @param cacheSize
     *            the number of requested values of next number, cacheSize next numbers will be reserved if possible
     * @return next number or 0 if it cannot be generated it this time
     */
    long getNextNumber(String sequenceName, int cacheSize);

    /**
     * Each sequence should belong to some sequence provider. This method returns the name of this sequence
     * provider bean.
     *
     * @return sequence provider bean name
     */
    String getSequenceProviderName();
}
