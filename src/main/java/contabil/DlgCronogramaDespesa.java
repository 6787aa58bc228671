/*
 * Shows a print dialog for the cronograma despesa reports. The user picks a reference period in a
 * combo box, ticks one or more orgão entries in a checkbox list loaded from the CONTABIL_ORGAO
 * table, and chooses preview or print. The public constructor builds the widgets, centres the
 * window, stores the Acesso handle and then fills the period combo and the orgão list. Buttons,
 * F5/F6 hooks and key actions all lead to either ok or fechar. ok turns the ticked entries into a
 * quoted, comma-separated code list via CheckOrgao, picks the annual or per-period report class
 * from the combo index, runs it and disposes the dialog.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptCronogramaDespesa;
import relatorio.RptCronogramaDespesaAnual;

/**
 * Extends HotkeyDialog, whose eventoF5 and eventoF6 hooks are overridden below so F5 closes and F6
 * prints, matching the button labels.
 */
public class DlgCronogramaDespesa extends HotkeyDialog {

    private ButtonGroup GroupOpcao;
    private ButtonGroup GroupTipo;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JCheckBox chkInicial;
    private JCheckBox chkTransparencia;
    private JLabel jLabel1;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Stays empty until preencherOrgao sets the checkbox JList as its viewport view.
     */
    private JScrollPane srcOrgao;
    /**
     * ok reads only the selected index of this combo, so the item order set in preencherMes
     * decides which report runs.
     */
    private JComboBox txtQuadrimestre;

    /**
     * Builds three regions of the content pane: the grey title header at NORTH, the body with the
     * period selector, two check boxes and the orgão scroll pane at CENTER, and the button bar
     * nested in jPanel2 at SOUTH. It ends with pack, which sizes the window from preferred sizes,
     * though centralizar_form resizes it again afterwards.
     */
    private void initComponents() {

        GroupOpcao = new ButtonGroup();
        GroupTipo = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        labSubTitulo = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        txtQuadrimestre = new JComboBox<>();
        jLabel1 = new JLabel();
        chkInicial = new JCheckBox();
        srcOrgao = new JScrollPane();
        chkTransparencia = new JCheckBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        // This minimum also bounds later setSize calls on the window, including the smaller
        // request in centralizar_form.
        setMinimumSize(new java.awt.Dimension(498, 460));
        setSize(new java.awt.Dimension(498, 460));

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("CRONOGRAMA DESPESA");

        labSubTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        labSubTitulo.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(labTitulo).add(labSubTitulo))
                .addPreferredGap(LayoutStyle.RELATED, 194, Short.MAX_VALUE)
                .add(jLabel6).addContainerGap())
                );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(labTitulo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labSubTitulo))
                .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE))
                .addContainerGap())
                );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(255, 255, 255));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new java.awt.Color(255, 255, 255));
        btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setBackground(new java.awt.Color(255, 255, 255));
        btnVisualizar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The leading container gap stretches, pushing Imprimir, Visualizar and Cancelar to the
        // right edge in that order, with the separator spanning the full width above them.
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(163, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
                .add(jSeparator3)
                );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
                );

        jPanel2.add(jPanel4, BorderLayout.SOUTH);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpo.setMinimumSize(new java.awt.Dimension(498, 300));
        pnlCorpo.setPreferredSize(new java.awt.Dimension(498, 300));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        txtQuadrimestre.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel1.setText("Referência");

        chkInicial.setBackground(new java.awt.Color(255, 255, 255));
        chkInicial.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        chkInicial.setText("Somente o inicial");

        chkTransparencia.setBackground(new java.awt.Color(255, 255, 255));
        chkTransparencia.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        chkTransparencia.setText("Enviar Transparência");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator1)
                .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(srcOrgao)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel1)
                .add(txtQuadrimestre, GroupLayout.PREFERRED_SIZE, 185, GroupLayout.PREFERRED_SIZE)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(chkInicial)
                .add(52, 52, 52)
                .add(chkTransparencia)))
                .add(0, 140, Short.MAX_VALUE)))
                .add(12, 12, 12))
                );
        // Vertical order in the body: separator, Referência label, combo fixed at 26 px, the two
        // check boxes sharing one baseline, then the orgão list fixed at 160 px high.
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtQuadrimestre, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(chkInicial)
                .add(chkTransparencia))
                .add(18, 18, 18)
                .add(srcOrgao, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(26, Short.MAX_VALUE))
                );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    /**
     * Preview path: ok(true) passes visualizar=true to whichever report gets built.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Print path without preview, the same action as F6 and EventoF6.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    /**
     * F5 hook from HotkeyDialog, matching the Cancelar button label.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 hook from HotkeyDialog, matching the Imprimir button label.
     */
    @Override
    protected void eventoF6() {
        ok(false);
    }

    private class EventoF3 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }
    
    private class EventoF4 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF5 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    private class EventoF6 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            ok(false);
        }
    }

    private class EventoF12 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }
    
    /**
     * Makes ENTER move focus on to the next component, like TAB, unless the focused component's
     * class is exactly JButton, in which case focus stays. Subclasses of JButton fail the exact
     * class test and are moved past as well.
     */
    private class EventoENTER extends AbstractAction{

        @Override
        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            if (c.getClass() != javax.swing.JButton.class) {
                c.transferFocus();
            }
        }
    
    }

    /**
     * One shared instance of each action; configarAtalhos binds them to their keys.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    /**
     * Set by the Acesso constructor after initComponents and before preencherOrgao, which queries
     * through it; ok later hands it to the report.
     */
    private Acesso acesso;
    /**
     * The orgão list model, saved by preencherOrgao so CheckOrgao can read check states without
     * holding the JList; it stays null until preencherOrgao has run.
     */
    ListModel model;
    
    /**
     * Binds F3 to F6, F12 and ENTER in pnlCorpo's WHEN_IN_FOCUSED_WINDOW input map, so each key
     * fires while any component in the dialog has focus, not only the panel itself.
     */
    private void configurarAtalhos() {
        pnlCorpo.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);
        pnlCorpo.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);
        pnlCorpo.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);
        pnlCorpo.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);
        pnlCorpo.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);
        pnlCorpo.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }

    /**
     * Builds no widgets, so a dialog created only through this constructor has none of the
     * component fields above initialised.
     */
    public DlgCronogramaDespesa(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
    
    public DlgCronogramaDespesa(Acesso acesso){
        this(null, true);
        // initComponents must run first, because centralizar_form, preencherMes and preencherOrgao
        // all use the widgets it creates.
        initComponents();
        centralizar_form();
        this.acesso = acesso;
        preencherMes();
        preencherOrgao();
    }


    private void fechar() {
        this.dispose();
    }

    /**
     * Window.setSize enlarges the 410x287 request to the 498x460 minimum set in initComponents, so
     * the centring reads getSize() back. For a 1920x1080 screen: x = (1920 - 498) / 2 = 711 and y
     * = (1080 - 460) / 2 = 310.
     */
    private void centralizar_form() {
        this.setSize(410, 287);
        Dimension dimension = this.getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }

    /**
     * With no orgão ticked, shows an alert and leaves the dialog open. Otherwise runs exactly one
     * report and disposes the dialog once that call returns.
     */
    private void ok(Boolean visualizar) {
        // CheckOrgao is evaluated here and again when the report is built; both calls read the
        // same model, so they yield the same list.
        if (CheckOrgao().length() == 0) {
            Util.mensagemAlerta("Selecione um orgão!");
            return;
        }
        // Index 3 is the fourth combo item, Anual, which preencherMes adds last.
        if (txtQuadrimestre.getSelectedIndex() == 3) {
            // The annual report receives the "Somente o inicial" check box state unchanged.
            RptCronogramaDespesaAnual rpt = new RptCronogramaDespesaAnual(this, acesso, visualizar, chkInicial.isSelected(), CheckOrgao());
            rpt.setEnviarTransp(chkTransparencia.isSelected());
            rpt.exibirRelatorio();
        } else {
            // The period number is index + 1, so "2o. Quadrimestre" at index 1 gives 2. Here the
            // check box state is passed negated: ticking "Somente o inicial" passes false.
            RptCronogramaDespesa rpt = new RptCronogramaDespesa(this, acesso, visualizar, txtQuadrimestre.getSelectedIndex() + 1, !chkInicial.isSelected(), CheckOrgao());
            rpt.setEnviarTransp(chkTransparencia.isSelected());
            rpt.exibirRelatorio();
        }
        // Runs after exibirRelatorio returns, for both the preview and the print path.
        fechar();
    }

    /**
     * Loads every CONTABIL_ORGAO row, ordered by ID_ORGAO, into a checkbox JList and installs it
     * in srcOrgao. Each entry's text is the ID masked as ##.##.## followed by the name.
     */
    private void preencherOrgao() {
        String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The array is sized from getRowCount before iterating, and each next() fills the
        // following slot.
        Object orgao[] = new Object[qry.getRowCount()];
        {
            int i = 0;
            while (qry.next()) {
                // CampoValor pairs the masked display text with the raw ID_ORGAO string.
                orgao[i] = new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " " + qry.getString(2), qry.getString(1));
                i++;
            }
        }
        // createData converts the CampoValor array into CheckableItem objects and pre-ticks
        // matching entries.
        final JList<CheckableItem> lstOrgao = new JList<>(createData(orgao));
        lstOrgao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lstOrgao.setCellRenderer(new CheckListRenderer());
        // Check state lives in each CheckableItem, not in this selection model, which allows one
        // row and does not drive the check boxes.
        lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));
        lstOrgao.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // Any click toggles the item under the pointer. locationToIndex picks the nearest
                // cell, so a click outside that cell (below the last row) is ignored.
                int index = lstOrgao.locationToIndex(e.getPoint());
                if (index < 0 || e.getY() >= lstOrgao.getCellBounds(index, index).getMaxY()) {
                    return;
                }
                // The item is changed in place, so the model needs no update; only the clicked
                // cell is repainted to redraw its box.
                CheckableItem item = lstOrgao.getModel().getElementAt(index);
                item.setSelected(!item.isSelected());
                Rectangle rect = lstOrgao.getCellBounds(index, index);
                lstOrgao.repaint(rect);
            }
        });
        // Kept for CheckOrgao, which runs later from ok.
        model = lstOrgao.getModel();
        srcOrgao.setViewportView(lstOrgao);
    }

    /**
     * Builds one CheckableItem per CampoValor, passing getCampo as cod and getValor as nome. nome
     * is what toString returns and the renderer shows, and cod is what CheckOrgao quotes.
     */
    private CheckableItem[] createData(Object[] strs) {
        int n = strs.length;
        CheckableItem items[] = new CheckableItem[n];
        for (int i = 0; i < n; i++) {
            items[i] = new CheckableItem(((CampoValor)strs[i]).getCampo(),((CampoValor)strs[i]).getValor());
            // Pre-ticks an entry when the first eight characters of the CampoValor's string form
            // equal Global.Orgao.id. Eight is the length of the ##.##.## mask, and substring needs
            // at least that many characters. More than one entry can match.
            if (strs[i].toString().substring(0, 8).equals(Global.Orgao.id)) {
                items[i].setSelected(true);
            }
        }
        return items;
    }

    /**
     * Clears the combo first so a repeat call does not duplicate entries. ok depends on this item
     * order: it maps indexes 0 to 2 to periods 1 to 3 and index 3 to the annual report, and it
     * never reads the values "1" to "4".
     */
    private void preencherMes() {
        txtQuadrimestre.removeAllItems();
        txtQuadrimestre.addItem(new CampoValor("1o. Quadrimestre", "1"));
        txtQuadrimestre.addItem(new CampoValor("2o. Quadrimestre", "2"));
        txtQuadrimestre.addItem(new CampoValor("3o. Quadrimestre", "3"));
        txtQuadrimestre.addItem(new CampoValor("Anual", "4"));
    }

    /**
     * A list entry that carries its own check state, starting unticked. The mouse listener flips
     * it, and the renderer and CheckOrgao read it.
     */
    class CheckableItem {

        private String cod;
        private String nome;
        private boolean isSelected;

        public CheckableItem(String cod, String nome) {
            this.nome = nome;
            this.cod = cod;
            this.isSelected = false;
        }

        public void setSelected(boolean b) {
            this.isSelected = b;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public String getCod() {
            return cod;
        }

        public void setCod(String cod) {
            this.cod = cod;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        @Override
        public String toString() {
            return nome;
        }
    }

    /**
     * One JCheckBox instance paints every cell. Each call overwrites its enabled state, tick, font
     * and text from the item, so nothing carries over between rows. The isSelected and hasFocus
     * arguments are unused, so rows get no selection highlight and the tick is the only visible
     * state.
     */
    class CheckListRenderer extends JCheckBox implements ListCellRenderer {

        public CheckListRenderer() {
            setBackground(UIManager.getColor("List.textBackground"));
            setForeground(UIManager.getColor("List.textForeground"));
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean hasFocus) {
            setEnabled(list.isEnabled());
            // The cast requires every list value to be a CheckableItem, which holds for lists
            // built by createData.
            setSelected(((CheckableItem) value).isSelected());
            setFont(list.getFont());
            setText(value.toString());
            return this;
        }
    }
    
    // Lista separada por virgulas com os codigos quotados dos orgaos marcados; vazia se nenhum
    private String CheckOrgao(){
        // model must already have been set by preencherOrgao, which the constructor runs before
        // any button can call ok.
        int n = model.getSize();
        // Starts with two spaces and appends "code, " per ticked entry, so dropping the last two
        // characters removes the trailing separator, or leaves an empty string when nothing is
        // ticked. With entries A and B ticked, "  qA, qB, " becomes "  qA, qB", where qA and qB
        // are what Util.quotarStr returns; the two leading spaces stay in the result.
        String orgaos = "  ";
        for (int i = 0; i < n; i++) {
                CheckableItem item = (CheckableItem)model.getElementAt(i);
                if (item.isSelected()){
                    orgaos += Util.quotarStr(item.getCod()) + ", ";
                }
        }
        return orgaos.substring(0, orgaos.length() - 2);
    }

}
