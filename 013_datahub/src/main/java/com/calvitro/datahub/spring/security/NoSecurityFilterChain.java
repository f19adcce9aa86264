package com.calvitro.datahub.spring.security;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.springframework.web.filter.GenericFilterBean;

/**
 * Simple "no security" filter chain. Just passes the processed request down to the next link in the chain.
 */
public class NoSecurityFilterChain extends GenericFilterBean
{
	@Override
	public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain filterChain)
			throws IOException, ServletException
	{
		// Hands the request on unchanged, so no authentication or authorization check happens at
		// this link.
		filterChain.doFilter(request, response);
	}
}
