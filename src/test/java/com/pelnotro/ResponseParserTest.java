/*
 * Checks ResponseParser.parseStringData on the reply shapes the server sends: XML whose attributed
 * elements each become one map of attribute names to decoded values, and plain text or XML without
 * attributed elements, both of which give null rather than an empty list.
 */
package com.pelnotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelnotro.parser.ResponseParser;

import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

	@Test
	public void attributeReplyGivesOneRowPerAttributedElement() {
		// The Skip element has no attributes and gives no row, and &amp; is decoded to &.
		Vector<HashMap<String, String>> rows = ResponseParser.parseStringData("<Root><Row SpotId=\"1\" SpotName=\"Pier &amp; Point\"/><Skip/><Row SpotId=\"2\" SpotName=\"Cove\"/></Root>");
		assertEquals(2, rows.size());
		assertEquals("Pier & Point", rows.get(0).get("SpotName"));
		assertEquals("2", rows.get(1).get("SpotId"));
	}

	@Test
	public void textThatIsNotXmlOrHoldsNoRowsGivesNull() {
		// Plain answers, empty text and an empty root all give null, so callers check before
		// indexing.
		assertNull(ResponseParser.parseStringData("True"));
		assertNull(ResponseParser.parseStringData("nodata"));
		assertNull(ResponseParser.parseStringData(""));
		assertNull(ResponseParser.parseStringData("<Root/>"));
	}
}
