/*
 * Lists the accounting events of the current exercise in a searchable grid and opens an editing
 * form to insert or change one. A title equal to "Variacao Patrimonial" limits the grid to events
 * whose TIPO_EVENTO is 'VAR' and swaps in its own columns, widths, filter and sort fields; any
 * other title shows the remaining events. While the form is open, the grid and main menu are
 * hidden. The form's callback puts the grid back and refills it.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import java.util.Arrays;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

public class EventoContabil extends ModeloAbstratoBusca
{
    private Callback callback;
    private Acesso acesso;
    /**
     * Passed on to each editing form; the grid itself chooses its rows by title, not by this flag.
     */
    private boolean variacao;
    public EventoContabil(Acesso acesso, Callback callback, boolean variacao, String titulo)
    {
        super(acesso, titulo);
        this.variacao = variacao;
        this.callback = callback;
        this.acesso = acesso;
        // The menu stays hidden from construction on and is shown again only after a form closes.
        super.pnlMenuPrincipal.setVisible(false);
        this.preencherGrid();
    }
    @Override
    protected String condicoesSqlGrid()
    {
        // The exercise id is concatenated straight into the SQL condition, so every listing is
        // scoped to the exercise held in Global.
        if(this.getTitulo().equals("Variacao Patrimonial"))
            return "e.TIPO_EVENTO = 'VAR' and e.ID_EXERCICIO = " + Global.exercicio;
        return "e.TIPO_EVENTO <> 'VAR' and e.ID_EXERCICIO = " + Global.exercicio;
    }
    @Override
    protected void inserir()
    {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }
    @Override
    protected void alterar()
    {
        String[] chave = this.getChaveSelecao();
        // A null key means no row is selected, so there is nothing to edit.
        if(chave == null)
            Util.mensagemInformacao("Selecione um item!");
        else
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
    }
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chavePK)
    {
        // An insertion always opens an empty form, whatever key was passed.
        if(operacao == ModeloCadastro.TipoOperacao.insercao)
            chavePK = null;
        EventoContabil self = this;
        EventoContabilCad cad = new EventoContabilCad(acesso, chavePK, variacao);
        cad.setCallback(new Callback()
        {
            @Override
            public void acao()
            {
                // Order matters: the form is removed before the grid is shown and refilled, so
                // saved changes appear in the list.
                EventoContabil.this.remove(cad);
                EventoContabil.this.exibirGrid(true);
                EventoContabil.this.preencherGrid();
                self.pnlMenuPrincipal.setVisible(true);
            }
        });
        exibirGrid(false);
        this.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
        super.pnlMenuPrincipal.setVisible(false);
    }
    @Override
    protected String getTabela()
    {
        return "CONTABIL_EVENTO";
    }
    @Override
    protected String[] getGridColunas()
    {
        if(this.getTitulo().equals("Variacao Patrimonial"))
            return new String[]{"Ficha","C\u00f3digo","Descri\u00e7\u00e3o","C\u00f3digo"};
        return new String[]{"Conta","Descri\u00e7\u00e3o","Tipo","C\u00f3digo"};
    }
    @Override
    protected String getGridSql()
    {
        if(this.getTitulo().equals("Variacao Patrimonial"))
            return "SELECT DISTINCT E.ID_FICHA, P.ID_PLANO, E.NOME, E.ID_EVENTO, E.TIPO_EVENTO, E.ID_REGPLANO\n"
                 + "FROM CONTABIL_EVENTO E\n"
                 + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = E.ID_REGPLANO\n"
                 + "LEFT JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO\n"
                 + "LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                 + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO";
        return "SELECT DISTINCT P.ID_PLANO, E.NOME, E.TIPO_EVENTO, E.ID_EVENTO, E.ID_REGPLANO, E.ID_FICHA\n"
             + "FROM CONTABIL_EVENTO E\n"
             + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = E.ID_REGPLANO\n"
             + "LEFT JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO\n"
             + "LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
             + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO";
    }
    @Override
    protected int[] getGridColunasTamanho()
    {
        if(this.getTitulo().equals("Variacao Patrimonial"))
            return new int[]{55,75,400};
        return new int[]{75,400,80};
    }
    @Override
    protected String[] getFiltrarNomes()
    {
        if(this.getTitulo().equals("Variacao Patrimonial"))
            return new String[]{"Ficha","C\u00f3digo","Descri\u00e7\u00e3o","C\u00f3digo","Conta D\u00e9bito","Conta Cr\u00e9dito"};
        return new String[]{"Conta","Descri\u00e7\u00e3o","Tipo","C\u00f3digo","Conta D\u00e9bito","Conta Cr\u00e9dito"};
    }
    @Override
    protected String[] getFiltrarCampos()
    {
        if(this.getTitulo().equals("Variacao Patrimonial"))
            return new String[]{"E.ID_FICHA","P.ID_PLANO","E.NOME","E.ID_EVENTO","PD.ID_PLANO","PC.ID_PLANO"};
        return new String[]{"P.ID_PLANO","E.NOME","E.TIPO_EVENTO","E.ID_EVENTO","PD.ID_PLANO","PC.ID_PLANO"};
    }
    @Override
    protected int[] getFiltrarTipo()
    {
        // One type code per filter field, in the same order as the names and fields; only the
        // fourth, the event id, uses a different code.
        return new int[]{12,12,12,4,12,12};
    }
    @Override
    protected String[] getOrdenarNomes()
    {
        // Trims the six filter labels to the four sort fields, dropping the debit and credit
        // labels, so each sort label lines up with its field.
        return Arrays.copyOf(this.getFiltrarNomes(), this.getOrdenarCampos().length);
    }
    @Override
    protected String[] getOrdenarCampos()
    {
        if(this.getTitulo().equals("Variacao Patrimonial"))
            return new String[]{"E.ID_FICHA","P.ID_PLANO","E.NOME","E.ID_EVENTO"};
        return new String[]{"P.ID_PLANO","E.NOME","E.TIPO_EVENTO","E.ID_EVENTO"};
    }
    @Override
    protected String[] getChavePrimaria()
    {
        // Key of two columns, so an event is identified by id and type together; the selected
        // values go to the form as chavePK.
        return new String[]{"ID_EVENTO","TIPO_EVENTO"};
    }
    @Override
    protected boolean remover(String[] chave)
    {
        return true;
    }
    protected void aoFechar()
    {
        // The callback is optional; closing without one does nothing further.
        if (this.callback != null)
            this.callback.acao();
    }
}
