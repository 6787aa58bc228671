/*
 * Provides the shared base for the RptCP listings. A subclass supplies the titles and fills the
 * rows; exibirRelatorio then builds the JasperPrint through RptLista's gerar, writes it to
 * outFileName in the chosen format and, if requested, stores the same print for the transparency
 * portal. The year given as ano replaces the inherited exercicio and drives the date range and the
 * portal entry.
 */
package relatorio.contapublica;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRCsvExporterParameter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;

import relatorio.RptLista;

/**
 * The public-accounts files of the reports that print a listing: the report is exported to the
 * file chosen (opcao 1 PDF, 2 HTML, otherwise CSV with ';') like the other RptCP classes, and, with
 * setEnviarTransp, kept for the transparency portal under its report type and month.
 */
abstract class RptCPBase extends RptLista {

    /**
     * Only its toString is used, as the path of the exported file.
     */
    protected final Object outFileName;
    protected final int opcao;
    /** The órgãos: quoted ids (condicao) and their names (orgaos). */
    protected final String condicao;
    private final String tipoTransp;
    private final int idTransp;
    /**
     * Defaults to December; a subclass may change it before exibirRelatorio to file the portal
     * entry under another month.
     */
    protected int mesTransp = 12;
    private boolean enviarTransp;

    RptCPBase(Acesso acesso, Object outFileName, int opcao, String condicao, String orgaos, int ano, String titulo, String tipoTransp, int idTransp) {
        super(acesso, true, titulo, Util.extrairStr(orgaos) + " - " + ano);
        this.outFileName = outFileName;
        this.opcao = opcao;
        this.condicao = condicao;
        // Assigned after super(), so anything the RptLista constructor does with exercicio sees
        // the inherited value, not ano.
        this.exercicio = ano;
        this.tipoTransp = tipoTransp;
        this.idTransp = idTransp;
    }

    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

    protected java.sql.Date inicio() {
        // ano 2023 gives 2023-01-01. java.sql.Date.valueOf throws IllegalArgumentException unless
        // the year has four digits.
        return java.sql.Date.valueOf(exercicio + "-01-01");
    }

    /**
     * Inclusive end of the year range: 2023 gives 2023-12-31, so BETWEEN inicio() AND fim() covers
     * the whole calendar year.
     */
    protected java.sql.Date fim() {
        return java.sql.Date.valueOf(exercicio + "-12-31");
    }

    @Override
    public void exibirRelatorio() {
        try {
            JasperPrint impressao = gerar();
            JRExporter exportador;
            // 1 selects PDF, 2 selects HTML, and any other value, including 0 or negatives, falls
            // to CSV.
            if (opcao == 1) {
                exportador = new JRPdfExporter();
            } else if (opcao == 2) {
                exportador = new JRHtmlExporter();
            } else {
                exportador = new JRCsvExporter();
                // Semicolon-delimited, so decimal commas in the values do not split fields.
                exportador.setParameter(JRCsvExporterParameter.FIELD_DELIMITER, ";");
            }
            exportador.setParameter(JRExporterParameter.JASPER_PRINT, impressao);
            exportador.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFileName.toString());
            // The two HTML parameters are set whatever the format chosen, along with the print and
            // the file name.
            exportador.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.FALSE);
            exportador.setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "ISO-8859-1");
            exportador.exportReport();
            // Runs only after exportReport returns, so an export that throws never reaches the
            // portal.
            if (enviarTransp) {
                int id = Funcao.getIdTipoRelTransp(acesso.novaTransacao(), tipoTransp, idTransp);
                // The same JasperPrint is stored under the report's year and mesTransp, together
                // with the current órgão and the logged user.
                Funcao.inserirRelatorioTransp(acesso, impressao, exercicio, mesTransp, Global.Orgao.id, id, Global.Usuario.login);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Both export and portal failures end here with one generic message. When only the
            // portal step failed, the exported file has already been written.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }
}
