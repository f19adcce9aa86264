package com.calvitro.datahub.service.publication;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Resolves the dependencies between target item types
 * <p>
 * Note: Only simple graphs are supported. Graph path correctness is not verified
 *
 * @param <T> type which implements {@link Comparable} interface
 */
public interface TargetItemTypeDependencyResolver<T>
{
	/**
	 * Groups target items by dependencies.
	 * <p>
	 * It converts the following graph
	 * <pre>
	 * ArticleRoot:
	 * 	Auto
	 * 	Book
	 * 	Truck
	 * Auto:
	 * 	Auto-Engine
	 * Book:
	 * 	Book-Cover
	 * Truck:
	 *	Truck-Engine
	 * </pre>
	 * into groups
	 * <pre>
	 * || 1st 	|| 2nd ||
	 * || Auto-Engine | Auto | ArticleRoot	||
	 * || Book-Cover | Book | Truck | ArticleRoot	||
	 * || Truck-Engine | Truck | ArticleRoot	||
	 * </pre>
	 *
	 * @param dependencies a dependencies graph
	 * @return a list of grouped types
	 */
	List<Set<T>> getTargetItemGroups(Map<T, Set<T>> dependencies);

	/**
	 * Converts dependencies graph into list of types in correct order.
	 * <p>
	 * Comparator is used to order types within group
	 * <p>
	 * It converts the following graph
	 * <pre>
	 * ArticleRoot:
	 * 	Auto
	 * 	Book
	 * 	Truck
	 * Auto:
	 * 	Auto-Engine
	 * Book:
	 * 	Book-Cover
	 * Truck:
	 *	Truck-Engine
	 * </pre>
	 * into list:<br/>
	 * ArticleRoot, Auto, Auto-Engine, Book-Cover, Book, Truck-Engine, Truck
	 *
	 * @param dependencies a dependencies graph
	 * @return list of types in correct order
	 */
	List<T> getDependencyOrder(Map<T, Set<T>> dependencies);
}
