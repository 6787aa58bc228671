/*
 * Collects the filters for the health-expenditure-by-subfunction report and opens that report. The
 * Acesso constructor builds the widgets, then fills the bimester combo, the checkable órgão list
 * and the subfunção combo from the database. Órgão check marks live in CheckableItem objects
 * inside the list model. CheckListRenderer draws them, a mouse listener toggles them, and ok reads
 * them back through the model field. The print and view buttons both call ok, which checks the
 * filters, joins the checked órgão codes into one quoted string, picks one of two report classes
 * by Global.exercicio, shows it and closes the dialog.
 */
package relatorio.saude;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.siops.RptDespesaTotalSbFun;
import relatorio.siops.RptDespesaTotalSbFun_2018;

public class DlgDespesaTotalSbFun extends HotkeyDialog {

    /**
     * Database access used by the fill methods and handed to the report; it stays null unless the
     * Acesso constructor runs.
     */
    private Acesso acesso;

    /**
     * List model of CheckableItem rows, set by preencherOrgao and walked by ok, so ok needs
     * preencherOrgao to have run first.
     */
    ListModel model;
    
    /**
     * Only initializes the dialog base; no widgets are created here, so this constructor alone
     * leaves every component field null.
     */
    public DlgDespesaTotalSbFun( Frame parent, boolean modal ) {
        super(parent, modal);
    }
        
    /**
     * The order matters: initComponents must create the combos and scroll pane before the fill
     * methods use them, and acesso must be set before preencherOrgao and preencherSubfuncao run
     * their queries.
     */
    public DlgDespesaTotalSbFun( Acesso acesso ) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        preencherMes();
        preencherOrgao();
        preencherSubfuncao(1);
    }

    private void fechar() {
        dispose();
    }

    /**
     * Clears the subfunção combo and adds one CampoValor per SIOPS row, holding the description
     * and the id as text. If the query fails, the stack trace is printed and the combo keeps
     * whatever rows were added before the failure.
     */
    private void preencherSubfuncao(int id_pai) {
        comboSubFuncao.removeAllItems();
        // The parameter is reassigned here, so the query always lists the children of entry 1,
        // whatever the caller passes.
        id_pai = 1;
        try {
            String sql =    "select s.ID_SIOPS, s.DESCRICAO from CONTABIL_SIOPS s\n" +
                            "where s.ID_EXERCICIO >= 2018\n" +
                            "and ID_PARENTE = " + id_pai + "\n" +
                            "and s.ID_SIOPS <> -1 \n" +
                            "order by s.id_siops";
            ResultSet rs = acesso.createStatement().executeQuery(sql);

            while (rs.next()) {
                int id = rs.getInt("ID_SIOPS");
                String descricao = rs.getString("DESCRICAO");
                // The id is stored as a string; ok turns it back into an int with
                // Util.extrairInteiro when the subfunção filter is on.
                comboSubFuncao.addItem(new CampoValor(descricao, Util.extrairStr(id)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Each bimester's id is the number of its last month, for example the 3rd bimester carries
     * "6". ok parses this id into bim. A freshly filled JComboBox selects its first item, so by
     * default bim is 2.
     */
    private void preencherMes() {
        comboBim.removeAllItems();
        comboBim.addItem(new CampoValor("1\u00b0 BIMESTRE", "2"));
        comboBim.addItem(new CampoValor("2\u00ba BIMESTRE", "4"));
        comboBim.addItem(new CampoValor("3\u00ba BIMESTRE", "6"));
        comboBim.addItem(new CampoValor("4\u00b0 BIMESTRE", "8"));
        comboBim.addItem(new CampoValor("5\u00b0 BIMESTRE", "10"));
        comboBim.addItem(new CampoValor("6\u00b0 BIMESTRE", "12"));
    }

    /**
     * Loads every órgão, wraps each in a CampoValor whose label is the id masked as ##.##.## plus
     * the name, and shows them as a check list in srcOrgao.
     */
    private void preencherOrgao() {
        String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // The array is sized from the row count before iterating, so it holds exactly one slot per
        // returned row.
        Object[] orgao = new Object[qry.getRowCount()];

        int i = 0;
        while (qry.next()) {
            orgao[i] = new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " " + qry.getString(2), qry.getString(1));
            i++;
        }

        // createData works from each CampoValor's toString text, so the list shows and later
        // filters on that text.
        final JList lstOrgao = new JList(createData(orgao));
        lstOrgao.setFont(new Font("Dialog", Font.PLAIN, 11));
        lstOrgao.setCellRenderer(new CheckListRenderer());
        // Single selection only affects the highlight. The checked state that ok reads is kept in
        // CheckableItem.
        lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));
        // The checked state lives in CheckableItem, not in the JList selection, so every click
        // flips the mark of the row under the pointer. A click below the last row flips nothing.
        lstOrgao.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = lstOrgao.locationToIndex(e.getPoint());
                if (index < 0 || e.getY() >= lstOrgao.getCellBounds(index, index).getMaxY()) {
                    return;
                }
                CheckableItem item = (CheckableItem) lstOrgao.getModel().getElementAt(index);
                item.setSelected(!item.isSelected());
                // Only the clicked cell is repainted, which is enough for the renderer to redraw
                // its check box with the new state.
                Rectangle rect = lstOrgao.getCellBounds(index, index);
                lstOrgao.repaint(rect);
            }
        });
        // Kept so that ok can read the check marks without holding a reference to the JList.
        model = lstOrgao.getModel();
        srcOrgao.setViewportView(lstOrgao);

    }

    /**
     * Wraps each text in an unchecked CheckableItem. It pre-checks those whose first eight
     * characters equal Global.Orgao.id, so the logged órgão starts marked. Each text must be at
     * least eight characters long, as substring(0, 8) requires.
     */
    private CheckableItem[] createData(Object[] strs) {
        int n = strs.length;
        CheckableItem[] items = new CheckableItem[n];
        for (int i = 0; i < n; i++) {
            items[i] = new CheckableItem(strs[i].toString());
            if (strs[i].toString().substring(0, 8).equals(Global.Orgao.id)) {
                items[i].setSelected(true);
            }

        }
        return items;
    }

    /**
     * A list row: its display text plus a checked flag that starts false. toString returns the
     * text, which both the renderer and ok depend on.
     */
    class CheckableItem {

        private String str;
        private boolean isSelected;

        public CheckableItem( String str ) {
            this.str = str;
            this.isSelected = false;
        }

        public void setSelected( boolean b ) {
            isSelected = b;
        }

        public boolean isSelected() {
            return isSelected;
        }

        @Override
        public String toString() {
            return str;
        }
    }

    /**
     * A single JCheckBox reused to paint every row. Its check comes from the row's CheckableItem.
     * The isSelected and hasFocus arguments are ignored, so the list selection never shows as a
     * highlight.
     */
    class CheckListRenderer extends JCheckBox implements ListCellRenderer {

        public CheckListRenderer() {
            // Colors come from the look and feel's list keys, so the rows match an ordinary JList
            // background.
            setBackground(UIManager.getColor("List.textBackground"));
            setForeground(UIManager.getColor("List.textForeground"));
        }

        @Override
        public Component getListCellRendererComponent( JList list, Object value,
                int index, boolean isSelected,
                boolean hasFocus ) {
            setEnabled(list.isEnabled());
            setSelected(((CheckableItem) value).isSelected());
            setFont(list.getFont());
            setText(value.toString());
            return this;
        }
    }

    /**
     * visualizar is passed straight to the report; the view button sends true and the print button
     * false. The method gathers the órgão codes and the subfunção, then validates. Only on success
     * does it choose the report class, show it and close the dialog. On failure the dialog stays
     * open so the user can correct the filters.
     */
    private void ok(boolean visualizar) {
        boolean validado = true;
        String condicao = "";
        String and = "";
        int subfuncao = -1;
        int n = model.getSize();

        //RECEBE OS FILTROS
        for (int i = 0; i < n; i++) {
            final CheckableItem item = (CheckableItem) model.getElementAt(i);
            if ( item.isSelected() ) {
                // Only the first two characters of the row text are used, padded with "0000" and
                // quoted. For example, checked rows starting "02" and "05" give
                // "'020000','050000',", and the trailing comma is removed further down.
                condicao += "'" + item.toString().substring(0, 2) + "0000',";
            }
        }
        // From exercise 2018 on, ticking the subfunção box without a chosen entry stops here; for
        // earlier exercises this check is skipped.
        if (Global.exercicio >= 2018 && chkSubFuncao.isSelected() && comboSubFuncao.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione uma subfunção!");
            return;
        }
        // subfuncao stays -1 when the box is unchecked or nothing is chosen; only the 2018 report
        // receives it.
        if (chkSubFuncao.isSelected() && comboSubFuncao.getSelectedItem() != null) {
            subfuncao = Util.extrairInteiro(((CampoValor) comboSubFuncao.getSelectedItem()).getId());
        }

        //VALIDA OS FILTROS
        if ( condicao.trim().isEmpty() ) {
            validado = false;
            Util.mensagemAlerta("Selecione um orgão.");
        }
        else if ( radioPeriodo.isSelected() ) {
            // Both checks below run one after the other, so text that fails the date check still
            // reaches the year check.
            if ( !Util.isDate(txtDataInicio.getText()) || !Util.isDate(txtDataFim.getText()) ) {
                validado = false;
                Util.mensagemAlerta("Data invalida.");
            }
            // Both dates must fall in the logged exercise. For example, with exercise 2019 a start
            // date of 15/12/2018 is rejected.
            if ( Util.extrairInteiro(Util.getAno(Util.extrairDate(txtDataInicio.getText())))
                    != Global.exercicio || Util.extrairInteiro(Util.getAno(Util.extrairDate(txtDataFim.getText())))
                    != Global.exercicio ) {
                validado = false;
                Util.mensagemAlerta("O Ano da data tem que ser o mesmo do exercicio logado.");               
            }
        }

        if ( validado ) {
            int bim = 0;
            // In period mode bim stays 0. The date texts are passed in both modes, and the period
            // flag tells the report which to use.
            if (!radioPeriodo.isSelected()) {
                bim = Util.extrairInteiro(((CampoValor) comboBim.getSelectedItem()).getId());
            }
        // Removes the trailing comma from the last quoted code. condicao is known to be non-empty
        // here, because validation failed otherwise.
        condicao = condicao.substring(0,condicao.length() - 1);
        System.out.println(condicao);
        // Exercises up to 2017 use the report without a subfunção parameter; later exercises use
        // the 2018 report, which also takes subfuncao.
        if (Global.exercicio <= 2017) {
            // The report receives the checked órgãos, the raw date texts, bim and the period flag.
            RptDespesaTotalSbFun rpt = new RptDespesaTotalSbFun(this, acesso, condicao, visualizar, txtDataInicio.getText(), txtDataFim.getText(), bim, radioPeriodo.isSelected());
            rpt.exibirRelatorio();
            } else {
                RptDespesaTotalSbFun_2018 rpt = new RptDespesaTotalSbFun_2018(this, acesso, condicao, visualizar, txtDataInicio.getText(), txtDataFim.getText(), bim, radioPeriodo.isSelected(), subfuncao);
                rpt.exibirRelatorio();
            }
            // Runs after exibirRelatorio returns, so the dialog is disposed only after the report
            // was shown.
            fechar();
        }
    }

    /**
     * Widgets created by initComponents. radioBim and radioPeriodo share buttonGroup1, which makes
     * them mutually exclusive.
     */
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JButton btnImprimir;
    private JCheckBox chkSubFuncao;
    private JComboBox comboBim;
    private JComboBox comboSubFuncao;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton radioBim;
    private JRadioButton radioPeriodo;
    private JScrollPane srcOrgao;
    private EddyFormattedTextField txtDataFim;
    private EddyFormattedTextField txtDataInicio;
                   

    /**
     * Creates every widget, then lays out the window: a title header on top, a button bar at the
     * bottom and the filter body in the center. It finishes with pack, which sizes the window to
     * the preferred sizes.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        labSubTitulo = new JLabel();
        jLabel6 = new JLabel();
        jSeparator1 = new JSeparator();
        jPanel4 = new JPanel();
        jButton3 = new JButton();
        jButton2 = new JButton();
        jSeparator3 = new JSeparator();
        btnImprimir = new JButton();
        pnlCorpo = new JPanel();
        comboBim = new JComboBox<>();
        srcOrgao = new JScrollPane();
        jLabel3 = new JLabel();
        txtDataInicio = new EddyFormattedTextField();
        txtDataFim = new EddyFormattedTextField();
        radioBim = new JRadioButton();
        radioPeriodo = new JRadioButton();
        comboSubFuncao = new JComboBox<>();
        chkSubFuncao = new JCheckBox();

        // Closing the window disposes it, the same result as the cancel button.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Balancetes");

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("Despesa Total com Saúde por Sub Função");

        labSubTitulo.setFont(new Font("Dialog", Font.PLAIN, 11));
        labSubTitulo.setText("Selecione o bimestre ou período para gerar o relatório");

        // The icon is loaded from the classpath, so the image must be packaged with the
        // application.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addPreferredGap(LayoutStyle.RELATED, 167, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(labSubTitulo, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                        .add(0, 1, Short.MAX_VALUE))
                    .add(jLabel6, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jButton3.setBackground(new Color(250, 250, 250));
        jButton3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        // Cancel only disposes the dialog, without validating anything.
        jButton3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent evt ) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton2.setBackground(new Color(250, 250, 250));
        jButton2.setFont(new Font("Dialog", Font.PLAIN, 11));
        jButton2.setMnemonic('O');
        jButton2.setText("F7 - Visualizar");
        // The view button runs ok with visualizar set to true.
        jButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent evt ) {
                jButton2ActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        // The print button runs the same path as view, with visualizar set to false.
        btnImprimir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent evt ) {
                btnImprimirActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator3)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(217, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButton2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButton3)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(jPanel4, BorderLayout.PAGE_END);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        comboBim.setBackground(new Color(254, 254, 254));
        comboBim.setFont(new Font("Dialog", Font.PLAIN, 11));

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel3.setText("à");

        txtDataInicio.setForeground(new Color(0, 0, 255));
        txtDataInicio.setFont(new Font("Dialog", Font.BOLD, 11));
        // The mask gives day/month/year text, which ok checks with Util.isDate and then reads the
        // year from.
        txtDataInicio.setMask("##/##/####");
        txtDataInicio.setName("");

        txtDataFim.setForeground(new Color(0, 0, 255));
        txtDataFim.setFont(new Font("Dialog", Font.BOLD, 11));
        txtDataFim.setMask("##/##/####");
        txtDataFim.setName("");

        radioBim.setBackground(new Color(255, 255, 255));
        // No radio button is preselected here, so until the user picks one, ok treats the request
        // as bimester mode.
        buttonGroup1.add(radioBim);
        radioBim.setFont(new Font("Dialog", Font.PLAIN, 11));
        radioBim.setText("Por bimestre:");

        radioPeriodo.setBackground(new Color(255, 255, 255));
        buttonGroup1.add(radioPeriodo);
        radioPeriodo.setFont(new Font("Dialog", Font.PLAIN, 11));
        radioPeriodo.setText("Por periodo:");

        comboSubFuncao.setBackground(new Color(254, 254, 254));
        comboSubFuncao.setFont(new Font("Dialog", Font.PLAIN, 11));

        chkSubFuncao.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkSubFuncao.setText("Por Subfunção");

        // Rows from top to bottom: bimester radio and combo, period radio with the two date
        // fields, subfunção check and combo, then the órgão list at a fixed height of 183.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, srcOrgao, GroupLayout.DEFAULT_SIZE, 507, Short.MAX_VALUE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(radioBim)
                                    .add(radioPeriodo))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(txtDataInicio, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtDataFim, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                                    .add(comboBim, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .add(0, 190, Short.MAX_VALUE)))
                        .add(13, 13, 13))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(chkSubFuncao)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(comboSubFuncao, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap()))
            )
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(radioBim)
                    .add(comboBim, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtDataInicio, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel3)
                        .add(txtDataFim, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .add(radioPeriodo))
                .addPreferredGap(LayoutStyle.RELATED, 6, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(comboSubFuncao, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .add(chkSubFuncao))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(srcOrgao, GroupLayout.PREFERRED_SIZE, 183, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    /**
     * Print path: ok with visualizar false.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    /**
     * Cancel path: closes without generating a report.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * View path: ok with visualizar true.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        ok(true);
    }
}
