/*
 * Maintains the IRRF bands of the current exercise in CONTABIL_TABELA_IRRF. A grid shows only that
 * exercise's rows, can be filtered by faixa and rate, and is ordered by the starting base. A form
 * (Cadastro) edits one band. Inserting and altering replace the grid with the form inside this
 * same panel. When the form closes, its callback removes it, restores the grid and menu, and
 * reloads the grid. New rows get a generated ID_FAIXA and the exercise as extra columns.
 */
package contabil.liquidacao;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.Util;

import contabil.Global;
import contabil.empenho.Formulario;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.sql.Types;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Register of the income tax (IRRF) table of the exercise (CONTABIL_TABELA_IRRF): per band the
 * base from/to, the rate and the amount to deduct, used for the IRRF retained on liquidações.
 */
public class TabelaIRRF extends ModeloAbstratoBusca {

    private final Acesso acesso;
    private final Callback callback;

    public TabelaIRRF(Acesso acesso, Callback callback) {
        super(acesso, "TABELA DO IRRF");
        this.acesso = acesso;
        this.callback = callback;
        // This runs after both fields are set, so the grid is filled as soon as the panel is
        // built.
        preencherGrid();
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_TABELA_IRRF";
    }

    @Override
    protected String getGridSql() {
        return "SELECT T.ID_FAIXA, T.VL_INICIAL, T.VL_FINAL, T.ALIQUOTA, T.VL_DEDUCAO FROM CONTABIL_TABELA_IRRF T";
    }

    @Override
    protected String condicoesSqlGrid() {
        // Rows of other exercícios are never shown here. camposExtrasInserir stamps the same
        // exercise on each insert.
        return "T.ID_EXERCICIO = " + Global.exercicio;
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Faixa", "Base de", "Base até", "Alíquota (%)", "Dedução"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{70, 130, 130, 100, 130};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Faixa", "Alíquota"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"T.ID_FAIXA", "T.ALIQUOTA"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // One SQL type per filter field, in the order of getFiltrarCampos: an integer faixa and a
        // numeric rate.
        return new int[]{Types.INTEGER, Types.NUMERIC};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return new String[]{"Base"};
    }

    @Override
    protected String[] getOrdenarCampos() {
        return new String[]{"T.VL_INICIAL"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_FAIXA"};
    }

    private void exibirCadastro(String[] chave) {
        // The one-element array lets the close lambda refer to the form it is passed to. A plain
        // local variable could not be used inside the lambda before the constructor call returns.
        final Cadastro[] cad = new Cadastro[1];
        cad[0] = new Cadastro(acesso, chave, () -> {
            remove(cad[0]);
            exibirGrid(true);
            exibirMenuPadrao(true);
            preencherGrid();
        });
        // Menu and grid are hidden before the form is added, so only the form is visible. The
        // callback undoes these three steps in reverse order and then reloads the grid.
        exibirMenuPadrao(false);
        exibirGrid(false);
        add(cad[0]);
        cad[0].setVisible(true);
    }

    @Override
    protected void inserir() {
        // A null key opens the form empty, for a new band.
        exibirCadastro(null);
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        // getChaveSelecao gives null when no row is selected, so the user is warned instead of
        // getting an empty form.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            exibirCadastro(chave);
        }
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aoFechar() {
        // Tells the opener that this screen has closed; the callback is optional.
        if (callback != null) {
            callback.acao();
        }
    }

    /** Form of one band of the table. */
    static class Cadastro extends ModeloCadastro {

        private final Acesso acesso;
        private final Callback callback;
        /**
         * Field initializers run after super() and before the constructor body, so the four fields
         * already exist when the body places them in the grade.
         */
        private final JTextField txtInicial = campo("VL_INICIAL"), txtFinal = campo("VL_FINAL"), txtAliquota = campo("ALIQUOTA"),
                txtDeducao = campo("VL_DEDUCAO");

        Cadastro(Acesso acesso, String[] chave, Callback callback) {
            super(acesso, "CONTABIL_TABELA_IRRF", new String[]{"ID_FAIXA"}, chave);
            this.acesso = acesso;
            this.callback = callback;
            setLayout(new BorderLayout());
            setBackground(Color.WHITE);
            JPanel corpo = Formulario.grade("Base de cálculo de:", txtInicial, "Base de cálculo até:", txtFinal, "Alíquota (%):", txtAliquota,
                    "Parcela a deduzir:", txtDeducao);
            JPanel baixo = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            JButton salvar = new JButton("Salvar"), cancelar = new JButton("Cancelar");
            baixo.add(salvar);
            baixo.add(cancelar);
            add(corpo, BorderLayout.NORTH);
            add(baixo, BorderLayout.SOUTH);
            setRoot(corpo);
            // A false result with no error message means salvar refused the data and has already
            // warned the user, so no second dialog appears.
            salvar.addActionListener(e -> {
                if (aplicar()) {
                    fechar();
                } else if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            });
            cancelar.addActionListener(e -> fechar());
            // Only an existing band loads its stored values; a new band starts blank.
            if (chave != null) {
                inserirValoresCampos();
            }
        }

        private static JTextField campo(String coluna) {
            JTextField t = new JTextField(15);
            t.setName(coluna);
            return t;
        }

        @Override
        protected boolean salvar() {
            double de = Util.parseBrStrToDouble(txtInicial.getText()), ate = Util.parseBrStrToDouble(txtFinal.getText());
            // A final base of zero means no upper limit and is accepted with any starting base;
            // otherwise the final base must not be below the start. Examples: de 2000,00 with até
            // 3000,00 passes, with até 1000,00 fails, and with até 0 passes. The deduction field
            // is never checked.
            if (txtInicial.getText().trim().isEmpty() || txtAliquota.getText().trim().isEmpty() || (ate != 0 && ate < de)) {
                Util.mensagemAlerta("Informe a base inicial, a final (maior que a inicial; zero para sem limite) e a alíquota!");
                return false;
            }
            return true;
        }

        @Override
        protected CampoValor[] camposExtrasInserir() {
            // The new ID_FAIXA is generated with the condition 1 = 1, so it is not restricted to
            // one exercise. The current exercise goes into ID_EXERCICIO.
            return new CampoValor[]{new CampoValor(acesso.gerarChave("CONTABIL_TABELA_IRRF", "ID_FAIXA", "1 = 1"), "ID_FAIXA"),
                new CampoValor(Global.exercicio, "ID_EXERCICIO")};
        }

        @Override
        public void fechar() {
            // The form closes first and the callback runs afterwards, so the grid reloads only
            // once the form is gone. Both Cancelar and a successful save end here.
            super.fechar();
            if (callback != null) {
                callback.acao();
            }
        }
    }
}
