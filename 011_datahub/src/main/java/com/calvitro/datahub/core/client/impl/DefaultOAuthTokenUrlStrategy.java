package com.calvitro.datahub.core.client.impl;

import com.calvitro.datahub.core.client.OAuthTokenUrlStrategy;

import java.net.MalformedURLException;
import java.net.URL;

import org.springframework.beans.factory.annotation.Required;

/**
 * Strategy for building the OAuth token URL based on the export URL.
 * <p>
 * This strategy appends {@link #setOauthTokenPath(String)}  to host and port of the given export URL.
 */
public class DefaultOAuthTokenUrlStrategy implements OAuthTokenUrlStrategy {
  private String oauthTokenPath;

  @Override
  public String getOAuthTokenUrl(final String exportURL) {
    try {
      final URL url = new URL(exportURL);
      // Only the protocol and authority (host and port) of the export URL are kept. Its path and
      // query are replaced by the token path, so export path /a/b with token path oauth/token
      // gives /oauth/token.
      return url.getProtocol() + "://" + url.getAuthority() + getOauthTokenPath();
    } catch (final MalformedURLException e) {
      throw new IllegalArgumentException("Export URL " + exportURL + " is not a valid URL", e);
    }
  }

  private String getOauthTokenPath() {
    // A missing leading slash is added here. If the setter was never called, this fails with
    // NullPointerException.
    return oauthTokenPath.startsWith("/") ? oauthTokenPath : "/" + oauthTokenPath;
  }

  @Required
  public void setOauthTokenPath(final String oauthTokenPath) {
    this.oauthTokenPath = oauthTokenPath;
  }

}
