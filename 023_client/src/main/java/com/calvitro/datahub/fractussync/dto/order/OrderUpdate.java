package com.calvitro.datahub.fractussync.dto.order;

/**
 * The new status of an order.
 */
public class OrderUpdate
{
	private Status status;

	public Status getStatus()
	{
		return status;
	}

	public void setStatus(final Status status)
	{
		this.status = status;
	}

	/**
	 * The statuses an order can take.
	 */
	public enum Status
	{
		CREATED, CONFIRMED, DECLINED, SHIPPED, COMPLETED, CANCELLED;

		/**
		 * @throws IllegalArgumentException for a value that is no status
		 */
		public static Status fromValue(final String value)
		{
			return valueOf(value);
		}
	}
}
