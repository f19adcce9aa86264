/*
 * Entity for a publication retry action, stored in the PublicationAction table of its parent with
 * discriminator value "PublicationRetryAction". It adds no state, only a narrower equals check.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;
import com.calvitro.datahub.runtime.domain.PublicationRetryAction;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity(name = "PublicationRetryAction")
@DiscriminatorValue("PublicationRetryAction")
@RepositoryBean(id = "publicationActionRetryJpaRepository")
public class PublicationRetryActionEntity extends PublicationActionEntity implements PublicationRetryAction {
    @Override
    public boolean equals(final Object other) {
        // Rejects null and anything that is not a retry action before handing the comparison to
        // the parent.
        if (!(other instanceof PublicationRetryActionEntity)) {
            return false;
        }
        final PublicationRetryActionEntity that = (PublicationRetryActionEntity) other;
        return super.equals(that);
    }
}
