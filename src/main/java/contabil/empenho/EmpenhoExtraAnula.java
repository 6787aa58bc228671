/*
 * Lists cancellation rows of extra-budgetary commitments and sub-commitments (TIPO_DESPESA 'EEA'
 * or 'SEA') for the session's body, year and competence month. Each row shows the ficha and
 * supplier of the 'EME' or 'SEE' row with the same empenho, number, body and year. Values are
 * stored negative and shown inverted, and the value filter inverts the typed amount to match.
 * Inserting and editing swap the grid for EmpenhoExtraAnulaCad until its callback restores it.
 * Before removal, data of the selected row and its origin is read into fields unless the row is
 * 'SOA'; removal then deletes the row's retentions.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.Funcao;
import comum.modelo.FrmPrincipal;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import javax.swing.JOptionPane;

public class EmpenhoExtraAnula extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;

    /**
     * The menu is built with this screen before the first grid fill.
     */
    public EmpenhoExtraAnula(Acesso acesso, Callback callback, FrmPrincipal principal) {
        super(acesso, "ANULAÇÃO DE EMPENHO E SUB EXTRA-ORÇAMENTÁRIO");
        this.acesso = acesso;
        this.callback = callback;

        EmpenhoExtraAnulaMnu mnu = new EmpenhoExtraAnulaMnu(acesso, this, principal);
        super.addSubmenu(mnu);
        mnu.setVisible(true);

        preencherGrid();
    }

    /**
     * Returns id_regempenho, which both aoMudarSelecao and antesRemover write. After antesRemover
     * it holds the origin row's id rather than the selected cancellation's id, and it is 0 before
     * either runs.
     */
    public Integer getEmpenho() {
        return id_regempenho;
    }

    public void setEmpenho(int id_empenho) {
        this.id_regempenho = id_empenho;
    }

    @Override
    protected void aoMudarSelecao(String[] chave) {
        if (chave != null) {
            setEmpenho(Integer.parseInt(chave[0]));
        }
    }

    @Override
    protected String condicoesSqlGrid() {
        // Filters on the cancellation row A, so the month comes from the cancellation's own date,
        // not the origin's.
        return "(A.TIPO_DESPESA = 'EEA' OR A.TIPO_DESPESA = 'SEA') AND A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND A.ID_EXERCICIO = " + Global.exercicio + " AND EXTRACT(MONTH FROM A.DATA) = " + Global.Competencia.mes;
    }

    /**
     * Filled by antesRemover for non-'SOA' rows: the cancellation value, the origin's ID_EXTRA and
     * the cancellation date as a Brazilian-format string.
     */
    double vl_anterior = 0;
    String id_ficha_anterior;
    String data_anterior;

    /**
     * Reads the row's TIPO_DESPESA and expects the id to exist, as get(0) is taken unchecked; true
     * only for 'SOA'.
     */
    private boolean isSubempenho(String id_regempenho) {
        String sql = "SELECT TIPO_DESPESA FROM CONTABIL_EMPENHO\nWHERE ID_REGEMPENHO = " + id_regempenho;
        return Util.extrairStr(acesso.getMatrizPura(sql).get(0)[0]).equals("SOA");
    }

    private boolean subempenho;
    private int id_regempenho;

    @Override
    protected void antesRemover(String[] chave) {
        // The assignment inside the condition stores the result in subempenho. For a 'SOA' row
        // nothing else is loaded, and the other fields keep earlier values.
        if (subempenho = isSubempenho(chave[0])) {
            return;
        }
        // Reads the cancellation's value and date plus the origin row's ID_EXTRA and
        // ID_REGEMPENHO. The origin is the 'EME' or 'SEE' row with the same empenho, number, year
        // and body.
        String sql = "SELECT A.VALOR, E.ID_EXTRA, A.DATA, E.ID_REGEMPENHO FROM CONTABIL_EMPENHO A\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO AND E.NUMERO = A.NUMERO "
                + "AND A.ID_EXERCICIO = E.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND (E.TIPO_DESPESA = 'EME' "
                + "OR E.TIPO_DESPESA = 'SEE')"
                + "WHERE A.ID_REGEMPENHO = " + chave[0];
        Object lin = acesso.getMatrizPura(sql).get(0);
        vl_anterior = Util.extrairDouble(((Object[]) lin)[0]);
        id_ficha_anterior = ((Object[]) lin)[1].toString();
        data_anterior = Util.parseSqlToBrDate(((Object[]) lin)[2]);
        id_regempenho = Util.extrairInteiro(((Object[]) lin)[3]);
    }

    private boolean mesEncerrado() {
        // Checks through acesso directly, without a separate transaction; shows the warning and
        // returns true when the month is closed.
        if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, Global.Competencia.mes)) {
            JOptionPane.showMessageDialog(null, "Mês encerrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    @Override
    protected void inserir() {
        if (!Global.realizadoAbertura) {
            Util.mensagemAlerta("Abertura não realizada. Entre em contato com o suporte da Sistemix.");
            return;
        }
        if (mesEncerrado()) {
            return;
        }
        EmpenhoExtraAnula self = this;
        EmpenhoExtraAnulaCad cad = new EmpenhoExtraAnulaCad(acesso, null);
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                // Restores the grid with exibirGrid(true, true) and refills it so the saved
                // cancellation shows.
                self.remove(cad);
                self.exibirGrid(true, true);
                self.preencherGrid();
            }
        });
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
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            EmpenhoExtraAnula self = this;
            EmpenhoExtraAnulaCad cad = new EmpenhoExtraAnulaCad(acesso, chave);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    self.remove(cad);
                    self.exibirGrid(true, true);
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
        return new String[]{"Data", "Empenho", "Ficha", "Despesa", "Fornecedor", "Valor", "Id."};
    }

    @Override
    protected String getGridSql() {
        // Cancellations are stored negative, so A.VALOR * -1 shows -150.00 as 150.00. LEFT joins
        // keep a cancellation listed when no origin, supplier or ficha matches, leaving those
        // cells empty. There is no WHERE here: condicoesSqlGrid supplies the conditions, and
        // getSql writes them out itself for the value filter.
        String sql = "SELECT A.DATA, A.ID_EMPENHO, E.ID_EXTRA, FD.NOME, F.NOME, (A.VALOR * -1) AS VALOR, A.ID_REGEMPENHO FROM CONTABIL_EMPENHO A\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO AND E.ID_ORGAO = A.ID_ORGAO AND "
                + "E.ID_EXERCICIO = A.ID_EXERCICIO AND E.NUMERO = A.NUMERO AND (E.TIPO_DESPESA = 'EME' "
                + "OR E.TIPO_DESPESA = 'SEE')\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_FICHA_EXTRA FD ON FD.ID_EXTRA = E.ID_EXTRA AND FD.ID_ORGAO = E.ID_ORGAO AND "
                + "FD.ID_EXERCICIO = E.ID_EXERCICIO AND FD.TIPO_FICHA = E.TIPO_FICHA\n";
        return sql;
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{120, 100, 100, 100, 350, 150, 80};
    }

    @Override
    protected String[] getFiltrarNomes() {
        // Reusing the grid titles keeps filter index 5 on 'Valor', which getSql relies on.
        return this.getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"A.DATA", "A.ID_EMPENHO", "FD.ID_EXTRA", "FD.NOME", "F.NOME", "A.VALOR", "A.ID_REGEMPENHO"};
    }

    // Filtro por valor: as anulações são gravadas negativas, por isso o valor buscado é invertido
    @Override
    protected String getSql() {
        String gridSql = getGridSql();
        int indice = super.txtFiltrar.getSelectedIndex();

        switch (indice) {
            case 5: {
                // Example: typing 150 searches A.VALOR = -150.0. The WHERE repeats
                // condicoesSqlGrid by hand because this branch builds the whole query instead of
                // calling super.getSql; any other filter index goes to super.getSql.
                double valor = Util.parseBrStrToDouble(super.txtBuscar.getText()) * -1d;
                String sql = gridSql + "\n"
                        + "WHERE (A.TIPO_DESPESA = 'EEA' OR A.TIPO_DESPESA = 'SEA') \n"
                        + "AND A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "AND A.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND EXTRACT(MONTH FROM A.DATA) = " + Global.Competencia.mes + "\n"
                        + "AND A.VALOR = " + valor;
                return sql;
            }
        }
        return super.getSql();
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{91, 4, 4, 12, 12, 2, 4};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        // The first option sorts by date, then by empenho number.
        return new String[]{"A.DATA, A.ID_EMPENHO", "A.ID_EMPENHO", "A.ID_FICHA", "FD.NOME", "F.NOME", "A.VALOR", "A.ID_REGEMPENHO"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_REGEMPENHO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        // The month closure is checked first, and nothing is deleted if the month is closed.
        if (mesEncerrado()) {
            return false;
        }
        String sql;

        //exclusão das retenções vinculadas ao empenho anulado
        sql = "DELETE FROM CONTABIL_RETENCAO WHERE ID_REGEMPENHO = " + chave[0];
        // A failed delete is reported with the last database message, but the method still returns
        // true.
        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao remover retençåes.", acesso.getUltimaMensagem());
        }

        return true;

    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }

    }

    public String getSelecionados() {
        // Same joining as in EmpenhoExtra: selected ids 5 and 9 give "5,9", and no selection gives
        // "".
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

}
