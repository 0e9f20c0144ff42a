package com.bravador.rulbc225742;

import java.io.IOException;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.util.Xml;

/**
 * Reads a VAST document.
 */
class XmlParser {
	/**
	 * The URL of the document's first MediaFile, trimmed, or null when it has none.
	 */
	String getMediaFileUrl(Reader vast) throws XmlPullParserException,
			IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(vast);
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
				.next()) {
			// Matches the first MediaFile start tag at any depth, whatever its parent.
			if (event == XmlPullParser.START_TAG
					&& parser.getName().equals("MediaFile")) {
				return parser.nextText().trim();
			}
		}
		return null;
	}
}
