/*
 * Maintains the previous-code-to-current-revenue pairs of the exercício given at construction. The
 * grid shows the former code and the linked revenue, and its last three columns are the key
 * columns. The inner Cadastro form builds its two fields from the protected hooks getRotulos,
 * getSqlOpcoes1 and getSqlOpcoes2, names them after the key columns, and saves through its base
 * class. Subclasses can use the titled constructor and override the hooks to reuse the grid and
 * form for another pairing.
 */
package contabil.receita.anterior;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Search grid over the correspondence of the revenue codes of the previous exercício to the
 * revenues of this one (CONTABIL_RECEITA_ANTERIOR: ID_RECEITA the former code, ID_REGRECEITA the
 * current revenue), which the SIOPS/SIOPE reports and the import of the previous ledger read.
 * inserir and alterar open a form with the former code and the current revenue.
 */
public class ReceitaAnterior extends ModeloAbstratoBusca {

    protected final Acesso acesso;
    private final Callback callback;
    /**
     * The exercício is passed in rather than read from Global. It filters the grid, feeds the
     * option queries and is written on insertion.
     */
    protected final int exercicio;

    public ReceitaAnterior(Acesso acesso, Callback callback, int exercicio) {
        this(acesso, callback, exercicio, "RECEITA DO EXERCÍCIO ANTERIOR");
    }

    protected ReceitaAnterior(Acesso acesso, Callback callback, int exercicio, String titulo) {
        super(acesso, titulo);
        this.acesso = acesso;
        this.callback = callback;
        this.exercicio = exercicio;
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        return "A.ID_EXERCICIO = " + exercicio;
    }

    @Override
    protected String getGridSql() {
        // The last three columns are the key columns, in getChavePrimaria's order. The LEFT JOIN
        // keeps a pair whose current revenue is missing, shown with an empty code and description.
        return "SELECT A.ID_RECEITA AS CODIGO_ANTERIOR, R.ID_RECEITA, R.NOME, A.ID_EXERCICIO, A.ID_REGRECEITA, A.ID_RECEITA FROM CONTABIL_RECEITA_ANTERIOR A\n"
                + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_REGRECEITA";
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_RECEITA_ANTERIOR";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código anterior", "Receita", "Descrição"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{150, 150, 450};
    }

    @Override
    protected String[] getFiltrarNomes() {
        // Reuses the grid titles, so the names line up index by index with the three fields below;
        // ordering reuses the same pairs.
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"A.ID_RECEITA", "R.ID_RECEITA", "R.NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    @Override
    protected String[] getChavePrimaria() {
        // Cadastro names its second field after index 1 and its first field after index 2, so
        // changing this order changes which column each field edits.
        return new String[]{"ID_EXERCICIO", "ID_REGRECEITA", "ID_RECEITA"};
    }

    /** Rótulos of the two fields of the form. */
    protected String[] getRotulos() {
        return new String[]{"Código anterior:", "Receita atual:"};
    }

    /** Items (id, text) of the first field; null: it is typed. */
    protected String getSqlOpcoes1() {
        return null;
    }

    /** Items (id, text) of the second field, for the exercício. */
    protected String getSqlOpcoes2() {
        // opcoes always binds the exercício as the single parameter, so any replacement query must
        // have exactly one placeholder.
        return "SELECT ID_REGRECEITA, ID_RECEITA || ' - ' || NOME FROM CONTABIL_RECEITA WHERE ID_EXERCICIO = ? ORDER BY ID_RECEITA";
    }

    List<Object[]> consultar(String sql, Object... p) {
        // Runs in the grid's transaction and reports failure unchecked, like the static helper in
        // RestituicaoReceita.
        try (PreparedStatement ps = getTransacao().prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                ps.setObject(i + 1, p[i]);
            }
            return acesso.getMatrizPura(ps.executeQuery());
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    private void exibirCadastro(String[] chave) {
        final Cadastro[] cad = new Cadastro[1];
        // The one-element array lets the callback remove the very form it closes. The callback
        // then restores the grid and menu and reloads it.
        cad[0] = new Cadastro(getChavePrimaria(), chave, new Callback() {
            public void acao() {
                remove(cad[0]);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        });
        exibirMenuPadrao(false);
        exibirGrid(false);
        add(cad[0]);
        cad[0].setVisible(true);
    }

    @Override
    protected void inserir() {
        exibirCadastro(null);
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            exibirCadastro(chave);
        }
    }

    @Override
    protected boolean remover(String[] chave) {
        // Removal is never refused.
        return true;
    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }

    /** Form of one correspondence: the key columns after ID_EXERCICIO are its two fields. */
    class Cadastro extends ModeloCadastro {

        private final Callback fim;
        private final JComponent campo1;
        private final JComboBox campo2 = new JComboBox();

        Cadastro(String[] pk, String[] chave, Callback fim) {
            super(acesso, getTabela(), pk, chave);
            this.fim = fim;
            // With no query for the first field, the previous code is typed as free text;
            // otherwise it is chosen from a list.
            campo1 = getSqlOpcoes1() == null ? new JTextField() : opcoes(new JComboBox(), getSqlOpcoes1());
            campo1.setName(pk[2]);
            opcoes(campo2, getSqlOpcoes2()).setName(pk[1]);
            initComponents();
            if (!isInsercao()) {
                // The stored values are loaded only when changing, after both fields have their
                // items and names.
                inserirValoresCampos();
            }
        }

        private JComboBox opcoes(JComboBox c, String sql) {
            // Column 1 is the text shown and column 0 the stored value, so the row {15, "A - B"}
            // shows "A - B" and saves "15". Nothing is left selected.
            for (Object[] l : consultar(sql, exercicio)) {
                c.addItem(new CampoValor(Util.extrairStr(l[1]), Util.extrairStr(l[0])));
            }
            c.setSelectedIndex(-1);
            return c;
        }

        @Override
        protected boolean salvar() {
            // The emptiness check depends on the first field's kind: blank text for a text field,
            // no selection for a list.
            if (campo2.getSelectedIndex() < 0 || (campo1 instanceof JTextField ? ((JTextField) campo1).getText().trim().isEmpty() : ((JComboBox) campo1).getSelectedIndex() < 0)) {
                Util.mensagemAlerta("Preencha os dois campos!");
                return false;
            }
            return true;
        }

        @Override
        protected CampoValor[] camposExtrasInserir() {
            // Only the exercício is added on insertion; both key fields come from the form.
            return new CampoValor[]{new CampoValor(exercicio + "", "ID_EXERCICIO")};
        }

        private void confirmar() {
            // Closes on success. On failure it shows only a database error, because a validation
            // failure has already warned the user.
            if (aplicar()) {
                fechar();
            } else if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }

        @Override
        public void fechar() {
            super.fechar();
            // fim is always supplied by exibirCadastro, so it is called without a null check.
            fim.acao();
        }

        @Override
        protected void eventoF5() {
            fechar();
        }

        @Override
        protected void eventoF6() {
            confirmar();
        }

        private void initComponents() {
            JPanel pnlCorpo = new JPanel();
            JLabel l1 = new JLabel(getRotulos()[0]), l2 = new JLabel(getRotulos()[1]);
            GroupLayout layout = new GroupLayout(pnlCorpo);
            pnlCorpo.setLayout(layout);
            layout.setAutoCreateGaps(true);
            layout.setAutoCreateContainerGaps(true);
            // The first field is at least 150 wide and the second at least 300, and both grow with
            // the form.
            layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(l1).addComponent(l2))
                    .addGroup(layout.createParallelGroup().addComponent(campo1, 150, 450, Short.MAX_VALUE).addComponent(campo2, 300, 450, Short.MAX_VALUE)));
            layout.setVerticalGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l1).addComponent(campo1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l2).addComponent(campo2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
            JPanel pnlBotoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            JButton b1 = new JButton("Salvar (F6)"), b2 = new JButton("Cancelar (F5)");
            b1.addActionListener(e -> confirmar());
            b2.addActionListener(e -> fechar());
            pnlBotoes.add(b1);
            pnlBotoes.add(b2);
            setLayout(new BorderLayout());
            add(pnlCorpo, BorderLayout.NORTH);
            add(pnlBotoes, BorderLayout.SOUTH);
            // The local panel becomes the root only here, after it has been laid out.
            setRoot(pnlCorpo);
        }
    }
}
