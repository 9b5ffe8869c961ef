/*
 * Stand-in for the assembler library's XML serializer: maps become elements of their properties,
 * lists elements of their items, other values text.
 */
package com.endeca.infront.serialization;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes objects as XML.
 */
public class XmlSerializer {

    /** Where the XML goes. */
    private final Writer mWriter;

    /**
     * @param pWriter where the XML goes
     */
    public XmlSerializer(Writer pWriter) {
	mWriter = pWriter;
    }

    /**
     * Writes an object as an XML document.
     *
     * @param pObject the object
     * @throws IOException if the XML cannot be written
     */
    public void write(Object pObject) throws IOException {
	try {
	    XMLStreamWriter xml = XMLOutputFactory.newFactory().createXMLStreamWriter(mWriter);
	    xml.writeStartDocument();
	    writeElement(xml, "item", null, pObject);
	    xml.writeEndDocument();
	    xml.flush();
	} catch (XMLStreamException ex) {
	    throw new IOException(ex);
	}
    }

    /**
     * Writes one value as an element.
     *
     * @param pXml the XML writer
     * @param pElement element name
     * @param pName value of the name attribute, or <code>null</code> for none
     * @param pValue the value
     * @throws XMLStreamException if the XML cannot be written
     */
    private void writeElement(XMLStreamWriter pXml, String pElement, String pName, Object pValue)
	throws XMLStreamException {
	pXml.writeStartElement(pElement);
	if (pName != null)
	    pXml.writeAttribute("name", pName);
	if (pValue instanceof Map) {
	    for (Map.Entry<?, ?> entry : ((Map<?, ?>) pValue).entrySet())
		writeElement(pXml, "property", String.valueOf(entry.getKey()), entry.getValue());
	} else if (pValue instanceof List) {
	    for (Object element : (List<?>) pValue)
		writeElement(pXml, "item", null, element);
	} else if (pValue != null) {
	    pXml.writeCharacters(String.valueOf(pValue));
	}
	pXml.writeEndElement();
    }
}
