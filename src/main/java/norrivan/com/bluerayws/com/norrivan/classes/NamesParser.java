/*
 * Fetches an XML feed from a URL and turns each "node" element into an Item. nodes() opens the
 * stream, parses it with DOCTYPE declarations refused where the parser supports that, and returns
 * the element nodes. getTagValue reads the first child value of a named tag. Both helpers are
 * package-level, so CarsParser builds its own Items with them.
 */
package norrivan.com.bluerayws.com.norrivan.classes;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads an offers or awards feed: one "node" element an item, one tag a field.
 */
public class NamesParser
{
    // XML node keys
    static final String KEY_id = "ID";
    static final String KEY_TITLE = "title";
    static final String KEY_DESCRIPTION = "description";
    static final String KEY_DATE = "pubDate";
    static final String KEY_LINK = "link";

    public List<Item> getData(String Url)
    {
        List<Item> listArray = new ArrayList<Item>();
        try
        {
            // Errors anywhere, from opening the URL to parsing, are printed, and the list is
            // returned as built so far. A failed fetch therefore looks like an empty feed to
            // callers.
            for (Element e : nodes(Url)) {
                Item objItem = new Item();
                objItem.setId(getTagValue(KEY_id, e));
                objItem.setTitle(getTagValue(KEY_TITLE, e));
                objItem.setdescription(getTagValue(KEY_DESCRIPTION, e));
                objItem.setPubdate(getTagValue(KEY_DATE, e));
                objItem.setLink(getTagValue(KEY_LINK, e));
                listArray.add(objItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listArray;
    }

    /** The "node" elements of the feed at Url. */
    static List<Element> nodes(String Url) throws Exception
    {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // Refusing DOCTYPE stops the feed from declaring external entities or entity
            // expansion. A parser without this feature throws ParserConfigurationException and
            // parses without the restriction.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // Parser does not support this feature
        }
        InputStream is = new java.net.URL(Url).openStream();
        NodeList nl;
        try {
            // getElementsByTagName searches the whole tree, so "node" elements at any depth are
            // collected, in document order.
            nl = dbf.newDocumentBuilder().parse(is).getElementsByTagName("node");
        } finally {
            // The stream is closed even when parsing throws. The document is fully built by then,
            // so the NodeList stays usable after closing.
            is.close();
        }
        List<Element> elements = new ArrayList<Element>();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
                elements.add((Element) nl.item(i));
            }
        }
        return elements;
    }

    static String getTagValue(String sTag, Element eElement)
    {
        // Only the first matching descendant counts. An absent tag, or one with no children,
        // yields an empty string.
        Node tag = eElement.getElementsByTagName(sTag).item(0);
        if (tag == null || !tag.hasChildNodes()) {
            return "";
        }
        // Returns the first child's value only: for <title>Sale</title> that is "Sale", but a
        // first child that is an element yields null.
        return tag.getChildNodes().item(0).getNodeValue();
    }
}
