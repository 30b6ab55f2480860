// Stand-in for the app's backend: only the chat endpoint that a notification's direct reply posts
// to, POST /api/v1/{p2p|marketplace}/orders/{id}/messages with "Authorization: Bearer <token>"
// and JSON {"message": ...}. It keeps the messages in memory and prints one line per message.
// Start it with: java stubs/backend/ReplyBackend.java PORT
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplyBackend {
  private static final Pattern PATH = Pattern.compile("/api/v1/(p2p|marketplace)/orders/([^/]+)/messages");
  private static final Pattern MESSAGE = Pattern.compile("\"message\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

  /** The stored messages, oldest first: source, order id, token and text. */
  public static final List<Map<String, String>> messages = new CopyOnWriteArrayList<>();

  public static void main(String[] args) throws IOException {
    start(Integer.parseInt(args[0]));
  }

  public static HttpServer start(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/api/v1/", ReplyBackend::handle);
    server.start();
    System.out.println("Backend listening on http://127.0.0.1:" + server.getAddress().getPort());
    return server;
  }

  private static void handle(HttpExchange exchange) throws IOException {
    Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
    String auth = exchange.getRequestHeaders().getFirst("Authorization");
    if (!exchange.getRequestMethod().equals("POST") || !path.matches()) {
      answer(exchange, 404, "{\"error\":\"not found\"}");
      return;
    }
    if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).isBlank()) {
      answer(exchange, 401, "{\"error\":\"missing bearer token\"}");
      return;
    }
    Matcher message = MESSAGE.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    String text = message.find() ? unescape(message.group(1)) : "";
    if (text.isBlank()) {
      answer(exchange, 400, "{\"error\":\"missing message\"}");
      return;
    }
    Map<String, String> stored = Map.of("source", path.group(1), "orderId", path.group(2), "token", auth.substring(7), "message", text);
    messages.add(stored);
    System.out.println(stored.get("source") + " order " + stored.get("orderId") + " token " + stored.get("token") + ": " + text);
    answer(exchange, 201, "{\"id\":" + messages.size() + ",\"source\":\"" + stored.get("source") + "\",\"orderId\":\""
        + escape(stored.get("orderId")) + "\",\"message\":\"" + escape(text) + "\"}");
  }

  private static void answer(HttpExchange exchange, int status, String json) throws IOException {
    byte[] body = json.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private static String unescape(String json) {
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < json.length(); i++) {
      char c = json.charAt(i);
      if (c != '\\') {
        out.append(c);
        continue;
      }
      char e = json.charAt(++i);
      switch (e) {
        case 'n': out.append('\n'); break;
        case 't': out.append('\t'); break;
        case 'r': out.append('\r'); break;
        case 'b': out.append('\b'); break;
        case 'f': out.append('\f'); break;
        case 'u': out.append((char) Integer.parseInt(json.substring(i + 1, i + 5), 16)); i += 4; break;
        default: out.append(e);
      }
    }
    return out.toString();
  }

  private static String escape(String text) {
    StringBuilder out = new StringBuilder();
    for (char c : text.toCharArray()) {
      if (c == '"' || c == '\\') out.append('\\').append(c);
      else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
      else out.append(c);
    }
    return out.toString();
  }
}
