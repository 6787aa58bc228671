/*
 * Lists, creates, edits and removes sub-empenhos of type 'SEO' for the current órgão, exercício
 * and competência month, on top of the generic search screen in ModeloAbstratoBusca. The base
 * class drives the grid from getGridSql plus condicoesSqlGrid and calls the inserir, alterar,
 * antesRemover, remover and aoFechar hooks. Edits open a SubEmpenhoOrcamentarioCad in place of the
 * grid, and its callback restores the grid and reloads it. Removal first checks the closed month,
 * annulment, liquidation and payment state through Funcao helpers and direct SQL on the same
 * register key.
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

public class SubEmpenhoOrcamentario extends ModeloAbstratoBusca{

    /**
     * Notified by aoFechar when the screen closes; may be null.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Read-only mode: hides the include and exclude labels and is passed on to every form opened
     * here.
     */
    private boolean consulta;
    private SubEmpenhoOrcamentarioMnu menu;

    public SubEmpenhoOrcamentario(Acesso acesso, Callback callback, boolean consulta, FrmPrincipal principal) {
        super(acesso, "Sub-Empenho Orçamentário");
        this.acesso = acesso;
        this.callback = callback;
        this.consulta = consulta;
        super.setExibirItensParcialmente(true);
        StringBuilder selecionados = new StringBuilder();
        for (int i : super.getTabelaListagem().getSelectedRows()) {
            selecionados.append(super.getEddyModel().getRow(i).getCell(0).getData().toString());
            selecionados.append(",");
        }
        System.out.println("Selecionados: "+selecionados.toString());
        // The submenu asks for data through acao: 0 reloads the grid, 1 returns the first key of
        // the current selection, and any other value returns all selected keys comma-joined. For
        // example, selected registers 10 and 12 give "10,12", and no selection gives "".
        menu = new SubEmpenhoOrcamentarioMnu(acesso, new SubEmpenhoOrcamentarioMnu.Callback() {

            @Override
            public String acao(int tipo) {
                if (tipo==0) {
                    preencherGrid();
                    return "";
                } else if (tipo==1) {
                    String[] c = getChaveSelecao();
                    if (c != null) {
                        return c[0];
                    }
                    return "";
                } else {
                    StringBuilder selecionados = new StringBuilder();
                    for (String[] chave: getChavesDasSelecoesNaSequencia()) {
                        selecionados.append(chave[0]);
                        selecionados.append(",");
                    }
                    if (selecionados.toString().equals("")) {
                        return "";
                    }
                    // Drops the trailing comma left by the loop.
                    return selecionados.toString().substring(0, selecionados.toString().length()-1);
                }
            }
        }, principal);
        super.addSubmenu(menu);
        if (consulta) {
            super.lblExcluir.setVisible(false);
            super.lblIncluir.setVisible(false);
        }
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        return "E.TIPO_DESPESA = 'SEO' AND E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND E.ID_EXERCICIO = "+Global.exercicio+
                " AND EXTRACT(MONTH FROM E.DATA) = "+Global.Competencia.mes;
    }
    
    /**
     * Returns true after warning the user when the competência month is closed for accounting, so
     * callers can simply return or abort.
     */
    private boolean mesEncerrado() {
        if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, Global.Competencia.mes)) {
            JOptionPane.showMessageDialog(null, "Mês encerrado!",
                                        "Atenção",JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }
    
    @Override
    protected void inserir() {
        // New sub-empenhos are refused until the opening of the exercise has been done.
        if (!Global.realizadoAbertura) {
            Util.mensagemAlerta("Abertura não realizada. Entre em contato com o suporte da Eddydata.");
            return;
        }
        if (mesEncerrado()) {
            return;
        }
        final SubEmpenhoOrcamentario self = this;
        // A null key makes the form start a new record.
        final SubEmpenhoOrcamentarioCad cad = new SubEmpenhoOrcamentarioCad(acesso, null, consulta, null);
        // When the form finishes, it is removed and the grid and default menu come back with fresh
        // data, undoing the swap below.
        cad.setCallback(new Callback() {

            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        });
        cad.setMenuContainer(getMenu());
        // Grid and default menu are hidden while the form occupies the panel.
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
        String[] chave = getChaveSelecao();
        // Editing needs a selected row; otherwise only a warning is shown.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!",
                                "Atenção",JOptionPane.WARNING_MESSAGE);
        } else {            final SubEmpenhoOrcamentario self = this;
        final SubEmpenhoOrcamentarioCad cad = new SubEmpenhoOrcamentarioCad(acesso, chave, consulta, null);
            cad.setCallback(new Callback() {

                @Override
                public void acao() {
                    remove(cad);
                    exibirGrid(true);
                    exibirMenuPadrao(true);
                    preencherGrid();
                }
            });
            cad.setMenuContainer(getMenu());
            // Tells the form whether this register already has liquidated balance.
            cad.setLiquidado(isLiquidado());
            exibirMenuPadrao(false);
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }
    
    /**
     * Uses the current selection, not a passed key, so it needs a selected row whose first key
     * column parses as an integer; otherwise parseInt throws.
     */
    private boolean isLiquidado() {
        return Funcao.getSaldoLiquidado(getTransacao(), Integer.parseInt(getChaveSelecao()[0])) > 0;
    }
    
    /**
     * Besides returning the flag, shows a warning when the register has an annulment.
     */
    private boolean isAnulado(String[] chave) {
        boolean anulado = Funcao.possuiAnulacaoDespesa(getTransacao(), Integer.parseInt(chave[0]), "SEO");
        if (anulado) {
            JOptionPane.showMessageDialog(this, "Este sub-empenho possui anulação!",
                                  "Atenção",JOptionPane.WARNING_MESSAGE);
        }
        return anulado;
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_EMPENHO";
    }

    @Override
    protected String[] getGridColunas() {
        // Ten visible titles; the query below selects an eleventh column, ID_REGEMPENHO, which is
        // the primary key.
        return new String[] {"Data", "Empenho", "N°", "Ficha", "Despesa", "Recurso", "Fornecedor", "Valor", "Impressao", "OF"};
    }

    @Override
    protected String getGridSql() {
        // The impression flag 'S' is shown as SIM and anything else, including null, as NÃO.
        return "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, D.ID_DESPESA, FD.ID_APLICACAO, F.NOME, E.VALOR, "
                + "case E.IMPRESSO when 'S' then 'SIM' else 'NÃO' end, E.ID_COMPRA, E.ID_REGEMPENHO \nFROM CONTABIL_EMPENHO E\n"+
                "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"+
                "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"+
                "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // One width per visible column, in the same order as getGridColunas.
        return new int[] {120, 130, 80, 95, 150, 100, 350, 150, 50, 50};
    }

    @Override
    protected String[] getFiltrarNomes() {
        // The names, fields and types of the filters are parallel arrays matched by position, so
        // all three must keep eleven entries in the same order.
        return new String[] {"Data", "Empenho", "N°", "Ficha", "Despesa", "Recurso", "Fornecedor", "Valor", "OF", "MEM", "PCA"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[] {"E.DATA", "E.ID_EMPENHO", "E.NUMERO", "E.ID_FICHA", "D.ID_DESPESA", "FD.ID_RECURSO",
                            "F.NOME", "E.VALOR", "E.ID_COMPRA", "ID_MEM", "ID_PCA"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[] {91, 4, 4, 4, 12, 12, 12, 2, 4, 4, 4};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }
    
    @Override
    protected String[] getOrdenarCampos() {
        // Sorting by Empenho also orders by NUMERO, which keeps sub-empenhos of one empenho
        // together.
        return new String[] {"E.DATA DESC", "E.ID_EMPENHO, E.NUMERO", "E.NUMERO", "E.ID_FICHA", "D.ID_DESPESA", "FD.ID_RECURSO",
                "F.NOME", "E.VALOR", "E.ID_COMPRA", "ID_MEM", "ID_PCA"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[] {"ID_REGEMPENHO"};
    }
    
    /**
     * Sums payments reached through the liquidations of the selected register; any non-zero total
     * counts as paid.
     */
    private boolean isPago() {
        String[] chave = getChaveSelecao();
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "WHERE L.ID_REGEMPENHO = " + chave[0];
        System.out.println(acesso.getMatrizPura(sql).get(0)[0]);
        return (Util.extrairDouble(acesso.getMatrizPura(sql).get(0)[0]) != 0);
    }
    
    @Override
    protected void antesRemover(String[] chave) {
        // Throwing here is how removal is stopped when the month is closed or a cleanup delete
        // fails.
        if (mesEncerrado()) {
            throw new RuntimeException("Mês encerrado!");
        }
        if (isAnulado(chave)) {
            String sql = "DELETE FROM CONTABIL_EMPENHO \n" +
                         "WHERE E.ID_REGEMPENHO = " + chave[0] + " AND A.TIPO_DESPESA = 'SOA' ";
            if (!acesso.executarSQLDireto(sql)) {
                throw new RuntimeException("Falha ao excluir anulacao do sub-empenho. " + acesso.getUltimaMensagem());
            }
        }
        // Retentions of the register are deleted before its liquidations; any failure throws with
        // the database message.
        if (isLiquidado()) {
            String sql = "DELETE FROM CONTABIL_RETENCAO \n"+
                "WHERE ID_REGEMPENHO = " + chave[0];
            if (!acesso.executarSQLDireto(sql)) {
                throw new RuntimeException("Falha ao excluir liquidação: " + acesso.getUltimaMensagem());
            }
            sql = "DELETE FROM CONTABIL_LIQUIDACAO \n"+
                "WHERE ID_REGEMPENHO = " + chave[0];
            if (!acesso.executarSQLDireto(sql)) {
                throw new RuntimeException("Falha ao excluir liquidação: " + acesso.getUltimaMensagem());
            }
        }
    }

    @Override
    protected boolean remover(String[] chave) {
        // A paid sub-empenho is never removed.
        if (isPago()) {
            JOptionPane.showMessageDialog(null, "Sub-empenho está pago!",
                                "Atenção",JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // An annulled sub-empenho also returns false after isAnulado has shown its warning.
        return !isAnulado(chave);
    }

    @Override
    protected void aoFechar() {
        // Lets the screen that opened this one react when it closes.
        if (callback != null) {
            callback.acao();
        }
    }
}
