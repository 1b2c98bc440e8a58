package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the ad server, which is not in the repository. An HTTPS server on port 443 of
 * this machine for the hosts that RecommendCore.getServerUrl names (the hosts file beside this
 * one maps them here; the build makes the key pair). It answers the ad-id list from the ads it
 * was given, records install registrations and answers them, serves the recommend page, and sets
 * a session cookie where a request brings none.
 */
public class AdServer
{
  /** One request as it arrived: its method, path and query, its Cookie header and form fields. */
  public static class Request
  {
    public String method;
    public String uri;
    public String cookie;
    public Map<String, String> form;
  }

  private static final char[] PASSWORD = "changeit".toCharArray();

  private final HttpsServer server;
  private final Map<String, String> ads = new LinkedHashMap<>();
  public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
  public final List<Map<String, String>> registrations =
      Collections.synchronizedList(new ArrayList<>());

  /** ads: ad_id and default_package of each ad, in turn. */
  public AdServer(String... ads) throws Exception
  {
    for (int i = 0; i < ads.length; i += 2)
    {
      this.ads.put(ads[i], ads[i + 1]);
    }
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(System.getProperty("adserver.keystore")))
    {
      keyStore.load(in, PASSWORD);
    }
    KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keys.init(keyStore, PASSWORD);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(keys.getKeyManagers(), null, null);
    server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    server.createContext("/", this::handle);
    server.start();
  }

  public void stop()
  {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException
  {
    Request request = new Request();
    request.method = exchange.getRequestMethod();
    request.uri = exchange.getRequestURI().toString();
    request.cookie = exchange.getRequestHeaders().getFirst("Cookie");
    request.form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    requests.add(request);
    if (request.cookie == null)
    {
      exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + UUID.randomUUID() + "; Path=/");
    }

    String path = exchange.getRequestURI().getPath();
    if (path.equals("/ad/external/adid/index.php") && request.method.equals("GET"))
    {
      List<String> list = new ArrayList<>();
      ads.forEach((id, pkg) -> list.add("{\"ad_id\":\"" + id + "\",\"default_package\":\"" + pkg + "\"}"));
      answer(exchange, 200, "{\"list\":[" + String.join(",", list) + "]}");
    }
    else if (path.equals("/ad/external/app/install/regist.php") && request.method.equals("POST"))
    {
      registrations.add(request.form);
      boolean complete = !request.form.getOrDefault("country_code", "").isEmpty()
          && !request.form.getOrDefault("category_id", "").isEmpty();
      answer(exchange, 200, complete ? "{\"status\":true,\"error_code\":\"100000000\"}"
          : "{\"status\":false,\"error_code\":\"200000001\"}");
    }
    else if (path.equals("/ad/external/index.php"))
    {
      StringBuilder page = new StringBuilder("<html><body><ul>");
      ads.forEach((id, pkg) -> page.append("<li>").append(id).append(' ').append(pkg).append("</li>"));
      answer(exchange, 200, page.append("</ul></body></html>").toString());
    }
    else
    {
      answer(exchange, 404, "not found");
    }
  }

  private static void answer(HttpExchange exchange, int status, String body) throws IOException
  {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody())
    {
      out.write(bytes);
    }
  }

  private static Map<String, String> parse(String form)
  {
    Map<String, String> fields = new LinkedHashMap<>();
    for (String field : form.split("&"))
    {
      if (!field.isEmpty())
      {
        String[] pair = field.split("=", 2);
        fields.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
            pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
      }
    }
    return fields;
  }
}
