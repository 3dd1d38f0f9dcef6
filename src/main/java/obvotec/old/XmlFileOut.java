/*
 * Buffers an XML table in memory as row and tag calls append in order. The file is written in one
 * go on close, which adds the closing table tag.
 */
package obvotec.old;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** An XML file of rows of tags, rootdir/file; it is written when closed */
public class XmlFileOut {
	private String file;
	private StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<table>\n");

	public XmlFileOut(String file, String rootdir) {
		this.file = rootdir + "/" + file;
	}

	public void startRow() {
		xml.append("<row>");
	}

	public void addTag(String text) {
		// Replacing & first keeps the entities made for < and > from being escaped twice.
		xml.append("<tag>").append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</tag>");
	}

	public void endRow() {
		xml.append("</row>\n");
	}

	public void close() {
		try {
			Files.writeString(Paths.get(file), xml + "</table>\n");
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}
}
