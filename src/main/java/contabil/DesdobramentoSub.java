/*
 * Lists the level-6 expense records of one fiscal year in the search grid inherited from
 * ModeloAbstratoBusca, and opens a DesdobramentoSubCad form to create or edit them. The overridden
 * hooks supply the grid query, columns, filter fields and sort fields. inserir and alterar hide
 * the grid, add the form to this panel and give it a callback that removes the form, shows the
 * grid again and reloads it. The portaria, fiscal year and organ are kept in fields set by the
 * constructors and passed to each form that is opened. The caller's callback is also run by
 * aoFechar when the screen closes.
 */
package contabil;

import comum.cadastro.DesdobramentoSubCad;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import javax.swing.JOptionPane;

/**
 * Search screen over CONTABIL_DESPESA. Its fields are set before preencherGrid runs in each
 * constructor, because the grid SQL and condition read them.
 */
public class DesdobramentoSub extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String id_portaria;
    private Integer id_exercicio;
    private String id_orgao;
    
    /**
     * This constructor leaves id_orgao null, and that null is what the SIOPE join condition and
     * the forms receive.
     */
    public DesdobramentoSub(Acesso acesso, Callback callback, String id_portaria, Integer id_exercicio) {
        super(acesso, "Desdobramentos de sub-elementos");
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.id_portaria = id_portaria;
        this.callback = callback;
        preencherGrid();
    }
    
    public DesdobramentoSub(Acesso acesso, Callback callback, String id_portaria, Integer id_exercicio, String orgao) {
        super(acesso, "Desdobramentos de sub-elementos");
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        // Falls back to portaria "303" when the given one is null or empty, so this constructor
        // never hands a blank portaria to the forms.
        this.id_portaria = (id_portaria != null && !id_portaria.isEmpty())?id_portaria:"303";
        this.callback = callback;
        this.id_orgao = orgao;
        
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // The base search uses this as the row filter: only rows of the chosen year at NIVEL 6 are
        // listed. id_exercicio is concatenated as is, so a null year puts the text null into the
        // SQL.
        return " se.ID_EXERCICIO = " + id_exercicio + "\n" + "and SE.NIVEL = 6"; //Despesa 6
    }

    @Override
    protected String getOrderGroupBy() {
        return null;
    }

    @Override
    protected void inserir() {
        // The form first gets the caller's callback. setCallback then hands it a local one that
        // removes the form, restores the grid and reloads it so the new record shows.
        final DesdobramentoSubCad cad = new DesdobramentoSubCad(callback, acesso, id_portaria, id_exercicio, id_orgao, Global.Usuario.nomePerfil);
        cad.setCallback(new Callback() {
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
            }
        });
        // The grid is hidden before the form is added, so only the form is on screen while it is
        // open.
        exibirGrid(false);
        cad.setObrigatoriedadeSiope(Global.obrigatoriedadeSiope);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        // A null key means no row is selected, so a warning is shown and no form opens.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            // Same flow as inserir, except the selected key (ID_REGDESPESA, per getChavePrimaria)
            // is passed so the form works on that record.
            final DesdobramentoSubCad cad = new DesdobramentoSubCad(callback, acesso, chave, id_portaria, id_exercicio, id_orgao, Global.Usuario.nomePerfil);
            cad.setCallback(new Callback() {
                public void acao() {
                    remove(cad);
                    exibirGrid(true);
                    preencherGrid();
                }
            });
            cad.setObrigatoriedadeSiope(Global.obrigatoriedadeSiope);
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_DESPESA";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Cód. Desdobramento", "Descrição", "Sub-elemento", "Plano de Contas", "Contra Partida", "Contra Partida de Resto", "Id.", "Cód. Siope","Descrição SIOPE","Tipo de Contratação" };
    }

    @Override
    protected String getGridSql() {
        // Column order must match getGridColunas, so SE.ID_REGDESPESA is the seventh column, shown
        // as Id. The LEFT JOINs keep a row even when its plan account, counterpart, restos
        // counterpart, parent sub-element or SIOPE entry is missing. COALESCE turns a missing
        // SIOPE name into an empty string, and an id_contratacao absent from the CASE, such as 12,
        // shows as null.
        return "SELECT distinct SE.ID_DESPESA, SE.NOME, DE.ID_DESPESA || ' - ' || DE.NOME, \n"
                + "E.ID_PLANO || ' - ' || E.NOME AS ELEMENTO, P.ID_PLANO, PR.ID_PLANO, SE.ID_REGDESPESA, \n"
                + "SE.ID_DESPESA_SIOPE, COALESCE(cds.NOME,'') AS NOME_SIOPE,\n"
                + "       case (se.id_contratacao)\n"
                    + "             when 1 then 'FORNECIMENTO DE MATERIAL'\n"
                    + "             when 2            then 'FORNECIMENTO DE SERVIÇOS'\n"
                    + "             when 3            then 'OBRAS'\n"
                    + "             when 4            then 'LOCACAO'\n"
                    + "             when 5            then 'SERVICOS DE UTILIDADE PUBLICA'\n"
                    + "             when 6            then 'CONTRATO DE GESTAO'\n"
                    + "             when 7            then 'TERMO DE PARCERIA'\n"
                    + "             when 8            then 'PARCERIA PUBLICO PRIVADA'\n"
                    + "             when 9            then 'OPERACOES DE CREDITO'\n"
                    + "             when 10           then 'CONSORCIOS'\n"
                    + "             when 11           then 'PERMISSAO/CONCESSAO'\n"
                    + "             when 13           then 'CONTRATAÇÃO DE SERVIÇOS E MATERIAIS'\n"
                    + "             when 95           then 'FORNECIMENTO DE SERVIÇOS TERCEIRIZADOS'\n"
                    + "             when 96           then 'OUTROS SEGUROS'\n"
                    + "             when 97           then 'OUTROS PARCELAMENTOS'\n"
                    + "             when 98           then 'OUTROS EMPRÉSTIMOS'\n"
                    + "             when 99           then 'OUTROS'\n"
                    + "             end FROM CONTABIL_DESPESA SE \n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA E ON E.ID_REGPLANO = SE.ID_REGPLANO \n"
                + " LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = SE.ID_CONTRAPARTIDA \n"
                + " LEFT JOIN CONTABIL_PLANO_CONTA PR ON PR.ID_REGPLANO = SE.ID_CONTRAPARTIDA_RESTO \n"
                + " LEFT JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = SE.ID_PARENTE_2 \n"
                    +"LEFT JOIN CONTABIL_DESPESA_SIOPE cds ON cds.ID_EXERCICIO=se.ID_EXERCICIO AND cds.ID_DESPESA_SIOPE=se.ID_DESPESA_SIOPE AND cds.ID_ORGAO = "+ Util.quotarStr(id_orgao)+"\n";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{110, 600, 200, 200, 110, 90, 200, 110,110,100,110,110,200,100};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Cód. Desdobramento", "Descrição", "Sub-elemento", "Id.", "Plano de Contas", "Contra Partida", "Cód. Siope"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Each field lines up by position with getFiltrarNomes; for example, the fourth name, Id.,
        // filters on SE.ID_REGDESPESA. Both arrays must keep the same length and order.
        return new String[]{"SE.ID_DESPESA", "SE.NOME", "DE.ID_DESPESA", "SE.ID_REGDESPESA", "E.ID_PLANO", "P.ID_PLANO","SE.ID_DESPESA_SIOPE"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // One type code per filter field, with the same length as getFiltrarCampos.
        return new int[]{12, 12, 12, 12, 12, 12, 12};
    }

    @Override
    protected String[] getOrdenarNomes() {
        // Sorting offers exactly the filter fields, in the same order, so any change to the filter
        // lists changes the sort options too.
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_REGDESPESA"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aoFechar() {
        // The caller's callback is optional; when present it runs as the screen closes.
        if (callback != null) {
            callback.acao();
        }
    }

    @Override
    protected void antesRemover(String[] chave) {
    }

    @Override
    protected void aposRemover(String[] chave) {
    }
    
     /**
      * Hides only the include and delete labels; the edit path through alterar is left as it is.
      */
     public void setApenasConsulta() {
        lblExcluir.setVisible(false);
        lblIncluir.setVisible(false);
    }
}
