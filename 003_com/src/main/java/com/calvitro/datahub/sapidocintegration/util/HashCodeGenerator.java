/*
 * Builds a fingerprint string for an address. It joins the non-null address fields in a fixed
 * order, takes the MD5 digest of their UTF-8 bytes and renders it as 32 lowercase hex characters.
 * If the digest or the encoding is unavailable, it logs the error and returns an empty string.
 */
package com.calvitro.datahub.sapidocintegration.util;

import com.calvitro.datahub.sapidocintegration.model.AddressModel;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HashCodeGenerator {

	private static final Logger LOG = LoggerFactory.getLogger(HashCodeGenerator.class);
	
	public String getHashCode(AddressModel address) {
		
		String hashcode = "";
		
		try {
			MessageDigest crypt = MessageDigest.getInstance("MD5");
			String message = getMessageFromAddress(address);
			byte[] hashBytes = crypt.digest(message.getBytes("UTF-8"));
			hashcode = convertByteArrayToString(hashBytes);
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException ex) {
			LOG.error("Could not generate hash from String", ex);
		}
		
		return hashcode;
	}

	private String convertByteArrayToString(byte[] arrayBytes) {
		
		StringBuilder hashCode = new StringBuilder();
		// Adding 0x100 forces three hex digits, and the leading "1" is then cut off. Example: byte
		// 0x0A gives 266, which is "10a" and becomes "0a". Byte -1 masks to 255, giving 511, which
		// is "1ff" and becomes "ff".
		for (int i = 0; i < arrayBytes.length; i++) {
			// two lowercase hex digits per byte, keeping the leading zero
			hashCode.append(Integer.toString((arrayBytes[i] & 0xff) + 0x100, 16).substring(1));
		}
		return hashCode.toString();
	}

	private String getMessageFromAddress(AddressModel address) {
		
		StringBuilder addressMessage = new StringBuilder();
		
		// Null fields are skipped rather than appended as "null". A null address itself throws a
		// NullPointerException at this point.
		if (null != address.getPartyId()) addressMessage.append(address.getPartyId());
		if (null != address.getStreetName()) addressMessage.append(address.getStreetName());
		if (null != address.getHouseNo()) addressMessage.append(address.getHouseNo());
		if (null != address.getCity()) addressMessage.append(address.getCity());
		if (null != address.getPostalCode()) addressMessage.append(address.getPostalCode());
		if (null != address.getCountry()) addressMessage.append(address.getCountry());
		
		return addressMessage.toString();
	}

}
