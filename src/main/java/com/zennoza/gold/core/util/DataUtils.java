/*
 * Parsing helpers for quote data and strings. formatTime and parseFloat convert raw text and fall
 * back to an empty string or zero instead of throwing. parseQuotes fetches an XML document over
 * the network, builds one GoldPrice per QUOTE element from its known child tags, and returns them
 * in document order. escapePercent uses isHexDigit to turn each '%' that does not start a
 * two-hex-digit sequence into "%25", leaving sequences such as %2F untouched.
 */
package com.zennoza.gold.core.util;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.zennoza.gold.price.model2.GoldPrice;

/**
 * 数据解析
 */
public class DataUtils {
    public static String formatTime(String time) {
        String value = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            // Treats the input as epoch seconds, since appending "000" makes milliseconds. For
            // example, "3600" becomes 3600000 ms and prints "09:00:00" in GMT+8. Null or
            // non-numeric input ends in the empty default.
            long VALUE = Long.valueOf((time + "000"));
            value = format.format(new Date(VALUE));
        } catch (Exception ex) {
        }
        return value;
    }

    public static float parseFloat(String s) {
        float result = 0.0f;
        try {
            // Null or unparsable text leaves the result at 0.0.
            result = Float.valueOf(s);
        } catch (Exception ex) {
        }
        return result;
    }

    public static List<GoldPrice> parseQuotes(String url) throws Exception {
        List<GoldPrice> list = new ArrayList<>();
        URL urlObj = new URL(url);
        // The request is actually made when getInputStream is called below. This is blocking
        // network I/O, which Android rejects on the main thread.
        URLConnection connection = urlObj.openConnection();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Reject DOCTYPE declarations so external entities cannot be resolved
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ex) {
            // Parsers lacking that feature instead leave entity references unexpanded.
            factory.setExpandEntityReferences(false);
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc;
        try (InputStream in = connection.getInputStream()) {
            // The whole document is parsed into memory, so the stream can close here before the
            // elements are read.
            doc = builder.parse(in);
        }
        // Matches QUOTE elements at any depth. Each one yields a GoldPrice, even when none of its
        // children match.
        NodeList nodeList = doc.getElementsByTagName("QUOTE");
        for (int i = 0; i < nodeList.getLength(); i++) {
            GoldPrice goldPrice = new GoldPrice();
            Element element = (Element) nodeList.item(i);
            NodeList childNodes = element.getChildNodes();
            // Only direct children are checked, by exact case-sensitive name. Other nodes, such as
            // whitespace text, are skipped, and a missing tag leaves its setter uncalled.
            for (int j = 0; j < childNodes.getLength(); j++) {
                if ("ID".equals(childNodes.item(j).getNodeName())) {
                    // The text content of the element is read; an empty element gives "".
                    String id = childNodes.item(j).getTextContent();
                    goldPrice.setId(id);
                } else if ("BRANDID".equals(childNodes.item(j).getNodeName())) {
                    String brandId = childNodes.item(j).getTextContent();
                    goldPrice.setBrandId(brandId);
                } else if ("PRODUCT".equals(childNodes.item(j).getNodeName())) {
                    String product = childNodes.item(j).getTextContent();
                    goldPrice.setProduct(product);
                } else if ("PRICE".equals(childNodes.item(j).getNodeName())) {
                    String price = childNodes.item(j).getTextContent();
                    goldPrice.setPrice(price);
                } else if ("DEGREE".equals(childNodes.item(j).getNodeName())) {
                    String degree = childNodes.item(j).getTextContent();
                    goldPrice.setDegree(degree);
                } else if ("UPDATETIME".equals(childNodes.item(j).getNodeName())) {
                    String updateTime = childNodes.item(j).getTextContent();
                    goldPrice.setUpdateTime(updateTime);
                } else if ("CREATETIME".equals(childNodes.item(j).getNodeName())) {
                    String createTime = childNodes.item(j).getTextContent();
                    goldPrice.setCreateTime(createTime);
                } else if ("CHANGE".equals(childNodes.item(j).getNodeName())) {
                    String change = childNodes.item(j).getTextContent();
                    goldPrice.setChange(change);
                }
            }
            list.add(goldPrice);
        }
        return list;
    }

    /**
     * 判断字符c是否为十六进制数字
     * 判断c的ASCII码是否在'0' ~ '9'， 'a' ~ 'f'， 或者'A' ~ 'F'的ASCII码之间
     */
    public static boolean isHexDigit(char c) {
        if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将不构成合法URL编码的'%'转义为"%25"
     */
    public static String escapePercent(String s) {

        StringBuilder escaped = new StringBuilder(s);
        // number of characters already inserted, to map positions in s onto escaped
        int offset = 0;

        // Positions are read from the unchanged s. For "%%41", the first '%' is followed by '%',
        // so "25" goes in after it and offset becomes 2. The second '%' starts a valid %41, giving
        // "%25%41".
        for (int i = 0; i < s.length(); i++) {

            if (s.charAt(i) == '%') {

                // a '%' followed by fewer than two characters
                // is unquestionably not a valid URL encoding
                if (i + 2 < s.length()) {
                    char c1 = s.charAt(i + 1);
                    char c2 = s.charAt(i + 2);

                    // if the immediate next character is not a valid hexadecimal digit, OR
                    // if the 2nd next character is not a valid hexadecimal digit
                    // the '%' is not a valid URL encoding
                    if (!isHexDigit(c1) || !isHexDigit(c2)) {
                        escaped.insert(i + 1 + offset, "25");
                        offset += 2;
                    }
                } else {
                    // A '%' in the last two positions is also escaped, so "50%" becomes "50%25".
                    escaped.insert(i + 1 + offset, "25");
                    offset += 2;
                }
            }
        }

        return escaped.toString();
    }
}
