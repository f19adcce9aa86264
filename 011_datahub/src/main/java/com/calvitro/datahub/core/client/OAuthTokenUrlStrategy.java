package com.calvitro.datahub.core.client;

/**
 * Strategy for building the OAuth token URL based on the export URL.
 */
public interface OAuthTokenUrlStrategy
{

    /**
     * Build the OAuth token URL based on the specified export URL.
     *
     * @param exportURL the export URL
     * @return the OAuth token URL
     */
    String getOAuthTokenUrl(String exportURL);
}
