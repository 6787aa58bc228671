/*
 * Builds an analytic listing of advances from a caller-supplied SQL query. The rows can go to a
 * compiled Jasper report, shown in a viewer or sent to the printer, or to a semicolon-separated
 * CSV file. Either constructor opens a progress dialog at once. getRelatorio runs the query, turns
 * each row into a Tabela bean and moves the dialog forward, running one extra query per row
 * through getValorEfetivado to get the effective value. exibirRelatorio stores the rows in
 * listaDados, which gerarCSV then reads, so exibirRelatorio must run before gerarCSV.
 */
package relatorio.adiantamento;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptAdiantaListagemAnalitico {

    /**
     * Data access used for the organ header lookup, the listing query and the per-row adjustment
     * sums.
     */
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Listing SQL run by getRelatorio; it must return every column read there, including
     * id_adiantamento and VL_DEVOLUCAO, which feed the value calculation.
     */
    private String cmd = "";
    private String titulo = "";
    /**
     * True opens the report in a viewer; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    private String periodo = "";
    /**
     * Directory for gerarCSV; when it is set, exibirRelatorio gathers the rows but does not fill a
     * report.
     */
    private Object outFileName;
    /**
     * Rows built by the last exibirRelatorio call; it stays null until then, and gerarCSV iterates
     * it.
     */
    private List<Tabela> listaDados;

    /**
     * View or print mode. The dialog starts with a maximum of 0 until getRelatorio sets it to the
     * row count, and the update call paints it before the slow work begins.
     */
    public RptAdiantaListagemAnalitico(Acesso acesso, Boolean visualizar, String sql, String periodo, String titulo, java.awt.Dialog parent) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.periodo = periodo;

        progress = new DlgProgresso(parent, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Export mode: same setup, plus the output directory that makes exibirRelatorio skip the
     * Jasper fill.
     */
    public RptAdiantaListagemAnalitico(Acesso acesso, Boolean visualizar, String sql, String periodo, String titulo, java.awt.Dialog parent, Object outFileName) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.periodo = periodo;
        this.outFileName = outFileName;

        progress = new DlgProgresso(parent, 0, 0);
        progress.getLabel().setText("Preparando exportação...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        String orgao = null;
        // Only the name and crest columns of the organ row are used by this report.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is ignored; with no organ row, the getters throw into the
            // catch, orgao and the crest stay null, and the report is still built.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The icon gets an image only when the crest column held bytes.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user name, " - ", then today's date converted by parseSqlToBrDate.
        String usuario_data = contabil.Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        listaDados = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(listaDados);

        // These keys must match the parameter names declared in the compiled report.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("periodo", periodo);
        parametros.put("empresa", contabil.Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(contabil.Global.exercicio));

        JasperPrint impressao = null;

        try {

            // In export mode nothing is filled or shown here; the caller goes on to gerarCSV with
            // the rows now in listaDados.
            if (this.outFileName == null) {

                InputStream input = this.getClass().getResourceAsStream("/rpt/adiantalistagemanalitico.jasper");
                impressao = JasperFillManager.fillReport(input, parametros, ds);

                if (ver_tela) {

                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);

                } else {
                    // The progress dialog is hidden first, because printReport with false prints
                    // without showing a print dialog.
                    progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);
                }
            }
        } catch (Exception e) {
            // Any failure in loading, filling, viewing or printing ends here with a single
            // message; the dialog is still disposed below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    /**
     * Returns Tabela beans in query order. An empty result returns an empty list right after the
     * dialog maximum is set to 0. Progress is set before the counter grows, so with 5 rows the
     * dialog shows 0 through 4.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(cmd);

        progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0) {
            return lista;
        }

        int i = 0;
        while (qry.next()) {

            progress.setProgress(i);
            i++;

            Tabela tab = new Tabela();
            // Null text columns become "", so neither the report nor the CSV receives null for
            // these fields.
            tab.setPid(qry.getString("ID_PROCESSO") == null ? "" : qry.getString("ID_PROCESSO"));
            tab.setBeneficiario(qry.getString("BENEFICIARIO") == null ? "" : qry.getString("BENEFICIARIO"));
            tab.setDestino(qry.getString("DESTINO") == null ? "" : qry.getString("DESTINO"));
            tab.setMotivado(qry.getString("MOTIVO") == null ? "" : qry.getString("MOTIVO"));
            // Each date is converted only when it is non-null and non-empty; otherwise the field
            // is "".
            tab.setPartida(qry.getString("DT_PARTIDA") == null || qry.getString("DT_PARTIDA").length() == 0 ? "" : Util.parseSqlToBrDate(qry.getString("DT_PARTIDA")));
            tab.setRetorno(qry.getString("DT_RETORNO") == null || qry.getString("DT_RETORNO").length() == 0 ? "" : Util.parseSqlToBrDate(qry.getString("DT_RETORNO")));
            tab.setInicial(qry.getString("inicial") == null || qry.getString("inicial").length() == 0 ? "" : Util.parseSqlToBrDate(qry.getString("inicial")));
            tab.setDtFinal(qry.getString("final") == null || qry.getString("final").length() == 0 ? "" : Util.parseSqlToBrDate(qry.getString("final")));
            tab.setEmpenho(qry.getInt("EMPENHO"));

            // Runs one extra query for each row, using this row's advance id and refund amount.
            tab.setValor(getValorEfetivado(qry.getDouble("VALOR"), qry.getInt("id_adiantamento"), qry.getDouble("VL_DEVOLUCAO")));

            lista.add(tab);

        }
        return lista;
    }

    /**
     * Writes listagemAdiantamentos.csv inside the outFileName directory, replacing any existing
     * file. There is a header line, then one line per bean, ten fields joined by ';' in the
     * header's order, with no quoting.
     */
    public void gerarCSV() {

        try {

            String caminho = outFileName.toString() + "/listagemAdiantamentos.csv";
            FileWriter writer = new FileWriter(caminho);


            //Writing header to the file
            writer.append("PROCESSO");
            writer.append(';');
            writer.append("EMPENHO");
            writer.append(';');
            writer.append("BENEFICIARIO");
            writer.append(';');
            writer.append("DT. PARTIDA");
            writer.append(';');
            writer.append("DT. RETORNO");
            writer.append(';');
            writer.append("DESTINO");
            writer.append(';');
            writer.append("MOTIVO");
            writer.append(';');
            writer.append("DT. INICIAL");
            writer.append(';');
            writer.append("DT. FINAL");
            writer.append(';');
            writer.append("VALOR");
            writer.append('\n');


            //writing data into the file
            for (Tabela tab : listaDados) {
                writer.append(Util.extrairStr(tab.getPid()));
                writer.append(';');
                writer.append(Util.extrairStr(tab.getEmpenho()));
                writer.append(';');
                writer.append(tab.getBeneficiario());
                writer.append(';');
                writer.append(tab.getPartida());
                writer.append(';');
                writer.append(tab.getRetorno());
                writer.append(';');
                writer.append(tab.getDestino());
                writer.append(';');
                writer.append(tab.getMotivado());
                writer.append(';');
                writer.append(tab.getInicial());
                writer.append(';');
                writer.append(tab.getDtFinal());
                writer.append(';');
                // The pattern ###,##0.00 always gives at least one integer digit and exactly two
                // decimals, with grouping.
                writer.append(Util.formatarDecimal("###,##0.00", tab.getValor()));
                writer.append('\n');
            }


            //close file
            writer.flush();
            writer.close();
        } catch (IOException ex) {
            // Only I/O failures are caught here; the user sees an error message and no rethrow
            // happens.
            Util.mensagemErro("Falha ao gerar CSV");
        }

    }

    // Value plus the adjustment commitments, minus the amount returned, truncated to 2 decimals
    private double getValorEfetivado(double valor, int idAdiantamento, double valorDevolucao) {

        // The result is the base value plus the summed adjustment commitments, minus the refund.
        double vlEfetivado = 0.00;
        double vlAjuste = 0.00;
        // Sums the VALOR of every commitment linked to this advance through the adjustment table,
        // limited to the current organ and exercise.
        String sql = "SELECT sum(E.VALOR) as vlAjuste\n"
                + "FROM CONTABIL_ADIANTAMENTO_AJUSTE AA \n"
                + "INNER JOIN CONTABIL_ADIANTAMENTO A ON A.ID_ADIANTAMENTO = AA.ID_ADIANTAMENTO AND A.ID_EXERCICIO = AA.ID_EXERCICIO AND A.ID_ORGAO = AA.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = AA.ID_REGEMPENHO\n"
                + "WHERE A.ID_ADIANTAMENTO = " + idAdiantamento + "\n"
                + "AND A.ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id) + "\n"
                + "AND A.ID_EXERCICIO = " + contabil.Global.exercicio;

        ResultSet qry = acesso.getQuery(sql);

        try {
            // SUM over no rows returns one row holding NULL, and getDouble reads NULL as 0, so an
            // advance with no adjustments keeps vlAjuste at 0.
            if (qry.next()) {
                vlAjuste = qry.getDouble("vlAjuste");
            }

        } catch (SQLException e) {
            System.out.println("Erro -> " + e);
        } finally {
            try {
                // The result set is closed whether or not the read succeeded.
                qry.close();
            } catch (SQLException e) {
                System.out.println("Erro -> " + e);
            }
        }
        // Example: valor 1000.00, adjustments 150.00 and refund 200.00 give 950.00.
        vlEfetivado = valor + vlAjuste - valorDevolucao;
        return Util.truncarValor(vlEfetivado, 2);
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters, so the getter names must match
     * the field names in the compiled report. gerarCSV reads it as well.
     */
    public class Tabela {

        private String pid;
        private String responsavel;
        private String beneficiario;
        private String destino;
        private String partida;
        private String retorno;
        /**
         * Holds the effective value already computed by getValorEfetivado, not the raw VALOR
         * column.
         */
        private double valor;
        private String historico;
        private int empenho;
        /**
         * Filled from the MOTIVO column.
         */
        private String motivado;
        /**
         * Filled from the "inicial" column as a converted date, or "".
         */
        private String inicial;
        /**
         * Filled from the "final" column as a converted date, or "".
         */
        private String dtFinal;

        public String getMotivado() {
            return motivado;
        }

        public void setMotivado(String motivado) {
            this.motivado = motivado;
        }

        public String getInicial() {
            return inicial;
        }

        public void setInicial(String inicial) {
            this.inicial = inicial;
        }

        public String getDtFinal() {
            return dtFinal;
        }

        public void setDtFinal(String dtFinal) {
            this.dtFinal = dtFinal;
        }

        public int getEmpenho() {
            return empenho;
        }

        public void setEmpenho(int empenho) {
            this.empenho = empenho;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getResponsavel() {
            return responsavel;
        }

        public void setResponsavel(String responsavel) {
            this.responsavel = responsavel;
        }

        public String getBeneficiario() {
            return beneficiario;
        }

        public void setBeneficiario(String beneficiario) {
            this.beneficiario = beneficiario;
        }

        public String getDestino() {
            return destino;
        }

        public void setDestino(String destino) {
            this.destino = destino;
        }

        public String getPartida() {
            return partida;
        }

        public void setPartida(String partida) {
            this.partida = partida;
        }

        public String getRetorno() {
            return retorno;
        }

        public void setRetorno(String retorno) {
            this.retorno = retorno;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getHistorico() {
            return historico;
        }

        public void setHistorico(String historico) {
            this.historico = historico;
        }
    }
}
