package com.calvitro.datahub.essentialdata;

import java.util.Map;

import org.springframework.core.io.Resource;

/**
 * The main purpose of this class is to retrieve all the relevant resources in one model
 */
public class ImportResources {

    /**
     * Keys are entity type codes; every resource in this map is parsed with the same directives.
     */
    private Map<String,Resource> resources;
    private Map<String, String> directives;


    /**
     * Both maps are stored as given, with no copy and no null check.
     */
    public ImportResources(Map<String,Resource> resources, Map<String,String> directives){
        this.resources = resources;
        this.directives = directives;

    }

    public Map<String,Resource> getResources() {
        return resources;
    }


    public Map<String, String> getDirectives() {
        return directives;
    }
}
