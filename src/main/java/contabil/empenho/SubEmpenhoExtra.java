/*
 * Lists extra-budget sub-commitments, rows of CONTABIL_EMPENHO with TIPO_DESPESA 'SEE' in the
 * current organ, exercise and competence month, and hosts their edit form. Insertion and
 * alteration hide the grid and default menu, embed a SubEmpenhoExtraCad and give it a callback
 * that removes it, restores the grid and menu and reloads the rows. The selected row's register id
 * is kept for getEmpenho. Removal is refused in a closed month, when the selected row has payments
 * or when an annulment shares its number, and antesRemover deletes the row's retentions.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.Container;
import java.sql.Types;

import javax.swing.JOptionPane;

public class SubEmpenhoExtra extends ModeloAbstratoBusca {

    /**
     * Called from aoFechar when the screen closes; may be null.
     */
    private Callback callback;
    private Acesso acesso;
    private SubEmpenhoExtraMnu menu;
    private Container containerMenu;
    /**
     * Register id of the last selected row; null until a selection is made.
     */
    private Integer id_regempenho;
    /**
     * Registers the submenu and fills the grid during construction, so rows are loaded as soon as
     * the screen exists.
     */
    public SubEmpenhoExtra(Acesso acesso, Callback callback) {
        super(acesso, "Sub-Empenho Extra");
        this.acesso = acesso;
        this.callback = callback;
        super.setExibirItensParcialmente(true);
        menu = new SubEmpenhoExtraMnu(acesso, this);
        super.addSubmenu(menu);
        preencherGrid();
    }

    public Integer getEmpenho() {
        return id_regempenho;
    }
    public void setEmpenho(int id_empenho){
        this.id_regempenho = id_empenho;
    }
    
    /**
     * The first key element is the register id and must parse as an integer; a null key keeps the
     * previous value.
     */
    @Override
    protected void aoMudarSelecao(String[] chave) {
        if (chave != null) {
            setEmpenho(Integer.parseInt(chave[0]));
        }
    }

   /**
    * A null container leaves the submenu unattached.
    */
   public void setMenuContainer(Container container) {
        this.containerMenu = container;
        if (containerMenu != null) {
            this.containerMenu.add(menu);
            menu.setVisible(true);
        }
    }
    
   @Override
    protected String condicoesSqlGrid() {
        return "E.TIPO_DESPESA = 'SEE' AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)  + " AND E.ID_EXERCICIO = " + Global.exercicio + " AND EXTRACT(MONTH FROM E.DATA) = " + Util.quotarStr(Global.Competencia.mes);
    }
    
     @Override
    protected void inserir() {
        // Insertion is blocked until Global.realizadoAbertura marks the year opening as done.
        if (!Global.realizadoAbertura) {
            Util.mensagemAlerta("Abertura não realizada. Entre em contato com o suporte da Sistemas Alfa.");
            return;
        }
        // self is needed because inside the anonymous Callback, this refers to the callback rather
        // than to this screen.
        final SubEmpenhoExtra self = this;
        final SubEmpenhoExtraCad cad = new SubEmpenhoExtraCad(acesso, null);
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                self.remove(cad);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        });
        // The form places its menu in this screen's menu area, while the default menu and grid
        // stay hidden until the callback restores them.
        cad.setMenuContainer(this.getMenu());
        this.exibirMenuPadrao(false);
        this.exibirGrid(false);
        this.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }


   @Override
    protected void alterar() {
        // Without a selected row only a warning is shown; otherwise the form opens on the selected
        // key with the same restoring callback as inserir.
        final String[] chave = this.getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final SubEmpenhoExtra self = this;
            final SubEmpenhoExtraCad cad = new SubEmpenhoExtraCad(acesso, chave);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    self.remove(cad);
                    exibirGrid(true);
                    exibirMenuPadrao(true);
                    preencherGrid();
                }
            });
            cad.setMenuContainer(this.getMenu());
            this.exibirMenuPadrao(false);
            this.exibirGrid(false);
            this.add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

   /**
    * Joins the first key of each selected row, in selection order, with commas and drops the
    * trailing one: keys 10 and 12 give "10,12"; no selection gives an empty string.
    */
   public String getSelecionados() {
        StringBuilder selecionados = new StringBuilder();
        for (String[] chave : getChavesDasSelecoesNaSequencia()) {
            selecionados.append(chave[0]).append(",");
        }
        return selecionados.toString().equals("") ? "" : selecionados.toString().substring(0, selecionados.toString().length() - 1);
    }
    
    /**
     * Counts annulment rows (type SEA) sharing ID_EMPENHO, NUMERO, organ and exercise with the
     * given SEE row; a non-zero count shows a warning and returns true.
     */
    private boolean isAnulado(String[] chave) {
        String sql = "SELECT COUNT(*) FROM CONTABIL_EMPENHO A\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO AND E.NUMERO = A.NUMERO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.TIPO_DESPESA = 'SEE'\n"
                + "WHERE E.ID_REGEMPENHO = " + chave[0] + " AND A.TIPO_DESPESA = 'SEA'";
        boolean anulado = Util.extrairInteiro(acesso.getMatrizPura(sql).get(0)[0]) != 0;
        if (anulado) {
            JOptionPane.showMessageDialog(this, "Este parcelamento possui anulação!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
        return anulado;
    }
    
    @Override
    protected String getTabela() {
        return "CONTABIL_EMPENHO";
    }
    
    @Override
    protected String[] getGridColunas() {
        return new String[] {"Data", "Despesa N°", "Parcela", "Ficha", "Fornecedor", "Valor", "Impresso"};
    }

    /**
     * Selects one column more than the seven headers: ID_REGEMPENHO comes last, matching
     * getChavePrimaria. The inner join drops rows without an extra budget line of type 'E' in the
     * same organ and exercise.
     */
    @Override
    protected String getGridSql() {
        return "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_EXTRA, F.NOME, E.VALOR, case E.IMPRESSO when 'S' then 'SIM' else 'NÃO' end, E.ID_REGEMPENHO FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_FICHA_EXTRA FD ON FD.ID_EXTRA = E.ID_EXTRA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO AND FD.TIPO_FICHA = 'E' \n";
        }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    /**
     * One width per header, in the same order.
     */
    @Override
    protected int[] getGridColunasTamanho() {
        return new int[] {120, 150, 100, 60, 500, 100, 50};
    }
    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    /**
     * Filter fields, their SQL types and the sort fields below line up with the seven headers by
     * position.
     */
    @Override
    protected String[] getFiltrarCampos() {
        return new String[] {"E.DATA", "E.ID_EMPENHO", "E.NUMERO", "E.ID_EXTRA", "F.NOME", "E.VALOR", "E.IMPRESSO"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[] {Types.DATE, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.NUMERIC, Types.VARCHAR};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    /**
     * Sorting by date is descending, and sorting by number also orders by parcel.
     */
    @Override
    protected String[] getOrdenarCampos() {
        return new String[] {"E.DATA DESC", "E.ID_EMPENHO, E.NUMERO", "E.NUMERO", "E.ID_EXTRA", "F.NOME", "E.VALOR", "E.IMPRESSO"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[] {"ID_REGEMPENHO"};
    }
    
    /**
     * Shows the closed-month warning and returns true when the current competence month is closed.
     */
    private boolean mesEncerrado(){
        if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, Global.Competencia.mes)) {
            JOptionPane.showMessageDialog( null,"Mês encerrado!", "Atenção" , JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }
    
    /**
     * Uses the grid's current selection rather than a passed key, and returns true when the summed
     * payments for its register id are non-zero.
     */
    private boolean isPago(){
        String[] chave = this.getChaveSelecao();
        String sql ="SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P\n"
                + "WHERE P.ID_REGEMPENHO = " + chave[0];
        System.out.println(acesso.getMatrizPura(sql).get(0)[0]);
        return Util.extrairDouble(acesso.getMatrizPura(sql).get(0)[0]) != 0;
    }
    
    /**
     * Deletes the row's retentions directly through acesso, skipped when the month is closed.
     */
    @Override
    protected void antesRemover(String[] chave){
        if (mesEncerrado()) return;
        String sql = "delete from CONTABIL_RETENCAO where ID_REGEMPENHO = " + chave[0];
        acesso.executarSQLDireto(sql);
    }
    /**
     * Returns false to refuse removal; the checks run as closed month, then payments, then
     * annulment, each showing its own warning.
     */
    @Override
    protected boolean remover(String[] chave) {
        if (mesEncerrado()) {
            return false;
        }
        if (isPago()){
            JOptionPane.showMessageDialog( null,"Sub-Empenho está pago!", "Atenção" , JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return !isAnulado(chave);
    }
    /**
     * Notifies the owner through the callback, if one was given.
     */
    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}
