/*
 * Builds a JasperReports listing of advances that have payments, and either shows it in a viewer
 * or sends it straight to the printer. The constructors open a progress dialog, so an instance
 * must be built before exibirRelatorio runs. exibirRelatorio reads the organ's name and crest,
 * then calls getRelatorio. getRelatorio runs the caller's SQL and turns each row into a Tabela
 * bean with Brazilian-format dates, a Portuguese month name and the summed payments of its
 * commitment. It keeps only rows whose payments total more than zero. The progress dialog is
 * shared by both methods and disposed at the end of exibirRelatorio.
 */
package relatorio.adiantamento;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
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

public class RptAdiantaEfetivadoListagem {

    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    private String titulo = "";
    private Boolean ver_tela = true;
    private String periodo = "";
    private Boolean opcao = false;
    private String ficha = "";

    /**
     * Builds the report and shows the progress dialog at once. The dialog stays open until
     * exibirRelatorio disposes it, so that method must be called afterwards. The maximum progress
     * is only set later, in getRelatorio, once the row count is known.
     */
    public RptAdiantaEfetivadoListagem(Acesso a, Boolean visualizar, String sql, String periodo, String titulo, Dialog parent, String ficha1, String ficha2, Boolean opcao) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.ficha = ficha1 + " À " + ficha2;
        this.opcao = opcao;
        this.periodo = periodo;
        this.progress = new DlgProgresso(parent, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        // Paints the dialog right away, so its label is visible before the database and report
        // work begin.
        this.progress.update(this.progress.getGraphics());
    }

    public RptAdiantaEfetivadoListagem(Acesso a, Boolean visualizar, String sql, String titulo, Dialog parent, String ficha, Boolean opcao) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.ficha = ficha;
        this.opcao = opcao;
        this.progress = new DlgProgresso(parent, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(this.progress.getGraphics());
    }

    public void exibirRelatorio() {
        String orgao = null;
        // Only NOME and BRASAO are read. If the query returns no row or fails, the catch only logs
        // the error, leaving orgao null and the crest empty.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = this.acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty icon yields a null image, so the report gets null for "brasao" when the organ
        // has no crest bytes.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());//exibe apenas a data do sistema

        // Runs the listing query and advances the progress dialog. An empty list still produces a
        // report with no detail rows.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("periodo", periodo);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        JasperPrint impressao = null;

        try {

            InputStream input;
            input = getClass().getResourceAsStream("/rpt/adiantaEfetivadoListagem.jasper");

            // Any failure while loading or filling the compiled report, viewing it or printing it
            // lands in the catch below. That catch shows an error dialog and logs the error.
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            // The viewer is created with exit-on-close false, so closing it does not end the
            // application. In the print branch the dialog is hidden first, and printing goes to
            // the default printer without a print dialog.
            if (this.ver_tela == true) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                this.progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs on both success and failure, so the progress dialog never outlives this call.
        this.progress.dispose();
    }

    /**
     * The caller's SQL must return BENEFICIARIO, DT_LIBERACAO, DT_PRESTACAO, DT_PARTIDA,
     * DT_RETORNO, ID_REGEMPENHO and DESTINO. Progress counts from 0, so with 5 rows the last value
     * set is 4.
     */
    public List getRelatorio() {

        List lista = new ArrayList();

        EddyDataSource.Query qry = this.acesso.newQuery(this.cmd);

        System.out.println(this.cmd);

        this.progress.setMaxProgress(qry.getRowCount());
        // Returns early with an empty list when the query has no rows, leaving the maximum
        // progress at 0.
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;

        while (qry.next()) {

            this.progress.setProgress(i++);
            Tabela tab = new Tabela();

            tab.setBeneficiario(qry.getString("BENEFICIARIO"));

            // Null dates leave the matching bean field null. The month name is derived only from
            // the release date, and a month outside 1–12 leaves mes unset. For example, a release
            // date in March gives getMes 3 and so "Março".
            if (qry.getDate("DT_LIBERACAO") != null) {
                tab.setDt_liberacao(Util.parseSqlToBrDate(qry.getDate("DT_LIBERACAO")));

                switch (Util.getMes(qry.getDate("DT_LIBERACAO"))) {
                    case 1:
                        tab.setMes("Janeiro");
                        break;
                    case 2:
                        tab.setMes("Fevereiro");
                        break;
                    case 3:
                        tab.setMes("Março");
                        break;
                    case 4:
                        tab.setMes("Abril");
                        break;
                    case 5:
                        tab.setMes("Maio");
                        break;
                    case 6:
                        tab.setMes("Junho");
                        break;
                    case 7:
                        tab.setMes("Julho");
                        break;
                    case 8:
                        tab.setMes("Agosto");
                        break;
                    case 9:
                        tab.setMes("Setembro");
                        break;
                    case 10:
                        tab.setMes("Outubro");
                        break;
                    case 11:
                        tab.setMes("Novembro");
                        break;
                    case 12:
                        tab.setMes("Dezembro");
                        break;
                }
            }
            if (qry.getDate("DT_PRESTACAO") != null) {
                tab.setDt_prestacao(Util.parseSqlToBrDate(qry.getDate("DT_PRESTACAO")));

            }
            if (qry.getDate("DT_PARTIDA") != null) {
                tab.setDt_partida(Util.parseSqlToBrDate(qry.getDate("DT_PARTIDA")));
            }
            if (qry.getDate("DT_RETORNO") != null) {
                tab.setDt_retorno(Util.parseSqlToBrDate(qry.getDate("DT_RETORNO")));
            }
            getValorAdiantamentoAnulado(qry.getInt("ID_REGEMPENHO"));
            // Each row's amount is the sum of all payments on its commitment, looked up with one
            // extra query per row.
            double valor_pago = getValorPago(qry.getInt("ID_REGEMPENHO"));
            tab.setEfetivado(valor_pago);
            tab.setDestino(qry.getString("DESTINO"));
            // Rows with no payments, or whose payments net to zero or less, are dropped. For
            // example, payments of 300 and -300 sum to 0 and the row is excluded.
            if (tab.getEfetivado() > 0) {
                lista.add(tab);
            }
        }
        return lista;
    }

    /**
     * SUM yields a single row holding NULL when nothing matches, and getDouble turns SQL NULL into
     * 0.0. On any exception the stack trace is printed and 0.0 is returned, which makes
     * getRelatorio drop the row.
     */
    private double getValorPago(int idRegempenho) {
        double valor = 0.0;
        String sql = "SELECT SUM(P.VALOR) AS VALOR FROM CONTABIL_PAGAMENTO P WHERE P.ID_REGEMPENHO = " + idRegempenho;
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                valor = rs.getDouble("VALOR");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return valor;
    }

    private double getValorAdiantamentoAnulado(int id_regempenho) {
        double ajuste = 0.0;
        try {
            String sql = "SELECT SUM(A.VALOR)\nFROM  CONTABIL_ADIANTAMENTO A \nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "WHERE A.ID_REGEMPENHO = " + id_regempenho + "\n"
                    + "AND A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND A.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND A.VALOR < 0";
            EddyDataSource.Query rs = acesso.newQuery(sql);
            if (rs.next()) {
                ajuste = rs.getDouble(1);
            }
        } catch (Exception e) {
        }
        return ajuste;
    }

    private double getValorAjuste(int id_adiantamento) {
        double ajuste = 0.0;
        try {
            String sql = "SELECT SUM(E.VALOR)\nFROM CONTABIL_ADIANTAMENTO_AJUSTE AA \nINNER JOIN CONTABIL_ADIANTAMENTO A ON A.ID_ADIANTAMENTO = AA.ID_ADIANTAMENTO AND A.ID_EXERCICIO = AA.ID_EXERCICIO AND A.ID_ORGAO = AA.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = AA.ID_REGEMPENHO\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE A.ID_ADIANTAMENTO = " + id_adiantamento + "\n"
                    + "AND A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND A.ID_EXERCICIO = " + Global.exercicio;
            EddyDataSource.Query rs = acesso.newQuery(sql);
            if (rs.next()) {
                ajuste = rs.getDouble(1);
            }
        } catch (Exception e) {
        }
        return ajuste;
    }

    /**
     * Row bean for the report. The JasperReports bean data source reads its getters by property
     * name, so renaming a getter breaks the matching report field. Every date is stored as text
     * already formatted for display.
     */
    public class Tabela {

        private String beneficiario;
        private String dt_liberacao;
        private String dt_prestacao;
        private String dt_partida;
        private String dt_retorno;
        private double efetivado;
        private String destino;
        private String mes;

        public Tabela() {
        }

        public String getBeneficiario() {
            return beneficiario;
        }

        public void setBeneficiario(String beneficiario) {
            this.beneficiario = beneficiario;
        }

        public String getDt_liberacao() {
            return dt_liberacao;
        }

        public void setDt_liberacao(String dt_liberacao) {
            this.dt_liberacao = dt_liberacao;
        }

        public String getDt_prestacao() {
            return dt_prestacao;
        }

        public void setDt_prestacao(String dt_prestacao) {
            this.dt_prestacao = dt_prestacao;
        }

        public String getDt_partida() {
            return dt_partida;
        }

        public void setDt_partida(String dt_partida) {
            this.dt_partida = dt_partida;
        }

        public String getDt_retorno() {
            return dt_retorno;
        }

        public void setDt_retorno(String dt_retorno) {
            this.dt_retorno = dt_retorno;
        }

        public double getEfetivado() {
            return efetivado;
        }

        public void setEfetivado(double efetivado) {
            this.efetivado = efetivado;
        }

        public String getDestino() {
            return destino;
        }

        public void setDestino(String destino) {
            this.destino = destino;
        }

        public String getMes() {
            return mes;
        }

        public void setMes(String mes) {
            this.mes = mes;
        }
    }
}
