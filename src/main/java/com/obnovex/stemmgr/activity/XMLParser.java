/*
 * Fetches a reply as text, parses it into a DOM and reads the trimmed text of named elements; a
 * failed fetch throws, while a failed parse gives null and a missing value gives an empty string.
 */
package com.obnovex.stemmgr.activity;

import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fetches a web service reply and reads it as XML. The sync tasks call it from doInBackground and
 * catch what it throws.
 */
public class XMLParser {

	// The query string is already part of the url.
	public String getXmlFromUrl(String url) throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(new HttpPost(url));
		// The reply's declared charset is used; UTF-8 applies only when none is given.
		String xml = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		Log.v("xml", xml);
		return xml;
	}

	public Document getDomElement(String xml) {
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml));
			return db.parse(is);
		} catch (Exception e) {
			Log.e("Error: ", "" + e.getMessage());
			// Callers must check for null before reading the document.
			return null;
		}
	}

	public String getValue(Element item, String str) {
		// All descendants are searched, so the first match may be nested deeper; with no match,
		// item(0) is null and the result is empty.
		NodeList n = item.getElementsByTagName(str);
		return this.getElementValue(n.item(0));
	}

	private String getElementValue(Node elem) {
		try {
			if (elem != null && elem.hasChildNodes()) {
				// Only the first text or CDATA child counts, so in <a> <b/>x</a> the leading space
				// wins and trims to an empty string.
				for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
					if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
						return child.getNodeValue().trim();
					}
				}
			}
		} catch (DOMException e) {
			return "";
		}
		return "";
	}
}
