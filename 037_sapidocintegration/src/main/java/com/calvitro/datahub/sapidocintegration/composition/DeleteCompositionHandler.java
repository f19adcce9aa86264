package com.calvitro.datahub.sapidocintegration.composition;

import com.calvitro.datahub.composition.CompositionRuleHandler;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.runtime.domain.DataHubAction;

import java.util.Comparator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.expression.spel.standard.SpelExpression;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

/** A {@link CompositionRuleHandler} that composes the value of {@link #canonicalAttribute} from the raw items of the
 * last loading action, when all of the following criteria are met:
 *
 * <ol>
 * <li>The canonical item type is {@link #canonicalItemType}.</li>
 * <li>The canonical attribute name is {@link #canonicalAttribute}.</li>
 * <li>The {@link RawItem} type is {@link #rawItemType}.</li>
 * </ol>
 *
 * By default, the {@link #order} is taken from a counter starting at 1000.
 *
 * @see #order
 * */
public class DeleteCompositionHandler implements CompositionRuleHandler {
    /**
     * Passes only non-null, non-empty strings. The null test comes first, so isEmpty is never
     * called on null.
     */
    private static final Predicate<String> NOT_NULL_NOR_EMPTY = Predicate.<String> isEqual(null).or(String::isEmpty).negate();
    /**
     * Shared by all instances. Each new handler takes the next value: 1000, 1001, and so on,
     * unless setOrder overrides it.
     */
    private static final AtomicInteger ORDER_PROVIDER = new AtomicInteger(1000);
    private static final SpelExpressionParser PARSER = new SpelExpressionParser();

    private String canonicalAttribute;

    /** The canonical item type this handler applies to. */
    private String canonicalItemType;

    /** Determines the type (string or string collection) of the canonical attribute value, filled on first
     * {@link #compose(CanonicalAttributeDefinition, CompositionGroup, CanonicalItem) }. */
    private Boolean isCollection;

    /** The order of this {@link CompositionRuleHandler}, taken from {@link #ORDER_PROVIDER} by default. */
    private int order = ORDER_PROVIDER.getAndIncrement();
    /** The expression used to extract the value.*/
    private SpelExpression spel;
    private String rawItemType;

    @Override
    public <T extends CanonicalItem> T compose(final CanonicalAttributeDefinition cad, final CompositionGroup<? extends RawItem> cg,
                    final T canonicalItem) {
        // The expression and the collection flag are cached from the first call. Later calls are
        // assumed to share the same reference attribute. get() throws NoSuchElementException if
        // the canonical item lacks canonicalAttribute.
        if (isCollection == null) {
            spel = PARSER.parseRaw(cad.getReferenceAttribute().intern());
            isCollection = canonicalItem.getAttributeDefinition(canonicalAttribute).get().isCollection();
        }

        // Only the values of the last loading action are used.
        final Long lastActionId = cg.getItems().stream()
                        .map(RawItem::getDataLoadingAction)
                        .map(DataHubAction::getActionId)
                        .max(Comparator.naturalOrder()).get();

        // One context is reused and its root object is reset for each raw item, so this stream
        // must stay sequential. Before that, max().get() throws when the group has no items.
        final StandardEvaluationContext sec = new StandardEvaluationContext();
        final Stream<String> items = cg.getItems().stream()
                        .filter(r -> lastActionId.equals(r.getDataLoadingAction().getActionId()))
                        .map(r -> {
                            sec.setRootObject(r);

                            // The value is taken unconverted and cast, so an expression that
                            // yields a non-String value throws ClassCastException.
                            return spel.getValue(sec, (Class<String>) null);
                        })
                        .filter(NOT_NULL_NOR_EMPTY);

        if (isCollection.booleanValue()) { // It's a collection, all are added
            final Set<String> values = items.collect(Collectors.toSet());

            // The set always contains the empty string as well as the collected values, even when
            // no raw item yields one. Empty values were filtered out above.
            values.add("");

            canonicalItem.setField(canonicalAttribute, values);
        } else { // It's a single element, only the last is selected.
            // Keeps the last value in encounter order: ["x", "y"] gives "y". With no values the
            // result is "".
            final String value = items.reduce("", (s1, s2) -> s2);

            canonicalItem.setField(canonicalAttribute, value);
        }

        return canonicalItem;
    }

    /** @return the order of this handler. */
    public int getOrder() {
        return order;
    }

    /** Returns {@code true} if all of the following conditions are met:
     *
     * <ol>
     * <li>The raw item type is equal to the one specified with {@link #setRawItem(String)}.</li>
     * <li>The attribute name of the canonical attribute model definition is equal to {@link #canonicalAttribute}.</li>
     * <li>The item type of the canonical item metadata is equal to {@link #canonicalItemType}.</li>
     * </ol>
     *
     * @return {@code true} if the handler can be applied, {@code false} otherwise.
     */
    @Override
    public boolean isApplicable(final CanonicalAttributeDefinition cad) {
        // rawItemType, canonicalAttribute and canonicalItemType must all be set before this is
        // called, or it throws NullPointerException.
        if (!rawItemType.equals(cad.getRawItemType())) {
            return false;
        }

        final CanonicalAttributeModelDefinition camd = cad.getCanonicalAttributeModelDefinition();

        if (!canonicalAttribute.equals(camd.getAttributeName())) {
            return false;
        }

        if (!canonicalItemType.equals(camd.getCanonicalItemMetadata().getItemType())) {
            return false;
        }

        return true;
    }

    /** Sets the canonical attribute to the specified name. The string is interned by this method.
     * @param canonicalAttribute cannot be null nor empty. */
    @Required
    public void setCanonicalAttribute(final String canonicalAttribute) {
        // Assertions run only with -ea. Without it, null fails at intern() and an empty name is
        // accepted.
        assert canonicalAttribute != null : canonicalAttribute;
        assert !canonicalAttribute.isEmpty() : canonicalAttribute;

        this.canonicalAttribute = canonicalAttribute.intern();
    }

    /** Sets the canonical item to the specified name. The string is interned by this method.
     * @param canonicalItemType cannot be null nor empty. */
    @Required
    public void setCanonicalItem(final String canonicalItemType) {
        assert canonicalItemType != null : canonicalItemType;
        assert !canonicalItemType.isEmpty() : canonicalItemType;

        this.canonicalItemType = canonicalItemType.intern();
    }

    /** Sets the order of this handler.
     * @param order the new order. */
    public void setOrder(final int order) {
        this.order = order;
    }

    /** Sets the raw item type to the specified name. The string is interned by this method.
     * @param rawItemType cannot be null nor empty. */
    @Required
    public void setRawItem(final String rawItemType) {
        assert rawItemType != null : rawItemType;
        assert !rawItemType.isEmpty() : rawItemType;

        this.rawItemType = rawItemType.intern();
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();

        builder.append("DeleteCompositionHandler [canonicalAttribute=");
        builder.append(canonicalAttribute);
        builder.append(", canonicalItemType=");
        builder.append(canonicalItemType);
        builder.append(", isCollection=");
        builder.append(isCollection);
        builder.append(", order=");
        builder.append(order);
        builder.append(", parseExpression=");
        builder.append(spel);
        builder.append(", rawItemType=");
        builder.append(rawItemType);
        builder.append("]");

        return builder.toString();
    }
}
