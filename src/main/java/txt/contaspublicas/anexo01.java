/*
 * Builds a plain-text, two-sided balance report for one organ and exercise: revenue on the left
 * and expenses on the right, then a summary with the deficit or surplus and equal grand totals.
 * montaAnexo01 is the entry point. It prints the organ name, then calls getCategoria. For each
 * account reached at the end of the parent chain, getCategoria adds one row, and getFonte or
 * getGrupo adds that account's sub-account rows right after it. The lists are then rendered side
 * by side, pairing index i on the left with index i on the right. Every query runs on the one
 * connection opened in the constructor, and montaAnexo01 closes it at the end.
 */
package txt.contaspublicas;

import componente.Acesso;
import componente.Util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class anexo01
{
    /**
     * Only printed in the report title. The queries filter by contabil.Global.exercicio instead.
     */
    private int ano;
    private Acesso acesso;
    /**
     * Shared by every query in this class and closed at the end of montaAnexo01, so an instance
     * supports a single report.
     */
    private Connection transacao;
    /**
     * Holds each revenue category row followed at once by its sub-account rows, in the order
     * getCategoria and getFonte add them.
     */
    private List lista1 = new ArrayList(); //RECEITAS
    private List lista2 = new ArrayList(); //DESPESAS
    /**
     * Holds the same category row objects as lista1 but no sub-account rows, so the summary lists
     * only categories.
     */
    private List resum1 = new ArrayList(); //RECEITAS
    private List resum2 = new ArrayList(); //DESPESAS

    /**
     * The Acesso argument is used only to open the connection. The year is kept for the title.
     */
    public anexo01(Acesso acesso, int exercicio)
    {
        this.ano       = exercicio;
        this.transacao = acesso.novaTransacao();
    }

    /**
     * Clears the text area and writes the whole report into it. The lists are never cleared, so a
     * second call on the same instance would repeat the rows, and the connection would already be
     * closed.
     */
    public void montaAnexo01(javax.swing.JTextArea txtArq)
    {
        //<editor-fold defaultstate="collapsed" desc=" ORGAO ">
        txtArq.setText("");
        try {
            // If the organ has no row, qry.next() returns false and getString throws. The catch
            // below rethrows that unchecked.
            String sql = "select NOME from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id);
            Statement stmt = transacao.createStatement();
            ResultSet qry = stmt.executeQuery(sql);
            qry.next();
            txtArq.append(qry.getString("NOME") + "\n");
        } catch (Exception e) {
            // Any failure stops the report here, leaving only what was appended so far in the text
            // area.
            throw new RuntimeException(e);
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc=" RECEITAS & DESPESAS ">
        getCategoria();
        txtArq.append("ANEXO 01 - BALANÇO DO EXERCÍCIO " + this.ano + "\n");
        txtArq.append(".-----------------------------------------------------.---------------.---------------.-----------------------------------------------------.---------------.---------------.\n");
        txtArq.append("|  RECEITAS                                           |               |               |  DESPESAS                                           |               |               |\n");
        txtArq.append("|-----------------------------------------------------|---------------|---------------|-----------------------------------------------------|---------------|---------------|\n");
        // The table is as long as the longer side. For example, with 5 revenue rows and 3 expense
        // rows, 5 lines are printed.
        int max = (lista1.size() > lista2.size() ? lista1.size() : lista2.size());
        tabela lin1 = null;
        tabela lin2 = null;
        for(int i = 0; i < max; i++) {
            if (i < this.lista1.size()) {
                lin1 = (tabela) this.lista1.get(i);
            } else {
                // Padding row for the shorter side: names stay null and amounts 0.0. The loop then
                // prints a blank name and zeros where there is no row.
                lin1 = new tabela();
            }
            if (i < this.lista2.size()) {
                lin2 = (tabela) this.lista2.get(i);
            } else {
                lin2 = new tabela();
            }
            // On the revenue side, col2 holds sub-account amounts and col3 holds category amounts.
            // A category row therefore shows its total in the third column and 0 in the second,
            // and a sub-account row the reverse. The expense side uses col5 and col6 the same way.
            // Widths 53/15/15 match the header segments.
            txtArq.append("|" + Util.Texto.alinharEsquerda(lin1.getCol1(), 53)  + "|"
                              + Util.Texto.alinharDireita(Util.parseSqlToBrFloat(lin1.getCol2()), 15)   + "|"
                              + Util.Texto.alinharDireita(Util.parseSqlToBrFloat(lin1.getCol3()), 15)   + "|"
                              + Util.Texto.alinharEsquerda(lin2.getCol4(), 53)  + "|"
                              + Util.Texto.alinharDireita(Util.parseSqlToBrFloat(lin2.getCol5()), 15)   + "|"
                              + Util.Texto.alinharDireita(Util.parseSqlToBrFloat(lin2.getCol6()), 15)   + "|\n");
        }
        // Closes the detail table with one unbroken rule across the full width.
        txtArq.append("|---------------------------------------------------------------------------------------------------------------------------------------------------------------------------|\n");
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc=" RESUMO ">
        txtArq.append("|                                                                             R  E  S  U   M   0                                                                            |\n");
        // The summary uses wider name columns (69) and only the category amounts.
        txtArq.append("|---------------------------------------------------------------------.---------------.---------------------------------------------------------------------.---------------|\n");
        txtArq.append("| R E C E I T A S                                                     |               | D E S P E S A S                                                     |               |\n");
        // Pads the shorter summary side with blank rows, as in the detail table.
        max = (resum1.size() > resum2.size() ? resum1.size() : resum2.size());
        double total1 = 0.0, total2 = 0.0;
        for(int i = 0; i < max; i++) {
            if (i < this.resum1.size()) {
                lin1 = (tabela) this.resum1.get(i);
            } else {
                lin1 = new tabela();
            }
            if (i < this.resum2.size()) {
                lin2 = (tabela) this.resum2.get(i);
            } else {
                lin2 = new tabela();
            }
            txtArq.append("|" + Util.Texto.alinharEsquerda(lin1.getCol1(), 69) + "|"
                              + Util.Texto.alinharDireita(Util.parseSqlToBrFloat(lin1.getCol3()), 15) + "|"
                              + Util.Texto.alinharEsquerda(lin2.getCol4(), 69) + "|"
                              + Util.Texto.alinharDireita(Util.parseSqlToBrFloat(lin2.getCol6()), 15) + "|\n");
            // Blank padding rows add 0.0, so each total is the sum of the category rows only.
            total1 += lin1.getCol3();
            total2 += lin2.getCol6();
        }
        // The balancing amount is shown on the smaller side and added to it, so both grand totals
        // end equal.
        double vl_resultado = 0;
        // For example, revenue 1000 and expenses 1200 give a deficit of 200 shown under revenue,
        // and both totals print 1200. Equal totals fall to the else branch with a surplus of 0.
        if (total1 < total2) {
            vl_resultado = total2 - total1;
            // The literal includes its leading bar, so padding to 70 lines up with "|" plus the
            // 69-wide column above. The opposite side prints an empty cell with 0.
            txtArq.append(Util.Texto.alinharEsquerda("|Déficit Apurado no Exercício", 70) + "|" +
                          Util.Texto.alinharDireita(Util.parseSqlToBrFloat(vl_resultado), 15) +
                          Util.Texto.alinharEsquerda("|", 70) + "|" +
                          Util.Texto.alinharDireita(Util.parseSqlToBrFloat(0), 15) + "|\n");
            total1 += vl_resultado;
        } else {
            // For example, revenue 1500 and expenses 1200 give a surplus of 300 shown under
            // expenses, and both totals print 1500.
            vl_resultado = total1 - total2;
            txtArq.append(Util.Texto.alinharEsquerda("|", 70) +
                          Util.Texto.alinharDireita(Util.parseSqlToBrFloat(0), 15) + "|" +
                          Util.Texto.alinharEsquerda("|Superavit Apurado no Exercicio", 70) + "|" +
                          Util.Texto.alinharDireita(Util.parseSqlToBrFloat(vl_resultado), 15) + "|\n");
            total2 += vl_resultado;
        }
        txtArq.append("|                                                                     |               |                                                                     |               |\n");
        txtArq.append("| TOTAIS GERAIS                                                       |" + Util.Texto.alinharDireita(Util.parseSqlToBrFloat(total1), 15) + "| TOTAIS GERAIS                                                       |" + Util.Texto.alinharDireita(Util.parseSqlToBrFloat(total2), 15) + "|\n");
        txtArq.append("--- Acme Sistemas Publicos Corporativos SA ----------------------------------------------------------------------------------------------------------------------------------\n");
        txtArq.append("\n");
        //</editor-fold>

        try {
            // Closing fails only with a printed stack trace, so the finished text stays in the
            // area.
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills all four lists in one pass: the revenue categories with their sub-accounts first, then
     * the expense categories with their groups. On any failure it throws unchecked, leaving the
     * lists partly filled.
     */
    private void getCategoria()
    {
        try {
            // The inner total queries open their own statements, so this result set stays open
            // while they run on the same connection.
            Statement   stmt_rec = transacao.createStatement();
            //<editor-fold defaultstate="collapsed" desc=" QRY ">
            String sql = "" +
                         "select C.ID_REGRECEITA, C.NOME, SUM(FH.VL_ORCADA) AS TOTAL\n" +
                         "from CONTABIL_FICHA_RECEITA FH\n" +
                         "inner join CONTABIL_RECEITA D on D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                         "inner join CONTABIL_RECEITA S on S.ID_REGRECEITA = D.ID_PARENTE\n" +
                         "inner join CONTABIL_RECEITA A on A.ID_REGRECEITA = S.ID_PARENTE\n" +
                         "inner join CONTABIL_RECEITA R on R.ID_REGRECEITA = A.ID_PARENTE\n" +
                         "inner join CONTABIL_RECEITA F on F.ID_REGRECEITA = R.ID_PARENTE\n" +
                         "inner join CONTABIL_RECEITA U on U.ID_REGRECEITA = F.ID_PARENTE\n" +
                         "inner join CONTABIL_RECEITA C on C.ID_REGRECEITA = U.ID_PARENTE\n" +
                         "where FH.ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id) + " and FH.ID_EXERCICIO = " + contabil.Global.exercicio + "\n" +
                         "group by C.ID_REGRECEITA, C.NOME";
            //</editor-fold>
            ResultSet qry_rec = stmt_rec.executeQuery(sql);
            // The budget query climbs six ID_PARENTE links from each ficha's account to C and
            // groups by C. Because the joins are inner, only fichas whose account sits exactly six
            // links below C are counted. With no ORDER BY, the category order is whatever the
            // database returns.
            tabela tab = null;
            // For each category, a second query sums the posted revenue entries whose ficha's
            // account climbs to this C. The aggregate has no GROUP BY, so it returns exactly one
            // row. When no entries match, SUM is NULL and getDouble returns 0.
            while (qry_rec.next()) {
                //<editor-fold defaultstate="collapsed" desc=" QRY ">
                sql = "" +
                "select SUM(L.VALOR) AS TOTAL\n" +
                "from CONTABIL_LANCTO_RECEITA L\n" +
                "inner join CONTABIL_FICHA_RECEITA FH on FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
                "inner join CONTABIL_RECEITA D on D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                "inner join CONTABIL_RECEITA S on S.ID_REGRECEITA = D.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA A on A.ID_REGRECEITA = S.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA R on R.ID_REGRECEITA = A.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA F on F.ID_REGRECEITA = R.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA U on U.ID_REGRECEITA = F.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA C on C.ID_REGRECEITA = U.ID_PARENTE\n" +
                "where FH.ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id) + " and FH.ID_EXERCICIO = " + contabil.Global.exercicio + "\n" +
                "and C.ID_REGRECEITA = " + qry_rec.getString("ID_REGRECEITA");
                //</editor-fold>
                ResultSet qry_tot = transacao.createStatement().executeQuery(sql);
                qry_tot.next();
                double vl_arrecada = qry_tot.getDouble("TOTAL");

                // A category row fills only the revenue side: the name and the amount in col3.
                tab = new tabela();
                tab.setCol1(qry_rec.getString("NOME"));
                tab.setCol3(vl_arrecada);
                // The same object goes into both lists. Its sub-account rows are appended to
                // lista1 right after it by getFonte.
                this.lista1.add(tab);
                this.resum1.add(tab);
                getFonte(qry_rec.getString("ID_REGRECEITA"));
            }

            // The expense pass repeats the revenue pattern, but the chain is four parent links (D,
            // E, M, G, C), and the amounts come from CONTABIL_EMPENHO.
            stmt_rec = transacao.createStatement();
            //<editor-fold defaultstate="collapsed" desc=" QRY ">
            sql = "" +
            "select C.ID_REGDESPESA, C.NOME, SUM(FH.VL_ORCADA) AS TOTAL\n" +
            "from CONTABIL_FICHA_DESPESA FH\n" +
            "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
            "inner join CONTABIL_DESPESA E on E.ID_REGDESPESA = D.ID_PARENTE\n" +
            "inner join CONTABIL_DESPESA M on M.ID_REGDESPESA = E.ID_PARENTE\n" +
            "inner join CONTABIL_DESPESA G on G.ID_REGDESPESA = M.ID_PARENTE\n" +
            "inner join CONTABIL_DESPESA C on C.ID_REGDESPESA = G.ID_PARENTE\n" +
            "where FH.ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id) + " and FH.ID_EXERCICIO = " + contabil.Global.exercicio + "\n" +
            "group by C.ID_REGDESPESA, C.NOME";
            //</editor-fold>
            qry_rec = stmt_rec.executeQuery(sql);
            // Each expense category total sums the empenho values whose ficha's account climbs to
            // this C, with 0 when there are none.
            while (qry_rec.next()) {
                //<editor-fold defaultstate="collapsed" desc=" QRY ">
                sql = "" +
                "select SUM(EM.VALOR) AS TOTAL\n" +
                "from CONTABIL_EMPENHO EM\n" +
                "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = EM.ID_FICHA and FH.ID_ORGAO = EM.ID_ORGAO and FH.ID_EXERCICIO = EM.ID_EXERCICIO\n" +
                "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                "inner join CONTABIL_DESPESA E on E.ID_REGDESPESA = D.ID_PARENTE\n" +
                "inner join CONTABIL_DESPESA M on M.ID_REGDESPESA = E.ID_PARENTE\n" +
                "inner join CONTABIL_DESPESA G on G.ID_REGDESPESA = M.ID_PARENTE\n" +
                "inner join CONTABIL_DESPESA C on C.ID_REGDESPESA = G.ID_PARENTE\n" +
                "where FH.ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id) + " and FH.ID_EXERCICIO = " + contabil.Global.exercicio + "\n" +
                "and C.ID_REGDESPESA = " + qry_rec.getString("ID_REGDESPESA");
                //</editor-fold>
                ResultSet qry_tot = transacao.createStatement().executeQuery(sql);
                qry_tot.next();
                double vl_despesa = qry_tot.getDouble("TOTAL");

                // An expense category row fills only col4 and col6, so its revenue-side fields
                // stay null and 0.
                tab = new tabela();
                tab.setCol4(qry_rec.getString("NOME"));
                tab.setCol6(vl_despesa);
                this.lista2.add(tab);
                this.resum2.add(tab);
                // Adds this category's group rows to lista2 right after it, mirroring getFonte on
                // the revenue side.
                getGrupo(qry_rec.getString("ID_REGDESPESA"));
            }
            stmt_rec.close();
        }
        catch(Exception e){ throw new RuntimeException(e); }
    }

    /**
     * Appends to lista1 the sub-accounts whose parent is the given category id. These are the U
     * level, one link below C in the chain used by getCategoria. Each row carries the revenue
     * posted under that sub-account.
     */
    private void getFonte(String id_receita)
    {
        try {
            // The id is placed in the SQL unquoted, as read from ID_REGRECEITA.
            Statement   stmt_fon = transacao.createStatement();
            //<editor-fold defaultstate="collapsed" desc=" QRY ">
            String sql = "" +
                         "select U.ID_REGRECEITA, U.NOME, SUM(FH.VL_ORCADA) AS TOTAL\n" +
                         "from CONTABIL_FICHA_RECEITA FH\n" +
                         "inner join CONTABIL_RECEITA D on D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                         "inner join CONTABIL_RECEITA S on S.ID_REGRECEITA = D.ID_PARENTE\n" +
                         "inner join CONTABIL_RECEITA A on A.ID_REGRECEITA = S.ID_PARENTE\n" +
                         "inner join CONTABIL_RECEITA R on R.ID_REGRECEITA = A.ID_PARENTE\n" +
                         "inner join CONTABIL_RECEITA F on F.ID_REGRECEITA = R.ID_PARENTE\n" +
                         "inner join CONTABIL_RECEITA U on U.ID_REGRECEITA = F.ID_PARENTE\n" +
                         "where FH.ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id) + " and FH.ID_EXERCICIO = " + contabil.Global.exercicio + "\n" +
                         "and U.ID_PARENTE = " + id_receita + "\n" +
                         "group by U.ID_REGRECEITA, U.NOME";
            //</editor-fold>
            ResultSet qry_fon = stmt_fon.executeQuery(sql);
            tabela tab = null;
            // Each sub-account total uses the same seven-level chain and filters on U instead of
            // C. It yields 0 when SUM is NULL.
            while (qry_fon.next()) {
                //<editor-fold defaultstate="collapsed" desc=" QRY ">
                sql  = "" +
                "select SUM(L.VALOR) AS TOTAL\n" +
                "from CONTABIL_LANCTO_RECEITA L\n" +
                "inner join CONTABIL_FICHA_RECEITA FH on FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
                "inner join CONTABIL_RECEITA D on D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                "inner join CONTABIL_RECEITA S on S.ID_REGRECEITA = D.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA A on A.ID_REGRECEITA = S.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA R on R.ID_REGRECEITA = A.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA F on F.ID_REGRECEITA = R.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA U on U.ID_REGRECEITA = F.ID_PARENTE\n" +
                "where FH.ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id) + " and FH.ID_EXERCICIO = " + contabil.Global.exercicio + "\n" +
                "and U.ID_REGRECEITA = " + qry_fon.getString("ID_REGRECEITA");
                //</editor-fold>
                System.out.println(sql);
                ResultSet qry_tot = transacao.createStatement().executeQuery(sql);
                qry_tot.next();
                double vl_arrecada = qry_tot.getDouble("TOTAL");

                // Indented by two spaces so the row reads as a child of the category above it. The
                // amount goes in col2, the column the category rows leave at 0.
                tab = new tabela();
                tab.setCol1("  " + qry_fon.getString("NOME"));
                tab.setCol2(vl_arrecada);
                // Added only to lista1, never to resum1, so sub-accounts do not enter the summary
                // totals.
                this.lista1.add(tab);
            }
            stmt_fon.close();
        }
        catch(Exception e){ throw new RuntimeException(e); }
    }

    /**
     * Appends to lista2 the groups (the G level) whose parent is the given expense category. Each
     * row carries the empenho total posted under that group.
     */
    private void getGrupo(String id_despesa)
    {
        try {
            Statement   stmt_des = transacao.createStatement();
            //<editor-fold defaultstate="collapsed" desc=" QRY ">
            String sql = "" +
                         "select G.ID_REGDESPESA, G.NOME, SUM(FH.VL_ORCADA) AS TOTAL\n" +
                         "from CONTABIL_FICHA_DESPESA FH\n" +
                         "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                         "inner join CONTABIL_DESPESA E on E.ID_REGDESPESA = D.ID_PARENTE\n" +
                         "inner join CONTABIL_DESPESA M on M.ID_REGDESPESA = E.ID_PARENTE\n" +
                         "inner join CONTABIL_DESPESA G on G.ID_REGDESPESA = M.ID_PARENTE\n" +
                         "where FH.ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id) + " and FH.ID_EXERCICIO = " + contabil.Global.exercicio + "\n" +
                         "and G.ID_PARENTE = " + id_despesa + "\n" +
                         "group by G.ID_REGDESPESA, G.NOME";
            //</editor-fold>
            ResultSet qry_des = stmt_des.executeQuery(sql);
            tabela tab = null;
            // The group total follows the same D, E, M, G chain and filters on G. It yields 0 when
            // SUM is NULL.
            while (qry_des.next()) {
                //<editor-fold defaultstate="collapsed" desc=" QRY ">
                sql = "" +
                "select SUM(EM.VALOR) AS TOTAL\n" +
                "from CONTABIL_EMPENHO EM\n" +
                "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = EM.ID_FICHA and FH.ID_ORGAO = EM.ID_ORGAO and FH.ID_EXERCICIO = EM.ID_EXERCICIO\n" +
                "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                "inner join CONTABIL_DESPESA E on E.ID_REGDESPESA = D.ID_PARENTE\n" +
                "inner join CONTABIL_DESPESA M on M.ID_REGDESPESA = E.ID_PARENTE\n" +
                "inner join CONTABIL_DESPESA G on G.ID_REGDESPESA = M.ID_PARENTE\n" +
                "where FH.ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id) + " and FH.ID_EXERCICIO = " + contabil.Global.exercicio + "\n" +
                "and G.ID_REGDESPESA = " + qry_des.getString("ID_REGDESPESA");
                //</editor-fold>
                ResultSet qry_tot = transacao.createStatement().executeQuery(sql);
                qry_tot.next();
                double vl_despesa = qry_tot.getDouble("TOTAL");

                // Indented two spaces and stored in col5, so it prints in the middle expense
                // column, under its category.
                tab = new tabela();
                tab.setCol4("  " + qry_des.getString("NOME"));
                tab.setCol5(vl_despesa);
                this.lista2.add(tab);
            }
            stmt_des.close();
        }
        catch(Exception e){ throw new RuntimeException(e); }
    }

    /**
     * One printed line of either side. Each instance fills only the revenue fields (col1 to col3)
     * or the expense fields (col4 to col6). As an inner class, each instance is created from an
     * anexo01 instance.
     */
    public class tabela
    {
        /**
         * Unset names stay null and unset amounts stay 0.0, which is how padding rows and the
         * unused side of each row print.
         */
        private String col1, col4; private double col2, col3, col5, col6;
        public tabela(){}
        public String getCol1() {return col1;}
        public void setCol1(String col1) {this.col1 = col1;}
        public double getCol2() {return col2;}
        public void setCol2(double col2){this.col2 = col2;}
        public double getCol3(){return col3;}
        public void setCol3(double col3){this.col3 = col3;}
        public String getCol4(){return col4;}
        public void setCol4(String col4){this.col4 = col4;}
        public double getCol5(){return col5;}
        public void setCol5(double col5){this.col5 = col5;}
        public double getCol6(){return col6;}
        public void setCol6(double col6){this.col6 = col6;}
    }
}
