// Stand-in for the game's server, which can't be had here: it answers the sync call
// (POST /simple_api.php) with the JSON text of a reply file, and serves a plain cross-promo page
// (GET /simple_promo.php) and its icon. It speaks TLS with a self-signed localhost certificate.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Usage: GameServer [--port 8443] [--keystore target/stub-server.p12] [--reply reply.json]
 * The reply file is read again on every sync, so it can be changed while the server runs.
 */
public class GameServer
{
	public static final String DEFAULT_REPLY = "{\"callResult\":{\"update\":false},\"mandatoryNotices\":[]}";
	private static final char[] PASSWORD = "changeit".toCharArray();

	/**
	 * One request as received: the query is undecoded, the form fields are decoded.
	 */
	public static class Request
	{
		public final String method;
		public final String path;
		public final String query;
		public final Map<String, String> form;

		Request(String method, String path, String query, Map<String, String> form)
		{
			this.method = method;
			this.path = path;
			this.query = query;
			this.form = form;
		}
	}

	/**
	 * Every request received by any server in this JVM, oldest first.
	 */
	public static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

	private final HttpsServer server;
	private final File replyFile;

	private GameServer(HttpsServer server, File replyFile)
	{
		this.server = server;
		this.replyFile = replyFile;
	}

	/**
	 * Port 0 picks a free port (see port()). A null or missing reply file gives DEFAULT_REPLY.
	 */
	public static GameServer start(int port, File keystore, File replyFile) throws Exception
	{
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore))
		{
			ks.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		GameServer gs = new GameServer(https, replyFile);
		https.createContext("/", gs::handle);
		https.start();
		return gs;
	}

	public void stop()
	{
		server.stop(0);
	}

	public int port()
	{
		return server.getAddress().getPort();
	}

	/**
	 * The form fields of the newest POST to /simple_api.php, or null if there was none.
	 */
	public static Map<String, String> lastForm()
	{
		synchronized (requests)
		{
			for (int i = requests.size() - 1; i >= 0; i--)
			{
				Request r = requests.get(i);
				if (r.method.equals("POST") && r.path.equals("/simple_api.php")) return r.form;
			}
		}
		return null;
	}

	private void handle(HttpExchange ex) throws IOException
	{
		try
		{
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			requests.add(new Request(method, path, query, form));
			System.out.println(method + " " + path + (query != null ? "?" + query : "") + " " + form);

			if (path.equals("/simple_api.php"))
			{
				boolean hasFile = replyFile != null && replyFile.isFile();
				String reply = hasFile ? new String(Files.readAllBytes(replyFile.toPath()), StandardCharsets.UTF_8) : DEFAULT_REPLY;
				send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
			}
			else if (path.equals("/simple_promo.php"))
			{
				String host = ex.getRequestHeaders().getFirst("Host");
				send(ex, 200, "text/html; charset=utf-8", promoPage(host != null ? host : "localhost:" + port()).getBytes(StandardCharsets.UTF_8));
			}
			else if (path.equals("/promo_icon.png"))
			{
				send(ex, 200, "image/png", icon());
			}
			else
			{
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		}
		finally
		{
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(body);
		}
	}

	private static Map<String, String> parseForm(String body)
	{
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body.split("&"))
		{
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return form;
	}

	/**
	 * The icon URL is absolute on the https host, since the game fetches it by POST itself.
	 */
	private static String promoPage(String host)
	{
		return "<!DOCTYPE html>\n<html><head><title>More games</title>\n<script>\n"
			+ "function getIconUrl() { return 'https://" + host + "/promo_icon.png'; }\n"
			+ "function getNotificationCount() { return 1; }\n"
			+ "function getSessionToken() { return 'stub-session'; }\n"
			+ "function updateButtonText(flags) {\n"
			+ "\tvar f = flags.split(',');\n"
			+ "\tfor (var i = 0; i < f.length; i++) {\n"
			+ "\t\tvar b = document.getElementById('app' + i);\n"
			+ "\t\tif (b) b.textContent = f[i] == '1' ? 'Open' : 'Install';\n"
			+ "\t}\n"
			+ "}\n"
			+ "</script></head>\n<body>\n<h1>More games</h1>\n"
			+ "<p>Stand-in Game <a id=\"app0\" href=\"/delegate/install?appHandler=com.example.standin&amp;installUrl=https%3A%2F%2Fexample.com%2Fstandin\">Install</a></p>\n"
			+ "<p><a href=\"/delegate/updateText?appHandlers=com.example.standin\">Check installed</a></p>\n"
			+ "<p><a href=\"/delegate/close\">Close</a></p>\n"
			+ "</body></html>\n";
	}

	private static byte[] icon() throws IOException
	{
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.ORANGE);
		g.fillRect(0, 0, 16, 16);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	public static void main(String[] args) throws Exception
	{
		int port = 8443;
		File keystore = new File("target/stub-server.p12");
		File replyFile = null;
		if (args.length % 2 != 0) throw new IllegalArgumentException("usage: GameServer [--port N] [--keystore FILE] [--reply FILE]");
		for (int i = 0; i < args.length; i += 2)
		{
			if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
			else if (args[i].equals("--keystore")) keystore = new File(args[i + 1]);
			else if (args[i].equals("--reply")) replyFile = new File(args[i + 1]);
			else throw new IllegalArgumentException("unknown option " + args[i]);
		}
		GameServer gs = start(port, keystore, replyFile);
		System.out.println("Stand-in game server on https://localhost:" + gs.port()
			+ (replyFile != null ? ", reply from " + replyFile : ", default reply"));
	}
}
