/*
 * A grid panel that lists one kind of movement and opens a selected row's form. The subclass
 * supplies columns, filter expressions, base SQL, order and form. preencherGrid builds the query
 * and fills the grid together with a parallel list of row keys. detalhar uses the selected row
 * index to fetch the key and shows the form in a modal dialog. fechar removes the panel from its
 * container and then notifies the callback.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.HotkeyPanel;
import componente.Util;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Consultation panel of one kind of movement: a grid of the movements of the exercise, filtered by
 * the text typed in the chosen column; double click (or Detalhes) shows the movement's form,
 * read-only. The subclasses give the SQL, the columns and the form.
 */
public abstract class PesquisarMovimento extends HotkeyPanel {

    protected final Acesso acesso;
    private final Callback callback;
    private final EddyTableModel modelo = new EddyTableModel();
    /**
     * Row keys parallel to the grid rows, refilled with the grid on each search; detalhar reads
     * entry i as the String[] key of row i.
     */
    private final List chaves = new ArrayList();
    private final JTable tabela = new JTable();
    private final JTextField txtBusca = new JTextField(25);
    /**
     * Items are the column titles in order, so getColunas and getCampos must have the same length
     * and order.
     */
    private final JComboBox cbFiltro = new JComboBox();

    protected PesquisarMovimento(Callback callback, Acesso acesso, String titulo) {
        this.callback = callback;
        this.acesso = acesso;
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);
        JLabel lblTitulo = new JLabel(titulo);
        lblTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.setOpaque(false);
        topo.add(lblTitulo);
        topo.add(new JLabel("   Filtrar por:"));
        topo.add(cbFiltro);
        topo.add(txtBusca);
        JButton btnBuscar = new JButton("Buscar"), btnDetalhe = new JButton("Detalhes"), btnFechar = new JButton("Fechar");
        topo.add(btnBuscar);
        JPanel baixo = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        baixo.setOpaque(false);
        baixo.add(btnDetalhe);
        baixo.add(btnFechar);
        // Abstract methods are called here during construction, before subclass fields are
        // initialised; the subclasses shown return literals only.
        for (String c : getColunas()) {
            EddyTableModel.Column col = new EddyTableModel.Column();
            col.setColumn(c);
            col.setAlign(SwingConstants.LEFT);
            col.setDataType(Types.VARCHAR);
            modelo.addColumn(col);
            cbFiltro.addItem(c);
        }
        tabela.setModel(modelo);
        tabela.setFont(new Font("Dialog", Font.PLAIN, 11));
        JScrollPane scrl = new JScrollPane(tabela);
        scrl.setPreferredSize(new Dimension(800, 450));
        add(topo, BorderLayout.NORTH);
        add(scrl, BorderLayout.CENTER);
        add(baixo, BorderLayout.SOUTH);
        // Enter in the text field and the Buscar button run the same search.
        btnBuscar.addActionListener(e -> preencherGrid());
        txtBusca.addActionListener(e -> preencherGrid());
        btnDetalhe.addActionListener(e -> detalhar());
        btnFechar.addActionListener(e -> fechar());
        tabela.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    detalhar();
                }
            }
        });
        // The first load runs in the constructor, after acesso is set, so getSql and getOrdem are
        // also called before subclass construction finishes.
        preencherGrid();
    }

    /** Grid columns (the SELECT list of getSql, the key last, not shown). */
    protected abstract String[] getColunas();

    /** The SQL expressions filtered for each column. */
    protected abstract String[] getCampos();

    /** SELECT ... FROM ... WHERE ... of the movements of the órgão and exercise (no ORDER BY). */
    protected abstract String getSql();

    protected abstract String getOrdem();

    /** The form of the movement with the key. */
    protected abstract JPanel getCadastro(String[] chave);

    private void preencherGrid() {
        String sql = getSql();
        String busca = txtBusca.getText().trim();
        // The filter is appended with AND, so getSql must end in a WHERE condition. For example,
        // with Fornecedor (index 4, F.NOME) and text silva, the clause becomes AND
        // UPPER(CAST(F.NOME AS VARCHAR(200))) LIKE with the quoted value %SILVA%.
        if (!busca.isEmpty() && cbFiltro.getSelectedIndex() >= 0) {
            sql += " AND UPPER(CAST(" + getCampos()[cbFiltro.getSelectedIndex()] + " AS VARCHAR(200))) LIKE " + Util.quotarStr("%" + busca.toUpperCase() + "%");
        }
        // ORDER BY goes after the optional filter; the ID column fills chaves rather than a
        // visible column.
        ModeloAbstratoBusca.preencherGrid(acesso, modelo, sql + "\nORDER BY " + getOrdem(), new String[]{"ID"}, chaves);
    }

    private void detalhar() {
        int linha = tabela.getSelectedRow();
        // Nothing selected gives a warning and no dialog.
        if (linha < 0) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        JDialog dlg = new JDialog();
        // Modal, so this call blocks until the dialog closes.
        dlg.setModal(true);
        dlg.setTitle("Detalhes");
        dlg.setSize(950, 650);
        dlg.setLocationRelativeTo(this);
        dlg.setContentPane(getCadastro((String[]) chaves.get(linha)));
        dlg.setVisible(true);
    }

    private void fechar() {
        // Removal is skipped when there is no parent; the callback still runs.
        if (getParent() != null) {
            getParent().remove(this);
        }
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Builds only the órgão condition; each subclass adds its own exercise or year condition.
     */
    protected static String orgaoExercicio(String alias) {
        return alias + ".ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    }
}
