/*
 * Builds a monthly bank reconciliation report with JasperReports for the organ and exercício held
 * in Global. exibirRelatorio runs the caller's account SQL through getRelatorio. For each account
 * row, getRelatorio computes the reconciled figures with getSaldoBancario, getTotal and
 * getSaldoConta, and attaches the pending items from getSubRelatorio. The resulting Tabela beans
 * feed ConciliacaoDataSource, whose dsSub field hands the TabelaSub beans to a subreport. Organ
 * and signature data are then read, one of eight compiled templates is filled, and the result is
 * shown or printed. getSaldoBancario must run before valor2 is computed, because it resets and
 * refills the shared totalCheque field.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Every query here filters by Global.Orgao.id and Global.exercicio, and uses this.mes as the
 * reference month. Items from earlier exercícios count when they were still unregularized at the
 * end of that month.
 */
public class RptConciliacao {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Caller-supplied SQL listing the accounts. getRelatorio reads columns 0 to 6 of each row, and
     * column 3 must be the account id.
     */
    private String cmd = "";
    private boolean visualizar = true;
    /**
     * Reference month, compared with extract(month ...) in every query, so it is expected to be a
     * month number from 1 to 12.
     */
    private int mes;
    /**
     * Written only by getSaldoBancario, which resets it to zero and adds the outstanding cheques
     * and restitutions. getRelatorio reads it right afterwards when building valor2.
     */
    private double totalCheque = 0d;
    /**
     * Subtracted alongside totalCheque when getRelatorio builds valor2.
     */
    private double totalRetencao = 0d;
    /**
     * Only the value 2 changes anything: it selects the Capa2 templates. Any other value uses the
     * Capa templates.
     */
    private int modelo;
    /**
     * When true, both date labels of each row show dataAlteracao verbatim instead of the
     * month/exercício text.
     */
    private boolean alterarData;
    private String dataAlteracao;
    /**
     * The last exercício before the current one. The adjustment queries use it as the upper bound
     * for carried-over items.
     */
    private int ano_anterior;
    /**
     * Selects the ControleInterno variant of whichever template family is chosen.
     */
    private boolean controleInterno;

    /**
     * Shows the progress dialog over dlg immediately and forces a synchronous repaint so it is
     * visible while the queries run. exibirRelatorio disposes of it at the end, including in the
     * print path.
     */
    public RptConciliacao(Acesso a, boolean visualizar, String sql, Integer mes, int modelo, boolean alterarData, String dataAlteracao, Dialog dlg, boolean controleInterno) {
        this.acesso = a;
        this.visualizar = visualizar;
        this.mes = mes;
        this.cmd = sql;
        this.progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        this.modelo = modelo;
        this.alterarData = alterarData;
        this.dataAlteracao = dataAlteracao;
        // Computed once at construction, so a later change to Global.exercicio does not move the
        // prior-year bound used by the queries.
        ano_anterior = Global.exercicio - 1;
        this.controleInterno = controleInterno;
    }

    /**
     * Sets only the connection and month, leaving progress null and cmd empty. It serves
     * getSaldoConta, getTotal and getSaldoBancario, which use neither field. getRelatorio and
     * getSubRelatorio call progress directly.
     */
    public RptConciliacao(Acesso a, Integer mes) {
        this.acesso = a;
        this.mes = mes;
        ano_anterior = Global.exercicio - 1;
    }

    /**
     * Jasper data source over a list of Tabela beans. Jasper calls next before every row, then
     * getFieldValue once per field the template declares.
     */
    public class ConciliacaoDataSource implements JRDataSource {

        private List itens;
        /**
         * The cursor starts before the first item, so the first next() moves it to index 0. An
         * empty list makes the first next() return false and the report has no detail rows.
         */
        private int i = -1;

        public ConciliacaoDataSource(List arrayitens) {
            itens = arrayitens;
        }

        @Override
        public boolean next() throws JRException {
            i++;
            return i < itens.size();
        }

        @Override
        public Object getFieldValue(JRField campo) throws JRException {
            // Every item is cast to Tabela, so the list must contain nothing else.
            Tabela pg = (Tabela) itens.get(i);
            // Field names are matched exactly and case-sensitively against the template's field
            // names. Renaming a field on either side makes it fall through to null.
            if ("banco".equals(campo.getName())) {
                return pg.getBanco();
            } else if ("conta".equals(campo.getName())) {
                return pg.getConta();
            } else if ("numero".equals(campo.getName())) {
                return pg.getNumero();
            } else if ("dataDescricao0".equals(campo.getName())) {
                return pg.getDataDescricao0();
            } else if ("dataDescricao5".equals(campo.getName())) {
                return pg.getDataDescricao5();
            } else if ("valor0".equals(campo.getName())) {
                return pg.getValor0();
            } else if ("valor1".equals(campo.getName())) {
                return pg.getValor1();
            } else if ("valor2".equals(campo.getName())) {
                return pg.getValor2();
            } else if ("valor3".equals(campo.getName())) {
                return pg.getValor3();
            } else if ("valor4".equals(campo.getName())) {
                return pg.getValor4();
            } else if ("valor5".equals(campo.getName())) {
                return pg.getValor5();
            } else if ("valor6".equals(campo.getName())) {
                return pg.getValor6();
            } else if ("dsSub".equals(campo.getName())) {
                // A fresh bean data source is built on every call, so the subreport reads the
                // TabelaSub list from its first element through its getters.
                return new JRBeanCollectionDataSource(pg.getDsSub());
            } else {
                // Fields this class does not know come back as null rather than raising an error.
                return null;
            }
        }
    }

    /**
     * Fills and presents the report in this order: data rows, organ data, signatures, parameters,
     * template choice, then view or print. Fill and output errors are shown in a dialog. Errors
     * from getRelatorio are not inside that try and propagate to the caller.
     */
    public void exibirRelatorio() {
        String orgao = "";
        String estado = "";

        // getRelatorio runs before anything else, so the progress bar advances while the
        // per-account queries execute.
        List lista = getRelatorio();

        ConciliacaoDataSource ds = new ConciliacaoDataSource(lista);
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, CNPJ, ENDERECO, CEP FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // With no matching row or a read failure, the catch only logs, and orgao and estado
            // keep their empty defaults.
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String tesoureiro = "";
        String cargoTesoureiro = "";
        String tecContabil = "";
        String cargoTecContabil = "";
        String autDespesa = "";
        String cargoAutDespesa = "";
        String contador = "";
        String cargoContador = "";
        String controlador = "";
        String cargoControlador = "";
        // Takes the signers and their roles from the current exercício's row. Any exception while
        // reading keeps the values already read and leaves the rest as empty strings.
        sql = "SELECT e.TESOUREIRO, e.CARGO_TESOUREIRO, e.TEC_CONTABIL, e.CARGO_TEC_CONTABIL, e.AUT_DESPESA, e.CARGO_DESPESA, e.CONTADOR, e.CARGO_CONTADOR, e.controle, e.cargo_controle\n"
                + "FROM EXERCICIO e WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        try {
            qry.next();
            tesoureiro = qry.getString(1);
            cargoTesoureiro = qry.getString(2);
            tecContabil = qry.getString(3);
            cargoTecContabil = qry.getString(4);
            autDespesa = qry.getString(5);
            cargoAutDespesa = qry.getString(6);
            contador = qry.getString(7);
            cargoContador = qry.getString(8);
            controlador = qry.getString(9);
            cargoControlador = qry.getString(10);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("estado", estado);
        // The month name comes from Util.getNomeMes with the month narrowed to a byte. For
        // example, mes 3 gives that month's name followed by "/" and the exercício.
        parametros.put("referencia", "CONCILIAÇÃO BANCÁRIA - REFERÊNCIA: " + Util.getNomeMes((byte) this.mes) + "/" + Global.exercicio);
        // For organ id 010000, the treasurer slot carries the expense authorizer and the technical
        // slot carries the accountant. For any other organ, both slots carry the treasurer, and
        // the controle pair is also set.
        if (Global.Orgao.id.equals("010000")) {
            parametros.put("tesoureiro", autDespesa);
            parametros.put("cargoTesoureiro", cargoAutDespesa);
            parametros.put("tecContabil", contador);
            parametros.put("cargoTecContabil", cargoContador);
            parametros.put("contador", contador);
            parametros.put("cargoContador", cargoContador);
        } else {
            parametros.put("contador", contador);
            parametros.put("cargoContador", cargoContador);
            parametros.put("tesoureiro", tesoureiro);
            parametros.put("cargoTesoureiro", cargoTesoureiro);
            parametros.put("controle", controlador);
            parametros.put("cargoControle", cargoControlador);
            parametros.put("tecContabil", tesoureiro);
            parametros.put("cargoTecContabil", cargoTesoureiro);
        }
        // Set for every organ, so templates that print a controller signature always receive one.
        parametros.put("controlador", controlador);
        parametros.put("cargoControlador", cargoControlador);

        JasperPrint impressao = null;
        try {
            // Three flags pick one of eight templates. Global.assinaturaApenasDoContador picks the
            // _apenascontador set, modelo 2 picks the Capa2 layout, and controleInterno picks the
            // ControleInterno variant. For example, the global false, modelo 1 and controleInterno
            // true fill ConciliacaoBancariaCapaControleInterno.jasper. All eight receive the same
            // parameters and data source.
            if (Global.assinaturaApenasDoContador) {
                if (modelo == 2) {
                    if (controleInterno) {
                        impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/ConciliacaoBancariaCapa2ControleInterno_apenascontador.jasper"), parametros, ds);
                    } else {
                        impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/ConciliacaoBancariaCapa2_apenascontador.jasper"), parametros, ds);
                    }
                } else if (controleInterno) {
                    impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/ConciliacaoBancariaCapaControleInterno_apenascontador.jasper"), parametros, ds);
                } else {
                    impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/ConciliacaoBancariaCapa_apenascontador.jasper"), parametros, ds);
                }
            } else {
                if (modelo == 2) {
                    if (controleInterno) {
                        impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/ConciliacaoBancariaCapa2ControleInterno.jasper"), parametros, ds);
                    } else {
                        impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/ConciliacaoBancariaCapa2.jasper"), parametros, ds);
                    }
                } else {
                    if (controleInterno) {
                        impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/ConciliacaoBancariaCapaControleInterno.jasper"), parametros, ds);
                    } else {
                        impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/ConciliacaoBancariaCapa.jasper"), parametros, ds);
                    }
                }
                
            }

            // The viewer is opened with exitOnClose false, so closing it does not end the
            // application.
            if (this.visualizar) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden before printing because printReport with false sends the
                // job without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e.getMessage());
        }
        // Runs after the try/catch, so the dialog is released whether filling succeeded or failed.
        progress.dispose();
    }

    /**
     * One reconciliation row per account. Its getters are what ConciliacaoDataSource hands to the
     * main template, and dsSub feeds the subreport.
     */
    public class Tabela {

        private String banco;
        private String conta;
        private String numero;
        private String dataDescricao0;
        private String dataDescricao5;
        /**
         * Filled from getSaldoBancario: the book balance adjusted by open items plus the
         * outstanding cheques and restitutions.
         */
        private double valor0;
        /**
         * Sum of open adjustments of type 0.
         */
        private double valor1;
        /**
         * Sum of open adjustments of type 1, plus totalCheque, minus totalRetencao.
         */
        private double valor2;
        /**
         * Sum of open adjustments of type 3.
         */
        private double valor3;
        /**
         * Sum of open adjustments of type 2.
         */
        private double valor4;
        /**
         * Book balance from getSaldoConta.
         */
        private double valor5;
        /**
         * Difference derived in getRelatorio, equal to (valor2 + valor4) - (valor1 + valor3).
         */
        private double valor6;
        /**
         * List of TabelaSub items built by getSubRelatorio.
         */
        private ArrayList dsSub;

        public Tabela() {
        }

        public String getNumero() {
            return numero;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

        public String getBanco() {
            return banco;
        }

        public void setBanco(String banco) {
            this.banco = banco;
        }

        public String getConta() {
            return conta;
        }

        public void setConta(String conta) {
            this.conta = conta;
        }

        public String getDataDescricao0() {
            return dataDescricao0;
        }

        public void setDataDescricao0(String dataDescricao0) {
            this.dataDescricao0 = dataDescricao0;
        }

        public double getValor0() {
            return valor0;
        }

        public void setValor0(double valor0) {
            this.valor0 = valor0;
        }

        public double getValor1() {
            return valor1;
        }

        public void setValor1(double valor1) {
            this.valor1 = valor1;
        }

        public double getValor2() {
            return valor2;
        }

        public void setValor2(double valor2) {
            this.valor2 = valor2;
        }

        public double getValor3() {
            return valor3;
        }

        public void setValor3(double valor3) {
            this.valor3 = valor3;
        }

        public double getValor4() {
            return valor4;
        }

        public void setValor4(double valor4) {
            this.valor4 = valor4;
        }

        public double getValor5() {
            return valor5;
        }

        public void setValor5(double valor5) {
            this.valor5 = valor5;
        }

        public String getDataDescricao5() {
            return dataDescricao5;
        }

        public void setDataDescricao5(String dataDescricao5) {
            this.dataDescricao5 = dataDescricao5;
        }

        public ArrayList getDsSub() {
            return dsSub;
        }

        public void setDsSub(ArrayList dsSub) {
            this.dsSub = dsSub;
        }

        public double getValor6() {
            return valor6;
        }

        public void setValor6(double valor6) {
            this.valor6 = valor6;
        }
    }

    /**
     * One pending reconciliation item. JRBeanCollectionDataSource reads it through its getters, so
     * the property names are what the subreport's fields must match.
     */
    public class TabelaSub {

        private String banco;
        private String conta;
        private String tipoAjuste;
        private String data;
        private String descricao;
        private double valor;
        private String dataRegularizacao;

        public String getDataRegularizacao() {
            return dataRegularizacao;
        }

        public void setDataRegularizacao(String dataRegularizacao) {
            this.dataRegularizacao = dataRegularizacao;
        }

        public TabelaSub() {
        }

        public String getBanco() {
            return banco;
        }

        public void setBanco(String banco) {
            this.banco = banco;
        }

        public String getConta() {
            return conta;
        }

        public void setConta(String conta) {
            this.conta = conta;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public String getTipoAjuste() {
            return tipoAjuste;
        }

        public void setTipoAjuste(String tipoAjuste) {
            this.tipoAjuste = tipoAjuste;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }
    }

    /**
     * Book balance of one account up to the reference month: the sum of deposits (especie D) minus
     * the sum of withdrawals (especie R) recorded in the current exercício with month at most mes.
     * Both sums are read from the first row of the same vector v.
     */
    public double getSaldoConta(int id_conta) {
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio + " AND extract(month from data) <= " + mes + " AND ESPECIE = 'D' AND ID_CONTA = " + id_conta;
        Vector v = new Vector<>();
        acesso.getMatrizPura(sql, v);
        double vl_deposito = Util.extrairDouble(((Object[]) v.get(0))[0]);
        sql = "SELECT SUM(VALOR) FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio + " AND extract(month from data) <= " + mes + " AND ESPECIE = 'R' AND ID_CONTA = " + id_conta;
        acesso.getMatrizPura(sql, v);
        double vl_retirada = Util.extrairDouble(((Object[]) v.get(0))[0]);
        double vl_conta = vl_deposito - vl_retirada;
        // The difference is formatted with Util.parseSqlToBrFloat and parsed back with
        // Util.parseBrStrToDouble, so the returned value carries only the precision of that
        // formatted text.
        String trunc = Util.parseSqlToBrFloat(vl_conta);
        vl_conta = Util.parseBrStrToDouble(trunc);
        return vl_conta;
    }

    /**
     * Builds one Tabela per row of cmd, computing the figures for the account id in column 3.
     * Queries run in a fixed order per row, and valor2 depends on getSaldoBancario having just
     * refreshed totalCheque.
     */
    public List getRelatorio() {
        Tabela tab;
        List lista = new ArrayList();
        Vector<Object[]> qry = acesso.getVector(cmd);
        for (int i = 0; i < qry.size(); i++) {
            // The progress maximum is set inside getSubRelatorio, so here the bar only receives
            // the row index.
            progress.setProgress(i);
            Object[] itm = qry.get(i);
            tab = new Tabela();
            tab.setBanco(Util.extrairStr(itm[0]));
            tab.setConta(Util.extrairStr(itm[1]));
            // Joins columns 2 and 6 with a dash, then adds the agência text from columns 4 and 5.
            // For example, values 123, 4, 56 and 7 in columns 2, 6, 4 and 5 give "123-4 Agência:
            // 56 7".
            tab.setNumero(Util.extrairStr(itm[2]) + "-" + Util.extrairStr(itm[6]) + " Agência: " + Util.extrairStr(itm[4]) + " " + Util.extrairStr(itm[5]));
            if (alterarData) {
                tab.setDataDescricao0(dataAlteracao);
                tab.setDataDescricao5(dataAlteracao);
            } else {
                // Month zero-padded to two digits, so mes 3 gives "03/" followed by the exercício.
                tab.setDataDescricao0(Util.Texto.strZero(Integer.valueOf(this.mes), 2) + "/" + Global.exercicio);
                tab.setDataDescricao5(Util.Texto.strZero(Integer.valueOf(this.mes), 2) + "/" + Global.exercicio);
            }
            // Must stay before valor2: getSaldoBancario resets totalCheque to zero and sums this
            // account's outstanding cheques and restitutions into it.
            tab.setValor0(getSaldoBancario(Util.extrairInteiro(itm[3])));
            double valor1 = getTotal(Util.extrairInteiro(itm[3]), 0);
            tab.setValor1(valor1);
            // Type 1 adjustments and the outstanding cheques and restitutions are reported
            // together in this column.
            double valor2 = getTotal(Util.extrairInteiro(itm[3]), 1) + this.totalCheque - this.totalRetencao;
            tab.setValor2(valor2);
            double valor3 = getTotal(Util.extrairInteiro(itm[3]), 3);
            tab.setValor3(valor3);
            double valor4 = getTotal(Util.extrairInteiro(itm[3]), 2);
            tab.setValor4(valor4);
            double saldo_conta = getSaldoConta(Util.extrairInteiro(itm[3]));
            tab.setValor5(saldo_conta);
            // Worked example: with valor1 100, valor3 50, valor2 30 and valor4 20, saldo_bancario
            // is saldo_conta + 100. valor6 is then saldo_conta - saldo_bancario = -100.
            double saldo_bancario = saldo_conta + ((valor1 + valor3) - (valor2 + valor4));
            tab.setValor6(saldo_conta - saldo_bancario);

            // Passes the row's account id, which is nonzero for a real account, so the sub-list
            // covers that account only.
            tab.setDsSub(getSubRelatorio(Util.extrairInteiro(itm[3])));
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Lists the pending items of one account. It first reads the account's bank name and number,
     * then unions open adjustments, outstanding cheques and restitutions paid by cheque into a
     * TabelaSub list. The list is rebuilt on each account row, so the returned list belongs to the
     * last row read. When the account query returns no row, null is returned.
     */
    public ArrayList getSubRelatorio(int idConta) {
        String sql = "select b.NOME, co.NUMERO || ' - ' || co.NOME, co.ID_CONTA\n"
                + "from contabil_conta co\n"
                + "inner join contabil_banco b on b.ID_BANCO = co.ID_BANCO\n"
                + "where co.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // An idConta of 0 drops the account filter, so every account of the organ is listed.
        if (idConta != 0) {
            sql += "\nand co.ID_CONTA = " + idConta;
        }
        sql += "\norder by 1, 2";

        ArrayList<TabelaSub> tblSub = null;
        TabelaSub tab;
        Vector<Object[]> qry = acesso.getVector(sql);
        // One account row gives a maximum of 0. An empty result gives -1.
        progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            Object[] itm = qry.get(i);

            // Filters for items still outstanding at the end of mes. where1 and where2 take
            // current-year cheques and restitutions dated up to mes that were not regularized by
            // then. where3 and where4 cover prior-year items, regularized after mes in the current
            // year or in a later year. where5 to where8 apply the same cut-off to cancellation
            // dates. getSaldoBancario repeats these filters, so its totals match this list only
            // while both copies agree.
            String where1 = "\nand  extract(month from C.DATA) <= " + this.mes + " and  (C.DT_REGULARIZACAO is null OR extract(month from C.DT_REGULARIZACAO) > " + this.mes + " or extract(YEAR from C.DT_REGULARIZACAO) > " + Global.exercicio + ") ";
            String where2 = "\nand  extract(month from R.DATA) <= " + this.mes + " and  (I.DT_REGULARIZACAO is null OR extract(month from I.DT_REGULARIZACAO) > " + this.mes + " or extract(YEAR from I.DT_REGULARIZACAO) > " + Global.exercicio + ") ";
            String where3 = "\nand extract(month from C.DATA) <= 12 and (C.DT_REGULARIZACAO is null or ((extract(month from C.DT_REGULARIZACAO))> " + this.mes + " AND (extract(YEAR from C.DT_REGULARIZACAO))= " + Global.exercicio + ") or (extract(YEAR from C.DT_REGULARIZACAO))> " + Global.exercicio + ")";
            String where4 = "\nand  extract(month from R.DATA) <= 12 and (I.DT_REGULARIZACAO is null or ((extract(month from I.DT_REGULARIZACAO))> " + this.mes + " AND (extract(YEAR from I.DT_REGULARIZACAO))= " + Global.exercicio + ") or (extract(YEAR from I.DT_REGULARIZACAO))> " + Global.exercicio + ")";
            String where5 = " and  (C.DATA_CANCELAMENTO is null OR extract(month from C.DATA_CANCELAMENTO ) > " + this.mes + "or (extract(YEAR from C.DATA_CANCELAMENTO))> " + Global.exercicio + ")";
            String where6 = " and  (I.DATA_CANCELAMENTO is null OR extract(month from I.DATA_CANCELAMENTO ) > " + this.mes + "or (extract(YEAR from I.DATA_CANCELAMENTO))> " + Global.exercicio + ")";
            String where7 = " and (C.DATA_CANCELAMENTO is null or ((extract(month from C.DATA_CANCELAMENTO))> " + this.mes + " and (extract(YEAR from C.DATA_CANCELAMENTO)) = " + Global.exercicio + ")or (extract(YEAR from C.DATA_CANCELAMENTO))> " + Global.exercicio + ")";
            String where8 = " and (I.DATA_CANCELAMENTO is null or ((extract(month from I.DATA_CANCELAMENTO))> " + this.mes + " and (extract(YEAR from I.DATA_CANCELAMENTO)) = " + Global.exercicio + ")or (extract(YEAR from I.DATA_CANCELAMENTO))> " + Global.exercicio + ")";
            // Seven branches joined with union all. The first three take adjustments dated in mes,
            // adjustments from earlier months still open, and adjustments from prior exercícios
            // still open. The last four take current and prior cheques net of retention and
            // restitution items flagged IS_CHEQUE 'S'. Cheques and restitutions are given type
            // '1'. Ordering is by type, then date.
            String sql2 = "select c.TIPO_AJUSTE, c.DATA, c.HISTORICO, c.VALOR, c.ID_CONCILIACAO, c.DT_REGULARIZACAO\n"
                    + "from CONTABIL_SYRIRIA_CONCIL_AJUSTE c where \n"
                    + "ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and ID_CONTA = " + idConta + " and \n"
                    + " extract(month from DATA) = " + this.mes + "\n"
                    + "union all\n"
                    + "select c.TIPO_AJUSTE, c.DATA, c.HISTORICO, c.VALOR, c.ID_CONCILIACAO, c.DT_REGULARIZACAO\n"
                    + "from CONTABIL_SYRIRIA_CONCIL_AJUSTE c \n"
                    + "where \n"
                    + "ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and ID_CONTA = " + idConta + " and \n"
                    + " extract(month from DATA) < " + this.mes + " and (DT_REGULARIZACAO is NULL or (extract(month from DT_REGULARIZACAO) > " + this.mes + " and extract(year from DT_REGULARIZACAO) = " + Global.exercicio + ")\n"
                    + "or extract(year from DT_REGULARIZACAO) > " + Global.exercicio + ")\n"
                    + "union all\n"
                    + "select c.TIPO_AJUSTE, c.DATA, c.HISTORICO, c.VALOR, c.ID_CONCILIACAO, c.DT_REGULARIZACAO\n"
                    + "from CONTABIL_SYRIRIA_CONCIL_AJUSTE c \n"
                    + "where \n"
                    + "ID_EXERCICIO <= " + ano_anterior + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and ID_CONTA = " + idConta + " and \n"
                    + " extract(month from DATA) <= 12 and (DT_REGULARIZACAO is NULL or (extract(month from DT_REGULARIZACAO) > " + this.mes + " and extract(year from DT_REGULARIZACAO) = " + Global.exercicio + ")\n"
                    + "or extract(year from DT_REGULARIZACAO) > " + Global.exercicio + ")\n"
                    + "union all \n"
                    + "SELECT '1', C.DATA, 'Cheque n° '|| C.NUMERO|| ' - ' || C.HISTORICO, (C.VALOR  - C.VL_RETENCAO), c.ID_CHEQUE, c.DT_REGULARIZACAO\n"
                    + "from CONTABIL_CHEQUE C\n"
                    + "where C.ID_CONTA = " + idConta + "\n"
                    + "and C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and extract(YEAR from C.DATA) = " + Global.exercicio + "\n"
                    + "AND c.NUMERO <> ' '" + where1 + where5 + "\n"
                    + "union all\n"
                    + "SELECT '1', R.DATA, 'Restituição de Receita ' || R.ID_RESTITUICAO ||' - ' || I.ID_ITEM, I.VALOR, I.ID_ITEM, I.DT_REGULARIZACAO\n"
                    + "FROM CONTABIL_RESTITUICAO_ITEM I\n"
                    + "INNER JOIN CONTABIL_RESTITUICAO R ON R.ID_RESTITUICAO = I.ID_RESTITUICAO\n"
                    + "WHERE I.IS_CHEQUE = 'S'\n"
                    + "and r.ID_CONTA = " + idConta + "\n"
                    + "and r.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and R.ID_EXERCICIO = " + Global.exercicio + where2 + where6
                    + "\nunion all \n"
                    + "SELECT '1', R.DATA, 'Restituição de Receita ' || R.ID_RESTITUICAO ||' - ' || I.ID_ITEM, I.VALOR, I.ID_ITEM, I.DT_REGULARIZACAO\n"
                    + "FROM CONTABIL_RESTITUICAO_ITEM I\n"
                    + "INNER JOIN CONTABIL_RESTITUICAO R ON R.ID_RESTITUICAO = I.ID_RESTITUICAO\n"
                    + "where R.ID_CONTA = " + idConta + "\n"
                    + "AND I.IS_CHEQUE = 'S'\n"
                    + "and R.ID_ORGAO =  " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and R.ID_EXERCICIO <= " + (Global.exercicio - 1) + where4 + where8
                    + "\nunion all\n"
                    + "SELECT '1', C.DATA, 'Cheque n° '|| C.NUMERO|| ' - ' || C.HISTORICO, (C.VALOR  - C.VL_RETENCAO), c.ID_CHEQUE, c.DT_REGULARIZACAO\n"
                    + "from CONTABIL_CHEQUE C\n"
                    + "where C.ID_CONTA = " + idConta + "\n"
                    + "and C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and extract(YEAR from C.DATA) <= " + (Global.exercicio - 1) + "\n"
                    + "AND c.NUMERO <> ' '" + where3 + where7 + "\n"
                    + "ORDER BY 1, 2";
            // The bank and account labels come from the account row, and each value, date and
            // description comes from the union row.
            tblSub = new ArrayList<>();
            for (Object[] ajuste : acesso.getVector(sql2)) {
                tab = new TabelaSub();
                tab.setBanco(Util.extrairStr(itm[0]));
                // The label ends with the internal account id. For example, idConta 15 gives the
                // account text followed by " - Nosso cód.: 15".
                tab.setConta(Util.extrairStr(itm[1]) + " - Nosso cód.: " + idConta);
                tab.setData(Util.parseSqlToBrDate(Util.extrairDate(ajuste[1])));
                tab.setDescricao(Util.extrairStr(ajuste[2]));
                tab.setValor(Util.extrairDouble(ajuste[3]));
                String dtRegularizacao = Util.extrairStr(ajuste[5]);
                // An empty regularization string stays empty. Otherwise it is converted with
                // Util.parseSqlToBrDate.
                tab.setDataRegularizacao(dtRegularizacao.isEmpty() ? "" : Util.parseSqlToBrDate(dtRegularizacao));
                String tipoAjuste;
                // Maps the adjustment type to its heading. Type 0 becomes heading 1, type 1
                // heading 2 (which also covers cheques and restitutions), and type 2 heading 4.
                // Any other type becomes heading 3, so sorting by type lists the headings as 1, 2,
                // 4, 3.
                switch (Util.extrairInteiro(ajuste[0])) {
                    case 0:
                        tipoAjuste = "1 - Valores CREDITADOS pela " + Global.Orgao.nome + " e não correspondido pelo Banco";
                        break;
                    case 1:
                        tipoAjuste = "2 - Valores DEBITADOS pela " + Global.Orgao.nome + " e não correspondido pelo Banco";
                        break;
                    case 2:
                        tipoAjuste = "4 - Valores CREDITADOS pelo Banco e não correspondido pela " + Global.Orgao.nome;
                        break;
                    default:
                        tipoAjuste = "3 - Valores DEBITADOS pelo Banco e não correspondido pela " + Global.Orgao.nome;
                        break;
                }
                tab.setTipoAjuste(tipoAjuste);
                tblSub.add(tab);
            }
        }
        return tblSub;
    }

    /**
     * Sums the VALOR of open adjustments of one type for one account, using the same three windows
     * as getSaldoBancario and getSubRelatorio: dated in mes, earlier in the exercício and still
     * open, or from a prior exercício and still open.
     */
    private double getTotal(int id_conta, int tipo) {
        // Each union branch is an aggregate and returns exactly one row. A branch with no matching
        // adjustments yields SQL NULL.
        String sql = "select sum(VALOR)\n"
                + "from CONTABIL_SYRIRIA_CONCIL_AJUSTE where \n"
                + "ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and ID_CONTA = " + id_conta + " and \n"
                + " extract(month from DATA) = " + this.mes + "\n"
                + "and TIPO_AJUSTE = " + Util.quotarStr(Integer.valueOf(tipo)) + "\n"
                + "union all\n"
                + "select  sum(VALOR)\n"
                + "from CONTABIL_SYRIRIA_CONCIL_AJUSTE where \n"
                + "ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and ID_CONTA = " + id_conta + " and \n"
                + " extract(month from DATA) < " + this.mes + " and (DT_REGULARIZACAO is NULL or (extract(month from DT_REGULARIZACAO) > " + mes + " and extract(year from DT_REGULARIZACAO) = " + Global.exercicio + ")\n"
                + "or extract(year from DT_REGULARIZACAO) > " + Global.exercicio + ")\n"
                + "and TIPO_AJUSTE = " + Util.quotarStr(Integer.valueOf(tipo)) + "\n"
                + "union all\n"
                + "select  sum(VALOR)\n"
                + "from CONTABIL_SYRIRIA_CONCIL_AJUSTE where \n"
                + "ID_EXERCICIO <= " + ano_anterior + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and ID_CONTA = " + id_conta + " and \n"
                + " extract(month from DATA) <= 12 and (DT_REGULARIZACAO is NULL or (extract(month from DT_REGULARIZACAO) > " + this.mes + " and extract(year from DT_REGULARIZACAO) = " + Global.exercicio + ")\n"
                + "or extract(year from DT_REGULARIZACAO) > " + Global.exercicio + ")\n"
                + "and TIPO_AJUSTE = " + Util.quotarStr(Integer.valueOf(tipo));
        ResultSet rs;
        double vl = 0d;
        try {
            rs = acesso.getQuery(sql);
            // Adds the three branch sums. getDouble turns a NULL sum into 0, so for example sums
            // of 40, NULL and 10 give 50.
            while (rs.next()) {
                vl += rs.getDouble(1);
            }
        } catch (Exception ex) {
            // On failure the error is shown, and whatever was summed before the exception is
            // returned.
            Util.mensagemErro("Falha ao gerar relatório! " + ex.getMessage());
            ex.printStackTrace();
        }
        return Util.extrairDouble(vl);
    }

    /**
     * Bank-side balance of one account at the end of mes. It starts from the book balance, applies
     * the open adjustments by type, and adds outstanding cheques and restitutions. As a side
     * effect it leaves that cheque and restitution total in totalCheque for getRelatorio.
     */
    public double getSaldoBancario(int idConta) {
        // Reset first so the total never carries over from a previous account.
        totalCheque = 0d;
        String sql_cred = "select sum(m.valor) from CONTABIL_MOVIMENTO_BANCO m where m.ID_CONTA = " + idConta + " and m.id_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and m.ESPECIE = 'D' and m.ID_EXERCICIO = " + Global.exercicio + " and extract(month from m.DATA) <= " + this.mes;
        String sql_deb = "select sum(m.valor) from CONTABIL_MOVIMENTO_BANCO m where m.ID_CONTA = " + idConta + " and m.id_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and m.ESPECIE = 'R' and m.ID_EXERCICIO = " + Global.exercicio + " and extract(month from m.DATA) <= " + this.mes;
        // Same deposit-minus-withdrawal rule as getSaldoConta, but read with getPrimeiroValorDbl
        // and without the text round trip.
        double saldo_contabil = acesso.getPrimeiroValorDbl(acesso.getConexao(), sql_cred) - acesso.getPrimeiroValorDbl(acesso.getConexao(), sql_deb);

        double saldo_banco = saldo_contabil;

        // Lists every open adjustment individually under the same three windows as getTotal, so
        // the switch below can apply each one with its own sign.
        String sql_con = "select  C.VALOR, C.TIPO_AJUSTE \n"
                + "from CONTABIL_SYRIRIA_CONCIL_AJUSTE C where \n"
                + "ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and ID_CONTA = " + idConta + " and \n"
                + " extract(month from DATA) = " + this.mes + "\n"
                + "union all\n"
                + "select  C.VALOR, C.TIPO_AJUSTE \n"
                + "from CONTABIL_SYRIRIA_CONCIL_AJUSTE C where \n"
                + "ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and ID_CONTA = " + idConta + " and \n"
                + " extract(month from DATA) < " + this.mes + " and (DT_REGULARIZACAO is NULL or (extract(month from DT_REGULARIZACAO) > " + mes + " and extract(year from DT_REGULARIZACAO) = " + Global.exercicio + ")\n"
                + "or extract(year from DT_REGULARIZACAO) > " + Global.exercicio + ")\n"
                + "union all\n"
                + "select  C.VALOR, C.TIPO_AJUSTE from CONTABIL_SYRIRIA_CONCIL_AJUSTE C where \n"
                + "ID_EXERCICIO <= " + ano_anterior + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and ID_CONTA = " + idConta + " and \n"
                + " extract(month from DATA) <= 12 and (DT_REGULARIZACAO is NULL or (extract(month from DT_REGULARIZACAO) > " + this.mes + " and extract(year from DT_REGULARIZACAO) = " + Global.exercicio + ")\n"
                + "or extract(year from DT_REGULARIZACAO) > " + Global.exercicio + ")";

        ResultSet rs;
        try {
            Connection c = acesso.getConexao();
            rs = c.createStatement().executeQuery(sql_con);
            while (rs.next()) {
                // Types 0 and 3 subtract, and types 1 and 2 add. Any other type is ignored.
                // Example: a book balance of 1000 with a type 0 item of 200 and a type 1 item of
                // 50 gives 850 before cheques.
                switch (rs.getInt("TIPO_AJUSTE")) {
                    case 0:
                        saldo_banco -= rs.getDouble("VALOR");
                        break;
                    case 1:
                        saldo_banco += rs.getDouble("VALOR");
                        break;
                    case 2:
                        saldo_banco += rs.getDouble("VALOR");
                        break;
                    case 3:
                        saldo_banco -= rs.getDouble("VALOR");
                        break;
                }
            }

            // Same outstanding and cancellation filters as getSubRelatorio, applied here to sums
            // instead of item lists.
            String where1 = "\nand  extract(month from C.DATA) <= " + this.mes + " and  (C.DT_REGULARIZACAO is null OR extract(month from C.DT_REGULARIZACAO) > " + this.mes + " or extract(YEAR from C.DT_REGULARIZACAO) > " + Global.exercicio + ") ";
            String where2 = "\nand  extract(month from R.DATA) <= " + this.mes + " and  (I.DT_REGULARIZACAO is null OR extract(month from I.DT_REGULARIZACAO) > " + this.mes + " or extract(YEAR from I.DT_REGULARIZACAO) > " + Global.exercicio + ") ";
            String where3 = "\nand extract(month from C.DATA) <= 12 and (C.DT_REGULARIZACAO is null or ((extract(month from C.DT_REGULARIZACAO))> " + this.mes + "AND (extract(YEAR from C.DT_REGULARIZACAO))= " + Global.exercicio + ") or (extract(YEAR from C.DT_REGULARIZACAO))> " + Global.exercicio + ")";
            String where4 = "\nand  extract(month from R.DATA) <= 12 and (I.DT_REGULARIZACAO is null or ((extract(month from I.DT_REGULARIZACAO))> " + this.mes + "AND (extract(YEAR from I.DT_REGULARIZACAO))= " + Global.exercicio + ") or (extract(YEAR from I.DT_REGULARIZACAO))> " + Global.exercicio + ")";
            String where5 = " and  (C.DATA_CANCELAMENTO is null OR extract(month from C.DATA_CANCELAMENTO ) > " + this.mes + "or (extract(YEAR from C.DATA_CANCELAMENTO))> " + Global.exercicio + ")";
            String where6 = " and  (I.DATA_CANCELAMENTO is null OR extract(month from I.DATA_CANCELAMENTO ) > " + this.mes + "or (extract(YEAR from I.DATA_CANCELAMENTO))> " + Global.exercicio + ")";
            String where7 = " and (C.DATA_CANCELAMENTO is null or ((extract(month from C.DATA_CANCELAMENTO))> " + this.mes + " and (extract(YEAR from C.DATA_CANCELAMENTO)) = " + Global.exercicio + ")or (extract(YEAR from C.DATA_CANCELAMENTO))> " + Global.exercicio + ")";
            String where8 = " and (I.DATA_CANCELAMENTO is null or ((extract(month from I.DATA_CANCELAMENTO))> " + this.mes + " and (extract(YEAR from I.DATA_CANCELAMENTO)) = " + Global.exercicio + ")or (extract(YEAR from I.DATA_CANCELAMENTO))> " + Global.exercicio + ")";

            // Four aggregate branches: current-year and prior-year cheques net of retention, and
            // current and prior restitution items paid by cheque. Each branch returns one row,
            // possibly NULL.
            String sql = "select sum(C.VALOR - C.VL_RETENCAO)\n"
                    + "from CONTABIL_CHEQUE C\n"
                    + "where C.ID_CONTA = " + idConta + "\n"
                    + "and C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and extract(YEAR from C.DATA) = " + Global.exercicio + "\n"
                    + "AND c.NUMERO <> ' '" + where1 + where5
                    + "\nunion all\n"
                    + "SELECT sum(I.VALOR)\n"
                    + "FROM CONTABIL_RESTITUICAO_ITEM I\n"
                    + "INNER JOIN CONTABIL_RESTITUICAO R ON R.ID_RESTITUICAO = I.ID_RESTITUICAO\n"
                    + "WHERE I.IS_CHEQUE = 'S'\n"
                    + "and r.ID_CONTA = " + idConta + "\n"
                    + "and r.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and R.ID_EXERCICIO = " + Global.exercicio + where2 + where6
                    + "\nunion all \n"
                    + "SELECT sum(I.VALOR)\n"
                    + "FROM CONTABIL_RESTITUICAO_ITEM I\n"
                    + "INNER JOIN CONTABIL_RESTITUICAO R ON R.ID_RESTITUICAO = I.ID_RESTITUICAO\n"
                    + "where R.ID_CONTA = " + idConta + "\n"
                    + "AND I.IS_CHEQUE = 'S'\n"
                    + "and R.ID_ORGAO =  " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and R.ID_EXERCICIO <= " + (Global.exercicio - 1) + where4 + where8
                    + "\nunion all\n"
                    + "select sum(C.VALOR - C.VL_RETENCAO)\n"
                    + "from CONTABIL_CHEQUE C\n"
                    + "where C.ID_CONTA = " + idConta + "\n"
                    + "and C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and extract(YEAR from C.DATA) <= " + (Global.exercicio - 1) + "\n"
                    + "AND c.NUMERO <> ' '" + where3 + where7;
            rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
                // A NULL branch adds 0 through getDouble, so an account with no cheques leaves
                // totalCheque at zero.
                this.totalCheque += rs.getDouble(1);
            }
            c.close();
        } catch (Exception ex) {
            Util.erro("Fallha ao gerar relatório! ", ex.getMessage());
            ex.printStackTrace();
        }
        // Continuing the example, 850 plus outstanding cheques of 300 returns 1150. If an
        // exception occurred, the result holds whatever was accumulated before it.
        return (saldo_banco + this.totalCheque);
    }
}
