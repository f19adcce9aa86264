package com.calvitro.datahub.akka.actor.persistence.item;

/**
 * Enum used to indicate which types of data items the ItemBuffer will be responsible for
 */
public enum DataItemType
{
	/**
	 * Lower-cased names build the bean and child names in ItemBuffer, for example
	 * "raw-item-persister".
	 */
	RAW, CANONICAL, TARGET;
}
