/*
 * Lists the bank accounts of the órgão in Global.Orgao in a searchable grid. The
 * ModeloAbstratoBusca base builds that grid from the SQL, headings, widths and filter fields
 * returned here. To add or edit an account, the grid is swapped for a ContaBancariaCad form, whose
 * callback removes it, shows the grid again and reloads it. The ContaBancariaMnu checkbox decides
 * whether inactive accounts are listed, and a display filter turns the ATIVO flag into ATIVA or
 * INATIVA. Closing the screen fires the callback given to the constructor.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import javax.swing.JOptionPane;

public class ContaBancaria extends ModeloAbstratoBusca {

    /**
     * Run by aoFechar when the screen closes; it may be null.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Holds the chkExibirInativos checkbox that condicoesSqlGrid reads on each grid load.
     */
    private ContaBancariaMnu mnu;

    public ContaBancaria(Acesso acesso, Callback callback) {
        super(acesso, "Conta bancária");
        this.acesso = acesso;
        this.callback = callback;
        mnu = new ContaBancariaMnu(acesso, this);
        super.addSubmenu(mnu);
        mnu.setVisible(true);
        // Only column 4, which holds C.ATIVO in getGridSql, is rewritten: a value starting with
        // 'S' shows as ATIVA, any other non-empty value such as 'N' as INATIVA, and null or empty
        // is shown unchanged.
        super.addExternalFilter(new EddyTableModel.ExternalFilter() { // Exibir situacao no grid de maneira mais humana
            @Override
            public Object filter(EddyTableModel mdl, Object obj, int row, int col) {
                Object out = obj;
                switch (col) {
                    case 4:
                        if (obj != null  && obj.toString().length() > 0 ){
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
        // The grid is loaded last, once mnu exists, because condicoesSqlGrid dereferences mnu.
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // With the checkbox ticked only the órgão is filtered; otherwise ATIVO = 'S' is added,
        // which also hides rows whose ATIVO is NULL, since NULL never equals 'S' in SQL.
        return "C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                (mnu.chkExibirInativos.isSelected() ? " " : " AND (C.ATIVO = 'S') ");
    }

    @Override
    protected void inserir() {
        final ContaBancariaCad cad = new ContaBancariaCad(acesso);
        // ContaBancaria.this is needed because a bare this in the anonymous class would be the
        // Callback; the reload shows whatever the form saved.
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                 ContaBancaria.this.remove(cad);
                 ContaBancaria.this.exibirGrid(true);
                 ContaBancaria.this.preencherGrid();

            }
        });
        // Hides the grid so the form takes its place in this panel until its callback restores it.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }
    
    @Override
    protected void alterar() {
         String[] chave = getChaveSelecao();
        // getChaveSelecao gives null when no row is selected, and then no edit form is opened.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final ContaBancariaCad cad = new ContaBancariaCad(acesso, chave);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    ContaBancaria.this.remove(cad);
                    ContaBancaria.this.exibirGrid(true);
                    ContaBancaria.this.preencherGrid();
                }
            });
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
         return new String[]{"Cód.", "Discriminação", "Agência", "Núm. da conta",
                "Situação", "Conta Contábil", "DALLELIX"};

    }

    @Override
    protected String getGridSql() {
       // For each account the subquery shows ID_PLANO and NOME of the plan account from its latest
       // exercise, as FIRST 1 with ORDER BY ID_EXERCICIO DESC picks the highest one. ID_ORGAO
       // comes last, after the seven headed columns, and is the second key field in
       // getChavePrimaria.
       return "SELECT C.ID_CONTA, C.NOME, C.AGENCIA || coalesce('-' || C.DIGITO_AGENCIA, '') , "
                + " C.NUMERO || coalesce('-' || C.DIGITO_CONTA, '') as NUMERO, C.ATIVO,\n"
                + " (SELECT FIRST 1 PCC.ID_PLANO||' '||PCC.NOME\n"
                + "       FROM CONTABIL_CONTA_PLANO CP\n"
                + "       INNER JOIN CONTABIL_CONTA CC ON CC.ID_CONTA = CP.ID_CONTA AND CC.ID_ORGAO = CP.ID_ORGAO\n"
                + "       LEFT JOIN CONTABIL_PLANO_CONTA PCC ON PCC.ID_REGPLANO = CP.ID_REGPLANO\n"
                + "       INNER JOIN EXERCICIO E ON E.ID_EXERCICIO = CP.ID_EXERCICIO\n"
                + "       where CP.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "       AND CP.ID_CONTA =C.ID_CONTA \n"
                + "       ORDER BY CP.ID_EXERCICIO DESC),\n"
                + "C.FONTE_RECURSO_DALLELIX, C.ID_ORGAO \n"
                + "FROM CONTABIL_CONTA C \n"
                + "LEFT JOIN (SELECT DISTINCT ID_CONTA, ID_REGPLANO, ID_EXERCICIO , ID_ORGAO "
                + "FROM CONTABIL_CONTA_PLANO WHERE ID_ORGAO = " 
                + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO= "+Global.exercicio+") "
                + " CP ON CP.ID_CONTA = C.ID_CONTA AND CP.ID_ORGAO = C.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = C.ID_REGPLANO";
    }
    
   @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{80, 400, 80, 100, 80, 250,80};   
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Cód.","Discriminaçõo","Agência","Número da Conta","Situação","Conta Contábil","DALLELIX"};
    }

    @Override
    protected String[] getFiltrarCampos() {
      return  new String[]{"C.ID_CONTA", "C.NOME", "C.AGENCIA", "C.NUMERO", "C.ATIVO","ID_PLANO","C.FONTE_RECURSO_DALLELIX"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return null;
    }

    @Override
    protected String[] getOrdenarNomes() {
        // Sorting reuses the filter names and fields so both arrays keep matching index for index.
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
         return getFiltrarCampos();
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_CONTA","ID_ORGAO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

     @Override
    protected void aoFechar() {
        if(callback != null)
            callback.acao();
        
    }
    

}
