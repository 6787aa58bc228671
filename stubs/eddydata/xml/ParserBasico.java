/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.xml.ParserBasico, which reads an XML text into a tree of Campo.
 */
package eddydata.xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class ParserBasico {

    /** The top elements of the text (the document element, as a one-item array). */
    public static Campo[] lerXml(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element raiz = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        return new Campo[]{campo(raiz)};
    }

    private static Campo campo(Element e) {
        List<Campo> filhos = new ArrayList<>();
        StringBuilder texto = new StringBuilder();
        boolean temTexto = false;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                filhos.add(campo((Element) n));
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                texto.append(n.getNodeValue());
                temTexto = true;
            }
        }
        String conteudo = temTexto && (filhos.isEmpty() || !texto.toString().trim().isEmpty()) ? texto.toString() : null;
        return new Campo(e.getTagName(), conteudo, filhos.toArray(new Campo[0]));
    }
}
