package com.calvitro.datahub.fractussync.dto.price;

/**
 * The validity of an updated price, as ISO 8601 dates.
 */
public class UpdatedPriceDateRange extends DateRange
{
}
