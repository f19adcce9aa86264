/*
 * Stand-in for the commerce platform host of 002_com (not served by any registry): only the members the project calls.
 */
package de.hybris.platform.jalo;

import java.util.UUID;

/**
 * The session of the current thread; a new session belongs to the anonymous user.
 */
public class JaloSession
{
	private static final ThreadLocal<JaloSession> CURRENT = ThreadLocal.withInitial(JaloSession::new);

	private final String sessionID = UUID.randomUUID().toString();
	private final String user = "anonymous";
	private final SessionContext sessionContext = new SessionContext();

	public static JaloSession getCurrentSession()
	{
		return CURRENT.get();
	}

	public String getSessionID()
	{
		return sessionID;
	}

	public String getUser()
	{
		return user;
	}

	public SessionContext getSessionContext()
	{
		return sessionContext;
	}
}
