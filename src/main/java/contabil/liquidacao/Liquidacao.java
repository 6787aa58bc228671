/*
 * Lists the budget liquidations of the current órgão, exercise and competência month in a
 * searchable grid, and lets the user open, edit and remove them. The grid SQL, column, filter and
 * ordering methods are parallel definitions consumed by the ModeloAbstratoBusca base, and a
 * formatter plus a row-colouring pass mark paid and annulled entries. Inserting and editing swap
 * the grid for a LiquidacaoCad panel whose callback restores and refreshes it. Removal is layered:
 * remover and permitirRemover veto, antesRemover captures the liquidation's data into fields,
 * deletes its retenções and reverses its accounting entry, and aposRemover reads those fields to
 * delete a linked sub-empenho.
 */
package contabil.liquidacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;
import comum.modelo.FrmPrincipal;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class Liquidacao extends ModeloAbstratoBusca {

    /**
     * Notified by aoFechar when the screen closes; may be null.
     */
    private Callback callback;
    /**
     * Database access used for every query, update and for the LiquidacaoCad panels this screen
     * opens.
     */
    private Acesso acesso;

    /**
     * Shows the warning itself, so callers only need to abort when it returns true; the check uses
     * the global órgão, exercise and competência month.
     */
    private boolean mesEncerrado() {
        if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, Global.Competencia.mes)) {
            JOptionPane.showMessageDialog(null, "Mês encerrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    /**
     * Column indexes follow getGridColunas, so 1 is "Emp." and 2 is "Num"; other columns pass
     * through unchanged.
     */
    private void instalarFiltro() {
        super.addExternalFilter(0, new EddyTableModel.ExternalFilter() {
            @Override
            public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {
                if (col == 1) {
                    // Pads to four digits, e.g. 12 becomes "0012".
                    return Util.formatar("0000", Util.extrairInteiro(val));
                } else if (col == 2) {
                    // A zero number is shown as "-"; any other value is padded to three digits,
                    // e.g. 5 becomes "005".
                    if (Util.extrairStr(val).equals("0")) {
                        return "-";
                    } else {
                        return Util.formatar("000", Util.extrairInteiro(val));
                    }
                }
                return val;
            }
        });
        // The keys list is parallel to the model rows and c[0] is ID_LIQUIDACAO, the only primary
        // key column. Each row costs two lookups on the current transaction; paid rows turn green,
        // and because the annulment test runs second, a row that is both paid and annulled ends up
        // red.
        super.setCalcularGrid(new ModeloAbstratoBusca.CalcularGrid() {
            @Override
            public void calcular(EddyTableModel eddyModel, List chaves) {
                for (int i = 0; i < eddyModel.getRowCount(); i++) {
                    String[] c = (String[]) chaves.get(i);
                    int id_liquidacao = Integer.parseInt(c[0]);
                    if (Funcao.possuiPagamentoLiquidacao(getTransacao(), id_liquidacao)) {
                        eddyModel.getRow(i).setRowForeground(new Color(0, 170, 0));
                        // Repaints just this row so the new foreground colour shows.
                        eddyModel.fireTableRowsUpdated(i, i);
                    }
                    if (Funcao.possuiAnulacaoLiquidacao(getTransacao(), id_liquidacao)) {
                        eddyModel.getRow(i).setRowForeground(Color.RED);
                        eddyModel.fireTableRowsUpdated(i, i);
                    }
                }
            }
        });
    }

    /**
     * The filter and colouring must be installed before preencherGrid so the first load is already
     * formatted and coloured.
     */
    public Liquidacao(Acesso acesso, final Callback callback, FrmPrincipal principal) {
        super(acesso, "LIQUIDAÇÕES ORÇAMENTÁRIAS");
        this.acesso = acesso;
        this.callback = callback;
        super.setExibirItensParcialmente(true);




        // The submenu asks for the selected liquidation id through this callback and gets -1 when
        // nothing is selected.
        addSubmenu(new LiquidacaoMnu(acesso, 1, new LiquidacaoMnu.Callback() {
            @Override
            public int acao() {
                String[] c = Liquidacao.this.getChaveSelecao();
                if (c != null) {
                    return Integer.parseInt(c[0]);
                }
                return -1;
            }
        }, principal, this, null));


        // Perfil de consulta não pode incluir nem excluir
        if (Global.Usuario.nomePerfil.toUpperCase().startsWith("CONSULTA_SETOR DE COMPRAS E LI")) {
            lblIncluir.setEnabled(false);
            lblExcluir.setEnabled(false);
        }

        // Registering the hooks before the first fill is what makes that fill use them.
        instalarFiltro();
        preencherGrid();

    }

    /**
     * The conditions test E columns, so although getGridSql left-joins CONTABIL_EMPENHO,
     * liquidations with no EMO or SEO empenho are dropped; ANULACAO = 'N' keeps annulment rows out
     * of the grid, as they show only through the annulled-value column.
     */
    @Override
    protected String condicoesSqlGrid() {
        return "(E.TIPO_DESPESA = 'EMO' OR E.TIPO_DESPESA = 'SEO') AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND E.ID_EXERCICIO = " + Global.exercicio + " AND EXTRACT(MONTH FROM L.DATA) = " + Global.Competencia.mes
                + " AND L.ANULACAO = 'N'";

    }

    @Override
    protected void inserir() {
        // Short-circuit evaluation means administrators skip mesEncerrado entirely and never see
        // its dialog.
        if (Global.Usuario.adminSistema || !mesEncerrado()) {
           // A null key opens the panel for a new liquidation.
           LiquidacaoCad cad = new LiquidacaoCad(acesso, null);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    // Removing the panel and re-showing the grid and default menu undoes the swap
                    // done below, then the grid is reloaded to show the new record.
                    remove(cad);
                    exibirGrid(true, false);
                    exibirMenuPadrao(true);
                    atualizarGrid();
                }
            });
            cad.setMenuContainer(getMenu());
            exibirMenuPadrao(false);
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();

        }
    }

    /**
     * Sums payments of the whole empenho linked to the selected liquidation, not of that
     * liquidation alone, so with two liquidations on one empenho a single payment marks both as
     * paid.
     */
    private boolean isPago() {
        String[] chave = getChaveSelecao();
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "WHERE L.ID_LIQUIDACAO = " + chave[0];
        Vector v = acesso.getMatrizPura(sql);
        double vl = Util.extrairDouble(((Object[]) v.get(0))[0]);
        return vl != 0;
    }

    /**
     * Unlike inserir, a closed month blocks administrators too; users who are neither
     * administrators nor in the restricted profile get no editor and no message.
     */
    protected void alterar() {
        if (mesEncerrado()) {
            return;
        } else if (Global.Usuario.adminSistema || Global.Usuario.nomePerfil.startsWith("CONSULTA_SETOR DE COMPRAS E LI")) {
            String[] chave = getChaveSelecao();
            if (chave == null) {
                JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            } else {

                final Liquidacao self = this;
                final LiquidacaoCad cad = new LiquidacaoCad(acesso, chave);
                cad.setCallback(new Callback() {
                    @Override
                    public void acao() {
                        remove(cad);
                        exibirGrid(true);
                        exibirMenuPadrao(true);
                        atualizarGrid();
                    }
                });

                // The payment lock applies only to non-administrators.
                if (isPago() && !Global.Usuario.adminSistema) {
                    cad.setSomenteLeitura("Essa liquidação possui pagamento.");
                }

                // Users in the restricted profile always get a read-only editor, whether or not
                // the liquidation was paid.
                if (Global.Usuario.nomePerfil.startsWith("CONSULTA_SETOR DE COMPRAS E LI")) {
                    cad.setSomenteLeitura("Essa liquidação só pode alterar o número de medição.\n");
                }

                cad.setMenuContainer(getMenu());
                exibirMenuPadrao(false);
                exibirGrid(false);
                add(cad);
                cad.setVisible(true);
                cad.requestFocus();

            }
        }
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_LIQUIDACAO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Data", "Emp.", "Num", "Despesa", "Fornecedor", "Valor", "Anulado", "Retenções", "Saldo", "Op.", "Id."};
    }

    /**
     * The annulled value sums the annulment rows of the same empenho whose id is greater than this
     * liquidation's and no greater than the next non-annulment liquidation's id. When there is no
     * later one, the coalesce falls back to A.ID_LIQUIDACAO, making the upper bound always true.
     * With ids 10 (N), 11 (S), 12 (N), 13 (S), liquidation 10 gets row 11 and liquidation 12 gets
     * row 13.
     */
    @Override
    protected String getGridSql() {
        String sql_anulacao = "(select coalesce(sum(A.VALOR), 0.00) from CONTABIL_LIQUIDACAO A where A.ID_REGEMPENHO = L.ID_REGEMPENHO"
                + " and A.ANULACAO = 'S' and A.ID_LIQUIDACAO > L.ID_LIQUIDACAO and A.ID_LIQUIDACAO <= "
                + "coalesce((select min(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = L.ID_REGEMPENHO and LL.ID_LIQUIDACAO > L.ID_LIQUIDACAO"
                + " and LL.ANULACAO = 'N'), A.ID_LIQUIDACAO))";
        // AND binds tighter than OR, so this counts retenções tied to this liquidation plus those
        // tied only to the empenho; the latter appear on every liquidation of that empenho.
        String sql_retencao = "(select coalesce(sum(R.VALOR), 0.00) from CONTABIL_RETENCAO R where R.ID_LIQUIDACAO = L.ID_LIQUIDACAO"
                + " or R.ID_REGEMPENHO = L.ID_REGEMPENHO and R.ID_LIQUIDACAO is null)";
        // The subqueries are inlined as text three times. Saldo is valor plus the annulled sum
        // minus retenções, floored at 0, e.g. 100 + 0 - 150 gives 0 rather than -50.
        return "SELECT L.DATA, E.ID_EMPENHO, E.NUMERO, D.ID_DESPESA||' '||D.NOME, F.NOME, L.VALOR, "
                + sql_anulacao + " AS VALOR, "
                + sql_retencao + " AS VL_RETENCAO, "
                + "case when L.VALOR + " + sql_anulacao + " - " + sql_retencao + " < 0 then 0 else "
                + "L.VALOR + " + sql_anulacao + " - " + sql_retencao + " end AS SALDO, "
                + "L.OPERADOR, L.ID_LIQUIDACAO FROM CONTABIL_LIQUIDACAO L\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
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
        return new int[]{125, 80, 70, 100, 250, 120, 120, 140, 50, 50};
    }

    @Override
    protected String[] getFiltrarNomes() {
        // Names, fields and types are read by index, so the three filter arrays must keep the same
        // length and order; "Recurso" filters on FD.ID_APLICACAO, which is the only reason the
        // ficha de despesa join exists in getGridSql.
        return new String[]{"Data", "Empenho", "Numero", "Cod.Despesa", "Razão Social", "Valor", "Operador", "Id.", "Recurso"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"L.DATA", "E.ID_EMPENHO", "E.NUMERO", "D.ID_DESPESA", "F.NOME", "L.VALOR", "L.OPERADOR", "L.ID_LIQUIDACAO", "FD.ID_APLICACAO"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{91, 4, 4, 12, 12,
                    2, 12, 4, 12};
    }

    @Override
    protected String[] getOrdenarNomes() {
        // Sorting reuses the filter labels, so getOrdenarCampos must list its fields in the same
        // order and count.
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        // The first entry sorts "Data" newest first, then by empenho and number.
        return new String[]{"L.DATA DESC, E.ID_EMPENHO DESC, E.NUMERO DESC", "E.ID_EMPENHO, E.NUMERO", "E.NUMERO",
                    "D.ID_DESPESA", "F.NOME", "L.VALOR", "L.OPERADOR", "L.ID_LIQUIDACAO", "FD.ID_APLICACAO"};
    }

    @Override
    protected String[] getChavePrimaria() {
        // Because of this key, chave[0] everywhere in this class is the ID_LIQUIDACAO.
        return new String[]{"ID_LIQUIDACAO"};
    }

    /**
     * Unlike the no-argument isPago, this asks Funcao about the liquidation itself on the current
     * transaction and shows its own warning when true.
     */
    private boolean isPago(String[] chave) {
        boolean saida = Funcao.possuiPagamentoLiquidacao(getTransacao(), Integer.parseInt(chave[0]));
        if (saida) {
            JOptionPane.showMessageDialog(this, "Essa liquidação possui pagamentos.", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    /**
     * Shows its own warning when the liquidation has an annulment.
     */
    private boolean isAnulada(String[] chave) {
        boolean saida = Funcao.possuiAnulacaoLiquidacao(getTransacao(), Integer.parseInt(chave[0]));
        if (saida) {
            JOptionPane.showMessageDialog(this, "Essa liquidação possui anulação.", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    /**
     * The transparency warning is shown on every call before any check. The remaining checks
     * short-circuit, so at most one of their dialogs appears, in this order: closed month,
     * annulment, payment.
     */
    @Override
    protected boolean permitirRemover(String[] chave) {
        if (alertaTransparencia(true)) {
            return (!mesEncerrado() && !isAnulada(chave) && !Funcao.possuiAnulacaoLiquidacao(getTransacao(), Integer.parseInt(chave[0])) && !isPago(chave));
        } else {
            return false;
        }
    }

    @Override
    protected boolean remover(String[] chave) {


        // The cursor is kept open because its DATA column is read again further down.
        String sql = "SELECT L.DATA, L.ID_REGEMPENHO FROM CONTABIL_LIQUIDACAO L\n"
                + "WHERE L.ID_LIQUIDACAO = " + chave[0];
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        Integer id_regemp = (Integer) qry.getInt("ID_REGEMPENHO");

        String sqlpagto = " Select * From \n"
                + "  CONTABIL_PAGAMENTO Where\n"
                + "  ID_REGEMPENHO = " + id_regemp;

        EddyDataSource.Query qrypagto = acesso.newQuery(sqlpagto);

        // Any payment on the empenho blocks removal, even one belonging to another liquidation of
        // the same empenho.
        if (qrypagto.next()) {
            Util.mensagemAlerta("Há pagamento com esse Empenho, verifique antes de Prosseguir.");
            return false;
        }

        // Attached documents for the current órgão and exercise must be deleted first.
        String sqlVerifica = "SELECT * FROM CONTABIL_LIQUIDACAO_DOC D\n"
                + "WHERE D.ID_LIQUIDACAO = " + chave[0] + "\n"
                + "AND D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio;

        EddyDataSource.Query qryVerifica = acesso.newQuery(sqlVerifica);
        if (qryVerifica.next()) {
            Util.mensagemAlerta("A liquidação contém documentos. Remova os registros antes de excluir a liquidação!");
            return false;
        }

        // Non-administrators can only remove liquidations dated today or later; an earlier date is
        // refused.
        if ((qry.getDate("DATA").getTime() < Util.extrairDate(Util.hoje()).getTime()) && !Global.Usuario.adminSistema) {
            Util.mensagemAlerta("Liquidação de dia anterior não pode ser excluída. \nEntre em contato com o administrador do sistema. ");

            return false;
        }

        // Both branches end in permitirRemover, so its warnings and checks still run after the
        // ones above.
        if (Global.Usuario.adminSistema) {
            return permitirRemover(chave);
        } else {
            return permitirRemover(chave);

        }
    }

    /**
     * Shows the warning and returns the argument unchanged.
     */
    private boolean alertaTransparencia(boolean mostra) {
        JOptionPane.showMessageDialog(null, "Atenção, antes de prosseguir com a exclusão, \n"
                + "verifique se o empenho selecionado não foi enviado ao \n"
                + "PORTAL DA TRANSPARÊNCIA!", "Atenção", JOptionPane.WARNING_MESSAGE);

        return mostra;
    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }
    /**
     * State captured by antesRemover for the liquidation being removed: value, ficha and date feed
     * the reversal entry, while id_regempenho and subempenho are read later by aposRemover, so
     * that method depends on antesRemover having run first for the same key.
     */
    double vl_anterior = 0;
    String id_ficha_anterior;
    String data_anterior;
    int id_regempenho;
    boolean subempenho;

    /**
     * id_subelemento needs at least six characters because substring(4, 6) runs in both exercise
     * branches; for "33903201" it yields "32". Before 2013, a "32" subelement matches any despesa
     * sharing its first six characters instead of the exact id, and the first returned plan
     * account at level 6 is used. From 2013 the highest ID_REGPLANO of the liquidation's
     * subelement is taken. Returns -1 when no row comes back, and wraps query failures in a
     * RuntimeException.
     */
    private int getId_regplano(String id_subelemento, int id_liquidacao) {
        String inner;
        String where;
        if (id_subelemento.substring(4, 6).equals("32")) {
            inner = "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_PLANO = '3' || SUBSTRING(D.ID_DESPESA FROM 1 FOR 8)\n";
            where = "WHERE d.ID_EXERCICIO = " + Global.exercicio + " and P.NIVEL = 6 AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) = "
                    + Util.quotarStr(id_subelemento.substring(0, 6));
        } else {
            inner = "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_PLANO = '3' || SUBSTRING(D.ID_DESPESA FROM 1 FOR 8)\n";
            where = "WHERE d.ID_EXERCICIO = " + Global.exercicio + " and P.NIVEL = 6 AND D.ID_DESPESA = "
                    + Util.quotarStr(id_subelemento);
        }
        String sql;
        if (Global.exercicio < 2013) {
            sql = "SELECT P.ID_REGPLANO FROM CONTABIL_DESPESA D\n"
                    + inner + where;
        } else {
            sql = "SELECT MAX(D.ID_REGPLANO) FROM CONTABIL_LIQUIDACAO L\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "WHERE l.ID_LIQUIDACAO = " + id_liquidacao;
        }
        try {
            EddyDataSource.Query qry = acesso.newQuery(sql);
            int id_regplano;
            if (qry.next()) {
                id_regplano = qry.getInt(1);
            } else {
                id_regplano = -1;
            }
            return id_regplano;
        } catch (Exception exception) {
            throw new RuntimeException(exception);

        }
    }

    @Override
    protected void antesRemover(String[] chave) {

        // Assumes the liquidation exists and has an empenho and subelement, since next() is not
        // checked before reading.
        String sql = "SELECT L.VALOR, E.ID_FICHA, L.DATA, L.ID_REGEMPENHO, L.ID_APLICACAO, D.ID_DESPESA, l.ID_APLICACAO13, l.id_regempenho FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "WHERE L.ID_LIQUIDACAO = " + chave[0];
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        vl_anterior = qry.getDouble("VALOR");
        id_ficha_anterior = qry.getString("ID_FICHA");
        // The entry date is passed in Brazilian format, converted from the SQL date text.
        data_anterior = Util.parseSqlToBrDate(qry.getString("DATA"));
        id_regempenho = qry.getInt("ID_REGEMPENHO");

        int id_aplicacao;

        // The resource column depends on the exercise, matching the year split in getId_regplano.
        if (Global.exercicio < 2013) {
            id_aplicacao = qry.getInt("ID_APLICACAO");
        } else {
            id_aplicacao = qry.getInt("ID_APLICACAO13");
        }


        String id_subelem = qry.getString("ID_DESPESA");

        // Precedence gives (same empenho AND no liquidation) OR this liquidation, the same
        // retenções the grid's retention column counts.
        sql = "DELETE FROM CONTABIL_RETENCAO WHERE ID_REGEMPENHO = " + id_regempenho
                + " AND ID_LIQUIDACAO IS NULL OR ID_LIQUIDACAO = " + chave[0];
        // A failed delete only shows an error and does not stop the removal.
        if (acesso.executarUpdate(getTransacao(), sql) < 0) {
            Util.erro("Falha ao remover retençåes.", acesso.getUltimaMensagem());
        }
        // Must be computed now, because isSubempenho reaches the empenho through this
        // liquidation's row.
        subempenho = isSubempenho(chave[0]);

        //Contabilizar
        Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
        lancto.id_lancto = Integer.parseInt(chave[0]);
        lancto.id_exercicio = Global.exercicio;
        lancto.id_orgao = Global.Orgao.id;
        lancto.evento = "LEO";
        lancto.tipo_evento = "LEO";

        lancto.valor = vl_anterior;
        // parseInt throws if the empenho has no numeric ficha, which aborts the removal.
        lancto.id_ficha = Integer.parseInt(id_ficha_anterior);
        lancto.data = data_anterior;
        lancto.id_regplano = getId_regplano(id_subelem, Util.extrairInteiro(chave[0]));
        lancto.aplicacao_liquidacao = id_aplicacao;
        // A failure to reverse the escrituração throws, so the removal (and the retenções it deleted) is rolled back.
        try {
            Contabilizacao.removerEscrituracao(acesso, lancto, "LEO");
        } catch (Exception e) {
            throw new RuntimeException("Falha ao remover escrituração da liquidação.\n" + e.getMessage(), e);
        }
    }

    /**
     * An empenho of type SEO counts as a sub-empenho; the lookup expects the liquidation row to
     * exist and return at least one row.
     */
    private boolean isSubempenho(String id_liquidacao) {
        String sql = "SELECT E.TIPO_DESPESA FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "WHERE L.ID_LIQUIDACAO = " + id_liquidacao;
        Vector v = acesso.getMatrizPura(sql);
        return Util.extrairStr(((Object[]) v.get(0))[0]).equals("SEO");
    }

    @Override
    protected void aposRemover(String[] chave) {
        // Uses the flag and id_regempenho stored by antesRemover. The delete goes through
        // executarSQL rather than getTransacao(), and a failure throws with a request to delete
        // the sub-empenho by hand.
        if (subempenho) {
            String sql = "DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = " + id_regempenho;
            if (!acesso.executarSQL(sql)) {
                throw new RuntimeException("Falha ao remover sub-empenho relacionado! Remova-o manualmente.\n" + acesso.getUltimaMensagem());
            }
        }
    }

    /**
     * Joins the ids of the selected rows in selection order, e.g. ids 5 and 9 give "5,9"; with
     * nothing selected it returns "".
     */
    public String getSelecionados() {
        StringBuilder selecionados = new StringBuilder();
        for (String[] chave : getChavesDasSelecoesNaSequencia()) {
            selecionados.append(chave[0]);
            selecionados.append(",");
        }
        if (selecionados.toString().equals("")) {
            return "";
        } else {
            // Drops the trailing comma left by the loop.
            return selecionados.toString().substring(0, selecionados.toString().length() - 1);
        }
    }

}
