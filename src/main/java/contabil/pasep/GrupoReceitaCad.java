/*
 * Swing form that creates or edits one row of CONTABIL_GRUPO_RECEITA, holding a group name plus
 * the current organ and exercise. It links that group to revenues through
 * CONTABIL_GRUPO_RECEITA_ITENS. A checkbox grid lists the active revenue codes of the current
 * organ and exercise, and ticks already stored for an existing group are restored after loading.
 * The write path depends on the constructor's chave_valor. For an existing group, each tick or
 * untick is written at once. For a new group, the ticks are collected in receitasInserir and
 * written by aposSalvar once aplicar has inserted the group row and camposExtrasInserir has set
 * ID_GRUPO_RECEITA.
 */
package contabil.pasep;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyLinkLabel;
import componente.Util;

import contabil.Global;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Saving, closing and field binding come from ModeloCadastro. This class adds the revenue grid,
 * the checks done before saving, and the item writes that run after a save.
 */
public class GrupoReceitaCad extends ModeloCadastro {

    private Acesso acesso;
    /**
     * Key passed to the constructor. It is null for a new group. This field, not the superclass
     * key, decides how the grid listener and aposPreencherGrid behave.
     */
    private String[] chave_valor;
    private Callback callback;
    /**
     * Set only in camposExtrasInserir when a new group is inserted. aposSalvar reads it as the
     * group key for the item rows.
     */
    private int ID_GRUPO_RECEITA;
    private boolean mudando_valor = false;
    /**
     * Mask used to display revenue codes in the grid. Both masks hold eleven digit places and
     * differ only in how the digits are grouped.
     */
    String mascara = "0000.00.00.000";

    /**
     * Shows or hides the bar that holds the Salvar and Cancelar buttons and the help link.
     */
    public void exibirPnlInferior(boolean b) {
        this.pnlBaixo.setVisible(b);

    }

    /**
     * Creates new form GrupoReceitaCad
     */
    public GrupoReceitaCad(Acesso acesso, String[] chave_valor) {
        // The superclass receives the table name, the key column and the key values. A null
        // chave_valor means a new record.
        super(acesso, "CONTABIL_GRUPO_RECEITA", new String[]{"ID_GRUPO_RECEITA"}, chave_valor);

        // For example, exercise 2017 keeps "0000.00.00.000", while 2018 switches to
        // "0.0.0.0.00.0.0.000", which has the same grouping as the pattern passed to
        // Util.desmascarar below.
        if (Global.exercicio > 2017) {
            mascara = "0.0.0.0.00.0.0.000";
        }

        this.acesso = acesso;
        this.chave_valor = chave_valor;
        // Components must exist before the grid is built, because the grid goes into scrlRetencao.
        // Field values are loaded only for an existing key.
        initComponents();
        iniciarTabelaGrupoReceitaItens();

        setRoot(pnlCorpo);
        if (chave_valor != null) {
            inserirValoresCampos();
        }
    }

    public void setCallback(Callback c) {
        this.callback = c;
    }

    /**
     * Empties the grid model and the key vector, resets the edit position and reloads the revenue
     * list. receitasInserir is left untouched.
     */
    private void limparCGRI() {
        eddyModel.clearRows(true);
        chaveValorCGRI.clear();
        posicaoEdicao = -1;
        preencherGridGRI();
    }

    /**
     * Check run before saving. Returning false stops the save after the user has been shown the
     * message.
     */
    public boolean salvar() {

        boolean out = true;

        // An empty group name is rejected before any grid state is checked.
        if (txtGrupoReceita.getText().length() == 0) {
            Util.mensagemErro("Digite uma descrição para o grupo de Receitas");
            return false;
        }

        // Blocks the save when the grid is in ALTERACAO, or in INSERCAO while editing an existing
        // group. NAVEGACAO, and INSERCAO for a new group, are allowed.
        if (statusGrid != StatusGrid.NAVEGACAO && (statusGrid != StatusGrid.INSERCAO || chave_valor != null)) {
            Util.mensagemErro("Antes de salvar o grupo, favor salve primeiramente a receita");
            return false;
        }
        return out;
    }

    /**
     * Unmasked codes of revenues ticked while the group is still new. The grid listener adds and
     * removes them, and aposSalvar reads them.
     */
    private List<String> receitasInserir = new ArrayList<>();

    /**
     * Writes the revenues that were ticked while the group had no key yet. It is called only from
     * both Salvar handlers, after the group row exists. Each code uses its own connection
     * and commit, so items written before a failing insert stay saved. An insert error propagates
     * and stops the loop.
     */
    private void aposSalvar() throws SQLException {

        for (String receita : receitasInserir) {
            String regReceita = null;
            // Rows come sorted descending and only the first is read, so the highest ID_REGRECEITA
            // for the code in the current exercise is used.
            String sql = "SELECT ID_REGRECEITA FROM CONTABIL_RECEITA\n"
                    + "WHERE ID_RECEITA = " + receita + "\n"
                    + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "ORDER BY ID_REGRECEITA DESC";
            try (Connection c = acesso.novaTransacao()) {
                try (ResultSet rs = c.createStatement().executeQuery(sql)) {
                    if (rs.next()) {
                        regReceita = rs.getString(1);
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(GrupoReceitaCad.class.getName()).log(Level.SEVERE, null, ex);
                }
                // The group key comes from ID_GRUPO_RECEITA as set by camposExtrasInserir, so that
                // method must have run in the same save before this loop.
                sql = "INSERT INTO CONTABIL_GRUPO_RECEITA_ITENS\n"
                        + "VALUES (" + ID_GRUPO_RECEITA + ", " + regReceita + ", 11 )";
                c.createStatement().executeUpdate(sql);
                c.commit();
            }
        }
    }

    /**
     * Supplies the extra column values for an insert: the key, the organ and the exercise. Slot 0
     * is filled only when the superclass has no key, and it stays null otherwise.
     */
    public CampoValor[] camposExtrasInserir() {
        CampoValor[] campos = new CampoValor[3];
        if (super.getChaveValor() == null) {
            // Draws the new group key from the GEN_GRUPO_RECEITA generator. Keeping it in a field
            // lets aposSalvar reuse the same key for the item rows.
            ID_GRUPO_RECEITA = Acesso.generator(acesso.getConexao(), "GEN_GRUPO_RECEITA");
            campos[0] = new CampoValor(ID_GRUPO_RECEITA + "", "ID_GRUPO_RECEITA");
        }
        campos[1] = new CampoValor(Global.Orgao.id + "", "ID_ORGAO");
        campos[2] = new CampoValor(Global.exercicio + "", "ID_EXERCICIO");

        return campos;
    }

    /**
     * Closes through the superclass and then notifies the caller's callback, if one was set.
     */
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }
    /* ----------------------------- GRID GRUPO RECEITA ITENS -------------------------------- */

    private String gridCGRI_sql = "SELECT CR.ID_RECEITA, CR.NOME, CGRI.ID_GRUPO_RECEITA, CGRI.ID_REGRECEITA FROM CONTABIL_RECEITA CR INNER JOIN CONTABIL_GRUPO_RECEITA_ITENS CGRI "
            + " ON CR.ID_REGRECEITA = CGRI.ID_REGRECEITA";
    private String[] chaveCGRI = {"ID_GRUPO_RECEITA", "ID_REGRECEITA"};

    private EddyTableModel eddyModel;
    private JTable tblGrupoPasepItens;

    private Vector chaveValorCGRI = new Vector();

    private int posicaoEdicao = -1;
    /**
     * Grid modes tested by salvar. Among the shown methods, only preencherGridGRI assigns
     * statusGrid, and it always assigns NAVEGACAO.
     */
    enum StatusGrid {
        INSERCAO, ALTERACAO, NAVEGACAO
    }

    private StatusGrid statusGrid;

    /**
     * Builds the three-column grid (checkbox, masked code, name), hooks the checkbox editor to the
     * item writes, and loads the data. It must run after initComponents.
     */
    private void iniciarTabelaGrupoReceitaItens() {
        tblGrupoPasepItens = new JTable();
        tblGrupoPasepItens.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        scrlRetencao.setViewportView(tblGrupoPasepItens);

        eddyModel = new EddyTableModel();

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Selecionar");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.BOOLEAN);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Cod. Receita");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição Receita");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        tblGrupoPasepItens.setModel(eddyModel);

        // Preferred widths in column order, indexed by the same i as the loop below.
        int tamanhoColunas[] = {8, 15, 75};

        // Define o alinhamento e tamanho padrao das colunas 
        for (int i = 0; i < tblGrupoPasepItens.getColumnModel().getColumnCount(); i++) {
            if (i == 0) {
                // Column 0 uses the table's Boolean renderer so its cells draw as checkboxes. The
                // other columns use EddyTableCellRenderer.
                tblGrupoPasepItens.getColumnModel().getColumn(i).setCellRenderer(tblGrupoPasepItens.getDefaultRenderer(Boolean.class));
                tblGrupoPasepItens.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
            } else {
                tblGrupoPasepItens.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
                tblGrupoPasepItens.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
            }
        }

        // The Boolean editor is installed on column 0, and the listener is added to that same
        // editor instance, so every checkbox commit reaches editingStopped.
        TableCellEditor editor = tblGrupoPasepItens.getDefaultEditor(Boolean.class);
        tblGrupoPasepItens.getColumnModel().getColumn(0).setCellEditor(editor);
        tblGrupoPasepItens.getColumnModel().getColumn(0).getCellEditor().addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                // With no constructor key, the change is only recorded in receitasInserir. With a
                // key, it is written to the database at once.
                if (chave_valor == null) {
                    // The row being edited is taken from the table selection, and the new checkbox
                    // value is read back from the model.
                    int idx = tblGrupoPasepItens.getSelectedRow();
                    String receita = tblGrupoPasepItens.getModel().getValueAt(idx, 1).toString();
                    if ((boolean) tblGrupoPasepItens.getModel().getValueAt(idx, 0)) {
                        // The contains check keeps the list free of duplicates. Ticking and then
                        // unticking the same row adds the unmasked code and then removes it again.
                        if (!receitasInserir.contains(Util.desmascarar("#.#.#.#.##.#.#.###", receita))) {
                            receitasInserir.add(Util.desmascarar("#.#.#.#.##.#.#.###", receita));
                        }
                    } else {
                        if (receitasInserir.contains(Util.desmascarar("#.#.#.#.##.#.#.###", receita))) {
                            receitasInserir.remove(Util.desmascarar("#.#.#.#.##.#.#.###", receita));
                        }
                    }
                } else {
                    // Existing group: looks up the revenue's ID_REGRECEITA among the fichas of the
                    // current organ and exercise. The highest one, which comes first under the
                    // descending order, is used.
                    int idx = tblGrupoPasepItens.getSelectedRow();
                    String sql = "SELECT CR.ID_REGRECEITA FROM CONTABIL_RECEITA CR\n"
                            + "INNER JOIN CONTABIL_FICHA_RECEITA F ON CR.ID_REGRECEITA = F.ID_REGRECEITA\n"
                            + "WHERE CR.ID_RECEITA = " + Util.desmascarar("#.#.#.#.##.#.#.###", tblGrupoPasepItens.getModel().getValueAt(idx, 1).toString()) + "\n"
                            + "AND CR.ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "AND F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                            + "ORDER BY CR.ID_REGRECEITA DESC";
                    // One connection per toggle. Each branch commits its own statement and closes
                    // the connection in finally.
                    Connection c = acesso.novaTransacao();
                    if ((boolean) tblGrupoPasepItens.getModel().getValueAt(idx, 0)) {
                        try {
                            try (ResultSet rs = c.createStatement().executeQuery(sql)) {
                                // When no matching ficha row is found, nothing is inserted.
                                if (rs.next()) {
                                    sql = "INSERT INTO CONTABIL_GRUPO_RECEITA_ITENS\n"
                                            + "VALUES (" + chave_valor[0] + ", " + rs.getString(1) + ", 11)";
                                    c.createStatement().executeUpdate(sql);
                                    c.commit();
                                }
                            } catch (SQLException ex) {
                                Logger.getLogger(GrupoReceitaCad.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        } finally {
                            try {
                                c.close();
                            } catch (SQLException ex) {
                                Logger.getLogger(GrupoReceitaCad.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    } else {
                        try {
                            try (ResultSet rs = c.createStatement().executeQuery(sql)) {
                                if (rs.next()) {
                                    // Unticking removes only the link between this group and the
                                    // revenue register found by the query.
                                    sql = "DELETE FROM CONTABIL_GRUPO_RECEITA_ITENS\n"
                                            + "WHERE ID_GRUPO_RECEITA = " + chave_valor[0] + "\n"
                                            + "AND ID_REGRECEITA = " + rs.getString(1);
                                    c.createStatement().executeUpdate(sql);
                                    c.commit();
                                }
                            } catch (SQLException ex) {
                                Logger.getLogger(GrupoReceitaCad.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        } finally {
                            try {
                                c.close();
                            } catch (SQLException ex) {
                                Logger.getLogger(GrupoReceitaCad.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                }
            }

            @Override
            public void editingCanceled(ChangeEvent e) {

            }
        });
        preencherGridGRI();
    }

    /*
     *  método para exibir as receitas ativas do órgão no exercício
     */
    private void preencherGridGRI() {
        // Clears the grid rows, then records the browse mode and a reset edit position before
        // refilling the grid.
        eddyModel.clearRows();
        // The previous mode is copied into stGrid, but only NAVEGACAO is assigned afterwards.
        StatusGrid stGrid = statusGrid;
        statusGrid = StatusGrid.NAVEGACAO;
        posicaoEdicao = -1;
        // Lists fichas of the current organ and exercise that are active ('S') or have no flag.
        // The GROUP BY on code and name folds the rows that the joins multiply into one line per
        // revenue.
        String sql = "SELECT R.ID_RECEITA, R.NOME\n"
                + "FROM CONTABIL_FICHA_RECEITA F\n"
                + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                + "LEFT JOIN CONTABIL_GRUPO_RECEITA GR on GR.ID_EXERCICIO = F.ID_EXERCICIO and GR.ID_ORGAO = F.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_GRUPO_RECEITA_ITENS CGRI ON CGRI.ID_GRUPO_RECEITA = GR.ID_GRUPO_RECEITA and\n"
                + "(CGRI.ID_REGRECEITA = R.ID_REGRECEITA OR CGRI.ID_REGRECEITA IN (SELECT CR2.ID_REGRECEITA FROM CONTABIL_RECEITA CR2 \n"
                + "WHERE R.ID_RECEITA like SUBSTRING(CR2.ID_RECEITA FROM 1 FOR CGRI.NIVEL)||'%'))\n"
                + "LEFT JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = F.ID_APLICACAO "
                + "WHERE F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                + "AND F.ID_EXERCICIO = " + Global.exercicio + " "
        + "and (F.IS_ATIVO = 'S' or F.IS_ATIVO is null)\n"
                + "GROUP BY R.ID_RECEITA, R.NOME ORDER BY R.ID_RECEITA";
        Vector matriz = acesso.getMatrizPura(sql);
        if (matriz.size() > 0) {
            for (int i = 0; i < matriz.size(); i++) {
                Object[] item = (Object[]) matriz.get(i);
                EddyTableModel.Row r = eddyModel.addRow();
                // Only the checkbox cell is made editable. The code and name cells stay read-only.
                r.getCell(0).setEditable(true);
                // Codes are shown through the exercise's mask, so an 11-digit code is displayed
                // with the grouping chosen in the constructor.
                r.setCellData(1, Util.mascarar(mascara, item[0].toString()));
                r.setCellData(2, item[1].toString());
            }
        }
        // Runs after the fill so that existing ticks are laid over the freshly loaded rows.
        aposPreencherGrid();
    }

    /**
     * Refreshes the table, then, for an existing group, sets the checkbox on every row whose code
     * belongs to the group.
     */
    private void aposPreencherGrid() {
        eddyModel.fireTableDataChanged();
        if (chave_valor != null) {
            // Item registers of this group whose fichas are in the current organ and exercise.
            // Each register is then mapped to its revenue code in a second query on the same
            // connection.
            String sql = "SELECT CGRI.ID_REGRECEITA\n"
                    + "FROM CONTABIL_GRUPO_RECEITA_ITENS CGRI\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA F ON CGRI.ID_REGRECEITA = F.ID_REGRECEITA\n"
                    + "WHERE F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND F.ID_EXERCICIO = " + Global.exercicio + " "
                    + "AND CGRI.ID_GRUPO_RECEITA = " + chave_valor[0];
            try (Connection c = acesso.novaTransacao()) {
                ResultSet rs = c.createStatement().executeQuery(sql);
                while (rs.next()) {
                    sql = "SELECT ID_RECEITA\n"
                            + "FROM CONTABIL_RECEITA\n"
                            + "WHERE ID_REGRECEITA = " + rs.getString(1);
                    try (ResultSet rsReceita = c.createStatement().executeQuery(sql)) {
                        if (rsReceita.next()) {
                            // Linear scan of the grid for each stored item. A code matches when
                            // the unmasked grid text equals the ID_RECEITA returned for that
                            // register.
                            for (int i = 0; i < eddyModel.getRowCount(); i++) {
                                EddyTableModel.Row r = eddyModel.getRow(i);
                                if (Util.desmascarar("#.#.#.#.##.#.#.###", r.getCell(1).getData().toString()).equals(rsReceita.getString(1))) {
                                    r.setCellData(0, true);
                                }
                            }
                        }
                    }
                }
            } catch (SQLException ex) {
                Logger.getLogger(GrupoReceitaCad.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    /**
     * Resets the form for a new group. The superclass key is cleared so the next aplicar inserts,
     * the fields under pnlCorpo are emptied, and the grid is reloaded.
     */
    private void novoRegistro() {
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        limparCGRI();
    }

    private JPanel jPanel1;
    private JPanel pnlBaixo;
    private JLabel jLabel8;
    private JLabel jLabel30;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JButton btnCancelar;
    public JButton btnIncluir;
    private JButton btnSalvarFechar;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private javax.swing.JScrollPane scrlRetencao;
    private JTextField txtGrupoReceita;
    public EddyLinkLabel labAjuda1;
    private JLabel lblGrupoReceita;


    /**
     * Builds the panel tree: a title bar at the top, the name field and revenue grid in the
     * centre, and the buttons with the help link at the bottom.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        pnlTopo = new JPanel();
        jSeparator6 = new JSeparator();
        jLabel8 = new JLabel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        scrlRetencao = new javax.swing.JScrollPane();
        lblGrupoReceita = new JLabel();
        txtGrupoReceita = new JTextField();
        jLabel30 = new JLabel();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new componente.EddyLinkLabel();

        // Focus given to the form is handed on to the name field.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo.setPreferredSize(new java.awt.Dimension(100, 23));

        jSeparator6.setForeground(new java.awt.Color(0, 153, 153));

        jLabel8.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel8.setForeground(new java.awt.Color(0, 102, 204));
        jLabel8.setText("Dados do Grupo de Receitas para Cálculo do PASEP");

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 564, Short.MAX_VALUE)
                .add(pnlTopoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel8)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                        .add(jLabel8)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jPanel1.add(pnlTopo, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N

        lblGrupoReceita.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        lblGrupoReceita.setText("Grupo de Receita:");

        txtGrupoReceita.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // The only component under pnlCorpo that is given a name.
        txtGrupoReceita.setName("NOME");
        txtGrupoReceita.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtGrupoReceitaKeyPressed(evt);
            }
        });

        jLabel30.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel30.setText("Receitas:");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(scrlRetencao, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(lblGrupoReceita)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtGrupoReceita, GroupLayout.DEFAULT_SIZE, 432, Short.MAX_VALUE))
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(jLabel30)
                                        .add(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(lblGrupoReceita)
                                .add(txtGrupoReceita, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel30)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(scrlRetencao, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
                        .add(28, 28, 28))
        );

        pnlCentro.add(pnlCorpo, java.awt.BorderLayout.CENTER);

        jPanel1.add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setForeground(new java.awt.Color(0, 102, 153));

        btnSalvarFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarFechar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Alt+F, Alt+C and Alt+O trigger Salvar & Fechar, Cancelar and Salvar & Novo.
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(204, 204, 204));
        btnIncluir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        // The icon is loaded from the classpath resource /img/ajuda_16.png.
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 564, Short.MAX_VALUE)
                .add(pnlBaixoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(btnIncluir)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnSalvarFechar)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                                .addContainerGap(504, Short.MAX_VALUE)
                                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap()))
        );
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                        .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(btnSalvarFechar)
                                .add(btnCancelar)
                                .add(btnIncluir))
                        .addContainerGap(13, Short.MAX_VALUE))
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlBaixoLayout.createSequentialGroup()
                                .add(14, 14, 14)
                                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(16, Short.MAX_VALUE)))
        );

        jPanel1.add(pnlBaixo, java.awt.BorderLayout.SOUTH);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }


    /**
     * Moves the keyboard focus to the group name field.
     */
    private void formFocusGained(java.awt.event.FocusEvent evt) {
        txtGrupoReceita.requestFocus();
    }

    /**
     * On success, saves, links the ticked revenues through aposSalvar and starts a new empty
     * form. A failure with no stored message shows nothing further.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {
        if (aplicar()) {
            try {
                aposSalvar();
                // Clearing the list before novoRegistro keeps the revenues of the saved group from
                // being linked again to the next group. If aposSalvar throws, the clear and the
                // reset are both skipped.
                receitasInserir.clear();
                novoRegistro();
            } catch (SQLException ex) {
                Logger.getLogger(GrupoReceitaCad.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Saves, links the revenues ticked for a new group, and closes. When the save fails with a
     * stored message, that message is shown.
     */
    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        if (aplicar()) {
            try {
                // The form is reset before aposSalvar runs. This still works because novoRegistro
                // changes neither receitasInserir nor ID_GRUPO_RECEITA. If aposSalvar throws,
                // fechar is not reached and the form stays open, already emptied.
                novoRegistro();
                aposSalvar();
                fechar();
            } catch (SQLException ex) {
                Logger.getLogger(GrupoReceitaCad.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private void txtGrupoReceitaKeyPressed(KeyEvent evt) {
    }

    /**
     * Opens the help page through Util.abrirURL.
     */
    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Cadastro de Grupos de Receita - PASEP");

    }

}
