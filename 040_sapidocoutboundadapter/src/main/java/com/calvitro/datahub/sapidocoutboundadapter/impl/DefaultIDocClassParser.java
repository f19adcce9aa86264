package com.calvitro.datahub.sapidocoutboundadapter.impl;

import com.calvitro.datahub.sapidocoutboundadapter.IDocClassParser;
import com.calvitro.datahub.sapidocoutboundadapter.IllegalTargetItemDefinition;

import java.lang.reflect.Field;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;

/**
 * Provides meta information on an IDoc type.
 */
public class DefaultIDocClassParser implements IDocClassParser
{

	// jaxbContext contains information about all jaxb-mapped IDoc classes
	private Jaxb2Marshaller jaxb2Marshaller;

	/**
	 * Provides information on IDoc elements from the parent clazz corresponding to the xml child element name.
	 *
	 * @param parent    class containing element annotations
	 * @param childName xml name for the element
	 * @return corresponding parent field
	 */
	@Override
	public Field fieldForChildElement(final Class<?> parent, final String childName)
	{
		// Only fields declared on this class are searched, not superclasses. The first field whose
		// XmlElement name matches wins, and the method returns null if none match.
		for(final Field field : parent.getDeclaredFields())
		{
			final XmlElement xmlElement = field.getAnnotation(XmlElement.class);
			if (xmlElement != null && childName.equals(xmlElement.name()))
			{
				// Callers read and write the returned field reflectively, and JAXB fields are
				// often private.
				field.setAccessible(true);
				return field;
			}
		}
		return null;
	}

	/**
	 * Provides the IDoc class whose xml root element has the given name.
	 *
	 * @param idocType name of the root element.
	 * @return the matching IDoc class.
	 */
	@Override
	public Class<?> classForIdocType(final String idocType)
	{
		// makes sure the marshaller's context is initialized before its bound classes are read
		jaxb2Marshaller.getJaxbContext();
		for (Class<?> clazz : jaxb2Marshaller.getClassesToBeBound())
		{
			final XmlRootElement rootElement = clazz.getAnnotation(XmlRootElement.class);
			// The match on the root element name is exact and case-sensitive. The first bound
			// class that matches wins.
			if (rootElement != null && rootElement.name().equals(idocType))
			{
				return clazz;
			}

		}
		throw new IllegalTargetItemDefinition("No IDoc class found for IDoc type" + idocType);
	}

	/**
	 * Sets instance of Jaxb2Marshaller.
	 *
	 * @param jaxb2Marshaller instance of Jaxb2Marshaller containing all IDoc binding classes.
	 */
	@Required
	public void setJaxb2Marshaller(final Jaxb2Marshaller jaxb2Marshaller)
	{
		this.jaxb2Marshaller = jaxb2Marshaller;
	}
}
