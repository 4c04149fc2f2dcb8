/*
 * Part of the CourierService stand-in: writes the elements of a reply.
 */
package courierservice;

public class Xml {
    public static String escape(Object value) {
        return value == null ? "" : value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** One element with escaped text. */
    public static String el(String name, Object value) {
        return "<" + name + ">" + escape(value) + "</" + name + ">";
    }
}
