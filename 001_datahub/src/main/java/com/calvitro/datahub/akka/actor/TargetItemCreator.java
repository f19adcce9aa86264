package com.calvitro.datahub.akka.actor;

import akka.actor.AbstractActor;
import akka.actor.ActorSelection;
import akka.actor.Props;
import akka.event.Logging;
import akka.event.LoggingAdapter;
import akka.japi.Creator;
import akka.japi.pf.ReceiveBuilder;

import com.calvitro.datahub.akka.Messages;
import com.calvitro.datahub.akka.PublicationMessages;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.service.publication.CanonicalToTargetItemConverterService;

import java.io.Serializable;
import java.util.Arrays;

import scala.PartialFunction;
import scala.runtime.BoxedUnit;

/**
 * Worker for converting a {@link CanonicalItem} and {@link CompositePublication} into a {@link TargetItem}.
 *
 */
public class TargetItemCreator extends AbstractActor
{
	private final LoggingAdapter logger = Logging.getLogger(getContext().system(), this);
	private final CanonicalToTargetItemConverterService canonicalToTargetItemConverterService;
	/**
	 * Resolved during field initialisation, before the constructor body runs. An overriding
	 * createItemBufferRef cannot rely on subclass fields.
	 */
	private ActorSelection persistenceItemBuffer = createItemBufferRef();

	/**
	 * Creates a new instance of this class.
	 *
	 * @param converterService the service to convert a {@link CanonicalItem} into a {@link TargetItem}
	 */
	protected TargetItemCreator(final CanonicalToTargetItemConverterService converterService)
	{
		this.canonicalToTargetItemConverterService = converterService;
	}

	/**
	 * Creates an actor for this class
	 *
	 * @param converterService the service to convert the item
	 * @return creator of the class
	 */
	public static Props props(final CanonicalToTargetItemConverterService converterService)
	{
		// The creator is made Serializable so the Props can be serialized. It captures the
		// converter service.
		return Props.create(TargetItemCreator.class, (Creator<TargetItemCreator> & Serializable) () -> new TargetItemCreator(converterService));
	}

	@Override
	public PartialFunction<Object, BoxedUnit> receive()
	{
		return ReceiveBuilder
				.match(PublicationMessages.CreateTargetItem.class,
						message -> createTargetItem(message))
				.build();
	}

	/**
	 * Each message yields exactly one target item, sent to the buffer as a one-element list.
	 */
	private void createTargetItem(final PublicationMessages.CreateTargetItem createTargetItemMessage)
	{
		logger.debug("TargetItemCreator is {}, message is {}.", self(), createTargetItemMessage);
		final TargetItem targetItem = canonicalToTargetItemConverterService.convert(createTargetItemMessage.canonicalItem(),
				createTargetItemMessage.itemMeta(),
				createTargetItemMessage.typeGroup(),
				createTargetItemMessage.compositePub());
		// Forwards the original sender, so the buffer's PersistItemsAck goes to whoever asked for
		// the item, not to this actor.
		persistenceItemBuffer.tell(new Messages.PersistItems<>(Arrays.asList(targetItem)), sender());
	}

	/**
	 * Creates reference to ItemBuffer
	 *
	 * @return selection of the target item buffer
	 */
	protected ActorSelection createItemBufferRef()
	{
		// The path is relative to this actor. A missing buffer is not detected here; messages to
		// it become dead letters.
		return context().actorSelection("../../../target-item-buffer");
	}
}
