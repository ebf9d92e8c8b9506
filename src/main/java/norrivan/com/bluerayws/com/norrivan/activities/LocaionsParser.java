/*
 * Downloads an XML document from a URL and turns each <node> element into an Item holding id,
 * title, description, image, latitude and longitude. getData builds a fresh list on each call.
 * getTagValue reads each child's text and gives an empty string for missing or empty tags.
 */
package norrivan.com.bluerayws.com.norrivan.activities;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import norrivan.com.bluerayws.com.norrivan.classes.Item;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LocaionsParser
{
    // XML node keys

    static final String KEY_id = "ID";
    static final String KEY_TITLE = "title";
    static final String KEY_DESCRIPTION = "description";
    static final String KEY_ICON = "image";
    static final String KEY_latitude = "Latitude";
    static final String KEY_longitude = "Longitude";

    List<Item> listArray;
    Item objItem;


    public  List<Item> getData(String Url)
    {

        try
        {
            listArray = new ArrayList<Item>();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // Rejecting DOCTYPE declarations stops the parser from processing DTDs or external
                // entities; a parser without this feature carries on without it.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // Parser does not support this feature
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            java.net.URL url = new java.net.URL(Url);
            InputStream is = url.openStream();
            Document doc = null ;

            try {
                doc = db.parse(is);
            } finally {
                is.close();
            }
            // normalize merges adjacent text nodes, so getTagValue's first-child read returns the
            // tag's whole text.
            doc.getDocumentElement().normalize();
            NodeList nl = doc.getElementsByTagName("node");
            for (int i = 0; i < nl.getLength(); i++) {

                Node n = nl.item(i);
                if(n.getNodeType() == Node.ELEMENT_NODE) {
                    Element e = (Element) n;
                    objItem = new Item();
                    objItem.setId(getTagValue(KEY_id, e));
                    objItem.setTitle(getTagValue(KEY_TITLE, e));
                    objItem.setdescription(getTagValue(KEY_DESCRIPTION, e));
                    objItem.setimage(getTagValue(KEY_ICON, e));
                    objItem.setLatitude(getTagValue(KEY_latitude, e));
                    objItem.setLongitude(getTagValue(KEY_longitude, e));
                    listArray.add(objItem);

                }
            }

        }catch (Exception e) {
            // Failures are only logged. The caller gets whatever was collected before the failure,
            // which is an empty list if the download or parse itself failed.
            e.printStackTrace();
        }
        return listArray;
    }

    private static String getTagValue(String sTag, Element eElement)
    {
        // getElementsByTagName searches all descendants, so when a name appears more than once the
        // first match in document order wins.
        Node tag = eElement.getElementsByTagName(sTag).item(0);
        if (tag == null || !tag.hasChildNodes()) {
            return "";
        }
        NodeList nlList = tag.getChildNodes();
        Node nValue = nlList.item(0);
        // When the first child is an element rather than text, DOM returns null here.
        return nValue.getNodeValue();
    }
}
