/*
 * Stands in for a Spring application context in tests. Beans are registered by hand through
 * addBean or addBeans and kept in a nested StaticListableBeanFactory, and every bean lookup, type
 * query and annotation query is forwarded to that factory. Messages go to a
 * DelegatingMessageSource with no parent, resources go to a PathMatchingResourcePatternResolver,
 * and the environment is a StandardEnvironment. There is no parent context, no event delivery and
 * no real autowiring. The nested factory also serves as the AutowireCapableBeanFactory, and it
 * only hands the context to beans that implement ApplicationContextAware.
 */
package com.calvitro.datahub;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.TypeConverter;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.beans.factory.config.DependencyDescriptor;
import org.springframework.beans.factory.config.NamedBeanHolder;
import org.springframework.beans.factory.support.StaticListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceResolvable;
import org.springframework.context.support.DelegatingMessageSource;
import org.springframework.core.ResolvableType;
import org.springframework.core.env.Environment;
import org.springframework.core.env.StandardEnvironment;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.util.ClassUtils;

/**
 * Implements a stub version of the Spring ApplicationContext interface, including the tracking of defined beans.
 */
public class SimpleApplicationContext implements ApplicationContext
{
	private final String applicationId;
	private final String applicationName;
	private final SimpleBeanFactory beanFactory;
	/**
	 * Captured once in the constructor with System.currentTimeMillis and returned unchanged by
	 * getStartupDate.
	 */
	private final long startUpTimeInMillisec;
	private final Environment environment;
	private final ResourcePatternResolver resourcePatternResolver;
	private final MessageSource messageSource;

	/**
	 * Convenience constructor that uses defaults for the applicationId and applicationName.
	 */
	public SimpleApplicationContext()
	{
		// Delegates to the two-argument constructor, so getId returns "simple-application-context"
		// and both getApplicationName and getDisplayName return "Application Under Test".
		this("simple-application-context", "Application Under Test");
	}

	/**
	 * Construct a minimal application context with the specified application identifier and name.
	 * @param id The identifier for the application context.
	 * @param name The name of the application context.
	 */
	public SimpleApplicationContext(final String id, final String name)
	{
		this.startUpTimeInMillisec = System.currentTimeMillis();
		this.applicationId = id;
		this.applicationName = name;
		// Passes this before the remaining fields are set; the factory only stores the reference
		// and uses it later in initializeBean.
		this.beanFactory = new SimpleBeanFactory(this);
		this.environment = new StandardEnvironment();
		this.resourcePatternResolver = new PathMatchingResourcePatternResolver();
		this.messageSource = new DelegatingMessageSource();
	}

	public void addBeans(Object... beans)
	{
		// forEachOrdered keeps the argument order, so beans are registered left to right, each one
		// named by its class name via addBean(Object).
		Stream.of(beans).forEachOrdered(this::addBean);
	}

	public void addBean(final Object bean)
	{
		// Names the bean by its fully qualified runtime class name, so a DevNullTargetAdapter is
		// registered as com.calvitro.datahub.adapter.devnull.DevNullTargetAdapter and two beans of
		// one class get the same name.
		addBean(bean.getClass().getName(), bean);
	}

	public void addBean(final String beanName, Object bean)
	{
		beanFactory.addBean(beanName, bean);
	}

	@Override
	public String getId()
	{
		return applicationId;
	}

	@Override
	public String getApplicationName()
	{
		return applicationName;
	}

	@Override
	public AutowireCapableBeanFactory getAutowireCapableBeanFactory()
	{
		return beanFactory;
	}

	@Override
	public String getDisplayName()
	{
		return applicationName;
	}

	@Override
	public long getStartupDate()
	{
		return startUpTimeInMillisec;
	}

	@Override
	public ApplicationContext getParent()
	{
		// Always null because this context is the root; getParentBeanFactory likewise returns
		// null.
		return null;
	}

	@Override
	public Environment getEnvironment()
	{
		return environment;
	}

	@Override
	public Object getBean(final String name)
	{
		// This and all the following bean queries resolve only against beans added through
		// addBean, since nothing else populates the factory.
		return beanFactory.getBean(name);
	}

	@Override
	public <T> T getBean(final String name, final Class<T> requiredType)
	{
		return beanFactory.getBean(name, requiredType);
	}

	@Override
	public <T> T getBean(final Class<T> requiredType)
	{
		return beanFactory.getBean(requiredType);
	}

	@Override
	public Object getBean(final String name, final Object... args)
	{
		return beanFactory.getBean(name, args);
	}

	@Override
	public <T> T getBean(final Class<T> requiredType, final Object... args)
	{
		return beanFactory.getBean(requiredType, args);
	}

	@Override
	public boolean containsBean(final String name)
	{
		return beanFactory.containsBean(name);
	}

	@Override
	public boolean isSingleton(final String name)
	{
		return beanFactory.isSingleton(name);
	}

	@Override
	public boolean isPrototype(final String name)
	{
		return beanFactory.isPrototype(name);
	}

	@Override
	public boolean isTypeMatch(final String name, final ResolvableType type)
	{
		return beanFactory.isTypeMatch(name, type);
	}

	@Override
	public boolean isTypeMatch(final String name, final Class<?> type)
	{
		return beanFactory.isTypeMatch(name, type);
	}

	@Override
	public Class<?> getType(final String name)
	{
		return beanFactory.getType(name);
	}

	@Override
	public String[] getAliases(final String name)
	{
		return beanFactory.getAliases(name);
	}

	@Override
	public boolean containsBeanDefinition(final String beanName)
	{
		return beanFactory.containsBeanDefinition(beanName);
	}

	@Override
	public int getBeanDefinitionCount()
	{
		return beanFactory.getBeanDefinitionCount();
	}

	@Override
	public String[] getBeanDefinitionNames()
	{
		return beanFactory.getBeanDefinitionNames();
	}

	@Override
	public String[] getBeanNamesForType(final ResolvableType type)
	{
		return beanFactory.getBeanNamesForType(type);
	}

	@Override
	public String[] getBeanNamesForType(final Class<?> type)
	{
		return beanFactory.getBeanNamesForType(type);
	}

	@Override
	public String[] getBeanNamesForType(final Class<?> type, final boolean withNonSingletons, final boolean withEagerInit)
	{
		return beanFactory.getBeanNamesForType(type, withNonSingletons, withEagerInit);
	}

	@Override
	public <T> Map<String, T> getBeansOfType(final Class<T> type)
	{
		return beanFactory.getBeansOfType(type);
	}

	@Override
	public <T> Map<String, T> getBeansOfType(final Class<T> type, final boolean withNonSingletons, final boolean withEagerInit)
	{
		return beanFactory.getBeansOfType(type, withNonSingletons, withEagerInit);
	}

	@Override
	public String[] getBeanNamesForAnnotation(final Class<? extends Annotation> annotationType)
	{
		return beanFactory.getBeanNamesForAnnotation(annotationType);
	}

	@Override
	public Map<String, Object> getBeansWithAnnotation(final Class<? extends Annotation> annotationType)
	{
		return beanFactory.getBeansWithAnnotation(annotationType);
	}

	@Override
	public <A extends Annotation> A findAnnotationOnBean(final String beanName, final Class<A> annotationType)
	{
		return beanFactory.findAnnotationOnBean(beanName, annotationType);
	}

	@Override
	public BeanFactory getParentBeanFactory()
	{
		return null;
	}

	@Override
	public boolean containsLocalBean(String name)
	{
		// Matches containsBean because there is no parent factory, so every bean visible here is
		// local.
		return beanFactory.containsBean(name);
	}

	@Override
	public String getMessage(final String code, final Object[] args, final String defaultMessage, final Locale locale)
	{
		// With no parent set, the DelegatingMessageSource resolves no codes itself and returns the
		// rendered default message, or null when the default is null.
		return messageSource.getMessage(code, args, defaultMessage, locale);
	}

	@Override
	public String getMessage(final String code, final Object[] args, final Locale locale)
	{
		// Without a parent message source and without a default message, this variant throws
		// NoSuchMessageException for any code.
		return messageSource.getMessage(code, args, locale);
	}

	@Override
	public String getMessage(final MessageSourceResolvable resolvable, final Locale locale)
	{
		return messageSource.getMessage(resolvable, locale);
	}

	/**
	 * Events are dropped: nothing is delivered to listeners and nothing is recorded, in this
	 * overload and the next.
	 */
	@Override
	public void publishEvent(ApplicationEvent event)
	{

	}

	@Override
	public void publishEvent(Object event)
	{

	}

	@Override
	public Resource getResource(final String location)
	{
		// Location strings with prefixes such as classpath: resolve through the pattern resolver;
		// getResources additionally accepts classpath*: and Ant-style wildcards.
		return resourcePatternResolver.getResource(location);
	}

	@Override
	public Resource[] getResources(final String locationPattern) throws IOException
	{
		return resourcePatternResolver.getResources(locationPattern);
	}

	@Override
	public ClassLoader getClassLoader()
	{
		// ClassUtils tries the thread context class loader first, then the loader of ClassUtils,
		// then the system class loader.
		return ClassUtils.getDefaultClassLoader();
	}


	/**
	 * Extends a ListableBeanFactory to provide references to some Spring ApplicationContext. The bean factory also implements
	 * {@link AutowireCapableBeanFactory}.
	 */
	private static class SimpleBeanFactory extends StaticListableBeanFactory implements AutowireCapableBeanFactory
	{
		/**
		 * The owning context, handed to any ApplicationContextAware bean passed to initializeBean.
		 */
		private final ApplicationContext applicationContext;

		public SimpleBeanFactory(final ApplicationContext ctx)
		{
			this.applicationContext = ctx;
		}

		@Override
		public Object initializeBean(final Object bean, final String beanName)
		{
			// Only ApplicationContextAware is honoured here; other Aware callbacks, init methods
			// and post-processors are not run, and the same instance is returned.
			if (bean instanceof ApplicationContextAware)
			{
				((ApplicationContextAware) bean).setApplicationContext(applicationContext);
			}
			return bean;
		}

		@Override
		public <T> T createBean(final Class<T> beanClass)
		{
			// Instantiates through the no-argument constructor; the new object is neither
			// registered in the factory nor initialized, so it does not receive the context.
			return BeanUtils.instantiate(beanClass);
		}

		@Override
		public Object createBean(final Class<?> beanClass, final int autowireMode, final boolean dependencyCheck)
		{
			// autowireMode and dependencyCheck are ignored, giving the same result as
			// createBean(Class).
			return createBean(beanClass);
		}

		@Override
		public <T> NamedBeanHolder<T> resolveNamedBean(Class<T> requiredType)
		{
			// Named lookup by type is unavailable here; getBean(Class) on the context resolves a
			// bean by type instead.
			throw new UnsupportedOperationException("Not implemented");
		}

		@Override
		public Object autowire(final Class<?> beanClass, final int autowireMode, final boolean dependencyCheck)
		{
			// Because autowireBean is empty, the result is a plain new instance with no
			// dependencies injected.
			final Object bean = createBean(beanClass);
			autowireBean(bean);
			return bean;
		}

		@Override
		public void autowireBean(final Object existingBean)
		{

		}

		@Override
		public void autowireBeanProperties(final Object existingBean, final int autowireMode, final boolean dependencyCheck)
		{

		}

		@Override
		public Object configureBean(final Object existingBean, final String beanName)
		{
			// Returns the bean unchanged, with no properties applied and no callbacks invoked.
			return existingBean;
		}

		@Override
		public Object resolveDependency(final DependencyDescriptor descriptor, final String beanName)
		{
			throw new UnsupportedOperationException("Dependency resolution not supported");
		}

		@Override
		public Object resolveDependency(DependencyDescriptor descriptor, String requestingBeanName, Set<String> autowiredBeanNames,
		                                TypeConverter typeConverter)
		{
			// Ignores the autowired-names set and the type converter and falls through to the
			// two-argument overload, so both resolveDependency variants end in
			// UnsupportedOperationException.
			return resolveDependency(descriptor, requestingBeanName);
		}

		@Override
		public void applyBeanPropertyValues(final Object existingBean, final String beanName)
		{

		}

		@Override
		public Object applyBeanPostProcessorsBeforeInitialization(final Object existingBean, final String beanName)
		{
			return existingBean;
		}

		@Override
		public Object applyBeanPostProcessorsAfterInitialization(final Object existingBean, final String beanName)
		{
			return existingBean;
		}

		@Override
		public void destroyBean(final Object existingBean)
		{

		}
	}
}
