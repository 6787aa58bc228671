/*
 * Builds the whole instance document in memory as one string and writes it once, as UTF-8, to
 * caminho. The cor and dim prefixes get namespaces that depend on the exercise. The parts always
 * come in the same order: schemaRef, contexts, unit, facts. Attribute values and element text go
 * through esc. A failure to write is reported through Util.mensagemErro and is not thrown to the
 * caller.
 */
package dallelix.xml;

import componente.Util;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes an Xbrl as the XBRL instance file of the declaration: schemaRef, contexts (entity with
 * identifier and dimension segment, period), the unit and one element per fact. Numeric facts
 * carry the unit and two decimals; text facts (explanatory notes) are written as text.
 */
public class DallelixArquivo {

    public void exportar(String caminho, Xbrl xbrl) {
        // For an exercicio N, the base ends in N-12-31/, and the two prefixes map to that base
        // followed by "cor" and "dim".
        String ns = "http://dallelix.tesouro.gov.br/" + xbrl.getExercicio() + "-12-31/";
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append("<xbrli:xbrl xmlns:xbrli=\"http://www.xbrl.org/2003/instance\" xmlns:link=\"http://www.xbrl.org/2003/linkbase\"")
                .append(" xmlns:xlink=\"http://www.w3.org/1999/xlink\" xmlns:iso4217=\"http://www.xbrl.org/2003/iso4217\"")
                .append(" xmlns:xbrldi=\"http://xbrl.org/2006/xbrldi\"")
                .append(" xmlns:dallelix-cor=\"").append(ns).append("cor\" xmlns:dallelix-dim=\"").append(ns).append("dim\">\n");
        SchemaRef s = xbrl.getSchemaRef();
        if (s != null) {
            sb.append("  <link:schemaRef xlink:type=\"").append(esc(s.getType())).append("\" xlink:href=\"").append(esc(s.getHref())).append("\"/>\n");
        }
        // A null contexts list or facts list is skipped, so an Xbrl that holds only a schema still
        // gives a well-formed root element.
        if (xbrl.getContexts() != null) {
            for (Context c : xbrl.getContexts()) {
                sb.append("  <xbrli:context id=\"").append(esc(c.getId())).append("\">\n    <xbrli:entity>\n");
                // Every context needs a non-null entity and period, because both are dereferenced
                // without a check; the identifier and the segment may each be missing.
                FieldValue id = c.getEntity().getIdentifier();
                if (id != null) {
                    // The attribute name, such as scheme, is written as given and is not escaped;
                    // only its value and the element text are escaped.
                    sb.append("      <xbrli:identifier ").append(id.getAttribute()).append("=\"").append(esc(id.getAttributeValue())).append("\">")
                            .append(esc(id.getValue())).append("</xbrli:identifier>\n");
                }
                // An empty segment list writes no xbrli:segment element at all, the same as a null
                // one.
                if (c.getEntity().getSegment() != null && !c.getEntity().getSegment().isEmpty()) {
                    sb.append("      <xbrli:segment>\n");
                    for (FieldValue f : c.getEntity().getSegment()) {
                        sb.append("        <xbrldi:explicitMember ").append(f.getAttribute()).append("=\"").append(esc(f.getAttributeValue())).append("\">")
                                .append(esc(f.getValue())).append("</xbrldi:explicitMember>\n");
                    }
                    sb.append("      </xbrli:segment>\n");
                }
                sb.append("    </xbrli:entity>\n    <xbrli:period>");
                Period p = c.getPeriod();
                // When an instant is set it wins, and the start and end dates are not written.
                if (p.getInstant() != null) {
                    sb.append("<xbrli:instant>").append(p.getInstant()).append("</xbrli:instant>");
                } else {
                    sb.append("<xbrli:startDate>").append(esc(p.getStartDate())).append("</xbrli:startDate><xbrli:endDate>")
                            .append(esc(p.getEndDate())).append("</xbrli:endDate>");
                }
                sb.append("</xbrli:period>\n  </xbrli:context>\n");
            }
        }
        Unit u = xbrl.getUnit();
        if (u != null) {
            sb.append("  <xbrli:unit id=\"").append(esc(u.getId())).append("\"><xbrli:measure>").append(esc(u.getMeasure())).append("</xbrli:measure></xbrli:unit>\n");
        }
        if (xbrl.getDallelixCors() != null) {
            for (DallelixCor f : xbrl.getDallelixCors()) {
                // A null value becomes empty element text, which is not numeric, so that fact gets
                // no unit.
                String v = f.getValue() == null ? "" : f.getValue();
                sb.append("  <dallelix-cor:").append(f.getDomain()).append(" contextRef=\"").append(esc(f.getContextRef())).append("\"");
                // Only values shaped like an optionally negative decimal get unitRef and decimals.
                // For example, "1234.50" and "-7" match, but "1,5", "1e3" and a note's text stay
                // plain text facts. When there is no Unit, no fact carries a unitRef.
                if (v.matches("-?\\d+(\\.\\d+)?") && u != null) {
                    sb.append(" unitRef=\"").append(esc(u.getId())).append("\" decimals=\"2\"");
                }
                // The domain is used as the element name without escaping, so it must already be a
                // valid XML name.
                sb.append(">").append(esc(v)).append("</dallelix-cor:").append(f.getDomain()).append(">\n");
            }
        }
        sb.append("</xbrli:xbrl>\n");
        // Files.newOutputStream with no options creates the file or truncates an existing one.
        // Closing the writer flushes the text.
        try (Writer w = new OutputStreamWriter(Files.newOutputStream(new File(caminho).toPath()), StandardCharsets.UTF_8)) {
            w.write(sb.toString());
        } catch (Exception e) {
            Util.mensagemErro("Falha ao gravar o arquivo " + caminho + ": " + e.getMessage());
        }
    }

    /**
     * The ampersand is replaced first so that the entities added afterwards are not escaped twice.
     * A null gives an empty string, and any other object is written through its toString.
     */
    private static String esc(Object o) {
        return o == null ? "" : o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
