/*
 * Holds, without setters, the impex text to publish and the server base URL; DefaultExportClient
 * sends the text as the PUT body and builds the result callback URL from the server base URL.
 */
package com.calvitro.datahub.core.client.impl;

/**
 * Simple Transport Object for publication details.
 */
public class PublicationDetails
{
    private String publishableImpex;
    private String serverURL;

    public PublicationDetails(final String publishableImpex, final String serverURL)
    {
        this.publishableImpex = publishableImpex;
        this.serverURL = serverURL;
    }


    public String getPublishableImpex()
    {
        return publishableImpex;
    }


    public String getServerURL()
    {
        return serverURL;
    }

}
