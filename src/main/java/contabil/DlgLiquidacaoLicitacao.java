/*
 * Collects the filters for the report of liquidations by bid and hands them to
 * RptLiquidacaoLicitacao. The constructor builds the widgets, sets the period to the whole of
 * Global.exercicio and fills two combos from the database through the shared Acesso, so acesso
 * must be assigned before either fill runs. The Imprimir and Visualizar buttons and the F6 and F7
 * keys all end in ok, and differ only in the visualizar flag. Cancelar and F5 dispose the dialog.
 * ok reads every widget at the moment it is called, so nothing is carried over between runs.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptLiquidacaoLicitacao;

/**
 * Non-modal dialog with no owner, since the constructor passes null and false to HotkeyDialog.
 */
public class DlgLiquidacaoLicitacao extends HotkeyDialog {
 private JButton btnCancelar;
  private JButton btnImprimir;
  private JButton btnVisualizar;
  private ButtonGroup buttonGroup;
  private JCheckBox chkDocumento;
  private JCheckBox ckApenasPago;
  private JCheckBox ckModalidade;
  /**
   * Holds CampoValor items whose label and id are both the same bid number, filled once by
   * preencherLicitacao.
   */
  private JComboBox comboLicitacao;
  private JLabel jLabel1;
  private JLabel jLabel3;
  private JLabel jLabel6;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel4;
  private JRadioButton jRadioButton2;
  private JSeparator jSeparator1;
  private JSeparator jSeparator2;
  private JSeparator jSeparator3;
  private JSeparator jSeparator4;
  private JLabel labSubTitulo;
  private JLabel labTitulo;
  private JPanel pnlCorpo;
  /**
   * Shares buttonGroup with jRadioButton2, so exactly one of them is on, and starts selected; ok
   * uses it to choose between filtering by bid and by process.
   */
  private JRadioButton rdLicitacao;
  /**
   * Start and end of the period; both are read as raw text in ok and also passed to the report
   * unchanged.
   */
  private EddyFormattedTextField txtData1;
  private EddyFormattedTextField txtData2;
  /**
   * Combo of modalities filled by preencherModalidade; its selection is used only while
   * ckModalidade is ticked.
   */
  private JComboBox txtModalidade;
  /**
   * Free-text process number, read only when jRadioButton2 is the selected radio button.
   */
  private JTextField txtProcesso;
  /**
   * Database access given by the caller, used by both combo fills and handed on to the report.
   */
  private Acesso acesso;
  /**
   * Creates every widget, wires the button and combo listeners and arranges three regions with
   * GroupLayout: a header to the North, the button bar to the South and the filter body in the
   * Center. pack at the end sizes the dialog from their preferred sizes.
   */
  private void initComponents()
  {
    this.buttonGroup = new ButtonGroup();
    this.jPanel1 = new JPanel();
    this.labTitulo = new JLabel();
    this.labSubTitulo = new JLabel();
    this.jLabel6 = new JLabel();
    this.jPanel2 = new JPanel();
    this.jPanel4 = new JPanel();
    this.btnCancelar = new JButton();
    this.btnImprimir = new JButton();
    this.jSeparator3 = new JSeparator();
    this.btnVisualizar = new JButton();
    this.pnlCorpo = new JPanel();
    this.jSeparator1 = new JSeparator();
    this.jLabel1 = new JLabel();
    this.txtData1 = new EddyFormattedTextField();
    this.jLabel3 = new JLabel();
    this.txtData2 = new EddyFormattedTextField();
    this.comboLicitacao = new JComboBox();
    this.rdLicitacao = new JRadioButton();
    this.jRadioButton2 = new JRadioButton();
    this.txtProcesso = new JTextField();
    this.ckModalidade = new JCheckBox();
    this.txtModalidade = new JComboBox();
    this.jSeparator2 = new JSeparator();
    this.jSeparator4 = new JSeparator();
    this.ckApenasPago = new JCheckBox();
    this.chkDocumento = new JCheckBox();

    // Closing from the window frame disposes the dialog, the same result as fechar.
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Imprimir");
    this.jPanel1.setBackground(new Color(237, 237, 237));
    this.jPanel1.setPreferredSize(new Dimension(100, 65));
    this.labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
    this.labTitulo.setText("LIQUICAÇÕES POR LICITAÇÃO");

    this.labSubTitulo.setFont(new Font("Dialog", Font.PLAIN, 12));
    this.labSubTitulo.setText("Selecione as opções para a impressão");

    this.jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

    GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
    this.jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel1Layout.createSequentialGroup()
      .addContainerGap()
      .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(this.labTitulo)
      .add(this.labSubTitulo))
      .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .add(this.jLabel6)
      .addContainerGap()));

    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel1Layout.createSequentialGroup()
      .addContainerGap()
      .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel1Layout.createSequentialGroup()
      .add(this.labTitulo)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.labSubTitulo))
      .add(GroupLayout.TRAILING, this.jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      .addContainerGap()));

    getContentPane().add(this.jPanel1, "North");

    this.jPanel2.setPreferredSize(new Dimension(100, 50));
    this.jPanel2.setLayout(new BorderLayout());

    this.jPanel4.setBackground(new Color(237, 237, 237));
    this.jPanel4.setOpaque(false);

    this.btnCancelar.setBackground(new Color(255, 255, 255));
    this.btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
    this.btnCancelar.setMnemonic('C');
    this.btnCancelar.setText("F5 - Cancelar");

    // Each button listener only forwards to a private handler, so the F-key methods further down
    // can reuse the same actions.
    this.btnCancelar.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt) {
        btnCancelarActionPerformed(evt);
      }
    });
    this.btnImprimir.setBackground(new Color(255, 255, 255));
    this.btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
    this.btnImprimir.setMnemonic('O');
    this.btnImprimir.setText("F6 - Imprimir");

    this.btnImprimir.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt) {
        btnImprimirActionPerformed(evt);
      }
    });
    this.jSeparator3.setBackground(new Color(238, 238, 238));
    this.jSeparator3.setForeground(new Color(183, 206, 228));

    this.btnVisualizar.setBackground(new Color(255, 255, 255));
    this.btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11));
    this.btnVisualizar.setMnemonic('O');
    this.btnVisualizar.setText("F7 - Visualizar");

    this.btnVisualizar.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt) {
        btnVisualizarActionPerformed(evt);
      }
    });
    GroupLayout jPanel4Layout = new GroupLayout(this.jPanel4);
    this.jPanel4.setLayout(jPanel4Layout);
    jPanel4Layout.setHorizontalGroup(
      jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
      .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
      .addContainerGap(35, Short.MAX_VALUE)
      .add(this.btnImprimir)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.btnVisualizar)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.btnCancelar)
      .addContainerGap())
      .add(this.jSeparator3, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE));
    jPanel4Layout.setVerticalGroup(
      jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
      .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
      .add(this.jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
      .add(this.btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
      .add(this.btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
      .add(this.btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      .addContainerGap()));

    this.jPanel2.add(this.jPanel4, "Center");

    getContentPane().add(this.jPanel2, "South");

    this.pnlCorpo.setBackground(new Color(255, 255, 255));

    this.jSeparator1.setBackground(new Color(239, 243, 231));
    this.jSeparator1.setForeground(new Color(183, 206, 228));

    this.jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
    this.jLabel1.setText("Período:");

    this.txtData1.setForeground(new Color(0, 0, 255));
    this.txtData1.setFont(new Font("Dialog", Font.BOLD, 11));
    // The mask takes two, two and four digits separated by slashes, the same shape as the defaults
    // written by the constructor.
    this.txtData1.setMask("##/##/####");
    this.txtData1.setName("");

    this.jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12));
    this.jLabel3.setText("à");

    this.txtData2.setForeground(new Color(0, 0, 255));
    this.txtData2.setFont(new Font("Dialog", Font.BOLD, 11));
    this.txtData2.setMask("##/##/####");
    this.txtData2.setName("");

    this.comboLicitacao.setBackground(new Color(255, 255, 255));
    this.comboLicitacao.setFont(new Font("Dialog", Font.PLAIN, 11));

    this.rdLicitacao.setBackground(new Color(255, 255, 255));
    // Adding both radio buttons to one group makes the two filter modes exclusive.
    this.buttonGroup.add(this.rdLicitacao);
    this.rdLicitacao.setFont(new Font("Dialog", Font.PLAIN, 11));
    this.rdLicitacao.setSelected(true);
    this.rdLicitacao.setText("Por número da licitação");

    this.jRadioButton2.setBackground(new Color(255, 255, 255));
    this.buttonGroup.add(this.jRadioButton2);
    this.jRadioButton2.setFont(new Font("Dialog", Font.PLAIN, 11));
    this.jRadioButton2.setText("Por número do processo");

    this.txtProcesso.setFont(new Font("Dialog", Font.PLAIN, 11));

    this.ckModalidade.setBackground(new Color(255, 255, 255));
    this.ckModalidade.setFont(new Font("Dialog", Font.PLAIN, 11));
    this.ckModalidade.setText("Filtrar por modalidade:");

    this.txtModalidade.setBackground(new Color(255, 255, 255));
    this.txtModalidade.setFont(new Font("Dialog", Font.PLAIN, 11));
    // Any action on the modality combo ticks ckModalidade, so picking a modality turns the filter
    // on without a second click.
    this.txtModalidade.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt) {
        txtModalidadeActionPerformed(evt);
      }
    });
    this.ckApenasPago.setBackground(new Color(255, 255, 255));
    this.ckApenasPago.setFont(new Font("Dialog", Font.PLAIN, 11));
    this.ckApenasPago.setText("Apenas os pagos");

    this.chkDocumento.setBackground(new Color(255, 255, 255));
    this.chkDocumento.setFont(new Font("Dialog", Font.PLAIN, 11));
    this.chkDocumento.setText("Emitir dados do documento fiscal");

    GroupLayout pnlCorpoLayout = new GroupLayout(this.pnlCorpo);
    this.pnlCorpo.setLayout(pnlCorpoLayout);
    // The bid combo and the process field sit in a sequence that starts with a 12-pixel gap,
    // indenting them under their radio buttons; the trailing gap lets the rows stay at preferred
    // width.
    pnlCorpoLayout.setHorizontalGroup(
      pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(this.jSeparator1, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
      .add(GroupLayout.TRAILING, this.jSeparator2)
      .add(this.jSeparator4)
      .add(pnlCorpoLayout.createSequentialGroup()
      .addContainerGap()
      .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(this.txtModalidade, 0, 364, Short.MAX_VALUE)
      .add(pnlCorpoLayout.createSequentialGroup()
      .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(this.chkDocumento)
      .add(this.rdLicitacao)
      .add(pnlCorpoLayout.createSequentialGroup()
      .add(12, 12, 12)
      .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
      .add(this.comboLicitacao, 0, 171, Short.MAX_VALUE)
      .add(this.txtProcesso)))
      .add(this.jRadioButton2)
      .add(this.ckModalidade)
      .add(this.ckApenasPago)
      .add(pnlCorpoLayout.createSequentialGroup()
      .add(this.jLabel1)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.txtData1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
      .add(4, 4, 4)
      .add(this.jLabel3, GroupLayout.PREFERRED_SIZE, 8, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
      .add(0, 0, Short.MAX_VALUE)))
      .addContainerGap()));

    // Top-to-bottom order is period, bid choice, process choice, modality filter, then the two
    // report options, split by the separators.
    pnlCorpoLayout.setVerticalGroup(
      pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(pnlCorpoLayout.createSequentialGroup()
      .add(this.jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
      .add(18, 18, 18)
      .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
      .add(this.jLabel1)
      .add(this.txtData1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
      .add(this.txtData2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
      .add(this.jLabel3))
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.rdLicitacao)
      .add(9, 9, 9)
      .add(this.comboLicitacao, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.jRadioButton2)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.txtProcesso, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
      .add(18, 18, 18)
      .add(this.jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.ckModalidade)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(this.txtModalidade, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.UNRELATED)
      .add(this.jSeparator4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.UNRELATED)
      .add(this.ckApenasPago)
      .add(18, 18, 18)
      .add(this.chkDocumento)
      .addContainerGap(19, Short.MAX_VALUE)));

    getContentPane().add(this.pnlCorpo, "Center");

    pack();
  }

  /**
   * Visualizar passes true to ok and Imprimir passes false; the flag is only forwarded to the
   * report.
   */
  private void btnVisualizarActionPerformed(ActionEvent evt)
  {
    ok(Boolean.valueOf(true));
  }

  private void btnCancelarActionPerformed(ActionEvent evt) {
    fechar();
  }

  private void btnImprimirActionPerformed(ActionEvent evt) {
    ok(Boolean.valueOf(false));
  }

  /**
   * This also runs when the first item is added to the empty combo, because Swing selects it and
   * fires an action event; the constructor clears the checkbox afterwards for that reason.
   */
  private void txtModalidadeActionPerformed(ActionEvent evt) {
    this.ckModalidade.setSelected(true);
  }

  /**
   * The F5, F6 and F7 handlers repeat the Cancelar, Imprimir and Visualizar buttons, matching the
   * key names in their labels.
   */
  protected void eventoF5()
  {
    fechar();
  }

  protected void eventoF6()
  {
    ok(Boolean.valueOf(false));
  }

  protected void eventoF7()
  {
    ok(Boolean.valueOf(true));
  }
  
  /**
   * Order matters here: the widgets must exist before their text is set, and acesso must be stored
   * before the two fill methods query through it.
   */
  public DlgLiquidacaoLicitacao(Acesso acesso) {
    super(null, false);
    initComponents();
    setLocationRelativeTo(null);
    this.acesso = acesso;
    // With Global.exercicio as the year, the period defaults to 01/01 through 31/12 of that year.
    this.txtData1.setText("01/01/" + Global.exercicio);
    this.txtData2.setText("31/12/" + Global.exercicio);
    preencherLicitacao();
    preencherModalidade();
    // Undoes the tick set by txtModalidadeActionPerformed when preencherModalidade added the first
    // item, so the modality filter starts off.
    this.ckModalidade.setSelected(false);
  }

  private void fechar() {
    dispose();
  }

  /**
   * Loads every modality row in the order the database returns it. Each item's label is the id
   * formatted by Util.formatar with the pattern "00", a dash and the name, and its id is the raw
   * id as text, which ok later puts into the SQL fragment.
   */
  private void preencherModalidade() {
    String sql = "SELECT ID_MODALIDADE, NOME FROM LICITACAO_MODALIDADE";

    Vector matriz = this.acesso.getMatrizPura(sql);

    for (int i = 0; i < matriz.size(); i++) {
      Object[] lin = (Object[])matriz.get(i);
      this.txtModalidade.addItem(new CampoValor(Util.formatar("00", lin[0]) + " - " + lin[1], Util.extrairStr(lin[0])));
    }
  }

  /**
   * Lists the distinct bid ids on commitments of type 'EMO' for the current Orgao and exercicio,
   * leaving out null, empty and the listed all-zero ids, sorted by id. Label and id of each item
   * are the same string.
   */
  private void preencherLicitacao()
  {
    String sql = "SELECT DISTINCT ID_LICITACAO FROM CONTABIL_EMPENHO WHERE TIPO_DESPESA = 'EMO' AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + 
      "AND ID_EXERCICIO = " + Global.exercicio + "\n" + 
      "AND ID_LICITACAO IS NOT NULL AND ID_LICITACAO <> '' \n" + 
      "AND ID_LICITACAO NOT IN ('0', '00', '000', '0000', '00000', '000000', '00000000')\n" + 
      "ORDER BY ID_LICITACAO";

    Vector qry = this.acesso.getMatrizPura(sql);
    for (int i = 0; i < qry.size(); i++) {
      Object[] item = (Object[])qry.get(i);
      this.comboLicitacao.addItem(new CampoValor(Util.extrairStr(item[0]), Util.extrairStr(item[0])));
    }
  }

  /**
   * Builds the report arguments from the current widget state and shows the report, previewed or
   * printed according to visualizar.
   */
  private void ok(Boolean visualizar) {
    CampoValor cv = (CampoValor)this.comboLicitacao.getSelectedItem();

    // Stays "0" when the bid mode is chosen but the combo is empty, so cv is null.
    String id = "0";
    // tipo 0: filtro por licitação; tipo 1: filtro por processo
    int tipo = 0;

    String data1 = this.txtData1.getText();
    String data2 = this.txtData2.getText();
    // The fragment starts with the two dates, each converted by Util.parseSqlDate and joined by
    // AND. The report receives it as the where argument.
    String where = Util.parseSqlDate(data1.toString()) + " AND " + Util.parseSqlDate(data2.toString());

    // The modality condition names its column through the alias E, so it only fits a query that
    // defines that alias. The id comes from the chosen CampoValor.
    if (this.ckModalidade.isSelected()) {
      CampoValor cm = (CampoValor)this.txtModalidade.getSelectedItem();
      where = where + " AND E.ID_MODALIDADE = " + cm.getId();
    }

    // Example: with the process mode chosen and a blank field, id becomes "000" and tipo 1. With
    // the bid mode and a chosen bid, id is that bid number and tipo 0.
    if (this.rdLicitacao.isSelected()) {
      if (cv != null)
        id = cv.getId();
      tipo = 0;
    }
    else {
      if (this.txtProcesso.getText().length() == 0)
        id = "000";
      else {
        id = this.txtProcesso.getText();
      }
      tipo = 1;
    }

    // Passes the dialog itself, the shared acesso, the preview flag, the chosen id, the where
    // fragment, the raw date texts, the filter mode and the two report checkboxes, in that order.
    RptLiquidacaoLicitacao rpt = new RptLiquidacaoLicitacao(this, this.acesso, visualizar, id, where, data1, data2, tipo, this.ckApenasPago.isSelected(), this.chkDocumento.isSelected());
    rpt.exibirRelatorio();
  }
}
