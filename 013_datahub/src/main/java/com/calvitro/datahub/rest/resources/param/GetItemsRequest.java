/*
 * Holds the pool name, type, status and q parameters of a GetItems call, bound by JAX-RS, and
 * turns them into a DataItemFilter through the autowired factory. Run validate before
 * generateFilter: validate rejects status and q given together, whereas generateFilter on its own
 * would merge them into one query string.
 */
package com.calvitro.datahub.rest.resources.param;

import com.calvitro.datahub.conversion.filter.DataItemFilterFactory;
import com.calvitro.datahub.filter.DataItemFilter;

import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Request object created based on GetItems request parameters.
 */
public class GetItemsRequest
{
    /**
     * Spring-injected; generateFilter and convertToQueryString dereference it, so the object must
     * be wired before either is called.
     */
    @Autowired
    private DataItemFilterFactory dataItemFilterFactory;
    @PathParam("poolName")
    private String poolName;
    @PathParam("type")
    private String type;
    private String statuses;
    @QueryParam("q")
    private String queryString;

    public String getStatuses()
    {
        return statuses;
    }

    /**
     * Status is bound through this setter rather than on the field; the whole raw value is handed
     * to the factory's converter.
     */
    @QueryParam("status")
    public void setStatuses(final String statuses)
    {
        this.statuses = statuses;
    }

    public String getQueryString()
    {
        return queryString;
    }

    public void setQueryString(final String queryString)
    {
        this.queryString = queryString;
    }

    public String getType()
    {
        return type;
    }

    public void setType(final String type)
    {
        this.type = type;
    }

    public String getPoolName()
    {
        return poolName;
    }

    public void setPoolName(final String poolName)
    {
        this.poolName = poolName;
    }

    /**
     * Validates combination of parameters.
     *
     * @throws IllegalArgumentException if {@link #statuses} and {@link #queryString} parameters are both present
     */
    public void validate()
    {
        // Uses isNotEmpty, so a whitespace-only status still counts as present here, while
        // generateFilter uses isNotBlank and would ignore it.
        if (StringUtils.isNotEmpty(getStatuses()) && StringUtils.isNotEmpty(getQueryString()))
        {
            throw new IllegalArgumentException("Providing status and q query parameters is not allowed");
        }
    }

    /**
     * Makes DataItemFilter enity basing on parameters passed to GetItems endpoint.
     * Both status and q parameters are converted to query string.
     *
     * @return GetItems filter
     */
    public DataItemFilter generateFilter()
    {
        // A blank status falls back to q unchanged, which may be null; with a status and a null q,
        // only the converted status clause is used.
        final String newQueryString = StringUtils.isNotBlank(statuses) ? convertToQueryString() : queryString;
        return dataItemFilterFactory.createFromQueryString(newQueryString, type);
    }

    private String convertToQueryString()
    {
        String converted = dataItemFilterFactory.convertToQueryString("status", statuses);
        if (queryString != null)
        {
            converted += " " + queryString;
        }
        return converted;
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this).append("poolName", poolName).append("type", type).append("statuses", statuses)
                .append("queryString", queryString).toString();
    }
}
