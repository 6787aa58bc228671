/*
 * Lists annulled liquidations (rows with ANULACAO = 'S') for the current órgão, exercício and
 * competência month in a searchable grid, and opens a LiquidacaoAnulaCad form to create or edit
 * one. The base search class builds the grid from getGridSql, condicoesSqlGrid and the column,
 * filter and order arrays, which must stay parallel. Insert, edit and remove all first call
 * mesEncerrado and stop when the accounting month is closed. Before a removal, antesRemover checks
 * the empenho balance and deletes the liquidation's retention rows. Every key array holds
 * ID_LIQUIDACAO at index 0.
 */
package contabil.liquidacao;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class LiquidacaoAnula extends ModeloAbstratoBusca {

    private Callback callback;
    @SuppressWarnings("FieldMayBeFinal")
    private Acesso acesso;

    /**
     * Returns true, after warning the user, when the accounting month is closed for the global
     * órgão, exercício and competência month; inserir, alterar and remover use it as a guard.
     */
    private boolean mesEncerrado()
    {
        if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, Global.Competencia.mes))
        {
            JOptionPane.showMessageDialog(null, "Mês encerrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        else
            return false;
    }

    /**
     * Compares the summed empenho value with the summed value of the selected liquidation. For
     * example, an empenho of 1000 and a liquidation of 400 leave 600, which is above zero, so the
     * empenho has a balance and this returns false. A liquidation of 1000 leaves 0, so it returns
     * true.
     */
    private boolean empenhoSemSaldo()
        {
            boolean semSaldo = true;
            String[] chave = getChaveSelecao();
            double valor_liquidacao = 0;
            int regempenho = 0;
            String sql_anulacao = "";
            // Sums the selected liquidation's value and fetches its empenho register in one row,
            // so the same register can drive the later empenho queries.
            String sql_liquidacao = "SELECT SUM(L.VALOR), L.ID_REGEMPENHO FROM \n" +
                                    "CONTABIL_LIQUIDACAO L\n" +
                                    "WHERE L.ID_LIQUIDACAO = " + chave[0] + "\n" +
                                    "GROUP BY 2";
            double saldo = 0;
            try
            {
                ResultSet rs = acesso.createStatement().executeQuery(sql_liquidacao);
                // With no matching liquidation, valor_liquidacao and regempenho keep their initial
                // 0, so the later queries look up register 0.
                if (rs.next())
                {
                    valor_liquidacao = rs.getDouble(1);
                    regempenho = rs.getInt(2);
                }
                sql_anulacao = "SELECT COUNT(*) FROM CONTABIL_EMPENHO E \n" +
                               "WHERE E.ID_REGEMPENHO = " + regempenho;
                rs = acesso.createStatement().executeQuery(sql_anulacao);
                if (rs.next())
                {
                    String sql_empenho = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n" +
                                         "WHERE E.ID_REGEMPENHO = " + regempenho;
                    rs = acesso.createStatement().executeQuery(sql_empenho);
                    if (rs.next())
                    {
                        saldo = rs.getDouble(1);
                    }
                    // Compares the register's total empenho value with this liquidation's total:
                    // 1000 minus 1000 gives 0, so semSaldo stays true.
                    if ((saldo - valor_liquidacao)>0)
                    {
                        semSaldo = false;
                    }
                    else
                    {
                        semSaldo = true;
                    }
                }
                else
                {
                    semSaldo = false;
                }
                
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            return semSaldo;
        }
    
    public LiquidacaoAnula(Acesso acesso, final Callback callback) {
        super(acesso, "Liquidação\\Processamento");
        this.acesso = acesso;
        this.callback = callback;
        // The submenu reads the selected liquidation id through this callback, which returns -1
        // when nothing is selected.
        addSubmenu(new LiquidacaoAnulaMnu(acesso,1,new LiquidacaoAnulaMnu.Callback() {
            @Override
            public int acao() {
                String[] c = getChaveSelecao();
                if (c != null) {
                    return Integer.parseInt(c[0]);
                }
                return -1;
            }
        },this));
        // Shows "-" in the Numero column (index 2) when its value is "0"; every other cell is
        // passed through unchanged.
        super.addExternalFilter(new EddyTableModel.ExternalFilter(){
            @Override
            public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {
                if (col == 2) { //coluna numero
                    if (Util.extrairStr(val).equals("0")) {
                        return "-";
                    } else {
                        return val;
                    }
                } else {
                    return val;
                }
            }                
        });
        // Loads the grid only after the submenu and the filter are registered, so the first load
        // already applies the filter.
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // Keeps only empenhos of type EMO or SEO for the global órgão and exercício, liquidations
        // dated in the competência month, and annulled rows only.
        return "(E.TIPO_DESPESA = 'EMO' OR E.TIPO_DESPESA = 'SEO') AND "
                + "E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND "
                + "E.ID_EXERCICIO = " + Global.exercicio + " AND "
                + "EXTRACT(MONTH FROM L.DATA) = " + Global.Competencia.mes + " AND "
                + "L.ANULACAO = 'S'";
    }

    @Override
    protected void inserir() {
        if (mesEncerrado()) return;
        LiquidacaoAnula self = this;
        // A null key opens the form empty, for a new record; the callback later removes it, shows
        // the grid again and reloads it so the new row appears.
        final LiquidacaoAnulaCad cad = new LiquidacaoAnulaCad(acesso, null);
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                self.remove(cad);
                exibirGrid(true);
                preencherGrid();
            }
        });
        exibirGrid(false);
        self.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    private boolean isPago() {
        String[] chave = getChaveSelecao();
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "WHERE L.ID_LIQUIDACAO = " + chave[0];
        // The sum covers every payment on the liquidation's empenho register, not just this
        // liquidation; a nonzero total counts as paid.
        return Util.extrairDouble(acesso.getMatrizPura(sql).get(0)[0]) != 0;
    }

    
    @Override
    protected void alterar() {
        if (mesEncerrado()) return;
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
                LiquidacaoAnula self = this;
                // Passing the selected key opens the form on that liquidation; closing it restores
                // and refreshes the grid just as inserir does.
                final LiquidacaoAnulaCad cad = new LiquidacaoAnulaCad(acesso, chave);
                cad.setCallback(new Callback() {
                    @Override
                    public void acao() {
                        self.remove(cad);
                        exibirGrid(true);
                        preencherGrid();
                    }
                });
                exibirGrid(false);
                self.add(cad);
                cad.setVisible(true);
                cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_LIQUIDACAO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Data", "Empenho", "Numero","Recurso", "Fornecedor", "Valor", "Operador", "Id."};
    }

    @Override
    protected String getGridSql() {
        return "SELECT L.DATA, E.ID_EMPENHO, E.NUMERO, FD.ID_APLICACAO, F.NOME, L.VALOR, L.OPERADOR, L.ID_LIQUIDACAO FROM CONTABIL_LIQUIDACAO L\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{100, 100, 90, 90, 450, 170, 80, 50};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Field list parallel to getGridColunas, one SQL expression per column, in the same order
        // as the columns of getGridSql.
        return new String[]{"L.DATA", "E.ID_EMPENHO", "E.NUMERO", "FD.ID_APLICACAO", "F.NOME", "L.VALOR", "L.OPERADOR", "L.ID_LIQUIDACAO"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // One type code per filter field, in the same order as getFiltrarCampos.
        return new int[]{91, 4, 4, 12, 12, 2, 12, 4};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        // Sorting by Data also orders by empenho and number, and sorting by Empenho also orders by
        // number, so ties come out in a stable order.
        return new String[]{"L.DATA, E.ID_EMPENHO, E.NUMERO", "E.ID_EMPENHO, E.NUMERO", "E.NUMERO", "FD.ID_APLICACAO", "F.NOME", "L.VALOR", "L.OPERADOR", "L.ID_LIQUIDACAO"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_LIQUIDACAO"};
    }

    private double vl = 0;
    private double vl_retencao = 0;
    @Override
    protected boolean remover(String[] chave) {
        // Permits the removal only while the accounting month is open.
        return !mesEncerrado();
    }    

    /**
     * Notifies the caller's callback, if one was given, when the screen closes.
     */
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }

    }

    double vl_anterior = 0;
    String id_ficha_anterior;
    String data_anterior;
    int id_regempenho;
    boolean subempenho;
    
    @Override
    protected void antesRemover(String[] chave)
    {
        // Checks the empenho balance before removal; the error text comes with the connection's
        // last message.
        if (empenhoSemSaldo())
        {
            Util.erro("Impossível remover, empenho foi anulado e\n" +
                      "não possui saldo!", acesso.getUltimaMensagem());
        }
        
        // Deletes the liquidation's retention rows before the base class removes the liquidation
        // row itself.
        String sql = "delete from CONTABIL_RETENCAO where ID_LIQUIDACAO = "+chave[0];
        if (!acesso.executarSQL(sql))
        {
            Util.erro("Falha ao remover retençåes.", acesso.getUltimaMensagem());
        }
        
    }
    
    @Override
    protected void aposRemover(String[] chave) {
    }

    /**
     * Joins the first key value of each selection, in selection order, with commas, so ids 5 and 9
     * give "5,9".
     */
    public String getSelecionados() {
        StringBuilder selecionados = new StringBuilder();
        for (String[] chave : getChavesDasSelecoesNaSequencia()) {
            selecionados.append(chave[0]);
            selecionados.append(",");
        }
        // With nothing selected the builder is empty and an empty string is returned, before the
        // trailing comma is cut.
        if (selecionados.toString().equals("")) {
            return "";
        }
        return selecionados.toString().substring(0, selecionados.toString().length() - 1);
    }
}
