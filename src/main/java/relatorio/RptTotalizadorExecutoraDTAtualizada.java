/*
 * Builds a JasperReports report for the current exercise year and organ in Global, with one line
 * per expense ficha grouped by unit, project and expense, showing the updated appropriation and
 * the amounts committed, liquidated and paid within the data1 to data2 period. The constructor
 * opens a transaction and shows a progress dialog. exibirRelatorio reads the organ header, calls
 * getTotalizador to build the beans, fills the compiled report, then disposes the dialog and
 * closes the transaction. getTotalizador runs four per-ficha sum queries for each row, all on that
 * one shared transaction and date range.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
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

public class RptTotalizadorExecutoraDTAtualizada {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Selects the output: true opens the filled report in a viewer window, false hides the
     * progress dialog and sends the report to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Opened once in the constructor and used by every query here. It is closed at the end of
     * exibirRelatorio, so each instance serves a single report run.
     */
    private java.sql.Connection transacao;
    /**
     * Period bounds as text. Each is passed through Util.parseSqlDate into the inclusive BETWEEN
     * filters of the four sum queries, and the raw text also appears in the report's periodo
     * parameter.
     */
    private String data1;
    private String data2;

    /**
     * Shows the progress dialog before any query runs. The explicit update with the dialog's own
     * graphics paints the label right away, even though the calling thread then stays busy with
     * database work. The maximum stays 0 until getTotalizador knows its scale.
     */
    public RptTotalizadorExecutoraDTAtualizada(Acesso a, String data1, String data2, Dialog dlg) {
        transacao = a.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        this.data1 = data1;
        this.data2 = data2;
    }

    public void exibirRelatorio() {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String sql = null;
        ResultSet qry = null;
        // Header data for the organ currently selected in Global: its name, coat of arms image
        // bytes, city, state and address.
        sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        byte[] brasao_bytes = null;
        try {
            qry = this.transacao.createStatement().executeQuery(sql);
            // The result of next() is not checked. If the organ has no row, the following
            // getString throws, the catch only logs it, and the report is still built with null
            // header values and no logo.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                qry.getStatement().close();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
        // The icon starts empty, so when the organ has no stored image getImage() returns null and
        // the logo parameter is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text is the user's name, then " - ", then the current date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new java.util.Date());
        // Every Totalizador bean becomes one detail row. The bean data source reads each report
        // field through the matching getter.
        List lista = getTotalizador();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("periodo", "PERIODO DE " + this.data1 + " A " + this.data2);
        JasperPrint impressao = null;
        try {
            // The compiled report is loaded from the classpath. A missing resource or a fill error
            // ends up in the catch below, which shows an error dialog.
            InputStream input = getClass().getResourceAsStream("/rpt/TotalizadorExecutoraDtAtualizada.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (this.ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // The false argument prints straight to the default printer without opening a
                // print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs whether filling succeeded or failed, so the dialog always goes away and the
        // transaction is always closed afterwards.
        progress.dispose();
        try {
            this.transacao.close();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns one Totalizador per grouped ficha row of the current exercise and organ, ordered by
     * unit, project and expense code, and advances the progress bar as rows are read. SQL errors
     * are rethrown unchecked.
     */
    public List getTotalizador() {
        List listaTotalizar = new ArrayList();
        ResultSet qry1 = null;
        try {
            // The bar's scale is the highest ficha id of the year, not the number of rows, so it
            // shows only approximate progress. With no fichas, MAX yields NULL and getInt returns
            // 0.
            qry1 = this.transacao.createStatement().executeQuery("SELECT MAX(ID_FICHA) FROM CONTABIL_FICHA_DESPESA WHERE ID_EXERCICIO = " + Global.exercicio);
            qry1.next();
            int registro = qry1.getInt(1);
            // The joins keep only projects and units of the same organ and exercise as the ficha.
            // Because ID_FICHA is in the GROUP BY, VL_ORCADA is summed per ficha within each unit,
            // project and expense combination.
            qry1 = this.transacao.createStatement().executeQuery("SELECT FD.ID_UNIDADE, U.NOME, FD.ID_PROJETO, PJ.NOME, SUM(FD.VL_ORCADA) AS ORCADA, FD.ID_ORGAO, R.ID_DESPESA, R.NOME, FD.ID_FICHA, FD.ID_APLICACAO \n"
                    + "FROM CONTABIL_FICHA_DESPESA FD\n"
                    + "INNER JOIN CONTABIL_PROJETO PJ ON PJ.ID_PROJETO = FD.ID_PROJETO\n"
                    + "INNER JOIN CONTABIL_DESPESA R ON R.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                    + "AND FD.ID_ORGAO = PJ.ID_ORGAO AND PJ.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FD.ID_UNIDADE\n"
                    + "AND U.ID_ORGAO = FD.ID_ORGAO AND U.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                    + "WHERE FD.ID_EXERCICIO = " + Global.exercicio
                    + " AND U.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " GROUP BY FD.ID_UNIDADE, U.NOME, FD.ID_PROJETO, PJ.NOME, FD.ID_ORGAO, R.ID_DESPESA, R.NOME, FD.ID_FICHA, fd.ID_APLICACAO\n"
                    + "ORDER BY FD.ID_UNIDADE, FD.ID_PROJETO, R.ID_DESPESA\n");
            this.progress.setMaxProgress(registro);
            int i = 0;
            while (qry1.next()) {
                this.progress.setProgress(i);
                i++;
                Totalizador total = new Totalizador();
                // The unit id and the expense id further below are formatted with fixed digit
                // masks through Util.mascarar before display.
                total.setIdexecutora(Util.mascarar("##.##.##", qry1.getString(1)));
                total.setExecutora(Util.extrairStr(qry1.getString(2)));
                total.setCodigo(qry1.getString(3));
                total.setNome(Util.extrairStr(qry1.getString(4)));
                total.setIdficha(Util.extrairStr(qry1.getString(9)));
                total.setAplicacao(Util.extrairStr(qry1.getString(10)));
                // Updated appropriation is the original budget plus credits dated in the period.
                // For example, 10,000 budgeted plus 2,500 of credits gives 12,500, which is stored
                // in vlOrcada.
                double total_credito = getSaldoCredito(qry1.getInt("ID_FICHA"), qry1.getString(6));
                double dotacao_atualizada = total_credito + qry1.getDouble(5);
                total.setIdDespesa(Util.mascarar("#.#.##.##.##", qry1.getString(7)));
                total.setNomeDespesa(Util.extrairStr(qry1.getString(8)));
                total.setVlOrcada(dotacao_atualizada);
                // Each balance reads values already stored on the bean, so the setters must run in
                // this order. Tracing the example: with 12,500 appropriated and 8,000 committed,
                // saldo is 4,500. With 5,000 liquidated, 3,000 remains to liquidate. With 4,200
                // paid, 800 remains to pay. The amounts are doubles, so the differences carry
                // floating-point rounding.
                total.setVlEmpenhado(getEmpenhado(qry1.getInt("ID_FICHA"), qry1.getString(6)));
                total.setVlSaldo((total.getVlOrcada()) - (total.getVlEmpenhado()));
                total.setVlLiquidado(getLiquidado(qry1.getInt("ID_FICHA"), qry1.getString(6)));
                total.setVlLiquidar((total.getVlEmpenhado()) - (total.getVlLiquidado()));
                total.setVlPaga(getPagamento(qry1.getInt("ID_FICHA"), qry1.getString(6)));
                total.setVlPagar((total.getVlLiquidado()) - (total.getVlPaga()));
                listaTotalizar.add(total);
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                qry1.getStatement().close();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
        return listaTotalizar;
    }

    /**
     * Sums the credits for one ficha and organ dated within the period. The join to the ficha
     * table also matches the exercise. SUM over no rows returns a single NULL row, and getDouble
     * turns that into 0, so a ficha with no credits adds nothing.
     */
    private double getSaldoCredito(int idFicha, String idOrgao) {
        ResultSet qry = null;
        String sql = "SELECT SUM(e.VALOR) FROM CONTABIL_CREDITO e\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON E.ID_FICHA = FH.ID_FICHA AND E.ID_ORGAO = FH.ID_ORGAO AND E.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE fh.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                + "AND E.ID_FICHA = " + idFicha + "\n"
                + "AND E.DATA BETWEEN " + Util.parseSqlDate(this.data1) + " AND " + Util.parseSqlDate(this.data2);
        try {
            qry = this.transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                return qry.getDouble(1);
            } else {
                return 0;
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                qry.getStatement().close();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * Sums liquidations whose own date falls in the period, for commitments of the given ficha and
     * organ with one of the four listed expense type codes. A ficha with no such liquidations
     * yields 0 through the NULL sum.
     */
    public double getLiquidado(int idFicha, String idOrgao) {
        ResultSet qry = null;
        String sql = "SELECT SUM(L.VALOR) \n"
                + "FROM CONTABIL_LIQUIDACAO L \n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                + "AND E.ID_FICHA = " + idFicha + "\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "AND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        try {
            qry = this.transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                return qry.getDouble(1);
            } else {
                return 0;
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                qry.getStatement().close();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * Sums payments dated in the period, linked through their commitment to the given ficha and
     * organ and filtered by the same four expense type codes as getLiquidado. It returns 0 when
     * nothing matches.
     */
    public double getPagamento(int idFicha, String idOrgao) {
        ResultSet qry = null;
        String sql = "SELECT SUM(P.VALOR) \n"
                + "FROM CONTABIL_EMPENHO E \n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                + "AND E.ID_FICHA = " + idFicha + "\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "AND P.DATA BETWEEN " + Util.parseSqlDate(this.data1) + " AND " + Util.parseSqlDate(this.data2);
        try {
            qry = this.transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                return qry.getDouble(1);
            } else {
                return 0;
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                qry.getStatement().close();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * Sums commitments dated in the period for the ficha and organ, joined to the ficha on organ
     * and exercise. Only two of the type codes used by getLiquidado and getPagamento are counted
     * here, so the committed total and the later stages may cover different sets of commitments.
     */
    public double getEmpenhado(int idFicha, String idOrgao) {
        ResultSet qry = null;
        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON E.ID_FICHA = FH.ID_FICHA AND E.ID_ORGAO = FH.ID_ORGAO AND E.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE FH.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
                + "AND E.ID_FICHA = " + idFicha + "\n"
                + "AND E.DATA BETWEEN " + Util.parseSqlDate(this.data1) + " AND " + Util.parseSqlDate(this.data2);
        try {
            qry = this.transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                return qry.getDouble(1);
            } else {
                return 0;
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                qry.getStatement().close();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * Bean for one report row. The report fields are bound by property name through these getters,
     * so renaming a getter changes which field the compiled report can read. It is an inner class,
     * so each instance is tied to an enclosing report object.
     */
    public class Totalizador {

        /**
         * Holds the project id of the row, shown next to the project name.
         */
        private String codigo;
        private String nome;
        /**
         * The formatted id of the executing unit, with executora holding that unit's name.
         */
        private String idexecutora;
        private String idficha;
        private String aplicacao;
        private String executora;
        private String idDespesa;
        private String nomeDespesa;
        /**
         * Despite its name, this holds the updated appropriation (budget plus period credits), not
         * only the original budget.
         */
        private double vlOrcada;
        private double vlEmpenhado;
        /**
         * Derived balances set by getTotalizador. vlSaldo is appropriation minus committed,
         * vlLiquidar is committed minus liquidated, and vlPagar is liquidated minus paid.
         */
        private double vlSaldo;
        private double vlLiquidado;
        private double vlLiquidar;
        private double vlPaga;
        private double vlPagar;

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public String getIdexecutora() {
            return idexecutora;
        }

        public void setIdexecutora(String idexecutora) {
            this.idexecutora = idexecutora;
        }

        public String getExecutora() {
            return executora;
        }

        public void setExecutora(String executora) {
            this.executora = executora;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getIdDespesa() {
            return idDespesa;
        }

        public void setIdDespesa(String idDespesa) {
            this.idDespesa = idDespesa;
        }

        public String getNomeDespesa() {
            return nomeDespesa;
        }

        public void setNomeDespesa(String nomeDespesa) {
            this.nomeDespesa = nomeDespesa;
        }

        public double getVlOrcada() {
            return vlOrcada;
        }

        public void setVlOrcada(double vlOrcada) {
            this.vlOrcada = vlOrcada;
        }

        public double getVlEmpenhado() {
            return vlEmpenhado;
        }

        public void setVlEmpenhado(double vlEmpenhado) {
            this.vlEmpenhado = vlEmpenhado;
        }

        public double getVlSaldo() {
            return vlSaldo;
        }

        public void setVlSaldo(double vlSaldo) {
            this.vlSaldo = vlSaldo;
        }

        public double getVlLiquidado() {
            return vlLiquidado;
        }

        public void setVlLiquidado(double vlLiquidado) {
            this.vlLiquidado = vlLiquidado;
        }

        public double getVlLiquidar() {
            return vlLiquidar;
        }

        public void setVlLiquidar(double vlLiquidar) {
            this.vlLiquidar = vlLiquidar;
        }

        public double getVlPaga() {
            return vlPaga;
        }

        public void setVlPaga(double vlPaga) {
            this.vlPaga = vlPaga;
        }

        public double getVlPagar() {
            return vlPagar;
        }

        public void setVlPagar(double vlPagar) {
            this.vlPagar = vlPagar;
        }

        public String getIdficha() {
            return idficha;
        }

        public void setIdficha(String idficha) {
            this.idficha = idficha;
        }

        public String getAplicacao() {
            return aplicacao;
        }

        public void setAplicacao(String aplicacao) {
            this.aplicacao = aplicacao;
        }

    }
}
