/*
 * Stand-in for the outside REST services that the adapters of 023-029 call (configuration, customer, product, price,
 * order, publish-subscribe): it stores what it receives and answers from what it stored.
 */
package com.calvitro.datahub.stub.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * All services in one HTTP server, on localhost at the port of the system property port (8096). A path with an odd
 * number of segments is a collection, one with an even number an item of it, e.g. customer/app1/customers and
 * customer/app1/customers/7: POST to a collection stores the body as a new item and answers 201 {id, link}; GET of a
 * collection lists its items whose fields equal the query parameters; GET of an item returns it; PUT merges the body
 * into it and answers {id, link}. An unknown item, or the unknown parent item of a nested collection, gives 404.
 * Besides: a price for a product and currency that has one gives 400; a new order of order/{app}/orders publishes an
 * event {"orderId"} to pubsub/{app}/topics/order-created; .../topics/{topic}/read hands out numEvents free events,
 * locked for ttlMs under a token, and .../commit with the token removes them.
 */
public class RestServices implements HttpHandler
{
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final Map<String, Map<String, Object>> items = new LinkedHashMap<>();
	private final Map<String, List<Map<String, Object>>> topics = new HashMap<>();
	private long lastId;

	public static void main(final String[] args) throws IOException
	{
		final int port = Integer.getInteger("port", 8096);
		final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new RestServices());
		server.start();
		System.out.println("REST services at http://localhost:" + port + "/");
	}

	/**
	 * Runs on the server's single thread, one request at a time.
	 */
	@Override
	public void handle(final HttpExchange exchange) throws IOException
	{
		final String method = exchange.getRequestMethod();
		final String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
		int status = "POST".equals(method) && !path.matches(".+/(read|commit)") ? 201 : 200;
		Object answer;
		try
		{
			@SuppressWarnings("unchecked")
			final Map<String, Object> body = "GET".equals(method) ? null
					: MAPPER.readValue(exchange.getRequestBody(), Map.class);
			final String link = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
			answer = answer(method, path, query(exchange.getRequestURI().getRawQuery()), body, link);
		}
		catch (final Failure e)
		{
			status = e.status;
			answer = message(e.getMessage());
		}
		catch (final IOException | RuntimeException e)
		{
			status = 400;
			answer = message("Invalid request: " + e);
		}
		final byte[] bytes = MAPPER.writeValueAsBytes(answer);
		System.out.println(method + " /" + path + " -> " + status + " " + new String(bytes, "UTF-8"));
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	private Object answer(final String method, final String path, final Map<String, String> query,
			final Map<String, Object> body, final String link)
	{
		final String[] segments = path.split("/");
		if (path.matches(".+/topics/[^/]+/(read|commit)") && "POST".equals(method))
		{
			return topic(path.substring(0, path.lastIndexOf('/')), segments[segments.length - 1], body);
		}
		if (segments.length % 2 == 1 && "GET".equals(method))
		{
			return items.entrySet().stream().filter(e -> e.getKey().equals(path + '/' + e.getValue().get("id")))
					.map(Map.Entry::getValue).filter(item -> query.entrySet().stream()
							.allMatch(q -> q.getValue().equals(String.valueOf(item.get(q.getKey())))))
					.collect(Collectors.toList());
		}
		if (segments.length % 2 == 1 && "POST".equals(method))
		{
			return create(path, segments, body, link);
		}
		final Map<String, Object> item = items.get(path);
		if (item == null)
		{
			throw new Failure(404, "Not found: " + path);
		}
		if ("GET".equals(method))
		{
			return item;
		}
		if ("PUT".equals(method))
		{
			merge(item, body);
			return location(link, path, item.get("id"));
		}
		throw new Failure(405, method + " not allowed on " + path);
	}

	private Object create(final String path, final String[] segments, final Map<String, Object> body, final String link)
	{
		if (segments.length >= 5 && !items.containsKey(path.substring(0, path.lastIndexOf('/'))))
		{
			throw new Failure(404, "Not found: " + path.substring(0, path.lastIndexOf('/')));
		}
		if (path.endsWith("/prices") && items.entrySet().stream()
				.anyMatch(e -> e.getKey().startsWith(path + '/') && Objects.equals(e.getValue().get("productId"), body.get("productId"))
						&& Objects.equals(e.getValue().get("currency"), body.get("currency"))))
		{
			throw new Failure(400, "Price already defined for product " + body.get("productId") + " in " + body.get("currency"));
		}
		final String id = String.valueOf(++lastId);
		body.put("id", id);
		items.put(path + '/' + id, body);
		if (path.matches("order/[^/]+/orders"))
		{
			final Map<String, Object> event = new HashMap<>();
			event.put("eventId", String.valueOf(++lastId));
			event.put("payload", "{\"orderId\":\"" + id + "\"}");
			topics.computeIfAbsent("pubsub/" + segments[1] + "/topics/order-created", t -> new ArrayList<>()).add(event);
		}
		return location(link, path, id);
	}

	private Object topic(final String topic, final String action, final Map<String, Object> body)
	{
		final List<Map<String, Object>> events = topics.computeIfAbsent(topic, t -> new ArrayList<>());
		final long now = System.currentTimeMillis();
		if ("commit".equals(action))
		{
			final List<Map<String, Object>> locked = events.stream()
					.filter(e -> body.get("token") != null && body.get("token").equals(e.get("token"))
							&& (Long) e.get("lockedUntil") >= now).collect(Collectors.toList());
			if (locked.isEmpty())
			{
				throw new Failure(400, "Unknown or expired token " + body.get("token"));
			}
			events.removeAll(locked);
			return message("Committed " + locked.size() + " events");
		}
		final List<Map<String, Object>> free = events.stream()
				.filter(e -> (Long) e.getOrDefault("lockedUntil", 0L) < now)
				.limit(((Number) body.getOrDefault("numEvents", 10)).longValue()).collect(Collectors.toList());
		final Map<String, Object> answer = new LinkedHashMap<>();
		if (!free.isEmpty())
		{
			final String token = UUID.randomUUID().toString();
			final long lockedUntil = now + ((Number) body.getOrDefault("ttlMs", 30000)).longValue();
			free.forEach(e -> {
				e.put("token", token);
				e.put("lockedUntil", lockedUntil);
			});
			answer.put("token", token);
		}
		answer.put("events", free.stream().map(e -> {
			final Map<String, Object> event = new LinkedHashMap<>();
			event.put("eventId", e.get("eventId"));
			event.put("payload", e.get("payload"));
			return event;
		}).collect(Collectors.toList()));
		return answer;
	}

	@SuppressWarnings("unchecked")
	private static void merge(final Map<String, Object> item, final Map<String, Object> changes)
	{
		changes.forEach((key, value) -> {
			if (item.get(key) instanceof Map && value instanceof Map)
			{
				merge((Map<String, Object>) item.get(key), (Map<String, Object>) value);
			}
			else
			{
				item.put(key, value);
			}
		});
	}

	private static Map<String, Object> location(final String link, final String path, final Object id)
	{
		final Map<String, Object> location = new LinkedHashMap<>();
		location.put("id", id);
		location.put("link", link + path + (path.endsWith("/" + id) ? "" : "/" + id));
		return location;
	}

	private static Map<String, Object> message(final String message)
	{
		final Map<String, Object> answer = new HashMap<>();
		answer.put("message", message);
		return answer;
	}

	private static Map<String, String> query(final String rawQuery) throws IOException
	{
		final Map<String, String> query = new HashMap<>();
		if (rawQuery != null)
		{
			for (final String pair : rawQuery.split("&"))
			{
				final String[] nameValue = pair.split("=", 2);
				query.put(URLDecoder.decode(nameValue[0], "UTF-8"),
						nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
			}
		}
		return query;
	}

	/**
	 * A request that is answered with an error status.
	 */
	private static final class Failure extends RuntimeException
	{
		private final int status;

		private Failure(final int status, final String message)
		{
			super(message);
			this.status = status;
		}
	}
}
