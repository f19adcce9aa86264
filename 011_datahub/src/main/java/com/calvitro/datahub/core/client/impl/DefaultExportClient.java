/*
 * Publishes an impex payload to a target system over HTTP through a JAX-RS client. export first
 * gets a bearer token by POSTing form-encoded password-grant credentials to a URL that the token
 * URL strategy derives from the system's export URL. It then PUTs the payload to a pool- and
 * publication-specific path under that export URL and turns the response status into exceptions.
 * Both strategies are injected through setters. One client, built in the constructor, serves every
 * request, and each response is closed in a finally block.
 */
package com.calvitro.datahub.core.client.impl;

import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;
import com.google.common.base.Preconditions;
import com.calvitro.datahub.api.publication.PublicationException;
import com.calvitro.datahub.core.client.ExportClient;
import com.calvitro.datahub.core.client.OAuthTokenUrlStrategy;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.security.AttributeEncryptionStrategy;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriBuilder;

import org.apache.commons.lang3.StringUtils;
import org.glassfish.jersey.client.ClientConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Default Export Client implementation.
 */
public class DefaultExportClient implements ExportClient {
  private static final Logger logger = LoggerFactory.getLogger(DefaultExportClient.class);

  private static final String CORE_EXPORT_PATH_PATTERN = "/import/pools/{0}/publications/{1}";

  private static final String RESULT_CALLBACK_URL = "/core-publications/{0}";

  /**
   * These fixed form fields are sent with every token request; GRANT_TYPE selects the OAuth 2
   * password grant, so the target system's user name and password go in the same body.
   */
  private static final String CLIENTID = "eic";

  private static final String CLIENTSECRET = "secret";

  private static final String GRANT_TYPE = "password";

  private final Client client;

  private AttributeEncryptionStrategy encryptionStrategy;

  private OAuthTokenUrlStrategy tokenUrlStrategy;

  public DefaultExportClient() {
    // Registers the Jackson JSON provider so the client can read and write JSON entities.
    final ClientConfig cfg = new ClientConfig(new Class[]{JacksonJsonProvider.class});
    client = ClientBuilder.newClient(cfg);
  }

  @Override
  public void export(final PublicationDetails publicationDetails,
                     final TargetSystemPublication targetSystemPublication) throws PublicationException, SecurityException {

    // checkArgument throws IllegalArgumentException; the null check on publicationDetails must
    // come before its getters are read.
    Preconditions.checkArgument(publicationDetails != null);
    Preconditions.checkArgument(StringUtils.isNotEmpty(publicationDetails.getPublishableImpex()));
    Preconditions.checkArgument(StringUtils.isNotEmpty(publicationDetails.getServerURL()));
    Preconditions.checkArgument(targetSystemPublication != null);
    Preconditions.checkArgument(targetSystemPublication.getTargetSystem() != null);

    // A fresh token is fetched on every export, and it must exist before the PUT because the PUT
    // carries it in the Authorization header.
    try {
      final String token = authenticate(client, targetSystemPublication.getTargetSystem());
      final WebTarget exportReq = buildExportResource(client, targetSystemPublication);
      final Response response = export(exportReq, publicationDetails, token, targetSystemPublication);
      // The finally closes the response even when validateExportResponse throws, which releases
      // the connection.
      try {
        logger.debug("Status of the response from publish to target system: {}, {}",
                targetSystemPublication.getTargetSystem().getTargetSystemName(), response.getStatus());

        validateExportResponse(response);
      } finally {
        response.close();
      }

    } catch (final IOException e) {
      // Only the PUT helper declares IOException; authentication and status failures surface
      // directly as PublicationException or SecurityException.
      throw new PublicationException("Error parsing the publishable impex file", e);
    }
  }

  @Override
  public boolean isTargetSystemAvailable(final TargetSystem targetSystem) {
    // This is a plain GET on the export URL with no token. Only status 200 counts as available, so
    // 401 or 404 return false.
    final WebTarget target = client.target(targetSystem.getExportURL());
    final Response response = requestTargetSystemAvailability(target);
    try {
      return response.getStatus() == Response.Status.OK.getStatusCode();
    } finally {
      response.close();
    }
  }

  Response requestTargetSystemAvailability(final WebTarget target) {
    return target.request().get();
  }

  private String authenticate(final Client client, final TargetSystem system) throws PublicationException {
    logger.info("Authenticating publish to " + system.getTargetSystemName());

    final WebTarget resourece = buildAuthenticationResource(client, system);
    final Response resp = requestAuthToken(resourece, createBodyFormUrlencoded(system));
    try {
      // Only 404 and 500 abort here; any other status goes on to token extraction.
      validateAuthResponse(resp);

      return findAccessToken(resp.readEntity(String.class));
    } finally {
      resp.close();
    }
  }

  private WebTarget buildAuthenticationResource(final Client client, final TargetSystem target) {
    return client.target(tokenUrlStrategy.getOAuthTokenUrl(target.getExportURL()));
  }

  Response requestAuthToken(final WebTarget resource, final String credentials) {
    return resource.
            request(MediaType.APPLICATION_JSON_TYPE).
            post(Entity.entity(credentials, MediaType.APPLICATION_FORM_URLENCODED_TYPE));
  }

  private String createBodyFormUrlencoded(final TargetSystem target) throws PublicationException {
    final String userName = target.getUserName();
    final String password;
    final boolean userNameSet;
    // Any exception from decryption becomes a PublicationException, while the null checks below
    // throw IllegalArgumentException instead.
    try {
      password = encryptionStrategy.decrypt(target.getPassword());
      userNameSet = userName != null;
    } catch (final Exception e) {
      throw new PublicationException("Error decrypting password", e);
    }
    Preconditions.checkArgument(userNameSet, "username set in targetSystem cannot be null");
    Preconditions.checkArgument(password != null, "password set in targetSystem cannot be null");

    // Only the user name and password are encoded. For example, p@ss word becomes p%40ss+word, so
    // @, & and = cannot break the form.
    return "client_id=" + CLIENTID + "&client_secret=" + CLIENTSECRET + "&grant_type=" + GRANT_TYPE
            + "&username=" + encodeFormValue(userName) + "&password=" + encodeFormValue(password);
  }

  // Credentials are form values and must be encoded so that reserved characters survive the request
  private static String encodeFormValue(final String value) throws PublicationException {
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (final UnsupportedEncodingException e) {
      throw new PublicationException("Error encoding credentials", e);
    }
  }

  private void validateAuthResponse(final Response resp) throws PublicationException {
    if (resp.getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
      throw new PublicationException("Target System Authentication not found");
    } else if (resp.getStatus() == Response.Status.INTERNAL_SERVER_ERROR.getStatusCode()) {
      throw new PublicationException("Unable to authenticate to Target System");
    }
  }

  //Json Parsing to get Access token

  String findAccessToken(final String respBody) {
    // The body is split on commas and then on colons rather than parsed as JSON. For
    // {"access_token":"abc","expires_in":60}, the piece {"access_token":"abc" matches and its part
    // after the colon is "abc". The regex then strips one leading and one trailing quote, giving
    // abc. A null body, or one with no matching piece, returns the empty string.
    String accessToken = "";
    if (respBody != null) {
      final String[] tokenParts = respBody.split(",");
      for (final String tokenStr : tokenParts) {
        if (tokenStr.contains("access_token")) {
          final String[] accessTokenInfo = tokenStr.split(":");
          accessToken = accessTokenInfo[1].trim();
          accessToken = accessToken.replaceAll("(^\")|(\"$)", "");
          break;
        }
      }
    }
    return accessToken;
  }


  private WebTarget buildExportResource(final Client client, final TargetSystemPublication targetSystemPublication) {
    logger.info("Exporting {} publication to {}", targetSystemPublication.getPublicationId(),
                targetSystemPublication.getTargetSystem().getTargetSystemName());
    // Both segments become URIs before formatting, so MessageFormat applies no number grouping to
    // the id. Pool GLOBAL and id 1234 give exportURL + /import/pools/GLOBAL/publications/1234, not
    // 1,234.
    final String endpoint = MessageFormat.format(CORE_EXPORT_PATH_PATTERN,
                UriBuilder.fromPath(targetSystemPublication.getPublicationAction().getPool().getPoolName()).build(),
                UriBuilder.fromPath(String.valueOf(targetSystemPublication.getPublicationId())).build());
    return client.target(targetSystemPublication.getTargetSystem().getExportURL() + endpoint);
  }

  Response export(final WebTarget resource, final PublicationDetails publicationDetails, final String token,
                         final TargetSystemPublication targetSystemPublication) throws IOException {
    final String sContentDisposition = "attachment; filename=\"" + createFileName(targetSystemPublication) + "\"";
    // This tells the target system where to report the result: serverURL + /core-publications/ +
    // the id, formatted the same way.
    final String resultCallbackURL
            = MessageFormat.format(publicationDetails.getServerURL() + RESULT_CALLBACK_URL,
                                   UriBuilder.fromPath(String.valueOf(targetSystemPublication.getPublicationId())).build());

    // The impex text is sent as an octet-stream PUT, and the caller must close the returned
    // response.
    return resource
            .request("application/json")
            .header("Content-Disposition", sContentDisposition)
            .header("Result-Callback-URL", resultCallbackURL)
            .header("Authorization", "Bearer " + token)
            .put(Entity.entity(publicationDetails.getPublishableImpex(), MediaType.APPLICATION_OCTET_STREAM));
  }

  private String createFileName(final TargetSystemPublication targetSystemPublication) {
    // For example, system ERP and id 42 give Publication_ERP_42, which becomes the attachment file
    // name.
    return "Publication" + "_" + targetSystemPublication.getTargetSystem().getTargetSystemName() + "_"
           + targetSystemPublication.getPublicationId();
  }

  private void validateExportResponse(final Response response) throws PublicationException {
    // 401 raises the unchecked SecurityException, not a PublicationException. 404 and every other
    // status except 200, including 201 or 204, raise PublicationException.
    if (response.getStatus() == Response.Status.UNAUTHORIZED.getStatusCode()) {
      throw new SecurityException("Authentication failed for target system");
    } else if (response.getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
      throw new PublicationException("Target system not found");
    } else if (response.getStatus() != Response.Status.OK.getStatusCode()) {
      throw new PublicationException("Error reported from target system");
    }
  }

  /**
   * Spring treats both setters as required properties, and authenticate uses both strategies, so
   * they must be set before the first export.
   */
  @Required
  public void setEncryptionStrategy(final AttributeEncryptionStrategy encryptionStrategy) {
    this.encryptionStrategy = encryptionStrategy;
  }

  @Required
  public void setTokenUrlStrategy(final OAuthTokenUrlStrategy tokenUrlStrategy) {
    this.tokenUrlStrategy = tokenUrlStrategy;
  }

}
