/*
 * Modal Swing dialog that lists the items of one purchase order (COMPRA_ITEM rows of ID_COMPRA)
 * and lets the user shape the negative item rows that annul it against the empenho's annulled
 * value. The constructor loads the items with their signs normalised (quantity and total negative,
 * unit price positive) and locks rows that already hold a negative value. An overridden setValueAt
 * recalculates quantity, unit price and total whenever a cell changes, picking a formula from the
 * Desconto checkbox and the discount-mode radio buttons; executarPercentual and executarDesconto
 * push their figures through that same path. Saving requires the grid total to equal the annulled
 * value to two decimals, then inserts and commits each row, rebuilds the RCMS rows and reports the
 * outcome to the calling EmpenhoOrcamentarioAnulaCad.
 */
package contabil.empenho;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/*
 * Tela para anular uma OF/RCMS no sistema
 *
 */

public class DlgAnulaOF extends HotkeyDialog {

	// Variaveis declaradas
    private ButtonGroup GroupConta;
    /**
     * GroupDescto makes the two discount-mode radio buttons exclusive. The other groups are
     * created in initComponents, but no button is added to them there.
     */
    private ButtonGroup GroupDescto;
    private ButtonGroup GroupOpcao;
    private ButtonGroup GroupTipo;
    private JButton btnCancelar;
    private JButton btnExecutar;
    private JButton btnImprimir;
    private ButtonGroup buttonGroup;
    private JCheckBox chkDesconto;
    private JCheckBox chkPercentual;
    private JButton jButtonRecalcular;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel31;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JRadioButton jrbQuantidadeitem;
    private JRadioButton jrbRateioValorItem;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    /**
     * The four link labels are public and are switched on and off in pairs by the setStatusTabela
     * override built in iniciarTabela.
     */
    public EddyLinkLabel lblAlterar;
    public EddyLinkLabel lblCancelar;
    private JLabel lblInformativo;
    public EddyLinkLabel lblRemover;
    public EddyLinkLabel lblSalvar;
    private JPanel pnlCorpo;
    private JScrollPane scrlItem;
    /**
     * Read-only display of vl_anulado; executarDesconto parses its text back as the amount to
     * spread over the rows.
     */
    private EddyNumericField txtAnulado;
    private EddyNumericField txtOp;
    /**
     * Whole-number percentage used by executarPercentual; it is hidden until chkPercentual is
     * ticked.
     */
    private EddyNumericField txtPercentual;
    /**
     * Running total of column 5, rewritten by somar, exibirTotal, executarPercentual and
     * executarDesconto; salvarTodos compares it with vl_anulado.
     */
    private EddyNumericField txtTotal;
    // Trecho de variaveis declaradas

    // Variaveis de acesso ao banco
    private Acesso acesso;
    // Trecho de variaveis de acesso ao banco
    
    private void initComponents() {

        // Every component is created before any property or listener is set, so the layout code
        // below can refer to any of them.
        buttonGroup = new ButtonGroup();
        GroupTipo = new ButtonGroup();
        GroupOpcao = new ButtonGroup();
        GroupConta = new ButtonGroup();
        GroupDescto = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        labSubTitulo = new JLabel();
        jLabel6 = new JLabel();
        jSeparator1 = new JSeparator();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        pnlCorpo = new JPanel();
        jPanel3 = new JPanel();
        jLabel16 = new JLabel();
        txtOp = new EddyNumericField();
        jLabel17 = new JLabel();
        txtAnulado = new EddyNumericField();
        chkPercentual = new JCheckBox();
        txtPercentual = new EddyNumericField();
        btnExecutar = new JButton();
        chkDesconto = new JCheckBox();
        jrbQuantidadeitem = new JRadioButton();
        jrbRateioValorItem = new JRadioButton();
        jButtonRecalcular = new JButton();
        scrlItem = new JScrollPane();
        lblAlterar = new EddyLinkLabel();
        lblSalvar = new EddyLinkLabel();
        lblCancelar = new EddyLinkLabel();
        lblRemover = new EddyLinkLabel();
        txtTotal = new EddyNumericField();
        jLabel31 = new JLabel();
        lblInformativo = new JLabel();

        //TELA
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // DISPOSE_ON_CLOSE together with this listener means closing by the window frame still
        // reports the current retorno to the parent screen before the dialog goes away.
        setTitle("Imprimir");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        // Header strip with title, subtitle and icon, placed at BorderLayout.NORTH.
        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("ANULA\u00C7\u00C3O DE OF/RCMS");
        labSubTitulo.setFont(new Font("Dialog", Font.PLAIN, 11));
        labSubTitulo.setText("Selecione os itens a serem anulados");
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/monitor_48.png")));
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
            .addPreferredGap(LayoutStyle.RELATED, 614, Short.MAX_VALUE)
            .add(jLabel6)
            .addContainerGap())
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 863, Short.MAX_VALUE)
            );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
            .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
            .add(6, 6, 6)
            .add(labTitulo)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(labSubTitulo)
            .add(0, 0, Short.MAX_VALUE))
            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 57, Short.MAX_VALUE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            );
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        // Footer holding the Salvar and Cancelar buttons, placed at BorderLayout.SOUTH.
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());
        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Cancelar closes with a negative return through fechar(false), the same path as the F5
        // key.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Salvar");
        // Despite the field name, this button saves: its handler asks for confirmation and then
        // runs salvarTodos.
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });
        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(btnCancelar)
            .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 863, Short.MAX_VALUE)
            );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
            .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
            .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
            .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap())
            );
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        // Body panel: the option strip (jPanel3), the red legend, the item grid and the row-action
        // links with the total.
        pnlCorpo.setBackground(new Color(255, 255, 255));
        jLabel16.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel16.setText("OF N\u00B0:");
        txtOp.setBackground(new Color(250, 250, 250));
        txtOp.setDecimalFormat("");
        txtOp.setFont(new Font("Dialog", Font.BOLD, 12));
        // The order number is shown as an integer only; the constructor fills it with id_compra
        // padded to five digits.
        txtOp.setIntegerOnly(true);
        txtOp.setName("ID_ORDEM");
        jLabel17.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel17.setText("EMPENHO ANULADO:");
        // Not editable, because its value comes from the constructor argument vl_anulado.
        txtAnulado.setEditable(false);
        txtAnulado.setBackground(new Color(250, 250, 250));
        txtAnulado.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtAnulado.setName("ID_ORDEM");
        chkPercentual.setText("Percentual:");
        // Toggles the visibility of the percentage field and its Executar button.
        chkPercentual.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkPercentualActionPerformed(evt);
            }
        });
        txtPercentual.setBackground(new Color(250, 250, 250));
        txtPercentual.setDecimalFormat("");
        txtPercentual.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtPercentual.setIntegerOnly(true);
        txtPercentual.setName("");
        btnExecutar.setBackground(new Color(255, 255, 255));
        btnExecutar.setText("Executar");
        // Executar applies the typed percentage to every row through executarPercentual.
        btnExecutar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExecutarActionPerformed(evt);
            }
        });
        chkDesconto.setText("Desconto");
        // Ticking Desconto reveals the two discount-mode radio buttons; setValueAt reads this
        // checkbox on every cell change.
        chkDesconto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkDescontoActionPerformed(evt);
            }
        });
        // Choosing either radio button asks for confirmation and then runs executarDesconto with
        // the matching mode.
        GroupDescto.add(jrbQuantidadeitem);
        jrbQuantidadeitem.setText("Quantidade item");
        jrbQuantidadeitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jrbQuantidadeitemActionPerformed(evt);
            }
        });
        GroupDescto.add(jrbRateioValorItem);
        jrbRateioValorItem.setText("Rateio valor item");
        jrbRateioValorItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jrbRateioValorItemActionPerformed(evt);
            }
        });
        jButtonRecalcular.setText("Recalcular");
        // Hidden until executarDesconto finds rows that do not fit an even share; it reruns the
        // spread in recalculation mode.
        jButtonRecalcular.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonRecalcularActionPerformed(evt);
            }
        });
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
            .addContainerGap()
            .add(jLabel16)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(txtOp, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
            .add(18, 18, 18)
            .add(chkPercentual)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(txtPercentual, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(btnExecutar)
            .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING, false)
            .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
            .add(jButtonRecalcular)
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(jLabel17)
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(txtAnulado, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
            .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
            .add(chkDesconto)
            .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jrbQuantidadeitem)
            .add(18, 18, 18)
            .add(jrbRateioValorItem)))
            .addContainerGap())
            );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
            .addContainerGap()
            .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
            .add(chkPercentual)
            .add(txtPercentual, GroupLayout.DEFAULT_SIZE, 24, GroupLayout.PREFERRED_SIZE)
            .add(btnExecutar)
            .add(txtOp, GroupLayout.DEFAULT_SIZE, 26, GroupLayout.PREFERRED_SIZE)
            .add(jLabel16))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
            .add(chkDesconto)
            .add(jrbQuantidadeitem)
            .add(jrbRateioValorItem))
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
            .add(txtAnulado, GroupLayout.DEFAULT_SIZE, 26, GroupLayout.PREFERRED_SIZE)
            .add(jLabel17))
            .add(jButtonRecalcular))
            .add(47, 47, 47))
            );
        scrlItem.setBackground(new Color(250, 250, 250));
        lblAlterar.setBackground(new Color(255, 255, 255));
        lblAlterar.setIcon(new ImageIcon(getClass().getResource("/img/alterar_16.png")));
        lblAlterar.setText("Alterar");
        lblAlterar.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblAlterar.setName("");
        lblAlterar.setOpaque(false);
        // Each link label forwards its click to modeloTeclas, the same object that receives the
        // table's key actions.
        lblAlterar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });
        lblSalvar.setBackground(new Color(255, 255, 255));
        lblSalvar.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png")));
        lblSalvar.setText("Salvar");
        lblSalvar.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblSalvar.setName("");
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });
        lblCancelar.setBackground(new Color(255, 255, 255));
        lblCancelar.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png")));
        lblCancelar.setText("Cancelar");
        lblCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblCancelar.setName("");
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });
        lblRemover.setBackground(new Color(255, 255, 255));
        lblRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemover.setText("Remover");
        lblRemover.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblRemover.setName("");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });
        // Display only: not editable and not focusable, so tabbing skips it.
        txtTotal.setEditable(false);
        txtTotal.setBackground(new Color(250, 250, 250));
        txtTotal.setForeground(new Color(0, 0, 204));
        txtTotal.setFocusable(false);
        txtTotal.setFont(new Font("Dialog", Font.BOLD, 11));
        txtTotal.setName("");
        jLabel31.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel31.setForeground(new Color(0, 0, 204));
        jLabel31.setText("Total:");
        // Red legend explaining why some rows appear in red and cannot be edited.
        lblInformativo.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblInformativo.setForeground(new Color(255, 0, 0));
        lblInformativo.setIcon(new ImageIcon(getClass().getResource("/img/leg_1.png")));
        lblInformativo.setText("Item j\u00E1 possui mais de uma anula\u00E7\u00E3o.");
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
            .addContainerGap()
            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, scrlItem)
            .add(pnlCorpoLayout.createSequentialGroup()
            .add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(257, 257, 257)
            .add(jLabel31)
            .addPreferredGap(LayoutStyle.RELATED, 192, Short.MAX_VALUE)
            .add(txtTotal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .add(pnlCorpoLayout.createSequentialGroup()
            .add(lblInformativo)
            .add(0, 0, Short.MAX_VALUE)))
            .addContainerGap())
            );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
            .add(jPanel3, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(lblInformativo)
            .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(scrlItem, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
            .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
            .add(txtTotal, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
            .add(jLabel31)))
            .addContainerGap())
            );
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        // pack sizes the dialog from the preferred sizes set in the layouts above.
        pack();

    }
    // Evento Clicar em Cancelar
    private void btnCancelarActionPerformed(ActionEvent evt) {
        // Closes with retorno false, so the parent screen is told nothing was saved.
        fechar(false);
    }
    // Evento Clicar em Cancelar
    
    // Evento Clicar em Salvar
    private void btnImprimirActionPerformed(ActionEvent evt) {
			// The user is reminded that every row still in the grid will be saved, so rows not to
			// be annulled and red rows must be removed first.
			String msg = "- Antes de clicar em Salvar, tenha certeza de que o(s) item(s) a ser anulado(s) foram\n"
				+ "  corretamente indicado(s).\n"
				+ "- Se houver mais de um item, não esquecer que o(s) demais que não serão anulado(s), devem\n"
				+ "  ser removido(s).\n"
				+ "- Se houver mais de uma anulação em um item (o mesmo estará sendo informado na cor vermelha)\n"
				+ "  e também deverá ser removido na nova anulação.\n"
				+ "Tem certeza que Deseja continuar ?";
			String[] opcoes = {"Sim", "Não"};
			int r = JOptionPane.showOptionDialog(this,
					msg, "Confirmação",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null, opcoes, opcoes[0]);
			// Any answer other than Sim, including closing the option dialog, leaves the grid
			// untouched.
			if (r == JOptionPane.YES_OPTION) {
				salvarTodos();
			}
    }
    // Evento Clicar em Salvar
    
	// Evento Clicar em Alterar
    private void lblAlterarMouseClicked(MouseEvent evt) {
    	// Starts editing the selected row through modeloTeclas.
    	modeloTeclas.invocarAlterar();
    }
    // Evento Clicar em Alterar
    
    // Evento Clicar em Salvar
    private void lblSalvarMouseClicked(MouseEvent evt) {
    	// Confirms the row being edited through modeloTeclas.
    	modeloTeclas.invocarSalvar();
    }
    // Evento Clicar em Salvar
    
    // Evento Clicar em Cancelar
    private void lblCancelarMouseClicked(MouseEvent evt) {
    	// Discards the current row edit through modeloTeclas.
    	modeloTeclas.invocarCancelar();
    }
    // Evento Clicar em Cancelar
    
    // Evento Clicar em Remover
    private void lblRemoverMouseClicked(MouseEvent evt) {
    	// Removes the selected row through modeloTeclas.
    	modeloTeclas.invocarRemover();
    }
    // Evento Clicar em Remover
    
    // Evento marcar no checkBox Percentual
    private void chkPercentualActionPerformed(ActionEvent evt) {
        // Only visibility changes here; the percentage is applied when Executar is clicked.
        if(chkPercentual.isSelected()){
            txtPercentual.setVisible(true);
            btnExecutar.setVisible(true);
        } else{
            txtPercentual.setVisible(false);
            btnExecutar.setVisible(false);
        }
    }
    // Evento marcar no checkBox Percentual
    
    // Evento clicar no botao Executar
    private void btnExecutarActionPerformed(ActionEvent evt) {
        // The percentage is read from txtPercentual inside executarPercentual.
        executarPercentual();
    }
    // Evento clicar no botao Executar
    
    // Evento de fechamento da janela
    private void formWindowClosing(WindowEvent evt) {
        // Reports whatever retorno holds; it is false unless salvarTodos reached fechar(true).
        empenhoOrcamentarioAnulaCad.setRetornoCancelarOFeRCMS_Analitico(retorno);
    }
    // Evento de fechamento da janela
    
    // Evento marcar no checkBox Desconto
    private void chkDescontoActionPerformed(ActionEvent evt) {
        // Unticking hides the radio buttons but does not clear their selection, so setValueAt may
        // still see a mode selected.
        if(chkDesconto.isSelected()){
            jrbQuantidadeitem.setVisible(true);
            jrbRateioValorItem.setVisible(true);
        }else{
            jrbQuantidadeitem.setVisible(false);
            jrbRateioValorItem.setVisible(false);
        }
    }
    // Evento marcar no checkBox Desconto
    
    // Evento marcar no radioButton Quantidade Item
    private void jrbQuantidadeitemActionPerformed(ActionEvent evt) {
        // tipo is stored before the confirmation, so a later Recalcular uses the last mode clicked
        // even if it was declined.
        tipo = "Quantidade";
        if(Util.confirmado("Deseja realmente realizar o desconto pela QUANTIDADE?")){
            executarDesconto(tipo,false);
        }else{
            buttonGroup.clearSelection();
        }
    }
    // Evento marcar no radioButton Quantidade Item
    
    // Evento marcar no radioButton Rateio Valor Item
    private void jrbRateioValorItemActionPerformed(ActionEvent evt) {
        // Same flow as the quantity mode, with the VALOR formulas of executarDesconto.
        tipo = "Valor";
        if(Util.confirmado("Deseja realmente realizar o desconto pelo VALOR?")){
            executarDesconto(tipo,false);
        }else{
            buttonGroup.clearSelection();
        }
    }
    // Evento marcar no radioButton Rateio Valor Item
    
    // Evento clicar no botao Recalcular
    private void jButtonRecalcularActionPerformed(ActionEvent evt) {
        // Recalculation reuses tipo from the last radio button click and switches executarDesconto
        // to its redistribution branch.
        if(Util.confirmado("Deseja recalcular o desconto entre os itens?")){
            executarDesconto(tipo,true);
        }
    }
    // Evento clicar no botao Recalcular

    protected void eventoF5() {
        // F5 behaves like the Cancelar button.
        fechar(false);
    }
    
    /**
     * F6 and F7 are overridden with empty bodies, so those keys do nothing in this dialog.
     */
    @Override
    protected void eventoF6() {
    }

    @Override
    protected void eventoF7() {
    }


    // Objetos referentes a tabela
    private String sql_tabela = getSqlTabela();
    /**
     * Field initialisers run before the constructor body, so sql_tabela is built from
     * Global.exercicio and Global.Orgao.id as they stand when the dialog is created.
     */
    private String[] chaveItem = {"ID_ITEMCOMPRA"};
    /**
     * Replaced by iniciarEddyModel; the model created inside iniciarTabela is the one the table
     * displays.
     */
    private EddyTableModel eddyModel;
    private List<Double> verificacaoParcial = new ArrayList<Double>();
    private JTable tblItem;
    private List<String[]> chaveValorItem = new ArrayList<String[]>();
    /**
     * One editor component per visible column; the DefaultCellEditors in iniciarTabela wrap these
     * shared instances.
     */
    private final EddyNumericField edtQuant = new EddyNumericField();
    private final EddyFormattedTextField edtMaterial = new EddyFormattedTextField();
    private final JTextField edtUnidade = new JTextField();
    private final JTextField edtDescricao = new JTextField();
    private final EddyNumericField edtUnitario = new EddyNumericField();
    private final EddyNumericField edtValor = new EddyNumericField();
    private final EddyNumericField quantRestante = new EddyNumericField();
    private final EddyNumericField quantTotal = new EddyNumericField();
    /**
     * Snapshot of the row's cell data taken by alterarItem, used by desfazerEdicaoLinha to restore
     * it on cancel.
     */
    private EddyTableModel.Row linhaAntiga;
    private ModeloTeclas modeloTeclas;
    /**
     * The row being edited; it is null while the table is in navigation mode.
     */
    private EddyTableModel.Row linhaEdicao;
    /**
     * While true, setValueAt stores values as given and skips all recalculation, which loading
     * needs.
     */
    private boolean iniciandoTabela = false;
    // Fim dos Objetos referentes a tabela
    
    // Definir o sql referente a tabela
    private String getSqlTabela(){
        // For each item, TOTAL_QUANTIDADE sums the positive-valued item quantities of the same
        // order and material, and TOTAL_QUANTIDADE_RESTANTE is that sum minus this row's own
        // quantity. Example: positive rows with 10 and 4 units of one material give 14 total and 4
        // remaining on the first row. M.NOME replaces the stored description when the material
        // exists.
        String sql = "select IC.QUANTIDADE, IC.ID_MATERIAL, IC.UNIDADE, case when M.NOME is null then IC.DESCRICAO else trim(M.NOME) end as DESCRICAO, IC.VL_UNITARIO,"
                + " IC.VALOR, IC.ID_ITEMCOMPRA, IC.ID_COMPRA, IC.ID_EXERCICIO, IC.ID_ORGAO,"
                + " ((SELECT SUM(QUANTIDADE)\n"
                + "FROM COMPRA_ITEM\n"
                + "WHERE ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND ID_COMPRA = IC.ID_COMPRA\n"
                + "AND ID_MATERIAL = IC.ID_MATERIAL\n"
                + "AND VALOR > 0)-  IC.QUANTIDADE ) AS TOTAL_QUANTIDADE_RESTANTE, \n"
                + "(SELECT SUM(QUANTIDADE)\n"
                + "FROM COMPRA_ITEM\n"
                + "WHERE ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND ID_COMPRA = IC.ID_COMPRA\n"
                + "AND ID_MATERIAL = IC.ID_MATERIAL\n"
                + "AND VALOR > 0) as TOTAL_QUANTIDADE, DESCONTO \n"
                + " from COMPRA_ITEM IC\n\n"
                + " left join ESTOQUE_MATERIAL M on M.ID_MATERIAL = IC.ID_MATERIAL\n\n"
                + " WHERE IC.ID_EXERCICIO = " + Global.exercicio + " and IC.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Callers append the ID_COMPRA filter and the ORDER BY clause to this text.
        return sql;
    }
    // Fim de definir o sql referente a tabela
    
    private Connection transacao;
    /**
     * Order whose items are listed and to which the new COMPRA_ITEM rows are attached.
     */
    private Integer id_compra;
    /**
     * Written as ID_ESTOQUE only for rows that have a material; rows without one get NULL.
     */
    private Integer id_estoque;
    /**
     * Annulled value the grid total must match, truncated to two decimals, before salvarTodos
     * inserts anything.
     */
    private double vl_anulado;
    /**
     * Row position to lock flag: true for rows loaded with a negative VALOR, which stay red and
     * read-only.
     */
    private HashMap<Integer, Boolean> linhasNaoEditaveis = new HashMap<Integer, Boolean>();
    private EmpenhoOrcamentarioAnulaCad empenhoOrcamentarioAnulaCad;
    /**
     * Outcome passed to empenhoOrcamentarioAnulaCad when the dialog closes; true only after a full
     * save.
     */
    private boolean retorno;
    private int id_regempenho;
    /**
     * Static, so the lists outlive the dialog and the static getters return them after it is
     * disposed.
     */
    private static List<Integer> ids_itemcompra = new ArrayList<Integer>();
    private static List<Integer> ids_itemrcms = new ArrayList<Integer>();
    private static DecimalFormat df = new DecimalFormat("##########.0000");
    /**
     * Last discount mode clicked ("Quantidade" or "Valor"), reused by Recalcular.
     */
    private String tipo;
    /**
     * Set by executarDesconto; setValueAt reads it to tell a fresh value spread from a
     * redistribution.
     */
    private boolean recalcular;
    /**
     * Copied from chkDesconto on each cell change; salvarTodos writes it as the DESCONTO flag of
     * every inserted row.
     */
    private boolean desconto = false;
    private boolean quantidade_desconto = false;
    private boolean valor_desconto = false;
    /**
     * Row count captured after loading; setValueAt uses it to choose the single-row discount
     * formula, and removing rows does not change it.
     */
    private int quantidade_rows = 0;

    /**
     * The owner is null and the dialog is modal, so showing it blocks the caller until it closes.
     */
    public DlgAnulaOF(Acesso acesso, Integer id_compra, Integer id_estoque, Double vl_anulado,
            EmpenhoOrcamentarioAnulaCad empenhoOrcamentarioAnulaCad, int regempenho) {
        super((java.awt.Frame) null, true); 
        // Components must exist before the fields below are shown or the table is built.
        initComponents();
        centralizar();
        this.acesso = acesso;
        // All reads and writes of this dialog go through this connection, which salvarTodos and
        // excluirItensSalvos commit explicitly.
        this.transacao = acesso.getConexao();
        this.id_compra = id_compra;
        this.id_estoque = id_estoque;
        this.vl_anulado = vl_anulado;
        this.id_regempenho = regempenho;
        this.empenhoOrcamentarioAnulaCad = empenhoOrcamentarioAnulaCad;
        // Five-digit zero-padded display of the order number, for example 42 shown as 00042.
        txtOp.setText(Util.Texto.strZero(id_compra, 5));
        txtAnulado.setValue(vl_anulado);
        // Order matters: the table columns and the model must exist before preencherTabelaItem
        // adds rows to them.
        iniciarEddyModel();
        iniciarTabela();
        preencherTabelaItem();
        // linhaEdicao is still null here, so this call has no effect on a freshly opened dialog.
        definirCamposEditaveisNaTabela();
        // The percentage and discount controls start hidden; the checkboxes reveal them.
        txtPercentual.setVisible(false);
        btnExecutar.setVisible(false);
        jrbQuantidadeitem.setVisible(false);
        jrbRateioValorItem.setVisible(false);
        jButtonRecalcular.setVisible(false);
        recalcular = false;
        this.empenhoOrcamentarioAnulaCad = empenhoOrcamentarioAnulaCad;
        // Resets retorno so a close without saving reports false.
        setRetorno(false);
    }

    // Iniciando variaveis
    private void setRetorno(boolean retorno) {
        // Only stores the value; callers report it to the parent.
        this.retorno = retorno;
    }

    /**
     * Stores the result, reports it to the parent screen and disposes, in that order, so the
     * parent sees the final value.
     */
    private void fechar(boolean retorno_fechar) {
        setRetorno(retorno_fechar);
        this.empenhoOrcamentarioAnulaCad.setRetornoCancelarOFeRCMS_Analitico(retorno);
        dispose();
    }
    // Fim iniciando variaveis

    // Iniciando a tabela
    private void iniciarTabela() {
        // Builds the grid: a fresh model with ten columns, shared editor components, hidden
        // control columns and the key model that drives edit, save, cancel and remove.
        tblItem = new JTable();
        tblItem.setFont(new Font("Dialog", Font.PLAIN, 11));
        scrlItem.setViewportView(tblItem);
        // Creates the model that the columns below are added to and that the table keeps.
        iniciarEddyModel();

        // One black line border instance is shared by all the editor components.
        LineBorder border = new LineBorder(Color.black);
        edtQuant.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtQuant.setBorder(border);
        edtMaterial.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtMaterial.setBorder(border);
        edtUnidade.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtUnidade.setBorder(border);
        edtDescricao.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtDescricao.setBorder(border);
        edtUnitario.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtUnitario.setBorder(border);
        edtValor.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtValor.setBorder(border);
        quantRestante.setFont(new Font("Dialog", Font.PLAIN, 11));
        quantRestante.setBorder(border);
        quantTotal.setFont(new Font("Dialog", Font.PLAIN, 11));
        quantTotal.setBorder(border);

        // Model column order is relied on everywhere by index: 0 quantity, 1 material, 2 unit, 3
        // description, 4 unit price, 5 total, 6 remaining quantity, 7 total quantity, 8 control
        // flag, 9 discount flag.
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Quantidade");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Material");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Unid.");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Unitário");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Total");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Qtd. Restante");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Qtd. Total");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);
        
        // Column 8 holds -1 after loading and a Boolean after executarDesconto marks which rows
        // did not fit the even share.
        c = new EddyTableModel.Column();
        c.setColumn("");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);
        
        // Column 9 holds S or N from the DESCONTO column; salvarTodos uses it to rebuild the
        // quantity from value and unit price.
        c = new EddyTableModel.Column();
        c.setColumn("");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.CHAR);
        eddyModel.addColumn(c);

        tblItem.setModel(eddyModel);
        // One width per model column; the loop runs before columns 8 and 9 are hidden, so all ten
        // entries are used.
        int[] tamanhoColunas = {150, 80, 90, 500, 120, 120, 120, 120, 0, 0};

        // Every column shares the same renderer class, which draws the per-row and per-cell
        // colours set elsewhere.
        for (int i = 0; i < tblItem.getColumnModel().getColumnCount(); i++) {
            tblItem.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        // configurando celula da tela de edicao
        edtQuant.setSelectAllOnFocus(false);
        // Select-all on focus is turned off for the numeric editors, so clicking into a cell keeps
        // the caret where it lands.
        edtUnitario.setSelectAllOnFocus(false);
        edtValor.setSelectAllOnFocus(false);
        quantRestante.setSelectAllOnFocus(false);
        quantTotal.setSelectAllOnFocus(false);
        // Material codes are masked as ###.####; salvarTodos strips the mask again before
        // inserting.
        edtMaterial.setMask("###.####");
        edtQuant.setDecimalFormat("#,##0.00000");
        edtQuant.setMaximumFractionDigits(5);
        edtUnitario.setMaximumFractionDigits(5);
        edtUnitario.setDecimalFormat("#,##0.00000");
        edtValor.setMaximumFractionDigits(6);
        edtValor.setDecimalFormat("#,##0.000000");
        quantRestante.setDecimalFormat("#,##");
        quantRestante.setMaximumFractionDigits(2);
        quantTotal.setDecimalFormat("#,##");
        quantTotal.setMaximumFractionDigits(2);
        // Editors are bound by view index while no column is hidden yet, so view index equals
        // model index here.
        tblItem.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtQuant));
        tblItem.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(edtMaterial));
        tblItem.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edtUnidade));
        tblItem.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(edtDescricao));
        tblItem.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(edtUnitario));
        tblItem.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(edtValor));
        tblItem.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(quantRestante));
        tblItem.getColumnModel().getColumn(7).setCellEditor(new DefaultCellEditor(quantTotal));
        // oculta as colunas de controle e de indicacao de desconto
        tblItem.removeColumn(tblItem.getColumnModel().getColumn(8));
        // Called twice at view index 8: the first call hides model column 8 and moves column 9
        // into that slot, the second hides it; the model still holds both.
        tblItem.removeColumn(tblItem.getColumnModel().getColumn(8));
        // fim da configuracao da celula da tela de edicao
        modeloTeclas = new ModeloTeclas(){

            // Inserting rows is not offered in this dialog, so the insert action returns no
            // status.
            @Override
            public StatusTabela inserir() {
                return null;
            }

            @Override
            public StatusTabela salvar() {
                // The overrides route each table action to this dialog's own row methods.
                return salvarItem();
            }

            @Override
            public StatusTabela cancelar() {
                return cancelarItem();
            }

            @Override
            public StatusTabela remover() {
                return removerItem();
            }

            @Override
            public StatusTabela alterar() {
                return alterarItem();
            }

            @Override
            public StatusTabela personalizado(KeyEvent e) {
                // Custom keys leave the state unchanged.
                return getStatusTabela();
            }

            @Override
            public void setStatusTabela(StatusTabela statusTabela){

                // Links are only toggled on a real state change: editing enables Salvar and
                // Cancelar, navigation enables Alterar and Remover.
                if (statusTabela != getStatusTabela()){
                    switch (statusTabela){
                        case INSERCAO: case ALTERACAO:
                            lblAlterar.setEnabled(false);
                            lblRemover.setEnabled(false);
                            lblCancelar.setEnabled(true);
                            lblSalvar.setEnabled(true);
                            break;
                        case NAVEGACAO:
                            lblAlterar.setEnabled(true);
                            lblRemover.setEnabled(true);
                            lblCancelar.setEnabled(false);
                            lblSalvar.setEnabled(false);
                            break;
                    }
                    // The parent stores the new state after the links are updated.
                    super.setStatusTabela(statusTabela);
                }
            }
        };
        // Binds the key handling to the table; the link labels use the same object.
        modeloTeclas.instalar(tblItem);
    }
     // Fim de iniciando a tabela

    // Criando o modelo dentro da tabela
    private void iniciarEddyModel() {
        // setValueAt is overridden so that each edit of quantity, unit price or total recomputes
        // the related cells in the same row.
        eddyModel = new EddyTableModel(){

            // fazendo calculos no valores ao editar a celula da tabela
            @Override
            public void setValueAt(Object object, int linha, int coluna) {
                // During loading, values pass straight through to the base model without
                // recalculation.
                if(iniciandoTabela==false){
                    // The checkbox and radio states are sampled on every write, so a change of
                    // options takes effect at the next cell change.
                    desconto = chkDesconto.isSelected();
                    quantidade_desconto = jrbQuantidadeitem.isSelected();
                    valor_desconto = jrbRateioValorItem.isSelected();
                    switch (coluna){
                        // No caso de editar o campo quantidade
                       case 0:
                            // Without a discount, quantity times unit price gives the total; with
                            // a discount, a quantity edit writes nothing, because the base
                            // setValueAt is skipped for column 0.
                            if(desconto!=true){
                                double valor = 0;
                                double quantidade = 0;
                                valor = Util.parseBrStrToDouble(Util.extrairStr(getCellAt(linha, 4).getData()));
                                quantidade = Util.parseBrStrToDouble(Util.extrairStr(object));
                                // Quantity is forced negative and unit price positive, so the
                                // total always comes out negative. Example: typing 3 with unit
                                // 10.50 stores -3 and a total of -31.50.
                                quantidade = quantidade > 0 ? (quantidade * (-1)) : quantidade;
                                valor = valor > 0 ? valor : (valor * (-1));
                                double vlTotal = valor * quantidade;
                                // The total is truncated to two decimals, the quantity to five.
                                vlTotal = Util.truncarValor(vlTotal, 2);
                                getCellAt(linha, 5).setData(Util.parseSqlToBrFloat(vlTotal > 0? (vlTotal* -1) : vlTotal));
                                getCellAt(linha, 0).setData(Util.parseSqlToBrFloat(Util.truncarValor(quantidade, 5)));
                                // txtTotal is not refreshed here; salvarItem calls somar when the
                                // edit is confirmed.
                                eddyModel.fireTableCellUpdated(linha, 0);
                                getCellAt(linha, 5).setData(Util.parseSqlToBrFloat(vlTotal));
                                eddyModel.fireTableCellUpdated(linha, 5);
                            }
                        break;
                    // Fim do campo quantidade

                        // No caso de editar o campo valor unitario
                        case 4:
                            // Without a discount, the new unit price times the stored quantity
                            // becomes the total, truncated to two decimals; the unit cell itself
                            // is stored by the base setValueAt at the end.
                            if(desconto!=true){
                                double valor = 0;
                                double quantidade = 0;
                                valor = Util.parseBrStrToDouble(Util.extrairStr(object));
                                quantidade = Util.parseBrStrToDouble(Util.extrairStr(getCellAt(linha, 0).getData()));
                                double vlTotal = valor * quantidade;
                                vlTotal = Util.truncarValor(vlTotal, 2);
                                getCellAt(linha, 5).setData(Util.parseSqlToBrFloat(vlTotal));
                                eddyModel.fireTableCellUpdated(linha, 5);
                            }else{
                                // With a discount, the row turns into a value-only row: total
                                // becomes quantity times the new unit price, then the quantity is
                                // set to 0. Example: quantity -3 and unit -30 give a total of 90
                                // and quantity 0.
                                double valor = 0;
                                double quantidade = 0;
                                valor = Util.parseBrStrToDouble(Util.extrairStr(object));
                                quantidade = Util.parseBrStrToDouble(Util.extrairStr(getCellAt(linha,0).getData()));
                                double vlTotal = quantidade * valor;
                                // The product is passed through a five-decimal format and parsed
                                // back, which rounds it to five decimals.
                                DecimalFormat df = new DecimalFormat("#,###.00000");
                                double total_final = 0;
                                total_final = Util.parseBrStrToDouble(df.format(vlTotal));
                                
                                getCellAt(linha, 4).setData(Util.parseSqlToBrFloat(valor));
                                eddyModel.fireTableCellUpdated(linha, 4);
                                getCellAt(linha, 5).setData(Util.parseSqlToBrFloat(total_final));
                                eddyModel.fireTableCellUpdated(linha, 5);
                                // Quantity is zeroed last, because the total above is computed
                                // from the quantity still in the cell.
                                getCellAt(linha,0).setData(Util.parseSqlToBrFloat(0));
                                eddyModel.fireTableCellUpdated(linha, 0);
                            }
                        break;
                    // Fim do campo valor unitario

                        // No caso de editar o campo valor
                        case 5:
                            // The branch depends on the discount checkbox and on which discount
                            // mode is selected; a discount with the quantity mode selected changes
                            // nothing.
                            double desconto_total = 0;
                            if(desconto!=true){
                                double valor = 0;
                                double vlUnitario = 0;
                                valor = Util.parseBrStrToDouble(Util.extrairStr(object));
                                vlUnitario = Util.parseBrStrToDouble(Util.extrairStr(getCellAt(linha, 4).getData()));
                                // A zero unit price would divide by zero, so the row is left as it
                                // was. Example: typing 50 with unit 10 stores quantity -5 and
                                // total -50.
                                if (vlUnitario != 0) {
                                    double quantidade = valor / vlUnitario;
                                    quantidade = quantidade > 0 ? (quantidade * (-1)) : quantidade;
                                    getCellAt(linha, 0).setData(Util.parseSqlToBrFloat(Util.truncarValor(quantidade, 5)));
                                    eddyModel.fireTableCellUpdated(linha, 0);
                                    valor = valor < 0 ? valor : (valor * (-1));
                                    getCellAt(linha, 5).setData(Util.parseSqlToBrFloat(valor));
                                    eddyModel.fireTableCellUpdated(linha, 5);
                                }
                                // Refreshes the footer total even when the unit price was zero and
                                // nothing changed.
                                somar();
                            }else if(desconto==true && valor_desconto==true){
                                // Value-mode discount: the typed amount becomes the row total and
                                // the quantity drops to 0, with the per-unit discount kept in
                                // column 4.
                                double quantidade = 0;
                                quantidade = Util.parseBrStrToDouble(Util.extrairStr(getCellAt(linha, 0).getData()));
                                double total_row = 0;
                                // With a single loaded row, the typed amount is spread over its
                                // quantity. Example: quantity -4 and a discount of 20 give -5 per
                                // unit, a total of -20 and quantity 0.
                                if(quantidade_rows==1){
                                    double vl_desconto = 0;
                                    double vl_unitario_desc = 0;
                                    vl_desconto = Util.parseBrStrToDouble(Util.extrairStr(object));
                                    vl_desconto = vl_desconto > 0 ? vl_desconto : (vl_desconto * (-1));
                                    // A zero quantity would divide by zero, so the per-unit
                                    // discount is taken as 0 instead.
                                    vl_unitario_desc = quantidade == 0 ? 0 : (vl_desconto/quantidade);
                                    vl_unitario_desc = vl_unitario_desc < 0 ? vl_unitario_desc : (vl_unitario_desc*(-1));
                                    total_row = quantidade * vl_unitario_desc;
                                    total_row = total_row < 0 ? total_row : (total_row*(-1));
                                    DecimalFormat df = new DecimalFormat("#,###.00000");
                                    double total_final = Util.parseBrStrToDouble(df.format(total_row));
                                    double desconto_unitario_final = Util.parseBrStrToDouble(df.format(vl_unitario_desc));

                                    getCellAt(linha, 5).setData(Util.parseSqlToBrFloat(total_final));
                                    eddyModel.fireTableCellUpdated(linha, 5);
                                    getCellAt(linha,0).setData(Util.parseSqlToBrFloat(Util.truncarValor(0,0)));
                                    eddyModel.fireTableCellUpdated(linha, 0);
                                    getCellAt(linha,4).setData(Util.parseSqlToBrFloat(desconto_unitario_final));
                                    eddyModel.fireTableCellUpdated(linha, 4);
                                }else{
                                    // First spread across several rows: the per-unit figure is the
                                    // typed value divided by the stored quantity, truncated to
                                    // four decimals and made negative.
                                    if(recalcular==false){// ao inserir um novo desconto
                                        quantidade = Util.parseBrStrToDouble(Util.extrairStr(getCellAt(linha, 0).getData()));
                                        double valor = 0;
                                        double vlUnitario = 0;
                                        valor = Util.parseBrStrToDouble(Util.extrairStr(object));
                                        vlUnitario = Util.parseBrStrToDouble(Util.extrairStr(getCellAt(linha, 4).getData()));
                                        if (vlUnitario != 0) {
                                            // The unit-price check only decides whether the row is
                                            // recalculated; the stored unit is replaced by the
                                            // quotient.
                                            vlUnitario = valor / quantidade;
                                            vlUnitario = vlUnitario > 0 ? (vlUnitario * (-1)) : vlUnitario;
                                            getCellAt(linha, 4).setData(Util.parseSqlToBrFloat(Util.truncarValor(vlUnitario, 4)));
                                            eddyModel.fireTableCellUpdated(linha, 4);
                                            getCellAt(linha, 0).setData(Util.parseSqlToBrFloat(Util.truncarValor(0,0)));
                                            eddyModel.fireTableCellUpdated(linha, 0);
                                            valor = valor < 0 ? valor : (valor * (-1));
                                            getCellAt(linha, 5).setData(Util.parseSqlToBrFloat(valor));
                                            eddyModel.fireTableCellUpdated(linha, 5);
                                        }
                                    }else{// ao recalcular os itens
                                        // Redistribution pass from Recalcular: each row gets the
                                        // new negative total spread over its quantity.
                                        double vl_desconto = 0;
                                        quantidade = Util.parseBrStrToDouble(Util.extrairStr(getCellAt(linha, 0).getData()));
                                        double vlUnitario = Util.parseBrStrToDouble(Util.extrairStr(getCellAt(linha, 4).getData()));
                                        boolean calculado = false;
                                        double novo_desconto = Util.parseBrStrToDouble(Util.extrairStr(object));
                                        novo_desconto = novo_desconto < 0 ? novo_desconto : (novo_desconto * (-1));
                                        // A zero quantity with a negative unit marks a row already
                                        // turned into a discount row; its unit price is kept as it
                                        // is.
                                        if(quantidade==0&&vlUnitario<0){
                                            calculado=true;
                                        }
                                        // A zero quantity gives a per-unit discount of 0 rather
                                        // than a division by zero.
                                        vl_desconto = quantidade == 0 ? 0 : (novo_desconto/quantidade);
                                        vl_desconto = vl_desconto < 0 ? vl_desconto : (vl_desconto*(-1));
                                        total_row = quantidade * vl_desconto;
                                        total_row = total_row < 0 ? total_row : (total_row*(-1));
                                        DecimalFormat df = new DecimalFormat("#,###.00000");
                                        double total_final = 0;
                                        double desconto_unitario_final = 0;
                                        total_final = Util.parseBrStrToDouble(df.format(total_row));
                                        desconto_unitario_final = Util.parseBrStrToDouble(df.format(vl_desconto));
                                        getCellAt(linha, 5).setData(Util.parseSqlToBrFloat(total_final));
                                        eddyModel.fireTableCellUpdated(linha, 5);
                                        getCellAt(linha,0).setData(Util.parseSqlToBrFloat(Util.truncarValor(0,0)));
                                        eddyModel.fireTableCellUpdated(linha, 0);
                                        // Only rows not yet converted get the new per-unit
                                        // discount written to column 4.
                                        if(calculado==false){
                                            getCellAt(linha,4).setData(Util.parseSqlToBrFloat(desconto_unitario_final));
                                            eddyModel.fireTableCellUpdated(linha, 4);
                                        }
                                    }
                                }
                            }else if(desconto==true && valor_desconto==false && quantidade_desconto==false){
                                // Discount ticked with no mode selected: the row total is set
                                // directly and the unit price becomes total over the old quantity.
                                // Example: a value of 30 on quantity -3 stores -30 and a unit of
                                // 10, and quantity 0.
                                double valor = 0;
                                double vlUnitario = 0;
                                double quantidade = 0;
                                valor = Util.parseBrStrToDouble(Util.extrairStr(object));
                                vlUnitario = Util.parseBrStrToDouble(Util.extrairStr(getCellAt(linha, 4).getData()));
                                quantidade = Util.parseBrStrToDouble(Util.extrairStr(getCellAt(linha,0).getData()));
                                if (vlUnitario != 0) {
                                        getCellAt(linha, 0).setData(Util.parseSqlToBrFloat(0));
                                        eddyModel.fireTableCellUpdated(linha, 0);
                                        valor = valor < 0 ? valor : (valor * (-1));
                                        getCellAt(linha, 5).setData(Util.parseSqlToBrFloat(valor));
                                        eddyModel.fireTableCellUpdated(linha, 5);
                                        // The quantity read before zeroing is used here; if it was
                                        // 0 the double division yields an infinite or NaN unit
                                        // price.
                                        vlUnitario = valor / quantidade;
                                        getCellAt(linha,4).setData(Util.parseSqlToBrFloat(vlUnitario));
                                        eddyModel.fireTableCellUpdated(linha, 4);
                                }
                                somar();
                            }
                        break;
                    // fim do campo valor

                            case 8:
                                // Column 8 must receive a Boolean; the base setValueAt below
                                // stores it again.
                                boolean controle = (Boolean) object;
                                getCellAt(linha, 8).setData(controle);
                                eddyModel.fireTableCellUpdated(linha, 8);
                                break;
                    }
                    // fim da funcao de fazer calculos ao digitar em determinada celula
                    if (coluna!=5&&coluna!=0){
                        // Columns 0 and 5 were already written through setData in their cases, so
                        // the base call is skipped to keep the typed value from overwriting the
                        // computed one.
                        super.setValueAt(object, linha, coluna);
                    }
                }else{
                    // Loading path: stores the value exactly as given.
                    super.setValueAt(object, linha, coluna);
                }
            }
        };
    }
    // Fim de criar o modelo dentro da tabela

    public void setStatusTabela(StatusTabela statusTabela) {
        // Lets code outside the dialog switch the table state through modeloTeclas.
        modeloTeclas.setStatusTabela(statusTabela);
    }

    private void preencherAnulacao(String cmd_sql) {
        try {
            String sql = sql_tabela + " AND IC.ID_COMPRA = " + id_compra + " AND IC.ID_EXERCICIO = " + Global.exercicio + " AND IC.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " ORDER BY IC.ID_ITEMCOMPRA";
            // The query passed in by the caller is the one executed.
            ResultSet rs = transacao.createStatement().executeQuery(cmd_sql);
            int i = 0;
            double total = 0.0d;
            while (rs.next()) {
                // Rows loaded with a negative VALOR are annulments already made on this order;
                // they are shown in red and locked.
                boolean pintarVermelho = false;
                if (rs.getDouble("VALOR") < 0) {
                    pintarVermelho = true;
                }
                // Signs are normalised on load: quantity and total negative, unit price positive,
                // whatever the stored sign. Example: a stored quantity of 2 and value 40 load as
                // -2 and -40.
                double qtde = rs.getDouble("QUANTIDADE") > 0 ? (rs.getDouble("QUANTIDADE") * (-1)) : rs.getDouble("QUANTIDADE");
                double vl_unitario = rs.getDouble("VL_UNITARIO") < 0 ? (rs.getDouble("VL_UNITARIO") * (-1)) : rs.getDouble("VL_UNITARIO");
                double valor = rs.getDouble("VALOR") > 0 ? (rs.getDouble("VALOR") * (-1)) : rs.getDouble("VALOR");
                // A null DESCONTO, or anything other than S, becomes N.
                String isDesconto = (rs.getString("DESCONTO") != null ? rs.getString("DESCONTO") : "N");
                isDesconto = !isDesconto.equals("S") ? "N" : "S";
                // Values are stored raw here; preencherTabelaItem formats them afterwards, and
                // iniciandoTabela keeps setValueAt from recalculating.
                eddyModel.addRow();
                eddyModel.setValueAt(qtde, i, 0);
                eddyModel.setValueAt(rs.getString("UNIDADE"), i, 2);
                eddyModel.setValueAt(rs.getString("ID_MATERIAL"), i, 1);
                eddyModel.setValueAt(rs.getString("DESCRICAO"), i, 3);
                eddyModel.setValueAt(vl_unitario, i, 4);
                eddyModel.setValueAt(valor, i, 5);
                eddyModel.setValueAt(Util.parseSqlToBrFloat(rs.getDouble("TOTAL_QUANTIDADE_RESTANTE")), i, 6);
                eddyModel.setValueAt(Util.parseSqlToBrFloat(rs.getDouble("TOTAL_QUANTIDADE")), i, 7);
                // Column 8 starts as -1 until executarDesconto writes Booleans into it.
                eddyModel.setValueAt(-1, i, 8);
                eddyModel.setValueAt(isDesconto, i, 9);
                // fireTableDataChanged repaints the whole table so the red colour and lock appear
                // at once.
                if (pintarVermelho) {
                    eddyModel.getRow(i).setRowForeground(Color.RED);
                    eddyModel.getRow(i).setRowEditable(false);
                    eddyModel.fireTableDataChanged();
                }
                // Keyed by the row position. removerItem moves the flags of the rows below a
                // removed row up with them, as alterarItem, cancelarItem and salvarItem look rows
                // up by their current position.
                linhasNaoEditaveis.put(i, pintarVermelho);
                i++;
                // The total sums the normalised negative values, so it is at most 0.
                total += valor;
            }
            // Any exception while loading is only printed, leaving whatever rows were added so
            // far.
            txtTotal.setValue(total);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void preencherTabelaItem() {
        // Loads the order's items ordered by ID_ITEMCOMPRA, then reformats quantity, material,
        // unit price and total in place.
        String sql = sql_tabela + " AND IC.ID_COMPRA = " + id_compra + " AND IC.ID_EXERCICIO = " + Global.exercicio + " AND IC.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " ORDER BY IC.ID_ITEMCOMPRA";
        chaveValorItem.clear();
        // Recalculation stays off during the whole load and reformat, and is turned back on only
        // at the end.
        iniciandoTabela = true;
        preencherAnulacao(sql);
        // Each raw double is rewritten as a Brazilian-format string, and the material code gets
        // the ###.#### mask.
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            // quantidade
            Object oldValue = eddyModel.getCellAt(i, 0).getData();
            eddyModel.setValueAt(Util.parseSqlToBrFloat(oldValue), i, 0);
            // material
            String id_material = Util.extrairStr(eddyModel.getCellAt(i, 1).getData());
            eddyModel.setValueAt(Util.mascarar("###.####", id_material), i, 1);
            // valor unitario
            oldValue = eddyModel.getCellAt(i, 4).getData();
            eddyModel.setValueAt(Util.parseSqlToBrFloat(oldValue), i, 4);
            // total
            oldValue = eddyModel.getCellAt(i, 5).getData();
            eddyModel.setValueAt(Util.parseSqlToBrFloat(oldValue), i, 5);
        }
        // Captured once here and used by setValueAt to recognise the single-row case.
        quantidade_rows = eddyModel.getRowCount();
        eddyModel.fireTableDataChanged();
        // From here on each cell write triggers the recalculation in setValueAt.
        iniciandoTabela = false;
    }

    private StatusTabela removerItem() {
        // With no selected row only a warning is shown and the state is unchanged.
        if (tblItem.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return modeloTeclas.getStatusTabela();
        }
        String[] opcoes = {"Sim", "Não"};
        int r = JOptionPane.showOptionDialog(this,
                "Deseja remover o item selecionado?", "Confirmação",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null, opcoes, opcoes[0]);
        if (r == JOptionPane.YES_OPTION) {
            int posicaoEdicao = tblItem.getSelectedRow();
            // exibirTotal shows the database total first, but somar below replaces it with the
            // grid total after the removal.
            exibirTotal();
            eddyModel.removeRow(posicaoEdicao);
            eddyModel.fireTableRowsDeleted(posicaoEdicao, posicaoEdicao);
            // The rows below move up one place, and their lock flags with them.
            for (int i = posicaoEdicao; i < eddyModel.getRowCount(); i++) {
                linhasNaoEditaveis.put(i, linhasNaoEditaveis.get(i + 1));
            }
            // The footer total now matches the rows still in the grid.
            somar();
        }
        return modeloTeclas.getStatusTabela();
    }

    private StatusTabela alterarItem() {
        // Starts editing the selected row: copies its data for cancel, colours columns 0 to 5,
        // sets which cells are editable and locks red rows.
        if (tblItem.getSelectedRow() != -1) {
            tblItem.setEditingRow(tblItem.getSelectedRow());
            linhaEdicao = eddyModel.getRow(tblItem.getEditingRow());
            // The copy is taken before any edit, so cancelarItem can restore every cell, control
            // columns included.
            linhaAntiga = new EddyTableModel.Row(linhaEdicao.getCellCount());
            for (int i = 0; i < linhaEdicao.getCellCount(); i++) {
                linhaAntiga.setCellData(i, linhaEdicao.getCell(i).getData());
            }
            // Only the six visible data columns get the insertion colour.
            for (int i = 0; i <= 5; i++) {
                linhaEdicao.getCell(i).setForeground(CorTabela.CorInsercao);
            }
            int i = eddyModel.getRowIndex(linhaEdicao);
            eddyModel.fireTableRowsUpdated(i, i);
            // Quantity and total become editable on the row now held in linhaEdicao.
            definirCamposEditaveisNaTabela();
            // A row flagged at load is made read-only again, so the edit state does not unlock it.
            if (linhasNaoEditaveis.get(i)) {
                linhaEdicao.setRowEditable(false);
            }
            // Returning ALTERACAO makes modeloTeclas switch the links to Salvar and Cancelar.
            return StatusTabela.ALTERACAO;
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
        return modeloTeclas.getStatusTabela();
    }

    private void definirCamposEditaveisNaTabela() {
        // Only quantity and total can be typed into; unit price, material, unit and description
        // stay read-only. Without a row in edit nothing happens.
        if (linhaEdicao != null) {
            linhaEdicao.getCell(0).setEditable(true); // Quantidade
            linhaEdicao.getCell(1).setEditable(false); // Id_Material
            linhaEdicao.getCell(2).setEditable(false); // Unid
            linhaEdicao.getCell(3).setEditable(false); // Descricao
            linhaEdicao.getCell(4).setEditable(false); // Valor Unitario
            linhaEdicao.getCell(5).setEditable(true); //Total
            // The row is repainted so the new editability is reflected at once.
            int posicaoEdicao = eddyModel.getRowIndex(linhaEdicao);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }
    }

    private void desfazerEdicaoLinha() {
        // setCellData writes directly, so the restore does not trigger the recalculation in
        // setValueAt.
        for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
            linhaEdicao.setCellData(i, linhaAntiga.getCell(i).getData());
        }
    }

    private StatusTabela cancelarItem() {
        if (linhaEdicao != null) {
            // editCellAt(-1, -1) ends the open cell edit before the row is restored.
            tblItem.editCellAt(-1, -1);
            // Outside an alteration the row in edit is removed, if the model still holds it.
            if (modeloTeclas.getStatusTabela() != StatusTabela.ALTERACAO) {
                int idx = eddyModel.getRowIndex(linhaEdicao);
                if (idx != -1) {
                    eddyModel.removeRow(idx);
                }
            } else { // Alteração
                // Restores the snapshot, drops the edit colours and puts the red colour back on
                // locked rows.
                desfazerEdicaoLinha();
                eddyModel.fireTableDataChanged();
                linhaEdicao.setRowEditable(false);
                for (int i = 0; i <= 5; i++) {
                    linhaEdicao.getCell(i).setForeground(null);
                }
                int idx_edicao = eddyModel.getRowIndex(linhaEdicao);
                // The lock map is looked up by the row's current position, which removerItem keeps
                // aligned.
                if (linhasNaoEditaveis.get(idx_edicao)) {
                    linhaEdicao.setRowForeground(Color.RED);
                } else {
                    linhaEdicao.setRowForeground(null);
                }
                eddyModel.fireTableRowsUpdated(idx_edicao, idx_edicao);
            }
            // Clearing linhaEdicao ends the edit; definirCamposEditaveisNaTabela then does nothing
            // until the next alteration.
            linhaEdicao = null;
        }
        // Returning NAVEGACAO switches the links back to Alterar and Remover.
        return StatusTabela.NAVEGACAO;
    }

    private StatusTabela salvarItem() {
        // Confirms the row in edit: locks it, restores its colour from the lock map and refreshes
        // the footer total.
        int idx_edicao = eddyModel.getRowIndex(linhaEdicao);
        EddyTableModel.Row row = eddyModel.getRow(idx_edicao);
        row.setRowEditable(false);
        if (linhasNaoEditaveis.get(idx_edicao)) {
            row.setRowForeground(Color.RED);
        } else {
            row.setRowForeground(null);
        }
        eddyModel.fireTableRowsUpdated(idx_edicao, idx_edicao);
        linhaEdicao = null;
        // The grid total is recomputed here because quantity edits do not update it.
        somar();
        return StatusTabela.NAVEGACAO;
    }

    /**
     * Inserts one COMPRA_ITEM row per grid row with CONTROLE_OF = S, then rebuilds the RCMS rows
     * and closes with a positive return. Each insert is committed on its own; a failure stops
     * the loop and deletes the rows this save already inserted, so saving again does not repeat
     * them; in that case neither salvarRCMS nor fechar runs.
     */
    private void salvarTodos() {
        // A new list per save, so a failed save only deletes the ids it inserted itself.
        ids_itemcompra = new ArrayList<Integer>();
        double total_anulado = 0;
        try {
            // getCellEditor is null when no cell is being edited; the resulting exception is
            // swallowed on purpose.
            total_anulado = txtTotal.getDoubleValue();
            tblItem.getCellEditor().stopCellEditing();
        } catch (Exception ex) {
        }
        // Both sides are truncated to two decimals. Example: 150.004 and 150.009 both become
        // 150.00 and match.
        if (Util.truncarValor(vl_anulado, 2) != Util.truncarValor(total_anulado, 2)) {
            Util.mensagemAlerta("O total anulado esta diferente do total anulado no empenho!");
            return;
        }
        try {
            for (int i = 0; i < eddyModel.getRowCount(); i++) {
                // Each row is re-read from the grid, so the inserted values are what the user sees
                // after all recalculations.
                double quantidade = Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(i, 0)));
                String material = Util.desmascarar("###.####", Util.extrairStr(eddyModel.getValueAt(i, 1)));
                String id_almox;
                // An empty material after unmasking stores NULL for both the material and the
                // stock id.
                if (material.length() == 0) {
                    material = "NULL";
                    id_almox = "NULL";
                } else {
                    material = Util.quotarStr(material);
                    id_almox = this.id_estoque + "";
                }
                String unidade = Util.extrairStr(eddyModel.getValueAt(i, 2));
                String descricao = Util.extrairStr(eddyModel.getValueAt(i, 3));
                double unitario = Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(i, 4)));
                // Totals are parsed with brStrParaDouble, which drops thousands dots and turns the
                // decimal comma into a point.
                double valor = brStrParaDouble(Util.extrairStr(eddyModel.getValueAt(i, 5)));
                boolean isDesconto = Util.extrairStr(eddyModel.getCellAt(i, 9).getData()).equals("S");
                // The DESCONTO value inserted comes from the checkbox state last sampled by
                // setValueAt, the same for all rows.
                boolean desconto_of = desconto;
                char desc = 'N';
                if (desconto_of) {
                    desc = 'S';
                }
                // For rows loaded as discounts with a non-zero quantity, the quantity is rebuilt
                // as total over unit price.
                if (quantidade != 0 && isDesconto) {
                    quantidade = (valor/unitario);
                }
                // Quantity is forced negative, like the total, before the insert.
                quantidade = quantidade > 0 ? (quantidade*(-1)) : quantidade;
                // Each row takes a fresh id from the Firebird generator, used both in the insert
                // and in the rollback list.
                int id_itemcompra = Acesso.generatorFirebird(transacao, "GEN_ID_ITEMCOMPRA");
                String sql = "INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, QUANTIDADE, ID_MATERIAL, UNIDADE, DESCRICAO, VL_UNITARIO, VALOR, ID_COMPRA, ID_EXERCICIO, ID_ORGAO,ID_ESTOQUE, CONTROLE_OF, DESCONTO) VALUES (" + id_itemcompra + ", " + quantidade + ", " + material + ", " + Util.quotarStr(unidade) + ", "
                        + Util.quotarStr(descricao) + ", " + unitario + ", " + valor + ", " + id_compra + ", " + Global.exercicio + ", " + Util.quotarStr(Global.Orgao.id) + ", " + id_almox + ", "
                        + Util.quotarStr("S") + ", " + Util.quotarStr(Character.valueOf(desc)) + ")";
                int itensAfetados = acesso.executarUpdate(transacao, sql);
                // Exactly one affected row is required. Zero, a failed insert (-1) or several stop
                // the save with an error and leave the dialog open.
                if (itensAfetados <= 0) {
                    Util.mensagemErro("Nenhum item inserido.");
                    excluirItensSalvos();
                    return;
                } else if (itensAfetados > 1) {
                    Util.mensagemErro("Múltiplos itens afetados.");
                    excluirItensSalvos();
                    return;
                }

                try {
                    // Committed per row; excluirItensSalvos removes them again if a later row
                    // fails.
                    transacao.commit();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex);
                }
                // The id is recorded only after the commit, so excluirItensSalvos removes just
                // committed rows.
                ids_itemcompra.add(id_itemcompra);
                // Shows the database sum of negative values for the order, which now includes the
                // row just inserted.
                exibirTotal();
                EddyTableModel.Row row = eddyModel.getRow(i);
                row.setRowEditable(false);
                row.setRowForeground(null);
                eddyModel.fireTableRowsUpdated(i, i);
                linhaEdicao = null;
            }
            // The RCMS rows are rebuilt only after every grid row was inserted.
            salvarRCMS();
            fechar(true);
        } catch (Exception ex) {
            // Any exception, including a failed commit, deletes the rows inserted so far and
            // leaves the dialog open.
            excluirItensSalvos();
            Util.erro("Falha ao salvar item.", ex);
        }
    }

    /**
     * Deletes the COMPRA_ITEM rows a failed salvarTodos had already inserted and shows the grid's
     * total again.
     */
    private void excluirItensSalvos() {
        // One prepared statement is reused for each id, and one commit covers all the deletes.
        try (PreparedStatement ps = transacao.prepareStatement("DELETE FROM COMPRA_ITEM WHERE ID_ITEMCOMPRA = ?")) {
            for (Integer id : ids_itemcompra) {
                ps.setInt(1, id);
                ps.executeUpdate();
            }
            // The list is cleared only after a successful commit; on an SQLException it keeps its
            // ids and the error is only printed.
            transacao.commit();
            ids_itemcompra.clear();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        // Puts the grid total back in the footer, replacing the database total set by exibirTotal
        // during the save.
        somar();
    }

    private void salvarRCMS() {
        try {
            int id_rcms = 0;
            int id_forne = 0;
            // Reads the order's RCMS and supplier; orders without a positive ID_RCMS are left
            // alone.
            String sql = "select c.ID_RCMS, c.ID_FORNECEDOR from COMPRA c \n"
                            + "where c.ID_COMPRA = " + id_compra + " AND c.ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "AND c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            if(rs.next()){
                // somente compras vinculadas a uma RCMS
                if(rs.getInt("ID_RCMS")>0){
                    id_rcms = rs.getInt("ID_RCMS");
                    id_forne = rs.getInt("ID_FORNECEDOR");
                    // The first statement is closed before the next query is run on the same
                    // connection.
                    rs.getStatement().close();
                    // Finds a negative item row of this RCMS, left by an earlier annulment.
                    sql = "select ID_REGRCMS from RCMS_FORNECE_ITEM c \n"
                                + "where c.VALOR < 0 and c.ID_RCMS = " + id_rcms + " AND c.ID_EXERCICIO = " + Global.exercicio + "\n"
                                + "AND c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                    rs = transacao.createStatement().executeQuery(sql);
                    // Only the first match is deleted, the supplier row first and then the RCMS
                    // item with the same ID_REGRCMS.
                    if(rs.next()){
                        int id_regrcms = rs.getInt("ID_REGRCMS");
                        sql = "DELETE FROM RCMS_FORNECE_ITEM where ID_REGRCMS = " + rs.getInt("ID_REGRCMS");
                        int itensAfetados = acesso.executarUpdate(transacao, sql);
                        // The RCMS item is deleted only if the supplier row delete affected at
                        // least one row.
                        if(itensAfetados > 0){
                            sql = "delete from RCMS_ITEM where ID_REGRCMS = " + id_regrcms;
                            acesso.executarUpdate(transacao, sql);
                        }
                    }
                    // One RCMS_ITEM and one RCMS_FORNECE_ITEM are written per grid row, sharing
                    // the same generated ID_REGRCMS.
                    for(int i = 0; i < eddyModel.getRowCount(); i++){
                        int id_regrcms = Acesso.generatorFirebird(acesso.getConexao(), "GEN_RCMS_ITEM");
                        String unidade = Util.extrairStr(eddyModel.getValueAt(i, 2));
                        String descricao = Util.extrairStr(eddyModel.getValueAt(i, 3));
                        // The material code is unmasked by removing its dots; an empty code leaves
                        // ID_MATERIAL out of the insert.
                        String id_material = eddyModel.getValueAt(i, 1).toString().replace(".", "");
                        double valor = brStrParaDouble(Util.extrairStr(eddyModel.getValueAt(i, 5)));
                        double vl_unitario = brStrParaDouble(Util.extrairStr(eddyModel.getValueAt(i, 4)));
                        double quantidade = brStrParaDouble(Util.extrairStr(eddyModel.getValueAt(i, 0)));
                        sql = "INSERT INTO RCMS_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, QUANTIDADE, DESCRICAO, UNIDADE, VL_UNITARIO" + (id_material.trim().isEmpty() ? "" : ", ID_MATERIAL") + ") VALUES ("
                                + id_regrcms + ", " + id_rcms + ", " + Global.exercicio + ", " +
                                Util.quotarStr(Global.Orgao.id) + ", " + quantidade + ", " +
                                Util.quotarStr(descricao) +"," + Util.quotarStr(unidade) +", " + vl_unitario + (id_material.trim().isEmpty() ? "" : ", " + Util.quotarStr(id_material)) + ")";
                        // A failed insert shows an error, but the loop goes on with the next row.
                        if(!acesso.executarSQLDireto(sql)){
                            Util.erro("Nao foi possivel anular a RCMS No." + id_rcms, acesso.getUltimaMensagem());
                        }
                        sql = "INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR, VALOR, VENCEDOR, ID_COMPRA) VALUES ("+
                            id_regrcms + ", "+ id_rcms + ", "+ Global.exercicio + ", "+ Util.quotarStr(Global.Orgao.id) + ", "+ id_forne + ", "+ valor + ", 'S', "+ id_compra + ")";
                        // The supplier row is inserted only if the order's supplier is registered
                        // on the RCMS; the check runs once per row.
                        if(verificaRcmsFornecedor(id_rcms, Global.exercicio , id_forne, Global.Orgao.id)){
                            if(!acesso.executarSQLDireto(sql)){
                                Util.erro("Nao foi possivel anular a RCMS No." + id_compra, acesso.getUltimaMensagem());
                            }
                        }
                        // ids_itemrcms is static and is not cleared here, so it keeps ids from
                        // earlier saves until setIds_itemrcms replaces it.
                        ids_itemrcms.add(id_regrcms);
                    }
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    private void somar() {
        // Sums column 5 of every row, locked rows included, and shows the result in txtTotal.
        double valor = 0.0;
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            // A cell that is not a Brazilian-format number makes Double.parseDouble throw
            // NumberFormatException.
            valor += brStrParaDouble(Util.extrairStr(eddyModel.getValueAt(i, 5)));
        }
        txtTotal.setValue(valor);
    }

    private void executarPercentual() {
        try {
            double vl_unitario = 0.0;
            double total = 0.0;
            Long percentual = 0L;
            // Zero or negative percentages stop with a warning before any row changes.
            percentual = txtPercentual.getLongValue();
            if(percentual <= 0){
                Util.mensagemAlerta("Informe o valor percentual!");
                return;
            }
            for (int i = 0; i < eddyModel.getRowCount(); i++) {
                // The row total in column 5 is the base that the percentage reduces.
                vl_unitario = Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(i, 5)));
                double quant = Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(i, 0)));
                // Example: a total of -100 with 10 percent becomes -100 - (-10) = -90.
                vl_unitario = vl_unitario - ((vl_unitario*percentual)/100.0);
                eddyModel.setValueAt(Util.parseSqlToBrFloat(vl_unitario), i, 5);
                double valor_total = 0.0;
                // Loaded quantities are negative or zero, so most rows take the else branch and
                // keep the reduced value itself.
                if(quant > 0){
                    valor_total = quant * vl_unitario;
                }else{
                    valor_total = vl_unitario;
                }
                // The computed figure goes to column 6; both writes pass through setValueAt, so
                // column 5 is also recalculated there.
                eddyModel.setValueAt(Util.parseSqlToBrFloat(valor_total), i, 6);
                eddyModel.fireTableCellUpdated(i, 5);
                eddyModel.fireTableCellUpdated(i, 6);
                total += valor_total;
            }
            // The footer shows the sum of the computed figures.
            txtTotal.setValue(total);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

    private void exibirTotal() {
        try {
            // Sums only the negative values stored for the order, that is the annulment rows in
            // the database rather than the grid.
            String sql = "select sum(I.VALOR) from COMPRA_ITEM I where I.VALOR < 0 and I.ID_COMPRA = "
                    + id_compra + " AND I.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and I.ID_EXERCICIO = " + Global.exercicio;
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();
            // The sum is offset by 0.005 before truncarValor cuts it to two decimals.
            txtTotal.setValue(Util.truncarValor(rs.getDouble(1) + 0.005, 2));
            rs.getStatement().close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private boolean verificaRcmsFornecedor(int id_rcms, int exercicio, int id_forne, String orgao){
        // first 1 is Firebird syntax that limits the result to one row; only existence matters.
        String sql = "select first 1 f.* from rcms_fornecedor f where f.id_rcms = " + id_rcms + "\n" +
            "and f.id_fornecedor = " + id_forne + "\n" +
            "and f.id_orgao = " + Util.quotarStr(orgao) + "\n" +
            "and f.id_exercicio = " + exercicio;
        boolean resultado = false;
        try{
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            // Missing supplier rows show a warning and return false, so the caller skips that
            // supplier insert.
            if(rs.next()){
                resultado = true;
            }else{
                Util.mensagemAlerta("Verificar o fornecedor presente na RCMS.");
            }
        }catch(Exception ex){
            // A query failure is only printed and reported as false.
            System.out.println("Erro ~> " + ex);
        }
        return resultado;
    }

    private double brStrParaDouble(String valor) {
        // Example: "-1.250,75" loses its dots and gets a point for the comma, giving -1250.75.
        valor = valor.replace(".", "");
        return Double.parseDouble(valor.replace(",", "."));
    }

    private void executarDesconto(String tipo, boolean recalcular) {
        // quantidade de itens da tabela
        int quantidade_itens = eddyModel.getRowCount();
        // soma das quantidades dos itens
        double total_quantidade_itens = 0.0;
        // guarda o resultado da conta realizada
        double desconto = 0.0;
        // verifica se eh para pegar o valor do desconto pela quantidade
        if (tipo.equalsIgnoreCase("Quantidade")) {
            // caso tenha somente um item
            if (quantidade_itens == 1) {
                // With a single row the whole annulled value is divided by its quantity. Example:
                // 90 over a quantity of -3 gives -30 per unit, written to column 4, where
                // setValueAt then derives the total and zeroes the quantity.
                double quantidade = Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(0, 0)));
                double desconto_total = Util.parseBrStrToDouble(txtAnulado.getText());
                    desconto = desconto_total / quantidade;
                    eddyModel.setValueAt(Util.parseSqlToBrFloat(desconto), 0, 4);
                txtTotal.setValue(desconto_total);
            } else { // para caso de mais de um item
                // pegar o valor total anulado
                double desconto_total = Util.parseBrStrToDouble(txtAnulado.getText());
                // variavel auxiliar
                double quantidade = 0.0;
                // for para somar o total da quantidade
                for (int i = 0; i < eddyModel.getRowCount(); i++) {
                    // The quantities of every row are summed, so each row gets the same per-unit
                    // share.
                    quantidade = Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(i, 0)));
                        total_quantidade_itens += quantidade;
                }
                // efetuar a divisão entre o valor e o total da quantidade
                desconto = desconto_total / total_quantidade_itens;
                // for para inserir em cada item o valor rateado
                for (int j = 0; j < eddyModel.getRowCount(); j++) {
                    // Example: 100 over quantities -2 and -3 gives 100 / -5 = -20 per unit,
                    // rounded to five decimals through the format.
                    DecimalFormat df = new DecimalFormat("#,###.00000");
                    double valor_format = Util.parseBrStrToDouble(df.format(desconto));
                    quantidade = Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(j, 0)));
                    eddyModel.setValueAt(Util.parseSqlToBrFloat(valor_format), j, 4);
                }
                // The footer shows the annulled value itself, not a sum of the recalculated rows.
                txtTotal.setValue(desconto_total);
            }
        } else if (tipo.equalsIgnoreCase("valor")) {// caso sera pelo valor
            // Value mode: the annulled value is spread over the row totals instead of over
            // quantities.
            Map item = new HashMap<Integer, Double>();
            double total = 0;
            if (quantidade_itens == 1) { // para caso de um unico item
                double desconto_total = Util.parseBrStrToDouble(txtAnulado.getText());
                double valor = Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(0, 5)));
                // For a single row, the annulled value is written as its total only when it is at
                // least the current total; otherwise a warning is shown and the footer is set to
                // 0.
                if (desconto_total >= valor) {
                    eddyModel.setValueAt(Util.parseSqlToBrFloat(desconto_total), 0, 5);
                    total = desconto_total;
                } else {
                    Util.mensagemAlerta("O valor do desconto não pode ser maior que o valor total do item!");
                    buttonGroup.clearSelection();
                }
                txtTotal.setValue(total);
            } else { // para caso de mais de um item
                double vl_unitario = 0;
                double valor = 0;
                // pegar o valor total anulado
                double desconto_total = Util.parseBrStrToDouble(txtAnulado.getText());
                // String que recebera a mensagem que sera exibido
                String mensagem = "";
                double total_row = 0;
                String descricao = "";
                // dividir o desconto igualmente entre os itens
                desconto_total = desconto_total / quantidade_itens;
                // variavel para controlar se esta sendo o primeiro item do array
                int aux = 0;
                // verificar se nao entrou no botao de recalcular os itens
                if (recalcular == false) {
                    // setando como falso o recalcular
                    this.recalcular = false;
                    // pegando os itens da tabela
                    for (int i = 0; i < eddyModel.getRowCount(); i++) {
                        // First pass: the even share is the annulled value divided by the row
                        // count. Example: 90 over three rows gives 30 each; a row whose total
                        // exceeds 30 is flagged.
                        vl_unitario = Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(i, 4)));
                        descricao = Util.extrairStr(eddyModel.getValueAt(i, 3));
                        valor = Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(i, 5)));
                        if (desconto_total < valor) {
                            int num_item = i + 1;
                            // Flagged rows get true in column 8 and are listed in the warning; the
                            // others get false, which Recalcular reads later.
                            eddyModel.setValueAt(true, i, 8);
                            if (aux == 0) {
                                mensagem = mensagem
                                                + "Os itens abaixo tem os valores totais menores que o desconto de "
                                                + desconto_total + "para cada item:\n" + "O " + num_item
                                                + "º item (" + descricao + ")" + "\n";
                                aux++;
                            } else {
                                mensagem = mensagem + "O " + num_item + "º item (" + descricao + ")" + "\n";
                            }
                            item.put(i, valor);
                        } else {
                            eddyModel.setValueAt(false, i, 8);
                        }
                    }
                    int cont_itens = 0;
                    cont_itens = item.size();
                    // The share is written to every row only when no row was flagged.
                    if (cont_itens == 0) {
                        for (int i = 0; i < eddyModel.getRowCount(); i++) {
                            eddyModel.setValueAt(Util.parseSqlToBrFloat(desconto_total), i, 5);
                            total_row += desconto_total;
                        }
                    } else {
                        Util.mensagemAlerta(mensagem);
                        // When some rows do not fit, the user adjusts those rows and then uses
                        // Recalcular.
                        jButtonRecalcular.setVisible(true);
                    }
                }else{// fazendo o recalculo
                    // setando como verdade o recalcular
                    this.recalcular = true;
                        // fazendo um auxiliar para ver quantos itens foram editados
                        int cont_itens = 0;
                        int quant_novo_desconto = 0;
                        // Redistribution: the totals of flagged rows are kept and subtracted from
                        // the annulled value, and the rest is split over the unflagged rows.
                        // Example: 100 over four rows with one flagged at 10 leaves 90, so 30 for
                        // each of the other three.
                        double desc_total_inicial = Util.parseBrStrToDouble(txtAnulado.getText());
                        // fazendo uma somatoria de quantos itens foram
                        // inseridos os novos valores
                        for (int i = 0; i<eddyModel.getRowCount(); i++){
                            // Column 8 must hold the Booleans written by the first pass;
                            // Recalcular is only shown after that pass has run.
                            boolean item_alterado = (boolean) (eddyModel.getCellAt(i, 8).getData());
                            if(item_alterado){
                                valor = Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(i, 5)));
                                cont_itens++;
                                desc_total_inicial = desc_total_inicial - valor;
                                total_row += valor;
                            }
                        }
                        //pegando a quantidade restante para fazer os novos calculos
                        quant_novo_desconto = quantidade_itens - cont_itens;
                        // pegando o novo resultado
                        double novo_desconto = desc_total_inicial / quant_novo_desconto;
                        // colocando o novo desconto
                        for (int i=0; i<eddyModel.getRowCount();i++){
                            // Unflagged rows get the new share, rounded to five decimals; flagged
                            // rows have their own total written back.
                            boolean item_alterado = (boolean) eddyModel.getCellAt(i, 8).getData();
                            if(item_alterado==false){
                                DecimalFormat df = new DecimalFormat("#,###.00000");
                                double novo = Util.parseBrStrToDouble(df.format(novo_desconto));
                                // Writing column 5 runs the recalculation branch of setValueAt,
                                // because recalcular is now true.
                                eddyModel.setValueAt(Util.parseSqlToBrFloat(novo), i, 5);
                                eddyModel.getCellAt(i, 5).getData();
                                total_row += novo;
                            }else{
                                valor = Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(i, 5)));
                                eddyModel.setValueAt(Util.parseSqlToBrFloat(valor), i, 5);
                            }
                        }
                }
                // The footer shows the totals summed in this pass.
                txtTotal.setValue(total_row);
            }
        }
    }

    /**
     * Static so the caller can read the inserted COMPRA_ITEM ids after the dialog is disposed.
     */
    public static List<Integer> getIds_itemcompra() {
        return ids_itemcompra;
    }

    /**
     * An instance method that replaces the static list shared by all dialogs.
     */
    public void setIds_itemcompra(List<Integer> ids_itemcompra) {
        DlgAnulaOF.ids_itemcompra = ids_itemcompra;
    }

    /**
     * Static access to the RCMS item ids accumulated by salvarRCMS.
     */
    public static List<Integer> getIds_itemrcms() {
        return ids_itemrcms;
    }

    /**
     * Replaces the shared list; salvarRCMS appends to whatever list is set here.
     */
    public static void setIds_itemrcms(List<Integer> ids_itemrcms) {
        DlgAnulaOF.ids_itemrcms = ids_itemrcms;
    }
}
