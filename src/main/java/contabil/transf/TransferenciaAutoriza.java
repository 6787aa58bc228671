/*
 * Grid of authorized values per block for the current órgão and exercise, with an inline form that
 * replaces the grid to include or change one value. exibirCadastro hides the grid and menu and
 * adds the form. The form's callback, run from its fechar, removes the form, shows the grid again
 * and refills it. consultar is a small query helper shared with TransferenciaBancaria; the
 * Cadastro form loads its block list and checks for duplicates through it, on the form's own
 * transaction.
 */
package contabil.transf;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyNumericField;
import componente.Util;

import contabil.Global;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Search grid over the authorized transfer amounts (CONTABIL_TRANSF_AUTORIZA): one value per SIOPS
 * block of the exercício, which the SIOPS reports read. inserir and alterar open the Cadastro form
 * (block and value).
 */
public class TransferenciaAutoriza extends ModeloAbstratoBusca {

    private final Acesso acesso;
    private final Callback callback;

    public TransferenciaAutoriza(Acesso acesso, Callback callback) {
        this(acesso, callback, "AUTORIZAÇÃO DE TRANSFERÊNCIA BANCÁRIA");
    }

    /**
     * Grid filling runs last, after both fields are set; subclasses pass their own title through
     * here.
     */
    protected TransferenciaAutoriza(Acesso acesso, Callback callback, String titulo) {
        super(acesso, titulo);
        this.acesso = acesso;
        this.callback = callback;
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        return "A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND A.ID_EXERCICIO = " + Global.exercicio;
    }

    @Override
    protected String getGridSql() {
        // The LEFT JOIN on block and exercise keeps values whose block has no description that
        // year; the description is then null.
        return "SELECT A.ID_SIOPS, S.DESCRICAO, A.VALOR, A.ID_EXERCICIO, A.ID_ORGAO FROM CONTABIL_TRANSF_AUTORIZA A\n"
                + "LEFT JOIN CONTABIL_SIOPS S ON S.ID_SIOPS = A.ID_SIOPS AND S.ID_EXERCICIO = A.ID_EXERCICIO";
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_TRANSF_AUTORIZA";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Bloco", "Descrição", "Valor autorizado"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{80, 500, 130};
    }

    @Override
    protected String[] getFiltrarNomes() {
        // Filter and order names reuse the column titles, so each list lines up by index with the
        // matching field array.
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"A.ID_SIOPS", "S.DESCRICAO", "A.VALOR"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // There is one SQL type per filter field, in the same order as getFiltrarCampos.
        return new int[]{Types.INTEGER, Types.VARCHAR, Types.NUMERIC};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return new String[]{"A.ID_SIOPS", "S.DESCRICAO", "A.VALOR"};
    }

    @Override
    protected String[] getChavePrimaria() {
        // Cadastro is built with the same three key columns in this order.
        return new String[]{"ID_SIOPS", "ID_EXERCICIO", "ID_ORGAO"};
    }

    private void exibirCadastro(String[] chave) {
        // A one-element array lets the callback reach the form it is passed to. A plain local
        // would have to be final, and the form is only assigned after its constructor returns.
        final Cadastro[] cad = new Cadastro[1];
        cad[0] = new Cadastro(acesso, chave, new Callback() {
            public void acao() {
                // Undoes the swap: drops the form, restores the grid and menu, and reloads the
                // grid so the saved value appears.
                remove(cad[0]);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        });
        // The grid and menu are hidden before the form is added, so only the form is visible.
        exibirMenuPadrao(false);
        exibirGrid(false);
        add(cad[0]);
        cad[0].setVisible(true);
    }

    @Override
    protected void inserir() {
        // A null key opens the form for insertion.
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
        // Removal is always allowed here; no check runs before the row is deleted.
        return true;
    }

    /**
     * Binds each parameter by position with setObject, counting from 1, and returns all rows
     * through getMatrizPura. The statement is closed on exit, and a SQLException comes out as a
     * RuntimeException, so callers handle no checked exception.
     */
    static List<Object[]> consultar(Connection c, Acesso acesso, String sql, Object... p) {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                ps.setObject(i + 1, p[i]);
            }
            return acesso.getMatrizPura(ps.executeQuery());
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected void aoFechar() {
        // The owner may pass no callback.
        if (callback != null) {
            callback.acao();
        }
    }

    /** Form of one authorized value (block and value). */
    static class Cadastro extends ModeloCadastro {

        private final Acesso acesso;
        private final Callback callback;

        Cadastro(Acesso acesso, String[] chave, Callback callback) {
            super(acesso, "CONTABIL_TRANSF_AUTORIZA", new String[]{"ID_SIOPS", "ID_EXERCICIO", "ID_ORGAO"}, chave);
            this.acesso = acesso;
            this.callback = callback;
            initComponents();
            setRoot(pnlCorpo);
            // Blocks come from CONTABIL_SIOPS of the exercise. Each item shows "id - description"
            // and carries the id as its value, so block 3 reads "3 - " followed by its description
            // and has id 3.
            for (Object[] l : consultar(getTransacao(), acesso, "SELECT ID_SIOPS, DESCRICAO FROM CONTABIL_SIOPS WHERE ID_EXERCICIO = ? ORDER BY ID_SIOPS", Global.exercicio)) {
                txtBloco.addItem(new CampoValor(Util.extrairStr(l[0]) + " - " + Util.extrairStr(l[1]), Util.extrairStr(l[0])));
            }
            // Nothing is preselected, so salvar can tell that no block was chosen. When editing,
            // inserirValoresCampos then loads the stored values.
            txtBloco.setSelectedIndex(-1);
            if (!isInsercao()) {
                inserirValoresCampos();
                // The block is part of the key, so it cannot change on an existing row.
                txtBloco.setEnabled(false);
            }
        }

        @Override
        protected boolean salvar() {
            if (txtBloco.getSelectedIndex() < 0) {
                Util.mensagemAlerta("Selecione o bloco!");
                return false;
            }
            // Only on insertion, this rejects a block that already has a row for this exercise and
            // órgão, since the key would repeat. The block id is parsed as an int for the query.
            if (isInsercao() && !consultar(getTransacao(), acesso, "SELECT 1 FROM CONTABIL_TRANSF_AUTORIZA WHERE ID_SIOPS = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?",
                    Integer.parseInt(((CampoValor) txtBloco.getSelectedItem()).getId()), Global.exercicio, Global.Orgao.id).isEmpty()) {
                Util.mensagemAlerta("Já existe valor autorizado para este bloco!");
                return false;
            }
            return true;
        }

        @Override
        protected CampoValor[] camposExtrasInserir() {
            // Insertion adds the two key columns the form has no field for.
            return new CampoValor[]{new CampoValor(Global.exercicio + "", "ID_EXERCICIO"), new CampoValor(Global.Orgao.id, "ID_ORGAO")};
        }

        private void confirmar() {
            // The form closes only when aplicar succeeds; on failure, the error appears only if
            // the form recorded a message.
            if (aplicar()) {
                fechar();
            } else if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }

        @Override
        public void fechar() {
            // Running the callback after closing returns the owner to its grid.
            super.fechar();
            if (callback != null) {
                callback.acao();
            }
        }

        @Override
        protected void eventoF5() {
            fechar();
        }

        /**
         * F5 and F6 match the Cancelar and Salvar buttons.
         */
        @Override
        protected void eventoF6() {
            confirmar();
        }

        private void initComponents() {
            pnlCorpo = new JPanel();
            txtBloco = new JComboBox();
            // The combo and numeric field carry the column names ID_SIOPS and VALOR; keep them
            // equal to the table's columns.
            txtBloco.setName("ID_SIOPS");
            txtValor = new EddyNumericField();
            txtValor.setName("VALOR");
            JLabel l1 = new JLabel("Bloco:"), l2 = new JLabel("Valor autorizado:");
            GroupLayout layout = new GroupLayout(pnlCorpo);
            pnlCorpo.setLayout(layout);
            layout.setAutoCreateGaps(true);
            layout.setAutoCreateContainerGaps(true);
            layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(l1).addComponent(l2))
                    .addGroup(layout.createParallelGroup().addComponent(txtBloco, 300, 450, Short.MAX_VALUE).addComponent(txtValor, 120, 120, 120)));
            layout.setVerticalGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l1).addComponent(txtBloco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l2).addComponent(txtValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
            JPanel pnlBotoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            JButton b1 = new JButton("Salvar (F6)"), b2 = new JButton("Cancelar (F5)");
            b1.addActionListener(e -> confirmar());
            b2.addActionListener(e -> fechar());
            pnlBotoes.add(b1);
            pnlBotoes.add(b2);
            setLayout(new BorderLayout());
            add(pnlCorpo, BorderLayout.NORTH);
            add(pnlBotoes, BorderLayout.SOUTH);
        }

        private JPanel pnlCorpo;
        private JComboBox txtBloco;
        private EddyNumericField txtValor;
    }
}
