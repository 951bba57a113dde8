// Stand-in for the ksoap2 library's SoapEnvelope: writes a SOAP 1.1 envelope around bodyOut and reads the reply into bodyIn.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapEnvelope {
    public static final int VER11 = 110;
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;
    public Object bodyIn;
    public Object bodyOut;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** .NET style: the method in a default namespace, properties untyped. */
    protected boolean isDotNet() {
        return false;
    }

    /** The request document. */
    public String toXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
          .append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
          .append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\"")
          .append(" xmlns:v=\"").append(ENV).append("\">");
        sb.append("<v:Header /><v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject so = (SoapObject) bodyOut;
            if (isDotNet()) {
                sb.append('<').append(so.getName()).append(" xmlns=\"").append(esc(so.getNamespace())).append("\">");
                writeProperties(sb, so);
                sb.append("</").append(so.getName()).append('>');
            } else {
                sb.append("<n0:").append(so.getName()).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"")
                  .append(esc(so.getNamespace())).append("\">");
                writeProperties(sb, so);
                sb.append("</n0:").append(so.getName()).append('>');
            }
        }
        sb.append("</v:Body></v:Envelope>");
        return sb.toString();
    }

    private void writeProperties(StringBuilder sb, SoapObject so) {
        for (int i = 0; i < so.getPropertyCount(); i++) {
            String name = so.getPropertyName(i);
            Object value = so.getProperty(i);
            sb.append('<').append(name);
            if (value == null) {
                sb.append(" i:nil=\"true\" />");
                continue;
            }
            if (value instanceof SoapObject) {
                sb.append('>');
                writeProperties(sb, (SoapObject) value);
            } else {
                if (!isDotNet()) {
                    sb.append(" i:type=\"d:").append(xsdType(value)).append('"');
                }
                sb.append('>').append(esc(value.toString()));
            }
            sb.append("</").append(name).append('>');
        }
    }

    private static String xsdType(Object v) {
        if (v instanceof Integer) return "int";
        if (v instanceof Long) return "long";
        if (v instanceof Boolean) return "boolean";
        if (v instanceof Double) return "double";
        if (v instanceof Float) return "float";
        return "string";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads a reply: the first element of the Body becomes bodyIn; a Fault raises an IOException. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser p = factory.newPullParser();
        p.setInput(in, null);
        while (p.next() != XmlPullParser.END_DOCUMENT) {
            if (p.getEventType() == XmlPullParser.START_TAG && ENV.equals(p.getNamespace()) && "Body".equals(p.getName())) {
                p.nextTag();
                boolean fault = ENV.equals(p.getNamespace()) && "Fault".equals(p.getName());
                SoapObject so = (SoapObject) read(p, true);
                // ksoap2 keeps a fault in bodyIn as a SoapFault and throws it only from
                // getResponse(); this stub throws while parsing.
                if (fault) {
                    throw new IOException("SOAP fault: " + (so.hasProperty("faultstring") ? so.getProperty("faultstring") : so));
                }
                bodyIn = so;
                return;
            }
        }
        throw new XmlPullParserException("no SOAP Body in the reply");
    }

    /** Reads the element the parser stands on: its text, or a SoapObject whose properties are its child elements. */
    private static Object read(XmlPullParser p, boolean asObject) throws IOException, XmlPullParserException {
        String ns = p.getNamespace(), name = p.getName();
        boolean nil = "true".equals(p.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil"));
        SoapObject so = null;
        StringBuilder text = new StringBuilder();
        int ev;
        while ((ev = p.next()) != XmlPullParser.END_TAG) {
            if (ev == XmlPullParser.START_TAG) {
                if (so == null) so = new SoapObject(ns, name);
                String child = p.getName();
                so.addProperty(child, read(p, false));
            } else if (ev == XmlPullParser.TEXT || ev == XmlPullParser.CDSECT) {
                text.append(p.getText());
            }
        }
        if (so == null && asObject) so = new SoapObject(ns, name);
        if (so != null) return so;
        return nil ? null : text.toString();
    }
}
