/*
 * Logs each bad-credentials authentication failure at info level, prefixed with the current HTTP
 * request's method and path info. The event handler passes a template and its arguments to a
 * helper that prepends those two request values.
 */
package com.calvitro.datahub.spring.security;

import com.google.common.collect.ObjectArrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.security.authentication.event.AuthenticationFailureBadCredentialsEvent;
import org.springframework.security.core.Authentication;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Log failed login attempts.
 */
public class AuthenticationFailureApplicationListener implements ApplicationListener<AuthenticationFailureBadCredentialsEvent>
{
	private static final Logger logger = LoggerFactory.getLogger(AuthenticationFailureApplicationListener.class);

	@Override
	public void onApplicationEvent(final AuthenticationFailureBadCredentialsEvent event)
	{
		final Authentication authentication = event.getAuthentication();
		logInfo("with user [{}] - Failed authentication caused by {}", authentication.getPrincipal(),
				event.getException().toString());
	}

	private void logInfo(final String message, final Object... args)
	{
		// The request is looked up only when info logging is on; outside a bound request,
		// currentRequestAttributes throws IllegalStateException.
		if (logger.isInfoEnabled())
		{
			final ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) RequestContextHolder
					.currentRequestAttributes();
			final String requestURL = servletRequestAttributes.getRequest().getPathInfo();
			final String method = servletRequestAttributes.getRequest().getMethod().toUpperCase();

			// Argument order must match the placeholders: method, path, then the caller's
			// principal and exception text, e.g. "Received POST /login with user [bob]…".
			logger.info("Received {} request {} " + message, ObjectArrays.concat(method, ObjectArrays.concat(requestURL, args)));
		}
	}
}
