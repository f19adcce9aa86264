package com.calvitro.datahub.validation.feed;

import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.validation.PropertyValidator;
import com.calvitro.datahub.validation.ValidationException;

import org.springframework.beans.factory.annotation.Required;

/**
 * Validates that the feed name does not already exist.
 */
public class FeedNotExistsValidator extends PropertyValidator
{
	private static final String PROPERTY = "Feed Name";
	private static final String DEFAULT_MESSAGE = "Feed already exists with the name specified.";
	private DataHubFeedService dataHubFeedService;

	/**
	 * Constructs a {@code FeedNotExistsValidator} for the Feed Name property.
	 */
	public FeedNotExistsValidator()
	{
		super(PROPERTY, DEFAULT_MESSAGE);
	}

	@Override
	public void validate(final Object obj) throws ValidationException
	{
		// Nested validators run before the existence lookup, so their failures are reported ahead
		// of this one.
		runThroughNestedValidators(obj);

		final String feedName = safeStringCast(obj);
		// A null cast result skips the lookup and passes. Otherwise the injected service must be
		// set, and any feed found under the name fails.
		if(feedName != null && dataHubFeedService.findDataFeedByName(feedName) != null)
		{
			fail();
		}
	}

	/**
	 * @param dataHubFeedService The dataHubFeedService to set.
	 */
	@Required
	public void setDataHubFeedService(final DataHubFeedService dataHubFeedService)
	{
		this.dataHubFeedService = dataHubFeedService;
	}


}
