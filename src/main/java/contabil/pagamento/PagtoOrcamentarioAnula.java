/*
 * Lists annulled budget payments of the current organ, exercise and competence month in a search
 * grid, and opens a registration panel for adding or editing one. Adding and editing hide the grid
 * and default menu and mount a PagtoOrcamentarioAnulaCad; its callback removes the panel, restores
 * both and refills the grid. Each path that adds, edits or removes first refuses when the
 * accounting month is closed. Before a removal, antesRemover builds a reversal entry in the shared
 * lancto field and posts it through Contabilizacao. For advance commitments it may then delete
 * matching advance devolutions.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Dialog;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PagtoOrcamentarioAnula extends ModeloAbstratoBusca {
    private Callback callback;
    private Acesso acesso;
    private Contabilizacao.LanctoEscriturar lancto;

    public PagtoOrcamentarioAnula(Acesso acesso, Callback callback) {
        super(acesso, "Anulação de Pagamento Orçamentário");

        this.acesso = acesso;
        this.callback = callback;

        // The dialog is not shown here; it is handed to the menu panel, which uses it as the owner
        // of the annulment report.
        Dialog dlg = new HotkeyDialog();

        // Handed to the menu so the batch annulment dialog can show the grid and default menu
        // again and reload the rows once it finishes.
        Callback mnuCallback = new Callback() {
            @Override
            public void acao() {
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        };
        final JPanel mnu = new PagtoOrcamentarioAnulaMnu(dlg, acesso, this, mnuCallback);
        super.addSubmenu(mnu);
        mnu.setVisible(true);

        super.addExternalFilter(new PagtoOrcamentarioExternalFilter());
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // Restricts rows to annulments (ANULACAO = 'S') of the selected organ and exercise, to
        // payments dated in the competence month, and to commitments whose expense type is EMO or
        // SEO; the organ id is quoted, while exercise and month go in as numbers.
        return "P.ANULACAO = 'S' AND P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio + " AND EXTRACT(MONTH FROM P.DATA) = " + Global.Competencia.mes + " AND (E.TIPO_DESPESA = 'EMO' OR E.TIPO_DESPESA = 'SEO')";
    }

    /**
     * Shows a warning and returns true when the competence month is closed for accounting, so
     * callers can simply return.
     */
    private boolean mesEncerrado() {
        if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, Global.Competencia.mes)) {
            JOptionPane.showMessageDialog(null, "Mês encerrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    @Override
    protected void inserir() {
        if (mesEncerrado()) return;

        final PagtoOrcamentarioAnula self = this;
        // A null key opens the panel for a new record; alterar passes the selected key instead.
        final PagtoOrcamentarioAnulaCad cad = new PagtoOrcamentarioAnulaCad(acesso, null);
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                self.remove(cad);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        });
        // The panel gets the search's menu container, and the default menu and grid are hidden so
        // only the panel shows until its callback runs.
        cad.setMenuContainer(getMenu());
        exibirMenuPadrao(false);
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        if (mesEncerrado()) return;

        // A null key means no row is selected, which only produces a warning.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final PagtoOrcamentarioAnula self = this;
            final PagtoOrcamentarioAnulaCad cad = new PagtoOrcamentarioAnulaCad(acesso, chave);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    self.remove(cad);
                    exibirGrid(true);
                    exibirMenuPadrao(true);
                    preencherGrid();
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

    @Override
    protected String getTabela() {
        return "CONTABIL_PAGAMENTO";
    }

    @Override
    protected String[] getGridColunas() {
        // The nine labels line up position by position with the SELECT columns, the widths, the
        // filter fields and the filter types, so all five arrays must change together.
        return new String[]{"Id.", "Data", "Empenho", "N°", "Ficha", "Conta N°", "Documento", "Fornecedor", "Valor"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT P.ID_PAGTO, P.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, " +
                "C.NUMERO, P.DOCUMENTO, F.NOME, P.VALOR " +
                "FROM CONTABIL_PAGAMENTO P\n" +
                "LEFT JOIN CONTABIL_EMPENHO E ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
                "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
                "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // Widths follow the order of the nine grid columns; the supplier name gets the widest.
        return new int[]{80, 110, 105, 80, 85, 100, 110, 500, 120};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"P.ID_PAGTO", "P.DATA", "E.ID_EMPENHO", "E.NUMERO", "E.ID_FICHA", "C.NUMERO", "P.DOCUMENTO", "F.NOME", "P.VALOR"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // One SQL type per filter field, in the order of getFiltrarCampos; the account number is
        // filtered as text.
        return new int[]{Types.INTEGER, Types.DATE, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.NUMERIC};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return new String[]{"Sequência de lançamento", "Data", "Empenho", "N°", "Ficha", "Conta N°", "Documento", "Fornecedor", "Valor"};
    }

    @Override
    protected String[] getOrdenarCampos() {
        // Ordering by commitment sorts by its id and then by its number, while every other entry
        // sorts on a single field.
        return new String[]{"P.ID_PAGTO", "P.DATA", "E.ID_EMPENHO, E.NUMERO", "E.NUMERO", "E.ID_FICHA", "C.NUMERO", "P.DOCUMENTO", "F.NOME", "P.VALOR"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_PAGTO"};
    }

    /**
     * Formats cell values for display: column 2 (commitment id) is padded with the pattern "0000",
     * and column 3 (number) becomes "-" when its raw value is "0" and is otherwise padded with
     * "000". All other columns pass through unchanged.
     */
    private class PagtoOrcamentarioExternalFilter extends EddyTableModel.ExternalFilter {
        @Override
        public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {
            if (col == 2) {
                return Util.formatar("0000", Util.extrairInteiro(val));
            } else if (col == 3) {
                if (val.equals("0")) {
                    return "-";
                } else {
                    return Util.formatar("000", Util.extrairInteiro(val));
                }
            } else {
                return val;
            }
        }
    };

    /**
     * Returns true, allowing the removal, only when the month is open; a closed month shows the
     * warning and blocks it.
     */
    @Override
    protected boolean remover(String[] chave) {
        if (!mesEncerrado()) return true;
        else return false;
    }

    /**
     * Deletes each advance devolution of the commitment whose value equals the negated payment
     * value, committing after every delete; for a value of 150.0 the query matches devolutions of
     * -150.0. A SQL failure is rethrown unchecked and stops the loop, and deletes committed before
     * it stay in place.
     */
    private void removerDevAdiantamento(String[] chave, int idRegempenho, double valor) {
        String sql = "SELECT D.ID_ADIANTAMENTO_DEV FROM CONTABIL_ADIANTAMENTO A \n" +
                "INNER JOIN CONTABIL_ADIANTAMENTO_DEVOLUCAO D ON D.ID_ADIANTAMENTO = A.ID_ADIANTAMENTO\n" +
                "WHERE A.ID_REGEMPENHO = " + idRegempenho + " and d.valor = " + (valor * -1);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        qry = acesso.newQuery(sql);

        while (qry.next()) {
            String sqlDelete = "DELETE FROM CONTABIL_ADIANTAMENTO_DEVOLUCAO WHERE ID_ADIANTAMENTO_DEV = " + qry.getInt(1);

            try {
                acesso.getConexao().createStatement().executeUpdate(sqlDelete);
                acesso.getConexao().commit();
            } catch (SQLException e) {
                throw new RuntimeException(e);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Joins the first key of every selected row, in selection order, with commas: keys 5 and 9
     * give "5,9". With no selection it returns an empty string.
     */
    public String getSelecionados() {
        StringBuilder selecionados = new StringBuilder();
        for (String[] chave : this.getChavesDasSelecoesNaSequencia()) {
            selecionados.append(chave[0]).append(",");
        }
        
        if (selecionados.toString().equals("")) {
            return "";
        }
        
        return selecionados.toString().substring(0, selecionados.toString().length() - 1);
    }

    /**
     * Resolves the plan register for exercises before 2013. The plan code is "3" followed by the
     * first eight characters of the expense id, limited to level 6 and the current exercise.
     * Returns -1 when nothing matches.
     */
    private int getId_regplano(String id_subelemento) {
        int id_regplano;
        String sql = "SELECT P.ID_REGPLANO FROM CONTABIL_DESPESA D\n" +
                        "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_PLANO = '3' || SUBSTRING(D.ID_DESPESA FROM 1 FOR 8)\n" +
                        "WHERE d.ID_EXERCICIO = " + Global.exercicio + " and P.NIVEL = 6 AND D.ID_DESPESA = " + Util.quotarStr(id_subelemento);

        try{
            EddyDataSource.Query qry = acesso.newQuery(sql);
            if(qry.next()){
                id_regplano = qry.getInt(1);
            }else{
                id_regplano = -1;
            }
        }catch (Exception exception){
            throw new RuntimeException(exception);
        }

        return id_regplano;
    }

    /**
     * Builds the reversal entry from the payment being removed and posts it before the row goes,
     * then handles advance devolutions.
     */
    @Override
    protected void antesRemover(String[] chave) {


        try {
            // Reads the payment date, ficha, net value, bank account, expense id, commitment
            // register and plan register as one row; matriz.get(0) requires the payment row to
            // exist.
            String sql = "SELECT P.DATA, E.ID_FICHA, P.VL_LIQUIDO, P.ID_CONTA, D.ID_DESPESA, P.ID_REGEMPENHO, D.ID_REGPLANO FROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "WHERE ID_PAGTO = " + chave[0];

            lancto = new Contabilizacao.LanctoEscriturar();
            Vector matriz = acesso.getMatrizPura(sql);
            Object lin[] = (Object[]) matriz.get(0);

            lancto.data = Util.parseSqlToBrDate(lin[0]);
            lancto.id_ficha = Util.extrairInteiro(lin[1]);
            // The net value is negated so the entry reverses the payment: a net value of 200.0 is
            // posted as -200.0.
            lancto.valor = Util.extrairDouble(lin[2]) * -1;
            lancto.tipo_evento = "POA";
            lancto.evento = "PGO";
            lancto.id_lancto = Integer.parseInt(chave[0]);
            lancto.id_conta = Util.extrairInteiro(lin[3]);

            // Exercises before 2013 derive the plan register from the expense id through
            // getId_regplano; later ones take it straight from the expense row.
            if(Global.exercicio < 2013) {
                lancto.id_regplano = getId_regplano(Util.extrairStr(lin[4]));
            }else{
                lancto.id_regplano = Util.extrairInteiro(lin[6]);
            }

            lancto.id_orgao = Global.Orgao.id;
            lancto.id_exercicio = Global.exercicio;
            lancto.id_regempenho = Util.extrairInteiro(lin[5]);

            // Accounting failures are reported to the user and rethrown unchecked, so they abort the
            // removal before the devolution step.
            try {
                Contabilizacao.escriturarPagto_remover(acesso, lancto);
            } catch (Contabilizacao.MovimentoBancarioNaoEncontradoException ex) {
                Util.mensagemAlerta("Movimento bancário não encontrado!");
                throw new RuntimeException(ex);
            } catch (Contabilizacao.ContabilizacaoException ex) {
                Util.mensagemErro(ex.getMessage());
                throw new RuntimeException(ex);
            }
        } catch (NumberFormatException ex) {
            // A malformed key only prints the stack trace, and execution goes on to the devolution
            // step.
            ex.printStackTrace();
        }


        //Remover devolucao de adiantamento

        int idRegempenho = 0;
        boolean adiantamento = false;

        String sql = "SELECT E.ID_REGEMPENHO, E.ADIANTAMENTO, P.VL_LIQUIDO FROM CONTABIL_PAGAMENTO P\n"
                + "\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "WHERE ID_PAGTO = " + chave[0];

        // Reads the commitment register, the advance flag and the payment's net value. Only a flag
        // equal to "S" counts as an advance, so a null flag or a missing row leaves adiantamento
        // false.
        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            idRegempenho = qry.getInt(1);
            adiantamento = (qry.getString(2) != null) ? qry.getString(2).equals("S") : false;
        }

        if (adiantamento) {
            // Asks the user first; the net value read above is passed on and negated inside
            // removerDevAdiantamento to find the matching devolution.
            if (Util.confirmado("Deseja remover a devolução de lançamento de Adiantamento caso tenha?")) {
                removerDevAdiantamento(chave, idRegempenho, qry.getDouble(3));
            }
        }
    }

    @Override
    protected void aposRemover(String[] chave) {

    }

    @Override
    protected void aoFechar() {
        // Notifies whoever opened the search, if a callback was given.
        if (callback != null) {
            callback.acao();
        }
    }
}
