package com.calvitro.datahub.extension.load;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.text.StrLookup;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.support.AbstractBeanFactory;

/**
 * Lookup used by {@link ExceptionAccumulatingStrSubstitutor} to resolve placeholders and collect unknown property keys. If a property is not found,
 * its key is recorded as missing and returned unchanged.
 */
public class PropertyReplacementLookup extends StrLookup implements BeanFactoryAware
{

	private AbstractBeanFactory beanFactory;

	/**
	 * Default list. ExceptionAccumulatingStrSubstitutor swaps in a new one before each
	 * replacement.
	 */
	private Collection<String> missingProperties = new ArrayList<String>();

	@Override
	public String lookup(final String key)
	{
		// The key is re-wrapped as a placeholder so the bean factory's embedded value resolvers
		// handle it, e.g. "db.url" becomes "${db.url}". An unchanged result means nothing resolved
		// it.
		final String wrappedVal = "${" + key + "}";
		final String replacedValue = beanFactory.resolveEmbeddedValue(wrappedVal);
		if (replacedValue.equals(wrappedVal))
		{
			missingProperties.add(key);
			// The bare key is returned, so an unresolved "${db.url}" becomes "db.url" in the
			// output.
			return key;
		}
		else
		{
			// Resolved values are XML-escaped, e.g. "a&b" becomes "a&amp;b".
			return StringEscapeUtils.escapeXml(replacedValue);
		}
	}

	/**
	 * Retrieves missing properties found during replacement
	 *
	 * @return a collection containing the keys of the properties missing on the properties configuration
	 */
	public Collection<String> getMissingProperties()
	{
		return missingProperties;
	}

	/**
	 * Sets the missing properties.
	 *
	 * @param missingProperties
	 *           - collection of missing properties
	 */
	public void setMissingProperties(final Collection<String> missingProperties)
	{
		this.missingProperties = missingProperties;
	}

	@Override
	public void setBeanFactory(final BeanFactory beanFactory) throws BeansException
	{
		// Requires an AbstractBeanFactory. Any other BeanFactory type fails here with
		// ClassCastException.
		this.beanFactory = (AbstractBeanFactory) beanFactory;
	}

}
