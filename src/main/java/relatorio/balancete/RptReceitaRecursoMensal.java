/*
 * Builds and shows a JasperReports report of revenue fichas for the current Global.Orgao and
 * Global.exercicio, optionally limited to one resource group. The constructor derives the extra
 * SQL filter and opens a progress dialog. exibirRelatorio then calls getRelatorio, which reads the
 * fichas and, over one shared connection, fills a Tabela bean per ficha with its monthly,
 * cumulative and budgeted amounts and its application's yearly total. Header parameters come from
 * CONTABIL_ORGAO, and the dialog is disposed once the viewer opens or the fill fails.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptReceitaRecursoMensal {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Extra SQL appended to the ficha query's WHERE clause; it stays empty when no resource is
     * given, so every ficha of the órgão and year is listed.
     */
    private String cmd = "";
    /**
     * Month compared with extract(month from L.DATA) in the per-ficha sums; it is also turned into
     * the month name in the report title.
     */
    private int mes;

    /**
     * id_recurso must not be null, since length() is called on it; an empty string leaves cmd
     * empty. The dialog is shown here, so exibirRelatorio must follow for it to be disposed.
     */
    public RptReceitaRecursoMensal(Acesso acesso, String id_recurso, int mes, Dialog dlg) {
        this.acesso = acesso;
        this.mes = mes;

        if (id_recurso.length() > 0) {
            // Compares the single character at position 3 of the application code with the quoted
            // id_recurso, so "3" selects every application whose third character is 3.
            cmd = (!id_recurso.equals("")
                    ? "\nAND substring(FH.ID_APLICACAO from 3 for 1) = " +
                    Util.quotarStr(id_recurso) :
                    "\nAND substring(FH.ID_APLICACAO from 3 for 1) between 1 and 9");

            // For group 3, applications whose three characters from position 3 are 312 are kept
            // only when the ficha has is_siops = 'S'; other group-3 applications pass unchanged.
            if (id_recurso.trim().equals("3")) {
                cmd += "\nAND (substring(FH.ID_APLICACAO from 3 for 3) <> '312' OR (substring(FH.ID_APLICACAO from 3 for 3) = '312' AND FH.is_siops = 'S'))";
            }
        }

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate repaint so the label is visible before the long work that follows on
        // this thread.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String cidade = null;
        String estado = null;
        String setor = null;
        // The data is gathered first, while the progress dialog advances; the órgão lookup below
        // only supplies header parameters.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO "
                + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Assumes the órgão row exists; any failure here is only printed, leaving city, state
            // and crest null, and the report is still filled with those parameters.
            qry.next();
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            qry.getStatement().close();
        }
        catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        // The logo parameter is left out entirely when the row has no crest bytes.
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        // setor is never assigned, so this parameter is always null.
        parametros.put("setor", setor);
        // Title text is the name that Util.getNomeMes gives for mes, then " - ", then the exercise
        // year.
        parametros.put("exercicio", Util.getNomeMes((byte) mes) + " - " + String.valueOf(Global.exercicio));

        JasperPrint impressao = null;

        try {
            // The compiled template is read from the classpath; a missing resource or a fill error
            // lands in the catch, which shows an error dialog.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/receita_recurso_mensal.jasper"), parametros, ds);

            // Passing false keeps closing the viewer from exiting the application.
            JasperViewer viewer = new JasperViewer(impressao, false);
            viewer.setVisible(true);
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);

            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Closes the dialog opened in the constructor after either outcome of the fill.
        progress.dispose();
    }

    /**
     * Returns one Tabela per ficha in the query's order: application, receita code, ficha. No
     * matching fichas gives an empty list.
     */
    public List getRelatorio() {
        List lista = new ArrayList();

        // The parent joins from D up to C require the ficha's receita to have five ancestor
        // levels, so fichas whose receita sits higher in the tree are dropped; S, the direct
        // parent of D, supplies the receita code shown. The RE join also drops fichas whose
        // application has no CONTABIL_RECURSO row.
        String sql = "SELECT FH.ID_FICHA, S.ID_RECEITA, D.NOME, FH.ID_APLICACAO, RE.NOME\n" +
                "FROM CONTABIL_FICHA_RECEITA FH\n" +
                "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
                "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
                "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
                "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" +
                "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = F.ID_PARENTE\n" +
                "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FH.ID_APLICACAO\n" +
                "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + cmd + "\n" +
                "ORDER BY FH.ID_APLICACAO, D.ID_RECEITA, FH.ID_FICHA";

        Vector qry = acesso.getVector(sql);
        // With no rows the maximum becomes -1 and the loop never runs.
        progress.setMaxProgress(qry.size() - 1);
        // One connection serves every per-row sum and is closed in the finally block even when a
        // sum fails.
        Connection c = acesso.novaTransacao();
        try {
            try {
                for (int i = 0; i < qry.size(); i++) {
                    progress.setProgress(i);
                    Object[] itm = (Object[])qry.get(i);

                    Tabela tab = new Tabela();
                    // The masks only format the display; the raw application code in itm[3] is
                    // still what the resource total below is queried with.
                    tab.setId_receita(Util.mascarar("#.#.#.#.##.##",Util.extrairStr(itm[1])));
                    tab.setFicha(Util.extrairStr(itm[0]));
                    tab.setId_recurso(Util.mascarar("##.###.####", Util.extrairStr(itm[3])));
                    tab.setRecurso(Util.extrairStr(itm[4]));
                    tab.setNome(Util.extrairStr(itm[2]));

                    double val_acao2 = 0;
                    double val_acao3 = 0;
                    double val_acao4 = 0;


                    // valor2 holds the ficha's REO plus ROA entries in month mes alone, valor3 its
                    // budgeted amount, and valor4 the same entries over every month up to mes.
                    val_acao2 = somaReceitaMensal(c,Util.extrairInteiro(itm[0]),false);
                    tab.setValor2(val_acao2);
                    val_acao3 = somaReceitaOrcada(c,Util.extrairInteiro(itm[0]));
                    tab.setValor3(val_acao3);
                    val_acao4 = somaReceitaMensal(c,Util.extrairInteiro(itm[0]),true);
                    tab.setValor4(val_acao4);

                    // The resource total spans the whole exercise for this application code with
                    // no month limit, so rows of the same application repeat the same value.
                    double total_recurso = somaRecurso(c, Util.extrairStr(itm[3]));
                    tab.setTotalrecurso(total_recurso);
                    // Percentual is the cumulative amount over the budget; for example 2500
                    // against 10000 gives 2500 / 10000 * 100 = 25. A zero on either side gives 0,
                    // which also avoids dividing by zero.
                    if (val_acao3 != 0 && val_acao4 != 0) {
                        tab.setPercentual(val_acao4 / val_acao3 * 100d);

                    }
                    else {
                        tab.setPercentual(0);
                    }
                    lista.add(tab);
                } // FECHAR O FOR
            }
            finally {
                c.close();
            }
        }
        catch (SQLException ex) {
            // SQL errors reach the caller unchecked; exibirRelatorio calls getRelatorio outside
            // its try, so they propagate from there too.
            throw new RuntimeException(ex);
        }

        return lista;
    }

    private double somaTotal(Connection c) throws SQLException {
        try {
            String sql_anulacao = " + (select coalesce(sum(L.VALOR), 0) \n"
                    + "from CONTABIL_LANCTO_RECEITA L\n"
                    + "inner join CONTABIL_FICHA_RECEITA FD on FD.ID_FICHA = L.ID_FICHA and FD.ID_ORGAO = L.ID_ORGAO and FD.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "where L.TIPO = 'ROA' \n"
                    + "and extract(month from L.DATA) <= ? \n"
                    + "and FD.ID_ORGAO = ? \n"
                    + "and FD.ID_EXERCICIO = ?)";

            String sql = "select  "
                    + "coalesce(sum(L.VALOR), 0) " + sql_anulacao + "\n"
                    + "from CONTABIL_LANCTO_RECEITA L\n"
                    + "inner join CONTABIL_FICHA_RECEITA FD on FD.ID_FICHA = L.ID_FICHA and FD.ID_ORGAO = L.ID_ORGAO and FD.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "where L.TIPO = 'REO' and extract(month from L.DATA) <= ? \n"
                    + "and FD.ID_ORGAO = ? \n"
                    + "and FD.ID_EXERCICIO = ?";

            PreparedStatement ps = c.prepareStatement(sql);
            try {
                ps.setInt(1, mes);
                ps.setString(2, Global.Orgao.id);
                ps.setInt(3, Global.exercicio);
                ps.setInt(4, mes);
                ps.setString(5, Global.Orgao.id);
                ps.setInt(6, Global.exercicio);
                ResultSet rs = ps.executeQuery();
                rs.next();

                return rs.getDouble(1);
            }
            finally {
                ps.close();
            }
        }
        catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Sums REO and ROA entries of every ficha with this application code in the órgão and
     * exercise; with no entries SUM is NULL and getDouble returns 0.
     */
    private double somaRecurso(Connection c, String id_recurso) throws SQLException {
        try {
            String sql = "select sum(L.VALOR) from CONTABIL_LANCTO_RECEITA L\n"
                    + "inner join CONTABIL_FICHA_RECEITA FD on FD.ID_FICHA = L.ID_FICHA and FD.ID_ORGAO = L.ID_ORGAO and FD.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "where L.TIPO IN ('REO', 'ROA')\n"
                    + "and FD.ID_ORGAO = ? \n"
                    + "and FD.ID_EXERCICIO = ? \n"
                    + "and FD.ID_APLICACAO = ? ";

            PreparedStatement ps = c.prepareStatement(sql);
            try {
                ps.setString(1, Global.Orgao.id);
                ps.setInt(2, Global.exercicio);
                ps.setString(3, id_recurso);
                ResultSet rs = ps.executeQuery();
                rs.next();

                return rs.getDouble(1);
            }
            finally {
                ps.close();
            }
        }
        catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns the ficha's REO entries plus its ROA entries. acumulado switches the month test from
     * equal to at most, so mes 3 covers month 3 alone or months 1 to 3. Each part is coalesced to
     * 0, so a ficha with no entries yields 0.
     */
    private double somaReceitaMensal(Connection c, int idFicha, boolean acumulado) throws SQLException {
        String and = "\nand extract(month from L.DATA) = ? ";

        if (acumulado) {
            and = "\nand extract(month from L.DATA) <= ? ";
        }

        // The ROA sum is a scalar subquery added to the outer aggregate, so the statement always
        // returns exactly one row for rs.next() to reach.
        String sql_anulacao = " + (select coalesce(sum(L.VALOR), 0) \n"
                + "from CONTABIL_LANCTO_RECEITA L\n"
                + "inner join CONTABIL_FICHA_RECEITA FD on FD.ID_FICHA = L.ID_FICHA and FD.ID_ORGAO = L.ID_ORGAO and FD.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "where L.TIPO = 'ROA' " + and + "\n"
                + "and FD.ID_ORGAO = ? \n"
                + "and FD.ID_EXERCICIO = ? \n"
                + "and FD.ID_FICHA = ? )";

        String sql = "select coalesce( sum(L.VALOR),0) " + sql_anulacao + "\n"
                + "from CONTABIL_LANCTO_RECEITA L\n"
                + "inner join CONTABIL_FICHA_RECEITA FD on FD.ID_FICHA = L.ID_FICHA and FD.ID_ORGAO = L.ID_ORGAO and FD.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "where L.TIPO = 'REO' " + and + "\n"
                + "and FD.ID_ORGAO = ? \n"
                + "and FD.ID_EXERCICIO = ? \n"
                + "and FD.ID_FICHA = ? ";

        PreparedStatement ps = c.prepareStatement(sql);
        try {
            // The subquery's four placeholders come first in the text and the outer query's four
            // after; both sets take month, órgão, year and ficha in that order, so the bindings
            // repeat.
            ps.setInt(1, mes);
            ps.setString(2, Global.Orgao.id);
            ps.setInt(3, Global.exercicio);
            ps.setInt(4, idFicha);
            ps.setInt(5, mes);
            ps.setString(6, Global.Orgao.id);
            ps.setInt(7, Global.exercicio);
            ps.setInt(8, idFicha);

            ResultSet rs = ps.executeQuery();
            rs.next();

            return rs.getDouble(1);
        }
        finally {
            ps.close();
        }
    }

    /**
     * Budget of one ficha from VL_ORCADA; the inner join with CONTABIL_RECURSO gives a NULL sum,
     * read as 0, when the application has no resource row.
     */
    private double somaReceitaOrcada(Connection c, int idFicha) throws SQLException {
        String sql = "select sum(fd.VL_ORCADA) from CONTABIL_FICHA_RECEITA fd\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FD.ID_APLICACAO \n"
                + "where fd.ID_ORGAO = ? \n"
                + "and fd.ID_EXERCICIO = ? \n"
                + "and fd.ID_FICHA = ? ";

        PreparedStatement ps = c.prepareStatement(sql);
        try {
            ps.setString(1, Global.Orgao.id);
            ps.setInt(2, Global.exercicio);
            ps.setInt(3, idFicha);
            ResultSet rs = ps.executeQuery();
            rs.next();

            return rs.getDouble(1);
        }
        finally {
            ps.close();
        }
    }

    /**
     * Row bean read by JRBeanCollectionDataSource through its getters, so renaming a getter
     * changes the property the template's field is looked up by.
     */
    public class Tabela {

        private String id_receita, ficha, nome,recurso, id_recurso;
        /**
         * valor2, valor3 and valor4 hold the monthly, budgeted and cumulative amounts set in
         * getRelatorio, and percentual is valor4 as a share of valor3 times 100.
         */
        private double valor1, valor2,valor3,valor4,totalrecurso, percentual;

        public String getFicha() {
            return ficha;
        }

        public void setFicha(String ficha) {
            this.ficha = ficha;
        }

        public String getId_receita() {
            return id_receita;
        }

        public void setId_receita(String id_receita) {
            this.id_receita = id_receita;
        }

        public String getId_recurso() {
            return id_recurso;
        }

        public void setId_recurso(String id_recurso) {
            this.id_recurso = id_recurso;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public double getPercentual() {
            return percentual;
        }

        public void setPercentual(double percentual) {
            this.percentual = percentual;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public double getTotalrecurso() {
            return totalrecurso;
        }

        public void setTotalrecurso(double totalrecurso) {
            this.totalrecurso = totalrecurso;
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

    }

}
