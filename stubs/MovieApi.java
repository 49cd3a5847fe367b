// Stand-in for the movie API server, which this project can't have: answers GET /movies/{id} with
// {"data": {...}} from the movies of movies.tsv beside this file, and 404 for an unknown id.
// Start it from the project's folder, JDK only: java stubs/MovieApi.java (port 8080, as api_url).

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.StringJoiner;

public class MovieApi {

  public static void main(String[] args) throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
    server.createContext("/movies/", exchange -> {
      String id = exchange.getRequestURI().getPath().substring("/movies/".length());
      String movie = find(Files.readAllLines(Path.of("stubs/movies.tsv")), id);
      byte[] body = (movie != null ? "{\"data\": " + movie + "}" : "{\"error\": \"Movie not found\"}")
          .getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(movie != null ? 200 : 404, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    System.out.println("Movie API on http://localhost:8080/movies/{id}");
  }

  // The row whose id matches, as a JSON object keyed by the header's names; rating stays a number.
  static String find(List<String> rows, String id) {
    String[] keys = rows.get(0).split("\t");
    for (String row : rows.subList(1, rows.size())) {
      String[] values = row.split("\t");
      if (!values[0].equals(id)) continue;
      StringJoiner movie = new StringJoiner(", ", "{", "}");
      for (int i = 0; i < keys.length; i++) {
        movie.add(quote(keys[i]) + ": " + (keys[i].equals("rating") ? values[i] : quote(values[i])));
      }
      return movie.toString();
    }
    return null;
  }

  static String quote(String text) {
    return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }
}
