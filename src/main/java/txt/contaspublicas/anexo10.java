/*
 * Builds a fixed-width text report that compares budgeted revenue with collected revenue for the
 * current organ, and writes it into a JTextArea. montaAnexo10 prints the organ name and then calls
 * getReceita. getReceita fills lista with one row per revenue group, and after each group getFonte
 * appends that group's indented child rows. The group rows also add up into the vl_total fields,
 * which are printed as the closing line. The transaction is closed at the end of montaAnexo10, so
 * each instance produces one report.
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

public class anexo10 {
  
  /**
   * Appears only in the printed title; every query filters by Global.exercicio instead.
   */
  private int ano;
  /**
   * Holds tabela rows in print order: each group row is followed directly by its child rows.
   */
  private List lista = new ArrayList();
  private Connection transacao;
  /**
   * The four totals are summed only from group rows in getReceita; child rows from getFonte are
   * never added, so no amount is counted twice.
   */
  private double vl_total2 = 0.0D;
  private double vl_total3 = 0.0D;
  private double vl_total4 = 0.0D;
  private double vl_total5 = 0.0D;
  
  public anexo10(Acesso a, int ano) {
    this.ano = ano;
    // This one transaction serves every query in the report and is closed by montaAnexo10.
    this.transacao = a.novaTransacao();
  }
  
  public void montaAnexo10(JTextArea txtArq) {
    txtArq.setText("");
    try {
      String sql = "select NOME from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
      Statement stmt = this.transacao.createStatement();
      ResultSet qry = stmt.executeQuery(sql);
      // The result of next() is not checked, so a matching organ row is assumed to exist; any
      // failure here is rethrown as a RuntimeException.
      qry.next();
      txtArq.append(qry.getString("NOME") + "\n");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    // Must run before the table body is printed, because it fills lista and the vl_total fields
    // that the loop and the totals line read.
    getReceita();
    txtArq.append("ANEXO 10 - COMPARATIVO DA RECEITA PREVISTA COM A REALIZADA " + this.ano + "\n");
    txtArq.append(".-------------------------------------------------.-------------------.-------------------.---------------------------------------.\n");
    txtArq.append("|                                                 |                   |                   |      D  I  F  E  R  E  N  \u00c7  A  S     |\n");
    txtArq.append("|                T  \u00cd  T  U  L  O  S              |      OR\u00c7ADA       |    ARRECADADA     |-------------------.-------------------|\n");
    txtArq.append("|                                                 |                   |                   |     PARA MAIS     |   PARA MENOS      |\n");
    txtArq.append("|-------------------------------------------------|-------------------|-------------------|-------------------|-------------------|\n");
    for (int i = 0; i < this.lista.size(); i++) {
      tabela lin = (tabela)this.lista.get(i);
      // Title is left-aligned to 49 characters and each amount is right-aligned to 19, matching
      // the dash widths of the header lines above.
      txtArq.append("|" + Util.Texto.alinharEsquerda(lin.getCol1(), 49) + "|" + 
        Util.Texto.alinharDireita(Util.parseSqlToBrFloat(Double.valueOf(lin.getCol2())), 19) + "|" + 
        Util.Texto.alinharDireita(Util.parseSqlToBrFloat(Double.valueOf(lin.getCol3())), 19) + "|" + 
        Util.Texto.alinharDireita(Util.parseSqlToBrFloat(Double.valueOf(lin.getCol4())), 19) + "|" + 
        Util.Texto.alinharDireita(Util.parseSqlToBrFloat(Double.valueOf(lin.getCol5())), 19) + "|\n");
    }
    txtArq.append("|                                                 |                   |                   |                   |                   |\n");
    txtArq.append("|-------------------------------------------------|-------------------|-------------------|-------------------|-------------------|\n");
    // Prints only the group-level sums built in getReceita.
    txtArq.append("| TOTAIS GERAIS .....                             |" + 
      Util.Texto.alinharDireita(Util.parseSqlToBrFloat(Double.valueOf(this.vl_total2)), 19) + "|" + 
      Util.Texto.alinharDireita(Util.parseSqlToBrFloat(Double.valueOf(this.vl_total3)), 19) + "|" + 
      Util.Texto.alinharDireita(Util.parseSqlToBrFloat(Double.valueOf(this.vl_total4)), 19) + "|" + 
      Util.Texto.alinharDireita(Util.parseSqlToBrFloat(Double.valueOf(this.vl_total5)), 19) + "|\n");
    
    txtArq.append("--- Fornecedora Exemplo Sistemas Contabeis ----------------------------------------------------------------------------------------\n");
    txtArq.append("\n");
    try
    {
      // A close failure is only printed; after this point the instance cannot run queries again.
      this.transacao.close();
    } catch (SQLException ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Adds one row per revenue group (budgeted, collected, over, under) to lista and updates the
   * four totals, then calls getFonte for that group's children.
   */
  private void getReceita()
  {
    try {
      Statement stmt_rec = this.transacao.createStatement();
      
      // The join chain climbs from a ficha's account D through five parents to U, and the join to
      // C keeps only fichas whose U itself has a parent; VL_ORCADA is summed per U.
      String sql = "select U.ID_REGRECEITA, U.NOME, SUM(FH.VL_ORCADA) AS TOTAL\nfrom CONTABIL_FICHA_RECEITA FH\ninner join CONTABIL_RECEITA D on D.ID_REGRECEITA = FH.ID_REGRECEITA\ninner join CONTABIL_RECEITA S on S.ID_REGRECEITA = D.ID_PARENTE\ninner join CONTABIL_RECEITA A on A.ID_REGRECEITA = S.ID_PARENTE\ninner join CONTABIL_RECEITA R on R.ID_REGRECEITA = A.ID_PARENTE\ninner join CONTABIL_RECEITA F on F.ID_REGRECEITA = R.ID_PARENTE\ninner join CONTABIL_RECEITA U on U.ID_REGRECEITA = F.ID_PARENTE\ninner join CONTABIL_RECEITA C on C.ID_REGRECEITA = U.ID_PARENTE\nwhere FH.ID_ORGAO = " +Util.quotarStr(Global.Orgao.id) + " and FH.ID_EXERCICIO = " + Global.exercicio + "\n" + 
      "group by U.ID_REGRECEITA, U.NOME";
      
      ResultSet qry_rec = stmt_rec.executeQuery(sql);
      tabela tab = null;
      while (qry_rec.next()) {
        // Collected amount for the same U, summed from the receipt entries of fichas with the same
        // organ and exercise; this query has no join to C.
        sql = "select SUM(L.VALOR) AS TOTAL\nfrom CONTABIL_LANCTO_RECEITA L\ninner join CONTABIL_FICHA_RECEITA FH on FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO\ninner join CONTABIL_RECEITA D on D.ID_REGRECEITA = FH.ID_REGRECEITA\ninner join CONTABIL_RECEITA S on S.ID_REGRECEITA = D.ID_PARENTE\ninner join CONTABIL_RECEITA A on A.ID_REGRECEITA = S.ID_PARENTE\ninner join CONTABIL_RECEITA R on R.ID_REGRECEITA = A.ID_PARENTE\ninner join CONTABIL_RECEITA F on F.ID_REGRECEITA = R.ID_PARENTE\ninner join CONTABIL_RECEITA U on U.ID_REGRECEITA = F.ID_PARENTE\nwhere FH.ID_ORGAO = " +Util.quotarStr(Global.Orgao.id) + " and FH.ID_EXERCICIO = " + Global.exercicio + "\n" + 
        "and U.ID_REGRECEITA = " + qry_rec.getString("ID_REGRECEITA");
        
        Statement stmt_tot = this.transacao.createStatement();
        ResultSet qry_tot = stmt_tot.executeQuery(sql);
        qry_tot.next();
        
        // If no entries match, SUM yields SQL NULL and getDouble returns 0.0, so the group shows
        // zero collected.
        double vl_arrecada = qry_tot.getDouble("TOTAL");
        
        tab = new tabela();
        tab.setCol1(qry_rec.getString("NOME"));
        tab.setCol2(qry_rec.getDouble("TOTAL"));
        tab.setCol3(vl_arrecada);
        this.vl_total2 += qry_rec.getDouble("TOTAL");
        this.vl_total3 += vl_arrecada;
        
        // Example: budgeted 1000 and collected 1200 give a result of -200, so vl_mais = 200 and
        // vl_menos = 0. Budgeted 1000 and collected 800 give 200, so vl_menos = 200. When the two
        // are equal, both are 0.
        double vl_resultado = qry_rec.getDouble("TOTAL") - vl_arrecada;double vl_mais = 0.0D;double vl_menos = 0.0D;
        // In this branch vl_resultado is always negative, so its absolute value is taken; in the
        // else branch it is zero or positive.
        if (qry_rec.getDouble("TOTAL") < vl_arrecada) {
          if (vl_resultado < 0.0D) vl_mais = vl_resultado * -1.0D; else
            vl_mais = vl_resultado;
          this.vl_total4 += vl_mais;
        } else {
          if (vl_resultado < 0.0D) vl_menos = vl_resultado * -1.0D; else
            vl_menos = vl_resultado;
          this.vl_total5 += vl_menos;
        }
        tab.setCol4(vl_mais);
        tab.setCol5(vl_menos);
        this.lista.add(tab);
        // Called after this group's row is added, so the child rows land right below their group
        // in lista.
        getFonte(qry_rec.getString("ID_REGRECEITA"));
      }
      
      stmt_rec.close();
    } catch(Exception e) {
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Adds one indented row per child of the given group. F sits four parents above each ficha's
   * account, and F.ID_PARENTE must equal id_receita, which is concatenated into the SQL without
   * quotes.
   */
  private void getFonte(String id_receita) {
    try {
      Statement stmt_fon = this.transacao.createStatement();
      
      // Unlike getReceita, this query has no U and C joins; only the parent id links the children
      // to their group.
      String sql = "select F.ID_REGRECEITA, F.NOME, SUM(FH.VL_ORCADA) AS TOTAL\nfrom CONTABIL_FICHA_RECEITA FH\ninner join CONTABIL_RECEITA D on D.ID_REGRECEITA = FH.ID_REGRECEITA\ninner join CONTABIL_RECEITA S on S.ID_REGRECEITA = D.ID_PARENTE\ninner join CONTABIL_RECEITA A on A.ID_REGRECEITA = S.ID_PARENTE\ninner join CONTABIL_RECEITA R on R.ID_REGRECEITA = A.ID_PARENTE\ninner join CONTABIL_RECEITA F on F.ID_REGRECEITA = R.ID_PARENTE\n" + 
      "where FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and FH.ID_EXERCICIO = " + Global.exercicio + "\n" + 
      "and F.ID_PARENTE = " + id_receita + "\n" + 
      "group by F.ID_REGRECEITA, F.NOME";
      
      ResultSet qry_fon = stmt_fon.executeQuery(sql);
      tabela tab = null;
      while (qry_fon.next()) {
        // Collected amount for one child F, summed over the entries of fichas under it for the
        // current organ and exercise.
        sql = "select SUM(L.VALOR) AS TOTAL\nfrom CONTABIL_LANCTO_RECEITA L\ninner join CONTABIL_FICHA_RECEITA FH on FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO\ninner join CONTABIL_RECEITA D on D.ID_REGRECEITA = FH.ID_REGRECEITA\ninner join CONTABIL_RECEITA S on S.ID_REGRECEITA = D.ID_PARENTE\ninner join CONTABIL_RECEITA A on A.ID_REGRECEITA = S.ID_PARENTE\ninner join CONTABIL_RECEITA R on R.ID_REGRECEITA = A.ID_PARENTE\ninner join CONTABIL_RECEITA F on F.ID_REGRECEITA = R.ID_PARENTE\nwhere FH.ID_ORGAO = " +Util.quotarStr(Global.Orgao.id) + " and FH.ID_EXERCICIO = " + Global.exercicio + "\n" + 
          "and F.ID_REGRECEITA = " + qry_fon.getString("ID_REGRECEITA");
        
        // Writes each per-child query to standard output.
        System.out.println(sql);
        Statement stmt_tot = this.transacao.createStatement();
        ResultSet qry_tot = stmt_tot.executeQuery(sql);
        qry_tot.next();
        
        // A child with no entries gets 0.0 here, because the SQL NULL sum reads back as zero.
        double vl_arrecada = qry_tot.getDouble("TOTAL");
        
        tab = new tabela();
        // The two leading spaces indent child titles under their group in the 49-character title
        // column.
        tab.setCol1("  " + qry_fon.getString("NOME"));
        tab.setCol2(qry_fon.getDouble("TOTAL"));
        tab.setCol3(vl_arrecada);
        
        // Same over/under split as in getReceita, but these amounts are not added to the totals.
        double vl_resultado = qry_fon.getDouble("TOTAL") - vl_arrecada;double vl_mais = 0.0D;double vl_menos = 0.0D;
        if (qry_fon.getDouble("TOTAL") < vl_arrecada) {
          if (vl_resultado < 0.0D) vl_mais = vl_resultado * -1.0D; else
            vl_mais = vl_resultado;
        } else if (vl_resultado < 0.0D) vl_menos = vl_resultado * -1.0D; else {
          vl_menos = vl_resultado;
        }
        tab.setCol4(vl_mais);
        tab.setCol5(vl_menos);
        this.lista.add(tab);
      }
      // Closes only the outer statement; the per-row statements stay with the transaction until
      // montaAnexo10 closes it.
      stmt_fon.close();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  
  /**
   * One report line: col1 is the title, col2 budgeted, col3 collected, col4 the excess ("para
   * mais") and col5 the shortfall ("para menos"). As an inner class, each instance is created from
   * within an anexo10.
   */
  public class tabela
  {
    private String col1;
    
    private double col2;
    private double col3;
    private double col4;
    private double col5;
    
    public tabela() {}
    
    public String getCol1()
    {
      return this.col1;
    }
    
    public void setCol1(String col1) {
      this.col1 = col1;
    }
    
    public double getCol2() {
      return this.col2;
    }
    
    public void setCol2(double col2) {
      this.col2 = col2;
    }
    
    public double getCol3() {
      return this.col3;
    }
    
    public void setCol3(double col3) {
      this.col3 = col3;
    }
    
    public double getCol4() {
      return this.col4;
    }
    
    public void setCol4(double col4) {
      this.col4 = col4;
    }
    
    public double getCol5() {
      return this.col5;
    }
    
    public void setCol5(double col5) {
      this.col5 = col5;
    }
  }
}
