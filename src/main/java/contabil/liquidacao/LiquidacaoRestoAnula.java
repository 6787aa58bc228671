/*
 * Lists the annulment entries (ANULACAO = 'S') dated in the current exercício for the órgão's EMR
 * or SER empenhos from earlier exercícios. Inner joins drop any row lacking a fornecedor, ficha or
 * despesa. Inserting or editing swaps the grid for a LiquidacaoAnulaCad form, whose callback
 * removes it and refills with preencherGrid. remover always allows deletion and both removal hooks
 * are empty, so deleting touches no retentions or empenhos.
 */
package contabil.liquidacao;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import javax.swing.JOptionPane;

public class LiquidacaoRestoAnula extends ModeloAbstratoBusca {

   private Callback callback;
   private Acesso   acesso;

   public LiquidacaoRestoAnula(Acesso acesso, Callback callback) {
      super(acesso, "Liquidação\\Processamento");
      this.acesso = acesso;
      this.callback = callback;
      // Gives LiquidacaoAnulaMnu the selected ID_LIQUIDACAO, or -1 when nothing is selected.
      addSubmenu(new LiquidacaoAnulaMnu(acesso, 2, new LiquidacaoAnulaMnu.Callback() {
                                      public int acao() {
                                         String[] c = getChaveSelecao();
                                         if (c != null) {
                                            return Integer.parseInt(c[0]);
                                         }
                                         return -1;
                                      }
                                   }, this));
      // Only column 2 (Numero) is changed, with "0" shown as "-". Other values, Empenho included,
      // pass through unpadded.
      super.addExternalFilter(new EddyTableModel.ExternalFilter() {
            public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {
               if (col == 2) {
                  if (Util.extrairStr(val).equals("0")) {
                     return "-";
                  }
               }
               return val;
            }
         });
      preencherGrid();
   }

   /**
    * Example with Global.exercicio 2014: annulments dated within 2014 for empenhos of exercício
    * 2013 or earlier. The year test is an equality, so older annulments are not listed.
    */
   protected String condicoesSqlGrid() {
      return "(E.TIPO_DESPESA = 'EMR' OR E.TIPO_DESPESA = 'SER') AND E.ID_ORGAO = "
             + Util.quotarStr(Global.Orgao.id)
             + "\nAND E.ID_EXERCICIO < " + Global.exercicio
             + " AND L.ANULACAO = 'S'\n"
             + "AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio;
   }

   @SuppressWarnings("oracle.jdeveloper.java.local-variable-hides-field")
   protected void inserir() {
      final LiquidacaoRestoAnula self = this;
      final LiquidacaoAnulaCad    cad  = new LiquidacaoAnulaCad(acesso, null, "EMR");
      cad.setCallback(new Callback() {
            public void acao() {
               remove(cad);
               exibirGrid(true);
               preencherGrid();
            }
         });
      exibirGrid(false);
      add(cad);
      cad.setVisible(true);
      cad.requestFocus();
   }

   /**
    * Sums payments on the selected liquidation's empenho and treats any nonzero total as paid. A
    * selection must exist, because chave is not checked for null.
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
      String[] chave = getChaveSelecao();
      if (chave == null) {
         JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
      } else {
         final LiquidacaoRestoAnula self = this;
         final LiquidacaoAnulaCad    cad  = new LiquidacaoAnulaCad(acesso, chave, "EMR");
         cad.setCallback(new Callback() {
               public void acao() {
                  remove(cad);
                  exibirGrid(true);
                  preencherGrid();
               }
            });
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
      return new String[] { "Data", "Empenho", "Numero", "Fornecedor", "Valor" };
   }

   /**
    * ID_LIQUIDACAO is selected after the five displayed columns.
    */
   protected String getGridSql() {
      return "SELECT L.DATA, E.ID_EMPENHO, E.NUMERO, F.NOME, L.VALOR, L.ID_LIQUIDACAO FROM CONTABIL_LIQUIDACAO L\n"
             + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
             + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
             + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
             + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n";
   }

   protected String[] getGridColunasExtras() {
      return null;
   }

   protected int[] getGridColunasTamanho() {
      return new int[] { 100, 100, 90, 450, 170 };
   }

   /**
    * Filter and sort names reuse the grid headers, so these five entries must stay index-aligned
    * with getFiltrarCampos, getFiltrarTipo and getOrdenarCampos.
    */
   protected String[] getFiltrarNomes() {
      return getGridColunas();
   }

   protected String[] getFiltrarCampos() {
      return new String[] { "L.DATA", "E.ID_EMPENHO", "E.NUMERO", "F.NOME", "L.VALOR" };
   }

   protected int[] getFiltrarTipo() {
      return new int[] { 91, 4, 4, 12, 2 };
   }

   protected String[] getOrdenarNomes() {
      return getFiltrarNomes();
   }

   protected String[] getOrdenarCampos() {
      return new String[] { "L.DATA, E.ID_EMPENHO, E.NUMERO", "E.ID_EMPENHO, E.NUMERO", "E.NUMERO", "F.NOME", "L.VALOR" };
   }

   protected String[] getChavePrimaria() {
      return new String[] { "ID_LIQUIDACAO" };
   }

   private double vl = 0, vl_retencao = 0;

   /**
    * Always true: no payment, annulment or month check applies before deletion here.
    */
   protected boolean remover(String[] chave) {
      return true;
   }

   protected void aoFechar() {
      if (callback != null) {
         callback.acao();
      }
   }

   double vl_anterior;
   String id_ficha_anterior;
   String data_anterior;
   int    id_regempenho;
   boolean subempenho;

   protected void antesRemover(String[] chave) {
   }

   protected void aposRemover(String[] chave) {
   }


   /**
    * Same join as in LiquidacaoResto: the first keys in selection order, comma-separated, or ""
    * when nothing is selected.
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
