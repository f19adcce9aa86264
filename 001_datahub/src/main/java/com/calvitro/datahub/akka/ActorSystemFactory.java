package com.calvitro.datahub.akka;

import akka.actor.ActorSystem;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 *  Used to create an Akka ActorSystem after initializing the Spring Extension.  Also, makes the ApplicationContext
 *  available to any Actors created on the ActorSystem through the Spring Extension.
 */
public class ActorSystemFactory implements ApplicationContextAware {
    private ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    /**
     * create a new actor system, properly initialized with the application context.
     *
     * @param systemName the name of the actor system
     *
     * @return an actor system
     */
    public ActorSystem createActorSystem(final String systemName) {
        final ActorSystem system = ActorSystem.create(systemName);
        // The extension must be initialized before the system is returned, so actors built through
        // it can reach Spring beans. Spring has to call setApplicationContext first, or null is
        // passed here.
        AkkaSpringExtension.provider().get(system).initialize(applicationContext);
        return system;
    }
}
