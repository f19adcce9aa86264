/*
 * Resolves JAXB-annotated classes and fields by their XML names. The two field lookups scan a
 * field array for an XmlElement or XmlAttribute with the requested name, make the first match
 * accessible and return it, or null if there is none. classForIdocType searches the registry's
 * class entries for an XmlRootElement with the given name and throws IllegalTargetItemDefinition
 * when none matches.
 */
package com.calvitro.datahub.sapidocintegration.outbound.impl;

import com.calvitro.datahub.sapidocintegration.outbound.IDocClassParser;
import com.calvitro.datahub.sapidocintegration.outbound.IDocClassRegistry;
import com.calvitro.datahub.sapidocintegration.outbound.IllegalTargetItemDefinition;

import java.lang.reflect.Field;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.beans.factory.annotation.Required;

/**
 * Parses an IDoc class created with JAXB from an IDoc.xsd file provided by SAP
 */
public class DefaultIDocClassParser implements IDocClassParser
{
	private IDocClassRegistry iDocClassRegistry;

	@Override
	public Field fieldForChildElement(final Field[] parentClassFields, final String childTypeName)
	{
		Field result = null;
		for (final Field field : parentClassFields)
		{
			final XmlElement xmlElement = field.getAnnotation(XmlElement.class);
			// Fields without XmlElement are skipped. A field whose annotation keeps the default
			// name "##default" only matches a child type name equal to that text.
			if (xmlElement != null && childTypeName.equals(xmlElement.name()))
			{
				// Made accessible so that reflective get and set on the private JAXB field
				// succeed.
				field.setAccessible(true);
				result = field;
				break;
			}
		}
		return result;
	}

	@Override
	public Field fieldForAttribute(final Field[] fields, final String attributeName)
	{
		Field result = null;
		for (final Field field : fields)
		{
			final XmlAttribute xmlAttribute = field.getAnnotation(XmlAttribute.class);
			if (xmlAttribute != null && attributeName.equals(xmlAttribute.name()))
			{
				field.setAccessible(true);
				result = field;
				break;
			}
		}
		return result;
	}

	@Override
	public Class<?> classForIdocType(final String idocTypeName)
	{
		final List<Class<?>> iDocClasses = getiDocClassRegistry().getEntries();

		Class<?> iDocClass = null;
		if (iDocClasses != null)
		{
			for (final Class<?> clazz : iDocClasses)
			{
				final XmlRootElement rootElement = clazz.getAnnotation(XmlRootElement.class);
				// Registry order decides which class wins: the first class with a matching root
				// element name is taken. A null entry list is treated like no match and leads to
				// the exception below.
				if (rootElement != null && rootElement.name().equals(idocTypeName))
				{
					iDocClass = clazz;
					break;
				}
			}
		}
		if (iDocClass == null)
		{
			throw new IllegalTargetItemDefinition("No IDoc class found for IDoc type" + idocTypeName);
		}
		return iDocClass;
	}

	public IDocClassRegistry getiDocClassRegistry()
	{
		return iDocClassRegistry;
	}

	@Required
	public void setiDocClassRegistry(final IDocClassRegistry iDocClassRegistry)
	{
		this.iDocClassRegistry = iDocClassRegistry;
	}

}
