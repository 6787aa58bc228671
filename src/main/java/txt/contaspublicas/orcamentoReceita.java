/*
 * Builds a plain-text report of forecast revenue in three nested levels and writes it into a Swing
 * text area. montarTxt prints the body's name and year, then calls getReceita. getReceita calls
 * getFonte for each of its rows, and getFonte calls getSubAlinea for each of its rows. All three
 * append to the shared lista depth-first, so every top-level row is followed by its sources, and
 * every source by its fichas. The print loop places each level's amount in its own column and
 * totals the top-level column. Only fichas with TIPO_FICHA 'O' for Global.exercicio are read, and
 * the single connection is closed once the report is written.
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

public class orcamentoReceita {
    private int ano;
    private Acesso acesso;
    private Connection transacao;
    /**
     * Rows in print order, built depth-first by getReceita, getFonte and getSubAlinea.
     */
    private List lista = new ArrayList();
    
    /**
     * Opens the connection that every query in this instance uses. montarTxt closes it at the end.
     */
    public orcamentoReceita(Acesso acesso, int exercicio) {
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
            // Only the first row supplies the title. A failure is rethrown unchecked before any
            // table text is written.
            qry.next();
            txt = qry.getString("NOME") + " - OR\u00c7AMENTO ANUAL: "+ano+"\n";
            txtArq.append(txt);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Fills lista, and must run before the print loop below.
        getReceita();
        txtArq.append(".------------------------------------------------------------------------------------------------------------------.\n");
        txtArq.append("|                                           DEMONSTRA\u00c7\u00c3O DA RECEITA                                                |\n");
        txtArq.append("|---.--------------------------------------------------------------.-----------------------------------------------|\n");
        txtArq.append("|   |                                                              |              PREVIS\u00d5ES DA RECEITA             |\n");
        txtArq.append("|No.| ESPECIFICA\u00c7\u00d5ES                                               |---------------.---------------.---------------|\n");
        txtArq.append("|   |                                                              |   SUBALINEA   |     FONTES    |  CATEGORIA    |\n");
        txtArq.append("|---|--------------------------------------------------------------|---------------|---------------|---------------|\n");        

        // Column mapping: col1 is the ficha number (right-aligned in 3), col2 the name
        // (left-aligned in 62), col3 SUBALINEA, col4 FONTES and col5 CATEGORIA. Each level fills
        // only its own amount column with a number and sets the other amount columns to empty
        // text.
        for (int i = 0; i < lista.size(); i++) {
            tabela lin = (tabela)lista.get(i);
            txtArq.append("|" + Util.Texto.alinharDireita(lin.getCol1(), 3) + "|" + 
                                Util.Texto.alinharEsquerda(lin.getCol2(), 62) + "|" +
                                Util.Texto.alinharDireita(lin.getCol3(), 15) + "|" +
                                Util.Texto.alinharDireita(lin.getCol4(), 15) + "|" +
                                Util.Texto.alinharDireita(lin.getCol5(), 15) + "|\n");
            // Only getReceita rows put an amount in col5, so the general total is the sum of the
            // top-level rows. For example, two top-level rows of 500 and 300 give 800.
            vl_total5 += Util.parseBrStrToDouble(lin.getCol5());
        }
        txtArq.append("|   |                                                                                              |               |\n");
        txtArq.append("|---|----------------------------------------------------------------------------------------------|---------------|\n");
        txtArq.append("|   |TOTAIS GERAIS .....                                                                           |" + Util.Texto.alinharDireita(Util.parseSqlToBrFloat(vl_total5), 15) + "|\n");
        txtArq.append("--- Fornecedor Exemplo Sistemas Contabeis -------------------------------------------------------------------------\n");
        txtArq.append("\n");
        // After this the instance's connection is gone, so a second report needs a new object.
        try {
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }        
    }
    
    /**
     * Running total of the CATEGORIA column, filled by the print loop.
     */
    private double vl_total5 = 0;
    // Sobe a hierarquia da receita da ficha até o nível logo abaixo da categoria
    private void getReceita() {
        try {
            Statement stmt = transacao.createStatement();
            // From each ficha's item D, the joins climb six parent links (S, A, R, F, U, C), and
            // amounts are summed per U. Because of the join to C, a U node is listed only when it
            // has a parent above it. Rows come in U ID order, with the name in col2 and the total
            // in col5.
            String sql = "select U.ID_REGRECEITA, U.NOME, SUM(FH.VL_ORCADA) AS TOTAL\n" +
                         "from CONTABIL_FICHA_RECEITA FH\n" +
                         "inner join CONTABIL_RECEITA D on D.ID_REGRECEITA = FH.ID_REGRECEITA\n" + 
                         "inner join CONTABIL_RECEITA S on S.ID_REGRECEITA = D.ID_PARENTE\n" +
                         "inner join CONTABIL_RECEITA A on A.ID_REGRECEITA = S.ID_PARENTE\n" + 
                         "inner join CONTABIL_RECEITA R on R.ID_REGRECEITA = A.ID_PARENTE\n" +
                         "inner join CONTABIL_RECEITA F on F.ID_REGRECEITA = R.ID_PARENTE\n" + 
                         "inner join CONTABIL_RECEITA U on U.ID_REGRECEITA = F.ID_PARENTE\n" + 
                         "inner join CONTABIL_RECEITA C on C.ID_REGRECEITA = U.ID_PARENTE\n" + 
                         "where FH.TIPO_FICHA = 'O' and FH.ID_EXERCICIO = " + Global.exercicio + "\n" +                          
                         "group by U.ID_REGRECEITA, U.NOME order by 1";
            ResultSet qry = stmt.executeQuery(sql);
            tabela tab = null;
            while (qry.next()) {
                tab = new tabela();
                tab.setCol1("");
                tab.setCol2(qry.getString("NOME"));
                tab.setCol3("");
                tab.setCol4("");
                tab.setCol5(Util.parseSqlToBrFloat(qry.getString("TOTAL")));
                lista.add(tab);
                // Descends into this U node's sources before the next U row is read.
                getFonte(qry.getString("ID_REGRECEITA"));
            }
            stmt.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lists the F nodes directly under the given U node and sums the planned amount of the fichas
     * below each one. Each row puts the name in col2 and the amount in col4 (FONTES), then calls
     * getSubAlinea. The id is placed into the SQL as a bare value.
     */
    private void getFonte(String id_registro) {
        try {
            Statement stmt = transacao.createStatement();
            String sql = "select F.ID_REGRECEITA, F.NOME, SUM(FH.VL_ORCADA) AS TOTAL\n" +
                         "from CONTABIL_FICHA_RECEITA FH\n" +
                         "inner join CONTABIL_RECEITA D on D.ID_REGRECEITA = FH.ID_REGRECEITA\n" + 
                         "inner join CONTABIL_RECEITA S on S.ID_REGRECEITA = D.ID_PARENTE\n" +
                         "inner join CONTABIL_RECEITA A on A.ID_REGRECEITA = S.ID_PARENTE\n" + 
                         "inner join CONTABIL_RECEITA R on R.ID_REGRECEITA = A.ID_PARENTE\n" +
                         "inner join CONTABIL_RECEITA F on F.ID_REGRECEITA = R.ID_PARENTE\n" + 
                         "inner join CONTABIL_RECEITA U on U.ID_REGRECEITA = F.ID_PARENTE\n" +
                         "where FH.TIPO_FICHA = 'O' and FH.ID_EXERCICIO = " + Global.exercicio + "\n" +                          
                         "and F.ID_PARENTE = "+id_registro+"\n" +
                         "group by F.ID_REGRECEITA, F.NOME order by 1";
            ResultSet qry = stmt.executeQuery(sql);
            tabela tab = null;
            while (qry.next()) {
                tab = new tabela();
                tab.setCol1("");
                tab.setCol2(qry.getString("NOME"));
                tab.setCol3("");
                tab.setCol4(Util.parseSqlToBrFloat(qry.getString("TOTAL")));
                tab.setCol5("");
                lista.add(tab);
                // Adds the fichas under this source right after its row, so they print beneath it.
                getSubAlinea(qry.getString("ID_REGRECEITA"));
            }
            stmt.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }    
    
    // Lista as fichas com valor orçado positivo sob a fonte informada
    private void getSubAlinea(String id_registro) {
        try {
            Statement stmt = transacao.createStatement();
            // Filters on R.ID_PARENTE, meaning R is a direct child of the given F node. Results
            // are grouped per ficha and item name, so a ficha prints once with its own number in
            // col1, and rows come in ficha ID order.
            String sql = "select FH.ID_FICHA, D.NOME, SUM(FH.VL_ORCADA) AS TOTAL\n" +
                         "from CONTABIL_FICHA_RECEITA FH\n" +
                         "inner join CONTABIL_RECEITA D on D.ID_REGRECEITA = FH.ID_REGRECEITA\n" + 
                         "inner join CONTABIL_RECEITA S on S.ID_REGRECEITA = D.ID_PARENTE\n" +
                         "inner join CONTABIL_RECEITA A on A.ID_REGRECEITA = S.ID_PARENTE\n" + 
                         "inner join CONTABIL_RECEITA R on R.ID_REGRECEITA = A.ID_PARENTE\n" +
                         "inner join CONTABIL_RECEITA F on F.ID_REGRECEITA = R.ID_PARENTE\n" + 
                         "inner join CONTABIL_RECEITA U on U.ID_REGRECEITA = F.ID_PARENTE\n" +
                         "where FH.TIPO_FICHA = 'O' and FH.ID_EXERCICIO = " + Global.exercicio + "\n" +                          
                         "and R.ID_PARENTE = "+id_registro+"\n" +
                         "group by FH.ID_FICHA, D.NOME order by 1";
            ResultSet qry = stmt.executeQuery(sql);
            tabela tab = null;
            while (qry.next()) {
                // Fichas whose summed amount is zero or negative are left out of the listing. For
                // example, a ficha totalling 0 gets no line, while the source row above it still
                // shows the full sum from getFonte.
                if (qry.getDouble("TOTAL") > 0) {
                    tab = new tabela();
                    tab.setCol1(qry.getString("ID_FICHA"));
                    tab.setCol2(qry.getString("NOME"));
                    // The ficha's amount goes to col3, which is printed under SUBALINEA.
                    tab.setCol3(Util.parseSqlToBrFloat(qry.getString("TOTAL")));
                    tab.setCol4("");
                    tab.setCol5("");
                    lista.add(tab);
                }
            }
            stmt.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }    
    
    
    /**
     * One printed row: col1 is the ficha number, col2 the name, and col3 to col5 the amounts for
     * the SUBALINEA, FONTES and CATEGORIA columns. The print loop reads only col1 to col5.
     */
    public class tabela {
        private String col1;
        private String col2;
        private String col3;
        private String col4;
        private String col5;
        private String col6;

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

        public String getCol4() {
            return col4;
        }

        public void setCol4(String col4) {
            this.col4 = col4;
        }

        public String getCol5() {
            return col5;
        }

        public void setCol5(String col5) {
            this.col5 = col5;
        }

        public String getCol6() {
            return col6;
        }

        public void setCol6(String col6) {
            this.col6 = col6;
        }
    }    
    
}
