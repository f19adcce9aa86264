/*
 * Turns a map from each type to the types it depends on into ordered groups, so that a type comes
 * after the types it depends on. createDag builds nodes linked in both directions, and
 * createGrouping walks down from the roots level by level, giving each node the deepest level at
 * which it is reached. getDependencyOrder flattens those groups into one list.
 */
package com.calvitro.datahub.service.publication.impl;

import com.calvitro.datahub.service.publication.TargetItemTypeDependencyResolver;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

/**
 * Default implementation of <code>TargetItemTypeDependencyResolver</code>.
 *
 * @param <T> Type of the item that implements hashCode method
 */
public class DefaultTargetItemTypeDependencyResolver<T> implements TargetItemTypeDependencyResolver<T>
{

	@Override
	public List<Set<T>> getTargetItemGroups(final Map<T, Set<T>> typeDependencies)
	{
		final DAG<T> dag = createDag(typeDependencies);
		return createGrouping(dag);
	}

	@Override
	public List<T> getDependencyOrder(final Map<T, Set<T>> typeDependencies)
	{

		// Inside each group the order comes from a Set, so types of one level have no fixed order
		// relative to each other.
		final List<Set<T>> groups = getTargetItemGroups(typeDependencies);
		return groups.stream()
				.flatMap(Collection::stream)
				.collect(Collectors.toList());
	}

	private DAG<T> createDag(final Map<T, Set<T>> typeDependencies)
	{

		final DAG<T> dag = new DAG<>();

		// Reuses one node per type, so a type named both as a key and as a dependency is linked
		// through the same node.
		final Map<T, Node<T>> evaluatedNodes = new HashMap<>();

		typeDependencies.entrySet().stream().forEach(dependenciesForType -> {
			final T type = dependenciesForType.getKey();
			final Node<T> node = getNode(evaluatedNodes, type);
			// A type becomes a root only when it is a key with an empty dependency set.
			if (dependenciesForType.getValue().isEmpty())
			{
				dag.addRoot(node);
			}
			// Each dependency becomes a parent of the type, and the type becomes a child of that
			// dependency.
			dependenciesForType.getValue().stream().forEach(typeDependency -> {
				final Node<T> parentNode = getNode(evaluatedNodes, typeDependency);
				node.addParent(parentNode);
				parentNode.addChild(node);
			});
		});

		return dag;
	}

	/**
	 * Assigns every node the deepest level at which it is reached from the roots and groups the node values by that
	 * level, in ascending order.
	 *
	 * @param dag the directed acyclic graph representing the publication dependencies
	 * @return the groups of values, ordered by level
	 */
	private List<Set<T>> createGrouping(final DAG<T> dag)
	{
		Set<Node<T>> nodeSet = dag.getRoots();
		Set<Node<T>> children = nodeSet;
		final AtomicLong groupId = new AtomicLong(0);
		do
		{
			// Each pass overwrites the level of nodes seen again. For A with no dependencies, B
			// depending on A, and C depending on A and B, C gets 1 on the first pass and 2 on the
			// second, giving groups {A}, {B}, {C}.
			children.stream().forEach(node -> node.setGroupId(groupId.get()));
			// The next frontier is the union of all children of the current one; the loop ends
			// when it is empty.
			children = children.stream().flatMap(node -> node.getChildren().stream()).collect(Collectors.toSet());
			nodeSet.addAll(children);
			groupId.incrementAndGet();
		}
		while (!children.isEmpty());

		// Groups node values by their final level.
		final Map<Long, Set<T>> groups = nodeSet.stream().collect(Collectors.groupingBy(
				Node::getGroupId,
				Collectors.mapping(Node::getValue, Collectors.toSet())));

		// Sorts by level so groups come out from roots downward.
		return groups.entrySet().stream().sorted((e1, e2) -> e1.getKey().compareTo(e2.getKey()))
				.map(Map.Entry::getValue).collect(Collectors.toList());

	}

	private Node<T> getNode(final Map<T, Node<T>> evaluatedNodes, final T type)
	{
		if (!evaluatedNodes.containsKey(type))
		{
			evaluatedNodes.put(type, new Node<>(type));
		}
		return evaluatedNodes.get(type);
	}

	private static class Node<T>
	{
		Set<Node<T>> parents = new HashSet<>();
		Set<Node<T>> children = new HashSet<>();
		T value;
		long groupId = 0;

		public Node(final T value)
		{
			this.value = value;
		}

		public void addParent(final Node<T> node)
		{
			parents.add(node);
		}

		public void addChild(final Node<T> node)
		{
			children.add(node);
		}

		public Set<Node<T>> getParents()
		{
			return parents;
		}

		public Set<Node<T>> getChildren()
		{
			return children;
		}

		public T getValue()
		{
			return value;
		}

		public long getGroupId()
		{
			return groupId;
		}

		public void setGroupId(final long groupId)
		{
			this.groupId = groupId;
		}

	}

	private static class DAG<T>
	{

		private final Set<Node<T>> roots = new HashSet<>();

		void addRoot(final Node<T> root)
		{
			roots.add(root);
		}

		public Set<Node<T>> getRoots()
		{
			return roots;
		}

	}
}
