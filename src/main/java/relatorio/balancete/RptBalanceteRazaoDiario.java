/*
 * Builds a trial-balance report of the chart of accounts from journal entries and shows or prints
 * it with JasperReports. exibirRelatorio first calls exportarNiveis, which walks every level-0
 * account and descends through child accounts with exportarRecursivo. Each recursive call adds its
 * own debits and credits to those of its descendants and works out an opening balance. Accounts
 * that qualify become Tabela rows through exportarPlanoConta; these are pushed on a stack and then
 * drained into the list that feeds the report. All queries share one connection opened in the
 * constructor and closed once exportarNiveis ends, so each instance produces a single report.
 */
package relatorio.balancete;

import syriria.contascontabeis.xml.MovimentoMensal_;

import componente.Acesso;
import componente.EddyDataSource;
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
import java.util.Stack;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptBalanceteRazaoDiario {

    private Acesso acesso;
    private DlgProgresso progress;
    private final String cmd;
    private final int exercicio;
    private final String titulo;
    /**
     * Comma-separated órgão id list spliced verbatim into SQL IN (...) clauses, both to list the
     * órgãos and to filter every journal sum.
     */
    private final String where;
    private Boolean ver_tela;
    private final Connection transacao;
    /**
     * Account codes already turned into rows, mapped to their superávit text; it is never cleared,
     * so an account is exported at most once per instance even when several órgãos are walked.
     */
    private final HashMap mapaExportados;
    private final List lista;
    /**
     * Holds rows pushed in post-order by exportarPlanoConta; exportarNiveis pops them into lista
     * after each root account, which reverses them into parent-first order.
     */
    private final Stack pilha;
    /**
     * SQL fragment restricting CONTABIL_PLANO_CONTA by exercise, set by exportarNiveis before any
     * account query runs.
     */
    private String wh_exercicio;
    private Date data1, data2;
    /**
     * When true, movements are summed between data1 and data2; when false, from the start of the
     * year up to month mes.
     */
    private Boolean periodo;
    private int mes;

    /**
     * Always period mode. The connection opens here and the progress dialog is shown at once, with
     * update(getGraphics()) painting it before the long queries start; exibirRelatorio must
     * follow, since it is what disposes the dialog.
     */
    public RptBalanceteRazaoDiario(Dialog dlg, Acesso a, Boolean visualizar, String data1, String data2, int exercicio, String titulo, String where) {
        this.cmd = "";
        this.mapaExportados = new HashMap();
        this.lista = new ArrayList();
        pilha = new Stack();
        this.wh_exercicio = "";
        this.acesso = a;
        this.ver_tela = true;
        this.periodo = false;
        this.ver_tela = visualizar;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        this.periodo = true;

        this.data1 = Util.parseBrStrToDate(data1);
        this.data2 = Util.parseBrStrToDate(data2);

        transacao = acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public RptBalanceteRazaoDiario(Dialog dlg, Acesso a, Boolean visualizar, int mes, String data1, String data2, int exercicio, String titulo, String where, boolean periodo) {
        this.cmd = "";
        this.mapaExportados = new HashMap();
        this.lista = new ArrayList();
        pilha = new Stack();
        this.wh_exercicio = "";
        this.acesso = a;
        this.ver_tela = true;
        this.periodo = false;
        this.ver_tela = visualizar;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.mes = mes;
        this.where = where;
        this.periodo = periodo;

        // In month mode data1 and data2 stay null.
        if (this.periodo) {
            this.data1 = Util.parseBrStrToDate(data1);
            this.data2 = Util.parseBrStrToDate(data2);
        }

        transacao = acesso.novaTransacao();

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        InputStream gif_data = null;
        String nome_orgao = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        byte[] brasao_bytes = null;
        try {
            this.exportarNiveis();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            // Closing in finally releases the connection even when the export throws; lista then
            // holds only the rows gathered before the failure.
            try {
                this.transacao.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }

        //Transforma a lista em uma datasource
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(this.lista);


        //Consulta dados do orgao
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // The header uses the logged-in órgão from Global rather than the where list; a failure is
        // only logged, leaving name, city, state and logo null.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        //Carrega brasão do orgao
        ImageIcon brasao = new ImageIcon();
        // The coat of arms is decoded only when the row has image bytes; otherwise no "logo"
        // parameter is passed.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        String subtitulo = "";
        // Period mode shows the date range; month mode shows titulo and the constructor's
        // exercicio.
        if (periodo) {
            subtitulo = "PERIODO: " + Util.parseSqlToBrDate(data1) + " à " + Util.parseSqlToBrDate(data2);
        } else {
            subtitulo = "REFERÊNCIA: " + titulo + "/" + exercicio;
        }

        parametros.put("subtitulo", subtitulo);
        parametros.put("titulo", subtitulo);
        parametros.put("municipio", cidade);
        if (brasao_bytes != null)
            parametros.put("logo", brasao.getImage());

        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);

        // The report's exercise parameter comes from Global, not from the exercicio field.
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = this.acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        
        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);
        
        if (brasao_bytes != null)
            parametros.put("img", gif_data);
         
        System.out.println(subtitulo);

        try {
            // The compiled template is read from the classpath, and its fields are filled from the
            // Tabela getters. In print mode, the progress dialog is hidden first and printReport
            // is called with false, so it prints without showing a print dialog.
            InputStream input = this.getClass().getResourceAsStream("/rpt/balanceterazao.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (this.ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached in both modes; the viewer is not modal, so the dialog closes while the viewer
        // stays open.
        progress.dispose();
    }

    private void exportarNiveis() throws SQLException {
        // For exercises up to 2012, the plans of all exercises up to 2012 are included; later
        // exercises use only their own plan.
        if (Global.exercicio <= 2012) {
            this.wh_exercicio = "\nand p.ID_EXERCICIO <= 2012 ";
        } else {
            this.wh_exercicio = "\nand p.ID_EXERCICIO = " + Global.exercicio;
        }
        int i = 0;

        // The count of root accounts sets the progress maximum; i keeps counting across every
        // órgão pass.
        String sql = "select count(*) from CONTABIL_PLANO_CONTA p where p.NIVEL = 0 " + this.wh_exercicio;

        ResultSet qry = this.transacao.createStatement().executeQuery(sql);
        qry.next();
        progress.setMaxProgress(qry.getInt(1));

        sql = "select ID_ORGAO from CONTABIL_ORGAO WHERE ID_ORGAO IN (" + this.where + ")";
        qry = this.transacao.createStatement().executeQuery(sql);

        // Root accounts are visited in ID_PLANO order for each órgão. The journal sums filter by
        // the whole where list rather than by the órgão id passed down, so later passes recompute
        // the same totals, but mapaExportados stops them from being pushed again.
        while (qry.next()) {
            sql = "select p.ID_REGPLANO from CONTABIL_PLANO_CONTA p where p.NIVEL = 0 " + this.wh_exercicio + "\norder by p.ID_PLANO";
            ResultSet qry2 = this.transacao.createStatement().executeQuery(sql);

            while (qry2.next()) {
                i++;
                progress.setProgress(i);
                progress.update(progress.getGraphics());
                this.exportarRecursivo(qry2.getInt(1), 0, qry.getString(1));
                // Draining after each root puts rows in parent-first order: with root 1 and
                // children 11 and 12, the recursion pushes 12, 11, then 1, and popping yields 1,
                // 11, 12.
                while (!pilha.isEmpty()) {
                    this.lista.add(pilha.pop());
                }
            }
            qry2.getStatement().close();
        }
        qry.getStatement().close();
    }

    /**
     * Returns the totals for id_regplano and all its descendants, and pushes a row for the account
     * when it qualifies; nivel is the depth below the root, and id_orgao is only passed down.
     */
    private DadosBalancete exportarRecursivo(int id_regplano, int nivel, String id_orgao) throws SQLException {
        double vl_debito = 0.00;
        double vl_credito = 0.00;
        double saldo_inicial = 0.00;
        
        String filtro;
        // Selects the movement window, either the date range or every month up to mes.
        if (periodo) {
            filtro = "\nand d.data between" + Util.parseSqlDate(data1) + " and" + Util.parseSqlDate(data2);
        } else {
            filtro = "\nand extract(month from d.data) <= " + mes;
        }
        // Each SUM is NULL when no entry matches, and getDouble reads NULL as 0; RDB$DATABASE is
        // the one-row Firebird system table, so the select returns exactly one row.
        String sql = "select (\n"      
                + "select sum(d.valor)   \n"
                + "from contabil_diario d\n"
                + "where d.id_exercicio = " + Global.exercicio + "\n"
                + "and d.ID_ORGAO IN (" + this.where + ") " + filtro + "\n"
                + "and d.id_devedora =  " + id_regplano + "\n"
                + ") as VL_DEBITO\n"
                + ",\n"
                + "(\n"
                + "select sum(d.valor)\n"
                + "from contabil_diario d\n"
                + "where d.id_exercicio = " + Global.exercicio + "\n"
                + "and d.ID_ORGAO IN (" + this.where + ") " + filtro + "\n"
                + "and d.id_credora =  " + id_regplano + "\n"
                + ") as VL_CREDITO\n"
                + "from RDB$DATABASE";
        

        ResultSet qry = this.transacao.createStatement().executeQuery(sql);
        if (qry.next()) {
            vl_debito += qry.getDouble("VL_DEBITO");
            vl_credito += qry.getDouble("VL_CREDITO");
        }
        qry.getStatement().close();

        sql = "select p.NATUREZA, p.NIVEL, p.ID_PLANO, p.NOME, p.SUPERAVIT \n"
                + "from CONTABIL_PLANO_CONTA p where p.ID_REGPLANO = " + id_regplano + this.wh_exercicio;
        qry = this.transacao.createStatement().executeQuery(sql);
        // Reads the first plan row matching the id and the exercise filter.
        qry.next();
        String nat = Util.extrairStr(qry.getString("NATUREZA")).trim();
        String id_plano = qry.getString("ID_PLANO");
        String nome = qry.getString("NOME");
        String superavit = qry.getString("SUPERAVIT") == null ? "" : qry.getString("SUPERAVIT");
        qry.getStatement().close();
        boolean credito;
        // With no stored nature, the code decides it: codes starting with "49" are debit,
        // otherwise the first character's code decides, so '2' (50) gives credit and '1' (49)
        // gives debit.
        if (nat.length() == 0) {
            if (id_plano.equals("0")) {
                // Account "0" returns zeros at once, without visiting its children or being
                // exported.
                return new DadosBalancete(0.00, 0.00, 0.00, id_plano, false);
            }
            if (id_plano.substring(0, 2).equals("49")) {
                credito = false;
            } else {
                credito = id_plano.charAt(0) % 2 == 0;
            }
        } else {
            credito = nat.toUpperCase().equals("C");
        }
        // The opening balance always sums the entries dated before data1, whichever mode is
        // active.
        sql = "select (\n"
                + "select sum(d.valor)   \n"
                + "from contabil_diario d\n"
                + "where d.id_exercicio = " + Global.exercicio + "\n"
                + "and d.ID_ORGAO IN (" + this.where + ") \n"
                + "and d.data <  " + Util.parseSqlDate(data1) + "\n"
                + "and d.id_devedora =  " + id_regplano + "\n"
                + ") as VL_DEBITO\n"
                + ",\n"
                + "(\n"
                + "select sum(d.valor)\n"
                + "from contabil_diario d\n"
                + "where d.id_exercicio = " + Global.exercicio + "\n"
                + "and d.ID_ORGAO IN (" + this.where + ") \n"
                + "and d.data <  " + Util.parseSqlDate(data1) + "\n"
                + "and d.id_credora =  " + id_regplano + "\n"
                + ") as VL_CREDITO\n"
                + "from RDB$DATABASE";
        qry = this.transacao.createStatement().executeQuery(sql);
        qry.next();
        // The opening balance is taken in the account's own nature: a credit account with 300
        // credited and 100 debited before data1 starts at 200.
        if (credito) {
            saldo_inicial = qry.getDouble(2) - qry.getDouble(1);
        } else {
            saldo_inicial = qry.getDouble(1) - qry.getDouble(2);
        }
        qry.getStatement().close();

        // Children are fetched in descending ID_PLANO order so that the stack yields them
        // ascending; the NIVEL condition sits inside an SQL comment, so only the parent link
        // selects children.
        sql = "select p.ID_REGPLANO from CONTABIL_PLANO_CONTA p where p.ID_PARENTE = "
                + id_regplano + this.wh_exercicio + " order by p.ID_PLANO desc /*and NIVEL = " + (nivel + 1) + "*/";
        qry = this.transacao.createStatement().executeQuery(sql);
        boolean exportar;
        // The account is marked before its children are visited, so a repeat visit from any later
        // root or pass skips exporting it.
        if (!this.mapaExportados.containsKey(id_plano)) {
            exportar = true;
            this.mapaExportados.put(id_plano, superavit);
        } else {
            exportar = false;
        }
        // Child movements are added as they are; a child's opening balance is added when its
        // nature matches this account's and subtracted when it is opposite.
        while (qry.next()) {
            DadosBalancete vls = this.exportarRecursivo(qry.getInt(1), nivel + 1, id_orgao);
            vl_debito += vls.getVl_debito();
            vl_credito += vls.getVl_credito();
            if (credito != vls.isCredito()) {
                saldo_inicial -= vls.getVl_anterior();
            } else {
                saldo_inicial += vls.getVl_anterior();
            }
        }
        qry.getStatement().close();
        // Rows are written only for depths 0 to 6 and only when at least one value is nonzero.
        if (exportar && nivel <= 6 && (vl_debito != 0 || vl_credito != 0 || saldo_inicial != 0)) {
            // Among codes starting with "3339032", only "333903200" is exported, and it carries
            // its descendants' totals.
            boolean c3339032 = id_plano.substring(0, 7).equals("3339032");
            if (c3339032 && id_plano.equals("333903200")
                    || !c3339032) {
                this.exportarPlanoConta(vl_debito, vl_credito, saldo_inicial, credito, id_regplano, id_plano, nome, superavit);
            }
        }
        // The returned totals feed the parent's sums whether or not a row was exported.
        return new DadosBalancete(vl_debito, vl_credito, saldo_inicial, id_plano, credito);
    }

    /**
     * Carries one subtree's totals back to the parent call; vl_anterior is the opening balance
     * expressed in the nature given by credito.
     */
    private class DadosBalancete {

        private double vl_debito;
        private double vl_credito;
        private double vl_anterior;
        private boolean credito;
        private String id_plano;

        public DadosBalancete(double vl_debito, double vl_credito, double vl_anterior, String id_plano, boolean credito) {
            this.setVl_debito(vl_debito);
            this.setVl_credito(vl_credito);
            this.setVl_anterior(vl_anterior);
            this.setId_plano(id_plano);
            this.setCredito(credito);
        }

        public double getVl_debito() {
            return vl_debito;
        }

        public void setVl_debito(double vl_debito) {
            this.vl_debito = vl_debito;
        }

        public double getVl_credito() {
            return vl_credito;
        }

        public void setVl_credito(double vl_credito) {
            this.vl_credito = vl_credito;
        }

        public double getVl_anterior() {
            return vl_anterior;
        }

        public void setVl_anterior(double vl_anterior) {
            this.vl_anterior = vl_anterior;
        }

        public String getId_plano() {
            return id_plano;
        }

        public void setId_plano(String id_plano) {
            this.id_plano = id_plano;
        }

        public boolean isCredito() {
            return credito;
        }

        public void setCredito(boolean credito) {
            this.credito = credito;
        }
    }

    public void exportarPlanoConta(double vl_debito, double vl_credito, double saldo_inicial, boolean naturezaInicial,
            int id_regplano, String id_plano, String nome, String superavit) {

        // The final nature starts as the account's nature and flips when the closing balance turns
        // negative.
        boolean naturezaFinal = naturezaInicial;

        MovimentoMensal_ m = new MovimentoMensal_();

        double saldo_final;

        if (naturezaFinal) {
            saldo_final = vl_credito - vl_debito;
        } else {
            saldo_final = vl_debito - vl_credito;
        }

        // Example: a credit account with debit 500, credit 200 and opening balance 100 gives 200 −
        // 500 + 100 = −200, so the final balance is 200 with nature D.
        saldo_final += saldo_inicial;

        if (saldo_final < 0) {
            naturezaFinal = !naturezaFinal;
            saldo_final *= -1;
        }

        // A negative opening balance is likewise shown as a positive amount with the opposite
        // nature.
        if (saldo_inicial < 0) {
            saldo_inicial *= -1;
            naturezaInicial = !naturezaInicial;
        }
        String natureza_inicial = naturezaInicial ? "C" : "D";
        String natureza_final = naturezaFinal ? "C" : "D";

        // Values go through MovimentoMensal_ and are read back with Util.extrairDouble and
        // Util.extrairStr for the row.
        m.getCodigoContabil().setContaContabil(id_plano);
        m.getMovimentoContabil().setMovimentoCredito(vl_credito);
        m.getMovimentoContabil().setMovimentoDebito(vl_debito);
        m.getMovimentoContabil().setSaldoFinal(saldo_final);
        m.getMovimentoContabil().setSaldoInicial(saldo_inicial);
        m.getMovimentoContabil().setNatFinal(natureza_final);
        m.getMovimentoContabil().setNatInicial(natureza_inicial);


        Tabela tab = new Tabela();
        // The displayed code is the plan id formatted with the "###.##.##.##" mask.
        tab.setCodigo(Util.mascarar("###.##.##.##", id_plano));
        tab.setNome(nome);
        tab.setSaldoinicial(Util.extrairDouble(m.getMovimentoContabil().getSaldoInicial()));
        tab.setDebito(Util.extrairDouble(m.getMovimentoContabil().getMovimentoDebito()));
        tab.setCredito(Util.extrairDouble(m.getMovimentoContabil().getMovimentoCredito()));


        tab.setSaldofinal(Util.extrairDouble(m.getMovimentoContabil().getSaldoFinal()));
        // Only the final nature reaches the row; the initial nature stays in m.
        tab.setNatureza(Util.extrairStr(m.getMovimentoContabil().getNatFinal()));
        tab.setSuperavit(Util.extrairStr(superavit));



        // Pushing rather than adding lets exportarNiveis emit each parent before its children.
        this.pilha.push(tab);
    }

    /**
     * One report row; JRBeanCollectionDataSource reads its getters as the report's fields.
     */
    public class Tabela {

        private String codigo;
        private String nome;
        private double saldoinicial;
        private double debito;
        private double credito;
        private double saldofinal;
        private String natureza;
        private String superavit;

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public double getSaldoinicial() {
            return saldoinicial;
        }

        public void setSaldoinicial(double saldoinicial) {
            this.saldoinicial = saldoinicial;
        }

        public double getDebito() {
            return debito;
        }

        public void setDebito(double debito) {
            this.debito = debito;
        }

        public double getCredito() {
            return credito;
        }

        public void setCredito(double credito) {
            this.credito = credito;
        }

        public double getSaldofinal() {
            return saldofinal;
        }

        public void setSaldofinal(double saldofinal) {
            this.saldofinal = saldofinal;
        }

        public String getNatureza() {
            return natureza;
        }

        public void setNatureza(String natureza) {
            this.natureza = natureza;
        }

        public String getSuperavit() {
            return superavit;
        }

        public void setSuperavit(String superavit) {
            this.superavit = superavit;
        }
    }
}
