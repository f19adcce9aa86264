package com.calvitro.datahub.util;

import com.calvitro.datahub.api.JavaBeanGenerator;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.runtime.domain.TestPublicationAction;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Builds out PublicationActions quickly for testing.
 *
 * This implementation supports creating a {@link TestPublicationAction} when the {@link #withModifiedTime} method is called
 */
public class PublicationActionBuilder {
	/**
	 * Collects values only. build copies them into a new instance, so the concrete type can still
	 * be chosen at build time.
	 */
	private final PublicationAction sample;
	private Date modified = null;

	/**
	 * Instantiate a new builder
	 */
	public PublicationActionBuilder() {
		// The default sample is a plain PublicationAction. Subclasses supply their own sample
		// through the protected constructor.
		this(JavaBeanGenerator.create(PublicationAction.class));
	}

	protected PublicationActionBuilder(final PublicationAction sample) {
		this.sample = sample;
		// Starts with an empty set so that later calls can add to it without a null check.
		this.sample.setTargetSystemPublications(new HashSet<>());
	}

	/**
	 * Creates a new builder
	 *
	 * @return a new builder instance
	 */
	public static PublicationActionBuilder publicationAction () {
		return new PublicationActionBuilder();
	}

	/**
	 * Creates a new 'retry' builder
	 *
	 * @return a new retry builder instance
	 */
	public static PublicationActionBuilder publicationRetryAction() {
		return new PublicationRetryActionBuilder();
	}

	/**
	 * Sets the action's record id value
	 *
	 * @param id a id value
	 * @return this, for chaining
	 */
	public PublicationActionBuilder withId(final long id) {
		this.sample.setActionId(id);
		return this;
	}

	/**
	 * Sets the action's start time
	 *
	 * @param startTime date value
	 * @return this, for chaining
	 */
	public PublicationActionBuilder withStartTime(final Date startTime) {
	    this.sample.setStartTime(startTime);
	    return this;
	}
    /**
     * Sets the action's data hub pool
     *
     * @param dataHubPool DataHubPool instance
     * @return this, for chaining
     */
    public PublicationActionBuilder withPool(final DataHubPool dataHubPool)
    {
        this.sample.setPool(dataHubPool);
        return this;
    }

	public PublicationActionBuilder withTargetSystemPublications(TargetSystemPublicationBuilder<CompositeTargetSystemPublication>... specs)
	{
		// Each spec is built at this point. Later changes to those builders are not reflected.
		Set<TargetSystemPublication> pubs = Stream.of(specs)
				.map(TargetSystemPublicationBuilder::build)
				.collect(Collectors.toSet());
		return withTargetSystemPublications(pubs);
	}


	/**
	 * Sets target systems publication
	 *
	 * @param targetSystemPublications TargetSystemPublication instance
	 * @return this, for chaining
	 */
	public PublicationActionBuilder withTargetSystemPublications(final TargetSystemPublication... targetSystemPublications)
	{
		// Duplicates collapse according to the publications' equality.
		return withTargetSystemPublications(new HashSet<>(Arrays.asList(targetSystemPublications)));
	}

	/**
	 * Sets target systems publication
	 *
	 * @param targetSystemPublications TargetSystemPublication instance
	 * @return this, for chaining
	 */
	public PublicationActionBuilder withTargetSystemPublications(final Set<TargetSystemPublication> targetSystemPublications)
	{
		// Null discards every publication collected so far. Non-null input is added to earlier
		// additions rather than replacing them.
		if (targetSystemPublications == null) {
		    this.sample.setTargetSystemPublications(null);
        } else if (this.sample.getTargetSystemPublications() == null) {
			this.sample.setTargetSystemPublications(new HashSet<>(targetSystemPublications));
		} else {
			this.sample.getTargetSystemPublications().addAll(targetSystemPublications);
		}
		return this;
	}

	/**
	 * Same effect as withStartTime; the later of the two calls wins.
	 */
	public PublicationActionBuilder startedAt(final Date d) {
		this.sample.setStartTime(d);
		return this;
	}

	public PublicationActionBuilder endedAt(final Date d) {
		this.sample.setEndTime(d);
		return this;
	}

	/**
	 * Sets the status type value.
	 *
	 * @param status an enumeration value
	 * @return this, for chaining
	 */
	public PublicationActionBuilder withStatus(final PublicationActionStatusType status) {
		this.sample.setStatus(status);
		return this;
	}

	/**
	 * Sets the pool field on the generated PublicationAction, using the builder to build out a pool
	 *
	 * @param builder an builder instance
	 * @return this, for chaining
	 */
	public PublicationActionBuilder inPool(final DataHubPoolBuilder builder) {
		return inPool(builder.build());
	}

	/**
	 * Marks the time at which this action was last modified.
	 * <P>
	 * Invoking this method means the builder will return a {@link TestPublicationAction} to hold
	 * the resulting data.
	 * </P>
	 *
	 * @param modified date value
	 * @return this, for chaining
	 */
	public PublicationActionBuilder withModifiedTime(final Date modified) {
		this.modified = modified;
		return this;
	}

	/**
	 * Sets the pool field on the generated PublicationAction via direct injection of the pool
	 *
	 * @param pool a previously constructed pool
	 * @return this, for chaining
	 */
	public PublicationActionBuilder inPool(final DataHubPool pool) {
		this.sample.setPool(pool);
		return this;
	}

	/**
	 * Builds the action
	 *
	 * @return a generated action
	 */
	public PublicationAction build() {

		// A non-null modified time selects the test subtype. Calling withModifiedTime(null)
		// returns to the plain type.
		final PublicationAction action =
				modified == null ?
						instantiatePublicationAction() :
						instantiateTestPublicationAction();

		// The modified time is not copied here; instantiateTestPublicationAction has already set
		// it.
		action.setActionId(this.sample.getActionId());
		final Set<TargetSystemPublication> pubs = this.sample.getTargetSystemPublications();
		action.setTargetSystemPublications(pubs == null ? null : new HashSet<>(pubs));
		action.setStartTime(this.sample.getStartTime());
		action.setEndTime(this.sample.getEndTime());
		action.setStatus(this.sample.getStatus());
		action.setPool(this.sample.getPool());

		return action;
	}

	/**
	 * Instantiates the basic PublicationAction type
	 *
	 * @return a generated action instance
	 */
	protected PublicationAction instantiatePublicationAction() {
		return JavaBeanGenerator.create(PublicationAction.class);
	}

	/**
	 * Instantiates the testable publication action type
	 *
	 * @return a testable publication action that has not been persisted
	 */
	protected TestPublicationAction instantiateTestPublicationAction() {
	    final TestPublicationAction action =
	            JavaBeanGenerator.create(TestPublicationAction.class);
	    setModifiedDate(action);
	    return action;
	}

	/**
	 * Kept separate so that overriding instantiation hooks can still apply the modified time.
	 */
	protected void setModifiedDate(final TestPublicationAction action) {
		action.setModifiedTime(modified);
	}
}
