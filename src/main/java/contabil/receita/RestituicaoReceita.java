/*
 * Holds the restitution grid, its edit form and two JDBC helpers. The grid's query sums each
 * restitution's items and flags whether it has been written off. baixada blocks alterar and
 * remover for written-off rows. inserir and alterar swap the grid for a Cadastro form, and its
 * callback swaps the grid back and reloads it. Cadastro writes the header through its base class
 * and rewrites every item row in the same transaction, keyed by id_restituicao, which the form
 * sets before the items are written.
 */
package contabil.receita;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.Util;

import comum.Funcao;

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
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Search grid over the restitutions of revenue (CONTABIL_RESTITUICAO with their items in
 * CONTABIL_RESTITUICAO_ITEM) of the órgão and exercício. inserir and alterar open the Cadastro
 * form (date, revenue ficha, account and the items: fornecedor, document, value); the side menu
 * (RestituicaoReceitaMnu) writes them off as negative revenue entries. A written-off restitution
 * is neither changed nor removed.
 */
public class RestituicaoReceita extends ModeloAbstratoBusca {

    private final Acesso acesso;
    private final Callback callback;

    /**
     * Public entry point: unlike the titled constructor used by the consultation subclass, it also
     * attaches the write-off side menu, after the grid has already been filled.
     */
    public RestituicaoReceita(Acesso acesso, Callback callback) {
        this(acesso, callback, "RESTITUIÇÃO DE RECEITA");
        addSubmenu(new RestituicaoReceitaMnu(acesso, this));
    }

    /**
     * Keeps acesso and callback before filling the grid, because the grid and its hooks use them.
     */
    protected RestituicaoReceita(Acesso acesso, Callback callback, String titulo) {
        super(acesso, titulo);
        this.acesso = acesso;
        this.callback = callback;
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        return "R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND R.ID_EXERCICIO = " + Global.exercicio;
    }

    @Override
    protected String getGridSql() {
        // VALOR is a subquery over the items, so it is null when a restitution has none. The LEFT
        // JOINs keep restitutions whose ficha or revenue is missing, with an empty name. BAIXADA
        // shows 'SIM' only for BAIXA = 'S', so a null flag reads 'NÃO'.
        return "SELECT R.ID_RESTITUICAO, R.DATA, R.ID_FICHA, RC.NOME, R.ID_CONTA, (SELECT SUM(I.VALOR) FROM CONTABIL_RESTITUICAO_ITEM I"
                + " WHERE I.ID_RESTITUICAO = R.ID_RESTITUICAO AND I.ID_ORGAO = R.ID_ORGAO) AS VALOR, CASE WHEN R.BAIXA = 'S' THEN 'SIM' ELSE 'NÃO' END AS BAIXADA"
                + " FROM CONTABIL_RESTITUICAO R\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = R.ID_FICHA AND F.ID_ORGAO = R.ID_ORGAO AND F.ID_EXERCICIO = R.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_RECEITA RC ON RC.ID_REGRECEITA = F.ID_REGRECEITA";
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_RESTITUICAO";
    }

    @Override
    protected String[] getGridColunas() {
        // The seven titles pair by position with the seven widths below and the seven columns of
        // the grid query.
        return new String[]{"Id.", "Data", "Ficha", "Receita", "Conta", "Valor", "Baixada"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{70, 90, 60, 400, 60, 110, 70};
    }

    @Override
    protected String[] getFiltrarNomes() {
        // Names, fields and SQL types below are parallel arrays: index 1 is "Data", filtered on
        // R.DATA as a DATE.
        return new String[]{"Id.", "Data", "Ficha", "Receita", "Conta"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"R.ID_RESTITUICAO", "R.DATA", "R.ID_FICHA", "RC.NOME", "R.ID_CONTA"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.DATE, Types.INTEGER, Types.VARCHAR, Types.INTEGER};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return new String[]{"Id.", "Data", "Ficha"};
    }

    @Override
    protected String[] getOrdenarCampos() {
        // The first sort option lists the newest ids first.
        return new String[]{"R.ID_RESTITUICAO DESC", "R.DATA", "R.ID_FICHA"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_RESTITUICAO"};
    }

    /**
     * Looks the row up by its first key column. When it is written off, it warns the user and
     * returns true, so callers only need to skip their action.
     */
    private boolean baixada(String[] chave) {
        if (!consultar(getTransacao(), acesso, "SELECT 1 FROM CONTABIL_RESTITUICAO WHERE BAIXA = 'S' AND ID_RESTITUICAO = ?", Integer.parseInt(chave[0])).isEmpty()) {
            Util.mensagemAlerta("A restituição selecionada já foi baixada!");
            return true;
        }
        return false;
    }

    /**
     * The one-element array lets the anonymous callback reach the form that is built in the same
     * statement. When the form closes, the callback removes it, restores the grid and menu, and
     * reloads the rows.
     */
    private void exibirCadastro(String[] chave) {
        final Cadastro[] cad = new Cadastro[1];
        cad[0] = new Cadastro(acesso, chave, new Callback() {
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
        // A null key means no row is selected; a written-off row is refused inside baixada.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else if (!baixada(chave)) {
            exibirCadastro(chave);
        }
    }

    @Override
    protected boolean remover(String[] chave) {
        // Returns false for a written-off restitution, which stops the removal.
        return !baixada(chave);
    }

    @Override
    protected void antesRemover(String[] chave) {
        // Deletes every item of the restitution for this órgão in the grid's transaction, so the
        // items go with the header.
        executar(getTransacao(), "DELETE FROM CONTABIL_RESTITUICAO_ITEM WHERE ID_RESTITUICAO = ? AND ID_ORGAO = ?", Integer.parseInt(chave[0]), Global.Orgao.id);
    }

    /**
     * Binds the arguments in order to the placeholders, starting at 1, and returns the rows as
     * Object arrays. SQLException is rethrown unchecked, and the statement is always closed.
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

    /**
     * Same binding as consultar but for writes. Passing more or fewer arguments than the SQL has
     * placeholders ends in a RuntimeException.
     */
    static void executar(Connection c, String sql, Object... p) {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                ps.setObject(i + 1, p[i]);
            }
            ps.executeUpdate();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected void aoFechar() {
        // The callback is optional; without one, closing only closes the grid.
        if (callback != null) {
            callback.acao();
        }
    }

    /** Form of one restitution with its items, saved together in the form's transaction. */
    static class Cadastro extends ModeloCadastro {

        private final Acesso acesso;
        private final Callback callback;
        /**
         * The restitution key used to write the items. It comes from the selected row when
         * changing, and from gerarChave in antesInserir when inserting.
         */
        private int id_restituicao;

        Cadastro(Acesso acesso, String[] chave, Callback callback) {
            super(acesso, "CONTABIL_RESTITUICAO", new String[]{"ID_RESTITUICAO"}, chave);
            this.acesso = acesso;
            this.callback = callback;
            // The components must exist before setRoot and before the combos are filled.
            initComponents();
            setRoot(pnlCorpo);
            for (Object[] l : consultar(getTransacao(), acesso, "SELECT F.ID_FICHA, R.NOME FROM CONTABIL_FICHA_RECEITA F INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = F.ID_REGRECEITA"
                    + " WHERE F.ID_ORGAO = ? AND F.ID_EXERCICIO = ? ORDER BY F.ID_FICHA", Global.Orgao.id, Global.exercicio)) {
                // Each item shows a padded code with the name and carries the bare id as its
                // value. Ficha 7 of revenue "X" shows "0007 - X" with value "7".
                txtFicha.addItem(new CampoValor(Util.formatar("0000", Util.extrairInteiro(l[0])) + " - " + Util.extrairStr(l[1]), Util.extrairStr(l[0])));
            }
            for (Object[] l : consultar(getTransacao(), acesso, "SELECT ID_CONTA, NOME || ' ' || COALESCE(NUMERO, '') FROM CONTABIL_CONTA WHERE ID_ORGAO = ? ORDER BY ID_CONTA", Global.Orgao.id)) {
                txtConta.addItem(new CampoValor(Util.formatar("000", Util.extrairInteiro(l[0])) + " - " + Util.extrairStr(l[1]), Util.extrairStr(l[0])));
            }
            // Starting with nothing selected makes the user choose, because salvar rejects index
            // -1.
            txtFicha.setSelectedIndex(-1);
            txtConta.setSelectedIndex(-1);
            if (isInsercao()) {
                txtData.setText(Util.hoje());
            } else {
                // When changing, the fields named after columns are filled from the stored row,
                // and then the items are loaded in ID_ITEM order, with the value in Brazilian
                // format.
                id_restituicao = Integer.parseInt(chave[0]);
                inserirValoresCampos();
                for (Object[] l : consultar(getTransacao(), acesso, "SELECT ID_FORNECEDOR, DOCUMENTO, VALOR FROM CONTABIL_RESTITUICAO_ITEM WHERE ID_RESTITUICAO = ? AND ID_ORGAO = ? ORDER BY ID_ITEM",
                        id_restituicao, Global.Orgao.id)) {
                    mdlItens.addRow(new Object[]{Util.extrairStr(l[0]), Util.extrairStr(l[1]), Util.parseSqlToBrFloat(Util.extrairDouble(l[2]))});
                }
            }
        }

        @Override
        protected boolean salvar() {
            // Commits a cell still being edited, so the typed text reaches the model before it is
            // checked.
            if (tblItens.isEditing()) {
                tblItens.getCellEditor().stopCellEditing();
            }
            if (txtFicha.getSelectedIndex() < 0 || txtConta.getSelectedIndex() < 0) {
                Util.mensagemAlerta("Selecione a ficha de receita e a conta!");
                return false;
            }
            if (mdlItens.getRowCount() == 0) {
                Util.mensagemAlerta("Inclua os itens da restituição!");
                return false;
            }
            // Each item needs a fornecedor code of digits only that names a known fornecedor, and
            // a value above zero. "12a" fails the pattern, and the default "0,00" fails the value
            // check.
            for (int i = 0; i < mdlItens.getRowCount(); i++) {
                String forn = Util.extrairStr(mdlItens.getValueAt(i, 0)).trim();
                if (!forn.matches("[0-9]+") || Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, Integer.parseInt(forn)) == null) {
                    Util.mensagemAlerta("Fornecedor inválido no item " + (i + 1) + "!");
                    return false;
                }
                if (Util.parseBrStrToDouble(Util.extrairStr(mdlItens.getValueAt(i, 2))) <= 0) {
                    Util.mensagemAlerta("Valor inválido no item " + (i + 1) + "!");
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void antesInserir() {
            // camposExtrasInserir reads the same id_restituicao, so the header and its items share
            // the new key.
            id_restituicao = acesso.gerarChave("CONTABIL_RESTITUICAO", "ID_RESTITUICAO", "");
            gravarItens();
        }

        @Override
        protected void antesAlterar() {
            gravarItens();
        }

        /** The items are written again, in the transaction that saves the restitution. */
        private void gravarItens() {
            // Deleting first and then inserting the model's rows means removed rows disappear, and
            // ID_ITEM is renumbered 1..n in grid order: three rows become items 1, 2 and 3.
            executar(getTransacao(), "DELETE FROM CONTABIL_RESTITUICAO_ITEM WHERE ID_RESTITUICAO = ? AND ID_ORGAO = ?", id_restituicao, Global.Orgao.id);
            for (int i = 0; i < mdlItens.getRowCount(); i++) {
                executar(getTransacao(), "INSERT INTO CONTABIL_RESTITUICAO_ITEM (ID_ITEM, ID_RESTITUICAO, ID_ORGAO, ID_FORNECEDOR, DOCUMENTO, VALOR) VALUES (?, ?, ?, ?, ?, ?)",
                        i + 1, id_restituicao, Global.Orgao.id, Integer.parseInt(Util.extrairStr(mdlItens.getValueAt(i, 0)).trim()),
                        Util.extrairStr(mdlItens.getValueAt(i, 1)), Util.parseBrStrToDouble(Util.extrairStr(mdlItens.getValueAt(i, 2))));
            }
        }

        @Override
        protected CampoValor[] camposExtrasInserir() {
            // A new restitution always starts with BAIXA 'N', so it can still be changed or
            // removed.
            return new CampoValor[]{new CampoValor(id_restituicao + "", "ID_RESTITUICAO"), new CampoValor(Global.exercicio + "", "ID_EXERCICIO"),
                new CampoValor(Global.Orgao.id, "ID_ORGAO"), new CampoValor("N", "BAIXA")};
        }

        private void confirmar() {
            // On success the form closes. On failure, only a database error message is shown,
            // because validation failures have already warned the user and leave no message.
            if (aplicar()) {
                fechar();
            } else if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar a restituição.", getUltimaMsgErro());
            }
        }

        @Override
        public void fechar() {
            // After closing, the callback hands control back to the grid.
            super.fechar();
            if (callback != null) {
                callback.acao();
            }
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
            pnlCorpo = new JPanel();
            txtData = new EddyFormattedTextField();
            // The component names are the column names that the base form reads and writes.
            txtData.setMask("##/##/####");
            txtData.setName("DATA");
            txtFicha = new JComboBox();
            txtFicha.setName("ID_FICHA");
            txtConta = new JComboBox();
            txtConta.setName("ID_CONTA");
            mdlItens = new DefaultTableModel(new String[]{"Fornecedor (código)", "Documento", "Valor"}, 0);
            tblItens = new JTable(mdlItens);
            JScrollPane scr = new JScrollPane(tblItens);
            JButton btnIncluir = new JButton("Incluir item"), btnExcluir = new JButton("Excluir item");
            // New rows start empty with "0,00", which salvar rejects until the user fills them in.
            btnIncluir.addActionListener(e -> mdlItens.addRow(new Object[]{"", "", "0,00"}));
            btnExcluir.addActionListener(e -> {
                // Removes a row only when one is selected; getSelectedRow returns -1 otherwise.
                if (tblItens.getSelectedRow() >= 0) {
                    mdlItens.removeRow(tblItens.getSelectedRow());
                }
            });
            JLabel l1 = new JLabel("Data:"), l2 = new JLabel("Ficha de receita:"), l3 = new JLabel("Conta:");
            GroupLayout layout = new GroupLayout(pnlCorpo);
            pnlCorpo.setLayout(layout);
            layout.setAutoCreateGaps(true);
            layout.setAutoCreateContainerGaps(true);
            // Labels are right-aligned in one column and their fields in the next. The date has a
            // fixed width of 90. The item table and the buttons span the whole width.
            layout.setHorizontalGroup(layout.createParallelGroup()
                    .addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(l1).addComponent(l2).addComponent(l3))
                            .addGroup(layout.createParallelGroup().addComponent(txtData, 90, 90, 90).addComponent(txtFicha).addComponent(txtConta)))
                    .addComponent(scr).addGroup(layout.createSequentialGroup().addComponent(btnIncluir).addComponent(btnExcluir)));
            layout.setVerticalGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l1).addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l2).addComponent(txtFicha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l3).addComponent(txtConta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(scr, 120, 200, Short.MAX_VALUE).addGroup(layout.createParallelGroup().addComponent(btnIncluir).addComponent(btnExcluir)));
            JPanel pnlBotoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            JButton b1 = new JButton("Salvar (F6)"), b2 = new JButton("Cancelar (F5)");
            b1.addActionListener(e -> confirmar());
            b2.addActionListener(e -> fechar());
            pnlBotoes.add(b1);
            pnlBotoes.add(b2);
            setLayout(new BorderLayout());
            add(pnlCorpo, BorderLayout.CENTER);
            add(pnlBotoes, BorderLayout.SOUTH);
        }

        private JPanel pnlCorpo;
        private EddyFormattedTextField txtData;
        private JComboBox txtFicha, txtConta;
        private JTable tblItens;
        private DefaultTableModel mdlItens;
    }
}
