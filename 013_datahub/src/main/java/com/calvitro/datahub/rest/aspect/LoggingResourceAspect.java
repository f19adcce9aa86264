/*
 * Writes one INFO log line for each intercepted REST call, giving the HTTP verb, the resource
 * path, the call's arguments and, when known, the calling user's name. Each of the four protected
 * methods picks a message prefix and hands off to logAny. logAny names the logger after the
 * target's class, adds one placeholder per argument, and puts the path from getPathUrl ahead of
 * the arguments. logInfo adds the principal's name when the target exposes a security context.
 */
package com.calvitro.datahub.rest.aspect;

import com.google.common.collect.ObjectArrays;
import com.calvitro.datahub.rest.resources.SecurityContextAwareResource;

import java.security.Principal;
import java.util.Arrays;
import java.util.Objects;

import javax.ws.rs.Path;
import javax.ws.rs.core.SecurityContext;

import org.apache.commons.lang.ArrayUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logging aspect for resources
 */
public class LoggingResourceAspect
{
	protected void logGet(final JoinPoint joinPoint)
	{
		logAny("Received GET request {}", joinPoint);
	}

	protected void logPost(final JoinPoint joinPoint)
	{
		logAny("Received POST request {}", joinPoint);
	}

	protected void logDelete(final JoinPoint joinPoint)
	{
		logAny("Received DELETE request {}", joinPoint);
	}

	protected void logPut(final JoinPoint joinPoint)
	{
		logAny("Received PUT request {}", joinPoint);
	}

	private void logAny(final String message, final JoinPoint joinPoint)
	{
		final Object target = joinPoint.getTarget();
		final Logger logger = LoggerFactory.getLogger(target.getClass());
		// When INFO is off, this check skips building the message and the reflection lookups.
		if (logger.isInfoEnabled())
		{
			final StringBuilder messageWithArgs = new StringBuilder(message);
			final Object[] joinPointArgs = joinPoint.getArgs();
			if (ArrayUtils.isNotEmpty(joinPointArgs))
			{
				messageWithArgs.append(" with args [");
				// Adds one "{}," per argument, then drops the trailing comma. Two arguments give
				// "... with args [{},{}]".
				Arrays.asList(joinPointArgs).stream().forEach(j -> messageWithArgs.append("{},"));
				messageWithArgs.deleteCharAt(messageWithArgs.length() - 1).append("]");
			}

			// The path goes first so it fills the "{}" in the prefix, and the arguments fill the
			// remaining placeholders in order.
			logInfo(logger, target, messageWithArgs.toString(), ObjectArrays.concat(getPathUrl(joinPoint), joinPointArgs));
		}
	}

	private String getPathUrl(final JoinPoint joinPoint)
	{
		final Object target = joinPoint.getTarget();
		final Path pathAnnotation = target.getClass().getAnnotation(Path.class);
		String pathUrl = pathAnnotation != null ? pathAnnotation.value() : "";
		// A class path of "/" is treated as empty, so class "/" plus method "/x" gives "/x" rather
		// than "//x".
		pathUrl = pathUrl.trim().equals("/") ? "" : pathUrl.trim();

		final MethodSignature signature = (MethodSignature) joinPoint.getSignature();
		final Path pathMethodAnnotation = signature.getMethod().getAnnotation(Path.class);
		final String pathMethodUrl = pathMethodAnnotation != null ? pathMethodAnnotation.value() : "";

		return pathUrl + pathMethodUrl;
	}

	private void logInfo(final Logger logger, final Object target, final String message, final Object... args)
	{
		SecurityContext securityContext = null;
		if (target instanceof SecurityContextAwareResource)
		{
			securityContext = ((SecurityContextAwareResource) target).getSecurityContext();
		}
		final Principal userPrincipal = Objects.isNull(securityContext) ? null : securityContext.getUserPrincipal();
		if (Objects.isNull(userPrincipal))
		{
			logger.info(message, args);
		}
		else
		{
			// The user's name goes last to match the placeholder added to the message.
			logger.info(message + " with user [{}]", ObjectArrays.concat(args, userPrincipal.getName()));
		}
	}
}
