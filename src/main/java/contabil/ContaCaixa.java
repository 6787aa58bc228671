/*
 * Lists the órgão's accounts flagged CAIXA = 'S' in a ModeloAbstratoBusca grid and opens a
 * ContaCaixaCad form in its place to add or edit one. The form gets this screen, the outer
 * callback, the access object and the selected key, which is null for a new account. The form's
 * own callback removes it, restores the grid and the default menu and reloads the list.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import javax.swing.JOptionPane;

public class ContaCaixa extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private Integer id_exercicio;

    public ContaCaixa(Acesso acesso, Callback callback, Integer id_exercicio) {
        super(acesso, "Conta Caixa");
        this.acesso = acesso;
        this.callback = callback;
        this.id_exercicio = id_exercicio;
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // Only cash accounts of the current órgão are listed.
        return "C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND CAIXA = 'S'";
    }

    @Override
    protected String getOrderGroupBy() {
        
     return null;
   
    }

    @Override
    protected void inserir() {
        // self stands for the outer screen inside the anonymous Callback, where this would be the
        // callback itself.
        final ContaCaixa self = this;
        // A null key tells the form that it is creating a new account.
        final ContaCaixaCad cad = new ContaCaixaCad(this, callback, acesso,null);
        cad.setCallback(new Callback() {
            public void acao() {
                 self.remove(cad);
                 self.exibirGrid(true);
                 self.exibirMenuPadrao(true);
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
    protected void alterar() {
        String[] chave = getChaveSelecao();
        // With no selected row the key is null, so only a warning is shown.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final ContaCaixa self = this;
            final ContaCaixaCad cad = new ContaCaixaCad(this, callback, acesso, chave);
            cad.setCallback(new Callback() {
                public void acao() {
                    self.remove(cad);
                    self.exibirGrid(true);
                    self.exibirMenuPadrao(true);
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
    protected String getTabela() {
        return "CONTABIL_CONTA";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Número", "Discriminação", "Conta Contabil"};
    }

    @Override
    protected String getGridSql() {
        // The plan account name comes from the mapping for the current Global.exercicio. Both
        // joins are LEFT, so an account with no mapping for that exercise still appears, with a
        // null plan name. ID_ORGAO and ID_CONTA follow the three headed columns.
        return "SELECT C.ID_CONTA, C.NOME, P.NOME, C.ID_ORGAO, C.ID_CONTA FROM CONTABIL_CONTA C\n"
                + " LEFT JOIN (SELECT DISTINCT ID_CONTA , ID_ORGAO , ID_REGPLANO , ID_EXERCICIO FROM CONTABIL_CONTA_PLANO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO= "+Global.exercicio+") CP ON CP.ID_CONTA = C.ID_CONTA AND CP.ID_ORGAO = C.ID_ORGAO \n"
                + " LEFT JOIN CONTABIL_PLANO_CONTA P ON CP.ID_REGPLANO = P.ID_REGPLANO";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{110, 650};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"C.ID_CONTA", "C.NOME", "P.NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // One type code per entry of getFiltrarCampos, in the same order.
        return new int[]{4, 12, 12};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_CONTA", "ID_ORGAO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aoFechar() {
        // The callback is optional; a null one is skipped.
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
}
