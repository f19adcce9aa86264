/*
 * Starts a local OData server and a hub profile that points at it, then puts one contact with two
 * addresses, two categories, one product and its media straight onto the hub's raw input channel.
 * It composes and publishes YMKT_POOL and searches the server's /dump text for the stored
 * entities. The expected text shows how the loaded values are mapped: the phone comes from address
 * A2, which is the defaultPaymentAddress; the language keeps only the part before the colon; a
 * category's supercategory becomes its parent id.
 */
package com.calvitro.datahub.server;

import static org.junit.Assert.assertTrue;

import com.calvitro.stubs.odata.ODataServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.integration.support.MessageBuilder;
import org.springframework.messaging.MessageChannel;

/**
 * Customers with addresses, product categories and products of the marketing extension are composed and published
 * by the OData adapter to the stand-in marketing service, which stores them.
 */
public class MarketingODataTest extends PipelineTestSupport
{
	/**
	 * Must be set before loadItem is first called, because loadItem looks up the input channel in
	 * this hub's context.
	 */
	private String hub;

	@Test
	public void publishesContactsCategoriesAndProductsToTheODataService() throws Exception
	{
		final int port = freePort();
		ODataServer.main(new String[] { Integer.toString(port), "datahub", "secret" });
		// Points the OData URL at the port of the server started above, and is set before the hub
		// itself is started.
		System.setProperty("ymkt.odata.url", "http://localhost:" + port + "/odata/");
		hub = start("ymkt-test");
		call(hub, "POST", "/data-feeds", JSON, "{\"name\":\"YMKT_FEED\",\"poolingStrategy\":\"NAMED_POOL\",\"poolingCondition\":\"YMKT_POOL\"}");
		// loadItem splits each argument at its first '=' only, so a comma can stay inside a value
		// such as addresses=A1,A2.
		loadItem("RawYMKTContact", "customerId=C1", "firstName=Jane", "lastName=Doe", "email=jane@example.com", "language=en:English", "optIn=true",
				"addresses=A1,A2", "defaultPaymentAddress=A2");
		loadItem("RawYMKTAddress", "addressId=A1", "customerId=C1", "street=Main St 1", "postalCode=10115", "city=Berlin", "country=DE", "phone=+49 30 1");
		loadItem("RawYMKTAddress", "addressId=A2", "customerId=C1", "street=Side St 2", "postalCode=80331", "city=Munich", "country=DE", "phone=+49 89 2");
		loadItem("RawYMKTProductCategory", "code=fashion", "catalogVersion=Online", "name=Fashion");
		loadItem("RawYMKTProductCategory", "code=shoes", "catalogVersion=Online", "name=Shoes", "supercategories=fashion:Online");
		loadItem("RawYMKTProduct", "code=P1", "catalogVersion=Online", "name=Sneaker", "description=A light shoe", "picture=sneaker:Online",
				"supercategories=shoes:Online,fashion:Online");
		// The media is loaded after the product that names it, which is fine because composition
		// only runs once every item is in the pool.
		loadItem("RawYMKTMedia", "code=sneaker", "catalogVersion=Online", "URL=/medias/sneaker.jpg");

		assertTrue(compose(hub, "YMKT_POOL").contains("\"status\":\"SUCCESS\""));
		final String published = publish(hub, "YMKT_POOL", "PUBLICATION", "YMKTODataSystem");
		assertTrue(published, published.contains("\"status\":\"SUCCESS\",\"startTime\""));

		// Reads back, as plain text, what the OData server stored.
		final String stored = call("http://localhost:" + port, "GET", "/dump", null, null);
		assertTrue(stored, stored.contains("Contacts(Id=C1) {Id=C1, FirstName=Jane, LastName=Doe, EMailAddress=jane@example.com, PhoneNumber=+49 89 2,"
				+ " Language=en, EMailOptIn=true, Timestamp=null, Addresses=[Addresses(ContactId=C1,AddressId=A1), Addresses(ContactId=C1,AddressId=A2)]}"));
		assertTrue(stored, stored.contains("Addresses(ContactId=C1,AddressId=A2) {ContactId=C1, AddressId=A2, Street=Side St 2,"));
		assertTrue(stored, stored.contains("ProductCategories(Id=shoes) {Id=shoes, Name=Shoes, ParentCategoryId=fashion}"));
		assertTrue(stored, stored.contains("ProductCategories(Id=fashion) {Id=fashion, Name=Fashion, ParentCategoryId=null}"));
		// The media's relative URL is stored as an absolute ImageURL, and the product's category
		// list holds assignments to its supercategories.
		assertTrue(stored, stored.contains("ImageURL=http://localhost:9002/medias/sneaker.jpg, Categories=[ProductCategoryAssignments(ProductId=P1,CategoryId="));
		assertTrue(stored, stored.contains("ProductCategoryAssignments(ProductId=P1,CategoryId=fashion) {ProductId=P1, CategoryId=fashion}"));
	}

	/**
	 * Unlike the shared load helper, it takes one attribute=value pair per argument and sends a
	 * single-item list for YMKT_FEED. An argument without '=' makes substring throw, and a
	 * repeated attribute keeps its last value.
	 */
	private void loadItem(final String type, final String... values)
	{
		final Map<String, String> map = new HashMap<>();
		for (final String value : values)
		{
			map.put(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1));
		}
		final List<Map<String, String>> payload = new ArrayList<>();
		payload.add(map);
		context(hub).getBean("rawFragmentMessageInputChannel", MessageChannel.class)
				.send(MessageBuilder.withPayload(payload).setHeader("itemType", type).setHeader("feedName", "YMKT_FEED").build());
	}
}
