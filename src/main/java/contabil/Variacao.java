/*
 * Builds a Swing search screen over CONTABIL_VARIACAO, limited to the current órgão, exercício and
 * competence month held in Global. Insert and edit hide the grid and show a VariacaoCad form; the
 * form's callback removes it, restores the grid and default menu, and reloads the rows. Removal
 * runs in three steps. remover blocks it when the month is closed. antesRemover deletes a matching
 * 'ERA' anulação empenho and stores the related ids in fields. aposRemover reads those fields to
 * delete linked RCMS and compra items.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class Variacao extends ModeloAbstratoBusca
{
    private Callback callback;
    private Acesso acesso;

    public Variacao(Acesso acesso, Callback callback) {
        super(acesso, "Variação Patrimonial");
        this.acesso = acesso;
        this.callback = callback;
        super.addExternalFilter(new EddyTableModel.ExternalFilter() {

            // Column 0 (Id. variação) is parsed as an int and formatted with pattern "000" by
            // Util.formatarDecimal; a non-numeric value makes parseInt throw
            // NumberFormatException.
            public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {
                if (col == 0) {
                    return Util.formatarDecimal("000", Integer.parseInt(val.toString()));
                }
                return val;
            }
        });
        super.setExibirItensParcialmente(true);

        super.addSubmenu(new VariacaoMnu(acesso));

        // Runs after the filter and submenu are registered, so the first load already uses them.
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid()
    {
        // The órgão id is quoted as a string, while exercício and month are concatenated as
        // numbers. With month 3, only variations whose DATA falls in March of any year are listed,
        // and the exercício term narrows that to the current year.
        return "V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO = "
            + Global.exercicio + " and extract(month from V.DATA) = "+ Global.Competencia.mes;
    }

    /**
     * Shows the warning itself and returns true when the month is closed, so inserir and alterar
     * stop before any form is opened.
     */
    private boolean mesEncerrado(){
        if( Funcao.mesEncerradoContabil(acesso.getConexao(), Global.Orgao.id, Global.exercicio, Global.Competencia.mes ) ){
            JOptionPane.showMessageDialog(null, "Mês encerrado!",
                        "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    @Override
    protected void inserir()
    {
        if( mesEncerrado() ) return;
        // A null key opens the form for a new record; alterar passes the selected key instead.
        final VariacaoCad cad = new VariacaoCad(acesso, null);
        // Undoes the layout changes made below and reloads the grid so the saved record shows up.
        cad.setCallback(new Callback()
        {
            public void acao()
            {
                remove(cad);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        });
        exibirMenuPadrao(true);
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar()
    {
        if( mesEncerrado() ) return;
        // getChaveSelecao returns null when no row is selected, and the user is then warned
        // instead of an empty form being opened.
        String[] chave = getChaveSelecao();
        if (chave == null)
        {
            JOptionPane.showMessageDialog(this, "Selecione um item!",
                "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        } else {
            final Variacao self = this;
            final VariacaoCad cad = new VariacaoCad(acesso, chave);
            cad.setCallback(new Callback()
            {
                public void acao()
                {
                    remove(cad);
                    exibirGrid(true);
                    exibirMenuPadrao(true);
                    preencherGrid();
                }
            });
            exibirMenuPadrao(true);
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela()
    {
        return "CONTABIL_VARIACAO";
    }

    protected String[] getGridColunas() {
        return new String[]{"Id. variação","Ficha", "Data", "Especificação","Valor"};
    }

    protected String getGridSql() {
        // The first five columns match the five headers of getGridColunas and the five widths of
        // getGridColunasTamanho. The LEFT JOIN, on both ficha and exercício, keeps variations that
        // have no evento, which then show a null name.
        return "SELECT DISTINCT V.ID_VARIACAO, V.ID_FICHA, V.DATA, E.NOME,"
                + " V.VALOR, V.ID_FICHA, V.ID_EXERCICIO, V.ID_ORGAO, V.ID_VARIACAO"
                + "\nFROM CONTABIL_VARIACAO V"
                + "\nLEFT JOIN CONTABIL_EVENTO E ON E.ID_FICHA = V.ID_FICHA"
                + " AND E.ID_EXERCICIO = V.ID_EXERCICIO\n";
    }

    protected String[] getGridColunasExtras() {
        return null;
    }

    protected int[] getGridColunasTamanho() {
        return new int[]{50, 50,150, 650, 120};
    }

    /**
     * Index i here, in getFiltrarCampos and in getFiltrarTipo describe the same filter. The sixth
     * entry filters by empenho although the grid has no such column.
     */
    protected String[] getFiltrarNomes() {
        return new String[]{"Id. variação", "Ficha de variação", "Data", "Descrição", "Valor", "Empenho Nº"};
    }

    protected String[] getFiltrarCampos()
    {
        return new String[]{"V.ID_VARIACAO", "V.ID_FICHA", "V.DATA", "E.NOME", "V.VALOR","V.ID_EMPENHO"};
    }

    protected int[] getFiltrarTipo()
    {
        return new int[]{4, 4, 91, 12, 2,4};
    }

    protected String[] getOrdenarNomes()
    {
        return getFiltrarNomes();
    }

    protected String[] getOrdenarCampos()
    {
        // Sorting by the first option lists the highest variation ids first.
        return new String[]{"V.ID_VARIACAO DESC", "V.ID_FICHA", "V.DATA", "E.NOME","V.VALOR","V.ID_EMPENHO"};
    }

    protected String[] getChavePrimaria()
    {
        return new String[]{"ID_VARIACAO"};
    }

    @Override
    protected boolean remover(String[] chave) {

        // Verifica se o mês está encerrado antes de remover.
        if( Funcao.mesEncerradoContabil( getTransacao(), Global.Orgao.id, Global.exercicio, Global.Competencia.mes ) ){
            Util.mensagemAlerta("Mês encerrado!");
            return false;
        }
        return true;
    }

    @Override
    protected void aoFechar()
    {
        if (callback != null)
        {
            callback.acao();
        }
    }

    /**
     * These fields carry state from antesRemover to aposRemover; 0 means nothing was found.
     */
    private int id_regempenho     = 0;
    private int id_regempenho_anl = 0;
    private int id_compra         = 0;
    @Override
    protected void antesRemover(String[] chave) {
        // Reset on each call so ids from an earlier removal are not reused.
        id_regempenho = 0;
        id_compra = 0;
        id_regempenho_anl = 0;
        // The value is read before deletion because the anulação is matched by equal value;
        // qry.next() expects the variation row to exist.
        String sql = "SELECT VALOR FROM CONTABIL_VARIACAO WHERE ID_VARIACAO = "+chave[0];
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        double vl_anterior = qry.getDouble(1);

        // Anulação.
        sql = "SELECT FIRST 1 A.ID_REGEMPENHO FROM CONTABIL_VARIACAO V"
        +"\nINNER JOIN CONTABIL_EMPENHO A ON A.ID_EMPENHO = V.ID_EMPENHO AND A.ID_ORGAO = V.ID_ORGAO AND A.ID_EXERCICIO = V.ANO AND A.TIPO_DESPESA = 'ERA'"
        +"\nWHERE A.NUMERO = 0 AND V.ID_VARIACAO = "  + chave[0]+" AND A.VALOR = "+vl_anterior;

        // Only an 'ERA' empenho with NUMERO 0, the same empenho id and órgão, exercício equal to
        // V.ANO and the same value counts. A failed DELETE is reported, but the method goes on.
        qry = acesso.newQuery(sql);
        if( qry.next() ){
            id_regempenho_anl = qry.getInt(1);
            // Exclui o registro de empenho de anulação.
            sql = "DELETE FROM CONTABIL_EMPENHO" +
                           " WHERE ID_REGEMPENHO = "+(qry.getInt(1));
            if (!acesso.executarSQL(sql))
            {
                Util.erro("Falha ao remover anulação.",  acesso.getUltimaMensagem());
            }
        }

        // Looks up the 'EMR' empenho and its compra through the removal transaction. An
        // SQLException is only logged, which leaves both ids at 0.
        sql = "SELECT FIRST 1 A.ID_REGEMPENHO, A.ID_COMPRA FROM CONTABIL_VARIACAO V"
        +"\nINNER JOIN CONTABIL_EMPENHO A ON A.ID_EMPENHO = V.ID_EMPENHO AND A.ID_ORGAO = V.ID_ORGAO AND A.ID_EXERCICIO = V.ANO AND A.TIPO_DESPESA = 'EMR'"
        +"\nWHERE V.ID_VARIACAO = "  + chave[0];

        try {
            ResultSet rs0;
            rs0 = getTransacao().createStatement().executeQuery(sql);
            if( rs0.next() ){
                id_regempenho = rs0.getInt(1);
                id_compra = rs0.getInt(2);
            }
        } catch (SQLException ex) {
            Logger.getLogger(Variacao.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    @Override
    protected void aposRemover(String[] chave) {
        // All three ids must be positive, so the cleanup runs only when both empenhos were found
        // and the EMR had a compra.
        if( (id_regempenho > 0) && (id_compra > 0) && (id_regempenho_anl > 0) ){
          try {
                // Items are looked up by the anulação empenho id, not by id_regempenho.
                String sql = "SELECT ID_ITEMRCMS FROM CONTABIL_EMPENHO_RCMS_ITEM"
                        + "\nWHERE ID_REGEMPENHO = " + id_regempenho_anl;
                ResultSet rs_rcms = getTransacao().createStatement().executeQuery(sql);
                // Counter used only in error messages, starting at 1 for the first item.
                int i = 1;
                while (rs_rcms.next()) {
                    // Remove o relacionamento para permitir remover o RCMS.
                    sql = "delete from RCMS_FORNECE_ITEM "
                            + "where ID_REGRCMS = " + rs_rcms.getInt(1);
                    if (!acesso.executarSQL(sql)) {
                        Util.erro("Não foi possível remover a relação entre o empenho: " + id_regempenho + " e o item da rcms: " + rs_rcms.getInt(1),  acesso.getUltimaMensagem());
                    }
                    sql = "delete from RCMS_ITEM "
                            + "where ID_REGRCMS = " + rs_rcms.getInt(1);
                    if (!acesso.executarSQL(sql)) {
                        Util.erro("Não foi possível remover o item: " + i + " do rcms.",  acesso.getUltimaMensagem());
                    }
                    i++;
                }
            } catch (SQLException ex) {
            // An SQLException here aborts the rest of aposRemover, including the compra cleanup
            // below.
            throw new RuntimeException(ex);
            }

            try {
                String sql = "SELECT ID_ITEMCOMPRA FROM CONTABIL_EMPENHO_COMPRA_ITEM"
                        + "\nWHERE ID_REGEMPENHO = " + id_regempenho_anl;
                ResultSet rs_compraItem = getTransacao().createStatement().executeQuery(sql);
                int i = 1;
                while( rs_compraItem.next() ){

                    // The empenho link row is deleted before the COMPRA_ITEM row it points to.
                    sql = "DELETE FROM CONTABIL_EMPENHO_COMPRA_ITEM"
                            + "\nWHERE ID_ITEMCOMPRA = "+rs_compraItem.getInt(1);
                    if (!acesso.executarSQL(sql)) {
                        Util.erro("Não foi possível remover a relação entre o empenho: " + id_regempenho + " e a compra: " + rs_compraItem.getInt(1),  acesso.getUltimaMensagem());
                    }

                    sql = "DELETE FROM COMPRA_ITEM"
                            + "\nWHERE ID_ITEMCOMPRA = "+rs_compraItem.getInt(1);
                    if (!acesso.executarSQL(sql)) {
                        Util.erro("Não foi possível remover o item: " + i + " da compra",  acesso.getUltimaMensagem());
                    }
                    i++;
                }
            } catch (Exception e) {
                // Unlike the RCMS block, any exception here only shows an alert.
                Util.mensagemAlerta("Falha ao remover o item da compra!");
            }
        }
    }
}
