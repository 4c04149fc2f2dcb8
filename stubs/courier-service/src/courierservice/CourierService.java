/*
 * Stand-in for the company's SOAP service CourierService.asmx (test scope). An HTTP server on
 * 127.0.0.1 that reads the SOAP request (the method is the first element of the Body, its
 * parameters the child elements by local name) and answers as an ASP.NET asmx service does:
 * {M}Response/{M}Result in the service's namespace, or a SOAP fault with status 500. Every reply is
 * computed from an in-memory H2 database made from schema.sql and seed.sql beside this class; the
 * SOAP methods are the public methods of the classes in methods().
 */
package courierservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

public class CourierService {
    public static final String NAMESPACE = "http://soap-service.example/";
    static final AtomicInteger DATABASES = new AtomicInteger();

    final HttpServer server;
    public final Connection db;
    final List<Object> handlers = new ArrayList<Object>();

    CourierService(int port) throws Exception {
        db = DriverManager.getConnection("jdbc:h2:mem:courier" + DATABASES.incrementAndGet() + ";DB_CLOSE_DELAY=-1");
        db.createStatement().execute("RUNSCRIPT FROM 'classpath:/courierservice/schema.sql'");
        db.createStatement().execute("RUNSCRIPT FROM 'classpath:/courierservice/seed.sql'");
        handlers.add(new HomeMethods(this));
        handlers.add(new TrackingMethods(this));
        handlers.add(new NetworkMethods(this));
        handlers.add(new LoginMethods(this));
        handlers.add(new CustomerMethods(this));
        handlers.add(new DboyMethods(this));
        handlers.add(new RoMethods(this));
        handlers.add(new HoBookingMethods(this));
        handlers.add(new HoRegisterMethods(this));
        handlers.add(new AdminMethods(this));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the service on a free port of this machine and points the app's soap.url at it. */
    public static CourierService start() throws Exception {
        CourierService service = new CourierService(0);
        System.setProperty("soap.url", service.url());
        return service;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/CourierService.asmx";
    }

    public void stop() throws SQLException {
        server.stop(0);
        db.close();
    }

    /** Runs on its own: java courierservice.CourierService [port] */
    public static void main(String[] args) throws Exception {
        CourierService service = new CourierService(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("CourierService stand-in at " + service.url());
    }

    void handle(HttpExchange exchange) {
        String method = "";
        int status = 200;
        String reply;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = firstChild((Element) factory.newDocumentBuilder().parse(in)
                    .getDocumentElement().getElementsByTagNameNS("*", "Body").item(0));
            method = body.getLocalName();
            Map<String, String> params = new HashMap<String, String>();
            for (Element e = firstChild(body); e != null; e = next(e)) {
                params.put(e.getLocalName(), e.getTextContent());
            }
            reply = "<" + method + "Response xmlns=\"" + NAMESPACE + "\"><" + method + "Result>"
                    + invoke(method, params) + "</" + method + "Result></" + method + "Response>";
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            status = 500;
            reply = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                    + Xml.escape(method + ": " + cause) + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>" + reply
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        try (OutputStream out = exchange.getResponseBody()) {
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            out.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String invoke(String name, Map<String, String> params) throws Exception {
        for (Object handler : handlers) {
            for (Method m : handler.getClass().getMethods()) {
                if (m.getName().equals(name) && m.getDeclaringClass() == handler.getClass()) {
                    synchronized (db) {
                        return (String) m.invoke(handler, params);
                    }
                }
            }
        }
        throw new IllegalArgumentException("unknown method " + name);
    }

    static Element firstChild(Node node) {
        Node n = node.getFirstChild();
        while (n != null && !(n instanceof Element)) n = n.getNextSibling();
        return (Element) n;
    }

    static Element next(Node node) {
        Node n = node.getNextSibling();
        while (n != null && !(n instanceof Element)) n = n.getNextSibling();
        return (Element) n;
    }

    /** The rows of a query, each an array of its columns; values are parameters. */
    public List<Object[]> query(String sql, Object... args) throws SQLException {
        try (PreparedStatement st = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) st.setObject(i + 1, args[i]);
            List<Object[]> rows = new ArrayList<Object[]>();
            try (ResultSet rs = st.executeQuery()) {
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Object[] row = new Object[n];
                    for (int i = 0; i < n; i++) {
                        row[i] = rs.getObject(i + 1);
                        if (row[i] instanceof Clob) row[i] = rs.getString(i + 1);
                    }
                    rows.add(row);
                }
            }
            return rows;
        }
    }

    /** The first column of the first row, or null. */
    public Object value(String sql, Object... args) throws SQLException {
        List<Object[]> rows = query(sql, args);
        return rows.isEmpty() ? null : rows.get(0)[0];
    }

    public int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement st = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) st.setObject(i + 1, args[i]);
            return st.executeUpdate();
        }
    }
}
