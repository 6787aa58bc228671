/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.modelo.abstrato.ModeloAbstratoRelatorio, the base of reports filled from a compiled
 * JasperReports layout (/rpt/NAME.jasper): the subclass gives the parameters and the data source;
 * emitir fills the layout and shows it in JasperViewer or sends it to the printer.
 */
package eddydata.modelo.abstrato;

import eddydata.modelo.janela.DlgProgresso;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public abstract class ModeloAbstratoRelatorio {

    private int quantidadeRegistro;
    private String url;
    private DlgProgresso progresso;

    /** quantidadeRegistro: steps of the progress window; url: resource path of the .jasper file. */
    public ModeloAbstratoRelatorio(int quantidadeRegistro, String url) {
        this.quantidadeRegistro = quantidadeRegistro;
        this.url = url;
    }

    protected abstract void parametrosRelatorio(Map parametros);

    protected abstract JRDataSource obterFonteDados();

    /** Runs after the report is filled (e.g. to close the data source's connection). */
    protected void aposConstruirRelatorio() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setQuantidadeRegistro(int quantidade) {
        this.quantidadeRegistro = quantidade;
        if (progresso != null) {
            progresso.setMaxProgress(quantidade);
        }
    }

    public void exibirProgresso() {
        progresso = new DlgProgresso(null, 0, Math.max(quantidadeRegistro, 1));
        progresso.getLabel().setText("Gerando relatório...");
        progresso.setVisible(true);
        progresso.update(progresso.getGraphics());
    }

    public void incrementarProgresso() {
        if (progresso != null) {
            progresso.setProgress(progresso.getProgress() + 1);
            progresso.update(progresso.getGraphics());
        }
    }

    /** Fills the layout; visualizar shows it in JasperViewer, otherwise it goes to the printer. */
    public void emitir(boolean visualizar) throws Exception {
        try {
            Map parametros = new HashMap();
            parametrosRelatorio(parametros);
            JRDataSource fonte = obterFonteDados();
            JasperPrint impressao;
            try (InputStream in = getClass().getResourceAsStream(url)) {
                if (in == null) {
                    throw new Exception("Layout do relatório não encontrado: " + url);
                }
                impressao = JasperFillManager.fillReport(in, parametros, fonte);
            } finally {
                aposConstruirRelatorio();
            }
            if (visualizar) {
                JasperViewer.viewReport(impressao, false);
            } else {
                JasperPrintManager.printReport(impressao, true);
            }
        } finally {
            if (progresso != null) {
                progresso.dispose();
                progresso = null;
            }
        }
    }
}
