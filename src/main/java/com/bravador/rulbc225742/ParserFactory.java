package com.bravador.rulbc225742;

/**
 * Hands out the parser for VAST documents.
 */
class ParserFactory {
	static XmlParser getParser() {
		// Returns a new parser on each call; XmlParser keeps no state between documents.
		return new XmlParser();
	}
}
