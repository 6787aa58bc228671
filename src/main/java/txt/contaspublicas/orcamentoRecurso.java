/*
 * Builds a plain-text report of planned expenditure by funding resource, with each resource broken
 * down by application code, and writes it into a Swing text area. montarTxt prints the body's name
 * and year and calls getRecurso. For each resource, getRecurso calls getAplicacao, and both append
 * rows to the shared lista so that each resource is followed by its application lines. The print
 * loop then writes two columns and sums the amounts. Queries filter on the year passed to the
 * constructor and share one connection, which is closed once the report is written.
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

public class orcamentoRecurso {
    private int ano;
    private Acesso acesso;
    private Connection transacao;
    /**
     * Rows in print order: a resource heading followed directly by its application rows.
     */
    private List lista = new ArrayList();
    
    /**
     * The exercicio given here becomes the year filter in both queries and the year shown in the
     * title.
     */
    public orcamentoRecurso(Acesso acesso, int exercicio) {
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
            qry.next();
            txt = qry.getString("NOME") + " - OR\u00c7AMENTO ANUAL: "+ano+"\n";
            txtArq.append(txt);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Fills lista, and must run before the print loop.
        getRecurso();
        txtArq.append(".----------------------------------------------------------------------------------.\n");
        txtArq.append("|                  DEMONSTRA\u00c7\u00c3O DA DESPESA POR FONTES DE RECURSOS                  |\n");
        txtArq.append("|------------------------------------------------------------------.---------------|\n");        
        txtArq.append("| ESPECIFICA\u00c7\u00d5ES                                                   |    OR\u00c7ADA     |\n");
        txtArq.append("|------------------------------------------------------------------|---------------|\n");
        for (int i = 0; i < lista.size(); i++) {
            tabela lin = (tabela)lista.get(i);
            txtArq.append("|" + Util.Texto.alinharEsquerda(lin.getCol1(), 66) + "|" + 
                                Util.Texto.alinharDireita(lin.getCol2(), 15) + "|\n");
            // Resource headings hold empty text in col2, and only application rows carry amounts.
            // The total is therefore the sum of the application lines, for example 120 + 80 = 200
            // for one resource with two applications.
            vl_total2 += Util.parseBrStrToDouble(lin.getCol2());
        }
        txtArq.append("|                                                                  |               |\n");
        txtArq.append("|------------------------------------------------------------------|---------------|\n");
        txtArq.append("|TOTAIS GERAIS .....                                               |" + Util.Texto.alinharDireita(Util.parseSqlToBrFloat(vl_total2), 15) + "|\n");
        txtArq.append("--- Fornecedor Exemplo Sistemas Contabeis ------------------------------------------\n");
        txtArq.append("\n");
        // Closes the connection taken in the constructor, so montarTxt serves one report per
        // instance.
        try {
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }        
    }
    
    private double vl_total2 = 0;
    private void getRecurso() {
        try {
            Statement stmt = transacao.createStatement();
            // Fichas are grouped by their resource, in resource ID order. Each heading shows the
            // ID and name in col1 and no amount, and the summed TOTAL goes unused here.
            String sql = "select R.ID_RECURSO, R.NOME, SUM(FH.VL_ORCADA) AS TOTAL\n" +
                         "from CONTABIL_FICHA_DESPESA FH\n" +
                         "inner join CONTABIL_RECURSO R on R.ID_RECURSO = FH.ID_RECURSO\n" +
                         "where FH.ID_EXERCICIO = " + ano + "\n" + 
                         "group by R.ID_RECURSO, R.NOME\n" +
                         "order by 1";
            ResultSet qry = stmt.executeQuery(sql);
            tabela tab = null;
            while (qry.next()) {
                tab = new tabela();
                tab.setCol1(qry.getString("ID_RECURSO") + " " + qry.getString("NOME"));
                tab.setCol2("");
                lista.add(tab);
                // Adds this resource's application lines before the next resource heading is read.
                getAplicacao(qry.getString("ID_RECURSO"));
            }
            stmt.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Códigos de aplicação usados nas fichas do recurso informado
    private void getAplicacao(String id_recurso) {
        try {
            Statement stmt = transacao.createStatement();
            // The application code on each ficha is looked up in the same resource table under
            // alias A. Only fichas of the given resource and year are summed, grouped per
            // application code in ID order.
            String sql = "select A.ID_RECURSO, A.NOME, SUM(FH.VL_ORCADA) AS TOTAL\n" +
                         "from CONTABIL_FICHA_DESPESA FH\n" +
                         "inner join CONTABIL_RECURSO A on A.ID_RECURSO = FH.ID_APLICACAO\n" +
                         "where FH.ID_EXERCICIO = " + ano + " and FH.ID_RECURSO = " + Util.quotarStr(id_recurso) + "\n" + 
                         "group by A.ID_RECURSO, A.NOME\n" +
                         "order by 1";
            ResultSet qry = stmt.executeQuery(sql);
            tabela tab = null;
            while (qry.next()) {
                tab = new tabela();
                // The three-space indent nests the application line under its resource heading.
                // The amount goes to col2, the ORÇADA column.
                tab.setCol1("   " + qry.getString("ID_RECURSO") + " " + qry.getString("NOME"));
                tab.setCol2(Util.parseSqlToBrFloat(qry.getString("TOTAL")));
                lista.add(tab);
            }
            stmt.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }    
    
    /**
     * One printed row: col1 is the ID and name text, and col2 is the formatted amount, or empty
     * text for a resource heading.
     */
    public class tabela {
    	private String col1;
    	private String col2;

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
    }    
    
}
