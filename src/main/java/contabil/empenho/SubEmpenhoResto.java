/*
 * Lists restos-a-pagar sub-commitments in a searchable grid supplied by ModeloAbstratoBusca. These
 * are CONTABIL_EMPENHO rows of type 'SER' from exercises earlier than the current one, for the
 * logged organ. To insert or edit, the screen hides the grid and shows a SubEmpenhoRestoCad form
 * in its place, then restores and reloads the grid when the form calls back. Rows are keyed by
 * ID_REGEMPENHO, which is tracked on selection and handed to the SubEmpenhoRestoMnu submenu
 * through its callback. The base class's removal hooks refuse paid or annulled entries, stop in a
 * closed month and clear dependent retention and liquidation rows.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.Funcao;
import comum.modelo.FrmPrincipal;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.Container;
import java.util.Vector;

import javax.swing.JOptionPane;

public class SubEmpenhoResto extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private SubEmpenhoRestoMnu menu;
    private Container containerMenu;
    /**
     * ID_REGEMPENHO of the last selected row, set by aoMudarSelecao; it stays null until a row is
     * selected.
     */
    private Integer id_regempenho;

    public SubEmpenhoResto(final Acesso acesso, Callback callback, FrmPrincipal principal) {
        super(acesso, "SUB-EMPENHO DE RESTOS A PAGAR");
        this.acesso = acesso;
        this.callback = callback;

        // The menu asks through this callback for the selected row's ID_REGEMPENHO, getting -1
        // when nothing is selected, so it can act on the current row without holding the grid.
        menu = new SubEmpenhoRestoMnu(acesso, new SubEmpenhoRestoMnu.Callback() {
            @Override
            public int acao() {
                String[] c = getChaveSelecao();
                if (c != null) {
                    return Integer.parseInt(c[0]);
                } else {
                    return -1;
                }
            }
        }, this, principal);
        super.addSubmenu(menu);
        super.setExibirItensParcialmente(true);
        // The grid is filled during construction, so rows are listed before any user action.
        preencherGrid();
    }

    public Integer getEmpenho() {
        return id_regempenho;
    }

    public void setEmpenho(int id_empenho) {
        this.id_regempenho = id_empenho;
    }

    @Override
    protected void aoMudarSelecao(String[] chave) {
        // A null selection leaves the previously stored id in place instead of clearing it.
        if (chave != null) {
            setEmpenho(Integer.parseInt(chave[0]));
        }
    }

    public void setMenuContainer(Container container) {
        containerMenu = container;
        // The menu is attached only when a container is given; with null it stays detached.
        if (containerMenu != null) {
            containerMenu.add(menu);
            menu.setVisible(true);
        }
    }

    @Override
    protected String condicoesSqlGrid() {
        // Global.exercicio is appended unquoted as a number, and the strict "less than" keeps
        // entries of the current exercise out of this list.
        return "E.TIPO_DESPESA = 'SER' AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO < " + Global.exercicio;
    }

    @Override
    protected void inserir() {
        // Inserting needs the exercise opening to be done; without it the user is alerted and no
        // form is built.
        if (!Global.realizadoAbertura) {
            Util.mensagemAlerta("Abertura não realizada. Entre em contato com o suporte da Sistemas Exemplo.");
            return;
        }

        final SubEmpenhoResto self = this;
        final SubEmpenhoRestoCad cad = new SubEmpenhoRestoCad(acesso, null);
        // This callback undoes the swap made below: it removes the form, shows grid and default
        // menu again and reloads the grid so the saved row appears.
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                self.remove(cad);
                self.exibirGrid(true);
                self.exibirMenuPadrao(true);
                self.preencherGrid();
            }
        });
        // The grid and default menu are hidden before the form is added, so only one of the two
        // views is visible at a time.
        cad.setMenuContainer(getMenu());
        exibirMenuPadrao(false);
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        // Editing needs a selected row; without one the user is warned and nothing else happens.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final SubEmpenhoResto self = this;
            final SubEmpenhoRestoCad cad = new SubEmpenhoRestoCad(acesso, chave);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    self.remove(cad);
                    self.exibirGrid(true);
                    self.exibirMenuPadrao(true);
                    self.preencherGrid();
                }
            });
            cad.setMenuContainer(getMenu());
            // The form receives whether any liquidation already exists for the selected
            // sub-empenho.
            cad.setLiquidado(isLiquidado());
            exibirMenuPadrao(false);
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    /**
     * Counts CONTABIL_LIQUIDACAO rows for the selected ID_REGEMPENHO and reports true for any
     * count above zero; it reads the grid selection itself, so a row must be selected.
     */
    private boolean isLiquidado() {
        String[] chave = getChaveSelecao();
        String sql = "SELECT COUNT(*) AS QTDE FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = " + chave[0];
        Vector v = acesso.getMatrizPura(sql);
        return Util.extrairInteiro(((Object[]) v.get(0))[0]) != 0;
    }

    /**
     * Counts 'SRA' rows with the same empenho, number, organ and exercise as the 'SER' row of the
     * given key. For example, a 'SER' row for empenho 5 number 2 with one 'SRA' row 5/2 gives
     * count 1 and returns true. A true result also shows a warning, so callers need not warn
     * again.
     */
    private boolean isAnulado(String[] chave) {
        String sql
                = "SELECT COUNT(*) FROM CONTABIL_EMPENHO A\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO AND E.NUMERO = A.NUMERO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.TIPO_DESPESA = 'SER'\n"
                + "WHERE E.ID_REGEMPENHO = " + chave[0] + " AND A.TIPO_DESPESA = 'SRA'";
        boolean anulado = Util.extrairInteiro(acesso.getMatrizPura(sql).get(0)[0]) != 0;
        if (anulado) {
            JOptionPane.showMessageDialog(this, "Este sub-empenho possui anulação!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
        return anulado;
    }

    /**
     * Joins the keys of the selected rows in selection order with commas, e.g. "12,15,20",
     * dropping the trailing comma; returns "" when nothing is selected.
     */
    public String getSelecionados() {
        StringBuilder selecionados = new StringBuilder();
        for (String[] chave : getChavesDasSelecoesNaSequencia()) {
            selecionados.append(chave[0]);
            selecionados.append(",");
        }
        if (selecionados.toString().equals("")) {
            return "";
        } else {
            return selecionados.toString().substring(0, selecionados.toString().length() - 1);
        }
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_EMPENHO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Data", "Emp.", "Sub", "Exercício", "Ficha", "Despesa", "Recurso", "Fornecedor", "Valor", "Impresso", "Usuário"};
    }

    @Override
    protected String getGridSql() {
        // The twelfth column, ID_REGEMPENHO, has no header among the eleven in getGridColunas and
        // is the primary key; the left joins keep rows whose supplier or ficha is missing.
        return "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_EXERCICIO, E.ID_FICHA, D.NOME, FD.ID_APLICACAO, F.NOME, E.VALOR, case E.IMPRESSO when 'S' then 'SIM' else 'NÃO' end, E.OPERADOR, E.ID_REGEMPENHO FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // Widths pair by position with the eleven headers of getGridColunas.
        return new int[]{150, 120, 80, 90, 80, 100, 100, 550, 180, 120, 120};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Data", "Empenho N°", "Número", "Ficha", "Despesa", "Recurso", "Fornecedor", "Valor", "Impresso", "Exercício", "MEM", "PCA"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Each field pairs by position with a name in getFiltrarNomes and a type code in
        // getFiltrarTipo; all three arrays hold twelve entries and must stay aligned.
        return new String[]{"E.DATA", "E.ID_EMPENHO", "E.NUMERO", "E.ID_FICHA", "D.ID_DESPESA", "FD.ID_RECURSO", "F.NOME", "E.VALOR", "E.IMPRESSO", "E.ID_EXERCICIO", "E.ID_MEM", "E.ID_PCA"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{91, 4, 4, 4, 12, 12, 12, 2, 12, 4, 4, 4};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return new String[]{"Data", "Empenho N°", "Ficha", "Despesa", "Recurso", "Fornecedor", "Valor", "Impresso", "Exercício", "MEM", "PCA"};
    }

    @Override
    protected String[] getOrdenarCampos() {
        // Pairs by position with getOrdenarNomes; "Data" sorts newest first and "Empenho N°" sorts
        // by empenho, then number.
        return new String[]{"E.DATA DESC", "E.ID_EMPENHO, E.NUMERO", "E.ID_FICHA", "D.ID_DESPESA", "FD.ID_RECURSO",
                    "F.NOME", "E.VALOR", "E.IMPRESSO", "E.ID_EXERCICIO", "E.ID_MEM", "E.ID_PCA"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_REGEMPENHO"};
    }

    private boolean mesEncerrado() {
        // Checks the current competence month for the logged organ and exercise, warning the user
        // when it is closed.
        if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, Global.Competencia.mes)) {
            JOptionPane.showMessageDialog(null, "Mês encerrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    /**
     * Sums the payments joined to liquidations of the selected ID_REGEMPENHO; any non-zero sum
     * counts as paid.
     */
    private boolean isPago() {
        String[] chave = getChaveSelecao();
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "WHERE L.ID_REGEMPENHO = " + chave[0];
        System.out.println(acesso.getMatrizPura(sql).get(0)[0]);
        return Util.extrairDouble(acesso.getMatrizPura(sql).get(0)[0]) != 0;
    }

    @Override
    protected void antesRemover(String[] chave) {
        // With a closed month the removal is stopped here.
        if (mesEncerrado()) {
            // The exception aborts the removal before any delete runs.
            throw new RuntimeException("Mês encerrado!");
        }
        if (isAnulado(chave)) {
            String sql
                    = "DELETE FROM CONTABIL_EMPENHO \n"
                    + "WHERE E.ID_REGEMPENHO = " + chave[0] + " AND A.TIPO_DESPESA = 'SRA' ";
            if (!acesso.executarSQLDireto(sql)) {
                throw new RuntimeException("Falha ao excluir anulacao do sub-empenho. " + acesso.getUltimaMensagem());
            }
        }
        // Retentions are deleted before liquidations; each failed statement throws with the
        // database's last message, which stops the removal.
        if (isLiquidado()) {
            String sql = "DELETE FROM CONTABIL_RETENCAO \n"
                    + "WHERE ID_REGEMPENHO = " + chave[0];
            if (!acesso.executarSQLDireto(sql)) {
                throw new RuntimeException("Falha ao excluir retenção: " + acesso.getUltimaMensagem());
            }
            sql = "DELETE FROM CONTABIL_LIQUIDACAO \n"
                    + "WHERE ID_REGEMPENHO = " + chave[0];
            if (!acesso.executarSQLDireto(sql)) {
                throw new RuntimeException("Falha ao excluir liquidação: " + acesso.getUltimaMensagem());
            }
        }
    }

    @Override
    protected boolean remover(String[] chave) {
        // Paid entries are refused with a warning; otherwise removal goes on only when isAnulado
        // finds no annulment, and that check warns by itself.
        if (isPago()) {
            JOptionPane.showMessageDialog(null, "Sub-Empenho esta pago!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        } else {
            return !isAnulado(chave);
        }
    }

    @Override
    protected void aoFechar() {
        // Closing notifies the caller only when a callback was supplied.
        if (callback != null) {
            callback.acao();
        }
    }

}
