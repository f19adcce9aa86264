package com.calvitro.datahub.essentialdata;

import java.util.List;
import java.util.Map;

import org.springframework.core.io.Resource;

/**
 * Interface specifying how to parse an essential data resource using the supplied directives
 */
public interface EssentialDataParser{

        /**
         * Each returned map becomes one saved entity in ImportService; a null or empty list means
         * nothing is saved for the resource.
         */
        public List<Map<String,Object>> parseResource(String type, Map<String, String> directives, Resource res);
}
