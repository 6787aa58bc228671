/*
 * Builds a side panel of five link labels that act on the extra sub-empenhos held by the
 * SubEmpenhoExtra instance given to the constructor: printing, a listing, a GRD report, marking
 * records as printed, and a plain-text print. Each click handler reads the current selection or
 * key from that instance and runs its queries through the shared Acesso. The plain-text handler is
 * the longest path. It loads the organ header and one empenho row by ID_REGEMPENHO, then calls the
 * private lookup helpers for due date, retentions, cancellations, supplier type, bank, RCMS data
 * and convênio law. It joins all of this into one multi-line string and shows it in
 * DlgTextoSemFormatacao. Many of the queries filter by Global.Orgao.id and Global.exercicio, so
 * they read whichever organ and exercise are current when the click happens.
 */
package contabil.empenho;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyLinkLabel;
import componente.Extenso;
import componente.Util;

import comum.DlgTextoSemFormatacao;
import comum.Funcao;

import contabil.Global;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptGrdExtra;

public class SubEmpenhoExtraMnu extends javax.swing.JPanel {
  
  /**
   * Database access behind every query and update in this panel; it is set once in the
   * constructor.
   */
  private Acesso acesso;
  /**
   * Supplies the selection each handler acts on: getChaveSelecao for the GRD, getSelecionados for
   * printing and getEmpenho for the text print.
   */
  private SubEmpenhoExtra subEmpenhoExtra;
  private boolean verifica = false;

  public static abstract class Callback {
    public abstract int acao();
  }
  
  /**
   * initComponents runs before the two fields are assigned. That order is safe because the
   * listeners it registers only read acesso and subEmpenhoExtra when a label is clicked.
   */
  public SubEmpenhoExtraMnu(Acesso acesso, SubEmpenhoExtra subEmpenhoExtra) {
    initComponents();
    this.acesso = acesso;
    this.subEmpenhoExtra = subEmpenhoExtra;
  }
  
  /**
   * Detaches the panel from whatever container holds it. Nothing happens when it has no parent, so
   * calling it twice is harmless.
   */
  public void fechar() {
    if (getParent() != null)
      getParent().remove(this);
  }
  
  /**
   * Returns the due date of the empenho's latest liquidation, or "" when none applies. The first
   * query sums the liquidations of the empenho in the current organ and exercise. For example,
   * liquidations of 100.00 and 50.00 give 150.00, so the second query runs.
   */
  private String getVencimento(String id) {
    String sql = ""
            + "SELECT SUM(L.VALOR)\n"
            + "FROM CONTABIL_LIQUIDACAO L\n"
            + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
            + "WHERE E.ID_EMPENHO = " + id + "\n"
            + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
            + "AND E.ID_EXERCICIO = " + Global.exercicio;
    EddyDataSource.Query qry = acesso.newQuery(sql);
    qry.next();
    
    // The second query only runs when the summed value is above zero. A net of zero, for example
    // 100.00 and -100.00, returns "", and the caller then falls back to the empenho's own
    // VENCIMENTO.
    if (qry.getDouble(1) > 0){
      // Picks the liquidation with the highest ID_LIQUIDACAO among those of this empenho, organ
      // and exercise, and reads its VENCIMENTO. So "latest" means highest id, not latest date.
      sql = ""
              + "SELECT LL.VENCIMENTO\n"
              + "FROM CONTABIL_LIQUIDACAO LL\n"
              + "WHERE LL.ID_LIQUIDACAO =\n"
              + "( SELECT MAX(L.ID_LIQUIDACAO)\n"
              + "FROM CONTABIL_LIQUIDACAO L\n"
              + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
              + "WHERE E.ID_EMPENHO = " + id + "\n"
              + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
              + "AND E.ID_EXERCICIO = " + Global.exercicio + ")";
      qry = acesso.newQuery(sql);
      if (qry.next())
        return qry.getString("VENCIMENTO");
      else
        return "";
    } else {
      return "";
    }
  }
  
  /**
   * Returns the NOME of the modality with this id from the first row of getMatrizPura, or "" when
   * no row matches.
   */
  private String getModalidade(int id){
    String out = ""; 
    String sql = "SELECT NOME FROM LICITACAO_MODALIDADE L\n"
            + "WHERE ID_MODALIDADE = " + id;
    Vector v = acesso.getMatrizPura(sql);
    if(v.size() > 0)
      out = ((Object[]) v.get(0))[0].toString();
    return out;
  }

  /**
   * Returns the resource of a expense ficha as one string of ID_RECURSO, a space and the resource
   * name, joined in SQL. It yields "" when the ficha does not exist in the current exercise and
   * organ.
   */
  private String getRecurso(int id){
    String out = "";
    String sql = "SELECT R.ID_RECURSO||' '||R.NOME FROM CONTABIL_FICHA_DESPESA FH\n"
            + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
            + "WHERE FH.ID_FICHA = " + id + " AND FH.ID_EXERCICIO = " + Global.exercicio
            + " AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    Vector v = acesso.getMatrizPura(sql);
    if(v.size() > 0)
      out = ((Object[]) v.get(0))[0].toString();
    return out;
  }

  /**
   * The eight name/cargo fields below are filled only by getFuncional. They hold the signer names
   * and titles for the current exercise and keep their previous values when a lookup finds no row.
   */
  private String nome_autorizacao = "";
  private String nome_autorizacao_cargo = "";
  
  private String nome_contador = "";
  private String nome_contador_cargo = "";

  private String nome_autorizacao_pagto = "";
  private String nome_autorizacao_pagto_cargo = "";
  
  private String nome_tesouraria = "";
  private String nome_tesouraria_cargo = "";

  /**
   * Returns "F S.P NAME" for a program: the parent function code and the sub-function code
   * concatenated, then ".", the program id, a space and the program name. For example "04" + "122"
   * + "." + "0002" + " Gestão" gives "04122.0002 Gestão". It returns null for a null or empty id
   * or when nothing matches. As a side effect it sets the signer fields.
   */
  private String getFuncional(String id, String id_funcao) {
    String out;
    if(id == null || id.length() == 0) {
      out = null;
    } else {
      // Joins the program to its sub-function S and to S's parent function F, and takes the signer
      // columns from the EXERCICIO row of the program's exercise. Column 1 is F.ID_FUNCAO, and the
      // branches below test it.
      String sql = "SELECT F.ID_FUNCAO, S.ID_FUNCAO, P.ID_PROGRAMA, P.NOME, E.AUT_DESPESA, E.CARGO_DESPESA, E.CONTADOR, E.CARGO_CONTADOR, E.TESOUREIRO, E.CARGO_TESOUREIRO, E.AUT_PAGTO, E.CARGO_PAGTO, "
              + "E.NOME_FN_DOZE, E.CARGO_FN_DOZE, E.NOME_CONTADOR_FN_DOZE, E.CARGO_CONTADOR_FN_DOZE, E.NOME_TESOUREIRO_FN_DOZE, E.CARGO_TESOUREIRO_FN_DOZE,"
              + "E.NOME_AUT_PAGTO_FN_DOZE, E.CARGO_PAGTO_FN_DOZE, "
              + "E.NOME_FN_DEZ, E.CARGO_FN_DEZ, E.NOME_CONTADOR_FN_DEZ, E.CARGO_CONTADOR_FN_DEZ, E.NOME_TESOUREIRO_FN_DEZ, E.CARGO_TESOUREIRO_FN_DEZ,"
              + "E.NOME_AUT_PAGTO_FN_DEZ, E.CARGO_PAGTO_FN_DEZ, "
              + "E.NOME_FN_OITO, E.CARGO_FN_OITO, E.NOME_CONTADOR_FN_OITO, E.CARGO_CONTADOR_FN_OITO, E.NOME_TESOUREIRO_FN_OITO, E.CARGO_TESOUREIRO_FN_OITO,"
              + "E.NOME_AUT_PAGTO_FN_OITO, E.CARGO_PAGTO_FN_OITO \n"
              + "FROM CONTABIL_PROGRAMA P\n"
              + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = P.ID_REGFUNCAO\n"
              + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
              + "INNER JOIN EXERCICIO E ON E.ID_EXERCICIO = P.ID_EXERCICIO\n"
              + "WHERE P.ID_PROGRAMA = " + Util.quotarStr(id) + " AND P.ID_EXERCICIO = " + Global.exercicio
              + " AND P.ID_REGFUNCAO = " + id_funcao;
      
      EddyDataSource.Query qry = acesso.newQuery(sql);
      
      if(qry.next()) {
        // Parent function codes "12", "10" and "08" each read their own *_FN_DOZE, *_FN_DEZ or
        // *_FN_OITO signer columns. Any other code falls through to the general
        // AUT_DESPESA/CONTADOR/AUT_PAGTO/TESOUREIRO columns.
        if (qry.getString(1).equals("12")) {
          nome_autorizacao = qry.getString("NOME_FN_DOZE");
          nome_autorizacao_cargo = qry.getString("CARGO_FN_DOZE");
          nome_contador = qry.getString("NOME_CONTADOR_FN_DOZE"); //pega nome do Contador
          nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_DOZE");
          nome_autorizacao_pagto = qry.getString("NOME_AUT_PAGTO_FN_DOZE");
          nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_DOZE");
          nome_tesouraria = qry.getString("NOME_TESOUREIRO_FN_DOZE");
          nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO_FN_DOZE");
          
        } else if (qry.getString(1).equals("10")) {
          nome_autorizacao = qry.getString("NOME_FN_DEZ");
          nome_autorizacao_cargo = qry.getString("CARGO_FN_DEZ");
          nome_contador = qry.getString("NOME_CONTADOR_FN_DEZ"); //pega nome do Contador
          nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_DEZ");
          nome_autorizacao_pagto = qry.getString("NOME_AUT_PAGTO_FN_DEZ");
          nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_DEZ");
          nome_tesouraria = qry.getString("NOME_TESOUREIRO_FN_DEZ");
          nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO_FN_DEZ");
          
        } else if (qry.getString(1).equals("08")) {
          nome_autorizacao = qry.getString("NOME_FN_OITO");
          nome_autorizacao_cargo = qry.getString("CARGO_FN_OITO");
          nome_contador = qry.getString("NOME_CONTADOR_FN_OITO"); //pega nome do Contador
          nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_OITO");
          nome_autorizacao_pagto = qry.getString("NOME_AUT_PAGTO_FN_OITO");
          nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_OITO");
          nome_tesouraria = qry.getString("NOME_TESOUREIRO_FN_OITO");
          nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO_FN_OITO");
        } else {
          nome_autorizacao = qry.getString("AUT_DESPESA");
          nome_autorizacao_cargo = qry.getString("CARGO_DESPESA");
          nome_contador = qry.getString("CONTADOR"); //pega nome do Contador
          nome_contador_cargo = qry.getString("CARGO_CONTADOR");
          nome_autorizacao_pagto = qry.getString("AUT_PAGTO");
          nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO");
          nome_tesouraria = qry.getString("TESOUREIRO");
          nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO");
        }
        // Builds the result from columns 1 to 4 in select order. Renaming or reordering the first
        // four selected columns changes this output.
        out = qry.getString(1)+qry.getString(2)+"."+qry.getString(3)+" "+qry.getString(4);
      } else {
        out = null;
      }
    }
    return out;
  }
  
  /**
   * Returns the project id formatted with the mask "#.####", a space and its name. It yields ""
   * when the project is not found for the current exercise and organ.
   */
  private String getProjeto(String id) {
    String sql = "SELECT ID_PROJETO, NOME FROM CONTABIL_PROJETO WHERE ID_PROJETO = " + Util.quotarStr(id)
               + " AND ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    EddyDataSource.Query qry = acesso.newQuery(sql);
    if(qry.next())
      return Util.mascarar("#.####",qry.getString("ID_PROJETO")) + " " + qry.getString("NOME");
    else
      return "";
  }
  
  /**
   * Returns the name of a supplier type, or null for a null or empty id. next() is not checked
   * here, so an id with no FORNECEDOR_TIPO row still reaches getString.
   */
  private String getTipoPessoa(String id){
    String out;
    if (id == null || id.length() == 0){
      out = null;
    }else{
      String sql = "SELECT NOME FROM FORNECEDOR_TIPO WHERE ID_TIPO = " + id;
      EddyDataSource.Query qry = acesso.newQuery(sql);
      qry.next();
      out = qry.getString("NOME");
    }
    return out;
  }

  /**
   * Returns a formatted expense code and name for an ID_REGDESPESA, or null when the id is empty
   * or not found.
   */
  private String getSubelemento(String id){
    String out;
    if (id == null || id.length() == 0){
      out = null;
    }else{
      String sql = "SELECT ID_DESPESA, NOME FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = " + id;
      EddyDataSource.Query qry = acesso.newQuery(sql);
      if(qry.next()){
        // The code mask depends on the current exercise. Before 2013 it has five groups; from 2013
        // on it has an extra three-digit group, "#.#.##.##.##.###".
        if(Global.exercicio < 2013)
          out = Util.mascarar("#.#.##.##.##",qry.getString("ID_DESPESA")) + " " + qry.getString("NOME");
        else
          out = Util.mascarar("#.#.##.##.##.###",qry.getString("ID_DESPESA")) + " " + qry.getString("NOME");
      } else {
        out = null;
      }
    }
    return out;
  }

  /**
   * Returns {ID_RCMS, PRAZO, REQUERENTE} for a purchase, or null for an empty purchase id. When no
   * row matches it returns the three-element array with every slot null. When several rows match,
   * the loop keeps the last one.
   */
  private String[] getRcms(String id) {
    String[] out = new String[3];
    if (id == null || id.length() == 0) {
      out = null;
    } else {
      String sql = "select c.ID_RCMS, r.PRAZO, r.REQUERENTE\n"
              + "from COMPRA c \n"
              + "inner join RCMS r on r.ID_RCMS = c.ID_RCMS and r.ID_ORGAO = c.ID_ORGAO and r.ID_EXERCICIO = c.ID_EXERCICIO\n"
              + "where c.ID_COMPRA = " + Util.quotarStr(id) + "\n"
              + "and c.ID_EXERCICIO = " + Global.exercicio + "\n"
              + "and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
      EddyDataSource.Query qry = acesso.newQuery(sql);
      while(qry.next()) {
        out[0] = qry.getString("ID_RCMS");
        out[1] = qry.getString("PRAZO");
        out[2] = qry.getString("REQUERENTE");
      }
    }
    return out;
  }

  /**
   * Returns the bank name for a FEBRABAN code. It yields "" for a null or empty code or when the
   * code is not found, so callers can concatenate the result directly.
   */
  private String getBanco(String id){
    String out;
    if (id == null || id.length() == 0){
      out = "";
    }else{
      String sql = "SELECT NOME FROM CONTABIL_BANCO WHERE FEBRABAN = " + Util.quotarStr(id);
      EddyDataSource.Query qry = acesso.newQuery(sql);
      if(qry.next())
        out = qry.getString("NOME");
      else
        out = "";
    }
    return out;
  }
  
  //Convenio ou Acordo
  private String getAutorizacao(String convenio){
    // Precondition: convenio must not be null, because length() is called on it. The caller only
    // calls this method after a null check.
    if(convenio.length() == 0)
      return "";

    // Only convênios with a non-empty NUM_AUTORIZACAO match. Any failure while reading, including
    // no matching row, lands in the catch and yields "".
    String sql = "select cc.NUM_AUTORIZACAO, cc.TIPO_LEGISLACAO \n"
               + "from CONTABIL_CONVENIO cc\n"
               + "where cc.id_orgao = " + Util.quotarStr(Global.Orgao.id) + " and cc.id_exercicio = " + Global.exercicio + "\n"
               + "and cc.NUM_AUTORIZACAO IS NOT NULL and cc.NUM_AUTORIZACAO != '' and cc.id_convenio = " + Util.quotarStr(convenio);
    try {
      EddyDataSource.Query qry = acesso.newQuery(sql);
      qry.next();
      // The result reads "LEI <number> - <legislation type>", with the type text taken from
      // preencherTipoLegislacao.
      return "LEI " + qry.getString("NUM_AUTORIZACAO") + " - " + preencherTipoLegislacao(qry.getInt("TIPO_LEGISLACAO"));
    } catch (Exception e){
      return "";
    }
  }
  
  
  /**
   * Sums VALOR over rows of the same empenho, organ and exercise whose TIPO_DESPESA is 'EEA', and
   * returns 0 for an empty id. The text print adds this sum to the sub-empenho value to get the
   * balance, so the sign stored in these rows decides whether they lower it.
   */
  private double getAnulado(String id){
    if (id == null || id.length() == 0) {
      return 0.00;
    } else {
      int ano = Global.exercicio;

      String tipoDespesa = "'EEA'";

      String sql = "SELECT SUM(VALOR) AS TOTAL FROM CONTABIL_EMPENHO WHERE  ID_EXERCICIO = "
              + ano + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
              + " AND ID_EMPENHO = " + id
              + " AND TIPO_DESPESA = " + tipoDespesa;
      EddyDataSource.Query qry = acesso.newQuery(sql);
      if(qry.next())
          return qry.getDouble("TOTAL");
      else
        return 0;
    }
  }

  private double getRetencao(String regempenho){
    if(regempenho == null || regempenho.length() == 0){
      return 0.00;
    } else {
      // coalesce turns an empty retention set into 0.00. A sub-empenho without retentions
      // therefore reports zero rather than a null sum.
      String sql = "SELECT coalesce(sum(VALOR), 0.00) AS TOTAL FROM CONTABIL_RETENCAO WHERE  ID_REGEMPENHO = " + regempenho;
      EddyDataSource.Query qry = acesso.newQuery(sql);
      if(qry.next()) {
          return qry.getDouble("TOTAL");
      } else {
        return 0;
      }
    }
  }
  
  /**
   * Maps the convênio TIPO_LEGISLACAO code to a label. Codes 1 to 5 have their own text; every
   * other value, including 0 or 6, falls to "DECRETO MUNICIPAL".
   */
  private String preencherTipoLegislacao(int op){
    switch(op){
      case 1:
        return "LEI FEDERAL";
      case 2:
        return "LEI ESTADUAL";
      case 3:
        return "LEI MUNICIPAL";
      case 4:
        return "DECRETO FEDERAL";
      case 5:
        return "DECRETO ESTADUAL";
      default:
        return "DECRETO MUNICIPAL";
    }
  }

  /** This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {
    labAtualizarImpresso = new EddyLinkLabel();
    labImprimir = new EddyLinkLabel();
    // jPanel8 with jLabel5 forms the shaded " Atalhos" header strip at the top of the panel.
    jPanel8 = new JPanel();
    jLabel5 = new JLabel();
    labListagem = new EddyLinkLabel();
    labImprimirGrd = new EddyLinkLabel();
    labImprimirTxt = new EddyLinkLabel();

    labAtualizarImpresso.setIcon(new ImageIcon(getClass().getResource("/img/registrar_16.png"))); // NOI18N
    labAtualizarImpresso.setText("Atualizar para impresso");
    labAtualizarImpresso.setFont(new Font("SansSerif", Font.PLAIN, 11));
    labAtualizarImpresso.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        labAtualizarImpressoMouseClicked(evt);
      }
    });

    labImprimir.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
    labImprimir.setText("Imprimir sub-empenho");
    labImprimir.setFont(new Font("SansSerif", Font.PLAIN, 11));
    labImprimir.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        labImprimirMouseClicked(evt);
      }
    });

    jPanel8.setBackground(new Color(230, 225, 216));

    jLabel5.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
    jLabel5.setText(" Atalhos");

    GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
    jPanel8.setLayout(jPanel8Layout);
    jPanel8Layout.setHorizontalGroup(
      jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel8Layout.createSequentialGroup()
        .add(jLabel5)
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    jPanel8Layout.setVerticalGroup(
      jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
      .add(jLabel5, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
    );

    labListagem.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
    labListagem.setText("Listagem");
    labListagem.setFont(new Font("SansSerif", Font.PLAIN, 11));
    labListagem.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        labListagemMouseClicked(evt);
      }
    });

    labImprimirGrd.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
    labImprimirGrd.setText("Imprimir GRD");
    labImprimirGrd.setFont(new Font("SansSerif", Font.PLAIN, 11));
    labImprimirGrd.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        labImprimirGrdMouseClicked(evt);
      }
    });

    labImprimirTxt.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
    labImprimirTxt.setText("Imprimir sub-empenho Texto");
    labImprimirTxt.setFont(new Font("SansSerif", Font.PLAIN, 11));
    labImprimirTxt.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        labImprimirTxtMouseClicked(evt);
      }
    });

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(GroupLayout.LEADING)
          .add(labListagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(labImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(labImprimirGrd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(labAtualizarImpresso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(labImprimirTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    // The vertical group fixes the on-screen order: header, Imprimir, Texto, Listagem, GRD,
    // Atualizar. The horizontal group only left-aligns the labels, so reordering links means
    // editing this sequence.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(labImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(labImprimirTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(labListagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(labImprimirGrd, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(labAtualizarImpresso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(98, Short.MAX_VALUE))
    );
  }// </editor-fold>//GEN-END:initComponents

    private void labImprimirGrdMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labImprimirGrdMouseClicked
      // A null key means nothing is selected, and the handler returns without opening a report.
      String[] id_regempenho = subEmpenhoExtra.getChaveSelecao();

      if (id_regempenho == null)
        return;
      
      // Only the first element of the selection key is used as the ID_REGEMPENHO filter.
      String where = "WHERE E.ID_REGEMPENHO = " + id_regempenho[0]; //SE FOR SELECIONADO IRÁ DEIXAR APENAS A RESPECTIVA GRD IMPRIMIR
      RptGrdExtra rpt = new RptGrdExtra(acesso, true, where, "", 2);

      rpt.exibirRelatorio();
    }//GEN-LAST:event_labImprimirGrdMouseClicked

    private void labAtualizarImpressoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAtualizarImpressoMouseClicked
        // The option array puts "Sim" at index 0, which equals JOptionPane.YES_OPTION. Choosing
        // "Não" or closing the dialog (CLOSED_OPTION, -1) skips the update.
        String[] opcoes = {"Sim", "Não"};
        int opcao = JOptionPane.showOptionDialog(null, "Confirma ?", "Confirmação",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, opcoes, opcoes[0]);

        if (opcao == JOptionPane.YES_OPTION) {
            // Marks as printed every 'SEE' record of the current organ that the logged-in operator
            // created and that is still IMPRESSO = 'N'. It acts on all such records at once, not
            // only on the selected ones.
            String sql = "UPDATE CONTABIL_EMPENHO SET IMPRESSO = 'S' WHERE "
                    + "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND TIPO_DESPESA = 'SEE' "
                    + " AND OPERADOR = " + Util.quotarStr(Global.Usuario.login)
                    + " AND IMPRESSO = 'N'";
            // A failed update raises a RuntimeException carrying Acesso's last message. Nothing in
            // this handler catches it.
            if (!acesso.executarSQLDireto(sql)) {
                throw new RuntimeException("Falha ao atualizar item parcelamento. " + acesso.getUltimaMensagem());
            }
        }

    }//GEN-LAST:event_labAtualizarImpressoMouseClicked

    private void labListagemMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labListagemMouseClicked
      // Opens the emission dialog with mode 2 and no selection passed in.
      DlgEmissaoSubExtra dlg = new DlgEmissaoSubExtra(acesso, 2);
      dlg.setVisible(true);
    }//GEN-LAST:event_labListagemMouseClicked

    private void labImprimirMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labImprimirMouseClicked
      // Opens the same dialog with mode 1. The current selection must be set before setVisible,
      // because the dialog is shown only after that.
      DlgEmissaoSubExtra dlg = new DlgEmissaoSubExtra(acesso, 1);
      dlg.setSelecionados(subEmpenhoExtra.getSelecionados());
      dlg.setVisible(true);
    }//GEN-LAST:event_labImprimirMouseClicked

  private void labImprimirTxtMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labImprimirTxtMouseClicked
    // The text print is driven by the ID_REGEMPENHO that getEmpenho returns. Every field starts as
    // "" or 0.00, so if a query fails the text is still built with blanks and zeros.
    int id_regempenho = subEmpenhoExtra.getEmpenho();

     String tipo_impressao = "SUB-EMPENHO EXTRA";
     String valor = "";

     String nome = "";
     String endereco = "";
     String cidade = "";
     String estado = "";
     String cnpj = "";

     String sql_orgao = "SELECT nome,endereco,cidade,estado,cnpj FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
     // Loads the organ header fields. On error a message is shown and the handler carries on with
     // the header fields left empty.
     try {
       ResultSet rs = acesso.createStatement().executeQuery(sql_orgao);
       if(rs.next()){
           nome = rs.getString("nome");
           endereco = rs.getString("endereco");
           cidade = rs.getString("cidade");
           estado = rs.getString("estado");
           cnpj = rs.getString("cnpj");
       }
       rs.close();
     } catch (Exception ex) {
       Util.mensagemErro("Erro ao imprimir Empenho em texto");
       ex.printStackTrace();
     }
     
     // CABEÇALHO
     valor = tipo_impressao + "\n\n" + nome + "\n" + endereco + " - " + cidade + " - " + estado + " - CNPJ:"+cnpj + "\n";

     String id_empenho = "";
     String ficha = "";
     String data = "";
     String prazo = "";
     String processo = "";
     String previsao = "";
     String numero = "";
     String observacao = "";
     String historico = "";
     String id_compra = "";
     String id_contrato = "";
     String documento = "";
     String chamada_publica = "";
     String id_aplicacao = "";
     String lei = "";
     String extenso = "";
     String requerente = "";

     String fornecedor = "";
     String cpf_cnpj = "";
     String endereco_forn = "";
     String bairro = "";
     String cidade_forn = "";
     String banco = "";
     String tipo_forn = "";
     String codigo_forn = "";
     String agencia = "";
     String fone = "";
     String cc = "";

     double valor_empenho = 0.00;
     double retencao = 0.00;
     double anulado = 0.00;
     double saldo = 0.00;
     double vlEmpenhada = 0.00;
     double vlSubEmpenho = 0.00;

    // Fetches the sub-empenho with its extra ficha, supplier, purchase, RCMS, convênio and
    // licitation process through left joins. Missing related rows therefore leave those columns
    // null instead of dropping the empenho. Only the first row returned is read.
    String sql = "SELECT DISTINCT E.ID_EXERCICIO, E.DATA, E.OPERADOR, E.ID_EMPENHO, E.NUMERO, E.ID_EXTRA AS ID_FICHA, F.NOME AS FORNECEDOR,\n"
            + "E.ID_CONVENIO, E.VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO, \n"
            + "E.HISTORICO,  R.OBSERVACAO, E.VALOR, E.ID_MODALIDADE, E.ID_SUBELEMENTO, E.VL_ORIGINAL, FH.NOME AS NOME_FICHA, \n"
            + "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, \n"
            + "E.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, null AS APLICACAO, \n"
            + "F.NUMERO AS NUM_FORNECEDOR, E.DOCUMENTO, F.FEBRABAN, E.ID_LICITACAO, E.ID_REGEMPENHO, E.ORIGEM, e.NUM_ACAO, e.NUM_PRECATORIO, \n"
            + "R.PLACA_VEICULO, F.CONTA_CONFIRMADA, CC.TIPO, CC.FORNECEDOR_C, CC.TIPO_FORNECEDOR, LP.CHAMADA_PUBLICA, LP.QUARTA_FASE, c.ATA_REGISTRO\n"
            + "FROM CONTABIL_EMPENHO E\n"
            + "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
            + "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
            + "LEFT JOIN COMPRA C ON C.ID_COMPRA = E.ID_COMPRA AND C.ID_EXERCICIO = E.ID_EXERCICIO AND C.ID_ORGAO = E.ID_ORGAO\n"
            + "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO\n"
            + "LEFT JOIN CONTABIL_CONVENIO CC ON CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO\n"
            + "LEFT JOIN LICITACAO_PROCESSO LP ON LP.PROCESSO = E.ID_PROCESSO AND LP.ID_MODALIDADE = E.ID_MODALIDADE AND LP.ID_ORGAO = E.ID_ORGAO\n"
            + "where e.ID_REGEMPENHO = " + id_regempenho + "\n";

    try {
      ResultSet rs = acesso.createStatement().executeQuery(sql);
      if (rs.next()) {
        id_empenho = rs.getString("ID_EMPENHO");
        numero = Util.extrairStr(rs.getString("NUMERO"));

        // A NUMERO of "0" is dropped. Any other value is shown after the empenho id as " - n".
        if (!numero.equals("0")) {
            numero = " - " + numero;
        } else {
            numero = "";
        }

        ficha = rs.getString("ID_FICHA") + " - " + rs.getString("NOME_FICHA");
        data = Util.parseSqlToBrDate(rs.getDate("data"));

        // Prefers the due date of the latest liquidation. When getVencimento gives "", it uses the
        // empenho's own VENCIMENTO, and a null result from that becomes "".
        String dt_vencto = getVencimento(rs.getString("ID_EMPENHO"));
        if(!dt_vencto.equals("")){
            dt_vencto = Util.parseSqlToBrDate(dt_vencto);
            previsao = dt_vencto;
        } else {
            previsao = Util.parseSqlToBrDate(rs.getDate("VENCIMENTO"));
        }
        if (previsao == null) {
            previsao = "";
        }

        processo = Util.extrairStr(rs.getString("id_processo"));

        valor_empenho = Util.extrairDouble(rs.getDouble("VALOR"));

        // vlEmpenhada and vlSubEmpenho are balances for the parent empenho id with type "EME". The
        // "Disponível" line later shows their difference; for example 1000.00 - 600.00 = 400.00.
        vlEmpenhada = Funcao.getSaldoEmpenhado(acesso, rs.getInt("ID_EMPENHO"), 0, "EME", Global.Orgao.id, rs.getInt("ID_EXERCICIO"));
        vlSubEmpenho = Funcao.getSaldoSubempenhos(acesso, rs.getInt("ID_EMPENHO"), "EME", Global.Orgao.id, rs.getInt("ID_EXERCICIO"));
        retencao = getRetencao(rs.getString("ID_REGEMPENHO"));
        anulado = getAnulado(id_empenho);
        // The sub-empenho balance is its value plus the 'EEA' sum. For example 500.00 + (-120.00)
        // = 380.00 when the cancellations are stored as negatives.
        saldo = valor_empenho + anulado;
        
        codigo_forn = Util.extrairStr(rs.getString("ID_FORNECEDOR"));
        fornecedor = Util.extrairStr(rs.getString("FORNECEDOR"));
        
        String num = Util.extrairStr(rs.getString("NUM_FORNECEDOR"));
        if (!num.equals("")) {
          endereco_forn = Util.extrairStr(rs.getString("ENDERECO")) + ", " + num;
        } else {
          endereco_forn = Util.extrairStr(rs.getString("ENDERECO"));
        }

        // Supplier type "2" gets the ###.###.###-## mask and type "1" the ##.###.###/####-## mask.
        // Any other type prints the stored value unmasked.
        if ("2".equals(rs.getString("ID_TIPO"))) {
          cpf_cnpj = Util.mascarar("###.###.###-##", rs.getString("CPF_CNPJ"));
        } else if ("1".equals(rs.getString("ID_TIPO"))) {
          cpf_cnpj = Util.mascarar("##.###.###/####-##", rs.getString("CPF_CNPJ"));
        } else {
          cpf_cnpj = Util.extrairStr(rs.getString("CPF_CNPJ"));
        }

        tipo_forn = getTipoPessoa(rs.getString("ID_TIPO"));
        fone = Util.extrairStr(rs.getString("FONE"));
        cidade_forn = Util.extrairStr(rs.getString("CIDADE"));
        bairro = Util.extrairStr(rs.getString("BAIRRO"));
        // Prints the FEBRABAN code followed by the bank name. With no code this is just " ",
        // because getBanco returns "".
        banco = Util.extrairStr(rs.getString("FEBRABAN")) + " " + getBanco(rs.getString("FEBRABAN"));
        agencia = Util.extrairStr(rs.getString("BANCO_AGENCIA"));
        cc = Util.extrairStr(rs.getString("BANCO_CONTA"));

        historico = Util.extrairStr(rs.getString("HISTORICO"));

        // getRcms may return null for a purchase-less empenho, or an array whose slots are null
        // when no RCMS row matched. Both cases are handled below.
        String[] rcms = new String[3];
        rcms = getRcms(rs.getString("ID_COMPRA"));
        prazo = "";
        String id_rcms = "";
        String req_rcms = "";
        if(rcms != null){
            id_rcms = rcms[0];
            req_rcms = rcms[2];
            if (rcms[1] != null) {
            // Global.prazoPgto only changes the label in front of the RCMS PRAZO. A null PRAZO
            // leaves prazo empty.
            if(Global.prazoPgto){
                prazo = "Prazo de Pagamento: "+rcms[1];
            }else{
                prazo = "Prazo: "+rcms[1];;
            }

            }
        }

        // An ata number is appended on its own line after any prazo text, so it appears even when
        // there is no prazo.
        if(rs.getString("ATA_REGISTRO") != null && !rs.getString("ATA_REGISTRO").equals(""))
            prazo += "\nAta No.:"+rs.getString("ATA_REGISTRO");

        // The RCMS/OF and requester lines appear only when the empenho has a purchase. Null RCMS
        // parts are replaced by "" so the text never shows "null".
        if (rs.getString("ID_COMPRA") != null && rs.getString("ID_COMPRA").length() != 0) {
            if (id_rcms == null) id_rcms = "";
            if (req_rcms == null) req_rcms = "";

          id_compra = "RCMS: " + id_rcms + "  OF: " + rs.getString("ID_COMPRA");
          requerente = "REQ. : " + req_rcms;
        } else {
          id_compra = "";
        }
        
        // The observations block prints the prazo and ata text through id_aplicacao.
        id_aplicacao = prazo;
        if(rs.getString("CHAMADA_PUBLICA") != null && rs.getString("CHAMADA_PUBLICA").equals("S")) {
          chamada_publica = "Chamada Pública";
        }
        
        id_contrato = Util.extrairStr(rs.getString("ID_CONTRATO"));

        documento = Util.extrairStr(rs.getString("DOCUMENTO"));
        observacao = Util.extrairStr(rs.getString("OBSERVACAO"));
        // lei stays "" when the empenho has no convênio. getAutorizacao also returns "" for an
        // empty id or a convênio without an authorization number.
        if (rs.getString("ID_CONVENIO") != null)
          lei = getAutorizacao(rs.getString("ID_CONVENIO"));
        
        // Spells out the absolute value, so a negative sub-empenho of -250.00 is written the same
        // as 250.00.
        extenso = new Extenso(valor_empenho<0?valor_empenho*(-1):valor_empenho).toString();

        
      }
      // Closes the result set only on the normal path; an exception skips to the error message
      // with the fields gathered so far.
      rs.close();
    } catch (Exception ex) {
      Util.mensagemErro("Erro ao imprimir Empenho em texto");
      ex.printStackTrace();
    }
    
    // BODY DO RELATORIO
    valor += "\nEmpenho Nº: " + id_empenho + numero;
    valor += "\nFicha Extra: " + ficha;
    valor += "\nData Sub-Empenho: " + data;
    valor += "\nVencimento: " + previsao;
    valor += "\nProcesso: " + processo;
    valor += "\nDocumento: " + documento;
    valor += "\nContrato: " +id_contrato;
        
    // Adding 0.005 before cutting to two decimals rounds half up. For example, 10.435 + 0.005 =
    // 10.440 → 10.44, while 10.434 + 0.005 = 10.439 → 10.43.
    valor += "\nEmpenhado: " + Util.parseSqlToBrFloat(Util.truncarValor(vlEmpenhada + 0.005, 2));
    valor += "\nSub-Empenhado: " + Util.parseSqlToBrFloat(Util.truncarValor(valor_empenho + 0.005, 2));
    
    valor += "\n\nRetenções: " + Util.parseSqlToBrFloat(Util.truncarValor(retencao + 0.005, 2));
    // The rounding offset follows the sign of anulado, so negatives round away from zero the same
    // way positives do. For example, -10.435 - 0.005 = -10.44.
    valor += "\nAnulado: " + Util.parseSqlToBrFloat(Util.truncarValor(anulado + (anulado < 0 ? -0.005 : 0.005), 2));
    valor += "\nDisponível: " + Util.parseSqlToBrFloat(Util.truncarValor(vlEmpenhada - vlSubEmpenho + 0.005, 2));    
    valor += "\nSaldo Atual do sub-empenho: " + Util.parseSqlToBrFloat(Util.truncarValor(saldo + 0.005, 2));    

    valor += "\n";
    valor += "\nFornecedor: " + fornecedor;
    valor += "\nCPF/CNPJ: " + cpf_cnpj;
    valor += "\nEndereço: " + endereco_forn;
    valor += "\nBairro: " + bairro;
    valor += "\nCidade: " + cidade_forn;
    valor += "\nTipo: " + tipo_forn;
    valor += "\nFone: " + fone;
    valor += "\nCódigo: " + codigo_forn;
    valor += "\nBanco: " + banco;
    valor += "\nAgência: " + agencia;
    valor += "\nC/C: " + cc;
    valor += "\n";
    valor += "\nHistórico: " + historico;
    valor += "\n";
    valor += "\nObservações: ";
    valor += "\n" + observacao;
    valor += "\n" + id_compra;
    valor += "\n" + requerente;
    valor += "\n" + id_aplicacao;
    valor += "\n" + lei;
    valor += "\n" + chamada_publica;
    // The closing amount line repeats the sub-empenho value with the same half-up rounding as
    // "Sub-Empenhado". The amount in words comes from the unrounded absolute value.
    valor += "\nValor: " + Util.parseSqlToBrFloat(Util.truncarValor(valor_empenho + 0.005, 2));
    valor += "\n\nFica sub-empenhado a importância de: "+extenso;
    
    // The assembled text and the empenho id are handed to the plain-text dialog; id_empenho is ""
    // when the main query found no row.
    DlgTextoSemFormatacao dlg = new DlgTextoSemFormatacao(acesso, valor, id_empenho);
    dlg.setVisible(true);
  }//GEN-LAST:event_labImprimirTxtMouseClicked

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JLabel jLabel5;
  private JPanel jPanel8;
  private EddyLinkLabel labAtualizarImpresso;
  private EddyLinkLabel labImprimir;
  private EddyLinkLabel labImprimirTxt;
  private EddyLinkLabel labListagem;
  private EddyLinkLabel labImprimirGrd;
  // End of variables declaration//GEN-END:variables
  
}
