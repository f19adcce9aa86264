/*
 * Spring configuration that builds the JPA transaction manager, a shared Context, the tenant
 * context service and the entity creation chain. A SequenceService goes into
 * DefaultIdGenerationService. That service and a JpaSequenceTypeConverter over the
 * ConversionService feed JPABeanFactory. Spring fills each bean method's parameters from the other
 * beans, so no call order has to be kept by hand. The property defaults apply when keys are
 * missing.
 */
package com.calvitro.datahub.persistence.jpa.config;

import com.calvitro.commons.configuration.PropertyNotFoundException;
import com.calvitro.commons.context.Context;
import com.calvitro.commons.context.impl.DefaultContext;
import com.calvitro.commons.tenant.MultiTenantContextService;
import com.calvitro.commons.tenant.TenantContextService;
import com.calvitro.datahub.persistence.jpa.SequenceService;
import com.calvitro.datahub.persistence.jpa.util.IdGenerationService;
import com.calvitro.datahub.persistence.jpa.util.JPABeanFactory;
import com.calvitro.datahub.persistence.jpa.util.JpaSequenceTypeConverter;
import com.calvitro.datahub.persistence.jpa.util.impl.DefaultIdGenerationService;

import javax.persistence.EntityManagerFactory;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;
import org.springframework.core.convert.ConversionService;
import org.springframework.orm.jpa.JpaTransactionManager;

/**
 * Basic JPA Spring configuration.
 */
@Configuration
@ImportResource("classpath:META-INF/hybris-commons-configuration-spring.xml")
public class JpaBasicConfig {

	@Value("${kernel.taskExecutor.maxPoolSize:4}")
	private int maxPoolSize;
	@Value("${kernel.taskExecutor.corePoolSize:4}")
	private int corePoolSize;
	/**
	 * Without the properties, the service runs in single-tenant mode with tenant "single"; both
	 * values go to MultiTenantContextService.
	 */
	@Value("${kernel.singleTenantMode:true}")
	private boolean singleTenantMode;
	@Value("${kernel.defaultTenant:single}")
	private String defaultTenant;

	/**
	 * Creates transaction manager instance.
	 *
	 * @param entityManagerFactory
	 *           the entity manager factory
	 * @throws ClassNotFoundException
	 * 			 the exception
	 * @throws PropertyNotFoundException
	 * 			 the exception
	 * @return the PlatformTransactionManager
	 */
	@Bean
	public JpaTransactionManager transactionManager(final EntityManagerFactory entityManagerFactory)
			throws ClassNotFoundException, PropertyNotFoundException
		{
		JpaTransactionManager transactionManager = null;

		transactionManager = new JpaTransactionManager();
		// Transactions this manager opens use entity managers from this factory, so repository
		// work must share the same factory.
		transactionManager.setEntityManagerFactory(entityManagerFactory);

		return transactionManager;
	}

	@Bean
	public Context context() {
		return new DefaultContext();
	}

	@Bean
	public TenantContextService tenantContextService(final Context context) {
		// Spring passes in the bean made by context() as the Context argument.
		return new MultiTenantContextService(context, singleTenantMode, defaultTenant);
	}

	@Bean
    public DefaultIdGenerationService idGenerationService(final SequenceService dhSequenceService) {
        final DefaultIdGenerationService defaultIdGenerationService=   new DefaultIdGenerationService();
        defaultIdGenerationService.setDhSequenceService(dhSequenceService);

        return defaultIdGenerationService;
    }

	@Bean
	public JPABeanFactory jpaBeanFactory(final IdGenerationService idGenerationService, final ConversionService conversionService)
{
		// The converter is built here, not as a bean. JPABeanFactory uses it to turn a long
		// sequence value into the type of each @Sequence field, such as Integer.
		return new JPABeanFactory(idGenerationService, new JpaSequenceTypeConverter(conversionService));
	}
}
