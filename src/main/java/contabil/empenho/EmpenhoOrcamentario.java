/*
 * Lists budget commitments of type EMO for the current organ, exercise and competence month in a
 * searchable grid, and guards inserting, altering and removing them. The grid SQL adds per-row
 * annulment, liquidation and sub-commitment sums, which the grid hook uses to color rows.
 * Alteration and removal instead query Funcao for the same conditions to decide read-only or
 * refusal. Removal is staged: remover vets the row, antesRemover caches its value, ficha and date
 * in fields, and aposRemover uses that cache to remove the bookkeeping entry. Insert and alter
 * swap the grid for a form panel whose callback restores the grid and menu and refreshes it.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;
import comum.modelo.FrmPrincipal;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.sql.Connection;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class EmpenhoOrcamentario extends ModeloAbstratoBusca {

    /**
     * Notified by aoFechar when the screen closes; may be null, in which case closing notifies
     * nobody.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Holds the first key of the last non-null selection, which per getChavePrimaria is
     * ID_REGEMPENHO rather than the E.ID_EMPENHO number shown in the grid.
     */
    private int id_empenho;
    /**
     * Filled by antesRemover and read by aposRemover, so these three fields carry one row's data
     * across its deletion; they keep stale values until the next antesRemover.
     */
    private double vl_anterior = 0d;
    private String id_ficha_anterior;
    private String data_anterior;

    public EmpenhoOrcamentario(Acesso acessoServidor, Callback callback, FrmPrincipal frmPrincipal) {
        super(acessoServidor, "Empenho Orçamentário");
        this.acesso = acessoServidor;
        this.callback = callback;
        System.out.println(Global.Usuario.login);
        // Non-admins never see the delete action; the alter action is hidden from them only while
        // Global.alterarEmpenho is set, which alterar also refuses outright.
        if (!Global.Usuario.adminSistema) {
            super.lblExcluir.setVisible(false);
        }
        if (!Global.Usuario.adminSistema) {
            if (Global.alterarEmpenho) {
                super.lblAlterar.setVisible(false);
            }
        }
        JPanel mnu = new EmpenhoOrcamentarioMnu(acessoServidor, this, frmPrincipal, callback) {
            @Override
            public contabil.menuprincipal.FrmPrincipal getFrmPrincipal() {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        };
        super.addSubmenu(mnu);
        mnu.setVisible(true);
        // The row-coloring hook is registered before preencherGrid so the hook exists when the
        // grid is first filled.
        instalarFiltroGrid();
        super.setExibirItensParcialmente(true);
        preencherGrid();
    }

    public int getEmpenho() {
        return id_empenho;
    }

    public void setEmpenho(int empenho) {
        this.id_empenho = empenho;
    }

    private void instalarFiltroGrid() {
        this.setCalcularGrid(new CalcularGrid() {
            @Override
            public void calcular(EddyTableModel eddyModel, List chaves) {
                try {
                    Connection con = acesso.novaTransacao();
                    try {
                        // colore as linhas: anulado, liquidado ou sub-empenhado
                        for (int i = 0; i < eddyModel.getRowCount(); i++) {
                            // Column 8 is "Anulação" in getGridColunas, so a nonzero annulment
                            // wins over liquidation and sub-commitment; each row gets at most one
                            // color, checked in this order.
                            if (Util.parseBrStrToDouble(eddyModel.getValueAt(i, 8).toString()) != 0d) {
                                eddyModel.getRow(i).setRowForeground(Color.RED);
                                eddyModel.fireTableRowsUpdated(i, i);
                            } else if (Util.extrairDouble(getExtraSqlData(i, "VL_LIQUIDADO")) != 0d) {
                                eddyModel.getRow(i).setRowForeground(Color.BLUE);
                                eddyModel.fireTableRowsUpdated(i, i);
                            } else if (Util.extrairDouble(getExtraSqlData(i, "VL_SUB")) != 0d) {
                                eddyModel.getRow(i).setRowForeground(new Color(0, 170, 0));
                                eddyModel.fireTableRowsUpdated(i, i);
                            }
                        }
                    } finally {
                        con.close();
                    }
                } catch (Exception e) {
                    Util.erro("Falha ao calcular grid.", e);
                }
            }
        });
    }

    @Override
    protected String condicoesSqlGrid() {
        // Besides this filter, the annulment and sub-commitment subqueries match rows of types EOA
        // and SEO, so only the EMO commitments themselves appear as grid lines.
        return "E.TIPO_DESPESA = 'EMO' AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio + " AND EXTRACT(MONTH FROM E.DATA) = " + Global.Competencia.mes;
    }

    protected void antesRemover(String[] chave) {
        // Runs before the row is gone, because aposRemover can no longer read the value, ficha and
        // date from the table; get(0) assumes the key matches a row.
        String sql = "SELECT VALOR, ID_FICHA, DATA FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = " + chave[0];
        Object lin = acesso.getMatrizPura(sql).get(0);
        vl_anterior = Util.extrairDouble(((Object[]) lin)[0]);
        id_ficha_anterior = ((Object[]) lin)[1].toString();
        data_anterior = Util.parseSqlToBrDate(((Object[]) lin)[2]);
    }

    protected void aposRemover(String id[]) {
        Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
        // The reversal entry is keyed by the removed ID_REGEMPENHO with event EMO; parseInt fails
        // if antesRemover did not run first and left id_ficha_anterior null.
        lancto.id_lancto = Integer.parseInt(id[0]);
        lancto.tipo_evento = "EMO";
        lancto.evento = "EMO";
        lancto.valor = vl_anterior;
        lancto.id_ficha = Integer.parseInt(id_ficha_anterior);
        lancto.data = data_anterior;
        lancto.id_orgao = Global.Orgao.id;
        lancto.id_exercicio = Global.exercicio;
        try {
            Contabilizacao.removerEscrituracao(acesso, lancto, "EMO");
        } catch (Exception e) {
            Util.erro("Falha ao remover escrituração do empenho.", e);
        }
    }

    /**
     * Returns true and warns only when the month is closed; if the check itself fails, the error
     * is reported and false is returned, so the caller goes on as if the month were open.
     */
    private boolean mesEncerrado() {
        try {
            Connection con = acesso.novaTransacao();
            try {
                if (Funcao.mesEncerradoContabil(con, Global.Orgao.id, Global.exercicio, Global.Competencia.mes)) {
                    JOptionPane.showMessageDialog(null, "Mês encerrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
                    return true;
                } else {
                    return false;
                }
            } finally {
                con.close();
            }
        } catch (Exception e) {
            Util.erro("Falha ao verificar encerramento mensal.", e);
        }
        return false;
    }

    @Override
    protected void aoMudarSelecao(String[] novaSelecao) {
        // A null selection leaves the previously stored id unchanged, so getEmpenho still returns
        // the last selected key.
        if (novaSelecao != null) {
            setEmpenho(Integer.parseInt(novaSelecao[0]));
        }
    }

    void exibirPanelPreempenho(final PreempenhoCad cad) {
        // In a closed month the pre-commitment panel still opens, but read-only with no message.
        if (mesEncerrado()) {
            cad.setSomenteLeitura(null);
        }
        // The callback undoes the steps below in reverse: removes the panel, refreshes, then shows
        // the left menu and grid again.
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                remove(cad);
                atualizarGrid();
                exibirMenuEsquerdo(true);
                exibirGrid(true);
            }
        });
        exibirMenuEsquerdo(false);
        exibirGrid(false, false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void inserir() {
        // Gate order: the opening must be done, then the month must be open; only then does
        // Global.preempenho pick the plain commitment form or the pre-commitment panel.
        if (!Global.realizadoAbertura) {
            Util.mensagemAlerta("Abertura não realizada. Entre em contato com o suporte da Sistemas Exemplo.");
            return;
        }
        if (mesEncerrado()) {
            return;
        }
        if (!Global.preempenho) {
            final EmpenhoOrcamentarioCad cad = new EmpenhoOrcamentarioCad(acesso, null, null);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    remove(cad);
                    exibirGrid(true);
                    exibirMenuPadrao(true);
                    atualizarGrid();
                }
            });
            cad.setMenuContainer(getMenu());
            exibirMenuPadrao(false);
            exibirGrid(false, false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        } else {
            PreempenhoCad cad = new PreempenhoCad(acesso);
            exibirPanelPreempenho(cad);
        }
    }

    @Override
    protected void alterar() {
        // When Global.alterarEmpenho is set, saved commitments cannot be altered at all, whatever
        // their state.
        if (Global.alterarEmpenho) {
            JOptionPane.showMessageDialog(null, "Não é possível alterar Empenho após salvá-lo");
            return;
        }
        if (!Global.realizadoAbertura) {
            Util.mensagemAlerta("Abertura não realizada. Entre em contato com o suporte da Sistemas Exemplo.");
            return;
        }
        if (mesEncerrado()) {
            return;
        }
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final EmpenhoOrcamentarioCad cad = new EmpenhoOrcamentarioCad(acesso, chave, null);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    remove(cad);
                    exibirGrid(true);
                    exibirMenuPadrao(true);
                    atualizarGrid();
                }
            });
            cad.setMenuContainer(getMenu());
            // Only the first matching condition sets read-only: liquidated, then sub-committed,
            // then annulled; a commitment with none of them opens editable.
            if (Funcao.getSaldoLiquidado(acesso, Integer.parseInt(chave[0])) != 0d) {
                cad.setSomenteLeitura("O empenho selecionado está liquidado.");
            } else if (Funcao.isSubEmpenhado(acesso, Integer.parseInt(chave[0]))) {
                cad.setSomenteLeitura("O empenho selecionado está sub-empenhado.");
            } else if (Funcao.getVlAnulado(acesso, Integer.parseInt(chave[0])) != 0d) {
                cad.setSomenteLeitura("O empenho selecionado possui anulação.");
            }
            exibirMenuPadrao(false);
            exibirGrid(false, false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    public String getSelecionados() {
        StringBuilder selecionados = new StringBuilder();
        // Joins the first key of each selection in selection order; for keys 10 and 12 the builder
        // holds "10,12," and the trailing comma is cut to give "10,12", while no selection gives
        // "".
        for (String[] o : getChavesDasSelecoesNaSequencia()) {
            selecionados.append(o[0]);
            selecionados.append(",");
        }
        if (selecionados.toString().equals("")) {
            return "";
        } else {
            return selecionados.toString().substring(0, selecionados.toString().length() - 1);
        }
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_EMPENHO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Data", "Empenho", "OF", "Ficha", "Despesa", "Recurso", "Fornecedor", "Valor", "Anulação", "Saldo", "Id."};
    }

    @Override
    protected String getGridSql() {
        // Coalesce makes this 0.00 when no EOA rows exist, so SALDO equals VALOR; SALDO is VALOR
        // plus this sum, e.g. 1000 plus an EOA sum of -300 shows 700.
        String sql_anulacao = "(select coalesce(sum(A.VALOR), 0.00)"
                + " from CONTABIL_EMPENHO A"
                + " where A.ID_EMPENHO = E.ID_EMPENHO"
                + " and A.NUMERO = E.NUMERO"
                + " and A.ID_ORGAO = E.ID_ORGAO"
                + " and A.ID_EXERCICIO = E.ID_EXERCICIO"
                + " and A.TIPO_DESPESA = 'EOA')";

        // Unlike the annulment subquery, these two sums are not coalesced and yield NULL when no
        // liquidation or SEO row matches.
        String sql_liquidacao = "(select sum(L.VALOR) from CONTABIL_LIQUIDACAO L where L.ID_REGEMPENHO = E.ID_REGEMPENHO)";
        String sql_subempenho = "(select sum(E_.VALOR) from CONTABIL_EMPENHO E_"
                + " where E_.ID_EMPENHO = E.ID_EMPENHO"
                + " and E_.ID_ORGAO = E.ID_ORGAO"
                + " and E_.ID_EXERCICIO = E.ID_EXERCICIO"
                + " and E_.TIPO_DESPESA = 'SEO')";

        return "SELECT E.DATA, E.ID_EMPENHO, E.ID_COMPRA, E.ID_FICHA, D.ID_DESPESA, FD.ID_APLICACAO, F.NOME, E.VALOR, " + sql_anulacao + ", E.VALOR + " + sql_anulacao + " AS SALDO, E.ID_REGEMPENHO, " + sql_liquidacao + " as VL_LIQUIDADO, " + sql_subempenho + " as VL_SUB"
                + " FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // One width per header in getGridColunas, in the same order.
        return new int[]{120, 100, 95, 95, 105, 100, 350, 150, 150, 150, 95};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Data", "Empenho", "OF", "Ficha", "Despesa", "Recurso", "Razão Social", "Valor", "Id.", "MEM", "PCA"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"E.DATA", "E.ID_EMPENHO", "E.ID_COMPRA", "E.ID_FICHA", "D.ID_DESPESA", "FD.ID_RECURSO", "F.NOME", "E.VALOR", "E.ID_REGEMPENHO", "E.ID_MEM", "E.ID_PCA"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{
            91,
            4,
            4,
            4,
            12,
            12,
            12,
            2,
            2,
            2,
            4,
            4,
            4
        };
    }

    @Override
    protected String[] getOrdenarNomes() {
        // Sorting options reuse the filter labels, so each label pairs with the getOrdenarCampos
        // entry at the same position.
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        // The first entry sorts by date newest first, breaking ties by commitment number
        // descending.
        return new String[]{"E.DATA DESC, E.ID_EMPENHO DESC", "E.ID_EMPENHO", "E.ID_COMPRA", "E.ID_FICHA", "D.ID_DESPESA", "FD.ID_RECURSO", "F.NOME", "E.VALOR", "E.ID_REGEMPENHO", "E.ID_MEM", "E.ID_PCA"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_REGEMPENHO"};
    }

    /**
     * Only shows the warning; it always returns the argument it was given.
     */
    private boolean alertaTransparencia(boolean valor) {
        JOptionPane.showMessageDialog(null, "Atenção, antes de prosseguir com a exclusão, \n"
                + "verifique se o empenho selecionado não foi enviado ao \n"
                + "PORTAL DA TRANSPARÊNCIA!", "Atenção", JOptionPane.WARNING_MESSAGE);
        return valor;
    }

    private boolean possuiLiquidacao(String[] chave) {
        // This and the two checks below query through getTransacao rather than acesso, and each
        // shows its own warning when the condition holds.
        boolean liquidado = Funcao.possuiLiquidacao(getTransacao(), Integer.parseInt(chave[0]));
        if (liquidado) {
            JOptionPane.showMessageDialog(this, "Este empenho está liquidado!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
        return liquidado;
    }

    private boolean possuiAnulacao(String[] chave) {
        boolean anulado = Funcao.possuiAnulacaoDespesa(getTransacao(), Integer.parseInt(chave[0]), "EMO");
        if (anulado) {
            JOptionPane.showMessageDialog(this, "Este empenho possui anulação!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
        return anulado;
    }
    
    private boolean possuiSubempenho(String[] chave) {
        boolean subempenhado = Funcao.possuiSubempenho(getTransacao(), Integer.parseInt(chave[0]), "EMO");
        if (subempenhado) {
            JOptionPane.showMessageDialog(this, "Este empenho possui sub-empenho(s)!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
        return subempenhado;
    }

    @Override
    protected boolean remover(String[] chave) {
        if (alertaTransparencia(true)) {
            // Checks short-circuit in this order: closed month, annulment, sub-commitment,
            // liquidation; the first that holds shows its warning, skips the rest and refuses
            // removal.
            return !mesEncerrado() && !possuiAnulacao(chave) && !possuiSubempenho(chave) && !possuiLiquidacao(chave);
        } else {
            return false;
        }
    }

    @Override
    protected void aoFechar() {
        // Only notifies when the constructor received a callback.
        if (callback != null) {
            callback.acao();
        }
    }
}
