package com.calvitro.datahub.essentialdata;

import java.util.List;

/**
 * Interface responsible for finding relevant {@link org.springframework.core.io.Resource} and directives
 * relevant for us to parse.
 */
public interface ImportResourceReader {

    /**
     * ImportService passes its configured resource pattern here, not a single type code.
     */
    public List<ImportResources> findResources(String type);

}
