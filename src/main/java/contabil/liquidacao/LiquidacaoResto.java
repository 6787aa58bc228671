/*
 * Lists the current órgão's restos-a-pagar liquidations in a searchable grid: non-annulment rows
 * whose empenho has type EMR or SER and comes from an earlier exercício. The ModeloAbstratoBusca
 * base builds the grid from getGridSql plus condicoesSqlGrid, and the parallel filter and sort
 * arrays describe its columns. Inserting or editing hides the grid and menu and shows a
 * LiquidacaoCad form, whose callback removes it, restores both and reloads. Deletion is guarded by
 * remover. aposRemover depends on the subempenho flag and id_regempenho that antesRemover stored
 * for the same key, so antesRemover must run first.
 */
package contabil.liquidacao;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.Funcao;
import comum.modelo.FrmPrincipal;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class LiquidacaoResto extends ModeloAbstratoBusca {

   /**
    * Run by aoFechar when the screen closes. May be null.
    */
   private Callback callback;
   private Acesso   acesso;

   // Nunca bloqueia: o mês é sempre tratado como aberto.
   private boolean mesEncerrado() {
      return false;
   }

   /**
    * Row and column indices refer to getGridColunas, so column 1 is Empenho and column 2 is
    * Numero. Empenho goes through Util.formatar with the pattern "0000". Numero shows "-" when its
    * raw text is "0", and otherwise uses the pattern "000". Reordering the grid columns shifts
    * which values get these patterns.
    */
   private void instalarFiltro() {
      super.addExternalFilter(0, new EddyTableModel.ExternalFilter() {
         public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {
            if (col == 1) {
               return Util.formatar("0000", Util.extrairInteiro(val));
            } else if (col == 2) {
               if (Util.extrairStr(val).equals("0")) {
                  return "-";
               }
               return Util.formatar("000", Util.extrairInteiro(val));
            }
            return val;
         }
      });
      super.setCalcularGrid(new CalcularGrid() {
         // Needs one key per row, taken from chaves at the same index, with ID_LIQUIDACAO at
         // position 0 as getChavePrimaria declares. Up to two queries run per row. The payment
         // check wins, so a liquidation with both a payment and an annulment turns green. Rows
         // with neither keep their default color and fire no update.
         public void calcular(EddyTableModel eddyModel, List chaves) {
            // verde: liquidação com pagamento; vermelho: liquidação com anulação
            for (int i = 0; i < eddyModel.getRowCount(); i++) {
               String[] c           = (String[]) chaves.get(i);
               // A non-numeric key throws NumberFormatException here and aborts the coloring loop.
               int      id_liquidacao = Integer.parseInt(c[0]);
               if (Funcao.possuiPagamentoLiquidacao(getTransacao(), id_liquidacao)) {
                  eddyModel.getRow(i).setRowForeground(new Color(0, 170, 0));
                  eddyModel.fireTableRowsUpdated(i, i);
               } else if (Funcao.possuiAnulacaoLiquidacao(getTransacao(), id_liquidacao)) {
                  eddyModel.getRow(i).setRowForeground(Color.RED);
                  eddyModel.fireTableRowsUpdated(i, i);
               }
            }
         }
      });
   }

   /**
    * The menu callback gives LiquidacaoMnu the selected ID_LIQUIDACAO, or -1 when nothing is
    * selected. instalarFiltro runs before preencherGrid, so the formatter and the row coloring are
    * registered before the first load.
    */
   public LiquidacaoResto(Acesso      acesso,
                            Callback    callback,
                            FrmPrincipal principal) {
      super(acesso, "LIQUIDAÇÕES DE RESTOS A PAGAR");
      this.acesso = acesso;
      this.callback = callback;
      super.setExibirItensParcialmente(true);
      super.lblExcluir.setVisible(false);
      addSubmenu(new LiquidacaoMnu(acesso, 2, new LiquidacaoMnu.Callback() {
               public int acao() {
                  String[] c = getChaveSelecao();
                  if (c != null) {
                     return Integer.parseInt(c[0]);
                  }
                  return -1;
               }
            }, principal, null, this));
      // This is a prefix match, so any profile whose name starts with this text loses the Incluir
      // action.
      if ( Global.Usuario.nomePerfil.startsWith("CONSULTA_SETOR DE COMPRAS E LI") ) {
         lblIncluir.setEnabled(false);
      }

      instalarFiltro();
      preencherGrid();
   }

   /**
    * Example with Global.exercicio 2014: the grid keeps liquidations dated 2014 or earlier, from
    * empenhos of exercício 2013 or before, with ANULACAO = 'N'. The exercício is appended as a
    * bare number, and the órgão id is quoted through Util.quotarStr.
    */
   protected String condicoesSqlGrid() {
      return "(E.TIPO_DESPESA = 'EMR' OR E.TIPO_DESPESA = 'SER') AND E.ID_ORGAO = "
             + Util.quotarStr(Global.Orgao.id)
             + " AND L.ANULACAO = 'N'"
             + " AND EXTRACT(YEAR FROM L.DATA) <= " + Global.exercicio
             + " AND E.ID_EXERCICIO < " + Global.exercicio;
   }

   @SuppressWarnings("oracle.jdeveloper.java.local-variable-hides-field")
   protected void inserir() {
      if (mesEncerrado()) {
         return;
      }
      final LiquidacaoCad         cad  = new LiquidacaoCad(acesso, null, "EMR");
      cad.setCallback(new Callback() {
         public void acao() {
            remove(cad);
            exibirGrid(true);
            exibirMenuPadrao(true);
            atualizarGrid();
         }
      });
      exibirMenuPadrao(false);
      exibirGrid(false);
      add(cad);
      cad.setVisible(true);
      cad.requestFocus();
   }

   /**
    * Payments are matched on ID_REGEMPENHO, so any payment on the same empenho counts, not only
    * one tied to this liquidation. Any nonzero sum means paid. There is no null check on the
    * selection, so it must exist before this is called.
    */
   private boolean isPago() {
      String[] chave = getChaveSelecao();
      String   sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P\n"
                     + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                     + "WHERE L.ID_LIQUIDACAO = " + chave[0];
      return Util.extrairDouble(acesso.getMatrizPura(sql).get(0)[0]) != 0.0d;
   }

   @SuppressWarnings("oracle.jdeveloper.java.local-variable-hides-field")
   protected void alterar() {
      if (mesEncerrado()) {
         return;
      }
      String[] chave = getChaveSelecao();
      if (chave == null) {
         JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
      } else {
         final LiquidacaoCad         cad  = new LiquidacaoCad(acesso, chave, "EMR");
         cad.setCallback(new Callback() {
            public void acao() {
               remove(cad);
               exibirGrid(true);
               exibirMenuPadrao(true);
               atualizarGrid();
            }
         });
         // Administrators bypass the read-only lock, so they can still edit a paid liquidation.
         if (isPago() && !Global.Usuario.adminSistema) {
            cad.setSomenteLeitura("Essa liquidação possui pagamento.");
         }
         exibirMenuPadrao(false);
         exibirGrid(false);
         add(cad);
         cad.setVisible(true);
         cad.requestFocus();
      }
   }

   protected String getTabela() {
      return "CONTABIL_LIQUIDACAO";
   }

   protected String[] getGridColunas() {
      return new String[] { "Data", "Empenho", "Numero", "Conta", "Conta 2012", "Fornecedor", "Valor", "Retenções", "Saldo", "Id." };
   }

   /**
    * The VALOR column is L.VALOR plus the sum of the ANULACAO = 'S' rows on the same empenho, and
    * SALDO also subtracts the empenho's retentions. Coalesce turns a missing sum into 0.00.
    * Example: L.VALOR 1000, annulment rows totalling -200 and retentions of 50 give VALOR 800 and
    * SALDO 750.
    */
   protected String getGridSql() {
      String sql_anulacao = "(select coalesce(sum(A.VALOR), 0.00) from CONTABIL_LIQUIDACAO A where A.ID_REGEMPENHO = L.ID_REGEMPENHO and A.ANULACAO = 'S')";
      String sql_retencao = "(select coalesce(sum(R.VALOR), 0.00) from CONTABIL_RETENCAO R where R.ID_REGEMPENHO = L.ID_REGEMPENHO)";
      // Before 2013 the fifth column shows despesa id and name joined by a space. From 2013 on,
      // Conta comes from L.ID_APLICACAO13 and the fifth column comes from L.ID_APLICACAO limited
      // to plan exercício 2012. Both branches select ten columns in the order of getGridColunas.
      if (Global.exercicio < 2013) {
         return "SELECT L.DATA, E.ID_EMPENHO, E.NUMERO, P.ID_PLANO, D.ID_DESPESA||' '||D.NOME, F.NOME, L.VALOR + " + sql_anulacao + " AS VALOR, "
                + sql_retencao + " AS VL_RETENCAO, L.VALOR + " + sql_anulacao + " - " + sql_retencao + " AS SALDO"
                + ", L.ID_LIQUIDACAO FROM CONTABIL_LIQUIDACAO L\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = L.ID_APLICACAO";
      } else {
         return "SELECT L.DATA, E.ID_EMPENHO, E.NUMERO, P.ID_PLANO, PA.ID_PLANO, F.NOME, L.VALOR + " + sql_anulacao + " AS VALOR, "
                + sql_retencao + " AS VL_RETENCAO, L.VALOR + " + sql_anulacao + " - " + sql_retencao + " AS SALDO"
                + ", L.ID_LIQUIDACAO FROM CONTABIL_LIQUIDACAO L\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = L.ID_APLICACAO13\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA PA ON PA.ID_REGPLANO = L.ID_APLICACAO and Pa.ID_EXERCICIO = 2012";
      }
   }

   protected String[] getGridColunasExtras() {
      return null;
   }

   protected int[] getGridColunasTamanho() {
      return new int[] { 150, 150, 100, 100, 100, 350, 170, 170, 170 };
   }

   /**
    * Names, fields (getFiltrarCampos) and types (getFiltrarTipo) are parallel arrays of ten
    * entries, matched by index. The fields use the aliases from getGridSql, so renaming a join
    * alias there means updating them. Recurso filters FD.ID_APLICACAO, which is not a grid column.
    */
   protected String[] getFiltrarNomes() {
      return new String[] { "Data", "Empenho", "Numero", "Conta", "Despesa", "Fornecedor", "Valor", "Id.", "Recurso", "Operador" };
   }

   protected String[] getFiltrarCampos() {
      return new String[] { "L.DATA", "E.ID_EMPENHO", "E.NUMERO", "P.ID_PLANO", "D.ID_DESPESA", "F.NOME", "L.VALOR", "L.ID_LIQUIDACAO", "FD.ID_APLICACAO", "L.OPERADOR" };
   }

   protected int[] getFiltrarTipo() {
      return new int[] { 91, 4, 4, 12, 12, 12, 2, 4, 12, 12 };
   }

   /**
    * Sorting reuses the filter names, so getOrdenarCampos must keep the same ten positions. The
    * first entry (Data) sorts by date, empenho and number, all descending.
    */
   protected String[] getOrdenarNomes() {
      return getFiltrarNomes();
   }

   protected String[] getOrdenarCampos() {
      return new String[] { "L.DATA DESC, E.ID_EMPENHO DESC, E.NUMERO DESC" , "E.ID_EMPENHO, E.NUMERO", "E.NUMERO", "P.ID_PLANO", "D.ID_DESPESA", "F.NOME", "L.VALOR", "L.ID_LIQUIDACAO", "FD.ID_APLICACAO", "L.OPERADOR" };
   }

   protected String[] getChavePrimaria() {
      return new String[] { "ID_LIQUIDACAO" };
   }

   /**
    * Unlike the no-argument isPago, this asks Funcao about the given key and warns the user before
    * returning true.
    */
   private boolean isPago(String[] chave) {
      boolean saida = Funcao.possuiPagamentoLiquidacao(getTransacao(), Integer.parseInt(chave[0]));
      if (saida) {
         JOptionPane.showMessageDialog(this, "Essa liquidação possui pagamentos.", "Atenção", JOptionPane.WARNING_MESSAGE);
         return true;
      }
      return false;
   }

   private boolean isAnulada(String[] chave) {
      boolean saida = Funcao.possuiAnulacaoLiquidacao(getTransacao(), Integer.parseInt(chave[0]));
      if (saida) {
         JOptionPane.showMessageDialog(this, "Essa liquidação possui anulação.", "Atenção", JOptionPane.WARNING_MESSAGE);
         return true;
      }
      return false;
   }

   /**
    * Short-circuit evaluation means the annulment query runs only when no payment exists, so at
    * most one warning is shown.
    */
   protected boolean remover(String[] chave) {
      return !mesEncerrado() && !isPago(chave) && !isAnulada(chave);
   }

   protected void aoFechar() {
      if (callback != null) {
         callback.acao();
      }
   }

   /**
    * These fields carry state from antesRemover to aposRemover, and they are overwritten on every
    * removal.
    */
   double vl_anterior;
   String id_ficha_anterior;
   String data_anterior;
   int    id_regempenho;
   boolean subempenho;

   /**
    * The lookup requires exactly the liquidation row to exist, because get(0) fails on an empty
    * result and E.ID_FICHA must be non-null for toString. A failed retention delete is reported
    * with the access layer's last message, but the method continues.
    */
   protected void antesRemover(String[] chave) {
      String sql = "SELECT L.VALOR, E.ID_FICHA, L.DATA, L.ID_REGEMPENHO FROM CONTABIL_LIQUIDACAO L\n"
                   + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                   + "WHERE L.ID_LIQUIDACAO = " + chave[0];
      Object lin = acesso.getMatrizPura(sql).get(0);
      vl_anterior = Util.extrairDouble(((Object[]) lin)[0]);
      id_ficha_anterior = ((Object[]) lin)[1].toString();
      data_anterior     = Util.parseSqlToBrDate(((Object[]) lin)[2]);
      id_regempenho     = Util.extrairInteiro(((Object[]) lin)[3]);
      Object[] c        = (Object[]) lin;
      sql = "DELETE FROM CONTABIL_RETENCAO WHERE ID_REGEMPENHO = " + c[3]+" AND ID_LIQUIDACAO IS NULL OR ID_LIQUIDACAO = "+chave[0];
      if (!acesso.executarSQL(sql)) {
         Util.erro("Falha ao remover retençåes.",acesso.getUltimaMensagem());
      }
      // This is computed here while the liquidation row still exists, because isSubempenho reaches
      // the empenho by joining through that row.
      subempenho = isSubempenho(chave[0]);
   }
   /**
    * Returns true only when the empenho's TIPO_DESPESA is exactly "SER". The query must return a
    * row.
    */
   private boolean isSubempenho(String id_liquidacao) {
      String sql = "SELECT E.TIPO_DESPESA FROM CONTABIL_LIQUIDACAO L\n"+
                   "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"+
                   "WHERE L.ID_LIQUIDACAO = "+id_liquidacao;
      Vector v = acesso.getMatrizPura(sql);
      return Util.extrairStr(((Object[])v.get(0))[0]).equals("SER");
   }
   /**
    * Deletes the empenho saved by antesRemover. A failure only shows a message asking for manual
    * removal, and the liquidation removal is not undone.
    */
   protected void aposRemover(String[] chave) {
      if (subempenho) {
         String sql = "DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = "+id_regempenho;
         if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao remover sub-empenho relacionado! Remova-o manualmente.","");
         }
      }
   }


   /**
    * Joins the first key of each selected row in selection order. Example: selections with ids 12
    * and 7 give "12,7", and no selection gives "".
    */
   public String getSelecionados() {
      StringBuilder selecionados = new StringBuilder();
      for ( String[] chave : getChavesDasSelecoesNaSequencia() ) {
         selecionados.append(chave[ 0 ]);
         selecionados.append(",");
      }
      if (selecionados.toString().equals("")){
         return "";
      }
      return selecionados.toString().substring(0,(selecionados.toString().length()-1));
   }
}
