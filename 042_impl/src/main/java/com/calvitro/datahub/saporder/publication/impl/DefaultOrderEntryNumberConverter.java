package com.calvitro.datahub.saporder.publication.impl;

import com.calvitro.datahub.saporder.util.OrderItemNumberConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.expression.AccessException;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.MethodExecutor;
import org.springframework.expression.TypedValue;

/**
 * Converts hybris order entry number used for an order located in hybris to ERP order entry number used in a case of entry's modification in hybris
 */
public class DefaultOrderEntryNumberConverter implements MethodExecutor
{
	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultOrderEntryNumberConverter.class);

	/**
	 * Must be injected through the setter before execute runs, which uses it without a null check.
	 */
	private OrderItemNumberConverter orderItemNumberConverter;

	@Override
	public TypedValue execute(final EvaluationContext context, final Object target, final Object... arguments)
			throws AccessException
	{

		final String hybrisOrderEntryNumberString = (String) arguments[0];
		// The order id is optional. It is read only when exactly two arguments are given;
		// otherwise null is passed on.
		final String orderId = arguments.length == 2 ? (String) arguments[1] : null;

		// A non-numeric entry number throws NumberFormatException rather than AccessException. The text form is the one
		// that 048's converter overrides.
		final String erpOrderEntry = orderItemNumberConverter.convertFromHybrisToErp((Object) hybrisOrderEntryNumberString, orderId);
		LOGGER.debug("orderId={}, hybrisOrderEntry={}, erpOrderEntry={}", orderId, hybrisOrderEntryNumberString, erpOrderEntry);
		// The ERP number is returned as a String, like the input.
		return new TypedValue(erpOrderEntry);
	}


	/**
	 * <p>Setter setOrderItemNumberConverter.</p>
	 *
	 * @param orderItemNumberConverter a {@link com.calvitro.datahub.saporder.util.OrderItemNumberConverter} object.
	 */
	public void setOrderItemNumberConverter(final OrderItemNumberConverter orderItemNumberConverter)
	{
		this.orderItemNumberConverter = orderItemNumberConverter;
	}
}
