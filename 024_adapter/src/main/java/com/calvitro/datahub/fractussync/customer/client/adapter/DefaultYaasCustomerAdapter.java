/*
 * Publishes customer and address target items to remote applications, and checks remote IDs that
 * already exist. Each item holds comma-separated "appId:number" entries, where a number of "null"
 * means create and any other number means update. doPublish runs every customer request merged
 * together and builds the address requests only once they complete, because customer numbers
 * created in that phase go into a shared map that the address calls read. A failed request adds an
 * ErrorData and is swallowed so the others continue. Validation calls find for known numbers and,
 * on not-found, resets that entry to "null" and removes its lookup.
 */
package com.calvitro.datahub.fractussync.customer.client.adapter;

import com.google.common.collect.Lists;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.fractussync.commons.ClientFactory;
import com.calvitro.datahub.fractussync.commons.adaptor.AbstractYaasOutboundAdapter;
import com.calvitro.datahub.fractussync.commons.client.CustomerClient;
import com.calvitro.datahub.fractussync.dto.customer.CustomerAddress;
import com.calvitro.datahub.fractussync.dto.customer.ResourceId;
import com.calvitro.datahub.fractussync.dto.customer.Customer;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import rx.Observable;
import rx.functions.Actions;

public class DefaultYaasCustomerAdapter extends AbstractYaasOutboundAdapter<Void>
{


	private static final Logger LOG = LoggerFactory.getLogger(DefaultYaasCustomerAdapter.class);

	/**
	 * Marks an entry with no remote number yet, as in "app1:null"; it is compared as text, never
	 * as a Java null.
	 */
	private static final String NULL = "null";

	/**
	 * ClientFactory to get the client for a YaaS application
	 */
	@Autowired
	private ClientFactory clientFactory;


	/**
	 * getClient reads the factory through this getter rather than the field directly.
	 */
	public ClientFactory getClientFactory()
	{
		return clientFactory;
	}


	@Override
	protected CustomerClient getClient(final String yaasApplicationId)
	{
		// The application id passed here is the part of an entry before its last colon, so each
		// application gets its own client.
		return getClientFactory().client(yaasApplicationId, CustomerClient.class);
	}

	@Override
	public void publishItem(final TargetSystemPublication pub, final Map<TargetItem, String> targetItemMap)
	{
		// The list starts empty and is filled asynchronously by the doOnError callbacks of the
		// individual requests.
		final List<ErrorData> errors = new ArrayList<>();
		doPublish(pub, targetItemMap, errors);
	}

	protected void doPublish(final TargetSystemPublication pub, final Map<TargetItem, String> targetItemMap,
			final List<ErrorData> errors)
	{
		// Key is a one-entry map {appId -> item's customerId field}, value is the number returned
		// by a create; it is filled in the customer phase and read by getCustomerNumber in the
		// address phase.
		final Map<Map<String, String>, String> ecpYaaSCutomerMap = new HashMap<>();

		// The address observables are built inside the customer merge's completion callback, so
		// they see every stored customer number. Each request already resumes with empty on error,
		// so one failure does not end the merge. With no customer items the empty merge completes
		// at once and addresses follow straight away.
		Observable.merge(buildCustomerCreateOrUpdateList(targetItemMap, errors, ecpYaaSCutomerMap).stream()
				.flatMap(Collection::stream).collect(Collectors.toList())).subscribe(Actions.empty(),
				(e) -> errorPublication(pub, errors), () -> Observable.merge(
						buildAddressCreateOrUpdateList(targetItemMap, errors, ecpYaaSCutomerMap).stream().flatMap(Collection::stream)
								.collect(Collectors.toList())).subscribe(Actions.empty(), (e) -> errorPublication(pub, errors),
						() -> completePublication(pub, errors)));
	}

	protected List<List<Observable<ResourceId>>> buildCustomerCreateOrUpdateList(
			final Map<TargetItem, String> targetItemMap, final List<ErrorData> errors,
			final Map<Map<String, String>, String> ecpYaaSCutomerMap)
	{
		// Yields one inner list per customer item, holding one observable per application entry in
		// its yaasId field.
		return targetItemMap.keySet().stream()
				.filter(targetItem -> "YaasCustomerTarget".equals(targetItem.getType()))
				.map(customerItem -> createOrUpdateCustomerForYaasApps(customerItem, errors, ecpYaaSCutomerMap))
				.collect(Collectors.toList());
	}

	protected List<List<Observable<ResourceId>>> buildAddressCreateOrUpdateList(
			final Map<TargetItem, String> targetItemMap, final List<ErrorData> errors,
			final Map<Map<String, String>, String> ecpYaaSCutomerMap)
	{
		// Same shape as the customer list, but for "YaasAddressTarget" items and their address
		// entries.
		return targetItemMap.keySet().stream()
				.filter(targetItem -> "YaasAddressTarget".equals(targetItem.getType()))
				.map(addressItem -> createOrUpdateAddressForCustomer(addressItem, errors, ecpYaaSCutomerMap))
				.collect(Collectors.toList());
	}

	/**
	 * @param item
	 * @return create request object
	 */
	protected Customer populateCustomer(final TargetItem item)
	{
		// Every field is cast to String, so a value of any other type throws ClassCastException.
		final Customer customerData = new Customer();

		customerData.setContactEmail((String) item.getField("contactEmail"));
		customerData.setTitle((String) item.getField("title"));
		customerData.setFirstName((String) item.getField("firstName"));
		// Language and currency are set only when non-empty, so null or "" leaves the Customer
		// default untouched.
		if (StringUtils.isNotEmpty((String) item.getField("preferredLanguage")))
		{
			customerData.setPreferredLanguage((String) item.getField("preferredLanguage"));
		}
		if (StringUtils.isNotEmpty((String) item.getField("preferredCurrency")))
		{
			customerData.setPreferredCurrency((String) item.getField("preferredCurrency"));
		}
		customerData.setContactPhone((String) item.getField("contactPhone"));
		return customerData;
	}

	/**
	 * @param address
	 * @return CustomerAddress DTO
	 */
	protected CustomerAddress populateAddress(final TargetItem address)
	{
		final CustomerAddress addressData = new CustomerAddress();
		addressData.setContactName((String) address.getField("contactName"));
		addressData.setStreet((String) address.getField("street"));
		addressData.setStreetNumber((String) address.getField("streetNumber"));
		addressData.setZipCode((String) address.getField("zipCode"));
		addressData.setCity((String) address.getField("city"));
		addressData.setCountry((String) address.getField("country"));
		addressData.setState((String) address.getField("state"));
		addressData.setContactPhone((String) address.getField("contactPhone"));
		// parseBoolean gives true only for "true" in any case; null or other text gives false, and
		// both tags may be added.
		final boolean isShippingAddress = Boolean
				.parseBoolean((String) address.getField("shippingAddress"));
		final boolean isBiliingAddress = Boolean
				.parseBoolean((String) address.getField("billingAddress"));
		if (isShippingAddress)
		{
			addressData.getTags().add("shippingAddress");
		}
		if (isBiliingAddress)
		{
			addressData.getTags().add("billingAddress");
		}

		return addressData;
	}

	/**
	 * @param customer
	 * @param errors
	 * @param ecpYaaSCutomerMap
	 * @return list of Observable<ResourceId>
	 */
	protected List<Observable<ResourceId>> createOrUpdateCustomerForYaasApps(final TargetItem customer,
			final List<ErrorData> errors, final Map<Map<String, String>, String> ecpYaaSCutomerMap)
	{
		// For example "app1:null,app2:C42" yields two requests: a create in app1 and an update of
		// C42 in app2. A missing yaasId field fails at split.
		final String yaasIds = (String) customer.getField("yaasId");
		return Arrays.asList(yaasIds.split(",")).stream()
				.map(e -> buildDoCreateOrUpdateCustomer(customer, e, errors, ecpYaaSCutomerMap)).collect(Collectors.toList());
	}

	protected Observable<ResourceId> buildDoCreateOrUpdateCustomer(final TargetItem customer, final String customerId,
			final List<ErrorData> errors, final Map<Map<String, String>, String> ecpYaaSCutomerMap)
	{
		// The number is taken after the last colon, so an application id may itself contain
		// colons.
		if (NULL.equals(getCustomerNumberValue(customerId)))
		{ // yaasId = appId:null
			// Only the create path records the new id through storeCustomerId.
			return getClient(getAppId(customerId)).createCustomer(populateCustomer(customer))
					.map(response -> storeCustomerId(response, customerId, customer, ecpYaaSCutomerMap))
					.doOnError(err -> errors.add(buildErrorData(err.getMessage(), customer)))
					.onErrorResumeNext(Observable.empty());
		}
		else
		{ // for update
			// The update response is replaced by an empty ResourceId. On error the message is
			// recorded against the item and the stream resumes empty.
			return getClient(getAppId(customerId)).updateCustomer(getCustomerNumberValue(customerId), populateCustomer(customer))
					.map(response -> new ResourceId())
					.doOnError(err -> errors.add(buildErrorData(err.getMessage(), customer)))
					.onErrorResumeNext(Observable.empty());
		}
	}

	/**
	 * @param response
	 * @param customerId
	 * @param customer
	 * @param ecpYaaSCutomerMap
	 * @return ResourceId
	 */
	protected ResourceId storeCustomerId(final ResourceId response, final String customerId, final TargetItem customer,
			final Map<Map<String, String>, String> ecpYaaSCutomerMap)
	{
		// HashMap equality is by content, so the fresh map built in getCustomerNumber finds this
		// entry.
		final Map<String, String> appIdCustomerMap = new HashMap<>();
		appIdCustomerMap.put(getAppId(customerId), (String) customer.getField("customerId"));
		ecpYaaSCutomerMap.put(appIdCustomerMap, response.getId());
		// Also records a lookup from the customerId field and application id to the new number.
		getAdapterUtils().createLookUpEntry((String) customer.getField("customerId"),
				getAppId(customerId), response.getId());
		return response;
	}

	/**
	 * @param addressItem
	 * @param errors
	 * @param ecpYaaSCutomerMap
	 * @return list of Observable<ResourceId>
	 */
	protected List<Observable<ResourceId>> createOrUpdateAddressForCustomer(final TargetItem addressItem,
			final List<ErrorData> errors, final Map<Map<String, String>, String> ecpYaaSCutomerMap)
	{
		// Entries of customerYaasId become appId -> number; a repeated application id keeps the
		// later number, and each entry must contain a colon.
		final List<String> customerYaasIdList = Arrays.asList(getCustomerYaasIds(addressItem).split(","));
		final Map<String, String> appCustomerNumberMapForAddress = new HashMap<>();
		for (final String appCustomerNumber : customerYaasIdList)
		{
			final String key = appCustomerNumber.substring(0, appCustomerNumber.lastIndexOf(':'));
			final String value = appCustomerNumber.substring(appCustomerNumber.lastIndexOf(':') + 1);
			appCustomerNumberMapForAddress.put(key, value);
		}
		// The address entries are parsed the same way, so each application yields one address
		// number.
		final List<String> appAddressNumberList = Arrays.asList(getCustomerAddressYaasIds(addressItem).split(","));
		final Map<String, String> appAddressNumberMap = new HashMap<>();
		for (final String appAddressNumber : appAddressNumberList)
		{
			final String key = appAddressNumber.substring(0, appAddressNumber.lastIndexOf(':'));
			final String value = appAddressNumber.substring(appAddressNumber.lastIndexOf(':') + 1);
			appAddressNumberMap.put(key, value);
		}
		// Entries whose number is "null" in any case become creates, addressed to the customer
		// number from getCustomerNumber, which prefers a number created in this run.
		final List<Observable<ResourceId>> createAddressList = appAddressNumberMap.entrySet().stream()
				.filter(e -> NULL.equalsIgnoreCase(e.getValue()))
				.map(e -> getClient(e.getKey())
						.createAddress(
								getCustomerNumber((String) addressItem.getField("customerId"), e.getKey(),
										ecpYaaSCutomerMap, appCustomerNumberMapForAddress),
								populateAddress(addressItem))
						.map(response -> storeAddressId(response, addressItem, e.getKey()))
						.doOnError(err -> errors.add(buildErrorData(err.getMessage(), addressItem)))
						.onErrorResumeNext(Observable.empty()))
				.collect(Collectors.toList());
		// Entries with a real number become updates of that address under the resolved customer
		// number.
		final List<Observable<ResourceId>> updateAddressList = appAddressNumberMap.entrySet().stream()
				.filter(e -> !NULL.equalsIgnoreCase(e.getValue()))
				.map(e -> getClient(e.getKey())
						.updateAddress(
								getCustomerNumber((String) addressItem.getField("customerId"), e.getKey(),
										ecpYaaSCutomerMap, appCustomerNumberMapForAddress),
								e.getValue(), populateAddress(addressItem))
						.map(response -> new ResourceId())
						.doOnError(err -> errors.add(buildErrorData(err.getMessage(), addressItem)))
						.onErrorResumeNext(Observable.empty()))
				.collect(Collectors.toList());
		// Creates come before updates in the list, but the list is merged, so this order does not
		// fix execution order.
		createAddressList.addAll(updateAddressList);
		return createAddressList;
	}

	/**
	 * @param response
	 * @param addressItem
	 * @param appId
	 * @return ResourceId
	 */
	protected ResourceId storeAddressId(final ResourceId response, final TargetItem addressItem, final String appId)
	{
		// The lookup is keyed by the item's addressId field and the application id.
		getAdapterUtils().createLookUpEntry((String) addressItem.getField("addressId"), appId,
				response.getId());
		return response;
	}

	/**
	 * @param customerId
	 * @param appId
	 * @param ecpYaasCustomerMap
	 * @return customer number
	 */
	protected String getCustomerNumber(final String customerId, final String appId,
			final Map<Map<String, String>, String> ecpYaasCustomerMap, final Map<String, String> appCustomerNumberMapForAddress)
	{
		// For appId "app1" and customerId "C-7" this looks up {app1=C-7}; with no stored entry it
		// falls back to the item's own number, which may be the text "null" or null.
		final Map<String, String> key = new HashMap<String, String>()
		{
			{
				put(appId, customerId);
			}
		};
		if (ecpYaasCustomerMap.get(key) != null)
		{
			return ecpYaasCustomerMap.get(key);
		}
		else
		{
			return appCustomerNumberMapForAddress.get(appId);
		}
	}

	@Override
	public List<Observable<Void>> validateYaasItems(final List<TargetItem> targetItems)
	{
		// Only address items with a non-empty addressYaasId are checked; address checks come
		// before customer checks in the flattened result.
		final List<List<Observable<Void>>> validations = targetItems.stream()
				.filter(targetItem -> "YaasAddressTarget".equals(targetItem.getType()))
				.filter(targetItem -> StringUtils.isNotEmpty(getCustomerAddressYaasIds(targetItem)))
				.map(this::buildAddressValidation).collect(Collectors.toList());
		validations
				.addAll(targetItems.stream()
						.filter(targetItem -> "YaasCustomerTarget".equals(targetItem.getType()))
						.map(this::buildCustomerValidation).collect(Collectors.toList()));
		return validations.stream().flatMap(Collection::stream).collect(Collectors.toList());
	}

	protected List<Observable<Void>> buildAddressValidation(final TargetItem item)
	{
		// The raw List cast lets the find observables be returned as List<Observable<Void>>.
		// Entries with a "null" number are skipped, and the customer number comes from the
		// customerYaasId entry with the same application id, or "" if none matches.
		return (List) Lists.newArrayList(getCustomerAddressYaasIds(item).split(",")).stream()
				.filter(addressYaasId -> !NULL.equals(getAddressIdValue(addressYaasId)))
				.map(addressYaasId -> getClient(getAppId(addressYaasId)).findAddress(
						getCustomerNumber(getCustomerYaasIds(item), addressYaasId).orElse(StringUtils.EMPTY),
						getAddressIdValue(addressYaasId)).doOnError(err -> onAddressValidateError(err, item, addressYaasId))
						.onErrorResumeNext(Observable.empty()))
				.collect(Collectors.toList());
	}

	protected String getCustomerYaasIds(final TargetItem item)
	{
		// Items of any other type yield "", so callers never split a null here.
		if ("YaasAddressTarget".equals(item.getType()))
		{
			return (String) item.getField("customerYaasId");
		}
		return StringUtils.EMPTY;
	}

	protected String getCustomerAddressYaasIds(final TargetItem item)
	{
		// Items of any other type yield "", which validateYaasItems filters out.
		if ("YaasAddressTarget".equals(item.getType()))
		{
			return (String) item.getField("addressYaasId");
		}
		return StringUtils.EMPTY;
	}

	/**
	 * validate the customer by calling for each application and make YaaS ID entry to null in case not found
	 *
	 * @param item
	 * @return validation observables
	 */
	protected List<Observable<Void>> buildCustomerValidation(final TargetItem item)
	{
		final String field = (String) item.getField("yaasId");
		final List<String> targets = Lists.newArrayList(field.split(","));
		// Entries already holding "null" are skipped, leaving nothing to check for them.
		return targets.stream().filter(target -> !NULL.equals(getCustomerNumberValue(target)))
				.map(target -> getClient(getAppId(target)).findCustomer(getCustomerNumberValue(target))
						.doOnError(err -> onCustomerValidateError(err, item, target)).onErrorResumeNext(Observable.empty()))
				.collect(Collectors.toList());
	}

	protected void onCustomerValidateError(final Throwable err, final TargetItem item, final String customerYaasId)
	{
		// Other errors leave the item unchanged; onErrorResumeNext still swallows them.
		if (isNotFound(err))
		{
			// For entry "app1:C42", yaasId "app1:C42,app2:C9" becomes "app1:null,app2:C9", so the
			// next publish creates the customer in app1 again.
			final String original = getAppId(customerYaasId) + ':' + getCustomerNumberValue(customerYaasId);
			final String newValue = new StringBuilder().append(getAppId(customerYaasId)).append(':').append(NULL).toString();
			final String field = (String) item.getField("yaasId");
			item.setField("yaasId", field.replace(original, newValue));
			// The lookup key is the customerId field, a pipe, then the application id.
			removeLookupCanonicalItem(item.getField("customerId") + "|" + getAppId(customerYaasId));
		}
	}

	protected void onAddressValidateError(final Throwable err, final TargetItem item, final String addressYaasId)
	{
		if (isNotFound(err))
		{
			// Same reset for addresses: "app1:A5" turns into "app1:null" inside addressYaasId.
			final String original = getAppId(addressYaasId) + ':' + getAddressIdValue(addressYaasId);
			final String newValue = new StringBuilder().append(getAppId(addressYaasId)).append(':').append(NULL).toString();
			final String field = getCustomerAddressYaasIds(item);
			item.setField("addressYaasId", field.replace(original, newValue));
			removeLookupCanonicalItem(item.getField("addressId") + "|" + getAppId(addressYaasId));
		}
	}

	protected String getCustomerNumberValue(final String str)
	{
		// Without a colon lastIndexOf is -1, so the whole string is returned; a trailing colon
		// gives "".
		return str.substring(str.lastIndexOf(':') + 1);
	}

	protected Optional<String> getCustomerNumber(final String customerYaasIds, final String customerAddressId)
	{
		// Picks the first customer entry whose application id matches the address entry's, and
		// yields empty when none does.
		return Lists.newArrayList(customerYaasIds.split(",")).stream()
				.filter(customerYaasId -> getAppId(customerYaasId).equals(getAppId(customerAddressId))).findFirst()
				.map(this::getCustomerNumberValue);
	}

	protected String getAddressIdValue(final String str)
	{
		return str.substring(str.lastIndexOf(':') + 1);
	}

	protected String getAppId(final String str)
	{
		// Requires a colon; with none, substring(0, -1) throws StringIndexOutOfBoundsException.
		return str.substring(0, str.lastIndexOf(':'));
	}

}
