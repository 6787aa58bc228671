/*
 * Search screen listing the current órgão's bank accounts (CAIXA = 'N') from CONTABIL_CONTA, with
 * each account's chart-of-accounts entry for the current exercise. Insert and delete are switched
 * off; alterar opens DlgConciliacao for the selected account. A side menu, ContaBancariaAjusteMnu,
 * rewrites the public sqlCondExtra to show or hide inactive accounts and then calls preencherGrid,
 * which rebuilds the grid from getGridSql and condicoesSqlGrid. On close, the optional callback
 * runs.
 */
package syriria.contasanuais.conciliacoes;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import javax.swing.JOptionPane;

public class ContaBancariaAjuste extends ModeloAbstratoBusca {
    
    private Callback callback;
    private Acesso acesso;
    private ContaBancariaAjusteMnu menu;
    /**
     * Appended as is to the WHERE conditions; the side menu switches it between this text and a
     * single space, so it must always start with a space.
     */
    public String sqlCondExtra = " and c.ativo = 'S'";
    
    public ContaBancariaAjuste(Acesso acesso, Callback callback) {
        super(acesso, "Ajuste da conciliação bancária");
        this.acesso = acesso;
        this.callback = callback;
        
        // Rewrites only how column 4 (C.ATIVO) is displayed: first character 'S' shows "ATIVA" and
        // any other first character shows "INATIVA". Null or empty values pass through unchanged.
        super.addExternalFilter(new EddyTableModel.ExternalFilter() {

            @Override
            public Object filter(EddyTableModel mdl, Object obj, int row, int col) {
                
                Object out = obj;
                
                switch (col) {
                    case 4: // situação
                        if (obj != null && obj.toString().length() > 0) {
                            
                            char c = obj.toString().charAt(0);
                            
                            if (c == 'S')
                                out = "ATIVA";
                            else
                                out = "INATIVA";
                        }
                        break;
                }
                
                return out;
            }
        });
        
        // Hidden because inserir does nothing and remover always returns false.
        super.lblExcluir.setVisible(false);
        super.lblIncluir.setVisible(false);
        
        // The menu gets this screen both as the anchor for its print dialogs and as the owner
        // whose filter it changes.
        menu = new ContaBancariaAjusteMnu(acesso, new Callback() {

            @Override
            public void acao() {
                preencherGrid();
            }
        }, this, this);
        super.addSubmenu(menu);
        
        // The first fill happens after the menu is added, with the default active-only condition.
        preencherGrid();
    }
    
    @Override
    protected String condicoesSqlGrid() {
        // Restricts to the current órgão and non-cash accounts, then adds the extra condition; by
        // default this keeps only rows with ativo = 'S'.
        return "C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND CAIXA = 'N'" + sqlCondExtra;
    }

    @Override
    protected void inserir() {
        
    }

    @Override
    protected void alterar() {
        
        // Key values follow getChavePrimaria, so chave[0] is ID_CONTA and chave[1] is ID_ORGAO.
        String[] chave = getChaveSelecao();
        
        if (chave == null)
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        else {
            
            // Opens the conciliation dialog for the account number, parsed as an Integer, so a
            // non-numeric ID_CONTA would throw NumberFormatException here.
            DlgConciliacao dlgConciliacao = new DlgConciliacao((java.awt.Window)this.getTopLevelAncestor(),
                                                               acesso,
                                                               new Integer(chave[0]));
            
            dlgConciliacao.setVisible(true);
        }
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_CONTA";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[] {"Número", "Discriminação", "Agência", "Núm. da conta", "Situação", "Conta Contábil"};
    }

    // ordem colunas grid: número / discriminação / agência / núm. conta / ativo / conta contábil
    @Override
    protected String getGridSql() {
        
        // Agency and account number get "-digit" only when the digit is not null: agency 1234 with
        // digit 5 shows "1234-5", and with a null digit "1234". Both joins are LEFT, so an account
        // with no plan link for this exercise still appears, with an empty last column.
        return "SELECT DISTINCT C.ID_CONTA, C.NOME, C.AGENCIA || coalesce('-' || C.DIGITO_AGENCIA, '') ,  C.NUMERO || coalesce('-' || C.DIGITO_CONTA, '') as NUMERO, C.ATIVO, P.ID_PLANO||' '||P.NOME, C.ID_ORGAO \n" +
                   "FROM CONTABIL_CONTA C \n" +
                   "LEFT JOIN (SELECT DISTINCT ID_CONTA , ID_ORGAO , ID_EXERCICIO , ID_REGPLANO FROM CONTABIL_CONTA_PLANO WHERE ID_EXERCICIO = " + contabil.Global.exercicio + " AND ID_ORGAO= " + Util.quotarStr(Global.Orgao.id) + ") CP ON CP.ID_CONTA = C.ID_CONTA AND CP.ID_ORGAO = C.ID_ORGAO \n" +
                   "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = CP.ID_REGPLANO and P.ID_EXERCICIO = " + contabil.Global.exercicio;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // One width per header, in the same order as getGridColunas.
        return new int[] {80, 400, 80, 100, 80, 250};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[] {"Número", "Discriminaçõo", "Agência", "Número da Conta", "Situação", "Conta Contábil"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Filter fields match the filter names by position; "Conta Contábil" filters on ID_PLANO
        // alone.
        return new String[] {"ID_CONTA", "NOME", "AGENCIA", "NUMERO", "ATIVO", "ID_PLANO"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return null;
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
        return new String[] {"ID_CONTA", "ID_ORGAO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        // Always refuses, so no account can be deleted from this screen.
        return false;
    }

    @Override
    protected void aoFechar() {
        
        // The callback is optional; a null one is skipped.
        if (callback != null)
            callback.acao();
    }
    
    
}
