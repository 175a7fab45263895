/*
 * Keeps the parameters of one HNAP message as an ordered map and can fill itself from a SOAP
 * response. parseXmlString finds the Body and reads its first child. readStruct, valueOf and
 * children then recurse into each other, turning every element into a String, a Vector or a nested
 * HnapMessage. The typed getters read values back and turn a missing or unreadable value into
 * null, 0 or false instead of throwing. The put helpers store numbers and booleans as strings, so
 * the getters read stored and parsed values alike.
 */
package com.zenratra.connect.shared;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The parameters of one HNAP request or response, keyed by element name (prefixes kept), in
 * insertion order. A scalar value is a String; an array is a Vector of HnapMessage (structs)
 * or of String.
 */
public class HnapMessage extends LinkedHashMap<String, Object> {

	public String getString(String key) {
		Object value = get(key);
		// Any stored value goes through toString, so a nested HnapMessage or a Vector gives its
		// map or list text rather than null.
		return value == null ? null : value.toString();
	}

	/** True for "true" (any case) or Boolean.TRUE. */
	public boolean getBoolean(String key) {
		// A missing key gives null, which equalsIgnoreCase treats as false. There is no trim, so
		// "TRUE" reads as true but " true" reads as false.
		return "true".equalsIgnoreCase(getString(key));
	}

	/** 0 when the key is missing or not a number. */
	public int getInteger(String key) {
		String value = getString(key);
		if (value == null) {
			return 0;
		}
		try {
			// trim lets " 42\n" read as 42. Values such as "4.2", "" or "3000000000" (beyond int
			// range) throw and fall back to 0.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void putBoolean(String key, boolean value) {
		// The value is stored as the text "true" or "false", the same form a parsed response
		// holds, so getBoolean reads both alike.
		put(key, String.valueOf(value));
	}

	public void putInteger(String key, int value) {
		put(key, String.valueOf(value));
	}

	/** null when the key is missing or does not match the SimpleDateFormat pattern. */
	public Date getDate(String key, String pattern) {
		try {
			// Locale.US makes month and day names parse the same whatever the device locale. A
			// missing key passes null to parse, which throws and is caught, giving null. A new
			// formatter is built each call because SimpleDateFormat is not thread-safe.
			return new SimpleDateFormat(pattern, Locale.US).parse(getString(key));
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public Vector<HnapMessage> getStructArray(String key) {
		// The cast is not checked. Whether the Vector holds HnapMessage items was decided by
		// valueOf, from whether any item had child elements.
		return (Vector<HnapMessage>) getArray(key);
	}

	@SuppressWarnings("unchecked")
	public Vector<String> getStringArray(String key) {
		return (Vector<String>) getArray(key);
	}

	/** The Vector under key; an empty element gives an empty Vector, a missing key null. */
	private Vector<?> getArray(String key) {
		Object value = get(key);
		if (value instanceof Vector) {
			return (Vector<?>) value;
		}
		// An empty array element such as "<Items>\n</Items>" is stored as the whitespace text "\n"
		// and read here as an empty Vector. Non-blank text gives null, as a missing key does.
		if (value instanceof String && ((String) value).trim().length() == 0) {
			return new Vector<Object>();
		}
		return null;
	}

	/** 0 when "<action>Result" is OK, 1 REBOOT, 2 ERROR, 3 anything else or missing. */
	public int responseResult(String action) {
		// The key is the action name followed by "Result"; for example, action "Reboot" reads the
		// key "RebootResult". The comparison is case-sensitive, so "ok" gives 3.
		String result = getString(action + "Result");
		if ("OK".equals(result)) {
			return 0;
		} else if ("REBOOT".equals(result)) {
			return 1;
		} else if ("ERROR".equals(result)) {
			return 2;
		}
		return 3;
	}

	/** True when "<action>Result" is OK or REBOOT. */
	public boolean responseSuccess(String action) {
		// This relies on OK (0) and REBOOT (1) being the only codes at or below 1.
		return responseResult(action) <= 1;
	}

	/** Matches messages carrying the same MacAddress (or MACAddress) as this one. */
	public CollectionChecker getChecker() {
		// When both spellings are present, MacAddress wins. When neither is, the checker gets
		// null.
		String macAddress = getString("MacAddress");
		if (macAddress == null) {
			macAddress = getString("MACAddress");
		}
		return new MacAddressHnapChecker(this, macAddress);
	}

	/**
	 * Adds the children of the response element inside the SOAP body, keeping what is already
	 * here. A leaf becomes its text; an element whose children all share one name becomes a
	 * Vector (of HnapMessage when they have children, else of String); any other element
	 * becomes a nested HnapMessage. Returns false when the text is no SOAP response.
	 */
	public boolean parseXmlString(String xml) {
		try {
			// The default factory is not namespace-aware, so node names keep their prefixes, such
			// as "soap:Body". That is why the Body test below also accepts any name ending in
			// ":Body".
			Element envelope = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			// Only element children of the root envelope are searched, and the first one named
			// Body ends the search either way.
			for (Element body : children(envelope)) {
				String name = body.getNodeName();
				if (name.equals("Body") || name.endsWith(":Body")) {
					List<Element> responses = children(body);
					// An empty Body gives false and adds nothing.
					if (responses.isEmpty()) {
						return false;
					}
					// Only the first child of the Body is read. Its fields are merged into this
					// map, and any key already present is overwritten.
					readStruct(responses.get(0), this);
					return true;
				}
			}
		} catch (Exception e) {
		}
		// Any parse or read error ends up here as false. Fields already put before the error stay
		// in the map.
		return false;
	}

	private static void readStruct(Element element, HnapMessage into) {
		for (Element child : children(element)) {
			// If two children share a name, the later one's value replaces the earlier one. The
			// map keeps the position of the first insertion.
			into.put(child.getNodeName(), valueOf(child));
		}
	}

	private static Object valueOf(Element element) {
		List<Element> items = children(element);
		if (items.isEmpty()) {
			// A leaf becomes all of its text, untrimmed, so "<A> 1 </A>" stores " 1 ".
			return element.getTextContent();
		}
		boolean structs = false;
		for (Element item : items) {
			// The first name that differs sends the whole element back through readStruct as one
			// struct. For example, <R><A>1</A><B>2</B></R> becomes {A="1", B="2"}.
			if (!item.getNodeName().equals(items.get(0).getNodeName())) {
				HnapMessage struct = new HnapMessage();
				readStruct(element, struct);
				return struct;
			}
			// If any single item has children, every item is read as a struct. For example,
			// <L><I><X>1</X></I><I>2</I></L> becomes two HnapMessages, the second one empty
			// because its leaf text is dropped. An element with exactly one child, such as
			// <R><A>1</A></R>, becomes the one-item Vector ["1"].
			structs |= !children(item).isEmpty();
		}
		Vector<Object> array = new Vector<Object>();
		for (Element item : items) {
			if (structs) {
				HnapMessage struct = new HnapMessage();
				readStruct(item, struct);
				array.add(struct);
			} else {
				array.add(item.getTextContent());
			}
		}
		return array;
	}

	private static List<Element> children(Element element) {
		List<Element> result = new ArrayList<Element>();
		// Only element nodes are kept, in document order; text, comment and other nodes are
		// skipped.
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				result.add((Element) node);
			}
		}
		return result;
	}
}
