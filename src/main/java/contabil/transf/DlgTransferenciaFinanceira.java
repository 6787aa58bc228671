/*
 * Shows a modal dialog where the user picks which bank transfers to list: either all of the
 * current body's transfers or those touching checked bodies, plus a date range, a transfer type
 * and an inter-body option. It builds one SQL query from those choices and hands it to
 * RptListaTransferencia to print or preview. preencherOrgao loads the body list into checkable
 * items and stores its model, which ok later scans for checked entries, so the list must be loaded
 * before ok runs. The F5/F6/F7 keys and the three buttons route to closing, printing or
 * previewing, and a finished report closes the dialog.
 */
package contabil.transf;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptListaTransferencia;

/**
 * Extends HotkeyDialog, whose eventoF5, eventoF6 and eventoF7 hooks are overridden below to match
 * the button labels.
 */
public class DlgTransferenciaFinanceira extends HotkeyDialog {

    /**
     * Database access used to load the body list and passed on to the report; it must be set
     * before preencherOrgao runs, and both constructors do so.
     */
    private Acesso acesso;
    /**
     * Model of the CheckableItem list built by preencherOrgao; ok walks it to find checked bodies,
     * so it stays null until that load has run.
     */
    private ListModel model;

    /**
     * F5 closes without producing a report, matching the Cancelar button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 prints directly (visualizar false), like btnImprimir.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 opens the preview (visualizar true), like btnVisualizar.
     */
    protected void eventoF7() {
        ok(true);
    }

    public DlgTransferenciaFinanceira(Acesso acesso) {
        super((java.awt.Frame) null, true);
        initComponents();
        centralizar();

        this.acesso = acesso;
        preencherOrgao();
        // Each item pairs a shown label with the value later compared against T.DUODECIMO; only
        // the CONTRA-PARTIDA and DEVOLUÇÃO DUODÉCIMO entries use a value that differs from their
        // label.
        comboTipo.addItem(new CampoValor("TODOS", "TODOS"));
        comboTipo.addItem(new CampoValor("NORMAL", "NORMAL"));
        comboTipo.addItem(new CampoValor("EDUCAÇÃO", "EDUCAÇÃO"));
        comboTipo.addItem(new CampoValor("SAÚDE", "SAÚDE"));
        comboTipo.addItem(new CampoValor("ASSISTÊNCIA", "ASSISTÊNCIA"));
        comboTipo.addItem(new CampoValor("CONTRA-PARTIDA", "CONTRA"));
        comboTipo.addItem(new CampoValor("OUTRAS", "OUTRAS"));
        comboTipo.addItem(new CampoValor("DEVOLUÇÃO DUODÉCIMO", "DEVOLUÇÃO"));

    }

    /**
     * Variant that can pre-fill both date fields with the same date, so the report covers a single
     * day; a null or empty date leaves the fields blank. The body list is loaded last, after
     * acesso is set.
     */
    public DlgTransferenciaFinanceira(Acesso acesso, String data) {
        super((java.awt.Frame) null, true);
        initComponents();


        centralizar();
        this.acesso = acesso;

        // Checks rdPeriodo and puts the one date at both ends of the range; ok reads the two text
        // fields whatever rdPeriodo shows.
        if(data != null && !data.equals("")) {
           rdPeriodo.setSelected(true);
           txtData1.setText(data);
           txtData2.setText(data);
        }
        comboTipo.addItem(new CampoValor("TODOS", "TODOS"));
        comboTipo.addItem(new CampoValor("NORMAL", "NORMAL"));
        comboTipo.addItem(new CampoValor("EDUCAÇÃO", "EDUCAÇÃO"));
        comboTipo.addItem(new CampoValor("SAÚDE", "SAÚDE"));
        comboTipo.addItem(new CampoValor("ASSISTÊNCIA", "ASSISTÊNCIA"));
        comboTipo.addItem(new CampoValor("CONTRA-PARTIDA", "CONTRA"));
        comboTipo.addItem(new CampoValor("OUTRAS", "OUTRAS"));
        comboTipo.addItem(new CampoValor("DEVOLUÇÃO DUODÉCIMO", "DEVOLUÇÃO"));
        preencherOrgao();
    }

    private void fechar() {
        dispose();
    }

    /**
     * Reads every body, ordered by id, into CampoValor entries labelled with the id masked as
     * ##.##.##, a space and the name, with the raw id as value. createData then turns them into
     * checkable items, with the current body pre-checked.
     */
    private void preencherOrgao() {
        String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The array is sized from the row count before iterating, so each row fills one slot in
        // query order.
        Object[] orgao= new Object[qry.getRowCount()];

        int i = 0;
        while(qry.next()) {
            orgao[i] = new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " " +qry.getString(2), qry.getString(1));
            i++;
        }

        // A fresh JList becomes the scroll pane's view each time this runs; the checked state
        // lives in the CheckableItem objects, not in the list's own selection, which is limited to
        // one row.
        final JList lstOrgao = new JList(createData(orgao));
        lstOrgao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lstOrgao.setCellRenderer(new CheckListRenderer());
        lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));
        lstOrgao.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // locationToIndex returns the nearest cell even for a click in the blank area
                // below the last row, so the click is ignored unless it falls inside that cell's
                // bounds; an empty list gives -1 and is ignored too.
                int index = lstOrgao.locationToIndex(e.getPoint());
                if (index < 0 || e.getY() >= lstOrgao.getCellBounds(index, index).getMaxY()) {
                    return;
                }

                CheckableItem item = (CheckableItem) lstOrgao.getModel()
                        .getElementAt(index);
                // Each click flips the item's flag, and only that cell is repainted so the
                // renderer shows the new state.
                item.setSelected(!item.isSelected());
                java.awt.Rectangle rect = lstOrgao.getCellBounds(index, index);
                lstOrgao.repaint(rect);
            }
        });
        lstOrgao.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                // Focusing the list switches the dialog to per-body mode, so checked items take
                // effect in ok without a separate click on the radio button.
                rdOrgao.setSelected(true);
        }
        });
        // Kept for ok, which reads the checked flags from this same model.
        model = lstOrgao.getModel();
        srcOrgao.setViewportView(lstOrgao);
    }

    /**
     * Wraps each entry's string form in an unchecked CheckableItem and checks each one whose first
     * eight characters equal Global.Orgao.id; eight is the length of the ##.##.## mask that starts
     * each label.
     */
    private CheckableItem[] createData(Object[] strs) {
        int n = strs.length;
        CheckableItem[] items = new CheckableItem[n];
        for (int i = 0; i < n; i++) {
            items[i] = new CheckableItem(strs[i].toString());

            if(strs[i].toString().substring(0,8).equals(Global.Orgao.id))
              items[i].setSelected(true);
        }
        return items;
    }

    /**
     * List entry holding a label and a checked flag; the mouse listener toggles the flag, and the
     * renderer and ok read it.
     */
    class CheckableItem {

        private String str;
        private boolean isSelected;

        public CheckableItem(String str) {
            this.str = str;
            isSelected = false;
        }

        public void setSelected(boolean b) {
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
     * A single JCheckBox reused to paint every cell. It shows the item's own checked flag, ignores
     * the list's isSelected and hasFocus arguments, and keeps the fixed list colours set in its
     * constructor.
     */
    class CheckListRenderer extends JCheckBox implements ListCellRenderer {

        public CheckListRenderer() {
            setBackground(UIManager.getColor("List.textBackground"));
            setForeground(UIManager.getColor("List.textForeground"));
        }

        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean hasFocus) {
            // Follows the list's enabled state, so a disabled list paints greyed boxes.
            setEnabled(list.isEnabled());
            setSelected(((CheckableItem) value).isSelected());
            setFont(list.getFont());
            setText(value.toString());
            return this;
        }
    }


     /**
      * Builds the report query from the dialog state and runs the report; visualizar true previews
      * and false prints. The query is the fixed SELECT in sql, followed by the WHERE clause
      * assembled in where and then an ORDER BY. The method returns early, leaving the dialog open,
      * only when per-body mode has nothing checked; otherwise the dialog closes once the report
      * call returns.
      */
     private void ok(Boolean visualizar) {
        // Base filter: transfers recorded by the current body in the current exercise. Each branch
        // below appends to it, except the rdLancamentos branch, which replaces it and so drops the
        // body condition.
        String where = "\nWHERE T.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\nAND T.ID_EXERCICIO = " + Global.exercicio;
        String cmd = "";
        String ord = "";
        String subtitulo = "";
        String sql = "";
        String data1 = "";
        String data2 = "";

        if (txtData1.getText().length() == 0) {
            data1 = "01/01/" + Global.exercicio;
        } else {
            data1 = Util.parseSqlDate(txtData1.getText());
        }
        if (txtData2.getText().length() == 0) {
            data2 = "01/01/" + Global.exercicio;
        } else {
            data2 = Util.parseSqlDate(txtData2.getText());
        }



            // Joins the account table twice: alias O is the origin account and D the destination
            // account, each matched on both account id and body id, so the inner joins leave out a
            // transfer with no matching account row on either side. Missing agency digits come
            // back as empty strings instead of null.
            sql =  "SELECT T.DATA, T.ID_ORIGEM||' - '||O.NOME AS ORIGEM, O.NUMERO AS CONTA_ORIGEM, coalesce(O.DIGITO_AGENCIA, '') AS AG_DIGITO1, \n" +
                    "O.AGENCIA AS AG_ORIGEM, O.DIGITO_CONTA AS DIG_ORIGEM, T.ID_DESTINO||' - '||D.NOME AS DESTINO,D.NUMERO AS CONTA_DESTINO, \n" +
                    "coalesce(D.DIGITO_AGENCIA, '') AS AG_DIGITO2, D.AGENCIA AS AG_DESTINO, D.DIGITO_CONTA AS DIG_DESTINO, \n" +
                    "T.VALOR, T.DOCUMENTO, T.ID_ORIGEM\n" +
                    "FROM CONTABIL_TRANSF_BANCARIA T\n\n" +
                    "INNER JOIN CONTABIL_CONTA O ON O.ID_CONTA = T.ID_CONTA_ORIGEM AND O.ID_ORGAO = T.ID_ORIGEM\n" +
                    "INNER JOIN CONTABIL_CONTA D ON D.ID_CONTA = T.ID_CONTA_DESTINO AND D.ID_ORGAO = T.ID_DESTINO\n";
       

        // quoted list of the checked bodies' codes, for the IN clauses
        String condicao = "";
        // Example: checked items labelled "02.01.00 ..." and "05.03.00 ..." give
        // '020000','050000', because only the first two characters of each label are kept and
        // padded with 0000.
        int n = model.getSize();
        for (int i = 0; i < n; i++) {
            CheckableItem item = (CheckableItem) model.getElementAt(i);
            if (item.isSelected()) {
                condicao += "'" + item.toString().substring(0, 2) + "0000',";
            }
        }
        // The trailing comma is stripped only in per-órgão mode. That mode needs at least one
        // checked item; with none, the user is told and no report is made. In any other mode
        // the list is a single blank.
        if(rdOrgao.isSelected()) {
          if(condicao.length() == 0) {
            JOptionPane.showMessageDialog(this, "Selecione ao menos um órgão.");
            return;
          }
          condicao = condicao.substring(0, condicao.length() - 1);
        } else
          condicao = " ";

        System.out.println(condicao);
        // All-transfers mode keeps the current-body filter; choosing rdTransf also drops transfers
        // whose origin and destination are the same body.
        if (rdTodos.isSelected()) {
            subtitulo = "TRANSFERÊNCIAS FINANCEIRAS - " + txtData1.getText() + " A " + txtData2.getText() + "    ";

            
            if(rdTransf.isSelected()) {
               where += "\nAND T.ID_ORIGEM <> T.ID_DESTINO";
            }
        } else {
            // Per-body mode, since rdOrgao is the only other button in GroupOpcao. With
            // rdLancamentos, a transfer matches if either side is a checked body and the two sides
            // differ. With neither GroupLancamento button chosen, both sides must be checked
            // bodies and the current-body condition stays. With rdTransf, both sides must be
            // checked and must differ.
            subtitulo = "TRANSFERÊNCIAS FINANCEIRAS - PERÍODO: " + txtData1.getText() + " A " + txtData2.getText() + "    ";

            // Rebuilding where from scratch here is what removes the T.ID_ORGAO condition, so
            // transfers recorded by other bodies are included.
            if(rdLancamentos.isSelected()) {
               where = "\nWHERE T.ID_EXERCICIO = " + Global.exercicio + "\nAND (T.ID_DESTINO IN (" + condicao + ") \n" +
                "OR T.ID_ORIGEM IN (" + condicao + ")) \nAND T.ID_ORIGEM <> T.ID_DESTINO";
            } else if(!rdTransf.isSelected())
                where += "\nAND (T.ID_DESTINO IN " + "(" + condicao + ") \n" +
                "AND T.ID_ORIGEM IN " + "(" + condicao + ")) ";
            else
                where += "\nAND (T.ID_DESTINO IN " + "(" + condicao + ") \n" +
                "AND T.ID_ORIGEM IN " + "(" + condicao + ")) \nAND T.ID_ORIGEM <> T.ID_DESTINO";

        }
        where += "\nAND T.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " +
                Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + '\n';
        // In per-body mode this gives one element per checked body with the quotes kept, e.g.
        // "'020000','050000'" splits into "'020000'" and "'050000'"; the array reaches the report
        // only in that mode.
        String[] orgaos = condicao.split(",");
        // The BETWEEN clause from both date fields has already been appended in every mode,
        // whether or not rdPeriodo is checked; rows come back in date order.
        ord = "\nORDER BY T.DATA";

        if(!comboTipo.getSelectedItem().toString().equals("TODOS")) {
            subtitulo = comboTipo.getSelectedItem().toString() + "\n" +subtitulo;
            where += " AND T.DUODECIMO = " + Util.quotarStr(((CampoValor) comboTipo.getSelectedItem()).getCampo());
        }

            
        System.out.println(sql + where + cmd + ord);
        // visualizar is passed straight through and decides between preview and print.
        RptListaTransferencia rpt = new RptListaTransferencia(this, acesso, visualizar, sql + where + cmd + ord,
                subtitulo);
        // Only per-body mode gives the report the list of quoted codes; all-transfers mode passes
        // null.
        if (!rdTodos.isSelected()) {
            rpt.setOrgaos(orgaos);
        } else {
            rpt.setOrgaos(null);
        }
        rpt.exibirRelatorio();
        
        // Closes after the report call returns, for both preview and print.
        fechar();
    }
     

    /**
     * Visualizar button: previews, like F7.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Imprimir button: prints, like F6.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    /**
     * Builds the form: the header with title and icon goes NORTH, the Imprimir/Visualizar/Cancelar
     * bar goes SOUTH and the filter body goes CENTER, and the dialog is then packed to its
     * preferred size. The scroll pane srcOrgao is left empty here and preencherOrgao fills it, so
     * each constructor calls both.
     */
    private void initComponents() {
        // GroupTipo holds only rdPeriodo, so once checked it stays checked. GroupOpcao makes
        // rdTodos and rdOrgao exclusive, and GroupLancamento does the same for rdTransf and
        // rdLancamentos.
        GroupTipo = new javax.swing.ButtonGroup();
        GroupOpcao = new javax.swing.ButtonGroup();
        GroupLancamento = new javax.swing.ButtonGroup();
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
        jSeparator1 = new javax.swing.JSeparator();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        rdPeriodo = new javax.swing.JRadioButton();
        rdOrgao = new javax.swing.JRadioButton();
        rdTodos = new javax.swing.JRadioButton();
        jSeparator5 = new javax.swing.JSeparator();
        srcOrgao = new javax.swing.JScrollPane();
        rdTransf = new javax.swing.JRadioButton();
        rdLancamentos = new javax.swing.JRadioButton();
        comboTipo = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("TRANSFERÊNCIAS BANCÁRIAS");

        labSubTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        labSubTitulo.setText("Selecione as opções para a impressão");

        // The icon is looked up on the classpath under /img, so the image must be packaged there.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addPreferredGap(LayoutStyle.RELATED, 188, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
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
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new java.awt.Color(250, 250, 250));
        btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setBackground(new java.awt.Color(250, 250, 250));
        btnVisualizar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(158, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 477, Short.MAX_VALUE)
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

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // The ##/##/#### mask gives groups of two, two and four digits; ok passes this text to
        // Util.brToJavaDate for the BETWEEN clause.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        rdPeriodo.setBackground(new java.awt.Color(255, 255, 255));
        GroupTipo.add(rdPeriodo);
        rdPeriodo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdPeriodo.setText("Período:");
        rdPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdOrgao.setBackground(new java.awt.Color(255, 255, 255));
        GroupOpcao.add(rdOrgao);
        rdOrgao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdOrgao.setText("Somente para o(s) orgão(s)");
        rdOrgao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdTodos.setBackground(new java.awt.Color(255, 255, 255));
        GroupOpcao.add(rdTodos);
        // All-transfers mode is the default, so ok uses the current-body filter unless the user
        // picks rdOrgao or focuses the body list.
        rdTodos.setSelected(true);
        rdTodos.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdTodos.setText("Todos as transferências");
        rdTodos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdTransf.setBackground(new java.awt.Color(255, 255, 255));
        // Neither rdTransf nor rdLancamentos starts selected, which is the third case ok handles
        // in per-body mode.
        GroupLancamento.add(rdTransf);
        rdTransf.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdTransf.setText("Somente as transferências entre orgãos");
        rdTransf.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdLancamentos.setBackground(new java.awt.Color(255, 255, 255));
        GroupLancamento.add(rdLancamentos);
        rdLancamentos.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdLancamentos.setText("Considerar lançamentos dos outros órgãos");
        rdLancamentos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        comboTipo.setBackground(new java.awt.Color(250, 250, 250));

        jLabel1.setText("Tipo Transf:");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 477, Short.MAX_VALUE)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 477, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(srcOrgao, GroupLayout.DEFAULT_SIZE, 457, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rdTodos)
                            .add(rdOrgao)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(rdPeriodo)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData2, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                            .add(rdTransf)
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                    .add(jLabel1)
                                    .add(10, 10, 10)
                                    .add(comboTipo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .add(GroupLayout.LEADING, rdLancamentos)))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdTodos)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdOrgao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(srcOrgao, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(rdPeriodo)
                        .add(jLabel3)))
                .add(20, 20, 20)
                .add(rdTransf)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdLancamentos)
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(comboTipo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1))
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }

    // Variables declaration - do not modify
    private ButtonGroup GroupLancamento;
    private ButtonGroup GroupOpcao;
    private ButtonGroup GroupTipo;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Holds CampoValor items; ok reads both the string form and getCampo of the selected one.
     */
    private JComboBox comboTipo;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdLancamentos;
    /**
     * Per-body mode; also selected whenever the body list gains focus.
     */
    private JRadioButton rdOrgao;
    private JRadioButton rdPeriodo;
    private JRadioButton rdTodos;
    private JRadioButton rdTransf;
    private JScrollPane srcOrgao;
    /**
     * Start of the BETWEEN range built in ok; txtData2 is its end.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    // End of variables declaration

}
