package com.calvitro.datahub.akka.actor.persistence.item;

/**
 * Exception thrown by actor responsible for persisting data items
 */
public class ActorPersistenceException extends RuntimeException
{

	/**
	 * No args constructor
	 */
	public ActorPersistenceException()
	{
		// Unchecked, so methods that throw it need no throws clause.
		super();
	}

	/**
	 * Constructor
	 *
	 * @param message
	 * 		message describing exception
	 */
	public ActorPersistenceException(final String message)
	{
		super(message);
	}

	/**
	 * Constructor
	 *
	 * @param message
	 * 		message describing exception
	 * @param cause
	 * 		the exception which has thrown this exception
	 */
	public ActorPersistenceException(final String message, final Throwable cause)
	{
		super(message, cause);
	}
}
