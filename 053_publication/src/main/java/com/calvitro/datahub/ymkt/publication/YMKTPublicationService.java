package com.calvitro.datahub.ymkt.publication;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.service.CanonicalItemService;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Optional;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Provides services for publications to YMKT.
 */
public class YMKTPublicationService {
    private static final Logger LOGGER = LoggerFactory.getLogger(YMKTPublicationService.class);

    private CanonicalItemService canonicalItemService;

    private String urlPrefix;

    /**
     * Determine a parent category id given the supercategories field.
     *
     * @param item
     *            source item for determing the parent category id
     * @return parent category id
     */
    public String determineParentCategoryId(final CanonicalItem item) {

        if (item == null) {
            return null;
        }
        final Collection<?> supercategories = (Collection<?>) item.getField("supercategories");
        if (supercategories == null || supercategories.isEmpty()) {
            // some may not have a parent category
            return null;
        }

        // With catalogVersion "Online" and supercategories "b:Online" and "a:Staged", the match
        // "b:Online" wins and "b" is returned. With no match, the smallest overall is used. The
        // fallback minimum is computed even when a match exists.
        final String catalogVersion = (String) item.getField("catalogVersion");

        // prefer the smallest category of the item's catalog version, otherwise the smallest overall
        final String categoryParent =
                supercategories //
                .stream() //
                        .map(String.class::cast) //
                        .filter(s -> s.endsWith(catalogVersion)) //
                        .min(Comparator.naturalOrder()) //
                        .orElse(
                                supercategories //
                                    .stream() //
                                            .map(String.class::cast) //
                                            .min(Comparator.naturalOrder()) //
                                            .get());
        // The id is the text before the first colon; a category without one makes substring throw.
        final int index = categoryParent.indexOf(':');
        final String categoryParentId = categoryParent.substring(0, index);

        // Logged only when there was a choice between several categories.
        if (supercategories.size() >= 2) {
            LOGGER.debug("Selected category {} from {} for {}({})", categoryParentId, supercategories, item.getType(),
                    item.getIntegrationKey());
        }

        return categoryParentId;
    }

    /**
     * Determine the image url for given canonical item by using its picture field.
     * <p>
     * If no picture or image could be found <code>null</code> will be returned.
     *
     * @param item
     *            source item for determining the image url
     * @return url to image
     */
    public String determineImageUrl(final CanonicalItem item) {

        // An empty prefix switches off image URLs entirely; the prefix must have been set before
        // this call.
        if (urlPrefix.isEmpty()) {
            return null;
        }

        final String picture = (String) item.getField("picture");
        // -1 covers both a missing picture and one without a colon.
        final int index = Optional //
                .ofNullable(picture) //
                        .map(s -> s.indexOf(':')) //
                .orElse(-1);
        if (index == -1) { // no picture
            return null;
        }
        final String code = picture.substring(0, index);
        final String catalogVersion = picture.substring(index + 1);

        final HashMap<String, String> keyFields = new HashMap<>();
        keyFields.put("code", code);
        keyFields.put("catalogVersion", catalogVersion);

        // Null when the item's data pool has no latest valid MediaCanonical or its URL is null or
        // empty. Otherwise the result is prefix plus URL, e.g. "/img" and "/a.jpg" give
        // "/img/a.jpg".
        return Optional //
                .ofNullable(canonicalItemService.findLatestValidItem("MediaCanonical", keyFields, item.getDataPool()))
                .map(media -> (String) media.getField("URL")) //
                .filter(s -> !s.isEmpty()) //
                .map(urlPrefix::concat) //
                .orElse(null);
    }

    /**
     * Setter for the canonical item service.
     *
     * @param canonicalItemService
     */
    @Resource(name = "canonicalItemService")
    public void setCanonicalItemService(final CanonicalItemService canonicalItemService) {
        this.canonicalItemService = canonicalItemService;
    }

    /**
     * Configure the image url prefix.
     *
     * @param urlPrefix
     */
    @Required
    public void setUrlPrefix(final String urlPrefix) {
        // Checked only when assertions are enabled; otherwise a null prefix fails at intern.
        assert urlPrefix != null;
        this.urlPrefix = urlPrefix.intern();
    }
}
