package com.calvitro.datahub.sapidocintegration.mapping;

import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.service.DataItemService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads all fields from a given RawModel.
 */
@Produces({ "text/plain" })
@Consumes({ "text/plain" })
@Path("/info")
public class RawModelItemService {

	private final Logger LOGGER = Logger
			.getLogger(RawModelItemService.class.getName());
	// Separator appended after every field, including the last one.
	private final static Object CLFR = "\r\n";

	private DataItemService dataItemService;
	protected String rawItemType; // typecode of RawModel.

	@Required
	public void setRawItemType(String rawItemType) {
		this.rawItemType = rawItemType;
	}

	/**
	 * @param dataItemService
	 *            Service to read all fields from RawModel.
	 */
	@Required
	public void setDataItemService(DataItemService dataItemService) {
		this.dataItemService = dataItemService;
	}

	/**
	 * Returns all fields of the RawModel, one per line.
	 */
	@GET
	@Path("/fields/")
	@Transactional
	public String getDumpFieldList() {
		// An empty field list gives an empty string.
		StringBuilder fields = new StringBuilder();

		for (String field : this.getFieldList()) {
			fields.append(field);
			fields.append(CLFR);
		}
		return fields.toString();
	}

	/**
	 * Fetch all fields of a given RawModelType.
	 * 
	 * @return List<String> with all fields of RawModel.
	 */
	@Transactional
	public List<String> getFieldList() {
		List<String> fieldList = new ArrayList<String>();

		if (LOGGER.isLoggable(Level.FINE)) {
			LOGGER.fine("Getting Field List for " + rawItemType);
		}

		// Return data item attributes for a specific raw item type
		Collection<DataItemAttribute> attributes = this.dataItemService
				.getItemTypeAttributes(rawItemType).getAttributes();

		for (DataItemAttribute attr : attributes) {
			String propertyName = attr.getPropertyName();

			if (LOGGER.isLoggable(Level.FINE)) {
				LOGGER.fine("Adding field " + propertyName);
			}
			fieldList.add(propertyName);
		}
		return fieldList;
	}
}
