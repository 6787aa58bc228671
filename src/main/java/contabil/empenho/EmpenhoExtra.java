/*
 * Lists extra-budgetary commitment rows (TIPO_DESPESA 'EME') of the session's body, fiscal year
 * and competence month in a searchable grid built on ModeloAbstratoBusca. To insert or edit a row,
 * the grid is swapped for an EmpenhoExtraCad form. The grid query nets each commitment's value
 * against its 'EEA' rows and its retentions. A row hook paints an entry red when a matching
 * cancellation exists, or green when its payments sum to nonzero. Removal is refused while any of
 * six dependent tables still references the row or the month is closed. The selected ID_REGEMPENHO
 * is exposed through getEmpenho and getSelecionados, and the menu panel receives this screen.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.Funcao;
import comum.modelo.FrmPrincipal;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class EmpenhoExtra extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    /**
     * ID_REGEMPENHO of the last selected row; null until a row is selected.
     */
    private Integer id_regempenho;

    /**
     * Order matters: the fields are set before the menu is built with this screen, and the
     * coloring hook is installed before the first preencherGrid call. The delete label stays
     * visible only for system administrators.
     */
    public EmpenhoExtra(Acesso acesso, Callback callback, FrmPrincipal principal) {
        super(acesso, "EMPENHOS EXTRA-ORÇAMENTÁRIOS");
        this.acesso = acesso;
        this.callback = callback;
        super.setExibirItensParcialmente(true);

        if (!Global.Usuario.adminSistema) {
            super.lblExcluir.setVisible(false);
        }

        JPanel mnu = new EmpenhoExtraMnu(acesso, this, principal);
        super.addSubmenu(mnu);
        mnu.setVisible(true);

        instalarFiltroGrid();
        preencherGrid();
    }

    public Integer getEmpenho() {
        return id_regempenho;
    }

    public void setEmpenho(int id_empenho) {
        this.id_regempenho = id_empenho;
    }

    /**
     * Takes key column 0, which is ID_REGEMPENHO per getChavePrimaria; a null key leaves the
     * stored id unchanged, so the previous selection is still reported.
     */
    @Override
    protected void aoMudarSelecao(String[] chave) {
        if (chave != null) {
            setEmpenho(Integer.parseInt(chave[0]));
        }
    }

    // Colore as linhas do grid: vermelho se anulado, verde se possui pagamento
    private void instalarFiltroGrid() {
        // Runs up to two queries per row: a cancellation match wins and paints red, and only
        // otherwise is the payment sum checked for green. Rows matching neither keep their default
        // color.
        setCalcularGrid(new CalcularGrid() {

            @Override
            public void calcular(EddyTableModel eddyModel, List chaves) {
                eddyModel.fireTableDataChanged();
                for (int i = 0; i < eddyModel.getRowCount(); i++) {
                    // chaves runs parallel to the model rows; element i holds that row's key
                    // columns, with ID_REGEMPENHO at index 0.
                    int id_regempenho = Integer.parseInt(((String[]) chaves.get(i))[0]);
                    if (possuiAnulacaoDespesa(id_regempenho, "EME")) {
                        eddyModel.getRow(i).setRowForeground(Color.RED);
                        eddyModel.fireTableRowsUpdated(i, i);
                    } else if (possuiPagamento(getTransacao(), id_regempenho)) {
                        eddyModel.getRow(i).setRowForeground(new Color(0, 170, 0));
                        eddyModel.fireTableRowsUpdated(i, i);
                    }
                }
            }
        });
    }

    /**
     * Joins the first key of each selected row, in selection order, with commas: rows 10 and 12
     * build "10,12," and the trailing comma is cut to give "10,12". With nothing selected the
     * builder stays empty and "" is returned, so substring is never called with length -1.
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
            return selecionados.toString().substring(0, selecionados.toString().length() - 1);
        }
    }

    /**
     * Counts rows whose type is the one Funcao.getTipoDespesaAnula maps tipo_despesa to, sharing
     * ID_EMPENHO, NUMERO, ID_ORGAO and ID_EXERCICIO with row id_regempenho. That row must itself
     * be 'EME' whatever tipo_despesa is passed. Any count above zero gives true.
     */
    public boolean possuiAnulacaoDespesa(int id_regempenho, String tipo_despesa) {
        String sql = "SELECT COUNT(*) FROM CONTABIL_EMPENHO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO "
                + "AND E.NUMERO = A.NUMERO AND E.ID_ORGAO = A.ID_ORGAO AND "
                + "E.ID_EXERCICIO = A.ID_EXERCICIO AND E.TIPO_DESPESA = 'EME'\n"
                + "WHERE E.ID_REGEMPENHO = " + id_regempenho + " AND A.TIPO_DESPESA = " + Util.quotarStr(Funcao.getTipoDespesaAnula(tipo_despesa));
        Vector v = new Vector();
        acesso.getMatrizPura(sql, v);
        // COUNT(*) returns exactly one row, so v.get(0) exists even when nothing matches.
        return Util.extrairInteiro(((Object[]) v.get(0))[0]) != 0;
    }

    /**
     * Sums CONTABIL_PAGAMENTO.VALOR for the row over the given connection. With no payments, SQL
     * SUM is NULL and JDBC getDouble reads it as 0, giving false; payments totalling exactly zero
     * also give false. SQL errors are rethrown unchecked.
     */
    public boolean possuiPagamento(Connection transacao, int id_regempenho) {
        double saida;
        String sql = "SELECT sum(P.VALOR) FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "WHERE E.ID_REGEMPENHO = " + id_regempenho;
        try {
            saida = 0d;
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            if (rs.next()) {
                saida = rs.getDouble(1);
                rs.getStatement().close();
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        return saida != 0d;
    }

    /**
     * Totals the 'EEA' rows tied by empenho, number, body and year to the 'EME' row whose id is
     * chave[0]; the WHERE on E makes the LEFT JOIN act as an inner match.
     */
    private double getVlAnulacao(String[] chave) {
        String sql = "SELECT SUM(A.VALOR) AS ANULACOES FROM CONTABIL_EMPENHO A\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO AND E.NUMERO = A.NUMERO AND "
                + "E.ID_ORGAO = A.ID_ORGAO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.TIPO_DESPESA = 'EME'"
                + "\nWHERE E.ID_REGEMPENHO = " + chave[0] + " AND A.TIPO_DESPESA = 'EEA'";
        return Util.extrairDouble(acesso.getMatrizPura(sql).get(0)[0]);
    }

    @Override
    protected String condicoesSqlGrid() {
        return "E.TIPO_DESPESA = 'EME' AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND E.ID_EXERCICIO = " + Global.exercicio + " AND EXTRACT(MONTH FROM E.DATA) = " + Global.Competencia.mes;
    }

    @Override
    protected void inserir() {
        // Insertion is blocked until the yearly opening is done and while the month is closed;
        // mesEncerrado shows its own warning.
        if (!Global.realizadoAbertura) {
            Util.mensagemAlerta("Abertura não realizada. Entre em contato com o suporte da Sistemix.");
            return;
        }
        if (mesEncerrado()) {
            return;
        }
        EmpenhoExtra self = this;
        EmpenhoExtraCad cad = new EmpenhoExtraCad(acesso, null);
        // The callback undoes the swap below: it removes the form, brings back the grid and
        // default menu, and refills the grid so the saved row shows.
        cad.setCallback(new Callback() {
            public void acao() {
                self.remove(cad);
                self.exibirGrid(true);
                exibirMenuPadrao(true);
                self.preencherGrid();
            }
        });
        // The grid is hidden before the form is added, so only the form occupies this panel.
        this.exibirGrid(false);
        self.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        if (mesEncerrado()) {
            return;
        }
        // Editing needs a selected row; its key array goes to EmpenhoExtraCad, while inserir
        // passes null.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            EmpenhoExtra self = this;
            EmpenhoExtraCad cad = new EmpenhoExtraCad(acesso, chave);
            cad.setCallback(new Callback() {
                public void acao() {
                    self.remove(cad);
                    self.exibirGrid(true);
                    exibirMenuPadrao(true);
                    self.preencherGrid();
                }
            });
            this.exibirGrid(false);
            self.add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_EMPENHO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Data", "Empenho", "Fornecedor", "Valor", "Retenções", "Saldo", "Id.", "Empenho Origem"};
    }

    @Override
    protected String getGridSql() {
        // Cancellations are added to the value rather than subtracted, matching the negative
        // amounts the cancellation screen shows back with A.VALOR * -1; coalesce turns no rows
        // into 0.00. Example: E.VALOR 1000, one 'EEA' row of -200 and retentions of 50 give VALOR
        // 800 and SALDO 750.
        String sql_anulacao = "(select coalesce(sum(A.VALOR), 0.00) from CONTABIL_EMPENHO A where A.ID_EMPENHO = E.ID_EMPENHO and A.NUMERO = E.NUMERO and A.ID_ORGAO = E.ID_ORGAO and A.ID_EXERCICIO = E.ID_EXERCICIO and A.TIPO_DESPESA = 'EEA')";
        String sql_retencao = "(select coalesce(sum(R.VALOR), 0.00) from CONTABIL_RETENCAO R where R.ID_REGEMPENHO = E.ID_REGEMPENHO)";
        // Supplier, origin commitment and origin supplier are LEFT joins, so missing ones leave
        // blank cells. The INNER JOIN on CONTABIL_FICHA_EXTRA drops any row without a ficha of the
        // same body, year and TIPO_FICHA.
        String sql = "SELECT E.DATA, E.ID_EMPENHO, F.NOME, E.VALOR + " + sql_anulacao
                + " AS VALOR, " + sql_retencao + " AS RETENCOES, E.VALOR + " + sql_anulacao + " - " + sql_retencao
                + " AS SALDO, E.ID_REGEMPENHO, E2.ID_EMPENHO || '-' || F2.NOME AS  EMPENHO_ORIGEM FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_EMPENHO E2 ON E2.ID_REGEMPENHO = E.ID_ORIGEM_EXTRA\n"
                + "LEFT JOIN FORNECEDOR F2 ON F2.ID_FORNECEDOR = E2.ID_FORNECEDOR AND F2.ID_ORGAO = E2.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_FICHA_EXTRA FD ON FD.ID_EXTRA = E.ID_EXTRA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO AND FD.TIPO_FICHA = E.TIPO_FICHA";
        return sql;
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // One width per grid column, in the order of getGridColunas.
        return new int[]{150, 150, 350, 170, 170, 170, 80, 350};
    }

    @Override
    protected String[] getFiltrarNomes() {
        // Names pair by index with getFiltrarCampos and getFiltrarTipo; 'Ficha' filters on
        // E.ID_EXTRA and has no grid column.
        return new String[]{"Data", "Empenho", "Fornecedor", "Valor", "Id.", "Empenho Origem", "Ficha"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"E.DATA", "E.ID_EMPENHO", "F.NOME", "E.VALOR", "E.ID_REGEMPENHO", "E2.ID_EMPENHO", "E.ID_EXTRA"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{91, 4, 12, 2, 4, 4, 4};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        // Same order as the filter names, which getOrdenarNomes reuses; the date option sorts
        // newest first.
        return new String[]{"E.DATA DESC", "E.ID_EMPENHO", "F.NOME", "E.VALOR", "E.ID_REGEMPENHO", "E2.ID_EMPENHO", "E.ID_EXTRA"};
    }

    @Override
    protected String[] getChavePrimaria() {
        // Key column read as index 0 by aoMudarSelecao, the row hook and getSelecionados.
        return new String[]{"ID_REGEMPENHO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        String sql;

        sql = "select count(1) from CONTABIL_ADIANTAMENTO where ID_REGEMPENHO = '" + chave[0] + "'";
        if (acesso.getPrimeiroValorInt(acesso.getConexao(), sql) != 0) {
            Util.mensagemAlerta("Há itens cadastrados em Adiantamento, remova-os antes!");
            return false;
        }

        sql = "select count(1) from CONTABIL_LIQUIDACAO where ID_REGEMPENHO = '" + chave[0] + "'";
        if (acesso.getPrimeiroValorInt(acesso.getConexao(), sql) != 0) {
            Util.mensagemAlerta("Há itens cadastrados em Liquidação, remova-os antes!");
            return false;
        }

        sql = "select count(1) from CONTABIL_ORDEM_ITEM where ID_REGEMPENHO = '" + chave[0] + "'";
        if (acesso.getPrimeiroValorInt(acesso.getConexao(), sql) != 0) {
            Util.mensagemAlerta("Há itens cadastrados em Ordem de Pagamento, remova-os antes!");
            return false;
        }

        sql = "select count(1) from CONTABIL_PAGAMENTO where ID_REGEMPENHO = '" + chave[0] + "'";
        if (acesso.getPrimeiroValorInt(acesso.getConexao(), sql) != 0) {
            Util.mensagemAlerta("Há itens cadastrados em Pagamento, remova-os antes!");
            return false;
        }

        sql = "select count(1) from CONTABIL_RETENCAO where ID_REGEMPENHO = '" + chave[0] + "'";
        if (acesso.getPrimeiroValorInt(acesso.getConexao(), sql) != 0) {
            Util.mensagemAlerta("Há itens cadastrados em Retenção, remova-os antes!");
            return false;
        }

        sql = "select count(1) from CONTABIL_TRANSF_RECURSO_ITEM where ID_REGEMPENHO = '" + chave[0] + "'";
        if (acesso.getPrimeiroValorInt(acesso.getConexao(), sql) != 0) {
            Util.mensagemAlerta("Há itens cadastrados em Transferência de Recurso, remova-os antes!");
            return false;
        }

        if (this.mesEncerrado()) {
            return false;
        }

        return true;
    }

    /**
     * Opens its own transaction just for the check and closes it in finally. If the check throws,
     * the error is shown and false is returned, so callers go on as if the month were open.
     */
    private boolean mesEncerrado() {
        try {
            Connection c = this.acesso.novaTransacao();
            try {
                if (Funcao.mesEncerradoContabil(c, Global.Orgao.id, Global.exercicio, Global.Competencia.mes)) {
                    JOptionPane.showMessageDialog(null, "Mês encerrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
                    return true;
                }
            } finally {
                c.close();
            }
        } catch (Exception ex) {
            Util.erro("Falha ao verificar encerramento mensal.", ex);
        }
        return false;
    }

    @Override
    protected void antesRemover(String[] chave) {
    }

    @Override
    protected void aposRemover(String[] chave) {
    }

    /**
     * Notifies whoever opened the screen, if a callback was given.
     */
    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}
