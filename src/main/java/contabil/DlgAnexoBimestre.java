/*
 * Modal dialog that gathers a bimester, a set of checked organs and two options, then builds and
 * shows one of two report classes. The constructor builds the Swing widgets, loads organs from
 * CONTABIL_ORGAO into a checkbox list and fills the bimester combo with nothing selected. The
 * print and preview buttons and the F6/F7 keys all go through ok. ok validates the choices, turns
 * the checked organs into a quoted, comma-separated list, and builds a date range from the first
 * day of the year to the last day of the bimester. It then picks the report class with
 * Funcao.novaClassificacaoReceita. ok reads two pieces of state: the model field, filled by the
 * organ loader, and the isDiario flag, kept in step with its checkbox.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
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

import relatorio.balanco.RptAnexoXII_saude;
import relatorio.balanco.RptAnexoXII_saude_2018;

public class DlgAnexoBimestre extends HotkeyDialog {

  private ButtonGroup buttonGroup,GroupRpt,GroupOpt;
  private JButton btnCancelar;  
  private JButton btnImprimir;
  private JButton btnVisualizar;
  private JLabel labMes;
  private JLabel labTitulo;
  private JLabel jLabel2;
  private JLabel jLabel6;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel4;
  private JPanel pnlCorpo;  
  private JScrollPane srcOrgao;
  private JCheckBox chbRecDiario;
  private JSeparator jSeparator1,jSeparator3;
  private JComboBox txtMes;
  private Acesso acesso;
  /**
   * List model of the organ list, assigned in preencherOrgao; ok walks it to find which
   * CheckableItems are checked, so the list must be loaded before ok can run.
   */
  private ListModel model;
  /**
   * Read only when the newer report class is chosen.
   */
  private JCheckBox rdEnviarTransp;
  
  
  /**
   * Lays out three regions in the content pane: header (north), options body (center) and button
   * bar (south), then packs the dialog. The organ scroll pane is left empty here and
   * preencherOrgao later sets its viewport, so this method must run first.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    buttonGroup = new ButtonGroup();
    GroupRpt = new ButtonGroup();
    GroupOpt = new ButtonGroup();
    jPanel1 = new JPanel();
    labTitulo = new JLabel();
    jLabel2 = new JLabel();
    jLabel6 = new JLabel();
    jSeparator1 = new JSeparator();
    jPanel2 = new JPanel();
    jPanel4 = new JPanel();
    btnCancelar = new JButton();
    btnImprimir = new JButton();
    jSeparator3 = new JSeparator();
    btnVisualizar = new JButton();
    pnlCorpo = new JPanel();
    rdEnviarTransp = new JCheckBox();
    srcOrgao = new JScrollPane();
    txtMes = new JComboBox<>();
    labMes = new JLabel();
    chbRecDiario = new JCheckBox();

    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Imprimir");
    jPanel1.setBackground(new Color(237, 237, 237));
    jPanel1.setPreferredSize(new Dimension(100, 65));

    labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
    labTitulo.setText("ANEXO");

    jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel2.setText("Selecione as opções para a impressão");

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
                .add(jLabel2))
            .addPreferredGap(LayoutStyle.RELATED, 203, Short.MAX_VALUE)
            .add(jLabel6)
            .addContainerGap())
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 492, Short.MAX_VALUE)
    );
    jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel1Layout.createSequentialGroup()
            .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING, false)
                .add(jPanel1Layout.createSequentialGroup()
                    .add(6, 6, 6)
                    .add(labTitulo)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jLabel2))
                .add(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addPreferredGap(LayoutStyle.RELATED, 15, Short.MAX_VALUE)
            .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
    );

    getContentPane().add(jPanel1, BorderLayout.NORTH);


    jPanel2.setPreferredSize(new Dimension(100, 50));
    jPanel2.setLayout(new BorderLayout());

    jPanel4.setBackground(new Color(237, 237, 237));
    jPanel4.setOpaque(false);

    btnCancelar.setBackground(new Color(250, 250, 250));
    btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
    btnCancelar.setMnemonic('C');
    btnCancelar.setText("F5 - Cancelar");
    btnCancelar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnCancelarActionPerformed(evt);
      }
    });

    btnImprimir.setBackground(new Color(250, 250, 250));
    btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
    btnImprimir.setMnemonic('O');
    btnImprimir.setText("F6 - Imprimir");
    btnImprimir.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnImprimirActionPerformed(evt);
      }
    });

    jSeparator3.setBackground(new Color(238, 238, 238));
    jSeparator3.setForeground(new Color(183, 206, 228));

    btnVisualizar.setBackground(new Color(250, 250, 250));
    btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11));
    btnVisualizar.setMnemonic('O');
    btnVisualizar.setText("F7 - Visualizar");
    btnVisualizar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnVisualizarActionPerformed(evt);
      }
    });

    GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
    jPanel4.setLayout(jPanel4Layout);
    jPanel4Layout.setHorizontalGroup(
        jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(btnImprimir)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(btnVisualizar)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(btnCancelar)
            .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 492, Short.MAX_VALUE)
    );
    jPanel4Layout.setVerticalGroup(
        jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
            .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap())
    );

    jPanel2.add(jPanel4, BorderLayout.CENTER);

    getContentPane().add(jPanel2, BorderLayout.SOUTH);

    pnlCorpo.setBackground(new Color(255, 255, 255));

    rdEnviarTransp.setBackground(new Color(255, 255, 255));
    rdEnviarTransp.setFont(new Font("Dialog", Font.PLAIN, 11));
    rdEnviarTransp.setText("Enviar Transpar\u00eancia");

    labMes.setFont(new Font("Dialog", Font.PLAIN, 11));
    labMes.setText("Selecione o Bimestre:");

    chbRecDiario.setBackground(new Color(255, 255, 255));
    chbRecDiario.setText("Receitas Diário -TCE");
    chbRecDiario.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        chbRecDiarioActionPerformed(evt);
      }
    });

    GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
    pnlCorpo.setLayout(pnlCorpoLayout);
    pnlCorpoLayout.setHorizontalGroup(
        pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
        .add(pnlCorpoLayout.createSequentialGroup()
            .addContainerGap()
            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(srcOrgao, GroupLayout.PREFERRED_SIZE, 409, GroupLayout.PREFERRED_SIZE)
                .add(labMes)
                .add(pnlCorpoLayout.createSequentialGroup()
                    .add(txtMes, GroupLayout.PREFERRED_SIZE, 194, GroupLayout.PREFERRED_SIZE)
                    .add(18, 18, 18)
                    .add(chbRecDiario))
                    .add(rdEnviarTransp))
                    .add(0, 71, Short.MAX_VALUE))
    );
    pnlCorpoLayout.setVerticalGroup(
        pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
        .add(pnlCorpoLayout.createSequentialGroup()
            .add(8, 8, 8)
            .add(labMes)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(txtMes, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(chbRecDiario))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(srcOrgao, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(rdEnviarTransp))
    );

    getContentPane().add(pnlCorpo, BorderLayout.CENTER);

    pack();
  }

  private void btnVisualizarActionPerformed(ActionEvent evt) {
    // Preview passes true and print passes false; ok disposes the dialog itself only once it has
    // shown a report.
    ok(true);
  }

  private void btnCancelarActionPerformed(ActionEvent evt) {
    fechar();
  }

  private void btnImprimirActionPerformed(ActionEvent evt) {
    ok(false);
  }


  private void chbRecDiarioActionPerformed(ActionEvent evt) {
    // Keeps the isDiario field equal to the checkbox state after each click.
    isDiario = isDiario();
  }
  
  protected void eventoF5() {
    fechar();
  }

  /**
   * Hotkey counterpart of the print button; it disposes the dialog after ok returns.
   */
  protected void eventoF6() {
    ok(false);
    fechar();
  }

  @Override
  protected void eventoF7() {
    ok(true);
    fechar();
  }
  /**
   * Mirror of the "Receitas Diário" checkbox, set in the constructor and on each click; passed
   * only to the newer report class.
   */
  private Boolean isDiario=false;
  /** Creates new form Dialog */
  public DlgAnexoBimestre(Acesso acesso) {
    // Modal dialog owned by the main window.
    super(Global.principal, true);
    initComponents();
    // acesso must be set before preencherOrgao, which runs its query through it.
    this.acesso = acesso;
    preencherOrgao();
    isDiario = isDiario();
    preencherBimestre();
  }

  private void fechar() {
    this.dispose();
  }
  
  
  private void preencherBimestre() {
    // Each item pairs a label with the bimester's last month as text, from "2" for the first
    // bimester to "12" for the sixth.
    txtMes.removeAllItems();
    txtMes.addItem(new CampoValor("1º BIMESTRE","2"));
    txtMes.addItem(new CampoValor("2º BIMESTRE","4"));
    txtMes.addItem(new CampoValor("3º BIMESTRE","6"));
    txtMes.addItem(new CampoValor("4º BIMESTRE","8"));
    txtMes.addItem(new CampoValor("5º BIMESTRE","10"));
    txtMes.addItem(new CampoValor("6º BIMESTRE","12"));
    // No bimester is preselected, so ok shows an alert and stops until the user picks one.
    txtMes.setSelectedIndex(-1);
  }
  
  private Boolean isDiario(){
    if(chbRecDiario.isSelected())return true;
    return false;
  }

  private void preencherOrgao() {
    String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
    EddyDataSource.Query qry = acesso.newQuery(sql);
    // The array is sized from the row count before iterating, and each row fills one slot in
    // order.
    Object orgao[] = new Object[qry.getRowCount()];
    int i = 0;
    while (qry.next()) {
      // The item label is the id formatted with the "##.##.##" mask, a space and the organ name;
      // the raw id is kept as the second value.
      orgao[i] = new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " " + qry.getString(2), qry.getString(1));
      i++;
    }
    
    // Items are built from each CampoValor's toString, so the checkbox text and the prefixes read
    // later come from that string.
    final JList lstOrgao = new JList<>(createData(orgao));
    lstOrgao.setFont(new Font("Dialog", Font.PLAIN, 11));
    lstOrgao.setCellRenderer(new CheckListRenderer());
    // Single selection affects only the JList highlight. The checked state lives in each
    // CheckableItem, so any number of organs can be checked at once.
    lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));
    lstOrgao.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseClicked(MouseEvent e) {
        int index = lstOrgao.locationToIndex(e.getPoint());
        // locationToIndex returns the nearest cell, so a click outside that cell (below the last
        // row) is ignored.
        if (index < 0 || e.getY() >= lstOrgao.getCellBounds(index, index).getMaxY()) {
          return;
        }
        CheckableItem item = (CheckableItem) lstOrgao.getModel().getElementAt(index);
        // Toggles the item's own flag. Only that cell is repainted, because the renderer reads the
        // flag at paint time.
        item.setSelected(!item.isSelected());
        Rectangle rect = lstOrgao.getCellBounds(index, index);
        lstOrgao.repaint(rect);
      }
    });
    model = lstOrgao.getModel();
    srcOrgao.setViewportView(lstOrgao);
  }

  private CheckableItem[] createData(Object[] strs) {
    int n = strs.length;
    CheckableItem[] items = new CheckableItem[n];
    for (int i = 0; i < n; i++) {
      items[i] = new CheckableItem(strs[i].toString());
      // Pre-checks the organ whose first eight characters, the width of the mask pattern, equal
      // Global.Orgao.id. A label shorter than eight characters would throw
      // StringIndexOutOfBoundsException here.
      if (strs[i].toString().substring(0, 8).equals(Global.Orgao.id)) items[i].setSelected(true);
    }
    return items;
  }

  /**
   * Holds an organ's display text and a checked flag that is independent of the list's selection
   * model; toString returns the text used for prefixes in ok.
   */
  class CheckableItem {

    private String str;
    private boolean isSelected;

    public CheckableItem(String str) {
      this.str = str;
      isSelected = false;
    }

    public void setSelected(boolean selected) {
      isSelected = selected;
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
   * A single JCheckBox instance is reconfigured and returned for every cell. It shows the item's
   * own flag and ignores the isSelected and hasFocus arguments, so the list's selection highlight
   * is not drawn.
   */
  class CheckListRenderer extends JCheckBox implements ListCellRenderer {

    public CheckListRenderer() {
      setBackground(UIManager.getColor("List.textBackground"));
      setForeground(UIManager.getColor("List.textForeground"));
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
      setEnabled(list.isEnabled());
      setSelected(((CheckableItem) value).isSelected());
      setFont(list.getFont());
      setText(value.toString());
      return this;
    }
  }

  /**
   * Checks run in order: bimester first, then at least one organ. Either failure shows an alert
   * and returns without building a report or closing the dialog.
   */
  private void ok(Boolean visualizar) {
    if(txtMes.getSelectedIndex()==-1){
      Util.mensagemAlerta("Selecione um bimestre!");
      return;
    }
    String condicao = "";
    int n = model.getSize();
    for (int i = 0; i < n; i++) {
      CheckableItem item = (CheckableItem) model.getElementAt(i);
      if (item.isSelected()) {
        // Keeps only the first two characters of the label and pads them with "0000". For checked
        // labels starting "02" and "05" the result is '020000','050000'. Two checked organs
        // sharing a prefix add the same entry twice.
        condicao += "'" + item.toString().substring(0, 2) + "0000',";
      }
    }
    // remove a vírgula final, se houver algum órgão marcado
    if (condicao.length() > 0) {
      condicao = condicao.substring(0, condicao.length() - 1);
    }
    // An empty string here means no item was checked.
    if (condicao.equals("")) {
      Util.mensagemAlerta("Selecione um Orgão!");
      return;
    }
    String data1 = null;
    String data2 = null;
    int ultimoDia = 0;
    int mes2=0;
    CampoValor cv = (CampoValor)txtMes.getSelectedItem();
    String mesSelecionado = cv.getCampo();
    
    // Maps combo index i to month 2*(i+1); for example, index 2 gives month 6. An index outside 0
    // to 5 cannot occur because the combo holds six items and -1 was rejected above.
    if(txtMes.getSelectedIndex()==0){
      mes2=2;
    }else if(txtMes.getSelectedIndex()==1){
      mes2=4;
    }else if(txtMes.getSelectedIndex()==2){
      mes2=6;
    }else if(txtMes.getSelectedIndex()==3){
      mes2=8;
    }else if(txtMes.getSelectedIndex()==4){
      mes2=10;
    }else if(txtMes.getSelectedIndex()==5){
      mes2=12;
    }
      // The range always starts on the first day of January of Global.exercicio and ends on the
      // last day of mes2. For the third bimester it runs from January 1 to June 30.
      data2 = Util.getUltimoDiaMes(mes2, Global.exercicio);
      data1 = Util.getPrimeiroDiaMes(1, Global.exercicio);
      // mes2 is then overwritten with the integer extracted from the selected item's campo; the
      // dates above keep the month derived from the index.
      mes2 = Util.extrairInteiro(cv.getCampo());
    
    // Chooses the report class by exercise year. Only the newer class receives the diary flag and
    // the transparency option. The older one gets the same month, organ list and dates without
    // them.
    if (Funcao.novaClassificacaoReceita(Global.exercicio)) {
      RptAnexoXII_saude_2018 rpt = new RptAnexoXII_saude_2018(acesso, visualizar, mes2, condicao, this,
          true, data1, data2, isDiario);
      rpt.setEnviarTransp(rdEnviarTransp.isSelected());
      rpt.exibirRelatorio();
    } else {
      RptAnexoXII_saude rpt = new RptAnexoXII_saude(acesso, visualizar, mes2, condicao, this, true, data1,
          data2);
      rpt.exibirRelatorio();
    }
    // Reached only after a report has been shown; validation failures return earlier and leave the
    // dialog open.
    fechar();   
  }

}
