package com.calvitro.datahub.akka

import java.util.concurrent.atomic.AtomicLong

import akka.actor.{AbstractExtensionId, Actor, ActorRef, ExtendedActorSystem, Extension, IndirectActorProducer, Props}
import akka.routing.FromConfig
import org.springframework.context.ApplicationContext

/**
 * Akka extension whose actors are Spring (prototype) beans of the application context.
 */
class AkkaSpringExtension extends AbstractExtensionId[AkkaSpringExtension.SpringExt] {

  override def createExtension(system: ExtendedActorSystem): AkkaSpringExtension.SpringExt = new AkkaSpringExtension.SpringExt(system)
}

object AkkaSpringExtension {

  private val instance = new AkkaSpringExtension

  def provider(): AkkaSpringExtension = instance

  /**
   * The extension of one actor system; usable once initialized with the application context.
   */
  class SpringExt(system: ExtendedActorSystem) extends Extension {

    @volatile private var applicationContext: ApplicationContext = _
    private val counter = new AtomicLong

    def initialize(applicationContext: ApplicationContext): Unit = this.applicationContext = applicationContext

    /** Props of an actor that is the Spring bean `beanName`. */
    def props(beanName: String): Props = Props(classOf[SpringActorProducer], applicationContext, beanName)

    /** Props of a router over the bean, configured by the deployment of the router's path in application.conf. */
    def routerProps(beanName: String): Props = FromConfig.props(props(beanName))

    def actorOf(beanName: String, name: String): ActorRef = system.actorOf(props(beanName), name)

    /** A top-level actor of the bean, named `prefix` and a number unique in this system. */
    def uniqueActorOf(beanName: String, prefix: String): ActorRef = actorOf(beanName, prefix + "-" + counter.incrementAndGet())
  }

  /**
   * Gets each actor instance from the application context.
   */
  class SpringActorProducer(applicationContext: ApplicationContext, beanName: String) extends IndirectActorProducer {

    override def produce(): Actor = applicationContext.getBean(beanName).asInstanceOf[Actor]

    override def actorClass: Class[_ <: Actor] = applicationContext.getType(beanName).asInstanceOf[Class[_ <: Actor]]
  }
}
