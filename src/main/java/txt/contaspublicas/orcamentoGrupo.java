/*
 * Builds a plain-text budget report of planned expenditure by economic category and, under each
 * category, by expenditure group, and writes it into a Swing text area. montarTxt prints the
 * body's name and year, then calls getCategoria. For each category row, getCategoria calls
 * getGrupo, and both append rows to the shared lista in depth-first order. The print loop then
 * lays each row into fixed-width columns and keeps a running total. All queries use one
 * connection, taken in the constructor and closed at the end of montarTxt, so each instance serves
 * a single report.
 */
package txt.contaspublicas;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;

public class orcamentoGrupo {
    private int ano;
    private Acesso acesso;
    private Connection transacao;
    /**
     * Report rows in print order. Each category row is followed directly by its group rows,
     * because getCategoria calls getGrupo from inside its own result loop.
     */
    private List lista = new ArrayList();
    
    /**
     * Takes a fresh connection from acesso. montarTxt closes it when it finishes, so the instance
     * cannot query again after that.
     */
    public orcamentoGrupo(Acesso acesso, int exercicio) {
        this.ano = exercicio;
        this.transacao = acesso.novaTransacao();
    }
    
    public void montarTxt(JTextArea txtArq) {
        txtArq.setText("");
        try {
            String sql,txt;
            sql = "select NOME from CONTABIL_ORGAO where ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
            Statement stmt = transacao.createStatement();
            ResultSet qry = stmt.executeQuery(sql);
            // Only the first row is read. Any SQL or read failure is rethrown as a
            // RuntimeException, so nothing past the title line is written.
            qry.next();
            txt = qry.getString("NOME") + " - OR\u00c7AMENTO ANUAL: "+ano+"\n";
            txtArq.append(txt);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Must run before the print loop, because that loop only prints what lista already holds.
        getCategoria();
        txtArq.append(".----------------------------------------------------------------------------------.\n");
        txtArq.append("|                        DEMONSTRA\u00c7\u00c3O DA DESPESA POR GRUPOS                        |\n");
        txtArq.append("|--------------------------------------------------.---------------.---------------|\n");
        txtArq.append("| ESPECIFICA\u00c7\u00d5ES                                   |      GRUPO    |   CATEGORIA   |\n");
        txtArq.append("|--------------------------------------------------|---------------|---------------|\n");
        for (int i = 0; i < lista.size(); i++) {
            tabela lin = (tabela)lista.get(i);
            txtArq.append("|" + Util.Texto.alinharEsquerda(lin.getCol1(), 50) + "|" + 
                                Util.Texto.alinharDireita(lin.getCol2(), 15) + "|" +
                                Util.Texto.alinharDireita(lin.getCol3(), 15) + "|\n");
            // Group rows carry their amount in col2 and category rows carry theirs in col3, so
            // this total adds up the group column. For example, a category of 100 split into
            // groups of 60 and 40 prints 100 once in CATEGORIA, and 60 + 40 = 100 reaches the
            // total.
            vl_total2 += Util.parseBrStrToDouble(lin.getCol2());
        }
        txtArq.append("|                                                                  |               |\n");
        txtArq.append("|------------------------------------------------------------------|---------------|\n");
        txtArq.append("|TOTAIS GERAIS .....                                               |" + Util.Texto.alinharDireita(Util.parseSqlToBrFloat(vl_total2), 15) + "|\n");
        txtArq.append("--- Fornecedor Exemplo Sistemas Contabeis ------------------------------------------\n");
        txtArq.append("\n");
        // Ends this instance's connection, so montarTxt is meant to be called once per object.
        try {
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }        
    }
    
    /**
     * Running total of the GRUPO column, filled by the print loop in montarTxt.
     */
    private double vl_total2 = 0;
    // Sobe a hierarquia da despesa da ficha até a categoria econômica
    private void getCategoria() {
        // Each ficha's item D is walked up four parent links (E, M, G, C) and its planned amount
        // is summed under C. Fichas whose chain is shorter drop out of the inner joins. Categories
        // arrive in ID order, and each one becomes a row with its name in col1 and its total in
        // col3.
        try {
            Statement stmt = transacao.createStatement();
            String sql = "select C.ID_REGDESPESA, C.NOME, SUM(FH.VL_ORCADA) AS TOTAL\n" +
                         "from CONTABIL_FICHA_DESPESA FH\n" +
                         "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = FH.ID_REGDESPESA\n" + 
                         "inner join CONTABIL_DESPESA E on E.ID_REGDESPESA = D.ID_PARENTE\n" +
                         "inner join CONTABIL_DESPESA M on M.ID_REGDESPESA = E.ID_PARENTE\n" + 
                         "inner join CONTABIL_DESPESA G on G.ID_REGDESPESA = M.ID_PARENTE\n" +
                         "inner join CONTABIL_DESPESA C on C.ID_REGDESPESA = G.ID_PARENTE\n" + 
                         "where FH.ID_EXERCICIO = " + Global.exercicio + "\n" +                          
                         "group by C.ID_REGDESPESA, C.NOME order by 1";
            ResultSet qry = stmt.executeQuery(sql);
            tabela tab = null;
            while (qry.next()) {
                tab = new tabela();
                tab.setCol1(qry.getString("NOME"));
                tab.setCol3(Util.parseSqlToBrFloat(qry.getString("TOTAL")));
                lista.add(tab);
                // Appends this category's groups before the next category row is read, which keeps
                // each category's groups directly beneath it.
                getGrupo(qry.getString("ID_REGDESPESA"));
            }
            stmt.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Grupos de natureza da despesa pertencentes à categoria informada
    private void getGrupo(String id_grupo) {
        try {
            Statement stmt = transacao.createStatement();
            // Uses the same join chain as getCategoria but keeps only G nodes whose parent is the
            // given category, summing the amount per G in ID order.
            String sql = "select G.ID_DESPESA, G.NOME, SUM(FH.VL_ORCADA) AS TOTAL\n" +
                         "from CONTABIL_FICHA_DESPESA FH\n" +
                         "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = FH.ID_REGDESPESA\n" + 
                         "inner join CONTABIL_DESPESA E on E.ID_REGDESPESA = D.ID_PARENTE\n" +
                         "inner join CONTABIL_DESPESA M on M.ID_REGDESPESA = E.ID_PARENTE\n" + 
                         "inner join CONTABIL_DESPESA G on G.ID_REGDESPESA = M.ID_PARENTE\n" +
                         "inner join CONTABIL_DESPESA C on C.ID_REGDESPESA = G.ID_PARENTE\n" + 
                         "where FH.ID_EXERCICIO = " + Global.exercicio + " and G.ID_PARENTE = "+id_grupo+"\n" +
                         "group by G.ID_DESPESA, G.NOME order by 1";
            ResultSet qry = stmt.executeQuery(sql);
            tabela tab = null;
            while (qry.next()) {
                tab = new tabela();
                // The three-space indent marks a group under its category in the ESPECIFICAÇÕES
                // column. The amount goes to col2, which is printed as GRUPO.
                tab.setCol1("   " + qry.getString("NOME"));
                tab.setCol2(Util.parseSqlToBrFloat(qry.getString("TOTAL")));
                lista.add(tab);
            }
            stmt.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }    
    
    /**
     * One printed row: col1 is the specification text, col2 the group amount and col3 the category
     * amount. A column left unset stays null.
     */
    public class tabela {
        private String col1;
        private String col2;
        private String col3;

        public String getCol1() {
            return col1;
        }

        public void setCol1(String col1) {
            this.col1 = col1;
        }

        public String getCol2() {
            return col2;
        }

        public void setCol2(String col2) {
            this.col2 = col2;
        }

        public String getCol3() {
            return col3;
        }

        public void setCol3(String col3) {
            this.col3 = col3;
        }
    }    
    
}
