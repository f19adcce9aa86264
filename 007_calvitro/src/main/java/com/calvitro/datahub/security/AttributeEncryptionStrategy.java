package com.calvitro.datahub.security;

/**
 * Encrypts and decrypts the values of secured attributes and target system passwords.
 */
public interface AttributeEncryptionStrategy
{
	String encrypt(String value);

	String decrypt(String value);

	/**
	 * @return {@code true} if encryption is configured, so that secured values can be stored
	 */
	boolean isEnabled();
}
