package com.calvitro.datahub.fractussync.dto.price;

/**
 * The validity of a created price, as ISO 8601 dates.
 */
public class DateRange
{
	private String startDate;
	private String endDate;

	public String getStartDate()
	{
		return startDate;
	}

	public void setStartDate(final String startDate)
	{
		this.startDate = startDate;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public void setEndDate(final String endDate)
	{
		this.endDate = endDate;
	}
}
