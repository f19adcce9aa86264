/*
 * Starts one embedded HTTP server running RestServices and one hub whose fractussync adapters are
 * pointed at it through system properties. The tests then publish configuration, customers,
 * prices, inventory and order status, and read back what the services hold. Tests run in name
 * order and share the hub, the services and the configured flag, so products, lookups and the app1
 * configuration from earlier tests stay available to later ones. configure publishes the app1
 * configuration at most once per class, and composeAndPublish composes a pool and then publishes
 * it to one target system.
 */
package com.calvitro.datahub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvitro.datahub.fractussync.commons.Config;
import com.calvitro.datahub.stub.rest.RestServices;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The fractussync adapters on a server of their own, against the REST services stand-in: configuration,
 * customers with addresses, prices, inventory, and the order pull with the order status published back. The lookups
 * go to the pool GLOBAL of DEFAULT_FEED, as shipped; the first test by name loads the first ones.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FractussyncTest extends PipelineTestSupport
{
	/**
	 * Shared by every test; createsACustomerAgainThatTheServiceLost replaces it with a fresh
	 * server on the same port.
	 */
	private static HttpServer services;
	/**
	 * Base URL of the services, used both for the adapter properties and directly by tests to
	 * create products and orders or to read results.
	 */
	private static String rest;
	private static String hub;
	/**
	 * Becomes true once configure has published the app1 configuration successfully.
	 */
	private static boolean configured;

	@BeforeClass
	public static void startServers() throws Exception
	{
		// Port 0 lets the system pick a free port; the actual port is then read back for the URLs
		// and reused on restart.
		services = startServices(0);
		rest = "http://localhost:" + services.getAddress().getPort();
		// Set before the hub is started below, so it starts with every adapter URL in place.
		System.setProperty("config.ecp.url", rest + "/configuration");
		// Each adapter service gets its own path under the same base; for example,
		// fractussync.price.url becomes the base followed by /price.
		for (final String service : new String[] { "customer", "product", "price", "order", "pubsub" })
		{
			System.setProperty("fractussync." + service + ".url", rest + "/" + service);
		}
		System.setProperty("orders.pubSubTtlMs", "500");
		hub = start("fractussync-test");
		// DEFAULT_FEED must exist with GLOBAL_POOL before any customer is loaded, since the
		// lookups are written to its pool.
		assertTrue(call(hub, "POST", "/data-feeds", JSON, "{\"name\":\"DEFAULT_FEED\",\"poolingStrategy\":\"GLOBAL_POOL\"}").startsWith("200 "));
		feed(hub, "YAAS_FEED", "YAAS_POOL");
		// YAAS_ORDER_POOL is where the order tests later find pulled orders.
		feed(hub, "Y2YSYNC_ORDER_PULL_FEED", "YAAS_ORDER_POOL");
	}

	@Test
	public void publishesTheConfiguration() throws Exception
	{
		configure();
		// The composed configuration ends up in the hub's Config bean, whose app ids must be
		// exactly the one published, app1.
		assertEquals(Collections.singleton("app1"), context(hub).getBean(Config.class).getAppIds());
	}

	/**
	 * The lookups of customers created at once are loaded at once and create the pool GLOBAL once; composed, they make
	 * the republication of a changed customer an update.
	 */
	@Test
	public void composesTheLookupsOfCustomersCreatedAtOnceThenUpdatesOne() throws Exception
	{
		// Five customers are loaded in one call: C1 under app1 and C3 to C6 under app3. All of
		// their lookups must create GLOBAL only once, which is checked by counting "GLOBAL" in the
		// pool list.
		load(hub, "YAAS_FEED", "YaasCustomerRaw", "customerId=C1,yaasApplication=app1,firstName=Ann", "customerId=C3,yaasApplication=app3",
				"customerId=C4,yaasApplication=app3", "customerId=C5,yaasApplication=app3", "customerId=C6,yaasApplication=app3");
		// The shippingAddress flag reaches the service as a tag on the address, as the check below
		// shows.
		load(hub, "YAAS_FEED", "YaasAddressRaw", "addressId=A1,customerId=C1,yaasApplication=app1,street=Main St,shippingAddress=true");
		assertTrue(composeAndPublish("YAAS_POOL", "YaasCustomerSystem").contains("\"status\":\"SUCCESS\""));
		assertEquals(1, count(call(hub, "GET", "/pools", null, null), "\"GLOBAL\""));
		// id extracts the numeric id that the service assigned; app1 holds only C1 at this point,
		// as this test runs first by name.
		final String id = id(call(rest, "GET", "/customer/app1/customers", null, null));
		assertTrue(call(rest, "GET", "/customer/app1/customers/" + id + "/addresses", null, null)
				.contains("\"street\":\"Main St\",\"tags\":[\"shippingAddress\"]"));

		// Composing GLOBAL turns the stored lookup into a canonical item, so the next publication
		// of C1 finds the service id and updates rather than creates.
		compose(hub, "GLOBAL");
		load(hub, "YAAS_FEED", "YaasCustomerRaw", "customerId=C1,yaasApplication=app1,firstName=Anna");
		assertTrue(composeAndPublish("YAAS_POOL", "YaasCustomerSystem").contains("\"status\":\"SUCCESS\""));
		// Exactly one customer, with the same id and the new first name, proves an update rather
		// than a second creation.
		assertEquals("200 [{\"firstName\":\"Anna\",\"id\":\"" + id + "\"}]", call(rest, "GET", "/customer/app1/customers", null, null));
	}

	@Test
	public void createsAPriceAndReportsASecondOneOfTheSameProduct() throws Exception
	{
		// The mug product is created at the service first, so the price has a product to refer to.
		call(rest, "POST", "/product/app1/products", JSON, "{\"code\":\"mug\",\"name\":\"Mug\"}");
		load(hub, "YAAS_FEED", "YaasPriceRaw", "priceId=PR1,productId=mug,currency=EUR,originalAmount=9.99,yaasApplication=app1");
		assertTrue(composeAndPublish("YAAS_POOL", "YaasPriceSystem").contains("\"status\":\"SUCCESS\""));
		// A second price for the same product is refused by the service, so this publication
		// completes with errors.
		load(hub, "YAAS_FEED", "YaasPriceRaw", "priceId=PR2,productId=mug,currency=EUR,originalAmount=12.5,yaasApplication=app1");
		final String publication = composeAndPublish("YAAS_POOL", "YaasPriceSystem");
		assertTrue(publication.contains("\"status\":\"COMPLETE_W_ERRORS\""));
		assertTrue(call(hub, "GET", "/target-system-publications/" + group(publication, "\"publicationId\":(\\d+)")
				+ "/errors", null, null).contains("Price already defined"));
		// The pattern matches exactly one brace-free price object holding originalAmount 9.99, so
		// the refused price was not stored.
		assertTrue(call(rest, "GET", "/price/app1/prices", null, null).matches("200 \\[\\{[^}]*\"originalAmount\":9.99,[^}]*}]"));
	}

	/**
	 * A price's dates are read on the twelve-hour clock, on a server of any language; a price whose date can't be read
	 * is reported and not sent.
	 */
	@Test
	public void readsAnAfternoonPriceDateAndReportsAPriceWithABadDate() throws Exception
	{
		// German is set as the default locale, and finally restores the original even when an
		// assertion fails, so the PM dates must be parsed independently of the server's language.
		final Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try
		{
			readsAnAfternoonPriceDate();
		}
		finally
		{
			Locale.setDefault(locale);
		}
	}

	private void readsAnAfternoonPriceDate() throws Exception
	{
		call(rest, "POST", "/product/app1/products", JSON, "{\"code\":\"cup\",\"name\":\"Cup\"}");
		// The id of jug is kept to prove later that its price never reached the service.
		final String jug = id(call(rest, "POST", "/product/app1/products", JSON, "{\"code\":\"jug\",\"name\":\"Jug\"}"));
		// PR3 has readable dates; PR4's endDate "soon" cannot be parsed, so only PR4 should be
		// reported.
		load(hub, "YAAS_FEED", "YaasPriceRaw", "priceId=PR3,productId=cup,currency=EUR,originalAmount=3.5,yaasApplication=app1,"
				+ "startDate=Jan 5, 2017 2:30:00 PM,endDate=Dec 31, 2017 11:00:00 PM",
				"priceId=PR4,productId=jug,currency=EUR,originalAmount=7,yaasApplication=app1,startDate=Jan 5, 2017 2:30:00 PM,endDate=soon");
		final String publication = composeAndPublish("YAAS_POOL", "YaasPriceSystem");
		assertTrue(publication, publication.contains("\"status\":\"COMPLETE_W_ERRORS\""));
		assertTrue(call(hub, "GET", "/target-system-publications/" + group(publication, "\"publicationId\":(\\d+)") + "/errors", null, null)
				.contains("Error on date range parsing"));
		final String prices = call(rest, "GET", "/price/app1/prices", null, null);
		// 2:30 PM must become 14:30 in the default zone and be sent as an instant; with a UTC+1
		// default zone, for example, that reads 2017-01-05T13:30:00Z.
		assertTrue(prices, prices.contains("\"startDate\":\"" + LocalDateTime.of(2017, 1, 5, 14, 30).atZone(ZoneId.systemDefault()).toInstant() + "\""));
		assertFalse(prices, prices.contains("\"productId\":\"" + jug + "\""));
	}

	@Test
	public void updatesTheInventoryOfAProduct() throws Exception
	{
		// The product's code, lamp, is what the inventory item's sku refers to.
		final String id = id(call(rest, "POST", "/product/app1/products", JSON, "{\"code\":\"lamp\",\"name\":\"Lamp\"}"));
		load(hub, "YAAS_FEED", "YaasInventoryRaw", "sku=lamp,inStock=true,yaasApplication=app1");
		assertTrue(composeAndPublish("YAAS_POOL", "YaasInventorySystem").contains("\"status\":\"SUCCESS\""));
		// The inStock value lands in the product's inventory mixin.
		assertTrue(call(rest, "GET", "/product/app1/products/" + id, null, null).contains("\"mixins\":{\"inventory\":{\"inStock\":true}}"));
	}

	@Test
	public void pullsAnOrderAndPublishesItsStatus() throws Exception
	{
		// Calling configure again here keeps this test working when run alone; it does nothing
		// once the configuration is published.
		configure();
		final String id = id(call(rest, "POST", "/order/app1/orders", JSON, "{\"status\":\"CREATED\",\"customer\":{\"email\":\"bob@example.com\"},"
				+ "\"entries\":[{\"amount\":2,\"product\":{\"sku\":\"mug\"}}]}"));
		// The order is pulled in the background, so the test polls until its entry appears with
		// the nested product sku flattened to _product_sku.
		waitFor(() -> call(hub, "GET", "/pools/YAAS_ORDER_POOL/items/OrderEntryRaw", null, null).contains("\"_product_sku\""));
		// The nested customer email becomes the raw attribute _email, with an empty locale.
		assertTrue(call(hub, "GET", "/pools/YAAS_ORDER_POOL/items/OrderEntryRaw", null, null).contains("{\"name\":\"_email\",\"attributeValues\":[{\"locale\":\"\",\"value\":[\"bob@example.com\"]}]}"));
		assertTrue(call(hub, "GET", "/pools/YAAS_ORDER_POOL/items/OrderRaw", null, null).contains("[\"CREATED\"]"));
		// A new status for the same _id, loaded into the pull feed and published to
		// YaasOrderStatusSystem, changes the order at the service from CREATED to CONFIRMED.
		load(hub, "Y2YSYNC_ORDER_PULL_FEED", "OrderRaw", "_id=" + id + ",_status=CONFIRMED");
		assertTrue(composeAndPublish("YAAS_ORDER_POOL", "YaasOrderStatusSystem").contains("\"status\":\"SUCCESS\""));
		assertTrue(call(rest, "GET", "/order/app1/orders/" + id, null, null).contains("\"status\":\"CONFIRMED\""));
	}

	@Test
	public void pullsAnOrderWithNullFields() throws Exception
	{
		configure();
		// JSON nulls at the top level and in nested objects must not stop the pull; the test only
		// waits for the entry to arrive.
		call(rest, "POST", "/order/app1/orders", JSON, "{\"status\":\"CREATED\",\"note\":null,\"customer\":{\"email\":\"eve@example.com\",\"name\":null},"
				+ "\"entries\":[{\"amount\":1,\"product\":{\"sku\":\"cup\"}}]}");
		waitFor(() -> call(hub, "GET", "/pools/YAAS_ORDER_POOL/items/OrderEntryRaw", null, null).contains("eve@example.com"));
	}

	/**
	 * A customer that the service lost (it restarted) is created again, and its outdated lookup entry removed.
	 */
	@Test
	public void createsACustomerAgainThatTheServiceLost() throws Exception
	{
		load(hub, "YAAS_FEED", "YaasCustomerRaw", "customerId=C2,yaasApplication=app2,firstName=Carl");
		composeAndPublish("YAAS_POOL", "YaasCustomerSystem");
		// Composing GLOBAL stores C2's lookup as a canonical item, which the restart below makes
		// outdated.
		compose(hub, "GLOBAL");
		// stop(0) ends the server without waiting, and a new RestServices instance on the same
		// port then answers in its place.
		services.stop(0);
		services = startServices(services.getAddress().getPort());
		load(hub, "YAAS_FEED", "YaasCustomerRaw", "customerId=C2,yaasApplication=app2,firstName=Carla");
		assertTrue(composeAndPublish("YAAS_POOL", "YaasCustomerSystem").contains("\"status\":\"SUCCESS\""));
		assertTrue(call(rest, "GET", "/customer/app2/customers", null, null).contains("\"firstName\":\"Carla\""));
		// No SUCCESS lookup for C2 may remain in GLOBAL after the customer is created again.
		assertFalse(call(hub, "GET", "/pools/GLOBAL/items/YaasLookup?status=SUCCESS", null, null).contains("C2"));
	}

	private static HttpServer startServices(final int port) throws Exception
	{
		// A backlog of 0 leaves the queue length to the system default, and the single context at
		// / hands every path to RestServices.
		final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new RestServices());
		server.start();
		return server;
	}

	/**
	 * Publishes the configuration of the application app1, once.
	 */
	private static synchronized void configure() throws Exception
	{
		// Together with synchronized, the flag ensures the configuration is published only once,
		// even if configure is called from several threads.
		if (!configured)
		{
			load(hub, "YAAS_FEED", "ApplicationConfigurationRaw", "yaasApplicationId=app1");
			assertTrue(composeAndPublish("YAAS_POOL", "YaasConfigurationSystem").contains("\"status\":\"SUCCESS\""));
			configured = true;
		}
	}

	private static String composeAndPublish(final String pool, final String targetSystem) throws Exception
	{
		compose(hub, pool);
		return publish(hub, pool, "PUBLICATION", targetSystem);
	}

	private static String id(final String answer)
	{
		// The greedy (?s).* prefix spans lines and makes the regex take the last "id":"digits"
		// pair in the answer; an answer without one is returned unchanged.
		return answer.replaceAll("(?s).*\"id\":\"(\\d+)\".*", "$1");
	}
}
