package com.calvitro.datahub.security.impl;

import com.calvitro.datahub.security.AttributeEncryptionStrategy;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Encrypts values with AES-GCM under a configured key; the result is the Base64 of a random IV followed by the
 * cipher text. Without a key encryption is disabled and values pass through unchanged.
 */
public class DefaultAttributeEncryptionStrategy implements AttributeEncryptionStrategy
{
	private static final int IV_LENGTH = 12;

	private final SecureRandom random = new SecureRandom();
	private SecretKeySpec key;

	@Override
	public String encrypt(final String value)
	{
		if (!isEnabled() || value == null)
		{
			return value;
		}
		final byte[] iv = new byte[IV_LENGTH];
		random.nextBytes(iv);
		final byte[] encrypted = crypt(Cipher.ENCRYPT_MODE, iv, value.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(ArrayUtils.addAll(iv, encrypted));
	}

	@Override
	public String decrypt(final String value)
	{
		if (!isEnabled() || value == null)
		{
			return value;
		}
		final byte[] bytes = Base64.getDecoder().decode(value);
		final byte[] iv = Arrays.copyOf(bytes, IV_LENGTH);
		return new String(crypt(Cipher.DECRYPT_MODE, iv, Arrays.copyOfRange(bytes, IV_LENGTH, bytes.length)),
				StandardCharsets.UTF_8);
	}

	@Override
	public boolean isEnabled()
	{
		return key != null;
	}

	private byte[] crypt(final int mode, final byte[] iv, final byte[] input)
	{
		try
		{
			final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(mode, key, new GCMParameterSpec(128, iv));
			return cipher.doFinal(input);
		}
		catch (final GeneralSecurityException e)
		{
			throw new IllegalStateException("Encryption failed", e);
		}
	}

	/**
	 * @param key
	 *           the Base64 encoded AES key (16, 24 or 32 bytes); blank disables encryption
	 */
	public void setKey(final String key)
	{
		this.key = StringUtils.isBlank(key) ? null : new SecretKeySpec(Base64.getDecoder().decode(key.trim()), "AES");
	}
}
