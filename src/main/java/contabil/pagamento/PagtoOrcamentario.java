/*
 * Provides a searchable grid of budgetary payments from CONTABIL_PAGAMENTO for the organ, exercise
 * and competence month held in Global, limited to commitments of type EMO or SEO and to rows that
 * are not reversals. Insert and alter hide the grid and default menu and show a PagtoDespesaCad
 * form in their place; the form's callback removes it, restores both and reloads the grid. Removal
 * is gated by a closed-month check and by a search for a later reversal on the same commitment.
 * antesRemover fills the shared lancto field from the payment row, reverses its accounting within
 * getTransacao(), then clears the linked advance.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PagtoOrcamentario extends ModeloAbstratoBusca {

    private final Callback callback;
    private final Acesso acesso;
    /**
     * Entry for the accounting reversal, replaced with a new instance each time antesRemover runs.
     */
    private Contabilizacao.LanctoEscriturar lancto;

    public PagtoOrcamentario(final Acesso acesso, final Callback callback) {
        super(acesso, "PAGAMENTO ORÇAMENTÁRIO");
        this.acesso = acesso;
        this.callback = callback;
        super.setExibirItensParcialmente(true);
        JPanel mnu = new PagtoOrcamentarioMnu(acesso, PagtoOrcamentario.this);
        super.addSubmenu(mnu);
        mnu.setVisible(true);
        super.addExternalFilter(new PagtoOrcamentarioExternalFilter());
        // The grid is filled last, once the submenu and external filter are in place.
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // Exercise and month are concatenated without quotes as numbers; the month is compared
        // with the month of P.DATA, so competence 3 lists payments dated in March. Rows with
        // ANULACAO = 'S' are left out of the grid.
        return "P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND P.ID_EXERCICIO = " + Global.exercicio
                + " AND EXTRACT(MONTH FROM P.DATA) = "+Global.Competencia.mes
                + " AND (E.TIPO_DESPESA = 'EMO' OR E.TIPO_DESPESA = 'SEO') AND P.ANULACAO = 'N' ";
    }

    /**
     * Shows the warning itself and returns true when the month is closed, so callers only need to
     * return early.
     */
    private boolean mesEncerrado(){
        if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio,Global.Competencia.mes)){
            JOptionPane.showMessageDialog(null, "Mês encerrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    @Override
    protected void inserir() {
        if (mesEncerrado()) {
            return;
        }
        // self holds the panel, because inside the anonymous Callback "this" is the callback.
        final PagtoOrcamentario self = this;
        // A null key opens the form for a new payment.
        final PagtoDespesaCad cad = new PagtoDespesaCad(acesso, null);

        // Undoes the swap made below and reloads, so the saved payment appears in the grid.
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

    @Override
    protected void alterar() {
        if (mesEncerrado()) {
            return;
        }
        String chave[] = getChaveSelecao();
        // getChaveSelecao gives null when no row is selected.
        if (chave == null){
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final PagtoOrcamentario self = this;
            final PagtoDespesaCad cad = new PagtoDespesaCad(acesso, chave);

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
        return new String[]{"Id.", "Data", "Empenho", "N°", "Ficha","Conta N°", "Documento", "Fornecedor", "Valor bruto", "Retenção"};
    }

    @Override
    protected String getGridSql() {

        String sql_anulado =
            "(SELECT coalesce(SUM(A.VL_LIQUIDO), 0.00) FROM CONTABIL_PAGAMENTO A\n" +
            "WHERE P.ID_REGEMPENHO = A.ID_REGEMPENHO AND A.ANULACAO = 'S')";

        // Columns come back in the order of getGridColunas. LEFT JOINs keep a payment even when
        // its commitment, supplier or account is missing, leaving those columns null; supplier and
        // account are also matched on organ.
        return "SELECT P.ID_PAGTO, P.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, C.NUMERO, P.DOCUMENTO, F.NOME, P.VALOR /*+ " + sql_anulado + "*/, P.VL_RETENCAO FROM CONTABIL_PAGAMENTO P"+'\n'+
                "LEFT JOIN CONTABIL_EMPENHO E ON P.ID_REGEMPENHO = E.ID_REGEMPENHO"+'\n'+
                "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO"+'\n'+
                "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // One width per grid column, ten in all, in the same order as the headers.
        return new int[]{80, 110, 105, 80, 85, 100, 110, 500, 120, 100};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Id.", "Data", "Empenho", "N°", "Ficha","Conta N°", "Documento", "Razão Social", "Valor", "Retenção"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Paired by position with getFiltrarNomes, so each filter label searches the SQL
        // expression at the same index.
        return new String[]{"P.ID_PAGTO", "P.DATA", "E.ID_EMPENHO", "E.NUMERO", "E.ID_FICHA","C.NUMERO", "P.DOCUMENTO", "F.NOME", "P.VALOR", "P.VL_RETENCAO"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // One type per filter field; the values match the java.sql.Types constants INTEGER, DATE,
        // VARCHAR and NUMERIC.
        return new int[]{4, 91, 4, 4, 4, 4, 12, 12, 2, 2
    };
    }

    @Override
    protected String[] getOrdenarNomes() {
        return new String[]{"Sequência de lançamento","Data", "Empenho", "N°", "Ficha","Conta N°", "Documento", "Fornecedor", "Valor", "Renteção"};
    }

    @Override
    protected String[] getOrdenarCampos() {
        // The first option lists the newest payments first; "Empenho" sorts by commitment id, then
        // by number.
        return new String[]{"P.ID_PAGTO DESC","P.DATA", "E.ID_EMPENHO, E.NUMERO", "E.NUMERO", "E.ID_FICHA","C.NUMERO", "P.DOCUMENTO", "F.NOME", "P.VALOR", "P.VL_RETENCAO"};
    }

    private class PagtoOrcamentarioExternalFilter extends EddyTableModel.ExternalFilter {
        @Override
        public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {
            // Column 2 is padded to four digits, so 57 shows as "0057".
            if(col == 2)
                return Util.formatar("0000", Util.extrairInteiro(val));
            if(col == 3)
            {
                // In column 3 a "0" shows as "-"; any other value is padded to three digits, so 5
                // shows as "005". Every other column passes through unchanged.
                if(val.equals("0"))
                    return "-";
                else
                    return Util.formatar("000", Util.extrairInteiro(val));
            }
            return val;
        }
    }

    @Override
    protected String[] getChavePrimaria() {
        // Only ID_PAGTO forms the key, so chave[0] is the payment id in the methods below.
        return new String[]{"ID_PAGTO"};
    }

    /**
     * Always shows the warning, then returns its argument unchanged.
     */
    private boolean alertaTransparencia(boolean mostra) {
        JOptionPane.showMessageDialog(null, "Atenção, antes de prosseguir com a exclusão, \n" +
                "verifique se o empenho selecionado não foi enviado ao \n" +
                "PORTAL DA TRANSPARÊNCIA!", "Atenção", JOptionPane.WARNING_MESSAGE);
        return mostra;
    }

    private boolean isAnulado(String[] chave) {
        // Counts reversal rows on the same commitment whose id is greater than the selected
        // payment's. For example, payment 100 and reversal 105 on one commitment give a count of
        // 1, so the payment counts as reversed. COUNT always yields one row, so reading row 0 is
        // safe.
        String sql = "SELECT COUNT(*) AS QTDE FROM CONTABIL_PAGAMENTO PA\n"+
                "INNER JOIN CONTABIL_PAGAMENTO P ON PA.ID_REGEMPENHO = P.ID_REGEMPENHO\n"+
                "WHERE P.ID_PAGTO = "+chave[0]+" AND PA.ANULACAO = 'S' and PA.ID_PAGTO > "+chave[0];
        Vector v = acesso.getMatrizPura(sql);
        Object[] lin = (Object[])v.get(0);
        int qtde = Util.extrairInteiro(lin[0]);

        return qtde != 0;
    }

    @Override
    protected boolean permitirRemover(String[] chave) {
        // alertaTransparencia(true) always returns true, so the result depends only on the
        // reversal check.
        if (alertaTransparencia(true)) {
            return !isAnulado(chave);
        }
        return false;
    }

    @Override
    protected boolean remover(String[] chave) {
        // The result is discarded; the call shows the warning and runs the reversal query, and the
        // checks below decide the outcome.
        permitirRemover(chave);

        if(!mesEncerrado()){
            if (isAnulado(chave)) {
                JOptionPane.showMessageDialog(this, "O pagamento selecionado possui anulação!", "Atenção", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }else{
            Util.mensagemAlerta("O mês está encerrado!");
            return false;
        }
        return true;
    }

    private int getId_regplano(String id_subelemento){
        String inner;
        String where;

        // Characters 4–5 of the expense id choose how to match. For "32", every expense sharing
        // the first six characters matches; otherwise only the exact id does. The id needs at
        // least six characters or substring throws. In both branches the plan account is '3' plus
        // the first eight characters of the expense id, at level 6.
        if (id_subelemento.substring(4,6).equals("32")) {
            inner = "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_PLANO = '3' || SUBSTRING(D.ID_DESPESA FROM 1 FOR 8)\n";
            where = "WHERE d.ID_EXERCICIO = "+Global.exercicio+" and P.NIVEL = 6 AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) = "+Util.quotarStr(id_subelemento.substring(0,6));
        } else {
            inner = "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_PLANO = '3' || SUBSTRING(D.ID_DESPESA FROM 1 FOR 8)\n";
            where = "WHERE d.ID_EXERCICIO = "+Global.exercicio+" and P.NIVEL = 6 AND D.ID_DESPESA = "+Util.quotarStr(id_subelemento);
        }

        String sql = "SELECT P.ID_REGPLANO FROM CONTABIL_DESPESA D\n"+inner+where;

        try {
            EddyDataSource.Query qry = acesso.newQuery(sql);
            int id_regplano;
            // Takes the first row found, or -1 when there is none; query errors are rethrown
            // unchecked.
            if (qry.next()){
                id_regplano = qry.getInt(1);
            } else {
                id_regplano = -1;
            }
            return id_regplano;
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    private void atualizarAdiantamento(int id_regempenho) {
        // Looks up the advance tied to the commitment in the current organ and exercise.
        String sql = "select A.ID_ADIANTAMENTO, A.ID_ORGAO, A.ID_REGEMPENHO FROM CONTABIL_ADIANTAMENTO A\n"+
                " WHERE A.ID_REGEMPENHO = "+id_regempenho+
                " AND A.ID_ORGAO="+Util.quotarStr(Global.Orgao.id)+"\n"+
                " AND A.ID_EXERCICIO="+Global.exercicio;
        Vector v = acesso.getMatrizPura(sql);
        if (v.size() > 0) {
            Object[] l = (Object[])v.get(0);
            // Only the first advance found is updated. Its release date, account number, agency,
            // due date and FEBRABAN fields are set back to NULL.
            sql = "UPDATE CONTABIL_ADIANTAMENTO SET DT_LIBERACAO=NULL, CONTA_NUMERO=NULL, AGENCIA=NULL, DT_VENCIMENTO=NULL, FEBRABAN=NULL WHERE ID_ADIANTAMENTO = "+l[0]+" AND ID_ORGAO = "+Util.quotarStr(l[1])+" AND ID_EXERCICIO = " + Global.exercicio;
            // A failed update is reported to the user but not thrown, so the removal continues.
            if (!acesso.executarSQL(sql))
                Util.erro("Falha ao salvar dados no adiantamento","Falha");
        }
    }

    @Override
    protected void antesRemover(String[] chave) {
        // The INNER JOINs mean a payment without a commitment or expense returns no row, and
        // v.get(0) then throws.
        String sql = "SELECT P.DATA, E.ID_FICHA, P.VL_LIQUIDO, D.ID_DESPESA, P.ID_CONTA, P.ID_REGEMPENHO, D.ID_REGPLANO\n" +
                "FROM CONTABIL_PAGAMENTO P\n"+
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"+
                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
                "WHERE ID_PAGTO = "+chave[0];

        lancto = new Contabilizacao.LanctoEscriturar();

        Vector v = acesso.getMatrizPura(sql);
        Object[] lin = (Object[])v.get(0);
        lancto.data = Util.parseSqlToBrDate(lin[0]);
        lancto.id_ficha = Util.extrairInteiro(lin[1]);
        // The entry uses the net value VL_LIQUIDO, not the gross VALOR shown in the grid.
        lancto.valor = Util.extrairDouble(lin[2]);
        lancto.tipo_evento = "PGO";
        lancto.evento = "PGO";
        lancto.id_lancto = Integer.parseInt(chave[0]);

        // Before 2013 the plan account is derived from the expense id and may be -1; from 2013 on
        // it is read directly from D.ID_REGPLANO.
        if (Global.exercicio < 2013){
            lancto.id_regplano = getId_regplano(Util.extrairStr(lin[3]));
        } else {
            lancto.id_regplano = Util.extrairInteiro(lin[6]);
        }

        lancto.id_conta = Util.extrairInteiro(lin[4]);
        lancto.id_orgao = Global.Orgao.id;
        lancto.id_exercicio = Global.exercicio;

        lancto.id_regempenho = Util.extrairInteiro(lin[5]);

        try {
            // The advance is reset only if the reversal succeeds. Accounting exceptions are shown
            // to the user and rethrown unchecked, so they abort the removal.
            Contabilizacao.escriturarPagto_remover(getTransacao(), lancto);
            atualizarAdiantamento(Util.extrairInteiro(lin[5]));
        } catch (Contabilizacao.MovimentoBancarioNaoEncontradoException ex) {
            Util.erro("Falha ao estornar a contabilização do pagamento", "Falha");
            throw new RuntimeException(ex);
        } catch (Contabilizacao.ContabilizacaoException ex) {
            Util.erro("Falha ao estornar a contabilização do pagamento", "Falha");
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected void aoFechar() {
        // The constructor accepts a null callback, so it is checked before use.
        if(callback != null) {
            callback.acao();
        }
    }

    public String getSelecionados() {
        StringBuilder selecionados = new StringBuilder();
        // Joins the first key of each selected row, in selection order, with commas; selecting ids
        // 12, 15 and 20 gives "12,15,20", and no selection gives "".
        for (String[] chave : this.getChavesDasSelecoesNaSequencia()) {
            selecionados.append(chave[0]);
            selecionados.append(",");
        }
        //Retira a última virgula
        if(selecionados.toString().equals(""))
            return "";
        else
            return selecionados.toString().substring(0, selecionados.toString().length()-1);
    }
}
