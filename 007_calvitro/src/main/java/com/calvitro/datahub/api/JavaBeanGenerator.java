/*
 * Backs any bean interface with a map-based proxy. create builds a JDK dynamic proxy whose handler
 * is a fresh instance, and invoke dispatches each call by method name and argument count. Getters,
 * setters and adders share beanProperties, keyed by the method name with its prefix removed, while
 * getProperty and setProperty use schemalessProperties. equals, hashCode and toString rely on the
 * proxy's identity, and unmatched methods return null.
 */
package com.calvitro.datahub.api;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements bean interfaces through a JDK dynamic proxy.
 * The resulting objects handle getters, setters, adders, {@code setProperty} and {@code getProperty} methods
 * and a few special ones like {@code equals} and {@code hashCode} that are needed for
 * consistent behaviour among those objects.
 */
public class JavaBeanGenerator implements InvocationHandler
{
	private static final Logger LOGGER = LoggerFactory.getLogger(JavaBeanGenerator.class);
	/**
	 * Typed values keyed by the prefix-stripped name, so getName, setName and isName all use Name;
	 * adders keep a HashSet under the name plus s.
	 */
	private final Map<String, Object> beanProperties = new HashMap<>();
	/**
	 * Free-form values from setProperty; a key holds either a plain value or, after a localized
	 * set, a Locale-to-value map.
	 */
	private final Map<String, Object> schemalessProperties = new HashMap<>();
	private final Class<?> beanType;

	private JavaBeanGenerator(final Class<?> type)
	{
		this.beanType = type;
	}

	/**
	 * Returns a new proxy for intface, then calls each one-argument setter taking a primitive
	 * boolean with false. A matching primitive boolean getter then returns false instead of the
	 * null an unset key gives, which would raise NullPointerException when returned for a
	 * primitive. A failing setter call is logged at trace level and skipped.
	 */
	public static <T> T create(final Class<T> intface)
	{
		final Class[] beanInterfaces = new Class[]{ intface };
		final Object beanCallInterceptor = Proxy.newProxyInstance(JavaBeanGenerator.class.getClassLoader(), beanInterfaces,
				new JavaBeanGenerator(intface));
		final T item = intface.cast(beanCallInterceptor);
		for (final Method method : intface.getMethods())
		{
			if (isSetter(method.getName(), method.getParameterTypes()) && method.getParameterTypes()[0] == Boolean.TYPE)
			{
				try
				{
					method.invoke(item, false);
				}
				catch (final Exception e)
				{
					LOGGER.trace(e.getMessage(), e);
				}
			}
		}
		return item;

	}

	private static boolean isSetter(final String method, final Object[] args)
	{
		return args != null && args.length == 1 && (method.startsWith("set"));
	}

	private static boolean isAddMethod(final String method, final Object[] args)
	{
		return args != null && args.length == 1 && (method.startsWith("add"));
	}

	@Override
	public Object invoke(final Object proxy, final Method method, final Object[] args)
	{
		assert proxy != null : "Object is unexpectedly null";
		final String methodName = method.getName();
		// The order of tests matters: the getAll names begin with get, so they must be claimed
		// before isGetter. getProperty with one argument is not a getter, because getters need no
		// arguments.
		if (isGetAllProperties(methodName, args))
		{
			return handleGetAllProperties();
		}
		else if (isGetAllMethod(methodName, "getAllTargetAttributeDefinitions"))
		{
			// An adder such as addTargetAttributeDefinition stores into the key
			// TargetAttributeDefinitions (the name minus add, plus s), which this reads back.
			return handleGetAllTargetAttributeDefinitions("TargetAttributeDefinitions");
		}
		else if (isGetAllMethod(methodName, "getAllCanonicalAttributeTransformationDefinitions"))
		{
			return handleGetAllTargetAttributeDefinitions("CanonicalAttributeTransformationDefinitions");
		}
		else if (isAddMethod(methodName, args))
		{
			return handleAdd(methodName, args);
		}
		else if (isGetter(methodName, args))
		{
			return handleGet(methodName);
		}
		else if (isSetter(methodName, args) || "setCreationDate".equals(methodName))
		{
			return handleSet(methodName, args);
		}
		else if (isPropertyGetter(methodName, args))
		{
			return handleGetProperty(args);
		}
		else if (isPropertySetter(methodName, args))
		{
			return handleSetProperty(args);
		}
		else if (isEquals(methodName, args))
		{
			// Equality is proxy identity, matching the identity hash code, so two beans with equal
			// properties are still unequal.
			return proxy == args[0];
		}
		else if (isHashCode(methodName, args))
		{
			return System.identityHashCode(proxy);
		}
		else if (isToString(methodName, args))
		{
			return beanType.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy)) + " handled by " + this;
		}
		else
		{
			// any other method is not supported
			return null;
		}

	}

	private Object handleGetAllTargetAttributeDefinitions(final String propertyName)
	{
		return beanProperties.get(propertyName);
	}

	private static boolean isGetAllMethod(final String methodName, final String getAllMethodName)
	{
		return methodName.equals(getAllMethodName);
	}

	private static boolean isGetAllProperties(final String methodName, final Object[] args)
	{
		return "getAllProperties".equals(methodName) && ArrayUtils.getLength(args) == 0;
	}

	private static boolean isPropertyGetter(final String methodName, final Object[] args)
	{
		final Object o = args == null ? null : args[0];
		return "getProperty".equals(methodName) && ArrayUtils.getLength(args) == 1 && o instanceof String;
	}

	private Object handleGetProperty(final Object[] args)
	{
		assert args != null && args.length == 1;
		final String propName = (String) args[0];
		return schemalessProperties.get(propName);
	}

	private static boolean isPropertySetter(final String methodName, final Object[] args)
	{
		final Object o = args == null ? null : args[0];
		if (o instanceof String)
		{
			return "setProperty".equals(methodName) && ((args.length == 2) || (args.length == 3));
		}
		else
		{
			return false;
		}
	}

	/**
	 * Two arguments store a plain value. A third, Locale argument stores into a per-locale map
	 * under the same key, so setProperty(k, v, Locale.GERMAN) puts GERMAN to v in the map held at
	 * k.
	 */
	private Object handleSetProperty(final Object[] args)
	{
		assert args != null && (args.length == 2 || args.length == 3);
		final String property = (String) args[0];
		final Object valueToSet = args[1];
		if (args.length == 2)
		{
			schemalessProperties.put(property, valueToSet);
		}
		else
		{
			assert args[2] instanceof Locale : "Argument provided is not a Locale";
			final Locale locale = (Locale) args[2];
			getLocalizedValue(property).put(locale, valueToSet);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private Map<Locale, Object> getLocalizedValue(final String property)
	{
		// Creates the Locale map on the first localized set; if the key already holds a plain
		// value, the assertion fails when assertions are enabled.
		final Object value = schemalessProperties.computeIfAbsent(property, k -> new HashMap<>());
		assert value instanceof HashMap : "Invalid attempt to set a locale in a proxied managed object";
		return (Map<Locale, Object>) value;
	}

	private static boolean isToString(final String methodName, final Object[] args)
	{
		return (args == null || args.length == 0) && "toString".equals(methodName);
	}

	private static boolean isHashCode(final String methodName, final Object[] args)
	{
		return (args == null || args.length == 0) && "hashCode".equals(methodName);
	}

	private static boolean isEquals(final String methodName, final Object[] args)
	{
		return args != null && args.length == 1 && "equals".equals(methodName);
	}

	@SuppressWarnings("UnusedReturnValue")
	private Object handleSet(final String methodName, final Object[] args)
	{
		final Object o = args == null ? null : args[0];
		final String beanProperty = toPropertyName(methodName);
		beanProperties.put(beanProperty, o);
		return null;
	}

	@SuppressWarnings("unchecked")
	private Object handleAdd(final String methodName, final Object[] args)
	{
		// Values are collected in a HashSet, so an equal value added twice is kept once.
		final String beanProperty = toPropertyName(methodName) + "s";
		((Collection<Object>) beanProperties.computeIfAbsent(beanProperty, k -> new HashSet<>())).add(args[0]);
		return null;
	}

	private Object handleGet(final String m)
	{
		final String beanProperty = toPropertyName(m);
		return beanProperties.get(beanProperty);
	}

	private Map<String, Object> handleGetAllProperties()
	{
		// Shallow copy: adding or removing keys in the result leaves the bean unchanged, but the
		// nested Locale maps are shared.
		return new HashMap<>(schemalessProperties);
	}

	private static boolean isGetter(final String name, final Object[] args)
	{
		return (args == null || args.length == 0) && (name.startsWith("get") || name.startsWith("is"));
	}

	/**
	 * Strips the first matching prefix: getName and setName give Name, isActive gives Active, and
	 * other names are kept whole.
	 */
	private static String toPropertyName(final String mname)
	{
		if (mname.startsWith("get") || mname.startsWith("set") || mname.startsWith("add"))
		{
			return mname.substring(3);
		}
		else if (mname.startsWith("is"))
		{
			return mname.substring(2);
		}
		else
		{
			return mname;
		}
	}
}
