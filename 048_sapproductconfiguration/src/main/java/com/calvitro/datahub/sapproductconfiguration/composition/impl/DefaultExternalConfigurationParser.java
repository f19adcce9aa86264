/*
 * Turns an XML string into an ext_configuration in two steps: a DOM parse that reads no external
 * entities or DTDs, then reads of the tree. read collects every INST, PART and CSTIC_VAL element
 * at any depth, in document order, and maps each one through a lambda, while the header comes from
 * the root's own attributes. The helpers id and flag turn attribute text into numbers and
 * booleans. Every other attribute is passed on as read, and an absent one as an empty string,
 * since DOM getAttribute returns "" for it.
 */
package com.calvitro.datahub.sapproductconfiguration.composition.impl;

import com.calvitro.datahub.sapproductconfiguration.composition.ExternalConfigurationParser;
import com.sap.sce.kbrt.cfg_ext_cstic_val;
import com.sap.sce.kbrt.cfg_ext_cstic_val_seq;
import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.cfg_ext_inst_seq;
import com.sap.sce.kbrt.cfg_ext_part;
import com.sap.sce.kbrt.cfg_ext_part_seq;
import com.sap.sce.kbrt.ext_configuration;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads an external configuration from XML: the attributes of the CONFIGURATION element hold the header (CLIENT, NAME,
 * SCE_VERSION, KB_NAME, KB_VERSION, KB_BUILD, KB_PROFILE_NAME, CFG_INFO, COMPLETE, CONSISTENT, ROOT_ID, LANGUAGE);
 * INST, PART and CSTIC_VAL elements below it, at any depth, hold the instances, parts and characteristic values, with
 * attributes named like their getters (INST_ID, PARENT_ID, OBJ_KEY, ...). Flags are true when "T", "X" or "true".
 */
public class DefaultExternalConfigurationParser implements ExternalConfigurationParser
{
	private static final List<String> TRUE_FLAGS = Arrays.asList("T", "X", "true");

	@Override
	public ext_configuration readExternalConfigFromString(final String strValue)
	{
		final Element root;
		try
		{
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// These features keep the parser from fetching external entities or a DTD named in the
			// input; a parser that does not support one throws ParserConfigurationException, which
			// ends in the IllegalArgumentException below.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);
			root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(strValue))).getDocumentElement();
		}
		catch (final ParserConfigurationException | SAXException | IOException e)
		{
			// Every parse or setup failure becomes an IllegalArgumentException that carries the
			// whole input and the cause.
			throw new IllegalArgumentException("Invalid external configuration: " + strValue, e);
		}
		// getElementsByTagName searches all descendants, so an INST nested inside a PART is read
		// as an instance too; a document with no INST gives an empty sequence.
		final cfg_ext_inst_seq insts = new cfg_ext_inst_seq(read(root, "INST",
				e -> new cfg_ext_inst(id(e, "INST_ID"), e.getAttribute("AUTHOR"), e.getAttribute("CLASS_TYPE"),
						e.getAttribute("OBJ_KEY"), e.getAttribute("OBJ_TXT"), e.getAttribute("OBJ_TYPE"), e.getAttribute("QUANTITY"),
						e.getAttribute("QUANTITY_UNIT"), flag(e, "COMPLETE"), flag(e, "CONSISTENT"))));
		final cfg_ext_part_seq parts = new cfg_ext_part_seq(read(root, "PART",
				e -> new cfg_ext_part(id(e, "INST_ID"), id(e, "PARENT_ID"), e.getAttribute("AUTHOR"), e.getAttribute("CLASS_TYPE"),
						e.getAttribute("OBJ_KEY"), e.getAttribute("OBJ_TYPE"), e.getAttribute("POS_NR"), flag(e, "SALES_RELEVANT"))));
		final cfg_ext_cstic_val_seq values = new cfg_ext_cstic_val_seq(read(root, "CSTIC_VAL",
				e -> new cfg_ext_cstic_val(id(e, "INST_ID"), e.getAttribute("AUTHOR"), e.getAttribute("CHARC"),
						e.getAttribute("CHARC_TXT"), e.getAttribute("VALUE"), e.getAttribute("VALUE_TXT"), flag(e, "INVISIBLE"))));
		// A KB_BUILD that is absent or empty gives 0, and "12" gives 12; ROOT_ID, by contrast,
		// stays null when absent.
		final Integer kbBuild = id(root, "KB_BUILD");
		return new ext_configuration(root.getAttribute("CLIENT"), root.getAttribute("NAME"), root.getAttribute("SCE_VERSION"),
				root.getAttribute("KB_NAME"), root.getAttribute("KB_VERSION"), kbBuild == null ? 0 : kbBuild.intValue(),
				root.getAttribute("KB_PROFILE_NAME"), root.getAttribute("CFG_INFO"), flag(root, "COMPLETE"), flag(root, "CONSISTENT"),
				id(root, "ROOT_ID"), root.getAttribute("LANGUAGE"), insts, parts, values);
	}

	private static <T> List<T> read(final Element root, final String tag, final Function<Element, T> reader)
	{
		// The list returned holds only elements, so the cast below holds for each node.
		final NodeList nodes = root.getElementsByTagName(tag);
		final List<T> result = new ArrayList<>(nodes.getLength());
		for (int i = 0; i < nodes.getLength(); i++)
		{
			result.add(reader.apply((Element) nodes.item(i)));
		}
		return result;
	}

	/**
	 * @return the number in the attribute, null when it is absent or empty
	 */
	private static Integer id(final Element element, final String attribute)
	{
		final String value = element.getAttribute(attribute);
		// The empty check runs before trim, so " 7 " gives 7, but a blank " " trims to "" and,
		// like any non-number, throws a NumberFormatException that leaves
		// readExternalConfigFromString unwrapped.
		return value.isEmpty() ? null : Integer.valueOf(value.trim());
	}

	private static boolean flag(final Element element, final String attribute)
	{
		// Exact, case-sensitive match against TRUE_FLAGS: "X" is true, while "x", "TRUE" and an
		// absent attribute are false.
		return TRUE_FLAGS.contains(element.getAttribute(attribute));
	}
}
